/*
 * Shows a user's purple-diamond membership, noble tier and user and host levels on two swipeable
 * pages, and sends taps on to payment, certification and help screens. onCreate inflates both
 * pages, creates an IdentifyLevel presenter that receives this activity, and loads identity data;
 * switching tabs asks the presenter to reload that page. The presenter's callbacks fill views and
 * store tier figures in fields that nobleLayout reads later. Both those callbacks and the noble
 * carousel's onSelect redraw through nobleLayout. Activities started for a result either reload
 * identity data or mark certification as under review when they return.
 */
package com.telnolor.mvp.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.BuyVipWvAC;
import com.telnolor.PayAC;
import com.telnolor.R;
import com.telnolor.audio.bbs.activity.RealNameActivity;
import com.telnolor.audio.bbs.adapter.RoomPageAdapter;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.homepage.activity.VCheatsActivity;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.mvp.presenters.IdentifyLevel;
import com.telnolor.mvp.presenters.viewinterface.IdentifyView;
import com.telnolor.mvp.presenters.viewinterface.LevelView;
import com.telnolor.ui.MyLayout;
import com.telnolor.ui.RedTipTextView;
import com.telnolor.util.ErrorSharedPre;
import com.telnolor.util.PromptManager;
import com.telnolor.util.WindowParamsUtil;

import java.util.ArrayList;

import me.maxwin.view.SmartTabLayout;

/**
 * 紫钻界面,返回结果requestCode：1，充值  2，紫钻  3，V认证
 */

public class PurpleVipActivity extends BaseActivity implements View.OnClickListener,IdentifyView,LevelView,MyLayout.QTScrollListener {
    private RelativeLayout invitation_back;

    private LinearLayout host_layout, no_host_layout;//成为主播相关

    private ViewPager vp_rooms;
    private RoomPageAdapter roomPageAdapter;
    /**
     * Page views in adapter order: index 0 is the identity page and index 1 the level page, which
     * matches the tab labels and the onPageSelected switch.
     */
    private ArrayList<View> layoutViews;
    private SmartTabLayout tab_layout;
    private SmartTabLayout.TabProvider provider;

    /**
     * Presenter that receives this activity for all three constructor arguments; the activity
     * implements IdentifyView and LevelView, whose callbacks below fill the two pages.
     */
    private IdentifyLevel identifyLevel;

    private TextView user_level_ranking, user_level_beat, user_current_level_text, user_next_level_text,
            experience_value, upgrade_text;//用户等级

    private TextView host_level_ranking, host_level_beat, host_current_level_text, host_next_level_text,
            host_experience_value, host_upgrade_text;//主播等级
    private ImageView is_complete_v, is_complete_live, is_complete_head;//成为主播

    private View identifyView, levelView;//身份和等级view

    private TextView nick_show, private_show, car_show, font_show, gift_show, stealList_show, stealRank_show;//身份特权
    private TextView what_noble;
    /**
     * Horizontal noble-tier carousel on the identity page; its scroll listener is this activity,
     * whose onSelect redraws the noble text for the selected index.
     */
    private MyLayout slidingLayout;
    private TextView tv_isNoble, tv_upgrade_relegation, tv_grading;
    private TextView start_time_text, end_time_text, ispurple_text;
    private RelativeLayout ispurple_layout, nopurple_layout;
    private Button btn_upgrade_vip, renewal_btn, noble_btn, v_certification;


    private ProgressBar user_level_progress, host_level_progress;

    private TextView tv_rank_font, tv_approach_effects, tv_vip_room, tv_high_barrage;//等级特权
    private TextView tv_private_show, tv_nick_show, tv_car_show, tv_ban_show;
    private TextView tv_font_show,tv_kicked_show,tv_gift_show;
    private TextView tv_stealList_show, tv_stealRank_show, tv_protect_show;
    /**
     * Recharge figures saved by the noble callbacks. relegation is the amount still needed to keep
     * the current tier. nobleLayout reads upgrade6 for the baron row, upgrade5 for viscount,
     * upgrade4 for earl, upgrade3 for marquis and upgrade2 for duke. The fields persist across
     * callbacks, so a later callback overwrites only the ones it passes.
     */
    private int relegation, upgrade2, upgrade3, upgrade4, upgrade5, upgrade6;
    /**
     * Each is only ever set to true, by its matching tier callback. In each nobleLayout branch it
     * picks the owned text over the requirement text.
     */
    private boolean isMarquis, isBaron, isEarl, isViscount, isDuke;
    /**
     * Time left until the grading day, shown as received in the owned branches of nobleLayout.
     */
    private String gradingDate;

    /**
     * Request codes for startActivityForResult. onActivityResult reloads identity data for FIRST
     * and SECOND and handles the certification return for THIRD. The purchase page is started with
     * the literal 2 and recharge with 1, which equal SECOND and FIRST.
     */
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;

    /**
     * Certification state from the auth callback: 1 means certified, 0 means not applied, and any
     * other value is treated as under review. Starting at 2 makes the certification button do
     * nothing until the presenter reports a state.
     */
    int auth = 2;

    /**
     * These calls must keep this order: initView creates the pages and the presenter,
     * initViewPager needs both, initData binds the tab bar to a pager that already has an adapter,
     * and initEvent needs the buttons found in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purple_vip);
        initView();
        initViewPager();
        initData();
        initEvent();
    }

    /**
     * Builds the two-tab bar and connects tab changes to the presenter's reload calls.
     */
    private void initData() {
        // Each tab is inflated from R.layout.tab. Position 0 gets the identity label and 1 the
        // level label; any other position would keep the placeholder text set just before the
        // switch.
        provider = new SmartTabLayout.TabProvider() {

            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View view = View.inflate(PurpleVipActivity.this, R.layout.tab, null);
                RedTipTextView tv = (RedTipTextView) view.findViewById(R.id.tv_tab);
                tv.setText("tab" + position);
                switch (position) {
                    case 0:
                        tv.setText("身份");
                        break;
                    case 1:
                        tv.setText("等级");
                        break;
                    default:
                        break;
                }
                // Each tab is half the window width because the pager holds exactly two pages.
                tv.setWidth(WindowParamsUtil.getWindowWidth(PurpleVipActivity.this) / 2);
                return view;

            }
        };


        tab_layout.setCustomTabView(provider);
        tab_layout.setViewPager(vp_rooms);

        tab_layout.setSelectedIndicatorColors(getResources().getColor(R.color.indicator_select_color));
        tab_layout.setTextColor(getResources().getColor(R.color.tab_text_select_color), getResources().getColor(R.color.tab_text_unselect_color));
        // The indicator is 1.5dp tall with 20dp padding, both converted to pixels for the current
        // screen density.
        tab_layout.setIndicatorHeight(DensityUtil.dip2px(PurpleVipActivity.this, 1.5f));
        tab_layout.setIndecatorPadding(DensityUtil.dip2px(PurpleVipActivity.this, 20f));

        tab_layout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A loading dialog opens on every page switch before the presenter is asked to
                // reload that page. Only positions 0 and 1 exist, so the switch needs no default
                // branch.
                PromptManager.showProgressDialog(PurpleVipActivity.this, getString(R.string.target_list));
                switch (position){
                    case 0:
                        identifyLevel.initIdentifyData();
                        break;
                    case 1:
                        identifyLevel.initLevelData();
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Puts the identity and level pages into the pager and loads the identity page at once. The
     * direct initIdentifyData call is needed because the page-change listener is attached only
     * later, in initData, so the first page would otherwise never be loaded.
     */
    private void initViewPager() {
        layoutViews = new ArrayList<View>();
        layoutViews.add(identifyView);
        layoutViews.add(levelView);
        roomPageAdapter = new RoomPageAdapter(layoutViews);
        vp_rooms.setAdapter(roomPageAdapter);
        vp_rooms.setCurrentItem(0);
        identifyLevel.initIdentifyData();

    }

    /**
     * 初始化view
     */
    private void initView() {
        // Finds the activity-level views, inflates both page layouts with no parent so the pager
        // can add them, and creates the presenter before the page views are resolved.
        invitation_back = (RelativeLayout) findViewById(R.id.invitation_back);
        //Viewpager
        vp_rooms = (ViewPager) findViewById(R.id.vp_rooms);
        tab_layout = (SmartTabLayout) findViewById(R.id.tab_layout);
        identifyView = LayoutInflater.from(this).inflate(R.layout.identify_layout, null);
        levelView = LayoutInflater.from(this).inflate(R.layout.level_layout, null);

        // The presenter must exist before initViewPager runs, because that method calls it
        // directly.
        identifyLevel = new IdentifyLevel(this, this, this);

        initIdentifyView();
        initLevelView();

    }

    /**
     * Resolves identity-page views from identifyView rather than from the activity, since that
     * layout is inflated separately from the content view. The carousel is sized to the full
     * window width and 100dp height.
     */
    private void initIdentifyView() {
        //身份view
        slidingLayout = (MyLayout) identifyView.findViewById(R.id.sliding_layout);
        slidingLayout.setWidthAndHeight(WindowParamsUtil.getWindowWidth(this), DensityUtil.dip2px(this, 100f));
        slidingLayout.setQtScrollListener(this);


        private_show = (TextView) identifyView.findViewById(R.id.private_show);
        nick_show = (TextView) identifyView.findViewById(R.id.nick_show);
        car_show = (TextView) identifyView.findViewById(R.id.car_show);
        font_show = (TextView) identifyView.findViewById(R.id.font_show);
        gift_show = (TextView) identifyView.findViewById(R.id.gift_show);
        stealList_show = (TextView) identifyView.findViewById(R.id.stealList_show);
        stealRank_show = (TextView) identifyView.findViewById(R.id.stealRank_show);

        tv_isNoble = (TextView) identifyView.findViewById(R.id.tv_isNoble);
        tv_upgrade_relegation = (TextView) identifyView.findViewById(R.id.tv_upgrade_relegation);
        tv_grading = (TextView) identifyView.findViewById(R.id.tv_grading);
        what_noble = (TextView) identifyView.findViewById(R.id.what_noble);
        start_time_text = (TextView) identifyView.findViewById(R.id.start_time_text);
        end_time_text = (TextView) identifyView.findViewById(R.id.end_time_text);
        ispurple_text = (TextView) identifyView.findViewById(R.id.ispurple_text);

        ispurple_layout = (RelativeLayout) identifyView.findViewById(R.id.ispurple_layout);
        nopurple_layout = (RelativeLayout) identifyView.findViewById(R.id.nopurple_layout);
        btn_upgrade_vip = (Button) identifyView.findViewById(R.id.btn_upgrade_vip);
        renewal_btn = (Button) identifyView.findViewById(R.id.renewal_btn);
        noble_btn = (Button) identifyView.findViewById(R.id.noble_btn);
        v_certification = (Button) identifyView.findViewById(R.id.v_certification);
    }

    /**
     * Resolves level-page views from levelView: the privilege icons that rankPrivilege fills, the
     * user and host level texts and progress bars, and the marks for the conditions to become a
     * host.
     */
    private void initLevelView() {
        tv_rank_font = (TextView) levelView.findViewById(R.id.tv_rank_font);
        tv_approach_effects = (TextView) levelView.findViewById(R.id.tv_approach_effects);
        tv_vip_room = (TextView) levelView.findViewById(R.id.tv_vip_room);
        tv_high_barrage = (TextView) levelView.findViewById(R.id.tv_high_barrage);
        tv_private_show = (TextView) levelView.findViewById(R.id.tv_private_show);
        tv_nick_show = (TextView) levelView.findViewById(R.id.tv_nick_show);
        tv_car_show = (TextView) levelView.findViewById(R.id.tv_car_show);
        tv_ban_show = (TextView) levelView.findViewById(R.id.tv_ban_show);
        tv_font_show = (TextView) levelView.findViewById(R.id.tv_font_show);
        tv_kicked_show = (TextView) levelView.findViewById(R.id.tv_kicked_show);
        tv_gift_show = (TextView) levelView.findViewById(R.id.tv_gift_show);
        tv_stealList_show = (TextView) levelView.findViewById(R.id.tv_stealList_show);
        tv_stealRank_show = (TextView) levelView.findViewById(R.id.tv_stealRank_show);
        tv_protect_show = (TextView) levelView.findViewById(R.id.tv_protect_show);

        user_level_ranking = (TextView) levelView.findViewById(R.id.user_level_ranking);
        user_level_beat = (TextView) levelView.findViewById(R.id.user_level_beat);
        experience_value = (TextView) levelView.findViewById(R.id.experience_value);
        upgrade_text = (TextView) levelView.findViewById(R.id.upgrade_text);
        user_current_level_text = (TextView) levelView.findViewById(R.id.user_current_level_text);
        user_next_level_text = (TextView) levelView.findViewById(R.id.user_next_level_text);

        host_level_ranking = (TextView) levelView.findViewById(R.id.host_level_ranking);
        host_level_beat = (TextView) levelView.findViewById(R.id.host_level_beat);
        host_experience_value = (TextView) levelView.findViewById(R.id.host_experience_value);
        host_upgrade_text = (TextView) levelView.findViewById(R.id.host_upgrade_text);
        host_current_level_text = (TextView) levelView.findViewById(R.id.host_current_level_text);
        host_next_level_text = (TextView) levelView.findViewById(R.id.host_next_level_text);

        //主播和用户等级进度条
        host_level_progress = (ProgressBar) levelView.findViewById(R.id.host_level_progress);
        user_level_progress = (ProgressBar) levelView.findViewById(R.id.user_level_progress);
        //成为主播条件
        no_host_layout = (LinearLayout) levelView.findViewById(R.id.no_host_layout);
        host_layout = (LinearLayout) levelView.findViewById(R.id.host_layout);
        is_complete_v = (ImageView) levelView.findViewById(R.id.is_complete_v);
        is_complete_live = (ImageView) levelView.findViewById(R.id.is_complete_live);
        is_complete_head = (ImageView) levelView.findViewById(R.id.is_complete_head);
    }

    /**
     * Registers this activity for clicks on the back area, the upgrade, renewal and recharge
     * buttons, the noble help link and the certification button; onClick dispatches on the view
     * id.
     */
    private void initEvent() {
        invitation_back.setOnClickListener(this);
        btn_upgrade_vip.setOnClickListener(this);
        what_noble.setOnClickListener(this);
        renewal_btn.setOnClickListener(this);
        noble_btn.setOnClickListener(this);
        v_certification.setOnClickListener(this);
    }

    //返回用户等级和基本信息
    @Override
    public void getUserLevel(int pos, int percent, int amount, int distance, int nowGoal) {
        // Fills the user level card with current level pos, next level pos + 1, the percentage of
        // users beaten, total experience and the distance to the next level.
        user_level_ranking.setText(pos + "");
        user_current_level_text.setText(pos + "");
        user_next_level_text.setText((pos + 1) + "");
        user_level_beat.setText("击败了" + percent + "%的用户");
        experience_value.setText("经验值：" + amount);
        upgrade_text.setText("距离升级：" + distance);

        // The bar covers only the current level. Progress is the experience gained since reaching
        // this level (amount − nowGoal), and max is that plus the remaining distance. Example:
        // amount 1500, nowGoal 1000 and distance 500 give progress 500 of 1000, a half-filled bar.
        int retduce = amount - nowGoal;
        int max = retduce + distance;
        user_level_progress.setMax(max);
        user_level_progress.setProgress(retduce);

        // Privilege icons depend only on the user level, never on the host level.
        rankPrivilege(pos);
    }

    //等级特权
    private void rankPrivilege(int pos) {
        // Unlocks privilege icons by level band: 20–29 sets one icon, 30–39 four, 40–49 eight,
        // 50–79 thirteen, and 80 and up all fourteen. Below 20 nothing changes. Icons are only
        // ever set, never cleared, so locked privileges keep the drawables from the layout.
        // Example: pos 45 falls in the 40–49 band and gets the first eight views of that branch.
        if (pos > 19 && pos < 30) {
            tv_rank_font.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_ranking_fro), null, null);
        } else if (pos > 29 && pos < 40) {
            tv_rank_font.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_ranking_fro), null, null);
            tv_approach_effects.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_approach_effects), null, null);
            tv_vip_room.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_vip_room), null, null);
            tv_high_barrage.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_high_barrage), null, null);
        } else if (pos > 39 && pos < 50) {
            tv_rank_font.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_ranking_fro), null, null);
            tv_approach_effects.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_approach_effects), null, null);
            tv_vip_room.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_vip_room), null, null);
            tv_high_barrage.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_high_barrage), null, null);
            tv_private_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_privatez_top), null, null);
            tv_nick_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_name_light), null, null);
            tv_car_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_exclusive_car), null, null);
            tv_ban_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_prevent_speak), null, null);
        } else if (pos > 49 && pos < 80) {
            tv_rank_font.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_ranking_fro), null, null);
            tv_approach_effects.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_approach_effects), null, null);
            tv_vip_room.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_vip_room), null, null);
            tv_high_barrage.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_high_barrage), null, null);
            tv_private_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_privatez_top), null, null);
            tv_nick_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_name_light), null, null);
            tv_car_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_exclusive_car), null, null);
            tv_ban_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_prevent_speak), null, null);
            tv_font_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_typeface_color), null, null);
            tv_kicked_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_prevent_spurn), null, null);
            tv_gift_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_exclusive_gift), null, null);
            tv_stealList_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_list_invisible), null, null);
            tv_stealRank_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_ranking_invisible), null, null);
        } else if (pos > 79) {
            tv_rank_font.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_ranking_fro), null, null);
            tv_approach_effects.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_approach_effects), null, null);
            tv_vip_room.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_vip_room), null, null);
            tv_high_barrage.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_high_barrage), null, null);
            tv_private_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_privatez_top), null, null);
            tv_nick_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_name_light), null, null);
            tv_car_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_exclusive_car), null, null);
            tv_ban_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_prevent_speak), null, null);
            tv_font_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_typeface_color), null, null);
            tv_kicked_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_prevent_spurn), null, null);
            tv_gift_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_exclusive_gift), null, null);
            tv_stealList_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_list_invisible), null, null);
            tv_stealRank_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_ranking_invisible), null, null);
            tv_protect_show.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.grade_nicename_protect), null, null);
        }
    }

    //是主播
    @Override
    public void isHost(int pos, int percent, int amount, int distance, int nowGoal) {
        // Host branch of the level page. It hides the become-host conditions, shows the host card
        // and fills it the way getUserLevel fills the user card, but it does not touch the
        // privilege icons.
        no_host_layout.setVisibility(View.GONE);
        host_layout.setVisibility(View.VISIBLE);

        host_level_ranking.setText(pos + "");
        host_current_level_text.setText(pos + "");
        host_next_level_text.setText((pos + 1) + "");
        host_level_beat.setText("击败了" + percent + "%的用户");
        host_experience_value.setText("经验值：" + amount);
        host_upgrade_text.setText("距离升级：" + distance);

        // Same per-level progress formula as the user bar: progress = amount − nowGoal and max =
        // progress + distance.
        int retduce = amount - nowGoal;
        int max = retduce + distance;
        host_level_progress.setMax(max);
        host_level_progress.setProgress(retduce);
    }

    //不是主播
    @Override
    public void notHost(boolean b, boolean b_, boolean b__) {
        // Shows the become-host conditions instead of the host card. b drives is_complete_v, b_
        // drives is_complete_live and b__ drives is_complete_head. True swaps in the completed
        // image; false hides the mark with GONE, which also frees its space.
        no_host_layout.setVisibility(View.VISIBLE);
        host_layout.setVisibility(View.GONE);
        if (b)
            is_complete_v.setImageResource(R.drawable.host_conditions_complete);
        else
            is_complete_v.setVisibility(View.GONE);

        if (b_)
            is_complete_live.setImageResource(R.drawable.host_conditions_complete);
        else
            is_complete_live.setVisibility(View.GONE);

        if (b__)
            is_complete_head.setImageResource(R.drawable.host_conditions_complete);
        else
            is_complete_head.setVisibility(View.GONE);
    }

    //不是紫钻
    @Override
    public void noDiamond() {
        // Switches the identity page to its non-member block; isDiamond does the reverse.
        nopurple_layout.setVisibility(View.VISIBLE);
        ispurple_layout.setVisibility(View.GONE);
    }

    //紫钻相关是否认证
    @Override
    public void auth(int auth) {
        // Stores the state so onClick can branch on it, then labels the button. 1 shows the
        // earning-guide text and opens VCheatsActivity. 0 shows the apply text and opens real-name
        // verification. Any other value shows the under-review text, and tapping then does
        // nothing.
        this.auth = auth;
        if (auth == 1) {
            v_certification.setText("赚豆秘籍");
        } else if (auth == 0) {
            v_certification.setText("申请V认证");
        } else {
            v_certification.setText("审核中");
        }
    }

    //紫钻
    @Override
    public void isDiamond(String start, String end) {
        // Shows the member block. start and end are placed as received inside font tags and
        // rendered with Html.fromHtml, so the dates appear in the highlight colour.
        nopurple_layout.setVisibility(View.GONE);
        ispurple_layout.setVisibility(View.VISIBLE);
        ispurple_text.setText(Html.fromHtml("已成为<font color='#d331d9'>紫钻</font><font color='#ff0000'>会员</font>"));

        String start_ = "开通时间：<font color='#ff6b6b'>" + start + "</font>";
        start_time_text.setText(Html.fromHtml(start_));
        String end_ = "到期时间：<font color='#ff6b6b'>" + end + "</font>";
        end_time_text.setText(Html.fromHtml(end_));
    }

    //无爵位
    @Override
    public void noNoble(int upgrade6, int upgrade5, int upgrade4, int upgrade3, int upgrade2) {
        // No tier is held. All five requirement figures are stored and the noble text is redrawn.
        // No owned flag is set here, so nobleLayout branches show requirement text unless an
        // earlier callback set a flag.
        this.upgrade2 = upgrade2;
        this.upgrade3 = upgrade3;
        this.upgrade4 = upgrade4;
        this.upgrade5 = upgrade5;
        this.upgrade6 = upgrade6;

        // SECOND is 2, which nobleLayout reads as the earl index; the carousel's onSelect later
        // redraws for whichever index the user scrolls to.
        nobleLayout(SECOND);
    }

    //男爵
    @Override
    public void baron(int remove, int upgrade5, int upgrade4, int upgrade3, int upgrade2, String date) {
        // Baron is held. The figures for the four higher tiers, the keep-tier amount and the
        // grading time are stored, which enables the owned text in the baron branch.
        this.isBaron = true;
        this.upgrade2 = upgrade2;
        this.upgrade3 = upgrade3;
        this.upgrade4 = upgrade4;
        this.upgrade5 = upgrade5;
        this.relegation = remove;
        this.gradingDate = date;

        nobleLayout(SECOND);
    }

    //爵位布局显示
    private void nobleLayout(int night) {
        // Draws the noble text for one tier index: 0 baron, 1 viscount, 2 earl, 3 marquis, 4 duke.
        // If the tier's flag is set, it shows the keep-tier amount, the cost of the next tier and
        // the grading time. Otherwise it shows the monthly recharge rule and the amount still
        // needed for that tier. Any other index leaves the text unchanged but still updates
        // privileges. Example: with isBaron true, index 0 prints relegation and upgrade5, the
        // viscount figure.
        if (night == 0) {
            if (isBaron) {
                tv_isNoble.setText(Html.fromHtml("恭喜获得<font color='#ff0000'>男爵</font>身份"));
                String str = "<font color='#999999'>保级还需：</font>" + relegation + "秀豆  <font color='#999999'>升级还需：</font>" + upgrade5 + "秀豆";
                tv_upgrade_relegation.setText(Html.fromHtml(str));
                String date = "<font color='#999999'>截至定级日还剩：</font>" + gradingDate;
                tv_grading.setText(Html.fromHtml(date));
            } else {
                // The grading-time line is not written in the requirement branches, so it keeps
                // whatever an earlier owned branch put there.
                tv_isNoble.setText(Html.fromHtml("月累计充值2400万秀豆,自动获得<font color='#ff0000'>男爵</font>身份"));
                String str = "<font color='#999999'>获得此身份还需充值：</font>" + upgrade6 + "秀豆";
                tv_upgrade_relegation.setText(Html.fromHtml(str));
            }
        } else if (night == 1) {
            if (isViscount) {
                tv_isNoble.setText(Html.fromHtml("恭喜获得<font color='#ff0000'>子爵</font>身份"));
                String str = "<font color='#999999'>保级还需：</font>" + relegation + "秀豆  <font color='#999999'>升级还需：</font>" + upgrade4 + "秀豆";
                tv_upgrade_relegation.setText(Html.fromHtml(str));
                String date = "<font color='#999999'>截至定级日还剩：</font>" + gradingDate;
                tv_grading.setText(Html.fromHtml(date));
            } else {
                tv_isNoble.setText(Html.fromHtml("月累计充值4800万秀豆,自动获得<font color='#ff0000'>子爵</font>身份"));
                String str = "<font color='#999999'>获得此身份还需充值：</font>" + upgrade5 + "秀豆";
                tv_upgrade_relegation.setText(Html.fromHtml(str));
            }
        } else if (night == 2) {
            if (isEarl) {
                tv_isNoble.setText(Html.fromHtml("恭喜获得<font color='#ff0000'>伯爵</font>身份"));
                String str = "<font color='#999999'>保级还需：</font>" + relegation + "秀豆  <font color='#999999'>升级还需：</font>" + upgrade3 + "秀豆";
                tv_upgrade_relegation.setText(Html.fromHtml(str));
                String date = "<font color='#999999'>截至定级日还剩：</font>" + gradingDate;
                tv_grading.setText(Html.fromHtml(date));
            } else {
                tv_isNoble.setText(Html.fromHtml("月累计充值9600万秀豆,自动获得<font color='#ff0000'>伯爵</font>身份"));
                String str = "<font color='#999999'>获得此身份还需充值：</font>" + upgrade4 + "秀豆";
                tv_upgrade_relegation.setText(Html.fromHtml(str));
            }
        } else if (night == 3) {
            if (isMarquis) {
                tv_isNoble.setText(Html.fromHtml("恭喜获得<font color='#ff0000'>侯爵</font>身份"));
                String str = "<font color='#999999'>保级还需：</font>" + relegation + "秀豆  <font color='#999999'>升级还需：</font>" + upgrade2 + "秀豆";
                tv_upgrade_relegation.setText(Html.fromHtml(str));
                String date = "<font color='#999999'>截至定级日还剩：</font>" + gradingDate;
                tv_grading.setText(Html.fromHtml(date));
            } else {
                tv_isNoble.setText(Html.fromHtml("月累计充值24000万秀豆,自动获得<font color='#ff0000'>侯爵</font>身份"));
                String str = "<font color='#999999'>获得此身份还需充值：</font>" + upgrade3 + "秀豆";
                tv_upgrade_relegation.setText(Html.fromHtml(str));
            }
        } else if (night == 4) {
            if (isDuke) {
                tv_isNoble.setText(Html.fromHtml("恭喜获得<font color='#ff0000'>公爵</font>身份"));
                // Duke is the highest of the five tiers and has no next tier, so only the
                // keep-tier amount is shown.
                String str = "<font color='#999999'>保级还需：</font>" + relegation + "秀豆";
                tv_upgrade_relegation.setText(Html.fromHtml(str));
                String date = "<font color='#999999'>截至定级日还剩：</font>" + gradingDate;
                tv_grading.setText(Html.fromHtml(date));
            } else {
                tv_isNoble.setText(Html.fromHtml("月累计充值60000万秀豆,自动获得<font color='#ff0000'>公爵</font>身份"));
                String str = "<font color='#999999'>获得此身份还需充值：</font>" + upgrade2 + "秀豆";
                tv_upgrade_relegation.setText(Html.fromHtml(str));
            }
        }
        // Privilege markers follow the displayed index, not the tier the user actually holds.
        noblePrivilege(night);
    }

    //爵位特权
    private void noblePrivilege(int night) {
        // Privilege markers add up by tier index: 0 hides all seven, 1 shows three, 2 shows five,
        // 3 shows six, and 4 or any other value shows all seven. INVISIBLE keeps each hidden
        // marker's space, so the row layout does not shift between tiers.
        if (0 == night) {
            private_show.setVisibility(View.INVISIBLE);
            nick_show.setVisibility(View.INVISIBLE);
            car_show.setVisibility(View.INVISIBLE);
            font_show.setVisibility(View.INVISIBLE);
            gift_show.setVisibility(View.INVISIBLE);
            stealList_show.setVisibility(View.INVISIBLE);
            stealRank_show.setVisibility(View.INVISIBLE);
        } else if (1 == night) {
            private_show.setVisibility(View.VISIBLE);
            nick_show.setVisibility(View.VISIBLE);
            car_show.setVisibility(View.VISIBLE);
            font_show.setVisibility(View.INVISIBLE);
            gift_show.setVisibility(View.INVISIBLE);
            stealList_show.setVisibility(View.INVISIBLE);
            stealRank_show.setVisibility(View.INVISIBLE);
        } else if (2 == night) {
            private_show.setVisibility(View.VISIBLE);
            nick_show.setVisibility(View.VISIBLE);
            car_show.setVisibility(View.VISIBLE);
            font_show.setVisibility(View.VISIBLE);
            gift_show.setVisibility(View.VISIBLE);
            stealList_show.setVisibility(View.INVISIBLE);
            stealRank_show.setVisibility(View.INVISIBLE);
        } else if (3 == night) {
            private_show.setVisibility(View.VISIBLE);
            nick_show.setVisibility(View.VISIBLE);
            car_show.setVisibility(View.VISIBLE);
            font_show.setVisibility(View.VISIBLE);
            gift_show.setVisibility(View.VISIBLE);
            stealList_show.setVisibility(View.VISIBLE);
            stealRank_show.setVisibility(View.INVISIBLE);
        } else {
            private_show.setVisibility(View.VISIBLE);
            nick_show.setVisibility(View.VISIBLE);
            car_show.setVisibility(View.VISIBLE);
            font_show.setVisibility(View.VISIBLE);
            gift_show.setVisibility(View.VISIBLE);
            stealList_show.setVisibility(View.VISIBLE);
            stealRank_show.setVisibility(View.VISIBLE);
        }
    }

    //子爵
    @Override
    public void viscount(int remove, int earl, int count, int marquis, String date) {
        // Viscount is held. Parameters go to fields by tier: earl to upgrade4, count to upgrade3
        // and marquis to upgrade2. upgrade5 and upgrade6 keep any earlier values.
        this.isViscount = true;
        this.upgrade2 = marquis;
        this.upgrade3 = count;
        this.upgrade4 = earl;
        this.relegation = remove;
        this.gradingDate = date;
        nobleLayout(SECOND);
    }

    //伯爵
    @Override
    public void earl(int remove, String date, int count, int marquis) {
        // Earl is held. count is stored as upgrade3 and marquis as upgrade2, together with the
        // keep-tier amount and the grading time.
        this.isEarl = true;
        this.upgrade2 = marquis;
        this.upgrade3 = count;
        this.relegation = remove;
        this.gradingDate = date;
        nobleLayout(SECOND);
    }

    //侯爵
    @Override
    public void marquis(int remove, String date, int marquis) {
        // Marquis is held. Only upgrade2, the figure read as the next tier in the marquis branch,
        // is stored, along with the keep-tier amount and the grading time.
        this.isMarquis = true;
        this.upgrade2 = marquis;
        this.relegation = remove;
        this.gradingDate = date;
        nobleLayout(SECOND);
    }

    //公爵
    @Override
    public void duke(int remove, String date) {
        // Duke is held. No upgrade figure is stored because the duke branch does not show one.
        this.isDuke = true;
        this.relegation = remove;
        this.gradingDate = date;
        nobleLayout(SECOND);
    }

    /**
     * Required by the view interface; this activity shows nothing for this case.
     */
    @Override
    public void moreNoble() {

    }

    /**
     * Required by the view interface; this activity shows nothing for this case either.
     */
    @Override
    public void neverPay() {

    }

    /**
     * Dispatches on the view id. The certification tap follows auth: 1 opens VCheatsActivity, 0
     * opens RealNameActivity with live=1 under request THIRD, and other values do nothing. Renewal
     * and upgrade share openPurple. Recharge opens PayAC with type 4 under request code 1, which
     * onActivityResult handles as FIRST.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invitation_back:
                finish();
                break;
            case R.id.what_noble:
                // The help link opens the same VCheatsActivity used for certified users, but with
                // extra type 4.
                Intent intent4 = new Intent(PurpleVipActivity.this, VCheatsActivity.class);
                intent4.putExtra("type", 4);
                startActivity(intent4);
                break;
            case R.id.v_certification:
                if (auth == 1)
                    startActivity(new Intent(PurpleVipActivity.this, VCheatsActivity.class));
                else if (auth == 0) {
                    Intent intent5 = new Intent(PurpleVipActivity.this, RealNameActivity.class);
                    intent5.putExtra("live", 1);
                    startActivityForResult(intent5, THIRD);
                }

                break;
            case R.id.renewal_btn:
            case R.id.btn_upgrade_vip://升级紫钻or续期
                openPurple();
                break;
            case R.id.noble_btn://充值
                Intent intent1 = new Intent(PurpleVipActivity.this, PayAC.class);
                intent1.putExtra("type", 4);
                startActivityForResult(intent1, 1);
                break;
            default:
                break;
        }
    }

    //升级或续期
    private void openPurple(){
        // Fetches the purchase page on a worker thread, because Android forbids network calls on
        // the main thread, then hands the response string to handler. The user id from UserInfo
        // must parse as an int; otherwise parseInt throws on the worker thread before any message
        // is sent.
        PromptManager.showProgressDialog(PurpleVipActivity.this, "请求中...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpGetData hg = new HttpGetData();
                String result = hg.getBuyVipResult("https://mall.vipshop.example/shopself/mobile-bean-pay-vip.action", 43,
                        Integer.parseInt(UserInfo.getInstance().getUin()), 3, ErrorSharedPre.getDeviceID(PurpleVipActivity.this));
                // Message.obtain takes a message from the shared pool; the raw response string
                // travels in obj.
                Message msg = Message.obtain();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed on the main
     * thread, so handleMessage runs there. It opens BuyVipWvAC with the fetched HTML under request
     * code 2 (SECOND), whose return reloads identity data, and then closes the progress dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent(PurpleVipActivity.this, BuyVipWvAC.class);
            intent.putExtra("html", (String) msg.obj);
            startActivityForResult(intent, 2);
            PromptManager.closeProgressDialog();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * FIRST and SECOND reload identity data whatever the resultCode, so returning without paying
     * also refreshes the page. THIRD updates the button only when the certification screen
     * returned an Intent. auth then becomes 2, under review, so further taps do nothing until the
     * presenter reports another state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FIRST:
                identifyLevel.initIdentifyData();
                break;
            case SECOND:
                identifyLevel.initIdentifyData();
                break;
            case THIRD:
                if (data == null) {
                    return;
                }
                v_certification.setText("审核中");
                auth = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Carousel callback. The selected item's index goes straight to nobleLayout, so the carousel
     * items must be ordered baron, viscount, earl, marquis, duke.
     */
    @Override
    public void onSelect(View views, int position) {
        nobleLayout(position);
    }


}
