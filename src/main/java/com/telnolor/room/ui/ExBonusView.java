/*
 * Shows the surprise red-packet panel: three seek bars for the copper, silver and gold totals, a
 * countdown label, and a tap target that opens one of two rank-board dialogs. updateData handles
 * each ExBonusInfoEvent. It sets the bars, feeds both boards and syncs the current user's packet
 * count in the UserInfo singleton. It also opens the win dialog on a first award, swaps the open
 * board when the gold state flips, and starts or stops the timer. isGold, set there, picks which
 * board onClick and updateBonusScore use.
 */
package com.telnolor.room.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.conn.EventBusBean.ExBonusInfoEvent;
import com.telnolor.dialog.ExBonusOpenDialog;
import com.telnolor.dialog.ExBonusRankBoardDialog;
import com.telnolor.dialog.ExBonusRankBoardGoldDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * description 惊喜红包主view
 */

public class ExBonusView extends FrameLayout implements View.OnClickListener {
    SeekBar goldSeekbar;
    SeekBar silverSeekbar;
    SeekBar copperSeekbar;
    TextView tv_timer;
    TextView silverSum;
    TextView goldSum;
    TextView copperSum;

    /**
     * Both boards are built once in init, so later methods can call isShowing and dismiss without
     * null checks; isGold picks which one should be on screen.
     */
    ExBonusRankBoardDialog exBonusRankBoardDialog;
    ExBonusRankBoardGoldDialog exBonusRankBoardGoldDialog;
    ExBonusOpenDialog winDialog;
    CountDownTimer countDownTimer;
    boolean isGold = false;

    public ExBonusView(@NonNull Context context) {
        super(context);
        init();
    }

    public ExBonusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExBonusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor. It inflates with a null parent and adds the result, then makes
     * the whole view its own click target, so a tap anywhere opens the matching rank board.
     */
    private void init() {
        exBonusRankBoardDialog = new ExBonusRankBoardDialog(getContext(), R.style.DialogDimAnimationStyle);
        exBonusRankBoardGoldDialog = new ExBonusRankBoardGoldDialog(getContext(), R.style.DialogDimAnimationStyle);
        View inflate = View.inflate(getContext(), R.layout.view_ex_bonus, null);
        addView(inflate);
        goldSeekbar = (SeekBar) inflate.findViewById(R.id.seekbar_exbonus_gold);
        silverSeekbar = (SeekBar) inflate.findViewById(R.id.seekbar_exbonus_silver);
        copperSeekbar = (SeekBar) inflate.findViewById(R.id.seekbar_exbonus_copper);
        tv_timer = (TextView) inflate.findViewById(R.id.tv_timer);
        silverSum = (TextView) inflate.findViewById(R.id.tv_silver_sum);
        goldSum = (TextView) inflate.findViewById(R.id.tv_gold_sum);
        copperSum = (TextView) inflate.findViewById(R.id.tv_copper_sum);
        setOnClickListener(this);
    }

    /** 显示最新状态的抽奖界面
     */
    public void updateData(ExBonusInfoEvent exBonusInfoEvent, boolean isFirst, OnOpenWinInterruptListener onOpenWinInterruptListener) {
        // Any prizeLevel other than 3 is treated as not gold.
        isGold = exBonusInfoEvent.prizeLevel == 3;//3:金宝箱
        setCopperRatio(exBonusInfoEvent.totalRatioCu);
        setSilverRatio(exBonusInfoEvent.totalRatioAg);
        setGoldRatio(exBonusInfoEvent.totalRatioAu);
        exBonusRankBoardDialog.updateData(exBonusInfoEvent);
        exBonusRankBoardGoldDialog.updateData(exBonusInfoEvent);
        // users and beans are read by the same index, so both must hold at least userCnt entries;
        // if no uin matches, the stored count is left as it was.
        for (int i = 0; i < exBonusInfoEvent.userCnt; i++) {//更新自己的红包数量，如果自己有红包的话
            String uin = String.valueOf(exBonusInfoEvent.users.get(i).uin);
            if (TextUtils.equals(uin, UserInfo.getInstance().getUin())) {
                UserInfo.getInstance().setSendExBonusNum(exBonusInfoEvent.beans.get(i));
            }
        }

        // The win dialog opens only on the first delivery of an event and only while this view is
        // attached to a window.
        if (isFirst && exBonusInfoEvent.hasAward && isAttachedToWindow()) {
                //如果中奖了，显示中奖界面
                UserInfo.getInstance().setSendExBonusNum(0);//中奖后红包数量清零
                // Closing the boards here leaves neither showing, so the swap step below does
                // nothing after a win.
                dismissAllDialog();
                showWinDialog(exBonusInfoEvent, onOpenWinInterruptListener);

        }
        // Swap only when the wrong board is on screen: gold turning false while the gold board is
        // open closes it and opens the normal board; if no board is showing, nothing opens.
        if (!isGold && exBonusRankBoardGoldDialog.isShowing()) {
            exBonusRankBoardGoldDialog.dismiss();
            exBonusRankBoardDialog.show();
        } else if (isGold && exBonusRankBoardDialog.isShowing()) {
            exBonusRankBoardDialog.dismiss();
            exBonusRankBoardGoldDialog.show();
        }
        // A countdown runs only in the gold state without an award; every other case cancels any
        // running timer and restores the default label.
        if (isGold && !exBonusInfoEvent.hasAward){
            if (countDownTimer != null)
                countDownTimer.cancel();
            // Duration is inGoldenTime seconds, so 90 gives 90000 ms with a tick each second; the
            // 1000L factor keeps the multiplication in long.
            countDownTimer = new CountDownTimer(exBonusInfoEvent.inGoldenTime*1000L, 1000) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");

                @Override
                public void onTick(long millisUntilFinished) {
                    // The remaining milliseconds are formatted as an epoch time with "mm:ss".
                    // 90000 ms shows "01:30". The format uses UTC and shows only minutes and
                    // seconds. Durations of an hour or more wrap
                    // around, so 3700 s shows "01:40".
                    Calendar calendar =Calendar.getInstance();
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    calendar.setTimeInMillis(millisUntilFinished);
                    tv_timer.setText(dateFormat.format(calendar.getTime()));
                }

                @Override
                public void onFinish() {
                    // Same label the non-countdown branch sets, so a finished timer and no timer
                    // look alike.
                    tv_timer.setText("幸运夺宝");
                }
            };
            countDownTimer.start();
        }else {
            if (countDownTimer!= null)
                countDownTimer.cancel();
            tv_timer.setText("幸运夺宝");

        }
    }

    /**
     * Each ratio setter pushes the value into its seek bar, which clamps it to the bar's range,
     * and records the raw value in the matching lastRatio field.
     */
    private void setGoldRatio(int totalRatioAu) {
        goldSeekbar.setProgress(totalRatioAu);
        lastRatioGold = totalRatioAu;
    }

    private void setSilverRatio(int totalRatioAg) {
        silverSeekbar.setProgress(totalRatioAg);
        lastRatioSilver = totalRatioAg;
    }

    private void setCopperRatio(int totalRatioCu) {
        copperSeekbar.setProgress(totalRatioCu);
        lastRatioCopper = totalRatioCu;

    }

    /** 更新自己的红包数量并刷新排行榜
     */
    public void updateBonusScore(long beans) {
        // Only the board for the current isGold state is refreshed.
        UserInfo.getInstance().setSendExBonusNum(beans);//更新自己的红包数量
        if (isGold)
            exBonusRankBoardGoldDialog.updateRankBoard();
        else
            exBonusRankBoardDialog.updateRankBoard();
    }

    int lastRatioSilver;
    int lastRatioGold;
    int lastRatioCopper;

    @Override
    public void onClick(View v) {
        // Shows the board for the current state only if it isn't already open, enabling
        // touch-outside cancel after it shows.
        if (isGold) {
            if (!exBonusRankBoardGoldDialog.isShowing()) {
                exBonusRankBoardGoldDialog.show();
                exBonusRankBoardGoldDialog.setCanceledOnTouchOutside(true);
            }
        } else {
            if (!exBonusRankBoardDialog.isShowing()) {
                exBonusRankBoardDialog.show();
                exBonusRankBoardDialog.setCanceledOnTouchOutside(true);
            }
        }
    }

    /** 显示中奖弹窗
     */
    private void showWinDialog(ExBonusInfoEvent exBonusInfoEvent, OnOpenWinInterruptListener onOpenWinInterruptListener) {
        // Clears every other dialog, including an earlier win dialog, so only one is on screen; a
        // fresh ExBonusOpenDialog is then built for each win.
        if (exBonusRankBoardDialog.isShowing()) {
            exBonusRankBoardDialog.dismiss();
        }
        if (exBonusRankBoardGoldDialog.isShowing()) {
            exBonusRankBoardGoldDialog.dismiss();
        }
        if (winDialog != null && winDialog.isShowing()){
            winDialog.dismiss();
        }
        winDialog = new ExBonusOpenDialog(getContext(), R.style.DialogStyle);
        // Listener and event go in before show; outside touches cannot close it, and the animation
        // starts only after show.
        winDialog.setOnOpenWinInterruptListener(onOpenWinInterruptListener);
        winDialog.init(exBonusInfoEvent);
        winDialog.show();
        winDialog.setCanceledOnTouchOutside(false);
        winDialog.startAnimation();
    }

    /**
     * Closes both boards and, if a win dialog is showing, returns whatever its own
     * dismissAllDialog returns; otherwise returns null.
     */
    public ExBonusInfoEvent dismissAllDialog() {
        if (exBonusRankBoardGoldDialog.isShowing()) {
            exBonusRankBoardGoldDialog.dismiss();
        }
        if (exBonusRankBoardDialog.isShowing()) {
            exBonusRankBoardDialog.dismiss();
        }
        if (winDialog != null && winDialog.isShowing())
            return winDialog.dismissAllDialog();
        return null;
    }

    public interface OnOpenWinInterruptListener {
        void onOpenWinInterruptListener();
    }
}
