package com.telnolor.audio.bbs.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.stubs.StandIns;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HTTP helpers against the HTTP API stand-in, at the addresses that the code names. */
@RunWith(RobolectricTestRunner.class)
public class HttpGetDataTest {
  @Before
  public void startStandIns() {
    StandIns.start();
  }

  @Test
  public void getAndFormPostReachTheServerAndAnswer() throws Exception {
    // RegisterActivity's name check, at the address written in it
    String taken = new HttpGetData().getStringForGet("http://203.0.113.10/mfs/register/checkAccname/xiaoming");
    assertEquals(0, new JSONObject(taken).getInt("code"));
    String free = new HttpGetData().getStringForGet("http://203.0.113.10/mfs/register/checkAccname/newcomer");
    assertEquals(1, new JSONObject(free).getInt("code"));

    JSONObject login = new JSONObject(new HttpGetData().getStringForPost(DoshowConfig.LOGIN_URL,
        "uid", "10001", "passwd", "abc123", "did", "d1"));
    assertEquals(1, login.getInt("code"));
    assertEquals("小明", login.getString("nick"));
    JSONObject refused = new JSONObject(new HttpGetData().getStringForPost(DoshowConfig.LOGIN_URL,
        "uid", "10001", "passwd", "wrong"));
    assertEquals("您输入的账号或密码有误", refused.getString("msg"));

    assertNull("a path that the server does not know", new HttpGetData().getStringForGet(DoshowConfig.HTTP_IP + "/mfs/none"));
  }

  @Test
  public void asyncAnswersComeOnTheMainThreadConvertedFirst() throws Exception {
    final List<String> seen = new ArrayList<>();
    final Thread main = Thread.currentThread();
    Map<String, String> params = new HashMap<>();
    params.put("uid", "xiaohong");
    params.put("passwd", "abc123");
    params.put("packId", null);
    OkHttpApiHelper.postAsync(DoshowConfig.LOGIN_URL, OkHttpApiHelper.buildSimpleRequestBody(params),
        new OkHttpApiCallBack() {
          @Override
          public Object convertResponse(String response) throws Exception {
            seen.add("convert " + (Thread.currentThread() == main));
            return new JSONObject(response).getString("uin");
          }

          @Override
          public void onSuccess(Object uin) {
            seen.add("success " + uin + " " + (Thread.currentThread() == main));
          }

          @Override
          public void onError(Exception e) {
            seen.add("error " + e);
          }
        });
    OkHttpApiHelper.getAsync(DoshowConfig.HTTP_IP + "/mfs/none", new OkHttpApiCallBack() {
      @Override
      public Object convertResponse(String response) {
        seen.add("converted a 404");
        return null;
      }

      @Override
      public void onSuccess(Object result) {
        seen.add("success of a 404");
      }

      @Override
      public void onError(Exception e) {
        seen.add("error " + (Thread.currentThread() == main));
      }
    });
    for (long end = System.currentTimeMillis() + 30000; seen.size() < 3 && System.currentTimeMillis() < end; ) {
      Thread.sleep(5);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(seen.toString(), seen.contains("error true"));
    assertEquals(seen.toString(), 1, seen.indexOf("success 10002 true") - seen.indexOf("convert true"));
  }
}
