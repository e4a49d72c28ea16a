package com.telnolor.audio.bbs.application;

import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;

/**
 * The Application that the manifest names. It is a DoShowApplication, so the casts of
 * getApplication() in the older screens hold, and BBSApplication.AnimateFirstDisplayListener is
 * that class's listener. It hands its context to the newer screens' preferences and user info
 * before any screen reads them.
 */
public class BBSApplication extends DoShowApplication {

	@Override
	public void onCreate() {
		// Both are set before super.onCreate. Keep them first so nothing started from there finds
		// them unset.
		SharedPreUtil.init(this);
		UserInfo.setApplicationContext(this);
		super.onCreate();
	}

	/** DoShowApplication's listener under this class's name, as the newer screens import it. */
	public static class AnimateFirstDisplayListener extends DoShowApplication.AnimateFirstDisplayListener {
	}
}
