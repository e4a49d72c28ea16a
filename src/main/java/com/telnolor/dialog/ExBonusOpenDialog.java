/*
 * Runs the spin stage of a bonus draw in a dialog. init fills five circular avatar slots from an
 * ExBonusInfoEvent and picks a background by prize level. startAnimation then drives an
 * ObjectAnimator whose "ani" values reach setAni, which slides the row left and wraps off-screen
 * avatars to the right so it reads as an endless carousel. Meanwhile a handler fades and blinks
 * the mask. When the animator ends, this dialog closes itself and opens an ExBonusOpenWinDialog
 * for the same event. init must run before show and startAnimation, because the views and the
 * event are only set there.
 */
package com.telnolor.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnolor.R;
import com.telnolor.adapter.UserAdapter;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.EventBusBean.ExBonusInfoEvent;
import com.telnolor.room.ui.ExBonusView;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Listens to its own spin animator so that the end of the spin can trigger the final stage.
 */
public class ExBonusOpenDialog extends Dialog implements Animator.AnimatorListener {
    public ExBonusOpenDialog(@NonNull Context context) {
        super(context);
    }

    public ExBonusOpenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ExBonusOpenDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Five slots in row order; setAni treats every slot as being as wide as ivs[0].
     */
    SimpleDraweeView[] ivs = new SimpleDraweeView[5];

    ViewGroup bg;
    LinearLayout container;
    ImageView ivMask;

    /**
     * Called when the root view is tapped; the dialog itself stays open on that tap.
     */
    ExBonusView.OnOpenWinInterruptListener onOpenWinInterruptListener;

    public void setOnOpenWinInterruptListener(ExBonusView.OnOpenWinInterruptListener onOpenWinInterruptListener) {
        this.onOpenWinInterruptListener = onOpenWinInterruptListener;
    }

    /**
     * Result dialog created in showFinalStage, kept so that dismissAllDialog or a later
     * showFinalStage can close it.
     */
    ExBonusOpenWinDialog winDialog;


    ExBonusInfoEvent exBonusInfoEvent;

    /**
     * Copied from the event in init; it picks the background there and chooses showTuhao over show
     * in showFinalStage.
     */
    int prizeLevel = 0;

    public void init(ExBonusInfoEvent bonusInfoEvent) {
        this.exBonusInfoEvent = bonusInfoEvent;
        setContentView(R.layout.dialog_exbonus_open);
        container = (LinearLayout) findViewById(R.id.container);
        ivs[0] = (SimpleDraweeView) findViewById(R.id.iv_1);
        ivs[1] = (SimpleDraweeView) findViewById(R.id.iv_2);
        ivs[2] = (SimpleDraweeView) findViewById(R.id.iv_3);
        ivs[3] = (SimpleDraweeView) findViewById(R.id.iv_4);
        ivs[4] = (SimpleDraweeView) findViewById(R.id.iv_5);
        bg = (ViewGroup) findViewById(R.id.bg);
        ivMask = (ImageView) findViewById(R.id.iv_mask);
        // The mask stays hidden until the blink sequence in _startAnimation finishes.
        ivMask.setVisibility(View.INVISIBLE);

        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOpenWinInterruptListener != null)
                    onOpenWinInterruptListener.onOpenWinInterruptListener();
            }
        });

        prizeLevel = bonusInfoEvent.prizeLevel;
        int avatar_width = DensityUtil.dip2px(getContext(), 27);
        // Slots below userCnt show that user's avatar and the rest get a bundled placeholder, so
        // users must hold at least min(userCnt, 5) entries.
        for (int i = 0; i < 5; i++) {
            if (i < bonusInfoEvent.userCnt) {
                if (!TextUtils.isEmpty(bonusInfoEvent.users.get(i).avatar)) {
                    FrescoImageLoad.getInstance().loadImageAsCircleWithBorder(
                            ivs[i].getContext(),
                            Uri.parse("http://fds.telnolor.com.cn/" + bonusInfoEvent.users.get(i).avatar),
                            ivs[i],
                            avatar_width / 2f,
                            avatar_width,
                            avatar_width,
                            DensityUtil.dip2px(getContext(),1f),
                            0xFFFF711B);
                } else {
                    Uri uri = Uri.parse(
                            "res://" + getContext().getPackageName() + "/"
                                    + UserAdapter.getFaceImageID(bonusInfoEvent.users.get(i).faceindex));

                    FrescoImageLoad.getInstance().loadImageAsCircleWithBorder(
                            ivs[i].getContext(),
                            uri,
                            ivs[i],
                            avatar_width / 2f,
                            avatar_width,
                            avatar_width,
                            DensityUtil.dip2px(getContext(),1f),
                            0xFFFF711B);
                }
            } else {
                // empty slot: placeholder image from app resources
                Uri uri = Uri.parse(
                        "res://" + getContext().getPackageName() + "/2131231251");

                FrescoImageLoad.getInstance().loadImageAsCircleWithBorder(
                        ivs[i].getContext(),
                        uri,
                        ivs[i],
                        avatar_width / 2f,
                        avatar_width,
                        avatar_width,
                        DensityUtil.dip2px(getContext(),1f),
                        0xFFFF711B);
            }

        }
        // Any level other than 1 to 3 keeps the layout's own background.
        switch (prizeLevel) {
            case 1:
                bg.setBackgroundResource(R.drawable.bg_exbonus_open_copper);
                break;
            case 2:
                bg.setBackgroundResource(R.drawable.bg_exbonus_open_silver);
                break;
            case 3:
                bg.setBackgroundResource(R.drawable.bg_exbonus_open_gold);
                break;
        }

    }

    /**
     * Returns the event only when the result dialog was on screen, and null while the spin is
     * still running or when nothing is shown, so the caller can tell whether the result was
     * reached.
     */
    public ExBonusInfoEvent dismissAllDialog() {
        if (isShowing())
            dismiss();
        if (winDialog != null && winDialog.isShowing()) {
            winDialog.dismiss();
            return exBonusInfoEvent;
        }

        return null;
    }

    public void startAnimation() {
        // Posting to ivMask delays the start until after layout, so getWidth and getLeft hold real
        // values; when the dialog is not showing nothing starts.
        if (isShowing())
            ivMask.post(new Runnable() {
                @Override
                public void run() {
                    _startAnimation();
                }
            });
    }

    public void _startAnimation() {
        int randomP = exBonusInfoEvent.winnerIndex;
        int test_width = DensityUtil.dip2px(getContext(), 45);
        // offset centres one 45dp slot inside the mask.
        int offset = (ivMask.getWidth() - test_width) / 2;
        // scroll through several full rounds, then stop with the winner under the mask
        int distance = -ivMask.getLeft() - offset + test_width * randomP + test_width * 5 * 6 * 2;

        // The property name "ani" must match setAni, because ObjectAnimator finds the setter by
        // reflection. With the 1s start delay the 6s run ends about 7s after the call.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "ani", 0, distance);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(6000);
        objectAnimator.setStartDelay(1000);
        objectAnimator.addListener(this);
        objectAnimator.start();


        // Four seconds after the call, three seconds into the spin, the mask fades in over one
        // second and then blinks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(1000);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0f, 1f);
                        // Two repeats in REVERSE mode give three 500ms passes (0→1, 1→0, 0→1), so
                        // the blink ends opaque.
                        alphaAnimation1.setRepeatCount(2);
                        alphaAnimation1.setDuration(500);
                        alphaAnimation1.setRepeatMode(Animation.REVERSE);

                        alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Once the view animation is over, the real alpha and visibility
                                // are set so that the mask stays shown.
                                ivMask.setAlpha(1f);
                                ivMask.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        ivMask.startAnimation(alphaAnimation1);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        ivMask.setAlpha(0.8f);
                    }
                });
                ivMask.startAnimation(alphaAnimation);
            }
        }, 4000);
    }

    /**
     * Bound to the looper of the thread that builds the dialog; all delayed steps run there.
     */
    Handler handler = new Handler();

    /**
     * Receives each animated value. Zero puts every slot back in place; otherwise all slots shift
     * left together by ani modulo one full row width, and any slot pushed wholly past the left
     * edge jumps one row width right.
     */
    public void setAni(int ani) {
        Log.e("111", "ani=" + ani);
        if (ani == 0) {
            for (SimpleDraweeView iv : ivs) {
                iv.setTranslationX(0);
            }
        } else {
            // Needs measured views, since a zero width would make the modulo below divide by zero.
            int fullSpanWith = ivs[0].getMeasuredWidth() * ivs.length;
            for (SimpleDraweeView iv : ivs) {
                // For example, with 100px slots the span is 500; ani 1230 gives -230, so the first
                // slot lands at x -230 and the second at -130.
                iv.setTranslationX(-ani % fullSpanWith);
            }


            int index = 0;
            for (ImageView iv : ivs) {
                // In that example the first slot ends at -130 and the second at -30, so both move
                // to 270 and 370; the third, at -30 ending at 70, stays.
                if ((iv.getX() + iv.getMeasuredWidth()) < 0) {
                    Log.e("111", "iv" + index + ", TranslationX=" + iv.getTranslationX() + ", x=" + iv.getX() + ", width=" + iv.getMeasuredWidth());
                    iv.setTranslationX(iv.getTranslationX() + fullSpanWith);
                }

                index++;
            }
        }

        for (SimpleDraweeView iv : ivs) {
            iv.invalidate();
        }

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Waits 1.5s on the stopped row, then checks isShowing again because dismissAllDialog may
        // close the dialog during the wait.
        if (isShowing())
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing())
                        showFinalStage();
                }
            }, 1500);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Closes this dialog and any earlier result dialog, then opens a fresh result dialog that
     * closes on an outside touch.
     */
    private void showFinalStage() {
        dismiss();
        if (winDialog != null && winDialog.isShowing()) {
            winDialog.dismiss();
        }
        winDialog = new ExBonusOpenWinDialog(getContext(), R.style.dialogWindowNoAnim);
        winDialog.init(exBonusInfoEvent);
        // Prize level 2 gets the showTuhao entrance; every other level uses a plain show.
        if (prizeLevel == 2) {
            winDialog.showTuhao();
        } else
            winDialog.show();
        winDialog.setCanceledOnTouchOutside(true);
    }
}
