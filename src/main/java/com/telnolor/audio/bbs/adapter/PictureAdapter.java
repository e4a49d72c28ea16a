/*
 * Lists picture groups from PostPic entries, with each row showing the group's time and a nested
 * PictureGridView. That grid is backed by a new PictureGridAdapter built from the group's
 * pictures, the flag, the choose_already label and setting. setFlag stores a new flag and
 * refreshes the list, so every grid is rebuilt with it. pictureId gathers picture ids from all
 * groups into a static list.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.audio.bbs.bean.Picture;
import com.telnolor.audio.bbs.bean.PostPic;
import com.telnolor.audio.bbs.util.PictureGridView;

import java.util.ArrayList;

public class PictureAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	Context c;
	ArrayList<PostPic> picList;
	ArrayList<OtherUserPhotoBean> path;
	OtherUserPhotoBean photoBean;
	PictureGridAdapter adapter;
	/**
	 * The list is static, so it is shared by every PictureAdapter instance and keeps its contents
	 * across them.
	 */
	public static ArrayList<Integer> pictureId = new ArrayList<Integer>();
	int flag = 0;
	TextView choose_already;
	int setting = 0;

	public PictureAdapter(Context c, ArrayList<PostPic> path, int flag,
			TextView choose_already, int setting) {
		this.picList = path;
		this.c = c;
		this.flag = flag;
		this.choose_already = choose_already;
		this.setting = setting;
	}

	public static class ViewHolder {
		TextView time;
		PictureGridView pic;
	}

	@Override
	public int getCount() {
		if (picList == null || picList.size() == 0) {
			return 0;
		}
		return picList.size();
	}

	@Override
	public Object getItem(int position) {
		return picList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(c).inflate(R.layout.picture_adapter,
					null);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.pic = (PictureGridView) view.findViewById(R.id.grid_picture);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.time.setText(picList.get(position).getTime());
		// A fresh grid adapter is made on each bind, so a recycled row always shows the current
		// group's pictures rather than those of the row it last held.
		adapter = new PictureGridAdapter(picList.get(position).getPic(), c,
				flag, choose_already, setting);// 添加图片，创建一个adapter
		adapter.setFlag(flag);
		adapter.notifyDataSetChanged();
		holder.pic.setAdapter(adapter);
		holder.pic.setTag(position);
		holder.pic.setOnItemClickListener(this);

		// The holder is tagged after binding for both new and recycled views, and the grid carries
		// its row position as its tag.
		view.setTag(holder);
		return view;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public void setFlag(int flag) {
		this.flag = flag;
		notifyDataSetChanged();
	}

	// Collects the ids of all pictures once and caches them in the static list
	public ArrayList<Integer> pictureId() {

		// The list is filled only while it is empty: ids are appended group by group in list
		// order, and any later call returns that first collection unchanged even if picList has
		// changed since. Each pic element must be a Picture for the cast.
		if (pictureId.size() == 0) {
			for (int i = 0; i < picList.size(); i++) {
				for (int j = 0; j < picList.get(i).getPic().size(); j++) {
					pictureId.add(((Picture) picList.get(i).getPic().get(j)).getId());
				}
			}
			return pictureId;
		} else {
			return pictureId;
		}
	}
}
