/*
 * Shows backpack card props in a RecyclerView, each cell with the card's drawable and the owned
 * count. A static map pairs prop ids with card drawables, and the constructor drops from the
 * caller's list every prop whose id has no entry, so only mapped cards are bound. All cells share
 * the caller's click listener and carry their PropInPackageBean under R.id.gift_tag.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.conn.room.PropInPackageBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 背包适配
 */
public class PcPackageAdapter extends RecyclerView.Adapter<PcPackageAdapter.PcGiftViewHolder> {
    public static final int[] res_fucard = {R.drawable.ic_fucard_pi, R.drawable.ic_fucard_hai, R.drawable.ic_fucard_do, R.drawable.ic_fucard_jv, R.drawable.ic_fucard_show};
    /**
     * Paired by index with res_fucard, so id 24 maps to ic_fucard_pi and 21 to ic_fucard_show;
     * both arrays must keep the same length and order.
     */
    public static final int[] ids = {24, 23, 20, 22, 21};
    public static Map<Integer, Integer> cardmap = new HashMap<>();

    static {
        // Runs once when the class loads; the loop is bounded by res_fucard.length, so a shorter
        // ids array would throw here.
        for (int i = 0; i < res_fucard.length; i++) {
            cardmap.put(ids[i], res_fucard[i]);
        }
    }

    Context mContext;
    List<PropInPackageBean> listGift;
    View.OnClickListener sendGiftLayout;

    public PcPackageAdapter(Context context, List<PropInPackageBean> list, View.OnClickListener listener) {
        mContext = context;
        listGift = list;
        sendGiftLayout = listener;

        // The list passed in is edited in place and is the same object as listGift, so the caller
        // sees the filtered result: props with ids 24, 7 and 21 leave two rows.
        List<PropInPackageBean> list2remove = new ArrayList<>(list.size());
        for (PropInPackageBean b : list) {
            if (cardmap.get(b.getPropId()) == null) {
                list2remove.add(b);
            }
        }
        list.removeAll(list2remove);
    }


    @Override
    public PcGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mobile_gift_item, parent, false);
        return new PcGiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PcGiftViewHolder holder, int position) {
        PropInPackageBean giftBean = listGift.get(position);

        holder.iv_ac_gift_icon.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(sendGiftLayout);
        holder.tv_gift_price.setVisibility(View.VISIBLE);
        holder.gift_name.setVisibility(View.VISIBLE);
        {
            // Name and price are hidden and the count shown instead, so a cell shows only the card
            // image and the value of getPropNum.
            holder.gift_name.setVisibility(View.GONE);
            loadGiftImage(holder.gift_image, listGift.get(position));
            holder.itemView.setTag(R.id.gift_tag, giftBean);
            String num = String.valueOf(giftBean.getPropNum());
            holder.tv_gift_num.setText(num);
            holder.tv_gift_num.setVisibility(View.VISIBLE);
            holder.tv_gift_price.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return listGift.size();
    }


    public void loadGiftImage(ImageView imageView, PropInPackageBean giftBean) {
        Integer resource = cardmap.get(giftBean.getPropId());
        if (resource != null) {
            imageView.setImageResource(resource);
        } else {
            // Resource 0 clears the image, covering a prop added to the list after the
            // constructor's filtering.
            imageView.setImageResource(0);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class PcGiftViewHolder extends RecyclerView.ViewHolder {
        ImageView gift_image;
        SimpleDraweeView iv_ac_gift_icon;
        TextView gift_name;
        TextView tv_gift_num;
        TextView tv_gift_price;

        public PcGiftViewHolder(View itemView) {
            super(itemView);
            gift_image = (ImageView) itemView.findViewById(R.id.gift_image);
            iv_ac_gift_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_ac_gift_icon);
            gift_name = (TextView) itemView.findViewById(R.id.gift_name);
            tv_gift_num = (TextView) itemView.findViewById(R.id.tv_gift_num);
            tv_gift_price = (TextView) itemView.findViewById(R.id.tv_gift_price);
        }
    }
}
