/*
 * Checks SharedAC, the share screen, after StandIns starts and 10001 logs in. The room test stores
 * a QQ token, openid and expiry in SharedPrefs so QQ counts as bound, opens the screen with a
 * room's id and name, and sends; QQ cannot be reached, so the screen finishes with the failure
 * toast. The other tests check the characters-left counter, the toasts when no target is bound or
 * WeChat is missing, and the DebrisDialog share panel, whose failed WeChat share keeps the dialog
 * open.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.telnolor.stubs.StandIns;
import com.telnolor.util.SharedPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing: the share screen's text and targets, a room shared through the QQ stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
  @Before
  public void login() throws Exception {
    StandIns.start();
    TestLogin.as("10001", "abc123");
  }

  @Test
  public void aRoomSharedToQqEndsWhenTheStandInCannotReachQq() throws Exception {
    // the shake share leaves the picture that a room share sends
    Robolectric.buildActivity(SharedAC.class).setup();
    android.content.Context app = RuntimeEnvironment.getApplication();
    SharedPrefs.putString(app, "qq_access_token", "token");
    SharedPrefs.putString(app, "qq_openid", "openid");
    // The expiry is stored as an absolute time one hour ahead: now plus 3,600,000 ms.
    SharedPrefs.putString(app, "qq_expires_in", String.valueOf(System.currentTimeMillis() + 3600000));
    Intent room = new Intent(app, SharedAC.class).putExtra("roomID", 80001).putExtra("roomName", "东秀大厅");
    SharedAC share = Robolectric.buildActivity(SharedAC.class, room).setup().get();
    EditText text = share.findViewById(R.id.et_sina_shared_content);
    // Given roomID and roomName, the text is built around the room number 80001.
    assertTrue(text.getText().toString().startsWith("我正在东秀的80001房间语音聊天"));

    share.findViewById(R.id.bt_sina_shared).performClick();
    // The send ends by finishing the screen; the toast then tells that sharing to QQ Zone failed.
    TestLogin.until(share::isFinishing);
    assertEquals("分享到QQ空间失败", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void withNoTargetBoundNothingIsSharedAndWeChatAsksToBeInstalled() throws Exception {
    SharedAC share = Robolectric.buildActivity(SharedAC.class).setup().get();
    TextView left = share.findViewById(R.id.tv_leftCount);
    EditText text = share.findViewById(R.id.et_sina_shared_content);
    text.setText("摇一摇");
    // Three characters typed leave 137 of the 140 allowed, 140 - 3.
    assertEquals("您可以输入140字,还可以输入137个文字", left.getText().toString());

    share.findViewById(R.id.bt_sina_shared).performClick();
    assertEquals("请选择要分享到的平台", ShadowToast.getTextOfLatestToast());
    share.findViewById(R.id.iv_weixinFriend).performClick();
    assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    share.findViewById(R.id.iv_sinaWeibo).performClick();
    // The Weibo refusal toast shows only after queued work runs; the screen stays open and starts
    // nothing.
    TestLogin.later(0);
    assertEquals("授权未完成，无法分享", ShadowToast.getTextOfLatestToast());
    assertEquals(false, share.isFinishing());
    assertEquals(null, shadowOf(share).getNextStartedActivity());
  }

  @Test
  public void theDebrisDialogSharesToWeChatWhichIsNotInstalled() throws Exception {
    android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    com.telnolor.audio.bbs.ui.DebrisDialog dialog = new com.telnolor.audio.bbs.ui.DebrisDialog(host);
    // showDialog(2) opens the dialog; tapping its share item shows the first share panel with the
    // WeChat target.
    dialog.showDialog(2);
    dialog.findViewById(R.id.tv_debris_share).performClick();
    assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.rl_first_debris_share).getVisibility());
    dialog.findViewById(R.id.wechat).performClick();
    TestLogin.later(0);
    assertTrue("a failed share leaves the dialog open", dialog.isShowing());
    assertEquals("no share reward asked for", "0", com.telnolor.audio.bbs.db.SharedPreUtil.get("chip_activity_share", "0"));
  }
}
