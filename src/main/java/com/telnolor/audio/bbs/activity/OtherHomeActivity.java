/*
 * Shows another user's profile page: header stats, signature, photo strip, room strip, tags and a
 * paged list of that user's dynamics, plus chat, gift, report and voice-intro controls. onCreate
 * finds the views, reads the target id from the "other_uin" extra and starts LoadDataTask, which
 * fetches and parses the profile off the main thread and then fills every view in its
 * onPostExecute. When the list is scrolled to its end, MoreDynamicList fetches the next page using
 * the adapter's last date, and programBar's tag carries the size of the last page between the two
 * tasks. Tapping the avatar toggles playback of the voice-intro URL stored in the avatar's tag,
 * while other_home_player_or_stop's tag holds 0 (stopped) or 1 (playing) and the audio callbacks
 * reset it.
 */
package com.telnolor.audio.bbs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.audio.bbs.adapter.OtherHomeDynamicAdapter;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.OtherUserData;
import com.telnolor.audio.bbs.bean.OtherUserDynamicBean;
import com.telnolor.audio.bbs.bean.OtherUserHomeBean;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.audio.bbs.bean.OtherUserRoomBean;
import com.telnolor.audio.bbs.bean.OtherUserTagBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述:用户主页activity
 */
public class OtherHomeActivity extends Activity implements View.OnClickListener,
		OnlinePlayer.AudioStateListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
	/**
	 * Container that initTags fills with the VIP label and rows of tag labels.
	 */
	LinearLayout tag;
	TextView tv_age, tv_city;
	/**
	 * Used only by onKeyDown to change the music stream volume.
	 */
	AudioManager audio;
	// 手机照片布局
	LinearLayout ll_photo_list;
	// 私聊状态布局
	LinearLayout private_chat_state_layout;
	// 手机房间布局
	LinearLayout room_pic_layout;
	// 个性签名布局
	LinearLayout tv_signature;
	// 返回布局
	RelativeLayout back_layout;
	// 返回用户名称
	TextView back_user_name;
	// 播放用户语音签名
	ImageView other_home_player_or_stop;
	// 动态列表
	ListView other_home_dynamic_listview;
	// 底部3个按钮
	ImageView other_hoem_chat_audio, other_hoem_chat_text, other_home_send_gift;
	// 用户头像
	ImageView other_home_icon;
	// 等级图标
	Bitmap mike_photo;
	// 等级图标控件
	ImageView mike_level_picture;
	// 互动话题数量
	TextView target_number;
	// 赞的数量
	TextView good_number;
	// 粉丝数量
	TextView fans_number;
	// 圆头像显示图片
	DisplayImageOptions circle_options;
	// 默认显示图片
	DisplayImageOptions default_options;
	// 头部布局
	LinearLayout head_layout;
	// 举报
	TextView inform_against;
	// 关注
	ImageView other_home_attention;
	/**
	 * Target user id read from the "other_uin" extra (0 if absent); sent as "targetUin" in every
	 * request and passed on to the chat and complaint screens.
	 */
	int other_uid;
	// 动态列表的适配器
	OtherHomeDynamicAdapter otherHomeDynamicAdapter;
	/**
	 * Footer shown under the dynamics list; its tag holds how many dynamics the last load produced
	 * and decides whether scrolling fetches another page.
	 */
	LinearLayout programBar;
	// 房间列表布局
	LinearLayout other_video_room;
	/**
	 * Header inflated once in initView; many fields are looked up inside it, so it must exist
	 * before those lookups. As the list's header it takes position 0.
	 */
	View head_view;
	// 等级名称
	TextView level;
	// 房间图片之间的分割线
	ImageView room_line;
	// 个性签名内容
	TextView tv_signature_text;
	// 箭头
	ImageView arrow1;
	// 私密照片外层布局
	RelativeLayout other_pic_list;
	// 设定资料外层布局
	RelativeLayout ta_tag;
	// 照片列表数据
	ArrayList<OtherUserPhotoBean> picPath;
	// 动态每页数量
	private static int default_dynamic_page_numnber = 20;
	/**
	 * Shared listener passed to every ImageLoader call on this page.
	 */
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	// 用户昵称
	String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_home_layout);
		// initView must run before initData, because initData adds head_view to the list view and
		// starts the load that writes into these views.
		initView();
		initData();
		// Adds this activity to the AllActivity registry; onDestroy removes it again.
		AllActivity.getInatance().addActivity(this);
	}
	/**
	 * 初始化 声明变量
	 *
	 */
	private void initView() {
		// Inflated without a parent; it gets attached only when initData adds it as the list
		// header.
		head_view = LayoutInflater.from(this).inflate(
				R.layout.other_home_dynamic_data, null);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 返回用户名称
		back_user_name = (TextView) findViewById(R.id.back_user_name);
		// tv_city
		tv_city = (TextView) findViewById(R.id.tv_city);
		// tv_age
		tv_age = (TextView) findViewById(R.id.tv_age);
		// 私聊状态布局
		private_chat_state_layout = (LinearLayout) findViewById(R.id.private_chat_state_layout);
		// 个性签名布局
		tv_signature = (LinearLayout) findViewById(R.id.tv_signature);
		// 获取互动网络人数
		target_number = (TextView) head_view.findViewById(R.id.target_number);
		// 赞的人数
		good_number = (TextView) head_view.findViewById(R.id.good_number);
		// Number of fans, filled from "fansNum" in LoadDataTask.
		fans_number = (TextView) head_view.findViewById(R.id.fans_number);
		// 个性签名内容
		tv_signature_text = (TextView) findViewById(R.id.tv_signature_text);
		// 获取手机查看的照片集合
		ll_photo_list = (LinearLayout) head_view.findViewById(R.id.ll_photo_list);
		// 获取手机所在的房间集合
		room_pic_layout = (LinearLayout) head_view.findViewById(R.id.room_pic_layout);
		// 房间图片之间的分割线
		room_line = (ImageView) head_view.findViewById(R.id.room_line);
		// 设定资料集合
		tag = (LinearLayout) head_view.findViewById(R.id.tag);
		// 用户动态列表
		other_home_dynamic_listview = (ListView) findViewById(R.id.other_home_dynamic_listview);
		// 用户动态列表滚动监听
		other_home_dynamic_listview.setOnScrollListener(this);
		// Item clicks are mapped back to dynamics in onItemClick, which allows for the header at
		// position 0.
		other_home_dynamic_listview.setOnItemClickListener(this);
		// 底部聊天 送礼物 关注
		other_hoem_chat_audio = (ImageView) findViewById(R.id.other_hoem_chat_audio);
		other_hoem_chat_text = (ImageView) findViewById(R.id.other_hoem_chat_text);
		other_home_send_gift = (ImageView) findViewById(R.id.other_home_send_gift);
		other_home_attention = (ImageView) findViewById(R.id.other_home_attention);
		// 照片列表箭头
		arrow1 = (ImageView) head_view.findViewById(R.id.arrow1);
		// 等级图标
		mike_level_picture = (ImageView) head_view.findViewById(R.id.mike_level_picture);
		// 语音签名头像
		other_home_icon = (ImageView) findViewById(R.id.other_home_icon);
		// The three bottom buttons and the attention button all route to onClick; the attention id
		// has no case there, so its tap falls to the default branch.
		other_hoem_chat_audio.setOnClickListener(this);
		other_hoem_chat_text.setOnClickListener(this);
		other_home_send_gift.setOnClickListener(this);
		other_home_attention.setOnClickListener(this);
		// Tapping the avatar is what starts or stops the voice intro.
		other_home_icon.setOnClickListener(this);
		// 返回布局
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		// The back bar only finishes this activity.
		back_layout.setOnClickListener(this);
		// 设置播放语音
		other_home_player_or_stop = (ImageView) findViewById(R.id.other_home_player_or_stop);
		// 这里用tag标识进行播放暂停播放的判断
		other_home_player_or_stop.setTag(0);
		// Inflated here but added as a footer only after the first load succeeds, right before the
		// adapter is set.
		programBar = (LinearLayout) View.inflate(this, R.layout.list_program,
				null);
		// Opens the complaint screen with this user's nickname and id.
		inform_against = (TextView) findViewById(R.id.inform_against);
		inform_against.setOnClickListener(this);
		// 房间列表布局
		other_video_room = (LinearLayout) head_view.findViewById(R.id.other_video_room);
		// 头部布局
		head_layout = (LinearLayout) findViewById(R.id.head_layout);
		// 私密按钮照片外层布局
		other_pic_list = (RelativeLayout) head_view.findViewById(R.id.other_pic_list);
		// 设定资料外层布局
		ta_tag = (RelativeLayout) head_view.findViewById(R.id.ta_tag);
	}

	/**
	 * Builds the image options, reads the target id, attaches the header and starts the first
	 * load. The header must be added before any adapter is set, which happens in
	 * LoadDataTask.onPostExecute.
	 */
	private void initData() {
		// 照片列表数据
		picPath = new ArrayList<OtherUserPhotoBean>();
		// circle_options
		circle_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anonymous)
				.showImageForEmptyUri(R.drawable.anonymous)
				.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100)).build();
		// default_options
		default_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_success)
				.showImageForEmptyUri(R.drawable.loading_success)
				.showImageOnFail(R.drawable.loading_faile).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1)).build();
		// 获取头部传递的other_uid
		other_uid = getIntent().getIntExtra("other_uin", 0);
		// Adding the header before setAdapter keeps it as list position 0 for onItemClick and the
		// scroll check.
		other_home_dynamic_listview.addHeaderView(head_view);
		// Network work runs in the task's background thread; all view updates wait for its
		// onPostExecute.
		new LoadDataTask().execute();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; the three chat and gift buttons all lead to the
		// same chat screen.
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.other_hoem_chat_audio:
			// 语音
			toDetialChatActivity();
			break;
		case R.id.other_hoem_chat_text:
			// 文字
			toDetialChatActivity();
			break;
		case R.id.other_home_send_gift:
			// 送礼物
			toDetialChatActivity();
			break;
		case R.id.inform_against:
			// Sends the nickname (set only after a successful load) and the target id as
			// "complaintsUin".
			Intent intent = new Intent(OtherHomeActivity.this,
					ComplaintsUserActivity.class);
			intent.putExtra("userName", userName);
			intent.putExtra("complaintsUin", other_uid);
			startActivity(intent);
			break;
		case R.id.other_home_icon:
			if (other_home_icon != null) {
				// The tag holds the voice-intro URL set in LoadDataTask.onPostExecute; an empty
				// URL makes the tap do nothing.
				String playURL = other_home_icon.getTag().toString();
				if (playURL != null && !playURL.equals("")) {
					// Tag 0 means stopped, 1 means playing; it starts at 0 in initView.
					int player_state = (Integer) other_home_player_or_stop.getTag();
					if (player_state == 0) {
						other_home_player_or_stop.setTag(1);
						other_home_player_or_stop
								.setImageResource(R.drawable.home_stop_audio);
						// Releasing first stops any earlier clip before the new URL is handed to
						// the shared player.
						OnlinePlayer.getInstance().release();
						OnlinePlayer.getInstance().addUrl(playURL);
						// Registering this activity makes onAudioCompletion or onAudioError reset
						// the tag and icon when playback ends.
						OnlinePlayer.getInstance().setAudioStateListener(this);
					} else {
						// Second tap while playing: stop and go back to the play icon, so the next
						// tap starts again.
						OnlinePlayer.getInstance().release();
						other_home_player_or_stop.setTag(0);
						other_home_player_or_stop
								.setImageResource(R.drawable.home_start_audio);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 跳转到聊天页面
	 */
	private void toDetialChatActivity() {
		// Opens the one-to-one chat with the target user under the same "other_uin" key this page
		// was opened with.
		Intent p2pChat = new Intent(OtherHomeActivity.this,
				ChatDetailActivity.class);
		p2pChat.putExtra("other_uin", other_uid);
		// FLAG_ACTIVITY_CLEAR_TOP reuses a ChatDetailActivity already in the task and closes any
		// activities above it, rather than stacking a new one.
		p2pChat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(p2pChat);
	}

	@Override
	public void onAudioPrepared(String url) {
	}

	@Override
	public void onAudioCompletion(String url) {
		// Resets to the stopped state so the next avatar tap starts the clip from the start.
		other_home_player_or_stop.setTag(0);
		other_home_player_or_stop.setImageResource(R.drawable.home_start_audio);
	}

	@Override
	public void onAudioError(String url) {
		// Shows the failure toast and resets to the stopped state, like completion does.
		Toast.makeText(OtherHomeActivity.this, "播放失败,请检查近的网络...",
				Toast.LENGTH_LONG).show();
		other_home_player_or_stop.setTag(0);
		other_home_player_or_stop.setImageResource(R.drawable.home_start_audio);
	}

	/*
	 * 动态列表更多加载
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state is checked, so a page is requested once the fling has settled, not
		// on every scroll frame.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			System.out.println(view.getCount());
			// getCount includes the header and, while attached, the footer, so this holds when the
			// last row (normally the footer) is on screen.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				System.out.println("onScrollStateChanged...end...");
				// programBar's tag holds how many dynamics the last load returned. The next page
				// is requested only when that count reached a full page
				// (default_dynamic_page_numnber), so a short page stops further loading. The tag
				// is set in both onPostExecute methods; until the first load sets it, nothing is
				// fetched.
				if (programBar.getTag() == null)
					break;
				// Example: with a page size of 20, a last load of 20 items fetches another page,
				// while 13 means the end was reached.
				int number = (Integer) programBar.getTag();
				if (number >= default_dynamic_page_numnber)
					new MoreDynamicList().execute();
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared player so the voice intro does not keep playing after the page closes.
		OnlinePlayer.getInstance().release();
		AllActivity.getInatance().removeActivity(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys change the music stream and return true to consume the event; every other
		// key goes to the default handling.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the page's resume to the MobclickAgent analytics library; onPause reports the
		// pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 动态列表具体信息操作
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header, so a dynamic at list position p is list index p-1; the upper
		// bound keeps the footer row out.
		if (position != 0 && position <= otherHomeDynamicAdapter.getData().getDynamicList().size()) {
			OtherUserDynamicBean bean = otherHomeDynamicAdapter.getData()
					.getDynamicList().get(position - 1);
		}
	}

	/**
	 * 下载图片为bitmap
	 */
	private Bitmap getImage(String path) {
		// Blocking download, so it is called only from doInBackground. Connect timeout is 5 s and
		// read timeout 20 s.
		HttpURLConnection conn = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("GET");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// Only an HTTP 200 reply is decoded; any other code, a bad URL or an I/O error returns
			// null.
			if (conn != null && conn.getResponseCode() == 200) {
				InputStream inputStream = conn.getInputStream();
				return BitmapFactory.decodeStream(inputStream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Fetches the next page of dynamics after the adapter's last date, appends them and reports
	 * how many it parsed, which becomes programBar's tag.
	 */
	class MoreDynamicList extends AsyncTask<Void, Void, Integer> {
		/**
		 * Size of the adapter's list before appending, used afterwards to keep the reading
		 * position.
		 */
		int private_number;
		List<OtherUserDynamicBean> new_dynamic_list = new ArrayList<OtherUserDynamicBean>();

		@Override
		protected Integer doInBackground(Void... params) {
			// Count of parsed dynamics; a short count tells onPostExecute there are no more pages.
			int number = 0;
			HttpGetData getData = new HttpGetData();
			// 如果获取到数据 服务器的时间戳是这个
			String str = getData.getStringForPost(DoshowConfig.MORE_DYNAMIC_LIST, "uin", UserInfo.getInstance().getUin(), "skey", UserInfo.getInstance().getKey(), "targetUin",
					other_uid + "", "time", (otherHomeDynamicAdapter.getLastDate() + "")
					);
			if (str == null) {
				// doInBackground runs off the main thread, so the toast is posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(OtherHomeActivity.this, getString(R.string.network_failed),
								Toast.LENGTH_SHORT).show();
					}
				});
				// Returning 0 makes onPostExecute remove the footer and set the tag to 0, which
				// stops further page requests.
				return number;
			}
			try {
				List<String> id_list = new ArrayList<>();
				JSONObject jsonObject = new JSONObject(str);
				// 获取参数
				if (!jsonObject.isNull("data")) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// New items are collected here and appended to the adapter's own list in
					// onPostExecute, where the list view also refreshes.
					List<OtherUserDynamicBean> dynamicList = new_dynamic_list;
					// Read before any new items are added, so it is the old list size.
					private_number = otherHomeDynamicAdapter.getData().getDynamicList().size();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jso = (JSONObject) jsonArray.opt(i);

						// 获取个人的动态
						OtherUserDynamicBean otherUserDynamicBean = new OtherUserDynamicBean();
						otherUserDynamicBean.setId(jso.getInt("id"));
						otherUserDynamicBean.setType(jso.getInt("type"));
						otherUserDynamicBean.setNumber(jso.getInt("number"));
						otherUserDynamicBean.setContent(jso
								.getString("content"));
						// 类型为1，表示文字动态，有两个额外的属性：阅读模式、评论数量
						if (otherUserDynamicBean.getType() == 1) {
							otherUserDynamicBean.setReadings(jso
									.getInt("readings"));
							otherUserDynamicBean.setComments(jso
									.getInt("comments"));
						}
						otherUserDynamicBean.setTime(jso.getLong("time"));
						otherUserDynamicBean.setTimeStr(jso
								.getString("timeStr"));
						// "extra" is optional; type 6 items read it below for their user ids.
						if (!jso.isNull("extra"))
							otherUserDynamicBean.setExtra(jso
									.getString("extra"));
						dynamicList.add(otherUserDynamicBean);
						number++;
						// 查看所@好友的信息
						if (otherUserDynamicBean.getType() == 3
								|| otherUserDynamicBean.getType() == 4) {
							// Types 3 and 4 carry comma-separated user ids in content; type 6
							// carries them in extra. Example: "12,34" and then "34,56" collect
							// ["12","34","56"], with contains skipping the repeat.
							String[] ids = otherUserDynamicBean.getContent()
									.split(",");
							for (String id : ids) {
								if (!id_list.contains(id))
									id_list.add(id);
							}
						} else if (otherUserDynamicBean.getType() == 6) {
							// 查看 点赞的动态信息
							String[] ids = otherUserDynamicBean.getExtra()
									.split(",");
							for (String id : ids) {
								if (!id_list.contains(id))
									id_list.add(id);
							}
						}
					}
				}
				// Joins the ids without a trailing comma: ["12","34","56"] gives "12,34,56".
				if (id_list.size() > 0) {
					StringBuffer other_ids = new StringBuffer();
					for (int i = 0; i < id_list.size(); i++) {
						if (i != id_list.size() - 1) {
							other_ids.append(id_list.get(i) + ",");
						} else {
							other_ids.append(id_list.get(i));
						}
					}
					// 获取相关用户信息
					str = getData.getStringForPost(DoshowConfig.OTHER_USER_BEAN, "uin", UserInfo.getInstance().getUin(), "skey", UserInfo.getInstance().getKey(), "uins",
							other_ids.toString());
					// Resolved users are written straight into the adapter's map, keyed by uin, so
					// a uin already present is overwritten with the newer nick and avatar.
					JSONObject otherUserData = new JSONObject(str);
					JSONArray jsonArray = otherUserData.getJSONArray("data");
					Map<Integer, OtherUserData> otheruserData = otherHomeDynamicAdapter.getData().getOtheruserData();
					for (int i = 0; i < jsonArray.length(); i++) {
						OtherUserData otherData = new OtherUserData();
						JSONObject jso = (JSONObject) jsonArray.opt(i);
						otherData.setUin(jso.getInt("uin"));
						otherData.setNick(jso.getString("nick"));
						otherData.setAvatar(jso.getString("avatar"));
						otheruserData.put(otherData.getUin(), otherData);
					}
				}
			} catch (Exception e) {
				// A parse failure partway keeps the items already collected and the count so far.
				e.printStackTrace();
			}
			return number;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The new items are appended on the UI thread, before the list is refreshed.
			otherHomeDynamicAdapter.getData().getDynamicList().addAll(new_dynamic_list);
			otherHomeDynamicAdapter.notifyDataSetChanged();
			//把焦点设置在ListView上
			other_home_dynamic_listview.requestFocusFromTouch();
			// Setting the adapter again resets the scroll, so setSelection restores it. Example:
			// with 20 old items, selection 20 is the row of the 20th dynamic (index 19), because
			// the header is row 0.
			other_home_dynamic_listview.setAdapter(otherHomeDynamicAdapter);
			// 切换信息
			other_home_dynamic_listview.setSelection(private_number);
			// 还有数据没有下载完成时，footView将存在
			if (result < default_dynamic_page_numnber) {
				// A short page means no more data, so the footer goes away.
				other_home_dynamic_listview.removeFooterView(programBar);
			}
			// 本次加载的条数
			programBar.setTag(result);
			super.onPostExecute(result);
		}

	}

	/**
	 * 加载用户主页数据
	 */
	public class LoadDataTask extends
			AsyncTask<Void, Void, OtherUserHomeBean> {
		/**
		 * Message shown when the server code is not 1: a fixed text for -4, otherwise the server's
		 * "msg".
		 */
		String msg;
		/**
		 * Server result code; it stays 0 when the reply status is not 200, so onPostExecute treats
		 * that as failure too.
		 */
		int code;
		/**
		 * One click listener for every room thumbnail and one for every photo; each reads its bean
		 * from the clicked view's tag.
		 */
		RoomPic room_pic_click = new RoomPic();
		PhotoPic pic_click = new PhotoPic();

		@Override
		protected void onPreExecute() {
			// Shows the loading dialog; it is closed at the end of a successful onPostExecute.
			try {
				if (OtherHomeActivity.this != null) {
					PromptManager.showProgressDialog(OtherHomeActivity.this,
							getString(R.string._playhall_loding));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected OtherUserHomeBean doInBackground(Void... params) {

			// Returned even when parsing stops early, so null reaches onPostExecute only when the
			// request itself returned null.
			OtherUserHomeBean otherUserHomeBean = new OtherUserHomeBean();
			HttpGetData getData = new HttpGetData();
			String str = getData.getStringForPost(DoshowConfig.OTHER_USER_HOME, "uin", UserInfo
					.getInstance().getUin(), "skey", UserInfo.getInstance()
					.getKey(), "targetUin", other_uid + "");
			if (str == null) {
				return null;
			}
			try {
				JSONObject jsonObject = new JSONObject(str);
				if (200 == jsonObject.getInt("status")) {
					code = jsonObject.getInt("code");
					// Code -4 gets a fixed message; any other code apart from 1 uses the server's
					// message, and in both cases the bean is returned empty.
					if (code == -4) {
						msg = "对方将您关进了小黑屋，您无法进行该操作！";
						return otherUserHomeBean;
					} else if (code != 1) {
						msg = jsonObject.getString("msg");
						return otherUserHomeBean;
					}
					otherUserHomeBean.setUin(jsonObject.getInt("uin"));
					otherUserHomeBean.setNick(jsonObject.getString("nick"));
					otherUserHomeBean.setAvatar(jsonObject.getString("avatar"));
					otherUserHomeBean.setSex(jsonObject.getInt("sex"));
					otherUserHomeBean.setAge(jsonObject.getInt("age"));
					otherUserHomeBean.setConstellation(jsonObject
							.getString("constellation"));
					otherUserHomeBean.setCountry(jsonObject.getString("country"));
					otherUserHomeBean
							.setProvince(jsonObject.getString("province"));
					otherUserHomeBean.setCity(jsonObject.getString("city"));
					otherUserHomeBean.setVoiceIntro(jsonObject
							.getString("voiceIntro"));
					otherUserHomeBean.setVoiceTimes(jsonObject
							.getInt("voiceTimes"));
					otherUserHomeBean.setCallStatus(jsonObject
							.getInt("callStatus"));
					otherUserHomeBean.setSignature(jsonObject
							.getString("signature"));
					otherUserHomeBean.setAttention(jsonObject
							.getInt("attention"));
					otherUserHomeBean.setPrefixPath(jsonObject
							.getString("prefixPath"));
					otherUserHomeBean.setRoomPrefixPath(jsonObject
							.getString("roomPrefixPath"));
					otherUserHomeBean.setDefaultPath(jsonObject
							.getString("defaultPath"));

					otherUserHomeBean.setLevel(jsonObject.getInt("level"));
					otherUserHomeBean.setvLevelId(jsonObject.getInt("vLevelId"));
					otherUserHomeBean.setvLevel(jsonObject.getString("vLevel"));
					otherUserHomeBean.setvLabel(jsonObject.getString("vLabel"));
					otherUserHomeBean.setTarget_number(jsonObject
							.getString("topicNum"));
					otherUserHomeBean.setGood_number(jsonObject
							.getString("likesNum"));
					otherUserHomeBean.setFans_number(jsonObject
							.getString("fansNum"));
					otherUserHomeBean.setMike_path(jsonObject
							.getString("mikeLevelPath"));

					// Overwrites the static page size, which MoreDynamicList and the scroll check
					// then use.
					default_dynamic_page_numnber = jsonObject
							.getInt("dynamicEachPageNum");
					// 等级图标
					if (otherUserHomeBean.getMike_path() != null) {
						// Downloaded here into mike_photo, which onPostExecute shows; the same URL
						// is also handed to ImageLoader.
						mike_photo = getImage(otherUserHomeBean.getMike_path());
						ImageLoader.getInstance().displayImage(
								otherUserHomeBean.getMike_path(),
								mike_level_picture, default_options,
								animateFirstListener);
					}

					// 标签展示
					if (!jsonObject.isNull("tagList")) {
						List<OtherUserTagBean> tagList = new ArrayList<OtherUserTagBean>();
						JSONArray jsonArray = jsonObject
								.getJSONArray("tagList");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jso = (JSONObject) jsonArray.opt(i);
							OtherUserTagBean otherUserTagBean = new OtherUserTagBean();
							otherUserTagBean.setTag(jso.getString("tag"));
							tagList.add(otherUserTagBean);
						}
						otherUserHomeBean.setTagList(tagList);
					}
					// 照片集合
					if (!jsonObject.isNull("photoList")) {
						List<OtherUserPhotoBean> photoList = new ArrayList<OtherUserPhotoBean>();
						JSONArray jsonArray = jsonObject
								.getJSONArray("photoList");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jso = (JSONObject) jsonArray.opt(i);
							OtherUserPhotoBean otherPhotoBean = new OtherUserPhotoBean();
							otherPhotoBean.setId(jso.getInt("id"));
							otherPhotoBean.setPath(jso.getString("path"));
							photoList.add(otherPhotoBean);
						}
						otherUserHomeBean.setPhotoList(photoList);
					}
					// 动态集合
					if (!jsonObject.isNull("dynamicList")) {
						List<OtherUserDynamicBean> dynamicList = new ArrayList<OtherUserDynamicBean>();
						JSONArray jsonArray = jsonObject
								.getJSONArray("dynamicList");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jso = (JSONObject) jsonArray.opt(i);

							// 获取个人的动态
							OtherUserDynamicBean otherUserDynamicBean = new OtherUserDynamicBean();
							otherUserDynamicBean.setId(jso.getInt("id"));
							otherUserDynamicBean.setType(jso.getInt("type"));
							otherUserDynamicBean.setNumber(jso.getInt("number"));
							otherUserDynamicBean.setContent(jso
									.getString("content"));
							// 类型为1，表示文字动态，有两个额外的属性：阅读模式、评论数量
							if (otherUserDynamicBean.getType() == 1) {
								otherUserDynamicBean.setReadings(jso
										.getInt("readings"));
								otherUserDynamicBean.setComments(jso
										.getInt("comments"));
							}
							otherUserDynamicBean.setTime(jso.getLong("time"));
							otherUserDynamicBean.setTimeStr(jso
									.getString("timeStr"));
							if (!jso.isNull("extra"))
								otherUserDynamicBean.setExtra(jso
										.getString("extra"));
							dynamicList.add(otherUserDynamicBean);
						}
						otherUserHomeBean.setDynamicList(dynamicList);
					}
					// 房间集合
					if (!jsonObject.isNull("roomList")) {
						List<OtherUserRoomBean> roomList = new ArrayList<OtherUserRoomBean>();
						JSONArray jsonArray = jsonObject
								.getJSONArray("roomList");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jso = (JSONObject) jsonArray.opt(i);
							OtherUserRoomBean otherUserRoomBean = new OtherUserRoomBean();
							otherUserRoomBean.setId(jso.getInt("id"));
							otherUserRoomBean.setName(jso.getString("name"));
							// roomPrefixPath
							if (jso.getString("photo").equals("")) {
								otherUserRoomBean
										.setPhoto(otherUserHomeBean
												.getDefaultPath());
							} else {
								otherUserRoomBean.setPhoto(otherUserHomeBean
										.getRoomPrefixPath()
										+ jso.getString("photo"));
							}
							otherUserRoomBean.setService(jso.getInt("service"));
							otherUserRoomBean.setPort(jso.getInt("port"));
							// 默认未收藏
							otherUserRoomBean.setCollection(false);
							roomList.add(otherUserRoomBean);
						}
						// Only a non-empty list is stored; initRoomPIc hides the room section for
						// a null or empty list.
						if (roomList != null && roomList.size() > 0) {
							otherUserHomeBean.setRoomList(roomList);
						}
					}
					// 收集动态中涉及的用户id
					List<String> id_list = new ArrayList<String>();
					// Same id collection as in MoreDynamicList: types 3 and 4 read content, type 6
					// reads extra, and duplicates are skipped.
					for (int i = 0; i < otherUserHomeBean.getDynamicList()
							.size(); i++) {
						OtherUserDynamicBean otherUserDynamic = otherUserHomeBean
								.getDynamicList().get(i);
						if (otherUserDynamic.getType() == 3
								|| otherUserDynamic.getType() == 4) {
							String[] ids = otherUserDynamic.getContent().split(
									",");
							for (String id : ids) {
								if (!id_list.contains(id))
									id_list.add(id);
							}
						} else if (otherUserDynamic.getType() == 6) {
							String[] ids = otherUserDynamic.getExtra().split(
									",");
							for (String id : ids) {
								if (!id_list.contains(id))
									id_list.add(id);
							}
						}
					}
					if (id_list.size() > 0) {
						StringBuffer other_ids = new StringBuffer();
						for (int i = 0; i < id_list.size(); i++) {
							if (i != id_list.size() - 1) {
								other_ids.append(id_list.get(i) + ",");
							} else {
								other_ids.append(id_list.get(i));
							}
						}
						// One extra request resolves all collected ids at once into nick and
						// avatar.
						str = getData.getStringForPost(
								DoshowConfig.OTHER_USER_BEAN, "uin",
								UserInfo.getInstance().getUin(), "skey",
								UserInfo.getInstance().getKey(), "uins",
								other_ids.toString());
						JSONObject otherUserData = new JSONObject(str);
						JSONArray jsonArray = otherUserData
								.getJSONArray("data");
						// A fresh map is stored on the bean; the adapter gets it through the bean,
						// and later pages add to it.
						Map<Integer, OtherUserData> otheruserData = new HashMap<Integer, OtherUserData>();
						for (int i = 0; i < jsonArray.length(); i++) {
							OtherUserData otherData = new OtherUserData();
							JSONObject jso = (JSONObject) jsonArray.opt(i);
							otherData.setUin(jso.getInt("uin"));
							otherData.setNick(jso.getString("nick"));
							otherData.setAvatar(jso.getString("avatar"));
							otheruserData.put(otherData.getUin(), otherData);
						}
						otherUserHomeBean.setOtheruserData(otheruserData);
					}
				}
			} catch (Exception e) {
				// A failure after code 1 was read still returns the partly filled bean, so the
				// page shows whatever was parsed.
				e.printStackTrace();
			}
			return otherUserHomeBean;
		}

		@Override
		protected void onPostExecute(OtherUserHomeBean result) {
			// A null result means the request failed; the page closes after the toast.
			if (result == null) {
				Toast.makeText(OtherHomeActivity.this, "连接网络失败请重试！",
						Toast.LENGTH_SHORT).show();
				OtherHomeActivity.this.finish();
			} else {
				// Covers code -4, any other server code, and a reply whose status was not 200
				// (code left at 0).
				if (code != 1) {
					Toast.makeText(OtherHomeActivity.this, msg,
							Toast.LENGTH_SHORT).show();
					OtherHomeActivity.this.finish();
					return;
				}
				// 互动参与人次
				target_number.setText(result.getTarget_number());
				// 被人喜欢
				good_number.setText(result.getGood_number());
				fans_number.setText(result.getFans_number());
				// Set only when getImage got an HTTP 200 and decoded the icon.
				if (mike_photo != null) {
					mike_level_picture.setImageBitmap(mike_photo);
				}
				userName = result.getNick();
				back_user_name.setText(userName + "的主页");
				tv_city.setText(result.getProvince() + "  " + result.getCity());
				tv_age.setText(result.getAge() + "岁  "
						+ result.getConstellation());
				// 私聊状态
				if (result.getCallStatus() == 2) {
					private_chat_state_layout
							.setVisibility(View.VISIBLE);
				} else {
					private_chat_state_layout
							.setVisibility(View.INVISIBLE);
				}
				// 个性签名
				if (result.getSignature() != null
						&& !result.getSignature().equals("")) {
					tv_signature.setVisibility(View.VISIBLE);
					tv_signature_text.setVisibility(View.VISIBLE);
					tv_signature_text.setText(result.getSignature());
				} else {
					tv_signature.setVisibility(View.INVISIBLE);
				}
				// 照片列表
				initPic(ll_photo_list, result.getPhotoList());
				// 房间列表
				initRoomPIc(room_pic_layout, result.getRoomList());
				// 标签列表
				initTags(tag, result.getTagList(), result);
				// The footer is added before setAdapter so it is part of the list from the first
				// draw.
				other_home_dynamic_listview.addFooterView(programBar);
				otherHomeDynamicAdapter = new OtherHomeDynamicAdapter(
						OtherHomeActivity.this, result);
				if (result.getAttention() == 1)
					other_home_attention
							.setImageResource(R.drawable.other_home_atten_click);
				else
					other_home_attention
							.setImageResource(R.drawable.other_home_atten);
				other_home_dynamic_listview.setAdapter(otherHomeDynamicAdapter);
				// 获得语音签名
				other_home_icon.setTag(result.getVoiceIntro());
				ImageLoader.getInstance().displayImage(result.getAvatar(),
						other_home_icon, circle_options,
						animateFirstListener);
				// 当前动态条数
				int number = otherHomeDynamicAdapter.getData()
						.getDynamicList().size();
				// 数据不足一页时移除footView
				if (number < default_dynamic_page_numnber) {
					other_home_dynamic_listview.removeFooterView(programBar);
				}
				// 设置showNum
				programBar.setTag(number);
				// 头像显示VIP背景
				if (result.getvLevelId() == 1) {
					other_home_icon
							.setBackgroundResource(R.drawable.vip_bg1);
				} else if (result.getvLevelId() == 2) {
					other_home_icon
							.setBackgroundResource(R.drawable.vip_bg2);
				} else if (result.getvLevelId() == 3) {
					other_home_icon
							.setBackgroundResource(R.drawable.vip_bg3);
				} else {
					other_home_icon
							.setBackgroundResource(R.drawable.mike_private_head);
				}
				// 没有语音签名
				if (result.getVoiceIntro() == null
						|| result.getVoiceIntro().equals("")) {
					// Without a voice intro, the play button is removed from the layout.
					other_home_player_or_stop.setVisibility(View.GONE);
				}
				PromptManager.closeProgressDialog();
			}
		}

		// 初始化房间列表
		private void initRoomPIc(LinearLayout v,
								 List<OtherUserRoomBean> roomBeansList) {
			try {
				// Clearing first means a later call does not duplicate thumbnails.
				v.removeAllViews();
				if (roomBeansList == null || roomBeansList.size() == 0) {
					// With no rooms, the room section and its divider are both hidden.
					other_video_room.setVisibility(View.GONE);
					room_line.setVisibility(View.GONE);
					return;
				}

				for (int i = 0; i < roomBeansList.size(); i++) {
					OtherUserRoomBean otherUserRoomBean = roomBeansList.get(i);
					View view = View.inflate(OtherHomeActivity.this,
							R.layout.room_pic_layout, null);
					ImageView room_img = (ImageView) view
							.findViewById(R.id.room_img);
					ImageView own_room_sign = (ImageView) view
							.findViewById(R.id.own_room_sign);
					// 收藏的房间显示标识
					if (otherUserRoomBean.isCollection()) {
						own_room_sign.setVisibility(View.VISIBLE);
					} else {
						own_room_sign.setVisibility(View.GONE);
					}
					// The bean rides on the view's tag so RoomPic knows which room was tapped.
					view.setTag(otherUserRoomBean);
					view.setOnClickListener(room_pic_click);
					ImageLoader.getInstance().displayImage(
							otherUserRoomBean.getPhoto(), room_img,
							default_options, animateFirstListener);
					v.addView(view);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 初始化照片列表
		private void initPic(LinearLayout pic_view,
							 List<OtherUserPhotoBean> photoList) {
			try {
				pic_view.removeAllViews();
				//如果照片小于5张就不显示箭头
				if (photoList != null && photoList.size() < 5) {
					arrow1.setVisibility(View.GONE);
				}
				// 是否存在照片
				if (photoList == null || photoList.size() == 0) {
					other_pic_list.setVisibility(View.GONE);
					arrow1.setVisibility(View.GONE);
					return;
				}
				other_pic_list.setVisibility(View.VISIBLE);

				// 构造ImageView添加到Linearlayout中
				for (int i = 0; i < photoList.size(); i++) {
					OtherUserPhotoBean otherUserPhotoBean = photoList.get(i);
					ImageView iv = new ImageView(OtherHomeActivity.this);
					// Fixed pixel size of 160 by 170, not scaled for screen density.
					iv.setLayoutParams(new ViewGroup.LayoutParams(160, 170));
					iv.setPadding(10, 10, 0, 10);
					iv.setTag(otherUserPhotoBean);
					iv.setOnClickListener(pic_click);
					ImageLoader.getInstance().displayImage(
							otherUserPhotoBean.getPath(), iv, default_options,
							animateFirstListener);
					pic_view.addView(iv);
					// 保存数据
					picPath.add(otherUserPhotoBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		class RoomPic implements View.OnClickListener {
			@Override
			public void onClick(View view) {
				// The tapped room's bean was stored on the thumbnail's tag in initRoomPIc.
				OtherUserRoomBean hallListItem = (OtherUserRoomBean) view
						.getTag();
				String nick = EmojiCharacterUtil.escape(UserInfo.getInstance()
						.getNick());
				// Asks the shared connection to enter the room with the current user's id, saved
				// password and escaped nickname, then opens the room screen.
				DoShowConnectImpl.getInstance().getRoom()
						.EnterRoom(hallListItem.getId(), hallListItem.getName(), hallListItem.getService(),
								hallListItem.getPort(), Integer.parseInt(UserInfo.getInstance().getUin()),
								SharedPreUtil.get("password", ""), nick);
						Intent intent = new Intent(OtherHomeActivity.this, VideoRoomActivity.class);
				intent.putExtra("room_id", hallListItem.getId());
				intent.putExtra("room_name", hallListItem.getName());
				intent.putExtra("room_service", hallListItem.getService());
				intent.putExtra("room_port", hallListItem.getPort());
				intent.putExtra("room_photo", hallListItem.getPhoto());
				// FLAG_ACTIVITY_NEW_TASK starts the room screen in a new task rather than stacking
				// it on this activity's task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// 新增最近记录
				SharedPreUtil.saveCache(OtherHomeActivity.this, "recent_room",
						hallListItem.getId() + "," + hallListItem.getName() + ","
								+ hallListItem.getService() + "," + hallListItem.getPort()
								+ "," + hallListItem.getPhoto());
			}
		}

		class PhotoPic implements View.OnClickListener {
			@Override
			public void onClick(View view) {
				// The tapped photo's bean was stored on the ImageView's tag in initPic.
				OtherUserPhotoBean otherUserPhotoBean = (OtherUserPhotoBean) view
						.getTag();
				Intent intent = new Intent(OtherHomeActivity.this,
						PrivateChatImagePagerActivity.class);
				intent.putExtra("photo_id", otherUserPhotoBean.getId());
				// Finds where the tapped photo sits in picPath so the pager opens at it; if no
				// path matches, no "position" extra is added.
				for (int i = 0; i < picPath.size(); i++) {
					if (otherUserPhotoBean.getPath() == picPath.get(i)
							.getPath()) {
						intent.putExtra("position", i);
						break;
					}
				}
				// Sends the whole photo list so the pager can swipe through every photo, not just
				// the tapped one.
				intent.putExtra("url_array", picPath);
				startActivity(intent);
			}
		}

		// 初始化标签
		private void initTags(LinearLayout parentLayout,
							  List<OtherUserTagBean> tags, OtherUserHomeBean result) {
			// 新建一个layout,将标签添加进去
			if (tags == null || tags.size() == 0) {
				// With no ordinary tags the whole section is hidden, even if a VIP label exists.
				parentLayout.setVisibility(View.GONE);
				ta_tag.setVisibility(View.GONE);
				return;
			}
			TextView textView = new TextView(OtherHomeActivity.this);// 用于获取字体大小
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(Color.BLACK);
			p.setAntiAlias(true);// 设置画笔抗锯齿
			p.setFilterBitmap(true);
			p.setTextSize(textView.getTextSize());

			// 得到屏幕的宽度
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			// Tags wrap into rows based on the full screen width in pixels, not the container's
			// width.
			int width = metric.widthPixels;
			try {
				LinearLayout lineLayout = new LinearLayout(OtherHomeActivity.this);
				// VIP标签
				if (result.getvLevelId() != 0 && result.getvLabel() != null
						&& !result.getvLabel().equals("")) {
					// 添加VIP信息->就让vip的信息排在前面.
					RelativeLayout v = (RelativeLayout) View.inflate(
							OtherHomeActivity.this, R.layout.other_tag_item, null);
					// The VIP label is added straight to parentLayout ahead of the rows and uses
					// up none of the row width.
					TextView tv = (TextView) v.findViewById(R.id.tag);
					// Labels are fixed at 150 by 50 pixels, so wrapping never depends on the
					// text's length.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(150,50);
					tv.setLayoutParams(layoutParams);
					 tv.setText(result.getvLabel());
					tv.setTextColor(0xffffffff);
					tv.setGravity(Gravity.CENTER);
					tv.setTextSize(12);
					tv.setBackgroundColor(0xffda4447);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(20,0,0,0);
					v.setLayoutParams(lp);
					parentLayout.addView(v);
				}
				// Each tag takes 150 plus a 15-pixel left margin, 165 pixels in all, of the
				// remaining row width.
				for (int i = 0; i < tags.size(); i++) {
					OtherUserTagBean tag = tags.get(i);
					TextView tv = new TextView(OtherHomeActivity.this);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(150,50);
					layoutParams.setMargins(15,0,0,0);
					tv.setLayoutParams(layoutParams);
					tv.setTextColor(0xffffffff);
					tv.setGravity(Gravity.CENTER);
					tv.setTextSize(12);
					String str = tag.getTag();
					tv.setText(str);
					// Colours follow the first matching test: i=0 and 4 use the first, i=3 and 6
					// the second, i=2 the third, and i=1 and 5 the fourth.
					if (i % 4 == 0) {
						tv.setBackgroundColor(0xffa3d8de);
					} else if (i % 3 == 0) {
						tv.setBackgroundColor(0xffa2dabf);
					} else if (i % 2 == 0) {
						tv.setBackgroundColor(0xffb0dc91);
					} else if (i % 1 == 0) {
						tv.setBackgroundColor(0xffe3b496);
					}
					// The last tag also flushes the current row into parentLayout, since no later
					// tag will do it.
					if (i == tags.size() - 1) {
						// 如果宽度能一次性放下，则添加
						if (width > layoutParams.width + layoutParams.leftMargin) {
							lineLayout.addView(tv);
							parentLayout.addView(lineLayout);
						} else {// 否则开启一个新的线性布局
							parentLayout.addView(lineLayout);
							lineLayout = new LinearLayout(
									OtherHomeActivity.this);
							lineLayout.addView(tv);
							parentLayout.addView(lineLayout);
						}
					} else {
						// 每一行已经不足以分配
						int text_pixel = layoutParams.width + layoutParams.leftMargin;
						if (width > text_pixel) {
							width -= text_pixel;
							lineLayout.addView(tv);
						} else {// 否则换新行
							// Adding the full row before starting the next keeps the rows in
							// order; the new row's width restarts from the full screen width.
							parentLayout.addView(lineLayout);
							lineLayout = new LinearLayout(
									OtherHomeActivity.this);
							width = metric.widthPixels;
							lineLayout.addView(tv);
							width -= text_pixel;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
