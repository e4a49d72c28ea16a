/*
 * One row of the contribution list. bindData shows the 1-based position, then either a vacant seat
 * with the placeholder avatar or the user's nick, bean amount and round avatar.
 */
package com.telnolor.pk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.util.FrescoImageLoad;

/**
 * 粉丝贡献榜的一行：名次、头像、昵称和贡献的秀豆；没有数据的一行显示虚位以待
 */
public class ListItemHolder extends BaseRankingUserItemHolder {
    private TextView mRankTv;
    private TextView mNickTv;
    private TextView mMoneyTv;

    public ListItemHolder(@NonNull View itemView, Context context) {
        super(itemView, context);
        mRankTv = (TextView) itemView.findViewById(R.id.pk_rank_tv);
        mNickTv = (TextView) itemView.findViewById(R.id.pk_nick_tv);
        mMoneyTv = (TextView) itemView.findViewById(R.id.pk_money_tv);
    }

    public static View getView(ViewGroup parent) {
        // Inflated with attachToRoot false, so the RecyclerView adds the row itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.pk_contribution_item, parent, false);
    }

    @Override
    protected void bindData(Context mContext, PkRankingUserBean bean, int position) {
        // The shown rank comes from the adapter position, not the bean; position 0 shows 1.
        mRankTv.setText(String.valueOf(position + 1));
        // The avatar is loaded at 30 dp converted to pixels, for example 90 px at density 3.
        int length = DensityUtil.dip2px(mContext, 30);
        // A missing bean or uin 0 marks a vacant seat. The money text is cleared because a
        // recycled row keeps its old text.
        if (bean == null || bean.getUin() == 0) {
            mNickTv.setText("虚位以待");
            mMoneyTv.setText("");
            FrescoImageLoad.getInstance().loadImageResAsCircle(mContext, R.drawable.room_pk_left_nullseat_img, mUserHeadIv, 180, length, length);
            return;
        }
        mNickTv.setText(bean.getNick());
        // For example, 1200 shows as 1200秀豆.
        mMoneyTv.setText(bean.getContributionMoney() + "秀豆");
        // A null, empty or blank avatar path falls back to the same placeholder as a vacant seat.
        if (bean.getAvatarUrl() != null && !"".equals(bean.getAvatarUrl().trim())) {
            FrescoImageLoad.getInstance().loadNetImageAsCircle(mContext, "http://img.example/" + bean.getAvatarUrl(), mUserHeadIv, 180, length, length);
        } else {
            FrescoImageLoad.getInstance().loadImageResAsCircle(mContext, R.drawable.room_pk_left_nullseat_img, mUserHeadIv, 180, length, length);
        }
    }
}
