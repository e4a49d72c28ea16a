/*
 * Runs a shake-to-win screen: a shake listener calls shake(), which posts a request from a worker
 * thread and plays the cat animation while it waits. Every outcome goes through the Handler.
 * Message 10 hands the response to execShakeResult, which reads resCode and posts a follow-up
 * code. Those codes update the cat text, show a toast, close the screen or re-arm shaking.
 * Separately, LoadShakeResults fetches a winner list once, and the Handler's message 100 scrolls
 * it endlessly through MyAdapter.
 */
package com.telnolor;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.view.PagerAdapter;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.ui.VerticalViewPager;
import com.telnolor.util.ErrorSharedPre;
import com.telnolor.util.PromptManager;
import com.telnolor.util.ShakeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdShakeShake extends Activity implements ShakeListener.ShakeLinter, View.OnClickListener {

	private ShakeListener listener = null;// 摇一摇监听器
	private ImageView iv_shake_cat;// 动画背景小猫
	private TextView tv_shake_desc1;
	private TextView tv_shake_desc2;
	private TextView tv_shake_desc3;
	private ShakeChanceDesc displayChanceDesc;// 充值描述
	/**
	 * shake() first installs this drawable as the cat's background and then reassigns the field to
	 * whatever background the view holds, so the later stop() calls act on the one that is
	 * running.
	 */
	private AnimationDrawable animationDrawable = new AnimationDrawable();// 小猫动画
	
	private List<ShakeResult> shakeResults;// 中奖结果列表
	private VerticalViewPager vvp_shake_result;// 滚动 中奖者列表
	private MyAdapter adapter;// vvp的适配器

	
	/**
	 * Read by message 5; a random index from 0 to 2 is chosen, and a list shorter than that index
	 * leaves the display unchanged.
	 */
	private List<ShakeChanceDesc> shakeChanceDescs2;// 无数次摇奖机会描述列表

	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.shake_a_shake);

		// Built here but not started until the views exist.
		listener = new ShakeListener(AdShakeShake.this);

		// Must run before initData, because updateCat writes into these views.
		initView();// 初始化视图
		
		// Started before the callback is attached, so shakes that arrive before setShake have no
		// target.
		listener.start();// 开启手机摇一摇监听
		listener.setShake(this);// 关联摇一摇监听
		
		initData();// 初始化数据
		
		// Paired with removeActivity in onDestroy.
		AllActivity.getInatance().addActivity(this);
	}


	/**
	 * 初始化数据
	 */
	private void initData() {
		initChanceDesc();// 初始化一些摇一摇中的文案数据
		// Guarded so an empty list simply leaves the layout's own cat image and text.
		if (shakeChanceDescs.size() > 0) {
			displayChanceDesc = shakeChanceDescs.get(0);
			updateCat();// 更新小猫动画上的文字描述
		}

		new LoadShakeResults().execute();// 异步连接网络并提交任务
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		iv_shake_cat = (ImageView) findViewById(R.id.iv_shake_cat);
		tv_shake_desc1 = (TextView) findViewById(R.id.tv_shake_desc1);
		tv_shake_desc2 = (TextView) findViewById(R.id.tv_shake_desc2);
		tv_shake_desc3 = (TextView) findViewById(R.id.tv_shake_desc3);
		vvp_shake_result = (VerticalViewPager) findViewById(R.id.vvp_shake_result);

		findViewById(R.id.back_button).setOnClickListener(this);
	}

	/**
	 * start/stop follow the activity's visibility, and any exception from the listener is printed
	 * rather than thrown.
	 */
	protected void onResume() {
		try {
			listener.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onResume();
	}

	protected void onPause() {
		try {
			listener.stop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancels the listener and drops its reference to this activity before the activity is
		// torn down.
		listener.cancle();
		listener.setShake(null);
		AllActivity.getInatance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void shake() {
		// Debounce: time starts at 0, so the first shake always passes. A shake at 5000 ms
		// followed by one at 5600 ms ignores the second.
		if (System.currentTimeMillis() - time >= 1000) {
			// Detached so that no second request starts while one is pending; messages 2, 4 and -1
			// reattach it.
			listener.stop();
			listener.setShake(null);
			time = System.currentTimeMillis();
			new Thread() {
				@Override
				public void run() {
					// Runs off the main thread. shake_str is only read on the main thread after
					// message 10 is sent, so the Handler queue orders the write before the read.
					shake_str = new HttpGetData().getRoomData(DoshowConfig.ACTIVITY_URL
							+ "/shake/getShakeDResult",
							HttpPool.HttpPostParameters.getShankIsWinners(
									Integer.parseInt(UserInfo.getInstance()
											.getUin()), ErrorSharedPre
											.getDeviceID(AdShakeShake.this)));

					handler.sendEmptyMessage(10);
				}
			}.start();
			// Clears the foreground image so the animated background shows through.
			iv_shake_cat.setImageDrawable(null);
			// Result cases null the background, so each new shake reinstalls the same drawable.
			if (iv_shake_cat.getBackground() == null) {
				iv_shake_cat.setBackground(animationDrawable);
			}
			animationDrawable = (AnimationDrawable) iv_shake_cat
					.getBackground();

			animationDrawable.start();
		}
	}

	long time;
	String shake_str;
	String money;
	Bitmap shake_1, shake_2;

	/**
	 * Central state machine: 1, 3 and 5 show a result and schedule 4 after 3 s; 2 and 4 reset at
	 * once; 6, 11 and 14 toast and then reset; 12 and 13 toast and close the screen.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				listener.start();
				listener.setShake(AdShakeShake.this);
				break;
			case 1:
				result(money);
				// The prize text stays for 3000 ms before message 4 restores the default cat and
				// re-arms shaking.
				handler.sendEmptyMessageDelayed(4, 3000);
				break;
			case 2:
				Toast.makeText(AdShakeShake.this, "该手机只能用一个账号进行摇奖",
						Toast.LENGTH_LONG).show();
				listener.start();
				listener.setShake(AdShakeShake.this);
				if (shakeChanceDescs.size() > 0) {
					displayChanceDesc = shakeChanceDescs.get(0);
					updateCat();
				}

				iv_shake_cat.setBackground(null);
				animationDrawable.stop();
				break;
			case 3:
				// 再摇一次
				int rendom3 = new Random().nextInt(3);
				if (shakeChanceDescs1.size() > rendom3) {
					displayChanceDesc = shakeChanceDescs1.get(rendom3);
					updateCat();
				}

				handler.sendEmptyMessageDelayed(4, 3000);
				iv_shake_cat.setBackground(null);
				animationDrawable.stop();
				break;
			// Self-rescheduling ticker: it moves the pager one page every 3000 ms, and because the
			// adapter's count is Integer.MAX_VALUE it never reaches an end.
			case 100:
				vvp_shake_result.setCurrentItem(vvp_shake_result
						.getCurrentItem() + 1);
				handler.sendEmptyMessageDelayed(100, 3000);
				break;
			// Common reset target: re-arms the listener, shows entry 0 and stops the animation.
			case 4:
				listener.start();
				listener.setShake(AdShakeShake.this);

				// 显示标题文字
				if (shakeChanceDescs.size() > 0) {
					displayChanceDesc = shakeChanceDescs.get(0);
					updateCat();
				}

				iv_shake_cat.setBackground(null);
				animationDrawable.stop();
				break;
			case 5:
				// 无数次摇奖
				int rendom5 = new Random().nextInt(3);
				if (shakeChanceDescs2.size() > rendom5) {
					displayChanceDesc = shakeChanceDescs2.get(rendom5);
					updateCat();
				}
				handler.sendEmptyMessageDelayed(4, 3000);
				iv_shake_cat.setBackground(null);
				animationDrawable.stop();
				break;
			case 6:
				Toast.makeText(AdShakeShake.this, "系统繁忙,请稍后再试。。。",
						Toast.LENGTH_LONG).show();
				handler.sendEmptyMessage(4);
				break;

			case 10:
				execShakeResult();
				break;

			case 11:
				Toast.makeText(AdShakeShake.this, "活动还未开始。。。",
						Toast.LENGTH_LONG).show();
				handler.sendEmptyMessage(4);
				break;
			case 12:
				Toast.makeText(AdShakeShake.this, "活动已经结束。。。",
						Toast.LENGTH_LONG).show();
				// 12 and 13 close the screen instead of resetting.
				finish();
				break;
			case 13:
				Toast.makeText(AdShakeShake.this, "没有该活动。。。",
						Toast.LENGTH_LONG).show();
				finish();
				break;
			case 14:
				Toast.makeText(AdShakeShake.this, "网络连接不给力,请稍后再试。。。",
						Toast.LENGTH_LONG).show();
				handler.sendEmptyMessage(4);
				break;

			default:
				if (shake_1 != null && shake_2 == null) {
				}
				break;
			}
		};
	};

	private List<ShakeChanceDesc> shakeChanceDescs1;

	int shakeChanceCount = 3;// 摇奖机会

	/**
	 * Maps the won amount to an entry in shakeChanceDescs: 100 maps to index 1, 300 to 2, 500 to
	 * 3, 1000 to 4 and 2000 to 5. Any other amount leaves the display and animation as they are
	 * until message 4 fires 3 s later.
	 */
	private void result(String money) {
		// Throws NumberFormatException if the extracted winAmount is not a plain decimal integer.
		int moneyNum = Integer.parseInt(money);
		switch (moneyNum) {
		case 100:
			// 100豆米
			if (shakeChanceDescs.size() > 1) {
				displayChanceDesc = shakeChanceDescs.get(1);
				updateCat();
			}

			iv_shake_cat.setBackground(null);
			animationDrawable.stop();
			break;
		case 300:
			// 300豆米
			if (shakeChanceDescs.size() > 2) {
				displayChanceDesc = shakeChanceDescs.get(2);
				updateCat();
			}

			iv_shake_cat.setBackground(null);
			animationDrawable.stop();
			break;
		case 500:
			// 500豆米
			if (shakeChanceDescs.size() > 3) {
				displayChanceDesc = shakeChanceDescs.get(3);
				updateCat();
			}

			iv_shake_cat.setBackground(null);
			animationDrawable.stop();
			break;
		case 1000:
			// 1000豆米
			if (shakeChanceDescs.size() > 4) {
				displayChanceDesc = shakeChanceDescs.get(4);
				updateCat();
			}

			iv_shake_cat.setBackground(null);
			animationDrawable.stop();
			break;
		case 2000:
			// 2000豆米

			if (shakeChanceDescs.size() > 5) {
				displayChanceDesc = shakeChanceDescs.get(5);
				updateCat();
			}

			iv_shake_cat.setBackground(null);
			animationDrawable.stop();
			break;

		}

	}

	/**
	 * Turns the raw response in shake_str into a Handler message by searching for resCode tags in
	 * a fixed order: 2, 3, 4, 1, 6, 10, 11, 12, 13. Anything unmatched resets with message 4.
	 */
	private void execShakeResult() {
		if (shake_str != null) {

			// Matching the whole tag, closing part included, keeps the check for resCode 1 from
			// firing on a response carrying resCode 10.
			if (shake_str.indexOf("<resCode>2</resCode>") != -1) {
				// 一个账号
				handler.sendEmptyMessage(2);
			} else {
				if (shake_str.indexOf("<resCode>3</resCode>") != -1) {
					// 再摇一次
					Pattern p = Pattern
							.compile("<winAmount>(.*?)</winAmount>");
					Matcher m = p.matcher(shake_str);
					if (m.find()) {
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(4);
					}
				} else {
					if (shake_str.indexOf("<resCode>4</resCode>") != -1) {
						// 无数次摇奖

						Pattern p = Pattern
								.compile("<leftCount>(.*?)</leftCount>");
						Matcher m = p.matcher(shake_str);
						if (m.find()) {
							// The server's leftCount overwrites the shared
							// AdShakeActivity.shakeCount. If the tag is absent the count is
							// decremented locally instead.
							AdShakeActivity.shakeCount = Integer.parseInt(m
									.group(1));
						} else {
							AdShakeActivity.shakeCount--;
						}

						handler.sendEmptyMessage(5);

					} else {
						if (shake_str.indexOf("<resCode>1</resCode>") != -1) {
							// 获得奖励
							Pattern p = Pattern
									.compile("<winAmount>(.*?)</winAmount>");
							Matcher m = p.matcher(shake_str);
							if (m.find()) {
								// Example: a response containing
								// <resCode>1</resCode><winAmount>300</winAmount><leftCount>2</leftCount>
								// stores "300" here, sets shakeCount to 2 and posts 1. result then
								// picks entry 2.
								money = m.group(1);

								p = Pattern
										.compile("<leftCount>(.*?)</leftCount>");
								m = p.matcher(shake_str);
								if (m.find()) {
									AdShakeActivity.shakeCount = Integer
											.parseInt(m.group(1));
								} else {
									AdShakeActivity.shakeCount--;
								}

								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(4);
							}

						} else {
							if (shake_str.indexOf("<resCode>6</resCode>") != -1) {
								handler.sendEmptyMessage(6);
							} else if (shake_str
									.indexOf("<resCode>10</resCode>") != -1) {
								handler.sendEmptyMessage(14);
							} else if (shake_str
									.indexOf("<resCode>11</resCode>") != -1) {
								handler.sendEmptyMessage(11);
							} else if (shake_str
									.indexOf("<resCode>12</resCode>") != -1) {
								handler.sendEmptyMessage(12);
							} else if (shake_str
									.indexOf("<resCode>13</resCode>") != -1) {
								handler.sendEmptyMessage(13);
							} else {
								handler.sendEmptyMessage(4);
							}
						}
					}
				}
			}
		} else {
			// A null response is treated as a network failure (message 14).
			handler.sendEmptyMessage(14);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered, so every click closes the screen.
		finish();
	}

	/**
	 * 摇一摇各状态显示的文案
	 */
	private List<ShakeChanceDesc> shakeChanceDescs;

	/**
	 * 用这个类封装一个摇奖机会的描述内容
	 * 
	 */
	class ShakeChanceDesc {
		/**
		 * desc1 to desc3 fill the three text lines; an empty desc3 hides the third.
		 */
		public String desc1, desc2, desc3;
		/**
		 * 对应的图片资源id
		 */
		public int catId;

		public ShakeChanceDesc(String desc1, String desc2, String desc3,
				int catDoodleBitmap) {
			super();
			this.desc1 = desc1;
			this.desc2 = desc2;
			this.desc3 = desc3;
			this.catId = catDoodleBitmap;
		}

		public int getCatId() {
			return catId;
		}

		public void setCatId(int catId) {
			this.catId = catId;
		}

	}

	/**
	 * 初始化一些摇一摇关于文案的数据
	 */
	private void initChanceDesc() {
		// All three lists are recreated empty on each call, and part1 and part2 are read from
		// resources.
		shakeChanceDescs = new ArrayList<ShakeChanceDesc>();
		shakeChanceDescs1 = new ArrayList<ShakeChanceDesc>();
		shakeChanceDescs2 = new ArrayList<ShakeChanceDesc>();

		Resources resources = getResources();
		String part1 = resources.getString(R.string._shake_chance_desc_part1);
		String part2 = resources.getString(R.string._shake_chance_desc_part2);

	}

	/**
	 * 更新小猫动画的一些状态
	 */
	private void updateCat() {
		// Expects displayChanceDesc to be non-null; every caller assigns it just before calling.
		iv_shake_cat.setImageResource(displayChanceDesc.catId);

		tv_shake_desc1.setText(displayChanceDesc.desc1);
		tv_shake_desc2.setText(displayChanceDesc.desc2);

		tv_shake_desc3.setText(displayChanceDesc.desc3);

		// Only an exactly empty string hides the line; a null desc3 keeps it visible with no text.
		if ("".equals(displayChanceDesc.desc3)) {
			tv_shake_desc3.setVisibility(View.GONE);
		} else {
			tv_shake_desc3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads the winner list once on start. A progress dialog is shown in onPreExecute and closed
	 * in onPostExecute.
	 */
	class LoadShakeResults extends AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			PromptManager.showProgressDialog(AdShakeShake.this,
					getString(R.string.target_list));
		}

		@Override
		protected String doInBackground(Void... params) {

			// Sends the same parameters as a shake request, user uin plus device id, but to the
			// winner-list URL.
			String str = new HttpGetData().getRoomData(DoshowConfig.SHAKE_WINNER,
					HttpPool.HttpPostParameters.getShankIsWinners(Integer
							.parseInt(UserInfo.getInstance().getUin()),
							ErrorSharedPre.getDeviceID(AdShakeShake.this)));

			return str;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			PromptManager.closeProgressDialog();

			shakeResults = new ArrayList<ShakeResult>();

			if (result != null) {
				// Each entry needs a uin tag directly followed by a winAmount tag; pairs split by
				// other text are skipped.
				Pattern bean_p = Pattern
						.compile("<uin>(.*?)</uin><winAmount>(.*?)</winAmount>");
				Matcher bean_m = bean_p.matcher(result);
				while (bean_m.find()) {
					ShakeResult shakeResult = new ShakeResult(bean_m.group(1),
							bean_m.group(2));
					shakeResults.add(shakeResult);
				}
				// If the response yields no pairs, six fixed entries are added so the pager always
				// has items to cycle through.
				if (shakeResults.size() == 0) {
					ShakeResult shakeResult = new ShakeResult("10000001",
							"1000");
					shakeResults.add(shakeResult);

					ShakeResult shakeResult1 = new ShakeResult("10000002",
							"2000");
					shakeResults.add(shakeResult1);

					ShakeResult shakeResult2 = new ShakeResult("10000003",
							"500");
					shakeResults.add(shakeResult2);

					ShakeResult shakeResult3 = new ShakeResult("10000004",
							"100");
					shakeResults.add(shakeResult3);

					ShakeResult shakeResult4 = new ShakeResult("10000005",
							"300");
					shakeResults.add(shakeResult4);

					ShakeResult shakeResult5 = new ShakeResult("10000006",
							"500");
					shakeResults.add(shakeResult5);
				}
				adapter = new MyAdapter();
				vvp_shake_result.setAdapter(adapter);

				// The ticker starts only once the adapter is set; a null result leaves the pager
				// empty and unscrolled.
				handler.sendEmptyMessage(100);
			}

		}
	}

	/**
	 * 中奖结果
	 * 
	 */
	public class ShakeResult {
		/**
		 * 昵称
		 */
		public String nick;

		/**
		 * 礼物信息
		 */
		public String present;

		/**
		 * The first argument holds the parsed uin, which is displayed as the nick.
		 */
		public ShakeResult(String nick, String present) {
			super();
			this.nick = nick;
			this.present = present;
		}
	}

	class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// A huge count makes the pager appear endless; instantiateItem wraps positions onto
			// the real list.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = View.inflate(AdShakeShake.this,
					R.layout.phone_shake_result_item, null);

			TextView nickTV = (TextView) v.findViewById(R.id.tv_lucky_nick);
			TextView presentTV = (TextView) v
					.findViewById(R.id.tv_lucky_present);
			// onPostExecute never leaves the list empty, but an empty list would return null
			// without adding a view.
			if (shakeResults.size() == 0) {
				v = null;
			} else {
				// Modulo wraps the position: with 6 results, position 7 shows entry 1.
				ShakeResult shakeResult = shakeResults.get(position
						% shakeResults.size());
				nickTV.setText(shakeResult.nick);
				presentTV.setText(shakeResult.present);
				container.addView(v);
			}
			return v;
		}

		/**
		 * 移除ViewPager中的一页
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the inflated view returned by instantiateItem, so it can be removed
			// directly.
			container.removeView((View) object);
		}
	}

}
