package com.telnolor.connect;

/**
 * Told, on the main thread, how preparing the phone for the chat server ended.
 */
public interface InitPhoneEvermentListener {
	/**
	 * Called once for each initEnverment call, unless cancelInit removed the posted call first.
	 */
	void initDoshowEvermentState(InitPhoneEnverment.RUNSTATE state);
}
