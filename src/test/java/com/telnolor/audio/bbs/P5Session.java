package com.telnolor.audio.bbs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.stubs.StandIns;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Test helper of part P5: a user logged in over HTTP as the app does (uin and skey kept), and waiting for replies. */
public final class P5Session {
  private P5Session() {
  }

  /** Starts the stand-ins and logs in as uin (password abc123), keeping uin and skey where the app keeps them. */
  public static void loginAs(int uin) {
    StandIns.start();
    Application app = RuntimeEnvironment.getApplication();
    SharedPreUtil.init(app);
    UserInfo.setApplicationContext(app);
    try {
      String skey = new JSONObject(new HttpGetData().getStringForPost(DoshowConfig.LOGIN_URL,
          "uid", String.valueOf(uin), "passwd", "abc123")).getString("skey");
      SharedPreUtil.save("uin", String.valueOf(uin));
      SharedPreUtil.save("skey", skey);
      UserInfo.getInstance().setUin(String.valueOf(uin));
      UserInfo.getInstance().setKey(skey);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** Closes the app's connection to the IM server, as the app does when it exits. */
  public static void leave() {
    com.telnolor.audio.bbs.im.IMMessage.getInstance().shutdown();
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets the main thread run until the condition holds (replies come from real threads). */
  public static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 8000;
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
