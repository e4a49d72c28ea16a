/*
 * Shows one of five prompt dialogs, chosen by the integer "flag" extra, and acts on the confirm
 * button according to that flag. Flags 1 to 3 send the user to verification or payment screens.
 * Flag 4 shares a profile link to WeChat Moments through ShareSDK, whose callbacks post codes to
 * the main-thread handler. A completed share switches flag to 5 and redraws the dialog as a reward
 * offer; confirming it runs BeanThread, which calls the server and reports back through the same
 * handler.
 */
package com.telnolor.audio.bbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.util.PromptManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotifyDialogActivity extends Activity implements View.OnClickListener,
		PlatformActionListener {
	ImageView background;
	TextView text, cancle, sure;
	RelativeLayout cancle_layout, sure_layout;
	/**
	 * Wrap-content params with zero margins, applied to the sure button when it is the only button
	 * left visible in the dialog.
	 */
	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
	/**
	 * Defaults to 0 when the extra is absent, in which case initData sets no texts and the sure
	 * button does nothing.
	 */
	int flag;// 标识 dialog 的类型

	private ArrayList<String> wechat_share_text;

	private ArrayList<String> share_text;

	/**
	 * Read from the launching intent; other_uin goes into the share URL, and avatar, when
	 * non-null, becomes the share image.
	 */
	String other_uin, avatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_dialog);
		AllActivity.getInatance().addActivity(this);
		flag = getIntent().getIntExtra("flag", 0);
		initView();
		initData();
	}

	private void initView() {
		background = (ImageView) findViewById(R.id.background);
		text = (TextView) findViewById(R.id.text);
		cancle = (TextView) findViewById(R.id.cancle);
		sure = (TextView) findViewById(R.id.sure);
		cancle.setOnClickListener(this);
		sure.setOnClickListener(this);
		cancle_layout = (RelativeLayout) findViewById(R.id.cancle_layout);
		sure_layout = (RelativeLayout) findViewById(R.id.sure_layout);
		lp.setMargins(0, 0, 0, 0);
	}

	/**
	 * Rebuilds both text lists and then sets the views for the current flag; it runs again from
	 * the handler after a successful share, once flag has been set to 5.
	 */
	private void initData() {
		share_text = new ArrayList<String>();
		share_text.add("高颜值美女惊现 都别动，让我来！");
		share_text.add("高颜值白富美惊现，都别动，让我来！");
		share_text.add("高颜值傻白甜惊现， 都别动，让我来！");
		share_text.add("交一个有颜、暖心的妹纸，孤独的城市才有家的感觉");
		share_text.add("你敢说你和妹纸聊天，要的不是关怀？");
		share_text.add("大家都在看这些妹纸，再不看就out了...");
		share_text.add("交个知己妹纸，聊聊天，喝杯酒，人生必须是这样滴");
		share_text.add("聊天聊地聊世界，萌萌妹砸在眼前~缘分，可要聊出来。");
		share_text.add("放开那个妹砸！”眼睛一眨，妹子实在萌萌哒。这种机会，可只有一次哦~");

		wechat_share_text = new ArrayList<String>();
		wechat_share_text.add("有缘千里来相会，聊得如此投机，就更要学会与他人分享快乐哦~");
		wechat_share_text.add("听音识女人，分享妹纸的动态，也许缘分更近一点~");
		wechat_share_text.add("小小的分享会让妹纸们心花怒放。还不趁机博美人一笑~");
		wechat_share_text.add("男生可是要大方一点的哦~赶紧点击分享让更多人知道她吧！");
		wechat_share_text.add("分享代表我的心，小小的点赞可能会让妹纸们更加开心哦，还有小礼物呢，千万不要错过~");

		other_uin = getIntent().getStringExtra("other_uin");
		avatar = getIntent().getStringExtra("avatar");
		Log.e("flag", flag + "");
		// 加V认证提示
		if (flag == 1) {
			background.setImageResource(R.drawable.girl_v);
			text.setText("女王大人，您有臣民给您送礼了哟~~即刻加V认证兑换RMB，金库瞬间满满哒~");
			cancle.setText("残忍取消");
			sure.setText("立刻加v认证");
			cancle.setTextColor(0xFFF37A95);
			sure.setTextColor(0xFFF37A95);
		}
		// 收到礼物提示
		else if (flag == 2) {
			background.setImageResource(R.drawable.new_alertdialog_bg);
			cancle.setTextColor(0xFFF37A95);
			sure.setTextColor(0xFFF37A95);
			// The balance string must parse as an int. For example 250000 shows only the cancel
			// button, labelled as an acknowledgement; 400000 or more hides cancel and leaves the
			// pay button; below 100000 also shows only the acknowledgement.
			int bean = Integer.parseInt(UserInfo.getInstance().getBean());
			if (bean >= 100000 && bean < 400000) {
				text.setText("小礼物已经送到~女神记得可兑现金哦~ ");
				sure_layout.setVisibility(View.GONE);
				cancle.setText("确定");
				cancle_layout.setGravity(Gravity.CENTER);
			} else if (bean >= 400000) {
				text.setText("哇哦~女王大人您的金库现在满满滴，可以妥妥兑换RMB啦~赶快点我兑换吧~");
				cancle_layout.setVisibility(View.GONE);
				sure.setText("兑换rmb点我");
				sure_layout.setGravity(Gravity.CENTER);
				sure.setLayoutParams(lp);
			} else {
				text.setText("哇哦~又有人被你迷倒啦～他的礼物双手奉上！礼物是可以换ＲＭＢ哒，在个人账户里就可以兑换哦～");
				sure_layout.setVisibility(View.GONE);
				cancle.setText("确定");
				cancle_layout.setGravity(Gravity.CENTER);
			}
		}
		// 秀豆不足，充值提示
		else if (flag == 3) {
			background.setImageResource(R.drawable.boy_recharge);
			sure.setTextColor(0xFF57B9F1);
			cancle.setTextColor(0xFF57B9F1);
			text.setText("秀豆不够了？美女还等着呢，即刻购买享优惠 10元=12万秀豆~可千万别犹豫哦~");
			cancle.setText("就是差钱儿");
			sure.setText("为了美女买了");
		}
		// 分享,有礼
		else if (flag == 4) {
			cancle.setTextColor(0xFF57B9F1);
			sure.setTextColor(0xFF57B9F1);
			background.setImageResource(R.drawable.boy_send_gift);

			// 随机选一条微信分享文案
			Random random = new Random();
			// nextInt(5) yields 0 to 4, one index per entry of wechat_share_text, so the list and
			// this bound must change together.
			int number = random.nextInt(5);
			randomShare(number);
		}
		// 分享成功
		else if (flag == 5) {
			background.setImageResource(R.drawable.girl_v);
			text.setText("谢谢欧巴的热情分享，妹纸特奉上5000豆作为礼物，请笑纳~");
			cancle_layout.setVisibility(View.GONE);
			sure.setText("确定领取");
			sure.setTextColor(0xFFF37A95);
			sure_layout.setGravity(Gravity.CENTER);
			sure.setLayoutParams(lp);
		}
	}

	private void randomShare(int number) {
		String str = wechat_share_text.get(number);
		text.setText(str);
		cancle.setText("取消");
		if (number == 0) {
			sure.setText("微信分享");
		} else if (number == 1) {
			sure.setText("分享送礼");
		} else if (number == 2) {
			sure.setText("分享有礼");
			cancle.setText("忍痛取消");
		} else if (number == 3) {
			sure.setText("分享赠礼");
		} else {
			sure.setText("立即分享");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			if (flag == 1) {
				// 实名认证 Activity
				Intent intent = new Intent(this, AccreditationActivity.class);
				startActivity(intent);
				finish();

			} else if (flag == 2) {
				// 立即购买按钮
				if (SharedPreUtil.get("vip", "0").equals("1")) {
					// vip用户购买秀豆
					Intent intent = new Intent(this, com.telnolor.PayAC.class);
					// PayAC receives type 2 when the stored "vip" preference is "1" and type 1
					// otherwise; flag 3 below makes the same choice.
					intent.putExtra("type", 2);
					startActivity(intent);
				} else {
					// 购买秀豆
					Intent intent = new Intent(this, com.telnolor.PayAC.class);
					intent.putExtra("type", 1);
					startActivity(intent);
				}
				finish();

			} else if (flag == 3) {
				// 购买
				if (SharedPreUtil.get("vip", "0").equals("1")) {
					// vip用户购买秀豆
					Intent intent = new Intent(this, com.telnolor.PayAC.class);
					intent.putExtra("type", 2);
					startActivity(intent);
				} else {
					// 购买秀豆
					Intent intent = new Intent(this, com.telnolor.PayAC.class);
					intent.putExtra("type", 1);
					startActivity(intent);
				}
				finish();
			} else if (flag == 4) {
				// 分享
				share();
			} else if (flag == 5) {
				// The handler closes this dialog when BeanThread's outcome arrives as message 1, 2
				// or 6.
				PromptManager.showProgressDialog(this, getString(R.string.skip));
				new BeanThread().start();

			}
			break;
		case R.id.cancle:

			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds share parameters and hands them to WeChat Moments; the result arrives later through
	 * onComplete, onError or onCancel on this activity.
	 */
	private void share() {
		// 初始化ShareParams对象
		Platform.ShareParams sp = new Platform.ShareParams();
		Random random = new Random();
		// Title and text each draw their own index from 0 to 8 over the nine share_text entries,
		// so they may differ or coincide.
		sp.setTitle(share_text.get(random.nextInt(9)));
		sp.setText(share_text.get(random.nextInt(9)));
		sp.setShareType(Platform.SHARE_TEXT);
		if (avatar != null) {
			sp.setImageUrl(avatar);
		} else {
			sp.setImageUrl("http://www.voicechat.example/assets/images/home_header_logo.png");
		}
		// This second setShareType replaces SHARE_TEXT, so the share goes out as a web page whose
		// URL carries other_uin and type 1.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(DoshowConfig.SHARE_PERSON + other_uin + "&type=" + 1);
		Log.e("XIAOZHI", "other_uin::" + other_uin);
		// 初始化微信朋友圈平台
		Platform plat = ShareSDK.getPlatform(this, WechatMoments.NAME);
		// 设置分享回调并分享
		plat.setPlatformActionListener(this);
		plat.share(sp);
		PromptManager.showProgressDialog(this, getString(R.string.share));
	}

	// 微信朋友圈分享回调
	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Each callback only posts a code and leaves the UI work to the handler: 3 for cancel, 5
		// for success, 4 for error.
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		handler.sendEmptyMessage(5);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		handler.sendEmptyMessage(4);
	}

	/**
	 * Created on the main thread while the activity is constructed, so every message is handled
	 * there. Codes 1 and 2 come from analyzeXML and finish the activity, 3 to 5 come from the
	 * share callbacks, and 6 comes from BeanThread when getRoomData returns null.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				PromptManager.closeProgressDialog();
				Toast.makeText(NotifyDialogActivity.this, "领取次数过多", Toast.LENGTH_LONG).show();
				finish();
				break;
			case 2:
				PromptManager.closeProgressDialog();
				Toast.makeText(NotifyDialogActivity.this, "领取成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			case 3:
				PromptManager.closeProgressDialog();
				Toast.makeText(NotifyDialogActivity.this, "您已取消分享", Toast.LENGTH_LONG).show();
				break;
			case 4:
				PromptManager.closeProgressDialog();
				Toast.makeText(NotifyDialogActivity.this, "分享失败", Toast.LENGTH_LONG).show();
				break;
			case 5:
				PromptManager.closeProgressDialog();
				// Switching to flag 5 before initData turns the same dialog into the reward
				// prompt, and the next sure click starts BeanThread instead of sharing again.
				flag = 5;
				initData();
				break;
			case 6:
				PromptManager.closeProgressDialog();
				Toast.makeText(NotifyDialogActivity.this, "网络连接失败，请重试。。。", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	// 解析
	private void analyzeXML(String str) {
		String bean_result;
		// Non-greedy match, so each resCode element is handled separately and posts its own
		// message. "0" posts message 1; any other value must be an integer, is saved as the
		// "times" count and posts message 2, e.g. "3" stores 3.
		Pattern bean_p = Pattern.compile("<resCode>(.*?)</resCode>");
		Matcher bean_m = bean_p.matcher(str);
		while (bean_m.find()) {
			bean_result = bean_m.group(1);
			Log.e("bean", bean_result);
			if (bean_result.equals("0")) {
				handler.sendEmptyMessage(1);
			} else {
				SharedPreUtil.get(other_uin, "1");
				SharedPreUtil.saveBouncedTimes("times",
						Integer.parseInt(bean_result));
				handler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Runs the request off the main thread, building the POST parameters from the current user's
	 * uin, which must parse as an int, and hands a non-null reply to analyzeXML.
	 */
	class BeanThread extends Thread {
		public void run() {
			String path = HttpPool.HttpPostParameters
					.getShankRecoder(Integer.parseInt(UserInfo.getInstance()
							.getUin()));
			if (path != null) {
				Log.e("path", path);
			}
			String str = new HttpGetData().getRoomData(
					NetWorkConfig.server("http://3gs.voicechat.example/mobile_server/webs/activity/youthShare"), path);
			if (str != null) {
				analyzeXML(str);
			} else {
				handler.sendEmptyMessage(6);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes any progress dialog still open, for example the one share() opened, when the user
		// returns to this screen.
		PromptManager.closeProgressDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate so the shared activity list drops this
		// instance.
		AllActivity.getInatance().removeActivity(this);
	}
}
