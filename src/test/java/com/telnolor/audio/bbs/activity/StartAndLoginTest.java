package com.telnolor.audio.bbs.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.TestLogin;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The start (WelcomeActivity), the automatic login and the login by hand (LoginActivity). */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
  /**
   * Controllers of every activity a test opened, in order, for tearDown to take down.
   */
  private final List<ActivityController<?>> opened = new ArrayList<>();
  private Application app;

  @Before
  public void setUp() {
    StandIns.start();
    app = RuntimeEnvironment.getApplication();
    // Both permissions are granted so the welcome screen goes on without asking; the permission
    // tests deny them again afterwards.
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // UserInfo is a single shared instance, so each test resets its uin to "0", meaning no saved
    // user.
    UserInfo.getInstance().setUin("0");
  }

  @After
  public void tearDown() {
    // Each controller goes through pause, stop and destroy before the IM connection is shut down.
    for (ActivityController<?> c : opened) c.pause().stop().destroy();
    IMMessage.getInstance().shutdown();
  }

  /**
   * Every activity built here is tracked for tearDown before setup runs, so it is taken down even
   * if setup throws.
   */
  private <T extends Activity> T open(Class<T> cls, Intent intent) {
    ActivityController<T> c = Robolectric.buildActivity(cls, intent);
    opened.add(c);
    return c.setup().get();
  }

  private Intent launcher() {
    // The Intent the package declares for launching (ACTION_MAIN with CATEGORY_LAUNCHER), so
    // WelcomeActivity starts as if from the home screen.
    return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
  }


  private static String started(Activity a) {
    // Peeking rather than taking leaves the Intent in place for repeated polling; null means
    // nothing was started yet.
    Intent next = shadowOf(a).peekNextStartedActivity();
    return next == null ? null : next.getComponent().getClassName();
  }

  private void savedAccount(String uin, String password) {
    // isStart "1" marks the guide as seen, and the password and "sig"+uin as appSig match what the
    // login by hand saves.
    SharedPreUtil.saveCache(app, "isStart", "1");
    UserInfo.getInstance().setUin(uin);
    SharedPreUtil.save("password", password);
    SharedPreUtil.save("appSig", "sig" + uin);
  }

  private LoginActivity loginWith(String name, String password) {
    LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
    ((TextView) login.findViewById(R.id.login_inputNu_Ed)).setText(name);
    ((TextView) login.findViewById(R.id.login_inputPsWord_Ed)).setText(password);
    login.findViewById(R.id.login_loginHome_Bt).performClick();
    return login;
  }

  // ---------------------------------------------------------------- job 1: launch

  @Test
  public void theLauncherShowsTheCoverAndOpensTheGuideOnTheFirstStart() throws Exception {
    // Without isStart the first start shows a cover image, opens NavigationActivity and finishes
    // itself.
    WelcomeActivity welcome = open(WelcomeActivity.class, launcher());
    assertNotNull(((ImageView) welcome.findViewById(R.id.iv_cover)).getDrawable());
    TestLogin.until(() -> NavigationActivity.class.getName().equals(started(welcome)));
    assertTrue(welcome.isFinishing());
  }

  @Test
  public void aSplashCoverCountsDown() throws Exception {
    // With cover "1" the countdown shows; one second of main-looper time turns "3s倒计时" into
    // "2s倒计时".
    SharedPreUtil.save("cover", "1");
    WelcomeActivity welcome = open(WelcomeActivity.class, launcher());
    TextView time = welcome.findViewById(R.id.tv_time);
    assertEquals(View.VISIBLE, time.getVisibility());
    assertEquals("3s倒计时", time.getText().toString());
    // idleFor moves the looper clock on by one second and runs only the delayed work due by then.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    assertEquals("2s倒计时", time.getText().toString());
  }

  @Test
  public void aLauncherStartOnTopOfTheRunningAppCloses() {
    ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class, launcher());
    opened.add(c);
    // Marking the activity as not the task root before setup lets onCreate see an app already
    // running, so it finishes and starts nothing.
    shadowOf(c.get()).setIsTaskRoot(false);
    c.setup();
    assertTrue(c.get().isFinishing());
    assertNull(started(c.get()));
  }

  @Test
  public void asksForStorageAndClosesWithoutIt() {
    // Only storage is denied; the phone state stays granted from setUp, so the request holds
    // storage at index 0.
    shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    WelcomeActivity welcome = open(WelcomeActivity.class, launcher());
    ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
    welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED});
    // A denied storage permission ends the start with a toast and finish.
    assertEquals("没有读写存储权限，程序退出！", ShadowToast.getTextOfLatestToast());
    assertTrue(welcome.isFinishing());
  }

  @Test
  public void aFreshPhoneIsAskedForStorageAndThePhoneStateAtOnce() throws Exception {
    // Android answers a request made while another one shows with empty results, so the start asks only once.
    shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    WelcomeActivity welcome = open(WelcomeActivity.class, launcher());
    ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
    // One request holds both permissions, storage first; the results array below must follow this
    // order.
    assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
        asked.requestedPermissions);
    welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    // With both granted and no isStart, the start continues to the guide.
    TestLogin.until(() -> NavigationActivity.class.getName().equals(started(welcome)));
  }

  // ---------------------------------------------------------------- job 2: automatic login

  @Test
  public void theSavedAccountLogsInOnItsOwnAndOpensTheMainScreen() throws Exception {
    // Saved uin 10002 with its right password: the login runs on its own, World.session becomes
    // 10002 and the nickname is loaded into UserInfo.
    savedAccount("10002", "abc123");
    WelcomeActivity welcome = open(WelcomeActivity.class, launcher());
    TestLogin.until(() -> MainActivity.class.getName().equals(started(welcome)));
    assertEquals(10002, World.session);
    assertFalse(UserInfo.getInstance().getKey().equals("0"));
    assertEquals("小红", UserInfo.getInstance().getNick());
  }

  @Test
  public void withoutASavedAccountTheLoginScreenOpens() throws Exception {
    // isStart alone, with the uin still "0" from setUp, leaves nothing to log in with.
    SharedPreUtil.saveCache(app, "isStart", "1");
    WelcomeActivity welcome = open(WelcomeActivity.class, launcher());
    TestLogin.until(() -> LoginActivity.class.getName().equals(started(welcome)));
  }

  @Test
  public void aSavedPasswordThatNoLongerFitsLeadsToTheLoginScreen() throws Exception {
    // A saved password that the account no longer accepts sends the start to the login screen and
    // leaves World.session at 0.
    savedAccount("10002", "changed");
    WelcomeActivity welcome = open(WelcomeActivity.class, launcher());
    TestLogin.until(() -> LoginActivity.class.getName().equals(started(welcome)));
    assertEquals(0, World.session);
  }

  @Test
  public void theGuideTurnsItsPagesAndLeadsToTheLoginScreenOnce() {
    NavigationActivity guide = open(NavigationActivity.class, new Intent(app, NavigationActivity.class));
    View start = guide.findViewById(R.id.bt_navigation_start);
    // One click on the pager leaves the start button hidden; a second shows it.
    guide.findViewById(R.id.vp_navigation).performClick();
    assertEquals(View.GONE, start.getVisibility());
    guide.findViewById(R.id.vp_navigation).performClick();
    assertEquals(View.VISIBLE, start.getVisibility());
    // Starting sets isStart "1" in the cache store, read back with getCache, and opens the login
    // screen, so later launches skip the guide.
    start.performClick();
    assertEquals("1", SharedPreUtil.getCache(app, "isStart", "0"));
    assertEquals(LoginActivity.class.getName(), started(guide));
  }

  @Test
  public void theMainScreenCountsUnreadMessagesAndOpensMyPage() {
    UserInfo.getInstance().setUin("10001");
    // The uin is set directly, without a login; the screen registers itself as
    // MainActivity.instance.
    MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
    assertEquals(main, MainActivity.instance);
    ContentValues row = new ContentValues();
    row.put("user_id", 10002);
    row.put("own_uin", "10001");
    row.put("un_read_number", 3);
    // One chat-list row for own_uin "10001" with 3 unread messages.
    app.getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, row);
    // The broadcast prompts the recount; idling the main looper delivers it before the badge is
    // read, which then shows "3".
    app.sendBroadcast(new Intent(MainActivity.UNDER_NUMBER));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("3", ((TextView) main.findViewById(R.id.main_unread)).getText().toString());
    main.findViewById(R.id.tab_my).performClick();
    // The "my" tab starts MyRoomFragment as an activity.
    assertEquals(MyRoomFragment.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  // ---------------------------------------------------------------- job 3: login by hand

  @Test
  public void logsInByAccountNameAndOpensTheMainScreen() throws Exception {
    // A picture set on the account makes the login go straight to the main screen; without one it
    // goes to OldUserHeadActivity, as the last test shows.
    World.accounts.get(10001).faceUrl = "group1/M00/00/00/xiaoming.png";
    // Logging in by the name "xiaoming" resolves to uin 10001.
    LoginActivity login = loginWith("xiaoming", "abc123");
    TestLogin.until(() -> MainActivity.class.getName().equals(started(login)));
    assertEquals("10001", UserInfo.getInstance().getUin());
    // The login saves the password and the signature "sig" + uin for the automatic login later.
    assertEquals("abc123", SharedPreUtil.get("password", ""));
    assertEquals("sig10001", SharedPreUtil.get("appSig", ""));
    assertEquals("1", SharedPreUtil.get("fansNum", "")); // 小红 follows him
    assertEquals("1", SharedPreUtil.get("topicNum", ""));
    // The auth value is taken from the login result, here "0".
    assertEquals("0", UserInfo.getInstance().getAuth());
  }

  @Test
  public void aWrongPasswordIsTold() throws Exception {
    LoginActivity login = loginWith("10001", "abc124");
    TestLogin.until(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(started(login));
    // After a wrong password no screen opens and the password field is emptied.
    assertEquals("", ((TextView) login.findViewById(R.id.login_inputPsWord_Ed)).getText().toString());
  }

  @Test
  public void anUnknownAccountIsTold() throws Exception {
    loginWith("nobody", "abc123");
    TestLogin.until(() -> "用户名不存在".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void emptyFieldsAreAskedFor() {
    // These checks run before any request, so each toast is read without waiting and World.session
    // stays 0; every call opens a new LoginActivity, all tracked for tearDown.
    loginWith("", "abc123");
    assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
    loginWith("xiaoming", "");
    assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    // A ten-digit account string is refused as a badly formed account.
    loginWith("1234567890", "abc123");
    assertEquals("账号格式不正确", ShadowToast.getTextOfLatestToast());
    assertEquals(0, World.session);
  }

  @Test
  public void anAccountWithoutAPictureIsAskedForOneFirst() throws Exception {
    LoginActivity login = loginWith("10001", "abc123");
    // Account 10001 with no picture set is sent to OldUserHeadActivity first.
    TestLogin.until(() -> OldUserHeadActivity.class.getName().equals(started(login)));
  }
}
