/*
 * Fills a ListView with family ranking rows: a circular avatar, nickname, live-status badge and
 * formatted total of received beans. getView inflates item_familyrank only when no recycled view
 * is passed. It caches the row's four child views in a ViewHolder stored as the tag, then rebinds
 * them from the bean at that position on every call.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.bean.FamilyRankBean;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.util.BeanNumberFormat;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 家族排行榜的适配器
 */
public class FamilyRankAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference and must be non-null, because getCount reads its size directly.
     */
    private List<FamilyRankBean> rankBeanList;

    public FamilyRankAdapter( Context mContext,
                             List<FamilyRankBean> rankBeanList) {
        super();
        this.mContext = mContext;
        this.rankBeanList = rankBeanList;
    }

    @Override
    public int getCount() {
        return rankBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_familyrank, null);
            holder = new ViewHolder();
            holder.iv_head = convertView.findViewById(R.id.iv_head);
            holder.iv_status = convertView.findViewById(R.id.iv_status);
            holder.tv_nick = convertView.findViewById(R.id.tv_nick);
            holder.tv_res = convertView.findViewById(R.id.tv_res);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FamilyRankBean bean = rankBeanList.get(position);

        // The bean is stored on the avatar view so it can be read back with getTag.
        holder.iv_head.setTag(bean);
        // Avatar edge of 43dp in pixels. The request URL is the bean's prefix joined directly to
        // its avatar path, with no separator added.
        int px = DensityUtil.dip2px(mContext, 43);
        FrescoImageLoad.getInstance().loadNetImageAsCircle(mContext, bean.getPreFix() + bean.getAvatar(), holder.iv_head, 180f, px, px);
        holder.tv_nick.setText(EmojiCharacterUtil.reverse(bean.getNick()));
        // Status "1" shows the living badge and "2" shows the password variant. Anything else,
        // including null, hides the badge after first setting the unliving image, so a recycled
        // view never keeps a stale badge image.
        if ("1".equals(bean.getLiveStatus())) {
            holder.iv_status.setImageResource(R.drawable.room_state_living);
            holder.iv_status.setVisibility(View.VISIBLE);
        } else if ("2".equals(bean.getLiveStatus())) {
            holder.iv_status.setImageResource(R.drawable.room_state_living_psw);
            holder.iv_status.setVisibility(View.VISIBLE);
        } else {
            holder.iv_status.setImageResource(R.drawable.room_state_unliving);
            holder.iv_status.setVisibility(View.GONE);
        }
        // The received-bean total is displayed through BeanNumberFormat.numberFormat rather than
        // as a raw number.
        holder.tv_res.setText(BeanNumberFormat.numberFormat(bean.getTotalRecieveBeans()));

        return convertView;
    }

    static class ViewHolder {
        public SimpleDraweeView iv_head;
        public ImageView iv_status;
        public TextView tv_nick;
        public TextView tv_res;
    }
}
