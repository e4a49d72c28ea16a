/*
 * Tests PcSendGiftDialog inside Host, a BaseCocosActivity, with a room entered through
 * DoShowConnectImpl. setUp logs in as 10001, enters room 80001, sets the bean text to 500, picks
 * user 10003 as the receiver and shows the dialog with its tab pager on page 1. Server replies
 * arrive as main-looper messages, so each step is followed by idle(). Task and card answers reach
 * the panel only through RoomEvents, which a test registers on the default EventBus and
 * unregisters at its end. Assertions read the dialog's views, listener results and World's account
 * state.
 */
package com.telnolor.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.base.BaseCocosActivity;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.Room;
import com.telnolor.conn.room.RoomImpl;
import com.telnolor.conn.EventBusBean.FuCardReceiveEvent;
import com.telnolor.conn.EventBusBean.OnRcvQueryDailyTaskStateEvent;
import com.telnolor.conn.EventBusBean.OnRcvTakePeriodTaskPrizeEvent;
import com.telnolor.conn.EventBusBean.OpenFuCardEvent;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import de.greenrobot.event.EventBus;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import com.telnolor.ui.AngleView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The room's gift panel (PcSendGiftDialog) on a room-like screen: choosing a gift, the flowers, the
 * daily task and the fu cards.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {
  /** A screen of the room's kind (a Cocos2d-x host), as the gift cells need. */
  public static class Host extends BaseCocosActivity {
    /**
     * Ignores every event, so nothing the host receives affects the panel.
     */
    public void onEvent(Object event) {
    }
  }

  /** The chat server's answer to a flower for a user who is not on a mic. */
  private static final int FLOWER_NOT_ON_MIC = 2;

  private final DoShowConnectImpl connect = DoShowConnectImpl.getInstance();
  /**
   * Receives each line the room passes to its mobile chat listener. A refused gift must add none.
   */
  private final List<String> chat = new ArrayList<>();
  private PcSendGiftDialog dialog;

  @Before
  public void setUp() {
    StandIns.start();
    SharedPreUtil.init(RuntimeEnvironment.getApplication());
    UserInfo.setApplicationContext(RuntimeEnvironment.getApplication());
    connect.initEnvermentSync(RuntimeEnvironment.getApplication());
    connect.logIn2Int(10001, "abc123", 1, (byte) 1, (byte) 1);
    // The login reply is idled through before the room is entered, so EnterRoom runs on a
    // logged-in connection.
    idle();
    UserInfo.getInstance().setUin("10001");
    UserInfo.getInstance().setBean("500");
    Room room = connect.getRoom();
    room.EnterRoom(80001, "东秀大厅", 0, 0, 10001, "abc123", "小明", false);
    idle();
    room.setMobileChatChangeListener(chat::add);
    Host host = Robolectric.buildActivity(Host.class).setup().get();
    dialog = new PcSendGiftDialog(host, R.style.transparent_dialog);
    // The dialog listens for the room's bean changes, so the balance text follows each send.
    room.setPeasChangeListener(dialog);
    dialog.setReceiverUser(user(10003));
    dialog.show();
    ((ViewPager) dialog.findViewById(R.id.vp_tab_container)).setCurrentItem(1);
    idle();
  }

  private HallUser user(int uin) {
    // Searches the room's online users. A uin that is not present fails the test at once instead
    // of returning null.
    for (HallUser user : connect.getRoom().getHallALlOnlineUser()) {
      if (user.getUser_id() == uin) return user;
    }
    throw new AssertionError("not in the room: " + uin);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The cell at this position of the page of normal gifts that holds count cells. */
  private View cell(int cells, int position) {
    RecyclerView grid = null;
    // Pages are told apart by how many cells their grid holds. The last matching page wins, and
    // grid stays null if none matches.
    for (int i = 0; i < dialog.viewPagerNormalGift.getChildCount(); i++) {
      RecyclerView candidate = (RecyclerView) dialog.viewPagerNormalGift.getChildAt(i).findViewById(R.id.rv_gift);
      if (candidate.getAdapter().getItemCount() == cells) grid = candidate;
    }
    // The dialog is never drawn, so the grid is measured and laid out by hand at 1000×1000.
    // Without this, findViewHolderForAdapterPosition has no view holders to return.
    grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 1000, 1000);
    return grid.findViewHolderForAdapterPosition(position).itemView;
  }

  /** The first page of normal gifts: flowers, eight gifts, red envelopes. */
  private View cell(int position) {
    return cell(10, position);
  }

  /**
   * Returns the balance text after the click and one idle.
   */
  private String send() {
    dialog.findViewById(R.id.btn_send).performClick();
    idle();
    return ((TextView) dialog.findViewById(R.id.tv_balance)).getText().toString();
  }

  @Test
  public void aFlowerGrowsAndGoesToAUserOnTheMic() {
    List<Integer> results = new ArrayList<>();
    ((RoomImpl) connect.getRoom()).setSendFlowerListener(results::add);
    View flowers = cell(0);
    assertEquals("flower", flowers.getTag(R.id.gift_tag));
    // No flower has grown yet, so the click only shows the zero-flower toast.
    flowers.performClick();
    assertEquals(dialog.getContext().getString(R.string._toast_videoroomAC_flower_zero), ShadowToast.getTextOfLatestToast());

    // Advancing the looper clock by AngleView.GROW_SECONDS grows exactly one flower, as the "1"
    // below shows.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AngleView.GROW_SECONDS));
    assertEquals("1", ((TextView) flowers.findViewById(R.id.tv_flower_num)).getText().toString());
    // User 10004 is not on a mic, so the first send is refused and the flower stays for the next
    // send.
    dialog.setReceiverUser(user(10004));
    flowers.performClick();
    idle();
    assertEquals(FLOWER_NOT_ON_MIC, (int) results.get(0));
    dialog.setReceiverUser(user(10003));
    flowers.performClick();
    idle();
    assertEquals(0, (int) results.get(results.size() - 1));
  }

  /** The room hands the chat server's task and card answers to the panel, as VideoRoomActivity does. */
  public static class RoomEvents {
    final PcSendGiftDialog panel;
    final List<Object> seen = new ArrayList<>();

    RoomEvents(PcSendGiftDialog panel) {
      this.panel = panel;
    }

    public void onEventMainThread(OnRcvQueryDailyTaskStateEvent event) {
      panel.updatePeriodTask(event.getFinishCount(), event.getNeedCount(), event.getResult() == 0);
    }

    public void onEventMainThread(OnRcvTakePeriodTaskPrizeEvent event) {
      seen.add(event);
    }

    public void onEventMainThread(FuCardReceiveEvent event) {
      panel.notifyPackageChanged();
    }

    public void onEventMainThread(OpenFuCardEvent event) {
      seen.add(event);
      panel.updateFuCard(event);
    }
  }

  private RoomEvents roomEvents() {
    RoomEvents events = new RoomEvents(dialog);
    EventBus.getDefault().register(events);
    return events;
  }

  @Test
  public void fiveGiftsADayOpenTheTaskCrate() {
    RoomEvents events = roomEvents();
    // Four gifts of id 1 are one short of five, so the task reads 4 and the crate has no click
    // listener yet.
    for (int i = 0; i < 4; i++) connect.getRoom().sendGift(10003, (short) 1, (short) 1, (short) 1);
    idle();
    dialog.findViewById(R.id.ib_task).performClick();
    idle();
    Dialog tasks = ShadowDialog.getLatestDialog();
    assertEquals("4", ((TextView) tasks.findViewById(R.id.tv_task_sum)).getText().toString());
    assertFalse(tasks.findViewById(R.id.iv_crate).hasOnClickListeners());

    connect.getRoom().sendGift(10003, (short) 1, (short) 1, (short) 1);
    // The fifth gift, then a fresh state query, so the panel learns the task is done before the
    // crate is clicked.
    IMjniJavaToC.GetInstance().SendQueryDailyTaskState();
    idle();
    tasks.findViewById(R.id.iv_crate).performClick();
    idle();
    assertEquals(0, ((OnRcvTakePeriodTaskPrizeEvent) events.seen.get(0)).getResult());
    // World's account shows 515 beans after the prize. Clicking the same crate again answers
    // result 2, which is recorded as the second seen event.
    assertEquals(515, World.accounts.get(10001).beans);
    tasks.findViewById(R.id.iv_crate).performClick();
    idle();
    assertEquals(2, ((OnRcvTakePeriodTaskPrizeEvent) events.seen.get(1)).getResult());
    EventBus.getDefault().unregister(events);
  }

  @Test
  public void luckyGiftsEarnFuCardsAndFiveChangeIntoBeans() {
    RoomEvents events = roomEvents();
    // Raises the balance so that five sends of 20000 of gift 99 can all be paid for.
    World.accounts.get(10001).beans = 10000000;
    for (int i = 0; i < 4; i++) connect.getRoom().sendGift(10003, (short) 99, (short) 20000, (short) 1);
    idle();
    dialog.findViewById(R.id.ib_fucard).performClick();
    idle();
    // Four lucky sends give four cards, shown as "4张".
    assertEquals("4张", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_fucard_num)).getText().toString());

    connect.getRoom().sendGift(10003, (short) 99, (short) 20000, (short) 1);
    idle();
    // The fifth card opens the set. The event reports type 0 and 700000 beans, the account then
    // holds that same amount, and the card count falls to 0.
    OpenFuCardEvent opened = (OpenFuCardEvent) events.seen.get(0);
    assertEquals(0, opened.getType());
    assertEquals(700000, opened.getBean());
    assertEquals(700000, World.accounts.get(10001).beans);
    assertEquals("0张", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_fucard_num)).getText().toString());
    EventBus.getDefault().unregister(events);
  }

  @Test
  public void aGiftWantsAReceiverAndAChoice() {
    dialog.setReceiverUser(null);
    // With no receiver and no gift, the missing gift is reported first.
    send();
    assertEquals(dialog.getContext().getString(R.string.please_choose_gift), ShadowToast.getTextOfLatestToast());
    cell(1).performClick();
    HallUser everyone = new HallUser();
    everyone.setUser_id(0);
    // Assigned directly rather than through setReceiverUser. A receiver with user id 0 is refused,
    // and nothing reaches the room chat.
    dialog.receiverUser = everyone;
    send();
    assertEquals(dialog.getContext().getString(R.string.please_choose_man), ShadowToast.getTextOfLatestToast());
    assertTrue(chat.isEmpty());
  }
}
