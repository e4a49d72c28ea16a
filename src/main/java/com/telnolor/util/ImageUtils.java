/*
 * Two independent static helpers for avatars. showAvatar looks up a face resource by index and
 * hands it to FrescoImageLoad as a bordered circle. toGrayscale draws a bitmap through a
 * zero-saturation colour filter into a new bitmap.
 */
package com.telnolor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telnolor.bean.FaceRecoursBean;

import java.util.List;

/**
 * 头像图片：系统头像（按序号）画成带边框的圆，离线头像转成灰度
 */
public class ImageUtils {

	/** 第 faceIndex 个系统头像（face_…_1），序号超出范围时用第一个 */
	public static void showAvatar(Context context, SimpleDraweeView view, int faceIndex, int size, int borderWidth,
			int borderColor) {
		List<FaceRecoursBean> faces = FieldResouce.getImageResource();
		if (faces.isEmpty()) {
			return;
		}
		int resId = faces.get(faceIndex >= 0 && faceIndex < faces.size() ? faceIndex : 0).getFaceImageId();
		// A corner radius of half the size makes a circle. For example, size 80 gives radius 40
		// and an 80 by 80 resize.
		FrescoImageLoad.getInstance().loadImageAsCircleWithBorder(context, UriUtil.getUriForResourceId(resId), view,
				size / 2f, size, size, borderWidth, borderColor);
	}

	public static Bitmap toGrayscale(Bitmap bitmap) {
		// The source bitmap is left unchanged. The caller gets a new ARGB_8888 bitmap of the same
		// size.
		Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
		return gray;
	}
}
