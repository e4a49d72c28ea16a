/*
 * Plays a one-shot banner for a lucky-gift open result. setGiftMessage accepts only a
 * LuckyGiftOpenMessage while the view is showable and not already visible. It fills in the nick,
 * avatar, label and reward image, then slides the banner in. onAnimationEnd then chains the steps:
 * slide-in, seven 200 ms scale pulses on the reward image, the hide animation, and finally
 * INVISIBLE plus an AlertGiftEvent post. Visibility therefore doubles as a busy flag: while a
 * banner plays, setGiftMessage returns false.
 */
package com.telnolor.room.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.EventBusBean.AlertGiftEvent;
import com.telnolor.R;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.bean.roombean.GiftMessage;
import com.telnolor.bean.roombean.LuckyGiftOpenMessage;
import com.telnolor.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 幸运礼物开奖view
 */
public class LuckyGiftOpenView extends RelativeLayout implements Animation.AnimationListener, IAlertGiftView{
    SimpleDraweeView iv_head;
    ImageView iv_reward_num;

    /**
     * Pulses alternate between 0.8 and full size around the image centre; each one ends in
     * onAnimationEnd, which starts the next, so seven take about 1.4 s.
     */
    Animation showGiftViewFirst;
    Animation showGiftViewSecond;
    Animation showGiftViewThird;
    Animation showGiftViewFouth;
    Animation showGiftViewFifth;
    Animation showGiftViewSixth;
    Animation showGiftViewSeventh;
    /**
     * First and fourth are identity scales; second shrinks to half and third grows back, 50 ms
     * each, and fourth lasts 0 ms.
     */
    Animation showNumAnimFirst;
    Animation showNumAnimSecond;
    Animation showNumAnimThird;
    Animation showNumAnimFouth;
    Animation hideAnim;
    Animation leftInAnim;

    private Bitmap giftBitmap;
    private boolean isSpecial;
    /**
     * When false, setGiftMessage refuses every message.
     */
    private boolean isShowable = true;
    /**
     * Defaults to 1; only 0 changes visibility.
     */
    private int roomType = 1;
    private RelativeLayout rl_show;
    private LinearLayout relativeLayout;
    private TextView tvType;
    private TextView textView;
    private Context context;
    private LuckyGiftOpenMessage giftMessage;
    /**
     * Any message posted here starts the hide animation, which ends the banner early through the
     * same path as a normal finish. With no Looper given, it binds to the thread that built the
     * view.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            rl_show.startAnimation(hideAnim);
        }
    };

    public LuckyGiftOpenView(Context context) {
        super(context);
        this.context = context;
        addView(View.inflate(context, R.layout.luckygift_open_view, null));
        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        relativeLayout = (LinearLayout) findViewById(R.id.relativeLayout);
        textView = (TextView) findViewById(R.id.tv_content);
        tvType = (TextView) findViewById(R.id.tv_type);
        iv_reward_num = (ImageView) findViewById(R.id.iv_reward_num);
        iv_head = (SimpleDraweeView) findViewById(R.id.iv_head);
        // Starts INVISIBLE so the visibility check in setGiftMessage lets the first message
        // through.
        setVisibility(View.INVISIBLE);
        initAnim();
        bitmaps = new ArrayList<>();
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
        // roomType 0 hides the view with GONE; other values only store the type.
        if (roomType == 0) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Does not stop a banner already playing; it only affects the next setGiftMessage call.
     */
    public void setShowable(boolean showable) {
        isShowable = showable;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initAnim() {

        leftInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        hideAnim = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
        hideAnim = AnimationUtils.loadAnimation(context, R.anim.room_gift_hide_anim);

        showNumAnimFirst = new ScaleAnimation(1f, 1f, 1f, 1f, 0.5f, 0.5f);
        showNumAnimFirst.setDuration(50);
        showNumAnimSecond = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, 0.5f, 0.5f);
        showNumAnimSecond.setDuration(50);
        showNumAnimThird = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, 0.5f, 0.5f);
        showNumAnimThird.setDuration(50);
        showNumAnimFouth = new ScaleAnimation(1f, 1f, 1f, 1f, 0.5f, 0.5f);
        showNumAnimFouth.setDuration(0);
        showGiftViewFirst = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, 0.5f, 0.5f);
        showGiftViewFirst.setDuration(200);
        showGiftViewSecond = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, 0.5f, 0.5f);
        showGiftViewSecond.setDuration(200);
        showGiftViewThird = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, 0.5f, 0.5f);
        showGiftViewThird.setDuration(200);
        showGiftViewFouth = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, 0.5f, 0.5f);
        showGiftViewFouth.setDuration(200);
        showGiftViewFifth = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, 0.5f, 0.5f);
        showGiftViewFifth.setDuration(200);
        showGiftViewSixth = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, 0.5f, 0.5f);
        showGiftViewSixth.setDuration(200);
        showGiftViewSeventh = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, 0.5f, 0.5f);
        showGiftViewSeventh.setDuration(200);

        showGiftViewFirst.setAnimationListener(this);
        showGiftViewSecond.setAnimationListener(this);
        showGiftViewThird.setAnimationListener(this);
        showGiftViewFouth.setAnimationListener(this);
        showGiftViewFifth.setAnimationListener(this);
        showGiftViewSixth.setAnimationListener(this);
        showGiftViewSeventh.setAnimationListener(this);
        showNumAnimFirst.setAnimationListener(this);
        showNumAnimSecond.setAnimationListener(this);
        showNumAnimThird.setAnimationListener(this);
        showNumAnimFouth.setAnimationListener(this);
        leftInAnim.setAnimationListener(this);
        hideAnim.setAnimationListener(this);
    }
    /**
     * Returns the last accepted message, null before any, and keeps it after the banner ends.
     */
    public GiftMessage getGiftMessage(){
        return giftMessage;
    }
    /**
     * 设置礼物信息
     */
    @Override
    public boolean setGiftMessage(GiftMessage giftMessage) {
        // Returning false tells the caller the message was not taken, either because it is another
        // message type or because this view is busy or turned off.
        if(!(giftMessage instanceof LuckyGiftOpenMessage)){
            return false;
        }
        if(!isShowable||getVisibility()==View.VISIBLE){
            return false;
        }
        this.giftMessage = (LuckyGiftOpenMessage) giftMessage;
        textView.setText(this.giftMessage.getNick());
        // Avatar size and border are given in dp and converted to pixels for the current screen.
        ImageUtils.showAvatar(getContext(), iv_head,this.giftMessage.getFaceIndex(), DensityUtil.dip2px(getContext(), 30), DensityUtil.dip2px(getContext(), 1.5f),-270505);
        // openType chooses the label and reward image. An unknown type still returns true, which
        // consumes the message without showing anything, and posts AlertGiftEvent right away.
        switch (this.giftMessage.getOpenType()){
            case 4://银宝箱
                tvType.setText("银宝");
                iv_reward_num.setBackgroundResource(R.drawable.ic_lucky_gift_open_20w);
                break;
            case 3://金宝箱
                tvType.setText("金宝");
                iv_reward_num.setBackgroundResource(R.drawable.ic_lucky_gift_open_500w);
                break;
            case 2://银宝箱
                tvType.setText("银宝");
                iv_reward_num.setBackgroundResource(R.drawable.ic_lucky_gift_open_300w);
                break;
            case 1://铜宝箱
                tvType.setText("铜宝");
                iv_reward_num.setBackgroundResource(R.drawable.ic_lucky_gift_open_100w);
                break;
            default:
                EventBus.getDefault().post(new AlertGiftEvent());
                return true;
        }
        // Set visible before the slide-in, which also blocks further messages until hideAnim
        // finishes.
        setVisibility(View.VISIBLE);
        rl_show.startAnimation(leftInAnim);

        return true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
    @Override
    public void onAnimationEnd(Animation animation) {
        // Separate if, because leftInAnim is outside the else-if chain below; its end starts the
        // first pulse.
        if(animation==leftInAnim){
            iv_reward_num.startAnimation(showGiftViewFirst);
        }
        if (animation == showGiftViewFirst) {
            iv_reward_num.startAnimation(showGiftViewSecond);
        } else if (animation == showGiftViewSecond) {
            iv_reward_num.startAnimation(showGiftViewThird);
        } else if (animation == showGiftViewThird) {
            iv_reward_num.startAnimation(showGiftViewFouth);
        } else if (animation == showGiftViewFouth) {
            iv_reward_num.startAnimation(showGiftViewFifth);
        } else if (animation == showGiftViewFifth) {
            iv_reward_num.startAnimation(showGiftViewSixth);
        } else if (animation == showGiftViewSixth) {
            iv_reward_num.startAnimation(showGiftViewSeventh);
        } else if (animation == showGiftViewSeventh) {
            // After the seventh pulse the whole banner, not just the image, runs the hide
            // animation.
            rl_show.startAnimation(hideAnim);
        }
        if (animation == hideAnim) {
            // INVISIBLE keeps the layout space and lets setGiftMessage accept again; the posted
            // AlertGiftEvent signals that the banner has finished.
            setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new AlertGiftEvent());
        }
    }

    /**
     * Created in the constructor, so clearBitmap never meets a null list.
     */
    private List<Bitmap> bitmaps;

    @Override
    public void clearBitmap() {
        // Recycles each entry that is non-null and not yet recycled, then empties the list; an
        // empty list leaves nothing to recycle.
        int size = bitmaps.size();
        for (int i = 0; i < size; i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }

}
