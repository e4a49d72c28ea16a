/*
 * Feeds a RecyclerView with PK ranking rows in one of two layouts fixed at construction.
 * PKING_SHOW always shows three rows and CONTRIBUTION_LIST_SHOW five. Rows with no matching user
 * are bound with null data.
 */
package com.telnolor.pk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PkRankingUserAdapter extends RecyclerView.Adapter<BaseRankingUserItemHolder> {
    private Context mContext;
    private List<PkRankingUserBean> mUserList;
    public static final int PKING_SHOW = 1;
    public static final int CONTRIBUTION_LIST_SHOW = 2;
    /**
     * Set once in the constructor and returned for every position. Any value other than the two
     * constants gives an empty list.
     */
    private int viewType;

    public PkRankingUserAdapter(Context context, List<PkRankingUserBean> userList, int type) {
        this.mUserList = userList;
        this.viewType = type;
        this.mContext = context;
    }

    @NonNull
    @Override
    public BaseRankingUserItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView;
        BaseRankingUserItemHolder userItemHolder = null;
        // An unknown type would return null. That cannot happen, because getItemCount returns 0
        // for such a type and no holder is ever created.
        switch (viewType) {
            case PKING_SHOW:
                contentView = PkingItemHolder.getView(parent);
                userItemHolder = new PkingItemHolder(contentView, mContext);
                break;
            case CONTRIBUTION_LIST_SHOW:
                contentView = ListItemHolder.getView(parent);
                userItemHolder = new ListItemHolder(contentView, mContext);
                break;
        }
        return userItemHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRankingUserItemHolder holder, int position) {
        // The row count does not follow the list size. With two users in PKING_SHOW, position 2 is
        // bound with null, so holders must draw an empty slot for null.
        PkRankingUserBean itemData = mUserList.size() > position ? mUserList.get(position) : null;
        holder.bindData(mContext, itemData, position);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        // The counts are fixed slot numbers, not the list length.
        if (viewType == PKING_SHOW) {
            return 3;
        } else if (viewType == CONTRIBUTION_LIST_SHOW) {
            return 5;
        } else {
            return 0;
        }
    }
}
