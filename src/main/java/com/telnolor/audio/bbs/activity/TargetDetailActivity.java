/*
 * Shows one forum post with its author, its audio clip or picture strip and a paged comment list,
 * and lets the user like, share, report and reply by text, emoji, picture or voice. onCreate binds
 * the views, then LoadData fetches the post for target_id off the main thread, parses it and the
 * first comment page into targetDetailBean and bean_list, and fills the views in onPostExecute.
 * Scrolling to the top of the list and letting it settle loads older pages through
 * LoadDataComment, with commend_page tracking the next page. Every reply goes through
 * SubmitCommendTask, whose commendResult callback appends the new comment; pictures and recordings
 * are uploaded first and reach it through onPictureUploadFinsh and onRecordFinsh. Clicks other
 * than back do nothing until targetDetailBean has been set.
 */
package com.telnolor.audio.bbs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telnolor.R;
import com.telnolor.adapter.ExperssionAdapter;
import com.telnolor.adapter.ExperssionAdapter.ExpressionType;
import com.telnolor.audio.bbs.adapter.MoreItemAdapter;
import com.telnolor.audio.bbs.adapter.TargetCommentAdapter;
import com.telnolor.application.DoShowApplication.AnimateFirstDisplayListener;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.audio.bbs.bean.TargetCommentListItemBean;
import com.telnolor.audio.bbs.bean.TargetDetailBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.classInteface.PictureUploadListener;
import com.telnolor.audio.bbs.classInteface.RecordListener;
import com.telnolor.audio.bbs.log.MyLog;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.task.PictureUploadTask;
import com.telnolor.audio.bbs.task.SubmitCommendTask;
import com.telnolor.audio.bbs.task.SubmitCommendTask.CommendListener;
import com.telnolor.audio.bbs.task.UserAddGoodTask;
import com.telnolor.audio.bbs.task.UserAddGoodTask.AddGoodListener;
import com.telnolor.audio.bbs.ui.RecordButton;
import com.telnolor.audio.bbs.ui.TargetListView;
import com.telnolor.audio.bbs.ui.TargetListView.OnRefreshListener;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.audio.bbs.util.AutoLoginUtil;
import com.telnolor.audio.bbs.util.BitmapUtil;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.audio.bbs.util.OnlinePlayer.AudioStateListener;
import com.telnolor.ui.FaceEditEditText;
import com.telnolor.ui.SetHeadMenuDialog;
import com.telnolor.util.PromptManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetDetailActivity extends Activity implements OnItemClickListener, RecordListener, OnEditorActionListener, AudioStateListener, OnClickListener,
		PlatformActionListener, OnRefreshListener, OnScrollListener, CommendListener, PictureUploadListener, AddGoodListener {

	String targetTitle;
	int target_id;
	int targetType;
	int id;
	String path;
	TextView title;
	TextView nick;
	ImageView head_img;
	TextView age;
	ImageView gender;
	TextView status_text;
	ImageView statue_image;
	ImageView state_state_icon;
	TextView tagName;
	TextView chat_with_her;
	RelativeLayout sex_bg_layout;

	LinearLayout recoder_notify;
	LinearLayout notify;
	LinearLayout target_pic;

	RelativeLayout comment_yuyin;
	ImageView target_love;
	TextView target_love_number;
	ImageView target_list_vip;
	ImageView audio_img;
	TextView yuyin_text;
	RelativeLayout chat_layout;
	RelativeLayout more_audio_layout;

	AnimationDrawable aim;
	AudioManager audio;
	RelativeLayout context_layout;
	ImageView keyboard;
	ImageView comment_gift;
	ImageView keyborad_mike;
	ImageView more_item;
	RelativeLayout keyborad_click;
	GridView expression;
	InputMethodManager inputManager;
	GridView more_item_layout;
	private TargetListView listview = null;
	private TargetCommentAdapter adapter;
	// 录音控件
	RecordButton recorderButton;
	ImageView image_appear;
	RelativeLayout edit_text;
	FaceEditEditText text;
	Button p2p_send_button;

	/**
	 * Shared by the avatar load and every post picture load in LoadData.onPostExecute; onDestroy
	 * clears its static displayedImages set.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	RelativeLayout head;
	ImageView image_loading;
	RelativeLayout menu;
	ImageView share;
	TextView target_good;// 点赞
	ImageView picture;
	Button post;
	RelativeLayout postImages;
	RelativeLayout postBtn_layout;
	DisplayImageOptions options;
	DisplayImageOptions defaultOptions;

	/**
	 * Request codes matched in onActivityResult; the crop request from startPhotoZoom uses the
	 * literal 3, which sits between PICTURE and PHOTORESOULT_FINAL.
	 */
	public static final int CAMERA = 1;
	public static final int PICTURE = 2;
	public static final int PHOTORESOULT_FINAL = 4;
	/**
	 * Stays null until ParserTargetDetial sees a success response; onClick and onEditorAction
	 * treat a non-null value as proof that the post has loaded.
	 */
	TargetDetailBean targetDetailBean;
	PopupWindow popupwindow;
	View popView;
	PopupWindow window;
	File file;
	IntentFilter filter;
	int times;
	/**
	 * Set to 1 when a share target is tapped, so onResume closes the progress dialog when the user
	 * comes back from the share app.
	 */
	int close;
	String filename;
	int hasFocus;
	int flag;

	/**
	 * One entry per post picture, in the order of imgPath; PhotoClick reads it by the index stored
	 * in each ImageView's tag and passes the whole list to the pager.
	 */
	ArrayList<OtherUserPhotoBean> pathList = new ArrayList<OtherUserPhotoBean>();
	PhotoClick pic_click = new PhotoClick();
	/**
	 * imgPath split on commas; the Weibo and WeChat share paths use element 0 as the share image.
	 */
	String[] path_array;
	OtherUserPhotoBean photoBean;

	/* 分页评论 */
	List<TargetCommentListItemBean> bean_list;
	/**
	 * Next comment page to request; it starts at 2 because the detail response already carries the
	 * first page, and ParserComment uses it to work out how many items a page added.
	 */
	int commend_page = 2;
	/**
	 * Page size: both the threshold for showing the loading header and the step in ParserComment's
	 * count.
	 */
	int commend_page_number = 10;

	// 无此帖子的提示
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Toast.makeText(TargetDetailActivity.this, "该帖子已经被管理员删除。。。", Toast.LENGTH_LONG).show();
			}
		}

	};

	/**
	 * Receives the share outcome from onComplete (1), onCancel (2) and onError (3), so the toast
	 * and the dialog close run on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// success
				Toast.makeText(TargetDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
				PromptManager.closeProgressDialog();
				break;
			case 2:
				// cancel
				PromptManager.closeProgressDialog();
				Toast.makeText(TargetDetailActivity.this, "取消分享", Toast.LENGTH_LONG).show();
				break;
			case 3:
				// error
				PromptManager.closeProgressDialog();
				Toast.makeText(TargetDetailActivity.this, "分享失败", Toast.LENGTH_LONG).show();

				break;
			}
		}

	};

	Handler h = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
		}

	};

	/**
	 * FIRST_REQUEST_CODE is the request code for the report screen opened from the menu button.
	 */
	public static final int CODE = 1, FIRST_REQUEST_CODE = 5;
	/**
	 * Output size passed to the crop intent; 240 by 180 keeps the 4:3 aspect it also requests.
	 */
	private int pic_width = 240;
	private int pic_height = 180;
	ArrayList<String> textlist = new ArrayList<String>();
	/**
	 * True while no older-page load is running; onScrollStateChanged clears it before starting
	 * LoadDataComment and that task's onPostExecute sets it back, so only one page load runs at a
	 * time.
	 */
	Boolean isProgramBar = true;
	/**
	 * List header with a spinning image; LoadData adds it only when the first page was full, and
	 * LoadDataComment hides it when a page finishes.
	 */
	LinearLayout programBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.target_detail_layout);
		AllActivity.getInatance().addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		age = (TextView) findViewById(R.id.user_age);
		nick = (TextView) findViewById(R.id.user_nick);
		nick.setMaxWidth(DensityUtil.dip2px(this, 100));
		gender = (ImageView) findViewById(R.id.user_gender);
		more_item = (ImageView) findViewById(R.id.more_item);// 更多
		more_item.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);// titlt作为贴子标题用
		yuyin_text = (TextView) findViewById(R.id.text);
		target_good = (TextView) findViewById(R.id.target_good);// 点赞
		target_good.setOnClickListener(this);

		status_text = (TextView) findViewById(R.id.status_text);
		head_img = (ImageView) findViewById(R.id.head_img);
		head_img.setOnClickListener(this);
		target_love = (ImageView) findViewById(R.id.target_love);
		target_pic = (LinearLayout) findViewById(R.id.target_pic);
		statue_image = (ImageView) findViewById(R.id.statue_image);

		state_state_icon = (ImageView) findViewById(R.id.state_state_icon);
		chat_with_her = (TextView) findViewById(R.id.chat_with_her);
		chat_with_her.setOnClickListener(this);// 悄悄话
		sex_bg_layout = (RelativeLayout) findViewById(R.id.sex_bg_layout);

		target_love_number = (TextView) findViewById(R.id.target_love_number);
		target_list_vip = (ImageView) findViewById(R.id.target_list_vip);
		audio_img = (ImageView) findViewById(R.id.audio_img);// 语音图片
		comment_yuyin = (RelativeLayout) findViewById(R.id.comment_yuyin);// 点击语音
		comment_yuyin.setOnClickListener(this);
		chat_layout = (RelativeLayout) findViewById(R.id.chat_layout);
		more_audio_layout = (RelativeLayout) findViewById(R.id.more_audio_layout);
		tagName = (TextView) findViewById(R.id.tagName);
		notify = (LinearLayout) findViewById(R.id.notify);
		recoder_notify = (LinearLayout) findViewById(R.id.recoder_notify);

		// 列表布局
		programBar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_program, null);
		image_loading = (ImageView) programBar.findViewById(R.id.image_loading);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
		image_loading.startAnimation(hyperspaceJumpAnimation);
		// 发表文字与图片布局
		context_layout = (RelativeLayout) findViewById(R.id.context_layout);
		keyborad_mike = (ImageView) findViewById(R.id.keyborad_mike);

		comment_gift = (ImageView) findViewById(R.id.comment_gift);
		// 表情布局
		comment_gift.setOnClickListener(this);

		head = (RelativeLayout) findViewById(R.id.comment_head);
		// 礼物和表情布局
		expression = (GridView) findViewById(R.id.gift_and_expression);
		// 图片按钮布局
		more_item_layout = (GridView) findViewById(R.id.more_item_layout);

		text = (FaceEditEditText) findViewById(R.id.message);
		text.setOnClickListener(this);
		text.setOnEditorActionListener(this);
		p2p_send_button = (Button) findViewById(R.id.p2p_send_button);
		p2p_send_button.setOnClickListener(this);

		// listview 控件
		listview = (TargetListView) findViewById(R.id.msg_list);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		// 触摸列表隐藏软键盘
		listview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					hideSoftKey();
				}
				return false;
			}
		});
		recorderButton = (RecordButton) findViewById(R.id.recorder_button);
		recorderButton.setRecordListener(this);
		share = (ImageView) findViewById(R.id.share);
		menu = (RelativeLayout) findViewById(R.id.menu);
		share.setOnClickListener(this);
		menu.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		toDefaultView();
	}

	/** 初始化默认布局 **/
	private void toDefaultView() {
		expression.setVisibility(View.GONE);
		more_audio_layout.setVisibility(View.GONE);
		more_item_layout.setVisibility(View.GONE);
		more_item_layout.setVisibility(View.GONE);
		more_item.setImageResource(R.drawable.more_item);
		more_item.setTag(0);
		more_audio_layout.setVisibility(View.GONE);
		hideSoftKey();
	}

	private void initData() {
		// The animated state icon plays as a loading indicator; onPostExecute hides it and shows
		// the real status icon and text.
		status_text.setVisibility(View.GONE);
		statue_image.setVisibility(View.GONE);
		state_state_icon.setVisibility(View.VISIBLE);
		aim = (AnimationDrawable) state_state_icon.getBackground();
		aim.start();

		// 设置图片是否缓存支持在内存与SD卡中
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.anonymous).showImageForEmptyUri(R.drawable.anonymous)
				.showImageOnFail(R.drawable.anonymous).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100)).build();
		defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_success)
				.showImageForEmptyUri(R.drawable.loading_success).showImageOnFail(R.drawable.loading_faile).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		// Falls back to 0 when the extra is missing, and that 0 then goes into every request URL.
		target_id = getIntent().getIntExtra("target_id", 0);
		OnlinePlayer.getInstance().setAudioStateListener(this);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		more_item.setTag(0);
		// Runs on the thread pool rather than through execute(), so it does not wait behind
		// AsyncTasks queued elsewhere on the serial executor.
		new LoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// TYPE_NULL stops the reply box from opening the soft keyboard by itself; keyboard()
		// switches it back to text input when the user taps the box.
		text.setInputType(InputType.TYPE_NULL);
		text.clearFocus();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The camera was told in onItemClick to write temp.jpg at SetHeadMenuDialog.photoUri, and
		// that file was deleted beforehand, so it exists only if this capture produced it; only
		// then is it uploaded.
		case CAMERA:
			try {
				File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
				if (file.exists()) {
					PictureUploadTask pictureUpload = new PictureUploadTask(this);
					pictureUpload.setListener(this);
					pictureUpload.execute(BitmapUtil.getFilePathFromUri(this, SetHeadMenuDialog.photoUri));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// A gallery pick: the chosen image's file path and the post id go to PictureUploadTask,
		// whose result arrives in onPictureUploadFinsh.
		case PICTURE:
			if (data != null) {
				try {
					PictureUploadTask pictureUpload = new PictureUploadTask(this);
					pictureUpload.setListener(this);
					pictureUpload.execute(BitmapUtil.getFilePathFromUri(this, data.getData()), target_id + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Result of the crop started by startPhotoZoom; the returned extras are handed to
		// NewPhotoActivity, whose own result comes back under PHOTORESOULT_FINAL.
		case 3:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Intent intent = new Intent(TargetDetailActivity.this, NewPhotoActivity.class);
					intent.putExtra("photo", extras);
					startActivityForResult(intent, PHOTORESOULT_FINAL);
				}
			}
			break;
		case PHOTORESOULT_FINAL:
			// A result code of 2 is treated as no photo; otherwise the returned path is kept in
			// filename and a null path shows an upload-failed toast.
			if (resultCode != 2) {
				filename = data.getStringExtra("path");
				if (filename == null) {
					Toast.makeText(this, "图片上传失败，请重试", Toast.LENGTH_LONG).show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onRefresh() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Loads the post: doInBackground does the blocking GET and the parsing, and onPostExecute, on
	 * the main thread, fills the views only when parsing produced a targetDetailBean.
	 */
	class LoadData extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			PromptManager.showProgressDialog(TargetDetailActivity.this, getString(R.string.target_list));
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Void doInBackground(Void... params) {
			ParserTargetDetial(getTarDetailStr());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			PromptManager.closeProgressDialog();
			if (targetDetailBean != null) {
				// Tags that are absent or the literal string "null" hide the tag label; otherwise
				// it reads, for example, "| music |".
				if (targetDetailBean.getTags() == null || targetDetailBean.getTags().equals("null")) {
					tagName.setVisibility(View.INVISIBLE);
				} else {
					tagName.setVisibility(View.VISIBLE);
					tagName.setText("| " + targetDetailBean.getTags() + " |");
				}
				ImageLoader.getInstance().displayImage(targetDetailBean.getAvatar(), head_img, options, animateFirstListener);
				age.setText(targetDetailBean.getAge());
				nick.setText(targetDetailBean.getNick());
				// A good value of 1 means the current user already liked the post: pink text, and
				// clicks are switched off; the number shown is the readings field.
				if (targetDetailBean.getGood() == 1) {
					target_good.setText("已赞 " + targetDetailBean.getReading());
					target_good.setTextColor(Color.argb(255, 255, 193, 193));
					target_good.setClickable(false);
				} else {
					target_good.setText("赞 " + targetDetailBean.getReading());
					target_good.setTextColor(Color.argb(255, 152, 152, 152));
					target_good.setClickable(true);
				}
				title.setText(targetDetailBean.getTitle());

				// The private-chat button is hidden on the user's own post.
				if (targetDetailBean.getUin().equals(UserInfo.getInstance().getUin())) {
					chat_layout.setVisibility(View.INVISIBLE);
				} else {
					chat_layout.setVisibility(View.VISIBLE);
				}
				// Sex "1" shows the man icon on the man background; any other value shows the
				// girl pair.
				if (targetDetailBean.getSex().equals("1")) {
					gender.setImageResource(R.drawable.man);
					sex_bg_layout.setBackgroundResource(R.drawable.target_man_bg);
				} else {
					gender.setImageResource(R.drawable.girl);
					sex_bg_layout.setBackgroundResource(R.drawable.target_girl_bg);
				}
				// Type "1" is a voice post: the picture strip is hidden and the duration is shown
				// with a '' suffix, so times 15 reads 15''.
				if (targetDetailBean.getType().equals("1")) { // 语音布局的显示
					comment_yuyin.setVisibility(View.VISIBLE);
					target_pic.setVisibility(View.GONE);
					yuyin_text.setText(targetDetailBean.getTimes() + "''");
				} else { // 图片布局的显示
					// Each picture URL gets a 50 dp square center-cropped ImageView followed by an
					// empty 5 by 45 dp TextView as a gap; the ImageView tag i indexes pathList for
					// PhotoClick.
					path_array = targetDetailBean.getImgPath().split(",");
					target_pic.setVisibility(View.VISIBLE);
					comment_yuyin.setVisibility(View.GONE);
					target_pic.removeAllViews();
					for (int i = 0; i < path_array.length; i++) {
						photoBean = new OtherUserPhotoBean();
						ImageView image = new ImageView(TargetDetailActivity.this);
						image.setScaleType(ScaleType.CENTER_CROP);
						final LinearLayout.LayoutParams params_image = new LinearLayout.LayoutParams(DensityUtil.dip2px(TargetDetailActivity.this, 50), DensityUtil.dip2px(
								TargetDetailActivity.this, 50));
						image.setLayoutParams(params_image);
						ImageLoader.getInstance().displayImage(path_array[i], image, defaultOptions, animateFirstListener);
						// 设置行布局的内容
						photoBean.setId(0);
						photoBean.setPath(path_array[i]);
						pathList.add(photoBean);
						image.setOnClickListener(pic_click);
						image.setTag(i);
						target_pic.addView(image);
						TextView textView = new TextView(TargetDetailActivity.this);
						textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(TargetDetailActivity.this, 5), DensityUtil.dip2px(
								TargetDetailActivity.this, 45)));
						target_pic.addView(textView);
					}
				}
				// State "0" idle and "2" away use the green idle look, "1" busy and "3" in a
				// private chat use the pink busy look, and any other value shows offline in grey.
				String status = targetDetailBean.getState();
				status_text.setVisibility(View.VISIBLE);
				statue_image.setVisibility(View.VISIBLE);
				state_state_icon.setVisibility(View.GONE);
				if (status.equals("0")) {// 空闲
					statue_image.setImageResource(R.drawable.user_state_idel);
					status_text.setText("空闲");
					status_text.setTextColor(Color.argb(255, 118, 206, 122));
				} else if (status.equals("1")) {// 忙碌
					statue_image.setImageResource(R.drawable.user_state_busyness);
					status_text.setText("忙碌");
					status_text.setTextColor(Color.argb(255, 255, 120, 155));
				} else if (status.equals("2")) {// 挂机
					statue_image.setImageResource(R.drawable.user_state_idel);
					status_text.setText("挂机");
					status_text.setTextColor(Color.argb(255, 118, 206, 122));
				} else if (status.equals("3")) {// 密聊中
					statue_image.setImageResource(R.drawable.user_state_busyness);
					status_text.setText("密聊中");
					status_text.setTextColor(Color.argb(255, 255, 120, 155));
				} else {// 离线
					statue_image.setImageResource(R.drawable.user_state_offline);
					status_text.setText("离线");
					status_text.setTextColor(Color.argb(255, 196, 196, 196));
				}
				if (Integer.parseInt(targetDetailBean.getVip()) == 1) {
					target_list_vip.setVisibility(View.VISIBLE);
				} else {
					target_list_vip.setVisibility(View.GONE);
				}
				// A fan count of "0" hides both the heart and the number.
				if (targetDetailBean.getFan().equals("0")) {
					target_love_number.setVisibility(View.INVISIBLE);
					target_love.setVisibility(View.INVISIBLE);
				} else {
					target_love_number.setVisibility(View.VISIBLE);
					target_love_number.setText(targetDetailBean.getFan());
					target_love.setVisibility(View.VISIBLE);
				}
				target_love_number.setText(targetDetailBean.getFan() + "");
				// The adapter is built here over bean_list, and setSelection(size) scrolls to the
				// end of the list, where the newest entries sit.
				adapter = new TargetCommentAdapter(TargetDetailActivity.this, bean_list);
				listview.setAdapter(adapter);
				listview.setSelection(bean_list.size());
				// The loading header is attached only when the first page held a full page of
				// comments, and onScrollStateChanged needs the adapter set here before it will
				// load more.
				if (bean_list.size() >= commend_page_number) {
					listview.addHeaderView(programBar);
				}
			}
		}
	}

	private String getTarDetailStr() {
		// For example, with id 42 and uin 1001 the request goes to TARGET_COMMENT_DETAIL +
		// "42?uin=1001"; the GET blocks, so this runs only from doInBackground, and a null
		// response is skipped by ParserTargetDetial.
		String path_str = DoshowConfig.TARGET_COMMENT_DETAIL + target_id + "?uin=" + UserInfo.getInstance().getUin();
		HttpGetData getData = new HttpGetData();
		String response = getData.getStringForGet(path_str);
		return response;
	}

	private void ParserTargetDetial(String json) {
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// Success needs both status 200 and code 1; code -1 posts the deleted-post toast,
				// and any other code leaves targetDetailBean null, so onPostExecute shows nothing.
				if (jsonObject.getInt("status") == 200 && jsonObject.getInt("code") == 1) {
					targetDetailBean = new TargetDetailBean();
					targetDetailBean.setId(jsonObject.getString("id"));
					targetDetailBean.setUin(jsonObject.getString("uin"));
					targetDetailBean.setTitle(jsonObject.getString("title"));
					targetDetailBean.setType(jsonObject.getString("type"));
					targetDetailBean.setTimes(jsonObject.getInt("times") + "");
					targetDetailBean.setPath(jsonObject.getString("path"));
					targetDetailBean.setReading(jsonObject.getString("readings"));
					targetDetailBean.setNick(jsonObject.getString("nick"));
					targetDetailBean.setAvatar(jsonObject.getString("avatar"));
					targetDetailBean.setSex(jsonObject.getString("sex"));
					targetDetailBean.setAge(jsonObject.getString("age"));
					targetDetailBean.setFan(jsonObject.getString("fan"));
					targetDetailBean.setVip(jsonObject.getString("vip"));
					targetDetailBean.setTopicStatus(jsonObject.getString("topicStatus"));
					targetDetailBean.setImgPath(jsonObject.getString("imgPath"));
					targetDetailBean.setGood(jsonObject.getInt("iszan"));
					JSONObject userPropObj = jsonObject.getJSONObject("userProp");
					// The tags value is itself a JSON string, so it is parsed a second time to
					// read its "tag" field.
					if (!userPropObj.isNull("tags")) {
						JSONObject tag = new JSONObject(userPropObj.getString("tags").toString());
						targetDetailBean.setTags(tag.getString("tag"));
					}
					targetDetailBean.setState(userPropObj.getString("state"));
					// The same response also carries the first comment page in its "data" array,
					// so it is parsed again for comments.
					ParserComment(json);
				} else if (jsonObject.getInt("code") == -1) { // 无此帖子
					handle.sendEmptyMessage(1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** 评论列表解析 **/
	private int ParserComment(String json) {
		try {
			JSONObject object = new JSONObject(json);
			JSONArray userPropArr = object.getJSONArray("data");
			TargetCommentListItemBean targetCommentListItemBean;
			JSONObject dataObj;
			if (bean_list == null) {
				bean_list = new ArrayList<TargetCommentListItemBean>();
			}
			for (int i = 0; i < userPropArr.length(); i++) {
				targetCommentListItemBean = new TargetCommentListItemBean();
				dataObj = (JSONObject) userPropArr.opt(i);
				targetCommentListItemBean.setId(dataObj.getString("id"));
				targetCommentListItemBean.setTopicId(dataObj.getString("topicId"));
				targetCommentListItemBean.setUin(dataObj.getString("uin"));
				targetCommentListItemBean.setCuin(dataObj.getString("cuin"));
				targetCommentListItemBean.setNick(dataObj.getString("nick"));
				targetCommentListItemBean.setAvatar(dataObj.getString("avatar"));
				targetCommentListItemBean.setType(dataObj.getString("type"));
				targetCommentListItemBean.setTimes(dataObj.getString("times"));
				targetCommentListItemBean.setContent(dataObj.getString("content"));
				targetCommentListItemBean.setTime(dataObj.getLong("time"));
				targetCommentListItemBean.setPath(dataObj.getString("path"));

				if (!dataObj.isNull("vip")) {
					targetCommentListItemBean.setVip(dataObj.getInt("vip"));
				}

				// Inserting at index 0 reverses the array: a page [a, b, c] added to an empty list
				// gives [c, b, a], and each later page lands above everything already shown.
				bean_list.add(0, targetCommentListItemBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With 10 comments from the detail response and commend_page 2: a fetched page of 7 makes
		// the size 17 and returns 17 - 10 = 7; an empty page returns 0, which LoadDataComment
		// reports as no further pages.
		return bean_list.size() - (commend_page - 1) * commend_page_number;
	}

	/**
	 * 用户收藏id列表解析
	 * 
	 * @param json
	 *            输入json 串
	 * @return 返回收藏id列表
	 */
	public ArrayList<Integer> parserCollectionStr(String json) {
		ArrayList<Integer> array = new ArrayList<Integer>();
		try {
			if (json != null) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++)
						array.add(jsonArray.getInt(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return array;
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK();
		OnlinePlayer.getInstance().release();
		AnimateFirstDisplayListener.displayedImages.clear();
		OnlinePlayer.getInstance().setAudioStateListener(null);
		AllActivity.getInatance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
		switch (parent.getId()) {
		case R.id.more_item_layout:
			switch (position) {
			case 0:// 如果不是注册用户则不能触发任何事件
				if (!AutoLoginUtil.isAutoLoginToRegister(TargetDetailActivity.this)) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, PICTURE);
					toDefaultView();
				}
				break;
			case 1:
				if (!AutoLoginUtil.isAutoLoginToRegister(TargetDetailActivity.this)) {
					Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
					if (file.exists()) {
						file.delete();
					}
					// Stored in the static field because onActivityResult reads the same URI to
					// find the captured file.
					SetHeadMenuDialog.photoUri = Uri.fromFile(file);
					camera.putExtra(MediaStore.EXTRA_OUTPUT, SetHeadMenuDialog.photoUri);
					startActivityForResult(camera, CAMERA);
					toDefaultView();
				}
				break;
			case 2:
				more_item_layout.setVisibility(View.GONE);
				more_audio_layout.setVisibility(View.VISIBLE);
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the image pager on the tapped picture, using the index stored in the view's tag as the
	 * start position within pathList.
	 */
	class PhotoClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			int i = (Integer) v.getTag();
			Intent intent = new Intent(TargetDetailActivity.this, PrivateChatImagePagerActivity.class);
			intent.putExtra("url_array", pathList);
			intent.putExtra("photo_id", target_id);
			intent.putExtra("position", i);
			intent.putExtra("picPath", pathList.get(i).getPath());
			intent.putExtra("show_complaint", 1);
			intent.putExtra("type", 4);
			startActivity(intent);
		}
	}

	@Override
	public void onAudioPrepared(String url) {
		// Playback has started, so the progress dialog can be closed.
		PromptManager.closeProgressDialog();
	}

	@Override
	public void onAudioCompletion(String url) {
		clearAllPlaying();
	}

	/**
	 * Stops the post's audio animation and the player if it is running, then clears the playing
	 * flag on every comment and redraws the list so no row still shows as playing.
	 */
	private void clearAllPlaying() {
		AnimationDrawable aim = (AnimationDrawable) audio_img.getBackground();
		if (aim.isRunning()) {
			aim.stop();
			aim.selectDrawable(0);
			OnlinePlayer.getInstance().stop_player();
		}
		for (int i = 0; i < bean_list.size(); i++) {
			bean_list.get(i).setPlayer(false);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAudioError(String url) {
		Toast.makeText(this, "数据加载失败", Toast.LENGTH_LONG).show();
		clearAllPlaying();
		PromptManager.closeProgressDialog();
	}

	@Override
	public void onClick(View view) {
		// Until the post has loaded only the back button works, since every other branch reads
		// targetDetailBean.
		if (view.getId() == R.id.back || targetDetailBean != null) {
			switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.more_item:// 更多
				// Tag 0 means the panel is closed: open it with a fresh MoreItemAdapter and set
				// tag 1; otherwise toDefaultView closes it and sets tag 0 again.
				if (Integer.parseInt(more_item.getTag().toString()) == 0) {
					toDefaultView();
					MoreItemAdapter adapter = new MoreItemAdapter(this, 0);
					more_item_layout.setAdapter(adapter);
					more_item_layout.setSelector(new ColorDrawable(Color.TRANSPARENT));
					more_item_layout.setOnItemClickListener(this);
					more_item_layout.setVisibility(View.VISIBLE);
					more_item.setImageResource(R.drawable.more_item_close);
					more_item.setTag(1);
				} else {
					toDefaultView();
				}
				break;
			case R.id.message:
				if (!AutoLoginUtil.isAutoLoginToRegister(TargetDetailActivity.this)) {
					keyboard();
				}
				break;
			case R.id.p2p_send_button:
				// Blank input only shows a toast; otherwise a type 2 comment is sent with the text
				// as HTML, so emoji img tags survive, and the box and emoji grid are cleared at
				// once without waiting for the server.
				if (!text.getText().toString().trim().equals("")) {
					SubmitCommendTask submitCommendTask = new SubmitCommendTask(this, target_id + "", targetDetailBean.getUin(), UserInfo
							.getInstance().getUin(), 2, null, clearPTag(Html.toHtml(text.getText())), 0);
					submitCommendTask.setListener(this);
					submitCommendTask.execute();
					text.setText("");
					expression.setVisibility(View.GONE);
				} else {
					Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.share:// 分享
				initSharePopupwindow();
				break;
			case R.id.comment_yuyin:// 播放语音
				// Acts as a toggle: a running animation means audio is playing, so stop both;
				// otherwise release the player, queue the post's audio URL, re-register this
				// listener and start the animation.
				AnimationDrawable aim = (AnimationDrawable) audio_img.getBackground();
				if (aim.isRunning()) {
					aim.stop();
					aim.selectDrawable(0);
					OnlinePlayer.getInstance().stop_player();
				} else {
					OnlinePlayer.getInstance().release();
					OnlinePlayer.getInstance().addUrl(targetDetailBean.getPath());
					OnlinePlayer.getInstance().setAudioStateListener(this);
					aim.start();
				}
				break;
			case R.id.head_img:
				if (targetDetailBean != null) {
					// Tapping one's own avatar switches the main screen to its room tab and closes
					// this screen; anyone else's opens their profile.
					if (targetDetailBean.getUin().equals(UserInfo.getInstance().getUin())) {// 如果是自己的号码，那么弹出自己的房间
						MainActivity.instance.click_myRoomFragment();
						finish();
					} else {// 如果不是自己的号码，那么弹出别人的个人资料
						Intent intent = new Intent(this, com.telnolor.audio.bbs.activity.NewOtherHomeActivity.class);
						intent.putExtra("other_uin", targetDetailBean.getUin());
						startActivity(intent);
					}
				}
				break;
			case R.id.comment_gift:
				if (!AutoLoginUtil.isAutoLoginToRegister(TargetDetailActivity.this)) {
					toDefaultView();
					initExperssion();
				}
				break;
			case R.id.chat_with_her:
				if (targetDetailBean != null) {
					// A stored vip flag of "1" opens ChatDetailActivity, any other value
					// P2PchatActivity; both receive the author uin parsed as an int.
					if (SharedPreUtil.get("vip", "0").equals("1")) {
						Intent intent=new Intent(TargetDetailActivity.this, com.telnolor.audio.bbs.activity.ChatDetailActivity.class);
						intent.putExtra("other_uin", Integer.parseInt(targetDetailBean.getUin()));
						startActivity(intent);
					} else {
						Intent intent = new Intent(TargetDetailActivity.this, com.telnolor.audio.bbs.activity.P2PchatActivity.class);
						intent.putExtra("other_uin", Integer.parseInt(targetDetailBean.getUin()));
						startActivity(intent);
					}
				}
				break;
			case R.id.target_good:// 点赞
				if (!AutoLoginUtil.isAutoLoginToRegister(TargetDetailActivity.this)) {
					// The like task gets "postId,authorUin" as a single string; addGoodResult
					// updates the button when it succeeds.
					UserAddGoodTask userAddGoodTask = new UserAddGoodTask(TargetDetailActivity.this, targetDetailBean.getId() + "," + targetDetailBean.getUin());
					userAddGoodTask.setListener(this);
					userAddGoodTask.execute();
				}
				break;
			case R.id.menu:// 进入举报页面，传key:id，值为1
				if (!AutoLoginUtil.isAutoLoginToRegister(TargetDetailActivity.this)) {
					Intent intent = new Intent(TargetDetailActivity.this, ComplaintsTargetActivity.class); // 進入舉報頁面
					// The report screen gets the post id, type and title plus id 1, and is started
					// for a result under FIRST_REQUEST_CODE.
					intent.putExtra("targetId", targetDetailBean.getId());
					intent.putExtra("targetType", targetDetailBean.getType());
					intent.putExtra("targetTitle", targetDetailBean.getTitle());
					intent.putExtra("id", 1);
					startActivityForResult(intent, FIRST_REQUEST_CODE);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Input type 1 is TYPE_CLASS_TEXT, undoing the TYPE_NULL set in onStart, and focus is
	 * requested before showSoftInput so the keyboard attaches to the reply box.
	 */
	public void keyboard() {
		toDefaultView();
		context_layout.setBackgroundResource(R.drawable.comment_edittext_style);
		context_layout.setPadding(0, 1, 0, 1);
		text.requestFocus();
		text.setInputType(1);
		inputManager = (InputMethodManager) text.getContext().getSystemService(INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(text, 0);
	}

	/** 加载表情 **/
	private void initExperssion() {
		expression.setVisibility(View.VISIBLE);
		if (expression.getAdapter() == null) {
			final ExperssionAdapter expressionAdapter = new ExperssionAdapter(this);
			expression.setAdapter(expressionAdapter);
			expression.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (expression.getVisibility() == View.VISIBLE) {
						ExperssionAdapter expressionAdapter1 = (ExperssionAdapter) expression.getAdapter();
						ExpressionType type = expressionAdapter1.getExceptionType();
						if (type == ExperssionAdapter.ExpressionType.DEFAULT_EXPRESSION) {
							// The grid is indexed in reverse: with 30 items, position 0 maps to
							// sign number index 29; the img tag is later kept by Html.toHtml when
							// the comment is sent.
							text.append("<img src=\"emotions/" + ExperssionAdapter.getSignNumber(expression.getCount() - position - 1) + "\"/>");
						}
					}
				}
			});
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEND && targetDetailBean != null) {
			if (!text.getText().toString().trim().equals("")) {
				SubmitCommendTask submitCommendTask = new SubmitCommendTask(this, target_id + "", targetDetailBean.getUin(), UserInfo.getInstance()
						.getUin(), 2, null, clearPTag(Html.toHtml(text.getText())), 0);
				submitCommendTask.setListener(this);
				submitCommendTask.execute();
				text.setText("");
				expression.setVisibility(View.GONE);
			} else {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
				return handled;
			}
		}
		return true;
	}

	/**
	 * Shows the share popup below the share icon, offset -50 and 30 px; each target opens a
	 * progress dialog, sets close, dismisses the popup and shares, with the outcome reported to
	 * onComplete, onCancel or onError.
	 */
	public void initSharePopupwindow() {
		View popView = LayoutInflater.from(TargetDetailActivity.this).inflate(R.layout.popupwindow_share, null);
		final PopupWindow window = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.showAsDropDown(share, -50, 30);
		popView.findViewById(R.id.QQ).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PromptManager.showProgressDialog(TargetDetailActivity.this, getString(R.string.skip));
				close = 1;
				window.dismiss();
				ShareParams sp = new ShareParams();
				sp.setTitle(targetDetailBean.getTitle());
				sp.setTitleUrl(DoshowConfig.SHARE_PAGE + target_id); // 标题的超链接
				sp.setText(targetDetailBean.getTitle());
				// QZone receives the whole imgPath string as its image, or a fixed site image when
				// imgPath is null.
				if (targetDetailBean.getImgPath() != null) {
					sp.setImageUrl(targetDetailBean.getImgPath());
				} else {
					sp.setImageUrl("http://www.portal.example/assets/images/mobile03.jpg");
				}
				sp.setSite("示例站点");
				sp.setSiteUrl("http://www.portal.example/");
				Platform qzone = ShareSDK.getPlatform(TargetDetailActivity.this, QZone.NAME);
				qzone.setPlatformActionListener(TargetDetailActivity.this);
				qzone.share(sp);
			}

		});
		popView.findViewById(R.id.weibo).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PromptManager.showProgressDialog(TargetDetailActivity.this, getString(R.string.skip));
				close = 1;
				window.dismiss();
				ShareParams sp = new ShareParams();
				Log.e("title", targetDetailBean.getTitle());
				// Weibo gets the title followed directly by the share page address in its text,
				// with the first post picture as the image when imgPath is non-empty.
				sp.setText(targetDetailBean.getTitle() + DoshowConfig.SHARE_PAGE + target_id);
				sp.setShareType(Platform.SHARE_TEXT);
				sp.setShareType(Platform.SHARE_IMAGE);
				if (targetDetailBean.getImgPath() != null && !targetDetailBean.getImgPath().equals("")) {
					sp.setImageUrl(path_array[0]);
				} else {
					sp.setImageUrl("http://www.portal.example/assets/images/home_header_logo.png");
				}

				Platform weibo = ShareSDK.getPlatform(TargetDetailActivity.this, SinaWeibo.NAME);
				weibo.setPlatformActionListener(TargetDetailActivity.this);
				weibo.SSOSetting(false);
				weibo.share(sp);
			}
		});

		popView.findViewById(R.id.weixin).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PromptManager.showProgressDialog(TargetDetailActivity.this, getString(R.string.skip));
				close = 1;
				window.dismiss();
				ShareParams sp = new ShareParams();
				sp.setTitle(targetDetailBean.getTitle());
				sp.setText(targetDetailBean.getTitle());
				sp.setShareType(Platform.SHARE_TEXT);
				// WeChat Moments shares a web page with the first picture when the post has
				// pictures; otherwise it shares the post's audio path as music with a fixed logo
				// image.
				if (targetDetailBean.getImgPath() != null && !targetDetailBean.getImgPath().equals("")) {
					Log.e("image", path_array[0]);
					sp.setImageUrl(path_array[0]);
					sp.setShareType(Platform.SHARE_WEBPAGE);
				} else {
					String musicUrl = targetDetailBean.getPath();
					Log.e("music", musicUrl);
					sp.setMusicUrl(musicUrl);
					sp.setShareType(Platform.SHARE_MUSIC);
					sp.setImageUrl("http://www.portal.example/assets/images/home_header_logo.png");
				}
				sp.setUrl(DoshowConfig.SHARE_PAGE + target_id); // 链接
				Platform plat = ShareSDK.getPlatform(TargetDetailActivity.this, WechatMoments.NAME);
				plat.setPlatformActionListener(TargetDetailActivity.this);
				plat.share(sp);
			}
		});
	}

	public void picturePopupwindow() {
		SetHeadMenuDialog setHeadMenuDialog = new SetHeadMenuDialog(this, 240, 80, R.layout.menu_sethead_layout, R.style.menu_dialog, 0, 1);
		setHeadMenuDialog.show();
	}

	/**
	 * Starts the system crop activity at 4:3 with a 240 by 180 output returned inside the result
	 * extras; the result comes back as request 3 in onActivityResult.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", pic_width);
		intent.putExtra("outputY", pic_height);
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		startActivityForResult(intent, 3);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		case KeyEvent.KEYCODE_BACK:
			finish();
			// 继续交给默认处理
		default:
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		MyLog.print("onCancel...");
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> data) {
		ShareSDK.removeCookieOnAuthorize(true);
		MyLog.print("onComplete...");
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		MyLog.print("onError...");
		throwable.printStackTrace();
		handler.sendEmptyMessage(3);
	}

	private String clearPTag(String html) {
		// Strips the paragraph wrapper Html.toHtml adds: for example, <p dir="ltr">hi</p> followed
		// by a newline becomes hi.
		return html.replaceAll("<p dir=rtl>", "").replaceAll("<p dir=ltr>", "").replaceAll("<p>", "").replaceAll("<p.*?>", "").replaceAll("</p>\n", "");
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftKey() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Closes the progress dialog opened when a share started, once the user is back from the
		// share app.
		if (close == 1) {
			PromptManager.closeProgressDialog();
		}
	}

	public void onPause() {
		super.onPause();
		// Leaving the screen stops the post's audio animation and the player and tells the adapter
		// to clear any comment audio it marked as clicked.
		AnimationDrawable aim = (AnimationDrawable) audio_img.getBackground();
		if (aim.isRunning()) {
			aim.stop();
			aim.selectDrawable(0);
		}
		OnlinePlayer.getInstance().stop_player();
		if (adapter != null) {
			adapter.clearClickAudio();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
        	synchronized (this.isProgramBar) {
        		if (view.getFirstVisiblePosition() == 0 && isProgramBar && adapter != null) {
            		isProgramBar = false;
    				programBar.setVisibility(View.VISIBLE);
    				new LoadDataComment().execute();
    			}
			}
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	class LoadDataComment extends AsyncTask<Void, Integer, Integer> {
		String response;

		@Override
		protected void onPreExecute() {
			PromptManager.showProgressDialog(TargetDetailActivity.this, getString(R.string.target_list));
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			HttpGetData getData = new HttpGetData();
			// For example, post 42 at page 2 requests COMMEND_LIST + "42/2".
			response = getData.getStringForGet(DoshowConfig.COMMEND_LIST + target_id + "/" + commend_page);
			// -1 is kept for "no response"; otherwise the page is parsed on the UI thread in
			// onPostExecute, and the added-item count from ParserComment is compared with the
			// page size.
			return response == null ? -1 : 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Parsing runs here, on the main thread, because ParserComment changes bean_list,
			// which the adapter is showing.
			if (result != -1) {
				result = ParserComment(response);
			}
			if (result == -1) {
				Toast.makeText(TargetDetailActivity.this, "发送失败，请重试", Toast.LENGTH_LONG).show();
			} else if (result <= 0) {
				Toast.makeText(TargetDetailActivity.this, "没有下一页了", Toast.LENGTH_LONG).show();
			} else if (result < commend_page_number) {
				adapter.notifyDataSetChanged();
				// Scrolls by the number of items added, so the row that was at the top stays near
				// the top instead of jumping to the new block; the page counter then advances.
				listview.setSelection(result);
				commend_page++;
			} else {
				adapter.notifyDataSetChanged();
				listview.setSelection(result);
				commend_page++;
			}
			programBar.setVisibility(View.GONE);
			PromptManager.closeProgressDialog();
			isProgramBar = true;
		}
	}

	@Override
	public void commendResult(boolean result, TargetCommentListItemBean targetCommentListItemBean) {
		bean_list.add(targetCommentListItemBean);
		adapter = new TargetCommentAdapter(this, bean_list);
		listview.setAdapter(adapter);
		listview.setSelection(bean_list.size());
	}

	@Override
	public void onPictureUploadFinsh(String url) {
		if (url==null) {
			Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
		} else {
			// A type 3 comment carries the uploaded picture URL and no text.
			SubmitCommendTask submitCommendTask = new SubmitCommendTask(this, target_id + "", targetDetailBean.getUin(), UserInfo.getInstance().getUin(),
					3, url, null, 0);
			submitCommendTask.setListener(TargetDetailActivity.this);
			submitCommendTask.execute();
		}
	}

	@Override
	public void onRecordFinsh(int recodeTime, String url) {
		// An empty url is a failed upload. Otherwise url is a JSON object, and its "path" field is
		// the uploaded file.
		if ("".equals(url)) {
			Toast.makeText(this, "录音上传失败，请重试", Toast.LENGTH_LONG).show();
		} else {
			Gson gson = new Gson();
			Map<String, String> map = new HashMap<String, String>();
			// Gson reads the JSON into a raw HashMap and the "path" value is cast to String; it is
			// sent as a type 1 comment together with the recording length.
			url = (String) gson.fromJson(url, map.getClass()).get("path");
			SubmitCommendTask submitCommendTask = new SubmitCommendTask(this, target_id + "", targetDetailBean.getUin(), UserInfo.getInstance().getUin(),
					1, url, null, recodeTime);
			submitCommendTask.setListener(TargetDetailActivity.this);
			submitCommendTask.execute();
			toDefaultView();
		}
	}

	@Override
	public void addGoodResult(int topicId) {
		// The like count lives in the readings field, so "12" becomes "13"; the button then gets
		// the same already-liked look that onPostExecute uses.
		targetDetailBean.setReading((Integer.parseInt(targetDetailBean.getReading())+1)+"");
		target_good.setText("已赞 " + targetDetailBean.getReading());
		target_good.setTextColor(Color.argb(255, 255, 193, 193));
		target_good.setClickable(false);
	}
}
