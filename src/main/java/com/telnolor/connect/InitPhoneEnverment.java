package com.telnolor.connect;

/**
 * The state of preparing the phone for the chat server (init files copied, native client set up).
 */
public class InitPhoneEnverment {

	/**
	 * SUCCESS only when the native initInfo returned 0; anything else is FAILED.
	 */
	public enum RUNSTATE {
		SUCCESS, FAILED
	}
}
