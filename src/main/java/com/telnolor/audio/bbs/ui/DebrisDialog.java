/*
 * Dialog for the chip activity, with modes chosen by the type passed to showDialog. Type 1
 * inflates a cash-withdrawal panel that opens the payment screen. Types 2 and 3 inflate a share
 * panel whose buttons share a link through ShareUtils, and type 0 only sets the login image. Each
 * mode's ViewStub is inflated on first use and the other mode's stub is hidden, so one dialog can
 * switch between modes. ShareUtils reports back through the ShareListener callbacks; on success
 * the dialog closes, may call the helper, and for type 3 also posts a NotifyWebviewEvent.
 */
package com.telnolor.audio.bbs.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.EventBusBean.NotifyWebviewEvent;
import com.telnolor.PayAC;
import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.classInteface.ShareListener;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.mvp.presenters.ChipActivityHelper;
import com.telnolor.util.ShareUtils;

import de.greenrobot.event.EventBus;

public class DebrisDialog extends Dialog implements View.OnClickListener, ShareListener{
    private Context context;
    private ImageView iv_turn_off, iv_login, iv_debris;
    private ViewStub debris_share_stub, debris_withdraw_stub;
    private RelativeLayout rl_first_debris,rl_first_debris_share;
    private TextView tv_cash;
    private ShareUtils shareUtils;
    private ChipActivityHelper chipActivityHelper;
    /**
     * Shown as-is in tv_cash for type 1. Set it with setMoney before showDialog(1), or the
     * concatenation in initData renders it as "null".
     */
    private String money;

    /**
     * The last mode passed to showDialog; shareSuccess reads it to decide whether to post
     * NotifyWebviewEvent.
     */
    private int type;

    public void setMoney(String money) {
        this.money = money;
    }

    public DebrisDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
        shareUtils = new ShareUtils(context, this);
    }

    public DebrisDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
        shareUtils = new ShareUtils(context, this);
    }

    protected DebrisDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only the views shared by every mode are bound here; the panel views live inside ViewStubs
     * and are looked up only after those stubs inflate.
     */
    private void initView() {
        chipActivityHelper = new ChipActivityHelper();
        setContentView(R.layout.debris_dialog_layout);
        iv_turn_off = (ImageView) findViewById(R.id.iv_turn_off);
        iv_login = (ImageView) findViewById(R.id.iv_login);
        iv_turn_off.setOnClickListener(this);

    }

    /**
     * Must run after the share stub is made visible, since these views exist only once that stub
     * has inflated.
     */
    private void initShareView() {
        iv_debris = (ImageView) findViewById(R.id.iv_debris);
        rl_first_debris = (RelativeLayout) findViewById(R.id.rl_first_debris);
        rl_first_debris_share = (RelativeLayout) findViewById(R.id.rl_first_debris_share);
        findViewById(R.id.tv_debris_share).setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wechat_moment).setOnClickListener(this);
    }

    private void initCashView() {
        tv_cash = (TextView) findViewById(R.id.tv_cash);
        findViewById(R.id.tv_cash_withdrawal).setOnClickListener(this);
    }

    /**
     * Runs after the matching stub has been inflated, so tv_cash or iv_debris is already bound
     * when type 1 or types 2 and 3 reach it. Any type other than 0 and 1 takes the share branch.
     */
    private void initData(int type) {
        this.type = type;
        if (type == 0) {
            iv_login.setImageResource(R.drawable.fragment_zhuomian);
        } else if (type == 1) {
            String s = "" + money;
            tv_cash.setText(s);
        } else {
            iv_debris.setImageResource(R.drawable.fragment_1);
        }
    }

    public void showDialog(int type) {
        if (type == 0) {

        } else if (type == 1) {
            // The stub can be found by id only before it inflates, because inflating replaces it
            // in the hierarchy. Keeping the reference lets later setVisibility calls act on the
            // inflated layout.
            if (debris_withdraw_stub == null) {
                debris_withdraw_stub = (ViewStub) findViewById(R.id.debris_withdraw_stub);
            }
            debris_withdraw_stub.setVisibility(View.VISIBLE);
            // The close button is hidden in withdraw mode, leaving outside taps, enabled below,
            // and the back key as ways to close the dialog.
            iv_turn_off.setVisibility(View.GONE);
            initCashView();
            // Hides the share panel if an earlier call showed it.
            if (debris_share_stub != null) {
                debris_share_stub.setVisibility(View.GONE);
            }
        } else if (type == 2||type==3) {
            if (debris_share_stub == null) {
                debris_share_stub = (ViewStub) findViewById(R.id.debris_share_stub);
            }
            debris_share_stub.setVisibility(View.VISIBLE);
            iv_turn_off.setVisibility(View.VISIBLE);
            initShareView();
            if (debris_withdraw_stub != null) {
                debris_withdraw_stub.setVisibility(View.GONE);
            }
        }
        initData(type);
        setCanceledOnTouchOutside(true);
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_turn_off:
                dismiss();
                break;
            case R.id.tv_cash_withdrawal:
                Intent intent = new Intent(context, PayAC.class);
                // Opens the payment screen with the type extra set to 5.
                intent.putExtra("type", 5);
                context.startActivity(intent);
                break;
            case R.id.tv_debris_share:
                // Swaps the first share panel for the one that holds the wechat buttons.
                rl_first_debris.setVisibility(View.GONE);
                rl_first_debris_share.setVisibility(View.VISIBLE);
                break;
            case R.id.wechat:
                String uin = UserInfo.getInstance().getUin();
                // The shared link carries the current user's uin as its state parameter; the
                // moment button below builds the same link and title.
                String url = "http://work.example/wechat-auth.html?appid=YOUR_WECHAT_APP_ID&redirect_uri=http%3a%2f%2fwork.example%2fmfs%2fshareAuth%2fshareAnwserNew&response_type=code&scope=snsapi_userinfo&state=" +
                        uin + "#wechat_redirect";
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_html);
                shareUtils.shareWechat("答题领现金红包！燃烧吧大脑，快来参加！",
                        bmp, url);
                break;
            case R.id.wechat_moment:
                String uin2 = UserInfo.getInstance().getUin();
                String url2 = "http://work.example/wechat-auth.html?appid=YOUR_WECHAT_APP_ID&redirect_uri=http%3a%2f%2fwork.example%2fmfs%2fshareAuth%2fshareAnwserNew&response_type=code&scope=snsapi_userinfo&state=" +
                        uin2 + "#wechat_redirect";
                Bitmap bmp2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_html);
                shareUtils.shareWechat("答题领现金红包！燃烧吧大脑，快来参加！",
                        bmp2, url2);
                break;
        }
    }

    @Override
    public void shareSuccess() {
        dismiss();
        DoShowLog.fanOutLog("dialog share success type==" + type);
        // shareHtml is skipped once the stored chip_activity_share flag is "1"; the default of "0"
        // lets it run.
        if (!"1".equals(SharedPreUtil.get("chip_activity_share", "0"))) {
            chipActivityHelper.shareHtml();
        }
        // Only type 3, the second share mode, notifies the web view.
        if(type==3){
            DoShowLog.fanOutLog("post NotifyWebviewEvent");
            EventBus.getDefault().post(new NotifyWebviewEvent());
        }
    }

    @Override
    public void shareFaile() {
        DoShowLog.fanOutLog("dialog share faile");
    }

    @Override
    public void shareCancle() {

    }
}
