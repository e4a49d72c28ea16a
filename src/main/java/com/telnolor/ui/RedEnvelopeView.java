/*
 * Shows a red-envelope panel with a money total, a countdown until the user's own envelope can be
 * picked, and a notify mark for friends' envelopes. init must run before any other call: the
 * constructors don't keep the context, and init creates the RedEnvelopeHelper, which loads data
 * and calls back friendRed and setCountDownTime through RedEnvelopeInterface. Those callbacks
 * update money and start a CountDownTimer that keeps the pick panel unclickable until it finishes.
 * cancleTimer stops a running countdown.
 */
package com.telnolor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.PayAC;
import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.homepage.activity.MyFriendActivity;
import com.telnolor.dialog.CashWithdrawalDialog;
import com.telnolor.mvp.presenters.RedEnvelopeHelper;
import com.telnolor.mvp.presenters.viewinterface.RedEnvelopeInterface;
import com.telnolor.util.BeanNumberFormat;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

public class RedEnvelopeView extends LinearLayout implements View.OnClickListener, RedEnvelopeInterface {
    private Context context;
    private RedEnvelopeHelper redEnvelopeHelper;
    public ImageView iv_pick;
    public ImageView iv_notify;
    private RelativeLayout rl_own_red_envelope;
    public TickerView tv_money;
    private TextView tv_time;
    private CountDownTimer timer;
    /**
     * Running total shown in tv_money; setCountDownTime adds to it, while friendRed replaces it.
     */
    public double money;
    private CashWithdrawalDialog cashWithdrawalDialog;
    public RedEnvelopeView(Context context) {
        super(context);
    }

    public RedEnvelopeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedEnvelopeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Context context) {
        this.context = context;
        redEnvelopeHelper = new RedEnvelopeHelper(this, context);
        cashWithdrawalDialog = new CashWithdrawalDialog(context, R.style.fullscreen_translparent_dialog);
        initView();
        initEvent();
    }

    public void cancleTimer() {
        if (null != timer) {
            timer.cancel();
        }
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.hall_red_envelope, this);
        iv_pick = (ImageView) view.findViewById(R.id.iv_friends_red_envelope);
        iv_notify = (ImageView) view.findViewById(R.id.iv_notify);
        tv_money = (TickerView) view.findViewById(R.id.tv_cash_withdrawal);
        tv_time = (TextView) view.findViewById(R.id.tv_own_red_envelope);
        rl_own_red_envelope = (RelativeLayout) view.findViewById(R.id.rl_own_red_envelope);

        // The ticker needs a character list to animate digit changes when its text is set.
        tv_money.setCharacterList(TickerUtils.getDefaultNumberList());
    }

    public void initData() {
        redEnvelopeHelper.loadData();
    }

    private void initEvent() {
        iv_pick.setOnClickListener(this);
        rl_own_red_envelope.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so this call must come after it to keep the
        // pick panel disabled until a countdown finishes or friendRed enables it.
        rl_own_red_envelope.setClickable(false);
        findViewById(R.id.iv_cash_withdrawal).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_friends_red_envelope:
                Intent intent = new Intent(context, MyFriendActivity.class);
                context.startActivity(intent);
                iv_notify.setVisibility(GONE);
                break;
            case R.id.rl_own_red_envelope:
                // Picking is handed to the helper with the current user's uin, and its result
                // arrives through the interface callbacks.
                redEnvelopeHelper.pickRedEnvelope(UserInfo.getInstance().getUin());
                break;
            case R.id.iv_cash_withdrawal:
                Intent intent2 = new Intent(context, PayAC.class);
                intent2.putExtra("type", 5);
                context.startActivity(intent2);
                break;
        }
    }

    /**
     * Cancels any previous timer first, so only one countdown updates tv_time; it ticks every
     * second and makes the panel clickable when it finishes.
     */
    private void startCountDownTimer(long time) {
        cancleTimer();
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time.setText(BeanNumberFormat.getStandardTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                tv_time.setText("领取");
                rl_own_red_envelope.setClickable(true);
            }
        };
        timer.start();
        rl_own_red_envelope.setClickable(false);
    }

    @Override
    public void setCountDownTime(long time, double money, int isClickable) {
        // Rounds the sum to two decimals to drop floating-point noise, for example 0.1 + 0.2 gives
        // 30.000000000000004 cents, which rounds to 30 and shows as 0.3.
        this.money = Math.round((this.money + money) * 100) / 100.0;
        tv_money.setText("￥" + this.money);
        // A time of 0 starts no new countdown and leaves the panel's clickable state as it was.
        if (time != 0) {
            startCountDownTimer(time);
        }
    }

    @Override
    public void friendRed(long finalTime, double money, int nums) {
        this.money = money;
        tv_money.setText("￥" + this.money);
        // A remaining time of 0 means the envelope can be picked now, so the panel is enabled at
        // once with its pick background.
        if (finalTime != 0) {

            startCountDownTimer(finalTime);
        } else {
            tv_time.setText("领取");
            tv_time.setBackgroundResource(R.drawable.bg_lingqu);
            rl_own_red_envelope.setClickable(true);
        }
        // Only a count of exactly 1 shows the notify mark; any other count hides it.
        if (1 == nums) {
            iv_notify.setVisibility(VISIBLE);
        } else {
            iv_notify.setVisibility(GONE);
        }
    }
}
