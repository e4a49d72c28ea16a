/*
 * Checks the friend features of the chat connection. Setup logs in over HTTP and then through
 * DoShowConnectImpl, and each test sends requests through IMjniJavaToC. It then waits with
 * TestLogin.until until the content provider's user, friend-request or invite rows show the reply.
 * The friend screens FriendInviteAC, FriendAddAC, FriendConfrimAC and FriendActivity are driven on
 * the same rows. Their effects are checked in those rows, in preferences and in World, whose maps
 * are read under a lock on World.class.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older friend list over the chat server: friends stored from its replies, the friend
 * request that waited, agreeing to it, deleting a friend, the verification mode.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendChatTest {
  /**
   * Application whose content resolver and shared preferences every check below reads.
   */
  private Application app;

  @Before
  public void login() throws Exception {
    StandIns.start();
    TestLogin.as("10001", "abc123");
    app = RuntimeEnvironment.getApplication();
    DoShowConnectImpl connect = DoShowConnectImpl.getInstance();
    // initEnvermentSync has to run before logIn2Int, and later(0) then runs whatever the login
    // already posted to the main looper without moving its clock.
    connect.initEnvermentSync(app);
    connect.logIn2Int(10001, "abc123", 1, (byte) 1, (byte) 1);
    TestLogin.later(0);
  }

  /**
   * Returns "name/group" from the first user row with that user_id, for example 小红/0 for 10002 in
   * group 0, or null when there is no row. try-with-resources closes the cursor even when the
   * lambda in until calls this repeatedly.
   */
  private String friendName(int uin) {
    try (Cursor c = app.getContentResolver().query(DoShowPrivate.UserColumns.CONTENT_URI, null,
        "user_id = ?", new String[] {"" + uin}, null)) {
      return c.moveToFirst() ? c.getString(c.getColumnIndex("user_name")) + "/" + c.getInt(c.getColumnIndex("group_id")) : null;
    }
  }

  /**
   * Counts the friend-request rows owned by 10001. The owner is fixed in the filter, so this only
   * fits the account logged in by setUp.
   */
  private int requests() {
    try (Cursor c = app.getContentResolver().query(DoShowPrivate.FriendAddInfoColumns.CONTENT_URI, null,
        "data_owner = ?", new String[] {"10001"}, null)) {
      return c.getCount();
    }
  }

  @Test
  public void theFriendListAndTheWaitingRequestArriveAndAgreeingAddsTheFriend() throws Exception {
    IMjniJavaToC.GetInstance().getGroupList((short) 0);
    // The wait covers both the friend row and the waiting request, since either may arrive first
    // after getGroupList.
    TestLogin.until(() -> friendName(10002) != null && requests() == 1);
    assertEquals("小红/0", friendName(10002));

    IMjniJavaToC.GetInstance().addFriend(10003);
    IMjniJavaToC.GetInstance().getFriendList((short) 0);
    TestLogin.until(() -> friendName(10003) != null);
    assertEquals("主播可可/0", friendName(10003));
    // World.friends maps a user to a map keyed by that user's friends, so 10003 must now hold
    // 10001. It is read under the World.class lock.
    synchronized (World.class) {
      assertTrue(World.friends.get(10003).containsKey(10001));
    }
  }

  @Test
  public void aRoomInvitationThatWaitedShowsAndItsEnterOpensTheRoomAndDropsTheRow() throws Exception {
    IMjniJavaToC.GetInstance().getGroupList((short) 0);
    TestLogin.until(() -> {
      try (Cursor c = app.getContentResolver().query(DoShowPrivate.FriendInviteInfoColumns.CONTENT_URI, null, null, null, null)) {
        return c.getCount() == 1;
      }
    });
    FriendInviteAC screen = org.robolectric.Robolectric.buildActivity(FriendInviteAC.class).setup().get();
    android.widget.ListView list = screen.findViewById(R.id.lv_add_invite_friend);
    assertEquals(1, list.getAdapter().getCount());
    android.view.View row = list.getAdapter().getView(0, null, list);
    assertEquals("小红", ((android.widget.TextView) row.findViewById(R.id.tv_invite_nick)).getText().toString());
    assertTrue(((android.widget.TextView) row.findViewById(R.id.tv_invite_room)).getText().toString().contains("东秀大厅"));

    row.findViewById(R.id.bt_invite_enter).performClick();
    android.content.Intent room = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
    assertEquals(com.telnolor.room.views.VideoRoomActivity.class.getName(), room.getComponent().getClassName());
    assertEquals(80001, room.getIntExtra("room_id", 0));
    // The invitation row disappears only after the enter click has been handled, so the count is
    // awaited rather than asserted at once.
    TestLogin.until(() -> list.getAdapter().getCount() == 0);
  }

  @Test
  public void deletingAFriendEndsItOnTheServer() throws Exception {
    IMjniJavaToC.GetInstance().delFriend(10002);
    // delFriend's effect is checked without any wait, on both sides of the friendship.
    synchronized (World.class) {
      assertFalse(World.friends.get(10001).containsKey(10002));
      assertFalse(World.friends.get(10002).containsKey(10001));
    }
    IMjniJavaToC.GetInstance().getGroupList((short) 0);
    // After a fresh group list the waiting request is still there, while 10002 no longer has a
    // user row.
    TestLogin.until(() -> requests() == 1);
    assertEquals(null, friendName(10002));
  }

  @Test
  public void theVerificationModeIsKeptAndSentWithTheProfile() throws Exception {
    FriendConfrimAC screen = org.robolectric.Robolectric.buildActivity(FriendConfrimAC.class).setup().get();
    android.widget.RadioGroup modes = screen.findViewById(R.id.rg_selectverity);
    // The screen opens with the permit option checked. Choosing the need option and pressing back
    // stores author=1 in the userinfo preferences and finishes the screen.
    assertEquals(R.id.rb_selectverify_permit, modes.getCheckedRadioButtonId());
    modes.check(R.id.rb_selectverify_need);
    screen.findViewById(R.id.bt_selectverify_back).performClick();
    assertEquals(1, app.getSharedPreferences("userinfo", 0).getInt("author", 0));
    assertTrue(screen.isFinishing());
    // The mode must also reach the server's profile as friendAuth 1.
    TestLogin.until(() -> World.accounts.get(10001).friendAuth == 1);
    // the next login's copy of the profile (another phone's, say) brings the mode back
    app.getSharedPreferences("userinfo", 0).edit().putInt("author", 0).commit();
    // With the local author reset to 0, only updateUser's reply can write 1 back, which shows the
    // mode is taken from the server's copy.
    IMjniJavaToC.GetInstance().updateUser((short) 0);
    TestLogin.until(() -> app.getSharedPreferences("userinfo", 0).getInt("author", 0) == 1);
  }

  @Test
  public void agreeingOnTheRequestsScreenAddsTheFriend() throws Exception {
    IMjniJavaToC.GetInstance().getGroupList((short) 0);
    TestLogin.until(() -> requests() == 1);
    FriendAddAC screen = org.robolectric.Robolectric.buildActivity(FriendAddAC.class).setup().get();
    android.widget.ListView list = screen.findViewById(R.id.lv_add_invite_friend);
    android.view.View row = list.getAdapter().getView(0, null, list);
    assertEquals("主播可可", ((android.widget.TextView) row.findViewById(R.id.tv_add_invite_nick)).getText().toString());

    row.findViewById(R.id.bt_agree).performClick();
    // Agreeing removes the request row at once, before any reply. Only the new friend row needs a
    // wait.
    assertEquals(0, requests());
    assertTrue("the last request answered closes the screen", screen.isFinishing());
    TestLogin.until(() -> friendName(10003) != null);
    assertEquals("主播可可/0", friendName(10003));
  }

  @Test
  public void theFriendListLeavesNoWatcherBehindWhenItCloses() throws Exception {
    android.content.Intent changed = new android.content.Intent("com.telnolor.notification.receiver");
    // The receivers and observers counted before the screen exists are the baseline, so the checks
    // after destroy compare against it rather than against zero.
    int receivers = org.robolectric.Shadows.shadowOf(app).getReceiversForIntent(changed).size();
    org.robolectric.shadows.ShadowContentResolver resolver = org.robolectric.Shadows.shadowOf(app.getContentResolver());
    int watchers = resolver.getContentObservers(DoShowPrivate.FriendAddInfoColumns.CONTENT_URI).size()
        + resolver.getContentObservers(DoShowPrivate.FriendInviteInfoColumns.CONTENT_URI).size();
    // setup and then destroy run the screen's full lifecycle, so anything it registers on create
    // must be gone afterwards.
    org.robolectric.Robolectric.buildActivity(FriendActivity.class).setup().destroy();
    assertEquals(receivers, org.robolectric.Shadows.shadowOf(app).getReceiversForIntent(changed).size());
    assertEquals(watchers, resolver.getContentObservers(DoShowPrivate.FriendAddInfoColumns.CONTENT_URI).size()
        + resolver.getContentObservers(DoShowPrivate.FriendInviteInfoColumns.CONTENT_URI).size());
  }

  @Test
  public void searchingTheFriendsFindsByNameAndSaysWhenNoneMatches() throws Exception {
    IMjniJavaToC.GetInstance().getGroupList((short) 0);
    TestLogin.until(() -> friendName(10002) != null);
    FriendActivity friends = org.robolectric.Robolectric.buildActivity(FriendActivity.class).setup().get();
    android.widget.EditText search = friends.findViewById(R.id.search_friend);
    android.widget.ListView found = friends.findViewById(R.id.search_list);
    search.setText("小红");
    friends.findViewById(R.id.bt_search).performClick();
    // The search result is read straight after the click, with no wait.
    assertEquals(1, found.getAdapter().getCount());
    assertEquals(android.view.View.GONE, friends.findViewById(R.id.no_find_alert).getVisibility());

    search.setText("没有这个人");
    friends.findViewById(R.id.bt_search).performClick();
    // A name that matches no friend shows no_find_alert.
    assertEquals(android.view.View.VISIBLE, friends.findViewById(R.id.no_find_alert).getVisibility());
  }
}
