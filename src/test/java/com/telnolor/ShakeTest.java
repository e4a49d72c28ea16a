/*
 * Tests the shake-to-win screens with Robolectric's sensor shadow. Setup logs in and registers an
 * accelerometer, and shake feeds a reading at rest and then a sideways one after a real
 * half-second pause. The tests read the result from the latest ADShakeDialog, the chances counter,
 * the records list, and World's counters under a lock on World.class.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.widget.ListView;
import android.widget.TextView;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import com.telnolor.ui.ADShakeDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Shake to win: the chances, a shake through the accelerometer, its result and the records. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
  /**
   * Kept from setUp so that shake can reach the listeners the screen registered, and event can tag
   * each reading with this accelerometer.
   */
  private ShadowSensorManager sensors;
  private Sensor accelerometer;

  @Before
  public void login() throws Exception {
    StandIns.start();
    TestLogin.as("10001", "abc123");
    SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    sensors = shadowOf(sm);
    accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    sensors.addSensor(accelerometer);
  }

  /** The phone at rest, then half a second later jerked sideways (the app reads the real clock). */
  private void shake() throws Exception {
    sensors.sendSensorEventToListeners(event(0f, 0f, 9.8f));
    // Thread.sleep moves the real clock the app reads; idling the looper would not separate the
    // two readings.
    Thread.sleep(550);
    sensors.sendSensorEventToListeners(event(25f, 25f, 9.8f));
  }

  private SensorEvent event(float x, float y, float z) {
    return SensorEventBuilder.newBuilder().setSensor(accelerometer)
        .setValues(new float[] {x, y, z}).build();
  }

  /**
   * Returns the result text of the latest dialog, or null when no dialog was made or it is no
   * longer showing, so until can wait on it and a closed dialog reads as none.
   */
  private static String dialogText() {
    ADShakeDialog d = (ADShakeDialog) ShadowDialog.getLatestDialog();
    return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.tv_shake_result)).getText().toString();
  }

  @Test
  public void aShakeShowsItsResultAndTheWinShowsInTheRecords() throws Exception {
    PhoneShakeActivity shake = Robolectric.buildActivity(PhoneShakeActivity.class).setup().get();
    TextView count = shake.findViewById(R.id.ad_shank_count);
    // The counter shows 3 once the server's count of chances has arrived.
    TestLogin.until(() -> "3".equals(count.getText().toString()));

    shake();
    TestLogin.until(() -> dialogText() != null);
    assertEquals("恭喜您摇中了100秀豆！", dialogText());
    assertEquals("2", count.getText().toString());
    synchronized (World.class) {
      assertEquals(600, World.accounts.get(10001).beans);
    }

    // Closing the dialog, running posted messages and a real one-second pause come before the
    // second shake. A shake within a second of the last is not sent, as the next test checks.
    ShadowDialog.getLatestDialog().findViewById(R.id.bt_shake_ok).performClick();
    TestLogin.later(0);
    Thread.sleep(1000);
    shake();
    // The losing text reports 1 chance left after two of the three are used.
    TestLogin.until(() -> "很遗憾，这次没有摇中，您还有1次机会".equals(dialogText()));

    PhoneShakeRecoderActivity records = Robolectric.buildActivity(PhoneShakeRecoderActivity.class).setup().get();
    ListView list = records.findViewById(R.id.shake_winning_recoder_list);
    TestLogin.until(() -> list.getAdapter() != null);
    assertEquals(1, list.getAdapter().getCount());
    TextView money = list.getAdapter().getView(0, null, list).findViewById(R.id.money);
    assertEquals("100", money.getText().toString());
  }

  @Test
  public void noShakeIsSentWithinASecondOfTheLast() throws Exception {
    PhoneShakeActivity shake = Robolectric.buildActivity(PhoneShakeActivity.class).setup().get();
    TestLogin.until(() -> "3".equals(((TextView) shake.findViewById(R.id.ad_shank_count)).getText().toString()));
    // Two shakes in a row through the activity: only one may reach the server, which World counts
    // in shakesToday.
    shake.shake();
    shake.shake();
    TestLogin.until(() -> dialogText() != null);
    synchronized (World.class) {
      assertEquals(1, World.events(World.accounts.get(10001)).shakesToday);
    }
  }

  @Test
  public void aShakeThatGetsNoAnswerLetsTheNextShakeThrough() throws Exception {
    PhoneShakeActivity shake = Robolectric.buildActivity(PhoneShakeActivity.class).setup().get();
    TestLogin.until(() -> "3".equals(((TextView) shake.findViewById(R.id.ad_shank_count)).getText().toString()));
    TestLogin.withoutTheServer(() -> {
      shake();
      // With nothing answering, the loop runs posted messages for a full real second, so the
      // unanswered shake is over before the server is pointed back.
      for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
        TestLogin.later(0);
      }
    });
    // After the unanswered shake the next one still goes through and wins.
    shake();
    TestLogin.until(() -> dialogText() != null);
    assertEquals("恭喜您摇中了100秀豆！", dialogText());
  }

  @Test
  public void theShakeScreenTakesAWinAndThenAnAnswerOfUnlimitedShakes() throws Exception {
    AdShakeShake screen = Robolectric.buildActivity(AdShakeShake.class).setup().get();
    android.widget.ImageView cat = screen.findViewById(R.id.iv_shake_cat);
    // Two rounds, each a real second after the last. The cat's background turning null marks a
    // shake as handled, and later(3000) runs the screen's delayed messages before the next round.
    for (int n = 1; n <= 2; n++) {
      Thread.sleep(1000);
      shake();
      TestLogin.until(() -> cat.getBackground() == null);
      TestLogin.later(3000);
    }
    synchronized (World.class) {
      assertEquals(2, World.events(World.accounts.get(10001)).shakesToday);
    }
  }

  @Test
  public void withoutWinsTheRecordsSaySo() throws Exception {
    PhoneShakeRecoderActivity records = Robolectric.buildActivity(PhoneShakeRecoderActivity.class).setup().get();
    TextView loading = records.findViewById(R.id.loading);
    TestLogin.until(() -> "暂无中奖记录".equals(loading.getText().toString()));
    // With no wins the list is not left visible.
    assertTrue(records.findViewById(R.id.shake_winning_recoder_list).getVisibility() != android.view.View.VISIBLE);
  }
}
