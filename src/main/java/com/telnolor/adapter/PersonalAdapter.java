/*
 * Lists ChooseBean entries as rows, each showing the entry's name and an on or off selection icon
 * taken from its selected flag. The adapter reads the list it was given on every call and never
 * changes it, so callers toggle flags on the beans themselves and then refresh the list view.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.ChooseBean;

import java.util.ArrayList;

public class PersonalAdapter extends BaseAdapter {
	private ArrayList<ChooseBean> chooseList;
	private Context context;
	ChooseBean choose;
	
	public PersonalAdapter(Context context,
			ArrayList<ChooseBean> chooseList) {
		this.context = context;
		this.chooseList = chooseList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; both child views are looked up again on every
		// call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_location, null);
		}
		TextView tv_locitem_name = (TextView) convertView.findViewById(R.id.tv_locitem_name);
		ImageView isSelect = (ImageView) convertView.findViewById(R.id.iv_location_icon);
		
		// Kept in a field shared by all calls, so it only ever holds the most recently bound
		// entry.
		choose = chooseList.get(position);
		tv_locitem_name.setText(choose.getName());
		
		boolean isChoose = choose.isSelected();
		if(isChoose){
			isSelect.setImageResource(R.drawable.select_on);
		}else{
			isSelect.setImageResource(R.drawable.select_off);
		}
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return chooseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, so the view shows no rows.
		if(chooseList == null || chooseList.size()==0){
			return 0;
		}
		return this.chooseList.size();
	}
}
