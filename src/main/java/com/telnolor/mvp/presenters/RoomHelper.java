/*
 * Fetches the comma-separated list of heart image paths for a room and either reads cached images
 * from disk or starts downloading them, recording heart image version "0" or "1" in UserInfo.
 * getHeartImage sends the request, heartBack.convertResponse keeps the text, and onSuccess
 * compares it with the list saved under "heartPath" to pick the disk or download path. Cached
 * images are handed to the RoomView as a list of bitmaps.
 */
package com.telnolor.mvp.presenters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.conn.constant.Contants;
import com.telnolor.mvp.presenters.viewinterface.RoomView;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.util.FrescoImageLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomHelper {
    private Context mContext;
    private RoomView mView;

    public RoomHelper(Context context, RoomView view) {
        mContext = context;
        mView = view;
    }

    OkHttpApiCallBack heartBack = new OkHttpApiCallBack() {
        String response;

        @Override
        public Object convertResponse(String string) throws Exception {
            response = string;
            return null;
        }

        @Override
        public void onSuccess(Object obj) {
            try {
                JSONObject json = new JSONObject(response);
                int status = json.optInt("status");
                if (status == 200) {
                    // A missing or empty imagePath means there are no heart images, so the version
                    // is reset to "0" and nothing is loaded.
                    if (json.isNull("imagePath") || json.optString("imagePath").equals("")) {
                        if (!UserInfo.getInstance().getHeartImageVersion().equals("0"))
                            UserInfo.getInstance().setHeartImageVersion("0");
                        return;
                    }
                    String path = SharedPreUtil.get("heartPath", "");
                    String imagePath = json.optString("imagePath");
                    // For example "a.png,b.png" gives two paths, and each is downloaded with its
                    // index 0 and 1.
                    String[] paths = imagePath.split(",");
                    if (paths == null || paths.length <= 0)
                        return;
                    int length = paths.length;
                    // The same path list as last time means the files are already on disk.
                    if (path.equals(imagePath)) {
                        readHeartFile();
                    } else {
                        // The path list is saved before the downloads; a skipped download here, or
                        // a failed one in FrescoImageLoad.getBitmap, clears it so the next time
                        // downloads them again.
                        SharedPreUtil.save("heartPath", imagePath);
                        for (int i = 0; i < length; i++) {
                            // mContext must be an Activity for this cast; downloads are skipped
                            // once it is finishing.
                            if (null != mContext && !((Activity) mContext).isFinishing())
                                FrescoImageLoad.getInstance().getBitmap(mContext, paths[i], i);
                            else
                                SharedPreUtil.save("heartPath", "");
                        }
                    }
                    // Set to "1" after either branch, including when downloads have only just
                    // started.
                    if (!UserInfo.getInstance().getHeartImageVersion().equals("1"))
                        UserInfo.getInstance().setHeartImageVersion("1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };

    public void getHeartImage() {
        OkHttpApiHelper.getAsync(DoshowConfig.HEART_VIEW, heartBack);
    }

    private void readHeartFile() {

        // The number of entries in the directory sets how many names are tried, image0.png up to
        // image(n-1).png.
        String path = Contants.DATA_PATH + "/heartImage";
        File file = new File(path);
        File[] files = file.listFiles();
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        if (files != null && files.length > 0) {
            int length = files.length;
            for (int i = 0; i < length; i++) {
                // BitmapFactory.decodeFile returns null for a missing or unreadable file, so the
                // list can contain null entries.
                Bitmap bitmap = BitmapFactory.decodeFile(path + "/image" + i + ".png");
                bitmaps.add(bitmap);
            }
        }
        // The view is called only when the directory has files, so an empty or missing directory
        // leaves the current hearts unchanged.
        if (bitmaps.size() > 0) {
            mView.setHeartBitmap(bitmaps);
        }
    }
}
