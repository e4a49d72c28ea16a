/*
 * Tests the service market tab, booking a service paid in beans, the list of ordered services, and
 * a user's skill list, including after the activity is recreated. The helpers market, rows and
 * text show the tab, wait for its adapter and read text from freshly built row views. The helper
 * state reads the resource id of the booking button's background. Assertions compare what the
 * screen shows with World accounts, services and orders.
 */
package com.telnolor.audio.bbs.fragment;

import static com.telnolor.audio.bbs.AppSession.loginAs;
import static com.telnolor.audio.bbs.AppSession.show;
import static com.telnolor.audio.bbs.AppSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.audio.bbs.activity.ServiceTradeMessageActivity;
import com.telnolor.stubs.World;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The service market: the services offered, booking one paid in beans, the user's orders. */
@RunWith(RobolectricTestRunner.class)
public class ServiceMarketTest {

  /** The market tab, shown as the main screen shows it. */
  static FindServiceFragment market() {
    FindServiceFragment tab = show(new FindServiceFragment());
    // The list data arrives after show, so the helper returns only once the adapter is set.
    waitFor(() -> tab.My_ListView.getAdapter() != null);
    return tab;
  }

  static List<View> rows(ListView list) {
    List<View> rows = new ArrayList<>();
    ListAdapter adapter = list.getAdapter();
    // Builds one new view per adapter position; a null adapter gives an empty list.
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) rows.add(adapter.getView(i, null, list));
    return rows;
  }

  static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void booksAServiceForBeansAndTheOrderShows() {
    loginAs(10002);
    // The balance is recorded before booking so that the deduction can be checked afterwards.
    int beans = World.accounts.get(10002).beans;
    FindServiceFragment tab = market();
    List<View> rows = rows(tab.My_ListView);
    assertEquals(2, rows.size());
    assertEquals("主播可可", text(rows.get(0), R.id.user_nick));
    assertEquals("声音鉴定", text(rows.get(0), R.id.target_love_number));
    // A price of 2 shows as "2W" and costs 2 × World.BEANS_PER_PRICE beans, as the balance check
    // below confirms.
    assertEquals("2W", text(rows.get(0), R.id.service_price));
    // The second service's booking button is hidden entirely for this user.
    assertEquals(View.GONE, rows.get(1).findViewById(R.id.immediate_layout).getVisibility());

    rows.get(0).findViewById(R.id.immediate_layout).performClick();
    // The row is rebuilt through rows() on each poll, since the view clicked above is not the one
    // that shows the new state.
    waitFor(() -> text(rows(tab.My_ListView).get(0), R.id.immediate).equals("已预订"));
    assertEquals(beans - 2 * World.BEANS_PER_PRICE, World.accounts.get(10002).beans);

    ServiceTradeMessageActivity orders = Robolectric.buildActivity(ServiceTradeMessageActivity.class).setup().get();
    // The order_service tab shows the ordered-services fragment, which is at index 1 of the
    // fragment manager's list.
    orders.findViewById(R.id.order_service).performClick();
    OrderedServiceFragment mine = (OrderedServiceFragment) orders.getSupportFragmentManager().getFragments().get(1);
    // orderAdapter stays null until the orders load, so its presence means the list is ready.
    waitFor(() -> mine.orderAdapter != null);
    View order = rows((ListView) mine.getView().findViewById(R.id.lv_servicelist)).get(0);
    assertEquals("主播可可", text(order, R.id.nick));
    assertEquals("2W秀豆/3天", text(order, R.id.tv_order_price));
  }

  @Test
  public void theUsersBookingsStillShowAfterTheScreenIsRecreated() {
    loginAs(10002);
    // Seeds an order by 10002 on services[1] with time 0 before the screen is opened.
    World.order(World.services.get(1), 10002, 0);
    ActivityController<ServiceTradeMessageActivity> orders = Robolectric.buildActivity(ServiceTradeMessageActivity.class).setup();
    // After recreate the controller holds a new activity, so views and fragments are taken from
    // orders.get() again rather than from the old instance.
    orders.recreate();
    orders.get().findViewById(R.id.order_service).performClick();
    OrderedServiceFragment mine = (OrderedServiceFragment) orders.get().getSupportFragmentManager().getFragments().get(1);
    waitFor(() -> mine.orderAdapter != null);
    assertEquals(1, rows((ListView) mine.getView().findViewById(R.id.lv_servicelist)).size());
  }

  @Test
  public void aUsersServicesStillShowAfterTheScreenIsRecreated() {
    loginAs(10002);
    ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
    // commitNow adds the fragment synchronously, so it exists before recreate. After recreate,
    // index 0 holds the fragment restored into the new activity.
    host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ServiceSkillFragment(10003)).commitNow();
    host.recreate();
    ListView list = (ListView) host.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_servicelist);
    waitFor(() -> list.getAdapter() != null);
    assertEquals("声音鉴定", text(list.getAdapter().getView(0, null, list), R.id.tv_service_type));
  }

  /** The booking button's background, which shows its user's online state. */
  static int state(View row) {
    // Reads the background's source resource id from its shadow, which tells the two selector
    // drawables apart.
    return shadowOf(row.findViewById(R.id.immediate_layout).getBackground()).getCreatedFromResId();
  }

  @Test
  public void theOnlineStateShowsAndTooFewBeansGetTheCodesMessage() {
    loginAs(10001);
    FindServiceFragment tab = market();
    // The two rows use different selector backgrounds, which stand for their users' online states.
    assertEquals(R.drawable.state_service_selector2, state(rows(tab.My_ListView).get(0)));
    assertEquals(R.drawable.state_service_selector1, state(rows(tab.My_ListView).get(1)));
    rows(tab.My_ListView).get(0).findViewById(R.id.immediate_layout).performClick();
    waitFor(() -> "您的秀豆余额已不足，请充值。。。".equals(ShadowToast.getTextOfLatestToast()));
    // 10001 has 500 beans, too few for this service, so the balance is unchanged and no order is
    // recorded.
    assertEquals(500, World.accounts.get(10001).beans);
    assertTrue(World.orders.isEmpty());
  }

  @Test
  public void aUsersServicesTheOnesBookedAndTheirRatings() {
    loginAs(10002);
    // One finished order by 10001 rated with evaluation 1, plus an open order by the viewer 10002.
    // Together they give "100%好评" from the single rating and "已预订" because the viewer has booked.
    World.Order rated = World.order(World.services.get(1), 10001, 0);
    rated.finished = true;
    rated.evaluation = 1;
    World.order(World.services.get(1), 10002, 0);
    ServiceSkillFragment skills = show(new ServiceSkillFragment(10003));
    ListView list = (ListView) skills.getView().findViewById(R.id.lv_servicelist);
    waitFor(() -> list.getAdapter() != null);
    View row = list.getAdapter().getView(0, null, list);
    assertEquals("声音鉴定", text(row, R.id.tv_service_type));
    assertEquals("2W秀豆/3天", text(row, R.id.tv_service_price));
    assertEquals("100%好评", text(row, R.id.tv_service_evaluate));
    assertEquals("已预订", text(row, R.id.btn_buy_service));
    // Clicking the info area loads the ratings into this same row view, so the wait reads that
    // view instead of building a new one.
    row.findViewById(R.id.rl_service_info).performClick();
    waitFor(() -> text(row, R.id.tv_good_num).equals("(1条)"));
    assertEquals("(0条)", text(row, R.id.tv_bad_num));
    // The first child of the horizontal ratings list holds one child per rating, one here.
    assertEquals(1, ((ViewGroup) ((ViewGroup) row.findViewById(R.id.hlv_evaluate)).getChildAt(0)).getChildCount());
  }
}
