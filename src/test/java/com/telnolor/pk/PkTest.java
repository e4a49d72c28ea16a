package com.telnolor.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.conn.EventBusBean.PKMikeNotifyEvent;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Host PK: the room's anchor invites a user of the room (PkInvitateDialog waits for the answer),
 * the invitee accepts, gifts to either side move the live score and its fan ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class PkTest {
  private final DoShowConnectImpl connect = DoShowConnectImpl.getInstance();
  private final List<PKMikeNotifyEvent> events = new ArrayList<>();
  private Activity activity;

  @Before
  public void setUp() {
    StandIns.start();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    connect.initEnvermentSync(activity.getApplication());
    connect.logIn2Int(10003, "abc123", 1, (byte) 1, (byte) 1);
    idle();
    connect.getRoom().EnterRoom(80001, "东秀大厅", 0, 0, 10003, "abc123", "主播可可", false);
    idle();
    EventBus.getDefault().register(this);
  }

  @After
  public void tearDown() {
    EventBus.getDefault().unregister(this);
  }

  public void onEvent(PKMikeNotifyEvent event) {
    events.add(event);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private PKMikeNotifyEvent last(int msgType) {
    for (int i = events.size() - 1; i >= 0; i--) {
      if (events.get(i).getMsgType() == msgType) return events.get(i);
    }
    throw new AssertionError("no PK message " + msgType);
  }

  @Test
  public void anInviteIsAcceptedAndGiftsMoveTheScore() {
    PkInvitateDialog dialog = new PkInvitateDialog(activity);
    IMjniJavaToC.GetInstance().SendPKInviting(10004);
    dialog.hostShow(10004);
    assertEquals("已向房管阿杰发出PK邀请，等待对方接受…",
        ((TextView) dialog.findViewById(R.id.pk_invitate_text)).getText().toString());
    idle();
    assertEquals(10004, last(3).getFromUin());
    assertEquals(1, last(4).getPkState());
    assertEquals(0, last(5).getFromProgress() + last(5).getToProgress());

    World.accounts.get(10003).beans = 100;
    connect.getRoom().sendGift(10004, (short) 2, (short) 3, (short) 1);
    idle();
    PKMikeNotifyEvent score = last(5);
    assertEquals(10003, score.getFromUin());
    assertEquals(0, score.getFromProgress());
    assertEquals(30, score.getToProgress());
    assertEquals(1, score.getToFansCnt());
    PKMikeNotifyEvent ranking = last(7);
    assertEquals("主播可可", ranking.getToRankList().get(0).getName());
    assertEquals(30, ranking.getToRankList().get(0).getConsumebean());
  }

  @Test
  public void aSecondInviteAndAnInviteeOutsideTheRoomAreRefused() {
    IMjniJavaToC.GetInstance().SendPKInviting(10002);
    idle();
    assertEquals(10002, last(2).getToUin());
    IMjniJavaToC.GetInstance().SendPKInviting(10004);
    IMjniJavaToC.GetInstance().SendPKInviting(10001);
    idle();
    assertEquals(10001, last(2).getToUin());
    assertTrue(events.stream().filter(e -> e.getMsgType() == 3).count() == 1);
  }
}
