/*
 * Callback for a click on a list item, given its view and position.
 */
package com.telnolor.audio.bbs.classInteface;

import android.view.View;

public interface MyItemClickListener {
	public void onItemClick(View view, int postion);
}
