/*
 * Inflates a view that holds a four-column grid list and exposes both the view and the list. The
 * constructor inflates right away, so the getters return views as soon as construction finishes.
 */
package com.telnolor.pk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnolor.R;
import com.telnolor.util.MyGridLayoutManager;
import com.rrtoyewx.recyclerviewlibrary.RrtoyewxRecyclerView;

/**
 * Describe: 用户列表view
 */
public class UserListView {
    private Context mContext;
    private View mUserView;

    public View getUserView() {
        return mUserView;
    }

    public RrtoyewxRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private RrtoyewxRecyclerView mRecyclerView;
    public UserListView(Context mContext){
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the view only appears once a caller attaches getUserView to
        // a container.
        mUserView = View.inflate(mContext, R.layout.room_user_recycleview , null);
        mRecyclerView = (RrtoyewxRecyclerView) mUserView.findViewById(R.id.user_gridview);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(mContext,4);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        // A null adapter is ignored and any adapter already set stays in place.
        if (mRecyclerView != null && adapter != null){
            mRecyclerView.setAdapter(adapter);
        }
    }
}
