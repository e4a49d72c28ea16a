package com.telnolor.room.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.TestLogin;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.ui.LivingUserMessageDialog;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.pk.PkInvitateDialog;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import com.telnolor.util.EnterRoomUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Host PK in the room, as its owner 主播可可 enters it from the hall: the PK button of a user's card
 * (LivingUserMessageDialog) invites, the waiting dialog shows, the other anchor accepts and the PK
 * panel shows, the card's gift button opens the gift panel, a gift moves its score; the invitation
 * that 歌手小雨 left for her is accepted or refused, and an invite while a PK runs is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPkTest {
  /**
   * The room activity built from EnterRoomUtil's intent in setUp.
   */
  private VideoRoomActivity room;

  @Before
  public void setUp() {
    StandIns.start();
    SharedPreUtil.init(RuntimeEnvironment.getApplication());
    UserInfo.setApplicationContext(RuntimeEnvironment.getApplication());
    DoShowConnectImpl connect = DoShowConnectImpl.getInstance();
    connect.initEnvermentSync(RuntimeEnvironment.getApplication());
    connect.logIn2Int(10003, "abc123", 1, (byte) 1, (byte) 1);
    idle();
    UserInfo.getInstance().setUin("10003");
    // startEnter starts the room activity instead of showing it; the intent is taken from the
    // started list, so the room is built with the extras it set.
    EnterRoomUtil.getInstance(RuntimeEnvironment.getApplication()).startEnter(0, 80001, "东秀大厅", 0, 0, "", "");
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    room = Robolectric.buildActivity(VideoRoomActivity.class, intent).setup().get();
    // Draining the looper here lets the pending invitation show before each test.
    idle();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String text(Dialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }

  /** Opens 房管阿杰's card from the room's user list: the owner gets the live room's card. */
  private Dialog card() {
    room.findViewById(R.id.iv_touserlist).performClick();
    idle();
    ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview))
        .findViewHolderForAdapterPosition(1).itemView.performClick();
    idle();
    // Filters for a showing user card, since the user list dialog is also among the shown dialogs;
    // get throws when no card is showing.
    return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LivingUserMessageDialog && d.isShowing())
        .findFirst().get();
  }

  private void invite() {
    card().findViewById(R.id.tv_invitate_pk).performClick();
  }

  @Test
  public void anInviteIsAcceptedAndAGiftMovesTheScore() throws Exception {
    Dialog asked = ShadowDialog.getLatestDialog();
    // Refusing the pending invitation clears World's record of invites.
    asked.findViewById(R.id.pk_invitate_refuse).performClick();
    idle();
    assertTrue(World.pkInvites.isEmpty());

    invite();
    Dialog waiting = ShadowDialog.getLatestDialog();
    assertTrue(waiting instanceof PkInvitateDialog && waiting.isShowing());
    assertEquals("已向房管阿杰发出PK邀请，等待对方接受…", text(waiting, R.id.pk_invitate_text));
    View panel = room.findViewById(R.id.pk_show_ll);
    // Waits until the accept arrives and the PK panel shows; by then the waiting dialog has
    // closed.
    TestLogin.until(() -> panel.getVisibility() == View.VISIBLE);
    assertFalse(waiting.isShowing());

    card().findViewById(R.id.gift).performClick();
    idle();
    assertEquals("房管阿杰", text(ShadowDialog.getLatestDialog(), R.id.tv_receiver_user));
    ShadowChoreographer.setPaused(true); // the gift's banner runs frame by frame
    // The gift is sent straight through the room connection to 10004, with the Choreographer
    // paused so the banner does not run on its own.
    DoShowConnectImpl.getInstance().getRoom().sendGift(10004, (short) 2, (short) 1, (short) 1);
    TextView guest = (TextView) panel.findViewById(R.id.pk_right_bloodvalue_tv);
    // The guest's score reads "10 客麦" once the gift is counted, with popularity 1 and the progress
    // bar still at 0.
    TestLogin.until(() -> guest.getText().toString().equals("10 客麦"));
    assertEquals("1", ((TextView) panel.findViewById(R.id.pk_right_popularity_tv)).getText().toString());
    assertEquals(0, ((ProgressBar) panel.findViewById(R.id.room_pk_progressbar)).getProgress());
  }

  @Test
  public void anotherAnchorsInvitationIsAcceptedAndAnInviteDuringThePkRefused() throws Exception {
    Dialog asked = ShadowDialog.getLatestDialog();
    assertEquals("主播(10005)邀请你进行PK", text(asked, R.id.pk_invitate_text));
    asked.findViewById(R.id.pk_invitate_accept).performClick();
    idle();
    assertEquals(View.VISIBLE, room.findViewById(R.id.pk_show_ll).getVisibility());
    // World records 10005 as the guest of room 80001's PK.
    assertEquals(10005, World.pks.get(80001).guest);

    invite();
    // A second invite while the PK runs ends with the refusal text in the latest dialog.
    TestLogin.until(() -> text(ShadowDialog.getLatestDialog(), R.id.pk_invitate_text).equals("对方拒绝了你的PK邀请"));
  }
}
