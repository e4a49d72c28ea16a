/*
 * Tests MyRoomActivity's tabs for recent, favourite and own rooms after logging in through
 * DoShowConnectImpl with the uid stored in loginRepInfo. Recent rooms come from rows inserted into
 * the RoomColumns table. Favourites and own rooms come from World over the connection, and
 * favourite changes go to World and back into the list. Rows are read through the static
 * MyRoomActivity.roomListView, and idle() runs queued main-looper work before each assertion.
 */
package com.telnolor;

import static com.telnolor.TestLogin.until;
import static com.telnolor.SearchRoomActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import com.telnolor.audio.bbs.homepage.activity.VCheatsActivity;
import com.telnolor.conn.dao.DoShowPrivate;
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

/** My rooms: the recent, favourite and own rooms of the logged-in user, and a favourite's add and removal. */
@RunWith(RobolectricTestRunner.class)
public class MyRoomActivityTest {
  /**
   * The field initialiser runs once per test, because JUnit builds a new instance for each test
   * method.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private MyRoomActivity screen;

  /** Logs in as the login screen does: through the chat server, keeping the uid in loginRepInfo. */
  @Before
  public void setUp() {
    StandIns.start();
    DoShowConnectImpl.getInstance().initEnvermentSync(app);
    DoShowConnectImpl.getInstance().logIn2Int(10001, "abc123", 1, (byte) 1, (byte) 1);
    // Written with commit(), which writes synchronously, so the uid is stored before idle() and
    // before any screen opens.
    app.getSharedPreferences("loginRepInfo", 0).edit().putInt("uid", 10001).commit();
    idle();
  }

  private static void idle() {
    // Runs all tasks currently queued on the main looper, so posted UI updates have been applied
    // before the next assertion.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void open() {
    screen = Robolectric.buildActivity(MyRoomActivity.class, new Intent()).setup().get();
    idle();
  }

  private static ListView list() {
    // The list is a static field, shared by every MyRoomActivity. The VCheatsActivity test reads
    // the same field.
    return MyRoomActivity.roomListView;
  }

  @Test
  public void listsTheRecentRoomsNewestFirst() {
    for (int id : new int[] {80001, 80004}) {
      ContentValues visit = new ContentValues();
      visit.put("room_id", id);
      visit.put("room_group_id", 0);
      visit.put("room_name", World.rooms.get(id).name);
      visit.put("data_owner", 10001);
      // recently_time is set to the room id, so 80004 counts as newer than 80001 and comes first.
      // Row 0 shows 80004's name, and row 1 shows ID:80001.
      visit.put("recently_time", id);
      app.getContentResolver().insert(DoShowPrivate.RoomColumns.CONTENT_URI, visit);
    }
    open();
    assertEquals(2, list().getAdapter().getCount());
    assertEquals("午夜电台", row(list(), 0, R.id.tv_room_name));
    assertEquals("ID:80001", row(list(), 1, R.id.tv_room_id));
  }

  @Test
  public void listsTheFavouritesAndTheOwnRooms() {
    open();
    // In World's data for 10001, the favourites tab starts with one room (80003) and the own-rooms
    // tab with one room (80006).
    screen.findViewById(R.id.tv_mycollect).performClick();
    assertEquals(1, list().getAdapter().getCount());
    assertEquals("小雨的歌房", row(list(), 0, R.id.tv_room_name));
    screen.findViewById(R.id.tv_myroom).performClick();
    assertEquals(1, list().getAdapter().getCount());
    assertEquals("老友会", row(list(), 0, R.id.tv_room_name));
  }

  @Test
  public void removesAFavouriteAndAddsARecentRoom() throws Exception {
    open();
    screen.findViewById(R.id.tv_mycollect).performClick();
    // Removing a favourite is answered asynchronously, hence the wait for an empty list. After
    // that, World no longer lists 80003 among 10001's favourites.
    list().getAdapter().getView(0, null, list()).findViewById(R.id.tv_room_favorite).performClick();
    until(() -> list().getAdapter().getCount() == 0);
    assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    assertFalse(World.favorites.get(10001).contains(80003));

    screen.findViewById(R.id.tv_myroom).performClick();
    // Adding the own room 80006 as a favourite is checked after idle() alone. Its reply and toast
    // must therefore arrive through the main looper without a timed wait.
    list().getAdapter().getView(0, null, list()).findViewById(R.id.tv_room_favorite).performClick();
    idle();
    assertEquals("收藏房间成功", ShadowToast.getTextOfLatestToast());
    screen.findViewById(R.id.tv_mycollect).performClick();
    assertEquals("老友会", row(list(), 0, R.id.tv_room_name));
    assertTrue(World.favorites.get(10001).contains(80006));
  }

  @Test
  public void theFavouritesStayRemovableAfterTheListChanges() throws Exception {
    open();
    screen.findViewById(R.id.tv_mycollect).performClick();
    // Adding 80006 from outside the screen changes the list under it. The test then removes the
    // two rows one after the other, so each row's button must still target its own room after the
    // adapter changed.
    com.telnolor.jni.IMjniJavaToC.GetInstance().AddFavoriteRoom(80006);
    until(() -> list().getAdapter().getCount() == 2);
    list().getAdapter().getView(0, null, list()).findViewById(R.id.tv_room_favorite).performClick();
    until(() -> list().getAdapter().getCount() == 1);
    // After the first removal, the remaining row must still show the remove label rather than the
    // add label.
    assertEquals("取消收藏", row(list(), 0, R.id.tv_room_favorite));
    list().getAdapter().getView(0, null, list()).findViewById(R.id.tv_room_favorite).performClick();
    until(() -> list().getAdapter().getCount() == 0);
    assertTrue(World.favorites.get(10001).isEmpty());
  }

  @Test
  public void theFavouritesFollowTheirChangesAfterTheScreenComesBack() throws Exception {
    org.robolectric.android.controller.ActivityController<MyRoomActivity> controller =
        Robolectric.buildActivity(MyRoomActivity.class, new Intent()).setup();
    screen = controller.get();
    idle();
    screen.findViewById(R.id.tv_mycollect).performClick();
    // Pausing and resuming must keep the screen following favourite changes. The add below is made
    // after the resume and must still reach the list.
    controller.pause().resume();
    com.telnolor.jni.IMjniJavaToC.GetInstance().AddFavoriteRoom(80006);
    until(() -> list().getAdapter().getCount() == 2);
  }

  @Test
  public void aFavouriteAddedTwiceIsRefused() {
    open();
    screen.findViewById(R.id.tv_mycollect).performClick();
    // Switches to the recent tab, then adds 80003, which is already a favourite, so the server
    // refuses and the failure toast shows.
    screen.findViewById(R.id.tv_lastvisit).performClick();
    com.telnolor.jni.IMjniJavaToC.GetInstance().AddFavoriteRoom(80003);
    idle();
    assertEquals("收藏房间失败", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void theRoomTabsOfVCheatsOpenOnTheFavourites() {
    // VCheatsActivity's room tabs fill the same static list and open on the favourites, so the
    // single favourite is row 0.
    Robolectric.buildActivity(VCheatsActivity.class, new Intent()).setup();
    idle();
    assertEquals(1, list().getAdapter().getCount());
    assertEquals("小雨的歌房", row(list(), 0, R.id.tv_room_name));
  }

  @Test
  public void choosingARoomHandsItBackToTheHall() {
    open();
    screen.findViewById(R.id.tv_mycollect).performClick();
    // Picking a room finishes the screen and sets a result with room_id and room_name, for the
    // caller to act on.
    list().getAdapter().getView(0, null, list()).performClick();
    assertTrue(screen.isFinishing());
    Intent result = shadowOf((android.app.Activity) screen).getResultIntent();
    assertEquals(80003, result.getIntExtra("room_id", 0));
    assertEquals("小雨的歌房", result.getStringExtra("room_name"));
  }
}
