package com.telnolor.audio.bbs.application;

import com.telnolor.application.DoShowApplication;

/**
 * The Application that the manifest names. It is a DoShowApplication, so the casts of
 * getApplication() in the older screens hold, and BBSApplication.AnimateFirstDisplayListener is
 * that class's listener.
 */
public class BBSApplication extends DoShowApplication {
}
