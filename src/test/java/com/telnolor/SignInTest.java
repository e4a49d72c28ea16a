/*
 * Exercises the daily sign-in screens after a login. These are SigninAboutAC's week of day icons
 * and confirm button, the flip card after the seventh day, SignExtraPresentActivity and
 * SignInDialog. Each is checked against the bean balance and sign-in dates in World, which this
 * file only touches under a lock on World.class. Tests that need another state change World's
 * lists directly, and withoutTheServer covers the unanswered request.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The daily sign-in: the week's days, signing in, the 7th day's flip card, the refusals. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
  @Before
  public void login() throws Exception {
    StandIns.start();
    TestLogin.as("10001", "abc123");
  }

  /**
   * Reads account 10001's bean balance, so tests can compare it before and after a step.
   */
  private static int beans() {
    synchronized (World.class) {
      return World.accounts.get(10001).beans;
    }
  }

  @Test
  public void seventhDaySignInOpensTheFlipCardWhichGivesItsPrize() throws Exception {
    SigninAboutAC sign = Robolectric.buildActivity(SigninAboutAC.class).setup().get();
    ImageView day6 = sign.findViewById(R.id.iv_sign_6);
    ImageView day7 = sign.findViewById(R.id.iv_sign_7);
    // Day 6 turning disabled is the sign that the sign-in info has been applied. Day 7 being
    // selected means today is the seventh day.
    TestLogin.until(() -> !day6.isEnabled());
    assertTrue("today is the 7th day", day7.isSelected());
    int before = beans();

    sign.findViewById(R.id.btn_comfirm).performClick();
    TestLogin.until(() -> !day7.isEnabled());
    // The seventh day's sign-in adds 1000 beans.
    assertEquals(before + 1000, beans());
    // Runs messages posted up to 2.1 s ahead; by then the flip card screen must have been started.
    TestLogin.later(2100);
    Intent next = shadowOf(sign).getNextStartedActivity();
    assertEquals(SignFlipCardActivity.class.getName(), next.getComponent().getClassName());

    // The flip screen is built from the started Intent, so it gets the same extras.
    SignFlipCardActivity flip = Robolectric.buildActivity(SignFlipCardActivity.class, next).setup().get();
    flip.findViewById(R.id.iv_card_2).performClick();
    assertEquals(View.VISIBLE, flip.findViewById(R.id.iv_card_2_check).getVisibility());
    int signed = beans();
    ImageView card2 = flip.findViewById(R.id.iv_card_2);
    // Each poll moves looper time by 100 ms, so delayed steps of the flip can run. The wait ends
    // when the card no longer shows its back.
    TestLogin.until(() -> {
      TestLogin.later(100);
      return shadowOf(card2.getDrawable()).getCreatedFromResId() != R.drawable.flip_card_back;
    });
    // The prize is read from the balance change and mapped to the picture expected: 1000 gives the
    // 1000 bean picture and 10000 the 10000 one. Any other change, 0 included, expects the car.
    int prize = beans() - signed;
    int expected = prize == 1000 ? R.drawable.ic_flip_result_bean_1000
        : prize == 10000 ? R.drawable.ic_flip_result_bean_10000 : R.drawable.ic_flip_result_car;
    assertEquals("the card shows what the server gave", expected, shadowOf(card2.getDrawable()).getCreatedFromResId());
    // Once one card is turned the others no longer take clicks.
    assertFalse(flip.findViewById(R.id.iv_card_1).isClickable());
  }

  @Test
  public void signInInfoThatGetsNoAnswerSaysSoAndClosesTheSpinner() throws Exception {
    TestLogin.withoutTheServer(() -> {
      Robolectric.buildActivity(SigninAboutAC.class).setup();
      TestLogin.until(() -> "系统异常请重试...".equals(ShadowToast.getTextOfLatestToast()));
    });
    // Checked after the server address is restored: the progress dialog must have closed after the
    // error toast.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void aSecondSignInTheSameDayIsRefused() throws Exception {
    SigninAboutAC first = Robolectric.buildActivity(SigninAboutAC.class).setup().get();
    ImageView day6 = first.findViewById(R.id.iv_sign_6);
    TestLogin.until(() -> !day6.isEnabled());
    first.findViewById(R.id.btn_comfirm).performClick();
    TestLogin.until(() -> !((ImageView) first.findViewById(R.id.iv_sign_7)).isEnabled());
    int signed = beans();

    Activity again = Robolectric.buildActivity(SigninAboutAC.class).setup().get();
    // The second screen shows only the refusal, finishes 2.1 s of looper time later, and the
    // balance stays where the first sign-in left it.
    TestLogin.until(() -> "您今天已签到，明日请早".equals(ShadowToast.getTextOfLatestToast()));
    TestLogin.later(2100);
    assertTrue(again.isFinishing());
    assertEquals("no second reward", signed, beans());
  }

  @Test
  public void theFlipCardGivesNothingBeforeTheSeventhDay() throws Exception {
    synchronized (World.class) {
      // Dropping the first sign-in date leaves the account short of the seventh day, so the flip
      // card must refuse and give nothing.
      World.events(World.accounts.get(10001)).signins.remove(0);
    }
    SignFlipCardActivity flip = Robolectric.buildActivity(SignFlipCardActivity.class).setup().get();
    int before = beans();
    flip.findViewById(R.id.iv_card_1).performClick();
    TestLogin.until(() -> ShadowToast.getLatestToast() != null);
    assertEquals("数据校验失败", ShadowToast.getTextOfLatestToast());
    assertEquals(before, beans());
  }

  @Test
  public void aDeviceSignsInForOneAccountADay() throws Exception {
    SigninAboutAC first = Robolectric.buildActivity(SigninAboutAC.class).setup().get();
    TestLogin.until(() -> !((ImageView) first.findViewById(R.id.iv_sign_6)).isEnabled());
    // TestLogin.as always sends the same did, so 10002 logs in on the same device that 10001 just
    // used for sign-in info.
    TestLogin.as("10002", "abc123");
    Activity other = Robolectric.buildActivity(SigninAboutAC.class).setup().get();
    TestLogin.until(() -> "您的手机已使用其他账号签到过...".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(other.isFinishing());
    assertNotNull(first);
  }

  @Test
  public void afterSigningInTheExtraPresentTurnsTheCardsOnce() throws Exception {
    SignExtraPresentActivity extra = Robolectric.buildActivity(SignExtraPresentActivity.class).setup().get();
    extra.findViewById(R.id.iv_card3).performClick();
    // Before any sign-in today the extra present refuses.
    TestLogin.until(() -> "加载失败请重试！".equals(ShadowToast.getTextOfLatestToast()));

    synchronized (World.class) {
      // Adding today's date as LocalDate's ISO text marks the account as signed in today.
      World.events(World.accounts.get(10001)).signins.add(java.time.LocalDate.now().toString());
    }
    extra.findViewById(R.id.iv_card3).performClick();
    android.widget.TextView present = extra.findViewById(R.id.tv_present3);
    // Polls in 100 ms steps of looper time until the present's text is filled in.
    TestLogin.until(() -> {
      TestLogin.later(100);
      return present.getText().length() > 0;
    });
    assertEquals(View.VISIBLE, extra.findViewById(R.id.iv_select3).getVisibility());
  }

  @Test
  public void theSignInDialogSignsInAndTellsTheReward() throws Exception {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    com.telnolor.ui.SignInDialog dialog = new com.telnolor.ui.SignInDialog(host);
    // show() is never called here; the test waits until the dialog is showing on its own.
    TestLogin.until(dialog::isShowing);
    dialog.findViewById(R.id.bt_ok).performClick();
    android.widget.TextView toast = dialog.findViewById(R.id.tv_toast);
    TestLogin.until(() -> toast.getText().toString().startsWith("恭喜"));
    // The reward text is compared in full once it starts with the expected opening.
    assertEquals("恭喜您今天获得1000秀豆", toast.getText().toString());
  }
}
