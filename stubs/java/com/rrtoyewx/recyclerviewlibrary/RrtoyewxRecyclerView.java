/*
 * Stand-in for the RrtoyewxRecyclerView widget (com.rrtoyewx.recyclerviewlibrary): the app uses
 * it only as a plain RecyclerView, which does the listing.
 */
package com.rrtoyewx.recyclerviewlibrary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RrtoyewxRecyclerView extends RecyclerView {
    public RrtoyewxRecyclerView(Context context) {
        super(context);
    }

    public RrtoyewxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
