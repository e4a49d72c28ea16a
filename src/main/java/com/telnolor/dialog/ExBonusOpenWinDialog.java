/*
 * Shows an animated win announcement for an ExBonusInfoEvent. init sets the final-stage layout,
 * loads the winner's avatar and an HTML-coloured message, and passes the same event to an inner
 * holder that fills a second panel about the winner and the host. show plays a short fade-in and
 * closes itself after 3 seconds. showTuhao plays a longer sequence: the first message fades out,
 * the winner's avatar group shrinks and moves into a slot in the second panel, and the host avatar
 * and a hands image arrive, closing after 6 seconds. One Handler and Runnable pair serves both
 * paths, and init must run before either show method because they use the views it looks up.
 */
package com.telnolor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.adapter.UserAdapter;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.EventBusBean.ExBonusInfoEvent;
import com.telnolor.util.BeanNumberFormat;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Built through the standard Dialog constructors, none of which set content, so callers configure
 * an instance with init before showing it.
 */
public class ExBonusOpenWinDialog extends Dialog {

    /**
     * Views of the final-stage layout, all looked up by init and null until then; the show methods
     * animate tv, bg and the avatar's parent group.
     */
    SimpleDraweeView avatar;
    TextView tv;
    View bg;
    View root;

    /**
     * Holds the second panel's views; created with the dialog but only bound when init calls its
     * init.
     */
    ToHaoHolder toHaoHolder = new ToHaoHolder();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so the
     * auto-dismiss runs on that thread.
     */
    private final Handler dismissHandler = new Handler();
    /**
     * Shared by show and showTuhao; each removes it before reposting, so calling one twice, or
     * both, leaves only the latest deadline pending.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            ExBonusOpenWinDialog.this.dismiss();
        }
    };

    /**
     * Both avatars and both texts read event.users at event.winnerIndex, so that index must be
     * valid for the list. The layout is set here rather than in a constructor, so every view field
     * stays null until this runs.
     */
    public void init(final ExBonusInfoEvent event) {
        setContentView(R.layout.dialog_exbonus_open_final_stage);
        root = findViewById(R.id.final_stage_root);
        bg = root.findViewById(R.id.final_stage_bg);
        tv = (TextView) root.findViewById(R.id.tv_content);
        avatar = (SimpleDraweeView) root.findViewById(R.id.iv_avatar);


        // Avatar edge in pixels for 75 dp; loadAvatar halves it for the corner radius, which makes
        // the image a circle.
        int size = DensityUtil.dip2px(getContext(), 75);
        loadAvatar(avatar, event, event.winnerIndex, size);
        // Puts the winner's nick and the bonus amount, formatted by BeanNumberFormat, each inside
        // an orange font tag; Html.fromHtml turns the tags into coloured spans.
        tv.setText(Html.fromHtml(String.format(
                "恭喜<font color='#FDA30E'>%s</font>,中了<font color='#FDA30E'>%s</font>秀豆大奖",
                event.users.get(event.winnerIndex).nick,
                BeanNumberFormat.numberFormat(event.bonusBean)
        )));
        // A tap anywhere on the stage closes the dialog early; the pending auto-dismiss is then
        // cleared when the window detaches.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // The second panel lives inside this layout, so binding it has to come after
        // setContentView.
        toHaoHolder.init(this, event, findViewById(R.id.layout_tuhao));

    }

    private void loadAvatar(SimpleDraweeView imageView, ExBonusInfoEvent event, int index, int size) {
        if (!TextUtils.isEmpty(event.users.get(index).avatar)) {
            FrescoImageLoad.getInstance().loadImageAsCircleWithBorder(getContext(),
                    Uri.parse("http://fds.media.example/" + event.users.get(index).avatar)
                    , (SimpleDraweeView) imageView, size / 2.0F, size, size, DensityUtil.dip2px(getContext(), 3), 0xFFFD7B36);
        } else {
            Uri mActualUri = Uri.parse("res://"
                    + getContext().getPackageName()
                    + "/" + UserAdapter.getFaceImageID(event.users.get(index).faceindex));
            FrescoImageLoad.getInstance().loadImageAsCircleWithBorder(getContext(), mActualUri, (SimpleDraweeView) imageView,
                    size / 2.0F, size, size, DensityUtil.dip2px(getContext(), 3), 0xFFFD7B36);
        }
    }
    /**
     * Same loading rules as loadAvatar, but takes the path and face index directly, for the host,
     * whose data sits on the event rather than in the users list.
     */
    private void loadAvatarHost(SimpleDraweeView imageView, String avatar, int face, int size) {
        if (!TextUtils.isEmpty(avatar)) {
            FrescoImageLoad.getInstance().loadImageAsCircleWithBorder(getContext(),
                    Uri.parse("http://fds.media.example/" + avatar)
                    , imageView, size / 2.0F, size, size, DensityUtil.dip2px(getContext(), 3), 0xFFFD7B36);
        } else {
            Uri mActualUri = Uri.parse("res://"
                    + getContext().getPackageName()
                    + "/" + UserAdapter.getFaceImageID(face));
            FrescoImageLoad.getInstance().loadImageAsCircleWithBorder(getContext(), mActualUri, imageView,
                    size / 2.0F, size, size, DensityUtil.dip2px(getContext(), 3), 0xFFFD7B36);
        }
    }


    public ExBonusOpenWinDialog(@NonNull Context context) {
        super(context);
    }

    public ExBonusOpenWinDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ExBonusOpenWinDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending auto-dismiss when the window goes away, so the runnable does not call
        // dismiss on a dialog that is already gone.
        dismissHandler.removeCallbacks(dismissRunnable);
    }


    /**
     * Plays the plain win stage, with the second panel made invisible first so only the winner
     * announcement appears. Measured from the call, bg fades in over 0–400 ms, tv over 360–760 ms
     * and the avatar group over 400–800 ms.
     */
    @Override
    public void show() {
        super.show();
        findViewById(R.id.layout_tuhao).setVisibility(View.INVISIBLE);
        {
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(400);
            animation.setStartOffset(400);
            ((ViewGroup) avatar.getParent()).startAnimation(animation);
        }
        {
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(400);
            animation.setStartOffset(360);
            tv.startAnimation(animation);
        }
        {
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(400);
            animationSet.addAnimation(animation);
            bg.startAnimation(animationSet);
        }

        // With both lines, the dialog closes 3000 ms after the latest show, whatever earlier
        // deadline was pending.
        dismissHandler.removeCallbacks(dismissRunnable);
        dismissHandler.postDelayed(dismissRunnable, 3000);
    }

    /**
     * Starts the longer host-award sequence. It calls Dialog.show directly, so it neither hides
     * the second panel nor plays the fades in show.
     */
    public void showTuhao() {
        super.show();
        // The animations start in a posted runnable so the views are laid out first. The holder's
        // scale and translate need real widths, heights and window positions, and those would all
        // be zero before layout.
        root.post(new Runnable() {
            @Override
            public void run() {
                {
                    // tv fades in over 360–760 ms, then out over 2040–2240 ms. fillAfter keeps it
                    // at alpha 0 afterwards, which leaves room for the second panel's text.
                    AnimationSet animationSet = new AnimationSet(true);
                    {
                        AlphaAnimation animation = new AlphaAnimation(0, 1);
                        animation.setDuration(400);
                        animation.setStartOffset(360);
                        animationSet.addAnimation(animation);
                    }
                    {
                        AlphaAnimation animation = new AlphaAnimation(1, 0);
                        animation.setDuration(200);
                        animation.setStartOffset(2040);
                        animationSet.addAnimation(animation);
                    }
                    animationSet.setFillAfter(true);
                    tv.startAnimation(animationSet);
                }
                {
                    // bg fades in over 0–400 ms and out over 2940–3040 ms, just as the second
                    // panel's background starts fading in at 3000.
                    AnimationSet animationSet = new AnimationSet(true);
                    AlphaAnimation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(400);
                    animationSet.addAnimation(animation);
                    {
                        AlphaAnimation animation2 = new AlphaAnimation(1, 0);
                        animation2.setDuration(100);
                        animation2.setStartOffset(2940);
                        animationSet.addAnimation(animation2);
                    }
                    animationSet.setFillAfter(true);
                    bg.startAnimation(animationSet);
                }
                // The first stage's avatar group is the view the holder shrinks and moves into the
                // winner slot.
                toHaoHolder.show((ViewGroup) avatar.getParent());

                dismissHandler.removeCallbacks(dismissRunnable);
                // The 6000 ms deadline comes after the last animation, the second panel's text
                // ending at 4680 ms.
                dismissHandler.postDelayed(dismissRunnable, 6000);
            }
        });
    }

    /**
     * Binds and animates the second panel inside layout_tuhao, reusing the outer dialog's avatar
     * loaders and its context.
     */
    private class ToHaoHolder {
        View root;
        View tuHaoBg;
        SimpleDraweeView avatarWinner;
        SimpleDraweeView avatarHost;
        TextView tv;
        View layout_avatar_1;
        View layout_avatar_2;
        ImageView iv_hands;

        /**
         * The root argument is the panel container. this.root is a child found inside it with id
         * root, and tapping that child closes the dialog.
         */
        public void init(final ExBonusOpenWinDialog dialog, ExBonusInfoEvent event, View root) {
            tv = (TextView) root.findViewById(R.id.tv_content);
            avatarWinner = (SimpleDraweeView) root.findViewById(R.id.iv_avatar_winner);
            avatarHost = (SimpleDraweeView) root.findViewById(R.id.iv_avatar_host);
            this.root = root.findViewById(R.id.root);
            iv_hands = (ImageView) root.findViewById(R.id.iv_hands);
            tuHaoBg = root.findViewById(R.id.bg);
            layout_avatar_1 = root.findViewById(R.id.layout_avatar_1);
            layout_avatar_2 = root.findViewById(R.id.layout_avatar_2);

            // Smaller 60 dp circles for the panel's two avatars.
            int size = DensityUtil.dip2px(dialog.getContext(), 60);
            dialog.loadAvatar(avatarWinner, event, event.winnerIndex, size);
            dialog.loadAvatarHost(avatarHost, event.anchorAvatar, event.anchorFace, size);
            // Host nick, winner nick and subBonusBean go into orange spans, the same HTML approach
            // as the main text.
            tv.setText(
                    Html.fromHtml(String.format(
                            "恭喜主播<font color='#FDA30E'>%s</font>获得由<font color='#FDA30E'>%s</font>赠送的<font color='#FDA30E'>银宝%s</font>"
                            , event.anchorNick
                            , event.users.get(event.winnerIndex).nick
                            , BeanNumberFormat.numberFormat(event.subBonusBean)
                    ))
            );
            this.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        /**
         * Every offset is counted from this call, so the panel waits until the first stage is
         * nearly done: its background fades in over 3000–3600 ms and its text comes last, over
         * 4480–4680 ms.
         */
        public void show(final ViewGroup bigGiftLayout) {
            {
                AnimationSet animationSet = new AnimationSet(true);
                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(200);
                animation.setStartOffset(4480);
                animationSet.addAnimation(animation);
                animationSet.setFillAfter(true);
                tv.startAnimation(animationSet);
            }
            {
                final AnimationSet animationSet = new AnimationSet(true);
                {
                    AlphaAnimation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(600);
                    animation.setStartOffset(3000);
                    animationSet.addAnimation(animation);
                }
                tuHaoBg.startAnimation(animationSet);
            }
            {
                {
                    AnimationSet animationSet = new AnimationSet(true);
                    AlphaAnimation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(880);
                    animation.setStartOffset(3000);
                    animation.setFillEnabled(true);
                    animationSet.addAnimation(animation);
                    // The host group slides in from the left by the pixel width of 112 dp (136
                    // minus 24) while fading in, both starting at 3000 ms.
                    TranslateAnimation animation2 = new TranslateAnimation(-DensityUtil.dip2px(getContext(), 136 - 24), 0, 0, 0);
                    animation2.setDuration(840);
                    animation2.setStartOffset(3000);
                    animationSet.addAnimation(animation2);

                    animationSet.setFillAfter(true);

                    ((ViewGroup) avatarHost.getParent()).startAnimation(animationSet);
                }
                {
                    {
                        AnimationSet animationSet = new AnimationSet(true);
                        {
                            AlphaAnimation animation = new AlphaAnimation(0, 1);
                            animation.setDuration(400);
                            animation.setStartOffset(400);
                            animation.setFillAfter(true);
                            animationSet.addAnimation(animation);
                        }
                        {
                            // Scale factors are the winner slot's size divided by the big group's
                            // size, pivoting on the top-left corner; for example, a 180 px slot
                            // and a 240 px group give 0.75.
                            ScaleAnimation animation2 = new ScaleAnimation(1, 1.0f * ((ViewGroup) avatarWinner.getParent()).getWidth() / bigGiftLayout.getWidth(), 1, 1.0f * ((ViewGroup) avatarWinner.getParent()).getHeight() / bigGiftLayout.getHeight(), 0, 0);
                            animation2.setDuration(880);
                            animation2.setStartOffset(2520);
                            animation2.setFillAfter(true);
                            animationSet.addAnimation(animation2);
                        }
                        {
                            // The translation is the difference between the two groups' window
                            // positions. With the top-left pivot, this lands the big group's
                            // corner on the slot's corner over 2520–3400 ms, and fillAfter holds
                            // it there.
                            int[] xy = new int[2];
                            int[] xy2 = new int[2];
                            ((ViewGroup) avatarWinner.getParent()).getLocationInWindow(xy);
                            bigGiftLayout.getLocationInWindow(xy2);
                            TranslateAnimation animation = new TranslateAnimation(0, xy[0] - xy2[0], 0, xy[1] - xy2[1]);
                            animation.setDuration(880);
                            animation.setStartOffset(2520);
                            animationSet.addAnimation(animation);
                        }
                        animationSet.setFillAfter(true);
                        bigGiftLayout.startAnimation(animationSet);
                    }
                    {
                        // The hands image fades in over 3000–3360 ms, drops from 137 dp above to
                        // 39 dp below its place, then bounces by -50.5, +29.5 and -18 dp. The set
                        // composes these moves, so the net of 39 - 50.5 + 29.5 - 18 is 0 and the
                        // image ends at its laid-out position at 4260 ms.
                        AnimationSet animationSet = new AnimationSet(true);
                        {
                            AlphaAnimation animation = new AlphaAnimation(0, 1);
                            animation.setDuration(360);
                            animation.setStartOffset(3000);
                            animationSet.addAnimation(animation);
                        }
                        {
                            TranslateAnimation animation = new TranslateAnimation(0, 0, DensityUtil.dip2px(getContext(), -137), DensityUtil.dip2px(getContext(), 39));
                            animation.setDuration(320);
                            animation.setStartOffset(3360);
                            animation.setInterpolator(new AccelerateDecelerateInterpolator());
                            animationSet.addAnimation(animation);
                        }
                        {
                            TranslateAnimation animation = new TranslateAnimation(0, 0, DensityUtil.dip2px(getContext(), 0), DensityUtil.dip2px(getContext(), -50.5f));
                            animation.setDuration(200);
                            animation.setStartOffset(3680);
                            animation.setInterpolator(new AccelerateDecelerateInterpolator());
                            animationSet.addAnimation(animation);
                        }
                        {
                            TranslateAnimation animation = new TranslateAnimation(0, 0, DensityUtil.dip2px(getContext(), 0), DensityUtil.dip2px(getContext(), 29.5f));
                            animation.setDuration(200);
                            animation.setStartOffset(3880);
                            animation.setInterpolator(new AccelerateDecelerateInterpolator());
                            animationSet.addAnimation(animation);
                        }
                        {
                            TranslateAnimation animation = new TranslateAnimation(0, 0, DensityUtil.dip2px(getContext(), 0), DensityUtil.dip2px(getContext(), -18));
                            animation.setDuration(180);
                            animation.setStartOffset(4080);
                            animation.setInterpolator(new AccelerateDecelerateInterpolator());
                            animationSet.addAnimation(animation);
                        }
                        iv_hands.startAnimation(animationSet);
                    }
                }
            }
        }
    }
}
