/*
 * Shows the same leaderboard as the five-slot dialog, but as a ListView whose adapter gives one
 * row per entry, up to userCnt, so the row count is not fixed at five. updateData binds a fresh
 * adapter to the stored event and refreshes the hint. updateRankBoard edits that event in place to
 * reposition the current user, recomputes ratios, redraws and may post a LuckyStarRankChangeEvent.
 * Unlike the five-slot version, a user already on the board is always re-inserted. The hint names
 * any rank above the user by turning the index into Chinese numerals through toChinese.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

public class ExBonusRankBoardGoldDialog extends Dialog {
    private ExBonusInfoEvent exBonusInfoEvent;
    private TextView hint;
    private ListView listView;

    public ExBonusRankBoardGoldDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public ExBonusRankBoardGoldDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected ExBonusRankBoardGoldDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public void init() {
        setContentView(R.layout.dialog_exbonus_rank_board_gold);
        WindowManager.LayoutParams lp =getWindow().getAttributes();
        lp.y=DensityUtil.dip2px(getContext(), -40);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);

        listView =(ListView)findViewById(R.id.list);

        hint =(TextView) findViewById(R.id.tv_rank_hint);
    }

    public void updateData(ExBonusInfoEvent exBonusInfoEvent) {
        this.exBonusInfoEvent = exBonusInfoEvent;
        // The adapter keeps a reference to the event itself. A new adapter is made on every
        // update, so the in-place edits from updateRankBoard show up only once this runs again.
        listView.setAdapter(new MyAdapter(exBonusInfoEvent));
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
        // last entry.
        int previousRank = exBonusInfoEvent.userCnt;
        //如果没有自己，自己最差
        //比较是不是最后一位，替换自己的贡献值，替换贡献次序，算比率，然后更新
        //如果有自己，更新自己的次序和贡献值，退出排序榜，算比率，然后排序更新
        long myContribution = UserInfo.getInstance().getSendExBonusNum();

        String myUin = "";
        // Records whether the user's own entry was found and removed. The insertion step then puts
        // it back whatever bestIndex turns out to be.
        boolean onBoard = false;
        for (int i = 0; i < exBonusInfoEvent.userCnt; i++) {
            myUin = String.valueOf(exBonusInfoEvent.users.get(i).uin);
            if (TextUtils.equals(myUin, UserInfo.getInstance().getUin())) {
                exBonusInfoEvent.users.remove(i);
                exBonusInfoEvent.beans.remove(i);
                exBonusInfoEvent.userCnt--;
                previousRank = i;
                onBoard = true;
                break;
            }
        }

        // The total is the user's contribution plus all remaining entries, and it is the
        // denominator for every ratio.
        long bonusCnt = myContribution;
        for (int i = 0; i < exBonusInfoEvent.userCnt; i++) {
            bonusCnt += exBonusInfoEvent.beans.get(i);
        }

        // Counts the leading entries whose beans are at least the user's, so ties keep the others
        // ahead. With beans [50, 20] and a user at 30, the result is 1.
        int bestIndex = 0;
        for (int i = 0; i < exBonusInfoEvent.userCnt; i++) {
            if (exBonusInfoEvent.beans.get(i) < myContribution) {
                break;
            }
            bestIndex++;
        }

        // Like the five-slot board, the user is inserted only into the top five positions, unless
        // already on the board, even though the list can show more.
        if (bestIndex < 5 || onBoard) {
            ExBonusInfoEvent.User o = new ExBonusInfoEvent.User();
            o.uin = Integer.parseInt(UserInfo.getInstance().getUin());
            o.ratio = (int)(myContribution * 1.0f / bonusCnt * 100);
            o.nick = UserInfo.getInstance().getNick();
            exBonusInfoEvent.users.add(bestIndex, o);
            exBonusInfoEvent.beans.add(bestIndex, UserInfo.getInstance().getSendExBonusNum());
            exBonusInfoEvent.userCnt++;
        }

        // Every ratio is recomputed against the new total. For example, beans of 50, 30 and 20
        // give ratios of 50, 30 and 20.
        for (int i = 0; i < exBonusInfoEvent.userCnt; i++) {
            exBonusInfoEvent.users.get(i).ratio = (int) (exBonusInfoEvent.beans.get(i) * 1.0F / bonusCnt * 100);

        }

        updateData(exBonusInfoEvent);
        // Posted only when the user is shown and moved up; the nickname is the entry now right behind the user.
        if ((bestIndex < 5 || onBoard) && bestIndex < previousRank) {
            EventBus.getDefault().post(new LuckyStarRankChangeEvent(previousRank, bestIndex,
                    exBonusInfoEvent.users.get(bestIndex + 1).nick));
        }
    }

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

        long mine = UserInfo.getInstance().getSendExBonusNum();
        // First place shows the lead over the second entry, or the user's whole amount when the
        // user is alone on the board.
        if (myIndex == 0) {
            long second = 0;
            if (exBonusInfoEvent.userCnt >= 2) {
                second = exBonusInfoEvent.beans.get(1);
            }
            hint.setText(Html.fromHtml(String.format("您领先第二名只有:<font color=\"#FFFFFF\">%d秀豆</font>", mine - second)));
        } else if (myIndex > 0) {
            Long lastBeans = exBonusInfoEvent.beans.get(myIndex - 1);
            String distance = toChinese(String.valueOf(myIndex));
            hint.setText(Html.fromHtml(String.format("您距离第%s名还有:<font color=\"#FFFFFF\">%d秀豆</font>", distance, lastBeans - mine)));
        } else {
            hint.setText("");
        }
    }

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

    /**
     * Turns a decimal digit string into Chinese numerals, digit by digit. Each nonzero digit gets
     * its numeral, and every digit except the last also gets the place unit for its position. Zero
     * digits are skipped. Example: "12" has n=2; i=0 gives 一 plus s2[0] 十, and i=1 gives 二, so the
     * result is 一十二. "10" yields 一十.
     */
    private static String toChinese(String str) {
        String[] s1 = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
        String[] s2 = { "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千" };
        String result = "";
        int n = str.length();
        for (int i = 0; i < n; i++) {
            // Gets the digit's value from its offset from the character '0'.
            int num = str.charAt(i) - '0';
            if (num != 0) {
                if (i != n - 1 && num != 0) {
                    // n-2-i is the digit's distance from the last digit minus one, which picks 十
                    // for tens, 百 for hundreds and so on.
                    result += s1[num] + s2[n - 2 - i];
                } else {
                    result += s1[num];
                }
                // Prints the partial result to standard output after each nonzero digit. The full
                // result is printed again before returning.
                System.out.println("  " + result);
            }
        }
        System.out.println(result);
        return result;
    }

    /**
     * Backs one list row per entry, with getCount returning 0 when no event is held.
     */
    private class MyAdapter extends BaseAdapter {
        ExBonusInfoEvent exBonusInfoEvent;
        MyAdapter(ExBonusInfoEvent exBonusInfoEvent) {
            this.exBonusInfoEvent = exBonusInfoEvent;
        }

        @Override
        public int getCount() {
            return exBonusInfoEvent != null ? exBonusInfoEvent.userCnt : 0;
        }

        @Override
        public Object getItem(int i) {
            return exBonusInfoEvent.users.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused as they are. Every row sets its avatar, nickname and bar on
            // each call, so nothing from an earlier position stays visible.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_dialog_exbonus_rank_board_gold, viewGroup, false);
            }
            // The row layout reuses the ids of the first slot of the five-slot board.
            SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.iv_rank_name_1);
            TextView nick = (TextView) view.findViewById(R.id.tv_rank_name_1);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_rank_1);

            // Without detail, each row is blanked to the placeholder face, an empty name and an
            // empty bar, but userCnt rows are still shown.
            if (exBonusInfoEvent.hasDetail) {
                loadAvatar(draweeView, exBonusInfoEvent, i, DensityUtil.dip2px(getContext(), 24));
                nick.setText(exBonusInfoEvent.users.get(i).nick);
                progressBar.setMax(100);
                progressBar.setProgress(exBonusInfoEvent.users.get(i).ratio);
            } else {
                loadAvatar(draweeView, null, 0, DensityUtil.dip2px(getContext(), 24));
                nick.setText("");
                progressBar.setMax(100);
                progressBar.setProgress(0);
            }
            return view;
        }
    }
}
