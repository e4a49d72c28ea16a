/*
 * Shows the signed-in user's own profile page and hands off to the screens that edit or extend it.
 * onCreate binds views, registers with EventBus and the shared room connection, then starts
 * several asynchronous loads: bean, level and noble data through BeanAndLevelHelper, the show-coin
 * balance, and the full profile. The profile callback's convertResponse passes the body to
 * parseData, which fills instance fields, caches optional fields in SharedPreUtil and posts a blur
 * request to mHandler; onSuccess then reads those fields to fill the header views. Clicks open
 * other screens, many through startActivityForResult, and onActivityResult refreshes the matching
 * part by request code. onDestroy detaches the room listeners and EventBus registration.
 */
package com.telnolor.audio.bbs.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.AnchorCenterAC;
import com.telnolor.EventBusBean.ModefyHead;
import com.telnolor.PayAC;
import com.telnolor.R;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.audio.bbs.bean.HallListItem;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.audio.bbs.bean.OtherUserRoomBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.bean.VideoBean;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.homepage.activity.DoshowTreatyActivity;
import com.telnolor.audio.bbs.homepage.activity.HeadPreviewActivity;
import com.telnolor.audio.bbs.homepage.activity.MyChatRoomActivity;
import com.telnolor.audio.bbs.homepage.activity.MyFriendActivity;
import com.telnolor.audio.bbs.homepage.activity.MyGiftActivity;
import com.telnolor.audio.bbs.homepage.activity.MySettingActivity;
import com.telnolor.audio.bbs.homepage.activity.MySignatureActivity;
import com.telnolor.audio.bbs.homepage.activity.MyTargetActivity;
import com.telnolor.audio.bbs.homepage.calendar.DatePickerDialog;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.task.LoadShowCoinTask;
import com.telnolor.audio.bbs.ui.EnterRoomDialog;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.audio.bbs.util.StartGameUtil;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.Room;
import com.telnolor.conn.room.RoomBean;
import com.telnolor.conn.room.RoomInfoBean;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.mvp.model.RoomInfo;
import com.telnolor.mvp.presenters.BeanAndLevelHelper;
import com.telnolor.mvp.presenters.ZombieHelper;
import com.telnolor.mvp.presenters.viewinterface.BeanAndLevelInterface;
import com.telnolor.mvp.presenters.viewinterface.ZombieView;
import com.telnolor.mvp.views.PurpleVipActivity;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.util.BeanNumberFormat;
import com.telnolor.util.BitmapOperationUtil;
import com.telnolor.util.EnterRoomUtil;
import com.telnolor.util.FrescoImageLoad;
import com.telnolor.util.LevelUtil;
import com.telnolor.util.PromptManager;
import com.telnolor.util.RoomInfoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的主页
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MyRoomFragment extends BaseActivity implements View.OnClickListener, OnlinePlayer.AudioStateListener,
        RoomListener.HornEnterRoomListener, DatePickerDialog.OnDateSetListener, RoomListener.RoomInfoListener,
        RoomListener.OnRoomOfflineListener, BeanAndLevelInterface, ZombieView {

    public MyRoomFragment activity;
    // Raw birth value from the profile response; onSuccess takes the part before the first '-' as
    // the birth year for the age label.
    String birth;
    private String province;
    private String city;
    String address;
    // Filled by parseData; onSuccess then normalises it so 1 stays 1 and any other value becomes
    // 2.
    int sex;

    /**
     * 性别
     */
    ImageView my_sex;
    TextView my_age;
    RelativeLayout sex_bg_layout;

    SimpleDraweeView my_head;
    View v;
    View view;
    ImageView iv_edit_sign;// 跳转签名页
    ImageView gaosi;// 高斯模糊
    TextView total_gift_number;// 总共收到礼物
    TextView send_gift_number;// 总共赠送礼物
    TextView attention_number;// 关注数量
    TextView fan;// 粉丝数量
    TextView nick;// 用户名称
    TextView tv_uin;// id
    TextView tv_bean;// 秀豆
    TextView exchange_bean;// 兑换秀豆
    TextView top;// 置顶奢侈用户
    RelativeLayout rl_exchange_bean;
    TextView tv_show_coin;
    ImageView target_list_vip;
    TextView look_identify;// 跳转去认证
    // Filled by PICDataTask.parserStr with the photos in reverse server order.
    private LinkedList<OtherUserPhotoBean> photoList;

    ImageView account_enter;// 跳转进入账户
    ImageView iv_noble;// 贵族
    ImageView diamond;
    ImageView host_level;// 主播等级
    ImageView user_level;// 用户等级
    TextView tv_other_signature;// 个性签名

    // This and the following string counts are filled by parseData with optString, so a missing
    // key leaves "" rather than null.
    private String sendBeans;// 总共赠送
    private String attentionNumber;// 关注数量
    private String fanStr;// 粉丝数量
    private String nickStr;
    private String preFix;
    private String avatar;
    private String likeStr;// 赞数量
    private String timeStr;
    private String totalRecieveBeans;// 总共收到礼物
    private String open;
    String signature;// 签名档
    private String auth;

    // Numeric uin from the profile response, shown as "ID:" and used to build the cash-out page
    // request in mHandler.
    private int uin;// 显示网络uin
    int id;
    // Kept so onDestroy can recycle the blurred header image.
    private Bitmap blurBitmap;// 高斯模糊后的bitmap
    private DisplayImageOptions options;
    // Avatar downloaded in parseData, read by mHandler when it handles GAOSI.
    private Bitmap bitmap;// 下载bitmap
    public int youthIcon;

    // Several request and message codes below match literals used elsewhere: THIRD_REQUEST_CODE 6
    // is the signature request, REFURBISH_DATA 12 the edit-info request, FLUSH_SHOW_COIN 13 the
    // cash-out request, and SHOW_COIN_COUNT 3 the show-coin message in mHandler.
    public static final int PWD_ENTER = 2;// 密码进入
    public static final int KNOCK_ENTER = 3;
    public static final int THIRD_REQUEST_CODE = 6;
    public static final int GET_AUTHCODE = 4;// 验证码进入
    public static final int FIFTH_CODE = 9;
    public static final int SERVICE_NUM = 2;
    public static final int REFURBISH_DATA = 12;
    public static final int FLUSH_SHOW_COIN = 13;
    public static final int SHOW_COIN_COUNT = 3;

    Dialog dialog;// 认证弹框

    private TextView tv_game_text;
    private ImageView iv_game_line, iv_game_line2, iv_game_line3, iv_game_line4;// text线
    private RelativeLayout huaxi_game_layout, cattle_game_layout, rl_guess6;// 游戏布局
    private TextView startCattle, startHuaxi, startZombie, tv_start_guess6;// 跳转游戏
    // Defaults to true. Only the one-argument constructor sets it to false. loadData reads it to
    // decide whether to show a progress dialog.
    private boolean isReload = true;
    private ZombieHelper zombieHelper;

    String birthday;
    SimpleDateFormat df;
    long totalTime;
    long time_data;
    int width;
    private DoShowConnectImpl doShowConnect;
    private Room room;
    // Has the same value as message 1 in handler, which shows the enter-room error toast. Removing
    // ENTER_ROOM therefore cancels a pending error toast.
    public static final int ENTER_ROOM = 0x01;


    private ArrayList<OtherUserRoomBean> list1;

    // Message code 1 in mHandler. It runs applyBlur on the thread of the handler's looper.
    public static final int GAOSI = 0x01;

    public MyRoomFragment() {
    }


    /**
     * isReload为false时加载数据不显示进度框
     */
    public MyRoomFragment(boolean isReload) {
        // The Android framework creates activities through the no-argument constructor, so
        // isReload is false only when code constructs this object directly.
        this.isReload = isReload;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_homepage);
        // Paired with the unregister in onDestroy. Without it, onEventMainThread(ModefyHead) would
        // never receive avatar-change events.
        EventBus.getDefault().register(this);

        // Must run before initData, because initData writes to the views looked up here; swapping
        // the calls would hit null fields.
        initView();
        initData();
    }

    // Looks up the page's views and routes their clicks to this activity's onClick. The
    // auth-dialog buttons are wired separately in showAuthDialog but use the same dispatcher.
    private void initView() {
        tv_game_text = findViewById(R.id.tv_game_text);
        iv_game_line = findViewById(R.id.iv_game_line);

        iv_game_line2 = findViewById(R.id.iv_game_line2);
        iv_game_line3 = findViewById(R.id.iv_game_line3);
        iv_game_line4 = findViewById(R.id.iv_game_line4);
        huaxi_game_layout = findViewById(R.id.huaxi_game_layout);
        cattle_game_layout = findViewById(R.id.cattle_game_layout);
        rl_guess6 = findViewById(R.id.rl_guess6);

        rl_exchange_bean = (RelativeLayout) findViewById(R.id.rl_exchange_bean);
        sex_bg_layout = findViewById(R.id.sex_bg_layout);
        target_list_vip = (ImageView) findViewById(R.id.target_list_vip);

        my_sex = findViewById(R.id.user_gender);
        iv_edit_sign = findViewById(R.id.iv_edit_sign);
        gaosi = findViewById(R.id.gaosi);// 高斯模糊
        my_head = (SimpleDraweeView) findViewById(R.id.my_head);
        account_enter = findViewById(R.id.account_enter);
        iv_noble = findViewById(R.id.noble);// 贵族
        diamond = findViewById(R.id.diamond);
        host_level = findViewById(R.id.host_level);
        user_level = findViewById(R.id.user_level);
        tv_show_coin = findViewById(R.id.tv_show_coin);
        exchange_bean = (TextView) findViewById(R.id.exchange_bean);
        look_identify = findViewById(R.id.look_identify);
        // Assigned here although declared further down; filled or hidden by the profile callback
        // depending on whether a province came back.
        local = (TextView) findViewById(R.id.local);
        tv_bean = (TextView) findViewById(R.id.bean);
        nick = (TextView) findViewById(R.id.nick);
        tv_uin = (TextView) findViewById(R.id.tv_uin);
        my_age = (TextView) findViewById(R.id.user_age);
        total_gift_number = (TextView) findViewById(R.id.total_gift_number);
        send_gift_number = (TextView) findViewById(R.id.send_gift_number);
        attention_number = (TextView) findViewById(R.id.attention_number);
        fan = (TextView) findViewById(R.id.fan);
        top = (TextView) findViewById(R.id.top);
        tv_other_signature = (TextView) findViewById(R.id.tv_other_signature);

        startCattle = findViewById(R.id.startCattle);
        tv_start_guess6 = findViewById(R.id.tv_start_guess6);
        startHuaxi = findViewById(R.id.startHuaxi);
        startZombie = findViewById(R.id.startZombie);

        findViewById(R.id.edit_user_info).setOnClickListener(this);
        findViewById(R.id.nick).setOnClickListener(this);

        findViewById(R.id.top_layout).setOnClickListener(this);
        findViewById(R.id.homepage_setting).setOnClickListener(this);
        findViewById(R.id.post_layout).setOnClickListener(this);
        findViewById(R.id.anchor_layout).setOnClickListener(this);
        findViewById(R.id.pic_layout).setOnClickListener(this);
        findViewById(R.id.room_layout).setOnClickListener(this);// 我的房间
        findViewById(R.id.finish).setOnClickListener(this);
        findViewById(R.id.receive_layout).setOnClickListener(this);// 我收到的礼物
        findViewById(R.id.send_layout).setOnClickListener(this);// 我赠送的礼物
        findViewById(R.id.fans_layout).setOnClickListener(this);// 我的粉丝
        findViewById(R.id.focus_layout).setOnClickListener(this);// 我的关注

        my_head.setOnClickListener(this);
        top.setOnClickListener(this);
        tv_start_guess6.setOnClickListener(this);
        startCattle.setOnClickListener(this);
        startHuaxi.setOnClickListener(this);
        startZombie.setOnClickListener(this);
        iv_edit_sign.setOnClickListener(this);
        exchange_bean.setOnClickListener(this);
        look_identify.setOnClickListener(this);
    }

    private void initData() {

        // The game-entry section is hidden on this page. Only these views are hidden, so the game
        // buttons inside the hidden layouts stay unreachable.
        tv_game_text.setVisibility(View.GONE);
        iv_game_line.setVisibility(View.GONE);
        iv_game_line3.setVisibility(View.GONE);
        iv_game_line4.setVisibility(View.GONE);
        rl_guess6.setVisibility(View.GONE);
        huaxi_game_layout.setVisibility(View.GONE);
        cattle_game_layout.setVisibility(View.GONE);
        // Avatar size in pixels for 70dp, used as both width and height when the circular avatar
        // is loaded.
        width = DensityUtil.dip2px(this, 70);
        doShowConnect = DoShowConnectImpl.getInstance();
        // The Room object comes from the shared connection singleton. Registering this activity as
        // its listener is why onDestroy must clear all three listeners again.
        room = doShowConnect.getRoom();
        room.setRoomInfoListener(this);
        room.setOnRoomOfflineListener(this);
        room.setHornInfoListener(this);

        // 获取的是网络的uin
        nick.setText(UserInfo.getInstance().getNick());
        // Placeholders from the cached UserInfo. The profile callback overwrites them once the
        // network data arrives.
        tv_uin.setText("ID:" + UserInfo.getInstance().getUin());
        tv_bean.setText("秀豆：" + UserInfo.getInstance().getBean());
        // The cached signature defaults to "0" when nothing is stored. That is not blank, so the
        // line stays visible until the profile response replaces it.
        signature = SharedPreUtil.get(this, "signature", "0");
        tv_other_signature.setText(" " + EmojiCharacterUtil.reverse(signature));
        if (signature.trim().isEmpty()) {
            tv_other_signature.setVisibility(View.GONE);
        }
        // The helper loads asynchronously and reports back through the BeanAndLevelInterface
        // methods further down. The loading text set next replaces the cached bean shown above
        // until getBean or getBeanFail runs.
        helper = new BeanAndLevelHelper(this);
        tv_bean.setText(getString(R.string._text_videoroomAC_loadingXiudou));
        helper.loadBean();
        helper.initNoble();

        loadShowCoin();

        loadData();
    }


    // Posts the uin as a form body. The reply is handled by coinCallBack, which updates
    // tv_show_coin only on status 200 with non-blank data.
    private void loadShowCoin() {
        String urlStr = DoshowConfig.MONEY_PAPER;
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("uin", UserInfo.getInstance().getUin());
        OkHttpApiHelper.postAsync(urlStr, OkHttpApiHelper.buildSimpleRequestBody(params),
                coinCallBack);
    }


    // 加载网络数据
    private void loadData() {

        String myUin = UserInfo.getInstance().getUin();
        // The request path carries the current user's uin twice, separated by '/'.
        String urlStr = DoshowConfig.GET_USER_INFO + myUin + "/" + myUin;
        if (isReload)
            PromptManager.showProgressDialog(MyRoomFragment.this, getString(R.string.target_list));
        OkHttpApiHelper.getAsync(urlStr, dataCallBack);
    }

    // 解析用户信息并缓存到本地
    public void parseData(String result) {
        // Uses opt* getters, so absent keys give 0 or "" instead of throwing. Only the string
        // getters for height, weight and similar fields can throw, and they are guarded by isNull
        // checks.
        if (result == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            youthIcon = jsonObject.optInt("youthIcon");
            preFix = jsonObject.optString("preFix");
            nickStr = jsonObject.optString("nick");
            uin = jsonObject.optInt("uin");
            sex = jsonObject.optInt("sex");
            avatar = jsonObject.optString("avatar");
            // The blur uses the RenderScript blur intrinsic, so older systems skip both the
            // download and the blur. The downloaded bitmap goes through mHandler so applyBlur
            // touches gaosi on the main thread.
            if (getAndroidOSVersion() >= 17) {
                bitmap = BitmapOperationUtil.getInstance().getBitmapNet(preFix + avatar);
                mHandler.sendEmptyMessage(GAOSI);
            }
            // org.json's optString returns the text "null" for a JSON null. That is why onSuccess
            // also checks birth against "null".
            birth = jsonObject.optString("birth");
            province = jsonObject.optString("province");
            city = jsonObject.optString("city");
            timeStr = jsonObject.optString("times");
            totalRecieveBeans = jsonObject.optString("totalRecieveBeans");
            sendBeans = jsonObject.optString("sendBeans");
            attentionNumber = jsonObject.optString("focusNum");
            likeStr = jsonObject.optString("likes");
            fanStr = jsonObject.optString("fan");
            signature = jsonObject.optString("signature");
            auth = jsonObject.optString("auth");
            // isNull is true for both a missing key and a JSON null, so an earlier cached value is
            // kept rather than overwritten in these cases.
            if (!jsonObject.isNull("birth")) {
                SharedPreUtil.save(this, "birth", birth);
            }
            if (!jsonObject.isNull("province")) {
                SharedPreUtil.save(this, "province", province);
            }
            if (!jsonObject.isNull("city")) {
                SharedPreUtil.save(this, "city", city);
            }
            if (!jsonObject.isNull("height")) {
                // Height and weight are cached with their unit suffixes, for example a height of
                // 175 is stored as "175CM".
                SharedPreUtil.save(this, "height", jsonObject.getString("height") + "CM");
            }
            if (!jsonObject.isNull("weight")) {
                SharedPreUtil.save(this, "weight", jsonObject.getString("weight") + "KG");
            }
            if (!jsonObject.isNull("duty")) {
                SharedPreUtil.save(this, "duty", jsonObject.getString("duty"));
            }
            if (!jsonObject.isNull("favorites")) {
                SharedPreUtil.save(this, "favorites", jsonObject.getString("favorites"));
            }
            if (!jsonObject.isNull("pleasurePart")) {
                SharedPreUtil.save(this, "pleasurePart", jsonObject.getString("pleasurePart"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // convertResponse only stores the raw body; parsing happens in onSuccess, which reads it back
    // from the field.
    OkHttpApiCallBack coinCallBack = new OkHttpApiCallBack() {
        String response;

        @Override
        public Object convertResponse(String response) throws Exception {
            this.response = response;
            return null;
        }

        @Override
        public void onSuccess(Object result) {

            if (response == null)
                return;
            try {
                JSONObject data = new JSONObject(response);

                // getInt throws when status is missing; the catch below swallows that and the
                // balance text stays unchanged.
                if (200 == (data.getInt("status"))) {
                    if (!BeanNumberFormat.isBlank(data.optString("data")))
                        tv_show_coin.setText("秀票：" + data.optString("data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
        }
    };

    // convertResponse runs parseData, so the instance fields are already filled when onSuccess
    // reads them. onSuccess relies on that call having happened first and checks the stored
    // response instead of its argument.
    OkHttpApiCallBack dataCallBack = new OkHttpApiCallBack() {
        String response = null;

        @Override
        public Object convertResponse(String response) throws Exception {
            DoShowLog.fanOutLog("MyRoomFragment loadData" + response);
            this.response = response;
            if (response != null) {
                parseData(response);
            }
            return null;
        }

        @Override
        public void onSuccess(Object result) {
            // Skips closing the progress dialog when the activity is already finishing.
            if (!isFinishing())
                PromptManager.closeProgressDialog();

            // Everything below is in one try block. A failure such as a NumberFormatException on
            // an empty count stops the remaining updates, while views set before the failing line
            // keep their new values.
            if (response != null) {
                try {
                    FrescoImageLoad.getInstance().loadNetImageAsCircle(MyRoomFragment.this, preFix + avatar, my_head, 180,
                            width, width);

                    UserInfo.getInstance().setNick(nickStr);
                    nick.setText(UserInfo.getInstance().getNick());
                    tv_uin.setText("ID:" + uin);
                    // 根据性别变换颜色
                    if (sex == 1) {
                        sex_bg_layout.setBackgroundResource(R.drawable.target_man_bg);
                        my_sex.setImageResource(R.drawable.man);
                        sex = 1;

                    } else {
                        sex_bg_layout.setBackgroundResource(R.drawable.target_girl_bg);
                        my_sex.setImageResource(R.drawable.girl);
                        sex = 2;
                    }

                    String year;
                    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
                    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间

                    year = yearFormat.format(curDate);

                    // 获取年龄
                    if (birth.equals("") || birth.equals("0") || birth.equals("null")) {
                        my_age.setText("0");
                    } else {
                        int yearBirth = Integer.parseInt(year) - Integer.parseInt(birth.split("-")[0]);
                        if (yearBirth < 0) {
                            my_age.setText("0");
                        } else {
                            my_age.setText(yearBirth + "");
                        }
                    }

                    // With a province, the label shows "province city"; otherwise the location
                    // label is hidden.
                    if (!BeanNumberFormat.isBlank(province)) {
                        address = province + " " + city;
                        local.setText(address);
                    } else {
                        local.setVisibility(View.GONE);
                    }
                    // Long.parseLong throws on an empty string, so a response lacking these totals
                    // ends the UI update here.
                    long totalReceiverGift = Long.parseLong(totalRecieveBeans);
                    total_gift_number.setText(BeanNumberFormat.numberFormat(totalReceiverGift));
                    long totalSendGift = Long.parseLong(sendBeans);
                    send_gift_number.setText(BeanNumberFormat.numberFormat(totalSendGift));
                    int attentionNum = Integer.parseInt(attentionNumber);
                    // Counts above 9999 are shown in units of ten thousand, truncated. For
                    // example, 25300 becomes 25300 / 10000 = 2 and is shown as "2万".
                    if (attentionNum > 9999) {
                        attention_number.setText(((attentionNum / 10000) + "") + "万");
                    } else {
                        attention_number.setText(attentionNumber);
                    }
                    fan.setText(fanStr);

                    if (signature != null && !signature.trim().isEmpty()) {
                        tv_other_signature.setText(EmojiCharacterUtil.reverse(signature));
                        tv_other_signature.setVisibility(View.VISIBLE);
                    } else {
                        tv_other_signature.setVisibility(View.GONE);
                    }

                    // The verified badge appears only when auth is exactly "1".
                    if ("1".equals(auth)) {
                        target_list_vip.setVisibility(View.VISIBLE);
                    } else {
                        target_list_vip.setVisibility(View.GONE);
                    }

                    df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    System.out.println("数据加载完成时间" + System.currentTimeMillis());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            if (!isFinishing())
                PromptManager.closeProgressDialog();
            e.printStackTrace();
        }
    };

    /**
     * 请求开播权限
     */
    private void getLiveMessage() {
        // 开播
        PromptManager.showProgressDialog(MyRoomFragment.this, getString(R.string.skip));
        // Shows a progress dialog first; getLiveCallBack closes it on both success and error.
        OkHttpApiHelper.getAsync(DoshowConfig.GETROOM_SETTING_MESSAGE + UserInfo.getInstance().getUin(),
                getLiveCallBack);
    }

    OkHttpApiCallBack getLiveCallBack = new OkHttpApiCallBack() {
        String response = null;

        @Override
        public Object convertResponse(String response) throws Exception {
            this.response = response;
            return null;
        }

        @Override
        public void onSuccess(Object result) {
            // Closes the progress dialog before the null check, so it also closes when the body is
            // missing.
            PromptManager.closeProgressDialog();
            if (response == null) {
                Toast.makeText(MyRoomFragment.this, getString(R.string.network_bad), Toast.LENGTH_LONG).show();
                return;
            }

            try {
                JSONObject jsonObj = new JSONObject(response);
                // Status 200 with code 1 or 2 counts as permission. Code 1 stores auth "1" and
                // opens the anchor centre; code 2 only stores auth "2". Code -1 shows the server
                // message whatever the status. Any other result stores auth "0" and shows the auth
                // dialog.
                if (jsonObj.optInt("status") == 200
                        && (jsonObj.optInt("code") == 1 || jsonObj.optInt("code") == 2)) {

                    if (jsonObj.optInt("code") == 1) {
                        SharedPreUtil.save("auth", "1");
                    } else {
                        SharedPreUtil.save("auth", "2");
                    }
                    if (jsonObj.get("data") != null) {
                        if (!jsonObj.get("data").toString().equals("null") && !"".equals(jsonObj.get("data").toString())) {

                            JSONObject roomObj = jsonObj.optJSONObject("data");

                            roomObj.optInt("id");
                            String name = roomObj.optString("name");
                            String photo = roomObj.optString("photo");

                            if (photo == null || photo.equals("") || photo.equals("http://fds.example/null")) {
                                photo = SharedPreUtil.get(MyRoomFragment.this, "avatar", "");
                            }
                        }
                    }
                    if (jsonObj.optInt("code") == 1) {
                        Intent intent = new Intent(MyRoomFragment.this, AnchorCenterAC.class);
                        startActivity(intent);
                    }

                } else if (jsonObj.optInt("code") == -1) {
                    if (jsonObj.optString("msg") != null) {
                        Toast.makeText(MyRoomFragment.this, jsonObj.optString("msg"), Toast.LENGTH_LONG).show();
                    }
                } else {
                    SharedPreUtil.save("auth", "0");
                    showAuthDialog();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            Toast.makeText(MyRoomFragment.this, getString(R.string.network_failed), Toast.LENGTH_SHORT).show();
            PromptManager.closeProgressDialog();
        }
    };

    CheckBox cb_agree;
    TextView doshow_agree;
    SpannableStringBuilder ssb;

    /**
     * 认证弹框
     */
    private void showAuthDialog() {
        // Stored in the field so onClick can dismiss it from the sure and cancle buttons, which
        // are routed to this activity.
        dialog = new Dialog(MyRoomFragment.this, R.style.signDialogStyle);
        dialog.setContentView(R.layout.auth_dialog);
        dialog.findViewById(R.id.cancle).setOnClickListener(this);
        dialog.findViewById(R.id.sure).setOnClickListener(this);
        cb_agree = (CheckBox) dialog.findViewById(R.id.cb_agree);
        doshow_agree = (TextView) dialog.findViewById(R.id.doshow_agree);
        ssb = new SpannableStringBuilder("已阅读并同意使用条款和隐私政策");
        // The span starts at index 6, after the opening "已阅读并同意", so only the terms-and-privacy
        // part is clickable. It opens the treaty page with type "punish".
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MyRoomFragment.this, DoshowTreatyActivity.class);
                intent.putExtra("type", "punish");
                startActivity(intent);
            }
        }, 6, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        doshow_agree.append(ssb);
        // Without LinkMovementMethod the TextView would not forward touches to the ClickableSpan.
        doshow_agree.setMovementMethod(LinkMovementMethod.getInstance());
        // Skips showing the dialog while the activity is finishing, when its window may no longer
        // be usable.
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    VideoBean videoBean = VideoBean.getInstance();
    // Created during field initialisation on the main thread, so its messages run on the main
    // looper. Case 1 blurs the avatar, case 3 shows a coin count from arg1, and case 4 opens
    // cash-out.
    Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    applyBlur(bitmap);
                    break;
                case 2:
                    break;
                case 3: // 更新秀票
                    int coin = msg.arg1;
                    tv_show_coin.setText("秀票：" + coin);
                    break;
                case 4:   // 秀票提现
                    // Cash-out proceeds only when the message carries an object. The page is
                    // opened with request 13, and onActivityResult reloads the coin balance for
                    // that code.
                    if (msg.obj == null)
                        return;
                    Intent intent3 = new Intent(MyRoomFragment.this, WebViewActivity.class);
                    intent3.putExtra("url", "http://mall.example/self/cash.action?uin=" + uin);
                    intent3.putExtra("title", "秀票提现");
                    startActivityForResult(intent3, 13);
                    break;
                default:
                    break;

            }
        }
    };
    // Receives messages from notifyRoomOffline, and from EnterRoomDialog, which is given this
    // handler. Each case closes the progress dialog before showing feedback.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PromptManager.closeProgressDialog();
                    Toast.makeText(MyRoomFragment.this, R.string._text_videoroomAC_errorEnterRoom, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    PromptManager.closeProgressDialog();
                    EnterRoomDialog dialog = new EnterRoomDialog(MyRoomFragment.this, R.style.DialogStyle, handler);
                    if (MyRoomFragment.this != null) {
                        dialog.show();
                    }
                    break;
                case 3:
                    PromptManager.closeProgressDialog();
                    Toast.makeText(MyRoomFragment.this, R.string._text_videoroomAC_knockEnterRoom, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }

        }
    };

    // Single dispatcher for the page's clickable views and the auth dialog's sure and cancle
    // buttons. Request codes used here (10, 20, 12, 6, 41) pick the refresh branch in
    // onActivityResult.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.anchor_layout:
                getLiveMessage();
                break;
            case R.id.homepage_setting:// 设置
                Intent intent10 = new Intent(MyRoomFragment.this, MySettingActivity.class);
                startActivity(intent10);

                break;
            case R.id.post_layout:
                Intent intent1 = new Intent(MyRoomFragment.this, MyTargetActivity.class);
                startActivity(intent1);
                break;
            case R.id.pic_layout:
                Intent intent = new Intent(MyRoomFragment.this, MyPictureActivity.class);
                startActivity(intent);
                break;
            case R.id.room_layout:
                Intent intent2 = new Intent(MyRoomFragment.this, MyChatRoomActivity.class);
                startActivity(intent2);
                break;
            case R.id.finish:
                finish();
                break;
            case R.id.receive_layout:// 我收到的礼物
                Intent receiver_intent = new Intent(MyRoomFragment.this, MyGiftActivity.class);
                receiver_intent.putExtra("tag", 0);
                startActivity(receiver_intent);
                break;
            case R.id.send_layout:// 我赠送的礼物
                Intent send_intent = new Intent(MyRoomFragment.this, MyGiftActivity.class);
                send_intent.putExtra("tag", 1);
                startActivity(send_intent);
                break;
            case R.id.fans_layout:// 我的粉丝
                Intent fan_intent = new Intent(MyRoomFragment.this, MyFriendActivity.class);
                fan_intent.putExtra("flag", 2);
                startActivity(fan_intent);
                break;
            case R.id.focus_layout:// 我的关注
                Intent focus_intent = new Intent(MyRoomFragment.this, MyFriendActivity.class);
                focus_intent.putExtra("flag", 1);
                startActivity(focus_intent);
                break;
            case R.id.my_head: // 查看我的头像
                Intent myHeadIntent = new Intent(MyRoomFragment.this, HeadPreviewActivity.class);
                myHeadIntent.putExtra("avatar", SharedPreUtil.get(MyRoomFragment.this, "avatar", ""));
                startActivity(myHeadIntent);
                break;
            case R.id.top:// 置顶奢侈用户
                Intent intent7 = new Intent(MyRoomFragment.this, PayAC.class);
                intent7.putExtra("type", 1);
                startActivityForResult(intent7, 10);
                break;
            case R.id.exchange_bean:// 兑换秀豆
                Intent intent11 = new Intent(MyRoomFragment.this, PayAC.class);
                intent11.putExtra("type", 3);
                startActivityForResult(intent11, 20);
                break;
            case R.id.tv_start_guess6:// 开始游戏
                // The guess6, cattle and huaxi buttons sit inside layouts that initData hides.
                StartGameUtil.startGame(MyRoomFragment.this, StartGameUtil.GUESS6_GAME);
                break;
            case R.id.edit_user_info:// 编辑个人信息
            case R.id.nick:
                // Passes the nick as currently displayed. Request code 12 makes onActivityResult
                // reload the profile and coin balance when data comes back.
                Intent intent12 = new Intent(this, EditUserInfoActivity.class);
                intent12.putExtra("nick", nick.getText().toString());
                startActivityForResult(intent12, 12);
                break;
            case R.id.iv_edit_sign:// 签名

                Intent signatureIntent = new Intent(MyRoomFragment.this, MySignatureActivity.class);
                signatureIntent.putExtra("signature", SharedPreUtil.get(this, "signature", "0"));
                startActivityForResult(signatureIntent, THIRD_REQUEST_CODE);
                break;
            case R.id.startZombie:
                // 点击加入丧尸房
                RoomInfo roomInfo = (RoomInfo) v.getTag();
                if (roomInfo != null) {
                    // 进丧尸房
                    EnterRoomUtil.getInstance(this).startEnter(roomInfo.getOwnuin(), roomInfo.getId(), roomInfo.getName(),
                            roomInfo.getService(), roomInfo.getPort(), roomInfo.getPreFix() + roomInfo.getPhoto(),
                            roomInfo.getLiveDateTime());
                }
                break;
            case R.id.startCattle:// 开始游戏
                StartGameUtil.startGame(MyRoomFragment.this, StartGameUtil.CATTLE_GAME);
                break;
            case R.id.startHuaxi:// 开始游戏
                StartGameUtil.startGame(MyRoomFragment.this, StartGameUtil.HUAXI);
                break;
            case R.id.look_identify:// 资格认证
                Intent identify = new Intent(MyRoomFragment.this, PurpleVipActivity.class);
                identify.putExtra("refresh", 1);
                startActivityForResult(identify, 41);
                break;
            case R.id.sure:// 同意条款后去实名认证

                // The dialog stays open until the agreement box is ticked; only then is it
                // dismissed and the real-name flow started.
                if (!cb_agree.isChecked()) {
                    Toast.makeText(MyRoomFragment.this, "请勾选使用条款和隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent toRealNameIntent = new Intent(this, RealNameActivity.class);
                toRealNameIntent.putExtra("redirectStep", "anchorcenter");
                startActivity(toRealNameIntent);
                break;
            case R.id.cancle:// 关闭认证弹框
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    // 头像修改后刷新
    public void onEventMainThread(ModefyHead head) {
        String headUrl = SharedPreUtil.get("avatar", "");
        FrescoImageLoad.getInstance().loadNetImageAsCircle(this, headUrl, my_head, 180, width, width);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so refreshes run even when the launched screen was cancelled.
        // Only cases 6, 40 and 12 stop early when no result Intent came back.
        switch (requestCode) {
            case 6: // 签名档
                if (data == null)
                    return;

                String str = "" + data.getStringExtra("signature");
                tv_other_signature.setVisibility(View.VISIBLE);
                // A blank returned signature shows a placeholder line instead of hiding the view.
                if (str != null && !str.trim().isEmpty()) {
                    tv_other_signature.setText("" + EmojiCharacterUtil.reverse(data.getStringExtra("signature")));
                } else {
                    tv_other_signature.setText("太懒了，还没有签名呢！");
                }

                break;
            case 10: //PayAC支付成功后刷新，置顶时间
                if (helper != null)
                    helper.loadBean();
                break;
            case 13:// 秀票提现
                new LoadShowCoinTask(mHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case 20: // 兑换秀豆
                if (helper != null)
                    helper.loadBean();
                new LoadShowCoinTask(mHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case 40:
                if (data == null)
                    return;
                // The default of -1 means a result without the "complete" extra does not trigger a
                // reload; only 1 does.
                int isComplete = data.getIntExtra("complete", -1);
                if (isComplete == 1) {
                    loadData();
                }
                break;
            case 41:// 刷新贵族
                if (helper != null)
                    helper.initNoble();
                break;
            case 12:// 编辑个人信息
                if (data == null)
                    return;
                loadData();
                new LoadShowCoinTask(mHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAudioPrepared(String url) {
        PromptManager.closeProgressDialog();
    }

    @Override
    // 音频播放完成
    public void onAudioCompletion(String url) {
        clearAllPlaying();
    }

    @Override
    // 音频播放错误
    public void onAudioError(String url) {
        Toast.makeText(MyRoomFragment.this, "数据加载失败", Toast.LENGTH_LONG).show();
        PromptManager.closeProgressDialog();
    }

    private void clearAllPlaying() {
        // Stops the voice-tag animation and resets it to its first frame, so the tag shows its
        // idle image after playback.
        AnimationDrawable anim = (AnimationDrawable) yuyin_tag.getBackground();
        if (anim.isRunning()) {// 是否正在运行
            anim.stop();
            anim.selectDrawable(0);// 停在第一帧
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Room comes from a shared connection that outlives this activity. Clearing its
        // listeners stops callbacks into a destroyed activity.
        if (room != null) {
            room.setRoomInfoListener(null);
            room.setOnRoomOfflineListener(null);
            room.setHornInfoListener(null);
        }
        EventBus.getDefault().unregister(this);
        OnlinePlayer.getInstance().release();
        OnlinePlayer.getInstance().setAudioStateListener(null);
        // Frees the blurred header bitmap once the page is gone; the isRecycled check keeps a
        // second call from recycling twice.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
            System.gc();
        }
    }

    // 读取相册数据
    class PICDataTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            PromptManager.showProgressDialog(MyRoomFragment.this, getString(R.string.upload_pic_list));
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                String uin = UserInfo.getInstance().getUin();
                String skey = UserInfo.getInstance().getKey();
                HttpGetData httpGet = new HttpGetData();
                String result = httpGet.getStringForPost(DoshowConfig.USER_UPLOAD_LIST_PIC, "uin", uin, "skey", skey,
                        "targetUin", uin, "curPage", "1");
                if (result != null)
                    return parserStr(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            PromptManager.closeProgressDialog();
        }

        /**
         * 解析从网络读取的数据
         */
        public boolean parserStr(String result) {
            if (result == null) {
                return false;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (200 == jsonObject.getInt("status")) {
                    photoList = new LinkedList<OtherUserPhotoBean>();
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject perData = (JSONObject) data.opt(i);
                        OtherUserPhotoBean otherUserPhotoBean = new OtherUserPhotoBean();
                        otherUserPhotoBean.setId(perData.getInt("id"));
                        otherUserPhotoBean.setPath(perData.getString("path"));
                        String wh = perData.getString("wh");
                        // "wh" is split on ':' into two integers; an empty value leaves the bean's
                        // width and height at their defaults.
                        if (wh != null && !wh.equals("")) {
                            String[] temp = wh.split(":");
                            otherUserPhotoBean.setHeight(Integer.parseInt(temp[0]));
                            otherUserPhotoBean.setWidth(Integer.parseInt(temp[1]));
                        }
                        otherUserPhotoBean.setStatus(perData.getInt("status"));
                        photoList.add(0, otherUserPhotoBean);
                    }
                    JSONArray array = new JSONArray();
                    for (int i = photoList.size() - 1; i >= 0; i--) {
                        OtherUserPhotoBean perBean = photoList.get(i);
                        JSONObject perObj = new JSONObject();
                        perObj.put("id", perBean.getId());
                        perObj.put("path", perBean.getPath());
                        perObj.put("wh", perBean.getWidth() + ":" + perBean.getHeight());
                        perObj.put("id", perBean.getId());
                        perObj.put("status", perBean.getStatus());
                        array.put(perObj);
                    }
                    // The photo array is stored under "photoList" in the cached "result" object,
                    // keeping its other keys. A cached value that is not a JSON object makes the
                    // constructor throw, and the method returns false.
                    String strobj = SharedPreUtil.getObject(MyRoomFragment.this, "result", "0");
                    JSONObject jsonOBJ = new JSONObject(strobj);
                    jsonOBJ.put("photoList", array);
                    SharedPreUtil.saveObject(MyRoomFragment.this, "result", jsonOBJ.toString());
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }

    }

    // Rejects dates after today before building the birthday string. It compares year first, then
    // month (monthOfYear is zero-based, hence the +1), then day within the same month.
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        SimpleDateFormat df = new SimpleDateFormat("MM");
        SimpleDateFormat m = new SimpleDateFormat("dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String curYear = new SimpleDateFormat("yyyy").format(curDate);
        String curMonth = df.format(curDate); // 获取月份
        String day = m.format(curDate);// 获取日
        if (year > Integer.parseInt(curYear)) {
            Toast.makeText(MyRoomFragment.this, "所选日期不符合", Toast.LENGTH_LONG).show();
            return;
        }
        // monthOfYear从0开始
        if (year == Integer.parseInt(curYear)
                && (monthOfYear + 1 > Integer.parseInt(curMonth)
                || (monthOfYear + 1 == Integer.parseInt(curMonth) && dayOfMonth > Integer.parseInt(day)))) {
            Toast.makeText(MyRoomFragment.this, "所选日期不符合", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the day is zero-padded. monthOfYear 2 and dayOfMonth 5 give "year-3-05".
        // locateConstellation relies on this two-digit day.
        if (dayOfMonth > 9) {
            birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        } else {
            birthday = year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth;
        }
        // The new birthday is sent from the background task; age and constellation are cached only
        // after the server confirms.
        new Birthday().execute();
    }

    private String modefyBirth() {
        // Posts uin, skey and the birthday built in onDateSet as alternating key and value
        // entries.
        String[] paras = new String[]{"uin", UserInfo.getInstance().getUin(), "skey", UserInfo.getInstance().getKey(), "birth",
                birthday};
        return new HttpGetData().getStringForPost(DoshowConfig.MODEFY_BIRTHDDAY, paras);
    }

    class Birthday extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = modefyBirth();
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(result);
                // Success needs status 200 and code 1. Other replies are ignored silently, and a
                // malformed body is only logged.
                if (200 == jsonObject.getInt("status")) {
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        Toast.makeText(MyRoomFragment.this, "设置成功", Toast.LENGTH_LONG).show();
                        // 保存年龄和星座
                        SharedPreUtil.save(MyRoomFragment.this, "age", getAgeByBirthday(birthday) + "");
                        SharedPreUtil.save(MyRoomFragment.this, "constellation", (locateConstellation(birthday)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新bean值
     */
    @Override
    public void getBean(long bean) {
        // Formats the balance through the user_money string resource.
        tv_bean.setText(getString(R.string.user_money, bean));
    }

    @Override
    public void getBeanFail() {
        tv_bean.setText("秀豆： 加载失败");
    }

    /**
     * 更新用户等级和主播等级
     */
    @Override
    public void getAnchorAndUserLevel(int anchorLevel, int userLevel) {
        // A level of 0 or below hides the icon; a positive level shows the matching icon from
        // LevelUtil.
        if (anchorLevel > 0) {
            host_level.setImageDrawable(LevelUtil.getInstance(MyRoomFragment.this).getHostLevelIcon(anchorLevel));
        } else {
            host_level.setVisibility(View.GONE);
        }
        if (userLevel > 0) {
            user_level.setImageDrawable(LevelUtil.getInstance(MyRoomFragment.this).getUserLevelIcon(userLevel));
        } else {
            user_level.setVisibility(View.GONE);
        }

    }

    /**
     * 更新贵族和角色
     */
    @Override
    public void getNobleAndRole(int nobleId, int roleId) {
        // Noble id 0 shows the no-rank image. Only role 3 gets the VIP diamond; every other role
        // shows the empty diamond.
        if (nobleId != 0) {// 爵位
            int icon = RoomInfoUtil.getNobleImageID(nobleId);
            iv_noble.setImageResource(icon);
        } else {// 没有爵位
            iv_noble.setImageResource(R.drawable.noking);
        }
        // 需要根据roleId，判断是否显示钱袋子
        if (roleId == 3) {
            int drawable = RoomInfoUtil.getVipImageID(roleId);
            diamond.setImageResource(drawable);
        } else {
            diamond.setImageResource(R.drawable.nobluediamond);
        }
    }

    BeanAndLevelHelper helper;
    TextView local;

    ImageView yuyin_tag;// 音频标签

    @Override
    public void getFirstRoomInfo(RoomInfo roomInfo) {

        // Stores the room on the zombie button's tag so onClick can enter it later. Null-checked
        // in case the callback arrives before the views exist.
        if (startZombie != null) {
            startZombie.setTag(roomInfo);
        }

    }

    /**
     * 根据日期获取星座
     */
    public static String locateConstellation(String date) {
        // Expects "yyyy-M-dd" with a four-digit year and a two-digit day. substring(5) drops the
        // year, and removing '-' leaves month*100+day. For example, "3-21" gives 321 (白羊) and
        // "12-05" gives 1205 (射手). The capricorn branch spans the year boundary: 1222 and above,
        // or 120 and below.
        String dateStr = date.substring(5);
        int month = Integer.parseInt(dateStr.replace("-", ""));
        if (month >= 321 && month <= 420) {
            return "白羊";
        } else if (month >= 421 && month <= 520) {
            return "金牛";
        } else if (month >= 521 && month <= 621) {
            return "双子";
        } else if (month >= 622 && month <= 722) {
            return "巨蟹";
        } else if (month >= 723 && month <= 822) {
            return "狮子";
        } else if (month >= 823 && month <= 922) {
            return "处女";
        } else if (month >= 923 && month <= 1023) {
            return "天秤";
        } else if (month >= 1024 && month <= 1122) {
            return "天蝎";
        } else if (month >= 1123 && month <= 1221) {
            return "射手";
        } else if (month >= 1222 || month <= 120) {
            return "摩羯";
        } else {
            if (month >= 121 && month <= 219) {
                return "水瓶";
            } else if (month >= 220 && month <= 320) {
                return "双鱼";
            }
        }
        return "";
    }

    // 计算年龄
    public int getAgeByBirthday(String birthday) {
        // Returns the difference of calendar years only. As a side effect it caches year, month
        // and day separately. The birthday must split into at least three '-' parts, or indexing
        // date[2] throws.
        Calendar cal = Calendar.getInstance();
        if (cal.before(birthday)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        String date[] = birthday.split("-");
        int yearBirth = Integer.parseInt(date[0]);
        int monthBirth = Integer.parseInt(date[1]);
        int dateBirth = Integer.parseInt(date[2]);

        // for DatePicker min month = 1,but for default month start at min =0;
        SharedPreUtil.save(MyRoomFragment.this, "yearBirth", yearBirth + "");
        SharedPreUtil.save(MyRoomFragment.this, "monthBirth", (monthBirth - 1) + "");
        SharedPreUtil.save(MyRoomFragment.this, "dayBirth", dateBirth + "");
        return yearNow - yearBirth;

    }

    public void enterRoom() {
        // Cancels a pending message 1, the enter-room error toast, before entering.
        handler.removeMessages(1);
        // The cached recent room is a comma-separated record: id, name, service, port, photo. For
        // example "12,Room,3,8080,p.jpg" enters room 12 on service 3, port 8080. An empty cache
        // does nothing, and a name containing a comma would shift the fields.
        String room_info = SharedPreUtil.getCache(this, "recent_room", "");

        if (!room_info.equals("")) {
            String[] arr = room_info.split(",");
            Intent intent = new Intent(MyRoomFragment.this, VideoRoomActivity.class);
            intent.putExtra("room_id", Integer.parseInt(arr[0]));
            intent.putExtra("room_name", arr[1]);
            intent.putExtra("room_service", Integer.parseInt(arr[2]));
            intent.putExtra("room_port", Integer.parseInt(arr[3]));
            intent.putExtra("room_photo", arr[4]);
            startActivity(intent);
        }
    }

    @Override
    public void notifyRoomOffline(int reason) {
        // Reason 14 cancels a pending ENTER_ROOM and shows the knock toast (handler message 3).
        // Reason 4 cancels it and opens EnterRoomDialog (message 2). Other reasons are ignored.
        switch (reason) {
            case 14:
                handler.removeMessages(ENTER_ROOM);
                handler.sendEmptyMessage(3);
                break;
            case 4:
                handler.removeMessages(ENTER_ROOM);
                handler.sendEmptyMessage(2);
                break;
        }
    }

    @Override
    public void initRoomInfo(RoomBean bean) {

    }

    @Override
    public void receiverRoomInfo(RoomInfoBean bean) {
        // Caches the room settings under fixed keys; integer settings are stored as strings
        // through the + "" concatenation.
        SharedPreUtil.save("room_enter_way", bean.getRoom_enter_way() + "");
        SharedPreUtil.save("room_enter_allow", bean.getRoom_enter_allow() + "");
        SharedPreUtil.save("room_public_chat_allow", bean.getRoom_public_chat_allow() + "");
        SharedPreUtil.save("room_private_mike_isOpen", bean.getRoom_private_mike_isOpen() + "");
        String room_password = bean.getRoom_password();
        String room_notice = bean.getRoom_notice();
        SharedPreUtil.save("room_password", room_password);
        SharedPreUtil.save("room_notice", room_notice);
    }

    @Override
    public void initOwnerFlowerState(HallUser user) {

    }

    @Override
    public void changeMikerFlowers(int micNum, int flowerNum) {

    }

    @Override
    public void receiverFlowerSendResult(int result) {

    }

    @Override
    public void hornEnterRoomReply(int agree) {
        // Only an agree value of 1 enters the cached recent room; any other reply is ignored.
        if (agree == 1) {
            enterRoom();
        }
    }

    private void initNoble() {
    }

    private void loadBean() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Analytics session tracking needs this call and the onPause call in matching pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void ReferencePicList() {
        // Each call starts a new PICDataTask with its own progress dialog.
        new PICDataTask().execute();
    }

    public void showDialog() {
        // This local dialog shadows the auth-dialog field. The button listeners close over the
        // local, so they dismiss only this VIP dialog.
        Dialog dialog = new Dialog(this, R.style.DialogStyle);
        dialog.setContentView(R.layout.vip_dialog);
        // The dialog is shown before its window attributes are changed, and setAttributes
        // re-applies the size to the visible window.
        dialog.show();
        Display display = MyRoomFragment.this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Sizes the dialog to 30% of the display height and 80% of its width; a 1080x1920 display
        // gives 864x576. The local width shadows the avatar-size field, which stays unchanged.
        Double height = display.getHeight() * .3;
        lp.height = height.intValue();
        Double width = display.getWidth() * .8;
        lp.width = width.intValue();
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.findViewById(R.id.cancle_buyVip).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.buyVip).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyRoomFragment.this, PurpleVipActivity.class);
                // The NEW_TASK flag is set on the Intent before the VIP page is opened; the dialog
                // is dismissed after the launch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();
            }
        });

    }

    private String getRoom() {
        // Builds the chat-room query with the uin as a query parameter and returns the raw body
        // from HttpGetData.
        String url = DoshowConfig.CHAT_ROOM + "?uin=" + UserInfo.getInstance().getUin();
        return new HttpGetData().getStringForGet(url);
    }

    // Builds list1 from the room array, prefixing each photo with roomPrefixPath. Null array
    // entries are skipped. A room is cached as a HallListItem only when no entry exists for its id
    // yet, so existing cache entries are never overwritten.
    private void getData(String result) {
        if (result == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (200 == jsonObject.getInt("status")) {
                String prefix = jsonObject.getString("roomPrefixPath");
                JSONArray data = jsonObject.getJSONArray("data");
                list1 = new ArrayList<OtherUserRoomBean>();
                int id;
                for (int i = 0; i < data.length(); i++) {
                    if (!data.isNull(i)) {
                        JSONObject jsonOBJ = (JSONObject) data.opt(i);
                        OtherUserRoomBean bean = new OtherUserRoomBean();
                        id = jsonOBJ.getInt("id");
                        bean.setId(id);
                        bean.setVip(jsonOBJ.getInt("mobileVip"));
                        bean.setName(jsonOBJ.getString("name"));
                        bean.setPhoto(prefix + jsonOBJ.getString("photo"));
                        bean.setService(jsonOBJ.getInt("service"));
                        bean.setPort(jsonOBJ.getInt("port"));
                        bean.setCollection(false);
                        list1.add(bean);
                        // 保存最近访问房间列表
                        if (SharedPreUtil.getRoom(id + "") == null) {
                            HallListItem hallListItem = new HallListItem();
                            hallListItem.setId(id);
                            hallListItem.setName(jsonOBJ.getString("name"));
                            hallListItem.setService(jsonOBJ.getInt("service"));
                            hallListItem.setPort(jsonOBJ.getInt("port"));
                            hallListItem.setPhoto(prefix + jsonOBJ.getString("photo"));
                            hallListItem.setPurpleVip(jsonOBJ.getInt("mobileVip"));
                            SharedPreUtil.saveRoom(id + "", hallListItem);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Runs on the main thread through mHandler. If the blur returns null, gaosi is cleared.
    private void applyBlur(Bitmap bitmap) {
        blurBitmap = blurBitmap(bitmap);
        gaosi.setImageBitmap(blurBitmap);
    }

    // Blurs a copy of the input with the RenderScript intrinsic at radius 25, the intrinsic's
    // maximum. After a successful copy the input bitmap is recycled, so callers must not reuse it.
    // A failure while destroying the RenderScript context returns null. An earlier failure returns
    // the input itself, unblurred and not recycled.
    public Bitmap blurBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        try {
            // Let's create an empty bitmap with the same size of the bitmap we want to
            // blur
            Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            // Instantiate a new Renderscript
            RenderScript rs = RenderScript.create(getApplicationContext());

            // Create an Intrinsic Blur Script using the Renderscript
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            // Create the Allocations (in/out) with the Renderscript and the in/out
            // bitmaps
            Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
            // The output allocation is backed by an empty ARGB_8888 bitmap of the same size,
            // matching the four-channel U8_4 element the script was created with.
            Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

            // Set the radius of the blur
            blurScript.setRadius(25.f);

            // Perform the Renderscript
            blurScript.setInput(allIn);
            // Blurs every pixel of the input into allOut; the result reaches outBitmap only after
            // the copyTo below.
            blurScript.forEach(allOut);

            // Copy the final bitmap created by the out Allocation to the outBitmap
            allOut.copyTo(outBitmap);
            // recycle the original bitmap
            bitmap.recycle();
            // After finishing everything, we destroy the Renderscript.
            try {
                rs.destroy();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return outBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static int getAndroidOSVersion() {
        int osVersion;
        try {
            // Build.VERSION.SDK is the API level as a string. A non-numeric value yields 0, which
            // makes parseData skip the avatar blur.
            osVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            return 0;
        }
        return osVersion;
    }
}
