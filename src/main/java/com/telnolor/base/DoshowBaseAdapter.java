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
