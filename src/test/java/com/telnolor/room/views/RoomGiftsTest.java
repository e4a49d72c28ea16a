package com.telnolor.room.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.telnolor.PayAC;
import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.room.dialog.GameMenuDialog;
import com.telnolor.room.ui.AlertGiftView;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import com.telnolor.ui.RedPacketBroadDialog;
import com.telnolor.ui.SendRedPacketDialog;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Gifts and red envelopes in the room screen (VideoRoomActivity), with the chat-server stand-in:
 * the gift button opens the panel for the user on the mic; a gift lowers the balance and shows
 * the banner; a gift dearer than the balance is refused; lucky gifts win a prize and pass a user
 * in the room's surprise bonus, whose view shows; an envelope is sent and grabbed; the game button
 * opens the game menu, and the game's exit closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftsTest {
  /**
   * The activity under test, built in setUp; every test finds its buttons and banner views through
   * it.
   */
  private VideoRoomActivity room;

  @Before
  public void setUp() throws Exception {
    StandIns.start();
    SharedPreUtil.init(RuntimeEnvironment.getApplication());
    UserInfo.setApplicationContext(RuntimeEnvironment.getApplication());
    DoShowConnectImpl connect = DoShowConnectImpl.getInstance();
    connect.initEnvermentSync(RuntimeEnvironment.getApplication());
    // Logs in as 10001, the uin the session gets below and whose World account the tests check;
    // the idle lets the login's replies run on the main thread.
    connect.logIn2Int(10001, "abc123", 1, (byte) 1, (byte) 1);
    idle();
    UserInfo.getInstance().setUin("10001");
    UserInfo.getInstance().setNick("小明");
    // The balance of 500 is what the panel shows when opened, and the base for 490, 400 and 425
    // below.
    UserInfo.getInstance().setBean("500");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoRoomActivity.class)
        .putExtra("room_id", 80001).putExtra("room_name", "东秀大厅");
    // setup runs the activity through create, start and resume, with the room id and name as
    // extras.
    room = Robolectric.buildActivity(VideoRoomActivity.class, intent).setup().get();
    // Ten rounds of a 30 ms real sleep followed by draining the looper, about 300 ms in all, give
    // work from other threads time to post back to the main thread before a test begins.
    for (int i = 0; i < 10; i++) {
      Thread.sleep(30);
      idle();
    }
  }

  /**
   * Runs every task on the main looper that is already due, without moving its clock.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Opens the gift panel with the room's gift button, on its page of normal gifts. */
  private Dialog openPanel() {
    room.findViewById(R.id.iv_togift).performClick();
    idle();
    // The dialog the gift button just showed is the latest one, so it is taken as the panel.
    Dialog panel = ShadowDialog.getLatestDialog();
    ((ViewPager) panel.findViewById(R.id.vp_tab_container)).setCurrentItem(1);
    idle();
    return panel;
  }

  /** The gift cell at position of the page of normal gifts that holds cells cells. */
  private static View cell(Dialog panel, int cells, int position) {
    ViewPager tabs = (ViewPager) panel.findViewById(R.id.vp_tab_container);
    // Each page of the tab pager is itself a pager of grid pages, so each is searched in turn.
    for (int t = 0; t < tabs.getChildCount(); t++) {
      ViewPager pages = (ViewPager) tabs.getChildAt(t);
      // Grids of 10 cells sit on inner page 0, others on page 1; for example cell(panel, 4, 3)
      // turns to page 1.
      pages.setCurrentItem(cells == 10 ? 0 : 1);
      idle();
      for (int p = 0; p < pages.getChildCount(); p++) {
        RecyclerView grid = (RecyclerView) ((ViewGroup) pages.getChildAt(p)).findViewById(R.id.rv_gift);
        // Skips a grid whose cell count differs; when 10 cells are asked for, the grid must also
        // use PcGiftFirstAdapter, since the count alone does not pick it.
        if (grid.getAdapter().getItemCount() != cells || !(grid.getAdapter() instanceof com.telnolor.adapter.PcGiftFirstAdapter) && cells == 10) continue;
        // The grid is measured and laid out at 1000 by 1000 px so that its view holders exist;
        // before a layout, findViewHolderForAdapterPosition finds none.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
      }
    }
    // Reached when no grid on any page holds exactly that many cells.
    throw new AssertionError("no page of " + cells + " gifts");
  }

  private static String send(Dialog panel) {
    // The banner's animations run frame by frame; from here on a frame comes only as the clock
    // moves, so the clock is moved on a little at a time.
    ShadowChoreographer.setPaused(true);
    panel.findViewById(R.id.btn_send).performClick();
    // Five steps of 20 ms move the clock 100 ms, letting the send's replies and the first banner
    // frames run.
    for (int i = 0; i < 5; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
    return ((TextView) panel.findViewById(R.id.tv_balance)).getText().toString();
  }

  @Test
  public void aGiftToTheUserOnTheMicLowersTheBalanceAndShowsTheBanner() {
    Dialog panel = openPanel();
    // The panel opens addressed to the user on the mic.
    assertEquals("主播可可", ((TextView) panel.findViewById(R.id.tv_receiver_user)).getText().toString());
    assertEquals("500", ((TextView) panel.findViewById(R.id.tv_balance)).getText().toString());
    cell(panel, 10, 2).performClick();
    // Cell 2 costs 10 beans: 500 − 10 = 490.
    assertEquals("490", send(panel));
    assertEquals(490, World.accounts.get(10001).beans);
    assertEquals(110, World.accounts.get(10003).beans);
    synchronized (World.class) { // the homepages count it: received by her, sent by him (his experience)
      assertEquals(10001, World.profile(World.accounts.get(10003)).received.get(2).from);
      assertEquals(110, World.profile(World.accounts.get(10001)).sentBeans);
    }

    // The gift banner is the first child of the room's alert container.
    AlertGiftView banner = (AlertGiftView) ((ViewGroup) room.findViewById(R.id.rl_alertgift)).getChildAt(0);
    assertEquals(View.VISIBLE, banner.getVisibility());
    assertEquals("小明", ((TextView) banner.findViewById(R.id.tv_send_info)).getText().toString());
    assertEquals("主播可可", ((TextView) banner.findViewById(R.id.tv_receiver_info)).getText().toString());
  }

  /** Sends n of the first lucky gift (幸运星, 10 beans) from the panel's page of lucky gifts. */
  private Dialog sendLucky(int n) {
    Dialog panel = openPanel();
    ((ViewPager) panel.findViewById(R.id.vp_tab_container)).setCurrentItem(0);
    idle();
    cell(panel, 2, 0).performClick();
    for (int i = 0; i < n; i++) {
      send(panel);
    }
    return panel;
  }

  @Test
  public void aRunOfLuckyGiftsWinsAPrizeAndPassesAUser() {
    Dialog panel = sendLucky(World.LUCKY_EVERY);
    ViewGroup alerts = (ViewGroup) room.findViewById(R.id.rl_alertgift);
    // Child 3 of the alert container is the prize view.
    assertEquals(View.VISIBLE, alerts.getChildAt(3).getVisibility()); // LuckyGiftRewardView
    // The bound is 500, less 10 beans per send, plus a prize of 500; with three sends, for
    // example, 500 − 30 + 500 = 970.
    assertTrue(World.accounts.get(10001).beans >= 500 - 10 * World.LUCKY_EVERY + 10 * 50);
    // after 30 beans 小明 passed 小红's 20 in the room's surprise bonus
    assertEquals("恭喜您超越小红", ((TextView) alerts.getChildAt(4).findViewById(R.id.tv_content)).getText().toString());
    // The panel shows the sender ranked first after the run.
    assertEquals("1", ((TextView) panel.findViewById(R.id.tv_lucky_star_rank)).getText().toString());
  }

  @Test
  public void aLuckyGiftShowsTheSurpriseBonusWhoseBoardOpens() {
    // One lucky gift is enough for the bonus view to show on the room screen.
    sendLucky(1).dismiss();
    View bonus = room.findViewById(R.id.ex_bonus_view);
    assertEquals(View.VISIBLE, bonus.getVisibility());
    bonus.performClick();
    idle();
    Dialog board = ShadowDialog.getLatestDialog();
    // The board lists 房管阿杰 first and the sender third.
    assertEquals("房管阿杰", ((TextView) board.findViewById(R.id.tv_rank_name_1)).getText().toString());
    assertEquals("小明", ((TextView) board.findViewById(R.id.tv_rank_name_3)).getText().toString());
  }

  @Test
  public void aGiftDearerThanTheBalanceIsRefused() {
    Dialog panel = openPanel();
    // Cell 3 of the 4-cell page costs more than the 500 beans held.
    cell(panel, 4, 3).performClick();
    send(panel);
    assertEquals("秀豆余额不足，请先充值", ShadowToast.getTextOfLatestToast());
    // A refused gift also starts the pay screen.
    assertEquals(PayAC.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    // The refused gift leaves the balance at 500.
    assertEquals(500, World.accounts.get(10001).beans);
  }

  @Test
  public void aRedEnvelopeIsSentToTheRoomAndGrabbed() {
    Dialog panel = openPanel();
    // Cell 9 of the 10-cell page opens the envelope dialog instead of selecting a gift.
    cell(panel, 10, 9).performClick();
    idle();
    Dialog sending = ShadowDialog.getLatestDialog();
    assertTrue(sending instanceof SendRedPacketDialog);
    ((EditText) sending.findViewById(R.id.et_red_packet_beans)).setText("100");
    ((EditText) sending.findViewById(R.id.et_red_packet_count)).setText("4");
    sending.findViewById(R.id.btn_send_red_packet).performClick();
    idle();
    // Sending takes the whole 100 beans: 500 − 100 = 400.
    assertEquals(400, World.accounts.get(10001).beans);
    assertTrue(!sending.isShowing());

    Dialog envelope = ShadowDialog.getLatestDialog();
    assertTrue(envelope instanceof RedPacketBroadDialog);
    envelope.findViewById(R.id.iv_alertpng).performClick();
    idle();
    TextView got = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_bean_num);
    // 100 beans in 4 shares give 25 each, so the grab brings the balance to 400 + 25 = 425.
    assertEquals("获得25秀豆", got.getText().toString());
    assertEquals(425, World.accounts.get(10001).beans);
    ShadowDialog.getLatestDialog().dismiss();
    // A newly opened panel reads the balance again and shows 425.
    assertEquals("425", ((TextView) openPanel().findViewById(R.id.tv_balance)).getText().toString());
  }

  @Test
  public void theGameButtonOpensTheMenuWhoseGameStartsInTheRoomAndLeaves() {
    assertEquals(View.VISIBLE, room.findViewById(R.id.iv_game).getVisibility());
    room.findViewById(R.id.iv_game).performClick();
    idle();
    Dialog menu = ShadowDialog.getLatestDialog();
    assertTrue(menu instanceof GameMenuDialog);
    menu.findViewById(R.id.iv_sanguo).performClick();
    idle();
    // Starting the game swaps the game strip in for the game button; the exit swaps them back.
    assertEquals(View.VISIBLE, room.findViewById(R.id.ll_game).getVisibility());
    assertEquals(View.GONE, room.findViewById(R.id.iv_game).getVisibility());

    room.findViewById(R.id.ll_game).performClick();
    // The exit entry is in the popup window that clicking the game strip shows.
    TextView exit = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
        .getContentView().findViewById(R.id.tv_exit);
    assertEquals("退出", exit.getText().toString());
    exit.performClick();
    idle();
    assertEquals(View.GONE, room.findViewById(R.id.ll_game).getVisibility());
    assertEquals(View.VISIBLE, room.findViewById(R.id.iv_game).getVisibility());
  }
}
