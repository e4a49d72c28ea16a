/*
 * Builds the signed-in user's own profile page from values cached in SharedPreUtil, including a
 * cached "result" JSON that holds the tag and photo lists, and lets the user edit each part.
 * Clicks open other screens with request codes, and onActivityResult applies each returned value
 * to the matching label or list. Some results also write the change back into the cached JSON, so
 * a later initData sees it. Background AsyncTasks save the birthday, reload the photo list and
 * fetch the level image, then update views on the UI thread. The shared OnlinePlayer plays the
 * voice intro and reports back through the AudioStateListener callbacks.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.PayAC;
import com.telnolor.R;
import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.adapter.Tag2Adapter;
import com.telnolor.audio.bbs.bean.GridviewItem;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.homepage.calendar.DatePickerDialog;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.task.GetUserMoneyTask;
import com.telnolor.audio.bbs.task.MyRoomPictureUploadTask;
import com.telnolor.audio.bbs.util.BitmapUtil;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.ui.SetHeadMenuDialog;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的主页
 */
public class MyRoomActivity extends FragmentActivity implements View.OnClickListener, OnlinePlayer.AudioStateListener, DatePickerDialog.OnDateSetListener {
	TextView user_name, bean,uin,user_level;
	TextView homepage_fans_number, homepage_target_number, homepage_good_number;
	TextView my_nick, my_address,homepage_add_textview, my_age, my_signature,homepage_tag;
	ImageView yuyin_tag,arrow,homepage_mike_image;
	/**
	 * yuyin_path stays null when no voice intro is cached; the voice click handler then does
	 * nothing until FIRST_REQUEST_CODE returns a path.
	 */
	String signature,nick,yuyin_path,birthday;
	AnimationDrawable aim;
	AudioManager audio;
	String prefixPath,path,wh;
	int id;
	/**
	 * Holds photos newest-first relative to the cached JSON order, because entries are always
	 * inserted at the head; initData, onActivityResult and LoadDataTask all replace or extend it,
	 * and initPic draws from it.
	 */
	private LinkedList<OtherUserPhotoBean> photoList;
	/**
	 * Rebuilt by every initPic call so that index i matches the i-th photo shown after the add
	 * button; PhotoPic relies on that order to compute the pager position.
	 */
	ArrayList<OtherUserPhotoBean> picPath;
	GridviewItem item;
	LinearLayout homepage_user_pic,homepage_yuyin_layout,homepage_tag_layout;
	TextView yuyin_time,introduce;
	LinkedList<GridviewItem> list;
	TextView itemtext;
	Tag2Adapter adapter;
	GridView tagView;
	private OtherUserPhotoBean photoBean;
	RelativeLayout background;
	View v;
	DisplayImageOptions default_options;
    private ImageLoadingListener animateFirstListener = new DoShowApplication.AnimateFirstDisplayListener();
    public MyRoomActivity activity;
	/**
	 * Request codes for startActivityForResult; onActivityResult also handles the literal codes 1,
	 * 2, 3 and 10, so new codes must avoid those values.
	 */
	public static final int FIRST_REQUEST_CODE = 4;
	public static final int SECOND_REQUEST_CODE = 5;
	public static final int THIRD_REQUEST_CODE = 6;
	public static final int FOURTH_REQUEST_CODE = 7;
	public static final int PHOTORESOULT_FINAL = 8;
	public static final int FIFTH_CODE=9;
	public static final int DELE_PIC = 11;
	RelativeLayout vip_tag;
	String vLabel;
	String vLevel;
	int vLevelId;
	final String DATEPICKER_TAG = "datepicker";
	/**
	 * One listener is shared by every photo view; it finds its photo through the view's tag, which
	 * initPic sets.
	 */
	PhotoPic pic_click = new PhotoPic();
	private int pic_width = 240;
	private int pic_height = 180;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_homepage);
		activity = this;
		initView();
		initData();		
		if(savedInstanceState !=null){
			DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager()
					.findFragmentByTag(DATEPICKER_TAG);
			if (dpd != null) {
				dpd.setOnDateSetListener(this);
			}
		}
	}

	/**
	 * Must run before initData, which writes into every view looked up here; all clickable rows
	 * route to the single onClick switch.
	 */
	private void initView() {
	    audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		introduce = (TextView)findViewById(R.id.introduce_yuyin);
		yuyin_time = (TextView)findViewById(R.id.homepage_yuyin_time);
		homepage_tag = (TextView)findViewById(R.id.homepage_tag);
		vip_tag = (RelativeLayout)findViewById(R.id.vip_tag);

		user_name = (TextView)findViewById(R.id.homepage_user_name);

		uin = (TextView)findViewById(R.id.homepage_user_uin);
		bean = (TextView)findViewById(R.id.bean);

		homepage_target_number = (TextView)findViewById(R.id.homepage_target_number);
		homepage_good_number = (TextView)findViewById(R.id.homepage_good_number);
		homepage_fans_number = (TextView)findViewById(R.id.homepage_fans_number);

		my_nick = (TextView)findViewById(R.id.my_nick);
		my_address = (TextView)findViewById(R.id.my_address);
		homepage_add_textview = (TextView)findViewById(R.id.homepage_add_textview);
		my_age = (TextView)findViewById(R.id.my_age);
		my_signature = (TextView)findViewById(R.id.my_signature);
		yuyin_tag = (ImageView)findViewById(R.id.homepage_yuyin_tag);
		arrow = (ImageView)findViewById(R.id.arrow);
		homepage_mike_image = (ImageView)findViewById(R.id.homepage_mike_image);
		homepage_user_pic = (LinearLayout)findViewById(R.id.homepage_user_pic);
		homepage_yuyin_layout = (LinearLayout)findViewById(R.id.homepage_yuyin_layout);
		homepage_tag_layout = (LinearLayout)findViewById(R.id.homepage_tag_layout);
		introduce.setOnClickListener(this);
		findViewById(R.id.top_up).setOnClickListener(this);
		homepage_yuyin_layout.setOnClickListener(this);
		findViewById(R.id.invitation_back).setOnClickListener(this);
		findViewById(R.id.enter_nick).setOnClickListener(this);
		findViewById(R.id.enter_signature).setOnClickListener(this);
		findViewById(R.id.homepage_setting).setOnClickListener(this);
		findViewById(R.id.my_target).setOnClickListener(this);
		findViewById(R.id.enter_friends).setOnClickListener(this);
		findViewById(R.id.enter_gift).setOnClickListener(this);
		findViewById(R.id.set_age).setOnClickListener(this);
		findViewById(R.id.set_address).setOnClickListener(this);
		findViewById(R.id.enter_chatroom).setOnClickListener(this);
		findViewById(R.id.click_tag_layout).setOnClickListener(this);
		findViewById(R.id.enter_tag).setOnClickListener(this);
		findViewById(R.id.enter_head).setOnClickListener(this);
	}

    /**
     * Chooses a width for the voice-length bar from the cached voice length, with a fixed height
     * of 45. For example, a length of 7 falls in the 5 to 9 band and gives width 100. Lengths
     * below 1 or above 60 match no band and leave the width at 0. The 59 band holds only the
     * single value 59.
     */
    private void setBackground(TextView v, int times){
    	int width=0;
        if (times >= 1 && times < 3) {
			width=50;
		} else if (times >= 3 && times < 4) {
			width=70;
		} else if (times >= 4 && times < 5) {
			width=90;
		} else if (times >= 5 && times < 10) {
			width=100;
		} else if (times >= 10 && times < 20) {
			width=120;
		} else if (times >= 20 && times < 59) {
			width=130;
		} else if (times >= 59 && times < 60) {
			width=140;
		} else if (times == 60) {
			width=150;
		}
        v.setLayoutParams(new LinearLayout.LayoutParams(width ,45));
    }

	/**
	 * Fills every label from cached preferences, then parses the cached "result" JSON twice: once
	 * for the tag row and once for the photo strip. A JSONException in one block skips only that
	 * block's views.
	 */
	private void initData() {
		Log.e("json", SharedPreUtil.get(this, "result", "0"));
		user_name.setText("用户名:"+SharedPreUtil.get(this, "accname", "0"));

		uin.setText("都秀号:"+SharedPreUtil.get(this, "uin", "0"));
		// bean
		new GetUserMoneyTask(this, bean).execute();
		// A non-zero cached voice length is required to show the voice row; otherwise the row goes
		// INVISIBLE, which keeps its space in the layout. The length label gets a trailing
		// apostrophe, so 12 is shown as 12'.
		if(!(Integer.parseInt(SharedPreUtil.get(this, "voiceTimes", "0"))==0)&&!(SharedPreUtil.get(this,"voiceIntro","0")==null)){
			yuyin_time.setText(SharedPreUtil.get(this, "voiceTimes", "0")+"'");
			setBackground(homepage_add_textview,Integer.parseInt(SharedPreUtil.get(this, "voiceTimes", "0")));
			yuyin_path = SharedPreUtil.get(this, "voiceIntro", "0");
		}else{
			homepage_yuyin_layout.setVisibility(View.INVISIBLE);
		}
		nick = SharedPreUtil.get(this, "nick", "0");
		my_nick.setText("我的昵称: "+nick);

		homepage_target_number.setText("主帖数:"+SharedPreUtil.get(this, "topicNum", "0"));
		homepage_good_number.setText("获赞数:"+SharedPreUtil.get(this, "likesNum", "0"));
		homepage_fans_number.setText("粉丝数:"+SharedPreUtil.get(this, "fansNum", "0"));

		// level_url
		if(!SharedPreUtil.get(this, "mikeLevelPath", "0").equals("")){
			// The level image loads off the UI thread through GetBitmap and shows a progress
			// dialog until it finishes.
			new GetBitmap(SharedPreUtil.get(this, "mikeLevelPath", "0")).execute();
		}
		my_address.setText("所在地区: "+SharedPreUtil.get(this, "country", "0")+"  "+SharedPreUtil.get(this, "province", "0")+"  "+SharedPreUtil.get(this, "city", "0"));
		// A cached age of "0" means no birthday is set yet, so only the bare label is shown,
		// without any age or sign.
		if(SharedPreUtil.get(this, "age", "0").equals("0")){
			my_age.setText("我的年龄:");
		}else{
			my_age.setText("我的年龄:  " + SharedPreUtil.get(this, "age", "0")+"  "+SharedPreUtil.get(this, "constellation", "0"));
		}
		signature = (SharedPreUtil.get(this, "signature", "0"));
		my_signature.setText("个性签名: "+signature);

		default_options=new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_success) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.loading_success) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.loading_faile) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(1))
				.build();
		// The VIP badge stays hidden unless a non-zero level id and a non-empty label are both
		// cached.
		if(!SharedPreUtil.get(this, "vLevelId", "0").equals("0")&&SharedPreUtil.get(this, "vLevel", "0")!=null&&!SharedPreUtil.get(this, "vLabel", "0").equals("")){
			vip_tag.setVisibility(View.VISIBLE);
			homepage_tag.setText(SharedPreUtil.get(this, "vLabel", "0"));
		}

		try {
			JSONObject json = new JSONObject(SharedPreUtil.getObject(this, "result", "0"));
			homepage_tag_layout.removeAllViews();
			JSONArray array = json.getJSONArray("tagList");
			int width;
			int height;
			WindowManager wm = this.getWindowManager();
			width = wm.getDefaultDisplay().getWidth();
			height = wm.getDefaultDisplay().getHeight();
			final int tagH;
			final int tagW;
			// Screens up to 720x1280 get 160x60 tag chips and larger screens get 240x90, so chip
			// size follows the display size rather than density.
			if (width <= 720 && height <= 1280) {
				tagH=60;
				 tagW=160;
            } else {
            	tagH=90;
				tagW=240;
            }
			if(array==null||array.length()==0){

			}else{
				for (int i = 0; i < array.length(); i++) {
					JSONObject jso = (JSONObject)array.opt(i);
					TextView tv = new TextView(this);
					tv.setText(jso.getString("tag"));
					tv.setTextColor(Color.WHITE);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tagW,tagH);
					layoutParams.setMargins(15, 0, 0, 0);
					tv.setLayoutParams(layoutParams);
					tv.setTextSize(12);
					tv.setGravity(Gravity.CENTER);
				    // The first tag gets my_tag03, the second my_tag02 and all later tags
				    // my_tag01; onActivityResult uses a different mapping when tags come back from
				    // MyTagActivity.
				    if(i==0){
				    	tv.setBackgroundResource(R.drawable.my_tag03);
				    }else if(i==1){
				    	tv.setBackgroundResource(R.drawable.my_tag02);
				    }else{
				    	tv.setBackgroundResource(R.drawable.my_tag01);
				    }
				    homepage_tag_layout.addView(tv);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			final JSONObject jsonOb = new JSONObject(SharedPreUtil.getObject(this, "result", "0"));
			final JSONArray array = jsonOb.getJSONArray("photoList");

				photoList=new LinkedList<OtherUserPhotoBean>();
				for(int i=0;i<array.length();i++){
					JSONObject jso=(JSONObject) array.opt(i);
						photoBean=new OtherUserPhotoBean();
						photoBean.setId(jso.getInt("id"));
						photoBean.setPath(jso.getString("path"));
						// "wh" is split on ':' with the first number taken as height and the
						// second as width; an empty "wh" leaves the bean's default size.
						String width_height = jso.getString("wh");
						if (!(width_height==null || width_height.equals(""))) {
							String[] arrStr = width_height.split(":");
							photoBean.setHeight(Integer.parseInt(arrStr[0]));
							photoBean.setWidth(Integer.parseInt(arrStr[1]));
						}
						photoBean.setStatus(jso.getInt("status"));
						// Inserting at index 0 reverses the JSON order; for example, entries a, b,
						// c become c, b, a in photoList.
						photoList.add(0,photoBean);
				}
				// The arrow only hints at scrolling, so it is hidden when fewer than two photos
				// exist.
				if(photoList.size()<2){
					arrow.setVisibility(View.GONE);
				}
			initPic(homepage_user_pic, photoList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Edit screens are opened with request codes so that onActivityResult can update the page;
	 * plain navigation targets use startActivity and return nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invitation_back:
			finish();
			break;
		case R.id.homepage_setting:
			Intent intent3=new Intent(this,MySettingActivity.class);
			startActivityForResult(intent3,10);
			break;
		case R.id.top_up:
			Intent intent10=new Intent(this,PayAC.class);
			startActivity(intent10);
			break;
		case R.id.homepage_yuyin_layout:
			// The player is released and given the URL again on every tap, so each tap starts from
			// a fresh source. The frame animation on the voice icon acts as the play/stop toggle
			// state: a running animation means a second tap stops it, resets it to frame 0 and
			// stops the player.
			if (yuyin_path != null) {
				aim= (AnimationDrawable)yuyin_tag.getBackground();
				OnlinePlayer.getInstance().release();
				OnlinePlayer.getInstance().addUrl(yuyin_path);

				OnlinePlayer.getInstance().setAudioStateListener(this);
				if(aim.isRunning()){
                    aim.stop();
                    aim.selectDrawable(0);
					OnlinePlayer.getInstance().stop_player();
                }else{
					aim.start();
				}
			}
			break;
		case R.id.introduce_yuyin:
			Intent intent = new Intent(this, VoiceIntroduceActivity.class);
			startActivityForResult(intent, FIRST_REQUEST_CODE);
			break;
		case R.id.enter_head:
			Intent intent11 = new Intent(this, HeadPreviewActivity.class);
			intent11.putExtra("avatar", SharedPreUtil.get(this, "avatar", ""));
			startActivity(intent11);
			break;
		case R.id.enter_nick:
			Intent intent1 = new Intent(this, MyNickActivity.class);
			intent1.putExtra("nick", SharedPreUtil.get(this, "nick", "0"));
			startActivityForResult(intent1, SECOND_REQUEST_CODE);
			break;
		case R.id.enter_signature:
			Intent intent2 = new Intent(this, MySignatureActivity.class);
			intent2.putExtra("signature", SharedPreUtil.get(this, "signature", "0"));
			startActivityForResult(intent2, THIRD_REQUEST_CODE);
			break;
		case R.id.set_age:
			setCalendar();
			break;
		case R.id.set_address:
			Intent intent8 = new Intent(this, AddressActivity.class);
			startActivityForResult(intent8, FIFTH_CODE);
			break;
		case R.id.enter_tag:
			Intent inte=new Intent(this, MyTagActivity.class);
			// The current tags are passed as a serialized GridviewItem list only when at least one
			// exists; MyTagActivity is started either way, and a JSON error skips the launch
			// entirely.
			try {
				JSONObject json = new JSONObject(SharedPreUtil.getObject(this, "result", "0"));
				JSONArray array = json.getJSONArray("tagList");
				ArrayList<GridviewItem> arraylist = new ArrayList<GridviewItem>();
				if(array==null||array.length()==0){

				}else{
					for(int i=0;i<array.length();i++){
						JSONObject jso=(JSONObject) array.opt(i);
						item=new GridviewItem();
						item.setName(jso.getString("tag"));
						item.setId(jso.getInt("id"));
						arraylist.add(item);
					}
					Bundle bundle=new Bundle();
					bundle.putSerializable("item",arraylist);
					inte.putExtras(bundle);
				}
				startActivityForResult(inte,FOURTH_REQUEST_CODE);
			}catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.click_tag_layout:
			Intent in = new Intent(this, MyTagActivity.class);
			// Same launch as the enter_tag case, reached from the tag row itself.
			try {
				JSONObject json = new JSONObject(SharedPreUtil.getObject(this, "result", "0"));
				JSONArray array = json.getJSONArray("tagList");
				ArrayList<GridviewItem> arraylist = new ArrayList<GridviewItem>();
				if(array==null||array.length()==0){

				}else{
					for(int i=0;i<array.length();i++){
						JSONObject jso=(JSONObject) array.opt(i);
						item=new GridviewItem();
						item.setName(jso.getString("tag"));
						item.setId(jso.getInt("id"));
						arraylist.add(item);
					}
					Bundle bundle=new Bundle();
					bundle.putSerializable("item",arraylist);
					in.putExtras(bundle);
				}
				startActivityForResult(in,FOURTH_REQUEST_CODE);
			}catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.enter_friends:
			Intent intent6=new Intent(this,MyFriendActivity.class);
			startActivity(intent6);
			break;
		case R.id.enter_chatroom:
			Intent intent9 = new Intent(this, MyChatRoomActivity.class);
			startActivity(intent9);
			break;
		case R.id.my_target:
			Intent intent5=new Intent(this,MyTargetActivity.class);
			startActivity(intent5);
			break;
		case R.id.enter_gift:
			Intent intent7 = new Intent(this, MyGiftActivity.class);
			startActivity(intent7);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the date picker at the stored birthday, or at today minus 18 years when no birth year
	 * is saved. The stored month is zero-based, as getAgeByBirthday saves it, and is passed to the
	 * picker unchanged.
	 */
	private void setCalendar() {
		Calendar cal = Calendar.getInstance();
		int yearNow = cal.get(Calendar.YEAR);
		DatePickerDialog dialog;
		Log.e("year",SharedPreUtil.get(this,"yearBirth","0"));
		if (Integer.parseInt(SharedPreUtil.get(this,"yearBirth","0")) == 0){
			dialog= DatePickerDialog.newInstance(MyRoomActivity.this, yearNow - 18,
					cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
					isVibrate());
		}else{
			dialog= DatePickerDialog.newInstance(MyRoomActivity.this, Integer.parseInt(SharedPreUtil.get(this,"yearBirth","")),
					Integer.parseInt(SharedPreUtil.get(this, "monthBirth", "")), Integer.parseInt(SharedPreUtil.get(this, "dayBirth", "")),
					isVibrate());
		}
		dialog.setVibrate(isVibrate());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		// Selectable years run from 1950 to the current year; onDateSet still rejects dates later
		// than today.
		dialog.setYearRange(1950, Integer.parseInt(sdf.format(new Date())));
		// The tag lets onCreate find this fragment again after recreation and reattach the
		// listener.
		dialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
	}

	private boolean isVibrate() {
		return true;
	}

	/**
	 * Redraws the photo strip: the add button always comes first, then each photo is inserted at
	 * index 1. For photoList [A, B, C] the strip ends as add, C, B, A, and picPath becomes [C, B,
	 * A], so picPath matches the on-screen order. Any exception leaves the strip as far as it was
	 * built.
	 */
	private void initPic(LinearLayout linearLayout, List<OtherUserPhotoBean> photoList) {
		try {
			linearLayout.removeAllViews();
			ImageView iv = new ImageView(MyRoomActivity.this);
			iv.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
			iv.setPadding(5, 10, 5, 10);
			iv.setImageResource(R.drawable.my_addpicture);
			// The add button opens SetHeadMenuDialog, whose camera or gallery choice comes back as
			// request code 1 or 2.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addPicture();
				}
			});
			linearLayout.addView(iv);

			picPath = new ArrayList<>();
			for (int i = 0; i < photoList.size(); i++) {
				OtherUserPhotoBean otherUserPhotoBean=photoList.get(i);

				ImageView iv1 = new ImageView(MyRoomActivity.this);
				iv1.setLayoutParams(new ViewGroup.LayoutParams(190, 200));
				// The bean is stored as the view tag so the shared PhotoPic listener can tell
				// which photo was tapped.
				iv1.setTag(otherUserPhotoBean);
				iv1.setPadding(5, 10, 0, 10);
				iv1.setOnClickListener(pic_click);
				ImageLoader.getInstance().displayImage(otherUserPhotoBean.getPath(), iv1,default_options,animateFirstListener);
				linearLayout.addView(iv1, 1);
				Log.e("kang", "show path:" + otherUserPhotoBean.getPath());
				picPath.add(0,otherUserPhotoBean);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	private void addPicture() {
		SetHeadMenuDialog setHeadMenuDialog=new SetHeadMenuDialog(this, 240, 80, R.layout.menu_sethead_layout, R.style.menu_dialog);
		setHeadMenuDialog.show();
	}

	/**
	 * Dispatches on request code: 1 and 2 upload a camera or gallery image, 3 forwards crop output
	 * to HomepagePhotoActivity, and 4 to 9 and 11 refresh the matching part of the page. Code 10
	 * may close this screen as well.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// The camera result carries no data, so the file path comes from the static photoUri
			// that SetHeadMenuDialog set before launching the camera; only RESULT_OK uploads.
			case 1:
				if (resultCode == RESULT_OK) {
					new MyRoomPictureUploadTask(this).execute(new File(BitmapUtil.getFilePathFromUri(this, SetHeadMenuDialog.photoUri)));
				}
				break;
			// A gallery pick is uploaded whenever data is present, without checking resultCode.
			case 2://相册返回数据
				if (data != null) {
					new MyRoomPictureUploadTask(this).execute(new File(BitmapUtil.getFilePathFromUri(this, data.getData())));
				}
				break;
			// The crop result comes from startPhotoZoom, which requests return-data, so the
			// cropped image sits in the extras bundle that is forwarded whole.
			case 3://裁切返回数据
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Intent intent2 = new Intent(this, HomepagePhotoActivity.class);
						intent2.putExtra("photo", extras);
						startActivityForResult(intent2, PHOTORESOULT_FINAL);
					}
				}
				break;
			// Shows the voice row again, since initData may have hidden it, and stores the new
			// path so the next tap plays the new recording.
			case FIRST_REQUEST_CODE:
				if (data != null) {
					homepage_yuyin_layout.setVisibility(View.VISIBLE);
					yuyin_time.setText(""+data.getIntExtra("time", 0));
					yuyin_path=data.getStringExtra("path");
				}
				break;
			case SECOND_REQUEST_CODE:
				if (data != null) {
					my_nick.setText("我的昵称:" +data.getStringExtra("nick"));
				}
				break;
			case THIRD_REQUEST_CODE:
				if (data != null) {
					my_signature.setText("个性签名:"+data.getStringExtra("signature"));
				}
				break;
			// Rebuilds the tag row from the returned list in reverse order with inflated tag_item
			// views. Backgrounds follow the list index, not the display position: index 0 gets
			// my_tag01 and index 1 gets my_tag02.
			case FOURTH_REQUEST_CODE:
				if (data != null) {
					ArrayList<GridviewItem> array = (ArrayList<GridviewItem>)data.getSerializableExtra("arrayList");
					LinkedList<GridviewItem> holder=new LinkedList<>();
					homepage_tag_layout.removeAllViews();
					for(int i=array.size()-1;i>=0;i--){
							v = LayoutInflater.from(MyRoomActivity.this).inflate(R.layout.tag_item,null);
	                        background =  (RelativeLayout)v.findViewById(R.id.tagitem_background);
							itemtext = (TextView)v.findViewById(R.id.tagitem_text);

						itemtext.setText(array.get(i).getName());
						if (i == 0) {
							background.setBackgroundResource(R.drawable.my_tag01);
						}else if(i==1){
							background.setBackgroundResource(R.drawable.my_tag02);
						}else{
							background.setBackgroundResource(R.drawable.my_tag03);
						}
						LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(20, 0, 0, 0);
						v.setLayoutParams(lp);
						homepage_tag_layout.addView(v);
					}

				}
				break;
				case PHOTORESOULT_FINAL:
					// A resultCode of 2 from HomepagePhotoActivity is treated as no new photo.
					if(data!=null&&resultCode!=2){
						prefixPath = data.getStringExtra("prefixPath");
						path = data.getStringExtra("path");
						id = data.getIntExtra("id", 0);
						wh = data.getStringExtra("wh");
						photoBean=new OtherUserPhotoBean();
						photoBean.setId(id);
						photoBean.setPath(prefixPath+path);

			            // Here "wh" is read as width then height; a malformed or missing value is
			            // ignored and leaves the default size.
			            try {
			              String[] arr = wh.split(":");
			              photoBean.setWidth(Integer.parseInt(arr[0]));
			              photoBean.setHeight(Integer.parseInt(arr[1]));
			            }catch(Exception e) {
			            }
						// The new photo goes to the head of photoList, so initPic draws it at the
						// far end of the strip, after all existing photos.
						photoList.addFirst(photoBean);
						initPic(homepage_user_pic, photoList);


						// The photo is appended to the end of the cached JSON photoList. initData
						// reverses that list, so after a reload it is again first in photoList and
						// shows in the same place.
						try {
						  JSONObject jsonOb = new JSONObject(SharedPreUtil.getObject(this, "result", "0"));
						  JSONArray array = jsonOb.getJSONArray("photoList");
						  JSONObject jso = new JSONObject();
						  jso.put("id", id);
						  jso.put("path", prefixPath+path);
						  jso.put("wh", wh);
						  jso.put("status", photoBean.getStatus());
						  array.put(jso);
						  SharedPreUtil.saveObject(this, "result", jsonOb.toString());
						}catch (JSONException e) {
						  e.printStackTrace();
						}
					}
				break;
				case FIFTH_CODE:{
					if(data != null){
						String country=data.getStringExtra("country");
						String province=data.getStringExtra("province");
						String city=data.getStringExtra("city");
						// When either province or city is empty, only the country is shown.
						if(province.equals("")||city.equals("")){
							my_address.setText("所在地区:"+country);
						}else{
							my_address.setText("所在地区:"+country+" "+data.getStringExtra("province")+" "+data.getStringExtra("city"));
						}
					}
					break;
				}
				case 10:{
					// A 200 result from MySettingActivity is passed up to this screen's caller
					// with the same code, and this screen closes.
					if(resultCode==200){
						Intent intent=new Intent();
						setResult(200, intent);
						finish();
					}
					break;
				}
				case DELE_PIC:{
					// A resultCode of 1 from the image pager means the photos changed, so the list
					// is reloaded from the server.
					if(resultCode==1){
						ReferencePicList ();
					}
					break;
				}
		}
	}

	@Override
	public void onAudioPrepared(String url) {
		// Closes any progress dialog once the stream is ready to play.
		PromptManager.closeProgressDialog();
	}

	@Override
	public void onAudioCompletion(String url) {
		// Playback ended, so the icon animation is reset to its first frame to show the idle
		// state.
		clearAllPlaying();
	}

	@Override
	public void onAudioError(String url) {
		Toast.makeText(MyRoomActivity.this, "数据加载失败", Toast.LENGTH_LONG).show();
		PromptManager.closeProgressDialog();

	}
	/**
	 * Uses the voice icon's own background animation, so it works even before the click handler
	 * has stored aim.
	 */
	private void clearAllPlaying() {
		AnimationDrawable aim= (AnimationDrawable)yuyin_tag.getBackground();
		if(aim.isRunning()){
			aim.stop();
			aim.selectDrawable(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared player and removes this activity as its listener, so later audio
		// callbacks do not reach a destroyed screen.
		OnlinePlayer.getInstance().release();
		OnlinePlayer.getInstance().setAudioStateListener(null);

	}

	/**
	 * Launches the system crop action; with return-data true the cropped bitmap comes back in the
	 * result extras, which request code 3 handles.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Sends the birthday held in the birthday field to the server off the UI thread. Age and sign
	 * are updated only when the reply has status 200 and code 1; a null body is ignored.
	 */
	class Birthday extends AsyncTask<Void,Integer,String>{
		@Override
		protected String doInBackground(Void... params) {
			String str = modefyBirth();
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getInt("status") == 200 && jsonObject.getInt("code") == 1) {
					Toast.makeText(MyRoomActivity.this, "设置成功", Toast.LENGTH_LONG).show();
					// getAgeByBirthday also saves the year, month and day of birth, so the next
					// setCalendar opens at this date.
					my_age.setText("我的年龄:" + getAgeByBirthday(birthday) + locateConstellation(birthday));
					SharedPreUtil.save(MyRoomActivity.this, "age", ""+getAgeByBirthday(birthday));
					SharedPreUtil.save(MyRoomActivity.this, "constellation", locateConstellation(birthday));
				}
            }catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Rejects a year later than the current year, or the current year with a month or day number
	 * above today's; anything else is stored as year-(month+1)-day and sent by Birthday. For
	 * example, year 1995, month 2, day 7 gives "1995-3-7".
	 */
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year, int month,
			int day) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
		String dateYear = sdf2.format(new Date());
		String dateMonth = sdf.format(new Date());
		String dateDay = sdf1.format(new Date());
		if(year>Integer.parseInt(dateYear)){
			Toast.makeText(MyRoomActivity.this, "所选日期不符合", Toast.LENGTH_LONG).show();
		}else if(year==Integer.parseInt(dateYear)&&(month>Integer.parseInt(dateMonth)||day>Integer.parseInt(dateDay))){
			Toast.makeText(MyRoomActivity.this, "所选日期不符合", Toast.LENGTH_LONG).show();
		}else{
			birthday = ""+year+"-"+(month+1)+"-"+day;
			Log.e("birthday",birthday);
			new Birthday().execute();
		}
	}

	/**
	 * Posts uin, skey and birth as a UTF-8 form. It returns the response body, or null when the
	 * request failed or no response came back. The connection manager is shut down on both paths,
	 * so each call uses a fresh client.
	 */
	private String modefyBirth() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(NetWorkConfig.server("http://203.0.113.10/mfs/user/changeBirth"));
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("uin",SharedPreUtil.get(this, "uin", "0")));
		nvp.add(new BasicNameValuePair("skey",SharedPreUtil.get(this, "skey", "0")));
		nvp.add(new BasicNameValuePair("birth", birthday));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpResponse response = null;
		try {
			response = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed execute leaves response null; returning here keeps the entity read below from
		// running on null.
		if (response == null) {
			httpClient.getConnectionManager().shutdown();
			return null;
		}
		HttpEntity entity = response.getEntity();
		String body = null;
		try {
			body = EntityUtils.toString(entity);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		httpClient.getConnectionManager().shutdown();
		return body;
	}

	/**
	 * 星座计算规则
	 */
	public static String locateConstellation(String birthStr) {
		// month and day combined as MMDD, independent of zero padding
		String[] parts = birthStr.split("-");
    	// For a birthday of "x-3-25", 3*100+25 gives 325, which falls in the first range (321 to
    	// 420).
    	final int birth = Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]);
		// The Capricorn range crosses the new year, so it is tested as two halves with OR: 1222
		// and above, or 120 and below. For example, "x-1-5" gives 105 and lands there.
		return birth >= 321 && birth <= 420 ? "白羊"
				: birth >= 421 && birth <= 520 ? "金牛"
				: birth >= 521 && birth <= 621 ? "双子"
				: birth >= 622 && birth <= 722 ? "巨蟹"
				: birth >= 723 && birth <= 822 ? "狮子"
				: birth >= 823 && birth <= 922 ? "处女"
				: birth >= 923 && birth <= 1023 ? "天秤"
				: birth >= 1024 && birth <= 1122 ? "天蝎"
				: birth >= 1123 && birth <= 1221 ? "射手"
				: (birth >= 1222 || birth <= 120) ? "摩羯"
				: birth >= 121 && birth <= 219 ? "水瓶"
				: birth >= 220 && birth <= 320 ? "双鱼"
				: "";
	}

	/**
	 * 获取年龄
	 */
	public int getAgeByBirthday(String birthday) {
		// Splits a year-month-day string and returns the current year minus the birth year, so
		// month and day do not affect the result. As a side effect it saves the birth parts for
		// setCalendar.
		Calendar cal = Calendar.getInstance();

		if (cal.before(birthday)) {
			throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR);
		String[] str = birthday.split("-");
		int yearBirth = Integer.parseInt(str[0]);
		int monthBirth = Integer.parseInt(str[1]);
		int dayBirth = Integer.parseInt(str[2]);

		SharedPreUtil.save(this, "yearBirth", ""+yearBirth);
		// The month is saved minus one because the birthday string holds a one-based month while
		// the picker takes a zero-based one. For example, "1995-3-7" saves month 2.
		SharedPreUtil.save(this, "monthBirth", ""+(monthBirth-1));
		SharedPreUtil.save(this, "dayBirth", ""+dayBirth);
		Log.e("month",""+monthBirth);

		int age = yearNow - yearBirth;

		return age;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys adjust the music stream, which playback uses, and return true so the system
		// does not act on them too; every other key goes to the default handling.
		boolean ret=true;
			switch(keyCode){
				case KeyEvent.KEYCODE_VOLUME_UP:// 加音量
					audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 5);
					break;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 5);
					break;
				default:
					ret=super.onKeyDown(keyCode,event);
			}
		return ret;
	}
	
	public void onResume() {
		super.onResume();
		// MobclickAgent session tracking needs the onResume and onPause calls paired.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class PhotoPic implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag set in initPic supplies the photo's id. Its index in picPath becomes
			// "position", and the whole list is sent so the pager can page through every photo.
			OtherUserPhotoBean otherUserPhotoBean = (OtherUserPhotoBean)v.getTag();
			Intent intent = new Intent(MyRoomActivity.this, HomepageImagePagerActivity.class);
			intent.putExtra("photo_id",otherUserPhotoBean.getId());
			// 图片的位置
			for (int i = 0;i < picPath.size();i++) {				 
				if(otherUserPhotoBean.getPath() == picPath.get(i).getPath()) {
					intent.putExtra("position",i);
					break;
				}
			}
			//传递图片地址
			intent.putParcelableArrayListExtra("url_array", picPath);
			// Started with DELE_PIC so that a resultCode of 1 from the pager triggers
			// ReferencePicList.
			startActivityForResult(intent, DELE_PIC);
		}
	}
	/**
	 * Starts LoadDataTask, which reloads the user's photos from the server and redraws the strip.
	 */
	public void ReferencePicList () {
		new LoadDataTask().execute();
	}

	//我的图片
	class LoadDataTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * The progress dialog stays up until onPostExecute, whether or not the load succeeds.
		 */
		@Override
		protected void onPreExecute() {
			PromptManager.showProgressDialog(MyRoomActivity.this, getString(R.string.upload_pic_list));
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String uin = SharedPreUtil.get(MyRoomActivity.this, "uin", "0");
				String skey = SharedPreUtil.get(MyRoomActivity.this, "skey", "0");
				HttpGetData httpGetData = new HttpGetData();
				// Asks for the first page of the user's own photos by sending the user's uin as
				// targetUin.
				String str = httpGetData.getStringForPost("http://203.0.113.10/mfs/user/photo","uin", uin, "skey", skey, "targetUin", uin, "curPage", "1");
				if (str != null) {
					return parserStr(str);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The strip is redrawn only after a successful parse, so a failed load keeps the old
			// photos on screen.
			if (result) {				
				initPic(homepage_user_pic, photoList);
			}
			PromptManager.closeProgressDialog();
		}

		/**
		 * Replaces photoList only when status is 200, again reversing server order as initData
		 * does, then writes the list back into the cached "result" JSON. It returns false on any
		 * other status or on a JSON error.
		 */
		public boolean parserStr(String str) {
			try {
				JSONObject jsonObject = new JSONObject(str);

				if (jsonObject.getInt("status") == 200) {
					photoList = new LinkedList<OtherUserPhotoBean>();
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jso = (JSONObject) jsonArray.opt(i);
						OtherUserPhotoBean oup = new OtherUserPhotoBean();
						oup.setId(jso.getInt("id"));
						oup.setPath(jso.getString("path"));
						String width_height = jso.getString("wh");
						if (!(width_height==null || width_height.equals(""))) {
							String[] arrStr = width_height.split(":");
							// As in initData, the first "wh" number is taken as height and the
							// second as width.
							oup.setHeight(Integer.parseInt(arrStr[0]));
							oup.setWidth(Integer.parseInt(arrStr[1]));
						}
						oup.setStatus(jso.getInt("status"));
						photoList.add(0,oup);
					}
					
					JSONArray new_jsonArray = new JSONArray();
					// Iterating from the end undoes the head insertion above, so the cached array
					// keeps the server's order. For example, server order s0, s1, s2 is held as
					// s2, s1, s0 and written back as s0, s1, s2.
					for (int i = photoList.size() - 1;i >= 0;i--) {
						OtherUserPhotoBean oup = photoList.get(i);
						JSONObject new_obj = new JSONObject();
						new_obj.put("id", oup.getId());
						new_obj.put("path", oup.getPath());
						new_obj.put("wh", oup.getWidth() + ":" + oup.getHeight());
						new_obj.put("id", oup.getId());
						new_obj.put("status", oup.getStatus());	
						new_jsonArray.put(new_obj);
					}
					// Only photoList is replaced; the other cached fields, such as tagList, are
					// kept.
					JSONObject jsonOb = new JSONObject(SharedPreUtil.getObject(MyRoomActivity.this, "result", "0"));
					jsonOb.put("photoList", new_jsonArray);
					SharedPreUtil.saveObject(MyRoomActivity.this, "result", jsonOb.toString());
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * get bitmap
	 */
	private Bitmap getImage(String path) {
		// Opens a GET with a 5-second connect timeout and decodes the stream into a bitmap only on
		// HTTP 200. A bad URL, an I/O error or any other status returns null.
		HttpURLConnection conn = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (conn == null) {
			return null;
		}
		try {
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				return BitmapFactory.decodeStream(inputStream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * show bitmap
     */
	class GetBitmap extends AsyncTask<Void, Integer, Bitmap> {
		/**
		 * The image URL is fixed per task instance; each fetch needs a new GetBitmap.
		 */
		String path;

		public GetBitmap(String path){
			this.path = path;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is closed in onPostExecute whether or not a bitmap arrived.
			PromptManager.showProgressDialog(MyRoomActivity.this, getString(R.string.skip));
		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			Bitmap bit = getImage(path);
			return bit;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null result from getImage is also set here, leaving the level image view empty.
			homepage_mike_image.setImageBitmap(result);
			PromptManager.closeProgressDialog();

		}
	}
}
