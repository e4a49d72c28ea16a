/*
 * Lists Music entries by artist and name, and marks each row with a start icon and a name color
 * chosen from the entry's start value. Rows reuse their ViewHolder through the view tag.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.Music;

import java.util.ArrayList;

public class MusicAdapter extends BaseAdapter {

	private ArrayList<Music> list;
	private Context context;
	
	public MusicAdapter(Context context,ArrayList<Music> list) {
		
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Ids are positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = View.inflate(context, R.layout.music_item, null);
			holder.musicArtist = (TextView) convertView.findViewById(R.id.musicArtist);
			holder.musicName   = (TextView) convertView.findViewById(R.id.musicName);
			holder.start	   = (ImageView) convertView.findViewById(R.id.start);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		 
		// The list is read directly, so whoever changes it must call notifyDataSetChanged to keep
		// the count and positions in step.
		Music music = list.get(position);
		holder.musicArtist.setText(music.getMusicArtist());
		holder.musicName.setText(music.getMusicName());
		
		//判断是否点亮
		if(music.getStart() == 1){
			// Start 1 gives the highlight color with the music_start icon, and 2 the same color
			// with music_nostart. Any other value gives a second color with music_nostart. Each
			// branch sets both color and icon, so a recycled row never keeps its previous look.
			holder.musicName.setTextColor(0xFFFDDB1E);
			holder.start.setImageResource(R.drawable.music_start);
		}else if(music.getStart() == 2){
			holder.musicName.setTextColor(0xFFFDDB1E);
			holder.start.setImageResource(R.drawable.music_nostart);
		}else{
			holder.musicName.setTextColor(0xFF757575);
			holder.start.setImageResource(R.drawable.music_nostart);
		}
		
		return convertView;
	}

	class ViewHolder{
		
		TextView musicArtist,musicName;
		ImageView start;
	}

}
