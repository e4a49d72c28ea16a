/*
 * Bottom dialog, half the window height, with two tab labels above a ViewPager. The labels and the
 * pager stay in sync both ways: tapping a label moves the pager, and each page selection restyles
 * the labels through userListIsSelect. setData supplies the pages. Page 0 pairs with the user list
 * label and page 1 with the order list label. setData and setUserListIndex skip their work while
 * mViewPager is still null, so they only have an effect after onCreate.
 */
package com.telnolor.pk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.adapter.RoomPageAdapter;
import com.telnolor.util.WindowParamsUtil;

import java.util.List;

/**
 * Describe: 用户/排麦列表dialog
 */
public class UserOrderListDialog extends BaseBottomDialog implements View.OnClickListener {

    private ViewPager mViewPager;
    private TextView mUserlistTv,mOrderlistTv;
    public UserOrderListDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        initView();
        // initViewPageEvent styles and wires the views that initView looks up, so it must run
        // second.
        initViewPageEvent();
    }

    @Override
    protected int getHeight() {
        return WindowParamsUtil.getWindowHeight(getContext()) / 2;
    }

    private void initView() {
        setContentView(R.layout.room_userlist_layout);
        mViewPager = (ViewPager) findViewById(R.id.vp_userlist);
        mUserlistTv = (TextView) findViewById(R.id.room_userlist_tv);
        mOrderlistTv = (TextView) findViewById(R.id.room_orderlist_tv);
    }
    private void initViewPageEvent() {
        // Marks the first tab before any page has been selected.
        userListIsSelect(true);
        mUserlistTv.setOnClickListener(this);
        mOrderlistTv.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 change the styling, and any other page leaves the labels
                // as they were.
                switch (position){
                    case 0:
                        userListIsSelect(true);
                        break;
                    case 1:
                        userListIsSelect(false);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The selected label turns white and gets the underline drawable. The other label turns
     * 0xff9862da and loses its drawable.
     */
    private void userListIsSelect(boolean isSelect){
        // Only one label is checked because initView assigns both together.
        if (mUserlistTv == null){
            return;
        }
        if (isSelect){
            mUserlistTv.setTextColor(0xffffffff);
            Drawable  selectDrawable = getContext().getResources().getDrawable(R.drawable.room_user_list_select_line);
            // setCompoundDrawables draws with the bounds already set on the drawable, so the
            // bounds are sized to its minimum dimensions first or nothing would show.
            selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(),
                    selectDrawable.getMinimumHeight());
            mUserlistTv.setCompoundDrawables(null, null, null, selectDrawable);
            mOrderlistTv.setTextColor(0xff9862da);
            mOrderlistTv.setCompoundDrawables(null, null, null, null);
        }else {
            mOrderlistTv.setTextColor(0xffffffff);
            Drawable selectDrawable = getContext().getResources().getDrawable(R.drawable.room_user_list_select_line);
            selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(),
                    selectDrawable.getMinimumHeight());
            mOrderlistTv.setCompoundDrawables(null, null, null, selectDrawable);
            mUserlistTv.setTextColor(0xff9862da);
            mUserlistTv.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setData(List<View> viewList){
       // A new adapter replaces the previous pages on each call.
       RoomPageAdapter pageAdapter = new RoomPageAdapter(viewList);
       if (mViewPager != null){
            mViewPager.setAdapter(pageAdapter);
            // Every new data set starts on the user list page.
            mViewPager.setCurrentItem(0);
       }
    }

    @Override
    public void onClick(View v) {
        // Each label id maps to its page index, and clicks from any other view are ignored.
        switch (v.getId()){
            case R.id.room_userlist_tv:
                if (mViewPager != null){
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.room_orderlist_tv:
                if (mViewPager != null){
                    mViewPager.setCurrentItem(1);
                }
                break;
        }
    }

    /**
     * 设置查看的用户列表index
     * @param index 需要查看的index
     */
    public void setUserListIndex(int index) {
        // Label styling follows through onPageSelected, so 0 shows the user list and 1 shows the
        // order list.
        if (mViewPager != null){
            mViewPager.setCurrentItem(index);
        }
    }
}
