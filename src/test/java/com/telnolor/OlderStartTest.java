/*
 * Walks the older start-up path: first start, update offer and missing network, login with
 * remembered accounts, registration, then settings, profile and friend groups after a login. Every
 * activity is opened through open(), which records its controller so tearDown can pause, stop and
 * destroy it. An activity opened any other way would be left running. Server state is read from
 * and written to World, and TestLogin.until waits for asynchronous answers.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.os.Looper;
import android.widget.TextView;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.fragment.TabFragmentActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older start: WelcomeAc's guide and guest login, LoginAc and its remembered accounts and friend groups, registration with RegistFormAC and RegisterFinishAC. */
@RunWith(RobolectricTestRunner.class)
public class OlderStartTest {
  /**
   * Holds the controllers of every activity opened in the current test, in opening order.
   */
  private final List<ActivityController<?>> opened = new ArrayList<>();
  private Application app;

  @Before
  public void setUp() {
    StandIns.start();
    app = RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() {
    // Each controller was set up to the resumed state, so pause, stop, destroy takes it back down
    // in lifecycle order.
    for (ActivityController<?> c : opened) c.pause().stop().destroy();
  }

  /**
   * Builds the activity with the given intent and records its controller for tearDown. It returns
   * the instance after setup has created, started and resumed it.
   */
  private <T extends Activity> T open(Class<T> cls, Intent intent) {
    ActivityController<T> c = Robolectric.buildActivity(cls, intent);
    opened.add(c);
    return c.setup().get();
  }


  /**
   * Each call opens a fresh form, fills the name, password and confirmation, and submits. Several
   * calls in one test each leave their own form open until tearDown.
   */
  private RegistFormAC fill(String name, String password, String again) {
    RegistFormAC form = open(RegistFormAC.class, new Intent(app, RegistFormAC.class));
    ((TextView) form.findViewById(R.id.et_reg_name)).setText(name);
    ((TextView) form.findViewById(R.id.et_reg__pwd)).setText(password);
    ((TextView) form.findViewById(R.id.et_reg_pwd2)).setText(again);
    form.findViewById(R.id.bt_reg_submit).performClick();
    return form;
  }

  @Test
  public void registersWithTheFormAndFinishesTheProfile() throws Exception {
    RegistFormAC form = fill("laoli01", "abc123", "abc123");
    // Success is signalled by the form starting RegisterFinishAC for a result. That intent's uin
    // extra must match the account World created for the new name.
    TestLogin.until(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
    Intent finish = shadowOf(form).getNextStartedActivityForResult().intent;
    World.Account made = World.account("laoli01");
    assertEquals("abc123", made.password);
    assertEquals(String.valueOf(made.uin), finish.getStringExtra("uin"));

    RegisterFinishAC profile = open(RegisterFinishAC.class, finish);
    assertEquals(String.valueOf(made.uin), ((TextView) profile.findViewById(R.id.tv_regfinish_uin)).getText().toString());
    profile.findViewById(R.id.bt_regfinish_finish).performClick();
    assertTrue(profile.isFinishing());
    // Finishing the profile sets isModifyUserinfo and stores the new name and password in the
    // config preferences.
    assertTrue(app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("isModifyUserinfo", false));
    SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);
    assertEquals("laoli01", config.getString("username", ""));
    assertEquals("abc123", config.getString("password", ""));

    // Feeding RESULT_OK back to the form must make the form set its own result code to 100.
    shadowOf(form).receiveResult(finish, Activity.RESULT_OK, null);
    assertEquals(100, shadowOf(form).getResultCode());
  }

  @Test
  public void theFormChecksItsFieldsAndTheServerTheName() throws Exception {
    // These four are refused locally and their toasts are checked with no wait: an empty name, a
    // confirmation that differs, a name starting with a digit ("9laoli"), and an all-digit
    // password ("123456").
    fill("", "abc123", "abc123");
    assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
    fill("laoli01", "abc123", "abc124");
    assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
    fill("9laoli", "abc123", "abc123");
    assertEquals("用户名须以字母开头，由6-16位字母、数字或下划线组成", ShadowToast.getTextOfLatestToast());
    fill("laoli01", "123456", "123456");
    assertEquals("请再次输入密码：6-16位字母、数字或下划线，不能为纯数字", ShadowToast.getTextOfLatestToast());
    // Only a well-formed name reaches the server. A name already taken there is refused, so
    // RegisterFinishAC is never started.
    RegistFormAC taken = fill("xiaoming", "abc123", "abc123");
    TestLogin.until(() -> "用户名已存在，请换一个".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(null, shadowOf(taken).peekNextStartedActivityForResult());
  }

  // ---------------------------------------------------------------- WelcomeAc, LoginAc, TabFragmentActivity

  @Test
  public void theFirstStartShowsTheGuideLogsInAGuestAndOpensTheHall() throws Exception {
    // On a first start the guide shows four pages while a session is created in the background.
    // The hall opens only after the start button is pressed.
    WelcomeAc welcome = open(WelcomeAc.class, new Intent(app, WelcomeAc.class));
    TestLogin.until(() -> welcome.findViewById(R.id.fl_guide).getVisibility() == View.VISIBLE);
    assertEquals(4, ((ViewGroup) welcome.findViewById(R.id.vp_guide)).getChildCount());
    TestLogin.until(() -> World.session > 1000000000);
    // The hall's launch can follow the click asynchronously, so the started activity is awaited
    // before it is read.
    welcome.findViewById(R.id.bt_guide_start).performClick();
    TestLogin.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
    assertEquals(TabFragmentActivity.class.getName(),
        shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void aNewerVersionOnTheServerIsOfferedAfterTheGuide() throws Exception {
    updateOfferedAfterTheGuide("1.0.1");
  }

  @Test
  public void aServerVersionWithATrailingSpaceIsOfferedAfterTheGuide() throws Exception {
    // Runs the same flow as the version above, but the trailing space must not stop the update
    // from being offered.
    updateOfferedAfterTheGuide("1.0.1 ");
  }

  /** Opens the older start with that version on the server, passes the guide and sees the update offered. */
  private void updateOfferedAfterTheGuide(String serverVersion) throws Exception {
    // Set before WelcomeAc opens, so the version check made during start-up reads this value.
    World.appVersion = serverVersion;
    WelcomeAc welcome = open(WelcomeAc.class, new Intent(app, WelcomeAc.class));
    TestLogin.until(() -> welcome.findViewById(R.id.fl_guide).getVisibility() == View.VISIBLE);
    welcome.findViewById(R.id.bt_guide_start).performClick();
    // Other dialogs can show first. The wait therefore requires the showing dialog to contain
    // tv_title before its text is read.
    TestLogin.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
        && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
    assertEquals("版本更新", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
  }

  @Test
  public void withoutANetworkTheStartSaysSo() throws Exception {
    // With no active network the start shows its warning toast, and World.session stays 0 because
    // no login was made.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    open(WelcomeAc.class, new Intent(app, WelcomeAc.class));
    TestLogin.until(() -> "当前网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(0, World.session);
  }

  /**
   * Opens a new LoginAc, types the name and password and presses login. Awaiting the outcome is
   * left to the caller.
   */
  private LoginAc login(String name, String password) {
    LoginAc login = open(LoginAc.class, new Intent(app, LoginAc.class).putExtra("loginAcStyle", 0));
    ((TextView) login.findViewById(R.id.login_inputNu_Ed)).setText(name);
    ((TextView) login.findViewById(R.id.login_inputPsWord_Ed)).setText(password);
    login.findViewById(R.id.login_loginHome_Bt).performClick();
    return login;
  }

  /** Logs in as 小明 on the older login screen and waits until it has finished. */
  private LoginAc loggedIn() throws Exception {
    DoShowConnectImpl.getInstance().initEnvermentSync(app);
    LoginAc login = login("xiaoming", "abc123");
    // LoginAc finishing is taken as the sign that the login succeeded. A failed login keeps the
    // screen open, as aWrongPasswordOrAnEmptyNameIsTold checks.
    TestLogin.until(login::isFinishing);
    return login;
  }

  @Test
  public void logsInOpensTheHallAndRemembersTheAccount() throws Exception {
    LoginAc first = loggedIn();
    assertEquals(TabFragmentActivity.class.getName(),
        shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    // The logged-in account's uin, 10001, is what World records as the session.
    assertEquals(10001, World.session);

    LoginAc again = open(LoginAc.class, new Intent(app, LoginAc.class).putExtra("loginAcStyle", 0));
    ((TextView) again.findViewById(R.id.login_inputNu_Ed)).setText("");
    again.findViewById(R.id.btn_show_account_list).performClick();
    ListView accounts = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
    // populateItems makes the popup's ListView create its child rows, which getChildAt(0) needs.
    shadowOf(accounts).populateItems();
    accounts.getChildAt(0).performClick();
    assertEquals("xiaoming", ((TextView) again.findViewById(R.id.login_inputNu_Ed)).getText().toString());
    assertEquals("abc123", ((TextView) again.findViewById(R.id.login_inputPsWord_Ed)).getText().toString());
  }

  @Test
  public void theSettingsOfALoggedInUserOpenTheProfileThatSavesItAndTheChangedNickToTheServer() throws Exception {
    loggedIn();
    TabFragmentActivity tabs = open(TabFragmentActivity.class, new Intent(app, TabFragmentActivity.class));
    tabs.toSettingFragument();
    View settings = ((ViewGroup) tabs.findViewById(R.id.tab_setting_content)).getChildAt(0);
    assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_set_userinfo).getVisibility());
    // The server's copy of the profile reaches the settings, which closes their wait.
    TestLogin.until(() -> !ShadowDialog.getLatestDialog().isShowing());

    // The nick is changed on its own screen and handed back through receiveResult, which delivers
    // ChangeNickAC's result to the profile as the system would.
    UserinfoActivity profile = open(UserinfoActivity.class, new Intent(app, UserinfoActivity.class));
    profile.findViewById(R.id.rl_userinfo_nick).performClick();
    Intent toNick = shadowOf(profile).getNextStartedActivityForResult().intent;
    ChangeNickAC nick = open(ChangeNickAC.class, toNick);
    ((TextView) nick.findViewById(R.id.et_nick)).setText("明明");
    nick.findViewById(R.id.bt_nick_save).performClick();
    shadowOf(profile).receiveResult(toNick, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
    // The nick change reaches the server on its own, before the profile's save.
    TestLogin.until(() -> "明明".equals(World.account("xiaoming").nick));
    ((TextView) profile.findViewById(R.id.tv_userinfo_age)).setText("25");
    // Saving the age afterwards must not write an older nick back, and the final assertion checks
    // this.
    profile.findViewById(R.id.bt_userinfo_save).performClick();
    TestLogin.until(() -> World.account("xiaoming").age == 25);
    assertEquals("the changed nick survives the profile's save", "明明", World.account("xiaoming").nick);
  }

  @Test
  public void theFriendsAreInTheOneMyFriendsGroupThatAnAgreedRequestJoins() throws Exception {
    loggedIn();
    FriendActivity friends = open(FriendActivity.class, new Intent(app, FriendActivity.class));
    android.widget.ExpandableListView groups = friends.findViewById(R.id.expand_list);
    // myFriends returns -1 until the group exists, so waiting for 1 means the group has loaded
    // with exactly one friend.
    TestLogin.until(() -> myFriends(groups) == 1);
    TextView banner = friends.findViewById(R.id.tv_friend_add_info);
    TestLogin.until(() -> "主播可可请求添加您为好友".equals(banner.getText().toString()));

    // The request banner opens FriendAddAC. Agreeing moves the requester into that same single
    // group, which then holds two friends.
    friends.findViewById(R.id.add_layout).performClick();
    FriendAddAC requests = open(FriendAddAC.class, shadowOf(friends).getNextStartedActivity());
    ListView list = requests.findViewById(R.id.lv_add_invite_friend);
    list.getAdapter().getView(0, null, list).findViewById(R.id.bt_agree).performClick();
    TestLogin.until(() -> myFriends(groups) == 2);
  }

  /** The friends in the group 我的好友, which is there once (-1 before it is). */
  private static int myFriends(android.widget.ExpandableListView groups) {
    // Scans every group row for a name that starts with the group title, and a second match fails
    // the test. For example, with the groups [other, title holding 1], the scan returns 1.
    android.widget.ExpandableListAdapter adapter = groups.getExpandableListAdapter();
    int found = -1;
    for (int i = 0; i < adapter.getGroupCount(); i++) {
      View row = adapter.getGroupView(i, false, null, groups);
      if (((TextView) row.findViewById(R.id.group_name)).getText().toString().startsWith("我的好友")) {
        assertEquals("a second 我的好友", -1, found);
        found = i;
      }
    }
    return found < 0 ? -1 : adapter.getChildrenCount(found);
  }

  @Test
  public void aWrongPasswordOrAnEmptyNameIsTold() throws Exception {
    DoShowConnectImpl.getInstance().initEnvermentSync(app);
    // An empty name is refused locally, so its toast is checked at once. A wrong password needs
    // the server's answer, so it is awaited, and the screen must stay open.
    login("", "abc123");
    assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
    LoginAc wrong = login("xiaoming", "abc124");
    TestLogin.until(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(wrong.isFinishing());
  }
}
