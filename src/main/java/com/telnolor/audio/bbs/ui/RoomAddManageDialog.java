/*
 * Dialog for adding a user to a room by uin, either as a manager (type 0) or as a member (any
 * other type). It sizes its window in the constructor, then inflates and fills itself in onCreate.
 * On confirm it checks the uin against the list in UserManageActivity.roomUserBeans. Members are
 * also checked against the room's admin list before the request is sent through IMjniJavaToC.
 */
package com.telnolor.audio.bbs.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.UserManageActivity;
import com.telnolor.conn.room.Room;
import com.telnolor.conn.room.RoomAdminUser;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.util.PromptManager;

import java.util.List;

/**
 * 房间管理员与房间成员添加
 */
public class RoomAddManageDialog extends Dialog implements View.OnClickListener {

	Context context;
	int type;
	RelativeLayout cancle,sure;
	EditText et_uin;
	RadioGroup radioGroup;
	int high,normal;

	Room room;
	List<RoomAdminUser> adminList;
	List<RoomAdminUser>	roomUserBeans;

	/**
	 * The context must be an Activity, because it is cast to one to read the display size. For
	 * example, a 1080×1920 display gives a window of 864 wide by 672 high.
	 */
	public RoomAddManageDialog(Context context, int theme,int type) {
		super(context, theme);
		this.context = context;
		this.type = type;

		Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = (int) (d.getHeight() * 0.35); //高度设置为屏幕的0.35
		p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
		getWindow().setAttributes(p);
		this.setCanceledOnTouchOutside(true);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.room_addmanage_dialog);
		initView();
		// initData must run after initView, because it changes the visibility of radioGroup.
		initData();
	}

	public void initView() {
		et_uin = (EditText)findViewById(R.id.et_uin);
		cancle = (RelativeLayout)findViewById(R.id.rl_cancel);
		sure = (RelativeLayout)findViewById(R.id.rl_confirm);
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup);

		// high and normal record the button that is checked now; after a pick exactly one of them
		// is 1.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				if (id == R.id.radioBtn1){
					high = 1;
					normal = 0;
				}else {
					normal = 1;
					high = 0;
				}
			}
		});

		cancle.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	/**
	 * The radio group is shown only for type 0. The room and its admin list are loaded only for
	 * other types, and the member branch of onClick relies on that.
	 */
	public void initData(){
		if (type == 0){
			radioGroup.setVisibility(View.VISIBLE);
		}else {
			radioGroup.setVisibility(View.GONE);
			room = DoShowConnectImpl.getInstance().getRoom();
			adminList = room.getHallAllAdaminManager();
		}
		roomUserBeans = UserManageActivity.roomUserBeans;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.rl_cancel:
			this.dismiss();
			break;
		case R.id.rl_confirm:
			if (!et_uin.getText().toString().equals("")){
				// The text is parsed as an int and compared with each entry's uid.
				int uin = Integer.parseInt(et_uin.getText().toString());
				boolean result = false;
				for (int i = 0;i<roomUserBeans.size();i++){
					if (uin == roomUserBeans.get(i).getUid()){
						result = true;
						break;
					}
				}
				if (result){
					Toast.makeText(context,"该用户已在列表中",Toast.LENGTH_LONG).show();
				}else{
					if (type == 0){
						// Both are still 0 when no radio button has been picked since the dialog
						// was created.
						if (high == 0 && normal == 0){
							Toast.makeText(context,"请选择管理类型",Toast.LENGTH_LONG).show();
						}else {
							PromptManager.showProgressDialog(context,context.getString(R.string.skip));
							if (high == 1){
								// The first radio button sends role byte 7, and the other sends 5.
								IMjniJavaToC.GetInstance().SendAddRoomManager(uin, (byte)7);
							}else {
								IMjniJavaToC.GetInstance().SendAddRoomManager(uin, (byte)5);
							}
						}
					}else {
						// result is still false here, so it is reused to flag a uin that already
						// appears among the room admins.
						for (int i = 0;i <adminList.size();i++){
							if (uin == adminList.get(i).getUid()){
								result = true;
								break;
							}
						}
						if (result){
							Toast.makeText(context,"该用户已拥有成员权限",Toast.LENGTH_LONG).show();
						}else {
							PromptManager.showProgressDialog(context,context.getString(R.string.skip));
							Log.e("uin",""+uin);
							IMjniJavaToC.GetInstance().SendAddRoomMember(uin);
						}
					}
				}

			}
			break;
		}
	}
}
