/*
 * Supplies a grid of room cells from a list of MoreRoomBean, each cell showing the room name, the
 * current user count and a rounded photo loaded through the shared ImageLoader. getCount pads the
 * item count so the last row is full. getView binds real rooms for indexes below the list size and
 * hides all three child views for the padding indexes. Recycled cells keep a ViewHolder in their
 * tag, so visibility is reset on every bind.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.MoreRoomBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class MoreHallAdapter extends BaseAdapter {

	List<MoreRoomBean> list = null;
	private Context context;
	String prefixPath;
	String defaultPath;
	DisplayImageOptions default_options;
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	
	public MoreHallAdapter (Context context,List<MoreRoomBean> list,String prefixPath,String defaultPath) {
		this.context = context;
		this.list = list;
		this.prefixPath = prefixPath;
		this.defaultPath = defaultPath;
		// One options object serves every cell: the same placeholder drawable covers loading, an
		// empty URI and failure, images are cached in memory and on disk, and corners are rounded
		// with radius 10.
		default_options = new DisplayImageOptions.Builder()
			  .showImageOnLoading(R.drawable.playhall_bj_default_three)
			  .showImageForEmptyUri(R.drawable.playhall_bj_default_three)
			  .showImageOnFail(R.drawable.playhall_bj_default_three)
			  .cacheInMemory(true)
			  .cacheOnDisk(true)
			  .considerExifParams(true)
			  .displayer(new RoundedBitmapDisplayer(10))
			  .build();
	}
	
	// Pads the count up to a multiple of 4 so the grid rows are always full
	@Override
	public int getCount() {
		if(list == null){
			return 0;
		}else {
			if(list.size()%4 == 0){
				return list.size();
			}else {
				// Example: 5 rooms gives 5 % 4 = 1, so 5 + (4 - 1) = 8 cells, and the last three
				// are blank padding.
				return list.size() + (4-list.size()%4);
			}
		}
	}

	@Override
	public Object getItem(int index) {
		// Returns the position itself, not a bean, so a caller that needs the room must look it up
		// in the list.
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		final ViewHolder holder;
		if(view == null){
			view  = LayoutInflater.from(context).inflate(R.layout.item_playhall, parent,false);
			holder = new ViewHolder();
			holder.one_room_name = (TextView)view.findViewById(R.id.one_room_name);
			holder.one_man_number = (TextView)view.findViewById(R.id.one_man_number);
			holder.one_image = (ImageView)view.findViewById(R.id.one_image);
			view.setTag(holder);
		}else {
			holder = (ViewHolder)view.getTag();
		}
		
		if(index < list.size()){
			MoreRoomBean   bean = list.get(index);
			holder.one_room_name.setText(bean.getName());
			holder.one_man_number.setText(""+bean.getCuruser());
			
			// An empty photo string loads defaultPath instead; getPhoto must not return null
			// because equals is called on it.
			if(bean.getPhoto().equals("")){
				ImageLoader.getInstance().displayImage(defaultPath,holder.one_image,default_options,animateFirstListener);
			}else {
				ImageLoader.getInstance().displayImage(bean.getPhoto(),holder.one_image,default_options,animateFirstListener);		
			}
			// Visibility is set back to VISIBLE because a recycled cell may last have been a
			// hidden padding cell.
			holder.one_room_name.setVisibility(view.VISIBLE);
			holder.one_man_number.setVisibility(view.VISIBLE);
			holder.one_image.setVisibility(view.VISIBLE);
			
		}else {
			
			holder.one_room_name.setVisibility(view.INVISIBLE);
			holder.one_man_number.setVisibility(view.INVISIBLE);
			holder.one_image.setVisibility(view.INVISIBLE);			

		}
		return view;
	}

	class ViewHolder{
		ImageView one_image;
		TextView  one_room_name;
		TextView  one_man_number;
	}
	
}
