/*
 * Supplies user and host level badges, level N being the Nth name in the levelicon/user or
 * levelicon/host asset listing. One instance built from the application context lists both folders
 * at construction, and the getters decode the asset on every call. Once initLevelDrawable has
 * filled two 99-entry caches on a background thread, levels 1 to 99 come from those caches. clear
 * empties them and returns the getters to decoding.
 */
package com.telnolor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LevelUtil {

	private static LevelUtil instance;
	private Context mContext;
	private List<String> userLevelIconPath;
	private List<String> hostLevelIconPath;
	private List<Drawable> userLevelDrawable;
	private List<Drawable> hostLevelDrawable;

	private LevelUtil(Context context) {
		mContext = context;
		initLevelIcon();
	}

	public static LevelUtil getInstance(Context context) {
		if (null == instance) {
			instance = new LevelUtil(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The thread rebuilds the name lists, then fills both caches; while a cache holds fewer than
	 * 99 entries each getter call decodes from assets, so the loop never reads its own partly
	 * filled cache.
	 */
	public void initLevelDrawable() {
		new Thread(){
			@Override
			public void run() {
				super.run();
				initLevelIcon();
				userLevelDrawable = new ArrayList<Drawable>();
				hostLevelDrawable = new ArrayList<Drawable>();
				for (int i = 1; i < 100; i++) {
					userLevelDrawable.add(getUserLevelIcon(i));
					hostLevelDrawable.add(getHostLevelIcon(i));
				}
			}
		}.start();

	}

	/**
	 * Each call replaces both lists; if the context has no assets or listing fails, they stay
	 * empty or partial and the getters return null for the missing levels.
	 */
	private void initLevelIcon() {
		userLevelIconPath = new ArrayList<>();
		hostLevelIconPath = new ArrayList<>();
		if (null != mContext && null != mContext.getAssets()) {
			try {
				String[] userIcon = mContext.getAssets().list("levelicon/user");
				for (int i = 0; i < userIcon.length; i++) {
					userLevelIconPath.add(userIcon[i]);
				}
				String[] hostIcon = mContext.getAssets().list("levelicon/host");
				for (int i = 0; i < hostIcon.length; i++) {
					hostLevelIconPath.add(hostIcon[i]);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public Drawable getUserLevelIcon(int level) {
		if (null == userLevelIconPath)
			return null;
		// Level 1 is position 0; level 0 gives -1, which the check below turns into null.
		int index = level - 1;
		// Only a cache holding all 99 entries is used, which is what initLevelDrawable builds for
		// levels 1 to 99.
		if (userLevelDrawable != null && userLevelDrawable.size() == 99)
			return userLevelDrawable.get(index);
		String tag = null;
		if (index != -1 && index < userLevelIconPath.size()) {
			tag = userLevelIconPath.get(index);
		}
		if (tag != null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 uses two bytes per pixel instead of four and drops alpha; the purgeable
				// flags let older systems reclaim the pixel memory.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				InputStream is = mContext.getAssets().open("levelicon/user/" + tag);
				Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return new BitmapDrawable(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public Drawable getHostLevelIcon(int level) {
		// Same lookup as getUserLevelIcon, against the host folder and host cache.
		if (null == hostLevelIconPath)
			return null;
		int index = level - 1;
		if (hostLevelDrawable != null && hostLevelDrawable.size() == 99)
			return hostLevelDrawable.get(index);
		String tag = null;
		if (index != -1 && index < hostLevelIconPath.size()) {
			tag = hostLevelIconPath.get(index);
		}

		if (tag != null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				InputStream is = mContext.getAssets().open("levelicon/host/" + tag);
				Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return new BitmapDrawable(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * After clearing, the size test in the getters fails, so icons are decoded from assets again
	 * until initLevelDrawable runs anew.
	 */
	public void clear() {
		if (userLevelDrawable != null)
			userLevelDrawable.clear();
		if (hostLevelDrawable != null)
			hostLevelDrawable.clear();
	}

}
