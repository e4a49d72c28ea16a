package com.telnolor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telnolor.room.model.CurRoomInfo;
import com.telnolor.room.views.VideoRoomActivity;

/**
 * 进房间的入口 (大厅, 搜索, 个人主页, 私聊里的房间链接, 开播提醒): 记下要进的房间, 打开房间界面,
 * 房间界面再向服务器进房.
 */
public class EnterRoomUtil {
	private static EnterRoomUtil instance;
	private Context context;

	private EnterRoomUtil() {
	}

	/**
	 * The singleton keeps the context of the last caller, and startEnter uses it.
	 */
	public static EnterRoomUtil getInstance(Context context) {
		if (instance == null) {
			instance = new EnterRoomUtil();
		}
		instance.context = context;
		return instance;
	}

	/**
	 * @param ownUin       房主
	 * @param roomId       房间号
	 * @param name         房间名
	 * @param service      房间服务器
	 * @param port         端口
	 * @param photo        房间图片
	 * @param liveDateTime 开播时间
	 */
	public void startEnter(int ownUin, int roomId, String name, int service, int port, String photo,
			String liveDateTime) {
		// The room is recorded in CurRoomInfo before the screen starts, so the room screen can
		// read it; the same values also go in the extras.
		CurRoomInfo.setRoomId(roomId);
		CurRoomInfo.setRoomName(name);
		CurRoomInfo.setService(service);
		CurRoomInfo.setPort(port);
		CurRoomInfo.setPhoto(photo);
		Intent intent = new Intent(context, VideoRoomActivity.class);
		intent.putExtra("room_id", roomId);
		intent.putExtra("room_name", name);
		intent.putExtra("room_service", service);
		intent.putExtra("room_port", port);
		intent.putExtra("room_photo", photo);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
