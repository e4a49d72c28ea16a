/*
 * Shows a result dialog that pairs the winning user's avatar with the host's avatar above an
 * HTML-formatted message naming the host, the winner and the bonus amount. init binds the views,
 * loads both avatars and sets the text. The overridden show fades the root in. init must come
 * before show, because show animates root, which only init assigns. A tap anywhere on root
 * dismisses the dialog.
 */
package com.telnolor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.adapter.UserAdapter;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.EventBusBean.ExBonusInfoEvent;
import com.telnolor.util.BeanNumberFormat;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExBonusOpenFlyWithTuHaoDialog extends Dialog {
    View layout_avatar_1;

    public ExBonusOpenFlyWithTuHaoDialog(@NonNull Context context) {
        super(context);
    }

    public ExBonusOpenFlyWithTuHaoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ExBonusOpenFlyWithTuHaoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    SimpleDraweeView avatarWinner;
    SimpleDraweeView avatarHost;
    TextView tv;
    View root;
    View layout_avatar_2;

    /**
     * winnerIndex picks both the winner's avatar and nick, so it must be a valid index into users.
     */
    public void init(ExBonusInfoEvent exBonusInfoEvent) {
        setContentView(R.layout.dialog_exbonus_open_final_stage_fly_with_tuhao);
        tv = (TextView) findViewById(R.id.tv_content);
        avatarWinner = (SimpleDraweeView) findViewById(R.id.iv_avatar_winner);
        avatarHost = (SimpleDraweeView) findViewById(R.id.iv_avatar_host);
        root = findViewById(R.id.root);
        layout_avatar_1 = findViewById(R.id.layout_avatar_1);
        layout_avatar_1 = findViewById(R.id.layout_avatar_2);
        // Both avatars are decoded at 60dp with a 3dp border.
        loadAvatar(avatarWinner, exBonusInfoEvent, exBonusInfoEvent.winnerIndex, DensityUtil.dip2px(getContext(), 60));
        loadAvatarHost(avatarHost, exBonusInfoEvent.anchorAvatar, exBonusInfoEvent.anchorFace, DensityUtil.dip2px(getContext(), 60));
        // Html.fromHtml renders the font tags, so the host nick, winner nick and amount appear in
        // orange; the amount passes through BeanNumberFormat first.
        tv.setText(Html.fromHtml(String.format(
                "恭喜主播<font color='#FDA30E'>%s</font>获得由<font color='#FDA30E'>%s</font>赠送的<font color='#FDA30E'>银宝%s</font>",
                exBonusInfoEvent.anchorNick, exBonusInfoEvent.users.get(exBonusInfoEvent.winnerIndex).nick,
                BeanNumberFormat.numberFormat(exBonusInfoEvent.subBonusBean))));

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Same rule as loadAvatar but for the host: a non-empty avatar path loads from the image host,
     * otherwise anchorFace selects a built-in face drawable.
     */
    private void loadAvatarHost(SimpleDraweeView simpleDraweeView, String anchorAvatar, int anchorFace, int decodeSize) {
        if (!TextUtils.isEmpty(anchorAvatar)) {
            FrescoImageLoad.getInstance().loadImageAsCircleWithBorder(
                    getContext(),
                    Uri.parse("http://fds.telnolor.com.cn/" + anchorAvatar),
                    simpleDraweeView,
                    decodeSize / 2f, decodeSize,
                    decodeSize, DensityUtil.dip2px(getContext(), 3),
                    0xFFFD7B36);
        } else {
            Uri uri = Uri.parse(
                    "res://" + getContext().getPackageName() + "/"
                            + UserAdapter.getFaceImageID(anchorFace));


            FrescoImageLoad.getInstance().loadImageAsCircleWithBorder(
                    getContext(),
                    uri,
                    simpleDraweeView,
                    decodeSize / 2f, decodeSize,
                    decodeSize, DensityUtil.dip2px(getContext(), 3),
                    0xFFFD7B36);

        }
    }

    private void loadAvatar(SimpleDraweeView simpleDraweeView, ExBonusInfoEvent exBonusInfoEvent, int index, int decodeSize) {
        if (!TextUtils.isEmpty(exBonusInfoEvent.users.get(index).avatar)) {
            FrescoImageLoad.getInstance().loadImageAsCircleWithBorder(
                    getContext(),
                    Uri.parse("http://fds.telnolor.com.cn/" + exBonusInfoEvent.users.get(index).avatar),
                    simpleDraweeView,
                    decodeSize / 2f, decodeSize,
                    decodeSize, DensityUtil.dip2px(getContext(), 3),
                    0xFFFD7B36);
        } else {
            Uri uri = Uri.parse(
                    "res://" + getContext().getPackageName() + "/"
                            + UserAdapter.getFaceImageID(exBonusInfoEvent.users.get(index).faceindex));


            FrescoImageLoad.getInstance().loadImageAsCircleWithBorder(
                    getContext(),
                    uri,
                    simpleDraweeView,
                    decodeSize / 2f, decodeSize,
                    decodeSize, DensityUtil.dip2px(getContext(), 3),
                    0xFFFD7B36);

        }
    }

    @Override
    public void show() {
        // The window must exist before root is animated.
        super.show();
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        // The root fades from 0.2 to full opacity over 600ms.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1f);
        alphaAnimation.setDuration(600);
        animationSet.addAnimation(alphaAnimation);
        root.startAnimation(animationSet);

        AlphaAnimation alphaAnimation1=new AlphaAnimation(0f,1f);
        alphaAnimation1.setDuration(200);
        alphaAnimation1.setStartOffset(800);
    }
}
