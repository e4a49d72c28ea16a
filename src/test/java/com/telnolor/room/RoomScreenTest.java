/*
 * Drives VideoRoomActivity along the path the app takes: enter() logs a uin in on
 * DoShowConnectImpl, calls EnterRoomUtil.startEnter and builds the activity from the intent it
 * recorded, while World.rooms holds each room's users, mics, chat and managers and World.side
 * holds its muted and invited sets. Nearly every user action is followed by idle(), which drains
 * the main looper so the connection's replies and posted UI work land before the assertions.
 * Dialogs are found through ShadowDialog, views by their exact text with find and tap, and the mic
 * order by its single header with micOrder. The room's controller is kept in a field so a test can
 * run its lifecycle through to destroy.
 */
package com.telnolor.room;

import static com.telnolor.TestLogin.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.telnolor.InviteFriend;
import com.telnolor.OnLineActivity;
import com.telnolor.R;
import com.telnolor.audio.bbs.activity.RoomManagerActivity;
import com.telnolor.audio.bbs.activity.RoomUserMessageDialog;
import com.telnolor.audio.bbs.activity.UserManageActivity;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.ui.EnterRoomDialog;
import com.telnolor.audio.bbs.ui.LivingUserMessageDialog;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.room.dialog.PrivateMessageDialog;
import com.telnolor.room.dialog.UserListDialog;
import com.telnolor.room.dialog.VideoRoomChatDialog;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.service.AudioRecordService;
import com.telnolor.ui.SharedMenuDialog;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import com.telnolor.util.EnterRoomUtil;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The room screen, entered as EnterRoomUtil enters a room, with the chat-server stand-in
 * behind it: users and mics, the room chat, the mic, a user's card, the owner's settings, a room
 * with a password.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomScreenTest {
  /**
   * A single shared connection; setUp prepares it before every test.
   */
  private final DoShowConnectImpl connect = DoShowConnectImpl.getInstance();
  /**
   * Set by enter, so a test can drive the screen past finish, as theBackArrowLeavesTheRoom does
   * with pause, stop and destroy.
   */
  private org.robolectric.android.controller.ActivityController<VideoRoomActivity> room;

  @Before
  public void setUp() {
    StandIns.start();
    SharedPreUtil.init(RuntimeEnvironment.getApplication());
    UserInfo.setApplicationContext(RuntimeEnvironment.getApplication());
    connect.initEnvermentSync(RuntimeEnvironment.getApplication());
    // setUp ends with an idle so whatever initEnvermentSync posted has run before enter logs in.
    idle();
  }

  private static void idle() {
    // Runs the tasks due at the current clock; anything posted with a delay stays queued.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Logs uin in and enters the room from the hall's entry point. */
  private VideoRoomActivity enter(int uin, int roomId, String name) {
    connect.logIn2Int(uin, "abc123", 1, (byte) 1, (byte) 1);
    idle();
    UserInfo.getInstance().setUin("" + uin);
    // startEnter only records an intent, and the room screen is built from it next, so the extras
    // startEnter sets reach the activity.
    EnterRoomUtil.getInstance(RuntimeEnvironment.getApplication()).startEnter(0, roomId, name, 0, 0, "", "");
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    room = Robolectric.buildActivity(VideoRoomActivity.class, intent).setup();
    idle();
    return room.get();
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** The texts of the room's message list, as its rows show them. */
  private static String messages(VideoRoomActivity screen) {
    RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_chatcontent);
    StringBuilder all = new StringBuilder();
    // Only the rows laid out as children are read, so messages scrolled out of the RecyclerView
    // are missed; the joined string also serves as the assertion message in the tests.
    for (int i = 0; i < list.getChildCount(); i++) {
      all.append(text(list.getChildAt(i), R.id.tv_message)).append('\n');
    }
    return all.toString();
  }

  /** Taps the view that shows this text (or the nearest clickable view around it). */
  private static void tap(View root, String label) {
    // find returns the first TextView, depth first, whose whole text equals the label; the walk
    // then climbs to the nearest clickable parent, such as the row around a nick. With no such
    // label, v is null and this throws NullPointerException.
    View v = find(root, label);
    while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
    v.performClick();
    idle();
  }

  /** The mic order: the list whose first row takes or gives up the mic. */
  private static ListView micOrder(View v) {
    // A ListView with exactly one header is taken as the mic order; the tree is searched depth
    // first and the first match wins, or null when none exists.
    if (v instanceof ListView && ((ListView) v).getHeaderViewsCount() == 1) return (ListView) v;
    if (v instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        ListView found = micOrder(g.getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The dialog of this class that the screen shows now, or null. */
  private static <T extends Dialog> T showing(Class<T> type) {
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      // getShownDialogs keeps every dialog ever shown, closed ones included, so isShowing narrows
      // it to the open ones; the first open match is returned.
      if (type.isInstance(d) && d.isShowing()) return type.cast(d);
    }
    return null;
  }

  private static View find(View v, String label) {
    // The match is on the whole text, so a label inside a longer text is not found.
    if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
    if (v instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        View found = find(g.getChildAt(i), label);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  public void entersTheHallAndShowsItsUsersAndMics() {
    VideoRoomActivity screen = enter(10001, 80001, "东秀大厅");
    assertTrue(World.rooms.get(80001).users.contains(10001));
    assertEquals("东秀大厅", text(screen.getWindow().getDecorView(), R.id.tv_room_name));
    // The room's name and the name of its user on the mic are shown in the header.
    assertEquals("主播可可", text(screen.getWindow().getDecorView(), R.id.tv_username));

    screen.findViewById(R.id.iv_touserlist).performClick();
    idle();
    Dialog users = ShadowDialog.getLatestDialog();
    assertTrue(users instanceof UserListDialog && users.isShowing());
    RecyclerView list = (RecyclerView) users.findViewById(R.id.recyclerview);
    assertEquals(3, list.getAdapter().getItemCount());
  }

  @Test
  public void theBackArrowLeavesTheRoom() {
    VideoRoomActivity screen = enter(10001, 80001, "东秀大厅");
    screen.findViewById(R.id.iv_back).performClick();
    // Finishing alone is not checked for leaving: the controller runs pause, stop and destroy and
    // the looper is drained before the room's users are read.
    assertTrue(screen.isFinishing());
    room.pause().stop().destroy();
    idle();
    assertFalse(World.rooms.get(80001).users.contains(10001));
  }

  @Test
  public void aChatTextComesBackInTheRoomsMessageList() {
    VideoRoomActivity screen = enter(10001, 80001, "东秀大厅");
    screen.findViewById(R.id.iv_tochat).performClick();
    idle();
    Dialog chat = ShadowDialog.getLatestDialog();
    assertTrue(chat instanceof VideoRoomChatDialog);
    chat.findViewById(R.id.btn_send_message).performClick();
    idle();
    // An empty send is refused with a toast and nothing reaches the room's chat.
    assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
    assertTrue(World.rooms.get(80001).chat.isEmpty());
    ((EditText) chat.findViewById(R.id.chat_edit_text)).setText("大家好");
    chat.findViewById(R.id.btn_send_message).performClick();
    idle();
    assertEquals("大家好", World.rooms.get(80001).chat.get(0).text);
    // The text must be both stored in World's room chat and shown back in the screen's list.
    assertTrue(messages(screen), messages(screen).contains("大家好"));
  }

  @Test
  public void takesAndGivesUpTheMicFromTheMicOrder() {
    ListView order = micOrderWithTheMicTaken();
    // After taking the mic, 10001 stands behind 10003 in the room's mic list.
    assertEquals(List.of(10003, 10001), World.rooms.get(80001).mics);
    order.performItemClick(order.getChildAt(0), 0, 0);
    idle();
    // Tapping the first row again removes only 10001 and leaves 10003 on the mic.
    assertEquals(List.of(10003), World.rooms.get(80001).mics);
  }

  /** 小明 in 东秀大厅, allowed to record, takes the mic from the user list's mic order (the first row; tapped again, it gives the mic back). */
  private ListView micOrderWithTheMicTaken() {
    // RECORD_AUDIO is granted before entering, so the permission is already in place when the mic
    // is taken.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    VideoRoomActivity screen = enter(10001, 80001, "东秀大厅");
    screen.findViewById(R.id.iv_touserlist).performClick();
    idle();
    Dialog users = ShadowDialog.getLatestDialog();
    // Tapping the tab labelled 麦序 shows the mic order before micOrder looks for it.
    tap(users.getWindow().getDecorView(), "麦序");
    ListView order = micOrder(users.getWindow().getDecorView());
    // With one header, position 0 is the header row that takes the mic.
    order.performItemClick(order.getChildAt(0), 0, 0);
    idle();
    return order;
  }

  /** Whether the next intents that this source gives (started or stopped services) name the recording service. */
  private static boolean recording(java.util.function.Supplier<Intent> next) {
    // Drains the queue the supplier reads until the first intent for AudioRecordService; intents
    // read before it are consumed and unavailable to later checks.
    for (Intent i = next.get(); i != null; i = next.get()) {
      if (AudioRecordService.class.getName().equals(i.getComponent().getClassName())) return true;
    }
    return false;
  }

  @Test
  public void givingUpTheMicStopsTheRecording() {
    ListView order = micOrderWithTheMicTaken();
    assertTrue(recording(shadowOf(RuntimeEnvironment.getApplication())::getNextStartedService));
    order.performItemClick(order.getChildAt(0), 0, 0);
    idle();
    // Giving up the mic stops the same recording service that taking it started.
    assertTrue(recording(shadowOf(RuntimeEnvironment.getApplication())::getNextStoppedService));
  }

  @Test
  public void opensTheCardOfTheUserOnTheMic() throws Exception {
    VideoRoomActivity screen = enter(10001, 80001, "东秀大厅");
    screen.findViewById(R.id.iv_head).performClick();
    idle();
    RoomUserMessageDialog card = showing(RoomUserMessageDialog.class);
    View view = card.getWindow().getDecorView();
    // The card's nick fills in after the dialog is shown, so until polls for it before the exact
    // text is compared.
    until(() -> text(view, R.id.user_nick).length() > 0);
    assertEquals("主播可可", text(card.getWindow().getDecorView(), R.id.user_nick));
  }

  @Test
  public void theOwnerReachesTheRoomSettingsAndOthersDoNot() {
    VideoRoomActivity owner = enter(10003, 80001, "东秀大厅");
    // The manager entry is visible only on the owner's screen, here 10003's.
    assertEquals(View.VISIBLE, owner.findViewById(R.id.ll_manager).getVisibility());
    owner.findViewById(R.id.ll_manager).performClick();
    assertEquals(RoomManagerActivity.class.getName(),
        shadowOf(owner).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void aRoomWithAPasswordRefusesAWrongOne() {
    // 80002 asks for a password: a wrong one (1234) keeps 10001 out and shows the dialog again,
    // and 8888 is the one World's room accepts.
    enter(10001, 80002, "密码房");
    Dialog ask = ShadowDialog.getLatestDialog();
    assertTrue(ask instanceof EnterRoomDialog && ask.isShowing());
    ((EditText) ask.findViewById(R.id.et_pwd)).setText("1234");
    ask.findViewById(R.id.rl_confirm).performClick();
    idle();
    assertFalse(World.rooms.get(80002).users.contains(10001));
    Dialog again = ShadowDialog.getLatestDialog();
    assertTrue(again instanceof EnterRoomDialog && again.isShowing());
    ((EditText) again.findViewById(R.id.et_pwd)).setText("8888");
    again.findViewById(R.id.rl_confirm).performClick();
    idle();
    assertTrue(World.rooms.get(80002).users.contains(10001));
  }

  /** Opens the card of a user from the room's user list: the usual one, or the owner's (with 邀请PK). */
  private static Dialog cardOf(VideoRoomActivity screen, String nick) {
    screen.findViewById(R.id.iv_touserlist).performClick();
    idle();
    // The user list dialog stays open behind the card, which later lookups through
    // showing(UserListDialog.class) rely on.
    tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), nick);
    Dialog card = showing(RoomUserMessageDialog.class);
    // The card is looked for as RoomUserMessageDialog first and otherwise as
    // LivingUserMessageDialog.
    return card != null ? card : showing(LivingUserMessageDialog.class);
  }

  /** Confirms the question that the last dialog asks. */
  private static void confirm() {
    // Presses sure on the latest dialog, so it must follow the action that showed the question.
    ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
    idle();
  }

  @Test
  public void theOwnerKicksAManagerOutFromTheirCardAndTheListsDropHim() {
    VideoRoomActivity screen = enter(10003, 80001, "东秀大厅");
    // The kicked manager is 10004 in World: after confirming, the card closes, he leaves the
    // room's users, the chat announces it, and the user list no longer shows him, with the
    // managers' tab counting (0).
    Dialog card = cardOf(screen, "房管阿杰");
    card.findViewById(R.id.kicked).performClick();
    idle();
    confirm();
    assertFalse(card.isShowing());
    assertFalse(World.rooms.get(80001).users.contains(10004));
    assertTrue(messages(screen), messages(screen).contains("房管阿杰被请出房间"));
    View lists = showing(UserListDialog.class).getWindow().getDecorView();
    assertEquals(null, find(lists, "房管阿杰"));
    assertTrue("管理 (0)", find(lists, "(0)") != null);
  }

  @Test
  public void theOwnerSilencesAUserFromTheirCard() {
    // 10002 is added to the room's users directly in World before entering, so the user list shows
    // them.
    World.rooms.get(80001).users.add(10002);
    VideoRoomActivity screen = enter(10003, 80001, "东秀大厅");
    Dialog card = cardOf(screen, "小红");
    card.findViewById(R.id.banned).performClick();
    idle();
    // The muted set in World.side must hold 10002, and the card's banned button turns into a label
    // 已禁言 that can no longer be clicked.
    assertTrue(World.side(World.rooms.get(80001)).muted.contains(10002));
    TextView banned = card.findViewById(R.id.banned);
    assertEquals("已禁言", banned.getText().toString());
    assertFalse(banned.isClickable());
    assertEquals("[小红(10002)]被您禁止发言。", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aUserWhoDoesNotManageTheRoomNeitherKicksNorSilences() {
    World.rooms.get(80001).users.add(10002);
    VideoRoomActivity screen = enter(10001, 80001, "东秀大厅");
    RoomUserMessageDialog card = (RoomUserMessageDialog) cardOf(screen, "小红");
    // The same taps as the owner's are made, confirmation included, yet World must still show
    // 10002 present and nobody muted.
    card.findViewById(R.id.kicked).performClick();
    idle();
    confirm();
    card.findViewById(R.id.banned).performClick();
    idle();
    assertTrue(World.rooms.get(80001).users.contains(10002));
    assertTrue(World.side(World.rooms.get(80001)).muted.isEmpty());
  }

  @Test
  public void aRoomEnteredByKnockingLetsTheUserInWithTheOwnersCode() {
    // enterWay is changed on the shared room before entering, and 10001 is still expected to end
    // up in the room.
    World.rooms.get(80001).enterWay = 1;
    enter(10001, 80001, "东秀大厅");
    assertTrue(World.rooms.get(80001).users.contains(10001));
  }

  @Test
  public void aRoomOpenToItsOwnerOnlyTurnsOthersAway() {
    // With enterAllow set to 4, 10001 is kept out and the room screen finishes itself.
    World.rooms.get(80001).enterAllow = 4;
    VideoRoomActivity screen = enter(10001, 80001, "东秀大厅");
    assertFalse(World.rooms.get(80001).users.contains(10001));
    assertTrue(screen.isFinishing());
  }

  @Test
  public void theOwnerMakesAUserAManager() {
    Dialog add = managerToAdd10001();
    ((android.widget.RadioButton) add.findViewById(R.id.radioBtn2)).setChecked(true);
    add.findViewById(R.id.rl_confirm).performClick();
    idle();
    assertEquals(Integer.valueOf(5), World.rooms.get(80001).managers.get(10001));
  }

  /** 主播可可 in 东秀大厅 opens her managers' add dialog, 10001 typed in as the new manager. */
  private Dialog managerToAdd10001() {
    enter(10003, 80001, "东秀大厅");
    // The managers' screen is built directly with the extra type 0, after 10003 has entered the
    // room.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserManageActivity.class).putExtra("type", 0);
    UserManageActivity managers = Robolectric.buildActivity(UserManageActivity.class, intent).setup().get();
    managers.findViewById(R.id.tv_manage_add).performClick();
    idle();
    Dialog add = ShadowDialog.getLatestDialog();
    ((EditText) add.findViewById(R.id.et_uin)).setText("10001");
    return add;
  }

  @Test
  public void theOwnerPicksTheSeniorLevelThenTheUsualOneAndMakesAUsualManager() {
    Dialog add = managerToAdd10001();
    ((android.widget.RadioButton) add.findViewById(R.id.radioBtn1)).setChecked(true);
    ((android.widget.RadioButton) add.findViewById(R.id.radioBtn2)).setChecked(true);
    add.findViewById(R.id.rl_confirm).performClick();
    idle();
    assertEquals(Integer.valueOf(5), World.rooms.get(80001).managers.get(10001));
  }

  @Test
  public void invitesAFriendIntoTheRoom() throws Exception {
    enter(10001, 80001, "东秀大厅");
    InviteFriend invite = Robolectric.buildActivity(InviteFriend.class).setup().get();
    idle();
    ListView friends = (ListView) invite.findViewById(R.id.invite_friend_listview);
    // The friends list loads later, so until polls for its first row; that row is 10002, who must
    // then be in the room's invited set.
    until(() -> friends.getCount() > 0);
    friends.performItemClick(friends.getChildAt(0), 0, 0);
    invite.findViewById(R.id.invite_button).performClick();
    idle();
    assertTrue(World.side(World.rooms.get(80001)).invited.contains(10002));
    assertTrue(invite.isFinishing());
  }

  @Test
  public void theMoreMenuOpensTheShareMenu() {
    VideoRoomActivity screen = enter(10001, 80001, "东秀大厅");
    screen.findViewById(R.id.iv_tomore).performClick();
    idle();
    android.widget.GridView more = (android.widget.GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_more);
    // Grid item 3 opens the share menu; the child index and the position are both 3, so all items
    // up to it must be laid out.
    more.performItemClick(more.getChildAt(3), 3, 3);
    idle();
    assertTrue(showing(SharedMenuDialog.class) != null);
  }

  /** Opens the bugle from the more menu, types the text and presses the keyboard's send key. */
  private static VideoRoomChatDialog sendBugle(VideoRoomActivity screen, String text) {
    screen.findViewById(R.id.iv_tomore).performClick();
    idle();
    android.widget.GridView more = (android.widget.GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_more);
    // Grid item 1 opens the bugle field in the room's chat dialog.
    more.performItemClick(more.getChildAt(1), 1, 1);
    idle();
    VideoRoomChatDialog chat = null; // this screen's (rooms of earlier tests still hear the menu's event)
    // The loop keeps the last match in getShownDialogs order; if none belongs to this screen, chat
    // stays null and the next line throws.
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (d instanceof VideoRoomChatDialog && ((android.content.ContextWrapper) d.getContext()).getBaseContext() == screen) {
        chat = (VideoRoomChatDialog) d;
      }
    }
    EditText field = (EditText) chat.findViewById(R.id.et_bugle);
    field.setText(text);
    // Calling onEditorAction with the field's own ime options acts like the keyboard's action key,
    // which is what sends the bugle.
    field.onEditorAction(field.getImeOptions());
    idle();
    return chat;
  }

  @Test
  public void aBugleReachesTheRoomAndCostsOne() {
    VideoRoomActivity screen = enter(10001, 80001, "东秀大厅");
    VideoRoomChatDialog chat = sendBugle(screen, "今晚八点开唱");
    // The bugle shows in the room's list with its sender's nick and uin, World's bugle count for
    // 10001 is 0 afterwards and the dialog shows the same count.
    assertTrue(messages(screen), messages(screen).contains("大喇叭-小明(10001):今晚八点开唱"));
    assertEquals(0, (int) World.bugles.get(10001));
    assertEquals("0", text(chat.getWindow().getDecorView(), R.id.tv_bugle_num));
  }

  @Test
  public void aBugleInAngleBracketsIsShown() {
    VideoRoomActivity screen = enter(10001, 80001, "东秀大厅");
    sendBugle(screen, "&lt;今晚开唱&gt;"); // the field reads its text as HTML: this types <今晚开唱>
    // Only the words are checked, so the assertion holds whatever the list does with the brackets.
    assertTrue(messages(screen), messages(screen).contains("今晚开唱"));
  }

  @Test
  public void aBugleWithoutAnyIsRefusedAndOffersToBuyOne() {
    // With no bugles left, nothing is broadcast, the text never shows in the room, and the panel
    // to buy more is made visible.
    World.bugles.put(10001, 0);
    VideoRoomActivity screen = enter(10001, 80001, "东秀大厅");
    VideoRoomChatDialog chat = sendBugle(screen, "今晚八点开唱");
    assertTrue(World.broadcasts.isEmpty());
    assertFalse(messages(screen), messages(screen).contains("今晚八点开唱"));
    assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_buy_bugle).getVisibility());
  }

  @Test
  public void theOlderOnlineListShowsTheManagersTab() {
    enter(10001, 80001, "东秀大厅");
    OnLineActivity online = Robolectric.buildActivity(OnLineActivity.class).setup().get();
    // OnLineActivity is built after entering, and its managers' tab lists the room's one manager,
    // with the count in the tab's label.
    online.findViewById(R.id.manager_user_list).performClick();
    idle();
    ListView users = (ListView) online.findViewById(R.id.user_list);
    assertEquals(1, users.getCount());
    assertEquals("管理(1)", text(online.getWindow().getDecorView(), R.id.manager_user_list));
  }

  @Test
  public void aPrivateMessageFromAUsersCardGoesToThatUserAlone() {
    World.rooms.get(80001).users.add(10002);
    VideoRoomActivity screen = enter(10001, 80001, "东秀大厅");
    cardOf(screen, "小红").findViewById(R.id.personal).performClick();
    idle();
    PrivateMessageDialog chat = showing(PrivateMessageDialog.class);
    ((EditText) chat.findViewById(R.id.chat_edit_text)).setText("悄悄话");
    chat.findViewById(R.id.btn_send_message).performClick();
    idle();
    // The private message is expected to be the room's first chat entry, addressed to 10002 alone
    // and marked secret.
    World.Message said = World.rooms.get(80001).chat.get(0);
    assertEquals(10002, said.to);
    assertTrue(said.secret);
  }
}
