/*
 * A dialog listing both anchors' fan contributions during PK. parseData turns each side's rank
 * list into PkRankingUserBean rows, flagged left or right. It then installs a new
 * PkRankingUserAdapter in contribution mode on each list. The lists stay empty until parseData is
 * called, and each call replaces both adapters. Only the close view has a click listener, so any
 * click dismisses the dialog.
 */
package com.telnolor.pk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rrtoyewx.recyclerviewlibrary.RrtoyewxRecyclerView;
import com.telnolor.R;
import com.telnolor.conn.EventBusBean.PKMikeNotifyEvent;
import com.telnolor.conn.room.PKRankInfo;
import com.telnolor.util.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * PK 中两位主播的粉丝贡献榜（主麦在左、客麦在右），数据取自最近一次的排行通知
 */
public class FansContributionDialog extends Dialog implements View.OnClickListener {
    private RrtoyewxRecyclerView mLeftList;
    private RrtoyewxRecyclerView mRightList;

    public FansContributionDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.pk_fans_contribution_dialog);
        mLeftList = (RrtoyewxRecyclerView) findViewById(R.id.pk_left_contribution_rv);
        mRightList = (RrtoyewxRecyclerView) findViewById(R.id.pk_right_contribution_rv);
        mLeftList.setLayoutManager(new MyLinearLayoutManager(context));
        mRightList.setLayoutManager(new MyLinearLayoutManager(context));
        findViewById(R.id.pk_contribution_close).setOnClickListener(this);
    }

    public void parseData(PKMikeNotifyEvent data) {
        // The left list takes the from-side ranking and the right list the to-side ranking, each
        // with a new adapter.
        mLeftList.setAdapter(new PkRankingUserAdapter(getContext(), toUsers(data.getFromRankList(), true),
                PkRankingUserAdapter.CONTRIBUTION_LIST_SHOW));
        mRightList.setAdapter(new PkRankingUserAdapter(getContext(), toUsers(data.getToRankList(), false),
                PkRankingUserAdapter.CONTRIBUTION_LIST_SHOW));
    }

    private static List<PkRankingUserBean> toUsers(List<PKRankInfo> rankList, boolean left) {
        List<PkRankingUserBean> users = new ArrayList<>();
        // A null list gives an empty one, so that side gets an adapter with no rows.
        if (rankList == null) {
            return users;
        }
        for (int i = 0; i < rankList.size(); i++) {
            PKRankInfo info = rankList.get(i);
            PkRankingUserBean user = new PkRankingUserBean();
            user.setLeft(left);
            // rank is the 0-based list index, so the third entry gets 2. The server's list order
            // sets the ranking.
            user.setRank(i);
            user.setUin(info.getUser_id());
            user.setNick(info.getName());
            // Only uin, nick and amount are copied from each PKRankInfo.
            user.setContributionMoney(info.getConsumebean());
            users.add(user);
        }
        return users;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
