/*
 * Shows a short-lived banner for a lucky-gift reward, with the message's nick, an avatar and a
 * badge for the reward multiple. setGiftMessage accepts a LuckyGiftRewardMessage only while the
 * view is not visible, picks background and badge images by multiple and slides the banner in.
 * onAnimationEnd then runs seven alternating scale pulses on the badge, followed by the hide
 * animation. After that the view turns invisible and posts an AlertGiftEvent on the default
 * EventBus, with visibility serving as the busy flag.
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
import com.telnolor.bean.roombean.LuckyGiftRewardMessage;
import com.telnolor.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The view is its own listener for every animation it creates, so onAnimationEnd tells them apart
 * by identity.
 */
public class LuckyGiftRewardView extends RelativeLayout implements Animation.AnimationListener, IAlertGiftView {

    private LuckyGiftRewardMessage giftMessage;
    private boolean isSpecial;
    Animation leftInAnim, hideAnim;
    Animation showGiftViewFirst, showGiftViewSecond, showGiftViewThird, showGiftViewFouth, showGiftViewFifth, showGiftViewSixth, showGiftViewSeventh;
    Animation showNumAnimFirst, showNumAnimSecond, showNumAnimThird, showNumAnimFouth;
    private List<Bitmap> bitmaps;
    private Context context;
    private RelativeLayout rl_show;
    private LinearLayout relativeLayout;
    private TextView textView;
    private Bitmap giftBitmap;
    /**
     * When false, setGiftMessage refuses every message; it starts out true.
     */
    private boolean isShowable = true;
    private int roomType = 1;
    ImageView iv_reward_num;
    SimpleDraweeView iv_head;

    /**
     * A type of 0 hides the view with GONE; any other value is only stored, and roomType is not
     * read elsewhere in this class.
     */
    public void setRoomType(int type) {
    	this.roomType = type;
    	if (this.roomType == 0) {
    		this.setVisibility(View.GONE);
    	}
    }
    
    
    public void setShowable(boolean showable) {
    	this.isShowable = showable;
    }
    
    
    private Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		rl_show.startAnimation(hideAnim);
    	}
    };
    
    
    /**
     * Inflates the reward layout into itself and looks up the parts setGiftMessage changes. It
     * starts INVISIBLE so that the first message is accepted.
     */
    public LuckyGiftRewardView(Context context){
    	super(context);
    	this.context = context;
    	addView(View.inflate(context, R.layout.luckygift_fanjiang_view, null));

    	rl_show = (RelativeLayout)findViewById(R.id.rl_show);
    	relativeLayout = (LinearLayout)findViewById(R.id.relativeLayout);
    	textView = (TextView)findViewById(R.id.tv_content);
    	iv_reward_num = (ImageView) findViewById(R.id.iv_reward_num);
    	iv_head = (SimpleDraweeView)findViewById(R.id.iv_head);
    	setVisibility(View.INVISIBLE);
    	initAnim();
     	bitmaps = new ArrayList<Bitmap>();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * Each animation is built once and reused for every banner. The view registers as listener on
     * them so that onAnimationEnd can advance the chain.
     */
    private void initAnim(){
    	leftInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
    	hideAnim = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
    	hideAnim = AnimationUtils.loadAnimation(context, R.anim.room_gift_hide_anim);
    	showNumAnimFirst = new ScaleAnimation(1.0F, 1.0F, 1.0F, 1.0F, 0.5F, 0.5F);
    	showNumAnimFirst.setDuration(50);
    	showNumAnimSecond = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, 0.5F, 0.5F);
    	showNumAnimSecond.setDuration(50);
    	showNumAnimThird = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, 0.5F, 0.5F);
    	showNumAnimThird.setDuration(50);
    	showNumAnimFouth = new ScaleAnimation(1.0F, 1.0F, 1.0F, 1.0F, 0.5F, 0.5F);
    	showNumAnimFouth.setDuration(0);

    	
    	// The pulses alternate between growing from 0.8 to 1.0 and shrinking back, 200 ms each.
    	// The badge grows four times and shrinks three over 1.4 s, ending at full size.
    	showGiftViewFirst = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 0.5f,0.5f);
    	showGiftViewFirst.setDuration(200);
    	showGiftViewSecond = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, 0.5f,0.5f);
    	showGiftViewSecond.setDuration(200);
    	showGiftViewThird = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 0.5f,0.5f);
    	showGiftViewThird.setDuration(200);
    	showGiftViewFouth = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, 0.5f,0.5f);
    	showGiftViewFouth.setDuration(200);
    	showGiftViewFifth = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 0.5f,0.5f);
    	showGiftViewFifth.setDuration(200);
    	showGiftViewSixth = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, 0.5f,0.5f);
    	showGiftViewSixth.setDuration(200);
    	showGiftViewSeventh = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 0.5f,0.5f);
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

    public GiftMessage getGiftMessage() {
        return this.giftMessage;
    }


    /**
     * Returns false without changing anything for a wrong message type, a disabled view or a
     * banner still on screen.
     */
    public boolean setGiftMessage(GiftMessage message) {
    	if (!(message instanceof LuckyGiftRewardMessage)) {
    		return false;
    	}
    	
    	if (!this.isShowable) {
    		return false;
    	}
    	
    	// The view stays VISIBLE from the slide-in until hideAnim ends, so a second message cannot
    	// replace one mid-animation.
    	if (this.getVisibility() == View.VISIBLE) {
    		return false;
    	}
        this.giftMessage = (LuckyGiftRewardMessage)message;
        this.textView.setText(giftMessage.getNick());
        // The dp sizes are converted to pixels for the current screen density before they are
        // passed to ImageUtils.showAvatar.
        ImageUtils.showAvatar(getContext(),iv_head,this.giftMessage.getFaceIndex(),DensityUtil.dip2px(getContext(),30),DensityUtil.dip2px(getContext(),1.5f), 0xfffbdf57);
        // Only multiples 50, 500 and 1000 have matching background and badge images. Any other
        // multiple returns true here with nick and avatar already set, but the view stays
        // INVISIBLE and no animation or AlertGiftEvent follows.
        switch (this.giftMessage.getMultiple()){
               case 50:
                   relativeLayout.setBackgroundResource(R.drawable.bg_lucky_gift_fanjiang_50);
                   iv_reward_num.setBackgroundResource(R.drawable.ic_luckygift_fanjiang_view_50);
                   break;
                case 500:
                    relativeLayout.setBackgroundResource(R.drawable.bg_lucky_gift_fanjiang_500);
                	iv_reward_num.setBackgroundResource(R.drawable.ic_luckygift_fanjiang_view_500);
                	break;
                case 1000:
                    relativeLayout.setBackgroundResource(R.drawable.bg_lucky_gift_fanjiang_1000);
                	iv_reward_num.setBackgroundResource(R.drawable.ic_luckygift_fanjiang_view_1000);
                	break;
                default:
                    return true;
        }
        // Becoming VISIBLE before the slide-in starts is what marks the view busy.
        setVisibility(View.VISIBLE);
        rl_show.startAnimation(leftInAnim);
        return true;
    }


	@Override
	public void onAnimationEnd(Animation animation) {
		// This is kept apart from the chain below because leftInAnim runs on rl_show while the
		// pulses run on the badge image.
		if (animation == leftInAnim) {
			iv_reward_num.startAnimation(showGiftViewFirst);
		}
		// Each pulse's end starts the next, and the seventh hands over to hideAnim on the whole
		// banner.
		if (animation == showGiftViewFirst) {
			iv_reward_num.startAnimation(showGiftViewSecond);
		}else if(animation == showGiftViewSecond){
			iv_reward_num.startAnimation(showGiftViewThird);
		}else if(animation == showGiftViewThird){
			iv_reward_num.startAnimation(showGiftViewFouth);
		}else if(animation == showGiftViewFouth){
			iv_reward_num.startAnimation(showGiftViewFifth);
		}else if(animation == showGiftViewFifth){
			iv_reward_num.startAnimation(showGiftViewSixth);
		}else if(animation == showGiftViewSixth){
			iv_reward_num.startAnimation(showGiftViewSeventh);
		}else if(animation == showGiftViewSeventh){
    		rl_show.startAnimation(hideAnim);
		}
		
		// Only the end of hideAnim frees the view. It goes INVISIBLE so that setGiftMessage
		// accepts again, and the posted AlertGiftEvent tells subscribers the banner has finished.
		if (animation == hideAnim) {
			setVisibility(View.INVISIBLE);
			EventBus.getDefault().post(new AlertGiftEvent());
		}
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	/**
	 * Recycles each listed bitmap that is neither null nor already recycled, then empties the
	 * list, so a second call finds nothing to do.
	 */
	@Override
	public void clearBitmap() {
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
