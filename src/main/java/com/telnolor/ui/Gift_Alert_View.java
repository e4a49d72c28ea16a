/*
 * Shows large gifts from chat messages one at a time as a banner that slides in, waits and slides
 * out. addGift_show runs needShow, which matches the gift id in the message against the gift list,
 * reads the quantity and queues the message if quantity times price divided by 10000 is over 10.
 * The handler then starts the banner, and onAnimationEnd drives the phases: entry slide, a
 * 2-second hold, exit slide, then removal of the shown message and a start for the next queued
 * one. setGiftBeanList must be called before messages arrive.
 */
package com.telnolor.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.adapter.ExperssionAdapter;
import com.telnolor.conn.room.GiftBean;
import com.telnolor.conn.room.HallChatMessageBean;

import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Gift_Alert_View extends LinearLayout implements
        Animation.AnimationListener {
    /**
     * Inflated anew for each banner in init and removed with removeAllViews when its exit slide
     * ends.
     */
    RelativeLayout gift_layout;
    TextView gitf_text;
    /**
     * True from StartAnimation until the exit slide ends, so a second banner cannot start while
     * one is on screen.
     */
    private boolean isStart = false;
    int startX;
    int destX;

    private ImageView iv_gift;
    private TextView tv_gift_num;
    Context context;

    /**
     * Phase counter: 1 while the entry slide runs, 2 once the exit slide has started;
     * onAnimationEnd reads it to pick the next step.
     */
    int nowAnimation;

    RelativeLayout gift_context;

    /**
     * Queue of accepted gift messages; index 0 is the one being shown and is removed when its exit
     * slide ends.
     */
    public Vector<HallChatMessageBean> gift_str_Vector = new Vector<>();

    List<GiftBean> giftBeanList;

    public Gift_Alert_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public Gift_Alert_View(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Message 0 starts a banner; message 1 starts the exit slide of the current one.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    StartAnimation();
                    break;
                case 1:
                    // For a width of 800 this slides from 200 to -600 over 400 ms, and
                    // nowAnimation becomes 2 so the next end callback closes this banner.
                    startX = getWidth() / 4;
                    destX = -getWidth() * 3 / 4;
                    translateView(startX, destX, gift_layout, 400);
                    nowAnimation++;
                    break;


            }

        }
    };

    /**
     * Builds the banner for the head of the queue; setting the phase to 1 here undoes the 2 left
     * behind by the previous banner.
     */
    void init() {
        nowAnimation= 1;
        gift_layout = (RelativeLayout) View.inflate(context,
                R.layout.gift_alert_layout, null);
        // The banner takes half of this view's width at the moment it is built.
        gift_layout
                .setLayoutParams(new LayoutParams(getWidth() / 2,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(gift_layout);
        gift_context = (RelativeLayout) findViewById(R.id.gift_context);
        gitf_text = (TextView) findViewById(R.id.gitf_text);
        iv_gift = (ImageView) findViewById(R.id.iv_gift);
        tv_gift_num = (TextView) findViewById(R.id.tv_gift_num);

        // The image key is the text between SRC=' and '></IMG> in the message; a null drawable
        // gives a text-only banner that names the gift instead.
        Drawable ID = ExperssionAdapter
                .getExperssionID(gift_str_Vector.get(0)
                        .getMessage()
                        .substring(
                                gift_str_Vector.get(0).getMessage()
                                        .indexOf("SRC='") + 5,
                                gift_str_Vector.get(0).getMessage()
                                        .indexOf("'></IMG>")));
        if (ID == null) {
            gitf_text.setText(gift_str_Vector.get(0).getFrom_user_name()
                    + "送出:" + gift_str_Vector.get(0).getGift_name());
            iv_gift.setVisibility(GONE);
        } else {
            gitf_text.setText(gift_str_Vector.get(0).getFrom_user_name()
                    + "送出:");
            iv_gift.setVisibility(VISIBLE);
            iv_gift.setImageDrawable(ID);
        }

        tv_gift_num.setText(" ×" + gift_str_Vector.get(0).getGift_num());


    }

    public void setGiftBeanList(List<GiftBean> giftBeanList) {
        this.giftBeanList = giftBeanList;
    }

    boolean needShow(HallChatMessageBean bean) {
        if (bean == null || bean.getMessage() == null)
            return false;

        // Matches the HTML-escaped <pn>id</pn> marker; messages without it are rejected.
        Pattern pattern = Pattern.compile("&lt;pn&gt;(.*?)&lt;/pn&gt;");
        Matcher matcher = pattern.matcher(bean.getMessage());

        if (matcher.find()) {
            for (int i = 0; i < giftBeanList.size(); i++) {
                // A non-numeric id makes Integer.parseInt throw, and a null gift list throws here
                // as well.
                if (giftBeanList.get(i).getId() == Integer.parseInt(matcher
                        .group(1))) {
                    GiftBean gift = giftBeanList.get(i);
                    // The gift name is set on the message even if the value check below then
                    // rejects it.
                    bean.setGift_name(gift.getName());
                    Matcher numMatcher = Pattern.compile("</IMG> x (.*?) &nbsp")
                            .matcher(bean.getMessage());
                    // only gifts worth more than 10 (price units / 10000) are shown
                    if (numMatcher.find()) {
                        // Integer division: 20 gifts at price 6000 give 12 and are shown, while 10
                        // at price 6000 give 6 and are not.
                        if (Integer.parseInt(numMatcher.group(1)) * gift.getPrice()
                                / 10000 > 10) {
                            bean.setGift_num(Integer.parseInt(numMatcher.group(1)));
                            gift_str_Vector.add(bean);
                            return true;
                        }
                    }
                }
            }

        }
        return false;
    }

    String initGiftNameMessage() {
        return "";
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Does nothing when the queue is empty or a banner is already running; a queued gift then
     * waits for onAnimationEnd to send message 0 again.
     */
    void StartAnimation() {
        if (gift_str_Vector == null || gift_str_Vector.size() <= 0)
            return;
        if (isStart)
            return;
        isStart = true;
        init();
        gift_layout.setVisibility(VISIBLE);
        // The entry slide goes from fully off the right edge to a quarter of the width over 500
        // ms.
        startX = getWidth();
        destX = getWidth() / 4;
        translateView(startX, destX, gift_layout, 500);


    }

    /**
     * fillAfter keeps the view at destX once the slide ends, and this view receives the end
     * callback that moves the banner to its next phase.
     */
    void translateView(int startX, int destX, View viewAnimation, int time) {
        TranslateAnimation translateAnimation = new TranslateAnimation(startX,
                destX, 0, 0);
        translateAnimation.setDuration(time);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(this);
        viewAnimation.startAnimation(translateAnimation);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Phase 2 means the exit slide ended: drop the head of the queue, tear down the banner and
        // request the next one if any remain.
        if (nowAnimation != 1) {
            gift_str_Vector.remove(0);
            nowAnimation = 1;
            gift_layout.setVisibility(GONE);
            removeAllViews();
            isStart = false;
            if (gift_str_Vector.size() > 0) {
                myHandler.sendEmptyMessage(0);
            }
            // Leaves the counter at 2; init sets it back to 1 before the next entry slide.
            nowAnimation++;

        } else {
            // The entry slide has ended, so the banner is held for 2 seconds before message 1
            // starts the exit.
            myHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Accepted messages are queued by needShow; if a banner is already running, the start request
     * is ignored and the gift waits its turn.
     */
    public void addGift_show(HallChatMessageBean mHallChatMessageBean) {
        if (needShow(mHallChatMessageBean)) {
            myHandler.sendEmptyMessage(0);
        }
    }
}
