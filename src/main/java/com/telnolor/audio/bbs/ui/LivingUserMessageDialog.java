/*
 * Shows the profile card for one user in a live room and the room actions the viewer may take on
 * them. showDialog() sets up and shows the dialog, fills badges and role-based buttons from the
 * HallUser already held, then starts a profile request whose callback fills the counts, location,
 * level and follow/blacklist state. onClick routes each button: it opens an activity, posts a
 * MobileToOtherEvent, calls IMjniJavaToC, or starts AttentionTask or BlackList. AttentionTask
 * reports back through success(). The dialog is registered on the EventBus while it is shown and
 * dismisses itself when a DialogDismiss event arrives.
 */
package com.telnolor.audio.bbs.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.EventBusBean.DialogDismiss;
import com.telnolor.EventBusBean.FocusEvent;
import com.telnolor.EventBusBean.MobileToOtherEvent;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.R;
import com.telnolor.adapter.UserAdapter;
import com.telnolor.audio.bbs.activity.ComplaintsUserActivity;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.classInteface.AttentionListener;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.task.AttentionTask;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.UserMessageList;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.network.OkHttpApiObjectCallBack;
import com.telnolor.pk.PkInvitateManager;
import com.telnolor.ui.CommonToast;
import com.telnolor.util.BeanNumberFormat;
import com.telnolor.util.ImageLoaderUtil;
import com.telnolor.util.LevelUtil;
import com.telnolor.util.PromptManager;
import com.telnolor.util.UserPermissionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class LivingUserMessageDialog extends Dialog implements OnClickListener, AttentionListener {
	/**
	 * Target of every action on this card; set by showDialog(HallUser, HallUser) and changed in
	 * place by the profile callback, BlackList and success().
	 */
	public HallUser user;
	private Context context;
	public TextView add_admin, banned;
	private TextView aite, attention, gift, kicked, tv_level,
			user_nick,tv_remark, uin, address, get_gift_number, send_gift_nuwber,attention_number,
			personal, report, mikeLevel, fans_number, host_fans_number, black;
	private ImageView noble, auth, user_head, admin;
	private LinearLayout aite_layout, fans_and_attention,
			operation_video_audio, operation_addManager_kick, nomal_operation;
	/**
	 * Holds the most recently started follow/unfollow task, so success() can clear its listener
	 * afterwards.
	 */
	AttentionTask task;
	private HallUser mySelf;
	/**
	 * Copy of user's id taken in initData; used for the host check, the profile request URL and
	 * the PK invite.
	 */
	private int userUin;
	private TextView mInvitateTv;
	/**
	 * Set to true only by the PK invite button, just before dismiss(), so code that checks
	 * isClickPkBtn() after the dismiss can tell that exit apart from the others; initData resets
	 * it to false.
	 */
	private boolean isClickPkBtn;
	/**
	 * Fan-contribution dialog, created lazily on the first fan-club tap and kept for later taps.
	 */
	FansContributeDialog dialog;
	private RelativeLayout fans_number_layout;

	public LivingUserMessageDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		// Registration happens once per instance; onStop() unregisters and onStart() registers
		// again, so the EventBus drops its reference to the dialog after dismiss().
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	public boolean isClickPkBtn() {
		return isClickPkBtn;
	}

	/**
	 * Public entry point; it shows the dialog itself through initView, so callers use this rather
	 * than show(). Each call inflates a fresh layout, so earlier views and listeners are replaced.
	 * The mySelf argument is stored, but initPerspective overwrites it with a lookup by the
	 * logged-in uin.
	 */
	public void showDialog(HallUser user, final HallUser mySelf) {
		startTime = System.currentTimeMillis();
		currentDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS")
				.format(new Date(startTime));
		this.user = user;
		this.mySelf = mySelf;
		initView();
		initData();
		getScreeWidthAndHeight();
		changeAiteLayout();
	}

	private void initView() {
		view = View.inflate(context, R.layout.user_message_dialog, null);
		tv_level = (TextView) view.findViewById(R.id.tv_level);
		report = (TextView) view.findViewById(R.id.report);
		black = (TextView) view.findViewById(R.id.black);
		user_nick = (TextView) view.findViewById(R.id.user_nick);
		tv_remark = (TextView) view.findViewById(R.id.tv_remark);
		aite = (TextView) view.findViewById(R.id.aite);
		uin = (TextView) view.findViewById(R.id.uin);
		address = (TextView) view.findViewById(R.id.address);
		fans_number = (TextView) view.findViewById(R.id.fans_number);
		host_fans_number = (TextView) view.findViewById(R.id.host_fans_number);
		get_gift_number = (TextView) view.findViewById(R.id.get_gift_number);
		attention_number = (TextView) view.findViewById(R.id.attention_number);
		send_gift_nuwber = (TextView) view.findViewById(R.id.send_gift_nuwber);
		mikeLevel = (TextView) view.findViewById(R.id.mikeLevel);
		attention = (TextView) view.findViewById(R.id.user_attention);
		personal = (TextView) view.findViewById(R.id.personal);
		gift = (TextView) view.findViewById(R.id.gift);
		banned = (TextView) view.findViewById(R.id.banned);
		add_admin = (TextView) view.findViewById(R.id.add_admin);
		kicked = (TextView) view.findViewById(R.id.kicked);
		admin = (ImageView) view.findViewById(R.id.admin);
		noble = (ImageView) view.findViewById(R.id.noble);
		auth = (ImageView) view.findViewById(R.id.auth);
		user_head = (ImageView) view.findViewById(R.id.user_head);
		aite_layout = (LinearLayout) view.findViewById(R.id.aite_layout);
		fans_and_attention = (LinearLayout) view
				.findViewById(R.id.fans_and_attention);
		operation_video_audio = (LinearLayout) view
				.findViewById(R.id.operation_video_audio);
		operation_addManager_kick = (LinearLayout) view
				.findViewById(R.id.operation_addManager_kick);
		nomal_operation = (LinearLayout) view.findViewById(R.id.nomal_operation);

		fans_number_layout = (RelativeLayout) view
				.findViewById(R.id.fans_number_layout);
		// Listeners are attached here, before initPerspective runs; setOnClickListener makes a
		// view clickable again, so the setClickable(false) calls made later only hold because they
		// come after this.
		user_head.setOnClickListener(this);
		report.setOnClickListener(this);
		black.setOnClickListener(this);
		attention.setOnClickListener(this);
		aite_layout.setOnClickListener(this);
		gift.setOnClickListener(this);
		banned.setOnClickListener(this);
		add_admin.setOnClickListener(this);
		kicked.setOnClickListener(this);
		personal.setOnClickListener(this);
		host_fans_number.setOnClickListener(this);

		view.findViewById(R.id.close).setOnClickListener(this);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		// The dialog appears before any data is bound; initData, the screen size read and
		// changeAiteLayout then fill the visible card.
		show();
	}

	/**
	 * Screen size in pixels; both stay 0 until getScreeWidthAndHeight runs, and changeAiteLayout
	 * must follow it.
	 */
	private int width, height;

	/**
	 * Requires context to be an Activity; any other Context makes this cast throw
	 * ClassCastException.
	 */
	private void getScreeWidthAndHeight() {
		WindowManager wm1 = ((Activity) context).getWindowManager();
		width = wm1.getDefaultDisplay().getWidth();
		height = wm1.getDefaultDisplay().getHeight();
	}

	private void changeAiteLayout() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		DoShowLog.fanOutLog("width_height" + width + "***" + height);
		// Both bounds must hold for zero margins: 720x1280 gets none, while 1080x1920 or 720x1440
		// get a 5-pixel bottom margin.
		if (width <= 720 && height <= 1280) {
			lp.setMargins(0, 0, 0, 0);
		} else {
			lp.setMargins(0, 0, 0, 5);
		}
		aite.setLayoutParams(lp);
	}

	/**
	 * The badge and permission steps use the HallUser fields the caller passed in; getMessage then
	 * refreshes the rest asynchronously.
	 */
	private void initData() {
		userUin =  user.getUser_id();
		// Ids from 880000 up to 899999 get the host layout, which shows a fan-club count instead
		// of the fans/follow row: 885000 is a host, 900000 is not.
		if (userUin< 900000 && userUin >= 880000) {
			hostUI();
		} else {
			userUI();
		}
		ImageLoader.getInstance().displayImage(
				"http://fds.media-cdn.example/" + user.getFaceUrl(), user_head,
				ImageLoaderUtil.more_circle_options,
				ImageLoaderUtil.animateFirstListener);
		initIdentity();
		initPerspective();
		getMessage();
		isClickPkBtn=false;
	}

	private void hostUI() {
		fans_and_attention.setVisibility(View.GONE);
		fans_number_layout.setVisibility(View.VISIBLE);

	}

	private void userUI() {
		fans_and_attention.setVisibility(View.VISIBLE);
		fans_number_layout.setVisibility(View.GONE);
	}

	/**
	 * Called only from the profile callback, after the server values have been copied into user.
	 */
	private void initCountMessage() {
		uin.setText("ID： " + userUin);

		// The "unknown" address text is used only when both province and city are null or empty.
		if ((user.getProvince() == null || user.getProvince().equals(""))
				&& (user.getCity() == null || user.getCity().equals(""))) {
			address.setText("未知");
		} else {
			address.setText(user.getProvince() + " " + user.getCity());
		}
		user_nick.setText(user.getName());
		// A null remark leaves tv_remark unchanged.
		if(user.getRemark()!=null){
			tv_remark.setText("("+user.getRemark()+")");
		}
		fans_number.setText(user.getFan() + "");
		host_fans_number.setText("粉丝团（" + user.getFan() + "人）");
		attention_number.setText(user.getAttention() + "");
		get_gift_number.setText(BeanNumberFormat.numberFormat(user
				.getTotalRecieveBeans()));
		send_gift_nuwber.setText(BeanNumberFormat.numberFormat(user
				.getSendBeans()));
		// Level 0 hides the badge; otherwise vMikeFlag 0 picks the user icon set and any other
		// value picks the host icon set.
		if (user.getAnchorLevel() == 0) {
			tv_level.setVisibility(View.GONE);
		} else {
			tv_level.setVisibility(View.VISIBLE);
			if (user.getvMikeFlag() == 0) {
				tv_level.setBackground(LevelUtil.getInstance(context).getUserLevelIcon(user.getAnchorLevel()));
			} else {
				tv_level.setBackground(LevelUtil.getInstance(context).getHostLevelIcon(user.getAnchorLevel()));
			}
		}
	}

	/**
	 * Sets the blacklist label from ban (0 means not blacklisted) and the follow button style from
	 * focus (1 means followed, shown grey).
	 */
	private void initCommonState() {
		if (user.getBan() == 0)
			black.setText("拉黑");
		else
			black.setText("取消拉黑");
		if (user.getFocus() == 1) {
			attention.setBackgroundResource(R.drawable.user_dialog_select);
			attention.setTextColor(0xFFBCBCBC);
		} else {
			attention.setBackgroundResource(R.drawable.user_dialog_nomal);
			attention.setTextColor(0xFF9862DA);
		}
	}

	/**
	 * If the viewer is not found in the room, no perspective is applied and the buttons keep their
	 * layout defaults. A non-numeric stored uin throws NumberFormatException.
	 */
	private void initPerspective() {
		mySelf = VideoRoomActivity.getUserByUin(Integer.parseInt(UserInfo.getInstance().getUin()));
		if (mySelf != null) {
			if (mySelf.getChiefRoomManager() == 1) {
				roomOwnerPerspective();
				invitatePkUi();
			} else if (UserAdapter.getAdminLevelImageID(mySelf.getAdminLevel()) != 0) {
				adminPerspective();
			} else {
				nomalUserPerspective();
			}
			// These checks run after the role branch, so a high enough target level greys out ban
			// and kick even for the room owner.
			if (UserPermissionUtil.preventBanSpeak(user.getAnchorLevel())) {
				banned.setTextColor(0xFFBCBCBC);
				banned.setClickable(false);
			}
			if (UserPermissionUtil.preventKickOut(user.getAnchorLevel())) {
				kicked.setTextColor(0xFFBCBCBC);
				kicked.setClickable(false);
			}
		}
	}
	/**
	 * Found through the dialog's content view, so it only works after initView has called
	 * setContentView.
	 */
	private void invitatePkUi(){
		mInvitateTv=(TextView) findViewById(R.id.tv_invitate_pk);
		mInvitateTv.setVisibility(View.VISIBLE);
		mInvitateTv.setOnClickListener(this);
	}
	/**
	 * The owner can toggle admin status and ban. The ban button stays clickable even when it shows
	 * that the user is already muted.
	 */
	private void roomOwnerPerspective() {
		if (UserAdapter.getAdminLevelImageID(user.getAdminLevel()) != 0) {
			add_admin.setTextColor(0xFFBCBCBC);

			add_admin.setText("取消管理");
		} else {
			add_admin.setTextColor(0xFF63E3E4);
			add_admin.setText("加管");
		}
		if (user.getNon_talking() == 1) {
			banned.setText("已禁言");
			banned.setTextColor(0xFFBCBCBC);
		} else {
			banned.setTextColor(0xFF63E3E4);
			banned.setText("禁言");
		}
	}

	/**
	 * An admin can never add admins. Ban and kick are disabled when the target is the chief
	 * manager or an admin with a known level image. Otherwise only the ban label and color change.
	 */
	private void adminPerspective() {
		add_admin.setTextColor(0xFFBCBCBC);
		add_admin.setClickable(false);
		if (user.getChiefRoomManager() == 1) {
			banned.setTextColor(0xFFBCBCBC);
			banned.setClickable(false);

			kicked.setTextColor(0xFFBCBCBC);
			kicked.setClickable(false);
		} else if (UserAdapter.getAdminLevelImageID(user.getAdminLevel()) != 0) {
			banned.setTextColor(0xFFBCBCBC);
			banned.setClickable(false);
			kicked.setTextColor(0xFFBCBCBC);
			kicked.setClickable(false);
		} else {
			if (user.getNon_talking() == 1) {
				banned.setText("已禁言");
				banned.setTextColor(0xFFBCBCBC);
			} else {
				banned.setText("禁言");
				banned.setTextColor(0xFF63E3E4);
			}
		}
	}

	/**
	 * Normal viewers lose both operation rows. The remaining row gets fixed pixel margins of 35 on
	 * top and 10 below.
	 */
	private void nomalUserPerspective() {
		operation_addManager_kick.setVisibility(View.GONE);
		operation_video_audio.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 35, 0, 10);
		nomal_operation.setLayoutParams(lp);
	}

	private void initIdentity() {
		int adminImageID = UserAdapter.getAdminLevelImageID(user
				.getAdminLevel());
		// The chief manager badge takes priority over any admin level image.
		if (user.getChiefRoomManager() == 1) {
			admin.setImageResource(R.drawable.gl01);
			admin.setVisibility(View.VISIBLE);
		} else {
			if (adminImageID != 0) {
				admin.setImageResource(adminImageID);
				admin.setVisibility(View.VISIBLE);
			} else {
				admin.setVisibility(View.GONE);
			}
		}
		if (user.getAuth() == 1) {
			auth.setVisibility(View.VISIBLE);
		} else {
			auth.setVisibility(View.GONE);
		}
		int noble_id = UserAdapter.getVipImageID(user.getVip());
		if (noble_id != 0) {
			noble.setImageResource(noble_id);
			noble.setVisibility(View.VISIBLE);
		} else {
			// Clears any image left from an earlier binding before hiding the view.
			noble.setImageBitmap(null);
			noble.setVisibility(View.GONE);
		}
	}

	/****** 取消关注的对话框 ******/
	private void cancleDialog() {
		// Confirmation step before unfollowing. Only the sure button starts AttentionTask, with
		// mode 1, and reports back to this dialog's success().
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.cancle_attention_dialog);

		dialog.findViewById(R.id.cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		dialog.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						task = new AttentionTask(context);
						task.setListener(LivingUserMessageDialog.this);
						task.execute(1, user.getUser_id());
						dialog.dismiss();
					}
				});

		dialog.show();
	}

	// 连麦连接
	private void upVideoMike() {
		// Video and audio requests are not handled here; the room listens for MobileToOtherEvent
		// codes 5 and 4.
		EventBus.getDefault().post(new MobileToOtherEvent(5, user));

	}

	// 语音连麦
	private void upAudioMike() {
		EventBus.getDefault().post(new MobileToOtherEvent(4, user));

	}

	/**
	 * Gift, mention and personal buttons post their event and close the card. Report, blacklist,
	 * follow, admin, ban and kick keep it open. The PK invite sends the invite, shows the host
	 * dialog and then dismisses.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.close: {
			dismiss();
		}
			break;
		case R.id.report: {
			Intent intent = new Intent(context, ComplaintsUserActivity.class);
			intent.putExtra("userName", user.getName());
			intent.putExtra("complaintsUin", user.getUser_id());
			context.startActivity(intent);

		}
			break;
		case R.id.black: {
			new BlackList().execute();

		}
			break;
		// Following (mode 0) starts at once. Unfollowing goes through cancleDialog for
		// confirmation.
		case R.id.user_attention: {
			if (user.getFocus() == 0) {
				task = new AttentionTask(context);
				task.setListener(this);
				task.execute(0, user.getUser_id());
			} else {
				cancleDialog();
			}
			break;
		}
		case R.id.user_head: {
			Intent intent = new Intent(context, NewOtherHomeActivity.class);
			intent.putExtra("other_uin", user.getUser_id() + "");
			DoShowLog.fanOutLog("LivingUserMessageDialog" + user.getUser_id()
					+ "");
			context.startActivity(intent);

		}
			break;

		case R.id.gift: {
			EventBus.getDefault().post(new MobileToOtherEvent(2, user));
			dismiss();
		}
			break;

		case R.id.aite_layout: {
			EventBus.getDefault().post(new MobileToOtherEvent(1, user));
			dismiss();
		}
			break;

		// The admin check mirrors roomOwnerPerspective: a target with a known admin level image is
		// removed, anyone else is added with level 5.
		case R.id.add_admin: {
			if (UserAdapter.getAdminLevelImageID(user.getAdminLevel()) != 0) {
				// 取消管理员
				IMjniJavaToC.GetInstance().SendDelRoomManager(user.getUser_id());
			} else {
				IMjniJavaToC.GetInstance().SendAddRoomManager(user.getUser_id(), (byte) 5);
			}
			break;
		}
		case R.id.host_fans_number: {
			// The fan-contribution dialog is built once and reused, and it is filled with the
			// current user's data on every tap.
			if (dialog == null) {
				dialog = new FansContributeDialog(context, R.style.dialog_translucent);
			}
			if (!dialog.isShowing()) {
				dialog.initData(user.getUser_id() + "",
						user.getName(), "http://fds.media-cdn.example/"
								+ user.getFaceUrl(), user.getAnchorLevel(),
						user.getvMikeFlag());
				dialog.show();
			}
			break;
		}

		case R.id.banned: {
			// Ids above 1000000000 are refused with a toast before any native call; return and
			// break have the same effect here.
			if (user.getUser_id() > 1000000000) {
				CommonToast.showToast(context,context.getString(R.string._room_user_operate_tourist));
				return;
			}
			IMjniJavaToC.GetInstance().SendProhibitSpeech((byte) 1, user.getUser_id());
			break;
		}
		// Opens the kick confirmation overload, not the public showDialog.
		case R.id.kicked: {
			showDialog(user);
			break;
		}
		case R.id.personal: {
			EventBus.getDefault().post(new MobileToOtherEvent(3, user));
			dismiss();
			break;
		}
		// isClickPkBtn is set before dismiss() so the flag is already true while dismissal runs.
		case R.id.tv_invitate_pk:
			IMjniJavaToC.GetInstance().SendPKInviting(this.userUin);
			PkInvitateManager.getInstance().hostShowDialog(this.userUin);
			isClickPkBtn=true;
			this.dismiss();
			break;
		}
	}

	// 接收关闭dialog通知
	public void onEventMainThread(DialogDismiss event) {
		// With this version of the EventBus, the onEventMainThread name makes the event arrive on
		// the main thread. Any DialogDismiss posted while the dialog is registered closes it.
		dismiss();
	}

	private long startTime;

	private String currentDate;

	View view;

	/**
	 * Shows the progress dialog. onSuccess and onError in userBack each close it.
	 */
	private void getMessage() {
		notifyProgressBarUpdate(true);
		String url = DoshowConfig.ROOM_USER_MESSAGE + "?curUin="
				+ UserInfo.getInstance().getUin() + "&uin=" + this.userUin;
		DoShowLog.liuOutLog("getMessage::" + url);
		OkHttpApiHelper.getAsync(url, userBack);
	}

	private static final int MAX_COUNT = 40;
	/**
	 * Profile response handler: convertResponse logs the raw body before the default parsing, and
	 * onSuccess copies the fields into user before redrawing.
	 */
	OkHttpApiObjectCallBack<? extends UserMessageList> userBack = new OkHttpApiObjectCallBack<UserMessageList>() {
		@Override
		public UserMessageList convertResponse(String resultData)
				throws Exception {
			DoShowLog.liuOutLog("资料卡::" + resultData);
			return super.convertResponse(resultData);
		}

		@Override
		public void onSuccess(UserMessageList resultData) {

			// Only the nick is kept when the server omits it; every other field is overwritten,
			// even with empty values.
			if (resultData.data.getNick() != null) {
				user.setName(resultData.data.getNick());
			}
			user.setAge(resultData.data.getAge());
			user.setFan(resultData.data.getFan());
			user.setAttention(resultData.data.getAttention());
			user.setTotalRecieveBeans(resultData.data.getTotalRecieveBeans());
			user.setSendBeans(resultData.data.getSendBeans());
			user.setBan(resultData.data.getBan());
			user.setFocus(resultData.data.getFocus());
			user.setAvatar(resultData.data.getAvatar());
			user.setPreFix(resultData.data.getPreFix());
			user.setProvince(resultData.data.getProvince());
			user.setCity(resultData.data.getCity());
			user.setRemark(resultData.data.getRemark());
			user.setvMikeFlag((short) resultData.data.getUserOrAnchor());
			user.setAnchorLevel((short) resultData.data.getLvl());
			initCountMessage();
			initCommonState();
			notifyProgressBarUpdate(false);
		}

		@Override
		public void onError(Exception error) {
			notifyProgressBarUpdate(false);
			// A duration of 1 equals Toast.LENGTH_LONG.
			Toast.makeText(context, "网络连接失败，请重试", 1).show();
		}
	};

	/**
	 * true shows the shared progress dialog and false closes it; each show needs a matching close.
	 */
	private void notifyProgressBarUpdate(boolean isFont) {
		if (isFont) {
			PromptManager.showProgressDialog(context,context.getString(R.string.skip));
		} else {
			PromptManager.closeProgressDialog();
		}
	}

	/**
	 * Adds or removes the user from the blacklist in the background, choosing the endpoint from
	 * ban when the task runs, then updates the label and ban on success.
	 */
	class BlackList extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			if (user == null)
				return null;

			// A ban of 0 selects the add endpoint; any other value selects the remove endpoint.
			// Both post uin, skey and buin.
			if (user.getBan() == 0)// 添加黑名单
			{
				return new HttpGetData().getStringForPost(
						DoshowConfig.ADD_BLACK_LIST, "uin",
						UserInfo.getInstance().getUin(), "skey",
						UserInfo.getInstance().getKey(), "buin",
						user.getUser_id() + "");
			} else // 解除黑名单
			{

				return new HttpGetData().getStringForPost(
						DoshowConfig.REMOVE_BLACKLIST, "uin",
						UserInfo.getInstance().getUin(), "skey",
						UserInfo.getInstance().getKey(), "buin",
						user.getUser_id() + "");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PromptManager.showProgressDialog(context,context.getString(R.string.skip));
		}

		/**
		 * The progress dialog closes before the null check, so a failed request still clears it.
		 * Parse errors are caught and printed, and nothing else reports them.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				PromptManager.closeProgressDialog();
				if (result == null)
					return;
				JSONObject job = new JSONObject(result);
				int status = job.getInt("status");

				// Only status 200 with code 1 flips the label and the ban flag; status 200 with
				// another code shows the server's msg, and any other status gives no feedback.
				if (status == 200) {
					int code = job.getInt("code");
					if (code == 1) {
						if (user.getBan() == 0) {

							Toast.makeText(context, "添加黑名单成功！",
									Toast.LENGTH_SHORT).show();
							black.setText("取消拉黑");
							user.setBan(1);
						} else {
							Toast.makeText(context, "解除黑名单成功！",
									Toast.LENGTH_SHORT).show();
							black.setText("拉黑");
							user.setBan(0);
						}
					} else {
						// msg is shown as text, whether the server sends it as a number or a string.
						String msg = job.optString("msg");
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * A result of 0 means a follow completed; any other value means an unfollow. Either way the
	 * button style and focus are updated and a FocusEvent carries the new state to other
	 * subscribers.
	 */
	@Override
	public void success(int result) {
		if (result == 0) {
			Toast.makeText(context, "关注成功", Toast.LENGTH_LONG).show();
			attention.setTextColor(0xFFBCBCBC);
			attention.setBackgroundResource(R.drawable.user_dialog_select);
			user.setFocus(1);
			EventBus.getDefault().post(
					new FocusEvent(user.getUser_id(), 1));

		} else {
			Toast.makeText(context, "取消关注成功", Toast.LENGTH_LONG).show();
			attention.setTextColor(0xFF9862DA);
			attention.setBackgroundResource(R.drawable.user_dialog_nomal);
			user.setFocus(0);
			EventBus.getDefault().post(
					new FocusEvent(user.getUser_id(), 0));

		}
		// Clears the listener on the task stored in the field, which is the one most recently
		// started.
		task.setListener(null);
	}

	/**
	 * Kick confirmation: the title shows the target's name and id, and only sure sends
	 * SendKickUser.
	 */
	private void showDialog(final HallUser user) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.live_finish_dialog);
		((TextView) dialog.findViewById(R.id.room_dialog_title)).setText("您确定要把["
				+ user.getName() + "(" + user.getUser_id() + ")]踢出房间吗？");

		dialog.findViewById(R.id.cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		dialog.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IMjniJavaToC.GetInstance().SendKickUser(user.getUser_id(), (short) 30, "", 0);
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	// ASCII characters count as 1, all others as 2
	private long calculateLength(CharSequence c) {
		// Worked example: "ab中" counts 1 + 1 + 2 = 4. Code 0 and code 127 fall outside the range
		// and count as 2, and an empty sequence returns 0.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len += 2;
			}
		}
		return Math.round(len);
	}
}
