/*
 * Covers the account screens after a chat-server login: the bean balance, the gifts received,
 * buying a VIP, the recharge prompt, the VIP and identity pages, and the sliding noble row. Most
 * tests log in with ChatServerSession.loginAs, build the activity and poll with until while its
 * data loads. The member test goes through the login screen instead, so the membership comes from
 * the login reply. The VIP screen checks the balance saved under "bean", which the tests overwrite
 * before building it.
 */
package com.telnolor.audio.bbs.homepage;

import static com.telnolor.audio.bbs.homepage.ChatServerSession.loginAs;
import static com.telnolor.TestLogin.later;
import static com.telnolor.TestLogin.until;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;
import com.telnolor.BuyVipWvAC;
import com.telnolor.MyAccountAC;
import com.telnolor.VipNobleAc;
import com.telnolor.mvp.views.PurpleVipActivity;
import android.view.MotionEvent;
import android.view.View;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.stubs.World;
import com.telnolor.stubs.StandIns;
import com.telnolor.audio.bbs.activity.LoginActivity;
import com.telnolor.audio.bbs.im.IMMessage;
import android.content.Intent;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;
import com.telnolor.R;
import com.telnolor.audio.bbs.homepage.activity.MyGiftActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.telnolor.connect.DoShowConnectImpl;

/** The account: the bean balance, the gifts received. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

  @Test
  public void showsTheBeanBalance() throws Exception {
    loginAs(10001);
    MyAccountAC activity = Robolectric.buildActivity(MyAccountAC.class).setup().get();
    TextView beans = activity.findViewById(R.id.tv_myaccount_dou);
    // startsWith is used because text follows the number.
    until(() -> beans.getText().toString().startsWith("500"));
  }

  @Test
  public void listsTheGiftsReceived() throws Exception {
    loginAs(10003);
    MyGiftActivity activity = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
    ListView list = activity.findViewById(R.id.target_list);
    // Waits for both gifts, because the adapter can be set before the list is filled.
    until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    TextView nick = list.getAdapter().getView(0, null, list).findViewById(R.id.gift_row_nick);
    assertEquals("房管阿杰", nick.getText().toString());
  }

  @Test
  public void buyingPurpleVipOpensTheMallsOrderWhichStaysUnpaid() throws Exception {
    loginAs(10001);
    // The VIP screen reads the balance from saved preferences, so it is set high enough here to
    // pass the local check.
    SharedPreUtil.save("bean", "2000000");
    VipNobleAc activity = Robolectric.buildActivity(VipNobleAc.class).setup().get();
    activity.findViewById(R.id.cb_purple_6).performClick();
    activity.findViewById(R.id.bt_charge_purple).performClick();
    // A one-element array lets the lambda store the intent, since lambdas can only capture
    // effectively final locals.
    Intent[] order = {null};
    // Assigning inside the condition keeps the first intent found; getNextStartedActivity removes
    // it from the queue, so a second call would miss it.
    until(() -> (order[0] = shadowOf(activity).getNextStartedActivity()) != null);
    assertEquals(BuyVipWvAC.class.getName(), order[0].getComponent().getClassName());
    // The order page reports an unpaid order, and the account's vip stays 0 because nothing was
    // granted.
    assertTrue(order[0].getStringExtra("html").contains("订单未支付"));
    assertEquals(0, World.accounts.get(10001).vip);
  }

  @Test
  public void theVipPageShowsTheMembersDiamondAfterTheLogin() throws Exception {
    // Started here because this test does not use loginAs.
    StandIns.start();
    DoShowConnectImpl.getInstance().initEnvermentSync(RuntimeEnvironment.getApplication()); // as WelcomeActivity prepares it
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((TextView) login.findViewById(R.id.login_inputNu_Ed)).setText("10004"); // 房管阿杰, a blue diamond member
    ((TextView) login.findViewById(R.id.login_inputPsWord_Ed)).setText("abc123");
    login.findViewById(R.id.login_loginHome_Bt).performClick();
    // peek leaves the intent queued; only its presence matters here, as a sign the login finished.
    until(() -> shadowOf(login).peekNextStartedActivity() != null);
    VipNobleAc activity = Robolectric.buildActivity(VipNobleAc.class).setup().get();
    TextView blue = activity.findViewById(R.id.tv_current_blue);
    until(() -> blue.getText().toString().startsWith("你目前是：蓝钻VIP"));
    // Closes the connection the login opened, so it does not outlive the test.
    IMMessage.getInstance().shutdown(); // the login's message connection
  }

  @Test
  public void tooFewBeansForVipAsksToRecharge() {
    loginAs(10001);
    // 500 beans is too few for the chosen blue option, and the dialog appears without any request,
    // so there is no polling.
    SharedPreUtil.save("bean", "500");
    VipNobleAc activity = Robolectric.buildActivity(VipNobleAc.class).setup().get();
    activity.findViewById(R.id.cb_blue_6).performClick();
    activity.findViewById(R.id.bt_charge_blue).performClick();
    TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
    assertEquals("账户余额不足，请立即充值", content.getText().toString());
  }

  @Test
  public void theIdentityPageShowsThePurpleDiamondAndTheNobleRank() throws Exception {
    loginAs(10001);
    // vip 3 is set before the activity loads, so the page shows the purple layout and hides the
    // other one.
    World.accounts.get(10001).vip = 3;
    PurpleVipActivity activity = Robolectric.buildActivity(PurpleVipActivity.class).setup().get();
    View identity = activity.findViewById(R.id.vp_rooms);
    // The certification text arrives asynchronously; non-empty text marks the page as loaded.
    until(() -> ((TextView) identity.findViewById(R.id.v_certification)).getText().length() > 0);
    assertEquals("申请V认证", ((TextView) identity.findViewById(R.id.v_certification)).getText().toString());
    assertEquals(View.VISIBLE, identity.findViewById(R.id.ispurple_layout).getVisibility());
    assertEquals(View.GONE, identity.findViewById(R.id.nopurple_layout).getVisibility());
  }

  private static void touch(View arc, int action, float x, long at) {
    // Every event shares downTime 0 and y 50; only the event time, the action and x vary.
    arc.dispatchTouchEvent(MotionEvent.obtain(0, at, action, x, 50, 0));
  }

  @Test
  public void theNobleRowStillTurnsAfterATap() throws Exception {
    loginAs(10001);
    PurpleVipActivity activity = Robolectric.buildActivity(PurpleVipActivity.class).setup().get();
    View row = activity.findViewById(R.id.sliding_layout);
    float x = row.getWidth() / 2f;
    // A tap: down and up at the same x.
    touch(row, MotionEvent.ACTION_DOWN, x, 0);
    touch(row, MotionEvent.ACTION_UP, x, 100);
    // Pauses between gestures so the tap's effects settle before the drag starts.
    later(1000);
    // A drag 50 px to the left spread over two seconds.
    touch(row, MotionEvent.ACTION_DOWN, x, 2000);
    touch(row, MotionEvent.ACTION_MOVE, x - 50, 3000);
    touch(row, MotionEvent.ACTION_UP, x - 50, 4000);
    later(1000);
    TextView noble = activity.findViewById(R.id.tv_isNoble);
    // After the tap and then the drag, the row still shows the identity text.
    assertTrue(noble.getText().toString().contains("身份"));
  }
}
