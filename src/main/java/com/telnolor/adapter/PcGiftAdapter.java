/*
 * Binds GiftBean entries into gift cells showing name, image and price, each tagged with its gift
 * and wired to one click listener given by the caller. Images come from a local PNG named after
 * the gift id when that file exists, and otherwise from the gift's URL through the universal image
 * loader.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.conn.constant.Contants;
import com.telnolor.conn.room.GiftBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 礼物详情适配
 */
public class PcGiftAdapter extends RecyclerView.Adapter<PcGiftAdapter.PcGiftViewHolder> {
    Context mContext;
    List<GiftBean> listGift;
    View.OnClickListener sendGiftLayout;

    public PcGiftAdapter(Context context, List<GiftBean> list, View.OnClickListener listener) {
        mContext = context;
        listGift = list;
        sendGiftLayout = listener;
    }


    @Override
    public PcGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pc_gift_item, parent, false);
        return new PcGiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PcGiftViewHolder holder, int position) {
        GiftBean giftBean = listGift.get(position);

        // The icon is hidden and name and price shown for every cell, so a recycled holder always
        // starts in the same state.
        holder.iv_ac_gift_icon.setVisibility(View.GONE);
        // All cells share the caller's listener, which tells them apart by the GiftBean stored
        // under R.id.gift_tag.
        holder.itemView.setOnClickListener(sendGiftLayout);
        holder.tv_gift_price.setVisibility(View.VISIBLE);
        holder.gift_name.setVisibility(View.VISIBLE);
        {
            holder.gift_name.setText(giftBean.getName());
            loadGiftImage(holder.gift_image, listGift.get(position));
            holder.itemView.setTag(R.id.gift_tag, giftBean);
            String price = "";
            // Prices below 10000 show as plain numbers; larger ones are divided by 10000 with the
            // 万豆 suffix, so for an integer price 9999 shows as 9999 and 25000 as 2万豆.
            if (giftBean.getPrice() < 10000) {
                price = giftBean.getPrice() + "";
            } else {
                price = giftBean.getPrice() / 10000 + "万豆";
            }
            holder.tv_gift_price.setText(price);
        }
    }

    @Override
    public int getItemCount() {
        return listGift.size();
    }


    public void loadGiftImage(ImageView imageView, GiftBean giftBean) {
        Bitmap bm = null;

        try {
            // A null giftBean throws here and is caught, and the URL branch then skips it, so the
            // view is left untouched.
            File file = new File(Contants.MOBILER_BOTTOM_GIFT_PATH + giftBean.getId() + ".png");
            if (file.exists()) {
                bm = BitmapFactory.decodeFile(Contants.MOBILER_BOTTOM_GIFT_PATH
                        + giftBean.getId() + ".png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The decoded local file wins over the URL; with neither available the view keeps what it
        // showed before.
        if (bm != null) {
            imageView.setImageBitmap(bm);
        } else if (giftBean != null && giftBean.getUrl() != null) {
            ImageLoader.getInstance().displayImage(giftBean.getUrl(), imageView);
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
