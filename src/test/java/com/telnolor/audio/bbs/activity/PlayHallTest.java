/*
 * Tests the hall screens: PlayHallFragment_b hosted in a bare FragmentActivity, the older
 * PlayHallAC, and a channel's PlayHallMoreActivity. Tests that enter rooms call login first, which
 * signs in to the chat connection directly rather than over HTTP. Room entry is checked through
 * the Intent each screen starts and through the recent-room rows in the content provider.
 * Unanswered requests are covered with withoutTheServer, and tearDown closes the shared progress
 * dialog after every test.
 */
package com.telnolor.audio.bbs.activity;

import static com.telnolor.TestLogin.until;
import static com.telnolor.TestLogin.withoutTheServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.telnolor.PlayHallAC;
import com.telnolor.R;
import com.telnolor.RoomListAc;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.fragment.PlayHallFragment_b;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.stubs.StandIns;
import com.telnolor.util.PromptManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The hall: its recommended rooms (PlayHallFragment_b in a host, PlayHallAC), a channel's rooms (PlayHallMoreActivity). */
@RunWith(RobolectricTestRunner.class)
public class PlayHallTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    // No HTTP login happens here; only the tests that need the account call login.
    StandIns.start();
  }

  /** The progress dialog is the app's one (static); it must not outlive the test's screens. */
  @After
  public void tearDown() {
    PromptManager.closeProgressDialog();
  }

  /** Logs in as 小明 (10001) as the login screens do: the chat server, the uid and the uin kept. */
  private void login() {
    DoShowConnectImpl.getInstance().initEnvermentSync(app);
    DoShowConnectImpl.getInstance().logIn2Int(10001, "abc123", 1, (byte) 1, (byte) 1);
    // The uid in loginRepInfo and the uin in UserInfo are set by hand, the values TestLogin.as
    // would take from the HTTP reply.
    app.getSharedPreferences("loginRepInfo", 0).edit().putInt("uid", 10001).commit();
    UserInfo.getInstance().setUin("10001");
    // Runs what the login posted to the main looper before the test builds any screen.
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  /**
   * Text of the TextView with that id under parent; a missing view fails with a
   * NullPointerException on getText.
   */
  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  /**
   * Builds a fresh view for the cell at position, without a recycled one, and reads a TextView in
   * it.
   */
  private static String cell(GridView grid, int position, int id) {
    return text(grid.getAdapter().getView(position, null, grid), id);
  }

  @Test
  public void theHallTabShowsThreeRoomsThenAllAndEntersOne() throws Exception {
    login();
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    PlayHallFragment_b hall = new PlayHallFragment_b();
    // commitNow attaches the fragment synchronously, so its views exist for the lookups below.
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hall).commitNow();
    LinearLayout rooms = (LinearLayout) host.findViewById(R.id.one_context);
    // The rooms arrive from the network, and the collapsed hall shows three of them.
    until(() -> rooms.getChildCount() == 3);
    assertEquals("东秀大厅", text(rooms.getChildAt(0), R.id.tv_room_name));
    assertEquals("人气:2/300", text(rooms.getChildAt(0), R.id.tv_room_popularity));
    assertEquals("小雨的歌房", text(rooms.getChildAt(1), R.id.tv_room_name));

    // The title toggles the list: all six rooms with the collapse label, then back to three.
    host.findViewById(R.id.one_title).performClick();
    assertEquals(6, rooms.getChildCount());
    assertEquals("收起", text(host.getWindow().getDecorView(), R.id.one_show_hide_menu));
    host.findViewById(R.id.one_title).performClick();
    assertEquals(3, rooms.getChildCount());

    rooms.getChildAt(1).performClick();
    Intent enter = shadowOf(host).getNextStartedActivity();
    assertEquals(VideoRoomActivity.class.getName(), enter.getComponent().getClassName());
    // The second row is room 80003, and entering it has already written its recent-room row,
    // checked without waiting.
    assertEquals(80003, enter.getIntExtra("room_id", 0));
    assertEquals(1, recent(80003));
  }

  /** The rows of the room among 小明's recent rooms. */
  private int recent(int roomId) {
    // The room id goes into the selection text, and being an int it adds only digits. The cursor
    // is closed by hand once counted.
    Cursor recent = app.getContentResolver().query(DoShowPrivate.RoomColumns.CONTENT_URI, null,
        "room_group_id = 0 and data_owner = 10001 and room_id = " + roomId, null, null);
    int rows = recent.getCount();
    recent.close();
    return rows;
  }

  @Test
  public void theHallTabsLoadingClosesWhenTheRoomsCannotBeLoaded() throws Exception {
    // With no server answering, the fragment's loading dialog must still close.
    withoutTheServer(() -> {
      FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
      host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PlayHallFragment_b()).commitNow();
      // The latest dialog right after commitNow is the fragment's loading dialog, which must be
      // showing at first.
      android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
      assertEquals(true, loading.isShowing());
      until(() -> !loading.isShowing());
    });
  }

  @Test
  public void theHallsSearchBoxOpensTheSearchWithItsKey() {
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    PlayHallFragment_b hall = new PlayHallFragment_b();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hall).commitNow();
    EditText box = (EditText) host.findViewById(R.id.search_edit);
    box.setText("80001");
    // onEditorAction is called directly with IME_ACTION_SEARCH, as the keyboard's search key
    // would. It must start the search by action with the typed key and then clear the box.
    hall.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
    Intent search = shadowOf(host).getNextStartedActivity();
    assertEquals("com.telnolor.SearchRoomActivity", search.getAction());
    assertEquals("80001", search.getStringExtra("search_key"));
    assertEquals("", box.getText().toString());
  }

  @Test
  public void theOlderHallListsTheRoomsAndAChosenRoomBecomesRecent() throws Exception {
    login();
    PlayHallAC hall = Robolectric.buildActivity(PlayHallAC.class).setup().get();
    TextView first = (TextView) hall.findViewById(R.id.tv_playhall_roomname_lv1);
    until(() -> "东秀大厅".equals(first.getText().toString()));
    assertEquals("小雨的歌房", text(hall.getWindow().getDecorView(), R.id.tv_playhall_roomname_lv21));
    // Only one room sits in the ll_lv3 section.
    assertEquals(1, ((LinearLayout) hall.findViewById(R.id.ll_lv3)).getChildCount());

    hall.findViewById(R.id.rl_playhall_lv21).performClick();
    Intent enter = shadowOf(hall).getNextStartedActivity();
    assertEquals(VideoRoomActivity.class.getName(), enter.getComponent().getClassName());
    assertEquals(80003, enter.getIntExtra("room_id", 0));
    // Here the recent row is awaited, unlike the hall tab, where it is there at once.
    until(() -> recent(80003) == 1);
  }

  @Test
  public void aRoomChosenInMyRoomsIsEnteredFromTheOlderHall() throws Exception {
    login();
    PlayHallAC hall = Robolectric.buildActivity(PlayHallAC.class).setup().get();
    hall.findViewById(R.id.tv_playhall_myrome).performClick();
    Intent myRooms = shadowOf(hall).getNextStartedActivity();
    assertEquals(RoomListAc.class.getName(), myRooms.getComponent().getClassName());
    Intent chosen = new Intent().putExtra("room_id", 80005).putExtra("room_name", "欢乐聊天室");
    // The shadow delivers RESULT_OK with room 80005 as if the room list returned it, and the hall
    // must then enter that room.
    shadowOf(hall).receiveResult(myRooms, android.app.Activity.RESULT_OK, chosen);
    Intent enter = shadowOf(hall).getNextStartedActivity();
    assertEquals(VideoRoomActivity.class.getName(), enter.getComponent().getClassName());
    assertEquals(80005, enter.getIntExtra("room_id", 0));
  }

  @Test
  public void aRoomChosenInMyRoomsIsEnteredFromTheHallTab() {
    login();
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PlayHallFragment_b()).commitNow();
    host.findViewById(R.id.tv_playhall_myrome).performClick();
    Intent myRooms = shadowOf(host).getNextStartedActivity();
    // The hall tab opens MyRoomActivity for the same choice, where the older hall opens
    // RoomListAc.
    assertEquals(com.telnolor.MyRoomActivity.class.getName(), myRooms.getComponent().getClassName());
    Intent chosen = new Intent().putExtra("room_id", 80005).putExtra("room_name", "欢乐聊天室");
    shadowOf(host).receiveResult(myRooms, android.app.Activity.RESULT_OK, chosen);
    Intent enter = shadowOf(host).getNextStartedActivity();
    assertEquals(VideoRoomActivity.class.getName(), enter.getComponent().getClassName());
    assertEquals(80005, enter.getIntExtra("room_id", 0));
  }

  @Test
  public void aChannelListsItsRoomsFourToARowAndEntersOne() throws Exception {
    // The channel id and its title come in as extras.
    Intent intent = new Intent().putExtra("ChannelId", 2).putExtra("text", "音乐");
    PlayHallMoreActivity screen = Robolectric.buildActivity(PlayHallMoreActivity.class, intent).setup().get();
    GridView grid = (GridView) screen.findViewById(R.id.gridView);
    until(() -> grid.getAdapter() != null);
    assertEquals("音乐", ((TextView) screen.findViewById(R.id.title)).getText().toString());
    // Four cells, but the fourth cell's name is invisible, so the last one is only filler that
    // completes the row of four.
    assertEquals(4, grid.getAdapter().getCount());
    assertEquals("小雨的歌房", cell(grid, 0, R.id.one_room_name));
    assertEquals("1", cell(grid, 0, R.id.one_man_number));
    assertEquals(View.INVISIBLE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.one_room_name).getVisibility());

    // Clicks position 0 with no view; the first cell is room 80003.
    grid.performItemClick(null, 0, 0);
    Intent enter = shadowOf(screen).getNextStartedActivity();
    assertEquals(VideoRoomActivity.class.getName(), enter.getComponent().getClassName());
    assertEquals(80003, enter.getIntExtra("room_id", 0));
  }

  @Test
  public void aChannelTheServerRefusesSaysTheLoadFailed() throws Exception {
    // The server refuses channel 9; the screen shows the failure toast and never sets an adapter.
    Intent intent = new Intent().putExtra("ChannelId", 9).putExtra("text", "已下线");
    PlayHallMoreActivity screen = Robolectric.buildActivity(PlayHallMoreActivity.class, intent).setup().get();
    until(() -> "加载失败请重试".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(((GridView) screen.findViewById(R.id.gridView)).getAdapter());
  }
}
