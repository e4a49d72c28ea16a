/*
 * Shows a room's ranking panel with two tabs, a manager list (type 1) and a rich list (type 2),
 * each fetched once and then cached in a field. init inflates the layout, wires the tab and close
 * clicks, and loads type 2 first. A tab click resets both tab styles, shows the spinner and calls
 * getRankingList, which either binds the cached list or starts getNetRankInfo on a background
 * thread. That thread posts to getRankingListHandler, whose message code picks an error text (-1
 * or 0) or stores the parsed list in the matching cache and binds it (1 or 2). Closing through the
 * button or setInvisibility drops both caches and removes the inflated layout, so init must run
 * again before the panel is shown.
 */
package com.telnolor.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.adapter.RankRoomUserAdapter;
import com.telnolor.bean.RankRoomUser;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.HttpPool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RankingRoomLayout extends LinearLayout {
    ImageView iv_rank_room_close;
    ImageView iv_rank_loading;
    TextView tv_rank_loading;
    TextView tv_rank_manager;
    TextView tv_rank_rick;
    TextView tv_rank_toast;
    LinearLayout ll_rank_loading;
    ListView lv_ranking;
    private int roomID;
    private Context context;
    /**
     * Cache for type 1; null means not loaded yet, while an empty list means loaded with no
     * records, and getRankingList only refetches when it is null.
     */
    private List rankManagerList;
    /**
     * Cache for type 2, with the same null-versus-empty rule as rankManagerList.
     */
    private List rankRickList;

    public RankingRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RankingRoomLayout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Must be called once per opening: it adds a freshly inflated layout each time, which the
     * close paths remove with removeAllViews before the next call.
     */
    public void init(int roomID) {
        this.roomID = roomID;
        View view = View.inflate(context, R.layout.layout_rank_room, null);
        iv_rank_room_close = (ImageView) view.findViewById(R.id.iv_rank_room_close);
        iv_rank_loading = (ImageView) view.findViewById(R.id.iv_rank_loading);
        tv_rank_loading = (TextView) view.findViewById(R.id.tv_rank_loading);
        tv_rank_manager = (TextView) view.findViewById(R.id.tv_rank_manager);
        tv_rank_rick = (TextView) view.findViewById(R.id.tv_rank_rick);
        tv_rank_toast = (TextView) view.findViewById(R.id.tv_rank_toast);
        ll_rank_loading = (LinearLayout) view.findViewById(R.id.ll_rank_loading);
        lv_ranking = (ListView) view.findViewById(R.id.lv_ranking);

        Animation loadingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        iv_rank_loading.startAnimation(loadingAnim);
        tv_rank_loading.setText("正在加载富豪榜单");
        tv_rank_toast.setText("本房间富豪榜单");

        tv_rank_manager.setOnClickListener(rankViewOnclickListener);
        tv_rank_rick.setOnClickListener(rankViewOnclickListener);
        iv_rank_room_close.setOnClickListener(rankViewOnclickListener);
        // The height comes from getVideoHeight, so the context passed to the constructor must be
        // an Activity.
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getVideoHeight(), 1));
        this.setVisibility(VISIBLE);
        ll_rank_loading.setVisibility(VISIBLE);
        lv_ranking.setVisibility(GONE);
        getRankingList(2);
    }

    /**
     * All three clickable views share this listener and are told apart by view id; the yellow
     * underline drawable is built on each click and used only by the two tab cases.
     */
    View.OnClickListener rankViewOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Drawable drawable = getResources().getDrawable(R.drawable.line__online_yellow_sharp);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            Animation loadingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
            switch (view.getId()) {
                case R.id.iv_rank_room_close:
                    // Both caches are cleared and nulled so that a later init fetches fresh data
                    // instead of showing the old lists.
                    if (rankRickList != null) {
                        rankRickList.clear();
                        rankRickList = null;
                    }
                    if (rankManagerList != null) {
                        rankManagerList.clear();
                        rankManagerList = null;
                    }
                    removeAllViews();
                    setVisibility(GONE);
                    break;
                case R.id.tv_rank_manager:
                    // clearFormat greys both tabs first, so only the tab that was clicked ends up
                    // highlighted.
                    clearFormat();
                    tv_rank_manager.setTextColor(getResources().getColor(R.color.tv_online_checked));
                    tv_rank_manager.setCompoundDrawables(null, null, null, drawable);
                    iv_rank_loading.setVisibility(VISIBLE);
                    tv_rank_loading.setVisibility(VISIBLE);
                    ll_rank_loading.setVisibility(VISIBLE);
                    lv_ranking.setVisibility(GONE);
                    iv_rank_loading.startAnimation(loadingAnim);
                    tv_rank_loading.setText("正在加载管理榜单");
                    tv_rank_toast.setText("本房间红人榜单");
                    getRankingList(1);
                    break;
                case R.id.tv_rank_rick:
                    clearFormat();
                    tv_rank_rick.setTextColor(getResources().getColor(R.color.tv_online_checked));
                    tv_rank_rick.setCompoundDrawables(null, null, null, drawable);
                    iv_rank_loading.setVisibility(VISIBLE);
                    tv_rank_loading.setVisibility(VISIBLE);
                    ll_rank_loading.setVisibility(VISIBLE);
                    lv_ranking.setVisibility(GONE);
                    iv_rank_loading.startAnimation(loadingAnim);
                    tv_rank_loading.setText("正在加载富豪榜单");
                    tv_rank_toast.setText("本房间富豪榜单");
                    getRankingList(2);
                    break;
            }
        }
    };

    /**
     * Puts both tabs back to the normal colour and grey underline; the click handler then
     * highlights just the selected tab.
     */
    private void clearFormat() {
        tv_rank_manager.setTextColor(getResources().getColor(R.color.tv_online_normal));
        tv_rank_rick.setTextColor(getResources().getColor(R.color.tv_online_normal));
        Drawable drawable = getResources().getDrawable(R.drawable.line__online_grey_sharp);
        // setCompoundDrawables uses the drawable's bounds, so they are set from its minimum size
        // here; without bounds the underline would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_rank_manager.setCompoundDrawables(null, null, null, drawable);
        tv_rank_rick.setCompoundDrawables(null, null, null, drawable);
    }

    // rankType: 1 = manager list, 2 = rich list; cached lists are shown without reloading
    private void getRankingList(int rankType) {
        // Any value other than 2 takes the manager branch, so callers only pass 1 or 2.
        if (rankType == 2) {
            if (rankRickList != null) {
                iv_rank_loading.clearAnimation();
                iv_rank_loading.setVisibility(GONE);
                tv_rank_loading.setVisibility(GONE);
                ll_rank_loading.setVisibility(GONE);
                lv_ranking.setVisibility(VISIBLE);
                RankRoomUserAdapter rankRoomAdapter = new RankRoomUserAdapter(context, rankRickList);
                lv_ranking.setAdapter(rankRoomAdapter);
            } else {
                getNetRankInfo(rankType);
            }
        } else {
            if (rankManagerList != null) {
                iv_rank_loading.clearAnimation();
                iv_rank_loading.setVisibility(GONE);
                tv_rank_loading.setVisibility(GONE);
                ll_rank_loading.setVisibility(GONE);
                lv_ranking.setVisibility(VISIBLE);
                RankRoomUserAdapter rankRoomAdapter = new RankRoomUserAdapter(context, rankManagerList);
                lv_ranking.setAdapter(rankRoomAdapter);
            } else {
                getNetRankInfo(rankType);
            }
        }
    }

    /**
     * Runs the request off the UI thread and reports back only through getRankingListHandler
     * messages, because the views may only be touched on the handler's thread.
     */
    private void getNetRankInfo(final int rankType) {
        new Thread() {
            @Override
            public void run() {
                // A room id of 0 sends the failure message without any request.
                if (roomID == 0) {
                    getRankingListHandler.sendEmptyMessage(-1);
                    return;
                }
                HttpGetData httpGetData = new HttpGetData();
                String getRoomRankListUrl = "http://rank.example/mobile_server/webs/hall/getRoomRankList";
                String response = httpGetData.getRoomData(getRoomRankListUrl, HttpPool.HttpPostParameters.getRoomRankList(roomID, rankType));
                // A null or empty response and the reply "6" all use the failure code -1; the
                // reply "0" uses code 0, which shows a separate notice instead of a list.
                if (response == null || "".equals(response) || "6".equals(response)) {
                    getRankingListHandler.sendEmptyMessage(-1);
                    return;
                } else if ("0".equals(response)) {
                    getRankingListHandler.sendEmptyMessage(0);
                    return;
                }
                // A new list is filled here and handed to the handler, so a response with no
                // matching records still leaves an empty, cached list.
                List<RankRoomUser> parsedList = new ArrayList<RankRoomUser>();
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(response);
                // Each match of regex gives one user; for
                // "<bean>500</bean><nick>a</nick><pic>p</pic><uin>7</uin>" the bean is 500, nick
                // "a", pic "p" and uin 7, and groups 1 and 4 must be numeric for parseLong and
                // parseInt.
                while (matcher.find()) {
                    RankRoomUser rankRoomUser = new RankRoomUser();
                    rankRoomUser.setBean(Long.parseLong(matcher.group(1)));
                    rankRoomUser.setNick(matcher.group(2));
                    rankRoomUser.setPic(matcher.group(3));
                    rankRoomUser.setUin(Integer.parseInt(matcher.group(4)));
                    parsedList.add(rankRoomUser);
                }
                // The message code equals rankType, so cases 1 and 2 in the handler know which
                // cache field to fill.
                getRankingListHandler.obtainMessage(rankType, parsedList).sendToTarget();
            }
        }.start();
    }

    /**
     * Non-greedy groups keep each match inside one record when the response holds several records
     * back to back.
     */
    String regex = "<bean>(.*?)</bean><nick>(.*?)</nick><pic>(.*?)</pic><uin>(.*?)</uin>";
    /**
     * Bound to the looper of the thread that creates the view, so handleMessage runs there and may
     * update the views and caches; codes -1 and 0 leave the caches null, so the next tab click
     * retries the request.
     */
    Handler getRankingListHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    iv_rank_loading.clearAnimation();
                    iv_rank_loading.setVisibility(GONE);
                    tv_rank_loading.setVisibility(VISIBLE);
                    ll_rank_loading.setVisibility(VISIBLE);
                    lv_ranking.setVisibility(GONE);
                    tv_rank_loading.setText("房间信息获取失败，请重新进入房间");
                    break;
                case 0:
                    iv_rank_loading.clearAnimation();
                    iv_rank_loading.setVisibility(GONE);
                    tv_rank_loading.setVisibility(VISIBLE);
                    ll_rank_loading.setVisibility(VISIBLE);
                    lv_ranking.setVisibility(GONE);
                    tv_rank_loading.setText("房间消费量未达标，加油努力吧~~");
                    break;
                case 1:
                    iv_rank_loading.clearAnimation();
                    iv_rank_loading.setVisibility(GONE);
                    tv_rank_loading.setVisibility(GONE);
                    ll_rank_loading.setVisibility(GONE);
                    lv_ranking.setVisibility(VISIBLE);
                    // Storing the list here is what lets a later tab switch show it through
                    // getRankingList without another request.
                    rankManagerList = (List) msg.obj;
                    RankRoomUserAdapter rankRoomAdapter1 = new RankRoomUserAdapter(context, rankManagerList);
                    lv_ranking.setAdapter(rankRoomAdapter1);
                    break;
                case 2:
                    iv_rank_loading.clearAnimation();
                    iv_rank_loading.setVisibility(GONE);
                    tv_rank_loading.setVisibility(GONE);
                    ll_rank_loading.setVisibility(GONE);
                    lv_ranking.setVisibility(VISIBLE);
                    rankRickList = (List) msg.obj;
                    RankRoomUserAdapter rankRoomAdapter2 = new RankRoomUserAdapter(context, rankRickList);
                    lv_ranking.setAdapter(rankRoomAdapter2);
                    break;
            }
        }
    };

    /**
     * Returns the panel height in pixels: it takes the shorter screen side capped at 768, takes a
     * third of that, takes three quarters of the third, and subtracts twice that from the screen
     * height.
     */
    private int getVideoHeight() {
        int videoHeight;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int phoneWidth = dm.widthPixels;
        int phoneHeight = dm.heightPixels;
        // For a portrait 1080x1920 screen the shorter side is 1080, capped to 768; 768/3 is 256,
        // 256*3/4.0 is 192, and 1920 - 2*192 gives 1536.
        if (phoneWidth > phoneHeight) {
            videoHeight = dm.heightPixels < 768 ? dm.heightPixels : 768;
        } else {
            videoHeight = dm.widthPixels < 768 ? dm.widthPixels : 768;
        }
        // bottomHeight*3 is integer arithmetic before the division by 4.0, so rounding only
        // happens at the divisions.
        int bottomHeight = Math.round((float) (videoHeight / 3.0));
        return dm.heightPixels - Math.round((float) (bottomHeight * 3 / 4.0)) * 2;
    }

    /**
     * Does the same as the close button, for callers outside the view.
     */
    public void setInvisibility() {
        if (rankRickList != null) {
            rankRickList.clear();
            rankRickList = null;
        }

        if (rankManagerList != null) {
            rankManagerList.clear();
            rankManagerList = null;
        }

        this.removeAllViews();
        this.setVisibility(GONE);
    }
}
