/*
 * Stand-in for the SmartTabLayout widget (me.maxwin.view): a row of tabs bound to a ViewPager.
 * Each page gets a tab (from the TabProvider, else its page title); a tap on a tab turns to its
 * page, the selected tab is marked and coloured, and a line under it follows the pager as it
 * scrolls.
 */
package me.maxwin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmartTabLayout extends HorizontalScrollView {
    /** Makes the view of the tab for a page. */
    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private TabProvider tabProvider;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int[] indicatorColors = {Color.rgb(0xFD, 0x7B, 0x36)};
    private boolean textColorsSet;
    private int selectedTextColor;
    private int unselectedTextColor;
    private int indicatorHeight;
    private int indicatorPadding;
    private int scrollPosition;
    private float scrollOffset;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabView(TabProvider provider) {
        tabProvider = provider;
        if (viewPager != null) {
            populateTabs();
        }
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(new PageListener());
            populateTabs();
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        invalidate();
    }

    public void setTextColor(int selectedColor, int unselectedColor) {
        textColorsSet = true;
        selectedTextColor = selectedColor;
        unselectedTextColor = unselectedColor;
        if (viewPager != null) {
            markSelected(viewPager.getCurrentItem());
        }
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    /** The gap between each end of the line and the edges of its tab. */
    public void setIndecatorPadding(int padding) {
        indicatorPadding = padding;
        invalidate();
    }

    private void populateTabs() {
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = tabProvider != null ? tabProvider.createTabView(tabStrip, i, adapter)
                    : titleTab(adapter.getPageTitle(i));
            ViewGroup.LayoutParams given = tab.getLayoutParams();
            LinearLayout.LayoutParams params = given == null
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(given.width, LayoutParams.MATCH_PARENT);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, params);
        }
        scrollPosition = viewPager.getCurrentItem();
        scrollOffset = 0;
        markSelected(scrollPosition);
    }

    private TextView titleTab(CharSequence title) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(title);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        return text;
    }

    private void markSelected(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            if (textColorsSet) {
                colorTexts(tab, i == position ? selectedTextColor : unselectedTextColor);
            }
        }
        invalidate();
    }

    private static void colorTexts(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                colorTexts(group.getChildAt(i), color);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollPosition >= tabStrip.getChildCount() || indicatorHeight <= 0) {
            return;
        }
        View tab = tabStrip.getChildAt(scrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (scrollOffset > 0 && scrollPosition + 1 < tabStrip.getChildCount()) {
            View next = tabStrip.getChildAt(scrollPosition + 1);
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        if (right - left > 2 * indicatorPadding) {
            left += indicatorPadding;
            right -= indicatorPadding;
        }
        indicatorPaint.setColor(indicatorColors[scrollPosition % indicatorColors.length]);
        float bottom = getHeight() - tabStrip.getPaddingBottom();
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollPosition = position;
            scrollOffset = positionOffset;
            if (position < tabStrip.getChildCount()) {
                smoothScrollTo(tabStrip.getChildAt(position).getLeft(), 0);
            }
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            scrollPosition = position;
            scrollOffset = 0;
            markSelected(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
