package com.telnolor.audio.bbs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper of parts P8 and P9: a user logged in as the app keeps it, a tab shown, waiting for replies. */
public final class P8Session {
  private P8Session() {
  }

  /** Starts the stand-ins and keeps the session of uin as the app does after its login. */
  public static void loginAs(int uin) {
    StandIns.start();
    Application app = RuntimeEnvironment.getApplication();
    SharedPreUtil.init(app);
    UserInfo.setApplicationContext(app);
    SharedPreUtil.save("uin", String.valueOf(uin));
    SharedPreUtil.save("skey", "key" + uin);
    SharedPreUtil.save("nick", World.accounts.get(uin).nick);
    UserInfo.getInstance().setUin(String.valueOf(uin));
    UserInfo.getInstance().setKey("key" + uin);
  }

  /** Shows the fragment as a tab of its own, as the main screen does. */
  public static <F extends Fragment> F show(F fragment) {
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    idle();
    return fragment;
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets the main thread run, its clock going with real time, until the condition holds (replies come from real threads). */
  public static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 8000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) fail("timed out");
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
