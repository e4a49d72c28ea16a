/*
 * Shows a room's settings (openness, way of entry, public chat and private mic) from values kept
 * in SharedPreUtil, and opens an editor for each one. Openness, public chat and private mic go to
 * RoomMessageSettingActivity with a flag and the current value as "tag". Way of entry goes to
 * EnterRoomWayActivity. onActivityResult saves the returned tag under the key that matches the
 * request code and redraws the label from the stored value. Notice, manager and user management
 * screens are opened without waiting for a result.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.base.BaseActivity;

/**
 * 房间管理
 */
public class RoomManagerActivity extends BaseActivity implements View.OnClickListener{

	RelativeLayout room_open,enter_room_way,public_talk,private_mike_isOpen,
	room_message_manager,manager_manage,room_user_manager;
	TextView  open_text, enter_text,public_talk_text,private_mike_text,room_list_text;

	/**
	 * Current stored values, kept here so they can be passed as "tag" to the editor screens.
	 */
	int room_enter_allow, room_enter_way, room_public_chat_allow, room_private_mike_isOpen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_manager);
		
		initView();
		initData();
	}
	
	
	private void initView(){
		room_open=(RelativeLayout)findViewById(R.id.room_open);
		enter_room_way=(RelativeLayout)findViewById(R.id.enter_room_way);
		public_talk=(RelativeLayout)findViewById(R.id.public_talk);
		private_mike_isOpen=(RelativeLayout)findViewById(R.id.private_mike_isOpen);
		room_message_manager=(RelativeLayout)findViewById(R.id.room_message_manager);
		manager_manage=(RelativeLayout)findViewById(R.id.manager_manage);
		room_user_manager=(RelativeLayout)findViewById(R.id.room_user_manager);
		
		open_text=(TextView)findViewById(R.id.open_text);
		enter_text=(TextView)findViewById(R.id.enter_text);
		public_talk_text=(TextView)findViewById(R.id.public_talk_text);
		private_mike_text=(TextView)findViewById(R.id.private_mike_text);
		
		findViewById(R.id.back_image).setOnClickListener(this);
		room_open.setOnClickListener(this);
		enter_room_way.setOnClickListener(this);
		public_talk.setOnClickListener(this);
		private_mike_isOpen.setOnClickListener(this);
		room_message_manager.setOnClickListener(this);
		manager_manage.setOnClickListener(this);
		room_user_manager.setOnClickListener(this);
	}

	
	private void initData(){
		initEnterAllow();
		initEnterWay();
		initPublicChatAllow();
		initPrivateMikeIsOpen();
	}
	
	/**
	 * 房间开放性
	 */
	private void initEnterAllow(){
		// A missing key reads as "0". Only 0, 1, 3 and 4 have labels; any other value leaves the
		// previous text in place.
		room_enter_allow = Integer.parseInt(SharedPreUtil.get("room_enter_allow","0"));
		if(room_enter_allow == 0){
			open_text.setText("任何人");
		}else if(room_enter_allow ==1){
			open_text.setText("成员及以上");
		}else if(room_enter_allow ==3){
			open_text.setText("管理员及以上");
		}else if(room_enter_allow ==4){
			open_text.setText("室主");
		}
	}
	
	/**
	 * 进入房间的方式
	 */
	private void initEnterWay(){
		// Only 0 and 1 are named; every other value shows password entry.
		room_enter_way = Integer.parseInt(SharedPreUtil.get("room_enter_way","0"));
		if(room_enter_way == 0){
			enter_text.setText("自由进入");
		}else if(room_enter_way ==1){
			enter_text.setText("敲门进入");
		}else{
			enter_text.setText("输入密码进入");
		}
	}
	
	/**
	 * 房间公聊权限
	 */
	private void initPublicChatAllow(){
		// Here 0 means managers and up and 3 means fully open, a different order from openness.
		room_public_chat_allow = Integer.parseInt(SharedPreUtil.get("room_public_chat_allow","0"));
		if(room_public_chat_allow == 0){
			public_talk_text.setText("管理员及以上");
		}else if(room_public_chat_allow ==1){
			public_talk_text.setText("成员及以上");
		}else if(room_public_chat_allow ==2){
			public_talk_text.setText("完全禁止");
		}else if(room_public_chat_allow ==3){
			public_talk_text.setText("完全开放");
		}
	}
	
	/**
	 * 是否开放私麦
	 */
	private void initPrivateMikeIsOpen(){
		room_private_mike_isOpen = Integer.parseInt(SharedPreUtil.get("room_private_mike_isOpen","0"));
		// Any non-zero value shows the private mic as open.
		if(room_private_mike_isOpen == 0){
			private_mike_text.setText("禁止私麦");
		}else{
			private_mike_text.setText("开放私麦");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.room_open://房间开放性
		{
			Intent intent=new Intent(RoomManagerActivity.this, RoomMessageSettingActivity.class);
			intent.putExtra("flag", 1);
			intent.putExtra("tag", room_enter_allow);
			// Request codes 1–4 match the branches in onActivityResult; flag tells the shared
			// editor which list to build.
			startActivityForResult(intent, 1);
			break;
		}
		case R.id.enter_room_way://进入房间方式
		{
			// The result is expected to carry "tag" and "password", both read in onActivityResult
			// for request code 2.
			Intent intent=new Intent(RoomManagerActivity.this, EnterRoomWayActivity.class);
			intent.putExtra("tag", room_enter_way);
			startActivityForResult(intent, 2);
			break;
		}
		case R.id.public_talk://房间公聊权限
		{
			Intent intent=new Intent(RoomManagerActivity.this, RoomMessageSettingActivity.class);
			intent.putExtra("flag", 3);
			intent.putExtra("tag", room_public_chat_allow);
			startActivityForResult(intent, 3);
			break;
		}
		case R.id.private_mike_isOpen://是否开放私麦
		{
			Intent intent=new Intent(RoomManagerActivity.this, RoomMessageSettingActivity.class);
			intent.putExtra("flag", 4);
			intent.putExtra("tag", room_private_mike_isOpen);
			startActivityForResult(intent, 4);
			break;
		}
		case R.id.room_message_manager://编辑房间公告
		{
			Intent intent=new Intent(RoomManagerActivity.this, EditRoomNoticeActivity.class);
			// Started without a result, so nothing on this screen refreshes when it returns.
			startActivity(intent);
			break;
		}
		case R.id.manager_manage://管理员管理
		{
			Intent intent=new Intent(RoomManagerActivity.this, UserManageActivity.class);
			// The same screen serves both lists; type 0 opens manager management and type 1 opens
			// user management.
			intent.putExtra("type", 0);//跳转到管理员管理界面
			startActivity(intent);
			break;
		}
		case R.id.room_user_manager://用户管理
		{
			
			Intent intent=new Intent(RoomManagerActivity.this, UserManageActivity.class);
			intent.putExtra("type", 1);//跳转到用户管理界面
			startActivity(intent);
			break;
		}
		}
	}
	
	
	 @Override   
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		 super.onActivityResult(requestCode, resultCode, data);
		 // Data is null when the child finished without setting a result intent, for example
		 // through its back button; resultCode itself is not checked.
		 if(data == null)
			 return;
		 // A missing "tag" reads as 0.
		 int tag = data.getIntExtra("tag", 0);
		 if(requestCode == 1){
			 SharedPreUtil.save("room_enter_allow", tag+"");
			 initEnterAllow();
		 }else
			if(requestCode == 2){
				SharedPreUtil.save("room_enter_way", tag+"");
				String room_password=data.getStringExtra("password");
				// An empty password leaves any previously stored password in place.
				if(!room_password.equals(""))
					SharedPreUtil.save("room_password", room_password);
				initEnterWay();
			}else
				if(requestCode == 3){
					SharedPreUtil.save("room_public_chat_allow", tag+"");
					initPublicChatAllow();
				}else {
					// Every request code other than 1–3 lands here, which in practice is the
					// private mic editor (code 4).
					SharedPreUtil.save("room_private_mike_isOpen", tag+"");
					initPrivateMikeIsOpen();
				}
	}
}
