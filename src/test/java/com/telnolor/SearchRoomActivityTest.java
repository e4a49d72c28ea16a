/*
 * Checks room search in SearchRoomActivity and in the older SearchRoomFragument tab. Each test
 * types into search_hall_edit and clicks search_button; a hit makes room_list_view visible, a miss
 * makes no_fond_textview visible and hides the list, and input that is too short is refused by a
 * toast without waiting. The screen field holds the activity that the results and search helpers
 * act on, so each activity test sets it first. The tab tests host the fragment in a bare
 * FragmentActivity, and the last one destroys that host while its answer is still on its way.
 */
package com.telnolor;

import static com.telnolor.TestLogin.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.fragment.SearchRoomFragument;
import com.telnolor.stubs.StandIns;
import com.telnolor.util.PromptManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching rooms by number or owner (SearchRoomActivity, SearchRoomHelper, the search stand-in). */
@RunWith(RobolectricTestRunner.class)
public class SearchRoomActivityTest {
  private SearchRoomActivity screen;

  @Before
  public void setUp() {
    StandIns.start();
  }

  /**
   * Builds the row at position with a null convert view and returns the text of the view with the
   * given id.
   */
  public static String row(ListView list, int position, int id) {
    return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
  }

  private ListView results() {
    return (ListView) screen.findViewById(R.id.room_list_view);
  }

  private void search(String text) {
    ((TextView) screen.findViewById(R.id.search_hall_edit)).setText(text);
    screen.findViewById(R.id.search_button).performClick();
  }

  @Test
  public void findsARoomByItsNumber() throws Exception {
    screen = Robolectric.buildActivity(SearchRoomActivity.class, new Intent()).setup().get();
    search("80003");
    // Results come back asynchronously; the list turns visible only when the answer is in.
    until(() -> results().getVisibility() == View.VISIBLE);
    assertEquals(1, results().getAdapter().getCount());
    assertEquals("ID:80003", row(results(), 0, R.id.tv_room_id));
    assertEquals("小雨的歌房", row(results(), 0, R.id.tv_room_name));

    // A null view is enough here: entering goes by position and starts VideoRoomActivity with the
    // room's int id and its name.
    results().performItemClick(null, 0, 0);
    Intent enter = shadowOf(screen).getNextStartedActivity();
    assertEquals(VideoRoomActivity.class.getName(), enter.getComponent().getClassName());
    assertEquals(80003, enter.getIntExtra("room_id", 0));
    assertEquals("小雨的歌房", enter.getStringExtra("room_name"));
  }

  @Test
  public void aNumberWithoutARoomGetsTheNotFoundMessage() throws Exception {
    screen = Robolectric.buildActivity(SearchRoomActivity.class, new Intent()).setup().get();
    // 99999 matches no room, so the not-found text shows and the list is hidden.
    search("99999");
    TextView notFound = (TextView) screen.findViewById(R.id.no_fond_textview);
    until(() -> notFound.getVisibility() == View.VISIBLE);
    assertEquals("没有找到相关房间", notFound.getText().toString());
    assertEquals(View.GONE, results().getVisibility());
  }

  @Test
  public void theHallsKeyIsSearchedAtOnceAndTheAnchorsAreRecommended() throws Exception {
    // search_key with type 1 makes the screen search as soon as it is created, with no click.
    Intent intent = new Intent("com.telnolor.SearchRoomActivity").putExtra("search_key", "主播可可").putExtra("type", 1);
    screen = Robolectric.buildActivity(SearchRoomActivity.class, intent).setup().get();
    ListView anchors = (ListView) screen.findViewById(R.id.lv_commend);
    // The wait covers both answers, the two recommended anchors and the result list, which arrive
    // separately.
    until(() -> anchors.getAdapter().getCount() == 2 && results().getVisibility() == View.VISIBLE);
    assertEquals("ID:80001", row(results(), 0, R.id.tv_room_id));
    assertEquals("东秀大厅", row(anchors, 0, R.id.tv_room_name));
    // The anchors adapter holds two rows while its list stays GONE.
    assertEquals(View.GONE, anchors.getVisibility());
  }

  /** The older search tab (SearchRoomFragument), in a host as TabFragmentActivity holds it. */
  @Test
  public void theOlderSearchTabFindsARoomOrSaysThatNoneFits() throws Exception {
    android.support.v4.app.FragmentActivity host =
        Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
    // commitNow attaches the fragment at once, so its views can be found on the next line.
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchRoomFragument()).commitNow();
    ListView rooms = (ListView) host.findViewById(R.id.room_list_view);
    TextView notFound = (TextView) host.findViewById(R.id.no_fond_textview);
    ((TextView) host.findViewById(R.id.search_hall_edit)).setText("80005");
    host.findViewById(R.id.search_button).performClick();
    until(() -> rooms.getVisibility() == View.VISIBLE);
    assertEquals("欢乐聊天室", row(rooms, 0, R.id.tv_room_name));

    ((TextView) host.findViewById(R.id.search_hall_edit)).setText("99999");
    host.findViewById(R.id.search_button).performClick();
    until(() -> notFound.getVisibility() == View.VISIBLE);
    assertEquals("没有找到相关房间", notFound.getText().toString());

    ((TextView) host.findViewById(R.id.search_hall_edit)).setText("雨a");
    host.findViewById(R.id.search_button).performClick();
    assertEquals("请至少输入2个汉字或4个字符", ShadowToast.getTextOfLatestToast());
    PromptManager.closeProgressDialog();
  }

  /** The older search tab, left while its search runs: the answer that comes later is taken quietly. */
  @Test
  public void theOlderSearchTabLeftDuringASearchTakesTheLaterAnswer() throws Exception {
    org.robolectric.android.controller.ActivityController<android.support.v4.app.FragmentActivity> screen =
        Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup();
    android.support.v4.app.FragmentActivity host = screen.get();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchRoomFragument()).commitNow();
    TextView notFound = (TextView) host.findViewById(R.id.no_fond_textview);
    ((TextView) host.findViewById(R.id.search_hall_edit)).setText("99999");
    host.findViewById(R.id.search_button).performClick();
    // The host is paused, stopped and destroyed while the request for 99999 is still out.
    screen.pause().stop().destroy();
    // The late answer still reaches the fragment's views, which the test holds, and shows
    // not-found without failing.
    until(() -> notFound.getVisibility() == View.VISIBLE);
    assertEquals("没有找到相关房间", notFound.getText().toString());
  }
}
