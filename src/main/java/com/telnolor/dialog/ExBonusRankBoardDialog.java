/*
 * Shows a leaderboard dialog with five fixed slots, each holding a nickname, a round avatar and a
 * 0–100 bar, plus a hint line about the current user's gap to a neighbouring rank. updateData
 * stores the event, fills the slots and then calls updateHint, which reads that same stored event.
 * updateRankBoard edits the stored event in place: it moves the current user to the spot their
 * local contribution earns, recomputes every ratio, redraws through updateData and posts a
 * LuckyStarRankChangeEvent when the user climbed. It does nothing until updateData has supplied an
 * event. The event's users and beans lists are used as parallel lists that stay index-aligned,
 * with userCnt as their shared count.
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
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.adapter.UserAdapter;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.EventBusBean.ExBonusInfoEvent;
import com.telnolor.conn.EventBusBean.LuckyStarRankChangeEvent;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class ExBonusRankBoardDialog extends Dialog {
    /**
     * The three id arrays are index-aligned: slot i is built from nickIds[i], avatarIds[i] and
     * ratioIds[i]. The view arrays below take their sizes from them.
     */
    private int[] nickIds = {
            R.id.tv_rank_name_1,
            R.id.tv_rank_name_2,
            R.id.tv_rank_name_3,
            R.id.tv_rank_name_4,
            R.id.tv_rank_name_5};
    private int[] avatarIds = {
            R.id.iv_rank_name_1,
            R.id.iv_rank_name_2,
            R.id.iv_rank_name_3,
            R.id.iv_rank_name_4,
            R.id.iv_rank_name_5};
    private int[] ratioIds = {
            R.id.pb_rank_1,
            R.id.pb_rank_2,
            R.id.pb_rank_3,
            R.id.pb_rank_4,
            R.id.pb_rank_5};

    private TextView[] nicks = new TextView[nickIds.length];
    private ProgressBar[] ratios = new ProgressBar[ratioIds.length];
    private SimpleDraweeView[] avatars = new SimpleDraweeView[avatarIds.length];
    /**
     * This is the same object the caller passed to updateData, so the in-place edits in
     * updateRankBoard are visible to anyone else holding it.
     */
    private ExBonusInfoEvent exBonusInfoEvent;
    private TextView hint;

    public ExBonusRankBoardDialog(@NonNull Context context) {
        super(context);
        // Each constructor calls init, so the slot views are bound before any update method can
        // run.
        init();
    }

    public ExBonusRankBoardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected ExBonusRankBoardDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public void init() {
        setContentView(R.layout.dialog_exbonus_rank_board);
        WindowManager.LayoutParams lp =getWindow().getAttributes();
        // With centre gravity, y is an offset from the centre, so -40dp raises the dialog above
        // the middle of the screen.
        lp.y=DensityUtil.dip2px(getContext(), -40);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);

        for (int i = 0; i < nickIds.length; i++) {
            nicks[i] = (TextView) findViewById(nickIds[i]);
        }

        for (int i = 0; i < ratioIds.length; i++) {
            ratios[i] = (ProgressBar) findViewById(ratioIds[i]);
            // A 0–100 range lets each user's ratio be shown directly as a percentage.
            ratios[i].setMax(100);
            ratios[i].setProgress(0);
        }

        for (int i = 0; i < avatarIds.length; i++) {
            avatars[i] = (SimpleDraweeView) findViewById(avatarIds[i]);
            // A null event makes loadAvatar draw the bundled face for index 0, which serves as an
            // empty-slot placeholder.
            loadAvatar(avatars[i], null, 0, DensityUtil.dip2px(getContext(), 24));
        }

        hint =(TextView) findViewById(R.id.tv_rank_hint);
    }

    public void updateData(ExBonusInfoEvent exBonusInfoEvent) {
        this.exBonusInfoEvent = exBonusInfoEvent;
        if (exBonusInfoEvent.hasDetail) {
            for (int i = 0; i < nickIds.length; i++) {
                // Slots past userCnt are cleared so that entries from an earlier, longer board do
                // not linger. Entries beyond the fifth are never shown.
                if (i < exBonusInfoEvent.userCnt) {
                    nicks[i].setText(exBonusInfoEvent.users.get(i).nick);
                    ratios[i].setProgress(exBonusInfoEvent.users.get(i).ratio);

                    loadAvatar(avatars[i], exBonusInfoEvent, i, DensityUtil.dip2px(getContext(), 24));

                } else {
                    nicks[i].setText("");
                    ratios[i].setProgress(0);
                    loadAvatar(avatars[i], null, 0, DensityUtil.dip2px(getContext(), 24));
                }
            }
        } else {
            // Without detail, every slot is blanked, whatever the event holds.
            for (int i = 0; i < nickIds.length; i++) {
                nicks[i].setText("");
            }
            for (int i = 0; i < ratioIds.length; i++) {
                ratios[i].setProgress(0);
            }

            for (int i = 0; i < avatarIds.length; i++) {
                loadAvatar(avatars[i], null, 0, DensityUtil.dip2px(getContext(), 24));
            }
        }
        updateHint();
    }

    public void updateRankBoard() {
        if (exBonusInfoEvent == null) {
            return;
        }
        if (exBonusInfoEvent.userCnt == 0) {
            return;
        }
        // The default of userCnt treats a user who is not on the board as ranked just behind the
        // last entry, so any insertion counts as a move up.
        int previousRank = exBonusInfoEvent.userCnt;
        //如果没有自己，自己最差
        //比较是不是最后一位，替换自己的贡献值，替换贡献次序，算比率，然后更新
        //如果有自己，更新自己的次序和贡献值，退出排序榜，算比率，然后排序更新
        long myContribution = UserInfo.getInstance().getSendExBonusNum();

        String myUin = "";
        // The user's own entry is removed from both lists so it can be re-inserted where the local
        // contribution now places it. previousRank keeps the old index.
        for (int i = 0; i < exBonusInfoEvent.userCnt; i++) {
            myUin = String.valueOf(exBonusInfoEvent.users.get(i).uin);
            if (TextUtils.equals(myUin, UserInfo.getInstance().getUin())) {
                exBonusInfoEvent.users.remove(i);
                exBonusInfoEvent.beans.remove(i);
                exBonusInfoEvent.userCnt--;
                previousRank = i;
                break;
            }
        }

        // The total is the user's contribution plus everyone else's, and every ratio is measured
        // against it. For example, a user at 30 and others at 50 and 20 give a total of 100 and
        // ratios of 50, 30 and 20.
        long bonusCnt = myContribution;
        for (int i = 0; i < exBonusInfoEvent.userCnt; i++) {
            bonusCnt += exBonusInfoEvent.beans.get(i);
        }

        // bestIndex counts the leading entries whose beans are at least the user's, so ties keep
        // the others ahead. With beans [50, 20] and a user at 30, the count stops at 20 and gives
        // index 1.
        int bestIndex = 0;
        for (int i = 0; i < exBonusInfoEvent.userCnt; i++) {
            if (exBonusInfoEvent.beans.get(i) < myContribution) {
                break;
            }
            bestIndex++;
        }

        // The user is re-inserted only when the position falls within the five visible slots.
        // Otherwise the removed entry stays out of both lists.
        if (bestIndex < 5) {
            ExBonusInfoEvent.User o = new ExBonusInfoEvent.User();
            o.uin = Integer.parseInt(UserInfo.getInstance().getUin());
            o.ratio = (int)(myContribution * 1.0f / bonusCnt * 100);
            o.nick = UserInfo.getInstance().getNick();
            // The user and the bean are added at the same index so that users and beans stay
            // aligned.
            exBonusInfoEvent.users.add(bestIndex, o);
            exBonusInfoEvent.beans.add(bestIndex, UserInfo.getInstance().getSendExBonusNum());
            exBonusInfoEvent.userCnt++;
        }

        // Every ratio is recomputed, because the total changed when the user's bean count was
        // replaced.
        for (int i = 0; i < exBonusInfoEvent.userCnt; i++) {
            exBonusInfoEvent.users.get(i).ratio = (int) (exBonusInfoEvent.beans.get(i) * 1.0F / bonusCnt * 100);

        }

        // Redraws the slots, and through updateData also the hint, from the edited event.
        updateData(exBonusInfoEvent);
        // Posted only when the user was inserted and moved up; the nickname passed is the entry
        // now right behind the user, the one just overtaken.
        if (bestIndex < 5 && bestIndex < previousRank) {
            EventBus.getDefault().post(new LuckyStarRankChangeEvent(previousRank, bestIndex,
                    exBonusInfoEvent.users.get(bestIndex + 1).nick));
        }
    }

    /**
     * Finds the user's index and picks the text from it. Index 0 shows the lead over second place,
     * with second taken as 0 when there is no second entry. Indexes 1–5 show the gap to the entry
     * directly above. Any other index clears the hint. Example: beans [50, 30] with the user at
     * index 1 holding 30 shows 20.
     */
    public void updateHint(){
        if (exBonusInfoEvent == null || !exBonusInfoEvent.hasDetail) {
            hint.setText("");
            return;
        }

        // not on the board: treated as ranked just behind the last entry
        int myIndex = exBonusInfoEvent.userCnt;
        for (int i = 0; i < exBonusInfoEvent.userCnt; i++) {
            if (TextUtils.equals(String.valueOf(exBonusInfoEvent.users.get(i).uin),
                    UserInfo.getInstance().getUin())) {
                myIndex = i;
                break;
            }
        }

        // The user's own amount comes from UserInfo, not from the beans list.
        long mine = UserInfo.getInstance().getSendExBonusNum();
        switch (myIndex) {
            case 0:
                long second = 0;
                if (exBonusInfoEvent.userCnt >= 2) {
                    second = exBonusInfoEvent.beans.get(1);
                }
                hint.setText(Html.fromHtml(String.format("您领先第二名只有:<font color=\"#FD7B36\">%d秀豆</font>", mine - second)));
                break;
            case 1:
                Long firstBeans = exBonusInfoEvent.beans.get(myIndex - 1);
                hint.setText(Html.fromHtml(String.format("您距离第一名还有:<font color=\"#FD7B36\">%d秀豆</font>", firstBeans - mine)));
                break;
            case 2:
                Long secondBeans = exBonusInfoEvent.beans.get(myIndex - 1);
                hint.setText(Html.fromHtml(String.format("您距离第二名还有:<font color=\"#FD7B36\">%d秀豆</font>", secondBeans - mine)));
                break;
            case 3:
                Long thirdBeans = exBonusInfoEvent.beans.get(myIndex - 1);
                hint.setText(Html.fromHtml(String.format("您距离第三名还有:<font color=\"#FD7B36\">%d秀豆</font>", thirdBeans - mine)));
                break;
            case 4:
                Long fourBeans = exBonusInfoEvent.beans.get(myIndex - 1);
                hint.setText(Html.fromHtml(String.format("您距离第四名还有:<font color=\"#FD7B36\">%d秀豆</font>", fourBeans - mine)));
                break;
            case 5:
                Long fiveBeans = exBonusInfoEvent.beans.get(myIndex - 1);
                hint.setText(Html.fromHtml(String.format("您距离第五名还有:<font color=\"#FD7B36\">%d秀豆</font>", fiveBeans - mine)));
                break;
            default:
                hint.setText("");
                break;
        }
    }

    /**
     * A null event or an empty avatar string falls back to a bundled face resource chosen by
     * faceindex, which is 0 when there is no event. Otherwise the image is fetched from a remote
     * URL built from the avatar value. Both paths draw a circle with radius size/2 and a border
     * width of 0dp.
     */
    private void loadAvatar(SimpleDraweeView draweeView, ExBonusInfoEvent exBonusInfoEvent, int position, int size) {

        if (exBonusInfoEvent == null || TextUtils.isEmpty(exBonusInfoEvent.users.get(position).avatar)) {
            Uri uri;
            int faceindex = 0;
            {
                if (exBonusInfoEvent != null && exBonusInfoEvent.users.get(position) != null) {
                    faceindex = exBonusInfoEvent.users.get(position).faceindex;
                }
                uri = Uri.parse("res://" + getContext().getPackageName() + "/" + UserAdapter.getFaceImageID(faceindex));
            }
            FrescoImageLoad.getInstance().loadImageAsCircleWithBorder(
                    getContext(),
                    uri,
                    draweeView,
                    size / 2.0F,
                    size, size,
                    DensityUtil.dip2px(getContext(), 0),
                    0xFFFD7B36);
        } else {
            Uri uri = Uri.parse("http://avatars.example/" + exBonusInfoEvent.users.get(position).avatar);
            FrescoImageLoad.getInstance().loadImageAsCircleWithBorder(
                    getContext(),
                    uri,
                    draweeView,
                    size / 2.0F,
                    size, size,
                    DensityUtil.dip2px(getContext(), 0),
                    0xFFFD7B36);
        }
    }
}
