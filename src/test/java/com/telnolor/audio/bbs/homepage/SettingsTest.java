/*
 * Settings screens after a chat-server login. The tests cover sending feedback and refusing empty
 * feedback, binding without the client app, toggling the message alert in SharedPreUtil, the exit
 * closing the homepage below it, and the version check against World.appVersion. Server answers
 * are awaited with until; refusals decided on the device only need idle.
 */
package com.telnolor.audio.bbs.homepage;

import static com.telnolor.audio.bbs.HttpSession.idle;
import static com.telnolor.audio.bbs.homepage.ChatServerSession.loginAs;
import static com.telnolor.TestLogin.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import com.telnolor.BindingTSP;
import com.telnolor.FeedbackAC;
import com.telnolor.R;
import com.telnolor.VersionUpdateAC;
import android.widget.TextView;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.homepage.activity.AlertsActivity;
import com.telnolor.audio.bbs.homepage.activity.MySettingActivity;
import com.telnolor.stubs.World;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings: alerts, feedback, QQ and Weibo binding, the exit. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  @Test
  public void sendsFeedback() throws Exception {
    loginAs(10001);
    FeedbackAC activity = Robolectric.buildActivity(FeedbackAC.class).setup().get();
    // One feedback option plus a contact is enough content to send.
    activity.findViewById(R.id.cb_2).performClick();
    ((EditText) activity.findViewById(R.id.et_feedback_address)).setText("13800000000");
    activity.findViewById(R.id.bt_feedback_submit).performClick();
    until(activity::isFinishing);
    assertEquals("反馈发送成功，感谢您的意见！", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void emptyFeedbackIsNotSent() {
    loginAs(10001);
    FeedbackAC activity = Robolectric.buildActivity(FeedbackAC.class).setup().get();
    // Nothing is chosen or typed, so the screen refuses before sending anything.
    activity.findViewById(R.id.bt_feedback_submit).performClick();
    idle();
    assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void bindingQqEndsCancelledWithoutTheQqClient() {
    loginAs(10001);
    BindingTSP activity = Robolectric.buildActivity(BindingTSP.class).setup().get();
    Button bind = activity.findViewById(R.id.bt_qqBind);
    assertEquals("绑定", bind.getText().toString());
    // Robolectric has no client app installed, so authorisation ends cancelled and the button
    // label stays unchanged.
    bind.performClick();
    idle();
    assertEquals("已取消授权", ShadowToast.getTextOfLatestToast());
    assertEquals("绑定", bind.getText().toString());
  }

  @Test
  public void turnsTheMessageAlertOffAndOn() {
    loginAs(10001);
    AlertsActivity activity = Robolectric.buildActivity(AlertsActivity.class).setup().get();
    activity.findViewById(R.id.accept).performClick();
    // The default of -1 tells a missing value apart from 0 and 1; two clicks switch the alert off
    // and then on again.
    assertEquals(0, SharedPreUtil.getMessageState("isReceiver", -1));
    activity.findViewById(R.id.accept).performClick();
    assertEquals(1, SharedPreUtil.getMessageState("isReceiver", -1));
  }

  @Test
  public void theExitClosesTheHomepageBelowTheSettings() {
    loginAs(10001);
    MyRoomFragment home = Robolectric.buildActivity(MyRoomFragment.class).setup().get();
    MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
    settings.findViewById(R.id.my_set_exit).performClick();
    // The exit finishes the homepage built earlier as well as the settings screen.
    assertTrue(home.isFinishing());
    assertTrue(settings.isFinishing());
  }

  @Test
  public void checksForANewVersion() throws Exception {
    loginAs(10001);
    VersionUpdateAC activity = Robolectric.buildActivity(VersionUpdateAC.class).setup().get();
    TextView newest = activity.findViewById(R.id.tv_update_newestversion);
    // The server reports 1.0.0, so the update button answers that the app is already up to date.
    until(() -> newest.getText().toString().equals("最新版本：1.0.0"));
    activity.findViewById(R.id.bt_update_update).performClick();
    assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aServerVersionWithATrailingSpaceIsShownAsNewer() throws Exception {
    loginAs(10001);
    // The trailing space makes the server's string differ, so it counts as newer and the update
    // notes title is shown.
    World.appVersion = "1.0.1 ";
    VersionUpdateAC activity = Robolectric.buildActivity(VersionUpdateAC.class).setup().get();
    TextView newest = activity.findViewById(R.id.tv_update_newestversion);
    until(() -> newest.getText().toString().startsWith("最新版本：1.0.1"));
    assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tv_update_content_tittle).getVisibility());
  }
}
