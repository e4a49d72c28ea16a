package com.telnolor.stubs;

import java.util.concurrent.locks.ReentrantLock;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the native WebRTC library libjingle_peerconnection_so that DoshowService loads in its
 * static initializer: a Robolectric shadow that replaces that initializer, so the library is not
 * loaded (the WebRTC classes are the plain stand-ins in stubs/java), and gives the class's other
 * static field its value back. It is a ShadowService, as Robolectric's Service methods expect of a
 * service's shadow.
 */
@Implements(className = ShadowDoshowService.SERVICE)
public class ShadowDoshowService extends ShadowService {
  static final String SERVICE = "com.telnolor.audio.bbs.service.DoshowService";

  @Implementation
  protected static void __staticInitializer__() throws ClassNotFoundException {
    ReflectionHelpers.setStaticField(Class.forName(SERVICE), "lock", new ReentrantLock());
  }
}
