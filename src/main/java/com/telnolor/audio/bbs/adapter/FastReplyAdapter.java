/*
 * Backs a ListView of titled entries whose rows are SlideView wrappers carrying a button. getView
 * wraps the inflated text row in a SlideView, stores the row index on its button and collapses the
 * row. onSlide shrinks the remembered row when another row slides, and onClick removes the tapped
 * entry and refreshes the list. The slideView field is shared by getView and onSlide.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.HomepageTarget;
import com.telnolor.audio.bbs.ui.SlideView;

import java.util.ArrayList;

public class FastReplyAdapter extends BaseAdapter implements
        SlideView.OnSlideListener,View.OnClickListener {

	private Context context;
	private ArrayList<HomepageTarget> list;
	/**
	 * Overwritten by getView with the row just bound, and read by onSlide as the row to collapse.
	 */
	SlideView slideView;

	public FastReplyAdapter(Context context, ArrayList<HomepageTarget> cs) {
		this.context = context;
		this.list = cs;
	}

	@Override
	public int getCount() {
		// Empty and null lists both report zero rows.
		return list != null && list.size() != 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is a row this adapter returned earlier, so it is a SlideView.
		slideView = (SlideView) convertView;
		ViewHolder holder = null;
		if (slideView == null) {
			View itemView = LayoutInflater.from(context).inflate(
					R.layout.string_layout, null);

			slideView = new SlideView(context);
			slideView.setContentView(itemView);

			holder = new ViewHolder();

			holder.title = (TextView) slideView.findViewById(R.id.string_item);

			slideView.setTag(holder);

		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		// The button tag holds the current position and is rewritten on every bind, because a
		// recycled row may now show a different entry; onClick reads it back.
		Button btn = slideView.getBtn();
		btn.setTag(position);
		btn.setOnClickListener(this);
		HomepageTarget item = list.get(position);
		holder.title.setText(item.getTitle());
		// The entry keeps a reference to the row now showing it, and the row is collapsed so that
		// a recycled open row does not appear open for a new entry.
		item.slideView = slideView;
		item.slideView.shrink();
		// Even and odd positions get two alternating background colors on both the row and its
		// title.
		if(position%2 == 0){
			slideView.setBackgroundColor(0xffffffff);
			holder.title.setBackgroundColor(0xffffffff);
		}else{
			slideView.setBackgroundColor(0xfff5f5f5);
			holder.title.setBackgroundColor(0xfff5f5f5);
		}
		slideView.shrink();
		return slideView;
	}

	class ViewHolder {
		@SuppressWarnings("unused")
		private TextView title;
	}

	@Override
	public void onSlide(View view, int status) {
		if (slideView != null && slideView != view) {
			slideView.shrink();
		}
		// remember the view reporting status 2 as the current one
		if (status == 2) {
			slideView = (SlideView) view;
		}
	
	}

	@Override
	public void onClick(View view) {
		// intValue() selects remove(int), which removes by index; passing the Integer itself would
		// call remove(Object) and look for an equal element instead.
		Integer ptosition = (Integer) view.getTag();
		list.remove(ptosition.intValue());
		notifyDataSetChanged();
		
	}

}
