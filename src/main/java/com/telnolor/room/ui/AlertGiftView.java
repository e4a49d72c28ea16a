/*
 * Shows one gift alert for a live room. It is a banner that slides in with the sender, the
 * receiver, the gift image and a combo count drawn from digit images. setGiftMessage starts the
 * banner when it is not visible, queues a message that continues the same sender, receiver and
 * gift combo, and rejects anything else. onAnimationEnd links the animations together: a longer
 * scale pulse for combos that cross a milestone, or a short bounce of the number otherwise, then
 * either the next queued message or a slide-out that hides the view and posts an AlertGiftEvent.
 * Digit and badge bitmaps are decoded once in the constructor, kept in bitmaps, and recycled by
 * clearBitmap.
 */
package com.telnolor.room.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.EventBusBean.AlertGiftEvent;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.R;
import com.telnolor.adapter.UserAdapter;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.bean.roombean.GiftMessage;
import com.telnolor.bean.roombean.LuckyGiftMessage;
import com.telnolor.conn.constant.Contants;
import com.telnolor.conn.room.GiftBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.room.presenter.RoomListHelper;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that listens to its own animations, so every step of the display sequence is
 * driven from onAnimationEnd.
 */
public class AlertGiftView extends RelativeLayout implements Animation.AnimationListener, IAlertGiftView {

    private RelativeLayout rl_show;
    private RelativeLayout relativeLayout;
    private SimpleDraweeView iv_head;
    private TextView tv_send_info;
    private TextView tv_receiver_info;
    private TextView tv_gift_num;
    private TextView tv_gift_name;
    private ImageView iv_gift;
    private ImageView iv_lucky_bg;
    private RelativeLayout rl_lucky;
    private TextView tv_lucky_num;
    private Context context;
    private List<GiftMessage> giftMessageList;//礼物消息队列
    private List<GiftMessage> luckyMessageList;//幸运礼物消息队列
    /**
     * The message on screen now; each combo check and the milestone calculations read this field.
     */
    private GiftMessage giftMessage;

    /**
     * When false, setGiftMessage refuses every message and the animation chain stops pulling from
     * giftMessageList, so the current banner runs out and hides.
     */
    private boolean isShowable = true;
    /**
     * Set from isShowSpecial for each message shown; onAnimationEnd uses it to choose the
     * seven-step pulse on rl_show or the number bounce on tv_gift_num.
     */
    private boolean isSpecial;
    /**
     * Gift catalogue searched by id for the milestone background and special-animation checks.
     */
    private List<GiftBean> giftBeanList;

    /**
     * Indices 0 to 9 hold the digit images, so a parsed digit is its own index; index 10 holds the
     * prefix glyph that covers the leading "x".
     */
    private List<Drawable> numNormalDrawable;
    private List<Drawable> numLuckyDrawable;
    /**
     * Three lucky badge backgrounds, in rising bonus tiers; initLayout reads them by index 0, 1
     * and 2.
     */
    private List<Drawable> luckyBgDrawable;

    /**
     * 1 is mobile mode and 0 is PC mode; it decides the user lookup, the avatar source and the
     * gift catalogue.
     */
    private int roomType = 1;
    /**
     * Every bitmap decoded by readDrawable, kept so that clearBitmap can recycle it.
     */
    private List<Bitmap> bitmaps;

    /**
     * Only 0 reloads the catalogue with getGift and hides the view with GONE; passing 1 just
     * stores the value and keeps the catalogue that is already loaded.
     */
    public void setRoomType(int roomType) {
        this.roomType = roomType;
        if (roomType == 0) {
            giftBeanList = DoShowConnectImpl.getInstance().getRoom().getGift(context);
            this.setVisibility(View.GONE);
        }
    }

    public void setShowable(boolean isShowable) {
        this.isShowable = isShowable;
    }

    /**
     * Order matters: the views are found before any animation or drawable work, bitmaps is created
     * before initDrawable adds to it, and the view starts out not visible so the first
     * setGiftMessage call is shown at once.
     */
    public AlertGiftView(Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.alertgift_view, null);
        this.addView(view);
        rl_show = (RelativeLayout) this.findViewById(R.id.rl_show);
        relativeLayout = (RelativeLayout) this.findViewById(R.id.relativeLayout);
        iv_head = (SimpleDraweeView) this.findViewById(R.id.iv_head);
        tv_send_info = (TextView) this.findViewById(R.id.tv_send_info);
        tv_receiver_info = (TextView) this.findViewById(R.id.tv_receiver_info);
        tv_gift_num = (TextView) this.findViewById(R.id.tv_gift_num);
        tv_gift_name = (TextView) this.findViewById(R.id.tv_gift_name);
        iv_gift = (ImageView) this.findViewById(R.id.iv_gift);
        iv_lucky_bg = (ImageView) this.findViewById(R.id.iv_lucky_bg);
        rl_lucky = (RelativeLayout) this.findViewById(R.id.rl_lucky);
        tv_lucky_num = (TextView) this.findViewById(R.id.tv_lucky_num);

        this.setVisibility(View.INVISIBLE);

        initAnim();
        // The field initializer has already set roomType to 1, so the constructor loads the mobile
        // catalogue; setRoomType(0) replaces it afterwards.
        if (roomType == 1) {
            giftBeanList = DoShowConnectImpl.getInstance().getRoom().getMobilerGift(context);
        } else {
            giftBeanList = DoShowConnectImpl.getInstance().getRoom().getGift(context);
        }
        giftMessageList = new ArrayList<GiftMessage>();
        luckyMessageList = new ArrayList<>();

        // Must exist before initDrawable, because each readDrawable call appends to it.
        bitmaps = new ArrayList<>();
        initDrawable();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * leftInAnim opens a display and hideAnim closes it; both are compared by reference in
     * onAnimationEnd.
     */
    Animation leftInAnim;
    Animation hideAnim;
    Animation showGiftViewFirst;//礼品展示时候放大动画
    Animation showGiftViewSecond;
    Animation showGiftViewThird;
    Animation showGiftViewFouth;
    Animation showGiftViewFifth;
    Animation showGiftViewSixth;
    Animation showGiftViewSeventh;

    Animation showNumAnimFirst;//数字放大显示动画
    Animation showNumAnimSecond;
    Animation showNumAnimThird;
    Animation showNumAnimFouth;

    //初始化动画
    private void initAnim() {
        leftInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        hideAnim = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
        // The second load decides which hide animation is used.
        hideAnim = AnimationUtils.loadAnimation(context, R.anim.room_gift_hide_anim);

        // Number bounce: hold for 50 ms, shrink to half size over 50 ms, grow back over 50 ms,
        // then a hold whose length onAnimationEnd sets for each message.
        showNumAnimFirst = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, 0.5f, 0.5f);
        showNumAnimFirst.setDuration(50);
        showNumAnimSecond = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, 0.5f, 0.5f);
        showNumAnimSecond.setDuration(50);
        showNumAnimThird = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, 0.5f, 0.5f);
        showNumAnimThird.setDuration(50);
        showNumAnimFouth = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, 0.5f, 0.5f);
        showNumAnimFouth.setDuration(0);

        // Special pulse, 200 ms per step: 0.8 to 1.2, 1.0 to 0.8, 0.8 to 1.0, 1.0 to 0.8, 0.8 to
        // 1.0, 1.1 to 1.0, then the seventh step holds at full size before the next message or the
        // slide-out.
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

        // Every animation reports back to this view; a step without a listener would end the chain
        // and leave the banner on screen.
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
        return giftMessage;
    }

    @Override
    public boolean setGiftMessage(GiftMessage giftMessage) {
        if (isShowable) {
            // Any state other than VISIBLE, either INVISIBLE after hideAnim or GONE from
            // setRoomType, counts as idle.
            if (getVisibility() != View.VISIBLE) {
                this.giftMessage = giftMessage;
                // Lucky and ordinary messages both go through initMsg; initLayout later picks the
                // lucky styling from getIsLucky.
                if (giftMessage instanceof LuckyGiftMessage) {
                    initMsg();
                } else {
                    initMsg();
                }
                setVisibility(View.VISIBLE);
                // When this slide-in ends, onAnimationEnd starts either the pulse or the number
                // bounce.
                rl_show.startAnimation(leftInAnim);
                return true;
            } else {
                // While the banner is showing, only a continuation of the current combo is
                // accepted, and it is queued rather than shown.
                if (this.giftMessage != null) {
                    if (isDoubleHitGift(giftMessage, this.giftMessage)) {
                        giftMessageList.add(giftMessage);
                        return true;
                    }
                }
                return false;
            }
        }

        return false;
    }

    //判断礼物是否连击
    private boolean isDoubleHitGift(GiftMessage message1, GiftMessage message2) {
        if (message2.getFromUin() == message1.getFromUin() && message2.getToUin() == message1.getToUin() && message2.getGiftid() == message1.getGiftid()) {
            return true;
        }
        return false;
    }


    /**
     * Fills the banner from giftMessage. If either user cannot be found, nothing changes: the old
     * texts, image and isSpecial remain from the previous message.
     */
    private void initMsg() {
        HallUser hallUser;
        HallUser roomUser;
        if (roomType == 1) {//手机模式
            hallUser = VideoRoomActivity.getUserByUin(giftMessage.getFromUin());
            roomUser = VideoRoomActivity.getUserByUin(giftMessage.getToUin());
        } else {//pc模式
            hallUser = RoomListHelper.getUserByUin(giftMessage.getFromUin());
            roomUser = RoomListHelper.getUserByUin(giftMessage.getToUin());
        }
        if (hallUser != null && roomUser != null) {
            //1.召唤主用户信息
            tv_send_info.setTag(hallUser);
            if ("".equals(hallUser.getName())) {
                tv_send_info.setText(hallUser.getUser_id() + "");
            }
            if ("".equals(roomUser.getName())) {
                tv_receiver_info.setText(roomUser.getUser_id() + "");
            }
            tv_receiver_info.setTag(roomUser);
            // A hidden user gets a fixed label; a visible user gets their name, or the uin from
            // the message when the name is empty.
            if (!hallUser.isHide()) {
                tv_send_info.setText("".equals(hallUser.getName()) ? giftMessage.getFromUin() + "" : hallUser.getName());
            } else {
                tv_send_info.setText("神秘人");
            }
            if (!roomUser.isHide()) {
                tv_receiver_info.setText("".equals(roomUser.getName()) ? giftMessage.getToUin() + "" : roomUser.getName());
            } else {
                tv_receiver_info.setText("神秘人");
            }

            // The anonymous avatar is set first, and only visible senders have it replaced, so a
            // hidden sender keeps it.
            iv_head.setImageDrawable(readDrawable(R.drawable.anonymous));

            int widthSize = DensityUtil.dip2px(context, 45);
            if (!hallUser.isHide()) {
                // Mobile mode always fetches the face from the server path. PC mode fetches it
                // only for a custom face with flag 1 and a non-blank URL; otherwise it uses a
                // built-in icon chosen by the user's icon index.
                if (roomType == 1) {
                    FrescoImageLoad.getInstance().loadNetImageAsCircle(context, "http://fds.app.example/" + hallUser.getFaceUrl(), iv_head, 180.0f, widthSize, widthSize);
                } else {
                    if (hallUser.getIsCustomFace() && hallUser.getFaceFlag() == 1 && hallUser.getFaceUrl() != null && !"".equals(hallUser.getFaceUrl().trim())) {
                        String url = "http://fds.app.example/" + hallUser.getFaceUrl();
                        FrescoImageLoad.getInstance().loadNetImageAsCircle(context, url, iv_head, 180.0f, widthSize, widthSize);
                    } else {
                        FrescoImageLoad.getInstance().loadImageResAsCircle(context, UserAdapter.getFaceImageID(hallUser.getIcon()), iv_head, 180.0f, widthSize, widthSize);
                    }
                }
            }

            //2.设置礼物信息
            GiftBean tempGiftBean = null;
            // tempGiftBean stays null when the id is not in the catalogue, and this turns off both
            // the special animation and the milestone background.
            if (giftBeanList != null && giftBeanList.size() > 0) {
                for (int i = 0; i < giftBeanList.size(); i++) {
                    if (giftBeanList.get(i).getId() == giftMessage.getGiftid()) {
                        tempGiftBean = giftBeanList.get(i);
                        break;
                    }
                }
            }
            // Loads only the local png for this id; if the file is missing or cannot be decoded,
            // iv_gift keeps whatever image it had before.
            loadGiftImage(iv_gift, giftMessage.getGiftid());

            //3.是否需要特殊动画
            isSpecial = isShowSpecial(tempGiftBean);

            // Combos of 50 hits or more get a milestone background and all others get the default
            // one; both keep the same 15dp right padding.
            if (getSpecialBg(tempGiftBean) != 0) {
                relativeLayout.setBackgroundResource(getSpecialBg(tempGiftBean));
                relativeLayout.setPadding(0, 0, DensityUtil.dip2px(context, 15), 0);
            } else {
                relativeLayout.setBackgroundResource(R.drawable.alert_gift_bg);
                relativeLayout.setPadding(0, 0, DensityUtil.dip2px(context, 15), 0);
            }

            //4.设置礼物连击数
            initLayout(giftMessage);
        }
    }

    public void initLuckyMsg(String string) {
    }

    /**
     * Draws the combo count and sizes the lucky badge. For example, a sumBonus of 60 falls in the
     * 50 to 499 tier: the badge is 60x35dp with luckyBgDrawable index 1, and the text is padded
     * 23dp from the top. Below 5 the badge keeps its previous size and image, but the text is
     * still updated.
     */
    private void initLayout(GiftMessage giftMessage) {
        //设置连击数
        if (giftMessage.getIsLucky() == 1) {
            // The lucky badge shows only when getIsLucky is 1, and the count is then drawn with
            // the lucky digit set.
            rl_lucky.setVisibility(VISIBLE);
            tv_gift_num.setText(getLuckyGiftNumSpan(giftMessage.getHitnum() + ""));
        } else {
            rl_lucky.setVisibility(View.GONE);
            tv_gift_num.setText(getGiftNumSpan(giftMessage.getHitnum() + ""));
        }
        if (giftMessage.getSumBonus() >= 5 && giftMessage.getSumBonus() < 50) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 60), DensityUtil.dip2px(context, 35));
            iv_lucky_bg.setLayoutParams(layoutParams);
            iv_lucky_bg.setImageDrawable(luckyBgDrawable.get(0));
            tv_lucky_num.setPadding(0, DensityUtil.dip2px(context, 23), 0, 0);
        } else if (giftMessage.getSumBonus() >= 50 && giftMessage.getSumBonus() < 500) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 60), DensityUtil.dip2px(context, 35));
            iv_lucky_bg.setLayoutParams(layoutParams);
            iv_lucky_bg.setImageDrawable(luckyBgDrawable.get(1));
            tv_lucky_num.setPadding(0, DensityUtil.dip2px(context, 23), 0, 0);
        } else if (giftMessage.getSumBonus() >= 500) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 75), DensityUtil.dip2px(context, 55));
            iv_lucky_bg.setLayoutParams(layoutParams);
            iv_lucky_bg.setImageDrawable(luckyBgDrawable.get(2));
            tv_lucky_num.setPadding(0, DensityUtil.dip2px(context, 30), 0, 0);
        }

        // The bonus value followed by a fixed suffix is set in every case, even when the badge is
        // hidden.
        tv_lucky_num.setText(giftMessage.getSumBonus() + "倍");


    }

    /**
     * Returns the background for the highest milestone reached by the current hit count (50, 100,
     * 200, 400, 520, 666, 800, 999 or 1314); for example, 700 hits gives the 666 background. It
     * returns 0 below 50 or when the gift is not in the catalogue. The count comes from
     * giftMessage, not from the parameter.
     */
    private int getSpecialBg(GiftBean giftBean) {
        if (giftBean == null) {
            return 0;
        }
        if (giftMessage.getHitnum() >= 1314) {
            return R.drawable.alertgift_special_bg_1314;
        } else if (giftMessage.getHitnum() >= 999) {
            return R.drawable.alertgift_special_bg_999;
        } else if (giftMessage.getHitnum() >= 800) {
            return R.drawable.alertgift_special_bg_800;
        } else if (giftMessage.getHitnum() >= 666) {
            return R.drawable.alertgift_special_bg_666;
        } else if (giftMessage.getHitnum() >= 520) {
            return R.drawable.alertgift_special_bg_520;
        } else if (giftMessage.getHitnum() >= 400) {
            return R.drawable.alertgift_special_bg_400;
        } else if (giftMessage.getHitnum() >= 200) {
            return R.drawable.alertgift_special_bg_200;
        } else if (giftMessage.getHitnum() >= 100) {
            return R.drawable.alertgift_special_bg_100;
        } else if (giftMessage.getHitnum() >= 50) {
            return R.drawable.alertgift_special_bg_50;
        } else {
            return 0;
        }
    }

    /**
     * True only when this send crossed a milestone: the hit count is at or above it, while the
     * count before this send (hitnum minus giftnum) is below it. For example, hitnum 105 with
     * giftnum 10 gives a previous count of 95, which crosses 100, so the result is true. Hitnum
     * 120 with giftnum 10 starts from 110, crosses nothing, and gets only the number bounce.
     */
    private boolean isShowSpecial(GiftBean giftBean) {
        if (giftBean == null) {
            return false;
        }
        if (giftMessage.getHitnum() >= 50) {
            if (giftMessage.getHitnum() - giftMessage.getGiftnum() < 50) {
                return true;
            }
        }
        if (giftMessage.getHitnum() >= 100) {
            if (giftMessage.getHitnum() - giftMessage.getGiftnum() < 100) {
                return true;
            }
        }
        if (giftMessage.getHitnum() >= 200) {
            if (giftMessage.getHitnum() - giftMessage.getGiftnum() < 200) {
                return true;
            }
        }
        if (giftMessage.getHitnum() >= 400) {
            if (giftMessage.getHitnum() - giftMessage.getGiftnum() < 400) {
                return true;
            }
        }
        if (giftMessage.getHitnum() >= 520) {
            if (giftMessage.getHitnum() - giftMessage.getGiftnum() < 520) {
                return true;
            }
        }
        if (giftMessage.getHitnum() >= 666) {
            if (giftMessage.getHitnum() - giftMessage.getGiftnum() < 666) {
                return true;
            }
        }
        if (giftMessage.getHitnum() >= 800) {
            if (giftMessage.getHitnum() - giftMessage.getGiftnum() < 800) {
                return true;
            }
        }
        if (giftMessage.getHitnum() >= 999) {
            if (giftMessage.getHitnum() - giftMessage.getGiftnum() < 999) {
                return true;
            }
        }
        if (giftMessage.getHitnum() >= 1314) {
            if (giftMessage.getHitnum() - giftMessage.getGiftnum() < 1314) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes a raw resource as RGB_565, which uses 2 bytes per pixel and has no alpha, and
     * records the bitmap for clearBitmap. Each call decodes a new bitmap, so callers keep the
     * drawable it returns.
     */
    public Drawable readDrawable(int id) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream stream = getResources().openRawResource(id);
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
        try {
            // A failure to close the stream is only logged; the decoded bitmap is still used.
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        bitmaps.add(bitmap);

        return new BitmapDrawable(bitmap);
    }

    //初始化礼物连击图片
    private void initDrawable() {
        numNormalDrawable = new ArrayList<>();
        numLuckyDrawable = new ArrayList<>();
        luckyBgDrawable = new ArrayList<>();
        Drawable lucky_bg_5 = readDrawable(R.drawable.gift_lucky_bg_5);
        Drawable lucky_bg_50 = readDrawable(R.drawable.gift_lucky_bg_50);
        Drawable lucky_bg_500 = readDrawable(R.drawable.gift_lucky_bg_500);
        // The index order has to match the tiers in initLayout: 0 for a bonus of 5 to 49, 1 for 50
        // to 499, 2 for 500 and above.
        luckyBgDrawable.add(lucky_bg_5);
        luckyBgDrawable.add(lucky_bg_50);
        luckyBgDrawable.add(lucky_bg_500);


        Drawable drawableAdd = readDrawable(R.drawable.mobiler_alertgift_add);
        Drawable drawable0 = readDrawable(R.drawable.mobiler_alertgift_0);
        Drawable drawable1 = readDrawable(R.drawable.mobiler_alertgift_1);
        Drawable drawable2 = readDrawable(R.drawable.mobiler_alertgift_2);
        Drawable drawable3 = readDrawable(R.drawable.mobiler_alertgift_3);
        Drawable drawable4 = readDrawable(R.drawable.mobiler_alertgift_4);
        Drawable drawable5 = readDrawable(R.drawable.mobiler_alertgift_5);
        Drawable drawable6 = readDrawable(R.drawable.mobiler_alertgift_6);
        Drawable drawable7 = readDrawable(R.drawable.mobiler_alertgift_7);
        Drawable drawable8 = readDrawable(R.drawable.mobiler_alertgift_8);
        Drawable drawable9 = readDrawable(R.drawable.mobiler_alertgift_9);
        // Added in digit order so that numNormalDrawable.get(d) returns the image for digit d; the
        // prefix glyph goes last, at index 10.
        numNormalDrawable.add(drawable0);
        numNormalDrawable.add(drawable1);
        numNormalDrawable.add(drawable2);
        numNormalDrawable.add(drawable3);
        numNormalDrawable.add(drawable4);
        numNormalDrawable.add(drawable5);
        numNormalDrawable.add(drawable6);
        numNormalDrawable.add(drawable7);
        numNormalDrawable.add(drawable8);
        numNormalDrawable.add(drawable9);
        numNormalDrawable.add(drawableAdd);


        Drawable drawableLuckyAdd = readDrawable(R.drawable.mobiler_lucky_alertgift_add);
        Drawable drawableLucky0 = readDrawable(R.drawable.mobiler_lucky_alertgift_0);
        Drawable drawableLucky1 = readDrawable(R.drawable.mobiler_lucky_alertgift_1);
        Drawable drawableLucky2 = readDrawable(R.drawable.mobiler_lucky_alertgift_2);
        Drawable drawableLucky3 = readDrawable(R.drawable.mobiler_lucky_alertgift_3);
        Drawable drawableLucky4 = readDrawable(R.drawable.mobiler_lucky_alertgift_4);
        Drawable drawableLucky5 = readDrawable(R.drawable.mobiler_lucky_alertgift_5);
        Drawable drawableLucky6 = readDrawable(R.drawable.mobiler_lucky_alertgift_6);
        Drawable drawableLucky7 = readDrawable(R.drawable.mobiler_lucky_alertgift_7);
        Drawable drawableLucky8 = readDrawable(R.drawable.mobiler_lucky_alertgift_8);
        Drawable drawableLucky9 = readDrawable(R.drawable.mobiler_lucky_alertgift_9);
        // Same layout as numNormalDrawable: lucky digits 0 to 9, then the lucky prefix glyph at
        // 10.
        numLuckyDrawable.add(drawableLucky0);
        numLuckyDrawable.add(drawableLucky1);
        numLuckyDrawable.add(drawableLucky2);
        numLuckyDrawable.add(drawableLucky3);
        numLuckyDrawable.add(drawableLucky4);
        numLuckyDrawable.add(drawableLucky5);
        numLuckyDrawable.add(drawableLucky6);
        numLuckyDrawable.add(drawableLucky7);
        numLuckyDrawable.add(drawableLucky8);
        numLuckyDrawable.add(drawableLucky9);
        numLuckyDrawable.add(drawableLuckyAdd);
    }

    //显示礼物数量
    private SpannableString getGiftNumSpan(String num) {
        SpannableString spannableString = new SpannableString("x" + num);
        try {
            Drawable drawableAdd = numNormalDrawable.get(10);
            drawableAdd.setBounds(0, 0, DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15));
            ImageSpan imageSpan = new ImageSpan(drawableAdd, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            char[] num2 = num.toCharArray();
            int j = 1;
            for (int i = 0; i < num2.length; i++) {
                String temp = String.valueOf(num2[i]);
                // The same Drawable instance is shared by every span and every message that uses
                // this digit, so its bounds are set again each time it is used.
                Drawable drawable = numNormalDrawable.get(Integer.parseInt(temp));

                if ("1".equals(temp)) {
                    drawable.setBounds(0, 0, DensityUtil.dip2px(context, 6), DensityUtil.dip2px(context, 15));
                } else {
                    drawable.setBounds(0, 0, DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15));
                }
                ImageSpan imageSpan2 = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                spannableString.setSpan(imageSpan2, j, j + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                j++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    //显示幸运礼物的数量
    private SpannableString getLuckyGiftNumSpan(String num) {
        SpannableString spannableString = new SpannableString("x" + num);
        try {
            Drawable drawableAdd = numLuckyDrawable.get(10);
            drawableAdd.setBounds(0, 0, DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15));
            ImageSpan imageSpan = new ImageSpan(drawableAdd, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            char[] num2 = num.toCharArray();
            int j = 1;
            for (int i = 0; i < num2.length; i++) {
                String temp = String.valueOf(num2[i]);
                Drawable drawable = numLuckyDrawable.get(Integer.parseInt(temp));

                if ("1".equals(temp)) {
                    drawable.setBounds(0, 0, DensityUtil.dip2px(context, 6), DensityUtil.dip2px(context, 15));
                } else {
                    drawable.setBounds(0, 0, DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15));
                }
                ImageSpan imageSpan2 = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                spannableString.setSpan(imageSpan2, j, j + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                j++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After the slide-in, milestone combos get the pulse on the whole banner, and all others
        // get only the number bounce.
        if (animation == leftInAnim) {
            if (isSpecial) {
                rl_show.startAnimation(showGiftViewFirst);
            } else {
                tv_gift_num.startAnimation(showNumAnimFirst);
            }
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
            // At the end of the sixth pulse step, a queued message is loaded and the sequence
            // starts again without hiding. Otherwise the seventh step holds the banner once more
            // before the slide-out.
            if (giftMessageList.size() > 0 && isShowable) {
                this.giftMessage = giftMessageList.get(0);
                giftMessageList.remove(0);
                initMsg();
                if (isSpecial) {
                    rl_show.startAnimation(showGiftViewFirst);
                } else {
                    tv_gift_num.startAnimation(showNumAnimFirst);
                }
            } else {
                rl_show.startAnimation(showGiftViewSeventh);
            }
        } else if (animation == showGiftViewSeventh) {
            if (giftMessageList.size() > 0 && isShowable) {
                this.giftMessage = giftMessageList.get(0);
                giftMessageList.remove(0);
                initMsg();
                if (isSpecial) {
                    rl_show.startAnimation(showGiftViewFirst);
                } else {
                    tv_gift_num.startAnimation(showNumAnimFirst);
                }
            } else {
                rl_show.startAnimation(hideAnim);
            }
        }

        //数字动画
        if (animation == showNumAnimFirst) {
            tv_gift_num.startAnimation(showNumAnimSecond);
        } else if (animation == showNumAnimSecond) {
            tv_gift_num.startAnimation(showNumAnimThird);
        } else if (animation == showNumAnimThird) {
            // With the lucky badge showing, the final hold lasts 1200 ms so the badge stays on
            // screen before the next step; otherwise it ends at once.
            if (rl_lucky.getVisibility() == VISIBLE) {
                showNumAnimFouth.setDuration(1200);
            } else {
                showNumAnimFouth.setDuration(0);
            }
            tv_gift_num.startAnimation(showNumAnimFouth);
        } else if (animation == showNumAnimFouth) {
            if (giftMessageList.size() > 0 && isShowable) {
                // A continuation of the same combo only refreshes the count and special state. A
                // different message reloads users, gift image and special state.
                if (isDoubleHitGift(giftMessage, giftMessageList.get(0))) {
                    this.giftMessage = giftMessageList.get(0);
                    giftMessageList.remove(0);
                    initLayout(giftMessage);
                    // Looks the gift up again because the milestone state follows the new hit
                    // count; for example, a combo going from 45 to 55 hits switches to the pulse
                    // and the 50 background.
                    GiftBean tempGiftBean = findGiftBean(giftMessage.getGiftid());
                    isSpecial = isShowSpecial(tempGiftBean);
                    int specialBg = getSpecialBg(tempGiftBean);
                    relativeLayout.setBackgroundResource(specialBg != 0 ? specialBg : R.drawable.alert_gift_bg);
                    relativeLayout.setPadding(0, 0, DensityUtil.dip2px(context, 15), 0);
                } else {
                    this.giftMessage = giftMessageList.get(0);
                    giftMessageList.remove(0);
                    initMsg();
                }
                if (isSpecial) {
                    rl_show.startAnimation(showGiftViewFirst);
                } else {
                    tv_gift_num.startAnimation(showNumAnimFirst);
                }
            } else {
                rl_show.startAnimation(hideAnim);
            }
        } else if (animation == hideAnim) {
            // A message queued during the slide-out is loaded and slid in at once. Otherwise the
            // view becomes INVISIBLE so that setGiftMessage accepts new work, and an
            // AlertGiftEvent goes to the default EventBus to tell subscribers the banner has
            // finished.
            if (giftMessageList.size() > 0 && isShowable) {
                this.giftMessage = giftMessageList.get(0);
                giftMessageList.remove(0);
                initMsg();
                rl_show.startAnimation(leftInAnim);
            } else {
                this.setVisibility(View.INVISIBLE);
                EventBus.getDefault().post(new AlertGiftEvent());
            }
        }
    }

    /**
     * Linear search of the catalogue by id; returns null when the list is null or has no such
     * gift.
     */
    private GiftBean findGiftBean(int giftId) {
        if (giftBeanList != null) {
            for (int i = 0; i < giftBeanList.size(); i++) {
                if (giftBeanList.get(i).getId() == giftId) {
                    return giftBeanList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * On any message, hides the lucky badge. It starts the slide-out if nothing is queued and
     * rl_show is not already running hideAnim, then applies and removes the first queued lucky
     * message. The no-argument Handler uses the Looper of the thread that constructs the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            rl_lucky.setVisibility(View.INVISIBLE);

            if (giftMessageList.size() == 0) {
                if (rl_show.getAnimation() != hideAnim) {
                    rl_show.startAnimation(hideAnim);
                }
            }

            if (luckyMessageList.size() != 0) {
                initLayout(luckyMessageList.get(0));
                luckyMessageList.remove(0);
            }
        }
    };

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Mobile mode tries the local png for this gift and then the gift's own URL. PC mode tries the
     * bundled asset under gift/png and then a remote bmp built from the id.
     */
    public void loadGiftImage(ImageView imageView, GiftBean giftBean) {
        if (roomType == 1) {
            Bitmap bitmap = null;
            try {
                File file = new File(Contants.MOBILER_BOTTOM_GIFT_PATH + giftBean.getId() + ".png");
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(Contants.MOBILER_BOTTOM_GIFT_PATH + giftBean.getId() + ".png");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                if (giftBean != null) {
                    if (giftBean.getUrl() != null) {
                        ImageLoader.getInstance().displayImage(giftBean.getUrl(), imageView);
                    }
                }
            }
        } else {
            Bitmap bitmap = null;
            InputStream is;
            try {
                is = context.getAssets().open("gift/png/" + giftBean.getId() + ".png");
                bitmap = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                ImageLoader.getInstance().displayImage("http://download.app.example/prop/" + giftBean.getId() + ".bmp", imageView);
            }
        }
    }

    /**
     * Only the local png for this id is tried, with no remote fallback, so a missing file leaves
     * the ImageView unchanged.
     */
    public void loadGiftImage(ImageView imageView, int id) {
        Bitmap bitmap = null;
        try {
            File file = new File(Contants.MOBILER_BOTTOM_GIFT_PATH + id + ".png");
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(Contants.MOBILER_BOTTOM_GIFT_PATH + id + ".png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void clearBitmap() {
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap b = bitmaps.get(i);
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        bitmaps.clear();
    }
}
