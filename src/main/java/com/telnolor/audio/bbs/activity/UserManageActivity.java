/*
 * Lets the room owner review and trim either the managers or the members of the current room.
 * onCreate reads the mode from the Intent and hands the shared list to the adapter. onResume and
 * the add dialog's dismissal both call refresh, which rebuilds that list from the connection's
 * room and clears the selection. A row tap stores its index in the adapter, and the delete button
 * sends a native removal request for that row's uid.
 */
package com.telnolor.audio.bbs.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.adapter.UserManageAdapter;
import com.telnolor.audio.bbs.ui.RoomAddManageDialog;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.room.RoomAdminUser;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;

import java.util.ArrayList;
import java.util.List;

/**
 * 房主管理房间的管理员 (type 0) 或成员 (type 1): 列出他们, 添加 (RoomAddManageDialog), 移除选中的一个.
 * roomUserBeans 是正在显示的列表, 添加时用它查重.
 */
public class UserManageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Static and public, so the same list outlives the screen; onCreate gives it to the adapter,
	 * and refresh refills it in place before notifying.
	 */
	public static List<RoomAdminUser> roomUserBeans = new ArrayList<RoomAdminUser>();
	private int type;
	private UserManageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_manage);
		// A missing extra means 0, the manager view.
		type = getIntent().getIntExtra("type", 0);
		((TextView) findViewById(R.id.tv_manage_title)).setText(type == 0 ? "管理员管理" : "用户管理");
		findViewById(R.id.tv_manage_back).setOnClickListener(this);
		findViewById(R.id.tv_manage_add).setOnClickListener(this);
		findViewById(R.id.btn_manage_delete).setOnClickListener(this);
		ListView list = (ListView) findViewById(R.id.lv_manage);
		adapter = new UserManageAdapter(this, roomUserBeans, -1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	/** 管理员: 有管理等级的; 成员: 房间的全部成员 (管理员也是成员). */
	private void refresh() {
		roomUserBeans.clear();
		for (RoomAdminUser user : DoShowConnectImpl.getInstance().getRoom().getHallAllAdaminManager()) {
			// Type 0 keeps only users with a non-zero level, so a user at level 2 stays and one at
			// level 0 is dropped; any other type keeps every user.
			if (type != 0 || user.getLevel() != 0) {
				roomUserBeans.add(user);
			}
		}
		// Reset so that an old index cannot point at a different user after the rebuild.
		adapter.selectPos = -1;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.selectPos = position;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_manage_back:
			finish();
			break;
		case R.id.tv_manage_add:
			RoomAddManageDialog dialog = new RoomAddManageDialog(this, R.style.dialog, type);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					refresh();
				}
			});
			dialog.show();
			break;
		case R.id.btn_manage_delete:
			// Catches the -1 left by refresh as well as an index past the end of the list.
			if (adapter.selectPos < 0 || adapter.selectPos >= roomUserBeans.size()) {
				Toast.makeText(this, "请选择要移除的用户", Toast.LENGTH_SHORT).show();
				return;
			}
			int uin = roomUserBeans.get(adapter.selectPos).getUid();
			if (type == 0) {
				IMjniJavaToC.GetInstance().SendDelRoomManager(uin);
			} else {
				IMjniJavaToC.GetInstance().SendDelRoomMember(uin);
			}
			break;
		}
	}
}
