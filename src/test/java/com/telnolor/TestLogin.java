package com.telnolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import java.util.concurrent.Callable;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: starts a session as the login screen leaves it (the HTTP login's uin and skey in
 * UserInfo and "loginRepInfo"), and waits for the app's background threads.
 */
public final class TestLogin {
  private TestLogin() {
  }

  /** Logs in over HTTP (DoshowConfig.LOGIN_URL) and keeps the session where the app reads it. */
  public static void as(String uin, String password) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreUtil.init(app);
    UserInfo.setApplicationContext(app);
    JSONObject login = new JSONObject(new HttpGetData().getStringForPost(DoshowConfig.LOGIN_URL,
        "uid", uin, "passwd", password, "did", "test"));
    SharedPreUtil.save(app, "uin", login.getString("uin"));
    SharedPreUtil.save(app, "skey", login.getString("skey"));
    UserInfo.getInstance().setUin(login.getString("uin"));
    UserInfo.getInstance().setKey(login.getString("skey"));
    app.getSharedPreferences("loginRepInfo", 0).edit().putInt("uid", login.getInt("uin"))
        .putString("nick", login.getString("nick")).commit();
  }

  /** Runs the main looper until the condition holds (replies come from real threads), at most 30 s. */
  public static void until(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 30000;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) return;
      Thread.sleep(20);
    }
    throw new AssertionError("timed out waiting");
  }

  /** Steps run by withoutTheServer. */
  public interface Steps {
    void run() throws Exception;
  }

  /** Runs the steps with app.server pointing at a port where nothing answers, then points it back. */
  public static void withoutTheServer(Steps steps) throws Exception {
    String server = System.getProperty("app.server");
    System.setProperty("app.server", "http://127.0.0.1:1");
    try {
      steps.run();
    } finally {
      System.setProperty("app.server", server);
    }
  }

  /** Lets the app's delayed messages of the next ms run. */
  public static void later(long ms) {
    ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
  }
}
