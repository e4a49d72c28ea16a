package com.telnolor.audio.bbs.activity;

import static com.telnolor.SearchRoomActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.stubs.StandIns;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hall: a channel's rooms (PlayHallMoreActivity). */
@RunWith(RobolectricTestRunner.class)
public class PlayHallTest {

  @Before
  public void setUp() {
    StandIns.start();
  }

  private static String cell(GridView grid, int position, int id) {
    View cell = grid.getAdapter().getView(position, null, grid);
    return ((TextView) cell.findViewById(id)).getText().toString();
  }

  @Test
  public void aChannelListsItsRoomsFourToARowAndEntersOne() throws Exception {
    Intent intent = new Intent().putExtra("ChannelId", 2).putExtra("text", "音乐");
    PlayHallMoreActivity screen = Robolectric.buildActivity(PlayHallMoreActivity.class, intent).setup().get();
    GridView grid = (GridView) screen.findViewById(R.id.gridView);
    await(() -> grid.getAdapter() != null);
    assertEquals("音乐", ((TextView) screen.findViewById(R.id.title)).getText().toString());
    assertEquals(4, grid.getAdapter().getCount());
    assertEquals("小雨的歌房", cell(grid, 0, R.id.one_room_name));
    assertEquals("1", cell(grid, 0, R.id.one_man_number));
    assertEquals(View.INVISIBLE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.one_room_name).getVisibility());

    grid.performItemClick(null, 0, 0);
    Intent enter = shadowOf(screen).getNextStartedActivity();
    assertEquals(VideoRoomActivity.class.getName(), enter.getComponent().getClassName());
    assertEquals(80003, enter.getIntExtra("room_id", 0));
  }
}
