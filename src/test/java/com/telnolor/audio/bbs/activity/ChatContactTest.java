package com.telnolor.audio.bbs.activity;

import static com.telnolor.audio.bbs.HttpSession.idle;
import static com.telnolor.audio.bbs.HttpSession.loginAs;
import static com.telnolor.TestLogin.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import com.telnolor.R;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.stubs.World;
import com.telnolor.audio.bbs.HttpSession;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the chat offers about its partner: remark, rating after a call. */
@RunWith(RobolectricTestRunner.class)
public class ChatContactTest {
  /**
   * No test here starts the service, so this only shuts the IM connection.
   */
  @After
  public void leave() {
    HttpSession.leave();
  }

  @Test
  public void remarksThePartner() throws Exception {
    loginAs(10001);
    // The partner's uin is passed as an int extra under "uin".
    RemarkActivity activity = Robolectric.buildActivity(RemarkActivity.class,
        new Intent().putExtra("uin", 10002)).setup().get();
    ((EditText) activity.findViewById(R.id.et_remark_nick)).setText("红红");
    ((EditText) activity.findViewById(R.id.et_remark_info)).setText("大学同学");
    activity.findViewById(R.id.save_remark).performClick();
    // Saving is asynchronous; the activity finishing shows that the server has answered.
    until(activity::isFinishing);
    assertArrayEquals(new String[] {"红红", "大学同学"}, World.chatSide(World.accounts.get(10001)).remarks.get(10002));
    // The caller gets the new nickname back in the result intent under "remark".
    assertEquals("红红", shadowOf(activity).getResultIntent().getStringExtra("remark"));
    // The remark is also written to the app's own remark table, found by the partner's id.
    try (Cursor c = activity.getContentResolver().query(IMPrivate.UserRemarkColums.CONTENT_URI, null, "id = ?",
        new String[] {"10002"}, null)) {
      c.moveToFirst();
      assertEquals("红红", c.getString(c.getColumnIndex("remark_nick")));
    }
  }

  @Test
  public void anEmptyRemarkIsRefused() {
    loginAs(10001);
    RemarkActivity activity = Robolectric.buildActivity(RemarkActivity.class,
        new Intent().putExtra("uin", 10002)).setup().get();
    EditText nick = (EditText) activity.findViewById(R.id.et_remark_nick);
    // Focus goes to the nickname, the text becomes a single space, then focus moves away, so a
    // check made on focus loss sees the blank.
    nick.requestFocus();
    nick.setText(" ");
    activity.findViewById(R.id.et_remark_info).requestFocus();
    activity.findViewById(R.id.save_remark).performClick();
    // The refusal is local, so running the looper once is enough, with no wait for a server.
    idle();
    assertEquals("请输入少于16个字符的昵称,且不能为空", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
    // Nothing was sent: the server holds no remark for 10002.
    assertEquals(null, World.chatSide(World.accounts.get(10001)).remarks.get(10002));
  }

  @Test
  public void aRemarkLeftEmptyIsRefusedThoughTheFieldNeverLostFocus() {
    loginAs(10001);
    RemarkActivity activity = Robolectric.buildActivity(RemarkActivity.class,
        new Intent().putExtra("uin", 10002)).setup().get();
    ((EditText) activity.findViewById(R.id.et_remark_info)).setText("大学同学");
    activity.findViewById(R.id.save_remark).performClick();
    idle();
    assertEquals("请输入少于16个字符的昵称,且不能为空", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
    assertEquals(null, World.chatSide(World.accounts.get(10001)).remarks.get(10002));
  }

  @Test
  public void ratesThePartnerAfterACall() throws Exception {
    loginAs(10001);
    // Only create() runs, not a full setup; the trait tap must work without the later lifecycle
    // steps.
    AudioEvaluateActivity activity = Robolectric.buildActivity(AudioEvaluateActivity.class,
        new Intent().putExtra("other_uin", 10002).putExtra("nick", "小红").putExtra("vip", 1)).create().get();
    // its trait bubbles drift for ever, frame after frame; stopped so that the main looper can be idled
    for (int id : new int[] {R.id.rl_evaluate_mengdeg, R.id.rl_evaluate_sexdeg, R.id.rl_evaluate_specificdeg,
        R.id.rl_evaluate_warmdeg, R.id.rl_evaluate_fooldeg, R.id.rl_evaluate_majordeg}) {
      activity.findViewById(id).clearAnimation();
    }
    activity.findViewById(R.id.evaluate_warmdeg).performClick();
    until(activity::isFinishing);
    // Index 1 of 10002's degree array holds 暖心度; as the message says, 9 is one more than before
    // the tap.
    assertEquals("one more 暖心度 for 小红", 9, World.degrees.get(10002)[1]);
    assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
    // The chat-list row for partner 10002 owned by 10001 carries the rating notice as its message.
    try (Cursor c = activity.getContentResolver().query(IMPrivate.UserChatListColumns.CONTENT_URI, null,
        "user_id = ? AND own_uin = ?", new String[] {"10002", "10001"}, null)) {
      c.moveToFirst();
      assertEquals("您对对方做出了评价：暖心度+1", c.getString(c.getColumnIndex("message")));
    }
  }
}
