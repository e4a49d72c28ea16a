/*
 * onCreate takes the private mike from CurRoomInfo, registers as the room's video listener, starts
 * PrivateAudioService and subscribes to EventBus. Video callbacks paint frames only for the mike's
 * uin. Whether the screen is closed by the button or by PrivateMikeFinish, the teardown in
 * onDestroy stops the audio service, tells the server to stop watching and clears the room's
 * private mike.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnolor.EventBusBean.PrivateMikeFinish;
import com.telnolor.R;
import com.telnolor.audio.bbs.bean.VideoBean;
import com.telnolor.audio.bbs.service.PrivateAudioService;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.bean.PrivateMike;
import com.telnolor.conn.room.RoomImpl;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.room.model.CurRoomInfo;
import com.telnolor.ui.PrivateMikeVideoSurface;

import de.greenrobot.event.EventBus;

/**
 * 观看房间里一个用户的私麦 (CurRoomInfo 的私麦): 显示他的视频 (第四个视频缓冲), 播放他的声音;
 * 关闭或私麦结束时停止观看, 回到房间 (房间界面回来时重新接收房间的视频).
 */
public class PrivateMikeVideoActivity extends BaseActivity implements RoomListener.RoomVideoListener {
	private PrivateMikeVideoSurface video;
	/**
	 * May be null. Then the title is blank, no frames are drawn and no stop message is sent.
	 */
	private PrivateMike mike;
	/**
	 * The same Intent is kept so onDestroy can stop the service it started.
	 */
	private Intent audio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_mike_video);
		mike = CurRoomInfo.getPrivateMike();
		video = (PrivateMikeVideoSurface) findViewById(R.id.pmvs_video);
		((TextView) findViewById(R.id.tv_private_nick)).setText(mike == null ? "" : mike.getNick() + "的私麦");
		findViewById(R.id.tv_private_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((RoomImpl) DoShowConnectImpl.getInstance().getRoom()).setRoomVideoListener(this);
		audio = new Intent(this, PrivateAudioService.class);
		startService(audio);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onRcvVideo(int uin, int mediaId) {
		// Frames from other users in the room are ignored.
		if (mike != null && uin == mike.getUin()) {
			// Hands over the buffer's backing array directly.
			video.setVideoByte(VideoBean.getInstance().getByteBuffer4().array());
		}
	}

	/** 私麦结束了 (主播停止, 被移出). */
	public void onEventMainThread(PrivateMikeFinish event) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		stopService(audio);
		if (mike != null) {
			// The mike type is narrowed to a byte for the native call.
			IMjniJavaToC.GetInstance().SendStopWatchPriMike((byte) mike.getType(), mike.getUin(), CurRoomInfo.getRoomId(), 0, (byte) 0);
		}
		// Cleared even when there was no mike, so the room no longer reports one.
		CurRoomInfo.setPrivateMike(null);
	}
}
