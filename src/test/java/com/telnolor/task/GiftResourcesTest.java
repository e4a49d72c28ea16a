/*
 * Tests, under Robolectric, that the gift task writes each gift's picture as "<id>.png" under
 * Contants.MOBILER_BOTTOM_GIFT_PATH, and that DownLoadImageUtil rejects a picture that fails its
 * check or cannot be fetched. Before each test, StandIns.start() runs first and then
 * DoShowConnectImpl's synchronous environment setup.
 */
package com.telnolor.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.telnolor.conn.bean.GiftFileBean;
import com.telnolor.conn.constant.Contants;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.TestLogin;
import com.telnolor.stubs.StandIns;
import com.telnolor.util.DownLoadImageUtil;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gift pictures: the MD5 list and the download of each picture whose MD5 is new (GiftTask, DownLoadImageUtil). */
@RunWith(RobolectricTestRunner.class)
public class GiftResourcesTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    StandIns.start();
    DoShowConnectImpl.getInstance().initEnvermentSync(context);
  }

  @Test
  public void downloadsTheGiftPicturesOfTheRoomsGifts() throws Exception {
    File rose = new File(Contants.MOBILER_BOTTOM_GIFT_PATH + "1.png");
    File rocket = new File(Contants.MOBILER_BOTTOM_GIFT_PATH + "12.png");
    // Deleting the pictures first means the existence checks below can only pass through a fresh
    // download, not through files left by an earlier run.
    rose.delete();
    rocket.delete();
    new GiftTask(context).start(0);
    // Only 12.png is waited on, so the next line relies on 1.png being written by the time 12.png
    // is.
    TestLogin.until(rocket::exists);
    assertTrue(rose.exists());
    assertTrue(rocket.exists());
    byte[] png = Files.readAllBytes(rose.toPath());
    // A PNG file starts with 0x89 followed by 'P', so these two bytes show the file holds a PNG
    // and not some other content.
    assertEquals((byte) 0x89, png[0]);
    assertEquals('P', png[1]);
  }

  @Test
  public void aPictureWhoseMd5DoesNotMatchIsRefused() {
    // A one-element array lets the anonymous listener append to it, because a captured local must
    // be effectively final.
    String[] state = {""};
    DownLoadImageUtil util = new DownLoadImageUtil(new DownLoadImageUtil.DownloadStateListener() {
      @Override
      public void onFinish(int reallySize) {
        state[0] += "finish" + reallySize + ";";
      }

      @Override
      public void onAllFinish() {
        state[0] += "all;";
      }

      @Override
      public void onFailed() {
        state[0] += "failed;";
      }
    });
    util.loadMobilerBottomGift(Collections.singletonList(new GiftFileBean(42,
        "http://download.resources.example/res_mobile/gift/2.png", "00000000000000000000000000000000")));
    // Exactly "failed;" means neither onFinish nor onAllFinish fired for this bean, and the next
    // line checks that no 42.png was kept.
    assertEquals("failed;", state[0]);
    assertFalse(new File(Contants.MOBILER_BOTTOM_GIFT_PATH + "42.png").exists());
    util.loadMobilerBottomGift(Collections.singletonList(new GiftFileBean(43,
        "http://download.resources.example/res_mobile/gift/404.png", null)));
    // A second bean, with a null MD5, adds exactly one more onFailed call, so listener events
    // accumulate across calls on the same util.
    assertEquals("failed;failed;", state[0]);
  }
}
