package com.telnolor.audio.bbs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.stubs.StandIns;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Test helper of private chat: a user logged in over HTTP as the app does (uin and skey kept). */
public final class HttpSession {
  /**
   * Set by online and cleared by leave; null means there is no service to destroy.
   */
  private static org.robolectric.android.controller.ServiceController<com.telnolor.audio.bbs.service.DoshowService> service;
  private HttpSession() {
  }

  /** Starts the stand-ins and logs in as uin (password abc123), keeping uin, skey and the real-name check where the app keeps them. */
  public static void loginAs(int uin) {
    StandIns.start();
    signIn(uin);
  }

  /** Logs in again as uin, in the stand-ins' world as it is. */
  public static void signIn(int uin) {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreUtil.init(app);
    UserInfo.setApplicationContext(app);
    try {
      // The login is a real HTTP POST of uid and passwd to LOGIN_URL; if the answer has no skey,
      // getString throws, and any failure surfaces as an IllegalStateException.
      JSONObject answer = new JSONObject(new HttpGetData().getStringForPost(DoshowConfig.LOGIN_URL,
          "uid", String.valueOf(uin), "passwd", "abc123"));
      String skey = answer.getString("skey");
      // optString stores an empty string when bean or auth is absent from the answer.
      UserInfo.getInstance().setBean(answer.optString("bean"));
      UserInfo.getInstance().setAuth(answer.optString("auth"));
      SharedPreUtil.save("uin", String.valueOf(uin));
      SharedPreUtil.save("skey", skey);
      UserInfo.getInstance().setUin(String.valueOf(uin));
      UserInfo.getInstance().setKey(skey);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Starts the background service that receives the IM messages, as the main screen does after the
   * login, and waits until it is online on the IM server.
   */
  public static void online() throws Exception {
    // create, then startCommand with flags 0 and start id 1, as the system would start the
    // service.
    service = org.robolectric.Robolectric.buildService(com.telnolor.audio.bbs.service.DoshowService.class).create()
        .startCommand(0, 1);
    com.telnolor.audio.bbs.service.DoshowService.getInstance().startService();
    // Returns only once UserInfo's state reads "1", so callers find the service logged in.
    com.telnolor.TestLogin.until(() -> "1".equals(UserInfo.getInstance().getState()));
  }

  /** Logs the user (already signed in) in on the chat server too, as the app does at its start. */
  public static void onChatServer() {
    Application app = RuntimeEnvironment.getApplication();
    com.telnolor.connect.DoShowConnectImpl connect = com.telnolor.connect.DoShowConnectImpl.getInstance();
    connect.initEnvermentSync(app);
    // The uin is parsed from UserInfo, so signIn must have run; a null or non-numeric uin makes
    // parseInt throw.
    connect.logIn2Int(Integer.parseInt(UserInfo.getInstance().getUin()), "abc123", 1, (byte) 1, (byte) 1);
    idle();
  }

  /**
   * Closes the app's connection to the IM server and ends the service, as the app does when it exits;
   * the chat server's login replies no longer go to the ended service.
   */
  public static void leave() {
    // Only after online; clearing the login-failure listener after destroy keeps later chat-server
    // replies from reaching the ended service.
    if (service != null) {
      service.destroy();
      service = null;
      com.telnolor.connect.DoShowConnectImpl.getInstance().getLoginRep().setLoginFailedListener(null);
    }
    // Runs even when no service was started, so tests that never went online still close the IM
    // connection.
    com.telnolor.audio.bbs.im.IMMessage.getInstance().shutdown();
  }

  /** The text of the visible views under root, in order, one a line. */
  public static String texts(android.view.View root) {
    StringBuilder all = new StringBuilder();
    // Pre-order walk: a shown TextView (EditText and Button included) adds its text and a newline,
    // then its children follow in index order; e.g. rows "a" and "b" give "a\nb\n". A hidden
    // subtree adds nothing, since isShown is false for its descendants too.
    if (root instanceof android.widget.TextView && root.isShown()) {
      all.append(((android.widget.TextView) root).getText()).append('\n');
    }
    if (root instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) all.append(texts(group.getChildAt(i)));
    }
    return all.toString();
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
