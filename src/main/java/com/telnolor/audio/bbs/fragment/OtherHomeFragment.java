/*
 * Shows another user's profile page. onCreateView inflates the layout and binds the views in
 * initView, then starts two requests. The user-info callback fills the profile fields, follow
 * state, online state and photo rows, in that order; the other request loads the top two
 * fan-ranking avatars. The parsed P2PChatBean is kept in p2pChatBean and later drives the follow
 * button, the overflow popup and the top trait score. A background thread downloads the avatar and
 * handler h blurs it on the main thread for the header; voice playback and share results report
 * back through listener callbacks.
 */
package com.telnolor.audio.bbs.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.ComplaintsUserActivity;
import com.telnolor.audio.bbs.activity.MyPictureActivity;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.activity.P2pFanRankingsActivity;
import com.telnolor.audio.bbs.activity.PrivateChatImagePagerActivity;
import com.telnolor.audio.bbs.activity.RemarkActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.audio.bbs.bean.P2PChatBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.homepage.activity.MyTargetActivity;
import com.telnolor.audio.bbs.task.P2PAttentionTask;
import com.telnolor.audio.bbs.task.P2PBlackListTask;
import com.telnolor.audio.bbs.task.UserShieldTask;
import com.telnolor.audio.bbs.ui.PullToRefreshLayout;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.audio.bbs.util.SetImageView;
import com.telnolor.audio.bbs.util.ShareTextUtil;
import com.telnolor.audio.bbs.util.UserImformation;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.util.BeanNumberFormat;
import com.telnolor.util.BitmapOperationUtil;
import com.telnolor.util.FrescoImageLoad;
import com.telnolor.util.PromptManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户主页
 *
 */
@TargetApi(17)
public class OtherHomeFragment extends LasyFragment implements View.OnClickListener, OnlinePlayer.AudioStateListener, UserShieldTask.ShieldListener, PlatformActionListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * Request code for RemarkActivity; both remark entry points use it, and onActivityResult
     * matches on it before copying the returned remark into the nickname views.
     */
    private static final int REMARK = 0;
    boolean isPrepared;
    private LinearLayout ll_rank;
    private SimpleDraweeView iv_rank_first;
    private SimpleDraweeView iv_rank_second;
    private ImageView iv_deg;
    TextView tv_deg;
    private TextView shieldView;
    RelativeLayout load_more;
    RelativeLayout his_topic;
    TextView loadstate_tv;
    TextView my_age;
    TextView signature;
    TextView weight;
    TextView height;
    TextView constellation;
    TextView body_someone;
    TextView city;
    TextView job;
    TextView likes_more;
    TextView tv_remark;
    RelativeLayout sex_bg_layout;
    ScrollView sv_other_homepage;
    public TextView  id;
    TextView fan;
    TextView likes;
    ImageView gaosi;
    LinearLayout gift_layout;
    RelativeLayout top_layout;
    /**
     * Created and registered only in initData, so onDestroy unregisters it only when it is
     * non-null.
     */
    private MyReceiver receiver;
    private IntentFilter filter;
    /**播放语音*/
    ImageView homepage_yuyin_tag;
    LinearLayout homepage_yuyin_layout;
    LinearLayout manage;
    TextView homepage_yuyin_time;
    /**用户状态*/
    TextView user_state_text;
    ImageView user_state_icon;
    ImageView state_state_icon;
    TextView tv_focus_num;
    TextView total_gift_number;
    TextView nick;
    TextView nick_back_text;
    ImageView user_gender;
    TextView user_age;
    LinearLayout pic_layout;
    LinearLayout pic_layout2;
    
    TextView add_attention;
    ImageView more_menu;
    /**
     * Follow, blacklist and shield state parsed from the user-info response; it stays null until
     * that request succeeds, and the click handlers and popup read it.
     */
    P2PChatBean p2pChatBean;
    /**
     * Profile owner's uin, read from the arguments in onCreate; it is used in every request URL,
     * the remark lookup and the extras of each launched activity.
     */
    private int other_uid;
    RelativeLayout send_gift;
    RelativeLayout send_message;
    boolean isShowService;
    boolean isShowHead;
    LinearLayout tags;
    TextView no_tag;
    TextView tv_tag1;
    TextView tv_tag2;
    TextView tv_tag3;
    TextView tv_personTags;
    TextView tv_person_tag1;
    TextView tv_person_tag2;
    TextView tv_person_tag3;
    ImageView iv_tags_line1;
    ImageView iv_tags_line2;
    /**
     * Built in initMessage as preFix plus voiceIntro; it stays null until user info arrives, which
     * the voice click handler checks.
     */
    String voicePath;

    int type;
    long startTime;
    boolean isShowDeg = false;
    boolean isFooted = false;
    ImageView target_list_vip;
    AnimationDrawable aim;

    /**
     * Copied from the response's vip field; the overflow popup shows its share entry only when
     * this is 1.
     */
    public int vipInt;
    public int youthIcon;
    /**
     * Static reference set in onCreateView, so it points at the most recently created view of any
     * instance of this fragment.
     */
    public static OtherHomeFragment instance = null;
    private int maxI;
    /**
     * The six trait scores in a fixed order (cute, warm, sexy, funny, professional, individual);
     * setDeg indexes this list, and maxI is the winning index.
     */
    private ArrayList<Integer> degs;
    DisplayImageOptions options;
    DisplayImageOptions defaultOptions;
    /**
     * Shared by the avatar and photo loads so that each image fades in on its first display.
     */
    private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
    ImageView head_img;


    /**
     * Packs the three settings into an arguments Bundle rather than fields, so onCreate can
     * restore them when the system recreates the fragment.
     */
    public static OtherHomeFragment newInstance(int other_uid,
                                                boolean isShowHead, boolean isShowService) {

        OtherHomeFragment newFragment = new OtherHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("other_uid", other_uid);
        bundle.putBoolean("isShowHead", isShowHead);
        bundle.putBoolean("isShowService", isShowService);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent; the uin then stays 0 and both flags stay false.
        Bundle args = getArguments();
        if (args != null) {
            other_uid = args.getInt("other_uid");
            isShowHead = args.getBoolean("isShowHead");
            isShowService = args.getBoolean("isShowService");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound before either request starts, because the callbacks write straight
        // into these fields.
        View mainView = inflater.inflate(R.layout.other_homelayout, null);
        initView(mainView);
        loadData();
        getRankAvatar();
        // Set only after setup, so the static reference never points at a fragment whose views are
        // unbound.
        instance = this;
        return mainView;
    }

    // 加载粉丝榜头像
    private void getRankAvatar() {
        // Asks for the fan ranking of this profile; the callback uses only the first two entries.
        String getRankAvatarUrl = DoshowConfig.GET_RANKUSER_AVATAR + "?uin=" + other_uid;

        OkHttpApiHelper.getAsync(getRankAvatarUrl, getRankAvatarCallBack);
    }

    /**
     * Request callback for the fan-ranking avatars. convertResponse stores the avatar URLs in
     * fields, and onSuccess later reads them to load the two circular images.
     */
    OkHttpApiCallBack getRankAvatarCallBack = new OkHttpApiCallBack() {

        // These fields are never cleared, so a response with fewer entries leaves any earlier
        // value in place.
        private String firstAvatar;
        private String secondAvatar;

        @Override
        public Object convertResponse(String response) throws Exception {
            JSONObject jsonObj = new JSONObject(response);
            int status = jsonObj.optInt("status");
            // Only status 200 is parsed; any other status leaves both fields null, and neither
            // image is shown.
            if (status == 200) {
                JSONArray data = jsonObj.optJSONArray("data");
                // Entry 0 becomes the first-place avatar and entry 1 the second; entries from
                // index 2 on are read but ignored.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject opt = (JSONObject) data.opt(i);
                    if (i == 0) {
                        firstAvatar = opt.optString("avatar");
                    } else if (i == 1) {
                        secondAvatar = opt.optString("avatar");
                    }
                }
            }
            return null;
        }

        @Override
        public void onSuccess(Object object) {
            // The response may arrive after the fragment has detached; without an activity there
            // is no context for DensityUtil or Fresco.
            if (getActivity() == null) {
                return;
            }
            // 35 dp converted to pixels for the target size. The argument 180 goes to
            // loadNetImageAsCircle, which rounds the avatar into a circle.
            int width = DensityUtil.dip2px(getActivity(), 35);
            // initView set these views to INVISIBLE, not GONE, so their space is kept; they appear
            // only once a URL exists.
            if (firstAvatar != null) {
                FrescoImageLoad.getInstance().loadNetImageAsCircle(getActivity(), firstAvatar, iv_rank_first, 180, width, width);
                iv_rank_first.setVisibility(View.VISIBLE);
            }
            if (secondAvatar != null) {
                FrescoImageLoad.getInstance().loadNetImageAsCircle(getActivity(), secondAvatar, iv_rank_second, 180, width, width);
                iv_rank_second.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };

    private void loadData() {
        // The URL carries both the viewer's uin and the profile uin, so the response includes the
        // viewer-relative follow and ban flags read by focusState.
        String uin = UserInfo.getInstance().getUin();
        String getUserInfoUrl = DoshowConfig.GET_USER_INFO + uin + "/" + other_uid;
        // The progress dialog needs an activity; both callback paths close it.
        if (getActivity() != null) {
            PromptManager.showProgressDialog(getActivity(), getString(R.string.skip));
        }
        OkHttpApiHelper.getAsync(getUserInfoUrl, dataCallBack);
    }

    /**
     * Callback for the user-info request. It keeps the raw text, so onSuccess can build a
     * JSONObject for the field readers and pass the same string to P2PChatBean's parser.
     */
    OkHttpApiCallBack dataCallBack = new OkHttpApiCallBack() {
        String responseText;

        @Override
        public Object convertResponse(String response) throws Exception {
            responseText = response;
            return null;
        }

        @Override
        public void onSuccess(Object object) {
            // The dialog is closed before the detach check, so it does not stay up when the
            // fragment has gone.
            PromptManager.closeProgressDialog();
            if (getActivity() == null) {
                return;
            }
            // A malformed response throws while the JSONObject is built, so none of the four
            // update steps runs and the page keeps its loading state.
            try {
                JSONObject jsonObject = new JSONObject(responseText);
                // Order matters: focusState builds p2pChatBean and the trait score, and userState
                // replaces the loading animation started in initData with the real state.
                initMessage(jsonObject);
                focusState(responseText);
                userState(jsonObject);
                userPhotoList(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            PromptManager.closeProgressDialog();
            // The toast is skipped when the activity is finishing, because it would show over a
            // closing screen.
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.network_failed), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void initView(View v) {

        iv_rank_first = (SimpleDraweeView) v.findViewById(R.id.iv_rank_first);
        iv_rank_second = (SimpleDraweeView) v.findViewById(R.id.iv_rank_second);
        // Hidden until the ranking callback has a URL for each slot.
        iv_rank_first.setVisibility(View.INVISIBLE);
        iv_rank_second.setVisibility(View.INVISIBLE);
        ll_rank = (LinearLayout) v.findViewById(R.id.ll_rank);
        ll_rank.setOnClickListener(this);
        iv_deg = (ImageView) v.findViewById(R.id.iv_deg);
        PullToRefreshLayout ptrl = (PullToRefreshLayout) v
                .findViewById(R.id.refresh_view);
        // 设置下拉刷新监听器
        ptrl.setOnRefreshListener(this);
        load_more = (RelativeLayout) v.findViewById(R.id.load_more);
        // Footer row that opens this user's posts; onClick's load_more case and onLoadMore both
        // lead to MyTargetActivity.
        load_more.setBackgroundColor(Color.parseColor("#e7e7e7"));
        loadstate_tv = (TextView) load_more
                .findViewById(R.id.loadstate_tv);
        load_more.setOnClickListener(this);
        loadstate_tv.setText("查看TA的发布");
        gaosi = (ImageView) v.findViewById(R.id.gaosi);
        top_layout = (RelativeLayout) v.findViewById(R.id.top_layout);
        tv_remark = (TextView) v.findViewById(R.id.tv_remark);
        tv_remark.setOnClickListener(this);
        // In service mode the top bar and the blurred header background are both hidden.
        if (isShowService) {
            top_layout.setVisibility(View.GONE);
            gaosi.setVisibility(View.GONE);
        } else {
            top_layout.setVisibility(View.VISIBLE);
            gaosi.setVisibility(View.VISIBLE);
        }


        sv_other_homepage = (ScrollView) v.findViewById(R.id.sv_other_homepage);


        nick = (TextView) v.findViewById(R.id.nick);
        id = (TextView) v.findViewById(R.id.id);
        nick_back_text = (TextView) v.findViewById(R.id.nick_back_text);
        user_gender = (ImageView) v.findViewById(R.id.user_gender);
        state_state_icon = (ImageView) v.findViewById(R.id.state_state_icon);
        homepage_yuyin_tag = (ImageView) v.findViewById(R.id.homepage_yuyin_tag);
        add_attention = (TextView) v.findViewById(R.id.add_attention);
        add_attention.setOnClickListener(this);
        more_menu = (ImageView) v.findViewById(R.id.more_menu);
        more_menu.setOnClickListener(this);
        user_age = (TextView) v.findViewById(R.id.user_age);
        no_tag = (TextView) v.findViewById(R.id.no_tag);
        signature = (TextView) v.findViewById(R.id.tv_other_signature);
        tv_personTags = (TextView) v.findViewById(R.id.tv_personTags);
        tv_deg = (TextView) v.findViewById(R.id.tv_deg);
        tv_tag1 = (TextView) v.findViewById(R.id.tv_tag1);
        tv_tag2 = (TextView) v.findViewById(R.id.tv_tag2);
        tv_tag3 = (TextView) v.findViewById(R.id.tv_tag3);
        tv_person_tag1 = (TextView) v.findViewById(R.id.tv_person_tag1);
        tv_person_tag2 = (TextView) v.findViewById(R.id.tv_person_tag2);
        tv_person_tag3 = (TextView) v.findViewById(R.id.tv_person_tag3);
        iv_tags_line1 = (ImageView) v.findViewById(R.id.iv_tags_line1);
        iv_tags_line2 = (ImageView) v.findViewById(R.id.iv_tags_line2);
        homepage_yuyin_layout = (LinearLayout) v.findViewById(R.id.homepage_yuyin_layout);
        homepage_yuyin_layout.setOnClickListener(this);
        manage = (LinearLayout) v.findViewById(R.id.manage);

        homepage_yuyin_time = (TextView) v.findViewById(R.id.homepage_yuyin_time);

        user_state_text = (TextView) v.findViewById(R.id.user_state_text);
        user_state_icon = (ImageView) v.findViewById(R.id.user_state_icon);
        tv_focus_num = (TextView) v.findViewById(R.id.tv_focus_num);
        total_gift_number = (TextView) v.findViewById(R.id.total_gift_number);
        likes = (TextView) v.findViewById(R.id.likes);
        fan = (TextView) v.findViewById(R.id.fan);
        my_age = (TextView) v.findViewById(R.id.my_age);
        weight = (TextView) v.findViewById(R.id.weight);
        height = (TextView) v.findViewById(R.id.height);
        constellation = (TextView) v.findViewById(R.id.constellation);
        body_someone = (TextView) v.findViewById(R.id.body_someone);
        city = (TextView) v.findViewById(R.id.city);
        job = (TextView) v.findViewById(R.id.job);
        likes_more = (TextView) v.findViewById(R.id.likes_more);
        sex_bg_layout = (RelativeLayout) v.findViewById(R.id.sex_bg_layout);
        send_message = (RelativeLayout) v.findViewById(R.id.send_message);
        send_message.setOnClickListener(this);
        send_gift = (RelativeLayout) v.findViewById(R.id.send_gift);
        send_gift.setOnClickListener(this);
        target_list_vip = (ImageView) v.findViewById(R.id.target_list_vip);
        head_img = (ImageView) v.findViewById(R.id.my_head);
        // Avatar options: the anonymous drawable covers loading, an empty URI and failure, and the
        // displayer rounds the corners with radius 120.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.anonymous)
                .showImageForEmptyUri(R.drawable.anonymous)
                .showImageOnFail(R.drawable.anonymous)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(120))
                .build();
        // Photo-row options: the placeholders differ for loading and failure, and there are no
        // rounded corners, because SetImageView rounds the photos itself.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_success)
                .showImageForEmptyUri(R.drawable.loading_success)
                .showImageOnFail(R.drawable.loading_faile)
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();

        tags = (LinearLayout) v.findViewById(R.id.tags);

        pic_layout = (LinearLayout) v.findViewById(R.id.pic_layout);
        pic_layout2 = (LinearLayout) v.findViewById(R.id.pic_layout2);


        gift_layout = (LinearLayout) v.findViewById(R.id.gift_layout);


        v.findViewById(R.id.nick_back).setOnClickListener(this);


        // When the viewer opens their own profile, the follow button, overflow menu and manage row
        // are hidden. This requires getUin to return a decimal integer string, because parseInt
        // throws otherwise.
        if (other_uid == Integer.parseInt(UserInfo.getInstance().getUin())) {
            add_attention.setVisibility(View.GONE);
            more_menu.setVisibility(View.GONE);
            manage.setVisibility(View.GONE);
        }

        // Without the header, the chat and gift buttons are hidden together with it.
        if (!isShowHead) {
            v.findViewById(R.id.other_home_head_layout).setVisibility(View.GONE);
            send_message.setVisibility(View.GONE);
            send_gift.setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.other_home_head_layout).setVisibility(View.VISIBLE);
            send_message.setVisibility(View.VISIBLE);
            send_gift.setVisibility(View.VISIBLE);
        }

        // Service mode overrides the previous block: with the header hidden, the chat and gift
        // buttons are still shown.
        if (isShowService && !isShowHead) {
            send_message.setVisibility(View.VISIBLE);
            send_gift.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Registers the receiver that toggles the remark button and starts the frame animation on the
     * state icon. userState later hides that icon and shows the real state.
     */
    void initData() {
        /**注册备注刷新的通知广播*/
        if (getActivity() != null) {
            receiver = new MyReceiver();
            filter = new IntentFilter();
            filter.addAction("com.telnolor.audio.bbs.activity.RoomP2PchatActivity.RefreshRemark");
            // Registered on the host activity, so onDestroy must unregister it from the activity
            // too, or it leaks.
            getActivity().registerReceiver(receiver, filter);
        }


        user_state_icon.setVisibility(View.GONE);
        user_state_text.setVisibility(View.GONE);
        state_state_icon.setVisibility(View.VISIBLE);
        // The background of the state icon must be an AnimationDrawable, because the cast throws
        // for any other drawable.
        aim = (AnimationDrawable) state_state_icon.getBackground();
        aim.start();


    }


    @Override
    protected void lazyLoad() {
        // Returns unless the fragment is both prepared and visible; nothing else runs on either
        // path.
        if (!isPrepared || !isVisible) {
            return;
        }

    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Closes the loading dialog when the fragment is hidden, so it does not cover another
        // page.
        PromptManager.closeProgressDialog();
    }

    /**
     * Filled by the avatar thread in initMessage and read by h; the thread writes it before it
     * sends the message.
     */
    Bitmap bitmap;
    /**
     * Runs on the thread that created the fragment, so the RenderScript blur and setImageBitmap
     * run there and not on the download thread.
     */
    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            gaosi.setImageBitmap(blurBitmap(bitmap));
        }
    };
    /**
     * Holds the last blurred image so onDestroy can recycle it; blurBitmap returns it unchanged
     * when there is no input.
     */
    Bitmap outBitmap = null;

    /**
     * Blurs a copy of the avatar with RenderScript. It copies the input into an allocation, runs
     * ScriptIntrinsicBlur into a new ARGB_8888 bitmap of the same size and returns that bitmap.
     */
    public Bitmap blurBitmap(Bitmap bitmap) {
        if (bitmap == null || getActivity() == null) {
            return outBitmap;
        }
        // A separate output bitmap is needed because the intrinsic writes into a different
        // allocation from the one it reads.
        outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(getActivity().getApplicationContext());
        if (rs == null) {
            return null;
        }
        // ScriptIntrinsicBlur requires API 17, which is why initMessage starts this path only at
        // version 17 or higher.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        // 25 is the largest radius the intrinsic accepts, so this is the strongest blur available.
        blurScript.setRadius(25.f);
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        allOut.copyTo(outBitmap);
        // The downloaded source is recycled here, so the field bitmap must not be drawn after this
        // call.
        bitmap.recycle();
        rs.destroy();
        return outBitmap;
    }

    /**
     * 用户基本资料
     *
     * @param jsonObject
     */
    private void initMessage(final JSONObject jsonObject) {
        // The trailing number passed to UserImformation differs for height (1), weight (2) and the
        // plain text fields (0); UserImformation uses it when it writes the value into the view.
        UserImformation.imformation(jsonObject.optString("height"), height, 1);
        UserImformation.imformation(jsonObject.optString("weight"), weight, 2);
        UserImformation.imformation(jsonObject.optString("pleasurePart"), body_someone, 0);
        // Province and city are joined with a space, so a missing city still leaves the province
        // followed by a space.
        UserImformation.imformation(jsonObject.optString("province") + " " + jsonObject.optString("city"), city, 0);
        UserImformation.imformation(jsonObject.optString("duty"), job, 0);
        UserImformation.imformation(jsonObject.optString("favorites"), likes_more, 0);
        // Both dates must be in yyyy-MM-dd format; if either fails to parse, the age and the sign
        // are skipped together, because they share this try.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date curdate = sdf.parse(jsonObject.optString("curDate"));
            Date date = sdf.parse(jsonObject.optString("birth"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(curdate);
            int curYear = calendar.get(Calendar.YEAR);
            calendar.setTime(date);
            int birthYear = calendar.get(Calendar.YEAR);
            // The age is the difference of the calendar years only, so someone whose birthday
            // comes later in the current year is counted one year older than their exact age.
            my_age.setText((curYear - birthYear) + "岁");
            user_age.setText((curYear - birthYear)+"");
            // Calendar.MONTH 从 0 开始，star 需要 1-12
            constellation.setText(star(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // A code of 0 marks a successful response; with any other code, only the fields above are
        // filled.
        if (jsonObject.optInt("code") == 0) {
            String sign = jsonObject.optString("signature");
            if (sign != null) {
                signature.setText(EmojiCharacterUtil.reverse(sign));
            } else {
                signature.setText("TA太懒了，还没有签名呢！");
            }
            // sex 1 selects the man icon; every other value, including a missing one, selects the
            // girl icon.
            if (jsonObject.optInt("sex") == 1) {
                user_gender.setImageResource(R.drawable.man);
                sex_bg_layout.setBackgroundResource(R.drawable.target_man_bg);
            } else {
                user_gender.setImageResource(R.drawable.girl);
                sex_bg_layout.setBackgroundResource(R.drawable.target_girl_bg);
            }
            final String preFix = jsonObject.optString("preFix");

            // The nick is set first from the server; the local remark below overrides it when one
            // exists.
            nick.setText(EmojiCharacterUtil.reverse(jsonObject.optString("nick")));
            nick_back_text.setText(EmojiCharacterUtil.reverse(jsonObject.optString("nick")));
            id.setText(jsonObject.optString("uin"));
            Cursor c = null;
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Looks up a remark the viewer saved locally for this uin. The query is skipped
                // when the activity is gone or finishing, which leaves the cursor null.
                c = getActivity().getContentResolver().query(IMPrivate.UserRemarkColums.CONTENT_URI, null, "id = ?", new String[]{other_uid + ""}, null);
            }
            if (c != null && c.moveToFirst()) {
                int index = c.getColumnIndex("remark_nick");
                // Guards against a provider whose projection lacks the column, since
                // getColumnIndex returns -1 then.
                if (index != -1) {
                    String remarkNick = c.getString(c.getColumnIndex("remark_nick"));
                    // An empty remark does not replace the server nickname.
                    if (remarkNick != null && !"".equals(remarkNick)) {
                        nick.setText(remarkNick);
                        nick_back_text.setText(remarkNick);
                    }
                }
            }
            // Closed whether or not a row matched, so the cursor is not leaked.
            if (c != null) {
                c.close();
            }
            // 版本不低于17时支持高斯模糊,否则不支持
            if (getAndroidOSVersion() >= 17) {
                // The avatar is downloaded on a worker thread because network I/O is not allowed
                // on the main thread; the result returns through h.
                new Thread() {
                    public void run() {
                        super.run();
                        try {
                            bitmap = BitmapOperationUtil.getInstance().getBitmapNet(preFix + jsonObject.optString("avatar"));
                            // Sent only after a successful download; on IOException no message
                            // goes out and the header keeps its default background.
                            h.sendEmptyMessage(1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }
            homepage_yuyin_time.setText(jsonObject.optString("voiceTimes") + " \" ");


            // optString gives the text "null" for a JSON null value and "" for a missing key, so
            // both are checked along with "0" to hide an empty voice intro.
            if (jsonObject.optString("voiceTimes").equals("0") ||
                    jsonObject.optString("voiceTimes").equals("null") ||
                    jsonObject.optString("voiceTimes").equals("")) {
                homepage_yuyin_layout.setVisibility(View.GONE);
            }
            voicePath = preFix + jsonObject.optString("voiceIntro");
            /**礼物个数格式化*/
            int receiveBean = Integer.parseInt(jsonObject.optString("totalRecieveBeans"));
            total_gift_number.setText(BeanNumberFormat.numberFormat(receiveBean));
            likes.setText(jsonObject.optString("likes"));
            fan.setText(jsonObject.optString("fan"));
            tv_focus_num.setText(jsonObject.optString("focusNum"));
            // The avatar is loaded through Universal Image Loader with the rounded options; the
            // blurred copy is fetched separately by the thread above.
            ImageLoader.getInstance().displayImage(preFix + jsonObject.optString("avatar"), head_img, options, animateFirstListener);

            try {
                youthIcon = jsonObject.optInt("youthIcon");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // Values 1 to 6 choose a youth badge image; any other value leaves the layout's image
            // unchanged.
            switch (youthIcon) {
                case 1:
                    target_list_vip.setImageResource(R.drawable.youth_icon_1);
                    break;
                case 2:
                    target_list_vip.setImageResource(R.drawable.youth_icon_2);
                    break;
                case 3:
                    target_list_vip.setImageResource(R.drawable.youth_icon_3);
                    break;
                case 4:
                    target_list_vip.setImageResource(R.drawable.youth_icon_4);
                    break;
                case 5:
                    target_list_vip.setImageResource(R.drawable.youth_icon_5);
                    break;
                case 6:
                    target_list_vip.setImageResource(R.drawable.youth_icon_6);
                    break;

                default:
                    break;
            }

            vipInt = jsonObject.optInt("vip");
            // The badge view is shown for vip 1 and hidden otherwise; the next check then forces
            // it visible for any non-zero youth icon. For example, vip 0 with youthIcon 3 shows
            // youth_icon_3, while vip 1 with youthIcon 0 shows the view's default image.
            if (jsonObject.optInt("vip") == 1) {
                target_list_vip.setVisibility(View.VISIBLE);
            } else {
                target_list_vip.setVisibility(View.GONE);
            }

            if (youthIcon != 0) {
                target_list_vip.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 关注状态
     *
     * @param json
     */
    private void focusState(String json) {
        // The whole response text is parsed a second time by P2PChatBean; a null result leaves the
        // follow button and the trait score untouched.
        p2pChatBean = P2PChatBean.parserP2pChatBean(json, 0);
        if (p2pChatBean != null) {
            // Attention 1 means the viewer follows this user. The button then shows the followed
            // icon and label, and the remark button becomes available.
            if (p2pChatBean.getAttention() == 1) {
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.otherhome_attentioning);
                // setCompoundDrawables needs explicit bounds, so the drawable's own minimum size
                // is used.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                add_attention.setCompoundDrawablePadding(5);
                add_attention.setCompoundDrawables(drawable, null, null, null);
                add_attention.setText("已关注");
                tv_remark.setVisibility(View.VISIBLE);
            } else {
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.otherhome_attention);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                add_attention.setCompoundDrawablePadding(5);
                add_attention.setCompoundDrawables(drawable, null, null, null);
                add_attention.setText("关注");
                tv_remark.setVisibility(View.GONE);
            }
            // The trait score comes from the same bean, so it updates only when the bean parsed.
            setDeg(p2pChatBean);
        }
    }

    /**
     * 用户状态
     *
     * @param jsonObject
     */
    private void userState(JSONObject jsonObject) {
        // Turns off the loading animation view started in initData and shows the real icon and
        // label.
        user_state_icon.setVisibility(View.VISIBLE);
        user_state_text.setVisibility(View.VISIBLE);
        state_state_icon.setVisibility(View.GONE);
        // States 0 and 2 use the idle icon and states 1 and 3 the busy icon; any other value,
        // including a missing key (optInt gives 0, which is idle), has its own offline case.
        int state = jsonObject.optInt("state");
        if (state == 0) {
            user_state_icon.setImageResource(R.drawable.user_state_idel);
            user_state_text.setText("空闲");
        } else if (state == 1) {
            user_state_icon.setImageResource(R.drawable.user_state_busyness);
            user_state_text.setText("忙碌");
        } else if (state == 2) {
            user_state_icon.setImageResource(R.drawable.user_state_idel);
            user_state_text.setText("挂机");
        } else if (state == 3) {
            user_state_icon.setImageResource(R.drawable.user_state_busyness);
            user_state_text.setText("密聊中");
        } else {
            user_state_icon.setImageResource(R.drawable.user_state_offline);
            user_state_text.setText("离线");
        }
    }


    /**
     * 用户图片
     *
     * @param jsonObject
     */
    private void userPhotoList(JSONObject jsonObject) {
        // getString throws when photoList is missing, and the catch then leaves both rows as they
        // were.
        try {
            // 去掉空格后再解析
            String strArray = jsonObject.getString("photoList").replaceAll(" ", "");
            JSONArray photoList = new JSONArray(strArray);
            String preFix = jsonObject.optString("preFix");
            // An empty array leaves the rows as they were; otherwise both rows are cleared before
            // they are rebuilt.
            if (photoList.length() != 0) {

                pic_layout.removeAllViews();
                pic_layout2.removeAllViews();
                // Holds the photos in display order, so each image's tag (its loop index) is also
                // its index in this list.
                ArrayList<OtherUserPhotoBean> pathList = new ArrayList<>();
                SetImageView image;
                JSONObject obj;
                for (int i = 0; i < photoList.length(); i++) {
                    // Photos at indices 0 to 3 go in the first row. Each one is followed by a 5 dp
                    // wide spacer view.
                    if (i < 4) {
                        obj = (JSONObject) photoList.opt(i);
                        image = new SetImageView(getActivity());
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        image.setxRadius(6);
                        image.setyRadius(6);
                        image.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(getActivity(), 80), DensityUtil.dip2px(getActivity(), 80)));

                        ImageLoader.getInstance().displayImage(preFix + obj.getString("path"), image, defaultOptions, animateFirstListener);
                        OtherUserPhotoBean photo = new OtherUserPhotoBean();
                        photo.setPath(preFix + obj.getString("path"));
                        photo.setId(obj.getInt("id"));
                        pathList.add(photo);
                        image.setOnClickListener(pic_click);
                        image.setTag(i);
                        image.setBackgroundColor(0x00ffffff);
                        pic_layout.addView(image);
                        TextView textView = new TextView(getActivity());
                        textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(getActivity(), 5), DensityUtil.dip2px(getActivity(), 45)));
                        textView.setBackgroundColor(0x00ffffff);
                        pic_layout.addView(textView);
                    }
                }

                // Indices 4 to 6 go in the second row, and index 7 becomes a "more" tile that
                // opens the full gallery; later indices are skipped. For example, 10 photos give 4
                // plus 3 thumbnails and the tile, with 7 entries in pathList.
                for (int i = 4; i < photoList.length(); i++) {
                    if (i < 7) {
                        obj = (JSONObject) photoList.opt(i);
                        image = new SetImageView(getActivity());
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        image.setxRadius(6);
                        image.setyRadius(6);
                        image.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(getActivity(), 80), DensityUtil.dip2px(getActivity(), 80)));

                        ImageLoader.getInstance().displayImage(preFix + obj.getString("path"), image, defaultOptions, animateFirstListener);
                        OtherUserPhotoBean photo = new OtherUserPhotoBean();
                        photo.setPath(preFix + obj.getString("path"));
                        photo.setId(obj.getInt("id"));
                        pathList.add(photo);
                        image.setOnClickListener(pic_click);
                        image.setTag(i);
                        image.setBackgroundColor(0x00ffffff);
                        pic_layout2.addView(image);
                        TextView textView = new TextView(getActivity());
                        textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(getActivity(), 5), DensityUtil.dip2px(getActivity(), 45)));
                        textView.setBackgroundColor(0x00ffffff);
                        pic_layout2.addView(textView);
                    } else if (i == 7) {
                        RelativeLayout more_pic = (RelativeLayout) View.inflate(getActivity(), R.layout.other_more_pic, null);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 80), DensityUtil.dip2px(getActivity(), 80));
                        more_pic.setLayoutParams(layoutParams);
                        pic_layout2.addView(more_pic);
                        TextView textView = new TextView(getActivity());
                        textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(getActivity(), 5), DensityUtil.dip2px(getActivity(), 45)));
                        textView.setBackgroundColor(0x00ffffff);
                        pic_layout2.addView(textView);
                        more_pic.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), MyPictureActivity.class);
                                intent.putExtra("otherUin", other_uid);
                                startActivity(intent);
                            }
                        });
                    }

                }

                // Both rows carry the same list, so PhotoClick can find it through whichever row
                // is the clicked image's parent.
                pic_layout.setTag(pathList);
                pic_layout2.setTag(pathList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a 1-based month and day to a Chinese zodiac sign name. The tests are separate ifs, but
     * their ranges do not overlap, so at most one matches; a month or day outside every range
     * returns "". For example, month 1, day 19 gives 摩羯座 and day 20 gives 水瓶座.
     */
    public static String star(int month, int day) {
        String star = "";
        if ((month == 1 && day >= 20) || (month == 2 && day <= 18))
            star = "水瓶座";
        if ((month == 2 && day >= 19) || (month == 3 && day <= 20))
            star = "双鱼座";
        if ((month == 3 && day >= 21) || (month == 4 && day <= 19))
            star = "白羊座";
        if ((month == 4 && day >= 20) || (month == 5 && day <= 20))
            star = "金牛座";
        if ((month == 5 && day >= 21) || (month == 6 && day <= 21))
            star = "双子座";
        if ((month == 6 && day >= 22) || (month == 7 && day <= 22))
            star = "巨蟹座";
        if ((month == 7 && day >= 23) || (month == 8 && day <= 22))
            star = "狮子座";
        if ((month == 8 && day >= 23) || (month == 9 && day <= 22))
            star = "处女座";
        if ((month == 9 && day >= 23) || (month == 10 && day <= 22))
            star = "天秤座";
        if ((month == 10 && day >= 23) || (month == 11 && day <= 21))
            star = "天蝎座";
        if ((month == 11 && day >= 22) || (month == 12 && day <= 21))
            star = "射手座";
        // Capricorn spans the year end, so it checks December 22 and later or January 19 and
        // earlier.
        if ((month == 12 && day >= 22) || (month == 1 && day <= 19))
            star = "摩羯座";
        return star;
    }

    /**
     * 获取6种deg中最高的一项
     *
     * @param p2pChatBean2
     */
    public void setDeg(P2PChatBean p2pChatBean2) {
        // The list order fixes which label and background each index selects in the switch below.
        degs = new ArrayList<Integer>();
        degs.add(p2pChatBean2.getMengdeg());
        degs.add(p2pChatBean2.getWarmdeg());
        degs.add(p2pChatBean2.getSexdeg());
        degs.add(p2pChatBean2.getFooldeg());
        degs.add(p2pChatBean2.getMajordeg());
        degs.add(p2pChatBean2.getSpecificdeg());

        int temp, i;
        temp = degs.get(0);
        maxI = 0;
        // The first pass finds the highest score, and the second takes the first index holding it,
        // so ties go to the earliest trait. For example, scores [3, 7, 7, 1, 0, 2] give temp 7 and
        // maxI 1, which shows 暖心度:7.
        for (i = 1; i < degs.size(); i++) {
            if (temp < degs.get(i)) {
                temp = degs.get(i);
            }
        }
        for (i = 0; i < degs.size(); i++) {
            if (temp == degs.get(i)) {
                maxI = i;
                break;
            }
        }
        switch (maxI) {
            case 0:
                tv_deg.setText("萌萌度:" + temp);
                iv_deg.setImageResource(R.drawable.deg_bg_mengdeg);
                break;
            case 1:
                tv_deg.setText("暖心度:" + temp);
                iv_deg.setImageResource(R.drawable.deg_bg_warmdeg);
                break;
            case 2:
                tv_deg.setText("性感度:" + temp);
                iv_deg.setImageResource(R.drawable.deg_bg_sexdeg);
                break;
            case 3:
                tv_deg.setText("逗比度:" + temp);
                iv_deg.setImageResource(R.drawable.deg_bg_fooldeg);
                break;
            case 4:
                tv_deg.setText("专业度:" + temp);
                iv_deg.setImageResource(R.drawable.deg_bg_majordeg);
                break;
            case 5:
                iv_deg.setImageResource(R.drawable.deg_bg_specificdeg);
                tv_deg.setText("个性度:" + temp);
                break;
        }
    }

    /**
     * Stops playback only when the play animation is running, and resets it to frame 0 so the icon
     * returns to its idle image.
     */
    private void clearAllPlaying() {
        AnimationDrawable aim = (AnimationDrawable) homepage_yuyin_tag.getBackground();
        if (aim.isRunning()) {
            aim.stop();
            aim.selectDrawable(0);
            OnlinePlayer.getInstance().stop_player();
        }
    }

    @Override
    public void onAudioPrepared(String url) {

    }

    @Override
    public void onAudioCompletion(String url) {
        // Resets the play icon when the voice intro finishes playing.
        clearAllPlaying();
    }

    @Override
    public void onAudioError(String url) {
        // The toast needs an activity, but the icon is reset in any case.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_LONG).show();
        }
        clearAllPlaying();
    }

    @Override
    public void onClick(View v) {
        // Every branch either needs an activity for an Intent or Toast or finishes the activity,
        // so clicks after detach are ignored.
        if (getActivity() == null) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.more_menu:
                initPostTypePopupwindow();
                break;
            case R.id.add_attention:
                // The follow toggle needs the loaded bean; the task gets the current attention
                // flag and the button and remark views to update.
                if (p2pChatBean != null) {
                    new P2PAttentionTask(getActivity(), p2pChatBean, add_attention, 1, tv_remark).execute(p2pChatBean.getAttention(), other_uid);
                }
                break;
            // Chat and gift both open the chat screen, with flag 1 or 2 to choose the action;
            // CLEAR_TOP reuses an existing chat screen, and the host activity closes.
            case R.id.send_message:
                intent = new Intent(getActivity(), P2PchatActivity.class);
                intent.putExtra("other_uin", other_uid);
                intent.putExtra("flag", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.send_gift:
                intent = new Intent(getActivity(), P2PchatActivity.class);
                intent.putExtra("other_uin", other_uid);
                intent.putExtra("flag", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.nick_back:
                getActivity().finish();
                break;
            case R.id.tv_remark:
                intent = new Intent(getActivity(), RemarkActivity.class);
                // Reads p2pChatBean without a null check; the button becomes visible only after
                // focusState has set it.
                intent.putExtra("uin", p2pChatBean.getUin());
                startActivityForResult(intent, REMARK);
                break;
            case R.id.homepage_yuyin_layout:
                // Null means the user info has not loaded yet, so there is no URL to play.
                if (voicePath == null) {
                    Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_LONG).show();
                    break;
                }
                AnimationDrawable aim = (AnimationDrawable) homepage_yuyin_tag.getBackground();
                // The running state of the animation serves as the play flag: a second tap stops
                // playback and a first tap starts it.
                if (aim.isRunning()) {
                    aim.stop();
                    aim.selectDrawable(0);
                    OnlinePlayer.getInstance().stop_player();
                } else {
                    // The player is released before the new URL is added, so any other audio
                    // stops, and this fragment's listener receives the completion and error
                    // events.
                    OnlinePlayer.getInstance().release();
                    OnlinePlayer.getInstance().addUrl(voicePath);
                    OnlinePlayer.getInstance().setAudioStateListener(this);
                    aim.start();
                }
                break;
            case R.id.ll_rank:
                Intent intent1 = new Intent(getActivity(), P2pFanRankingsActivity.class);
                intent1.putExtra("other_uid", other_uid);
                startActivity(intent1);
                break;
            case R.id.load_more://查看TA的发布
                Intent intent2 = new Intent(getActivity(), MyTargetActivity.class);
                intent2.putExtra("otherUin", other_uid);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Builds the overflow menu. Each label shows the current state from p2pChatBean, and each
     * item's click starts a task or activity and then dismisses the popup.
     */
    public void initPostTypePopupwindow() {
        try {
            if (getActivity() == null) {
                return;
            }
            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_menu_more_, null);
            final PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Focusable plus outside-touchable with a transparent background lets a tap outside
            // dismiss the popup.
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.showAsDropDown(more_menu, 0, 20);
            final TextView add_black = (TextView) popView.findViewById(R.id.add_black);
            // Ban 1 means the user is already blacklisted, so the item offers to undo it.
            if (p2pChatBean.getBan() == 1) {
                add_black.setText("解除黑名单");
            } else {
                add_black.setText("加入黑名单");
            }

            shieldView = (TextView) popView.findViewById(R.id.shield);
            p2pChatBean.getIsScreen();
            // isScreen is a string flag, and "1" means this user's messages are shielded.
            if ("1".equals(p2pChatBean.getIsScreen())) {
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.otherhome_unshield);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                shieldView.setCompoundDrawables(drawable, null, null, null);
                shieldView.setCompoundDrawablePadding(5);
                shieldView.setText("解除屏蔽");

            } else {
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.otherhome_shieldi);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                shieldView.setCompoundDrawables(drawable, null, null, null);
                shieldView.setCompoundDrawablePadding(5);
                shieldView.setText("屏蔽对方消息");
            }

            add_black.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (p2pChatBean != null) {
                        // The current ban flag goes to the task, which decides the direction of
                        // the toggle from it.
                        new P2PBlackListTask(getActivity(), p2pChatBean, p2pChatBean.getBan()).execute(other_uid);
                        window.dismiss();
                    }
                }
            });
            popView.findViewById(R.id.complain).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ComplaintsUserActivity.class);
                    intent.putExtra("userName", p2pChatBean.getNick());
                    intent.putExtra("complaintsUin", other_uid);
                    startActivity(intent);
                    window.dismiss();
                }
            });
            popView.findViewById(R.id.shield).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The direction is read from the label set when the popup opened: the shield
                    // label sends true and any other label sends false.
                    String shieldText = shieldView.getText().toString();
                    String auin = UserInfo.getInstance().getUin();
                    String buin = other_uid + "";
                    if ("屏蔽对方消息".equals(shieldText)) {
                        UserShieldTask userShieldTask = new UserShieldTask(getActivity(), auin, buin, true);
                        userShieldTask.setListener(OtherHomeFragment.this);
                        userShieldTask.execute();

                    } else {
                        UserShieldTask userShieldTask = new UserShieldTask(getActivity(), auin, buin, false);
                        userShieldTask.setListener(OtherHomeFragment.this);
                        userShieldTask.execute();
                    }
                    window.dismiss();
                }
            });

            // The share item is shown only to VIP profiles, and vipInt is set in initMessage.
            if (vipInt == 1) {
                popView.findViewById(R.id.share).setVisibility(View.VISIBLE);
            } else {
                popView.findViewById(R.id.share).setVisibility(View.GONE);
            }
            popView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (p2pChatBean == null) {
                        return;
                    }
                    PromptManager.showProgressDialog(getActivity(), getString(R.string.skip));
                    window.dismiss();

                    Platform.ShareParams sp = new Platform.ShareParams();

                    ShareTextUtil.getInstance();
                    // The title is picked at random from indices 0 to 8 of share_text and the body
                    // from indices 0 to 4 of wechat_share_text, so those lists need at least 9 and
                    // 5 entries.
                    sp.setTitle(ShareTextUtil.share_text.get(new Random().nextInt(9)));
                    ShareTextUtil.getInstance();
                    sp.setText(ShareTextUtil.wechat_share_text.get(new Random().nextInt(5)));
                    sp.setShareType(Platform.SHARE_TEXT);
                    // A fixed logo image is used when the bean has no avatar URL.
                    if (p2pChatBean.getAvatar() != null) {
                        sp.setImageUrl(p2pChatBean.getAvatar());
                    } else {
                        sp.setImageUrl("http://www.app-site.example/assets/images/home_header_logo.png");
                    }

                    // This overrides the text type set above, so the post goes to WeChat Moments
                    // as a webpage linking to the profile.
                    sp.setShareType(Platform.SHARE_WEBPAGE);

                    sp.setUrl(DoshowConfig.SHARE_PERSON + p2pChatBean.getUin() + "&type=1");
                    Platform plat = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);

                    // The ShareSDK callbacks (onComplete, onCancel, onError) forward their results
                    // to handler.
                    plat.setPlatformActionListener(OtherHomeFragment.this);

                    plat.share(sp);
                }
            });

            // The remark item appears only for users the viewer follows, the same rule focusState
            // applies to the remark button.
            if (p2pChatBean.getAttention() == 1) {
                popView.findViewById(R.id.remark).setVisibility(View.VISIBLE);
            } else {
                popView.findViewById(R.id.remark).setVisibility(View.GONE);
            }
            popView.findViewById(R.id.remark).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RemarkActivity.class);
                    intent.putExtra("uin", p2pChatBean.getUin());
                    startActivityForResult(intent, REMARK);
                    window.dismiss();
                }
            });

            popView.findViewById(R.id.copy_id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy(other_uid + "", getActivity());
                    window.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Called by UserShieldTask after a shield request. The label still shows the state from before
     * the request, so the shield label means messages are now shielded ("1"), and any other label
     * means unshielded ("0").
     */
    @Override
    public void shieldResult() {
        if ("屏蔽对方消息".equals(shieldView.getText().toString())) {
            p2pChatBean.setIsScreen("1");
        } else {
            p2pChatBean.setIsScreen("0");
        }
    }

    /**
     * ShareSDK can call these callbacks off the main thread, so each one only posts a message code
     * to handler: 1 success, 2 cancel, 3 failure.
     */
    @Override
    public void onCancel(Platform plat, int action) {
        handler.sendEmptyMessage(2);

    }


    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> data) {
        // Clears the authorization cookies after a finished share.
        ShareSDK.removeCookieOnAuthorize(true);
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 1;
        msg.arg2 = action;
        // The extra arg and obj fields are filled in, but handler reads only what.
        msg.obj = plat;
        handler.sendMessage(msg);
    }


    @Override
    public void onError(Platform plat, int action, Throwable throwable) {
        throwable.printStackTrace();
        handler.sendEmptyMessage(3);
    }

    /**
     * 图片点击事件
     *
     */
    class PhotoClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (getActivity() == null) {
                return;
            }
            // The tag is the loop index, and since both rows share one list in display order, it
            // is a direct index into pathList.
            int i = (Integer) v.getTag();
            ArrayList<OtherUserPhotoBean> pathList = (ArrayList<OtherUserPhotoBean>) ((LinearLayout) v.getParent()).getTag();
            Intent intent = new Intent(getActivity(), PrivateChatImagePagerActivity.class);
            intent.putExtra("url_array", pathList);
            intent.putExtra("photo_id", pathList.get(i).getId());
            intent.putExtra("picPath", pathList.get(i).getPath());
            intent.putExtra("position", i);
            intent.putExtra("show_complaint", 1);
            intent.putExtra("type", 3);
            getActivity().startActivity(intent);
        }

    }

    /**
     * One shared listener for every photo view, since each click carries its own position in the
     * tags.
     */
    PhotoClick pic_click = new PhotoClick();


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down has nothing to reload, so the refresh ends at once with result 0.
        pullToRefreshLayout.refreshFinish(0);
    }


    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Sending with zero delay defers the work to the next pass of the message loop, after the
        // layout has finished its load-more callback. It then ends the load and opens this user's
        // posts.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (getActivity() == null) {
                    return;
                }
                pullToRefreshLayout.loadmoreFinish(0);
                Intent intent = new Intent(getActivity(), MyTargetActivity.class);
                intent.putExtra("otherUin", other_uid);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }.sendEmptyMessageDelayed(0, 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and the presence of data are checked, and the returned remark
        // replaces both nickname views.
        if (requestCode == REMARK && data != null) {
            String remark = data.getStringExtra("remark");
            nick.setText(remark);
            nick_back_text.setText(remark);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver exists only if initData registered it, and an activity is needed to
        // unregister it.
        if (receiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
        // Frees the blurred header bitmap, which blurBitmap allocated and nothing else recycles.
        if (outBitmap != null && !outBitmap.isRecycled()) {
            outBitmap.recycle();
            outBitmap = null;
            System.gc();
        }
        super.onDestroy();
    }

    /**
     * Share-result handler created on the fragment's thread. It closes the progress dialog opened
     * by the share click and shows a toast for codes 1, 2 and 3.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1: // 成功
                    Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
                    PromptManager.closeProgressDialog();
                    break;
                case 2: // 取消
                    PromptManager.closeProgressDialog();
                    Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 3: // 失败
                    PromptManager.closeProgressDialog();
                    Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);

        }
    };

    /**
     * Receives the remark-refresh broadcast. An attention extra of 1 hides the remark button, and
     * anything else, including a missing extra (default 0), shows it.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.telnolor.audio.bbs.activity.RoomP2PchatActivity.RefreshRemark".equals(intent.getAction())) {
                int status = intent.getIntExtra("attention", 0);
                if (status == 1) {
                    tv_remark.setVisibility(View.GONE);
                } else {
                    tv_remark.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Uses the deprecated text clipboard API, which takes a plain CharSequence; the uin is trimmed
     * before it is copied.
     */
    @SuppressWarnings("deprecation")
    public void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * Parses the SDK level from the deprecated string field Build.VERSION.SDK, and returns 0 when
     * it is not a number, so callers treat that case as below 17.
     */
    public static int getAndroidOSVersion() {
        int osVersion;
        try {
            osVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            osVersion = 0;
        }
        return osVersion;
    }
}
