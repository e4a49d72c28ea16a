/*
 * Drives GameControlDialog on a plain Activity and watches its result as GameControlEvent posts on
 * the default EventBus, which this test object joins in setUp and leaves in tearDown. awaitAnswer
 * polls the main looper until the wanted number of events has arrived or any toast has been shown,
 * so a failure also ends the wait. World.roomGames is read afterwards to see which game the room
 * holds, if any.
 */
package com.telnolor.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.telnolor.EventBusBean.GameControlEvent;
import com.telnolor.R;
import com.telnolor.dialog.GameControlDialog;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Room games: the room owner's game switch (GameControlDialog). */
@RunWith(RobolectricTestRunner.class)
public class RoomGamesTest {
  private final List<GameControlEvent> games = new ArrayList<>();
  private Activity activity;

  @Before
  public void setUp() {
    StandIns.start();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    EventBus.getDefault().register(this);
  }

  @After
  public void tearDown() {
    EventBus.getDefault().unregister(this);
  }

  /**
   * EventBus finds this handler by its onEvent name and parameter type, so it must stay public.
   */
  public void onEvent(GameControlEvent event) {
    games.add(event);
  }

  /** Waits for the API stand-in's answer, which arrives on the main looper. */
  private void awaitAnswer(int events) throws Exception {
    com.telnolor.TestLogin.until(() -> games.size() >= events || ShadowToast.shownToastCount() > 0);
  }

  @Test
  public void theOwnerSwitchesTheRoomsGameOnAndOff() throws Exception {
    GameControlDialog control = new GameControlDialog(activity, R.style.translparent_dialog, 80001);
    control.show();
    // Picking tv_sanguo and confirming yields status 1 with game id 2, and World then maps room
    // 80001 to 2.
    control.findViewById(R.id.tv_sanguo).performClick();
    control.findViewById(R.id.tv_confirm).performClick();
    awaitAnswer(1);
    assertEquals(1, games.get(0).getStatus());
    assertEquals(2, games.get(0).getGameId());
    assertEquals(2, (int) World.roomGames.get(80001));

    // The control icon then switches the game off: status 0, and the room's entry is removed.
    control.findViewById(R.id.iv_game_control).performClick();
    control.findViewById(R.id.tv_confirm).performClick();
    awaitAnswer(2);
    assertEquals(0, games.get(1).getStatus());
    assertTrue(World.roomGames.isEmpty());
  }

  @Test
  public void aSwitchForNoRoomFails() throws Exception {
    GameControlDialog control = new GameControlDialog(activity, R.style.translparent_dialog, 99999);
    control.show();
    control.findViewById(R.id.tv_confirm).performClick();
    // Here the wait ends through the toast branch, since no event ever comes.
    awaitAnswer(1);
    assertTrue(games.isEmpty());
    assertEquals(activity.getString(R.string.toast_load_fail), ShadowToast.getTextOfLatestToast());
  }
}
