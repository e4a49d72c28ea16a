/*
 * Tests my own homepage, editing the signature and the nick from it, other users' homepages in the
 * newer and older screens, a blocked viewer, and logging out. Each test logs in through
 * ChatServerSession.loginAs. homepage() builds the screen and returns only when the profile is
 * shown and no OkHttp call is still running, so later actions are not overtaken by a stale answer.
 */
package com.telnolor.audio.bbs.homepage;

import static com.telnolor.audio.bbs.HttpSession.idle;
import static com.telnolor.audio.bbs.homepage.ChatServerSession.loginAs;
import static com.telnolor.TestLogin.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.activity.EditUserInfoActivity;
import com.telnolor.audio.bbs.activity.LoginActivity;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.activity.OtherHomeActivity;
import org.robolectric.shadows.ShadowToast;
import com.telnolor.audio.bbs.homepage.activity.MySettingActivity;
import com.telnolor.audio.bbs.homepage.activity.MySignatureActivity;
import com.telnolor.stubs.World;
import com.telnolor.network.OkHttpClientManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** My homepage, another user's homepage, logging out. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {

  /**
   * Waits for the 500-bean balance and the nick "小明" of account 10001, so callers must be logged
   * in as 10001.
   */
  private static MyRoomFragment homepage() throws Exception {
    MyRoomFragment activity = Robolectric.buildActivity(MyRoomFragment.class).setup().get();
    TextView bean = activity.findViewById(R.id.bean);
    TextView nick = activity.findViewById(R.id.nick);
    // the profile and balance shown, and no load of the screen still on its way (its answer would
    // come after that of a later load)
    until(() -> bean.getText().toString().equals("500秀豆") && nick.getText().toString().equals("小明")
        && OkHttpClientManager.getClient().dispatcher().runningCallsCount() == 0);
    return activity;
  }

  @Test
  public void showsMyProfileAndBalance() throws Exception {
    loginAs(10001);
    MyRoomFragment activity = homepage();
    assertEquals("小明", ((TextView) activity.findViewById(R.id.nick)).getText().toString());
    assertEquals("ID:10001", ((TextView) activity.findViewById(R.id.tv_uin)).getText().toString());
  }

  @Test
  public void aNewSignatureShowsOnTheHomepage() throws Exception {
    loginAs(10001);
    // Clears the saved signature so the text checked later can only come from the returned result.
    SharedPreUtil.save("signature", "");
    MyRoomFragment activity = homepage();
    activity.findViewById(R.id.iv_edit_sign).performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(MySignatureActivity.class.getName(), started.getComponent().getClassName());
    // Delivers the signature editor's result as if it had finished; the extra's text is shown and
    // the view made visible.
    shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("signature", "新签名"));
    TextView signature = activity.findViewById(R.id.tv_other_signature);
    assertEquals("新签名", signature.getText().toString());
    assertEquals(android.view.View.VISIBLE, signature.getVisibility());
  }

  @Test
  public void aSavedNickShowsOnTheHomepage() throws Exception {
    loginAs(10001);
    MyRoomFragment activity = homepage();
    activity.findViewById(R.id.edit_user_info).performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(EditUserInfoActivity.class.getName(), started.getComponent().getClassName());
    synchronized (World.class) {
      // The nick is changed on the World account rather than through the editor, so "明明" can only
      // appear if the homepage reloads the profile after the result.
      World.accounts.get(10001).nick = "明明";
    }
    // The result carries no data; the new nick has to come from that reload.
    shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent());
    TextView nick = activity.findViewById(R.id.nick);
    until(() -> nick.getText().toString().equals("明明"));
  }

  @Test
  public void opensAnotherUsersHomepage() throws Exception {
    loginAs(10001);
    // The newer screen receives other_uin as the string "10003", while OtherHomeActivity below
    // receives the int 10003.
    NewOtherHomeActivity activity = Robolectric.buildActivity(NewOtherHomeActivity.class,
        new Intent().putExtra("other_uin", "10003")).setup().get();
    TextView nick = activity.findViewById(R.id.nick_back_text);
    until(() -> nick.getText().toString().equals("主播可可"));
    // 10001 already follows 10003 in World, so the follow button shows the followed state.
    assertEquals("已关注", ((TextView) activity.findViewById(R.id.add_attention)).getText().toString());
  }

  @Test
  public void anotherUsersHomepageStillShowsThemAfterTheScreenIsRecreated() throws Exception {
    loginAs(10001);
    ActivityController<NewOtherHomeActivity> page = Robolectric.buildActivity(NewOtherHomeActivity.class,
        new Intent().putExtra("other_uin", "10003")).setup();
    // After recreate the views are taken from page.get(), the new instance, and must fill in
    // again.
    page.recreate();
    TextView nick = page.get().findViewById(R.id.nick_back_text);
    until(() -> nick.getText().toString().equals("主播可可"));
  }

  @Test
  public void logsOutToTheLoginScreen() {
    loginAs(10001);
    MySettingActivity activity = Robolectric.buildActivity(MySettingActivity.class).setup().get();
    activity.findViewById(R.id.my_set_logout).performClick();
    // Runs the pending work from the logout click before the started intent and World.session are
    // checked.
    idle();
    assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());
    // A session value of 0 means World holds no login after logout.
    assertEquals(0, World.session);
    // the service that holds the message server's connection ends, so the next login connects anew
    assertEquals(com.telnolor.audio.bbs.service.DoshowService.class.getName(),
        shadowOf(activity).getNextStoppedService().getComponent().getClassName());
  }

  @Test
  public void theOlderHomepageShowsTheUserAndTheirRoom() throws Exception {
    loginAs(10001);
    OtherHomeActivity activity = Robolectric.buildActivity(OtherHomeActivity.class,
        new Intent().putExtra("other_uin", 10003)).setup().get();
    TextView title = activity.findViewById(R.id.back_user_name);
    until(() -> title.getText().toString().equals("主播可可的主页"));
    android.widget.LinearLayout rooms = activity.findViewById(R.id.room_pic_layout);
    // The room layout holds one child, for the single room of 10003.
    assertEquals(1, rooms.getChildCount());
  }

  @Test
  public void aUserWhoBlockedTheViewerKeepsTheHomepageClosed() throws Exception {
    // 10004 opens the page of 10001, who has blocked 10004, so the screen finishes with the
    // blocked toast.
    loginAs(10004);
    OtherHomeActivity activity = Robolectric.buildActivity(OtherHomeActivity.class,
        new Intent().putExtra("other_uin", 10001)).setup().get();
    until(activity::isFinishing);
    assertEquals("对方将您关进了小黑屋，您无法进行该操作！", ShadowToast.getTextOfLatestToast());
  }
}
