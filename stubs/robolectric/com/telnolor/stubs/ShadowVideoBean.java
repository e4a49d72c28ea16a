package com.telnolor.stubs;

import com.telnolor.audio.bbs.bean.VideoBean;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the Android runtime's direct buffers, as VideoBean uses them: on Android a buffer
 * from ByteBuffer.allocateDirect also has an array, which the app reads each video frame from
 * (array()); on the JVM it has none. This shadow gives VideoBean its seven buffers, of the same
 * sizes, on the heap, so the native client's stand-in writes the frames and the app reads them.
 */
@Implements(VideoBean.class)
public class ShadowVideoBean {
  private static final int[] SIZES = {691210, 691210, 691210, 691210, 921610, 921610, 921610};

  @RealObject private VideoBean bean;

  @Implementation
  protected void initBuffer() {
    for (int i = 0; i < SIZES.length; i++) {
      ReflectionHelpers.setField(bean, "byteBuffer" + (i + 1), ByteBuffer.allocate(SIZES[i]));
    }
  }
}
