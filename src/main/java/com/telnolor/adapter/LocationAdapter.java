/*
 * Shows a list of strings, one per row, as the text of an item_location layout with its icon
 * hidden. getView reuses convertView when it is given but looks up both views on every call.
 * getCount treats a null list as empty, and every item id is 0.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;

import java.util.ArrayList;

public class LocationAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<String> provinces;
	
	public LocationAdapter(Context context,ArrayList<String> provinces){
		this.context = context;
		this.provinces = provinces;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v==null){
			v = View.inflate(context, R.layout.item_location, null);
		}
		TextView tv_locitem_name = (TextView)v.findViewById(R.id.tv_locitem_name);
		ImageView iv_location_icon = (ImageView)v.findViewById(R.id.iv_location_icon);
		iv_location_icon.setVisibility(View.GONE);
		tv_locitem_name.setText(provinces.get(i));
		return v;
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public int getCount() {
		if(provinces == null){
			return 0;
		}
		return provinces.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
