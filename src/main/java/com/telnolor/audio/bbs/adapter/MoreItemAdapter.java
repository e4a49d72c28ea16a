/*
 * Supplies the icon-and-label entries of a "more" panel whose length depends on flag: flag 0 gives
 * 2 entries, flag 2 gives 3 and any other value 6. getView binds each position to a fixed drawable
 * and label. The three lists share the same order, so the first two entries are the same in every
 * mode.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;

public class MoreItemAdapter extends BaseAdapter {

	Context context;
	
	int flag = 0;
	
	public MoreItemAdapter(Context c,int flag){
		this.context = c;
		this.flag = flag;
	}
	
	@Override
	public int getCount() {
		if(flag == 0){
			return 2;
		}
		if(flag == 2){
			return 3;
		}
		return 6;
	}

	@Override
	public Object getItem(int position) {
		// There is no backing data behind this adapter, so getItem gives null and getItemId gives
		// 0, and clicks have to be handled by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(convertView == null){
			// The layout is inflated without a parent, and a recycled view is reused as is. Both
			// the image and the text are overwritten below for each known position.
			convertView = View.inflate(context, R.layout.more_item_layout, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		TextView text = (TextView) convertView.findViewById(R.id.text);
		// Flag 1 lists six actions, flag 2 the first three of them, and the final branch the first
		// two.
		if(flag == 1){
			switch (position) {
			case 0:
				img.setImageResource(R.drawable.send_pic_selector);
				text.setText("图片");
				break;
			case 1:
				img.setImageResource(R.drawable.send_camera_selector);
				text.setText("拍照");
				break;
			case 2:
				img.setImageResource(R.drawable.send_topic_selector);
				text.setText("找话题");
				break;
			case 3:
				img.setImageResource(R.drawable.send_record_selector);
				text.setText("录音");
				break;
			case 4:
				img.setImageResource(R.drawable.room_more_quick_selector);
				text.setText("快捷回复");
				break;
			case 5:
				img.setImageResource(R.drawable.send_gift_selector);
				text.setText("求赠礼");
				break;
			}
		}else if(flag == 2){
			switch (position) {
			case 0:
				img.setImageResource(R.drawable.send_pic_selector);
				text.setText("图片");
				break;
			case 1:
				img.setImageResource(R.drawable.send_camera_selector);
				text.setText("拍照");
				break;
			case 2:
				img.setImageResource(R.drawable.send_topic_selector);
				text.setText("找话题");
				break;
			}
		}else{
			switch (position) {
			case 0:
				img.setImageResource(R.drawable.send_pic_selector);
				text.setText("图片");
				break;
			case 1:
				img.setImageResource(R.drawable.send_camera_selector);
				text.setText("拍照");
				break;
			}
		}
		
		return convertView;
	}

}
