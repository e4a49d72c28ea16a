package com.telnolor.room.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.audio.bbs.ui.LivingUserMessageDialog;
import com.telnolor.pk.PkInvitateDialog;
import com.telnolor.pk.PkInvitateManager;
import com.telnolor.pk.PkShowLinearLayout;
import com.telnolor.pk.pkinterface.IPkInvitate;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Host PK in the room screen: the room's anchor invites a user of the room with the PK button of
 * the user's card (LivingUserMessageDialog), waits (PkInvitateDialog), the invitee accepts,
 * and gifts to a side move the live score on the PK panel (PkShowLinearLayout); a second invite
 * while the PK runs is refused. The live room that starts the manager and hears its results
 * (IPkInvitate) is not in the app; a recorder stands in.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPkTest {
  private final List<String> heard = new ArrayList<>();
  private PkShowLinearLayout panel;
  private VideoRoomActivity room;

  @Before
  public void setUp() throws Exception {
    StandIns.start();
    SharedPreUtil.init(RuntimeEnvironment.getApplication());
    UserInfo.setApplicationContext(RuntimeEnvironment.getApplication());
    DoShowConnectImpl connect = DoShowConnectImpl.getInstance();
    connect.initEnvermentSync(RuntimeEnvironment.getApplication());
    connect.logIn2Int(10003, "abc123", 1, (byte) 1, (byte) 1);
    idle();
    UserInfo.getInstance().setUin("10003");
    UserInfo.getInstance().setNick("主播可可");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoRoomActivity.class)
        .putExtra("room_id", 80001).putExtra("room_name", "东秀大厅");
    room = Robolectric.buildActivity(VideoRoomActivity.class, intent).setup().get();
    // The room's animations run frame by frame; from here on a frame comes only as the clock
    // moves, and run() moves it on a little at a time.
    ShadowChoreographer.setPaused(true);
    run();
    CurLiveInfo.setHostID("10003");
    PkInvitateManager manager = PkInvitateManager.getInstance();
    manager.init(room);
    manager.setPkManagerInf(new IPkInvitate() {
      @Override
      public void userAccept() {
        heard.add("accepted");
      }

      @Override
      public void getPkResult(boolean isRequest) {
      }

      @Override
      public void getPkState(int index, int type) {
        heard.add("state " + index + " " + type);
      }
    });
    panel = new PkShowLinearLayout(room);
    panel.initPkLayout();
    manager.setPkShowLinearLayout(panel);
  }

  @After
  public void tearDown() {
    PkInvitateManager.getInstance().clear();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void run() {
    for (int i = 0; i < 5; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
  }

  /** The owner opens a user's card and taps its PK button. */
  private void invite(int uin) {
    LivingUserMessageDialog card = new LivingUserMessageDialog(room, R.style.dialog_translucent);
    card.showDialog(VideoRoomActivity.getUserByUin(uin), VideoRoomActivity.getUserByUin(10003));
    card.show();
    run();
    card.findViewById(R.id.tv_invitate_pk).performClick();
  }

  @Test
  public void anInviteIsAcceptedAndAGiftMovesTheScore() {
    invite(10004);
    Dialog waiting = ShadowDialog.getLatestDialog();
    assertTrue(waiting instanceof PkInvitateDialog);
    assertEquals("已向房管阿杰发出PK邀请，等待对方接受…",
        ((TextView) waiting.findViewById(R.id.pk_invitate_text)).getText().toString());
    run();
    assertEquals("accepted", heard.get(0));
    assertEquals("state 1 300", heard.get(1));
    assertFalse(waiting.isShowing());

    World.accounts.get(10003).beans = 100;
    DoShowConnectImpl.getInstance().getRoom().sendGift(10004, (short) 2, (short) 3, (short) 1);
    run();
    assertEquals("30 客麦", ((TextView) panel.findViewById(R.id.pk_right_bloodvalue_tv)).getText().toString());
    assertEquals("1", ((TextView) panel.findViewById(R.id.pk_right_popularity_tv)).getText().toString());
    ProgressBar score = (ProgressBar) panel.findViewById(R.id.room_pk_progressbar);
    assertEquals(30, score.getMax());
    assertEquals(0, score.getProgress());
  }

  @Test
  public void anInviteWhileAPkRunsIsRefused() {
    invite(10004);
    run();
    invite(10004);
    run();
    assertEquals(1, heard.stream().filter("accepted"::equals).count());
    assertEquals("对方拒绝了你的PK邀请",
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pk_invitate_text)).getText().toString());
  }
}
