package com.telnolor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.conn.constant.Contants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows pictures in Fresco's views: avatars cut round (a corner radius of half the size or more
 * makes a circle), optionally with a ring, banners and list pictures decoded at the size they
 * show at; and keeps the room's heart pictures on the card.
 */
public class FrescoImageLoad {

	private static FrescoImageLoad instance;

	public static synchronized FrescoImageLoad getInstance() {
		if (instance == null) {
			instance = new FrescoImageLoad();
		}
		return instance;
	}

	public void loadNetImageAsCircle(Context context, String url, SimpleDraweeView view, float radius, int width,
			int height) {
		show(view, Uri.parse(url == null ? "" : url), width, height, RoundingParams.fromCornersRadius(radius),
				ScalingUtils.ScaleType.CENTER_CROP);
	}

	public void loadImageResAsCircle(Context context, int resId, SimpleDraweeView view, float radius, int width,
			int height) {
		show(view, UriUtil.getUriForResourceId(resId), width, height, RoundingParams.fromCornersRadius(radius),
				ScalingUtils.ScaleType.CENTER_CROP);
	}

	public void loadImageAsCircleWithBorder(Context context, Uri uri, SimpleDraweeView view, float radius, int width,
			int height, int borderWidth, int borderColor) {
		RoundingParams rounding = RoundingParams.fromCornersRadius(radius);
		rounding.setBorder(borderColor, borderWidth);
		show(view, uri, width, height, rounding, ScalingUtils.ScaleType.CENTER_CROP);
	}

	/** The whole picture, fitted into the view. */
	public void loadNetImage(Context context, String url, SimpleDraweeView view, int width, int height) {
		show(view, Uri.parse(url == null ? "" : url), width, height, null, ScalingUtils.ScaleType.FIT_CENTER);
	}

	/** A list picture, filling its cell. */
	public void loadNetImageForRoomList(Context context, String url, SimpleDraweeView view, int width, int height) {
		show(view, Uri.parse(url == null ? "" : url), width, height, null, ScalingUtils.ScaleType.CENTER_CROP);
	}

	/**
	 * Fetches a heart picture of the room and keeps it as heartImage/image{index}.png in the
	 * app's data folder, where the room reads it. A picture not fetched or not kept clears the
	 * saved path list ("heartPath").
	 */
	public void getBitmap(Context context, String url, final int index) {
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
		DataSource<CloseableReference<CloseableImage>> source = Fresco.getImagePipeline().fetchDecodedImage(request,
				context);
		source.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(Bitmap bitmap) {
				if (bitmap != null) {
					saveHeart(bitmap, index);
				} else {
					SharedPreUtil.save("heartPath", "");
				}
			}

			@Override
			protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
				// A failed picture clears the saved path list (RoomHelper), so it is downloaded again.
				SharedPreUtil.save("heartPath", "");
			}
		}, CallerThreadExecutor.getInstance());
	}

	static void saveHeart(Bitmap bitmap, int index) {
		File dir = new File(Contants.DATA_PATH + "/heartImage");
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, "image" + index + ".png"));
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			SharedPreUtil.save("heartPath", "");
		}
	}

	private void show(SimpleDraweeView view, Uri uri, int width, int height, RoundingParams rounding,
			ScalingUtils.ScaleType scaleType) {
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
		if (width > 0 && height > 0) {
			builder.setResizeOptions(new ResizeOptions(width, height));
		}
		view.getHierarchy().setRoundingParams(rounding);
		view.getHierarchy().setActualImageScaleType(scaleType);
		view.setController(Fresco.newDraweeControllerBuilder().setImageRequest(builder.build())
				.setOldController(view.getController()).build());
	}
}
