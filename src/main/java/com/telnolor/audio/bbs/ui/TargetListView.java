/*
 * A ListView with a pull-down refresh header, which is inflated, measured and hidden above the
 * first row by negative top padding. onScroll records whether the list is at its top, and
 * onTouchEvent uses that to move through four states: DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH
 * and REFRESHING. changeHeaderViewbyState redraws the header for each state. Pull handling starts
 * only after setOnRefreshListener is called. Releasing past the threshold runs the listener on a
 * background AsyncTask, and the header returns to DONE when that task finishes.
 */
package com.telnolor.audio.bbs.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.R;

/**
 * 下拉进行刷新
 */
public class TargetListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Gates the Log.i calls; while false, nothing is logged.
     */
    private boolean LOGD = false;
    private String TAG = "MyListView";

    private final static int RELEASE_TO_REFRESH = 1;
    private final static int PULL_TO_REFRESH = 0;
    private final static int REFRESHING = 2;
    private final static int DONE = 3;
    /**
     * Finger travel is divided by this before it moves the header, so a 300 px drag shows 100 px
     * of header.
     */
    private final static int RATIO = 3;

    //flag状态（true可以进行刷新，反之不行）
    private boolean refreshable = false;

    private View headerView;
    private ImageView arrowImageView;
    private ImageView refreshPB;
    private TextView tipsTextView;
    private Animation arrowRotateAnim;
    private OnRefreshListener refreshListener;
    /**
     * Holds one of the four state constants and starts as DONE in init.
     */
    private int state;
    /**
     * True once startY has been captured for the current gesture; ACTION_UP resets it.
     */
    private boolean isRecored;
    private int firstVisibleIndex;
    private int startY = 0;
    /**
     * Measured once in init and used both to hide the header and as the pull distance that arms a
     * refresh.
     */
    private int headerHeight = 0;

    Context context;

    Animation hyperspaceJumpAnimation;

    public TargetListView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public TargetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    /**
     * 添加下拉刷新的头部
     */
    private void init(Context context) {
        this.setOnScrollListener(this);
        //添加下拉时的动画
        headerView = LayoutInflater.from(context).inflate(R.layout.header, null);
        arrowImageView = (ImageView) headerView.findViewById(R.id.img_arrow);
        refreshPB = (ImageView) headerView.findViewById(R.id.progress_refresh);
        tipsTextView = (TextView) headerView.findViewById(R.id.text_tips);

        arrowRotateAnim = AnimationUtils.loadAnimation(context, R.anim.arrow_rotate);
        // The header is not laid out yet, so it must be measured here or getMeasuredHeight below
        // would give 0.
        this.measureView(headerView);
        hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);

        headerHeight = headerView.getMeasuredHeight();

        //隐藏头部
        headerView.setPadding(0, -1 * headerHeight, 0, 0);

        headerView.invalidate();

        //在顶部添加下拉列表
        this.addHeaderView(headerView);

        // Starting in DONE makes changeHeaderViewbyState apply the hidden padding and the idle
        // text.
        state = DONE;

        //更改header信息
        changeHeaderViewbyState();
    }

    private Animation createAnimation() {

        RotateAnimation rotate = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(250);//设置动画持续时间
        rotate.setFillAfter(true);
        return rotate;

    }

    /**
     * The width spec comes from an empty parent spec. Height is exact when the layout params give
     * a positive height; otherwise it is UNSPECIFIED, so the view reports its natural height. A
     * view inflated with a null root has no params, hence the FILL_PARENT and WRAP_CONTENT
     * fallback.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
        // The header is list position 0, so an index of 0 means the list is scrolled to its top.
        firstVisibleIndex = firstVisiableItem;
        if (LOGD) Log.i(TAG, "onScroll");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (LOGD) Log.i(TAG, "onScrollStateChanged");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (LOGD) Log.i(TAG, "onTouchEvent");

        // Without a listener, every event goes straight to ListView.
        if (refreshable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The start point is recorded only at the top and only once per gesture.
                    if (firstVisibleIndex == 0 && !isRecored) {
                        isRecored = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    System.out.println("kang:" + firstVisibleIndex);
                    // Releasing before the threshold just collapses the header. REFRESHING and
                    // DONE are left unchanged, so a release during a refresh does nothing.
                    if (state == PULL_TO_REFRESH) {
                        state = DONE;
                        changeHeaderViewbyState();
                    } else if (state == RELEASE_TO_REFRESH) {
                        state = REFRESHING;
                        changeHeaderViewbyState();
                        // onRefresh runs off the UI thread; onPostExecute later resets the state
                        // on the UI thread.
                        new RefreshAsync().execute();
                    }

                    isRecored = false;

                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) event.getY();
                    // Also recording here covers a gesture that began scrolled down and reached
                    // the top mid-drag.
                    if (firstVisibleIndex == 0 && !isRecored) {
                        isRecored = true;
                        startY = tempY;
                    }
                    if (state == RELEASE_TO_REFRESH) {
                        // The blocks below run in sequence on the same event. With headerHeight 60
                        // and startY 100, tempY 250 gives 150 / 3 = 50, which is below 60 and
                        // positive, so the state drops back to PULL. A tempY of 100 or less gives
                        // DONE.
                        if ((tempY - startY) / RATIO < headerHeight) {
                            if (tempY - startY > 0) {
                                state = PULL_TO_REFRESH;
                                changeHeaderViewbyState();
                            } else if (tempY - startY <= 0) {
                                state = DONE;
                                changeHeaderViewbyState();
                            }
                        }
                    }
                    if (state == PULL_TO_REFRESH) {
                        // With the same numbers, tempY 300 gives 200 / 3 = 66, which exceeds 60
                        // and arms the refresh.
                        if ((tempY - startY) / RATIO > headerHeight) {
                            state = RELEASE_TO_REFRESH;
                            changeHeaderViewbyState();
                        }
                    }
                    // A downward move from DONE starts a pull only once a start point has been
                    // recorded for this gesture.
                    if (state == DONE) {
                        if (isRecored && tempY - startY > 0) {
                            if (LOGD) Log.i(TAG, "start drag");
                            state = PULL_TO_REFRESH;
                            changeHeaderViewbyState();
                        }
                    }
                    // Padding is -headerHeight plus the scaled drag, which overrides the hidden
                    // padding changeHeaderViewbyState set when entering PULL. With headerHeight
                    // 60, a 90 px drag gives -30, half the header; a drag past 180 px gives
                    // positive padding and pushes the header down.
                    if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
                        if (LOGD) Log.i(TAG, "state == PULL_TO_REFRESH");

                        //头部随手指下拉
                        headerView.setPadding(0, -1 * headerHeight + (tempY - startY) / RATIO, 0, 0);
                    }
                    break;
            }
        }
        // Always calling through keeps normal list scrolling working during a pull.
        return super.onTouchEvent(event);
    }

    private void changeHeaderViewbyState() {
        switch (state) {
            case RELEASE_TO_REFRESH:
                tipsTextView.setText("有一种爱 叫做放手...");
                arrowImageView.clearAnimation();
                // The arrow animation is cleared before restarting, so re-entering this state
                // replays it from the start.
                arrowImageView.startAnimation(arrowRotateAnim);
                break;
            case PULL_TO_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
                refreshPB.clearAnimation();
                refreshPB.setVisibility(View.GONE);
                tipsTextView.setText("下拉刷新...");
                // onTouchEvent overwrites this padding with the drag offset in the same move
                // event.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);

                break;
            case REFRESHING:
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                refreshPB.setVisibility(View.VISIBLE);
                refreshPB.clearAnimation();
                refreshPB.startAnimation(hyperspaceJumpAnimation);
                tipsTextView.setText("正在加载...");
                // Zero padding keeps the whole header visible while loading.
                headerView.setPadding(0, 0, 0, 0);
                break;
            case DONE:
                arrowImageView.setVisibility(View.VISIBLE);
                refreshPB.clearAnimation();
                refreshPB.setVisibility(View.GONE);
                tipsTextView.setText("下拉刷新...");
                headerView.setPadding(0, -1 * headerHeight, 0, 0);

                break;
        }
    }

    /**
     * Any call, even with null, enables pulling; with null, the background task just returns
     * false.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        refreshable = true;
    }

    /**
     * Called on a background thread; the header returns to DONE whatever it returns.
     */
    public interface OnRefreshListener {
        public boolean onRefresh();
    }

    private class RefreshAsync extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            return refreshListener != null ? refreshListener.onRefresh() : false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            state = DONE;
            changeHeaderViewbyState();
        }
    }

}
