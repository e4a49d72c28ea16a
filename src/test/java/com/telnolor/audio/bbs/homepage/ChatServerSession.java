/*
 * Prepares a logged-in app for the homepage tests. It starts StandIns, stores the uin and a skey
 * of "key" + uin both in SharedPreUtil and in UserInfo, then initialises the connection and logs
 * in on it with abc123. idle then lets the replies settle.
 */
package com.telnolor.audio.bbs.homepage;

import static com.telnolor.audio.bbs.HttpSession.idle;

import android.app.Application;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.stubs.StandIns;
import org.robolectric.RuntimeEnvironment;

/** Test helper of the homepages: a user logged in as the app leaves it after a login (TestLogin.until waits for replies). */
final class ChatServerSession {
  private ChatServerSession() {
  }

  /** Starts the stand-ins and logs in as uin (password abc123) on the chat server, with the session the app keeps. */
  static void loginAs(int uin) {
    StandIns.start();
    Application app = RuntimeEnvironment.getApplication();
    // Both singletons need the application context before the saves below.
    SharedPreUtil.init(app);
    UserInfo.setApplicationContext(app);
    SharedPreUtil.save("uin", String.valueOf(uin));
    // The skey follows the pattern key plus uin, for example key10001 for 10001.
    SharedPreUtil.save("skey", "key" + uin);
    UserInfo.getInstance().setUin(String.valueOf(uin));
    UserInfo.getInstance().setKey("key" + uin);
    DoShowConnectImpl connect = DoShowConnectImpl.getInstance();
    // The synchronous setup must finish before logIn2Int uses the connection.
    connect.initEnvermentSync(app);
    connect.logIn2Int(uin, "abc123", 1, (byte) 1, (byte) 1);
    idle();
  }
}
