/*
 * Runs a daily sign-in dialog that shows itself only when the server reports the user can sign in
 * today. If the login check passes, the constructor starts a background query. The query counts
 * the signinDates entries and posts message 0, and the handler, on the thread that built the
 * dialog, marks the day icons and shows the dialog. The Integer tag on bt_ok works as a small
 * state machine: a tap in GET starts the sign-in thread, and its result message moves the tag to
 * OK, so the next tap dismisses. sign_in_day_number is shared: the worker threads write it and the
 * handler reads it.
 */
package com.telnolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.util.ErrorSharedPre;
import com.telnolor.util.LoginStateUitl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignInDialog extends Dialog {
	/**
	 * Tag values for bt_ok: GET means a tap starts the sign-in request, ING means the request is
	 * running, and OK means it has finished; a tap in ING or OK closes the dialog.
	 */
	public final static int SIGN_IN_GET = 1, SIGN_IN_ING = 2, SIGN_IN_OK = 3;
	private ImageView bt_ok;
	private TextView tv_toast;
	/**
	 * Number of signinDates elements in the most recent response. The handler uses it to pick how
	 * many day icons to mark and which reward to show.
	 */
	int sign_in_day_number = 0;
	Context context;
	private ImageView[] image_array;
	Thread sing_in_thread_query = new Thread() {
		@Override
		public void run() {
			if (context != null) {
				// A uin of 0 skips the request entirely, so no message is posted and the dialog
				// stays hidden.
				int uin = Integer.parseInt(UserInfo.getInstance().getUin());
				if (uin != 0) {
					Log.e("deviceId", ErrorSharedPre.getDeviceID(context));
					String str = new HttpGetData()
							.getRoomData(
									"http://api.example/mobile_server/webs/signin/getSigninInfo",
									HttpPool.HttpPostParameters.getSignIn(uin,
											ErrorSharedPre.getDeviceID(context)));
					if (str != null) {
						Log.i("kang", str);
						// If the signinable flag is absent, nothing is posted and the dialog is
						// never shown.
						if (str.indexOf("<signinable>1</signinable>") != -1) {
							sign_in_day_number = 0;
							Pattern p = Pattern
									.compile("<signinDates>(.*?)</signinDates>");
							Matcher m = p.matcher(str);
							// Each match adds one, so a response with three signinDates elements
							// gives 3.
							while (m.find()) {
								sign_in_day_number++;
							}
							mHandler.sendEmptyMessage(0);
						}
					}
				}
			}
		}
	};
	Thread sing_in_thread_update = new Thread() {
		@Override
		public void run() {
			if (context != null) {
				int uin = Integer.parseInt(UserInfo.getInstance().getUin());
				if (uin != 0) {
					String str = new HttpGetData()
							.getRoomData(
									"http://api.example/mobile_server/webs/signin/doSignin",
									HttpPool.HttpPostParameters.getSignIn(uin,
											ErrorSharedPre.getDeviceID(context)));
					// A null response is handled as a failed sign-in.
					if (str == null) {
						mHandler.sendEmptyMessage(SIGN_IN_GET);
					} else {
						if (str.indexOf("<resCode>1</resCode>") != -1) {
							// 签到成功
							sign_in_day_number = 0;
							Pattern p = Pattern
									.compile("<signinDates>(.*?)</signinDates>");
							Matcher m = p.matcher(str);
							while (m.find()) {
								sign_in_day_number++;
							}
							mHandler.sendEmptyMessage(SIGN_IN_ING);
						} else {
							mHandler.sendEmptyMessage(SIGN_IN_GET);
						}
					}
					
					if (str != null)
						Log.i("kang", str);
				}
			}
		}
	};
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted only by the query thread; it resets the tag to GET before showing the dialog.
			case 0:
				// 数据读取完毕，显示弹出框,用于判断是否需要弹出框
				bt_ok.setTag(SIGN_IN_GET);
				changeIcon();
				show();
				break;
			case SIGN_IN_GET:
				bt_ok.setTag(SIGN_IN_OK);
				bt_ok.setImageDrawable(context.getResources().getDrawable(
						R.drawable.sign_in_ok));
				tv_toast.setText("签到失败，请稍候再试");
				break;
			case SIGN_IN_ING:
				bt_ok.setTag(SIGN_IN_OK);
				bt_ok.setImageDrawable(context.getResources().getDrawable(
						R.drawable.sign_in_ok));
				changeIcon();
				int reward = 0;
				// The reward depends on the count after signing in, so a count of 5 shows 800; any
				// count outside 1 to 7 shows 0.
				switch (sign_in_day_number) {
				case 1:
					reward = 500;
					break;
				case 2:
					reward = 550;
					break;
				case 3:
					reward = 600;
					break;
				case 4:
					reward = 650;
					break;
				case 5:
					reward = 800;
					break;
				case 6:
					reward = 900;
					break;
				case 7:
					reward = 1000;
					break;
				default:
					break;
				}
				tv_toast.setText("恭喜您今天获得" + reward + "秀豆");
				break;
			default:
				break;
			}
		}

		private void changeIcon() {
			for (int i = 0; i < sign_in_day_number; i++) {
				image_array[i].setImageResource(R.drawable.already_sign_in);
			}
			// A count of 7 fills every slot, so no slot is left for today; a count of 2 marks
			// slots 0 and 1 as done and slot 2 as today.
			if (sign_in_day_number != 7)
				image_array[sign_in_day_number]
						.setImageResource(R.drawable.taday_sign_in);
		}
	};

	public SignInDialog(Context context) {
		super(context, R.style.menu_dialog);
		this.context = context;
		setContentView(R.layout.sign_in_layout);
		bt_ok = (ImageView) findViewById(R.id.bt_ok);
		tv_toast = (TextView) findViewById(R.id.tv_toast);
		bt_ok.setTag(SIGN_IN_GET);
		bt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap starts the update thread only while the tag is GET, and the tag then
				// changes at once, so the thread is started at most once.
				if ((Integer) bt_ok.getTag() == SIGN_IN_GET) {
					sing_in_thread_update.start();
					bt_ok.setTag(SIGN_IN_ING);
					bt_ok.setImageDrawable(context.getResources().getDrawable(
							R.drawable.sign_in_ing));
				} else if ((Integer) bt_ok.getTag() == SIGN_IN_OK) {
					// 签到结束
					dismiss();
				} else if ((Integer) bt_ok.getTag() == SIGN_IN_ING) {
					// 正在领取中
					dismiss();
				}
			}
		});
		image_array = new ImageView[7];
		image_array[0] = (ImageView) findViewById(R.id.sign_in_1);
		image_array[1] = (ImageView) findViewById(R.id.sign_in_2);
		image_array[2] = (ImageView) findViewById(R.id.sign_in_3);
		image_array[3] = (ImageView) findViewById(R.id.sign_in_4);
		image_array[4] = (ImageView) findViewById(R.id.sign_in_5);
		image_array[5] = (ImageView) findViewById(R.id.sign_in_6);
		image_array[6] = (ImageView) findViewById(R.id.sign_in_7);
		// The constructor never shows the dialog itself; only message 0 from this query thread
		// does.
		if(LoginStateUitl.checkLoginState(context))
		{
			sing_in_thread_query.start();
		}
	}

}
