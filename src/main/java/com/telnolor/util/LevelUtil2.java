/*
 * Supplies level badge bitmaps for users and hosts from the asset folders levelicon/user and
 * levelicon/host. A lazily created singleton keeps the application context and, on construction,
 * records the file names listed in each folder. A level maps to the file at position level minus
 * one. The getters decode that file on demand until initLevelDrawable has filled both caches with
 * 99 bitmaps on a background thread; after that they answer from the caches. clear empties the
 * caches, so decoding resumes.
 */
package com.telnolor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LevelUtil2 {

	private Context mContext;
	private static LevelUtil2 instance;
	private List<String> userLevelIconPath;
	private List<String> hostLevelIconPath;
	private List<Bitmap> userLevelDrawable;
	private List<Bitmap> hostLevelDrawable;

	private LevelUtil2(Context context) {
		this.mContext = context;
		initLevelIcon();
	}

	/**
	 * The application context is stored rather than the caller's, so the singleton holds no
	 * activity; later calls ignore their argument.
	 */
	public static LevelUtil2 getInstance(Context context) {
		if (instance == null) {
			instance = new LevelUtil2(context.getApplicationContext());
		}
		return instance;
	}

	public void initLevelDrawable() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				initLevelIcon();
				// The getters use a cache only once it holds exactly 99 entries. While this loop
				// fills the caches, the getters it calls still decode from assets instead of
				// reading the partial list.
				userLevelDrawable = new ArrayList<Bitmap>();
				hostLevelDrawable = new ArrayList<Bitmap>();
				// Levels 1 to 99 land at indices 0 to 98, matching the level minus one lookup in
				// the getters.
				for (int i = 1; i < 100; i++) {
					userLevelDrawable.add(getUserLevelIcon(i));
					hostLevelDrawable.add(getHostLevelIcon(i));
				}
			}
		}.start();

	}

	private void initLevelIcon() {
		userLevelIconPath = new ArrayList<String>();
		hostLevelIconPath = new ArrayList<String>();
		if (mContext != null && mContext.getAssets() != null) {
			String[] users;
			try {
				users = mContext.getAssets().list("levelicon/user");
				for (int i = 0; i < users.length; i++) {
					userLevelIconPath.add(users[i]);
				}

				String[] host = mContext.getAssets().list("levelicon/host");
				for (int i = 0; i < host.length; i++) {
					hostLevelIconPath.add(host[i]);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	public Bitmap getUserLevelIcon(int level) {
		if (userLevelIconPath == null)
			return null;
		// Level 1 reads index 0. When nothing is cached, level 0 or a level past the number of
		// listed files leaves str null, and the method returns null.
		level -= 1;
		if (userLevelDrawable != null && userLevelDrawable.size() == 99)
			return userLevelDrawable.get(level);
		String str = null;
		if (level != -1 && level < userLevelIconPath.size()) {
			str = userLevelIconPath.get(level);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel with no alpha channel, half the memory of ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap bm = null;
		if (str != null) {
			try {
				bm = BitmapFactory.decodeStream(
						mContext.getAssets().open("levelicon/user/" + str), null,
						options);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bm;
	}

	public Bitmap getHostLevelIcon(int level) {
		if (hostLevelIconPath == null)
			return null;
		level -= 1;
		if (hostLevelDrawable != null && hostLevelDrawable.size() == 99)
			return hostLevelDrawable.get(level);
		String str = null;
		if (level != -1 && level < hostLevelIconPath.size()) {
			str = hostLevelIconPath.get(level);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap bm = null;
		if (str != null) {
			try {
				bm = BitmapFactory.decodeStream(
						mContext.getAssets().open("levelicon/host/" + str), null,
						options);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bm;
	}

	public void clear() {
		if (userLevelDrawable != null)
			userLevelDrawable.clear();
		if (hostLevelDrawable != null)
			hostLevelDrawable.clear();
	}
}
