package com.telnolor.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnolor.util.ImageReference;

/**
 * Base for list adapters; every subclass shares the ImageReference instance returned by
 * getInstance.
 */
public abstract class DoshowBaseAdapter extends BaseAdapter {

	/**
	 * Public so that subclasses and callers can load images through the shared reference.
	 */
	public ImageReference imaReference = ImageReference.getInstance();

	/**
	 * Whether name ends with the id index as its whole trailing number, so an id of 1 does not
	 * match names ending in 11 or 21.
	 */
	protected static boolean endsWithId(String name, String index) {
		if (!name.endsWith(index)) {
			return false;
		}
		int start = name.length() - index.length();
		return start == 0 || !Character.isDigit(name.charAt(start - 1));
	}
	
	@Override
	public abstract int getCount();

	@Override
	public abstract Object getItem(int position);

	@Override
	public abstract long getItemId(int position);

	@Override
	public abstract View getView(int position, View convertView,
			ViewGroup parent);
}
