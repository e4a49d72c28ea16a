/*
 * Keeps the locally cached gift images in step with a remote resource manifest. The constructor
 * copies the room's bottom-gift and chat-gift lists, and start(type) fetches the manifest. The
 * callback parses the "prop" file entries and passes them, with the list picked by type, to a
 * background thread. That thread compares each entry's MD5 with the one stored in the gift info
 * provider and queues changed files for DownLoadImageUtil, or posts a MobilerGiftEvent when
 * nothing needs fetching. onAllFinish then records the downloaded png entries so later runs skip
 * them, and the static loadGiftImage methods prefer the cached png.
 */
package com.telnolor.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.telnolor.EventBusBean.MobilerGiftEvent;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.conn.bean.GiftFileBean;
import com.telnolor.conn.constant.Contants;
import com.telnolor.conn.room.GiftBean;
import com.telnolor.conn.util.StrParse;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.util.DownLoadImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GiftTask implements DownLoadImageUtil.DownloadStateListener {
	private Context context;
	private List<GiftBean> giftBeanList;
	private List<GiftBean> mobilerGiftBeanList;
	private List<GiftBean> chatGiftBeanList;

	/** 需要下载的礼物文件列表 */
	private List<GiftFileBean> downLoadGiftFileList;
	/**
	 * Set by start: 1 selects the bottom-gift list and any other value selects the chat-gift list.
	 */
	private int type;

	public GiftTask(Context context) {
		this.context = context;
		giftBeanList = new ArrayList<GiftBean>();
		mobilerGiftBeanList = new ArrayList<GiftBean>();
		chatGiftBeanList = new ArrayList<GiftBean>();

		// Both lists are filled once here, so changes to the room's gifts after construction are
		// not seen by this task.
		mobilerGiftBeanList.addAll(DoShowConnectImpl.getInstance().getRoom().getMobilerGift(context));
		chatGiftBeanList.addAll(DoShowConnectImpl.getInstance().getRoom().getChatGift(context));
	}

	public void start(int type) {
		this.type = type;
		// type must be stored before the request is sent, because the callback reads it to choose
		// which gift list to compare against.
		OkHttpApiHelper.getAsync("http://download.resources.example/res_mobile/ResourceMd5.xml", loadMobilerGiftMd5);
	}

	/**
	 * 礼物md5资源下载
	 */
	OkHttpApiCallBack loadMobilerGiftMd5 = new OkHttpApiCallBack() {
		String response = null;

		@Override
		public Object convertResponse(String response) throws Exception {
			// The parsed entries are not returned; null reaches onSuccess, and all further work
			// starts from compareMobilerGiftMd5 inside this method.
			this.response = response;
			if (this.response != null) {
				List<GiftFileBean> giftFileBeans = new ArrayList<GiftFileBean>();
				// 解析文件列表
				Pattern giftPattern = Pattern.compile("<ResourceType type=\"prop\">[\\S\\s]+?</ResourceType>");
				// The non-greedy block pattern matches each "prop" ResourceType section
				// separately, and the inner pattern then yields one GiftFileBean per file tag,
				// with MD5 and relative URL taken from the tag by StrParse.
				Matcher giftMatcher = giftPattern.matcher(response);
				while (giftMatcher.find()) {
					String content = giftMatcher.group();
					Pattern filePattern = Pattern.compile("<file.*?>");
					Matcher fileMatcher = filePattern.matcher(content);
					while (fileMatcher.find()) {
						GiftFileBean giftFileBean = new GiftFileBean();
						giftFileBean.setMd5(StrParse.getGiftFileMd5(fileMatcher.group()));
						giftFileBean.setUrl(StrParse.getGiftUrl(fileMatcher.group()));
						giftFileBeans.add(giftFileBean);
					}
				}
				if (type == 1) {
					compareMobilerGiftMd5(giftFileBeans, mobilerGiftBeanList);
				} else {
					compareMobilerGiftMd5(giftFileBeans, chatGiftBeanList);
				}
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
	 * 比较礼物文件MD5
	 */
	private void compareMobilerGiftMd5(final List<GiftFileBean> list, final List<GiftBean> temp) {
		// Runs the comparison on its own thread, so the provider queries and the download start do
		// not block the thread that delivered the manifest.
		new Thread() {
			public void run() {
				super.run();
				compareMobilerGiftMd5Detail(list, temp);
			};
		}.start();
	}

	private void compareMobilerGiftMd5Detail(List<GiftFileBean> list, List<GiftBean> temp) {

		try {
			// Any exception in this method ends the whole pass with only a stack trace, so no
			// download starts and no event is posted.
			int giftSize = temp.size();
			int fileSize = list.size();
			for (int i = 0; i < fileSize; i++) {
				GiftFileBean fileBean = list.get(i);
				String fileUrl = fileBean.getUrl();
				String fileMd5 = fileBean.getMd5();
				if (fileUrl == null || fileMd5 == null) {
					continue;
				}
				// The file name without extension must equal the gift id, e.g. "gift/123.png"
				// gives idUrl "123" and format "png".
				String idUrl = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.lastIndexOf("."));
				String format = fileUrl.substring(fileUrl.lastIndexOf(".") + 1);

				if (idUrl == null) {
					continue;
				}
				for (int j = 0; j < giftSize; j++) {
					GiftBean giftBean = temp.get(j);
					int giftId = giftBean.getId();
					if (idUrl.equals(giftId + "")) {
						String oldMd5 = "";
						// The stored MD5 is read only when the cached png exists; otherwise oldMd5
						// stays "", so any non-empty manifest MD5 queues a download.
						File imgFile = new File(Contants.MOBILER_BOTTOM_GIFT_PATH + giftId + ".png");
						if (imgFile.exists()) {
							Cursor gCursor = context.getContentResolver().query(
									IMPrivate.MobilerGiftInfoColums.CONTENT_URI, null, "id =? ", new String[] { giftId + "" }, null);
							if (gCursor != null && gCursor.moveToFirst()) {
								final int index = gCursor.getColumnIndex("md5");
								if (index != -1) {
									oldMd5 = gCursor.getString(index);
								}
								gCursor.close();
							}
						}
						String url = "http://download.resources.example/res_mobile/" + fileBean.getUrl();

						if (format != null && format.equals("png")) {
							// Only png entries set the bean's URL, which loadGiftImage later uses
							// as its network fallback.
							giftBean.setUrl(url);
						}
						if (!fileMd5.equals("") && !fileMd5.equals(oldMd5)) {

							if (downLoadGiftFileList == null) {
								downLoadGiftFileList = new ArrayList<GiftFileBean>();
							}
							downLoadGiftFileList.add(new GiftFileBean(giftId, url, fileMd5));
						}
						// Each manifest entry updates at most the first gift with a matching id.
						break;

					}
				}

			}
			if (downLoadGiftFileList != null) {
				new DownLoadImageUtil(this).loadMobilerBottomGift(downLoadGiftFileList);
			} else {
				// With nothing to download, subscribers get the list at once, including any URLs
				// set above.
				EventBus.getDefault().post(new MobilerGiftEvent(temp));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish(int reallySize) {

	}

	@Override
	public void onAllFinish() {
		if (downLoadGiftFileList != null) {
			/** 已经下载的文件，存入数据库 */
			for (int i = 0; i < downLoadGiftFileList.size(); i++) {
				// Only png entries are written; each row holds the gift id, the manifest MD5 that
				// later runs compare against, and the full URL.
				if (downLoadGiftFileList.get(i).getUrl().contains(".png")) {
					ContentValues values = new ContentValues();
					values.put("id", downLoadGiftFileList.get(i).getGiftId());
					values.put("md5", downLoadGiftFileList.get(i).getMd5());
					values.put("url", downLoadGiftFileList.get(i).getUrl());
					context.getContentResolver().insert(IMPrivate.MobilerGiftInfoColums.CONTENT_URI, values);
				}
			}
		}
	}

	@Override
	public void onFailed() {

	}

	/**
	 * A null bean makes getId throw inside the try, and the null check that follows then leaves
	 * the view unchanged.
	 */
	public static void loadGiftImage(ImageView view, GiftBean giftBean) {
		Bitmap defaultBitmap = null;

		try {
			if (new File(Contants.MOBILER_BOTTOM_GIFT_PATH + giftBean.getId() + ".png").exists()) {
				defaultBitmap = BitmapFactory.decodeFile(Contants.MOBILER_BOTTOM_GIFT_PATH + giftBean.getId() + ".png");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultBitmap != null) {
			view.setImageBitmap(defaultBitmap);
		} else if (giftBean != null && giftBean.getUrl() != null) {
			ImageLoader.getInstance().displayImage(giftBean.getUrl(), view);
		}
	}

	/**
	 * This variant has no network fallback: without a readable cached png the view is left as it
	 * is.
	 */
	public static void loadGiftImage(ImageView view, int id) {
		Bitmap defaultBitmap = null;

		try {
			if (new File(Contants.MOBILER_BOTTOM_GIFT_PATH + id + ".png").exists()) {
				defaultBitmap = BitmapFactory.decodeFile(Contants.MOBILER_BOTTOM_GIFT_PATH + id + ".png");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultBitmap != null) {
			view.setImageBitmap(defaultBitmap);
		}
	}
}
