/*
 * Shows one mic seat's video. setVideoByte turns each raw frame into a reused 240×180 bitmap and
 * schedules a redraw. onDraw paints that frame when one exists and the user is not a mobile user;
 * otherwise it paints the current background drawable. The clearing methods (initOnDraw,
 * drawMoblePic, clear) drop the frame and swap the background, so the next draw shows the
 * background instead.
 */
package com.telnolor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.telnolor.R;
import com.telnolor.conn.room.HallUser;

import java.nio.ByteBuffer;

/**
 * 一个麦位的视频画面: 显示麦上用户 (uin) 的视频, 每帧是解码出的 240x180 ARGB_8888 像素; 没有画面时
 * 显示视频背景, 手机用户 (isMobileUser 不为 0) 显示手机直播的图片. 画面画在这个 view 上, 随界面刷新.
 */
public class DoshowVideoSurface extends SurfaceView {
	/**
	 * The frame size that incoming bytes are read as. At four bytes per ARGB_8888 pixel, one frame
	 * is 240 × 180 × 4 = 172800 bytes.
	 */
	private static final int WIDTH = 240;
	private static final int HEIGHT = 180;

	/** 全屏 (横屏) 时的画面. */
	public boolean isLand;
	/** 画面在视频区里的名字 (如 oneBigVideo). */
	public String name;
	private int uin;
	private int isMobileUser;
	private boolean big;
	private boolean videoIsBigVideo;
	private HallUser hallUser;
	private byte[] videoByte;
	private Bitmap frame;
	private Drawable background;
	private final Rect bounds = new Rect();

	public DoshowVideoSurface(Context context) {
		super(context);
		init(context);
	}

	public DoshowVideoSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DoshowVideoSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// A SurfaceView skips onDraw by default; without this line neither the frames nor the
		// background would be drawn.
		setWillNotDraw(false);
		background = context.getResources().getDrawable(R.drawable.video_background);
	}

	public int getUin() {
		return uin;
	}

	public void setUin(int uin) {
		this.uin = uin;
	}

	public int getIsMobileUser() {
		return isMobileUser;
	}

	public void setIsMobileUser(int isMobileUser) {
		this.isMobileUser = isMobileUser;
	}

	public boolean getBig() {
		return big;
	}

	public void setBig(boolean big) {
		this.big = big;
	}

	public void setVideoIsBigVideo(boolean videoIsBigVideo) {
		this.videoIsBigVideo = videoIsBigVideo;
	}

	public void setHallUser(HallUser hallUser) {
		this.hallUser = hallUser;
	}

	public byte[] getVideoByte() {
		return videoByte;
	}

	/** 新的一帧 (一帧至少 240x180x4 字节; 不够时不显示). */
	public void setVideoByte(byte[] videoByte) {
		this.videoByte = videoByte;
		// A null or short array (fewer than 172800 bytes) clears the frame, so the background
		// shows instead.
		if (videoByte == null || videoByte.length < WIDTH * HEIGHT * 4) {
			frame = null;
		} else {
			// The bitmap is created once and reused for every later frame, so frames are not
			// allocated repeatedly.
			if (frame == null || frame.isRecycled()) {
				frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
			}
			// Copies only the first 172800 bytes; any longer array's extra bytes are ignored.
			frame.copyPixelsFromBuffer(ByteBuffer.wrap(videoByte, 0, WIDTH * HEIGHT * 4));
		}
		// postInvalidate rather than invalidate, so frames can be delivered from a thread other
		// than the UI thread.
		postInvalidate();
	}

	/** 去掉画面, 显示视频背景. */
	public void initOnDraw() {
		videoByte = null;
		frame = null;
		background = getResources().getDrawable(R.drawable.video_background);
		postInvalidate();
	}

	/** 手机用户: 显示手机直播的图片. */
	public void drawMoblePic(int mobileType) {
		// Clearing the frame lets the mobile picture, set as the background, show on the next
		// draw.
		frame = null;
		background = getResources().getDrawable(R.drawable.default_fullscreen_mike);
		postInvalidate();
	}

	/** 离开房间: 不再显示画面, 只显示给定的背景. */
	public void clear(Drawable drawable) {
		videoByte = null;
		frame = null;
		background = drawable;
		postInvalidate();
	}

	/** 重新显示 (全屏切换后): 有画面显示画面, 否则显示背景. */
	public void restartInit() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		bounds.set(0, 0, getWidth(), getHeight());
		// A mobile user's seat always shows the background, even when a frame has arrived.
		if (frame != null && isMobileUser == 0) {
			canvas.drawBitmap(frame, null, bounds, null);
		} else if (background != null) {
			background.setBounds(bounds);
			background.draw(canvas);
		}
	}
}
