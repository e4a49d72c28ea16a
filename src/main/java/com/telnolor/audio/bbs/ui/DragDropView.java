/*
 * A full-screen FrameLayout that holds one floating chip-activity button, which the user can drag
 * and which snaps to the nearer side edge on release. AddDraggableView places the button near the
 * bottom-right corner, binds its icon, confirm image and count badge, and attaches a
 * TouchListener. That listener moves the button with layout calls, clamped to the screen. A tap
 * without movement becomes a click on the icon or the confirm image, and both open a
 * WebViewActivity with the stored activity URL and the user's uin.
 */
package com.telnolor.audio.bbs.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.WebViewActivity;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.util.DensityUtil;

public class DragDropView extends FrameLayout implements View.OnClickListener {

    /**
     * Set from the display metrics in AddDraggableView; the drag clamp and the edge snap read
     * these, so both stay 0 until that call.
     */
    int screenHeight = 0;// 屏幕高度
    int screenWidth = 0;// 屏幕宽度
    private Context context;
    private ImageView iv_confirm,iv_icon;
    /**
     * Public so callers can change the badge; initChipActivityUI fills it from stored preferences.
     */
    public TextView tv_num;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public DragDropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public DragDropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DragDropView(Context context) {
        super(context);
        this.context = context;
    }

    public void AddDraggableView(View view, int width, int height) {
        // Only the first call takes effect: once iv_confirm is bound, any later view is ignored.
        if (iv_confirm != null) {
            return;
        }
        this.removeAllViews();
        LayoutParams layoutParams = new LayoutParams(width, height);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Both offsets are measured back from the right and bottom screen edges, which puts the
        // button near the bottom-right corner.
        layoutParams.leftMargin = screenWidth - DensityUtil.dip2px(context,85);// x坐标
        layoutParams.topMargin = screenHeight - DensityUtil.dip2px(context,160);// y坐标
        view.setLayoutParams(layoutParams);
        view.setOnTouchListener(new TouchListener());
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        iv_confirm = (ImageView) view.findViewById(R.id.iv_confirm);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        iv_icon.setOnClickListener(this);
        iv_confirm.setOnClickListener(this);
        // setOnClickListener makes the images clickable, so this turns that off again. Touches
        // then fall through to the TouchListener, which calls performClick itself on a tap.
        iv_icon.setClickable(false);
        iv_confirm.setClickable(false);
        initChipActivityUI();
        addView(view);
    }

    public void initChipActivityUI(){
        // The badge is hidden when the stored sum is "0", which is also the default when nothing
        // is stored.
        String value = SharedPreUtil.get("chip_activity_sum", "0");
        if ("0".equals(value)) {
            tv_num.setVisibility(GONE);
        } else {
            tv_num.setVisibility(VISIBLE);
            tv_num.setText(value);
        }
    }

    class TouchListener implements View.OnTouchListener {
        /**
         * Raw screen coordinates of the previous event; isMoved tells a drag apart from a tap.
         */
        int lastX, lastY;
        boolean isMoved;

        public TouchListener() {
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stops ancestor containers from intercepting the gesture while the button is being
            // dragged.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: // 手指按下的事件
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    isMoved = false;
                    break;
                case MotionEvent.ACTION_MOVE: // 手指移动的事件
                    // 移动中动态设置位置
                    int dx = (int) event.getRawX() - lastX;
                    // dx and dy are measured from the previous event, and lastX and lastY are
                    // updated after each move, so each step applies only the newest delta.
                    int dy = (int) event.getRawY() - lastY;
                    isMoved = true;
                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;
                    // The clamps keep the whole view on screen at the left, right and top, while
                    // the bottom edge is held 100dp above the screen bottom.
                    if (left < 0) {
                        left = 0;
                        right = left + v.getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - v.getWidth();
                    }

                    if (top < 0) {
                        top = 0;
                        bottom = top + v.getHeight();
                    }
                    int dpDimension = DensityUtil.dip2px(context,100);
                    if (bottom > screenHeight - dpDimension) {
                        bottom = screenHeight - dpDimension;
                        top = bottom - v.getHeight();
                    }
                    // 设置位置
                    v.layout(left, top, right, bottom);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // 手指离开屏幕后的事件
                    if (!isMoved) {
                        if((int) event.getY()<DensityUtil.dip2px(context,65)){
                            iv_icon.performClick();
                        }else {
                            iv_confirm.performClick();
                        }
                        return DragDropView.this.onTouchEvent(event);
                    }

                    // 判断向哪个方向移动，判断依据：按钮的中心点相对于屏幕中心点
                    if (v.getX() + v.getWidth() / 2 < screenWidth / 2) {
                        ObjectAnimator oa = ObjectAnimator.ofFloat(v,
                                "translationX", v.getTranslationX(), -v.getLeft() + 20);
                        oa.setDuration(100);
                        oa.start();
                    } else {
                        ObjectAnimator oa = ObjectAnimator.ofFloat(v,
                                "translationX", v.getTranslationX(), screenWidth - v.getRight() - 20);
                        oa.setDuration(100);
                        oa.start();
                    }
                    break;
            }
            return true;
        }

    }

    @Override
    public void onClick(View v) {
        // Both images open the same page.
        switch (v.getId()){
            case R.id.iv_confirm:
            case R.id.iv_icon:
                String url = SharedPreUtil.get("chip_activity_url", "");
                String name = SharedPreUtil.get("chip_activity_name", "");
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", name);
                // The uin is appended as the only query parameter, using "?uin=".
                intent.putExtra("url", url + "?uin=" + UserInfo.getInstance().getUin());
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
