/*
 * Robolectric tests of sign-up, the third-party profile and changing an old account's picture.
 * setUp runs StandIns.start and resets the uin. open builds and sets up each activity and records
 * its controller, so tearDown can take every opened activity through pause, stop and destroy
 * before shutting IMMessage down. Tests type into views and click, then read toasts, started
 * intents and result codes, and check World's accounts and files for what the server side stored.
 * Replies that come from other threads are awaited with TestLogin.until, which idles the main
 * looper between checks.
 */
package com.telnolor.audio.bbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.TestLogin;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.stubs.StandIns;
import com.telnolor.stubs.World;
import com.telnolor.util.BitmapOperationUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Registration: RegisterActivity, EditImformation, the third-party profile, the picture of an old account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
  private final List<ActivityController<?>> opened = new ArrayList<>();
  private Application app;

  @Before
  public void setUp() {
    StandIns.start();
    app = RuntimeEnvironment.getApplication();
    // UserInfo is reached through getInstance, so a uin set by one test would otherwise carry into
    // the next. The picture tests set their own uin and key.
    UserInfo.getInstance().setUin("0");
  }

  @After
  public void tearDown() {
    for (ActivityController<?> c : opened) c.pause().stop().destroy();
    IMMessage.getInstance().shutdown();
  }

  private <T extends Activity> T open(Class<T> cls, Intent intent) {
    ActivityController<T> c = Robolectric.buildActivity(cls, intent);
    opened.add(c);
    // setup() takes the activity through create, start, postCreate, resume and visible, so its
    // views exist when it is returned.
    return c.setup().get();
  }


  private static void type(Activity a, int id, String text) {
    ((TextView) a.findViewById(id)).setText(text);
  }

  private static void click(Activity a, int id) {
    a.findViewById(id).performClick();
  }

  /**
   * Polls instead of asserting once, because this toast follows a server reply on another thread.
   * It fails after TestLogin.until's 30 s limit.
   */
  private static void toast(String text) throws Exception {
    TestLogin.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
  }

  /** RegisterActivity up to its password step with this name, a man's account. */
  private RegisterActivity toPasswordStep(String name) throws Exception {
    // Clicks all, the boy tag, types the name and presses next. It then waits for
    // input_accountPassword to turn visible, which only happens once the name check has answered.
    RegisterActivity register = open(RegisterActivity.class, new Intent(app, RegisterActivity.class));
    click(register, R.id.all);
    click(register, R.id.boy_tag);
    type(register, R.id.my_input_account, name);
    click(register, R.id.my_next);
    TestLogin.until(() -> register.findViewById(R.id.input_accountPassword).getVisibility() == View.VISIBLE);
    return register;
  }

  // ---------------------------------------------------------------- job 4: register, then log in

  @Test
  public void aNewAccountRegistersAndThenLogsIn() throws Exception {
    RegisterActivity register = toPasswordStep("xiaoli");
    type(register, R.id.my_input_password, "abc123");
    type(register, R.id.again_password, "abc123");
    click(register, R.id.my_next);
    // getNextStartedActivityForResult takes the intent off Robolectric's queue, so it can be read
    // only once.
    Intent next = shadowOf(register).getNextStartedActivityForResult().intent;
    assertEquals(EditImformation.class.getName(), next.getComponent().getClassName());

    EditImformation profile = open(EditImformation.class, next);
    click(profile, R.id.skip);
    // skip finishes the profile only after the server answers. The skip path must leave result
    // code 3.
    TestLogin.until(profile::isFinishing);
    assertEquals(3, shadowOf(profile).getResultCode());
    // The account is looked up by name. Sex 1 follows from the boy tag chosen in toPasswordStep.
    World.Account made = World.account("xiaoli");
    assertEquals("abc123", made.password);
    assertEquals(1, made.sex);
    assertEquals(made.uin, World.session);
    assertEquals(String.valueOf(made.uin), UserInfo.getInstance().getUin());
    // The state turns "1" later than the finish, so it is polled.
    TestLogin.until(() -> "1".equals(UserInfo.getInstance().getState()));

    LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
    type(login, R.id.login_inputNu_Ed, "xiaoli");
    type(login, R.id.login_inputPsWord_Ed, "abc123");
    click(login, R.id.login_loginHome_Bt);
    // peekNextStartedActivity leaves the intent queued, so the condition can be checked again on
    // each poll.
    TestLogin.until(() -> {
      Intent started = shadowOf(login).peekNextStartedActivity();
      return started != null && started.getComponent().getClassName().equals(MainActivity.class.getName());
    });
  }

  @Test
  public void theBirthdayOfTheProfileGivesTheAgeOnTheHomepage() throws Exception {
    EditImformation profile = open(EditImformation.class, new Intent(app, EditImformation.class).putExtra("where", 1)
        .putExtra("accname", "dawei_2024").putExtra("passwd", "abc123").putExtra("sex", 1));
    click(profile, R.id.register_age);
    // Calls the listener directly instead of driving the date picker dialog.
    profile.onDateSet(null, 2000, 4, 1); // the date picker's choice
    click(profile, R.id.register_address);
    // Answers the address request as if the picker returned RESULT_OK with country, province and
    // city extras.
    shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
        new Intent().putExtra("country", "中国").putExtra("province", "上海").putExtra("city", "上海"));
    click(profile, R.id.register_complete);
    TestLogin.until(profile::isFinishing);
    MyRoomFragment home = open(MyRoomFragment.class, new Intent(app, MyRoomFragment.class));
    TextView age = home.findViewById(R.id.user_age);
    // The expected age is the current year minus the birth year 2000, compared as text. Month and
    // day play no part in the expectation.
    TestLogin.until(() -> String.valueOf(java.time.Year.now().getValue() - 2000).equals(age.getText().toString()));
  }

  @Test
  public void theNameMustBeFreeAndStartWithALetter() throws Exception {
    RegisterActivity register = open(RegisterActivity.class, new Intent(app, RegisterActivity.class));
    click(register, R.id.all);
    type(register, R.id.my_input_account, "xiaoli");
    click(register, R.id.my_next);
    // Checks run in this order: sex first, then the terms, then the length, then the first
    // character. Only the taken-name check waits for the server.
    assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
    click(register, R.id.girl_tag);
    // This agree click makes the terms check fail. The second click below lets the later checks
    // run.
    click(register, R.id.agree);
    click(register, R.id.my_next);
    assertEquals("同意社区使用条款及隐私政策才能继续", ShadowToast.getTextOfLatestToast());
    click(register, R.id.agree);
    type(register, R.id.my_input_account, "ab");
    click(register, R.id.my_next);
    // "ab" has two characters, below the six that are allowed at least.
    assertEquals("请输入6~16个字符", ShadowToast.getTextOfLatestToast());
    type(register, R.id.my_input_account, "9lives");
    click(register, R.id.my_next);
    assertEquals("请以英文字母开头", ShadowToast.getTextOfLatestToast());
    type(register, R.id.my_input_account, "xiaoming");
    click(register, R.id.my_next);
    toast("用户名已存在");
    // With the name taken, the password step stays hidden.
    assertEquals(View.GONE, register.findViewById(R.id.input_accountPassword).getVisibility());
  }

  @Test
  public void thePasswordMustBeLongNotOnlyDigitsAndTypedTwice() throws Exception {
    RegisterActivity register = toPasswordStep("xiaoli");
    click(register, R.id.my_next);
    assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    type(register, R.id.my_input_password, "123456");
    type(register, R.id.again_password, "123456");
    click(register, R.id.my_next);
    // "123456" is six characters, so it passes the length rule and fails only the all-digits rule.
    // "abc12" then fails on length alone.
    assertEquals("不能为纯数字", ShadowToast.getTextOfLatestToast());
    type(register, R.id.my_input_password, "abc12");
    type(register, R.id.again_password, "abc12");
    click(register, R.id.my_next);
    assertEquals("不能少于6位", ShadowToast.getTextOfLatestToast());
    type(register, R.id.my_input_password, "abc123");
    type(register, R.id.again_password, "abc124");
    click(register, R.id.my_next);
    assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
    // None of the failed attempts opened the profile screen.
    assertEquals(null, shadowOf(register).getNextStartedActivityForResult());
  }

  @Test
  public void theProfileWantsABirthdayAndAnAddressToComplete() {
    Intent intent = new Intent(app, EditImformation.class).putExtra("where", 1).putExtra("accname", "xiaoli")
        .putExtra("passwd", "abc123").putExtra("sex", 2);
    EditImformation profile = open(EditImformation.class, intent);
    click(profile, R.id.register_complete);
    // With an empty nick, the birthday and address message comes first. A two-character nick is
    // rejected on length before that check.
    assertEquals("地区或生日不能为空", ShadowToast.getTextOfLatestToast());
    type(profile, R.id.register_nick, "ab");
    click(profile, R.id.register_complete);
    assertEquals("请输入6~16个字符", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aThirdPartyAccountNeedsTheTermsAndIsCheckedByTheServer() throws Exception {
    Intent intent = new Intent(app, NewEditImformation.class).putExtra("userName", "qq用户").putExtra("gender", 1)
        .putExtra("userId", "openid").putExtra("token", "token").putExtra("site", 2);
    NewEditImformation profile = open(NewEditImformation.class, intent);
    click(profile, R.id.register_complete);
    // Completing needs the terms ticked, while skip goes to the server, whose third-party check
    // fails. No account is then stored under the third-party name.
    assertEquals("请勾选使用条款和隐私政策", ShadowToast.getTextOfLatestToast());
    click(profile, R.id.skip);
    toast("第三方账号校验失败");
    assertEquals(null, World.account("qq用户"));
  }

  // ---------------------------------------------------------------- the picture of an old account

  @Test
  public void anOldAccountSendsItsNewPicture() throws Exception {
    UserInfo.getInstance().setUin("10001");
    // Accounts.login returns the key for account 10001, so the request carries that account's
    // session.
    UserInfo.getInstance().setKey(com.telnolor.stubs.api.Accounts.login(World.accounts.get(10001)));
    OldUserHeadActivity head = open(OldUserHeadActivity.class, new Intent(app, OldUserHeadActivity.class));
    click(head, R.id.post_complete);
    // With no picture chosen yet, post_complete only shows this toast.
    assertEquals("图片有误，请重新选择。。。", ShadowToast.getTextOfLatestToast());
    // Hands the activity a server path as if the picture step had returned it.
    head.onActivityResult(OldUserHeadActivity.PHOTORESOULT_FINAL, Activity.RESULT_OK,
        new Intent().putExtra("path", "group1/M00/upload/10001_1"));
    click(head, R.id.post_complete);
    TestLogin.until(head::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(head).getResultCode());
    // The account's faceUrl holds exactly the path that was passed in.
    assertEquals("group1/M00/upload/10001_1", World.accounts.get(10001).faceUrl);
  }

  @Test
  public void theCameraIsAskedForAPicture() {
    OldUserHeadActivity head = open(OldUserHeadActivity.class, new Intent(app, OldUserHeadActivity.class));
    click(head, R.id.newHead);
    // The newHead click shows a menu dialog, and take_photo in that dialog starts the camera.
    org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
    Intent camera = shadowOf(head).getNextStartedActivityForResult().intent;
    assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    // The camera is told to write its picture to the Uri held in SetHeadMenuDialog.photoUri.
    assertEquals(com.telnolor.ui.SetHeadMenuDialog.photoUri,
        camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
  }

  @Test
  public void aClippedPictureIsUploaded() throws Exception {
    UserInfo.getInstance().setUin("10001");
    UserInfo.getInstance().setKey(com.telnolor.stubs.api.Accounts.login(World.accounts.get(10001)));
    File picture = new File(app.getCacheDir(), "taken.png");
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    try (FileOutputStream out = new FileOutputStream(picture)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    PhotoClipActivity clip = open(PhotoClipActivity.class, new Intent(app, PhotoClipActivity.class).setData(Uri.fromFile(picture)));
    click(clip, R.id.bt_clip_ok);
    assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
    // The clip of a 40×30 picture is 30 wide, its shorter side, and is kept in the
    // BitmapOperationUtil instance. NewPhotoActivity below gets only a type extra.
    assertEquals(30, BitmapOperationUtil.getInstance().getBitmapFile().getWidth());

    NewPhotoActivity photo = open(NewPhotoActivity.class, new Intent(app, NewPhotoActivity.class).putExtra("type", 1));
    click(photo, R.id.bt_photo_save);
    TestLogin.until(photo::isFinishing);
    String path = shadowOf(photo).getResultIntent().getStringExtra("path");
    // The returned path is a key of World.files, so the picture reached the upload side.
    assertNotNull(World.files.get(path));
  }

  @Test
  public void aGuestIsSentToTheLoginScreen() {
    AutoDialogActivity dialog = open(AutoDialogActivity.class, new Intent(app, AutoDialogActivity.class));
    // Opened with no extras, the dialog shows the guest text. sure starts LoginActivity and
    // finishes the dialog.
    assertEquals("您是游客,无法进行该操作！快去登入啦！", ((TextView) dialog.findViewById(R.id.context)).getText().toString());
    click(dialog, R.id.sure);
    assertEquals(LoginActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    assertTrue(dialog.isFinishing());
  }
}
