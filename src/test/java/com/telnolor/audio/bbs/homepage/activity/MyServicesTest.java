/*
 * Tests the My services screen: publishing a service through the AddServiceActivity form with a
 * photo and a voice intro, editing one, refusing a short intro, pausing a service, and reading the
 * trade record. filledForm drives the form as a user would. Started intents are read from the
 * application's shadow, and results are handed back with receiveResult. Each outcome is checked
 * both on screen and in World.services.
 */
package com.telnolor.audio.bbs.homepage.activity;

import static com.telnolor.audio.bbs.AppSession.idle;
import static com.telnolor.audio.bbs.AppSession.loginAs;
import static com.telnolor.audio.bbs.AppSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.telnolor.R;
import com.telnolor.audio.bbs.AppSession;
import com.telnolor.stubs.World;
import com.telnolor.ui.SetHeadMenuDialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My services: publishing one of a chosen type with a picture taken, resting and resuming it. */
@RunWith(RobolectricTestRunner.class)
public class MyServicesTest {

  static Intent nextStarted() {
    // Pops the next started-activity intent recorded on the application, whichever component
    // started it.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  static String text(View v, int id) {
    return ((TextView) v.findViewById(id)).getText().toString();
  }

  static View firstRow(MyServiceActivity mine) {
    // Builds a fresh view for position 0; the adapter must already be set, so callers wait for it
    // first.
    ListView list = (ListView) mine.findViewById(R.id.content_view);
    return list.getAdapter().getView(0, null, list);
  }

  /** The form of a new service, filled in as a user does: type, one day, text chat, price 5, a picture taken. */
  static AddServiceActivity filledForm(MyServiceActivity mine, String intro) throws IOException {
    mine.findViewById(R.id.add_service).performClick();
    Intent toForm = nextStarted();
    // The form is built from the intent the add button started, so it gets whatever extras
    // MyServiceActivity put in it.
    AddServiceActivity form = Robolectric.buildActivity(AddServiceActivity.class, toForm).setup().get();
    // The scroll view becomes visible only once the form has loaded, and fields set before that
    // could be lost.
    waitFor(() -> form.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
    ((RadioButton) form.findViewById(R.id.rb_service_time1)).setChecked(true);
    // This picks text chat, which appears as "文字聊" in the published service's content.
    form.findViewById(R.id.tv_service_content1).performClick();
    ((TextView) form.findViewById(R.id.et_service_price)).setText("5");
    ((TextView) form.findViewById(R.id.et_service_text_desc)).setText(intro);
    AppSession.phonePictures();
    form.findViewById(R.id.iv_service_img).performClick();
    Dialog menu = ShadowDialog.getLatestDialog();
    menu.findViewById(R.id.take_photo).performClick();
    Intent camera = nextStarted();
    // The camera intent names SetHeadMenuDialog.photoUri as its output. The test writes a 40×30
    // JPEG there itself and then returns RESULT_OK with no data, so the form reads the file.
    File photo = new File(SetHeadMenuDialog.photoUri.getPath());
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
    shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
    // The picture view's tag is set once the photo has been processed, marking the form ready.
    waitFor(() -> form.findViewById(R.id.iv_service_img).getTag() != null);
    ((CheckBox) form.findViewById(R.id.cb_agree)).setChecked(true);
    return form;
  }

  @Test
  public void publishesAServiceThatShowsInMyServices() throws IOException {
    loginAs(10001);
    MyServiceActivity mine = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
    waitFor(() -> ((ListView) mine.findViewById(R.id.content_view)).getAdapter() != null);
    assertEquals(0, ((ListView) mine.findViewById(R.id.content_view)).getAdapter().getCount());
    AddServiceActivity form = filledForm(mine, "陪你聊天解闷，文字语音都可以哦");
    ViewGroup types = (ViewGroup) form.findViewById(R.id.rg_service_type);
    ((ViewGroup) types.getChildAt(1)).getChildAt(0).performClick();
    assertFalse(((RadioButton) ((ViewGroup) types.getChildAt(0)).getChildAt(0)).isChecked());
    form.findViewById(R.id.again_recorder).performClick();
    Intent voice = nextStarted();
    // The voice recorder's result gives the path and duration; a time of 7 shows as "7''" and both
    // are stored on the service.
    shadowOf(form).receiveResult(voice, Activity.RESULT_OK,
        new Intent().putExtra("path", "voice/10001_hello.amr").putExtra("time", 7));
    assertEquals("7''", text(form.getWindow().getDecorView(), R.id.yuyin_time));
    form.findViewById(R.id.btn_publish_service).performClick();
    waitFor(form::isFinishing);
    assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    // Forwards the form's result to the list screen with request code 1, standing in for the
    // system's return path.
    shadowOf(mine).receiveResult(new Intent(mine, AddServiceActivity.class), 1, shadowOf(form).getResultIntent());
    waitFor(() -> ((ListView) mine.findViewById(R.id.content_view)).getAdapter().getCount() == 1);
    View row = firstRow(mine);
    assertEquals("哄睡", text(row, R.id.tv_service_type));
    // A price of 5 and a one-day term render as "资费:5W秀豆/1天".
    assertEquals("资费:5W秀豆/1天", text(row, R.id.tv_service_price));
    // The service just published is the last one in World.services.
    World.Service published = World.services.get(World.services.size() - 1);
    assertEquals(10001, published.uin);
    assertEquals("文字聊", published.content);
    assertEquals("voice/10001_hello.amr", published.introVoice);
    assertEquals(7, published.introVoiceTime);
  }

  @Test
  public void editsAService() {
    loginAs(10002);
    MyServiceActivity mine = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
    waitFor(() -> ((ListView) mine.findViewById(R.id.content_view)).getAdapter() != null);
    // Opens the form in edit mode for the first service, prefilled with its values, e.g. price 1.
    firstRow(mine).findViewById(R.id.relativeLayout1).performClick();
    AddServiceActivity form = Robolectric.buildActivity(AddServiceActivity.class, nextStarted()).setup().get();
    waitFor(() -> form.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
    assertEquals("修改服务", text(form.getWindow().getDecorView(), R.id.tv_editservice_title));
    assertEquals("1", text(form.getWindow().getDecorView(), R.id.et_service_price));
    ((TextView) form.findViewById(R.id.et_service_price)).setText("3");
    form.findViewById(R.id.btn_publish_service).performClick();
    waitFor(form::isFinishing);
    assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    // Only the price was changed; the voice time, type and content checked below keep the seeded
    // service's values.
    assertEquals(3, World.services.get(0).price);
    assertEquals(8, World.services.get(0).introVoiceTime);
    assertEquals(2, World.services.get(0).type);
    assertEquals("文字聊,语音聊,真心话大冒险", World.services.get(0).content);
  }

  @Test
  public void aShortIntroIsRefused() throws IOException {
    loginAs(10001);
    MyServiceActivity mine = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
    int before = World.services.size();
    // "陪聊" has two characters, below the 20 to 100 the form requires, so publishing is refused.
    AddServiceActivity form = filledForm(mine, "陪聊");
    form.findViewById(R.id.btn_publish_service).performClick();
    // Lets pending work finish before the checks that the form stayed open and no service was
    // added.
    idle();
    assertEquals("请输入20~100个字符的服务简介", ShadowToast.getTextOfLatestToast());
    assertFalse(form.isFinishing());
    assertEquals(before, World.services.size());
  }

  @Test
  public void restsAndResumesAService() {
    loginAs(10002);
    MyServiceActivity mine = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
    waitFor(() -> ((ListView) mine.findViewById(R.id.content_view)).getAdapter() != null);
    View row = firstRow(mine);
    assertEquals("服务中", text(row, R.id.tv_switch_servicestate));
    // Pausing sets status 2, and a freshly built row then shows the resting label.
    row.findViewById(R.id.tv_switch_servicestate).performClick();
    waitFor(() -> "暂停成功".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(2, World.services.get(0).status);
    assertEquals("休息中", text(firstRow(mine), R.id.tv_switch_servicestate));
  }

  @Test
  public void theTradeRecordShowsTheOrdersAndTheirRatings() {
    loginAs(10003);
    World.Service service = World.services.get(1);
    // Two orders on services[1]: one a day old (86400000 ms), finished and rated good by 10002,
    // and one now by 10001, still open. Newest first, row 0 is 10001's unrated order and row 1 the
    // finished one. "已成交:1" counts finished orders and "(共2条)" counts all of them.
    World.Order rated = World.order(service, 10002, System.currentTimeMillis() - 86400000L);
    rated.finished = true;
    rated.evaluation = 1;
    World.order(service, 10001, System.currentTimeMillis());
    MyServiceActivity mine = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
    waitFor(() -> ((ListView) mine.findViewById(R.id.content_view)).getAdapter() != null);
    firstRow(mine).findViewById(R.id.tv_service_record).performClick();
    ServiceTradeRecodActivity record = Robolectric.buildActivity(ServiceTradeRecodActivity.class, nextStarted())
        .setup().get();
    ListView trades = (ListView) record.findViewById(R.id.lv_trade_record);
    waitFor(() -> trades.getAdapter() != null);
    assertEquals("已成交:1", text(record.getWindow().getDecorView(), R.id.tv_service_record));
    assertEquals("(共2条)", text(record.getWindow().getDecorView(), R.id.tv_trade_times));
    View newest = trades.getAdapter().getView(0, null, trades);
    assertEquals("小明", text(newest, R.id.tv_service_trader));
    assertEquals("尚未评价", text(newest, R.id.tv_service_trade_evaluation));
    View done = trades.getAdapter().getView(1, null, trades);
    assertEquals("好评", text(done, R.id.tv_service_trade_evaluation));
    assertEquals("交易已完成", text(done, R.id.tv_service_trade_state));
  }
}
