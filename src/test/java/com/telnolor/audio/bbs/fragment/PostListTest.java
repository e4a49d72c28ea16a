/*
 * Checks the post list shown by SelectTargetFragment: row order with an event row placed among the
 * posts, the post-type filter, and the gender icons. Each test logs in through AppSession, shows
 * the fragment and waits until the adapter holds four rows. Rows are read through rows(), which
 * builds every adapter view fresh.
 */
package com.telnolor.audio.bbs.fragment;

import static com.telnolor.audio.bbs.AppSession.loginAs;
import static com.telnolor.audio.bbs.AppSession.show;
import static com.telnolor.audio.bbs.AppSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.telnolor.ActivityWvAC;
import com.telnolor.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The post list ("广场"): the stand-in's posts newest first, the events spliced in, the filter. */
@RunWith(RobolectricTestRunner.class)
public class PostListTest {

  /** What each row shows: a post's title, an event's name. */
  static List<String> rows(ListView list) {
    // Each row is built by adapter.getView with no recycled view. A post row has R.id.title; an
    // event row lacks it, so the text comes from R.id.event_name instead. A null adapter yields an
    // empty list.
    List<String> rows = new ArrayList<>();
    ListAdapter adapter = list.getAdapter();
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
      View row = adapter.getView(i, null, list);
      TextView title = (TextView) row.findViewById(R.id.title);
      rows.add((title != null ? title : (TextView) row.findViewById(R.id.event_name)).getText().toString());
    }
    return rows;
  }

  @Test
  public void listsThePostsNewestFirstWithAnEventSplicedIn() {
    loginAs(10001);
    SelectTargetFragment tab = show(new SelectTargetFragment());
    // The list fills asynchronously; four rows are three posts plus one event, and the assertion
    // below fixes their order.
    waitFor(() -> rows(tab.myListView).size() == 4);
    assertEquals(Arrays.asList("我家的猫今天第一次洗澡，好乖", "今晚九点直播唱歌，来听听这首", "校园之星", "周末有人一起去爬山吗"),
        rows(tab.myListView));
    // Row 2 is the event row. Clicking it opens ActivityWvAC with the event name in the
    // "activityName" extra, and the started intent is read from the application's shadow.
    tab.myListView.getAdapter().getView(2, null, tab.myListView).performClick();
    Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(ActivityWvAC.class.getName(), page.getComponent().getClassName());
    assertEquals("校园之星", page.getStringExtra("activityName"));
  }

  @Test
  public void theFilterKeepsThePostsOfUsersRatedMostForIt() {
    loginAs(10001);
    SelectTargetFragment tab = show(new SelectTargetFragment());
    waitFor(() -> rows(tab.myListView).size() == 4);
    // The popup is initialised directly against the list so that warm_pic is set up before it is
    // clicked.
    tab.initPostTypePopupwindow(tab.myListView);
    tab.warm_pic.performClick();
    // The filter leaves a single row, the first post of the unfiltered list.
    waitFor(() -> rows(tab.myListView).size() == 1);
    assertEquals(Arrays.asList("我家的猫今天第一次洗澡，好乖"), rows(tab.myListView));
  }

  @Test
  public void aMansPostShowsTheManIconAndAWomansTheGirlIcon() {
    loginAs(10001);
    SelectTargetFragment tab = show(new SelectTargetFragment());
    waitFor(() -> rows(tab.myListView).size() == 4);
    // Row 3 and row 0 are used because the inline notes tie them to a sex-1 and a sex-2 author.
    // The checks compare the drawable resource ids of the gender icon and of the row background.
    View his = tab.myListView.getAdapter().getView(3, null, tab.myListView); // 小明's, sex 1
    View hers = tab.myListView.getAdapter().getView(0, null, tab.myListView); // 小红's, sex 2
    assertEquals(R.drawable.man, shadowOf(((ImageView) his.findViewById(R.id.user_gender)).getDrawable()).getCreatedFromResId());
    assertEquals(R.drawable.target_man_bg, shadowOf(his.findViewById(R.id.sex_bg_layout).getBackground()).getCreatedFromResId());
    assertEquals(R.drawable.girl, shadowOf(((ImageView) hers.findViewById(R.id.user_gender)).getDrawable()).getCreatedFromResId());
  }
}
