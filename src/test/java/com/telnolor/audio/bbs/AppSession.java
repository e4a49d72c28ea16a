package com.telnolor.audio.bbs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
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

/** Test helper of the posts and the skill services: a user logged in as the app keeps it, a tab shown, waiting for replies. */
public final class AppSession {
  private AppSession() {
  }

  /** Starts the stand-ins and keeps the session of uin as the app does after its login. */
  public static void loginAs(int uin) {
    StandIns.start();
    Application app = RuntimeEnvironment.getApplication();
    // SharedPreUtil must be initialised before the save calls below, which write through it.
    SharedPreUtil.init(app);
    UserInfo.setApplicationContext(app);
    SharedPreUtil.save("uin", String.valueOf(uin));
    // The skey is derived from the uin, e.g. 10001 gives "key10001", and the same string goes into
    // UserInfo below so both stores agree.
    SharedPreUtil.save("skey", "key" + uin);
    SharedPreUtil.save("nick", World.accounts.get(uin).nick);
    UserInfo.getInstance().setUin(String.valueOf(uin));
    UserInfo.getInstance().setKey("key" + uin);
  }

  /** The phone's media store: the pictures on the phone, and the scan of a file that the camera writes. */
  public static class PhonePictures extends com.telnolor.stubs.PhoneMediaStore {
    /**
     * Shared by every instance: phonePictures sets it before registering the provider, and it
     * stays until the next call; an empty array means a phone with no pictures.
     */
    static String[] paths = {};

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // The uri, projection, selection and order are ignored: every query gets one DATA column
      // with a row per path, in the given order, so two paths give a two-row cursor.
      MatrixCursor pictures = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
      for (String path : paths) pictures.addRow(new Object[] {path});
      return pictures;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
      Bundle out = new Bundle();
      // Whatever method is called, the answer carries the external images URI under EXTRA_STREAM.
      out.putParcelable(Intent.EXTRA_STREAM, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      return out;
    }
  }

  /** Puts pictures on the phone (their files' paths). */
  public static void phonePictures(String... paths) {
    PhonePictures.paths = paths;
    // Registered under the media store's authority, so the app's queries there reach
    // PhonePictures.
    Robolectric.setupContentProvider(PhonePictures.class, MediaStore.AUTHORITY);
  }

  /** Shows the fragment as a tab of its own, as the main screen does. */
  public static <F extends Fragment> F show(F fragment) {
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    idle();
    return fragment;
  }

  public static void idle() {
    // Runs the tasks already due on the main looper without moving its clock.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets the main thread run, its clock going with real time, until the condition holds (replies come from real threads). */
  public static void waitFor(BooleanSupplier condition) {
    // The deadline is 30 seconds of wall-clock time, not looper time.
    long end = System.currentTimeMillis() + 30000;
    while (true) {
      // Each round moves the looper clock 20 ms and runs what falls due, then checks; a condition
      // already true after the first step returns at once.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) fail("timed out");
      try {
        // The real sleep gives background threads time to post their replies; an interrupt ends
        // the wait as an IllegalStateException.
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
