/*
 * Brings the gift bar's icon files up to date with a remote manifest. The constructor reads the
 * gift list from the room. start fetches the manifest XML, and convertResponse pulls one md5/url
 * pair from each file tag inside "prop" sections. A background thread then matches each gift by id
 * against the manifest file names and sets its download URL. It compares the manifest md5 with the
 * one stored in the content provider and queues every gift whose md5 differs or has no stored row.
 * Queued files go to DownLoadImageUtil, and each finished file is recorded in the provider. A
 * MobilerGiftEvent carrying the gift list is posted when nothing is queued, when all downloads
 * finish, or when downloading fails.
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

public class MobilerGiftTask implements DownLoadImageUtil.DownloadStateListener {

    private Context context;
    /**
     * Created only when at least one gift needs downloading. Its order is the download order that
     * onFinish indexes into.
     */
    private List<GiftFileBean> downLoadGiftFileList;
    private List<GiftBean> giftBeanList;



    public MobilerGiftTask(Context cont) {
        this.context = cont;
        // Read once here; the comparison thread walks this list and sets URLs on its beans.
        giftBeanList = DoShowConnectImpl.getInstance().getRoom().getMobilerGift(cont); //先从数据库中取出礼物
    }

    public void start() {
        String loadMobilerGiftMd5Url = "http://download.app.example/res_mobile/ResourceMd5.xml";
        // Parsing happens inside convertResponse. onSuccess and onError are empty, so a failed
        // fetch posts no event.
        OkHttpApiHelper.getAsync(loadMobilerGiftMd5Url, loadMobilerGiftMd5);
    }

    OkHttpApiCallBack loadMobilerGiftMd5 = new OkHttpApiCallBack() {

        String str = null;

        @Override
        public void onSuccess(Object o) {
        }

        @Override
        public Object convertResponse(String response) throws Exception {

            str = response;

            // The return value is always null; the work is the call to compareMobilerGiftMd5.
            if(str != null){
                // 服务终后台配置的礼物数据
                List<GiftFileBean> list = new ArrayList<>();
                // The lazy [\S\s]+? spans line breaks but stops at the first closing tag, so each
                // prop section is its own match and sections of other types are skipped.
                Pattern p =
                        Pattern.compile("<ResourceType type=\"prop\">[\\S\\s]+?</ResourceType>");
                Matcher m = p.matcher(response);

                while (m.find()) {

                    String fileStr = m.group();
                    Pattern p2 = Pattern.compile("<file.*?>");
                    Matcher m2 = p2.matcher(fileStr);

                    while (m2.find()) {
                        GiftFileBean giftFileBean = new GiftFileBean();
                        giftFileBean.setMd5(StrParse.getGiftFileMd5(m2.group()));
                        giftFileBean.setUrl(StrParse.getGiftUrl(m2.group()));
                        list.add(giftFileBean);
                       
                    }
                }

                // Called even when the list is empty; then no gift matches and the event is posted
                // with nothing downloaded.
                compareMobilerGiftMd5(list, giftBeanList);
            }
            return null;
        }

        @Override
        public void onError(Exception e) {
        }
    };

    private void compareMobilerGiftMd5(final List<GiftFileBean> giftFileBeenList, final List<GiftBean> giftBeanList){

        // Runs on its own thread so the provider queries stay off the caller's thread. An
        // exception stops the scan and is only printed, so no event is posted.
        new Thread(){
            @Override
            public void run() {
                super.run ();
                try {
                    int size = giftBeanList.size();
                    int fileSize = giftFileBeenList.size();

                    for(int i = 0; i < size; i++){
                        GiftBean giftBean = giftBeanList.get(i);
                        int giftId = giftBean.getId();

                        Cursor c = context.getContentResolver().query(IMPrivate.MobilerGiftInfoColums.CONTENT_URI,
                                null, "id =? ",
                                new String[]{giftId + ""}, null);

                        // Stays null when the gift has no stored row, so any manifest md5 then
                        // counts as changed.
                        String localMd5 = null;
                        if (c != null) {
                            if (c.moveToFirst()) {
                                int index = c.getColumnIndex("md5");
                                if (index != -1) {
                                    localMd5 = c.getString(index);
                                }
                            }
                            c.close();
                        }

                        // An empty string means the manifest has no file for this gift, and the
                        // gift is skipped.
                        String loadMd5 = "";
                        String url = "http://download.app.example/res_mobile/";
                        for(int j = 0; j < fileSize; j++){
                            GiftFileBean giftFileBean = giftFileBeenList.get(j);
                            String loadUrl = giftFileBean.getUrl();
                            // The file name between the last '/' and the last '.' must equal the
                            // gift id. For example, "prop/12.png" gives "12", which matches gift
                            // 12, and url becomes the base plus "prop/12.png".
                            if(giftFileBean.getUrl() != null
                                    && (giftId + "").equals(loadUrl.substring(loadUrl.lastIndexOf("/") + 1, loadUrl.lastIndexOf(".")))){
                                loadMd5 = giftFileBean.getMd5();
                                url += giftFileBean.getUrl();
                                // The bean keeps this URL so loadGiftImage can fall back to it
                                // when no local file exists.
                                giftBean.setUrl(url);
                            }
                        }

                        if(!loadMd5.equals("")){
                            if(!loadMd5.equals(localMd5)){
                                if(downLoadGiftFileList == null){
                                    downLoadGiftFileList = new ArrayList<GiftFileBean>();
                                }
                                downLoadGiftFileList.add(new GiftFileBean(giftId, url, loadMd5));
                            }
                        }
                    }

                    if(downLoadGiftFileList != null){
                        DownLoadImageUtil downLoadImageUtil = new DownLoadImageUtil(MobilerGiftTask.this);
                        downLoadImageUtil.loadMobilerBottomGift(downLoadGiftFileList);

                    }else{
                        EventBus.getDefault().post(new MobilerGiftEvent(giftBeanList)); //发送通知
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onFinish(int downCount) {

        GiftFileBean giftFileBean = null;

        // downCount is taken as a 1-based count of finished files, so entry downCount-1 is the
        // file that just finished. Its id, md5 and url are inserted so the next run sees a
        // matching md5.
        if(downLoadGiftFileList != null && downLoadGiftFileList.size() >= downCount){
            giftFileBean = downLoadGiftFileList.get(downCount - 1);
        }

        if(giftFileBean != null) {
            ContentValues cv = new ContentValues();
            cv.put("id", giftFileBean.getGiftId()); //礼物ID
            cv.put("md5", giftFileBean.getMd5()); //文件MD5
            cv.put("url", giftFileBean.getUrl()); //下载路径
            context.getContentResolver().insert(IMPrivate.MobilerGiftInfoColums.CONTENT_URI, cv);
        }
    }

    @Override
    public void onAllFinish() {
        //发出通知表示数据取回完成
        EventBus.getDefault().post(new MobilerGiftEvent(giftBeanList)); //发送通知
    }

    @Override
    public void onFailed() {
        // Listeners still receive the gift list, so icons can load from their URLs.
        EventBus.getDefault().post(new MobilerGiftEvent(giftBeanList)); //发送通知
    }

    //加载礼物图标
    public static void loadGiftImage(ImageView imageView, GiftBean giftBean) {
        Bitmap bitmap = null;

        try {
            // Local files are named by gift id plus ".png" under the gift path.
            File giftFile = new File(Contants.MOBILER_BOTTOM_GIFT_PATH + giftBean.getId() + ".png");

            if (giftFile.exists()) {
                bitmap = BitmapFactory.decodeFile(Contants.MOBILER_BOTTOM_GIFT_PATH + giftBean.getId() + ".png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing or undecodable local file falls back to loading the gift URL. Without a URL
        // the ImageView is left unchanged.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            if (giftBean != null && giftBean.getUrl() != null) {
                ImageLoader.getInstance().displayImage(giftBean.getUrl(), imageView);
            }
        }
    }
}
