/*
 * Builds the first gift page: position 0 is a flower cell, the last position a red-packet cell,
 * and the gifts fill the positions between, shifted by one. Each cell stores a tag under
 * R.id.gift_tag, "flower", "bonus" or its GiftBean, and all cells share one click listener from
 * the caller, which can read that tag. Gift images come from a local PNG named by gift id, or else
 * from the gift URL through the universal image loader.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.base.BaseActivity;
import com.telnolor.base.BaseCocosActivity;
import com.telnolor.conn.constant.Contants;
import com.telnolor.conn.room.GiftBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.room.presenter.RoomListHelper;
import com.telnolor.ui.AngleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 首页礼物适配
 */
public class PcGiftFirstAdapter extends RecyclerView.Adapter<PcGiftFirstAdapter.PcGiftFirstViewHolder> {
    Context mContext;
    List<GiftBean> listGift;
    View.OnClickListener pcSendGiftDialog;

    public PcGiftFirstAdapter(Context context, List<GiftBean> list, View.OnClickListener listener) {
        mContext = context;
        listGift = list;
        pcSendGiftDialog = listener;
    }


    @Override
    public PcGiftFirstViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pc_gift_first_item, parent, false);
        return new PcGiftFirstViewHolder(view);
    }

    /**
     * mContext must be a BaseCocosActivity, since the cast fails for any other Context; a null
     * context skips the call.
     */
    private void setImageRes(ImageView imageView, int res) {
        if (mContext != null) {
            ((BaseCocosActivity) mContext).setImageRes(imageView, res);
        }
    }

    /**
     * Here mContext must be a BaseActivity for the cast to succeed.
     */
    private void setImageRes(ImageView imageView, Bitmap bitmap) {
        if (mContext != null) {
            ((BaseActivity) mContext).setImageRes(imageView, bitmap);
        }
    }

    @Override
    public void onBindViewHolder(PcGiftFirstViewHolder holder, int position) {
        holder.itemView.setOnClickListener(pcSendGiftDialog);
        GiftBean giftBean = null;
        // Gifts sit one step after the flower cell, so position 3 reads listGift.get(2); position
        // 0, position 9 and an empty list skip the lookup.
        if (position != 0 && position != 9 && listGift.size() > 0) {
            giftBean = listGift.get(position - 1);
        }
        if (position == 0) {
            //送花
            holder.rl_toflower.setVisibility(View.VISIBLE);
            holder.itemView.setTag(R.id.gift_tag, "flower");
            holder.gift_name.setVisibility(View.GONE);
            holder.tv_gift_price.setVisibility(View.GONE);
            //设置初始值
            HallUser currentUser = RoomListHelper.getUserByUin(Integer.parseInt(UserInfo.getInstance().getUin()));
            if (currentUser != null) {
                holder.angleView.initState(0, holder.tv_flower_num);
            }
        } else if (position == (listGift.size() == 8 ? 9 : listGift.size() + 1)) {
            /**
             * 红包雨
             */
            holder.rl_toflower.setVisibility(View.GONE);
            // This branch is the last position: the conditional gives listGift.size() + 1 either
            // way, e.g. 9 for 8 gifts, so with no gifts position 1 is the red-packet cell.
            holder.tv_gift_price.setVisibility(View.GONE);
            holder.gift_name.setVisibility(View.VISIBLE);
            holder.gift_name.setText("红包雨");
            setImageRes(holder.gift_image, R.drawable.mobiler_bonus_icon);
            holder.gift_image.setBackground(null);
            holder.itemView.setTag(R.id.gift_tag, "bonus");
        } else {
            // Views that the flower and red-packet branches change are reset here, since a
            // recycled cell of either kind can be bound as a gift.
            holder.iv_ac_gift_icon.setVisibility(View.GONE);
            holder.rl_toflower.setVisibility(View.GONE);
            holder.tv_gift_price.setVisibility(View.VISIBLE);
            holder.gift_name.setVisibility(View.VISIBLE);
            if (giftBean != null) {
                holder.gift_name.setText(giftBean.getName());
                loadGiftImage(holder.gift_image, listGift.get(position - 1));
                holder.itemView.setTag(R.id.gift_tag, giftBean);
                String price = "";
                // For an integer price 9999 shows as 9999 and 25000 as 2万豆, the division
                // truncating.
                if (giftBean.getPrice() < 10000) {
                    price = giftBean.getPrice() + "";
                } else {
                    price = giftBean.getPrice() / 10000 + "万豆";
                }
                holder.tv_gift_price.setText(price);
            }
        }

    }

    @Override
    public int getItemCount() {
        // The flower and red-packet cells are added to the gifts, so 8 gifts give 10 positions, 0
        // to 9.
        return listGift.size() + 2;
    }


    public void loadGiftImage(ImageView imageView, GiftBean giftBean) {
        Bitmap bm = null;

        try {
            // A null giftBean throws here and is caught, and the URL branch then skips it, so the
            // view is left as it was.
            File file = new File(Contants.MOBILER_BOTTOM_GIFT_PATH + giftBean.getId() + ".png");
            if (file.exists()) {
                bm = BitmapFactory.decodeFile(Contants.MOBILER_BOTTOM_GIFT_PATH
                        + giftBean.getId() + ".png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    /**
     * Static, so a holder keeps no reference to the adapter; it also holds the flower views and
     * the AngleView.
     */
    public static class PcGiftFirstViewHolder extends RecyclerView.ViewHolder {
        ImageView gift_image;
        SimpleDraweeView iv_ac_gift_icon;
        TextView gift_name;
        TextView tv_gift_num;
        TextView tv_gift_price;

        ImageView iv_toflower;
        TextView tv_flower_num;
        RelativeLayout rl_toflower;
        AngleView angleView;

        public PcGiftFirstViewHolder(View itemView) {
            super(itemView);
            gift_image = (ImageView) itemView.findViewById(R.id.gift_image);
            iv_ac_gift_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_ac_gift_icon);
            gift_name = (TextView) itemView.findViewById(R.id.gift_name);
            tv_gift_num = (TextView) itemView.findViewById(R.id.tv_gift_num);
            iv_toflower = (ImageView) itemView.findViewById(R.id.iv_toflower);
            tv_flower_num = (TextView) itemView.findViewById(R.id.tv_flower_num);
            tv_gift_price = (TextView) itemView.findViewById(R.id.tv_gift_price);
            rl_toflower = (RelativeLayout) itemView.findViewById(R.id.rl_toflower);
            angleView = (AngleView) itemView.findViewById(R.id.angleView);
        }
    }
}
