/*
 * Loads emoticon file names from the app assets into static lists and maps, and serves them as
 * grid cells. It also turns tagged image sources from Html into drawables for emoticons, gifts,
 * cars, VIP marks and a few fixed icons. All state is static and shared by every instance. The
 * application context is set by the constructor or by getImageGetter(Context), and
 * initExperssionData needs it to read the assets. The tables are filled lazily, by the
 * constructor, getCount or getExperssionID, whenever a list is still null. imageGetter calls
 * getExperssionID and falls back to a zero-sized gift bitmap when nothing resolves.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telnolor.R;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.conn.constant.Contants;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.util.FormatBitmapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ExperssionAdapter extends BaseAdapter {
    /**
     * Holds the normal emoticon asset names from face/png in listing order, minus two button
     * images. Its index order matches emotion_sign_number.
     */
    private static List<String> emotionNormalList;
    /**
     * Maps the number parsed from each normal asset name to that name. getExperssionID looks up
     * normal emoticons here by number, not by list index.
     */
    private static SparseArray<String> emotionMaps;
    /**
     * Holds the VIP asset names from face/vip_png in listing order. getExperssionID indexes this
     * list by position.
     */
    private static List<String> emotionVipList;
    private static SparseArray<String> vipEmotionMaps;
    private static List<Integer> emotion_sign_number;// 表情对应的key


    /**
     * The application context shared by all static helpers; while it is null, the asset tables
     * cannot be filled.
     */
    private static Context mContext;

    ViewHolder viewHolderCache;
    /**
     * 1 shows emotionNormalList and 2 shows emotionVipList; any other value gives an empty grid.
     */
    private int type = 1;

    /** The grid's set: type 1 the normal emoticons, type 2 the VIP ones. */
    public enum ExpressionType {
        DEFAULT_EXPRESSION, ADVANCED_EXPRESSION
    }

    public ExpressionType getExceptionType() {
        return type == 2 ? ExpressionType.ADVANCED_EXPRESSION : ExpressionType.DEFAULT_EXPRESSION;
    }

    public void setExceptionType(ExpressionType expressionType) {
        type = expressionType == ExpressionType.ADVANCED_EXPRESSION ? 2 : 1;
    }

    public ExperssionAdapter(Context context) {
        // The application context is kept instead of the caller's, because it is stored in a
        // static field that outlives any single screen.
        mContext = context.getApplicationContext();
        if (emotionNormalList == null || emotionNormalList == null) {
            initExperssionData();
        }
    }

    /**
     * 初始化表情数据
     */
    static void initExperssionData() {

        // Every table is rebuilt from scratch, so a repeat call replaces the data rather than
        // appending to it. emotionVipList is created only inside the asset branch, so with no
        // context it stays null and the lazy checks call this method again next time.
        emotionNormalList = new ArrayList<>();
        emotion_sign_number = new ArrayList<>();
        emotionMaps = new SparseArray<>();
        vipEmotionMaps = new SparseArray<>();
        if (mContext != null && mContext.getAssets() != null) {
            try {
                String[] emotionNames = mContext.getAssets().list("face/png");
                for (int j = 0; j < emotionNames.length; j++) {
                    emotionNormalList.add(emotionNames[j]);
                }
                // These two names are removed before key parsing. Their text after index 7 is not
                // numeric, so parseInt would throw a NumberFormatException, which the IOException
                // handler below does not catch.
                emotionNormalList.remove("emotion_del_normal.png");
                emotionNormalList.remove("emotion_send.png");

                String key = null;
                for (int i = 0; i < emotionNormalList.size(); i++) {
                    String itemString = emotionNormalList.get(i);
                    // 获得key值
                    key = itemString.substring(7, itemString.indexOf(".png"));
                    int int1 = Integer.parseInt(key);
                    emotion_sign_number.add(int1);
                    // 放入到SparseArray容器中
                    emotionMaps.put(Integer.parseInt(key), itemString);
                }


                emotionVipList = new ArrayList<>();
                String[] vipEmotionNames = mContext.getAssets().list("face/vip_png");
                for (int i = 0; i < vipEmotionNames.length; i++) {

                    // VIP keys start at index 10 instead of 7. As above, a non-numeric middle part
                    // throws out of this method.
                    String vipKey = vipEmotionNames[i].substring(10,
                            vipEmotionNames[i].indexOf(".png"));
                    emotionVipList.add(vipEmotionNames[i]);
                    vipEmotionMaps.put(Integer.parseInt(vipKey),
                            vipEmotionNames[i]);
                }

            } catch (IOException e) {
                // An unreadable asset folder leaves the tables partly filled instead of failing
                // the caller.
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据表情图的position获取其真实的标识int
     *
     * @param position 图的index
     * @return 真实标识
     */
    public static int getSignNumber(int position) {

        // Returns the parsed number of entry position in emotionNormalList's own order; an index
        // past the end throws. getItem serves normal entries in reverse, so getSignNumber(p)
        // matches list entry p, not getItem(p).
        return emotion_sign_number.get(position);
    }

    @Override
    public int getCount() {
        // If either list is still null, the tables are reloaded, so the grid fills once a context
        // is available.
        if (emotionNormalList == null || emotionVipList == null) {
            initExperssionData();

        }
        if (type == 1 && emotionNormalList != null) {
            return emotionNormalList.size();
        }
        if (type == 2 && emotionVipList != null) {
            return emotionVipList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (type == 1 && emotionNormalList != null) {
            // Normal emoticons are served last-first: with 10 names, position 0 returns the entry
            // at index 9. VIP emoticons keep listing order.
            return emotionNormalList.get(emotionNormalList.size() - 1
                    - position);
        }
        if (type == 2 && emotionVipList != null) {
            return emotionVipList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view reuses the holder stored in its tag. viewHolderCache only ever holds the
        // holder of the most recent call.
        if (convertView == null) {
            viewHolderCache = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.experssion_item, null);
            viewHolderCache.face_image = (ImageView) convertView
                    .findViewById(R.id.face_image);
            convertView.setTag(viewHolderCache);
        } else {
            viewHolderCache = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    class ViewHolder {
        ImageView face_image;
    }

    /**
     * Resolves a tag of the form kind/number into a sized drawable. The kind before the first
     * slash picks the source, and only the digits of the second part are kept, so emotions/e12
     * gives 12. agent_sign, icon and bonus ignore the number. Any exception, such as a missing
     * slash, a missing asset or a bad resource id, is caught and null is returned. An unknown kind
     * instead falls back to bg_title.
     */
    public static Drawable getExperssionID(String type) {
        Drawable drawable = null;

        if (emotionNormalList == null || emotionVipList == null) {
            initExperssionData();
        }

        try {
            String[] split = type.split("/");


            if ("emotions".equals(split[0])) {

                int position = Integer.parseInt(split[1].replaceAll("[^0-9]", ""));
                // Numbers above 65535 are VIP emoticons addressed by list index after subtracting
                // 65536, so 65538 opens emotionVipList entry 2. Smaller numbers are keys into
                // emotionMaps; an unknown key gives the path face/png/null, and opening it fails.
                if (position > 65535) {

                    int Key = position - 65536;

                    drawable = FormatBitmapUtil.getInstance().InputStream2Drawable(mContext.getAssets().open("face/vip_png/" + emotionVipList.get(Key)));

                } else {
                    drawable = FormatBitmapUtil.getInstance().InputStream2Drawable(mContext.getAssets().open("face/png/" + emotionMaps.get(position)));
                }
            } else if ("gift".equals(split[0])) {
                int position = Integer.parseInt(split[1].replaceAll("[^0-9]", ""));
                // loadGiftImage defines the order of sources. A null bitmap leaves drawable null,
                // which leads to the bg_title fallback below.
                Bitmap bitmap = loadGiftImage(position);


                if (bitmap != null) {
                    drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                }
            } else if ("car".equals(split[0])) {
                int position = Integer.parseInt(split[1].replaceAll("[^0-9]", ""));
                DoShowLog.fanOutLog("car" + position);

                // getCar returns 0 for unknown numbers, and getDrawable with id 0 throws; the
                // catch turns that into a null result.
                drawable = mContext.getResources().getDrawable(getCar(position));
            } else if ("vip_sign".equals(split[0])) {
                int position = Integer.parseInt(split[1].replaceAll("[^0-9]", ""));
                drawable = mContext.getResources().getDrawable(getVipImageID(position));
                DoShowLog.fanOutLog("vip_sign" + position + "**" + getVipImageID(position));
            } else if ("agent_sign".equals(split[0])) {
                drawable = mContext.getResources().getDrawable(R.drawable.agents);
            } else if ("icon".equals(split[0])) {
                drawable = mContext.getResources().getDrawable(R.drawable.icon_bugle_chat);
            } else if ("bonus".equals(split[0])) {
                drawable = mContext.getResources().getDrawable(R.drawable.redpacket_icon);
            }


            // Only a drawable that is still null after every branch gets bg_title, and it skips
            // the bounds setting below.
            if (drawable == null) {
                drawable = mContext.getResources().getDrawable(R.drawable.bg_title);
            } else {
                if ("car".equals(split[0])) {
                    drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.car_image_width)
                            , (int) mContext.getResources().getDimension(R.dimen.car_image_height));
                } else if ("vip_sign".equals(split[0]) || "agent_sign".equals(split[0])) {
                    // VIP and agent marks, like the icon below, are drawn at 6/5 of their base
                    // size. The dimension is truncated to int before scaling, so 20.7px becomes 20
                    // and then 24.
                    drawable.setBounds(0, 0, 6 * (int) mContext.getResources().getDimension(R.dimen.noble_image_width) / 5
                            , 6 * (int) mContext.getResources().getDimension(R.dimen.noble_image_height) / 5);
                } else if ("icon".equals(split[0])) {
                    drawable.setBounds(0, 0, 6 * (int) mContext.getResources().getDimension(R.dimen.icon_image_width_width_small) / 5
                            , 6 * (int) mContext.getResources().getDimension(R.dimen.icon_image_width_height_small) / 5);
                } else {
                    // Emoticons, gifts, the bonus icon and any other resolved drawable share one
                    // square size.
                    drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(R.dimen.gift_image_width_height_small), (int) mContext.getResources().getDimension(R.dimen.gift_image_width_height_small));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Relies on mContext having been set already by a constructor or by the overload below;
     * otherwise the getter has no context to load with.
     */
    public static Html.ImageGetter getImageGetter() {
        return imageGetter;
    }


    public static Html.ImageGetter getImageGetter(Context mContext) {
        // Sets the shared static context for every instance and helper, then returns the same
        // shared getter.
        ExperssionAdapter.mContext = mContext.getApplicationContext();
        return imageGetter;
    }

    static Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String type) {
            Drawable drawable = null;
            drawable = getExperssionID(type);

            // When nothing resolves, the asset gift/gift_1.png is decoded but given 0 by 0 bounds,
            // so the tag takes no visible space. With no context, null is returned.
            if (drawable == null) {
                try {
                    if (mContext != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(mContext.getAssets().open("gift/gift_1.png"));
                        drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                        drawable.setBounds(0, 0, 0, 0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return drawable;
        }
    };

    /**
     * Tries four sources in order and returns the first bitmap found. It checks a file under
     * MOBILER_BOTTOM_GIFT_PATH named by the number, then the bundled asset gift/gift_N.png, then
     * the ImageLoader disk cache entry for the gift's .bmp URL. Last, it downloads that URL
     * through ImageLoader's synchronous loadImageSync, which blocks the calling thread.
     */
    private static Bitmap loadGiftImage(int position) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            File file = new File(Contants.MOBILER_BOTTOM_GIFT_PATH
                    + position + ".png");
            // An existing local file ends the search here, even if decoding it yields null.
            if (file.exists()) {
                return BitmapFactory.decodeFile(Contants.MOBILER_BOTTOM_GIFT_PATH
                        + position + ".png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bitmap = BitmapFactory.decodeStream(mContext.getAssets().open("gift/gift_" + position + ".png"));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (bitmap == null) {
            try {
                File imageFile = ImageLoader.getInstance().getDiskCache().get("http://download.media.example/prop/" + position + ".bmp");
                if (imageFile.exists()) {
                    inputStream = new FileInputStream(imageFile);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        if (bitmap == null) {
            bitmap = ImageLoader.getInstance().loadImageSync("http://download.media.example/prop/" + position + ".bmp");
        }

        return bitmap;
    }

    private static int getVipImageID(int type) {
        // The checks run in order and the first match wins. The six noble levels compare the bits
        // under VF_MASKVIP, and the three later cases compare the bits under VIP_NOBLEBASE. No
        // match returns 0, which getExperssionID cannot turn into a drawable.
        if ((IMjniJavaToC.VF_MASKVIP & type) == IMjniJavaToC.VIP_NOBLE_1)
            return R.drawable.noble0;
        if ((IMjniJavaToC.VF_MASKVIP & type) == IMjniJavaToC.VIP_NOBLE_2)
            return R.drawable.noble1;
        if ((IMjniJavaToC.VF_MASKVIP & type) == IMjniJavaToC.VIP_NOBLE_3)
            return R.drawable.noble2;
        if ((IMjniJavaToC.VF_MASKVIP & type) == IMjniJavaToC.VIP_NOBLE_4)
            return R.drawable.noble3;
        if ((IMjniJavaToC.VF_MASKVIP & type) == IMjniJavaToC.VIP_NOBLE_5)
            return R.drawable.noble4;
        if ((IMjniJavaToC.VF_MASKVIP & type) == IMjniJavaToC.VIP_NOBLE_6)
            return R.drawable.noble5;
        if ((IMjniJavaToC.VIP_NOBLEBASE & type) == IMjniJavaToC.VF_PURPLEVIP)
            return R.drawable.purple_vip_diamond;
        if ((IMjniJavaToC.VIP_NOBLEBASE & type) == IMjniJavaToC.VF_BLUEVIP)
            return R.drawable.private_mike_zuanshi;
        if ((IMjniJavaToC.VIP_NOBLEBASE & type) == IMjniJavaToC.VF_BLUE)
            return R.drawable.blue_diamond;
        return 0;
    }

    /**
     * Maps a car number to its drawable through two lookups. The second switch runs only when the
     * first gave 0, and numbers found in neither return 0.
     */
    public static int getCar(int path) {
        int car;
        switch (path) {
            case 1:
                car = R.drawable.car_1;
                break;
            case 2:
                car = R.drawable.car_2;
                break;
            case 4:
                car = R.drawable.car_4;
                break;
            case 101:
                car = R.drawable.car_101;
                break;
            case 102:
                car = R.drawable.car_102;
                break;
            case 103:
                car = R.drawable.car_103;
                break;
            case 104:
                car = R.drawable.car_104;
                break;
            case 105:
                car = R.drawable.car_105;
                break;
            case 106:
                car = R.drawable.car_106;
                break;
            case 107:
                car = R.drawable.car_107;
                break;
            case 201:
                car = R.drawable.car_201;
                break;
            case 202:
                car = R.drawable.car_202;
                break;
            case 203:
                car = R.drawable.car_203;
                break;
            case 204:
                car = R.drawable.car_204;
                break;
            case 205:
                car = R.drawable.car_205;
                break;
            case 301:
                car = R.drawable.car_301;
                break;
            case 302:
                car = R.drawable.car_302;
                break;
            case 303:
                car = R.drawable.car_303;
                break;
            case 401:
                car = R.drawable.car_401;
                break;
            case 402:
                car = R.drawable.car_402;
                break;
            case 501:
                car = R.drawable.car_501;
                break;
            case 601:
                car = R.drawable.car_601;
                break;
            case 615:
                car = R.drawable.car_615;
                break;
            case 618:
                car = R.drawable.car_618;
                break;
            case 632:
                car = R.drawable.car_632;
                break;
            default:
                car = 0;
                break;
        }
        if (car == 0) {
            switch (path) {
                case 10002:
                    car = R.drawable.littlecar;
                    break;

                case 10003:
                    car = R.drawable.diamondcar;
                    break;
                case 10001:
                    car = R.drawable.car_10001;
                    break;
            }
        }

        return car;
    }

}
