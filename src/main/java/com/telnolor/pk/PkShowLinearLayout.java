/*
 * Shows a two-sided PK panel: a progress bar splitting two scores, two fan counts, and two
 * horizontal lists of three ranked fan avatars each. Callers first run initPkLayout to inflate and
 * bind the child views. They then feed PKMikeNotifyEvent data through setProcess and initData, or
 * call resetData to show empty slots, and resultNotify greys out the losing side. Avatars come
 * first from a static cache shared by every instance, then from the room's online user list, and
 * are otherwise requested in one batch. Replies arrive as PkUserHeadBean events while the view is
 * registered with EventBus, and that registration follows visibility and window attachment. A tap
 * inside the fans area opens a contribution dialog built from the last data received.
 */
package com.telnolor.pk;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.R;
import com.telnolor.conn.EventBusBean.PKMikeNotifyEvent;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.PKRankInfo;
import com.telnolor.conn.room.PkUserHeadBean;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.util.MyLinearLayoutManager;
import com.rrtoyewx.recyclerviewlibrary.RrtoyewxRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PkShowLinearLayout extends LinearLayout {

    /**
     * Static map from user id to avatar path, shared by all instances and outliving any one view.
     * getAvatar and the avatar event fill it, and only clear empties it.
     */
    public static SparseArray<String> mheadArray = new SparseArray<>();

    /**
     * Number of ranked slots per side. The parse and default routines fill each list to exactly
     * this many, and resultNotify and the item holder's rank backgrounds depend on that.
     */
    private static final int LIST_CAP =3;

    /**
     * Static record of user ids whose avatars were requested in a batch, each mapped to 1.
     * initData resets it before a new parse, and clear empties it too.
     */
    public static ArrayMap<Integer, Integer> mRequestUinArray = new ArrayMap<>();


    public PkShowLinearLayout(Context context) {
        super(context);
    }

    public PkShowLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public PkShowLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Set when detaching dropped the EventBus registration, so attaching again restores it.
     */
    private boolean mUnregisteredOnDetach;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers only if detaching removed the registration and the view is still visible. A
        // view made invisible while detached stays unregistered.
        if (mUnregisteredOnDetach && getVisibility() == VISIBLE
                && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reset on every attach so that the next detach decides afresh.
        mUnregisteredOnDetach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the subscription on detach stops EventBus from keeping this view and delivering
        // events to it after it leaves the window. The flag lets onAttachedToWindow restore the
        // subscription.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            mUnregisteredOnDetach = true;
        }
        super.onDetachedFromWindow();
    }


    public void clear() {
        // Both maps are static, so this empties the avatar cache and request record for every
        // instance, not only for this panel.
        mheadArray.clear();
        mRequestUinArray.clear();
    }


    /**
     * 加载 PK布局
     */
    public void initPkLayout() {
        setOrientation(LinearLayout.VERTICAL);
        // Clearing first lets the method run again without stacking a second copy of the layout.
        removeAllViews();
        // Inflated with attachToRoot false so the returned view can be bound before addView. Until
        // this runs, every view field is null and the setters below skip their updates.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.room_pk_layout, this, false);

        mPkProgressRl = view.findViewById(R.id.room_pk_progress_rl);
        mPkingFansShowLl = view.findViewById(R.id.pk_ongoing_ll);
        mLeftBloodValueTv = view.findViewById(R.id.pk_left_bloodvalue_tv);
        mRightBloodValueTv = view.findViewById(R.id.pk_right_bloodvalue_tv);
        mLeftPopularityTv = view.findViewById(R.id.pk_left_popularity_tv);
        mRightPopularityTv = view.findViewById(R.id.pk_right_popularity_tv);

        mLeftRecyclerView = view.findViewById(R.id.pk_left_ranking_rv);
        mRightRecycleView = view.findViewById(R.id.pk_right_ranking_rv);
        mPkPreogressBar = view.findViewById(R.id.room_pk_progressbar);
        mPkingFansShowLl = view.findViewById(R.id.pk_ongoing_ll);

        addView(view);

        // Both lists need layout managers before initData or resetData attaches adapters.
        optimizedRecyclerview();
    }

    /**
     * 优化粉丝列表：固定大小，左右列表共用回收池
     */
    private void optimizedRecyclerview() {
        // Each list gets its own manager, because a LayoutManager instance can serve only one
        // RecyclerView.
        MyLinearLayoutManager gridLayoutManager = new MyLinearLayoutManager(getContext());
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLeftRecyclerView.setLayoutManager(gridLayoutManager);

        MyLinearLayoutManager gridLayoutManager2 = new MyLinearLayoutManager(getContext());
        gridLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRightRecycleView.setLayoutManager(gridLayoutManager2);

        mLeftRecyclerView.setHasFixedSize(true);
        mRightRecycleView.setHasFixedSize(true);

        // Sharing the pool lets item views scrapped by one side be reused by the other, since both
        // sides use the same adapter class.
        RecyclerView.RecycledViewPool recyclerViewPool = mLeftRecyclerView.getRecycledViewPool();
        mRightRecycleView.setRecycledViewPool(recyclerViewPool);
    }


    /**
     * 设置进度条 美女主播进度条
     */
    public void setProcess(PKMikeNotifyEvent data) {
        //美女主播
        int leftBloodValueParent = data.getFromProgress();
        int rightBloodValueParent = data.getToProgress();

        if (mLeftBloodValueTv != null) {
            mLeftBloodValueTv.setText("主麦 " + leftBloodValueParent);
        }
        if (mRightBloodValueTv != null) {
            mRightBloodValueTv.setText(rightBloodValueParent + " 客麦");
        }

        if (mPkPreogressBar != null) {//设置最大值
            // With both scores at zero, a max of 0 gives no usable ratio, so the bar is centred at
            // 50 of 100. Otherwise max is the sum and progress is the left score. For example,
            // left 30 and right 10 give max 40 and progress 30, so the left part fills three
            // quarters.
            if (rightBloodValueParent == 0 && leftBloodValueParent == 0) {
                mPkPreogressBar.setMax(100);
                mPkPreogressBar.setProgress(50);
            } else {
                mPkPreogressBar.setMax(leftBloodValueParent + rightBloodValueParent);
                mPkPreogressBar.setProgress(leftBloodValueParent);
            }

        }

        //设置美女主播魅力值
        if (mLeftPopularityTv != null) {
            mLeftPopularityTv.setText(String.valueOf(data.getFromFansCnt()));
        }

        if (mRightPopularityTv != null) {
            mRightPopularityTv.setText(String.valueOf(data.getToFansCnt()));
        }
    }


    /**
     * 重置数据
     */
    public void resetData() {
        // Mirrors the zero case of setProcess: the labels lose their numbers, the bar sits at the
        // midpoint, and both counts read 0.
        if (mLeftBloodValueTv != null) {
            mLeftBloodValueTv.setText("主麦 ");
        }

        if (mRightBloodValueTv != null) {
            mRightBloodValueTv.setText(" 客麦");
        }

        if (mPkPreogressBar != null) {
            mPkPreogressBar.setMax(100);
            mPkPreogressBar.setProgress(50);
        }
        //设置美女主播魅力值
        if (mLeftPopularityTv != null) {
            mLeftPopularityTv.setText("0");
        }

        if (mRightPopularityTv != null) {
            mRightPopularityTv.setText("0");
        }

        // Rebuilds both lists as placeholder slots with no user.
        setDefaultData();
    }


    /**
     * 设置主娟人头像数据
     */
    public void initData(PKMikeNotifyEvent data) {
        // Kept for the tap dialog, which always parses the most recent event.
        mData = data;

        if (mRequestUinArray != null) {
            // The old request record is dropped before the two parses record the ids that still
            // lack avatars.
            mRequestUinArray.clear();
        }

        //设置主娟人列表
        parseLeftListData();

        //设置客娟人列表
        parseRightListData();
    }


    /**
     * 得到头像后 更新数据
     */
    public void onEventMainThread(PkUserHeadBean pkUserHeadBean) {
        // EventBus delivers onEventMainThread methods on the main thread, so adapters can be
        // notified directly. Only the first slot on each side whose id matches is updated, so an
        // id present on both sides updates one slot per side.
        for(PkRankingUserBean bean : mLeftList){
            if(bean.getUin() == pkUserHeadBean.getmUin()){
                bean.setAvatarUrl(pkUserHeadBean.getmAvatar());
                // An existing cache entry is kept, so the first avatar seen for an id wins.
                if(mheadArray.get(bean.getUin()) == null){
                    mheadArray.put(bean.getUin(),bean.getAvatarUrl());
                }
                if(mleftAdapter != null){
                    mleftAdapter.notifyDataSetChanged();
                }
                break;
            }
        }

        for(PkRankingUserBean bean : mRightList){
            if(bean.getUin() == pkUserHeadBean.getmUin()){
                bean.setAvatarUrl(pkUserHeadBean.getmAvatar());
                if(mheadArray.get(bean.getUin()) == null){
                    mheadArray.put(bean.getUin(),bean.getAvatarUrl());
                }
                if(mRightAdapter != null){
                    mRightAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }



    /**
     * 从缓存或全局在线用户列表获取头像
     */
    public  String getAvatar(int userId){
        // Looks in the shared cache first, then in the room activity's static online user list. A
        // match found there is cached, so later lookups skip the scan.
        if(mheadArray != null && mheadArray.get(userId) != null){
            return mheadArray.get(userId);
        }

        // This list is read without a null check, so it must be set before any parse runs.
        List<HallUser> allOnlineUserList = VideoRoomActivity.allOnlineUserList;
        int size = allOnlineUserList.size();
        for(int i =0; i < size; i++){
            HallUser bean = allOnlineUserList.get(i);
            if (userId == bean.getUser_id()) {
                mheadArray.put(userId,bean.getFaceUrl());
                return bean.getFaceUrl();
            }
        }
        // Null tells the parse routines to add this id to the batch request.
        return null;
    }




    /**
     * 解析主娘列表
     */
    private void parseLeftListData() {
        if (mLeftList == null) {
            mLeftList = new ArrayList<>(LIST_CAP);
        } else {
            mLeftList.clear();
        }
        List<PKRankInfo> fromRankList = mData.getFromRankList();
        // Takes at most LIST_CAP entries from the rank list. For example, five entries give 3 and
        // one entry gives 1.
        int sumSize = fromRankList.size() > LIST_CAP ? LIST_CAP : fromRankList.size();
        List<Integer> needRequest = new ArrayList<>(LIST_CAP);

        for (int i = 0; i < sumSize; i++) {
            PKRankInfo pkRankInfo = fromRankList.get(i);
            PkRankingUserBean richUserBean = new PkRankingUserBean();
            // Every slot on a side gets the same flag: false once a finished PK went the other
            // way, otherwise the bean's default.
            if(!isLeftWin()){
                richUserBean.setPkSuccess(false);
            }
            richUserBean.setLeft(true);
            // Rank is the position in the incoming list, so 0 is the top contributor. The item
            // holder picks each slot's background from this value.
            richUserBean.setRank(i);
            richUserBean.setUin(pkRankInfo.getUser_id());
            String avatar = getAvatar(richUserBean.getUin());
            if(avatar != null){
                richUserBean.setAvatarUrl(avatar);
            }else{
                needRequest.add(richUserBean.getUin());
            }
            mLeftList.add(richUserBean);
        }

        // Ids without an avatar go out in one batch call. Their avatars come back as
        // PkUserHeadBean events, which onEventMainThread handles.
        if (needRequest.size() > 0) {
            int[] array = new int[needRequest.size()];
            for (int i = 0; i < needRequest.size(); i++) {
                array[i] = needRequest.get(i);
                mRequestUinArray.put(array[i], 1);
            }
            IMjniJavaToC.GetInstance().MultiUserPic(array);
        }

        //补齐数量
        int size = mLeftList.size();
        // Short lists are padded with empty slots that continue the ranks. For example, one ranked
        // user yields placeholders of rank 1 and 2, for three slots in total.
        int supplement = LIST_CAP - size;

        if (supplement > 0) {
            int index = size;
            for (int i = 0; i < supplement; i++) {
                PkRankingUserBean richUserBean = new PkRankingUserBean();
                if(!isLeftWin()){
                    richUserBean.setPkSuccess(false);
                }
                richUserBean.setLeft(true);
                richUserBean.setRank(index++);
                mLeftList.add(richUserBean);
            }
        }
        // Reversed so the left list runs from rank 2 down to rank 0, putting the top contributor
        // last. The right list keeps rank 0 first.
        Collections.reverse(mLeftList);
        // mLeftList is cleared and refilled but never replaced after it is created, so an existing
        // adapter holding it sees the new items.
        initLeftAdapter(mLeftList);
    }


    /**
     * 设置默认数据
     */
    private void setDefaultData() {
        if (mLeftList == null) {
            mLeftList = new ArrayList<>(LIST_CAP);
        } else {
            mLeftList.clear();
        }

        if (mRightList == null) {
            mRightList = new ArrayList<>(LIST_CAP);
        } else {
            mRightList.clear();
        }

        // Placeholders carry no user id or avatar, and their pkSuccess keeps the bean's default.
        for (int i = 0; i < LIST_CAP; i++) {
            PkRankingUserBean richUserBean = new PkRankingUserBean();
            richUserBean.setLeft(true);
            richUserBean.setRank(i);
            mLeftList.add(richUserBean);
        }
        // Uses the same reversal as parseLeftListData, so both paths order the left side alike.
        Collections.reverse(mLeftList);
        initLeftAdapter(mLeftList);

        for (int i = 0; i < LIST_CAP; i++) {
            PkRankingUserBean richUserBean = new PkRankingUserBean();
            richUserBean.setLeft(false);
            richUserBean.setRank(i);
            mRightList.add(richUserBean);
        }
        initRightAdapter(mRightList);
    }

    /**
     * 解析客娘列表
     */
    private void parseRightListData() {
        if (mRightList == null) {
            mRightList = new ArrayList<>(LIST_CAP);
        } else {
            mRightList.clear();
        }
        // Follows the same steps as parseLeftListData for the other side, except that the list is
        // not reversed.
        List<PKRankInfo> toRankList = mData.getToRankList();
        int sumSize = toRankList.size() > LIST_CAP ? LIST_CAP : toRankList.size();
        List<Integer> needRequest = new ArrayList<>(LIST_CAP);
        for (int i = 0; i < sumSize; i++) {
            PKRankInfo pkRankInfo = toRankList.get(i);
            PkRankingUserBean richUserBean = new PkRankingUserBean();
            if(!isRightWin()){
                richUserBean.setPkSuccess(false);
            }
            richUserBean.setLeft(false);
            richUserBean.setRank(i);
            richUserBean.setUin(pkRankInfo.getUser_id());

            String avatar = getAvatar(richUserBean.getUin());
            if(avatar != null){
                richUserBean.setAvatarUrl(avatar);
            }else{
                needRequest.add(richUserBean.getUin());
            }
            mRightList.add(richUserBean);
        }
        if (needRequest.size() > 0) {
            int[] array = new int[needRequest.size()];
            for (int i = 0; i < needRequest.size(); i++) {
                array[i] = needRequest.get(i);
                mRequestUinArray.put(array[i], 1);
            }
            IMjniJavaToC.GetInstance().MultiUserPic(array);
        }
        //补齐数量
        int size = mRightList.size();
        int supplement = LIST_CAP - size;

        if (supplement > 0) {
            int index = size;
            for (int i = 0; i < supplement; i++) {
                PkRankingUserBean richUserBean = new PkRankingUserBean();
                if(!isRightWin()){
                    richUserBean.setPkSuccess(false);
                }
                richUserBean.setLeft(false);
                richUserBean.setRank(index++);
                mRightList.add(richUserBean);
            }
        }
        initRightAdapter(mRightList);
    }


    /**
     * PK 结果通知 显现相反的
     */
    public void resultNotify(boolean isLeft) {
        // Both lists must already hold LIST_CAP slots, which initData or resetData ensures.
        // Passing true marks every right slot as lost and false every left slot, and only that
        // side's adapter is refreshed.
        if(isLeft){
            for (int i = 0; i < LIST_CAP; i++) {
                mRightList.get(i).setPkSuccess(false);
            }
            if (mRightAdapter != null) {
                mRightAdapter.notifyDataSetChanged();
            }

        }else{
            for (int i = 0; i < LIST_CAP; i++) {
                mLeftList.get(i).setPkSuccess(false);
            }
            if (mleftAdapter != null) {
                mleftAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 主链是否胜利
     */
    private boolean isLeftWin() {
        // A PK state below 3 counts as no result yet, so both sides are shown as winning. From 3
        // on, the manager's left-win flag decides.
        if(PkInvitateManager.getInstance().getmPkState() < 3){
            return  true;
        }
        if (PkInvitateManager.getInstance().ismLeftWin()) {
            return true;
        }
        return false;
    }


    /**
     * 客娟是否胜利
     */
    private boolean isRightWin() {
        if(PkInvitateManager.getInstance().getmPkState() < 3){
            return  true;
        }
        // The exact inverse of isLeftWin once a result exists; before that, both return true.
        if (PkInvitateManager.getInstance().ismLeftWin()) {
            return false;
        }
        return true;
    }





    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private PKMikeNotifyEvent mData;


    private List<PkRankingUserBean> mLeftList;//主娘列表
    private List<PkRankingUserBean> mRightList;//客娘列表

    private PkRankingUserAdapter mleftAdapter;
    private PkRankingUserAdapter mRightAdapter;


    private RelativeLayout mPkProgressRl;

    private LinearLayout mPkingFansShowLl;

    private TextView mLeftBloodValueTv;//血量
    private TextView mRightBloodValueTv;
    private TextView mLeftPopularityTv;//人气
    private TextView mRightPopularityTv;

    private ProgressBar mPkPreogressBar;

    private RrtoyewxRecyclerView mLeftRecyclerView;
    private RrtoyewxRecyclerView mRightRecycleView;


    private FansContributionDialog mDialog;


    /**
     * Does nothing if initPkLayout has not bound the list. The adapter is created once with the
     * first list. Later calls reattach the same adapter and notify it, which shows new data only
     * because the same list object is reused.
     */
    private void initLeftAdapter(List<PkRankingUserBean> list) {
        if (mLeftRecyclerView == null) return;
        if (mleftAdapter == null) {
            mleftAdapter = new PkRankingUserAdapter(getContext(), list, 1);
            mLeftRecyclerView.setAdapter(mleftAdapter);
        } else {
            mLeftRecyclerView.setAdapter(mleftAdapter);
            mleftAdapter.notifyDataSetChanged();
        }
    }

    private void initRightAdapter(List<PkRankingUserBean> list) {
        if (mRightRecycleView == null) return;
        if (mRightAdapter == null) {
            mRightAdapter = new PkRankingUserAdapter(getContext(), list, 1);
            mRightRecycleView.setAdapter(mRightAdapter);
        } else {
            mRightRecycleView.setAdapter(mRightAdapter);
            mRightAdapter.notifyDataSetChanged();
        }
    }




    /**
     * x and y must be screen coordinates, since the bounds come from getLocationOnScreen, and the
     * edges count as inside. For example, an origin of (100, 200) with a measured size of 300 by
     * 50 accepts x from 100 to 400 and y from 200 to 250.
     */
    private boolean isTouchPointInView( float x, float y) {
        if (mPkingFansShowLl == null) return false;
        int[] location = new int[2];
        mPkingFansShowLl.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + mPkingFansShowLl.getMeasuredWidth();
        int bottom = top + mPkingFansShowLl.getMeasuredHeight();
        return y >= top && y <= bottom
                && x >= left && x <= right;
    }




    /**
     * 点击事件
     */
    public void onClick(float x, float y) {
        // Ignores the tap while the view is GONE, before any data has arrived, or outside the fans
        // area.
        if(getVisibility() ==View.GONE){
            return;
        }
        if (mData == null) return;

        if(!isTouchPointInView( x,  y)) return;

        {//显示粉丝贡献弹窗
            // The dialog is created on first use and then reused, and it is re-parsed with the
            // latest data on every tap.
            if (mDialog == null) {
                mDialog = new FansContributionDialog(getContext(), R.style.dialog_translucent);
            }
            mDialog.parseData(mData);
            mDialog.show();
        }
    }

}
