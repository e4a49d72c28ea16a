/*
 * Shows another user's profile header (nickname, age, gender icon, round avatar over a blurred
 * copy, top trait score, voice intro, badge) and hosts a ViewPager holding either a service-skill
 * page plus an info page or the info page alone. onCreateView binds the views, shows a one-time
 * tutorial overlay and starts LoadDataTask, whose onPostExecute parses the server JSON into
 * p2pChatBean, fills the header and then calls initData to build the pages and register the remark
 * receiver that onDestroy unregisters. The click handlers and the popup menu read p2pChatBean, so
 * they depend on that load having run. Avatar blurring runs on a background download thread that
 * hands off to the Handler h, and share results come back through handler.
 */
package com.telnolor.audio.bbs.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.ComplaintsUserActivity;
import com.telnolor.audio.bbs.activity.RemarkActivity;
import com.telnolor.audio.bbs.adapter.FragmentAdapter;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.P2PChatBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.log.MyLog;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.task.P2PAttentionTask;
import com.telnolor.audio.bbs.task.P2PBlackListTask;
import com.telnolor.audio.bbs.task.UserShieldTask;
import com.telnolor.audio.bbs.util.AutoLoginUtil;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.audio.bbs.util.ShareTextUtil;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ScriptIntrinsicBlur needs API 17; the avatar download that feeds blurBitmap only starts when
 * getAndroidOSVersion() is at least 17.
 */
@TargetApi(17)
public class OtherHomeFragment2 extends Fragment implements View.OnClickListener, OnlinePlayer.AudioStateListener, UserShieldTask.ShieldListener, PlatformActionListener, ViewPager.OnPageChangeListener {
	AnimationDrawable aim;
	/**
	 * Request code for RemarkActivity; onActivityResult only passes to super, so the result is not
	 * read here.
	 */
	protected static final int REMARK = 0;
	/**
	 * Profile owner's uid; it goes into the load path, the follow, blacklist and shield tasks and
	 * the copy action, and hiding the follow button and menu when it equals the signed-in user's
	 * uin.
	 */
	private int other_uid;
	RelativeLayout cover;
	/**
	 * Set from "vip" during the load; the popup shows its share item only when this is 1.
	 */
	public int vipInt;
	/**
	 * Badge level from "youthIcon"; 1 to 6 pick a badge drawable and any non-zero value forces the
	 * badge visible.
	 */
	public int youthIcon;
	TextView nick_back_text;
	TextView nick;
	ImageView novice_homepage1;
	ImageView novice_homepage2;
	ImageView gaosi;
	TextView tv_deg;
	TextView add_attention;
	ImageView target_list_vip;
	ImageView more_menu;
	TextView user_age;
	ImageView user_gender;
	ImageView homepage_yuyin_tag;
	TextView homepage_yuyin_time;
	boolean isPrepared;
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	LinearLayout homepage_yuyin_layout;
	RelativeLayout sex_bg_layout;
	ImageView head_img;
	/**
	 * Created only in LoadDataTask.onPostExecute, so it stays null until a load returns a result;
	 * the follow, tutorial and share paths check for null first.
	 */
	P2PChatBean p2pChatBean;
	TextView tv_remark;
	/**
	 * Created and registered in initData, unregistered in onDestroy.
	 */
	private MyReceiver receiver;
	private IntentFilter filter;

	DisplayImageOptions options;
	DisplayImageOptions defaultOptions;
	long startTime;
	/**
	 * Used when the system recreates the fragment; other_uid and service are then restored from
	 * the arguments in onCreateView.
	 */
	public OtherHomeFragment2() {
		
	}
	
	/**
	 * other_uin is the profile owner's uin. service picks the starting page when the user is a
	 * servant: 0 opens the info page (index 1), any other value opens the service page (index 0).
	 * Both are kept in the arguments, so a fragment the system recreates keeps them.
	 */
	public OtherHomeFragment2(int other_uin,int service) {
		this.other_uid = other_uin;
		this.service=service;
		Bundle args = new Bundle();
		args.putInt("other_uid", other_uin);
		args.putInt("service", service);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments win over the constructor fields; with the no-arg constructor and no arguments
		// both stay 0.
		if (getArguments() != null) {
			other_uid = getArguments().getInt("other_uid");
			service = getArguments().getInt("service");
		}
		// Inflated without a parent, so the root's layout params from XML are not resolved against
		// the container.
		View v = inflater.inflate(R.layout.other_homelayout2, null);
		initView(v);
		isPrepared=true;
		// cover with novice_homepage1 and novice_homepage2 form the tutorial; it shows only while
		// the "fifth" cache key is empty, and the key is written at once, so it appears on the
		// first visit even if the user never taps through it.
		cover = (RelativeLayout) v.findViewById(R.id.cover);
		novice_homepage1 = (ImageView) v.findViewById(R.id.novice_homepage1);
		novice_homepage2 = (ImageView) v.findViewById(R.id.novice_homepage2);
		//新手教程--个人资料页
		if(SharedPreUtil.getCache(getActivity(), "fifth", "").equals("")){
			cover.setVisibility(View.VISIBLE);
			novice_homepage1.setVisibility(View.VISIBLE);
			cover.setOnClickListener(this);
			SharedPreUtil.saveCache(getActivity(), "fifth", "1");
		}
		// Started after initView because onPostExecute writes into the views bound there.
		new LoadDataTask().execute();
		return v;
	}

	LinearLayout menu_layout;
	FrameLayout fl_deg_switch;
	ImageView iv_deg;
	ImageView iv_deg_switch;
	TextView tv_otherhome_service;
	TextView tv_otherhome_info;

	/**
	 * Binds the header views, registers this fragment as click listener and builds the image
	 * options used for the avatar.
	 */
	private void initView(View v) {
		menu_layout = (LinearLayout) v.findViewById(R.id.linearLayout1);
		iv_deg = (ImageView) v.findViewById(R.id.iv_deg);
		iv_deg_switch = (ImageView) v.findViewById(R.id.iv_deg_switch);
		gaosi = (ImageView) v.findViewById(R.id.gaosi);
		tv_remark = (TextView) v.findViewById(R.id.tv_remark);
		tv_remark.setOnClickListener(this);
		nick = (TextView) v.findViewById(R.id.nick);
		nick_back_text = (TextView) v.findViewById(R.id.nick_back_text);
		user_gender = (ImageView) v.findViewById(R.id.user_gender);
		homepage_yuyin_tag = (ImageView) v.findViewById(R.id.homepage_yuyin_tag);
		add_attention = (TextView) v.findViewById(R.id.add_attention);
		add_attention.setOnClickListener(this);
		more_menu = (ImageView) v.findViewById(R.id.more_menu);
		more_menu.setOnClickListener(this);
		user_age = (TextView) v.findViewById(R.id.user_age);
		target_list_vip = (ImageView) v.findViewById(R.id.target_list_vip);
		tv_deg = (TextView) v.findViewById(R.id.tv_deg);
		homepage_yuyin_layout = (LinearLayout) v.findViewById(R.id.homepage_yuyin_layout);
		homepage_yuyin_layout.setOnClickListener(this);
		homepage_yuyin_time = (TextView) v.findViewById(R.id.homepage_yuyin_time);
		sex_bg_layout = (RelativeLayout) v.findViewById(R.id.sex_bg_layout);
		head_img = (ImageView) v.findViewById(R.id.my_head);
		// Avatar options: anonymous placeholder while loading, for empty URI and on failure,
		// memory and disk cache, and a rounded displayer with radius 120.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anonymous).showImageForEmptyUri(R.drawable.anonymous)
				.showImageOnFail(R.drawable.anonymous).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(120)).build();
		defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_success)
				.showImageForEmptyUri(R.drawable.loading_success)
				.showImageOnFail(R.drawable.loading_faile)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		
		v.findViewById(R.id.nick_back).setOnClickListener(this);
		// Viewing one's own profile hides the follow button and the more menu.
		if (other_uid == Integer.parseInt(UserInfo.getInstance().getUin())) {
			add_attention.setVisibility(View.GONE);
			more_menu.setVisibility(View.GONE);
		}
		
		tv_otherhome_service = (TextView) v.findViewById(R.id.tv_otherhome_service);
		tv_otherhome_info = (TextView) v.findViewById(R.id.tv_otherhome_info);
		
		tv_otherhome_service.setOnClickListener(this);
		tv_otherhome_info.setOnClickListener(this);
		pager = (ViewPager) v.findViewById(R.id.pager);
		// With one offscreen page kept and at most two pages, both pages stay created while
		// swiping.
		pager.setOffscreenPageLimit(1);
	}
	
	
	/**
	 * Written by the download thread started in onPostExecute, then read on the main thread by h.
	 */
	Bitmap bitmap;

	/**
	 * Puts the blurred bitmap1 into gaosi; does nothing if gaosi is not bound.
	 */
	private void applyBlur(final ImageView img,final Bitmap bitmap1) {
		if (gaosi!=null) {
			gaosi.setImageBitmap(blurBitmap(bitmap1));
		}
	}
	/**
	 * Created at field init on the main thread, so handleMessage runs there; any message, whatever
	 * its what, blurs the last downloaded bitmap.
	 */
	Handler h = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			applyBlur(gaosi,bitmap);
		}
	};
	
	/**
	 * Blurs into a new ARGB_8888 bitmap the same size as the input, using the RenderScript blur
	 * intrinsic at radius 25, the top of its allowed range. Returns null when the input is null or
	 * the fragment is detached.
	 */
	public Bitmap blurBitmap(Bitmap bitmap) {
		Bitmap outBitmap=null;
		if (bitmap != null && getActivity() != null) {
			outBitmap = Bitmap.createBitmap(
					bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			// Allocate memory for Renderscript to work with
			RenderScript rs = RenderScript.create(getActivity().getApplicationContext());
			ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
			Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
			Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
			blurScript.setRadius(25.f);
			blurScript.setInput(allIn);
			blurScript.forEach(allOut);
			allOut.copyTo(outBitmap);
			// The input is recycled here, so callers must not draw it afterwards; the blurred copy
			// is what gets shown.
			bitmap.recycle();
			rs.destroy();
		}
		return outBitmap;
	}
	
	/**
	 * Blocking HTTP GET that decodes the body into a Bitmap on status 200 and returns null for any
	 * other status; Android forbids network calls on the main thread, so callers run it on a
	 * worker thread.
	 */
	public static Bitmap getBitmap(String path) throws IOException {
		Bitmap bitmap=null;
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			bitmap =BitmapFactory.decodeStream(inputStream);
		}
		return bitmap;
	}
	@Override
	public void onAudioPrepared(String url) {
	}

	/**
	 * Builds the pager pages from p2pChatBean.getServant(): 1 gives [service skill, info] with the
	 * tab bar shown, 0 gives only the info page with the tab bar hidden, any other value sets no
	 * adapter. Called only from onPostExecute once the bean exists.
	 */
	private void initData() {
		if (getActivity() != null) {
			if (mFM==null) {
				// The pager fragments are managed by the activity's FragmentManager, not a child
				// manager.
				mFM = getActivity().getSupportFragmentManager();
			}
			fSecend = new ArrayList<Fragment>();
			if (p2pChatBean.getServant()==1) {
				ServiceSkillFragment serviceSkill = new ServiceSkillFragment(other_uid);
				fSecend.add(serviceSkill);
				Fragment home = OtherHomeFragment.newInstance(other_uid,false,true);
				fSecend.add(home);
				pager.setAdapter(new FragmentAdapter(mFM, fSecend));
				pager.setOnPageChangeListener(this);
				// service 0 opens the info page at index 1; any other value stays on the service
				// page and colours its tab directly.
				if (service==0) {
					pager.setCurrentItem(1);
				}else {
					pager.setCurrentItem(0);
					tv_otherhome_service.setTextColor(Color.parseColor("#784ed9"));
					tv_otherhome_info.setTextColor(Color.parseColor("#797979"));
				}
				menu_layout.setVisibility(View.VISIBLE);
			}else if (p2pChatBean.getServant()==0) {
				OtherHomeFragment home = OtherHomeFragment.newInstance(other_uid,false,true);
				fSecend.add(home);
				pager.setAdapter(new FragmentAdapter(mFM, fSecend));
				pager.setOnPageChangeListener(this);
				pager.setCurrentItem(0);
				menu_layout.setVisibility(View.GONE);
			}
			//接收刷新备注广播的接收器
			receiver = new MyReceiver();
			// Registers for the remark refresh broadcast; each load that reaches initData
			// registers a new receiver.
			filter= new IntentFilter();
			filter.addAction("com.telnolor.audio.bbs.activity.P2PchatActivity.RefreshRemark");
			getActivity().registerReceiver(receiver, filter);
		}
	}

	/**
	 * Stops playback only when the voice icon's animation is running, resetting it to frame 0 so
	 * it looks idle again.
	 */
	private void clearAllPlaying() {
		AnimationDrawable aim = (AnimationDrawable)homepage_yuyin_tag.getBackground();
		if (aim.isRunning()) {
			aim.stop();
			aim.selectDrawable(0);
			OnlinePlayer.getInstance().stop_player();
		}
	}

	/**
	 * Playback end and playback error both reset the voice icon through clearAllPlaying.
	 */
	@Override
	public void onAudioCompletion(String url) {
		clearAllPlaying();
	}

	@Override
	public void onAudioError(String url) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_LONG).show();
			clearAllPlaying();
		}
	}

	String voicePath;

	@Override
	public void onClick(View v) {
		// Clicks are ignored once the fragment is detached.
		if (getActivity() != null) {
			switch (v.getId()) {
		
			case R.id.more_menu:
				initPostTypePopupwindow();
				break;

			case R.id.add_attention:
				// Runs only when isAutoLoginToRegister returns false and the profile is loaded;
				// the task gets the current attention value and both views it may update.
				if (!AutoLoginUtil.isAutoLoginToRegister(getActivity())&&p2pChatBean!=null) {
					new P2PAttentionTask(getActivity(), p2pChatBean, add_attention, 1,tv_remark).execute(p2pChatBean.getAttention(),other_uid);
				}
				break;
			// Two-step tutorial: the first tap moves to step two only when the user already
			// follows this profile, otherwise it closes. Every branch returns, which keeps control
			// from falling into the nick_back case below, which would finish the activity.
			case R.id.cover:
				if(novice_homepage1.getVisibility() == View.VISIBLE){
					if (p2pChatBean!=null) {
						if(p2pChatBean.getAttention() == 1){
							novice_homepage1.setVisibility(View.INVISIBLE);
							novice_homepage2.setVisibility(View.VISIBLE);
							return;
						}else {
							novice_homepage1.setVisibility(View.GONE);
							cover.setVisibility(View.GONE);
							return;
						}
					}else {
						novice_homepage1.setVisibility(View.GONE);
						cover.setVisibility(View.GONE);
						return;
					}
					
				}else{
					novice_homepage2.setVisibility(View.GONE);
					cover.setVisibility(View.GONE);
					return;
				}
			case R.id.nick_back:
				getActivity().finish();
				break;
			// voicePath is filled by the load, so the failure toast only shows before it finishes.
			// The icon animation doubles as play state: running means playing, so a tap stops;
			// otherwise the player is released, given the URL and this listener, and the animation
			// starts.
			case R.id.homepage_yuyin_layout:
				if (voicePath == null) {
					Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_LONG).show();
				} else {
					AnimationDrawable aim = (AnimationDrawable)homepage_yuyin_tag.getBackground();
					if (aim.isRunning()) {
						aim.stop();
						aim.selectDrawable(0);
						OnlinePlayer.getInstance().stop_player();
					} else {
						OnlinePlayer.getInstance().release();
						OnlinePlayer.getInstance().addUrl(voicePath);
						OnlinePlayer.getInstance().setAudioStateListener(this);
						aim.start();
					}
				}
				break;
			// Opens the remark editor for the profile's uin, reported back under REMARK.
			case R.id.tv_remark:
				Intent intent = new Intent(getActivity(), RemarkActivity.class);
				intent.putExtra("uin", p2pChatBean.getUin());
				startActivityForResult(intent, REMARK);
				break;
			// Tab taps select page 0 or 1; the tab bar is only visible in the two-page servant
			// layout.
			case R.id.tv_otherhome_service:
				pager.setCurrentItem(0);
				break;
			case R.id.tv_otherhome_info:
				pager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	}

	boolean isShowDeg = false;
	/**
	 * Index into degs of the highest trait score, chosen in onPostExecute.
	 */
	private int maxI;
	/**
	 * Six trait scores in fixed order: meng, warm, sex, fool, major, specific.
	 */
	private ArrayList<Integer> degs;
	
	private TextView shieldView;
	boolean isShow_chartView = false;
	private FragmentManager mFM = null;
	private ArrayList<Fragment> fSecend;
	boolean isFooted = false;
	/**
	 * Start page choice from the constructor or arguments; see initData.
	 */
	int service;
	
	/**
	 * Builds a fresh popup each time more_menu is tapped, so its labels reflect p2pChatBean's
	 * state at that moment. Any exception while building it is caught and printed.
	 */
	public void initPostTypePopupwindow() {
		try {
			if (getActivity()!=null) {
				View popView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_menu_more_, null);
				final PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				window.setFocusable(true);
				window.setOutsideTouchable(true);
				// A transparent background together with outside-touchable lets a tap outside the
				// popup dismiss it.
				window.setBackgroundDrawable(new ColorDrawable(0));
				window.showAsDropDown(more_menu, 0, 20);
				TextView add_black = (TextView) popView.findViewById(R.id.add_black);
				// ban 1 means the user is already blacklisted, so the item offers removal; any
				// other value offers adding.
				if (p2pChatBean.getBan() == 1) {
					add_black.setText("解除黑名单");
				} else {
					add_black.setText("加入黑名单");
				}
				// 屏蔽特效
				shieldView = (TextView) popView.findViewById(R.id.shield);
				p2pChatBean.getIsScreen();
				// isScreen "1" means messages from this user are shielded; the label set here is
				// read back by the shield click and by shieldResult to tell which action applies.
				if ("1".equals(p2pChatBean.getIsScreen())) {
					Drawable drawable = getActivity().getResources()
							.getDrawable(R.drawable.otherhome_unshield);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					shieldView.setCompoundDrawables(drawable, null, null, null);
					shieldView.setCompoundDrawablePadding(5);
					shieldView.setText("解除屏蔽");
				} else {
					Drawable drawable = getActivity().getResources()
							.getDrawable(R.drawable.otherhome_shieldi);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					shieldView.setCompoundDrawables(drawable, null, null, null);
					shieldView.setCompoundDrawablePadding(5);
					shieldView.setText("屏蔽对方消息");
				}

				// 加入黑名单
				add_black.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!AutoLoginUtil.isAutoLoginToRegister(getActivity())) {
							if (p2pChatBean == null) {
								return;
							}
							// The task gets the current ban value along with the bean.
							new P2PBlackListTask(getActivity(),	p2pChatBean, p2pChatBean.getBan()).execute(other_uid);
						}
						window.dismiss();
					}
				});

				// 投诉
				popView.findViewById(R.id.complain).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!AutoLoginUtil.isAutoLoginToRegister(getActivity())) {
							Intent intent = new Intent(getActivity(),ComplaintsUserActivity.class);
							intent.putExtra("userName", p2pChatBean.getNick());
							intent.putExtra("complaintsUin", other_uid);
							startActivity(intent);
						}
						window.dismiss();
					}
				});

				// 屏蔽
				popView.findViewById(R.id.shield).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!AutoLoginUtil.isAutoLoginToRegister(getActivity())) {

							// Shield or unshield is chosen from the label text, not from the bean:
							// the shield prompt means shield (true), anything else means unshield
							// (false).
							String shieldText = shieldView.getText().toString();
							String auin = UserInfo.getInstance().getUin();
							String buin = other_uid + "";
							if ("屏蔽对方消息".equals(shieldText)) {
								UserShieldTask userShieldTask = new UserShieldTask(getActivity(), auin, buin, true);
								userShieldTask.setListener(OtherHomeFragment2.this);
								userShieldTask.execute();

							} else {
								UserShieldTask userShieldTask = new UserShieldTask(getActivity(), auin, buin, false);
								userShieldTask.setListener(OtherHomeFragment2.this);
								userShieldTask.execute();
							}
						}
						window.dismiss();
					}
				});

				// 分享
				if(vipInt==1){
					// Share item is shown only for vip 1.
					popView.findViewById(R.id.share).setVisibility(View.VISIBLE);
				}else{
					popView.findViewById(R.id.share).setVisibility(View.GONE);
				}
				popView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (p2pChatBean == null) {
							return;
						}else{
							PromptManager.showProgressDialog(getActivity(),getString(R.string.skip));
							window.dismiss();
							Platform.ShareParams sp = new Platform.ShareParams();
							// Title and text each take an independent random index 0 to 8 from
							// share_text, so they can differ; share_text needs at least nine
							// entries.
							sp.setTitle(ShareTextUtil.getInstance().share_text.get(new Random().nextInt(9)));
							sp.setText(ShareTextUtil.getInstance().share_text.get(new Random().nextInt(9)));
							sp.setShareType(Platform.SHARE_TEXT);
							if(p2pChatBean.getAvatar()!=null){
								sp.setImageUrl(p2pChatBean.getAvatar());
							}else{
								sp.setImageUrl("http://www.share-host.example/assets/images/home_header_logo.png");
							}
							// This later call replaces SHARE_TEXT, so the share goes out as a
							// webpage.
							sp.setShareType(Platform.SHARE_WEBPAGE);
							// Shared link is SHARE_PERSON + uin + "&type=1"; for uin 2002 it ends
							// "2002&type=1".
							sp.setUrl(DoshowConfig.SHARE_PERSON+p2pChatBean.getUin()+"&type="+1 );
							Platform plat = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
							// 设置分享事件回调
							plat.setPlatformActionListener(OtherHomeFragment2.this);
							// Results come back to onComplete, onError or onCancel, which forward
							// them to handler so the toasts run on the main thread.
							plat.share(sp);
						}
					}
				});
				// Remark item only appears when the user follows this profile.
				if (p2pChatBean.getAttention() == 1) {
					popView.findViewById(R.id.remark).setVisibility(View.VISIBLE);
				} else {
					popView.findViewById(R.id.remark).setVisibility(View.GONE);
				}
				popView.findViewById(R.id.remark).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),RemarkActivity.class);
						intent.putExtra("uin", p2pChatBean.getUin());
						startActivityForResult(intent, REMARK);
						window.dismiss();
					}
				});
				
				// Copy-ID item is shown only while OtherHomeFragment.instance is set.
				if (OtherHomeFragment.instance==null) {
					popView.findViewById(R.id.copy_id).setVisibility(View.GONE);
				}else {
					popView.findViewById(R.id.copy_id).setVisibility(View.VISIBLE);
				}
				
				popView.findViewById(R.id.copy_id).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						copy(other_uid+"", getActivity());
						window.dismiss();
					}
				});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fetches the profile for (own uin, other_uid) and fills the header. onPostExecute always ends
	 * by calling initData unless the result was null, no bean was created, or the fragment was detached.
	 */
	class LoadDataTask extends AsyncTask<Void, Void, String> {
		private ArrayList<View> giftViews;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (getActivity() != null) {
				PromptManager.showProgressDialog(getActivity(),getString(R.string.target_list));
			}
		}
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				String uin = UserInfo.getInstance().getUin();
				// Path is GET_USER_PART_INFO + own uin + "/" + other_uid; own 1001 and other 2002
				// give "...1001/2002". Any exception leaves result null, which onPostExecute
				// treats as failure.
				String path = DoshowConfig.GET_USER_PART_INFO + uin + "/"
						+ other_uid;
				HttpGetData httpGetData = new HttpGetData();
				result = httpGetData.getStringForGet(path);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// A null result or a detached fragment takes the failure branch and returns before
				// initData.
				if (result != null && getActivity() != null) {
					final JSONObject jsonObject = new JSONObject(result);
					p2pChatBean = new P2PChatBean();
					p2pChatBean.setNick(jsonObject.getString("nick"));
					// A missing or JSON-null isScreen defaults to "0", not shielded.
					if (!jsonObject.isNull("isScreen")) {
						p2pChatBean.setIsScreen(jsonObject.getString("isScreen"));
					} else {
						p2pChatBean.setIsScreen("0");
					}
					// getString converts numeric JSON values to text, so parseInt works whether
					// ban arrives as 1 or "1".
					p2pChatBean.setBan(Integer.parseInt(jsonObject.getString("ban")));
					// Full avatar URL is preFix + avatar; the same pair feeds the blur download
					// and the round head image.
					p2pChatBean.setAvatar(jsonObject.getString("preFix") + jsonObject.getString("avatar"));
					p2pChatBean.setUin(jsonObject.getInt("uin"));
					p2pChatBean.setAge(jsonObject.getInt("age"));
					user_age.setText(jsonObject.getInt("age") + "");
					int attention = Integer.parseInt(jsonObject.getString("attention"));
					p2pChatBean.setAttention(attention);
					// attention 1 shows the following icon and label and reveals tv_remark; any
					// other value shows the follow state and hides it.
					if (attention == 1) {
						Drawable drawable = getActivity().getResources()
								.getDrawable(R.drawable.otherhome_attentioning);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						add_attention.setCompoundDrawables(drawable, null, null,
								null);
						add_attention.setCompoundDrawablePadding(5);
						add_attention.setText("已关注");
						tv_remark.setVisibility(View.VISIBLE);
					} else {
						Drawable drawable = getActivity().getResources()
								.getDrawable(R.drawable.otherhome_attention);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						add_attention.setCompoundDrawablePadding(5);
						add_attention.setCompoundDrawables(drawable, null, null,
								null);
						add_attention.setText("关注");
						tv_remark.setVisibility(View.GONE);
					}
					
					//滑动条指数
					try {
						// optInt gives 0 for missing scores. The surrounding try lets a failure
						// here skip the trait display and servant value while the rest of the
						// header still fills.
						int mengdeg = jsonObject.optInt("mengdeg");
						int warmdeg = jsonObject.optInt("warmdeg");
						int sexdeg = jsonObject.optInt("sexdeg");
						int fooldeg = jsonObject.optInt("fooldeg");
						int majordeg = jsonObject.optInt("majordeg");
						int specificdeg = jsonObject.optInt("specificdeg");
						// servant decides the pager layout in initData; missing means 0, the
						// single-page layout.
						int servant = jsonObject.optInt("servant");
						p2pChatBean.setServant(servant);
						youthIcon=jsonObject.optInt("youthIcon");
						degs = new ArrayList<>();
						degs.add(mengdeg);
						degs.add(warmdeg);
						degs.add(sexdeg);
						degs.add(fooldeg);
						degs.add(majordeg);
						degs.add(specificdeg);
						// Finds the highest score, then the first index holding it. For scores
						// [3,7,2,7,1,0], temp becomes 7 and maxI 1, so the warm label and
						// background are shown.
						int temp = degs.get(0);
						maxI=0;
						for (int i = 1; i < degs.size(); i++) {
							if (temp<degs.get(i)) {
								temp=degs.get(i);
							}
						}
						for (int i = 0; i < degs.size(); i++) {
							if (temp==degs.get(i)) {
								maxI=i;
								break;
							}
						}
						switch (maxI) {
						case 0:
							tv_deg.setText(new StringBuilder("萌萌度:").append(temp).toString());
							iv_deg.setImageResource(R.drawable.deg_bg_mengdeg);
							break;
						case 1:
							tv_deg.setText(new StringBuilder("暖心度:").append(temp).toString());
							iv_deg.setImageResource(R.drawable.deg_bg_warmdeg);
							break;
						case 2:
							tv_deg.setText(new StringBuilder("性感度:").append(temp).toString());
							iv_deg.setImageResource(R.drawable.deg_bg_sexdeg);
							break;
						case 3:
							tv_deg.setText(new StringBuilder("逗比度:").append(temp).toString());
							iv_deg.setImageResource(R.drawable.deg_bg_fooldeg);
							break;
						case 4:
							tv_deg.setText(new StringBuilder("专业度:").append(temp).toString());
							iv_deg.setImageResource(R.drawable.deg_bg_majordeg);
							break;
						case 5:
							iv_deg.setImageResource(R.drawable.deg_bg_specificdeg);
							tv_deg.setText(new StringBuilder("个性度:").append(temp).toString());
							break;
						default:
							break;
						}
						
					} catch (Exception e) {
					}
					
					// sex 1 gets the man icon with the target_man_bg background; any other value
					// gets the girl icon with target_girl_bg.
					if (jsonObject.getInt("sex") == 1) {
						user_gender.setImageResource(R.drawable.man);
						sex_bg_layout.setBackgroundResource(R.drawable.target_man_bg);
					} else {
						user_gender.setImageResource(R.drawable.girl);
						sex_bg_layout.setBackgroundResource(R.drawable.target_girl_bg);
					}
					final String preFix=jsonObject.getString("preFix");
					nick.setText(jsonObject.getString("nick"));
					// Blurred backdrop is only built on API 17 or higher; below that gaosi keeps
					// its layout image.
					int androidOSVersion = getAndroidOSVersion();
					if (androidOSVersion>=17) {
						// The download runs on its own thread; on success it stores bitmap and
						// signals h, on IOException or JSONException no message is sent and gaosi
						// is left as is.
						new Thread(){
							@Override
							public void run() {
								super.run();
								try {
									bitmap = OtherHomeFragment2.getBitmap(preFix+jsonObject.getString("avatar"));
									h.sendEmptyMessage(1);
								} catch (IOException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}.start();
					}
					nick_back_text.setText(jsonObject.getString("nick"));
					// getString returns "null" for a JSON null, which is why "0", "null" and empty
					// all hide the voice block.
					homepage_yuyin_time.setText(jsonObject.getString("voiceTimes") + " \" ");
					if(jsonObject.getString("voiceTimes").equals("0") || jsonObject.getString("voiceTimes").equals("null") || jsonObject.getString("voiceTimes").equals("")){
						homepage_yuyin_layout.setVisibility(View.GONE);
					}
					// String concatenation makes voicePath non-null after any successful load,
					// even when voiceIntro is empty.
					voicePath = preFix + jsonObject.getString("voiceIntro");
					ImageLoader.getInstance().displayImage(preFix + jsonObject.getString("avatar"), head_img, options, animateFirstListener);
					
					try {
						 youthIcon = jsonObject.optInt("youthIcon");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Values 1 to 6 choose the badge image; any other value leaves the layout's
					// image.
					switch (youthIcon) {
					case 1:
						target_list_vip.setImageResource(R.drawable.youth_icon_1);
						break;
					case 2:
						target_list_vip.setImageResource(R.drawable.youth_icon_2);
						break;
					case 3:
						target_list_vip.setImageResource(R.drawable.youth_icon_3);
						break;
					case 4:
						target_list_vip.setImageResource(R.drawable.youth_icon_4);
						break;
					case 5:
						target_list_vip.setImageResource(R.drawable.youth_icon_5);
						break;
					case 6:
						target_list_vip.setImageResource(R.drawable.youth_icon_6);
						break;
					default:
						break;
					}
					
					// Badge shows for vip 1, and for any non-zero youthIcon below, so it is hidden
					// only when vip is not 1 and youthIcon is 0.
					vipInt = jsonObject.getInt("vip");
					if (jsonObject.getInt("vip") == 1) {
						target_list_vip.setVisibility(View.VISIBLE);
					} else {
						target_list_vip.setVisibility(View.GONE);
					}
					if (youthIcon!=0) {
						target_list_vip.setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// initData runs whenever the bean was created, even if parsing stopped partway through
			// the header.
			if (p2pChatBean != null) {
				initData();
			}
		}
	}
	
	ViewPager pager;

	/**
	 * Handles the remark refresh broadcast: attention extra 1 hides tv_remark, any other value or
	 * a missing extra (default 0) shows it.
	 */
	class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.telnolor.audio.bbs.activity.P2PchatActivity.RefreshRemark".equals(intent.getAction())){
				int isAttention = intent.getIntExtra("attention", 0);
				if(isAttention == 1){
					tv_remark.setVisibility(View.GONE);
				}else{
					tv_remark.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	
	/**
	 * Called by UserShieldTask. The label still shows its pre-action text, so the shield prompt
	 * means a shield just took effect and isScreen becomes "1"; otherwise it becomes "0".
	 */
	@Override
	public void shieldResult() {
		String text = shieldView.getText().toString();
		if ("屏蔽对方消息".equals(text)) {
			p2pChatBean.setIsScreen("1");
		} else {
			p2pChatBean.setIsScreen("0");
		}
	}
	
	/*************************************** 分享操作*****************************/
	private static final int MSG_SMAERTABASE=1;
	/**
	 * Message codes for handler; onCancel sends 2 and onError sends 3, matching these values.
	 */
	private static final int MSG_CANCEL_NOTIFY = 2;
	private static final int MSG_TOAST = 3;
	@Override
	public void onCancel(Platform pf, int act) {
		MyLog.print("onCancel...");
		handler.sendEmptyMessage(2);
	}

	/**
	 * Success is sent with arg1 1, the action code in arg2 and the platform in obj; handler only
	 * reads what.
	 */
	@Override
	public void onComplete(Platform pf, int act,
			HashMap<String, Object> res) {
		ShareSDK.removeCookieOnAuthorize(true);
		MyLog.print("onComplete...");
		Message msg = new Message();
		msg.what = MSG_SMAERTABASE;
		msg.arg1 = 1;
		msg.arg2 = act;
		msg.obj = pf;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform pf, int act, Throwable throwable) {
		MyLog.print("onError...");
		throwable.printStackTrace();
		handler.sendEmptyMessage(3);
	}
	/**
	 * Runs on the main thread. Each case closes the progress dialog opened by the share click and
	 * shows a toast; a toast duration of 1 equals LENGTH_LONG. Messages arriving after detach are
	 * ignored.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if(getActivity() != null){
			switch (msg.what) {
			case MSG_SMAERTABASE:
				Toast.makeText(getActivity(), "分享成功", 1).show();
				PromptManager.closeProgressDialog();
				break;
				
			case MSG_TOAST:
				PromptManager.closeProgressDialog();
				Toast.makeText(getActivity(), "分享失败", 1).show();
				break;
			case MSG_CANCEL_NOTIFY:
				PromptManager.closeProgressDialog();
				Toast.makeText(getActivity(), "取消分享", 1).show();
				break;
		}
		super.handleMessage(msg);
	}
}
};
//	分享结束
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only passes to super; the REMARK result is not handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		//接受广播注册的接收器注销
		if (receiver!=null&&getActivity()!=null) {
			// Unregisters only when initData registered a receiver and the activity is still
			// reachable.
			getActivity().unregisterReceiver(receiver);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	/**
	 * Highlights the selected page's tab in #7c59c8 and greys the other in #3b3b3b; page 0 is the
	 * service tab.
	 */
	@Override
	public void onPageSelected(int position) {
		if(position==0){
			tv_otherhome_service.setTextColor(Color.parseColor("#7c59c8"));
			tv_otherhome_info.setTextColor(Color.parseColor("#3b3b3b"));
		}else{
			tv_otherhome_service.setTextColor(Color.parseColor("#3b3b3b"));
			tv_otherhome_info.setTextColor(Color.parseColor("#7c59c8"));
		}
		
	}
	/**
	 * Puts trimmed text on the clipboard through the deprecated setText of
	 * android.content.ClipboardManager.
	 */
	@SuppressWarnings("deprecation")
	public void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }
	
	/**
	 * Parses the Build.VERSION.SDK string; an unparsable value yields 0, which fails the API 17
	 * check and skips the blur.
	 */
	public static int getAndroidOSVersion() {
	    int osVersion = 0;
	    try {
	        osVersion = Integer.valueOf(Build.VERSION.SDK);
	    } catch (NumberFormatException e) {
	    }
	    return osVersion;
	}
}
