/*
 * Pins down, under Robolectric, the outputs of BeanNumberFormat's number and time formatting, the
 * level thresholds of UserPermissionUtil, and whether AutoLoginUtil treats the saved uin as a
 * guest.
 */
package com.telnolor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.util.AutoLoginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The rules of the shared helpers that jobs rest on: bean counts, level privileges, guests. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

  @Test
  public void beanCountsAreToldIn10000sAnd100000000sRoundedDown() {
    assertEquals("9999", BeanNumberFormat.numberFormat(9999));
    // 12999 / 10000 = 1.2999, shown truncated to one decimal as 1.2; 20000 becomes "2万" with no
    // ".0".
    assertEquals("1.2万", BeanNumberFormat.numberFormat(12999));
    assertEquals("2万", BeanNumberFormat.numberFormat(20000L));
    // 亿 is 100000000, so 150000000 is 1.5亿.
    assertEquals("1.5亿", BeanNumberFormat.numberFormat(150000000L));
    // The input is milliseconds: 65999 ms truncates to 65 s, which is 01:05; a full hour adds an
    // unpadded hour field.
    assertEquals("01:05", BeanNumberFormat.getStandardTime(65999));
    assertEquals("1:00:00", BeanNumberFormat.getStandardTime(3600000));
  }

  @Test
  public void wealthLevelPrivilegesAndNobles() {
    // With 0 as the second argument, level 39 fails and 40 passes; a second argument of 6 passes
    // even at level 1.
    assertFalse(UserPermissionUtil.isMessageTop(39, 0));
    assertTrue(UserPermissionUtil.isMessageTop(40, 0));
    assertTrue(UserPermissionUtil.isMessageTop(1, 6));
    assertFalse(UserPermissionUtil.isMessageTop(1, 7)); // 7 is the purple VIP, no noble
    assertTrue(UserPermissionUtil.nickLight(0, 40, 0));
    assertFalse(UserPermissionUtil.nickLight(0, 40, 1)); // a host level is no wealth level
    // 79 in the second argument is not enough, while 80 in the first argument is.
    assertFalse(UserPermissionUtil.nickProtected(0, 79, 0));
    assertTrue(UserPermissionUtil.nickProtected(80, 0, 0));
    assertTrue(UserPermissionUtil.preventBanSpeak(40));
    // 49 and 50 mark the edge for kick-out protection.
    assertFalse(UserPermissionUtil.preventKickOut(49));
    assertTrue(UserPermissionUtil.preventKickOut(50));
  }

  @Test
  public void aGuestIsAskedToLogInAndAMemberIsNot() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // With this uin the check returns true and starts AutoDialogActivity.
    SharedPreUtil.save(activity, "uin", "1000000001");
    assertTrue(AutoLoginUtil.isAutoLoginToRegister(activity));
    assertEquals("com.telnolor.audio.bbs.activity.AutoDialogActivity",
        Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    SharedPreUtil.save(activity, "uin", "123456");
    assertFalse(AutoLoginUtil.isAutoLoginToRegister(activity));
    // getNextStartedActivity removes the intent it returns, so the earlier call emptied the queue,
    // and null here shows the member check started nothing.
    assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
  }
}
