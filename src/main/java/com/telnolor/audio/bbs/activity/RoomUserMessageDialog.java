/*
 * Shows a room member's profile card with avatar, nickname, ID, badges and action buttons, and
 * enables each button by the viewer's room role. Each showDialog overload sets user and mySelf,
 * then initView inflates and shows the dialog, and initData fills it and starts an asynchronous
 * ban-status request. The nickname, ID and block label are written only when that request
 * succeeds. Button clicks start the complaint activity, post VideoRoomEvent codes on EventBus,
 * send native commands through IMjniJavaToC, or toggle the blacklist through BlackList. The user
 * object's ban flag is shared: the status callback and BlackList both write it, and
 * initCommonState and BlackList read it.
 */
package com.telnolor.audio.bbs.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.EventBusBean.VideoRoomEvent;
import com.telnolor.R;
import com.telnolor.adapter.UserAdapter;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.room.HallUser;
import com.telnolor.constant.CodeToIcon;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.room.presenter.RoomListHelper;
import com.telnolor.ui.CommonToast;
import com.telnolor.util.FrescoImageLoad;
import com.telnolor.util.PromptManager;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RoomUserMessageDialog extends Dialog implements android.view.View.OnClickListener {
	
	private Context context;
	public TextView report,black,personal,gift,banned,kicked,user_nick,uin,mikeLevel;
	private ImageView admin,noble,agent,mike;
	public TextView video,audio;
	private TextView aite;	//@他
	private LinearLayout aite_layout;
	private TextView address,tv_remark;
	private static final int MAX_COUNT = 40;
	/**
	 * Copied from user in initData and shown in the ID text.
	 */
	private int  userUin;
	public HallUser user;
	private HallUser mySelf;
	/**
	 * Screen size in pixels, filled by getScreeWidthAndHeight and compared by changeAiteLayout
	 * against 720 by 1280.
	 */
	private int width,height;
	
	public RoomUserMessageDialog(Context context, int theme){
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * initView must run before initData, because initData writes into the views that initView
	 * finds.
	 */
	public void showDialog(HallUser user,HallUser mySelf){
		this.user = user;
		this.mySelf = mySelf;
		initView();
		initData();
		getScreeWidthAndHeight();
	}
	
	/**
	 * Precondition: both the target uin and the current user's uin must resolve in RoomListHelper,
	 * because initData reads user fields directly. The current uin string must also parse as an
	 * int.
	 */
	public void showDialog(int userUin){
		this.user = RoomListHelper.getUserByUin(userUin);
		this.mySelf=(RoomListHelper.getUserByUin(Integer.parseInt(UserInfo.getInstance().getUin())));
		initView();
		initData();
		getScreeWidthAndHeight();
	}
	View view;
	/**
	 * 初始化界面
	 */
	private void initView(){
		view = View.inflate(context, R.layout.user_room_message_dialog, null);
		report = (TextView) view.findViewById(R.id.report);
		black = (TextView) view.findViewById(R.id.black);
		user_nick = (TextView) view.findViewById(R.id.user_nick);
		aite = (TextView) view.findViewById(R.id.aite);
		uin = (TextView) view.findViewById(R.id.uin);
		aite_layout = (LinearLayout)view.findViewById(R.id.aite_layout);
		personal = (TextView) view.findViewById(R.id.personal);
		gift = (TextView) view.findViewById(R.id.gift);
		banned = (TextView) view.findViewById(R.id.banned);
		kicked = (TextView) view.findViewById(R.id.kicked);
		mikeLevel = (TextView) view.findViewById(R.id.mikeLevel);
		
		admin = (ImageView) view.findViewById(R.id.admin);
		noble = (ImageView) view.findViewById(R.id.noble);
		agent = (ImageView) view.findViewById(R.id.agent);
		mike = (ImageView) view.findViewById(R.id.mike);
		user_head = (SimpleDraweeView) view.findViewById(R.id.user_head);
		

		report.setOnClickListener(this);
		black.setOnClickListener(this);
		aite_layout.setOnClickListener(this);
		gift.setOnClickListener(this);
		banned.setOnClickListener(this);
		kicked.setOnClickListener(this);
		personal.setOnClickListener(this);
		view.findViewById(R.id.close).setOnClickListener(this);
		
		// The inflated layout becomes the dialog content before show(), so the dialog is already
		// visible while initData fills it.
		setContentView(view);
		setCanceledOnTouchOutside(true);
		changeAiteLayout();
		show();
	}
	
	private void getScreeWidthAndHeight(){
		// Precondition: the context passed to the constructor must be an Activity, or this cast
		// throws ClassCastException.
		WindowManager wm = ((Activity)context).getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
	}
	
	private void changeAiteLayout(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Screens no wider than 720 and no taller than 1280 get no margin; larger ones, for
		// example 1080 by 1920, get a 5-pixel bottom margin under the @ label.
		if(width <= 720 && height <= 1280){
			params.setMargins(0, 0, 0, 0);
		}else {
			params.setMargins(0, 0, 0, 5);
		}
		aite.setLayoutParams(params);
	}
	SimpleDraweeView user_head;

	private void initData(){
		userUin = user.getUser_id();
		// The value dip2px returns for 60 is used as both the width and the height of the circular
		// avatar.
		int size = DensityUtil.dip2px(context, 60);
		// A null or blank face URL falls back to a bundled image picked by the icon code;
		// otherwise the relative path is appended to the image host.
		if (user.getFaceUrl()==null||"".equals(user.getFaceUrl().trim())) {
			FrescoImageLoad.getInstance().loadImageResAsCircle(context, UserAdapter.getFaceImageID(user.getIcon()), user_head, 180,size,size);
		} else {
			FrescoImageLoad.getInstance().loadNetImageAsCircle(context, "http://fds.example/" + user.getFaceUrl(), user_head, 180,size,size);
		}
		initIdentity();
		initPerspective();
		// This starts the asynchronous blacklist check, which takes the current user's uin from
		// UserInfo, so it runs whether or not mySelf was found.
		getBanStatus();
	}

	/**
	 * Called only from the ban-status success callback, so after a failed request the nickname, ID
	 * and block label keep their layout defaults. A ban of 0 offers blocking; any other value
	 * offers unblocking.
	 */
	private void initCommonState(){
		user_nick.setText(user.getName());		//设置用户名
		uin.setText("ID： " + userUin);
		if(user.getBan() == 0)
			black.setText("拉黑");
		else
			black.setText("取消拉黑");
	}
	
	private void initPerspective(){
		// Re-reads the current user from the room list, replacing the value given to showDialog when
		// found. A null result leaves the ban and kick buttons in their layout defaults.
		HallUser current = RoomListHelper.getUserByUin(Integer.parseInt(UserInfo.getInstance().getUin()));
		// Role precedence is room owner first, then any admin level that maps to a badge, then
		// normal user.
		if(current != null){
			mySelf = current;
			if(mySelf.getChiefRoomManager() == 1){	//如果是当前用户是房主
				roomOwnerPerspective();
			} else if(UserAdapter.getAdminLevelImageID(mySelf.getAdminLevel()) != 0){	//如果当前用户是房间管理
				adminPerspective();
			}else{
				nomalUserPerspective();	//当前用户是普通用户
			}
		}
	}
	
	/**
	 * 底部点击的操作功能 房主视角
	 */
	private void roomOwnerPerspective(){
		// The owner can mute anyone, so both buttons stay clickable; only the label and colour
		// change. The first colour marks an action that is unavailable or already done, and the
		// second marks an available one.
		if(user.getNon_talking() == 1){	//已被本人禁言
			banned.setText("已禁言");
			banned.setTextColor(0xffbcbcbc);
		} else{	
			banned.setTextColor(0xff63e3e4);
			banned.setText("禁言");
		}
	}
	
	private void adminPerspective(){
		// An admin cannot mute or kick the owner or another admin. setClickable(false) works here
		// only because initPerspective runs after initView has attached the click listeners, and
		// attaching a listener makes a view clickable again.
		if(user.getChiefRoomManager() == 1){	//被点击用户是房主
			banned.setTextColor(0xffbcbcbc);
			banned.setClickable(false);
			kicked.setTextColor(0xffbcbcbc);
			kicked.setClickable(false);
		} else if(UserAdapter.getAdminLevelImageID(user.getAdminLevel()) != 0){	//管理员不能互相踢
			banned.setTextColor(0xffbcbcbc);
			banned.setClickable(false);
			kicked.setTextColor(0xffbcbcbc);
			kicked.setClickable(false);
		} else if(user.getNon_talking() == 1){	//已被本人禁言
			banned.setText("已禁言");
			banned.setTextColor(0xffbcbcbc);
		} else{	
			banned.setText("禁言");
			banned.setTextColor(0xff63e3e4);
		}
	}
	
	private void nomalUserPerspective(){
		banned.setTextColor(0xffbcbcbc);
		banned.setClickable(false);
		kicked.setTextColor(0xffbcbcbc);
		kicked.setClickable(false);
	}
	
	private void initIdentity(){
		//管理员等级
		int admin_level =user.getAdminLevel();
		int admin_image = UserAdapter.getAdminLevelImageID(admin_level);
		
		// The owner badge overrides any admin-level badge.
		if (user.getChiefRoomManager() == 1) {
			admin.setImageResource(R.drawable.gl01);
			admin.setVisibility(View.VISIBLE);
		} else if(admin_image != 0){	//有管理员等级
			admin.setImageResource(admin_image);
			admin.setVisibility(View.VISIBLE);
		} else
			admin.setVisibility(View.GONE);		//隐藏掉
		
		//贵族等级
		int vip_level = user.getVip();
		int vip_image = UserAdapter.getVipImageID(vip_level);
		if(vip_image != 0){
			noble.setImageResource(vip_image);
			noble.setVisibility(View.VISIBLE);
		} else{
			noble.setImageBitmap(null);
			noble.setVisibility(View.GONE);
		}
		
		//麦视V标S
		if(user.getvMikeFlag() == 1){
			mike.setVisibility(View.VISIBLE);
			mike.setImageResource(R.drawable.vmike);
			mikeLevel.setVisibility(View.GONE);
		}else if(user.getvMikeFlag() == 2){
			mike.setVisibility(View.VISIBLE);
			mike.setImageResource(R.drawable.gold_vmike);
			mikeLevel.setVisibility(View.GONE);
		}else if(user.getAnchorLevel() != 0){	//麦视等级
			mike.setVisibility(View.VISIBLE);
			mike.setImageResource(CodeToIcon.getMikeLevel(user.getAnchorLevel()));
			mikeLevel.setVisibility(View.VISIBLE);
			mikeLevel.setText((int) user.getAnchorLevel()+"");
		}else{
			mike.setVisibility(View.GONE);
			mikeLevel.setVisibility(View.GONE);
		}
		
		//代理等级
		int agent_image = UserAdapter.getAgentImageID(user.getVip(), user.getAdmin());
		if(agent_image != 0){
			agent.setImageResource(agent_image);
			agent.setVisibility(View.VISIBLE);
		} else{
			agent.setImageBitmap(null);
			agent.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.report:	//举报
			Intent intent = new Intent(context, ComplaintsUserActivity.class);
			intent.putExtra("userName", user.getName());
			intent.putExtra("complaintsUin", user.getUser_id());
			context.startActivity(intent);
			break;
		case R.id.black:	//拉黑
			// BlackList reads the current ban flag to decide whether to add or remove.
			new BlackList().execute();
			break;
		case R.id.kicked:	//把他踢出房间
			// Kicking goes through a confirmation dialog rather than being sent at once.
			showDialog(user);
			break;
		case R.id.aite_layout:	//@他
			// Codes 6, 7 and 8 are posted together with the target id for EventBus subscribers,
			// and the card closes after each.
			EventBus.getDefault().post(new VideoRoomEvent(6,user.getUser_id()));
			dismiss();
			break;
		case R.id.close:
			dismiss();
			break;
		case R.id.personal:		//查看个人资料
			EventBus.getDefault().post(new VideoRoomEvent(7,user.getUser_id()));
			dismiss();
			break;
		case R.id.gift:
			EventBus.getDefault().post(new VideoRoomEvent(8,user.getUser_id()));
			dismiss();
			break;
		case R.id.banned:	//禁言
			// IDs above 1,000,000,000 get a toast instead of the mute command.
			if(user.getUser_id() > 1000000000){
				CommonToast.showToast(context, context.getString(R.string._room_user_operate_tourist));
			}else {
				IMjniJavaToC.GetInstance().SendProhibitSpeech((byte) 1, user.getUser_id());
			}
			break;
		}
	}
	

	private void getBanStatus(){
		// The progress dialog shown here is closed by both banStatusCallBack outcomes.
		PromptManager.showProgressDialog(context, context.getString(R.string.skip));
		String url = DoshowConfig.BAN_STATUS;	//拉黑check
		Map<String, String> params = new HashMap<>();
		// buin carries the current user's uin and uin carries the target's.
		params.put("buin", UserInfo.getInstance().getUin());
		params.put("uin", "" + user.getUser_id());
		OkHttpApiHelper.postAsync(url, OkHttpApiHelper.buildSimpleRequestBody(params), banStatusCallBack);
	}
	OkHttpApiCallBack banStatusCallBack = new OkHttpApiCallBack() {
		@Override
		public Object convertResponse(String jsonString) throws Exception {
			// Only a status of 200 updates the ban flag, taking the value from "code"; a null body
			// or any other status leaves it unchanged. The null return is ignored because
			// onSuccess redraws from user.
			if(jsonString != null){
				JSONObject object = new JSONObject(jsonString);
				if(object.optInt("status") == 200){
					user.setBan(object.optInt("code"));
				}
			}
			return null;
		}

		@Override
		public void onSuccess(Object result) {
			PromptManager.closeProgressDialog();
			initCommonState();
		}

		@Override
		public void onError(Exception e) {
			PromptManager.closeProgressDialog();
		}
	};
	
	/**
	 * Chooses the add or remove endpoint from the ban flag, posting the current uin, session key
	 * and target uin.
	 */
	class BlackList extends AsyncTask<Void, Void, String>{

	
		@Override
		protected String doInBackground(Void... params) {
			// A null result makes onPostExecute only close the progress dialog.
			if(user == null)
				return null;
			String result;
			if(user.getBan() == 0){
				HttpGetData data = new HttpGetData();
				result = data.getStringForPost(DoshowConfig.ADD_BLACK_LIST, "uin", 
						UserInfo.getInstance().getUin(), "skey", UserInfo.getInstance().getKey(), "buin",user.getUser_id()+"");
			}else{
				HttpGetData data = new HttpGetData();
				result = data.getStringForPost(DoshowConfig.REMOVE_BLACKLIST,
						"uin", UserInfo.getInstance().getUin(), "skey", UserInfo.getInstance().getKey(), "buin",user.getUser_id()+"");
			}
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PromptManager.showProgressDialog(context, context.getString(R.string.skip));
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
				PromptManager.closeProgressDialog();
				if(result == null)
					return;
				JSONObject object = new JSONObject(result);
				// Only status 200 with code 1 flips the flag and the label. Status 200 with
				// another code shows the server's msg. Other statuses do nothing, and JSON errors
				// are caught and printed.
				if(object.getInt("status") == 200){
					if(object.getInt("code") == 1){
						if(user.getBan() == 0){
							Toast.makeText(context, "添加黑名单成功！", Toast.LENGTH_SHORT).show();
							black.setText("取消拉黑");
							user.setBan(1);
						}else{
							Toast.makeText(context, "解除黑名单成功！", Toast.LENGTH_SHORT).show();
							black.setText("拉黑");
							user.setBan(0);
						}
					} else{
						Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 把某人踢出房间
	 */
	private void showDialog(final HallUser hallUser){
		final Dialog kickDialog = new Dialog(context, R.style.dialog);
		kickDialog.setContentView(R.layout.live_finish_dialog);
		TextView content = (TextView) kickDialog.findViewById(R.id.room_dialog_title);
		content.setText("您确定要把["+hallUser.getName()+"("+hallUser.getUser_id()+")]踢出房间吗？");
		
		kickDialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				kickDialog.dismiss();
			}
		});
		
		kickDialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IMjniJavaToC.GetInstance().SendKickUser(hallUser.getUser_id(), (short) 30, "", 0);
				kickDialog.dismiss();
			}
		});
		kickDialog.show();
	}
	/**
	 * Characters with codes 1 to 126 count as 1 and every other character counts as 2; for example
	 * "ab你" gives 1 + 1 + 2 = 4. The sum is always whole, so rounding does not change it.
	 */
	private long calculateLength(CharSequence c) {  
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
