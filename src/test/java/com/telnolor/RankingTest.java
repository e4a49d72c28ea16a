/*
 * Checks the mouth event screen: MouthActivity fills a top ranking list and a second list from the
 * server, and its join button starts MouthDialogActivity once and answers a second join with a
 * toast. Before each test StandIns starts and account 10001 logs in, so joins and rankings belong
 * to that account. Rows are built straight from each list's adapter and read through the text
 * helper. The second test joins, then builds a fresh MouthActivity so the ranking loads again with
 * the account in it.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.telnolor.audio.bbs.activity.MouthActivity;
import com.telnolor.audio.bbs.activity.MouthDialogActivity;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.stubs.StandIns;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rankings: the mouth event's ranking and joining it. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
  @Before
  public void login() throws Exception {
    StandIns.start();
    TestLogin.as("10001", "abc123");
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void theMouthRankingShowsTheLongestCallsAndJoiningIsOnce() throws Exception {
    MouthActivity mouth = Robolectric.buildActivity(MouthActivity.class).setup().get();
    ListView top = mouth.findViewById(R.id.lv_mouth_ranking_list1);
    // The adapter is set only once the ranking arrives, so rows are counted after the wait.
    TestLogin.until(() -> top.getAdapter() != null);
    assertEquals(5, top.getAdapter().getCount());
    // getView with a null convert view builds a fresh row for position 0, the longest call.
    View first = top.getAdapter().getView(0, null, top);
    assertEquals("夜猫子", text(first, R.id.tv_mouth_ranking_nick));
    assertEquals("90分", text(first, R.id.tv_mouth_ranking_time));

    mouth.findViewById(R.id.iv_mouth_join).performClick();
    TestLogin.until(() -> shadowOf(mouth).peekNextStartedActivity() != null);
    Intent dialog = shadowOf(mouth).getNextStartedActivity();
    assertEquals(MouthDialogActivity.class.getName(), dialog.getComponent().getClassName());
    // The dialog is asked for with type 1; the default 0 would mean the extra was missing.
    assertEquals(1, dialog.getIntExtra("type", 0));
    // A second click after a join gets the already-joined toast instead of starting the dialog
    // again.
    mouth.findViewById(R.id.iv_mouth_join).performClick();
    TestLogin.until(() -> "亲~您已经参加过该活动，请不要重复操作！".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void myOwnNameInTheMouthRankingOpensMyRoom() throws Exception {
    MouthActivity mouth = Robolectric.buildActivity(MouthActivity.class).setup().get();
    TestLogin.until(() -> ((ListView) mouth.findViewById(R.id.lv_mouth_ranking_list1)).getAdapter() != null);
    mouth.findViewById(R.id.iv_mouth_join).performClick();
    // getNextStartedActivity both checks for and takes the started dialog, so the join is done
    // before the screen is built again.
    TestLogin.until(() -> shadowOf(mouth).getNextStartedActivity() != null);
    MouthActivity again = Robolectric.buildActivity(MouthActivity.class).setup().get();
    ListView rest = again.findViewById(R.id.lv_mouth_ranking_list2);
    TestLogin.until(() -> rest.getAdapter() != null);
    // The account's own row is the last one in the second list.
    View mine = rest.getAdapter().getView(rest.getAdapter().getCount() - 1, null, rest);
    assertEquals("小明", text(mine, R.id.tv_mouth_ranking_nick));
    mine.findViewById(R.id.tv_mouth_ranking_nick).performClick();
    assertEquals(MyRoomFragment.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
  }
}
