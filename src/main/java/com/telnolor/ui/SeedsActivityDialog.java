/*
 * Shows a dialog about a seeds gift event for one fan: avatar, nickname, rank, titles, details and
 * a progress bar of the current gift count against the maximum. The data comes from a SeedsBean,
 * given in the constructor or through setSeedsBean before the dialog is shown, because onCreate
 * reads it right after binding the views. Tapping the detail text opens ActivityWvAC with the
 * bean's URL and activity name.
 */
package com.telnolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnolor.ActivityWvAC;
import com.telnolor.R;
import com.telnolor.audio.bbs.bean.SeedsBean;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

public class SeedsActivityDialog extends Dialog implements View.OnClickListener {
    private Context context;
    public SimpleDraweeView iv_fan_head;
    public TextView tv_fan_nick;
    public TextView tv_rank;
    public TextView tv_title;
    public TextView tv_details;
    public ProgressBar pb_seeds_progress;
    public TextView tv_rank_title;
    public TextView tv_fan_title;
    public TextView tv_look_detail;
    private SeedsBean seedsBean;

    public SeedsActivityDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * This constructor carries the content; the single-argument one leaves the bean null, so
     * setSeedsBean must be called before show.
     */
    public SeedsActivityDialog(Context context,  int theme, SeedsBean seedsBean) {
        super(context, theme);
        this.context = context;
        this.seedsBean = seedsBean;
    }

    protected SeedsActivityDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seeds_gift);
        // Views are bound first because initData writes into them.
        initView();
        initData();
    }

    public void initData() {
        seedsBean.getNick();//粉丝昵称
        String avatar = seedsBean.getAvatar();//粉丝头像
        int rank = seedsBean.getRank();//粉丝排名
        int currentGiftNumber = seedsBean.getCurrentGiftNumber();
        int maxNumber = seedsBean.getMaxNumber();
        tv_details.setText(seedsBean.getDetails());//详情
        // Max is set before progress because progress is clamped to the current max: with a bean
        // at 150 of 200, setting progress first against the default max of 100 would leave it at
        // 100.
        pb_seeds_progress.setMax(maxNumber);
        pb_seeds_progress.setProgress(currentGiftNumber);
        tv_fan_nick.setText(seedsBean.getNick());
        String imgurl = "http://images.example/" + avatar;
        // The avatar is loaded as a circle, using 20dp converted to pixels for the current screen.
        int round = DensityUtil.dip2px(context, 20);
        FrescoImageLoad.getInstance().loadNetImageAsCircle(context, imgurl, iv_fan_head,
                180, round, round);
        // Concatenating with an empty string passes text, since setText with a bare int would be
        // read as a string resource ID.
        tv_rank.setText(rank + "");
        tv_title.setText(seedsBean.getTitle());
        tv_rank_title.setText(seedsBean.getRankTitle());
        tv_fan_title.setText(seedsBean.getFanTitle());
    }

    private void initView() {
        iv_fan_head = (SimpleDraweeView) findViewById(R.id.iv_fan_head);
        tv_rank = (TextView) findViewById(R.id.tv_rank);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_rank_title = (TextView) findViewById(R.id.tv_rank_title);
        tv_fan_title = (TextView) findViewById(R.id.tv_fan_title);
        tv_fan_nick = (TextView) findViewById(R.id.tv_fan_nick);
        tv_look_detail = (TextView) findViewById(R.id.tv_look_detail);
        tv_details = (TextView) findViewById(R.id.tv_details);
        pb_seeds_progress = (ProgressBar) findViewById(R.id.pb_seeds_progress);
        tv_look_detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The web activity receives type 1 together with the event URL and name from the bean.
        Intent intent = new Intent(context, ActivityWvAC.class);
        intent.putExtra("load_url", seedsBean.getUrl());
        intent.putExtra("activityName", seedsBean.getActivityName());
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    public SeedsBean getSeedsBean() {
        return seedsBean;
    }

    public void setSeedsBean(SeedsBean seedsBean) {
        this.seedsBean = seedsBean;
    }
}
