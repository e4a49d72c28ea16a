/*
 * Robolectric tests that log in as a seeded user, open each feed screen and compare the titles in
 * its list rows with the posts seeded in World. rows() inflates every adapter row to read one text
 * view, and waitFor polls these reads until the loads finish. toTheEnd() scrolls a list to its end
 * so that the next page is asked for. Some tests add 20 extra posts with World.post so that a
 * second page exists, and run steps inside TestLogin.withoutTheServer so that loading fails.
 */
package com.telnolor.audio.bbs.homepage.fragment;

import static com.telnolor.audio.bbs.AppSession.loginAs;
import static com.telnolor.audio.bbs.AppSession.show;
import static com.telnolor.audio.bbs.AppSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.TestLogin;
import com.telnolor.audio.bbs.AppSession;
import com.telnolor.audio.bbs.fragment.FriendDynamicFragument;
import com.telnolor.audio.bbs.fragment.OtherDynamicFragment;
import com.telnolor.audio.bbs.homepage.activity.MyTargetActivity;
import com.telnolor.stubs.World;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The feeds: my posts, another user's, the posts I made, collected and commented on. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

  /** The text that the rows of a list show in the view of that id (footers and headers left out). */
  static List<String> rows(ListView list, int id) {
    List<String> texts = new ArrayList<>();
    ListAdapter adapter = list.getAdapter();
    // A list with no adapter yet gives an empty result rather than throwing, so waitFor keeps
    // polling.
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
      // A null convertView makes the adapter inflate a fresh row for each position. Rows without
      // the id, such as footers, are skipped below.
      View row = adapter.getView(i, null, list);
      TextView text = (TextView) row.findViewById(id);
      if (text != null) texts.add(text.getText().toString());
    }
    return texts;
  }

  @Test
  public void myPostsAndAnotherUsersPosts() {
    loginAs(10002);
    MyTargetActivity mine = Robolectric.buildActivity(MyTargetActivity.class).setup().get();
    ListView myList = (ListView) mine.findViewById(R.id.target_list);
    // The seed has exactly one post by 10002, the cat post, so one row is expected.
    waitFor(() -> !rows(myList, R.id.title).isEmpty());
    assertEquals("我的发布", ((TextView) mine.findViewById(R.id.title)).getText().toString());
    assertEquals(Arrays.asList("我家的猫今天第一次洗澡，好乖"), rows(myList, R.id.title));

    OtherDynamicFragment theirs = show(new OtherDynamicFragment(10003));
    ListView theirList = (ListView) theirs.getView().findViewById(R.id.other_home_dynamic_listview);
    waitFor(() -> !rows(theirList, R.id.title).isEmpty());
    assertEquals(Arrays.asList("今晚九点直播唱歌，来听听这首"), rows(theirList, R.id.title));
  }

  @Test
  public void anotherUsersPostsLoadingClosesWhenTheyCannotBeLoaded() throws Exception {
    loginAs(10002);
    TestLogin.withoutTheServer(() -> {
      show(new OtherDynamicFragment(10003));
      // The dialog shown last after the fragment opens is the one whose closing proves that the
      // failed load was handled.
      android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
      waitFor(() -> !loading.isShowing());
    });
  }

  @Test
  public void anotherUsersPostsStillShowAfterTheScreenIsRecreated() {
    loginAs(10002);
    ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
    host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OtherDynamicFragment(10003)).commitNow();
    // Recreating the activity rebuilds it, and its fragment manager restores the fragment, so the
    // list is looked up again through the new activity.
    host.recreate();
    ListView list = (ListView) host.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.other_home_dynamic_listview);
    waitFor(() -> !rows(list, R.id.title).isEmpty());
    assertEquals(Arrays.asList("今晚九点直播唱歌，来听听这首"), rows(list, R.id.title));
  }

  @Test
  public void anotherUsersNextPageThatFailedIsAskedForAgain() throws Exception {
    loginAs(10002);
    long now = System.currentTimeMillis();
    // The 20 posts are stamped from 20 minutes down to 1 minute ago: i=0 gives now-1,200,000 ms
    // and i=19 gives now-60,000 ms. All are newer than the seeded song post from two hours ago.
    // The first page fills with exactly these 20, and the song is left for the next page, which
    // brings the count to 21.
    for (int i = 0; i < 20; i++) World.post(10003, "第" + i + "条", 1, "", now - 60000L * (20 - i));
    OtherDynamicFragment theirs = show(new OtherDynamicFragment(10003));
    ListView list = (ListView) theirs.getView().findViewById(R.id.other_home_dynamic_listview);
    waitFor(() -> rows(list, R.id.title).size() == 20);
    TestLogin.withoutTheServer(() -> {
      // Without the server the next-page request fails. The same scroll repeated afterwards must
      // ask again and succeed.
      toTheEnd(theirs, list);
      android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
      waitFor(() -> !loading.isShowing());
    });
    toTheEnd(theirs, list);
    waitFor(() -> rows(list, R.id.title).size() == 21);
  }

  /** Scrolls the list to its last row and lets it rest there. */
  private static void toTheEnd(AbsListView.OnScrollListener feed, ListView list) {
    // Selecting the last row and idling lets the layout settle. Only then is the idle-scroll
    // callback, which the feed fragment itself implements, fired by hand.
    list.setSelection(list.getCount() - 1);
    AppSession.idle();
    feed.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
  }

  @Test
  public void theFriendsFeedHasMyPostsAndMyFriendsNewestFirst() {
    loginAs(10001);
    FriendDynamicFragument feed = show(new FriendDynamicFragument());
    ListView list = (ListView) feed.getView().findViewById(R.id.dynamic_list);
    waitFor(() -> rows(list, R.id.dynamic_target_title).size() == 2);
    assertEquals(Arrays.asList("我家的猫今天第一次洗澡，好乖", "周末有人一起去爬山吗"), rows(list, R.id.dynamic_target_title));
    // The cat post of 小红, 10002, from an hour ago comes before 小明's hill post from a day ago,
    // because friends 10001 and 10002 are befriended in the seed.
    assertEquals(Arrays.asList("小红 创建了一个话题", "我创建了一个话题"), rows(list, R.id.dynamic_content_title));
  }

  @Test
  public void theFriendsFeedsNextPageFollowsTheFirstWithoutRepeats() {
    loginAs(10001);
    long now = System.currentTimeMillis();
    // The 20 new titles plus the two seeded ones give 22 distinct titles. A set size of 22 equal
    // to the list size therefore means that no row repeats across the two pages.
    for (int i = 0; i < 20; i++) World.post(10001, "第" + i + "条", 1, "", now - 60000L * (20 - i));
    FriendDynamicFragument feed = show(new FriendDynamicFragument());
    ListView list = (ListView) feed.getView().findViewById(R.id.dynamic_list);
    waitFor(() -> rows(list, R.id.dynamic_target_title).size() == 20);
    toTheEnd(feed, list);
    waitFor(() -> rows(list, R.id.dynamic_target_title).size() > 20);
    List<String> titles = rows(list, R.id.dynamic_target_title);
    assertEquals(22, new java.util.HashSet<>(titles).size());
    assertEquals(22, titles.size());
  }

  @Test
  public void deletesMyPickedPosts() {
    loginAs(10002);
    MyTargetActivity mine = Robolectric.buildActivity(MyTargetActivity.class).setup().get();
    ListView list = (ListView) mine.findViewById(R.id.target_list);
    waitFor(() -> !rows(list, R.id.title).isEmpty());
    mine.findViewById(R.id.manage_text).performClick();
    // After manage mode is switched on, clicking row 0 picks it rather than opening it.
    list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    assertEquals("已选择1条内容", ((TextView) mine.findViewById(R.id.choose_already)).getText().toString());
    mine.findViewById(R.id.delete).performClick();
    waitFor(() -> rows(list, R.id.title).isEmpty());
    // Checks World itself, so the delete must have reached the server and not only the list.
    for (World.Post post : World.posts) assertEquals(false, post.uin == 10002);
  }

  @Test
  public void thePostsMadeCollectedAndCommentedOn() {
    loginAs(10001);
    ListView made = (ListView) show(new BuildingTargetFragment()).getView().findViewById(R.id.target_list);
    // Only the adapter is awaited here. The get(0) below assumes that the rows came with it.
    waitFor(() -> made.getAdapter() != null);
    // The row text holds the title, then two spaces, then more text; splitting keeps only the
    // title. 10001 made the hill post, collects the song post and commented on the cat post.
    assertEquals("周末有人一起去爬山吗", rows(made, R.id.homepage_target_title).get(0).split("  ")[0]);
    ListView collected = (ListView) show(new CollectionTargetFragment()).getView().findViewById(R.id.slider_target_list);
    waitFor(() -> collected.getAdapter() != null);
    assertEquals("今晚九点直播唱歌，来听听这首", rows(collected, R.id.homepage_target_title).get(0).split("  ")[0]);
    ListView joined = (ListView) show(new JoinTargetFragment()).getView().findViewById(R.id.target_list);
    waitFor(() -> joined.getAdapter() != null);
    assertEquals("我家的猫今天第一次洗澡，好乖", rows(joined, R.id.homepage_target_title).get(0).split("  ")[0]);
  }
}
