/*
 * Plays reward notices one at a time as a banner that slides across the parent. addRewardMsg
 * queues beans and starts the first. startShow fills the banner from the head of the queue, starts
 * the slide and dequeues that notice, and onAnimationEnd hides the banner and starts the next.
 * startShow acts only while the banner is INVISIBLE, so a notice added during a slide waits in the
 * queue until the current one ends.
 */
package com.telnolor.room.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.R;
import com.telnolor.bean.RewardMsgBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class RewardBarrageLayout extends AutoRelativeLayout implements Animation.AnimationListener {
    private Context context;
    private SimpleDraweeView iv_head;// 头像
    private ImageView iv_gift;
    private TextView tv_nick;//昵称
    private TextView tv_reward_num;//打赏数量
    private RelativeLayout rl_reward;

    /**
     * Both animations move a full parent width, from the right edge to past the left edge, over 3
     * seconds. Only the end of ta1 hides the banner.
     */
    private TranslateAnimation ta1, ta2;

    /**
     * Pending notices, with the next one to show at index 0. It is null until the first
     * addRewardMsg, which also builds the animations.
     */
    private List<RewardMsgBean> rewardMsgBeanList;

    public RewardBarrageLayout(Context context) {
        super(context);
        this.context = context;
    }

    public RewardBarrageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RewardBarrageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void addRewardMsg(RewardMsgBean msgBean) {
        if (null == rewardMsgBeanList) {
            rewardMsgBeanList = new ArrayList<>();
            initAnim();
        }
        rewardMsgBeanList.add(msgBean);
        // Size 1 means the queue was empty, so showing starts here; with more queued,
        // onAnimationEnd drains them. If a slide is already running, startShow finds the banner
        // visible and does nothing.
        if (rewardMsgBeanList.size() <= 1) {
            startShow();
        }
    }

    public void startShow() {
        if (rewardMsgBeanList.size() > 0) {
            RewardMsgBean bean = rewardMsgBeanList.get(0);
            if (rl_reward.getVisibility() == View.INVISIBLE) {
                // The bean's game id picks the gift icon, and 0 falls back to the current live
                // game id. Ids other than 1 to 3 leave the previous icon.
                if (bean.getGameId() != 0) {
                    switch (bean.getGameId()) {
                        case 1:
                            iv_gift.setImageResource(R.drawable.reward_gift);
                            break;
                        case 2:
                            iv_gift.setImageResource(R.drawable.reward_gift_sanguo);
                            break;
                        case 3:
                            iv_gift.setImageResource(R.drawable.reward_gift_bonus);
                            break;
                    }
                } else {
                    switch (CurLiveInfo.getGameId()) {
                        case 1:
                            iv_gift.setImageResource(R.drawable.reward_gift);
                            break;
                        case 2:
                            iv_gift.setImageResource(R.drawable.reward_gift_sanguo);
                            break;
                        case 3:
                            iv_gift.setImageResource(R.drawable.reward_gift_bonus);
                            break;
                    }
                }
                initBarrageView(bean, rl_reward, iv_head, tv_nick, tv_reward_num);
                rl_reward.startAnimation(ta1);
                rl_reward.setVisibility(View.VISIBLE);
                // Removed only after the slide starts. While the banner is visible, the head stays
                // queued.
                rewardMsgBeanList.remove(0);
            }
        }
    }

    private void initBarrageView(RewardMsgBean msg, RelativeLayout rl_reward, SimpleDraweeView iv_head, TextView tv_nick, TextView tv_reward_num) {
        HallUser user = VideoRoomActivity.getUserByUin(msg.getUin());
        // The avatar is loaded as a circle only for a known, not hidden user with a nonblank face
        // path. Otherwise the anonymous image is shown.
        if (null != user && user.getFaceUrl() != null && !"".equals(user.getFaceUrl().trim()) && !user.isHide()) {
            FrescoImageLoad.getInstance().loadNetImageAsCircle(context, "http://images.example/" + user.getFaceUrl(), iv_head, 180, 50, 50);
        } else {
            iv_head.setImageResource(R.drawable.anonymous);
        }

        // Hidden users show a fixed alias instead of their name. When no user is found, the
        // previous nickname stays.
        if (null != user) {
            if (user.isHide()) {
                tv_nick.setText("神秘人");
            } else
                tv_nick.setText(user.getName());
        }
            // The count is the bean value divided by 60 with integer division, and at least 1
            // below 60. For game 3, given directly or through the current live game, it is divided
            // by 100 instead. E.g. 150 gives x2, or x1 for game 3.
            String rewardNum="x"+msg.getBean()/60;
            if(msg.getBean()<60){
                rewardNum="x"+1;
            }

        if (msg.getGameId()==3){
            rewardNum="x"+msg.getBean()/100;
        }else if (msg.getGameId()==0&& CurLiveInfo.getGameId()==3){
            rewardNum="x"+msg.getBean()/100;
        }

            tv_reward_num.setText(rewardNum);

    }

    private void initView() {
        View view = View.inflate(context, R.layout.layout_reward_barrage, null);
        addView(view);
        rl_reward = (RelativeLayout) findViewById(R.id.rl_reward);
        iv_head = (SimpleDraweeView) findViewById(R.id.iv_head);
        iv_gift = (ImageView) findViewById(R.id.iv_gift);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_reward_num = (TextView) findViewById(R.id.tv_reward_num);
    }

    private void initAnim() {
        // Offsets are relative to the parent: the slide starts at 1 (one parent width to the
        // right) and ends at -1, with no vertical movement.
        ta1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_PARENT, -1f, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
        ta1.setDuration(3000);
        ta1.setAnimationListener(this);

        ta2 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_PARENT, -1f, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
        ta2.setDuration(3000);
        ta2.setAnimationListener(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end of ta1 hides the banner, which lets the next startShow pass its INVISIBLE
        // check.
        if (animation == ta1){
            rl_reward.setVisibility(View.INVISIBLE);
        }

        // Chains the next notice. rewardMsgBeanList is non-null here because the animations are
        // created only together with it.
        if (rewardMsgBeanList.size() > 0){
            startShow();
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
