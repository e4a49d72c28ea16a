/*
 * Reuses PcGiftAdapter's gift binding and shared click listener with its own item layout, and
 * gives the first four positions a framed background.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnolor.R;
import com.telnolor.conn.room.GiftBean;

import java.util.List;

/**
 * 前4个有背景的礼物适配器
 */

public class PcLuckyGiftAdapter extends PcGiftAdapter {
    public PcLuckyGiftAdapter(Context context, List<GiftBean> list, View.OnClickListener listener) {
        super(context, list, listener);
    }

    @Override
    public PcGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This layout must provide every id PcGiftViewHolder looks up, since the inherited bind
        // writes to each of those views.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mobile_lucky_gift_item, parent, false);
        return new PcGiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PcGiftViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only the first four positions get the framed background. The other rows get none,
        // as the layout gives them none.
        if (position < 4) {
            holder.itemView.setBackgroundResource(R.drawable.bg_dialog_send_gift_normal_item);
        } else {
            // Clearing matters because a recycled holder from positions 0 to 3 would otherwise
            // keep its frame.
            holder.itemView.setBackground(null);
        }
    }
}
