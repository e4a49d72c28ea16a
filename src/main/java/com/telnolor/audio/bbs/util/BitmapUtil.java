package com.telnolor.audio.bbs.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads the pictures that the camera or the gallery hand back.
 */
public class BitmapUtil {

	/**
	 * The file behind a picture's uri: the path of a file uri or of this app's FileProvider uri, or
	 * the file column of the media store for another content uri. Null when the uri names no file.
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (context.getPackageName().equals(uri.getAuthority())) {
			// this app's FileProvider: after its root's name, the path under external storage (res/xml/file_paths)
			return Environment.getExternalStorageDirectory() + uri.getPath().substring(uri.getPath().indexOf('/', 1));
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty cursor gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Decodes the picture at most as large as the given box: it is sampled down by powers of
	 * two until both sides fit. Null when the file is no picture.
	 */
	public static Bitmap tryGetBitmap(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Halves until both sides fit. For example, 4000x3000 in a 1000x1000 box needs sample 4,
		// giving 1000x750. maxWidth and maxHeight must not be negative.
		while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Turns a camera picture upright: a picture that the camera stored turned, with the turn
	 * noted in its EXIF data, is rotated and written back in place.
	 */
	public static void MarxPIC(Context context, Uri uri) throws IOException {
		// A uri with no file behind it is left alone.
		String path = getFilePathFromUri(context, uri);
		if (path == null) {
			return;
		}
		int degrees;
		// Only the three plain turns are handled; normal, mirrored or missing orientation leaves
		// the file untouched.
		switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			degrees = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			degrees = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degrees = 270;
			break;
		default:
			return;
		}
		// Decoded at full size, so the picture written back keeps its resolution.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Filtering smooths the rotated pixels.
		Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		FileOutputStream out = new FileOutputStream(path);
		try {
			// Written back as JPEG at quality 90 over the same path. compress writes no EXIF, so
			// the new file has no orientation tag to turn it a second time.
			upright.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}
}
