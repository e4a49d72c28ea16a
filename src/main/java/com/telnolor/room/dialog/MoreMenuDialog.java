/*
 * Shows a full-screen grid of room actions from RoomMoreAdapter. A tap on an item closes the menu
 * and then acts by position: posting a VideoRoomEvent, opening the pay screen, showing a share
 * menu or opening the red-packet dialog. A tap on the background posts BottomViewGoneEvent and
 * closes. Every dismissal posts VideoRoomEvent(9). The red-packet dialog is kept in a field so the
 * owner can close it later with dismissSendBonusDialog.
 */
package com.telnolor.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.telnolor.EventBusBean.VideoRoomEvent;
import com.telnolor.PayAC;
import com.telnolor.R;
import com.telnolor.adapter.RoomMoreAdapter;
import com.telnolor.bean.BottomViewGoneEvent;
import com.telnolor.conn.room.HallUser;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.room.model.CurRoomInfo;
import com.telnolor.ui.SendRedPacketDialog;
import com.telnolor.ui.SharedMenuDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MoreMenuDialog extends Dialog implements AdapterView.OnItemClickListener , View.OnClickListener{
	
	private Context context;
	
	private GridView gv_more;
	private SendRedPacketDialog sendRedPacketDialog;
	
	
	private RelativeLayout rl_contentview;
	

	/**
	 * This constructor builds no content; callers need the themed one for a usable menu.
	 */
	public MoreMenuDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public MoreMenuDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.dialog_moremenu);
		initView();
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				EventBus.getDefault().post(new VideoRoomEvent(9));
			}
		});
		initLayout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Sizes the window to the full display width and height, so the transparent background catches
	 * taps outside the grid.
	 */
	public void initLayout() {
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		getWindow().setAttributes(lp);
	}
	
	private void initView() {
		gv_more = (GridView) findViewById(R.id.gv_more);

		rl_contentview = (RelativeLayout) findViewById(R.id.rl_contentview);
		// A transparent selector removes the default pressed highlight on grid cells.
		gv_more.setSelector(new ColorDrawable(Color.TRANSPARENT));
		rl_contentview.setOnClickListener(this);
		
		initMore();
	}
	
	private void initMore() {
		RoomMoreAdapter adapter = new RoomMoreAdapter(context);
		gv_more.setAdapter(adapter);
		gv_more.setOnItemClickListener(this);
	}
	

	/**
	 * Positions map one-to-one to the order of items in RoomMoreAdapter; reordering the adapter
	 * changes which action each cell triggers.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dismiss();
		switch (position) {
	        case 0:
				EventBus.getDefault().post(new VideoRoomEvent(5));
				break;
			case 1:
				EventBus.getDefault().post(new VideoRoomEvent(3));
				break;
			case 2:
				// The pay screen is opened with type 4 from this dialog's context.
				Intent intent = new Intent(context, PayAC.class);
				intent.putExtra("type", 4);
				context.startActivity(intent);
				
				break;
			case 3:
				// The share menu receives the current room id and name taken from CurRoomInfo at
				// the moment of the tap.
				SharedMenuDialog dialog = new SharedMenuDialog(context, 240, 80, R.layout.menu_shared_layout, R.style.menu_dialog, CurRoomInfo.getRoomId(), CurRoomInfo.getRoomName());
				dialog.show();
				break;
			case 4:
					EventBus.getDefault().post(new VideoRoomEvent(4));
	        	break;
	        case 5:
	        	// After sendRedPacket, control falls into the default case, which does nothing
	        	// more.
	        	sendRedPacket();
	        default:
				break;
			}
		
	}
	
	/**
	 * The field is null until a red packet has been started once, so calling this earlier does
	 * nothing.
	 */
	public void dismissSendBonusDialog() {
		if(sendRedPacketDialog != null)
			sendRedPacketDialog.dismiss();
	}

	/**
	 * The online user count sizes the red packet; if the list is null it counts as 1. Example: 12
	 * users online give myNum 12.
	 */
	private void sendRedPacket() {
		int myNum=0;
		List<HallUser> conlines=DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
		if (conlines!=null) {
			myNum=conlines.size();
        }else{
        	myNum=1;
        }	
		sendRedPacketDialog = new SendRedPacketDialog(context, R.style.translucent_dialog, myNum);
        // Width is set after show, so the window exists, to the full screen width.
        sendRedPacketDialog.show();
        
        WindowManager manager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);//获得窗口管理器
        Window window=sendRedPacketDialog.getWindow();
        WindowManager.LayoutParams p=window.getAttributes();  // 获得对话框的布局参数
        
        int width=manager.getDefaultDisplay().getWidth();  // 获得屏幕宽度
        manager.getDefaultDisplay().getHeight();  // 获得屏幕高度
        p.width=width;
        window.setAttributes(p);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_contentview:
			EventBus.getDefault().post(new BottomViewGoneEvent(1));
			dismiss();
			Log.e("TESTUSER", "rl_contentview");
			break;

		}
	}
}
