/*
 * Red-envelope invite dialog. showDialog starts an async request for users who can be invited and
 * then shows the dialog; the callback parses the reply into InviteUserBean items and a share base
 * address, and onSuccess binds them to a horizontal list. The two WeChat buttons build a WeChat
 * web-authorization link on that address, tagged with the current uin, and share it through
 * ShareSDK; a completed share closes the dialog. Tapping the rule text shows the rule image over a
 * backdrop, and tapping the backdrop hides both.
 */
package com.telnolor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telnolor.R;
import com.telnolor.adapter.BonusInviteUserAdapter;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.bean.InviteUserBean;
import com.telnolor.constant.Contants;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.util.MyLinearLayoutManager;
import com.telnolor.util.PromptManager;
import com.telnolor.util.WindowParamsUtil;
import com.rrtoyewx.recyclerviewlibrary.RrtoyewxRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红包邀请
 */
public class BonusInviteDialog extends Dialog implements View.OnClickListener, PlatformActionListener {

    private Context context;
    private RelativeLayout rl_content;
    private ImageView iv_rule;
    private TextView tv_rule;
    private RrtoyewxRecyclerView rv_invite_user;
    private LinearLayout ll_wechat_share;
    private LinearLayout ll_wechat_comment;
    /**
     * Rebuilt on each status-200 reply; it stays null until the first one, and that value is still
     * handed to the adapter in onSuccess.
     */
    private List<InviteUserBean> userBeanList;
    private ImageView iv_rule_bg;
    private String shareAdress;

    public BonusInviteDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BonusInviteDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public BonusInviteDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bonus_invite);
        initView();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        initLayout();
    }

    private void initLayout() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowParamsUtil.getWindowHeight(context); // 设置窗口高度
        getWindow().setAttributes(lp);
    }

    private void initView() {
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        iv_rule = (ImageView) findViewById(R.id.iv_rule);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        ll_wechat_share = (LinearLayout) findViewById(R.id.ll_wechat_share);
        ll_wechat_comment = (LinearLayout) findViewById(R.id.ll_wechat_comment);
        rv_invite_user = (RrtoyewxRecyclerView) findViewById(R.id.rv_invite_user);
        iv_rule_bg = (ImageView) findViewById(R.id.iv_rule_bg);
        iv_rule_bg.setOnClickListener(this);
        iv_rule_bg.setVisibility(View.GONE);
        iv_rule.setVisibility(View.GONE);
        tv_rule.setOnClickListener(this);
        ll_wechat_share.setOnClickListener(this);
        ll_wechat_comment.setOnClickListener(this);
        rl_content.setOnClickListener(this);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
        // Invitee avatars scroll sideways; with the item animator removed and fixed size declared,
        // adapter content changes neither animate nor resize the list itself.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_invite_user.setItemAnimator(null);
        rv_invite_user.setLayoutManager(layoutManager);
        rv_invite_user.setHasFixedSize(true);
    }

    @Override
    public void onClick(View v) {
        // ll_wechat_comment maps to type 1 (Moments) and ll_wechat_share to type 2 (chat),
        // matching the branches in share.
        switch (v.getId()) {
            case R.id.iv_rule_bg:
                iv_rule.setVisibility(View.GONE);
                iv_rule_bg.setVisibility(View.GONE);
                break;
            case R.id.ll_wechat_comment:
                share(1);
                break;
            case R.id.ll_wechat_share:
                share(2);
                break;
            case R.id.rl_content:
                dismiss();
                break;
            case R.id.tv_rule:
                iv_rule.setVisibility(View.VISIBLE);
                iv_rule_bg.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void showDialog() {
        // The request starts before show(); show() triggers onCreate, which binds rv_invite_user,
        // and onSuccess relies on that binding being in place when the reply arrives.
        getInviteUser();
        show();
    }

    // 获取可邀请用户
    public void getInviteUser() {
        OkHttpApiHelper.getAsync(DoshowConfig.GET_SHARE_UNRELIST + "?uin=" + UserInfo.getInstance().getUin(), inviteCallBack);
    }

    private OkHttpApiCallBack inviteCallBack = new OkHttpApiCallBack() {
        @Override
        public Object convertResponse(String response) throws Exception {
            // The progress dialog is opened here while parsing and closed by onSuccess or onError.
            PromptManager.showProgressDialog(context, "加载中...");
            JSONObject object = new JSONObject(response);
            // Any other status leaves userBeanList and shareAdress as they were.
            if (object.optInt("status") == 200) {
                String preFix = object.optString("preFix");
                // Stored for share; sharing does nothing until this response arrives.
                shareAdress = object.optString("shareAdress");
                JSONArray jsonArray = object.optJSONArray("data");
                userBeanList = new ArrayList<>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element is cast straight to JSONObject, so a non-object entry
                        // throws and aborts the parse.
                        JSONObject myObject = (JSONObject) jsonArray.opt(i);
                        InviteUserBean userBean = new InviteUserBean();
                        userBean.setNick(myObject.optString("nick"));
                        // Avatar paths are relative: the reply's preFix is prepended, e.g. prefix
                        // "p/" and avatar "a.jpg" give "p/a.jpg"; optString yields "" for a
                        // missing key, leaving just the prefix.
                        userBean.setAvatar(preFix + myObject.optString("avatar"));
                        userBeanList.add(userBean);
                    }
                }
            }

            // Results travel through the fields rather than the return value, which onSuccess
            // ignores.
            return null;
        }

        @Override
        public void onSuccess(Object o) {
            PromptManager.closeProgressDialog();
            // A new adapter is created per reply, replacing any earlier list.
            BonusInviteUserAdapter adapter = new BonusInviteUserAdapter(context, userBeanList);
            rv_invite_user.setAdapter(adapter);
        }

        @Override
        public void onError(Exception e) {
            PromptManager.closeProgressDialog();
        }
    };

    private void share(int shared_wxtype) {
        if (shareAdress == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle("还吃鸡呢？秀一波来自乐享嗨皮的红包，拉拉仇恨！");
        params.setText("嗨皮红包大作战，多种玩法来爆刷！秀豆尽情耍，现金速提现！");
        // Read only for the log line below; the share itself uses a fixed image URL.
        String avatar = SharedPreUtil.get("avatar", "");
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setImageUrl("http://images.liveapp.example/share/shareRed_1.jpg");
        // Builds a WeChat OAuth link with snsapi_userinfo scope; the redirect target is
        // percent-encoded and the state parameter carries the sharer's uin.
        params.setUrl(shareAdress + "/wechat-app-auth.html?appid=" + Contants.WEIXIN_APP_ID +
                    "&redirect_uri=http%3a%2f%2fhappy.liveapp.example%2fmfs%2fshareAuth%2fstealRedpaper" +
                    "&response_type=code&scope=snsapi_userinfo&state="+ UserInfo.getInstance().getUin() +
                    "#wechat_redirect");
        params.setSite("乐享网络");
        params.setSiteUrl("http://www.liveapp.example/");

        DoShowLog.fanOutLog("还吃鸡呢？秀一波来自乐享嗨皮的红包，拉拉仇恨！"+avatar);

        Platform platform = null;
        // Only types 1 and 2 are handled; any other value leaves platform null before the listener
        // is set.
        if (shared_wxtype == 1) {
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
        } else if (shared_wxtype == 2) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
        }
        platform.setPlatformActionListener(this);
        platform.share(params);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only a completed share closes the dialog; errors and cancels leave it open.
        dismiss();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
