/*
 * Tests the post detail screen, TargetDetailActivity, against the in-memory World data with a user
 * logged in through AppSession. open builds the screen for one post and waits until its message
 * list has an adapter, so comments and text read the views only after that. Each test then checks
 * two places: the rows on screen, and the World.Post the action should have reached. All four
 * tests use World.posts.get(2), which starts with two text comments and no like.
 */
package com.telnolor.audio.bbs.activity;

import static com.telnolor.audio.bbs.AppSession.idle;
import static com.telnolor.audio.bbs.AppSession.loginAs;
import static com.telnolor.audio.bbs.AppSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.stubs.World;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A post's detail: the post, its comments, a new comment, a like. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

  /**
   * Passes the post's id as "target_id" and blocks in waitFor until msg_list has an adapter,
   * because the detail loads asynchronously and reading rows earlier would find no list data.
   */
  static TargetDetailActivity open(World.Post post) {
    TargetDetailActivity detail = Robolectric.buildActivity(TargetDetailActivity.class,
        new Intent().putExtra("target_id", post.id)).setup().get();
    waitFor(() -> ((ListView) detail.findViewById(R.id.msg_list)).getAdapter() != null);
    return detail;
  }

  /** The text comments under the post, oldest first. */
  static List<String> comments(TargetDetailActivity detail) {
    ListView list = (ListView) detail.findViewById(R.id.msg_list);
    // The list adapter is a HeaderViewListAdapter, so the list has extra header or footer views;
    // unwrapping it leaves only the comment rows, indexed from 0 with no header offset.
    ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      // Each row is inflated fresh with a null convertView, so no row view is reused between
      // calls.
      View row = adapter.getView(i, null, list);
      texts.add(((TextView) row.findViewById(R.id.title_text)).getText().toString());
    }
    return texts;
  }

  static String text(TargetDetailActivity detail, int id) {
    return ((TextView) detail.findViewById(id)).getText().toString();
  }

  @Test
  public void showsThePostWithItsCommentsAndAddsOne() {
    // Logging in before opening makes 10001 the author of the new comment, which is checked
    // against the stored uin at the end.
    loginAs(10001);
    World.Post pets = World.posts.get(2);
    TargetDetailActivity detail = open(pets);
    assertEquals("我家的猫今天第一次洗澡，好乖", text(detail, R.id.title));
    assertEquals("小红", text(detail, R.id.user_nick));
    assertEquals(Arrays.asList("好可爱的猫咪", "想摸一摸"), comments(detail));

    ((TextView) detail.findViewById(R.id.message)).setText("下次带它来直播间");
    detail.findViewById(R.id.p2p_send_button).performClick();
    // Sending is asynchronous; without waiting for a third row, get(2) could run before the list
    // refreshes.
    waitFor(() -> comments(detail).size() == 3);
    assertEquals("下次带它来直播间", comments(detail).get(2));
    // The stored content goes through Html.fromHtml and trim before comparison, so the backend
    // copy may carry markup or padding as long as its visible text matches.
    assertEquals("下次带它来直播间", Html.fromHtml(pets.comments.get(2).content).toString().trim());
    assertEquals(10001, pets.comments.get(2).uin);
  }

  @Test
  public void repliesByVoiceAndByPicture() {
    loginAs(10001);
    World.Post pets = World.posts.get(2);
    TargetDetailActivity detail = open(pets);
    // Calls the recorder callback directly with a length of 5 seconds and the JSON holding the
    // upload path; the resulting comment is stored with type 1, that path and times 5.
    detail.onRecordFinsh(5, "{\"path\":\"voice/10001_2.amr\"}");
    waitFor(() -> pets.comments.size() == 3);
    // Waiting for the voice comment first fixes the order in World: voice at index 2, picture
    // (type 3) at index 3.
    detail.onPictureUploadFinsh("group1/M00/upload/10001_9");
    waitFor(() -> pets.comments.size() == 4);
    assertEquals(1, pets.comments.get(2).type);
    assertEquals("voice/10001_2.amr", pets.comments.get(2).path);
    assertEquals(5, pets.comments.get(2).times);
    assertEquals(3, pets.comments.get(3).type);
    ListView list = (ListView) detail.findViewById(R.id.msg_list);
    // 2 old comments + voice + picture = 4 wrapped rows, plus the one extra header or footer view,
    // gives an outer count of 5.
    waitFor(() -> list.getAdapter().getCount() == 5);
    View voice = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(2, null, list);
    // A voice row shows its length as seconds with an apostrophe: times 5 becomes "5'".
    assertEquals("5'", ((TextView) voice.findViewById(R.id.text)).getText().toString());
  }

  @Test
  public void anEmptyCommentIsNotSent() {
    loginAs(10001);
    World.Post pets = World.posts.get(2);
    TargetDetailActivity detail = open(pets);
    ((TextView) detail.findViewById(R.id.message)).setText("   ");
    // The message is only spaces, so the send is refused with a toast.
    detail.findViewById(R.id.p2p_send_button).performClick();
    // Draining pending work first means that a send, had it happened, would already show in the
    // count of 2.
    idle();
    assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    assertEquals(2, pets.comments.size());
  }

  @Test
  public void aLikeCountsOnce() {
    loginAs(10001);
    World.Post pets = World.posts.get(2);
    TargetDetailActivity detail = open(pets);
    assertEquals("赞 0", text(detail, R.id.target_good));
    detail.findViewById(R.id.target_good).performClick();
    // The click turns "赞 0" into "已赞 1" and adds one entry to the post's likes.
    waitFor(() -> text(detail, R.id.target_good).equals("已赞 1"));
    assertEquals(1, pets.likes.size());
    // A second screen for the same post reads the like back from World, so the state is stored
    // rather than only toggled in the first view.
    TargetDetailActivity again = open(pets);
    assertEquals("已赞 1", text(again, R.id.target_good));
  }
}
