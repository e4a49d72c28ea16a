/*
 * Drives the two private-chat screens against HttpSession: RoomP2PchatActivity, opened with an int
 * other_uin, and ChatActivity, opened with an int user_id. Each test logs in through loginAs,
 * brings up the matching server with online or onChatServer, builds the screen, types into the
 * input and clicks send, then reads the message list back through texts. The reply comes back
 * asynchronously, so tests wait on it with until, while the sender's own line is checked right
 * after idle. The After method calls HttpSession.leave so no session carries into the next test.
 */
package com.telnolor;

import static com.telnolor.audio.bbs.HttpSession.idle;
import static com.telnolor.audio.bbs.HttpSession.loginAs;
import static com.telnolor.audio.bbs.HttpSession.onChatServer;
import static com.telnolor.audio.bbs.HttpSession.online;
import static com.telnolor.audio.bbs.HttpSession.texts;
import static com.telnolor.TestLogin.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import com.telnolor.audio.bbs.HttpSession;
import com.telnolor.room.views.RoomP2PchatActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Private chat from inside a room (RoomP2PchatActivity) and the older friend chat (ChatActivity). */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatElsewhereTest {
  @After
  public void leave() {
    HttpSession.leave();
  }

  @Test
  public void chatsPrivatelyFromARoom() throws Exception {
    loginAs(10001);
    online();
    RoomP2PchatActivity chat = Robolectric.buildActivity(RoomP2PchatActivity.class,
        new Intent().putExtra("other_uin", 10002)).setup().get();
    // The input is looked up only after until sees it, since the message view may not exist yet
    // when setup returns.
    until(() -> chat.findViewById(R.id.message) != null);
    ((EditText) chat.findViewById(R.id.message)).setText("房间里见");
    chat.findViewById(R.id.p2p_send_button).performClick();
    idle();
    // The sent line is already in the list after idle; the reply prefixed 收到： arrives later and is
    // waited for.
    assertTrue(texts(chat.findViewById(R.id.msg_listView)).contains("房间里见"));
    until(() -> texts(chat.findViewById(R.id.msg_listView)).contains("收到：房间里见"));
  }

  @Test
  public void aTapOnTheQuickRepliesHeaderSendsNothing() throws Exception {
    loginAs(10003); // 主播可可 passed the real-name check
    online();
    RoomP2PchatActivity chat = Robolectric.buildActivity(RoomP2PchatActivity.class,
        new Intent().putExtra("other_uin", 10002)).setup().get();
    until(() -> chat.findViewById(R.id.more_item) != null);
    chat.findViewById(R.id.more_item).performClick();
    idle();
    // Opening the more panel first puts the item grid on screen; its listener is then called
    // directly, with a null view, for position 4.
    AdapterView<?> more = (AdapterView<?>) chat.findViewById(R.id.more_item_layout);
    more.getOnItemClickListener().onItemClick(more, null, 4, 4); // 快捷回复
    ListView replies = (ListView) chat.findViewById(R.id.more_fast_ret_list);
    // Child 0 at position 0 is the header row, not a canned reply, so the click must neither close
    // the list nor add any message.
    replies.performItemClick(replies.getChildAt(0), 0, 0); // the list's header
    idle();
    assertTrue(replies.isShown());
    assertFalse(texts(chat.findViewById(R.id.msg_listView)).contains("hi，你好！想聊点什么呢？"));
  }

  @Test
  public void chatsWithAFriendTheOlderWay() throws Exception {
    loginAs(10001);
    // The older screen talks to the server started by onChatServer rather than online.
    onChatServer();
    ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
        new Intent().putExtra("user_id", 10002)).setup().get();
    ((EditText) chat.findViewById(R.id.chat_edit_text)).setText("老朋友好");
    chat.findViewById(R.id.send_message).performClick();
    until(() -> texts(chat.findViewById(R.id.lv_chat_list)).contains("收到：老朋友好"));
    // In this list the sender's own line reads with a trailing newline, and the input field is
    // emptied after a send.
    assertTrue(texts(chat.findViewById(R.id.lv_chat_list)).contains("老朋友好\n"));
    assertEquals("", ((EditText) chat.findViewById(R.id.chat_edit_text)).getText().toString());
  }

  @Test
  public void anEmptyFriendMessageIsRefused() {
    loginAs(10001);
    onChatServer();
    ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
        new Intent().putExtra("user_id", 10002)).setup().get();
    ((EditText) chat.findViewById(R.id.chat_edit_text)).setText("  ");
    chat.findViewById(R.id.send_message).performClick();
    idle();
    assertEquals(chat.getString(R.string._toast_common_input_null), ShadowToast.getTextOfLatestToast());
    assertEquals(0, ((android.widget.ListView) chat.findViewById(R.id.lv_chat_list)).getCount());
  }
}
