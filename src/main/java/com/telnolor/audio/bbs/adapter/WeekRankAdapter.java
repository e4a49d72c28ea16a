/*
 * Adapter that shows a weekly ranking list in a RecyclerView, one row per bean. Each row shows a
 * rank taken from the row's position (an icon for the first three, a number after that), the
 * nickname, the res text, a round avatar, a level icon and an optional badge. The adapter itself
 * is the click listener for every row. Each bind stores the row's bean as the view tag, and
 * onClick reads it back. A live entry enters its room; any other entry opens that user's home
 * page.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.bean.WeekRankListBean.WeekRankBean;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.util.EnterRoomUtil;
import com.telnolor.util.FrescoImageLoad;
import com.telnolor.util.ImageGetterUtil;
import com.telnolor.util.LevelUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class WeekRankAdapter extends RecyclerView.Adapter<WeekRankAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;

    /**
     * May be null; getItemCount then reports zero rows, so no bind runs.
     */
    private List<WeekRankBean> weekRankBeanList;

    public WeekRankAdapter(Context context, List<WeekRankBean> weekRankBeanList) {
        this.context = context;
        this.weekRankBeanList = weekRankBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemview_week_rank, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WeekRankBean weekRankBean = weekRankBeanList.get(position);
        // One listener serves all rows. The tag is reset on every bind because holders are
        // recycled, so a click always sees the bean now shown in that row.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(weekRankBean);
        // 设置排名
        holder.tv_rank_num.setText((position + 1) + "");
        // 设置昵称
        holder.tv_nick.setText(EmojiCharacterUtil.reverse(weekRankBean.nick));
        // 设置排名图标
        switch (position) {
            // Rank comes from the position, not from the bean. Position 0 hides the number and
            // shows the first-place icon, while position 4 falls to default and shows "5". Every
            // branch sets both visibilities so that a recycled holder drops its earlier state.
            // INVISIBLE keeps the number's space in the layout; the default branch uses GONE only
            // for the icon.
            case 0:
                holder.tv_rank_num.setVisibility(View.INVISIBLE);
                holder.iv_rank_num.setVisibility(View.VISIBLE);
                holder.iv_rank_num.setImageResource(R.drawable.mobiler_rankfirst_icon);
                break;
            case 1:
                holder.iv_rank_num.setVisibility(View.VISIBLE);
                holder.tv_rank_num.setVisibility(View.INVISIBLE);
                holder.iv_rank_num.setImageResource(R.drawable.mobiler_ranksecond_icon);
                break;
            case 2:
                holder.iv_rank_num.setVisibility(View.VISIBLE);
                holder.tv_rank_num.setVisibility(View.INVISIBLE);
                holder.iv_rank_num.setImageResource(R.drawable.mobiler_rankthird_icon);
                break;
            default:
                holder.iv_rank_num.setVisibility(View.GONE);
                holder.tv_rank_num.setVisibility(View.VISIBLE);
                break;
        }
        // 设置是否在直播
        if (weekRankBean.liveStatus == 1) {
            holder.iv_living_status.setVisibility(View.VISIBLE);
        } else {
            // Reset for recycled rows. A value of 1 is the same live test that onClick uses.
            holder.iv_living_status.setVisibility(View.GONE);
        }
        holder.tv_res.setText(weekRankBean.res);
        // 设置图片
        int headSize = DensityUtil.dip2px(context, 55);
        // The 55dp size is converted to pixels so the avatar keeps the same physical size on every
        // screen density.
        FrescoImageLoad.getInstance().loadNetImageAsCircle(context, weekRankBean.avatar,
                holder.sdv_head, 180, headSize, headSize);
        // 设置等级图标
        if (weekRankBean.getAnchorLevel() != 0) {
            // A nonzero anchor level takes precedence. Zero falls back to the user level icon.
            holder.iv_level.setImageDrawable(LevelUtil.getInstance(context).getHostLevelIcon(weekRankBean.getAnchorLevel()));
        } else {
            holder.iv_level.setImageDrawable(LevelUtil.getInstance(context).getUserLevelIcon(weekRankBean.getUserLevel()));
        }
        // 设置勋章图标
        if (weekRankBean.getNoble() != 0) {
            // The noble badge wins over the role badge.
            int nobleID = ImageGetterUtil.getNobleID(weekRankBean.getNoble());
            holder.iv_agent.setImageResource(nobleID);
            holder.iv_agent.setVisibility(View.VISIBLE);
        } else if (weekRankBean.getRole() != 0) {
            int roleID = ImageGetterUtil.getRoleID(weekRankBean.getRole());
            holder.iv_agent.setImageResource(roleID);
            holder.iv_agent.setVisibility(View.VISIBLE);
        } else {
            // When there is neither a noble nor a role, the image is cleared and hidden so that a
            // recycled row shows no leftover badge.
            holder.iv_agent.setImageBitmap(null);
            holder.iv_agent.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if(weekRankBeanList == null) {
            return 0;
        } else {
            return weekRankBeanList.size();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the bean set in onBindViewHolder. The null checks skip views without a tag
        // and adapters without a context.
        WeekRankBean weekRankBean = (WeekRankBean) v.getTag();
        if (weekRankBean != null && context != null) {
            if (weekRankBean.liveStatus == 1) {
                // A live entry passes its room connection fields straight to the room entry
                // helper.
                EnterRoomUtil.getInstance(context).startEnter(
                        weekRankBean.uin, weekRankBean.id, weekRankBean.name,
                        weekRankBean.service, weekRankBean.port, weekRankBean.photo,
                        weekRankBean.liveDateTime);
            } else {
                Intent intent = new Intent(context, NewOtherHomeActivity.class);
                // The uin is sent as a string extra under "other_uin".
                intent.putExtra("other_uin", weekRankBean.uin + "");
                context.startActivity(intent);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sdv_head;
        public TextView tv_nick, tv_res, tv_rank_num;
        public ImageView iv_living_status, iv_rank_num, iv_level, iv_agent;

        public ViewHolder(View itemView) {
            super(itemView);
            // The child views are looked up once per holder, so binding does no repeated lookups.
            sdv_head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            tv_nick = (TextView) itemView.findViewById(R.id.tv_nick);
            tv_res = (TextView) itemView.findViewById(R.id.tv_res);
            tv_rank_num = (TextView) itemView.findViewById(R.id.tv_rank_num);
            iv_living_status = (ImageView) itemView.findViewById(R.id.iv_living_status);
            iv_rank_num = (ImageView) itemView.findViewById(R.id.iv_rank_num);
            iv_level = (ImageView) itemView.findViewById(R.id.iv_level);
            iv_agent = (ImageView) itemView.findViewById(R.id.iv_agent);
        }
    }
}
