/*
 * Checks the relation lists and a user's page against World. open builds MyFriendActivity with an
 * int flag choosing the list and waits until its adapter is set; nicks then builds every row
 * through getView and reads its nick. The follow test clicks add_attention on
 * NewOtherHomeActivity, waits for the label to change, and reads World's relation sets under the
 * World class lock, the same lock every test here takes before touching World.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.homepage.activity.MyFriendActivity;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Friends, follows and fans: the lists by pinyin, a user's page with follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class RelationsTest {
  @Before
  public void login() throws Exception {
    StandIns.start();
    TestLogin.as("10001", "abc123");
  }

  private static List<String> nicks(ListView list) {
    List<String> nicks = new ArrayList<>();
    // Rows are built fresh, one per adapter position, so the result follows the adapter's order
    // rather than what is on screen.
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      nicks.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.nick)).getText().toString());
    }
    return nicks;
  }

  /**
   * For 10001, flag 1 gives two accounts and flags 2 and 0 one each; the adapter is set only after
   * the list loads.
   */
  private static ListView open(int flag) throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFriendActivity.class).putExtra("flag", flag);
    MyFriendActivity screen = Robolectric.buildActivity(MyFriendActivity.class, intent).setup().get();
    ListView list = screen.findViewById(R.id.target_list);
    TestLogin.until(() -> list.getAdapter() != null);
    return list;
  }

  @Test
  public void theFollowsFansAndFriendsListsShowTheAccountsRelations() throws Exception {
    // the server gives 主播可可 first; by pinyin xiaohong comes before zhubokeke
    assertEquals(List.of("小红", "主播可可"), nicks(open(1)));
    assertEquals(List.of("小红"), nicks(open(2)));
    assertEquals(List.of("小红"), nicks(open(0)));
  }

  @Test
  public void aUsersPageFollowsAndUnfollows() throws Exception {
    // other_uin goes in as a String here, the same form a row click passes on.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOtherHomeActivity.class).putExtra("other_uin", "10004");
    NewOtherHomeActivity page = Robolectric.buildActivity(NewOtherHomeActivity.class, intent).setup().get();
    // the page has the user (its follow state with it) once the nick shows
    TestLogin.until(() -> page.findViewById(R.id.nick) != null
        && "房管阿杰".equals(((TextView) page.findViewById(R.id.nick)).getText().toString()));
    TextView follow = page.findViewById(R.id.add_attention);
    assertEquals("关注", follow.getText().toString());

    // The label flips only after the server answers, so both the follow and the unfollow wait on
    // the text.
    follow.performClick();
    TestLogin.until(() -> "已关注".equals(follow.getText().toString()));
    synchronized (World.class) {
      assertTrue(World.relations(World.accounts.get(10001)).follows.contains(10004));
      assertTrue(World.fans(10004).contains(10001));
    }
    follow.performClick();
    TestLogin.until(() -> "关注".equals(follow.getText().toString()));
    synchronized (World.class) {
      // After the unfollow only 10001's follows set is checked.
      assertTrue(!World.relations(World.accounts.get(10001)).follows.contains(10004));
    }
  }

  @Test
  public void aRowOpensThatUsersPage() throws Exception {
    ListView list = open(1);
    // The row view from getView is passed in; position 0 is 小红, account 10002, which the pinyin
    // sort put first.
    list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    // The list's context is the MyFriendActivity that open built, whose shadow holds the started
    // intent.
    Intent next = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
    assertEquals(NewOtherHomeActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("10002", next.getStringExtra("other_uin"));
  }
}
