package com.telnolor.stubs;

/**
 * Stand-in: starts the replacements for the app's servers (the chat server behind the native
 * library, the HTTP API) and points the app at them through the system property app.server.
 */
public final class StandIns {
  private StandIns() {
  }

  public static synchronized void start() {
    World.reset();
  }
}
