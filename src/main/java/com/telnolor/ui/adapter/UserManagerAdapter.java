/*
 * Shows the manager-user list in the same row layout and with the same binding steps as the
 * online-user adapter, but is reached through one shared instance. The first getInstance call
 * fixes the context and list for the life of the process. Each row shows the bean's nickname, its
 * uid as text, and a face image chosen from DoshowApplication's face list by the bean's face
 * index.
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
import com.telnolor.bean.VideoUserManagerBean;
import com.telnolor.util.DoshowApplication;

import java.util.ArrayList;

public class UserManagerAdapter extends BaseAdapter{
	
	private LayoutInflater					inflater;
	private Context							context;
	private ArrayList<VideoUserManagerBean> userManagerList;
	private static UserManagerAdapter       instance               =  null; 
	
	/**
	 * The first caller's context and list win; arguments on every later call are ignored, so
	 * callers must keep changing that same list object rather than pass a new one.
	 */
	public static   UserManagerAdapter getInstance(Context c,ArrayList<VideoUserManagerBean> videolist){
		if(instance == null){
			instance =  new UserManagerAdapter(c,videolist);
		}
		return instance;
	}
	/**
	 * Private, so getInstance is the only way to build one.
	 */
	private UserManagerAdapter(Context c,ArrayList<VideoUserManagerBean> videolist){
		this.context = c;
	    inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    this.userManagerList = videolist;
	}

	@Override
	public int getCount() {
	   return userManagerList.size();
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
       // 用于缓存数据
		if (convertView != null) {
			view = convertView;
		} else {
		// Inflated without attaching to the parent; the list widget attaches the row itself.
		view = LayoutInflater.from(context).inflate(R.layout.pop_body_item, null);

		}
		
		ImageView  img	=	(ImageView)view.findViewById(R.id.imageLevenl);

	    TextView  nickNmae = (TextView) view.findViewById(R.id.textNickName);
	    nickNmae.setText( userManagerList.get(position).getOnlineUserNick());

	    TextView  uin = (TextView) view.findViewById(R.id.textUin);
	    uin.setText(userManagerList.get(position).getOnlineUserUid()+"");

	    ImageView itemImage = (ImageView) view.findViewById(R.id.imageView);
	        //设置item的图片
	        for (int i = 0; i <  DoshowApplication.getFacebeanlistresour().size(); i++) {
	        	// The loop scans the whole face list, but only the entry at position faceIndex
	        	// matches; an index that is negative or not below the size leaves the row's
	        	// previous background.
	        	if(userManagerList.get(position).getOnlineUserFaceIndex() == i){
	        		itemImage.setBackgroundResource(DoshowApplication.getFacebeanlistresour().get(i).getFaceImageId());
	        	}
	        }
	    return view;
	}

}
