/*
 * Exercises DoshowService, DoService, BroadReceiver and the call and re-login dialog activities
 * under Robolectric. setUp calls StandIns.start() and logs in as 10001 through TestLogin; tests
 * that need the message service build it with messageService(), which waits until UserInfo's state
 * reads "1", and then push MessageProto.Chat messages straight into MSGHandler. Each test then
 * checks the activity started next, the UserInfo fields or the chat list rows that follow.
 * tearDown destroys the message service when one was built and always shuts IMMessage down, so no
 * connection outlives a test.
 */
package com.telnolor.audio.bbs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.TestLogin;
import com.telnolor.audio.bbs.activity.AlertDialogActivity;
import com.telnolor.audio.bbs.activity.AlertDialogRepeatLoginActivity;
import com.telnolor.audio.bbs.activity.BroadReceiver;
import com.telnolor.audio.bbs.activity.LoginActivity;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.im.MessageProto;
import com.telnolor.service.DoService;
import com.telnolor.stubs.StandIns;
import com.telnolor.util.DoshowApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The background services (DoshowService, DoService), the receiver that starts the message service, the call and re-login dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {
  private Application app;
  /**
   * Stays null in tests that never call messageService, which is why tearDown checks it before
   * destroying.
   */
  private ServiceController<DoshowService> service;

  @Before
  public void setUp() throws Exception {
    StandIns.start();
    app = RuntimeEnvironment.getApplication();
    TestLogin.as("10001", "abc123");
  }

  @After
  public void tearDown() {
    if (service != null) service.destroy();
    // Runs in every test, including those that never built the message service.
    IMMessage.getInstance().shutdown();
  }

  /** The message service, once its connection to the IM server is logged in (so that tearDown closes it). */
  private DoshowService messageService() throws Exception {
    service = Robolectric.buildService(DoshowService.class).create();
    // MSGHandler is only called after this wait, once UserInfo's state has turned to "1".
    TestLogin.until(() -> "1".equals(UserInfo.getInstance().getState()));
    return service.get();
  }

  private String nextScreen() {
    Intent next = shadowOf(app).getNextStartedActivity();
    // Returns null when no activity was started, so callers compare against null instead of
    // failing with NullPointerException.
    return next == null ? null : next.getComponent().getClassName();
  }

  @Test
  public void bootUnlockAndNetworkChangesStartTheMessageService() {
    // Each action is delivered on its own and the next started service is taken off the queue
    // after each, so one action's start cannot be counted for another.
    for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_USER_PRESENT,
        "android.net.conn.CONNECTIVITY_CHANGE"}) {
      new BroadReceiver().onReceive(app, new Intent(action));
      assertEquals(DoshowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
  }

  @Test
  public void theFilePreparingServiceFinishesItsWork() throws Exception {
    // The static counter is set to 0 first, so reaching 1 can only come from the DoService built
    // on the next line.
    DoshowApplication.appNum = 0;
    Robolectric.buildService(DoService.class).create();
    TestLogin.until(() -> DoshowApplication.appNum == 1);
  }

  @Test
  public void aLoginOnAnotherPhoneEndsThisSessionAndOffersToLogInAgain() throws Exception {
    DoshowService messages = messageService();
    UserInfo.getInstance().setRepeatLogin(0);
    messages.MSGHandler(MessageProto.Chat.newBuilder().setAction(1).setStatus(2).setUin(1)
        .setText("another-phone").setMsg("您的账号已在另一台设备登录").build());
    // Runs what MSGHandler posted to the main looper, so the dialog's intent and the reset uin are
    // in place before they are read.
    shadowOf(Looper.getMainLooper()).idle();
    Intent dialog = shadowOf(app).getNextStartedActivity();
    assertEquals(AlertDialogRepeatLoginActivity.class.getName(), dialog.getComponent().getClassName());
    // The session ends with the uin set to "0".
    assertEquals("0", UserInfo.getInstance().getUin());

    AlertDialogRepeatLoginActivity shown = Robolectric.buildActivity(AlertDialogRepeatLoginActivity.class, dialog).setup().get();
    assertEquals("您的账号已在另一台设备登录", ((TextView) shown.findViewById(R.id.context)).getText().toString());
    // Confirming the dialog leads back to LoginActivity.
    shown.findViewById(R.id.sure).performClick();
    assertEquals(LoginActivity.class.getName(), nextScreen());
  }

  @Test
  public void aCallIsAcceptedFromItsDialog() throws Exception {
    DoshowService messages = messageService();
    messages.MSGHandler(MessageProto.Chat.newBuilder().setAction(30).setUin(10002).setNick("小红")
        .setSession("call-1").setStatus(0).build());
    Intent dialog = shadowOf(app).getNextStartedActivity();
    assertEquals(AlertDialogActivity.class.getName(), dialog.getComponent().getClassName());

    AlertDialogActivity shown = Robolectric.buildActivity(AlertDialogActivity.class, dialog).setup().get();
    assertEquals("小红 正在呼叫你，是否接受请求?", ((TextView) shown.findViewById(R.id.context)).getText().toString());
    shown.findViewById(R.id.sure).performClick();
    Intent chat = shadowOf(app).getNextStartedActivity();
    assertEquals(P2PchatActivity.class.getName(), chat.getComponent().getClassName());
    // Accepting passes the caller's uin to P2PchatActivity, stores the call's session as the
    // connection session and closes the dialog.
    assertEquals(10002, chat.getIntExtra("other_uin", 0));
    assertEquals("call-1", UserInfo.getInstance().getConn_session());
    assertTrue(shown.isFinishing());
  }

  @Test
  public void anAcceptedCallThatTimesOutLeavesThePhoneFree() throws Exception {
    DoshowService messages = messageService();
    messages.MSGHandler(MessageProto.Chat.newBuilder().setAction(30).setUin(10002).setNick("小红")
        .setSession("call-3").setStatus(0).build());
    AlertDialogActivity shown = Robolectric.buildActivity(AlertDialogActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    shown.findViewById(R.id.sure).performClick();
    // A message with action 38 for the same session and caller arrives after the call was
    // accepted; once the looper has run, the session and audio state are back to "-1" and a
    // timeout toast names the caller.
    messages.MSGHandler(MessageProto.Chat.newBuilder().setAction(38).setUin(10002).setNick("小红")
        .setSession("call-3").setStatus(0).build());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("-1", UserInfo.getInstance().getConn_session());
    assertEquals("-1", UserInfo.getInstance().getAudio_state());
    assertEquals("与 小红 连接建立超时，请稍后再试.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aVoiceSkillGiftSentListsTheConversationUnderThePartnersName() throws Exception {
    DoshowService messages = messageService();
    messages.MSGHandler(MessageProto.Chat.newBuilder().setAction(3).setType(4).setUin(10001).setNick("小明")
        .setAvatar("ming.png").setTouin(10002).setTonick("小红").setToavatar("hong.png").setPropid(3600)
        .setPropnum(1).setPath("voice/10001_1.amr").setTimes(5).setUuid("gift-1").setStatus(0).build());
    // try-with-resources closes the cursor even when an assertion fails.
    try (android.database.Cursor row = app.getContentResolver().query(
        com.telnolor.audio.bbs.db.IMPrivate.UserChatListColumns.CONTENT_URI, null, "user_id = ? AND own_uin = ?",
        new String[] {"10002", "10001"}, null)) {
      assertTrue(row.moveToFirst());
      assertEquals("小红", row.getString(row.getColumnIndex("user_name")));
      assertEquals("hong.png", row.getString(row.getColumnIndex("user_head_img")));
    }
  }

  @Test
  public void aRefusedCallLeavesThePhoneFree() throws Exception {
    DoshowService messages = messageService();
    messages.MSGHandler(MessageProto.Chat.newBuilder().setAction(30).setUin(10002).setNick("小红")
        .setSession("call-2").setStatus(0).build());
    AlertDialogActivity shown = Robolectric.buildActivity(AlertDialogActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    // Refusing resets the audio state to "-1" and closes the dialog, as the call's timeout does.
    shown.findViewById(R.id.cancle).performClick();
    assertEquals("-1", UserInfo.getInstance().getAudio_state());
    assertTrue(shown.isFinishing());
  }
}
