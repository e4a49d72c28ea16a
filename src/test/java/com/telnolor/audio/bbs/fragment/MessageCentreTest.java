/*
 * Drives the main screen's message tab through Robolectric and checks it against the server state
 * held in World. It checks three cases: a message left offline shows up after login with its
 * unread count, a live message sent from a second socket raises both the row badge and the tab
 * badge, and an answer that arrives after the app has gone is queued and delivered on the next
 * sign-in. Each test logs in, opens the tab with messageTab, and polls with until, because replies
 * arrive on other threads. World's state is read only under its class lock.
 */
package com.telnolor.audio.bbs.fragment;

import static com.telnolor.audio.bbs.HttpSession.loginAs;
import static com.telnolor.audio.bbs.HttpSession.online;
import static com.telnolor.audio.bbs.HttpSession.texts;
import static com.telnolor.TestLogin.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.audio.bbs.HttpSession;
import com.telnolor.audio.bbs.activity.MainActivity;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.im.MessageProto;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.stubs.World;
import java.net.Socket;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message centre: the main screen's message tab with its conversations and their unread badges. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
  @After
  public void leave() {
    // Runs after every test, failed ones too, so a login or an open connection never carries into
    // the next test.
    HttpSession.leave();
  }

  private static View messageTab() {
    // setup() runs create, start and resume, so the tab bar exists before the click.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.tab_message).performClick();
    // Lets pending work run after the tab switch, so the list view is looked up only once the tab
    // has settled.
    HttpSession.idle();
    return main.findViewById(R.id.user_message_list);
  }

  @Test
  public void aMessageLeftWhileAwayIsListedWithItsBadgeAfterTheLogin() throws Exception {
    loginAs(10001);
    View list = messageTab();
    // The offline message reaches the list asynchronously, so the test polls instead of asserting
    // at once.
    until(() -> texts(list).contains("上次在东秀大厅聊得很开心，有空再聊~"));
    // The sender's nick is the first text of the row, followed by a line break.
    assertTrue(texts(list).startsWith("小红\n"));
    // Exactly one message waited while 10001 was away, so the row badge reads 1.
    assertEquals("1", ((TextView) list.findViewById(R.id.unread_message)).getText().toString());
    synchronized (World.class) {
      // An empty offline queue on the server side shows the message was handed over and not kept
      // for a second delivery.
      assertTrue("handed over once", World.chatSide(World.accounts.get(10001)).offline.isEmpty());
    }
  }

  @Test
  public void aMessageLeftWhileAwayIsListedThoughAnotherAccountOfThePhoneTalksWithTheSender() throws Exception {
    loginAs(10001);
    // A chat row of another local account (own_uin 10004) with the same user_id 10002 is stored
    // first; the offline message for 10001 must still get its own row and badge.
    android.content.ContentValues other = new android.content.ContentValues();
    other.put("user_id", 10002);
    other.put("own_uin", "10004");
    other.put("user_name", "小红");
    other.put("message", "阿杰和小红的对话");
    other.put("update_time", 1L);
    org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
        .insert(com.telnolor.audio.bbs.db.IMPrivate.UserChatListColumns.CONTENT_URI, other);
    View list = messageTab();
    until(() -> texts(list).contains("上次在东秀大厅聊得很开心，有空再聊~"));
    assertEquals("1", ((TextView) list.findViewById(R.id.unread_message)).getText().toString());
  }

  @Test
  public void aMessageThatArrivesCountsOnTheBadge() throws Exception {
    loginAs(10001);
    online();
    View list = messageTab();
    // Waits for the offline message first, so the badge already stands at 1 before the live
    // message arrives.
    until(() -> texts(list).contains("上次在东秀大厅"));
    try (Socket hong = new Socket(DoshowConfig.IM_IP, DoshowConfig.IM_PORT)) {
      // Logs in as 10002 over HTTP to get the skey that the chat socket's login needs.
      String skey = new JSONObject(new HttpGetData().getStringForPost(DoshowConfig.LOGIN_URL,
          "uid", "10002", "passwd", "abc123")).getString("skey");
      // The first frame authenticates the socket with uin and skey.
      MessageProto.Chat.newBuilder().setAction(1).setUin(10002).setSkey(skey).build()
          .writeDelimitedTo(hong.getOutputStream());
      // Blocks until the server answers the socket login; sending the chat before that would race
      // it.
      MessageProto.Chat.parseDelimitedFrom(hong.getInputStream());
      // A chat message to 10001 with uuid u-1, written on the same authenticated socket.
      MessageProto.Chat.newBuilder().setAction(3).setType(2).setTouin(10001).setText("今晚有空吗").setUuid("u-1")
          .build().writeDelimitedTo(hong.getOutputStream());
      until(() -> texts(list).contains("今晚有空吗"));
    }
    // The offline message plus the live one make 2.
    assertEquals("2", ((TextView) list.findViewById(R.id.unread_message)).getText().toString());
    TextView tab = list.getRootView().findViewById(R.id.main_unread);
    // The main tab's badge is updated separately from the row, so it is polled for being shown and
    // reading 2.
    until(() -> tab.isShown() && tab.getText().toString().equals("2"));
  }

  @Test
  public void anAnswerThatComesWhenTheAppHasGoneIsShownAfterTheNextLogin() throws Exception {
    loginAs(10001);
    online();
    // Opens a one-to-one chat with 10002 directly, without going through the message tab.
    P2PchatActivity chat = Robolectric.buildActivity(P2PchatActivity.class,
        new Intent().putExtra("other_uin", 10002)).setup().get();
    until(() -> chat.findViewById(R.id.message) != null);
    ((EditText) chat.findViewById(R.id.message)).setText("我先下线了");
    chat.findViewById(R.id.p2p_send_button).performClick();
    try {
      // This fixed pause is the only ordering between the send and the leave below.
      Thread.sleep(300); // on its way to the server
    } catch (InterruptedException e) {
      // Turns the interruption into an unchecked failure so the test cannot continue silently.
      throw new IllegalStateException(e);
    }
    HttpSession.leave(); // before 小红 answers
    until(() -> {
      synchronized (World.class) {
        // Waits until the server has queued two offline items for 10001, so the answer exists
        // before the next login collects it.
        return World.chatSide(World.accounts.get(10001)).offline.size() == 2;
      }
    });
    // Signs in again as 10001 so the queued items are handed over.
    HttpSession.signIn(10001);
    View list = messageTab();
    // The answer repeats the sent text after a prefix, so its arrival proves the whole round trip.
    until(() -> texts(list).contains("收到：我先下线了"));
  }
}
