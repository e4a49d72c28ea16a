/*
 * A single-method callback that takes all heart bitmaps as one list.
 */
package com.telnolor.mvp.presenters.viewinterface;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 显示房间里飘心的界面: RoomHelper 取到飘心图片后交给它.
 */
public interface RoomView {
	void setHeartBitmap(List<Bitmap> bitmaps);
}
