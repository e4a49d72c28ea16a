package com.telnolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import com.telnolor.R;
import com.telnolor.conn.room.BackRedPacketResult;
import com.telnolor.conn.room.GrabRedOutResult;
import com.telnolor.conn.room.GrabRedResult;
import com.telnolor.conn.room.RedPacket;
import com.telnolor.conn.room.RoomImpl;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Red envelopes in a room: sending one (SendRedPacketDialog), its broadcast, and grabbing it
 * (RedPacketBroadDialog, RedPacketReceiverDialog). The room screen's listener is stood in for by
 * the list of what reached it.
 */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeTest {
  private final DoShowConnectImpl connect = DoShowConnectImpl.getInstance();
  /**
   * Entries read "sent <result> left <beans>" or "grab <result> <beans> from <sender uin>", in
   * arrival order.
   */
  private final List<String> reached = new ArrayList<>();
  private final List<RedPacket> broadcasts = new ArrayList<>();
  private Activity activity;

  @Before
  public void setUp() {
    StandIns.start();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    connect.initEnvermentSync(activity.getApplication());
    connect.logIn2Int(10001, "abc123", 1, (byte) 1, (byte) 1);
    idle();
    connect.getRoom().EnterRoom(80001, "东秀大厅", 0, 0, 10001, "abc123", "小明", false);
    idle();
    ((RoomImpl) connect.getRoom()).setRedPacketListener(new RoomListener.RedPacketListener() {
      @Override
      public void receiveRedPacketBroadcast(RedPacket redPacket) {
        broadcasts.add(redPacket);
      }

      @Override
      public void getBeanOfRedPakcet(short result, int beanCount, int bonusId, int senderUin) {
        reached.add("grab " + result + " " + beanCount + " from " + senderUin);
      }

      @Override
      public void receiveSendRedPacketResult(short result, int left) {
        reached.add("sent " + result + " left " + left);
      }

      @Override
      public void someoneGrabRedPacket(GrabRedResult redResult) {
      }

      @Override
      public void grabRedOut(GrabRedOutResult result) {
      }

      @Override
      public void backRedPacket(BackRedPacketResult backRedPacketResult) {
      }
    });
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private SendRedPacketDialog send(String beans, String count) {
    return send(beans, count, "");
  }

  /**
   * Fills beans, count and password in a fresh SendRedPacketDialog and taps send; the two-argument
   * form passes an empty password.
   */
  private SendRedPacketDialog send(String beans, String count, String password) {
    SendRedPacketDialog dialog = new SendRedPacketDialog(activity, R.style.translucent_dialog, 3);
    dialog.show();
    ((EditText) dialog.findViewById(R.id.et_red_packet_beans)).setText(beans);
    ((EditText) dialog.findViewById(R.id.et_red_packet_count)).setText(count);
    ((EditText) dialog.findViewById(R.id.et_red_packet_password)).setText(password);
    dialog.findViewById(R.id.btn_send_red_packet).performClick();
    idle();
    return dialog;
  }

  /**
   * Shows the broadcast dialog for the envelope and taps its picture, which starts the grab; the
   * dialog is returned so a test can reach its receiverDialog.
   */
  private RedPacketBroadDialog grab(RedPacket redPacket) {
    RedPacketBroadDialog dialog = new RedPacketBroadDialog(activity, R.style.transparent_dialog, redPacket, 1, 0,
        new Handler(Looper.getMainLooper()));
    dialog.show();
    dialog.findViewById(R.id.iv_alertpng).performClick();
    idle();
    return dialog;
  }

  @Test
  public void anEnvelopeIsGrabbedOnceAndUntilItIsEmpty() {
    // 10001 sends one envelope of 3 beans and grabs it twice. reached then holds the send result
    // first, then the grab of all 3 (result 0), then result 2 with 0 beans. The balance ends where
    // it began, 500: 3 beans leave on sending and come back on the grab.
    send("3", "1");
    RedPacket envelope = broadcasts.get(0);
    grab(envelope);
    grab(envelope);
    assertEquals("grab 0 3 from 10001", reached.get(1));
    assertEquals("grab 2 0 from 10001", reached.get(2));
    assertEquals(500, World.accounts.get(10001).beans);
  }

  @Test
  public void aWrongPasswordIsToldInTheOpenEnvelope() {
    send("3", "1", "芝麻开门");
    // With a password set, the grab leads to the receiver dialog; a wrong word keeps that dialog
    // open and shows the error as the field's hint.
    RedPacketReceiverDialog envelope = grab(broadcasts.get(0)).receiverDialog;
    EditText password = (EditText) envelope.findViewById(R.id.et_pwd);
    password.setText("芝麻");
    envelope.findViewById(R.id.btn_confirm).performClick();
    idle();
    assertTrue(envelope.isShowing());
    assertEquals("对不起，口令错误", password.getHint().toString());
  }

  @Test
  public void moreBeansThanTheBalanceAreRefused() {
    // 501 beans exceed the starting balance of 500, so the send result is 1 with 500 left and no
    // envelope is broadcast.
    send("501", "5");
    assertEquals("sent 1 left 500", reached.get(0));
    assertTrue(broadcasts.isEmpty());
  }

  @Test
  public void eachEnvelopeNeedsABean() {
    // Two cases are rejected on the dialog with a toast: 2 beans for 5 envelopes, and an empty
    // bean field. In both, no send result ever reaches the listener.
    send("2", "5");
    assertEquals("每个红包至少1秀豆", ShadowToast.getTextOfLatestToast());
    send("", "5");
    assertEquals("请输入红包秀豆数", ShadowToast.getTextOfLatestToast());
    assertTrue(reached.isEmpty());
  }
}
