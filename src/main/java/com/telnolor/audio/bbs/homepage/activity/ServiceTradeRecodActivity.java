/*
 * Shows one service's details and its order history. The ServiceInfo arrives as a Serializable
 * intent extra. initData fills the text views and decides whether the voice intro and picture
 * apply, and only then starts a background POST for the first page of that service's orders.
 * ParserStr builds the trade list and a count of completed orders on the worker thread, and
 * onPostExecute shows both and binds the list. Tapping the voice row toggles playback through the
 * OnlinePlayer singleton with a frame animation that the audio callbacks reset, and tapping the
 * picture opens a full-screen viewer.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.PrivateChatImagePagerActivity;
import com.telnolor.audio.bbs.adapter.ServiceTradeAdapter;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.audio.bbs.bean.ServiceInfo;
import com.telnolor.audio.bbs.bean.ServiceTradeBean;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTradeRecodActivity extends Activity implements
		View.OnClickListener, OnlinePlayer.AudioStateListener {

	RelativeLayout invitation_back;
	ListView lv_trade_record;
	private ServiceTradeAdapter tradeAdapter;
	private ArrayList<ServiceTradeBean> tradeBeans;
	ServiceInfo serviceInfo;

	// 服务类型名称
	TextView type;
	// 服务资费
	TextView price;
	// 服务内容
	TextView content;
	// 服务描述
	TextView text_desc;
	// 服务语音描述
	LinearLayout yuyin;
	TextView yuyin_time;
	ImageView yuyin_tag;
	// 服务宣传图片
	ImageView service_img_desc;
	/**
	 * Set only when the service has a non-empty audio path and a non-zero duration. While it is
	 * null, taps on the voice row do nothing.
	 */
	private String yuyin_path;
	private AnimationDrawable aim;
	TextView tv_service_record;
	TextView tv_switch_servicestate;
	TextView tv_trade_times;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicerecord);
		AllActivity.getInatance().addActivity(this);

		// The loading, empty-URI and failure placeholders all use the same drawable. Both option
		// sets cache in memory and on disk.
		defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anonymous)
				.showImageForEmptyUri(R.drawable.anonymous)
				.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		// These options, with corners rounded by 5 pixels, are the ones used for the service
		// picture.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.login_head)
				.showImageForEmptyUri(R.drawable.login_head)
				.showImageOnFail(R.drawable.login_head).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();

		initView();
		initData();
	}

	private void initData() {
		serviceInfo = (ServiceInfo) getIntent().getSerializableExtra(
				"serviceInfo");
		// Without the extra nothing is filled and the order list is never requested, since
		// doInBackground needs serviceInfo's id.
		if (serviceInfo != null) {
			type.setText(serviceInfo.getName());
			// e.g. price 5 and time 30 give "资费:5W秀豆/30天".
			price.setText("资费:" + serviceInfo.getPrice() + "W秀豆/"
					+ serviceInfo.getTime() + "天");

			String contents = "";
			// Each entry is followed by a space, and the entry 真心话大冒险 is shortened to 真心话, so [唱歌,
			// 真心话大冒险] becomes "唱歌 真心话 ".
			for (int i = 0; i < serviceInfo.getContent().size(); i++) {
				if ("真心话大冒险".equals(serviceInfo.getContent().get(i))) {
					contents += "真心话 ";
				} else {
					contents += serviceInfo.getContent().get(i) + " ";
				}
			}
			content.setText(contents);
			text_desc.setText(serviceInfo.getTextDesc());

			if (serviceInfo.getAudioPath() != null
					&& !"".equals(serviceInfo.getAudioPath())
					&& serviceInfo.getAudioTimes() != 0) {
				yuyin_time.setText(serviceInfo.getAudioTimes() + "\"");
				yuyin.setVisibility(View.VISIBLE);
				yuyin_path = serviceInfo.getAudioPath();
			} else {
				yuyin.setVisibility(View.GONE);
			}

			if (serviceInfo.getImgPath() != null
					&& !"".equals(serviceInfo.getImgPath())) {
				// picPath is set in both branches, so AudioPhotoClick opens the same image that is
				// displayed. When the service has no picture, the saved avatar is used instead.
				picPath = serviceInfo.getImgPath();
				ImageLoader.getInstance().displayImage(
						serviceInfo.getImgPath(), service_img_desc, options,
						animateFirstListener);

			} else {
				String avatar = SharedPreUtil.get("avatar", "");
				picPath = avatar;
				ImageLoader.getInstance().displayImage(picPath,
						service_img_desc, options, animateFirstListener);
			}

			new ServiceTradeRecode().execute();
		}

	}

	private void initView() {

		invitation_back = (RelativeLayout) findViewById(R.id.invitation_back);
		invitation_back.setOnClickListener(this);

		type = (TextView) findViewById(R.id.tv_service_type);
		price = (TextView) findViewById(R.id.tv_service_price);
		content = (TextView) findViewById(R.id.tv_service_content);
		text_desc = (TextView) findViewById(R.id.tv_service_text_desc);

		yuyin_time = (TextView) findViewById(R.id.yuyin_time);
		yuyin = (LinearLayout) findViewById(R.id.yuyin);
		yuyin_tag = (ImageView) findViewById(R.id.yuyin_tag);
		yuyin.setOnClickListener(this);

		service_img_desc = (ImageView) findViewById(R.id.service_img_desc);
		AudioPhotoClick photoClick = new AudioPhotoClick();
		service_img_desc.setOnClickListener(photoClick);

		tv_trade_times = (TextView) findViewById(R.id.tv_trade_times);

		lv_trade_record = (ListView) findViewById(R.id.lv_trade_record);
		tv_switch_servicestate = (TextView) findViewById(R.id.tv_switch_servicestate);
		tv_service_record = (TextView) findViewById(R.id.tv_service_record);
		// The state toggle is hidden on this screen, and the record label shows no count until the
		// orders have loaded.
		tv_switch_servicestate.setVisibility(View.GONE);

		tv_service_record.setText("已成交:");

	}

	/**
	 * Runs on the worker thread. tradeBeans is created whenever str is non-null, which is exactly
	 * when onPostExecute reads it, so that read never sees null. A status other than 200 leaves
	 * the list empty.
	 */
	public void ParserStr(String str) {
		if (str != null) {
			Log.e("XIAOZHI", str);
			tradeBeans = new ArrayList<ServiceTradeBean>();
			try {
				JSONObject jsonObject = new JSONObject(str);
				int state = jsonObject.getInt("status");
				if (state == 200) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");

					if (jsonArray != null) {

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jso = (JSONObject) jsonArray.opt(i);
							ServiceTradeBean tradeBean = new ServiceTradeBean();

							SimpleDateFormat formatter = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							// orderTime is taken as epoch milliseconds and formatted in the
							// device's default time zone. Without it the trade time is left unset.
							if (!jso.isNull("orderTime")) {
								long ordertime = jso.getLong("orderTime");
								tradeBean.setTradeTime(formatter.format(new Date(
										ordertime)));
							}

							String nick = jso.getString("nick");// 交易用户昵称

							int businessStatus = 0;
							if (!jso.isNull("businessStatus")) {
								businessStatus = jso.getInt("businessStatus");// 交易的服务状态
								tradeBean.setTradeState(businessStatus + "");
							} else {
								// A missing businessStatus is stored as the string -1 for the
								// adapter.
								tradeBean.setTradeState("-1");
							}

							int evaluation = jso.getInt("evaluation");// 用户评价
							tradeBean.setTrader(nick);
							tradeBean.setEvaluation(evaluation + "");

							tradeBeans.add(tradeBean);

							// 状态为 0 的订单计为已成交
							if (businessStatus == 0) {
								finishOrder++;
							}

						}

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only ever incremented, never reset. It is read in onPostExecute after ParserStr has finished
	 * on the worker thread.
	 */
	int finishOrder = 0;

	class ServiceTradeRecode extends AsyncTask<Void, Void, String> {

		protected void onPreExecute() {
			PromptManager.showProgressDialog(ServiceTradeRecodActivity.this,
					getString(R.string.target_list));
			super.onPreExecute();
		};

		@Override
		protected String doInBackground(Void... params) {
			String str = null;
			try {
				// Form parameters alternate name and value. id is the service id and curPage is
				// fixed at 1, so only the first page of orders is fetched.
				String[] param = new String[] { "id",
						serviceInfo.getId() + "", "curPage", "1" };
				String path = DoshowConfig.SERVICE_ORDER_LIST;
				HttpGetData getData = new HttpGetData();
				str = getData.getStringForPost(path, param);
				ParserStr(str);

			} catch (Exception ex) {
				ex.printStackTrace();

			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			PromptManager.closeProgressDialog();
			// Null means the request itself failed. A body that fails to parse still reaches the
			// else branch with whatever was parsed before the error.
			if (result == null) {
				Toast.makeText(ServiceTradeRecodActivity.this, "加载失败请重试！",
						Toast.LENGTH_SHORT).show();
			} else {
				tv_service_record.setText("已成交:" + finishOrder);
				tv_trade_times.setText("(共" + tradeBeans.size() + "条)");

				tradeAdapter = new ServiceTradeAdapter(
						ServiceTradeRecodActivity.this, tradeBeans);
				lv_trade_record.setAdapter(tradeAdapter);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invitation_back:
			finish();
			break;
		case R.id.yuyin:
			if (yuyin_path != null) {
				aim = (AnimationDrawable) v.findViewById(R.id.yuyin_tag)
						.getBackground();
				// The player is released before either branch. If the animation is already
				// running, this tap stops the sound, halts the animation and returns the icon to
				// its first frame.
				OnlinePlayer.getInstance().release();
				if (aim.isRunning()) {
					aim.stop();
					aim.selectDrawable(0);
					OnlinePlayer.getInstance().stop_player();
					return;
				}
				// Playback starts from addUrl. Registering this activity as listener lets
				// onAudioCompletion stop the animation when the clip ends.
				OnlinePlayer.getInstance().addUrl(yuyin_path);
				OnlinePlayer.getInstance().setAudioStateListener(
						ServiceTradeRecodActivity.this);
				aim.start();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onAudioPrepared(String path) {
		PromptManager.closeProgressDialog();
	}

	@Override
	public void onAudioCompletion(String path) {
		clearAllPlaying();
	}

	@Override
	public void onAudioError(String path) {
		// Duration 1 is the value of Toast.LENGTH_LONG.
		Toast.makeText(this, "数据加载失败", 1).show();
		PromptManager.closeProgressDialog();

	}

	private void clearAllPlaying() {
		// Stops the voice icon animation and shows its first frame again. It does nothing if the
		// animation is not running.
		AnimationDrawable aim = (AnimationDrawable) yuyin_tag.getBackground();
		if (aim.isRunning()) {
			aim.stop();
			aim.selectDrawable(0);
		}

	}

	ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	DisplayImageOptions defaultOptions;
	DisplayImageOptions options;

	public String picPath;

	class AudioPhotoClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			OtherUserPhotoBean photoBean = new OtherUserPhotoBean();
			photoBean.setPath(picPath);
			ArrayList<OtherUserPhotoBean> pathList = new ArrayList<OtherUserPhotoBean>();
			pathList.add(photoBean);

			// A path containing the text null anywhere is rejected, along with null and empty
			// paths, and then no viewer opens.
			if (picPath != null && !picPath.contains("null")
					&& !"".equals(picPath)) {
				Intent intent = new Intent(ServiceTradeRecodActivity.this,
						PrivateChatImagePagerActivity.class);
				intent.putExtra("url_array", pathList);
				intent.putExtra("photo_id", 0);
				intent.putExtra("picPath", picPath);
				intent.putExtra("position", 0);
				intent.putExtra("show_complaint", 1);
				intent.putExtra("type", 4);

				startActivity(intent);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		AllActivity.getInatance().removeActivity(this);
	}
}
