/*
 * Turns short image tags of the form kind/value into sized Drawables for text, mainly through an
 * Html.ImageGetter. Emotion tags are looked up in tables built from the face/png and face/vip_png
 * asset listings. Gift tags go through bundled assets, the image loader's disk cache and then a
 * download. Car, VIP, agent, icon, bonus and patrol tags map to app drawables. The tables, the
 * Context and the default bounds sit in static fields shared by every instance and static method,
 * so mContext must be set before any lookup. Other static methods turn numeric codes into drawable
 * resource ids, with 0 meaning no icon.
 */
package com.telnolor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;

import com.telnolor.R;
import com.telnolor.jni.IMjniJavaToC;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageGetterUtil {

    /**
     * Set once by getInstance; later calls return it unchanged, so their context, width and height
     * are ignored.
     */
    private static ImageGetterUtil instance;

    /**
     * 普通表情资源列表
     */
    private static List<String> emotionNormalList;
    /**
     * 普通表情标签
     */
    private static List<Integer> emotion_sign_number;
    /**
     * 普通表情索引与资源映射图
     */
    private static SparseArray<String> emotionMaps;
    /**
     * VIP表情资源列表
     */
    private static List<String> emotionVipList;
    /**
     * VIP表情索引与资源映射图
     */
    private static SparseArray<String> vipEmotionMaps;
    /**
     *  VIP表情标签
     */
    private static List<Integer> emotionVipSignNumber;
    /**
     * Shared by every instance and the static methods; the constructor and getImageGetter(Context)
     * overwrite it, and initExperssionData and every asset lookup read it.
     */
    private static Context mContext;

    /**
     * mHeight and mWidth are the bounds that getExperssionID(String) and the image getter apply;
     * as statics, each new instance overwrites them for all callers.
     */
    private static int mHeight;

    private static int mWidth;

    /**
     * Stores the context and bounds in the shared statics and builds the emotion tables only while
     * either list is still null, so later instances reuse them; being public, it also changes the
     * size used by an existing singleton.
     */
    public ImageGetterUtil(Context context, int width, int height) {
        mContext = context;
        if (emotionNormalList == null || emotionVipList == null)
            initExperssionData();
        mWidth = width;
        mHeight = height;
    }

    public static ImageGetterUtil getInstance(Context context, int width,
                                              int height) {
        // Keeping the application context stops the static field from pinning a short-lived
        // Activity.
        if (null == instance) {
            instance = new ImageGetterUtil(context.getApplicationContext(),
                    width, height);
        }
        return instance;
    }

    /**
     * Rebuilds all tables from the asset listings: normal emotions keyed by the number in the file
     * name, VIP emotions keyed by that number plus 65536 so the two key ranges cannot overlap. The
     * VIP lists are created only after the normal pass, so if listing fails first they stay null
     * and callers retry the whole build.
     */
    static void initExperssionData() {
        emotionNormalList = new ArrayList<>();
        emotion_sign_number = new ArrayList<>();
        emotionMaps = new SparseArray<>();
        vipEmotionMaps = new SparseArray<>();
        try {
            String[] splitArrays = mContext.getAssets().list("face/png");
            // 普通表情资源
            for (int i = 0; i < splitArrays.length; i++) {
                emotionNormalList.add(splitArrays[i]);
            }
            // These two control icons have no number from position 7 onward, so they are removed
            // before the parse loop, which would otherwise fail on them.
            emotionNormalList.remove("emotion_del_normal.png");
            emotionNormalList.remove("emotion_send.png");
            // 普通表情资源解析成索引，并加入映射图中
            for (int j = 0; j < emotionNormalList.size(); j++) {
                final String resID = emotionNormalList.get(j);
                // Characters from position 7 up to .png form the key, e.g. emotion12.png gives 12;
                // emotion_sign_number is filled in the same order as emotionNormalList, so one
                // position links a key to its file name.
                String substring = resID.substring(7, resID.indexOf(".png"));
                int index = Integer.parseInt(substring);
                emotion_sign_number.add(index);
                emotionMaps.put(index, resID);
            }

            emotionVipList = new ArrayList<>();
            emotionVipSignNumber = new ArrayList<>();
            // VIP表情资源
            String[] vipArrays = mContext.getAssets().list("face/vip_png");
            for (int i = 0; i < vipArrays.length; i++) {
                String resID = vipArrays[i];
                // VIP表情资源解析成索引（加上65536偏移），并加入映射图中
                String substring = resID.substring(10, resID.indexOf(".png"));
                int index = Integer.parseInt(substring);
                emotionVipSignNumber.add(index + 65536);
                emotionVipList.add(vipArrays[i]);
                vipEmotionMaps.put(index + 65536, resID);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否存在改编号的表情资源
     * @param index 表情索引
     * @return 若存在该表情资源索引，返回true;否则返回false
     */
    public boolean isExistEmotionPng(int index) {
        // Linear scan of both tag lists; VIP keys carry the 65536 offset, so a VIP emotion is
        // found only when the caller passes the offset key, e.g. 65539 rather than 3.
        for (int i = 0; i < emotion_sign_number.size(); i++) {
            if (emotion_sign_number.get(i) == index) {
                return true;
            }
        }
        for (int i = 0; i < emotionVipSignNumber.size(); i++) {
            if (emotionVipSignNumber.get(i) == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过索引获取普通表情标签
     * @param index 表情图标索引
     * @return 普通表情标签
     */
    public static int getSignNumber(int index) {
        // Maps a position in the normal emotion list to its key; a position outside 0 to size-1
        // throws IndexOutOfBoundsException.
        return emotion_sign_number.get(index);
    }

    /**
     * 从字符串中加载表情资源
     * @param familyCard 字符串
     * @return 若找到对应的资源，返回资源表示的Drawable;否则返回一个默认加载不出来的Drawable
     */
    public static Drawable getExperssionID(String familyCard) {
        // Splits the tag on / and picks a branch by its first part; each branch strips non-digits
        // from the second part, so gift/7.png becomes gift id 7.
        Drawable drawable = null;
        // Rebuilds the tables when an earlier build left either list null; this needs mContext
        // already set.
        if (emotionVipList == null || emotionNormalList == null) {
            initExperssionData();
        }
        try {
            String[] indexString = familyCard.split("/");
            if ("emotions".equals(indexString[0])) // 表情
            {
                String index = indexString[1].replaceAll("[^0-9]", "");
                int emotionSign = Integer.parseInt(index);
                Log.e("EMOTION", "index::" + emotionSign);
                // Keys of 65536 and up are the VIP range built by initExperssionData, e.g.
                // emotions/65539 opens the VIP file stored under that key; smaller keys go through
                // emotionMaps.
                if (emotionSign > 65535) {
                    InputStream inputStream = mContext.getAssets().open(
                            "face/vip_png/"
                                    + vipEmotionMaps.get(emotionSign));
                    drawable = FormatBitmapUtil.getInstance()
                            .InputStream2Drawable(inputStream);
                } else {
                    InputStream inputStream = mContext.getAssets().open(
                            "face/png/" + emotionMaps.get(emotionSign));
                    drawable = FormatBitmapUtil.getInstance()
                            .InputStream2Drawable(inputStream);
                }
            } else if ("gift".equals(indexString[0])) {
                String giftId = indexString[1].replaceAll("[^0-9]", "");
                Bitmap bitmap = loadGiftImage(Integer.parseInt(giftId));
                if (bitmap != null) {
                    drawable = new BitmapDrawable(mContext.getResources(),
                            bitmap);
                }
            } else if ("car".equals(indexString[0])) {
                String mpauto = indexString[1].replaceAll("[^0-9]", "");
                // getCar returns 0 for an unknown car id, and getDrawable(0) throws
                // Resources.NotFoundException, which lands in the catch below with drawable still
                // null.
                drawable = mContext.getResources().getDrawable(
                        getCar(Integer.parseInt(mpauto)));
            } else if ("vip_sign".equals(indexString[0])) {
                String level = indexString[1].replaceAll("[^0-9]", "");
                drawable = mContext.getResources().getDrawable(
                        getVipImageID(Integer.parseInt(level)));
            } else if ("agent_sign".equals(indexString[0])) {
                drawable = mContext.getResources().getDrawable(
                        R.drawable.agents);
            } else if ("icon".equals(indexString[0])) {
                drawable = mContext.getResources().getDrawable(
                        R.drawable.icon_bugle_chat);
            } else if ("bonus".equals(indexString[0])) {
                drawable = mContext.getResources().getDrawable(
                        R.drawable.redpacket_icon);
            }
            // Unknown kinds and empty lookups fall back to bg_title, returned without bounds set
            // here; only found drawables get the shared mWidth by mHeight bounds.
            if (drawable == null) {
                drawable = mContext.getResources().getDrawable(
                        R.drawable.bg_title);
            } else {
                drawable.setBounds(0, 0, mWidth, mHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * 从字符串中加载表情资源，并按指定尺寸设置边界
     * @param familyCard 字符串
     * @param width 图片宽度
     * @param height 图片高度
     * @return 若找到对应的资源，返回资源表示的Drawable;否则返回一个默认加载不出来的Drawable
     */
    public static Drawable getExperssionID(String familyCard, int width, int height) {
        // Same dispatch as the one-argument version, but the bounds come from the arguments,
        // patrol_sign is also recognised, and emotions are resolved by list position instead of
        // through the maps.
        Drawable drawable = null;
        if (emotionVipList == null || emotionNormalList == null) {
            initExperssionData();
        }
        try {
            String[] indexString = familyCard.split("/");
            if ("emotions".equals(indexString[0])) // 表情
            {
                String index = indexString[1].replaceAll("[^0-9]", "");
                int emotionSign = Integer.parseInt(index);
                if (emotionSign > 65535) {
                    // The offset is removed to get a list position, so 65539 opens
                    // emotionVipList.get(3), the fourth name in listing order.
                    InputStream inputStream = mContext.getAssets()
                            .open("face/vip_png/" + emotionVipList.get(emotionSign - 65536));
                    drawable = FormatBitmapUtil.getInstance()
                            .InputStream2Drawable(inputStream);
                } else {
                    // The key's position in emotion_sign_number is also its file name's position
                    // in emotionNormalList, since both were filled together; -1 leaves drawable
                    // null and falls through to bg_title.
                    int emotionIndex = emotion_sign_number.indexOf(emotionSign);
                    if (emotionIndex != -1) {
                        InputStream inputStream = mContext.getAssets().open(
                                "face/png/" + emotionNormalList.get(emotionIndex));
                        drawable = FormatBitmapUtil.getInstance()
                                .InputStream2Drawable(inputStream);
                    }
                }
            } else if ("gift".equals(indexString[0])) {
                String giftId = indexString[1].replaceAll("[^0-9]", "");
                Bitmap bitmap = loadGiftImage(Integer.parseInt(giftId));
                if (bitmap != null) {
                    drawable = new BitmapDrawable(mContext.getResources(),
                            bitmap);
                }
            } else if ("car".equals(indexString[0])) {
                String mpauto = indexString[1].replaceAll("[^0-9]", "");
                drawable = mContext.getResources().getDrawable(
                        getCar(Integer.parseInt(mpauto)));
            } else if ("vip_sign".equals(indexString[0])) {
                String level = indexString[1].replaceAll("[^0-9]", "");
                drawable = mContext.getResources().getDrawable(
                        getVipImageID(Integer.parseInt(level)));
            } else if ("agent_sign".equals(indexString[0])) {
                drawable = mContext.getResources().getDrawable(
                        R.drawable.agents);
            } else if ("icon".equals(indexString[0])) {
                drawable = mContext.getResources().getDrawable(
                        R.drawable.icon_bugle_chat);
            } else if ("bonus".equals(indexString[0])) {
                drawable = mContext.getResources().getDrawable(
                        R.drawable.redpacket_icon);
            } else if ("patrol_sign".equals(indexString[0])) {
                drawable = mContext.getResources().getDrawable(
                        R.drawable.mobiler_patrol_icon);
            }
            if (drawable == null) {
                drawable = mContext.getResources().getDrawable(
                        R.drawable.bg_title);
            } else {
                drawable.setBounds(0, 0, width, height);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the one-argument version, a failure here yields a transparent drawable with
            // no bounds, so callers never get null.
            drawable = new ColorDrawable(Color.TRANSPARENT);
        }
        return drawable;
    }

    /**
     * Serves as the image source for Html.fromHtml: each img src value is treated as a tag for
     * getExperssionID(String).
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            drawable = getExperssionID(source);
            // Null comes back only when getExperssionID failed; gift_1.png is then used with zero
            // bounds, so it takes no space in the text.
            if (drawable == null) {
                try {
                    if (mContext != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(mContext
                                .getAssets().open("gift/gift_1.png"));
                        drawable = new BitmapDrawable(
                                mContext.getResources(), bitmap);
                        drawable.setBounds(0, 0, 0, 0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return drawable;
        }
    };

    public Html.ImageGetter getImageGetter() {
        return imageGetter;
    }

    public Html.ImageGetter getImageGetter(Context context) {
        // Replaces the shared context for every instance and static method, not only for this
        // getter.
        mContext = context;
        return imageGetter;
    }

    /**
     * Tries three sources in order and stops at the first bitmap: the bundled gift/gift_N.png
     * asset, the file the image loader's disk cache holds for the gift's remote image, and last a
     * synchronous download of that image.
     */
    private static Bitmap loadGiftImage(int giftId) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = mContext.getAssets().open(
                    "gift/gift_" + giftId + ".png");
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            try {
                File cacheDir = ImageLoader.getInstance().getDiskCache()
                        .get("http://download.giftstore.example/prop/" + giftId + ".bmp");
                bitmap = BitmapFactory
                        .decodeStream(new FileInputStream(cacheDir));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bitmap == null) {
            // The downloaded bitmap is returned directly. This blocks the thread, so it must not
            // run on the UI thread.
            bitmap = ImageLoader.getInstance().loadImageSync(
                    "http://download.giftstore.example/prop/" + giftId + ".bmp");
        }
        // Null when all three sources fail; getExperssionID then leaves its drawable null.
        return bitmap;
    }

    /**
     * 获取用户VIP等级标签
     * @param vipID VIP标志位
     * @return VIP等级标签资源ID，无对应标签时返回0
     */
    public static int getVipImageID(int vipID) {
        // The six noble levels are tested first under VF_MASKVIP, so a noble match wins over the
        // diamond checks that follow; only then are the purple VIP, blue VIP and blue flags tested
        // under VIP_NOBLEBASE.
        if ((IMjniJavaToC.VF_MASKVIP & vipID) == IMjniJavaToC.VIP_NOBLE_1) {
            return R.drawable.noble0;
        } else if ((IMjniJavaToC.VF_MASKVIP & vipID) == IMjniJavaToC.VIP_NOBLE_2) {
            return R.drawable.noble1;
        } else if ((IMjniJavaToC.VF_MASKVIP & vipID) == IMjniJavaToC.VIP_NOBLE_3) {
            return R.drawable.noble2;
        } else if ((IMjniJavaToC.VF_MASKVIP & vipID) == IMjniJavaToC.VIP_NOBLE_4) {
            return R.drawable.noble3;
        } else if ((IMjniJavaToC.VF_MASKVIP & vipID) == IMjniJavaToC.VIP_NOBLE_5) {
            return R.drawable.noble4;
        } else if ((IMjniJavaToC.VF_MASKVIP & vipID) == IMjniJavaToC.VIP_NOBLE_6) {
            return R.drawable.noble5;
        } else if ((IMjniJavaToC.VIP_NOBLEBASE & vipID) == IMjniJavaToC.VF_PURPLEVIP) {
            return R.drawable.purple_vip_diamond;
        } else if ((IMjniJavaToC.VIP_NOBLEBASE & vipID) == IMjniJavaToC.VF_BLUEVIP) {
            return R.drawable.private_mike_zuanshi;
        } else if ((vipID & IMjniJavaToC.VIP_NOBLEBASE) == IMjniJavaToC.VF_BLUE) {
            return R.drawable.blue_diamond;
        } else {
            // 0 means no icon; passing it to getDrawable throws, which getExperssionID catches.
            return 0;
        }
    }

    /**
     * 获取用户管理等级ICON
     * @param adminLevel 管理等级
     * @return 管理等级ICON
     */
    public static int getAdminLevelImageID(int adminLevel) {
        // Levels 1 to 5 share gl04, 6 and 7 share gl03 and 8 gets gl02; any other value, including
        // 0 and negatives, returns 0.
        if (adminLevel == 1 || adminLevel == 2 || adminLevel == 3 || adminLevel == 4
                || adminLevel == 5) {
            return R.drawable.gl04;
        } else if (adminLevel == 6 || adminLevel == 7) {
            return R.drawable.gl03;
        } else if (adminLevel == 8) {
            return R.drawable.gl02;
        } else {
            return 0;
        }
    }

    public static int getCar(int mpauto) {
        // Each car id maps to its own drawable except 632, which shares car_10001's; unlisted ids
        // return 0, which getExperssionID handles as a failed lookup.
        switch (mpauto) {
            case 1:
                return R.drawable.car_1;
            case 2:
                return R.drawable.car_2;
            case 4:
                return R.drawable.car_4;
            case 501:
                return R.drawable.car_501;
            case 601:
                return R.drawable.car_601;
            case 632:
            case 10001:
                return R.drawable.car_10001;
            case 618:
                return R.drawable.car_618;
            case 615:
                return R.drawable.car_615;
            case 101:
                return R.drawable.car_101;
            case 102:
                return R.drawable.car_102;
            case 103:
                return R.drawable.car_103;
            case 104:
                return R.drawable.car_104;
            case 105:
                return R.drawable.car_105;
            case 106:
                return R.drawable.car_106;
            case 107:
                return R.drawable.car_107;
            case 201:
                return R.drawable.car_201;
            case 202:
                return R.drawable.car_202;
            case 203:
                return R.drawable.car_203;
            case 204:
                return R.drawable.car_204;
            case 205:
                return R.drawable.car_205;
            case 301:
                return R.drawable.car_301;
            case 302:
                return R.drawable.car_302;
            case 303:
                return R.drawable.car_303;
            case 401:
                return R.drawable.car_401;
            case 402:
                return R.drawable.car_402;
            default:
                return 0;
        }
    }

    /**
     * 获取贵族等级ICON
     * @param level 贵族等级
     * @return 贵族等级ICON
     */
    public static int getNobleID(int level) {
        // Levels 1 to 6 map to noble0 through noble5, the same icons getVipImageID gives for the
        // six noble flags.
        switch (level) {
            case 1:
                return R.drawable.noble0;
            case 2:
                return R.drawable.noble1;
            case 3:
                return R.drawable.noble2;
            case 4:
                return R.drawable.noble3;
            case 5:
                return R.drawable.noble4;
            case 6:
                return R.drawable.noble5;
            default:
                return 0;
        }
    }

    /**
     * 获取用户钻石收听ICON
     * @param type 钻石收听类型
     * @return 钻石收听ICON
     */
    public static int getRoleID(int type) {
        // Returns the same three diamond icons that getVipImageID gives for the blue, blue VIP and
        // purple VIP flags.
        switch (type) {
            case 1: // 蓝钻听众
                return R.drawable.blue_diamond;
            case 2: // 紫钻听众
                return R.drawable.private_mike_zuanshi;
            case 3: // 紫VIP听众
                return R.drawable.purple_vip_diamond;
            default:
                return 0;
        }
    }
}
