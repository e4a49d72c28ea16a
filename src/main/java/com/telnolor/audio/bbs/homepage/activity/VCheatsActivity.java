/*
 * Hosts four room tabs (last visited, my collection, my room, noble) above an ADShakeContent view,
 * plus a back button. Picking a tab restyles the tabs and asks the content view to show the
 * matching RoomStatus. The "type" extra chooses the first tab: 4 opens noble, and any other value
 * opens my collection. The activity also registers as the room's favorite listener, and the add
 * and delete results become toasts through myHandler.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.base.BaseActivityGroup;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.ui.ADShakeContent;
import com.telnolor.ui.ADShakeContent.RoomStatus;
import com.telnolor.ui.CommonToast;
import com.umeng.analytics.MobclickAgent;

/**
 * Room tabs: last visited, my collection, my room and noble.
 *
 */
public class VCheatsActivity extends BaseActivityGroup implements
        View.OnClickListener, RoomListener.FavoriteListener {
    private TextView lastvisit;
    private TextView mycollect;
    private TextView myroom;
    private TextView noble;
    private ImageView back;

    public static int shakeCount = -1;

    private ADShakeContent adShakeContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_shake_layout);
        // Once registered, add and delete favorite results come back through retAddFavorite and
        // retDelFavorite.
        DoShowConnectImpl.getInstance().getRoom().setFavoriteListener(this);
        initView();
        initEvent();
        // setCompoundDrawables draws with the drawable's own bounds, so they are set from its
        // minimum size; without bounds the underline would not show.
        Drawable drawable = getResources().getDrawable(
                R.drawable.line__online_yellow_sharp);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // Must come before the chosen tab is styled, because it resets every tab to the unselected
        // look.
        initBackground();
        type = getIntent().getIntExtra("type", 0);
        if(type == 4){
            noble.setTextColor(getResources().getColor(
                    R.color.tab_text_select_color));
            noble.setCompoundDrawables(null, null, null, drawable);
            adShakeContent.startIntent(RoomStatus.NOBLE, VCheatsActivity.this);
        }else{
            mycollect.setTextColor(getResources().getColor(
                    R.color.tab_text_select_color));
            mycollect.setCompoundDrawables(null, null, null, drawable);
            adShakeContent.startIntent(RoomStatus.MYCOLLECTION, VCheatsActivity.this);
        }
    }

    private void initView() {
        lastvisit = (TextView) findViewById(R.id.tv_lastvisit);
        mycollect = (TextView) findViewById(R.id.tv_mycollect);
        noble = (TextView) findViewById(R.id.tv_noble);
        myroom = (TextView) findViewById(R.id.tv_myroom);

        adShakeContent = (ADShakeContent) findViewById(R.id.room_content);

        back = (ImageView) findViewById(R.id.back_button);

    }

    private void initEvent() {
        lastvisit.setOnClickListener(this);
        mycollect.setOnClickListener(this);
        myroom.setOnClickListener(this);
        back.setOnClickListener(this);
        noble.setOnClickListener(this);
    }

    /**
     * Message text written by a favorite callback and read when myHandler runs.
     */
    String str;

    /**
     * The handler is created with the activity, so the toast is shown on that thread's looper
     * rather than inside the callback.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            CommonToast.showToast(getApplicationContext(), str);
        }
    };

    @Override
    public void retAddFavorite(int ret) {
        // A ret of 0 means success; any other value selects the failure text.
        if (ret == 0) {
            str = getResources().getString(R.string.add_favorite_room_success);
        } else {
            str = getResources().getString(R.string.add_favorite_room_fail);
        }
        myHandler.sendEmptyMessage(0);
    }

    @Override
    public void retDelFavorite(int ret) {
        if (ret == 0) {
            str = getResources().getString(R.string.del_favorite_room_success);
        } else {
            str = getResources().getString(R.string.del_favorite_room_fail);
        }
        myHandler.sendEmptyMessage(0);
    }

    /**
     * Tab chosen at launch from the "type" extra; only 4 selects noble.
     */
    int type;

    @Override
    public void onClick(View v) {
        // A fresh yellow underline is built on each click; the back button ignores it.
        Drawable drawable = getResources().getDrawable(
                R.drawable.line__online_yellow_sharp);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.tv_lastvisit:
                // Each tab case resets all tabs first, then marks only the clicked one, so exactly
                // one tab looks selected.
                initBackground();
                lastvisit.setTextColor(getResources().getColor(
                        R.color.tab_text_select_color));
                lastvisit.setCompoundDrawables(null, null, null, drawable);
                adShakeContent.startIntent(RoomStatus.LASTVISIT,
                        VCheatsActivity.this);
                break;
            case R.id.tv_mycollect:

                initBackground();
                mycollect.setTextColor(getResources().getColor(
                        R.color.tab_text_select_color));
                mycollect.setCompoundDrawables(null, null, null, drawable);
                adShakeContent.startIntent(RoomStatus.MYCOLLECTION,
                        VCheatsActivity.this);
                break;
            case R.id.tv_myroom:
                initBackground();
                myroom.setTextColor(getResources().getColor(
                        R.color.tab_text_select_color));
                myroom.setCompoundDrawables(null, null, null, drawable);
                adShakeContent.startIntent(RoomStatus.MYROOM,
                        VCheatsActivity.this);
                break;
            case R.id.tv_noble:
                initBackground();
                noble.setTextColor(getResources().getColor(
                        R.color.tab_text_select_color));
                noble.setCompoundDrawables(null, null, null, drawable);
                adShakeContent.startIntent(RoomStatus.NOBLE,
                        VCheatsActivity.this);
                break;
        }
    }

    /**
     * Resets all four tabs to the unselected colour and gives them one shared grey underline
     * drawable.
     */
    private void initBackground() {
        lastvisit.setTextColor(getResources().getColor(
                R.color.tab_text_unselect_color));
        mycollect.setTextColor(getResources().getColor(
                R.color.tab_text_unselect_color));
        myroom.setTextColor(getResources().getColor(
                R.color.tab_text_unselect_color));
        noble.setTextColor(getResources().getColor(R.color.tab_text_unselect_color));

        Drawable drawable = getResources().getDrawable(
                R.drawable.line__online_grey_sharp);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        lastvisit.setCompoundDrawables(null, null, null, drawable);
        mycollect.setCompoundDrawables(null, null, null, drawable);
        myroom.setCompoundDrawables(null, null, null, drawable);
        noble.setCompoundDrawables(null, null, null, drawable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
