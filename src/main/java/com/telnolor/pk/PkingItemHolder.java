/*
 * Binds one ranked fan slot in the PK panel's side lists, choosing the avatar and the rank
 * background from the slot's side, rank and win flag. The avatar and background image views come
 * from BaseRankingUserItemHolder, and getView supplies the item layout for the adapter to wrap.
 */
package com.telnolor.pk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnolor.R;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.util.FrescoImageLoad;

public class PkingItemHolder extends BaseRankingUserItemHolder {

    public PkingItemHolder(@NonNull View itemView, Context context) {
        super(itemView, context);
    }

    /**
     * Inflated with attachToRoot false so that the RecyclerView attaches the item itself.
     */
    public static View getView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.room_pk_ranking_item, parent, false);
    }


    @Override
    protected void bindData(Context mContext, PkRankingUserBean bean, int position) {
        // 25 dp converted to pixels, used as both the width and height of the circular avatar.
        int length = DensityUtil.dip2px(mContext, 25);
        if (bean.isLeft()) {
            // A null, empty or whitespace-only path counts as missing. A present path is appended
            // to a fixed image host and loaded as a circle.
            if (bean.getAvatarUrl() != null && !"".equals(bean.getAvatarUrl().trim())) {
                String url = "http://img.example/" + bean.getAvatarUrl();
                FrescoImageLoad.getInstance().loadNetImageAsCircle(mContext, url, mUserHeadIv, 180, length, length);
            } else {
                // Without an avatar, a slot whose side is winning or undecided shows that side's
                // empty-seat image as a circle. A losing slot gets the shared failed-seat image,
                // set directly instead of through the loader.
                if (bean.isPkSuccess()) {
                    FrescoImageLoad.getInstance().loadImageResAsCircle(mContext, R.drawable.room_pk_left_nullseat_img, mUserHeadIv, 180, length, length);
                } else {
                    mUserHeadIv.setImageResource(R.drawable.room_pk_faile_seat_img);
                }
            }

            // Only ranks 0, 1 and 2 set a background, matching the three slots the panel fills. A
            // winning slot uses its side's rank image, and a losing slot uses the failed rank
            // image shared by both sides.
            switch (bean.getRank()){
                case 0:
                    if(bean.isPkSuccess()){
                        mHeadBgImg.setImageResource(R.drawable.room_pk_left_ranking_first_bg);
                    }else{
                        mHeadBgImg.setImageResource(R.drawable.room_pk_faile_first_bg);
                    }
                    break;
                case 1:
                    if(bean.isPkSuccess()){
                        mHeadBgImg.setImageResource(R.drawable.room_pk_left_ranking_second_bg);
                    }else{
                        mHeadBgImg.setImageResource(R.drawable.room_pk_faile_second_bg);
                    }
                    break;
                case 2:
                    if(bean.isPkSuccess()){
                        mHeadBgImg.setImageResource(R.drawable.room_pk_left_ranking_third_bg);
                    }else{
                        mHeadBgImg.setImageResource(R.drawable.room_pk_faile_third_bg);
                    }
                    break;
            }
        } else {
            // Same logic as the left branch, but with the right side's empty-seat and rank images.
            // The failed images are the same as on the left.
            if (bean.getAvatarUrl() != null && !"".equals(bean.getAvatarUrl().trim())) {
                String url = "http://img.example/" + bean.getAvatarUrl();
                FrescoImageLoad.getInstance().loadNetImageAsCircle(mContext, url, mUserHeadIv, 180, length, length);
            } else {
                if(bean.isPkSuccess()){
                    FrescoImageLoad.getInstance().loadImageResAsCircle(mContext, R.drawable.room_pk_right_nullseat_img, mUserHeadIv, 180, length, length);
                }else{
                    mUserHeadIv.setImageResource(R.drawable.room_pk_faile_seat_img);
                }
            }

            switch (bean.getRank()){
                case 0:
                    if(bean.isPkSuccess()){
                        mHeadBgImg.setImageResource(R.drawable.room_pk_right_ranking_first_bg);
                    }else{
                        mHeadBgImg.setImageResource(R.drawable.room_pk_faile_first_bg);
                    }
                    break;
                case 1:
                    if(bean.isPkSuccess()){
                        mHeadBgImg.setImageResource(R.drawable.room_pk_right_ranking_second_bg);
                    }else{
                        mHeadBgImg.setImageResource(R.drawable.room_pk_faile_second_bg);
                    }
                    break;
                case 2:
                    if(bean.isPkSuccess()){
                        mHeadBgImg.setImageResource(R.drawable.room_pk_right_ranking_third_bg);
                    }else{
                        mHeadBgImg.setImageResource(R.drawable.room_pk_faile_third_bg);
                    }
                    break;
            }
        }
    }
}
