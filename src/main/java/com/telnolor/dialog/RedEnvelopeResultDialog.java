/*
 * Shows the result of a red-envelope grab in one of two panels, one for bean counts and one for
 * cash amounts. Each panel has a plain variant and a variant that shows who took from the user,
 * with avatar, nickname, taken amount and remaining amount. Each init* method hides the other
 * panel, toggles the parts of its own, sets its texts, records an amount in bean or money and
 * calls show. Pressing either receive button dismisses the dialog and posts a ChangeBean on the
 * default EventBus, built from the latest recorded bean and money. Key presses, including back,
 * are swallowed.
 */
package com.telnolor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.EventBusBean.ChangeBean;
import com.telnolor.R;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class RedEnvelopeResultDialog extends Dialog implements View.OnClickListener {
    private TextView bean_tv_Immediately_receive;
    private TextView cash_tv_Immediately_receive;
    private Context context;
    /**
     * Defaults to "0" so onClick can parse it even if no cash method has run. Neither bean nor
     * money is ever reset, so the posted event carries the latest value of each, whichever panel
     * was shown last.
     */
    private String money = "0";
    private int bean;
    private int width;
    private LinearLayout bean_layout;
    private LinearLayout cash_layout;
    private TextView bean_tv_nick;
    private TextView bean_tv_surplus;
    private TextView cash_tv_nick;
    private TextView cash_tv_surplus;
    private SimpleDraweeView bean_iv_head;
    private SimpleDraweeView cash_iv_head;
    private TextView bean_tv_steal_describe;
    private TextView cash_tv_steal_describe;
    private TextView bean_tv_describe;
    private TextView cash_tv_describe;
    private TextView tv_bean;
    private TextView tv_cash;
    private RelativeLayout rl_bean;
    private RelativeLayout rl_cash;

    public RedEnvelopeResultDialog(@NonNull Context context) {
        super(context);
    }

    public RedEnvelopeResultDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Views are inflated and bound here in the constructor rather than in onCreate, so the
        // init* methods can fill them right after construction and before show.
        initView();
        // 40 dp converted to pixels, used as both the width and the height of the circular avatar
        // loads.
        width = DensityUtil.dip2px(context, 40);
    }

    protected RedEnvelopeResultDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Inflates without a parent and sets the result as content. Both receive buttons use this
     * dialog as their click listener.
     */
    public void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.red_envelope_result, null);
        bean_layout = (LinearLayout) view.findViewById(R.id.bean_layout);
        cash_layout = (LinearLayout) view.findViewById(R.id.cash_layout);
        rl_cash = (RelativeLayout) view.findViewById(R.id.rl_cash);
        rl_bean = (RelativeLayout) view.findViewById(R.id.rl_bean);
        bean_tv_Immediately_receive = (TextView) view.findViewById(R.id.bean_tv_Immediately_receive);
        bean_tv_nick = (TextView) view.findViewById(R.id.bean_tv_nick);
        bean_tv_surplus = (TextView) view.findViewById(R.id.bean_tv_surplus);
        bean_tv_describe = (TextView) view.findViewById(R.id.bean_tv_describe);
        bean_tv_steal_describe = (TextView) view.findViewById(R.id.bean_tv_steal_describe);
        tv_bean = (TextView) view.findViewById(R.id.tv_bean);
        tv_cash = (TextView) view.findViewById(R.id.tv_cash);
        cash_tv_nick = (TextView) view.findViewById(R.id.cash_tv_nick);
        cash_tv_Immediately_receive = (TextView) view.findViewById(R.id.cash_tv_Immediately_receive);
        cash_tv_surplus = (TextView) view.findViewById(R.id.cash_tv_surplus);
        cash_tv_describe = (TextView) view.findViewById(R.id.cash_tv_describe);
        cash_tv_steal_describe = (TextView) view.findViewById(R.id.cash_tv_steal_describe);
        bean_iv_head = (SimpleDraweeView) view.findViewById(R.id.bean_iv_head);
        cash_iv_head = (SimpleDraweeView) view.findViewById(R.id.cash_iv_head);
        bean_tv_Immediately_receive.setOnClickListener(this);
        cash_tv_Immediately_receive.setOnClickListener(this);
        setContentView(view);
    }

    public void initOwnBeanLayout(int bean) {
        // Stores the count for the ChangeBean posted on click, while money keeps whatever an
        // earlier call left in it. Only tv_bean gets new text here; bean_tv_describe is left as it
        // is.
        this.bean = bean;
        bean_layout.setVisibility(View.VISIBLE);
        cash_layout.setVisibility(View.GONE);
        rl_bean.setVisibility(View.VISIBLE);
        bean_tv_surplus.setVisibility(View.GONE);
        bean_tv_nick.setVisibility(View.GONE);
        bean_iv_head.setVisibility(View.GONE);
        bean_tv_steal_describe.setVisibility(View.GONE);
        tv_bean.setText(bean + "秀豆");
        this.show();
    }

    public void initOwnBeanLayoutSteal(String headUrl, String nick, int outBean, int surplus) {
        // The remaining count, not the taken one, is what gets posted on click.
        this.bean = surplus;
        bean_layout.setVisibility(View.VISIBLE);
        cash_layout.setVisibility(View.GONE);
        rl_bean.setVisibility(View.GONE);
        bean_tv_surplus.setVisibility(View.VISIBLE);
        bean_tv_nick.setVisibility(View.VISIBLE);
        bean_iv_head.setVisibility(View.VISIBLE);
        bean_tv_steal_describe.setVisibility(View.VISIBLE);
        String describe = "顺走了您" + outBean + "秀豆";
        SpannableStringBuilder builder = new SpannableStringBuilder(describe);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FED61F"));
        // The text prefix before the number is four characters long, so the span starts at index 4
        // and covers the number's digits. For example, outBean 25 gives a span from 4 to 6.
        builder.setSpan(redSpan, 4, 4 + (outBean + "").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        bean_tv_steal_describe.setText(builder);
        String describe_surplus = "剩余" + surplus;
        SpannableStringBuilder builder1 = new SpannableStringBuilder(describe_surplus);
        ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.parseColor("#Ff0000"));
        // This uses the same scheme with a two-character prefix, so surplus 120 gives a span from
        // 2 to 5.
        builder1.setSpan(redSpan1, 2, 2 + (surplus + "").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        bean_tv_surplus.setText(builder1);
        bean_tv_nick.setText(EmojiCharacterUtil.reverse(nick));
        FrescoImageLoad.getInstance().loadNetImageAsCircle(context, headUrl, bean_iv_head, 180, width, width);
        this.show();
    }

    public void initOwnCashLayout(String money) {
        this.money = money;
        bean_layout.setVisibility(View.GONE);
        cash_layout.setVisibility(View.VISIBLE);
        rl_cash.setVisibility(View.VISIBLE);
        cash_tv_surplus.setVisibility(View.GONE);
        cash_tv_nick.setVisibility(View.GONE);
        cash_iv_head.setVisibility(View.GONE);
        cash_tv_steal_describe.setVisibility(View.GONE);
        tv_cash.setText(money + "元");
        this.show();
    }

    public void initOwnCashLayoutSteal(String headUrl, String nick, double outMoney, String surplus) {
        // surplus is stored as given and later passed to Double.parseDouble in onClick, so it must
        // be a numeric string.
        this.money = surplus;
        bean_layout.setVisibility(View.GONE);
        cash_layout.setVisibility(View.VISIBLE);
        rl_cash.setVisibility(View.GONE);
        cash_tv_surplus.setVisibility(View.VISIBLE);
        cash_tv_nick.setVisibility(View.VISIBLE);
        cash_iv_head.setVisibility(View.VISIBLE);
        cash_tv_steal_describe.setVisibility(View.VISIBLE);
        String describe = "顺走了您" + outMoney + "元";
        SpannableStringBuilder builder = new SpannableStringBuilder(describe);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FED61F"));
        // outMoney becomes text through double-to-string conversion. So 1.5 yields "1.5" with a
        // span from 4 to 7, and a whole value such as 2 yields "2.0"; the span length follows that
        // text.
        builder.setSpan(redSpan, 4, 4 + (outMoney + "").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        cash_tv_steal_describe.setText(builder);
        String describe_surplus = "剩余" + surplus + "元";
        SpannableStringBuilder builder1 = new SpannableStringBuilder(describe_surplus);
        ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.parseColor("#Ff0000"));
        // The surplus text here ends with a currency suffix, but the span covers only the surplus
        // string. For example, "8.50" gives a span from 2 to 6.
        builder1.setSpan(redSpan1, 2, 2 + (surplus + "").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        cash_tv_surplus.setText(builder1);
        cash_tv_nick.setText(EmojiCharacterUtil.reverse(nick));
        FrescoImageLoad.getInstance().loadNetImageAsCircle(context, headUrl, cash_iv_head, 180, width, width);
        this.show();
    }

    public void initOtherBeanLayout(int bean) {
        this.bean = bean;
        bean_layout.setVisibility(View.VISIBLE);
        cash_layout.setVisibility(View.GONE);
        rl_bean.setVisibility(View.VISIBLE);
        bean_tv_surplus.setVisibility(View.GONE);
        bean_tv_nick.setVisibility(View.GONE);
        bean_iv_head.setVisibility(View.GONE);
        bean_tv_steal_describe.setVisibility(View.GONE);
        // This variant also rewrites bean_tv_describe, and that text stays on this instance for
        // later calls.
        bean_tv_describe.setText("您顺走了TA的秀豆");
        tv_bean.setText(bean + "秀豆");
        this.show();
    }

    public void initOtherCashLayout(String money) {
        this.money = money;
        bean_layout.setVisibility(View.GONE);
        cash_layout.setVisibility(View.VISIBLE);
        rl_cash.setVisibility(View.VISIBLE);
        cash_tv_surplus.setVisibility(View.GONE);
        cash_tv_nick.setVisibility(View.GONE);
        cash_iv_head.setVisibility(View.GONE);
        cash_tv_steal_describe.setVisibility(View.GONE);
        // This variant also rewrites cash_tv_describe, and that text stays on this instance for
        // later calls.
        cash_tv_describe.setText("您顺走了TA的红包");
        tv_cash.setText(money + "元");
        this.show();
    }

    @Override
    public void onClick(View v) {
        DoShowLog.fanOutLog("onclick");
        // Either receive button lands here, and the dialog closes before the event is posted.
        this.dismiss();
        // money must parse as a double. If no cash method has run it is still "0", which posts
        // 0.0.
        EventBus.getDefault().post(new ChangeBean(bean, Double.parseDouble(money)));
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return true ;
    }


}
