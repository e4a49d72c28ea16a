/*
 * Base view holder for a PK ranking cell. It looks up the avatar and its background image once,
 * and each subclass adds its own views and fills them in bindData.
 */
package com.telnolor.pk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnolor.R;

/**
 * PK 排行中的一格：头像和它的名次底图；子类按自己的布局填数据
 */
public abstract class BaseRankingUserItemHolder extends RecyclerView.ViewHolder {
    /**
     * Kept from construction; bindData also receives a context of its own.
     */
    protected Context mContext;
    protected SimpleDraweeView mUserHeadIv;
    protected ImageView mHeadBgImg;

    public BaseRankingUserItemHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        // Both ids must exist in every subclass's layout, or findViewById leaves these fields
        // null.
        mUserHeadIv = (SimpleDraweeView) itemView.findViewById(R.id.pk_user_head_iv);
        mHeadBgImg = (ImageView) itemView.findViewById(R.id.pk_head_bg_img);
    }

    /** bean 为 null 表示空位 */
    protected abstract void bindData(Context mContext, PkRankingUserBean bean, int position);
}
