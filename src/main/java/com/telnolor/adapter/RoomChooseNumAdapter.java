/*
 * Backs a spinner or list with plain text rows, one for each string in the given array, each shown
 * in the name view of user_item_spinner.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnolor.R;

public class RoomChooseNumAdapter extends BaseAdapter {
	
	String[] numList;
	Context context;

	public RoomChooseNumAdapter(Context context, String[] numList) {
		this.context = context;
		this.numList = numList;
	}

	@Override
	public int getCount() {
		// The array is used as given: its length is the row count, and getItem returns the string
		// at that position.
		return numList.length;
	}

	@Override
	public Object getItem(int position) {
		return numList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row gets a fresh holder, and a recycled one reads it back from the tag, which is
		// set again on every bind.
		ViewHolderCache viewholder= null;
		if (convertView == null) {
			
			viewholder=new ViewHolderCache();
			convertView = View.inflate(context, R.layout.user_item_spinner, null);
		
			viewholder.name=(TextView) convertView.findViewById(R.id.name);
			
		} else {
			viewholder = (ViewHolderCache) convertView.getTag();
		}
		viewholder.name.setText(numList[position]);
		convertView.setTag(viewholder);
		return convertView;
	}

	static class ViewHolderCache {
		TextView name;
	}


}
