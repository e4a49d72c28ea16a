/*
 * Declares a hub that keeps the latest LoginRepBean and hands login results, a guest uin, a
 * signature string and failure notices to listeners registered through its setters.
 */
package com.telnolor.conn.im;

public interface LoginRep {
	public LoginRepBean getLoginRepBean();
	
	public void setLoginRepBean(LoginRepBean loginRepBean);
	
	//获取游客genUin
	public void setGuestUin(int uin);
	
	public void setGuestUinListener(GuestUinListener guestUinListener); 
	
	
	//获取登陆SIG
	public void setLoginRepListener(LoginRepListener loginRepListener);
	
	public void setMSigListener(TencentSDKSig mSigListener);
	public void receiverLoginSig(String strMSig);
	//系统错误，和imloginfailed 区分，
	public void setLoginFailedListener(IMLoginFailed imLoginFailed);
	public void setLoginFailedResult();
	public void imLoginFailed();

}
