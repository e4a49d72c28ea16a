package com.telnolor.mvp.views;

import static com.telnolor.audio.bbs.P5Session.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rankings (week, family, a room's) and the switch that hides the user in one. */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {
  private RankingActivity screen;

  /** The user 小明 (10001), as the login keeps him. */
  @Before
  public void setUp() {
    StandIns.start();
    UserInfo.getInstance().setUin("10001");
  }

  private void open(Intent intent) throws Exception {
    screen = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
    RecyclerView week = (RecyclerView) screen.findViewById(R.id.rv_week);
    waitFor(() -> week.getAdapter().getItemCount() > 0 && hideSwitch().getVisibility() == View.VISIBLE);
  }

  private TextView hideSwitch() {
    return (TextView) screen.findViewById(R.id.tv_rank_hide);
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void showsTheWeekAndTheFamilyRankings() throws Exception {
    open(new Intent());
    RecyclerView week = (RecyclerView) screen.findViewById(R.id.rv_week);
    assertEquals(3, week.getAdapter().getItemCount());
    week.measure(0, 0);
    week.layout(0, 0, 720, 1280);
    assertEquals("小明", text(week.getChildAt(0), R.id.tv_nick));
    assertEquals("贡献1700豆", text(week.getChildAt(0), R.id.tv_res));
    assertEquals("榜单隐身：关", hideSwitch().getText().toString());

    screen.findViewById(R.id.tv_family).performClick();
    ListView family = (ListView) screen.findViewById(R.id.lv_family);
    waitFor(() -> family.getAdapter() != null && family.getAdapter().getCount() > 0);
    View first = family.getAdapter().getView(0, null, family);
    assertEquals("可可家族", text(first, R.id.tv_nick));
    assertEquals("2300", text(first, R.id.tv_res));
  }

  @Test
  public void showsTheRichListOfARoom() throws Exception {
    open(new Intent().putExtra("room_id", 80001));
    screen.findViewById(R.id.tv_room).performClick();
    ListView rich = (ListView) screen.findViewById(R.id.lv_ranking);
    waitFor(() -> rich.getVisibility() == View.VISIBLE);
    View first = rich.getAdapter().getView(0, null, rich);
    assertEquals("小明", text(first, R.id.tv_rank_nick));
    assertEquals("100**", text(first, R.id.tv_rank_id));
    assertEquals("1200", text(first, R.id.tv_rank_bean));
  }

  @Test
  public void aRoomWhereNothingWasSpentSaysSo() throws Exception {
    open(new Intent().putExtra("room_id", 80004));
    screen.findViewById(R.id.tv_room).performClick();
    TextView loading = (TextView) screen.findViewById(R.id.tv_rank_loading);
    waitFor(() -> "房间消费量未达标，加油努力吧~~".equals(loading.getText().toString()));
  }

  @Test
  public void aUserOfLevel50HidesInTheWeekRanking() throws Exception {
    UserInfo.getInstance().setUserLevel(50);
    open(new Intent());
    hideSwitch().performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("您确定要在榜单隐身吗？", text(dialog.getWindow().getDecorView(), R.id.tv_content));
    dialog.findViewById(R.id.tv_confirm).performClick();
    waitFor(() -> "榜单隐身：开".equals(hideSwitch().getText().toString()));
    assertEquals(1, (int) World.rankHidden.get("10001:week"));
  }

  @Test
  public void belowLevel50TheSwitchOnlyTellsTheRule() throws Exception {
    UserInfo.getInstance().setUserLevel(49);
    open(new Intent());
    hideSwitch().performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("用户等级达到50级才可解锁榜单隐身特权", text(dialog.getWindow().getDecorView(), R.id.tv_content));
    assertEquals(View.GONE, dialog.findViewById(R.id.tv_confirm).getVisibility());
    dialog.findViewById(R.id.tv_center_confirm).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    assertNull(World.rankHidden.get("10001:week"));
  }
}
