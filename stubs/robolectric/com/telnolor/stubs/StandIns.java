package com.telnolor.stubs;

import java.io.IOException;

/**
 * Stand-in: starts the replacements for the app's servers (the chat server behind the native
 * library, the HTTP API, the IM message server, the voice call's signalling server) and points the
 * app at them through the system property app.server: the HTTP API stand-in listens on its port, the
 * IM stand-in on the next one (DoshowConfig.IM_PORT), the call relay on the one after
 * (DoshowConfig.P2P_AUDIO_PORT).
 */
public final class StandIns {
  private static ApiServer api;
  private static ImServer im;
  private static CallRelay calls;

  private StandIns() {
  }

  public static synchronized void start() {
    World.reset();
    // Robolectric's clock, which the classes that it instruments (those with a shadow, such as
    // DoshowService) read as System.currentTimeMillis(), is set to the real time, as a device's is
    long behind = System.currentTimeMillis() - android.os.SystemClock.uptimeMillis();
    if (behind > 0) org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(behind));
    if (api != null) return;
    for (int attempt = 0; calls == null; attempt++) {
      try {
        api = new ApiServer(0);
        im = new ImServer(api.port() + 1);
        calls = new CallRelay(api.port() + 2);
      } catch (IOException e) {
        if (api != null) api.stop();
        api = null;
        im = null;
        if (attempt == 20) throw new IllegalStateException("no free ports for the stand-ins", e);
      }
    }
    System.setProperty("app.server", "http://127.0.0.1:" + api.port());
  }
}
