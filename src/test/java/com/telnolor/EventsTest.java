/*
 * Drives the events screen, ActivityListAC, after a login through TestLogin.as. One test waits for
 * the list's adapter, checks its four rows and the screen each tapped row starts. The other points
 * app.server at a port where nothing answers and waits for the failure text.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.telnolor.stubs.StandIns;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The events list: the running events, each opening its own screen or its web page. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
  @Before
  public void login() throws Exception {
    StandIns.start();
    TestLogin.as("10001", "abc123");
  }

  /**
   * Builds row n from the adapter, clicks it with n as both position and id, and returns the next
   * Intent the screen started. Each call consumes one started Intent, so calls made in order read
   * the rows' intents in order.
   */
  private static Intent open(ActivityListAC list, ListView rows, int n) {
    View row = rows.getAdapter().getView(n, null, rows);
    rows.performItemClick(row, n, n);
    return shadowOf(list).getNextStartedActivity();
  }

  @Test
  public void theEventsOpenTheShakeTheSignInAndTheirWebPages() throws Exception {
    ActivityListAC list = Robolectric.buildActivity(ActivityListAC.class).setup().get();
    ListView rows = list.findViewById(R.id.lv_activity);
    // The list comes from a background request, so the adapter stays null until the reply is
    // posted to the main looper, which until idles.
    TestLogin.until(() -> rows.getAdapter() != null);
    assertEquals(4, rows.getAdapter().getCount());
    TextView name = rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_locitem_name);
    assertEquals("每日签到特权", name.getText().toString());

    assertEquals(AdShakeActivity.class.getName(), open(list, rows, 0).getComponent().getClassName());
    assertEquals(SigninAboutAC.class.getName(), open(list, rows, 1).getComponent().getClassName());
    Intent page = open(list, rows, 3);
    assertEquals(ActivityWvAC.class.getName(), page.getComponent().getClassName());
    assertEquals("嘴皮子大赛", page.getStringExtra("activityName"));
  }

  @Test
  public void withoutAnAnswerTheListSaysItFailed() throws Exception {
    TestLogin.withoutTheServer(() -> {
      ActivityListAC list = Robolectric.buildActivity(ActivityListAC.class).setup().get();
      TextView result = list.findViewById(R.id.tv_result);
      TestLogin.until(() -> "加载活动信息失败".equals(result.getText().toString()));
    });
  }
}
