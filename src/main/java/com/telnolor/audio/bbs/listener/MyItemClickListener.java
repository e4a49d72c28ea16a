/*
 * Item click callback receiving the clicked view and its position.
 */
package com.telnolor.audio.bbs.listener;

import android.view.View;

public interface MyItemClickListener {
    public void onItemClick(View view, int position);
}
