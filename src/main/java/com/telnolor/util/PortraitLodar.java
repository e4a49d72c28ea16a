package com.telnolor.util;

import android.content.Context;

/**
 * The loader of user portraits (head pictures) that the older Application keeps for its screens;
 * nothing calls it yet beyond creating it.
 */
public class PortraitLodar {
	private final Context context;

	/**
	 * The given context is held for as long as this loader lives.
	 */
	public PortraitLodar(Context context) {
		this.context = context;
	}
}
