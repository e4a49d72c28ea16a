package com.telnolor.audio.bbs.activity;

import static com.telnolor.audio.bbs.P5Session.idle;
import static com.telnolor.audio.bbs.P5Session.loginAs;
import static com.telnolor.audio.bbs.P5Session.online;
import static com.telnolor.audio.bbs.P5Session.texts;
import static com.telnolor.audio.bbs.P5Session.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import com.telnolor.R;
import com.telnolor.audio.bbs.P5Session;
import com.telnolor.audio.bbs.db.IMPrivate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One-to-one chat (P2PchatActivity with its P2pFragment) with a user whom the stand-in plays. */
@RunWith(RobolectricTestRunner.class)
public class P2PChatTest {
  @After
  public void leave() {
    P5Session.leave();
  }

  private static P2PchatActivity chatWith(int uin) {
    P2PchatActivity chat = Robolectric.buildActivity(P2PchatActivity.class,
        new Intent().putExtra("other_uin", uin)).setup().get();
    waitFor(() -> chat.findViewById(R.id.msg_listView) != null);
    return chat;
  }

  private static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
  }

  private static int rows(P2PchatActivity chat, String text) {
    try (Cursor c = chat.getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
        "other_id = ? AND message = ?", new String[] {"10002", text}, null)) {
      return c.getCount();
    }
  }

  @Test
  public void aTextReachesThePartnerAndItsAnswerComesBack() {
    loginAs(10001);
    online();
    P2PchatActivity chat = chatWith(10002);
    assertEquals("小红", ((android.widget.TextView) chat.findViewById(R.id.nick_back_text)).getText().toString());
    ((EditText) chat.findViewById(R.id.message)).setText("你好呀");
    chat.findViewById(R.id.p2p_send_button).performClick();
    idle();
    ListView list = (ListView) chat.findViewById(R.id.msg_listView);
    assertTrue(texts(list).contains("你好呀"));
    assertEquals("", ((EditText) chat.findViewById(R.id.message)).getText().toString());
    waitFor(() -> texts(list).contains("收到：你好呀"));
    try (Cursor c = chat.getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
        "message = ?", new String[] {"你好呀"}, null)) {
      c.moveToFirst();
      assertEquals("the server acknowledged it", "1", c.getString(c.getColumnIndex("message_state")));
    }
  }

  @Test
  public void anEmptyMessageIsNotSent() {
    loginAs(10001);
    online();
    P2PchatActivity chat = chatWith(10002);
    ((EditText) chat.findViewById(R.id.message)).setText("   ");
    chat.findViewById(R.id.p2p_send_button).performClick();
    sleep(1500); // as long as the partner would take to answer
    idle();
    assertEquals(0, rows(chat, "   "));
    assertFalse(texts(chat.findViewById(R.id.msg_listView)).contains("收到："));
  }
}
