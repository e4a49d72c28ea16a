/*
 * Grid adapter for post tag choices. Each cell shows a GridviewItem name, and the single selected
 * cell, set through setSelection, gets the selected background. When flag is 1, an item marked add
 * shows a plus image. Tapping it opens an inline EditText and hooks the activity's
 * Post_target_layout. The next tap on that layout either stores the typed text as a new item at
 * index 5 or restores the plus cell.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.PostDetailTargetActivity;
import com.telnolor.audio.bbs.bean.GridviewItem;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter implements View.OnClickListener, View.OnKeyListener {

	private ArrayList<GridviewItem> gList;
	private Context context;
	private PostDetailTargetActivity activity;
	LayoutInflater inflater;
	/**
	 * Index of the highlighted cell; -1 highlights none.
	 */
	private int clickItem = -1;

	/**
	 * These fields are written by onClick and read later by the Post_target_layout listener, so
	 * they always refer to the most recently tapped cell.
	 */
	ImageView add_tag;
	EditText tag;
	GridviewItem item ;
	int flag;
	int tagIndex;

	/**
	 * Leaves activity null, and the flag 1 paths use activity, so flag 1 needs the other
	 * constructor.
	 */
	public GridViewAdapter(ArrayList<GridviewItem> gList, Context context,int flag) {
		this.gList = gList;
		this.context = context;
		this.flag = flag;
		inflater = LayoutInflater.from(this.context);
	}

	public GridViewAdapter(ArrayList<GridviewItem> gList,
			PostDetailTargetActivity context,int flag) {
		this.gList = gList;
		this.activity = context;
		this.flag = flag;
		inflater = LayoutInflater.from(this.activity);
	}

	public void setSelection(int position) {

		clickItem = position;
	}

	@Override
	public int getCount() {
		return gList.size();
	}

	@Override
	public Object getItem(int position) {
		return gList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// 如果畫面上已經有此view則重用
		if (convertView == null) { // 沒有此view則一般初始化
			viewHolder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.gridview_item, null);
			// item內容為TextView
			viewHolder.text = (TextView) convertView.findViewById(R.id.item_text);

			viewHolder.item = (RelativeLayout) convertView.findViewById(R.id.griditem_background);
			// The add image and tag input are looked up only when flag is 1; with other flags
			// holder.add and holder.tag stay null and are never touched.
			if(flag == 1){
				viewHolder.add = (ImageView) convertView.findViewById(R.id.post_target_add_tag);
				viewHolder.tag = (EditText) convertView.findViewById(R.id.post_target_input_tag);
				viewHolder.tag.setOnKeyListener(activity);
			}
		} else { // 如果view已存在，則直接取出利用
			viewHolder = (ViewHolder) convertView.getTag();
		}
	
		
		GridviewItem l = gList.get(position);

		viewHolder.text.setText(l.getName());
		
		// 如果该view要被勾选时，就直接加上选中背景
		if(clickItem == position){             
			viewHolder.item.setBackgroundResource(R.drawable.target_tag_selected);
			// Rendering writes the checked state back into the item, so checked flags follow
			// clickItem after each redraw.
			l.setChecked(true);        
		}else{
			viewHolder.item.setBackgroundResource(R.drawable.target_type);
			l.setChecked(false);
		}
		
	
		
		viewHolder.item.setOnClickListener(this);
		// The listener sits on the background layout, and its tag carries the item that onClick
		// edits.
		viewHolder.item.setTag(l);
		
		if(flag == 1){
			// Only the add cell stays clickable; every other cell has clicks turned off.
			if(l.getAdd() == 1){
				viewHolder.text.setVisibility(View.GONE);
				viewHolder.add.setVisibility(View.VISIBLE);
				viewHolder.item.setClickable(true);
			}else{
				viewHolder.add.setVisibility(View.GONE);
				viewHolder.item.setClickable(false);
			}
		}else {
			viewHolder.item.setClickable(false);
		}

		// 記住這些item的view，下次只要給此view.setTag來重複利用上面所有的item
		convertView.setTag(viewHolder);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		v.findViewById(R.id.griditem_background).setBackgroundResource(R.drawable.tag_background);
		tag = (EditText) v.findViewById(R.id.post_target_input_tag);

		tag.setVisibility(View.VISIBLE);
		tag.requestFocus();
		
		InputMethodManager inputManager =
				(InputMethodManager)tag.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE); 
		inputManager.showSoftInput(tag, 0); 

		// click runs before add_tag and item are assigned, which works because its listener reads
		// those fields only when the layout is tapped later.
		click(v);
		add_tag = (ImageView)v.findViewById(R.id.post_target_add_tag);
		item = (GridviewItem) v.getTag();
		// Clearing add and the selection makes the redraw treat this cell as a normal, unselected
		// one while the input is open.
		item.setAdd(0);
		setSelection(-1);
		notifyDataSetChanged();
		

	}
	
	private void click(View view) {

		activity.Post_target_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				add_tag.setVisibility(View.GONE);
				// Non-empty text turns the item into a custom tag with id 0 and flag 2, then
				// stores and selects it at index 5, so the list needs at least six entries. Empty
				// text hides the input and restores the plus image.
				if(!tag.getText().toString().equals("")){
					item.setName(tag.getText().toString());
					item.setId(0);
					item.setFlag(2);
					item.setChecked(true);
					setSelection(5);
					gList.set(5, item);
					tag.setGravity(Gravity.CENTER);
					tag.setTextColor(Color.WHITE);
					tag.clearFocus();
					notifyDataSetChanged();
				}else{
					tag.setText("");
					tag.setVisibility(View.GONE);
					add_tag.setVisibility(View.VISIBLE);
					item.setAdd(1);
					
					notifyDataSetChanged();
					setSelection(-1);
				}
			}
		});
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves key events to the default handling.
		return false;
	}

	public static class ViewHolder {
		TextView text;
		EditText tag;
		RelativeLayout item;
		ImageView add;
	}
}
