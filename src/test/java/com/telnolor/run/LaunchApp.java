package com.telnolor.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.telnolor.stubs.StandIns;

/**
 * The host: starts the app under Robolectric as a user's device would (not a test; surefire does not
 * pick it up). Launches the manifest's LAUNCHER activity, or -Dapp.activity=CLASS, prints each screen,
 * saves a PNG of it, then performs the actions of -Dapp.actions (';'-separated): click:ID,
 * type:ID=TEXT, item:ID=N (row N, which must exist; a radio group's Nth button), back, wait:MS, shot:FILE, dump, open:CLASS (a declared screen), shake, ime:ID (the keyboard's
 * action key on that field: its imeOptions action, done when it has none), press:ID=MS (a finger held on the view
 * that long, for hold-to-talk buttons). Activities and services that the app starts are started (and services
 * stopped) in turn; a finished activity returns to the one below. The phone holds two pictures in its media
 * store from the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
  /**
   * The back stack, bottom first; the last entry is the screen on top.
   */
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  /**
   * One instance per service class: a second start reaches the running one.
   */
  private final List<Service> services = new ArrayList<>();
  /** The screens that were started for a result (a request code of 0 or more): only they get one back. */
  private final List<ActivityController<? extends Activity>> forResult = new ArrayList<>();
  private Application app;
  private String outDir;
  private int shots;
  /**
   * The request already answered. Compared by identity, so each request is granted once, not again
   * on every round of follow.
   */
  private Object lastPermissionRequest;
  /**
   * Only a toast not printed before is printed.
   */
  private android.widget.Toast lastToast;

  @Test
  public void run() throws Exception {
    StandIns.start();
    app = RuntimeEnvironment.getApplication();
    // the device has an accelerometer
    shadowOf((android.hardware.SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE))
        .addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
    // Granted before the first screen starts, so that its first checks find them.
    installTimePermissions();
    picturesOnThePhone();
    outDir = System.getProperty("app.out", "target/app-run");
    new File(outDir).mkdirs();
    String name = System.getProperty("app.activity", "");
    Intent launch;
    if (name.isEmpty()) {
      launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      if (launch == null) throw new IllegalStateException("the manifest has no LAUNCHER activity");
    } else {
      // A leading '.' names a class of the app's package, as the manifest writes it.
      if (name.startsWith(".")) name = app.getPackageName() + name;
      launch = new Intent().setComponent(new ComponentName(app, name));
    }
    open(launch);
    follow();
    show("start");
    String actions = System.getProperty("app.actions", "");
    // An empty property splits into one empty action, which is skipped.
    for (String action : actions.split(";")) {
      action = action.trim();
      if (action.isEmpty()) continue;
      System.out.println("> " + action);
      act(action);
      follow();
      show(action);
    }
  }

  private void act(String action) throws Exception {
    // Split at the first ':' only, so text typed may hold ':' itself.
    String[] kv = action.split(":", 2);
    String arg = kv.length > 1 ? kv[1] : "";
    switch (kv[0]) {
      case "click": {
        // a tap goes to the view that takes it: this one, or the row or button around it
        View v = find(arg);
        // Walks up the parents to the nearest view with a click listener. When none has one, the
        // found view itself is clicked.
        for (View up = v; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
          if (up.hasOnClickListeners()) {
            v = up;
            break;
          }
        }
        v.performClick();
        break;
      }
      case "type": {
        // Text may hold '='. With no '=' the field is emptied.
        String[] it = arg.split("=", 2);
        ((TextView) find(it[0])).setText(it.length > 1 ? it[1] : "");
        break;
      }
      case "ime": { // the keyboard's action key (send, search, ...) as the field's imeOptions name it
        TextView field = (TextView) find(arg);
        // Only the action bits count; flags such as no-extract-UI share the field.
        int ime = field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(ime == android.view.inputmethod.EditorInfo.IME_ACTION_UNSPECIFIED
            ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : ime);
        break;
      }
      case "item": {
        String[] it = arg.split("=", 2);
        // item needs =N; without it there is no row number.
        clickItem(find(it[0]), Integer.parseInt(it[1]));
        break;
      }
      case "back": {
        Dialog d = latestDialog();
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        // The topmost window goes first: a showing popup, then a showing dialog, then the top
        // activity.
        if (p != null && p.isShowing()) p.dismiss();
        else if (d != null && d.isShowing()) d.onBackPressed();
        else top().onBackPressed();
        break;
      }
      case "wait": // real time passes, and the device's clock with it: the main thread runs what arrives meanwhile
        // 50 ms steps with a shorter last one: wait:120 sleeps and advances 50, 50, then 20.
        for (long left = Long.parseLong(arg); left > 0; left -= 50) {
          Thread.sleep(Math.min(50, left));
          shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.min(50, left)));
        }
        break;
      case "open": // a declared screen, opened as -Dapp.activity does, later in the run
        open(new Intent().setComponent(new ComponentName(app, arg.startsWith(".") ? app.getPackageName() + arg : arg)));
        break;
      case "press": { // a finger held down on the view's middle, real time passing, then lifted
        String[] it = arg.split("=", 2);
        press(find(it[0]), Long.parseLong(it[1]));
        break;
      }
      case "shake": // the device is shaken: at rest, then jerked half a second later
        // Gravity, 9.8, stays on the z axis. The jerk of 25 on x and y comes more than half a
        // second of real time after the resting reading.
        shake(0f);
        Thread.sleep(550);
        shake(25f);
        break;
      case "shot":
        shot(arg);
        break;
      case "dump":
        break;
      default:
        throw new IllegalArgumentException("unknown action " + action);
    }
  }

  private static void press(View v, long ms) throws InterruptedException {
    int[] at = new int[2];
    v.getLocationOnScreen(at);
    // The view's middle, in screen coordinates.
    float x = at[0] + v.getWidth() / 2f;
    float y = at[1] + v.getHeight() / 2f;
    // Both events carry the same down time, so the view sees one gesture.
    long down = android.os.SystemClock.uptimeMillis();
    touch(v, down, android.view.MotionEvent.ACTION_DOWN, x, y, at);
    // Real time decides the length. The looper's clock moves in 20 ms steps alongside it.
    for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }
    touch(v, down, android.view.MotionEvent.ACTION_UP, x, y, at);
  }

  /** One touch event at screen point (x, y), given to the view in its own coordinates. */
  private static void touch(View v, long down, int action, float x, float y, int[] at) {
    android.view.MotionEvent e = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
    // Moved into the view's own coordinates, since the event is dispatched to the view directly
    // rather than through its window.
    e.offsetLocation(-at[0], -at[1]);
    v.dispatchTouchEvent(e);
    e.recycle();
  }

  private void shake(float jerk) {
    android.hardware.SensorManager sm = (android.hardware.SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
    android.hardware.Sensor accelerometer = sm.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
    shadowOf(sm).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
        .setSensor(accelerometer).setValues(new float[] {jerk, jerk, 9.8f}).build());
  }

  private void clickItem(View v, int n) {
    if (v instanceof AdapterView) {
      AdapterView<?> list = (AdapterView<?>) v;
      rowIn(n, list.getCount());
      int first = list.getFirstVisiblePosition();
      // Children are indexed from the first visible row, hence n - first. A row scrolled away
      // gives null and is built from the adapter instead.
      View row = list.getChildAt(n - first);
      if (row == null) row = list.getAdapter().getView(n, null, list);
      if (row.hasOnClickListeners()) row.performClick(); // a row that takes its own taps
      else list.performItemClick(row, n, list.getAdapter().getItemId(n));
    } else if (v instanceof RecyclerView) {
      RecyclerView rv = (RecyclerView) v;
      rowIn(n, rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount());
      // Scrolled so that row n is bound; idle lets the layout run before the holder is looked up.
      rv.scrollToPosition(n);
      idle();
      RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
      if (h == null) throw new IllegalArgumentException("no row " + n);
      h.itemView.performClick();
    } else if (v instanceof android.widget.RadioGroup) {
      // its buttons, each maybe inside a row of its own: the Nth is checked
      List<View> buttons = new ArrayList<>();
      radioButtons(v, buttons);
      rowIn(n, buttons.size());
      buttons.get(n).performClick();
    } else if (v instanceof ViewGroup) {
      ViewGroup rows = (ViewGroup) v;
      // a scroll view (a tab strip) holds one child, whose children are the rows
      if (rows instanceof android.widget.HorizontalScrollView || rows instanceof android.widget.ScrollView) rows = (ViewGroup) rows.getChildAt(0);
      rowIn(n, rows.getChildCount());
      rows.getChildAt(n).performClick();
    } else {
      throw new IllegalArgumentException("not a list: " + v);
    }
  }

  /** A row that the user sees, or the run fails. */
  private static void rowIn(int n, int count) {
    if (n < 0 || n >= count) throw new IllegalArgumentException("no row " + n + ": the list holds " + count);
  }

  private static void radioButtons(View v, List<View> out) {
    if (v instanceof android.widget.RadioButton) out.add(v);
    // Depth first, so the buttons are numbered in layout order.
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) radioButtons(((ViewGroup) v).getChildAt(i), out);
  }

  private Activity top() {
    if (stack.isEmpty()) throw new IllegalStateException("no activity is open");
    return stack.get(stack.size() - 1).get();
  }

  private void open(Intent intent) throws Exception {
    // -1 marks a screen owed no result.
    open(intent, -1);
  }

  private void open(Intent intent, int requestCode) throws Exception {
    ComponentName c = intent.getComponent();
    // An intent without a component is resolved as the system would, through the package manager.
    if (c == null) {
      ResolveInfo ri = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
      android.net.Uri output = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
      // Only an image capture that names EXTRA_OUTPUT is answered by the host's camera. Any other
      // unresolved intent is skipped.
      if (ri == null && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) && output != null) {
        // the device's camera: takes a plain grey picture into the uri asked for (file: or content:)
        java.awt.image.BufferedImage photo = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) photo.setRGB(x, y, 0x808080);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
          javax.imageio.ImageIO.write(photo, "jpg", out);
        }
        System.out.println("(the camera took a picture into " + output + ")");
        // The result carries no data: the picture is at the uri the app gave.
        shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, null);
        return;
      }
      if (ri == null || ri.activityInfo == null) {
        System.out.println("(the host has no activity for " + intent + ")");
        return;
      }
      c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
      // Copied with the component set, so the activity's getIntent names it.
      intent = new Intent(intent).setComponent(c);
    }
    Class<? extends Activity> cls;
    try {
      cls = Class.forName(c.getClassName(), true, getClass().getClassLoader()).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(c.getClassName() + " is not in the build yet", e);
    }
    System.out.println("== open " + cls.getName());
    int flags = intent.getFlags();
    int from = -1;
    // CLEAR_TASK empties the stack. CLEAR_TOP clears from the lowest screen of the same class
    // upward, that one included: [A, B, C] opening B gives [A, B], with a new B rather than the
    // old one.
    if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
      from = 0;
    } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
      for (int i = 0; i < stack.size() && from < 0; i++) {
        if (stack.get(i).get().getClass() == cls) from = i;
      }
    }
    // The current top is paused and stopped first, even when it is cleared just after.
    if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
    while (from >= 0 && stack.size() > from) {
      ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
      gone.get().finish();
      gone.destroy();
      System.out.println("== cleared " + gone.get().getClass().getName());
    }
    ActivityController<? extends Activity> ac = Robolectric.buildActivity(cls, intent);
    stack.add(ac);
    if (requestCode >= 0) forResult.add(ac);
    // setup runs the whole way to a resumed, visible screen.
    ac.setup();
    idle();
  }

  /** Follows what the app asked of its host: activities and services started, activities finished. */
  private void follow() throws Exception {
    // At most 50 rounds, so an app that keeps starting things cannot hold the host forever. A
    // round with no change ends the loop early.
    for (int round = 0; round < 50; round++) {
      idle();
      boolean changed = false;
      Intent started;
      while ((started = shadowOf(app).getNextStartedService()) != null) {
        startService(started);
        changed = true;
      }
      while ((started = shadowOf(app).getNextStoppedService()) != null) {
        for (Service s : new ArrayList<>(services)) {
          // Stops match by class name; a stop without a component stops nothing.
          if (started.getComponent() != null && s.getClass().getName().equals(started.getComponent().getClassName())) {
            services.remove(s);
            s.onDestroy();
            System.out.println("== stopped " + s.getClass().getName());
          }
        }
      }
      if (!stack.isEmpty()) grantPermissions(top());
      ShadowActivity.IntentForResult asked;
      // One start per round. The next round takes the next start after this screen has settled.
      if ((asked = shadowOf(app).getNextStartedActivityForResult()) != null) {
        shadowOf(app).getNextStartedActivity(); // the same start, in the other list
        // A request code below 0 opens the screen with no result owed.
        open(asked.intent, asked.requestCode);
        changed = true;
      }
      // Finished screens on top go one by one. Each time, the one below gets its result before it
      // resumes, as onActivityResult comes before onResume.
      while (!stack.isEmpty() && top().isFinishing()) {
        ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
        ShadowActivity sa = shadowOf(done.get());
        done.pause().stop().destroy();
        System.out.println("== finished " + done.get().getClass().getName());
        if (!stack.isEmpty()) {
          if (forResult.remove(done)) try {
            shadowOf(top()).receiveResult(done.getIntent(), sa.getResultCode(), sa.getResultIntent());
          } catch (RuntimeException notForResult) {
            // it was not started for a result
          }
          // The new top is restarted from stopped.
          stack.get(stack.size() - 1).restart().start().resume();
        }
        changed = true;
      }
      // Finished screens below the top are destroyed without resuming anything. The walk runs
      // downward, so a removal leaves the lower indices valid.
      for (int i = stack.size() - 2; i >= 0; i--) {
        if (stack.get(i).get().isFinishing()) {
          ActivityController<? extends Activity> done = stack.remove(i);
          done.destroy();
          System.out.println("== finished " + done.get().getClass().getName());
          changed = true;
        }
      }
      if (!changed) return;
    }
  }

  private void startService(Intent intent) throws Exception {
    ComponentName c = intent.getComponent();
    if (c == null) {
      ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
      if (ri == null) {
        System.out.println("(the host has no service for " + intent + ")");
        return;
      }
      c = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
    }
    for (Service s : services) {
      if (s.getClass().getName().equals(c.getClassName())) {
        // A running service gets the new start; no second instance is built.
        s.onStartCommand(intent, 0, services.size());
        return;
      }
    }
    Class<? extends Service> cls =
        Class.forName(c.getClassName(), true, getClass().getClassLoader()).asSubclass(Service.class);
    System.out.println("== service " + cls.getName());
    Service s = Robolectric.buildService(cls, intent).create().startCommand(0, services.size() + 1).get();
    services.add(s);
  }

  /** The phone's camera folder holds two pictures (plain colours), listed by its media store. */
  private static void picturesOnThePhone() throws java.io.IOException {
    File folder = com.telnolor.stubs.PhoneMediaStore.cameraFolder();
    folder.mkdirs();
    int[] colours = {0xE8793A, 0x3A7BE8};
    for (int i = 0; i < colours.length; i++) {
      java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
      for (int x = 0; x < 320; x++) {
        for (int y = 0; y < 240; y++) picture.setRGB(x, y, colours[i]);
      }
      File file = new File(folder, "IMG_000" + (i + 1) + ".jpg");
      javax.imageio.ImageIO.write(picture, "jpg", file);
      // Older files first, one minute apart: IMG_0001 is 120 s old and IMG_0002 60 s, so the
      // second is the newest.
      file.setLastModified(System.currentTimeMillis() - 60000L * (colours.length - i));
    }
    // Registered under MediaStore's authority, so the app's media queries reach this provider.
    Robolectric.setupContentProvider(com.telnolor.stubs.PhoneMediaStore.class, android.provider.MediaStore.AUTHORITY);
  }

  /** An app that targets an SDK before 23 holds the permissions of its manifest from installation on. */
  private void installTimePermissions() throws Exception {
    android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
        PackageManager.GET_PERMISSIONS);
    // From SDK 23 on, permissions are asked at run time, and grantPermissions allows them as they
    // come.
    if (info.applicationInfo.targetSdkVersion < 23 && info.requestedPermissions != null) {
      shadowOf(app).grantPermissions(info.requestedPermissions);
    }
  }

  /** The user allows what the screen asks for. */
  private void grantPermissions(Activity a) {
    ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
    if (req == null || req == lastPermissionRequest) return;
    lastPermissionRequest = req;
    shadowOf(app).grantPermissions(req.requestedPermissions);
    // Zero is PERMISSION_GRANTED, so every entry reads as allowed.
    int[] granted = new int[req.requestedPermissions.length];
    System.out.println("== allowed " + String.join(", ", req.requestedPermissions));
    // The activity is called back directly with the granted results.
    a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
  }

  /** The dialog on top: the latest one still showing (a short progress dialog over another leaves it on top). */
  private static Dialog latestDialog() {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) {
      if (shown.get(i).isShowing()) return shown.get(i);
    }
    // With none showing the latest is returned anyway, so callers check isShowing themselves.
    return ShadowDialog.getLatestDialog();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private View find(String idName) {
    int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
    // Resolving 0 means the app declares no id of that name.
    if (id == 0) throw new IllegalArgumentException("no id " + idName);
    // Searched topmost first: popup, then dialog, then the activity.
    PopupWindow p = shadowOf(app).getLatestPopupWindow();
    if (p != null && p.isShowing() && p.getContentView() != null) {
      View v = p.getContentView().findViewById(id);
      if (v != null) return v;
    }
    Dialog d = latestDialog();
    if (d != null && d.isShowing() && d.getWindow() != null) {
      // A view the user sees wins; otherwise any view with the id is taken.
      View v = onScreen(d.getWindow().getDecorView(), id);
      if (v == null) v = d.getWindow().getDecorView().findViewById(id);
      if (v != null) return v;
    }
    View v = findInside(top().getWindow().getDecorView(), id, true);
    if (v == null) v = findInside(top().getWindow().getDecorView(), id, false);
    if (v == null) throw new IllegalArgumentException("no view " + idName + " on this screen");
    return v;
  }

  /** The view of this id that the user sees (a pager's other pages hold views of the same id), or null. */
  private static View onScreen(View v, int id) {
    // getGlobalVisibleRect is false for views off screen, such as a pager's other pages.
    if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View found = onScreen(((ViewGroup) v).getChildAt(i), id);
      if (found != null) return found;
    }
    return null;
  }

  /**
   * The first view with the id, a shown one when asked (two tabs of a screen may hold the same
   * id), also inside the screens that a screen hosts (ActivityGroup), which findViewById skips.
   */
  private static View findInside(View v, int id, boolean shown) {
    if (v.getId() == id && (!shown || v.isShown())) return v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View found = findInside(((ViewGroup) v).getChildAt(i), id, shown);
      if (found != null) return found;
    }
    return null;
  }

  private void show(String after) throws Exception {
    System.out.println("== screen of " + (stack.isEmpty() ? "(none)" : top().getClass().getName())
        + " after " + after + " ==");
    if (!stack.isEmpty()) dump(top().getWindow().getDecorView(), "  ");
    Dialog d = latestDialog();
    if (d != null && d.isShowing() && d.getWindow() != null) {
      System.out.println("  -- dialog " + d.getClass().getName());
      dump(d.getWindow().getDecorView(), "    ");
    }
    PopupWindow p = shadowOf(app).getLatestPopupWindow();
    if (p != null && p.isShowing() && p.getContentView() != null) {
      System.out.println("  -- popup");
      dump(p.getContentView(), "    ");
    }
    android.widget.Toast t = ShadowToast.getLatestToast();
    if (t != null && t != lastToast) {
      lastToast = t;
      System.out.println("  -- toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
    }
    if (!stack.isEmpty()) shot(outDir + "/screen-" + (shots++) + ".png");
  }

  private static void dump(View v, String indent) {
    // A view that is not visible is skipped together with everything inside it.
    if (v.getVisibility() != View.VISIBLE) return;
    String id = "";
    if (v.getId() != View.NO_ID) {
      // Ids with no resource entry, such as generated ones, throw; the view is then printed
      // without an id.
      try {
        id = " #" + v.getResources().getResourceEntryName(v.getId());
      } catch (Exception e) {
        id = "";
      }
    }
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    if (!id.isEmpty() || !text.isEmpty()) {
      System.out.println(indent + v.getClass().getSimpleName() + id + text);
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }

  private void shot(String file) {
    // the views' running animations are set aside while drawing, so that the picture neither
    // advances nor ends them (an animation that starts in another's end would never run)
    java.util.Map<View, android.view.animation.Animation> running = new java.util.HashMap<>();
    try {
      View root = top().getWindow().getDecorView();
      setAnimationsAside(root, running);
      // A screen not yet laid out has size 0. Creating the bitmap then throws, and the run reports
      // that no picture was taken.
      Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bmp));
      Dialog d = latestDialog();
      if (d != null && d.isShowing() && d.getWindow() != null) {
        View dv = d.getWindow().getDecorView();
        Canvas c = new Canvas(bmp);
        // The dialog is drawn centred over the screen, where a dialog window sits.
        c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
        dv.draw(c);
      }
      try (FileOutputStream out = new FileOutputStream(file)) {
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("  (picture " + file + ")");
    } catch (Throwable e) {
      System.out.println("  (took no picture: " + e + ")");
    } finally {
      for (java.util.Map.Entry<View, android.view.animation.Animation> each : running.entrySet()) {
        setAnimation(each.getKey(), each.getValue());
      }
    }
  }

  private static void setAnimationsAside(View v, java.util.Map<View, android.view.animation.Animation> running)
      throws ReflectiveOperationException {
    if (v.getAnimation() != null) {
      running.put(v, v.getAnimation());
      setAnimation(v, null);
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      setAnimationsAside(((ViewGroup) v).getChildAt(i), running);
    }
  }

  /** Sets the view's animation field alone, without the start or end that View's own methods bring. */
  private static void setAnimation(View v, android.view.animation.Animation a) {
    try {
      // mCurrentAnimation is View's private field, reached by reflection.
      java.lang.reflect.Field field = View.class.getDeclaredField("mCurrentAnimation");
      field.setAccessible(true);
      field.set(v, a);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
