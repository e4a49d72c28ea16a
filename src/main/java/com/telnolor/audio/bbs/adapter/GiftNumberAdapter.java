/*
 * Lists selectable gift quantities as text cells, and setChanged replaces the list and redraws.
 * getView reuses cells through a holder stored in the view tag and styles each cell by its entry's
 * state, so the selected quantity is highlighted. Exceptions during binding are printed, and the
 * view is returned unchanged.
 */
package com.telnolor.audio.bbs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.GiftNumber;

import java.util.List;

public class GiftNumberAdapter extends BaseAdapter {

	Context mContext;
	List<GiftNumber> listGift;
	
	public GiftNumberAdapter(Context mContext,List<GiftNumber> listGift){
		this.mContext = mContext;
		this.listGift = listGift;
	}
	
	public void setChanged(List<GiftNumber> list){		
		this.listGift = list;
		notifyDataSetChanged();
	}
	class ViewHolder {
		TextView gift_number;		

	}
	
	@Override
	public int getCount() {
		
		// The list must be non-null, including any list passed to setChanged.
		return listGift.size();
	}

	@Override
	public Object getItem(int position) {
		return listGift.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			GiftNumber gift = listGift.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// View.inflate is static, so calling it through the null convertView still works.
				convertView = convertView.inflate(mContext,
						R.layout.gift_number, null);
				holder.gift_number = (TextView) convertView
						.findViewById(R.id.gift_number);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Concatenating with an empty string produces a String, so setText does not treat the
			// number as a resource id.
			holder.gift_number.setText(""+gift.getNumber());
			
			// State 1 gets the highlight background and its text color; any other state clears the
			// background, so a recycled cell loses the highlight.
			if (gift.getState() == 1) {		
				holder.gift_number.setBackgroundResource(R.drawable.gift_number_background);
				holder.gift_number.setTextColor(0xffffffff);
			} else {
				holder.gift_number.setBackground(null);					
				holder.gift_number.setTextColor(0xffb8a8d3);
			}
			// The tag is set after binding on every call, so recycled views keep their holder.
			convertView.setTag(holder);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
