/*
 * Parameterless callback that LoginRepImpl.setLoginFailedResult invokes when one is registered.
 */
package com.telnolor.conn.im;

public interface IMLoginFailed {
	
	public void IMloginFailed();

}
