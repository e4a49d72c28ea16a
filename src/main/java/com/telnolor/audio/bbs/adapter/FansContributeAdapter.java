/*
 * Binds a list of fan contribution entries to RecyclerView rows, each showing an avatar, nickname,
 * contribution percentage, an optional noble badge and a single level badge. onCreateViewHolder
 * inflates a row, FansViewHolder looks up its child views once, and onBindViewHolder fills them
 * from the bean at that position. The adapter keeps the caller's list reference rather than a
 * copy, so the caller must notify the adapter after changing that list.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.adapter.UserAdapter;
import com.telnolor.audio.bbs.bean.FansContributeBean;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.util.FrescoImageLoad;
import com.telnolor.util.LevelUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 粉丝贡献榜adapter
 */

public class FansContributeAdapter extends RecyclerView.Adapter<FansContributeAdapter.FansViewHolder> {

    private Context context;
    private ArrayList<FansContributeBean> fansList;

    /**
     * Takes a raw ArrayList whose elements are later read as FansContributeBean; a null list is
     * accepted and gives zero rows.
     */
    public FansContributeAdapter(ArrayList fansList, Context context) {
        this.fansList = fansList;
        this.context = context;
    }

    @Override
    public FansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fans_contribute_adapter, parent, false);
        FansViewHolder viewHolder = new FansViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FansViewHolder holder, int position) {
        // A null list or a null entry returns early without resetting anything, so the recycled
        // holder keeps whatever it showed before.
        if (fansList == null) {
            return;
        }
        FansContributeBean fansContributeBean = fansList.get(position);
        if (fansContributeBean == null)
            return;
        // The score is shown as a percentage after the label, e.g. a score of 12 displays as the
        // label followed by 12%.
        holder.contribute_score.setText("贡献率：" + fansContributeBean.getContributeScore() + "%");//贡献率
        holder.user_nick.setText(EmojiCharacterUtil.reverse(fansContributeBean.getNick()));
        // A resource id of 0 means no badge for this noble value; the else branch clears the image
        // and hides the view so a recycled row does not keep the previous user's badge.
        int nobleID = UserAdapter.getVipImageID(fansContributeBean.getNoble());
        if (nobleID != 0) {
            holder.iv_noble.setImageResource(nobleID);
            holder.iv_noble.setVisibility(View.VISIBLE);

        } else {
            holder.iv_noble.setImageBitmap(null);
            holder.iv_noble.setVisibility(View.GONE);
        }
        int anchorLevel = fansContributeBean.getHostLevel();
        int consumeLevel = fansContributeBean.getUserLevel();

        // Only one level badge is shown, and the higher level chooses the icon set; ties go to the
        // host icon. For example, host 5 and user 5 shows host level 5, while host 3 and user 7
        // shows user level 7.
        if (anchorLevel < consumeLevel)
            holder.tv_level.setBackground(LevelUtil.getInstance(context).getUserLevelIcon(consumeLevel));
        else
            holder.tv_level.setBackground(LevelUtil.getInstance(context).getHostLevelIcon(anchorLevel));
        // The avatar is requested as a 45dp square circle, converted to pixels for the screen
        // density.
        int headWidth = DensityUtil.dip2px(context, 45);
        FrescoImageLoad.getInstance().loadNetImageAsCircle(context, fansContributeBean.getHeadUrl(), holder.head, 180, headWidth, headWidth);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return fansList == null ? 0 : fansList.size();
    }

    /**
     * The fields are package-visible so onBindViewHolder can set them directly; the findViewById
     * lookups run once per inflated row, not on every bind.
     */
    public class FansViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView head;
        TextView contribute_score;
        TextView user_nick;
        TextView tv_level;
        ImageView iv_noble;

        public FansViewHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.user_head);
            iv_noble = (ImageView) itemView.findViewById(R.id.iv_noble);
            contribute_score = (TextView) itemView.findViewById(R.id.contribute_score);
            tv_level = (TextView) itemView.findViewById(R.id.tv_level);
            user_nick = (TextView) itemView.findViewById(R.id.user_nick);
        }
    }
}
