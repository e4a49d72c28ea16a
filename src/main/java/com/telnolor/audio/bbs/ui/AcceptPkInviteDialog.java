/*
 * Shows an incoming PK invite from a given uin with a 30-second countdown, and reports the answer
 * through EventBus as a PkConnect that carries that uin and a code. initView must be called first,
 * because it inflates the layout, wires both buttons and creates the timer that initData then
 * starts. Each tick redraws the seconds text and the CircleProgressBar. A cancel click or the
 * timer running out posts code 1, the sure button posts code 2, and every path stops the timer and
 * dismisses the dialog.
 */
package com.telnolor.audio.bbs.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.telnolor.EventBusBean.PkConnect;
import com.telnolor.R;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class AcceptPkInviteDialog extends Dialog implements View.OnClickListener {
    private SimpleDraweeView head;
    private TextView tv_nick;
    private TextView tv_countdown;
    CircleProgressBar countDownProgress;
    String uin;
    /**
     * Created once by initTimer and reused; it is started only in initData.
     */
    CountDownTimer timer;

    public AcceptPkInviteDialog(@NonNull Context context) {
        super(context);
    }

    public AcceptPkInviteDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AcceptPkInviteDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void initView() {
        setContentView(R.layout.accept_pk_layout);
        head = (SimpleDraweeView) findViewById(R.id.host_head);
        tv_nick = (TextView) findViewById(R.id.tv_wait_nick);
        tv_countdown = (TextView) findViewById(R.id.tv_countdown);
        countDownProgress = (CircleProgressBar) findViewById(R.id.countDownProgress);
        findViewById(R.id.tv_accept_pk_cancle).setOnClickListener(this);
        findViewById(R.id.tv_accept_pk_sure).setOnClickListener(this);
        initTimer();
    }

    /**
     * Throws if initView has not run, because timer is still null at that point. Stores uin so
     * that both the click handler and the timer's onFinish can post it.
     */
    public void initData(String uin) {
        this.uin = uin;
        timer.start();
        int headSize = DensityUtil.dip2px(getContext(), 80);
        FrescoImageLoad.getInstance().loadNetImageAsCircle(getContext(), "", head, 180, headSize, headSize);
        // The uin is colored over its own length, and the fixed four-character phrase is colored
        // separately; endIndex adds 4 because indexOf returns where that phrase starts and the
        // phrase is four characters long.
        String showName = uin + "邀请您参与自由对决的对决";
        int startIndex = showName.indexOf("自由对决");
        int endIndex = startIndex + 4;
        SpannableString spannableString = new SpannableString(showName);
        spannableString.setSpan(new ForegroundColorSpan(0xffaa80e0), 0, uin.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xffffac25), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_nick.setText(spannableString);
    }

    private void initTimer() {
        if (timer == null) {
            // 30000 ms in total with a 1000 ms interval gives roughly one onTick per second,
            // matching the 30 steps that CircleProgressBar divides its ring into.
            timer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    showEffect(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    showEffect(0);
                    EventBus.getDefault().post(new PkConnect(uin, 1));
                    if (timer != null) {
                        timer.cancel();
                    }
                    dismiss();
                }
            };
        }
    }

    private void showEffect(long millisUntilFinished) {
        // Only whole seconds are shown, truncated: 29500 ms becomes 29, giving "29s", and the same
        // 29 goes to the progress bar.
        millisUntilFinished = millisUntilFinished / 1000;
        String show = millisUntilFinished + "s";
        String showName = "倒计时：" + show;
        // start locates the seconds text after the prefix, so only that part gets the larger size
        // and the highlight color.
        int start = showName.indexOf(show);
        int end = start + show.length();
        SpannableString spannableString = new SpannableString(showName);
        spannableString.setSpan(new ForegroundColorSpan(0xffffd699), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(40), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_countdown.setText(spannableString);

        countDownProgress.setProgress(millisUntilFinished);
    }


    @Override
    public void onClick(View view) {
        // Stopped before posting, so the timer's onFinish does not post another PkConnect after a
        // click has already answered.
        if (timer != null) {
            timer.cancel();
        }
        switch (view.getId()) {
            case R.id.tv_accept_pk_cancle:
                EventBus.getDefault().post(new PkConnect(uin, 1));
                break;
            case R.id.tv_accept_pk_sure:
                EventBus.getDefault().post(new PkConnect(uin, 2));
                break;
        }
        dismiss();
    }

}
