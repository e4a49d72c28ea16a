package com.telnolor.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command's entry: runs {@link LaunchApp}, the host, and exits with its outcome. */
public class AppMain {
  public static void main(String[] args) {
    // A value given with -D is kept; only an unset property defaults to false.
    if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
      System.setProperty("robolectric.usePreinstrumentedJars", "false");
    }
    // The arguments become one action list, joined with ';' as LaunchApp splits it.
    if (args.length > 0) System.setProperty("app.actions", String.join(";", args));
    Result r = new JUnitCore().run(LaunchApp.class);
    for (Failure f : r.getFailures()) System.err.println(f.getTrace());
    System.exit(r.wasSuccessful() ? 0 : 1); // Robolectric leaves non-daemon threads behind
  }
}
