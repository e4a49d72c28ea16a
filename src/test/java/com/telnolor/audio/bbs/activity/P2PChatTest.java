package com.telnolor.audio.bbs.activity;

import static com.telnolor.audio.bbs.HttpSession.idle;
import static com.telnolor.audio.bbs.HttpSession.loginAs;
import static com.telnolor.audio.bbs.HttpSession.online;
import static com.telnolor.audio.bbs.HttpSession.texts;
import static com.telnolor.TestLogin.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.database.Cursor;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;
import com.telnolor.R;
import com.telnolor.audio.bbs.HttpSession;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.stubs.World;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** One-to-one chat (P2PchatActivity with its P2pFragment) with a user whom the stand-in plays. */
@RunWith(RobolectricTestRunner.class)
public class P2PChatTest {
  @After
  public void leave() {
    HttpSession.leave();
  }

  private static P2PchatActivity chatWith(int uin) throws Exception {
    // The partner is chosen by the int extra "other_uin".
    P2PchatActivity chat = Robolectric.buildActivity(P2PchatActivity.class,
        new Intent().putExtra("other_uin", uin)).setup().get();
    // The message list may only appear after setup returns, so chatWith waits for it.
    until(() -> chat.findViewById(R.id.msg_listView) != null);
    return chat;
  }

  private static java.util.List<String> calls(int uin) {
    // Copies the partner's call record under the World class lock, the lock these tests also take
    // when they touch World, so later additions don't change the returned list.
    synchronized (World.class) {
      return new java.util.ArrayList<>(World.chatSide(World.accounts.get(uin)).calls);
    }
  }

  private static void sleep(long ms) {
    try {
      // A real sleep, for checks that something did not happen within the time a reply would take.
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
  }

  private static int rows(P2PchatActivity chat, String text) {
    // Counts the rows of the app's message table whose text equals the given string exactly.
    try (Cursor c = chat.getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
        "message = ?", new String[] {text}, null)) {
      return c.getCount();
    }
  }

  @Test
  public void aTextReachesThePartnerAndItsAnswerComesBack() throws Exception {
    loginAs(10001);
    online();
    P2PchatActivity chat = chatWith(10002);
    // The partner's nick, 小红 for 10002, is shown in the title.
    assertEquals("小红", ((android.widget.TextView) chat.findViewById(R.id.nick_back_text)).getText().toString());
    ((EditText) chat.findViewById(R.id.message)).setText("你好呀");
    chat.findViewById(R.id.p2p_send_button).performClick();
    // The sent text shows at once and the box is cleared; the echo needs until, since it comes
    // back over the IM service.
    idle();
    ListView list = (ListView) chat.findViewById(R.id.msg_listView);
    assertTrue(texts(list).contains("你好呀"));
    assertEquals("", ((EditText) chat.findViewById(R.id.message)).getText().toString());
    until(() -> texts(list).contains("收到：你好呀"));
  }

  @Test
  public void anEmptyMessageIsNotSent() throws Exception {
    loginAs(10001);
    online();
    P2PchatActivity chat = chatWith(10002);
    ((EditText) chat.findViewById(R.id.message)).setText("   ");
    chat.findViewById(R.id.p2p_send_button).performClick();
    sleep(1500); // as long as the partner would take to answer
    idle();
    // After the wait, no row holds the blank text and no echo has arrived, so nothing was sent.
    assertEquals(0, rows(chat, "   "));
    assertFalse(texts(chat.findViewById(R.id.msg_listView)).contains("收到："));
  }

  @Test
  public void aGiftIsChargedAndOneBeyondTheBeansIsRefused() throws Exception {
    loginAs(10001);
    online();
    P2PchatActivity chat = chatWith(10002);
    chat.findViewById(R.id.gift_layout).performClick();
    AdapterView<?> gifts = (AdapterView<?>) chat.findViewById(R.id.scroll_gift);
    // onItemClick is called directly with position and id 1; a 50-bean gift takes the balance to
    // 450, so it was 500 before.
    gifts.getOnItemClickListener().onItemClick(gifts, null, 1, 1); // 棒棒糖, 50 beans
    // The new balance arrives asynchronously; both the app's UserInfo and the server's account
    // must show 450.
    until(() -> "450".equals(UserInfo.getInstance().getBean()));
    assertEquals(450, World.accounts.get(10001).beans);
    // The server records the first gift given as count 1, name 棒棒糖.
    assertEquals("1个棒棒糖", World.chatSide(World.accounts.get(10001)).giftsGiven.get(0).count + "个"
        + World.chatSide(World.accounts.get(10001)).giftsGiven.get(0).name);

    // 5200 beans against 450: the app refuses locally with a toast.
    gifts.getOnItemClickListener().onItemClick(gifts, null, 4, 4); // 钻戒, 5200 beans
    idle();
    assertTrue(ShadowToast.showedToast("您的秀豆余额不足，请充值！"));
    UserInfo.getInstance().setBean("9999"); // what the app believes; the server knows better
    // With the app's balance forced up, the same gift now reaches the server, which refuses it
    // with 秀豆不足 and leaves the account at 450.
    gifts.getOnItemClickListener().onItemClick(gifts, null, 4, 4);
    until(() -> ShadowToast.showedToast("秀豆不足"));
    assertEquals(450, World.accounts.get(10001).beans);
  }

  @Test
  public void aCallIsAcceptedAndHungUp() throws Exception {
    loginAs(10001);
    online();
    P2PchatActivity chat = chatWith(10002);
    chat.findViewById(R.id.p2p_send_button).performClick(); // an empty box: the button calls
    idle();
    // The call dialog names the partner, and UserInfo records 10002 as the connected uin.
    assertTrue(texts(chat.dialog.getWindow().getDecorView()).contains("正在呼叫   小红"));
    assertEquals("10002", UserInfo.getInstance().getConn_uin());
    // 小红 accepts a moment later; the call's signalling and peer connection then connect it
    until(() -> "1".equals(UserInfo.getInstance().getAudio_state()));
    // One second of looper time moves the call timer, which must still read 00:0 followed by a
    // digit.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(chat.p2pchat_time.getText().toString().matches("00:0\\d"));
    // The connection leaves exactly one 语音连接成功 row in the message table.
    assertEquals(1, rows(chat, "语音连接成功"));
    chat.dialog.findViewById(R.id.disconnect).performClick();
    idle();
    // The partner's record must reach exactly two signals, 30 then 34, both from 10001; the
    // hang-up also closes the dialog and resets the connected uin to "-1".
    until(() -> calls(10002).size() == 2);
    assertEquals(java.util.Arrays.asList("30:10001", "34:10001"), calls(10002));
    assertFalse(chat.dialog.isShowing());
    assertEquals("-1", UserInfo.getInstance().getConn_uin());
  }

  @Test
  public void unfollowsThePartnerAfterBlockingThem() throws Exception {
    loginAs(10001);
    // Runs without online(), so the IM service plays no part in blocking or unfollowing.
    P2PchatActivity chat = chatWith(10002);
    TextView follow = (TextView) chat.findViewById(R.id.add_attention);
    assertEquals("已关注", follow.getText().toString());
    chat.findViewById(R.id.more_menu).performClick();
    // The block item sits in the more-menu popup, reached through the latest popup window.
    shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_black).performClick();
    until(() -> ShadowToast.showedToast("添加黑名单成功！"));
    // The follow button still works after the block: a tap unfollows, the label returns to 关注 and
    // the progress dialog closes.
    follow.performClick();
    until(() -> "关注".equals(follow.getText().toString()));
    assertTrue(ShadowToast.showedToast("取消关注成功"));
    assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    synchronized (World.class) {
      assertFalse(World.relations(World.accounts.get(10001)).follows.contains(10002));
    }
  }

  @Test
  public void unfollowingAPartnerNoLongerFollowedShowsTheServersAnswer() throws Exception {
    loginAs(10001);
    P2PchatActivity chat = chatWith(10002);
    TextView follow = (TextView) chat.findViewById(R.id.add_attention);
    assertEquals("已关注", follow.getText().toString());
    synchronized (World.class) {
      World.relations(World.accounts.get(10001)).follows.remove(10002); // unfollowed on another phone
    }
    // The app still shows 已关注, so the tap asks to unfollow; the server's refusal 还没有关注 appears as
    // a toast and the dialog still closes.
    follow.performClick();
    until(() -> ShadowToast.showedToast("还没有关注"));
    assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void nothingGoesToAPartnerOnTheBlacklist() throws Exception {
    loginAs(10001);
    online();
    P2PchatActivity chat = chatWith(10004); // 小明 has blocked 房管阿杰
    ((EditText) chat.findViewById(R.id.message)).setText("在吗");
    chat.findViewById(R.id.p2p_send_button).performClick();
    idle();
    // The send stops before anything is stored: a toast appears and no row is written.
    assertTrue(ShadowToast.showedToast("对方在您的黑名单中，请先解除！"));
    assertEquals(0, rows(chat, "在吗"));
  }

  @Test
  public void theMorePanelOffersQuickRepliesOnlyAfterTheRealNameCheck() throws Exception {
    loginAs(10001);
    P2PchatActivity chat = chatWith(10002);
    chat.findViewById(R.id.more_item).performClick();
    idle();
    // 10001 has not passed the real-name check, so the panel leaves out 快捷回复.
    assertFalse(texts(chat.findViewById(R.id.more_item_layout)).contains("快捷回复"));
  }

  @Test
  public void aQuickReplyIsSentFromTheMorePanel() throws Exception {
    loginAs(10003); // 主播可可 passed the real-name check
    online();
    P2PchatActivity chat = chatWith(10002);
    chat.findViewById(R.id.more_item).performClick();
    AdapterView<?> more = (AdapterView<?>) chat.findViewById(R.id.more_item_layout);
    idle();
    assertTrue(texts(more).contains("快捷回复"));
    more.getOnItemClickListener().onItemClick(more, null, 4, 4); // 快捷回复
    ListView replies = (ListView) chat.findViewById(R.id.more_fast_ret_list);
    // The quick-reply list becomes visible after the panel item is chosen.
    assertTrue(replies.isShown());
    replies.performItemClick(null, 1, 1); // the first reply, under the list's header
    idle();
    // The reply is stored once and echoed back by the partner like a typed text.
    assertEquals(1, rows(chat, "hi，你好！想聊点什么呢？"));
    until(() -> texts(chat.findViewById(R.id.msg_listView)).contains("收到：hi，你好！想聊点什么呢？"));
  }

  @Test
  public void aTapOnTheQuickRepliesHeaderSendsNothing() throws Exception {
    loginAs(10003);
    online();
    P2PchatActivity chat = chatWith(10002);
    chat.findViewById(R.id.more_item).performClick();
    AdapterView<?> more = (AdapterView<?>) chat.findViewById(R.id.more_item_layout);
    idle();
    more.getOnItemClickListener().onItemClick(more, null, 4, 4); // 快捷回复
    ListView replies = (ListView) chat.findViewById(R.id.more_fast_ret_list);
    replies.performItemClick(null, 0, 0); // the list's header
    idle();
    // Position 0 is the header, so no reply row is written.
    assertEquals(0, rows(chat, "hi，你好！想聊点什么呢？"));
  }

  @Test
  public void theOfficialAccountsChatStaysOpen() throws Exception {
    loginAs(10001);
    P2PchatActivity chat = chatWith(10000); // as the message centre's official row opens it
    // Loading the profile closes the loading dialog; only after that are the title and the open
    // chat checked.
    until(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // its profile came
    assertEquals("官方客服", ((TextView) chat.findViewById(R.id.nick_back_text)).getText().toString());
    assertFalse(chat.isFinishing());
  }

  @Test
  public void aTopicChosenFromTheListIsSentAsACard() throws Exception {
    loginAs(10001);
    online();
    P2PchatActivity chat = chatWith(10002);
    // The topic picker runs as its own activity; its result is handed to the chat by hand with
    // request code 11.
    TopicAlertDialogActivity topics = Robolectric.buildActivity(TopicAlertDialogActivity.class,
        new Intent().putExtra("other_uin", 10002)).setup().get();
    ListView list = (ListView) topics.findViewById(R.id.p5_topic_list);
    // The topics load asynchronously; the first topic's title becomes the card's text.
    until(() -> list.getCount() > 0);
    String title = (String) list.getItemAtPosition(0);
    list.performItemClick(null, 0, 0);
    chat.onActivityResult(11, android.app.Activity.RESULT_OK,
        org.robolectric.Shadows.shadowOf(topics).getResultIntent());
    idle();
    assertEquals(1, rows(chat, title));
    // The card shows in the chat list with the title on a line of its own.
    until(() -> texts(chat.findViewById(R.id.msg_listView)).contains(title + "\n"));
  }
}
