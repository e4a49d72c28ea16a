/*
 * Shows a short-lived banner saying the user has moved up a lucky-gift ranking. setGiftMessage
 * accepts a LuckyGiftRankUpMessage only while the view is not already visible. It puts the
 * message's nick into a congratulation line, builds the new rank from digit images and slides the
 * banner in. onAnimationEnd then runs seven alternating scale pulses on the hint layout, followed
 * by the hide animation. After that the view turns invisible and posts an AlertGiftEvent on the
 * default EventBus, so visibility works as the busy flag between calls.
 */
package com.telnolor.room.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.telnolor.bean.roombean.LuckyGiftRankUpMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The view is its own listener for every animation it creates, so onAnimationEnd tells them apart
 * by identity.
 */
public class LuckyGiftRankUpView extends RelativeLayout implements Animation.AnimationListener, IAlertGiftView {

    private LuckyGiftRankUpMessage giftMessage;
    private boolean isSpecial;
    Animation leftInAnim, hideAnim;
    Animation showGiftViewFirst, showGiftViewSecond, showGiftViewThird, showGiftViewFouth, showGiftViewFifth, showGiftViewSixth, showGiftViewSeventh;
    Animation showNumAnimFirst, showNumAnimSecond, showNumAnimThird, showNumAnimFouth;
    private List<Bitmap> bitmaps;
    private Context context;
    private RelativeLayout rl_show;
    private TextView textView;
    private ViewGroup layout_rank;
    private ViewGroup layout_hint;
    private Bitmap giftBitmap;
    /**
     * When false, setGiftMessage refuses every message; it starts out true.
     */
    private boolean isShowable = true;
    private int roomType = 1;
    
    /**
     * Digit images for 1 through 9. setGiftMessage indexes this array with the digit value minus
     * one, so digit 0 has no entry and is filtered out before the lookup.
     */
    private static final int[] numIds = new int[]{
    		R.drawable.ic_lucky_gift_rank_up_text_num_1,
    		R.drawable.ic_lucky_gift_rank_up_text_num_2,
    		R.drawable.ic_lucky_gift_rank_up_text_num_3,
    		R.drawable.ic_lucky_gift_rank_up_text_num_4,
    		R.drawable.ic_lucky_gift_rank_up_text_num_5,
    		R.drawable.ic_lucky_gift_rank_up_text_num_6,
    		R.drawable.ic_lucky_gift_rank_up_text_num_7,
    		R.drawable.ic_lucky_gift_rank_up_text_num_8,
    		R.drawable.ic_lucky_gift_rank_up_text_num_9 };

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
     * Inflates the banner layout into itself and looks up the parts it changes. It starts
     * INVISIBLE so that the first setGiftMessage call is accepted.
     */
    public LuckyGiftRankUpView(Context context){
    	super(context);
    	this.context = context;
    	addView(View.inflate(context, R.layout.luckygift_rank_up_view, null));

    	rl_show = (RelativeLayout)findViewById(R.id.rl_show);
    	textView = (TextView)findViewById(R.id.tv_content);
    	layout_rank = (ViewGroup)findViewById(R.id.layout_rank);
    	layout_hint = (ViewGroup)findViewById(R.id.layout_hint);
    	setVisibility(View.INVISIBLE);
    	initAnim();
     	bitmaps = new ArrayList<Bitmap>();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * Each animation is built once here and reused for every banner. The view registers as
     * listener on them so that the chain in onAnimationEnd can advance.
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
    	// The layout grows four times and shrinks three over 1.4 s, ending at full size.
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
     * Returns true only when the message was taken and the slide-in started. A wrong message type,
     * a disabled view or a banner still on screen each return false and change nothing.
     */
    public boolean setGiftMessage(GiftMessage message) {
    	if (!(message instanceof LuckyGiftRankUpMessage)) {
    		return false;
    	}
    	
    	if (!this.isShowable) {
    		return false;
    	}
    	
    	// The view stays VISIBLE from here until hideAnim ends, so this check stops a second
    	// message from replacing one mid-animation.
    	if (this.getVisibility() == View.VISIBLE) {
    		return false;
    	}
        this.giftMessage = (LuckyGiftRankUpMessage)message;
        this.textView.setText(String.format("恭喜您超越%s", new Object[]{giftMessage.getNick()}));
        // Digit images from the previous rank are removed before the new rank is built.
        this.layout_rank.removeAllViews();
        
        // Each character of the rank becomes an image, with the num_10 image placed between
        // neighbouring characters. Rank 15 gives num_10 then num_5, since the leading 1 of a
        // two-digit rank is skipped. Rank 20 gives num_2 then num_10, rank 105 gives num_1,
        // num_10, num_10, num_5, and rank 7 gives num_7 alone.
        final String rankStr = String.valueOf(giftMessage.getNewRank());
        for (int i = 0; i < rankStr.length(); i++) {
        	//如果是2位的排名，且是第一个数字且是1，则跳过
        	//如果数字是0，则跳过
        	if (!(rankStr.length() == 2 && i == 0 && rankStr.charAt(i) - 48 == 1)
        			&& rankStr.charAt(i) - 48 != 0) {
            	final ImageView view= new ImageView(getContext());
            	final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            	// Subtracting 49 maps character '1' to index 0 and '9' to index 8, so every
            	// character reaching here must be a nonzero digit.
            	view.setImageResource(numIds[rankStr.charAt(i) - 49]);
        		params.leftMargin = DensityUtil.dip2px(getContext(), 1);
        		params.rightMargin = params.leftMargin;
        		params.gravity = Gravity.CENTER_VERTICAL;
            	this.layout_rank.addView(view, params);
        	}
        	// The separator follows every character except the last, even when that character's
        	// own image was skipped.
        	if (i < rankStr.length() - 1) {
            	final ImageView view= new ImageView(getContext());
            	view.setImageResource(R.drawable.ic_lucky_gift_rank_up_text_num_10);
            	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        		params.leftMargin = DensityUtil.dip2px(getContext(), 1);
        		params.rightMargin = params.leftMargin;
            	this.layout_rank.addView(view, params);
        	}
		}
        
        // Becoming VISIBLE before the slide-in starts is what marks the view busy for later calls.
        setVisibility(View.VISIBLE);
        rl_show.startAnimation(leftInAnim);
        return true;
    }


	@Override
	public void onAnimationEnd(Animation animation) {
		// This sits apart from the chain below because leftInAnim runs on rl_show while the pulses
		// run on layout_hint; its end starts the first pulse.
		if (animation == leftInAnim) {
    		layout_hint.startAnimation(showGiftViewFirst);
		}
		// Each pulse's end starts the next, and the seventh hands over to hideAnim on the whole
		// banner.
		if (animation == showGiftViewFirst) {
    		layout_hint.startAnimation(showGiftViewSecond);
		}else if(animation == showGiftViewSecond){
    		layout_hint.startAnimation(showGiftViewThird);
		}else if(animation == showGiftViewThird){
    		layout_hint.startAnimation(showGiftViewFouth);
		}else if(animation == showGiftViewFouth){
    		layout_hint.startAnimation(showGiftViewFifth);
		}else if(animation == showGiftViewFifth){
    		layout_hint.startAnimation(showGiftViewSixth);
		}else if(animation == showGiftViewSixth){
    		layout_hint.startAnimation(showGiftViewSeventh);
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
