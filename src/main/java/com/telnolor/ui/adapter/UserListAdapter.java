/*
 * Feeds a list widget from a caller-supplied list of online-user beans, turning each entry into a
 * row built from the pop_body_item layout. getView reuses a recycled row when it gets one, fills
 * the nickname and uid text, and picks the avatar by matching the bean's face index against the
 * shared face-image list held in DoshowApplication.
 */
package com.telnolor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.bean.VideoUserOnlineBean;
import com.telnolor.util.DoshowApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出框Adapter
 */

public class UserListAdapter extends BaseAdapter{

	private static final String TAG = "com.telnolor.ui.BodyAdapter";
	private LayoutInflater					inflater;
	private Context							context;
	private List<Integer> 					item_images;
	private List<String> 					item_names;
	private ArrayList<Object>				lsit;
	
	private ArrayList<VideoUserOnlineBean> videoMikeList	= 	null;
	
	/**
	 * Keeps the caller's list itself rather than a copy, so changes the caller makes to it show up
	 * after the widget next asks for data.
	 */
	public UserListAdapter(Context c,ArrayList<VideoUserOnlineBean> videolist){
		this.context = c;
	    inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//得到布局填充器
	    this.videoMikeList = videolist;
	}

	@Override
	public int getCount() {
	   return videoMikeList.size();
	}

	@Override
	public Object getItem(int item) {
		// Returns the position boxed as an Integer, not the bean; callers wanting the bean must
		// index the list themselves.
		return item;
	}

	@Override
	public long getItemId(int id) {
	   return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	View view = null;
       // 用于缓存数据
		if (convertView != null) {
			view = convertView;
		} else {
		// A null parent means the layout's root layout parameters are not applied; the list widget
		// assigns its own.
		view = LayoutInflater.from(context).inflate(R.layout.pop_body_item, null);
		}
		
		ImageView  img	=	(ImageView)view.findViewById(R.id.imageLevenl);

	    TextView  nickNmae = (TextView) view.findViewById(R.id.textNickName);
	    nickNmae.setText( videoMikeList.get(position).getOnlineUserNick());

	    TextView  uin = (TextView) view.findViewById(R.id.textUin);
	    uin.setText(videoMikeList.get(position).getOnlineUserUid()+"");

	    ImageView itemImage = (ImageView) view.findViewById(R.id.imageView);
	        //设置item的图片
	        for (int i = 0; i <  DoshowApplication.getFacebeanlistresour().size(); i++) {
	        	// Only an index from 0 to size-1 matches, e.g. index 2 with five faces sets the
	        	// third face's image; any other index sets nothing, so the row keeps whatever
	        	// background it already had.
	        	if(videoMikeList.get(position).getOnlineUserFaceIndex() == i){
	        		itemImage.setBackgroundResource(DoshowApplication.getFacebeanlistresour().get(i).getFaceImageId());
	        	}
	        }
	    return view;
	}

}
