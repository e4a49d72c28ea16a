/*
 * Runs a shake-to-draw screen where each accepted shake asks a server for a draw result and shows
 * it in a dialog. On creation it shows a greeting, starts the shake listener and fetches the
 * remaining shake count on a worker thread, storing it in AdShakeActivity.shakeCount. An accepted
 * shake locks the listener and starts two threads: one posts animation frame messages, the other
 * posts the server reply as message 10. The main-thread handler turns that reply into a dialog,
 * and dismissing the dialog (message -1) unlocks shaking and ends the animation.
 */
package com.telnolor;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.log.Log;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.ui.ADShakeDialog;
import com.telnolor.util.ErrorSharedPre;
import com.telnolor.util.ShakeListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneShakeActivity extends BaseActivity implements ShakeListener.ShakeLinter, View.OnClickListener {

    /**
     * Calls shake() on this activity while started with a target set; stopping it and clearing the
     * target is how shakes are locked out.
     */
    private ShakeListener listener = null;

    private ImageView shark_image;
    private LinearLayout ll_count, ll_error;
    private TextView ad_shank_count;
    private TextView shake_user_name;
    private ImageView iv_shared;
    /**
     * The two animation frames the handler alternates; frames are drawn only when both are
     * non-null.
     */
    Bitmap shake_1;
    Bitmap shake_2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_shake);

        listener = new ShakeListener(this);

        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        ll_count = (LinearLayout) findViewById(R.id.ll_count);
        ad_shank_count = (TextView) findViewById(R.id.ad_shank_count);
        shark_image = (ImageView) findViewById(R.id.shark_image);
        shake_user_name = (TextView) findViewById(R.id.shake_user_name);
        iv_shared = (ImageView) findViewById(R.id.iv_shared);
        iv_shared.setOnClickListener(this);

        // 获取用户信息
        SharedPreferences loginRepInfo = getSharedPreferences("loginRepInfo", MODE_PRIVATE);
        SharedPreferences nick_info = getSharedPreferences("userinfo", MODE_PRIVATE);
        // Integer.parseInt throws NumberFormatException on a non-numeric uin, so UserInfo must
        // already hold a numeric value here.
        uin = Integer.parseInt(UserInfo.getInstance().getUin());
        String nick = nick_info.getString("nick", "");

        // The nickname from the "userinfo" preferences is used first, with the "loginRepInfo" one
        // used only when it is empty.
        if(nick == null || "".equals(nick))
            nick = loginRepInfo.getString("nick", "");

		// For example, nick "abc" and uin 123 give "abc(123)", while uin 0 gives just "abc".
		String userName = "";
		if (!nick.equals("")) {
			userName += nick;
		}
		if (uin != 0) {
			userName += "(" + uin + ")";
		}

        String _name = this.getString(R.string.shank_user_name);
        _name = String.format(_name, userName);
        shake_user_name.setText("亲爱的" + SharedPreUtil.get(this, "nick", "") + "同学：");
        listener.start();
        getShakeCount();

        listener.setShake(this);
	}

	@Override
	protected void onResume() {
        // Exceptions from restarting detection are printed and ignored so super.onResume always
        // runs.
        try {
            listener.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
	}




    @Override
    protected void onPause() {
        // Any exception here is caught so super.onPause still runs.
        try {
            listener.stop();
            shake_1.recycle();
            shake_2.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    /**
     * 获取摇一摇次数
     */
    private void getShakeCount(){
        new Thread(){
            @Override
            public void run() {
                try {
					SharedPreferences shank_prefs = getSharedPreferences("loginRepInfo", MODE_PRIVATE);
					int uin = Integer.parseInt(UserInfo.getInstance().getUin());

                    if (uin == 0 || uin == -1) {
                        listener.setShake(null);
                        return;
                    }
					
                    HttpGetData http = new HttpGetData();
                    String url = "http://mobile.shake.example/mobile_server/webs/shake/getShakeCount";
                    String postParameters = HttpPool.HttpPostParameters.getShankCount(uin, ErrorSharedPre.getDeviceID(PhoneShakeActivity.this));
                    String res = http.getRoomData(url, postParameters);

                    if(res != null){
                        Log.i(res);
                        if(res.indexOf("<resCode>2</resCode>") != -1){
                            handler.sendEmptyMessage(5);
                        } else if(res.indexOf("<resCode>1</resCode>") != -1){
                            Pattern p = Pattern.compile("<leftCount>(.*?)</leftCount>");
                            Matcher m = p.matcher(res);
                            if(m.find()){
                                try {
                                    AdShakeActivity.shakeCount = Integer.parseInt(m.group(1));
                                    handler.sendEmptyMessage(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Written by the request thread, then read on the main thread in execShakeResult after message
     * 10 arrives.
     */
    String shake_str;

    /**
     * Volatile because the animation thread polls it while the main thread sets it; true means no
     * animation should run.
     */
    volatile boolean isShakeStop = true;

    /**
     * Start time of the last accepted shake, in milliseconds.
     */
    long time;
    int uin;

    /**
     *发送摇一摇数据
     */
    @Override
    public void shake() {

        // Drops shakes within one second of the last accepted one, e.g. after a shake at 5000 ms,
        // one at 5600 is ignored and one at 6100 is accepted.
        if(System.currentTimeMillis() - time < 1000){
            return;
        }
        // Shaking stays locked until message -1 restarts the listener and restores the target.
        listener.stop();//摇动锁
        listener.setShake(null);
        time = System.currentTimeMillis();
        isShakeStop=false;
        final Thread shake = new Thread(){

            @Override
            public void run() {
                // Posts codes 11 to 40, thirty frames 100 ms apart, about three seconds. Starting
                // at 11 keeps every frame code out of the handler's named cases, so each lands in
                // the default branch; the loop ends early once isShakeStop is true.
                int count = 11;
                while(count <= 40) {
                    try {
                        if (!isShakeStop) {
                            handler.sendEmptyMessage(count);
                            Thread.sleep(100);
                            count++;
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        Thread show = new Thread(){

            @Override
            public void run() {
                // Runs alongside the animation; message 10 is posted whether or not a reply
                // arrived.
                HttpGetData http = new HttpGetData();
                String url = "http://mobile.shake.example/mobile_server/webs/shake/getShakeDResult";
                String postParameters = HttpPool.HttpPostParameters.getShankIsWinners(uin, ErrorSharedPre.getDeviceID(PhoneShakeActivity.this));
                shake_str = http.getRoomData(url, postParameters);
                handler.sendEmptyMessage(10);
            }
        };
        shake.start();
        show.start();

    }

    /**
     * Runs on the main thread via message 10 and maps the reply's resCode to a handler code,
     * checked in order 2, 3, 4, 1, so the first matching code wins. Codes 3 and 1 count only with
     * a winAmount tag. If the reply is null or nothing matches, what stays -1, which unlocks
     * shaking without showing a dialog.
     */
    private void execShakeResult(){
        int what = -1;
        if(shake_str != null){
            dialog = new ADShakeDialog(this, shake_str);
            // Dismissing the dialog posts -1, which unlocks shaking and stops the animation
            // thread.
            dialog.setOnDismissListener(d -> handler.sendEmptyMessage(-1));
            if(shake_str.indexOf("<resCode>2</resCode>") != -1){
                what = 2;
            }
            //摇中大乐透
            else if(shake_str.indexOf("<resCode>3</resCode>") != -1){
                Pattern p = Pattern.compile("<winAmount>(.*?)</winAmount>");
                Matcher m = p.matcher(shake_str);
                if(m.find()){
                    what = 3;
                }
            }
            //未摇中,还有抽奖次数
            else if(shake_str.indexOf("<resCode>4</resCode>") != -1){
                Pattern p = Pattern.compile("<leftCount>(.*?)</leftCount>");
                Matcher m = p.matcher(shake_str);
                if(m.find()){
                    // A leftCount in the reply replaces the stored count; without it the count
                    // drops by one, e.g. 3 becomes 2.
                    AdShakeActivity.shakeCount = Integer.parseInt(m.group(1));
                } else {
                    AdShakeActivity.shakeCount --;
                }
                what = 4;
            }
            //摇中抽奖
            else if(shake_str.indexOf("<resCode>1</resCode>") != -1){
                Pattern p = Pattern.compile("<winAmount>(.*?)</winAmount>");
                Matcher m = p.matcher(shake_str);
                if(m.find()){
                    p = Pattern.compile("<leftCount>(.*?)</leftCount>");
                    m = p.matcher(shake_str);
                    if(m.find()){
                        AdShakeActivity.shakeCount = Integer.parseInt(m.group(1));
                    } else {
                        AdShakeActivity.shakeCount --;
                    }
                    what = 1;
                }
            }
        }
        handler.sendEmptyMessage(what);
    }

    ADShakeDialog dialog;
    /**
     * Created on the main thread, so messages from worker threads are handled on the UI thread
     * where views and the dialog may be touched.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4://未摇中
                    ad_shank_count.setText("" + AdShakeActivity.shakeCount);
                    dialog.show();
                    break;
                case 3://摇中大乐透
                    dialog.show();
                    break;
                case 2:
                    dialog.show();
                    break;
                case 1:
                    //摇中抽奖
                    ad_shank_count.setText("" + AdShakeActivity.shakeCount);
                    dialog.show();
                    break;
                case 0:
                    ad_shank_count.setText("" + AdShakeActivity.shakeCount);
                    break;
                case 5:
                    ll_count.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    execShakeResult();
                    break;
                case -1:
                    listener.start();
                    listener.setShake(PhoneShakeActivity.this);
                    // Setting this makes the animation thread leave its loop on its next check.
                    isShakeStop=true;
                    break;
                default:
					if(shake_1 != null && shake_2 != null){
						// Even codes show shake_1 and odd codes show shake_2, e.g. 12 then 13
						// alternate the frames.
						if (msg.what % 2 == 0) {
							shark_image.setImageBitmap(shake_1);
						} else {
							shark_image.setImageBitmap(shake_2);
						}
					}
                    break;
            }
        }

    };

    @Override
	protected void onDestroy() {
    	// Clears the shake target before teardown, the same step used to lock out shakes elsewhere
    	// in the activity.
    	listener.setShake(null);
    	super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

}
