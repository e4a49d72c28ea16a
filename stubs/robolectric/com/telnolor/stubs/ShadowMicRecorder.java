package com.telnolor.stubs;

import android.media.MediaRecorder;
import android.os.SystemClock;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stand-in for the device's microphone recorder (MediaRecorder), which under Robolectric writes
 * nothing: from start to stop it records a quiet microphone, writing to the output file an AMR-NB
 * file (12.2 kbit/s) of one 20 ms frame for each 20 ms that passed on the device's clock.
 */
@Implements(MediaRecorder.class)
public class ShadowMicRecorder extends ShadowMediaRecorder {
  private long started;

  @Override
  @Implementation
  protected void start() {
    super.start();
    started = SystemClock.uptimeMillis();
  }

  @Override
  @Implementation
  protected void stop() {
    super.stop();
    if (getOutputPath() == null) return;
    try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
      out.write("#!AMR\n".getBytes("US-ASCII"));
      byte[] frame = new byte[32];
      frame[0] = 0x3C; // frame type 7 (12.2 kbit/s), quality good; the 31 bytes of speech bits stay 0
      // Under 20 ms the file holds only the header; the real stop() then throws RuntimeException.
      for (long t = started; t + 20 <= SystemClock.uptimeMillis(); t += 20) out.write(frame);
    } catch (IOException e) {
      throw new IllegalStateException("the recording could not be written", e);
    }
  }
}
