/*
 * Robolectric tests that drive BlackListActivity, BlackListTask and AttentionTask, then check both
 * the screen and the relations World keeps for each account. Every test first calls
 * StandIns.start() and logs in as 10001, so the blacklist seen is World's data for that account.
 * Asynchronous replies are awaited with TestLogin.until on a condition. World's maps are read only
 * inside synchronized (World.class) blocks.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.telnolor.audio.bbs.bean.P2PChatBean;
import com.telnolor.audio.bbs.homepage.activity.BlackListActivity;
import com.telnolor.audio.bbs.task.AttentionTask;
import com.telnolor.audio.bbs.task.BlackListTask;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The blacklist and following: view, remove, block, refusals. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {
  @Before
  public void login() throws Exception {
    StandIns.start();
    TestLogin.as("10001", "abc123");
  }

  private static World.Relations mine() {
    return World.relations(World.accounts.get(10001));
  }

  @Test
  public void theBlacklistShowsWhoIsBlockedAndRemovesThem() throws Exception {
    BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
    ListView list = screen.findViewById(R.id.blacklist_listview);
    // A non-null adapter is taken as the sign that the blacklist has loaded. Only then are the row
    // count and the row contents checked.
    TestLogin.until(() -> list.getAdapter() != null);
    assertEquals(1, list.getAdapter().getCount());
    View row = list.getAdapter().getView(0, null, list);
    assertEquals("房管阿杰", ((TextView) row.findViewById(R.id.blacklist_nick)).getText().toString());

    // Removal completes asynchronously, so the empty count is awaited rather than asserted at
    // once. After that, the toast, the empty view and World are checked.
    row.findViewById(R.id.remove_blacklist).performClick();
    TestLogin.until(() -> list.getAdapter().getCount() == 0);
    assertEquals("解除成功", ShadowToast.getTextOfLatestToast());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_empty).getVisibility());
    synchronized (World.class) {
      assertTrue(mine().banned.isEmpty());
    }
  }

  @Test
  public void removingTwoBlockedUsersBeforeTheFirstReplyUnblocksBoth() throws Exception {
    P2PChatBean bean = new P2PChatBean();
    // Blocking 10002 first turns the single starting row into two. getBan() becoming 1 marks that
    // block as done before the screen opens.
    new BlackListTask(RuntimeEnvironment.getApplication(), bean).execute(10002);
    TestLogin.until(() -> bean.getBan() == 1);
    BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
    ListView list = screen.findViewById(R.id.blacklist_listview);
    TestLogin.until(() -> list.getAdapter() != null);
    assertEquals(2, list.getAdapter().getCount());
    View first = list.getAdapter().getView(0, null, list);
    View second = list.getAdapter().getView(1, null, list);
    // Both clicks happen before either reply is handled. The final check requires both users to be
    // unblocked, so the second removal must not be lost or undone by the first reply.
    first.findViewById(R.id.remove_blacklist).performClick();
    second.findViewById(R.id.remove_blacklist).performClick();
    TestLogin.until(() -> list.getAdapter().getCount() == 0);
    synchronized (World.class) {
      assertTrue(mine().banned.isEmpty());
    }
  }

  @Test
  public void blockingEndsTheirFollow() throws Exception {
    P2PChatBean bean = new P2PChatBean();
    // Besides adding 10002 to 10001's banned set, blocking must remove 10001 from 10002's follows.
    // The assertions below check both sides.
    new BlackListTask(RuntimeEnvironment.getApplication(), bean).execute(10002);
    TestLogin.until(() -> bean.getBan() == 1);
    assertEquals("添加黑名单成功！", ShadowToast.getTextOfLatestToast());
    synchronized (World.class) {
      assertTrue(mine().banned.contains(10002));
      assertFalse(World.relations(World.accounts.get(10002)).follows.contains(10001));
    }
  }

  @Test
  public void blockingAUserWhoDoesNotExistShowsTheServersAnswer() throws Exception {
    // 99999 is absent from World's accounts. The server's own message must appear as the toast,
    // and no loading dialog may be left showing.
    new BlackListTask(RuntimeEnvironment.getApplication(), new P2PChatBean()).execute(99999);
    TestLogin.until(() -> ShadowToast.showedToast("没有这个用户"));
    assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void followingAUserFollowedAlreadyShowsTheServersAnswer() throws Exception {
    // told stays -1 unless the listener runs. The final assertion therefore proves that a refused
    // follow never reaches the listener.
    int[] told = {-1};
    AttentionTask follow = new AttentionTask(RuntimeEnvironment.getApplication());
    follow.setListener(flag -> told[0] = flag);
    follow.execute(0, 10002);
    TestLogin.until(() -> ShadowToast.showedToast("已经关注过了"));
    assertEquals(-1, told[0]);
  }

  @Test
  public void withoutASessionTheListStaysEmptyAndFollowingIsRefused() throws Exception {
    // Replacing the session key means every request below is sent with a key the server does not
    // hold.
    com.telnolor.audio.bbs.bean.UserInfo.getInstance().setKey("stale");
    Context context = RuntimeEnvironment.getApplication();
    int[] told = {-1};
    AttentionTask follow = new AttentionTask(context);
    follow.setListener(flag -> told[0] = flag);
    follow.execute(0, 10004);
    BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
    // No event signals the refusal, so the test waits a fixed half second and calls
    // TestLogin.later(0). Only then does it assert that nothing was loaded or followed.
    Thread.sleep(500);
    TestLogin.later(0);
    assertEquals(null, ((ListView) screen.findViewById(R.id.blacklist_listview)).getAdapter());
    assertEquals(-1, told[0]);
    synchronized (World.class) {
      assertFalse(mine().follows.contains(10004));
    }
  }

  @Test
  public void withoutASessionTheBlacklistStopsLoading() throws Exception {
    com.telnolor.audio.bbs.bean.UserInfo.getInstance().setKey("stale");
    Robolectric.buildActivity(BlackListActivity.class).setup();
    // Passes only if the loading dialog is dismissed after the failed request. A dialog left
    // showing makes the wait never succeed.
    TestLogin.until(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
  }
}
