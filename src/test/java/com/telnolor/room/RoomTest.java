package com.telnolor.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.audio.bbs.activity.EditRoomNoticeActivity;
import com.telnolor.audio.bbs.activity.EnterRoomWayActivity;
import com.telnolor.audio.bbs.activity.RoomManagerActivity;
import com.telnolor.audio.bbs.activity.RoomMessageSettingActivity;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.conn.room.Room;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The live room: the owner's settings and notice, the mic, through
 * the room's own screens and helpers, with the chat-server stand-in behind them.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {
  /**
   * One connection object serves setUp, the helpers and the assertions, and the room the screens
   * change is read back from it through getRoom().
   */
  private final DoShowConnectImpl connect = DoShowConnectImpl.getInstance();

  @Before
  public void setUp() {
    StandIns.start();
    // The preferences helper and UserInfo get the application context before the connection or any
    // screen is used.
    SharedPreUtil.init(RuntimeEnvironment.getApplication());
    UserInfo.setApplicationContext(RuntimeEnvironment.getApplication());
    connect.initEnvermentSync(RuntimeEnvironment.getApplication());
    idle();
  }

  /**
   * Runs every task waiting on the main looper, since Robolectric's paused looper leaves posted
   * work queued until this is called.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Logs uin in and enters the hall 80001 (owner 10003, manager 10004), as the room screen does. */
  private Room enterHall(int uin) {
    // The login is drained with idle() before EnterRoom, which is given the same uin and password.
    connect.logIn2Int(uin, "abc123", 1, (byte) 1, (byte) 1);
    idle();
    // UserInfo gets the same uin as text, so the settings screens act for the user who just logged
    // in.
    UserInfo.getInstance().setUin("" + uin);
    Room room = connect.getRoom();
    room.EnterRoom(80001, "东秀大厅", 0, 0, uin, "abc123", "", false);
    idle();
    return room;
  }

  /**
   * Opens the notice editor, types the text and taps save; the screen is returned so callers can
   * check whether it finished.
   */
  private EditRoomNoticeActivity saveNotice(String notice) {
    EditRoomNoticeActivity screen = Robolectric.buildActivity(EditRoomNoticeActivity.class).setup().get();
    ((EditText) screen.findViewById(R.id.et_room_notice)).setText(notice);
    screen.findViewById(R.id.btn_save).performClick();
    idle();
    return screen;
  }

  @Test
  public void theOwnerChangesTheNotice() {
    enterHall(10003);
    EditRoomNoticeActivity screen = saveNotice("今晚八点开唱");
    assertEquals("今晚八点开唱", World.rooms.get(80001).notice);
    assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    assertTrue(screen.isFinishing());
    assertEquals("今晚八点开唱", connect.getRoom().getRoomInfoBean().getRoom_notice());
  }

  @Test
  public void aUserWhoDoesNotManageTheRoomCannotChangeItsNotice() {
    // 10001 is neither the owner (10003) nor the manager (10004), so the hall keeps its seeded
    // notice and the editor stays open.
    enterHall(10001);
    EditRoomNoticeActivity screen = saveNotice("我来改公告");
    assertEquals("欢迎来到东秀大厅", World.rooms.get(80001).notice);
    assertFalse(screen.isFinishing());
  }

  @Test
  public void anEmptyNoticeIsNotSent() {
    enterHall(10003);
    EditRoomNoticeActivity screen = saveNotice("");
    assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    assertEquals("欢迎来到东秀大厅", World.rooms.get(80001).notice);
    assertFalse(screen.isFinishing());
  }

  @Test
  public void theOwnerOpensPublicChatToEveryone() {
    enterHall(10003);
    // flag 3 opens the public-chat setting, starting from tag 0. Clicking row 3 (position 3, id 3)
    // selects value 3, which is both saved to publicChatAllow and returned in the result's tag.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomMessageSettingActivity.class)
        .putExtra("flag", 3).putExtra("tag", 0);
    RoomMessageSettingActivity screen = Robolectric.buildActivity(RoomMessageSettingActivity.class, intent).setup().get();
    ListView list = (ListView) screen.findViewById(R.id.setting_listView);
    list.performItemClick(null, 3, 3);
    screen.findViewById(R.id.save).performClick();
    idle();
    assertEquals(3, World.rooms.get(80001).publicChatAllow);
    assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("tag", -1));
  }

  @Test
  public void theOwnerSavesTheOpennessForManagersAsItIs() {
    enterHall(10003);
    // flag 1 opens the entry setting, starting from tag 3. Saving without choosing a row sends
    // that 3 unchanged to enterAllow and returns it in the result.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomMessageSettingActivity.class)
        .putExtra("flag", 1).putExtra("tag", 3);
    RoomMessageSettingActivity screen = Robolectric.buildActivity(RoomMessageSettingActivity.class, intent).setup().get();
    screen.findViewById(R.id.save).performClick();
    idle();
    assertEquals(3, World.rooms.get(80001).enterAllow);
    assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("tag", -1));
  }

  @Test
  public void theRoomSettingsLeadToTheNoticeAndTheOpenness() {
    enterHall(10003);
    RoomManagerActivity screen = Robolectric.buildActivity(RoomManagerActivity.class).setup().get();
    screen.findViewById(R.id.room_message_manager).performClick();
    assertEquals(EditRoomNoticeActivity.class.getName(),
        shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    screen.findViewById(R.id.room_open).performClick();
    // getNextStartedActivity removes the intent it returns, so this second call sees only the
    // intent started by the openness row.
    Intent openness = shadowOf(screen).getNextStartedActivity();
    assertEquals(RoomMessageSettingActivity.class.getName(), openness.getComponent().getClassName());
    // The openness row opens the setting with flag 1, the same entry setting that
    // theOwnerSavesTheOpennessForManagersAsItIs saves to enterAllow.
    assertEquals(1, openness.getIntExtra("flag", 0));
  }

  @Test
  public void theOwnerChoosesKnockEntryOnItsNamedRow() {
    enterHall(10003);
    // The entry way starts at tag 0; tapping the second row selects way 1, which save sends to
    // enterWay.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterRoomWayActivity.class).putExtra("tag", 0);
    EnterRoomWayActivity screen = Robolectric.buildActivity(EnterRoomWayActivity.class, intent).setup().get();
    ViewGroup knock = (ViewGroup) screen.findViewById(R.id.second_way);
    knock.performClick();
    screen.findViewById(R.id.save).performClick();
    idle();
    assertEquals(1, World.rooms.get(80001).enterWay);
    // The row's first child holds its label, and the knock_enter view inside that row is visible
    // after the click.
    assertEquals("敲门进入", ((TextView) knock.getChildAt(0)).getText().toString());
    assertEquals(View.VISIBLE, knock.findViewById(R.id.knock_enter).getVisibility());
  }
}
