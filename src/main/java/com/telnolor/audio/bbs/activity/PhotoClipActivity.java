/*
 * The picture is decoded once in onCreate. In onClick, RESULT_OK requires the OK button, a decoded
 * bitmap and a successful save. Every other case returns RESULT_CANCELED, and the screen finishes
 * either way.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telnolor.R;
import com.telnolor.base.BaseActivity;
import com.telnolor.util.BitmapOperationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁头像：显示 Intent 的 data 所指的图片，点确定时取它中间最大的正方形，存到
 * BitmapOperationUtil.CLIP_PATH（NewPhotoActivity 经 getBitmapFile 读它），交回 RESULT_OK；
 * 取消或读不到图片时交回 RESULT_CANCELED。
 */
public class PhotoClipActivity extends BaseActivity implements View.OnClickListener {

	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_clip);
		bitmap = BitmapOperationUtil.getInstance().getBitmap(getIntent().getData(), this);
		setImageRes((ImageView) findViewById(R.id.iv_clip), bitmap);
		findViewById(R.id.bt_clip_ok).setOnClickListener(this);
		findViewById(R.id.bt_clip_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The && short-circuits, so save runs only on OK and only when a bitmap was read.
		if (v.getId() == R.id.bt_clip_ok && bitmap != null && save()) {
			setResult(RESULT_OK, new Intent());
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private boolean save() {
		// Crops a centred square, e.g. 800x600 gives side 600 at offset ((800-600)/2, 0) = (100,
		// 0).
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		File file = new File(BitmapOperationUtil.CLIP_PATH);
		// mkdirs' result is not checked. If the folder is still missing, FileOutputStream throws
		// an IOException and save returns false.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 90, replacing any earlier clip at the same path.
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
