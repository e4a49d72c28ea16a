/*
 * Keeps cached stamp images in step with the same remote manifest that the gift task reads. The
 * constructor takes the room's stamp list, and start() fetches the manifest. The callback collects
 * the "stamp" file entries and hands them to a background thread. There, each stamp is paired with
 * the manifest entry whose file name equals its id, and changed files are queued for
 * DownLoadImageUtil. onAllFinish writes every queued entry to the stamp info provider, and
 * loadStampImage shows the cached png or falls back to the stamp's URL.
 */
package com.telnolor.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.conn.bean.StampBean;
import com.telnolor.conn.bean.StampFileBean;
import com.telnolor.conn.constant.Contants;
import com.telnolor.conn.util.StrParse;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.util.DownLoadImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StampTask implements DownLoadImageUtil.DownloadStateListener {
	private Context context;
	private List<StampBean> stampBeanList;
	/**
	 * Created lazily on the background thread and left null when no stamp needs downloading.
	 */
	private List<StampFileBean> downLoadFileList;

	public StampTask(Context context) {
		this.context = context;
		// The list is kept by reference, so the URLs set during comparison land on the beans the
		// room returned.
		stampBeanList = DoShowConnectImpl.getInstance().getRoom().getStamp(context);
	}

	public void start() {
		OkHttpApiHelper.getAsync("http://download.resources.example/res_mobile/ResourceMd5.xml", loadMobilerStampMd5);
	}

	/**
	 * 图章md5资源下载
	 */
	OkHttpApiCallBack loadMobilerStampMd5 = new OkHttpApiCallBack() {
		String response = null;

		@Override
		public Object convertResponse(String response) throws Exception {
			this.response = response;
			if (this.response != null) {
				List<StampFileBean> giftFileBeans = new ArrayList<StampFileBean>();
				// 解析文件列表
				Pattern giftPattern = Pattern.compile("<ResourceType type=\"stamp\">[\\S\\s]+?</ResourceType>");
				Matcher giftMatcher = giftPattern.matcher(response);
				while (giftMatcher.find()) {
					String content = giftMatcher.group();
					Pattern filePattern = Pattern.compile("<file.*?>");
					Matcher fileMatcher = filePattern.matcher(content);
					while (fileMatcher.find()) {
						StampFileBean giftFileBean = new StampFileBean();
						giftFileBean.setMd5(StrParse.getGiftFileMd5(fileMatcher.group()));
						giftFileBean.setUrl(StrParse.getGiftUrl(fileMatcher.group()));
						giftFileBeans.add(giftFileBean);
					}
				}
				// Unlike the gift task, there is no type switch; the stamp list is always
				// compared.
				compareMobilerGiftMd5(giftFileBeans, stampBeanList);
			}

			return null;
		}

		@Override
		public void onSuccess(Object t) {

		}

		@Override
		public void onError(Exception e) {
		}
	};

	/**
	 * 比较图章文件MD5
	 */
	private void compareMobilerGiftMd5(final List<StampFileBean> stampFileBeanList, final List<StampBean> stampBeanList) {
		new Thread() {
			public void run() {
				super.run();
				try {

					int giftSize = stampFileBeanList.size();
					int fileSize = stampFileBeanList.size();
					for (int i = 0; i < giftSize; i++) {
						// i indexes the stamp list, and indices past its end are skipped.
						if (i >= stampBeanList.size()) {
							continue;
						}
						StampBean stampBean = stampBeanList.get(i);
						int giftId = stampBean.getId();
						Cursor gCursor = context.getContentResolver().query(IMPrivate.StampInfoColums.CONTENT_URI, null, "id =? ", new String[] { giftId + "" },
								null);
						// Unlike the gift task, the stored MD5 is read whatever the cache holds;
						// with no row it stays null, so any non-empty manifest MD5 counts as
						// changed.
						String oldMd5 = null;
						if (gCursor != null && gCursor.moveToFirst()) {
							final int index = gCursor.getColumnIndex("md5");
							if (index != -1) {
								oldMd5 = gCursor.getString(index);
							}
							gCursor.close();
						}
						String md5 = "";
						String url = "http://download.resources.example/res_mobile/";
						for (int j = 0; j < fileSize; j++) {
							StampFileBean stampFileBean = stampFileBeanList.get(j);
							String idUrl = stampFileBean.getUrl().substring(stampFileBean.getUrl().lastIndexOf("/") + 1, stampFileBean.getUrl().lastIndexOf("."));

							if (stampFileBean.getUrl() == null) {
								continue;
							}

							// A match supplies the MD5 and the full URL, e.g. stamp id 7 matches
							// "stamp/7.png". When nothing matches, md5 stays "" and no download is
							// queued.
							if ((giftId + "").equals(idUrl)) {
								md5 = stampFileBean.getMd5();
								url += stampFileBean.getUrl();
								stampBean.setUrl(url);
							}

						}
						if (!md5.equals("") && !md5.equals(oldMd5)) {
							if (downLoadFileList == null) {
								downLoadFileList = new ArrayList<StampFileBean>();
							}
							DoShowLog.liuOutLog("去下载图片::" + giftId);
							downLoadFileList.add(new StampFileBean(giftId, url, md5));
						}

					}
					// When nothing is queued, the method just ends; no event is posted to
					// listeners.
					if (downLoadFileList != null) {
						new DownLoadImageUtil(StampTask.this).loadStamp(downLoadFileList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	@Override
	public void onFinish(int reallySize) {

	}

	@Override
	public void onAllFinish() {

		// Every queued entry is written with its stamp id, MD5 and full URL, so the next
		// comparison finds the MD5 and skips unchanged stamps.
		for (int i = 0; i < downLoadFileList.size(); i++) {
			StampFileBean ofFile = downLoadFileList.get(i);
			if (ofFile != null) {
				ContentValues values = new ContentValues();
				values.put("id", ofFile.getStampId());
				values.put("md5", ofFile.getMd5());
				values.put("url", ofFile.getUrl());
				context.getContentResolver().insert(IMPrivate.StampInfoColums.CONTENT_URI, values);
			}
		}

	}

	@Override
	public void onFailed() {
		// Only logs; no rows are written, so the next run sees the old MD5 and queues the same
		// stamps again.
		DoShowLog.liuOutLog("下载图片 onFailed ::");
	}

	/**
	 * The cached png at STAMP_PATH wins; the URL is used only when no bitmap could be decoded, and
	 * a null bean leaves the view unchanged.
	 */
	public static void loadStampImage(ImageView view, StampBean stampBean) {
		Bitmap defaultBitmap = null;

		try {
			if (new File(Contants.STAMP_PATH + stampBean.getId() + ".png").exists()) {
				defaultBitmap = BitmapFactory.decodeFile(Contants.STAMP_PATH + stampBean.getId() + ".png");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultBitmap != null) {
			view.setImageBitmap(defaultBitmap);
		} else if (stampBean != null && stampBean.getUrl() != null) {
			ImageLoader.getInstance().displayImage(stampBean.getUrl(), view);
		}
	}
}
