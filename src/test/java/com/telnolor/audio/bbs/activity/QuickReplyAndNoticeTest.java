/*
 * Exercises, under Robolectric, the quick-reply editor, the partner complaint screen, the
 * private-chat state task and the notice dialog activity. Each test logs in as a World account
 * through HttpSession.loginAs and drives the screen by clicks. It then checks toasts, saved
 * preferences, started intents and the World records, and waits with until wherever the result
 * arrives asynchronously. The @After hook calls HttpSession.leave after every test, pairing with
 * the loginAs each test makes.
 */
package com.telnolor.audio.bbs.activity;

import static com.telnolor.audio.bbs.HttpSession.idle;
import static com.telnolor.audio.bbs.HttpSession.loginAs;
import static com.telnolor.TestLogin.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import com.telnolor.PayAC;
import com.telnolor.R;
import com.telnolor.audio.bbs.HttpSession;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.task.UserStateSettingTask;
import com.telnolor.stubs.World;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing the quick replies, reporting the partner, the private-chat state and fee, the notice pop-ups. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyAndNoticeTest {
  @After
  public void leave() {
    HttpSession.leave();
  }

  @Test
  public void editsTheQuickReplies() {
    loginAs(10001);
    // The "array" extra seeds the editor with two existing replies, which come first in the saved
    // string ahead of the one added below.
    FastReplyActivity edit = Robolectric.buildActivity(FastReplyActivity.class,
        new Intent().putStringArrayListExtra("array", new ArrayList<>(Arrays.asList("你好", "在忙")))).setup().get();
    EditText text = (EditText) edit.findViewById(R.id.add_fast_reply);
    // Clicking add while the field is empty only shows the prompt toast and adds nothing, so the
    // saved string ends with three entries, not four.
    edit.findViewById(R.id.add_sure).performClick();
    assertEquals("请输入数据...", ShadowToast.getTextOfLatestToast());
    text.setText("晚点聊");
    edit.findViewById(R.id.add_sure).performClick();
    // The back button saves the list joined by "<BH>" under "edit_reply" and finishes with
    // RESULT_OK. With two seeded replies plus the one added, the saved value is "你好<BH>在忙<BH>晚点聊".
    edit.findViewById(R.id.edit_back).performClick();
    assertEquals("你好<BH>在忙<BH>晚点聊", SharedPreUtil.get(edit, "edit_reply", ""));
    assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    assertTrue(edit.isFinishing());
  }

  @Test
  public void reportsThePartnerWithAReason() throws Exception {
    loginAs(10001);
    // The userName and complaintsUin extras make up the target line as name followed by the uin in
    // brackets, e.g. "小红" and 10002 give "用户：小红(10002)".
    ComplaintsUserActivity report = Robolectric.buildActivity(ComplaintsUserActivity.class,
        new Intent().putExtra("userName", "小红").putExtra("complaintsUin", 10002)).setup().get();
    assertEquals("用户：小红(10002)", ((TextView) report.findViewById(R.id.complaints_target_type)).getText().toString());
    // Posting before any reason is picked is refused with a toast, and the screen stays open.
    report.findViewById(R.id.complaints_post).performClick();
    assertEquals("请选择投诉原因", ShadowToast.getTextOfLatestToast());
    GridView reasons = (GridView) report.findViewById(R.id.complaints_Gridview);
    // Position 1 of the reason grid; the World record pairs the reporter's uin with that reason's
    // text, giving "10001:淫秽色情" for this login.
    reasons.performItemClick(null, 1, 1); // 淫秽色情
    report.findViewById(R.id.complaints_post).performClick();
    // The post completes asynchronously and the screen finishes only once it succeeds, so the wait
    // comes before the success-toast check.
    until(report::isFinishing);
    assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());
    assertEquals(Arrays.asList("10001:淫秽色情"), World.chatSide(World.accounts.get(10002)).complaints);
  }

  @Test
  public void aReportAfterALoginElsewhereShowsTheServersWordAndClosesTheSpinner() throws Exception {
    loginAs(10001);
    ComplaintsUserActivity report = Robolectric.buildActivity(ComplaintsUserActivity.class,
        new Intent().putExtra("userName", "小红").putExtra("complaintsUin", 10002)).setup().get();
    ((GridView) report.findViewById(R.id.complaints_Gridview)).performItemClick(null, 1, 1);
    // Logging 10001 in again straight through HttpGetData acts as a login from another phone, so
    // the session the screen holds is no longer the current one.
    new HttpGetData().getStringForPost(DoshowConfig.LOGIN_URL, "uid", "10001", "passwd", "abc123"); // another phone
    report.findViewById(R.id.complaints_post).performClick();
    until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    // On this failure path the progress dialog shown for the post must be dismissed, and the
    // screen must stay open.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertFalse(report.isFinishing());
  }

  @Test
  public void setsThePrivateChatStateAndFee() throws Exception {
    loginAs(10001);
    // A bare Activity is enough as the task's context; the results are read back from its shared
    // preferences.
    Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    // The arguments (3, 100) ask for chat state 3 with fee 100. Both are stored as strings in
    // preferences and as numbers on the World chat side.
    new UserStateSettingTask(screen, true, true).execute(3, 100);
    until(() -> "3".equals(SharedPreUtil.get(screen, "private_chat_state", "")));
    assertEquals("100", SharedPreUtil.get(screen, "private_chat_money", ""));
    assertTrue(ShadowToast.showedToast("您已开启密聊，当前为收费模式"));
    assertEquals(3, World.chatSide(World.accounts.get(10001)).chatState);

    // A negative fee is refused with a toast, and chatFee keeps the 100 set by the first call.
    new UserStateSettingTask(screen, true, true).execute(3, -5);
    until(() -> ShadowToast.showedToast("收费不能为负数"));
    assertEquals(100, World.chatSide(World.accounts.get(10001)).chatFee);
  }

  @Test
  public void theBeansLowNoticeOpensTheRecharge() {
    loginAs(10001);
    // Flag 3 selects the low-beans notice, whose text and confirm action are checked below.
    NotifyDialogActivity notice = Robolectric.buildActivity(NotifyDialogActivity.class,
        new Intent().putExtra("flag", 3)).setup().get();
    assertEquals("秀豆不够了？美女还等着呢，即刻购买享优惠 10元=12万秀豆~可千万别犹豫哦~",
        ((TextView) notice.findViewById(R.id.text)).getText().toString());
    // Confirm starts PayAC with a "type" extra of 1 and finishes the notice.
    notice.findViewById(R.id.sure).performClick();
    Intent pay = shadowOf(notice).getNextStartedActivity();
    assertEquals(PayAC.class.getName(), pay.getComponent().getClassName());
    assertEquals(1, pay.getIntExtra("type", 0));
    assertTrue(notice.isFinishing());
  }

  @Test
  public void theGiftNoticeForAFullPurseOffersTheExchange() {
    loginAs(10001);
    // The balance is set on the UserInfo singleton before the notice is built. With this balance,
    // flag 2 shows the exchange label on the confirm button and hides the cancel layout.
    com.telnolor.audio.bbs.bean.UserInfo.getInstance().setBean("450000");
    NotifyDialogActivity notice = Robolectric.buildActivity(NotifyDialogActivity.class,
        new Intent().putExtra("flag", 2)).setup().get();
    assertEquals("兑换rmb点我", ((TextView) notice.findViewById(R.id.sure)).getText().toString());
    assertFalse(notice.findViewById(R.id.cancle_layout).isShown());
  }

  @Test
  public void theVerificationNoticeOpensTheAccreditation() {
    loginAs(10001);
    // Flag 1 selects the verification notice, whose confirm starts AccreditationActivity.
    NotifyDialogActivity notice = Robolectric.buildActivity(NotifyDialogActivity.class,
        new Intent().putExtra("flag", 1)).setup().get();
    notice.findViewById(R.id.sure).performClick();
    assertEquals(AccreditationActivity.class.getName(),
        shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
    idle();
  }
}
