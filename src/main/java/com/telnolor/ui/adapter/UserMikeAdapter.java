/*
 * Binds the mike-user list to rows of the shared pop_body_item layout, in the same way as the
 * other user adapters. getCount and getView both read the list given to the two-argument
 * constructor, and getView takes each row's avatar from DoshowApplication's face list by the
 * bean's face index.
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
import com.telnolor.bean.VideoUserMikeBean;
import com.telnolor.util.DoshowApplication;

import java.util.ArrayList;

public class UserMikeAdapter extends BaseAdapter{

	private static final String TAG = "com.telnolor.ui.adapter.UserMikeAdapter";
	private LayoutInflater inflater;
	private Context context;
	
	private ArrayList<VideoUserMikeBean> userMikeBeanList;
	private ArrayList<VideoUserMikeBean> userMikeBeanLists;
	
	/**
	 * Sets neither the context nor the list, so getCount and getView work only on instances made
	 * by the two-argument constructor.
	 */
	public UserMikeAdapter(){
		
	}
	
	public UserMikeAdapter(Context c,ArrayList<VideoUserMikeBean> userMiekArrayList){
		this.context = c;
	    inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//得到布局填充器
	    this.userMikeBeanList	=	userMiekArrayList;
	}

	@Override
	public int getCount() {
			// The count tracks the live list, so entries removed from it must be followed by a
			// refresh of the widget before getView runs again.
			return userMikeBeanList.size();
	}

	@Override
	public Object getItem(int item) {
		return item;
	}

	@Override
	public long getItemId(int id) {
	   return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.pop_body_item, null);
		}
		
		ImageView  img	=	(ImageView)view.findViewById(R.id.imageLevenl);

	    TextView  nickNmae = (TextView) view.findViewById(R.id.textNickName);
	    nickNmae.setText(userMikeBeanList.get(position).getOnlineUserNick());

	    TextView  uin = (TextView) view.findViewById(R.id.textUin);
	    uin.setText(userMikeBeanList.get(position).getOnlineUserUid()+"");
	    
	    ImageView itemImage = (ImageView) view.findViewById(R.id.imageView);
        // For example, a face index of 0 with a non-empty face list gives the first face drawable;
        // an out-of-range index changes nothing on the row.
        for (int i = 0; i <  DoshowApplication.getFacebeanlistresour().size(); i++) {
        	if(userMikeBeanList.get(position).getOnlineUserFaceIndex() == i){
        		itemImage.setBackgroundResource(DoshowApplication.getFacebeanlistresour().get(i).getFaceImageId());
        	}
        }
        return view;
	}

}
