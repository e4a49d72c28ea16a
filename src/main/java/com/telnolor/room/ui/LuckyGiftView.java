/*
 * Shows a gift alert in which the rl_show block plays a fixed chain of scale animations. Each
 * animation's end, caught in onAnimationEnd, starts the next one on rl_show. The final hide
 * animation makes the whole view invisible again and posts an AlertGiftEvent on the default
 * EventBus. All animations are built once in initAnim and share this view as their listener, so
 * comparing the ended animation against the fields is what routes each step. A handler can cut the
 * chain short by starting the hide animation, and clearBitmap recycles and empties the held bitmap
 * list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.EventBusBean.AlertGiftEvent;
import com.telnolor.R;
import com.telnolor.bean.roombean.GiftMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LuckyGiftView extends RelativeLayout  implements Animation.AnimationListener,IAlertGiftView{
	private Context context;
	private TextView textView;
	private RelativeLayout rl_show,relativeLayout;
	private boolean isSpecial;
	private GiftMessage giftMessage;
	private Bitmap giftBitmap;
	private List<Bitmap> bitmaps;
	
	private boolean isShowable = true;
	private int roomType = 1;
	
	/**
	 * Inflates luckygift_view into this layout and finds the child views inside it, then starts
	 * INVISIBLE so nothing shows until an animation chain runs; context must be set before
	 * initAnim runs.
	 */
	public LuckyGiftView(Context context){
		super(context);
		this.context = context ;
		View view = View.inflate(context, R.layout.luckygift_view,null);
		this.addView(view);
		rl_show = (RelativeLayout)findViewById(R.id.rl_show);
		textView = (TextView) findViewById(R.id.tv_msg);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		setVisibility(View.INVISIBLE);
		initAnim();
		bitmaps = new ArrayList<Bitmap>();
	}
	
	/**
	 * Room type 0 takes the view out of layout with GONE; any other value is only stored, and a
	 * view that is already GONE stays GONE.
	 */
	public void setRoomType(int roomType){
		this.roomType = roomType;
		if(roomType == 0){
			setVisibility(View.GONE);
		}
	}
	
	public void setShowable(boolean isShowable) {
		this.isShowable = isShowable;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * Gift-block steps of 200 ms each, run First through Seventh for about 1400 ms before the hide
	 * animation; the scale goes 0.8 to 1.2, 1.0 to 0.8, 0.8 to 1.0, 1.0 to 0.8, 0.8 to 1.0, 1.1 to
	 * 1.0, then holds at 1.0.
	 */
	Animation showGiftViewFirst ,showGiftViewSecond,showGiftViewThird,showGiftViewFouth,showGiftViewFifth,
			showGiftViewSixth,showGiftViewSeventh;
	/**
	 * Number pulses last 50, 50, 50 and 0 ms; onAnimationEnd starts nothing after them, so they do
	 * not drive the chain.
	 */
	Animation showNumAnimFirst,showNumAnimSecond,showNumAnimThird,showNumAnimFouth,leftInAnim,hideAnim;
	/**
	 * Every ScaleAnimation here uses the float-pivot constructor, whose pivots are absolute
	 * pixels, so scaling happens about the point (0.5, 0.5) near the top-left corner of the
	 * animated view; setting this view as the listener on each animation is what lets
	 * onAnimationEnd chain them.
	 */
	private void initAnim() {
		leftInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
		hideAnim = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
		hideAnim = AnimationUtils.loadAnimation(context, R.anim.room_gift_hide_anim);
		// 初始化资源
		showNumAnimFirst = new ScaleAnimation(1, 1, 1, 1, 0.5f, 0.5f);
		showNumAnimFirst.setDuration(50);
		showNumAnimSecond = new ScaleAnimation(1, 0.5f, 1, 0.5f, 0.5f, 0.5f);//缩小
		showNumAnimSecond.setDuration(50);
		showNumAnimThird = new ScaleAnimation(0.5f, 1, 0.5f, 1, 0.5f, 0.5f);//恢复
		showNumAnimThird.setDuration(50);
		showNumAnimFouth = new ScaleAnimation(1, 1, 1, 1, 0.5f, 0.5f);//保持
		showNumAnimFouth.setDuration(0);

		//放大--缩小
		showGiftViewFirst = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f, 0.5f, 0.5f);
		showGiftViewFirst.setDuration(200);
		
		showGiftViewSecond = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, 0.5f, 0.5f);
		showGiftViewSecond.setDuration(200);
		
		showGiftViewThird = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 0.5f, 0.5f);
		showGiftViewThird.setDuration(200);
		
		showGiftViewFouth = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, 0.5f, 0.5f);
		showGiftViewFouth.setDuration(200);
		
		showGiftViewFifth = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 0.5f, 0.5f);
		showGiftViewFifth.setDuration(200);
		
		showGiftViewSixth = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, 0.5f, 0.5f);
		showGiftViewSixth.setDuration(200);
		
		showGiftViewSeventh = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, 0.5f, 0.5f);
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
	@Override
	public boolean setGiftMessage(GiftMessage giftMessage2) {
		return false;
	}
	public GiftMessage getGiftMessage() {
		return giftMessage;
	}
	/**
	 * Any message sent here ends the alert early by starting the hide animation, and that
	 * animation's end still runs the hide-and-post step in onAnimationEnd.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			rl_show.startAnimation(hideAnim);
		};
	};
	@Override
	public void onAnimationEnd(Animation animation) {
		// leftInAnim leads into showGiftViewFirst; it is tested apart from the chain below and
		// matches none of those branches, so only one animation starts per end event.
		if(animation == leftInAnim){
			rl_show.startAnimation(showGiftViewFirst);
		}
		
		if (animation == showGiftViewFirst) {
			rl_show.startAnimation(showGiftViewSecond);
		} else if (animation == showGiftViewSecond) {
			rl_show.startAnimation(showGiftViewThird);
			
		} else if (animation == showGiftViewThird) {
			rl_show.startAnimation(showGiftViewFouth);
		} else if (animation == showGiftViewFouth) {
			rl_show.startAnimation(showGiftViewFifth);
		} else if (animation == showGiftViewFifth) {
			rl_show.startAnimation(showGiftViewSixth);
		} else if (animation == showGiftViewSixth) {
			rl_show.startAnimation(showGiftViewSeventh);
		} else if (animation == showGiftViewSeventh) {
			rl_show.startAnimation(hideAnim);	
		}
		// Hiding uses INVISIBLE rather than GONE, so the view keeps its layout space; the posted
		// event is the only signal here that the alert has finished.
		if(animation == hideAnim){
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

	@Override
	public void clearBitmap(){
		int length = bitmaps.size();
		for(int i=0;i<length;i++){
			Bitmap bitmap = bitmaps.get(i);
			if(bitmap!= null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
		bitmaps.clear();
	}

}
