package com.telnolor.audio.bbs.homepage;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.stubs.StandIns;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** Test helper of part P7: a user logged in as the app leaves it after a login, and waiting for replies. */
final class P7Session {
  private P7Session() {
  }

  /** Starts the stand-ins and logs in as uin (password abc123) on the chat server, with the session the app keeps. */
  static void loginAs(int uin) {
    StandIns.start();
    Application app = RuntimeEnvironment.getApplication();
    SharedPreUtil.init(app);
    UserInfo.setApplicationContext(app);
    SharedPreUtil.save("uin", String.valueOf(uin));
    SharedPreUtil.save("skey", "key" + uin);
    UserInfo.getInstance().setUin(String.valueOf(uin));
    UserInfo.getInstance().setKey("key" + uin);
    DoShowConnectImpl connect = DoShowConnectImpl.getInstance();
    connect.initEnvermentSync(app);
    connect.logIn2Int(uin, "abc123", 1, (byte) 1, (byte) 1);
    idle();
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets the main thread run until the condition holds (replies come from real threads). */
  static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 30000;
    while (true) {
      idle();
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) fail("timed out");
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
