/*
 * Runs a form screen for creating a new personal service or editing an existing one, then submits
 * it to the server. onCreate wires the views, starts a background load of the available service
 * types and, in edit mode, fills the form from the ServiceInfo passed in the intent. Picture
 * choice, voice re-recording and camera upload come back through onActivityResult or
 * onPictureUploadFinsh and update the shared imgPath, yuyin_path and yuyin_times fields. On
 * publish, updateServiceInfo copies the form into serviceInfo, checkCompleteInfo validates it, and
 * PublishServiceInfo posts it and returns the result to the caller with result code 1.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.PrivateChatImagePagerActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.audio.bbs.bean.PostPic;
import com.telnolor.audio.bbs.bean.ServiceInfo;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.classInteface.PictureUploadListener;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.task.PictureUploadTask;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.audio.bbs.util.BitmapUtil;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.ui.SetHeadMenuDialog;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加个人服务
 */
public class AddServiceActivity extends Activity implements View.OnClickListener,OnlinePlayer.AudioStateListener,PictureUploadListener, RadioGroup.OnCheckedChangeListener
{
	/**
	 * Button that opens the voice recording screen; its result comes back under AUDIO_INTRODUCE.
	 */
	RelativeLayout again_recorder;
	RelativeLayout invitation_back;
	LinearLayout yuyin;
	/**
	 * yuyin_tag's background is cast to AnimationDrawable whenever playback is toggled, paused or
	 * completes, so the layout must give it an animation-list background.
	 */
	ImageView iv_service_img,yuyin_tag;
	CheckBox cb_agree,cb_service_img_def;
	EditText et_service_price, et_service_text_desc;
	/**
	 * Image sent as the service picture: a remote or local path, the avatar, or null when nothing
	 * is chosen. null blocks publishing in checkCompleteInfo.
	 */
	private String imgPath;
	LinearLayout ll_agree_doshow;
	Button btn_publish_service,btn_select_img_again;
	TextView yuyin_time, tv_doshow_agree,service_content1,service_content2
	,service_content3,service_content4,service_content5,service_content6,tv_editservice_title;
	//服务类型
	private List<RadioButton> typeRadioButtons;
	ScrollView scrollView;
	/**
	 * Request code for the voice recording screen; onActivityResult matches on it.
	 */
	public static final int AUDIO_INTRODUCE = 6; // 语音介绍
	ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	Bitmap photo;
	public DisplayImageOptions options,defaultOptions;
	RadioGroup rg_service_type,rg_service_time;
	RadioButton rb_service_type,rb_service_time1,rb_service_time2;
	public ArrayList<PostPic> picList;
	boolean textDescFlag = true;
	
	//添加服务信息
	ServiceInfo serviceInfo;
	//类型添加还是编辑
	private int type;
	
	/**
	 * Index of the edited service in the caller's list, sent back on success; -1 when adding.
	 */
	private int position;
	private SpannableStringBuilder ssb;
	
	/**
	 * Only holds the drawable during the last play toggle; clearAllPlaying and onPause read the
	 * background again instead of using this field.
	 */
	private AnimationDrawable aim;//动画背景
	private String yuyin_path;//语音本地路径
	int yuyin_times;
	/** 服务内容 */
	public ArrayList<Boolean> contentFlags = new ArrayList<Boolean>();
	/**
	 * initView must run before initData, because initData and the type loader it starts read the
	 * views it looks up.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addservice);
		AllActivity.getInatance().addActivity(this);

		// Square placeholder options, used for pictures picked or uploaded on this screen.
		defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.anonymous) 
		.showImageForEmptyUri(R.drawable.anonymous).showImageOnFail(R.drawable.anonymous) 
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build(); 
		// Rounded-corner options with a radius of 5, used only when edit mode shows the stored
		// picture or the avatar.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.login_head) 
		.showImageForEmptyUri(R.drawable.login_head).showImageOnFail(R.drawable.login_head) 
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(5)) 
		.build(); 
		initView();
		initData();
	}
	
	/**
	 * 添加服务与编辑服务初始化
	 */
	private void initData()
	{
		// 加载服务类型
		new LoadAddServiceInfo().execute();
		// The group listener does nothing; each type button gets its own listener in
		// LoadAddServiceInfo.
		rg_service_type.setOnCheckedChangeListener(this);
		//添加服务与编辑服务初始化方式
		type=getIntent().getIntExtra("type", 0);
		// In edit mode the agreement row is hidden, so the clickable terms link is built only when
		// adding.
		if(type==1){
			//获取要修改的服务
			serviceInfo=(ServiceInfo)getIntent().getSerializableExtra("serviceInfo");
			position=getIntent().getIntExtra("position", -1);
			initEditServicePager();
		}else{
			ssb= new SpannableStringBuilder("同意《都秀嗨皮聊天服务条款》");
			// The span covers index 2 to the end, so the first two characters stay plain text and
			// only the bracketed title opens the terms screen.
			ssb.setSpan(new ClickableSpan() {
				
				public void onClick(View widget){
					//点击事件 处理
					Intent intent=new Intent(AddServiceActivity.this, ServiceClauseActivity.class);
					intent.putExtra("type", 1);
					AddServiceActivity.this.startActivity(intent);
				}
				
			}, 2, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the
			// text is inert.
			tv_doshow_agree.append(ssb);
			tv_doshow_agree.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
	}
	/**
	 * 编辑界面初始化方式	
	 */
	private void initEditServicePager() {
		tv_editservice_title.setText("修改服务");
		if(serviceInfo!=null){
			// Any time other than 1 checks the second option, so a stored time of 0 displays as
			// the second option and is saved back as 3.
			if(serviceInfo.getTime()==1){
				rb_service_time1.setChecked(true);
			}else{
				rb_service_time2.setChecked(true);
			}
			ArrayList<String > content=serviceInfo.getContent();
			service_content1.setSelected(content.contains("文字聊"));
			service_content2.setSelected(content.contains("语音聊"));
			service_content3.setSelected(content.contains("真心话"));
			service_content4.setSelected(content.contains("讲笑话"));
			service_content5.setSelected(content.contains("说故事"));
			service_content6.setSelected(content.contains("讲情话"));

			// switchContent also sets the tag to "1" or "0" and the text color, which setSelected
			// alone does not do; the tag is what updateServiceInfo reads.
			switchContent(service_content1, content.contains("文字聊"));
			switchContent(service_content2, content.contains("语音聊"));
			switchContent(service_content6, content.contains("讲情话"));
			switchContent(service_content4, content.contains("讲笑话"));
			switchContent(service_content5, content.contains("说故事"));
			// Both the short and the long label select this item, but updateServiceInfo always
			// writes the long label back.
			if(content.contains("真心话") || content.contains("真心话大冒险")){
				switchContent(service_content3,true);
			}else{
				switchContent(service_content3,false);
			}

			et_service_price.setText(serviceInfo.getPrice()+"");
			et_service_text_desc.setText(serviceInfo.getTextDesc());
			// The voice row is shown only when the path is non-empty and the length is non-zero;
			// yuyin_path stays null otherwise, so tapping the row does nothing.
			if(serviceInfo.getAudioPath()==null||"".equals(serviceInfo.getAudioPath())||serviceInfo.getAudioTimes()==0){
				yuyin.setVisibility(View.GONE);
			}else{
				yuyin.setVisibility(View.VISIBLE);
				yuyin_time.setText(serviceInfo.getAudioTimes()+"\"");
				yuyin_path=serviceInfo.getAudioPath();
				yuyin_times=serviceInfo.getAudioTimes();
			}
			String avatar = SharedPreUtil.get("avatar", "");
			// A service with no stored picture falls back to the avatar, and imgPath takes the
			// avatar, so updateServiceInfo will send "1" for it.
			if(serviceInfo.getImgPath()==null||"".equals(serviceInfo.getImgPath())){
				btn_select_img_again.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(avatar, iv_service_img, options, animateFirstListener);
				imgPath=avatar;
			}else{
				if(avatar.equals(serviceInfo.getImgPath())){
					cb_service_img_def.setChecked(true);
				}
				iv_service_img.setTag(serviceInfo.getImgPath());
				imgPath=serviceInfo.getImgPath();
				ImageLoader.getInstance().displayImage(serviceInfo.getImgPath(), iv_service_img, options, animateFirstListener);
			}
			ll_agree_doshow.setVisibility(View.GONE);
			// Checked here so the agreement test in checkCompleteInfo passes while the row stays
			// hidden.
			cb_agree.setChecked(true);// 发布时已同意条款，修改时不再显示
			btn_publish_service.setBackgroundResource(R.drawable.service_save_selector);
		}
	}
	private void initView()
	{
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		tv_editservice_title=(TextView)findViewById(R.id.tv_editservice_title);
		invitation_back = (RelativeLayout) findViewById(R.id.invitation_back);
		invitation_back.setOnClickListener(this);
		//选择服务类型
		rb_service_type=(RadioButton)findViewById(R.id.rb_service_type);
		//选择服务时间
		rg_service_time = (RadioGroup) findViewById(R.id.rg_service_time);
		rg_service_type = (RadioGroup) findViewById(R.id.rg_service_type);
		rb_service_time1=(RadioButton)findViewById(R.id.rb_service_time1);
		rb_service_time2=(RadioButton)findViewById(R.id.rb_service_time2);
		// The two time buttons sit outside any RadioGroup handling, so each keeps the other
		// opposite. Checking the first unchecks the second, whose listener then sets the first to
		// true again; that is no change and fires no further callback, so the chain stops.
		rb_service_time1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				rb_service_time2.setChecked(!isChecked);
			}
		});
		rb_service_time2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				rb_service_time1.setChecked(!isChecked);
			}
		});
		//选择服务内容
		service_content1 = (TextView) findViewById(R.id.tv_service_content1);
		service_content2 = (TextView) findViewById(R.id.tv_service_content2);
		service_content3 = (TextView) findViewById(R.id.tv_service_content3);
		service_content4 = (TextView) findViewById(R.id.tv_service_content4);
		service_content5 = (TextView) findViewById(R.id.tv_service_content5);
		service_content6 = (TextView) findViewById(R.id.tv_service_content6);
		service_content1.setOnClickListener(this);
		service_content2.setOnClickListener(this);
		service_content3.setOnClickListener(this);
		service_content4.setOnClickListener(this);
		service_content5.setOnClickListener(this);
		service_content6.setOnClickListener(this);
		// Tag "0" means unselected and "1" selected; onClick toggles it and updateServiceInfo
		// builds the content list from it.
		service_content1.setTag("0");
		service_content2.setTag("0");
		service_content3.setTag("0");
		service_content4.setTag("0");
		service_content5.setTag("0");
		service_content6.setTag("0");
		
		et_service_price = (EditText) findViewById(R.id.et_service_price);// 服务价格
		et_service_text_desc = (EditText) findViewById(R.id.et_service_text_desc);
		// Checks length only when focus leaves, and only warns; the blocking check repeats in
		// checkCompleteInfo.
		et_service_text_desc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					try {
						// Length is counted in GBK bytes, where a Chinese character takes 2 bytes
						// and ASCII 1. Ten Chinese characters give 20 bytes and pass; 101 ASCII
						// letters give 101 and fail.
						int b= et_service_text_desc.getText().toString().trim().getBytes("GBK").length;
						if(b<20||b>100){
							Toast.makeText(AddServiceActivity.this, "请输入不少于20个字符且不多于100个字符的简介", Toast.LENGTH_SHORT).show();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		});

		again_recorder = (RelativeLayout) findViewById(R.id.again_recorder);// 重录按钮
		yuyin = (LinearLayout) findViewById(R.id.yuyin);
		yuyin_time = (TextView) findViewById(R.id.yuyin_time);
		yuyin_tag = (ImageView) findViewById(R.id.yuyin_tag);

		again_recorder.setOnClickListener(this);
		yuyin.setOnClickListener(this);
		
		iv_service_img = (ImageView) findViewById(R.id.iv_service_img);
		iv_service_img.setOnClickListener(this);
		btn_select_img_again=(Button)findViewById(R.id.btn_select_img_again);
		btn_select_img_again.setOnClickListener(this);
		cb_service_img_def = (CheckBox) findViewById(R.id.cb_service_img_def);// 使用头像作为服务图片
		cb_service_img_def.setOnClickListener(this);
		

		cb_agree = (CheckBox) findViewById(R.id.cb_agree);// 同意条款
		ll_agree_doshow=(LinearLayout)findViewById(R.id.ll_agree_doshow);//可见与不可见
		tv_doshow_agree = (TextView) findViewById(R.id.tv_doshow_agree);
		
		btn_publish_service = (Button) findViewById(R.id.btn_publish_service);// 发布服务点击事件
		btn_publish_service.setOnClickListener(this);
	}
	/**
	 * Sets selection, tag and color together so the view, the "0"/"1" tag and the text color
	 * agree, just as a tap in onClick would.
	 */
	public void switchContent(TextView v, boolean flag){
		if(flag){
			v.setSelected(true);
			v.setTag("1");
			v.setTextColor(Color.parseColor("#32CD32"));
		}else{
			v.setSelected(false);
			v.setTag("0");
			v.setTextColor(Color.parseColor("#545454"));
		}
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.invitation_back:
			finish();
			break;
		case R.id.again_recorder: //重录语音
			Intent intent = new Intent(AddServiceActivity.this,VoiceIntroduceActivity.class);
			// The new recording's length and path return in onActivityResult under
			// AUDIO_INTRODUCE.
			startActivityForResult(intent, AUDIO_INTRODUCE);
			break;
		case R.id.yuyin:
			// Plays or stops the voice intro; the icon's animation being running is used as the
			// playing flag.
			if(yuyin_path != null)
			{
				aim = (AnimationDrawable)yuyin_tag.getBackground(); 
				// The player is released before either branch, so a tap always drops any previous
				// playback before starting again or stopping.
				OnlinePlayer.getInstance().release();
				if (aim.isRunning()) 
				{
					aim.stop();
					aim.selectDrawable(0);
					OnlinePlayer.getInstance().stop_player();
				} 
				else 
				{
					// The listener lets onAudioCompletion reset the animation and onAudioError
					// report failure.
					OnlinePlayer.getInstance().addUrl(yuyin_path);
					OnlinePlayer.getInstance().setAudioStateListener(this);
					aim.start(); 
				}
			}
			break;
		case R.id.btn_select_img_again:
		case R.id.iv_service_img:
			picturePopupwindow();
			break;
		case R.id.cb_service_img_def:
			// Checking uses the stored avatar only if one exists; with an empty avatar the box
			// stays checked but imgPath keeps its old value.
			if(cb_service_img_def.isChecked()){
				String avatar = SharedPreUtil.get("avatar", "");
				if(!"".equals(avatar)){
					Log.e("XIAOZHI", "avatar::"+avatar);
					imgPath=avatar;
					loadServiceImgDesc(avatar);
				}
			}else{
				// Unchecking clears imgPath, so publishing fails with the choose-picture message
				// until another picture is set.
				iv_service_img.setImageResource(R.drawable.tianjiaimg);
				imgPath = null;
			}
			break;
		case R.id.tv_service_content1:
		case R.id.tv_service_content2:
		case R.id.tv_service_content3:
		case R.id.tv_service_content4:
		case R.id.tv_service_content5:
		case R.id.tv_service_content6:
			// Toggles one content item between tag "0" and "1", with matching selection and color.
			String flag=(String) v.getTag();
			if("0".equals(flag)){
				v.setSelected(true);
				v.setTag("1");
				TextView textView=(TextView) v;
				textView.setTextColor(Color.parseColor("#32CD32"));
			}else {
				v.setSelected(false);
				v.setTag("0");
				TextView textView=(TextView) v;
				textView.setTextColor(Color.parseColor("#545454"));
			}
			break;
		case R.id.btn_publish_service:
			// updateServiceInfo must run first: it creates serviceInfo when needed and fills the
			// fields that checkCompleteInfo tests.
			updateServiceInfo();
			boolean completed=checkCompleteInfo();
			if(completed){
				new PublishServiceInfo().execute();
			}
			break;
		}
		
		
	}
	
	/**
	 * Returns false at the first failing rule and shows one toast for it; the order is picture,
	 * description present, description length, type, time, content, price, agreement. The price
	 * check repeats on the raw text because updateServiceInfo leaves the old price in place when
	 * the text is invalid.
	 */
	private boolean checkCompleteInfo() {
		boolean flag=true;
		String price=et_service_price.getText().toString();
		boolean priceFlag=checkPrice(price);
		SharedPreUtil.get("sex", "");
		int b = 0;
		try {
			// If GBK were unavailable b stays 0, which fails the 20 to 100 byte rule below.
			b = et_service_text_desc.getText().toString().trim().getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(imgPath==null){
			Toast.makeText(this, "请选择服务图片", Toast.LENGTH_SHORT).show();
			flag=false;
		}else if(serviceInfo.getTextDesc()==null||"".equals(serviceInfo.getTextDesc())){
			Toast.makeText(this, "请填写服务简介", Toast.LENGTH_SHORT).show();
			flag=false;
		}else if(b < 20 || b > 100){
			Toast.makeText(this, "请输入20~100个字符的服务简介", Toast.LENGTH_SHORT).show();
			flag=false;
		}else if(serviceInfo.getType()==0){
			Toast.makeText(this, "请选择服务类型", Toast.LENGTH_SHORT).show();
			flag=false;
		}else if(serviceInfo.getTime()==0){
			Toast.makeText(this, "请选择服务时长", Toast.LENGTH_SHORT).show();
			flag=false;
		}else if(serviceInfo.getContent()==null||serviceInfo.getContent().size()==0){
			Toast.makeText(this, "请选择服务内容", Toast.LENGTH_SHORT).show();
			flag=false;
		}else if(!priceFlag){
			Toast.makeText(this, "请按提示规范填写服务价格", Toast.LENGTH_SHORT).show();
			flag=false;
		}else if(!cb_agree.isChecked()){
			Toast.makeText(this, "请详细阅读后，勾选同意条款", Toast.LENGTH_SHORT).show();
			flag=false;
		}
		return flag;
	}
	/**
	 * Accepts only a whole number from 1 to 100. Every character of the untrimmed text must be a
	 * digit, so " 5" fails on the space, "050" parses to 50 and passes, "0" and "101" fail the
	 * range, and a digit string too long for int fails on the parse.
	 */
	private boolean checkPrice(String str){
		if(!"".equals(str.trim())){
			int i=str.length();
			while(--i>=0){
				//不是数字
				if(!Character.isDigit(str.charAt(i))){
					return false;
				}
			}
			int parseInt;
			try {
				parseInt=Integer.parseInt(str);
			} catch (NumberFormatException e) {
				// 数字过长，超出int范围
				return false;
			}
			Log.e("XIAOZHI", "parseInt::"+parseInt);
			return parseInt>0&&parseInt<=100;
		}
		return false;
	}
	/**
	 * Copies the form into serviceInfo, creating it if no loader or intent supplied one. Fields
	 * whose input is unset or invalid, such as time with no button checked or a bad price, keep
	 * their previous values.
	 */
	private void updateServiceInfo() {
		if(serviceInfo==null){
			serviceInfo=new ServiceInfo();
		}
		if(rb_service_time1.isChecked()){
			// The first option maps to 1 and the second to 3, the values initEditServicePager
			// reads back.
			serviceInfo.setTime(1);
		}else if(rb_service_time2.isChecked()){
			serviceInfo.setTime(3);
		}
		//获取服务内容
		ArrayList<String> content=new ArrayList<String>();
		String flag1=(String) service_content1.getTag();
		if("1".equals(flag1)){
			content.add("文字聊");
		}else{
			content.remove("文字聊");
		}
		String flag2=(String) service_content2.getTag();
		if("1".equals(flag2)){
			content.add("语音聊");
		}else{
			content.remove("语音聊");
		}
		String flag3=(String) service_content3.getTag();
		if("1".equals(flag3)){
			content.add("真心话大冒险");
		}else{
			content.remove("真心话大冒险");
		}
		String flag4=(String) service_content4.getTag();
		if("1".equals(flag4)){
			content.add("讲笑话");
		}else{
			content.remove("讲笑话");
		}
		String flag5=(String) service_content5.getTag();
		if("1".equals(flag5)){
			content.add("说故事");
		}else{
			content.remove("说故事");
		}
		String flag6=(String) service_content6.getTag();
		serviceInfo.setContent(content);
		if("1".equals(flag6)){
			content.add("讲情话");
		}else{
			content.remove("讲情话");
		}
		String price=et_service_price.getText().toString();
		boolean priceFlag=checkPrice(price);
		// The price is set only when checkPrice passes; an invalid entry leaves the last valid or
		// stored price, and checkCompleteInfo still rejects the publish.
		if(priceFlag&&!"".equals(et_service_price.getText().toString().trim())){
			serviceInfo.setPrice(Integer.parseInt(et_service_price.getText().toString()));
		}
		serviceInfo.setTextDesc(et_service_text_desc.getText().toString());
		serviceInfo.setAudioPath(yuyin_path);
		serviceInfo.setAudioTimes(yuyin_times);
		// When the picture is the avatar, "1" is stored instead of the path. imgPath itself
		// becomes "1", so a later call keeps sending "1" even though the avatar test no longer
		// matches.
		if(SharedPreUtil.get("avatar", "").equals(imgPath)){
			imgPath="1";
		}
		serviceInfo.setImgPath(imgPath);
	}
	/**
	 * 拍照获取图片框
	 */
	public void picturePopupwindow()
	{
		// Opens the picture menu dialog; camera results are read back from
		// SetHeadMenuDialog.photoUri under request code 1 in onActivityResult.
		SetHeadMenuDialog setHeadMenuDialog = new SetHeadMenuDialog(this, 240, 80, R.layout.menu_sethead_layout,
				R.style.menu_dialog, 2, 1);//最后两个参数表示从哪启动的dialog
		setHeadMenuDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
		case 1://相机
			{
				// The camera result is used only on RESULT_OK, and the photo is uploaded before it
				// is displayed; onPictureUploadFinsh then shows it.
				if(resultCode != RESULT_OK)
					break;
				Uri photoUri = SetHeadMenuDialog.photoUri;
				if(photoUri != null)
				{
					String path = BitmapUtil.getFilePathFromUri(this, photoUri);
					PictureUploadTask pictureUpload=new PictureUploadTask(this);
					pictureUpload.setListener(this);
					pictureUpload.execute(path);
				}
				else
					Toast.makeText(this, "拍照获取图片失败...", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2://相册
			// Album results are not checked against RESULT_OK; any returned intent is used. The
			// avatar box is unchecked because a different picture replaces it.
			if(data != null)
			{
				//取消复选框中的选中
				cb_service_img_def.setChecked(false);
				String path= data.getStringExtra("imgPath");
				loadServiceImgDesc(path);
			}
			break;
		case AUDIO_INTRODUCE://重录语音
			if(data != null)
			{
				// The recording length is shown with two single quotes and stored in yuyin_times;
				// both it and the path are sent on publish.
				yuyin.setVisibility(View.VISIBLE);
				yuyin_time.setText(data.getIntExtra("time", 0) + "''");
				yuyin_times=data.getIntExtra("time", 0);
				yuyin_path = data.getStringExtra("path");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stores the path as imgPath and on the view's tag, then loads it with the square placeholder
	 * options.
	 */
	private void loadServiceImgDesc(String path){
		imgPath=path;
		iv_service_img.setImageBitmap(photo);
		iv_service_img.setTag(imgPath);
		ImageLoader.getInstance().displayImage(imgPath, iv_service_img, defaultOptions, animateFirstListener);
	}
	@Override
	public void onAudioPrepared(String url) {
		PromptManager.closeProgressDialog();
	}
	
	@Override
	public void onAudioCompletion(String url) {
		clearAllPlaying();
	}
	

	@Override
	public void onAudioError(String url) {
		Toast.makeText(AddServiceActivity.this, "数据加载失败", Toast.LENGTH_LONG).show();
		PromptManager.closeProgressDialog();
	}
	
	/**
	 * Stops the voice animation and shows its first frame; it leaves the player alone.
	 */
	private void clearAllPlaying()
	{
		AnimationDrawable aim = (AnimationDrawable)this.yuyin_tag.getBackground(); 
		if (aim.isRunning()) {
			aim.stop();
			aim.selectDrawable(0);
		}
	}
	/**
	 * Opens the image pager for the path in the clicked view's tag, passed as a one-item list at
	 * index 0.
	 */
	class AudioPhotoClick implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			String picPath = (String) v.getTag();
			OtherUserPhotoBean oupb = new OtherUserPhotoBean();
			oupb.setPath(picPath);
			ArrayList<OtherUserPhotoBean> al = new ArrayList<OtherUserPhotoBean>();
			al.add(oupb);
			// Skips a null or empty tag and any path that contains the text "null".
			if(picPath!=null && !picPath.contains("null") && !"".equals(picPath)){
				Intent i = new Intent(AddServiceActivity.this, PrivateChatImagePagerActivity.class); 	 
				i.putExtra("url_array", al);
				i.putExtra("photo_id", 0); 
				i.putExtra("picPath", picPath); 
				i.putExtra("position", 0);
				i.putExtra("show_complaint", 1);
				i.putExtra("type", 4);
				startActivity(i); 
			}
		}
		
	}
	/**
	 * Fetches the service types for the current uin, adds one radio button per type to
	 * rg_service_type, and shows the form. The progress dialog shown before the request is closed
	 * first thing in onPostExecute.
	 */
	class LoadAddServiceInfo extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			PromptManager.showProgressDialog(AddServiceActivity.this, getString(R.string.target_list));
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... params) {
			String receiveData = null;
			try {
				String uin=UserInfo.getInstance().getUin();
				String url=DoshowConfig.SERVICE_TYPE+"?uin="+uin;
				receiveData=new HttpGetData().getStringForGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return receiveData;
		}
		
		@Override
		protected void onPostExecute(String result) {
			PromptManager.closeProgressDialog();
			if(result==null){
				Toast.makeText(AddServiceActivity.this, "加载失败请重试！", 0).show();
			}else if("".equals(result)){
				Toast.makeText(AddServiceActivity.this, "您的服务资格已被取消！", 0).show();
			}else{
				Log.e("XIAOZHI", result);
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jso=(JSONObject) jsonArray.opt(i);
						int type=jso.getInt("type");
						String name=jso.getString("name");
						// Repeated type ids keep the last name. Because types is a HashMap, the
						// buttons below follow the map's iteration order, not the server's order,
						// so in add mode the default is the first entry in that order.
						types.put(type, name);
					}
					
					Iterator<Map.Entry<Integer, String>> it = types.entrySet().iterator();
					boolean firstFlag=true;
					typeRadioButtons=new ArrayList<RadioButton>();
					while (it.hasNext()) {
						final Map.Entry<Integer,String> entry = it.next();
						// This local type shadows the activity's mode field, hence
						// AddServiceActivity.this.type below.
						final int type =entry.getKey();
						final String name = entry.getValue();
						LinearLayout view = (LinearLayout) LinearLayout.inflate(
								AddServiceActivity.this, R.layout.radiobutton, null);
						RadioButton radioButton=(RadioButton) view.findViewById(R.id.rb_service_type);
						TextView tv_type = (TextView) view
								.findViewById(R.id.tv_service_type);
						tv_type.setText(name);
						// The button's view id is the server's type id.
						radioButton.setId(type);
						// In edit mode the stored type is checked. Otherwise the first entry is
						// checked and copied into serviceInfo.
						if (serviceInfo!=null&&type == serviceInfo.getType()) {
							radioButton.setChecked(true);
							serviceInfo.setType(type);
							serviceInfo.setName(name);
						} else if(firstFlag&&AddServiceActivity.this.type!=1){
							radioButton.setChecked(true);
							firstFlag = false;
							if (serviceInfo == null) {
								serviceInfo = new ServiceInfo();
							}
							serviceInfo.setType(type);
							serviceInfo.setName(name);
						}
					// Each button sits inside its own inflated layout, not directly in the
					// RadioGroup, so the group cannot keep them exclusive; this listener unchecks
					// all the others and copies the chosen type and name into serviceInfo.
					radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									// Unchecking the others fires their listeners with false,
									// which do nothing, so there is no feedback loop.
									if(isChecked){
										for (int i = 0; i < typeRadioButtons.size(); i++) {
											if(typeRadioButtons.get(i) != buttonView){
												typeRadioButtons.get(i).setChecked(!isChecked);
											}
										}
										serviceInfo.setType(type);
										serviceInfo.setName(name);
									}
								}
							});
						view.setPadding(0, 0, 0,DensityUtil.dip2px(getApplicationContext(), 10) );
						rg_service_type.addView(view);
						typeRadioButtons.add(radioButton);
					}
					// The form is made visible only after a successful parse; a JSON error skips
					// this line.
					scrollView.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
					}
	}
	
	/**
	 * Type id to type name, filled from the server reply in LoadAddServiceInfo.
	 */
	private Map<Integer,String> types=new HashMap<Integer,String>();
	
	/**
	 * Sends serviceInfo to the edit or publish endpoint in the background and handles the reply
	 * code on the main thread.
	 */
	class PublishServiceInfo extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PromptManager.showProgressDialog(AddServiceActivity.this, getString(R.string.skip));
		}

		
		@Override
		protected String doInBackground(Void... params) {
			StringBuffer contents=new StringBuffer();
			ArrayList<String> content=serviceInfo.getContent();
			// Joins the content items with commas and no trailing comma: three items A, B, C give
			// "A,B,C"; an empty list gives "".
			for (int i = 0; i < content.size(); i++) {
				if(i==content.size()-1){
					contents.append(content.get(i));
				}else{
					contents.append(content.get(i)+",");
				}
			}
			String result=null;
			// Edit posts the same pairs as add plus the service id; the array alternates parameter
			// name and value.
			if(type==1){
				String[] str={
						"id",serviceInfo.getId()+"",
						"uin",UserInfo.getInstance().getUin(),
						"type",serviceInfo.getType()+"",
						"typeName",serviceInfo.getName(),
						"price",serviceInfo.getPrice()+"",
						"content",contents.toString(),
						"introText",serviceInfo.getTextDesc(),
						"introVoice",serviceInfo.getAudioPath(),
						"servicePhoto",serviceInfo.getImgPath(),
						"serviceTime",serviceInfo.getTime()+"",
						"introVoiceTime",serviceInfo.getAudioTimes()+""
							};
				result = new HttpGetData().getStringForPost(DoshowConfig.EDIT_SERVICE, str);
			}else if(type==0){
				String[] str={
						"uin",UserInfo.getInstance().getUin(),
						"type",serviceInfo.getType()+"",
						"typeName",serviceInfo.getName(),
						"price",serviceInfo.getPrice()+"",
						"content",contents.toString(),
						"introText",serviceInfo.getTextDesc(),
						"introVoice",serviceInfo.getAudioPath(),
						"servicePhoto",serviceInfo.getImgPath(),
						"serviceTime",serviceInfo.getTime()+"",
						"introVoiceTime",serviceInfo.getAudioTimes()+""
							};
				result = new HttpGetData().getStringForPost(DoshowConfig.PUBLISH_SERVICE, str);
			}
			// A mode other than 0 or 1 leaves result null, reported as a failure.
			return result;
		}

		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			PromptManager.closeProgressDialog();
			if(result==null){
				Toast.makeText(AddServiceActivity.this, "操作失败请重试！", 0).show();
			}else{
				try {
					JSONObject jsonObject=new JSONObject(result);
					// Reply codes: -1 bad parameters, 0 failure, 1 success, -10 service rights
					// revoked; other codes and a JSON parse error show nothing.
					if (jsonObject.getInt("code")==-1) {
						Toast.makeText(AddServiceActivity.this, "参数错误", 0).show();
					} else if (jsonObject.getInt("code")==0) {
						if(type==1){
							Toast.makeText(AddServiceActivity.this, "修改失败", 0).show();
						}else{
							Toast.makeText(AddServiceActivity.this, "添加失败", 0).show();
						}
					} else if (jsonObject.getInt("code")==1) {
						if(type==1){
							Toast.makeText(AddServiceActivity.this, "修改成功", 0).show();
						}else{
							// Only a new service gets its id from the reply; an edited one keeps
							// the id it came with.
							int serviceId=jsonObject.getInt("serviceId");
							serviceInfo.setId(serviceId);
							Toast.makeText(AddServiceActivity.this, "添加成功", 0).show();
						}
						Intent intent = new Intent(AddServiceActivity.this,MyServiceActivity.class);
						if(type==1){
							intent.putExtra("position", position);
						}else{
							intent.putExtra("position", -1);
						}
						Bundle b=new Bundle();
						b.putSerializable("serviceInfo", serviceInfo);
						intent.putExtras(b);
						// Returns result code 1 with the service and its list position (-1 for a
						// new one), then closes.
						AddServiceActivity.this.setResult(1, intent);  
						AddServiceActivity.this.finish();
					}else if (jsonObject.getInt("code")==-10) {
						Toast.makeText(AddServiceActivity.this, "您的服务资格已经被取消！", 0).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the player's listener stops callbacks into this finished screen.
		AllActivity.getInatance().removeActivity(this);
		OnlinePlayer.getInstance().release();
		OnlinePlayer.getInstance().setAudioStateListener(null);
	}

	@Override
	public void onPictureUploadFinsh(String path) {
		// A null path from the upload is ignored and the current picture stays.
		if(path!=null)
			loadServiceImgDesc(path);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the voice animation and the player so playback does not continue while the screen
		// is hidden.
		AnimationDrawable aim = (AnimationDrawable)this.yuyin_tag.getBackground(); 
		if (aim.isRunning()) {
			aim.stop();
			aim.selectDrawable(0);
		}
		OnlinePlayer.getInstance().stop_player();
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		default:
			break;
		}
	}
}
