/*
 * Lists the device's audio files from the MediaStore in a dialog and drives playback through
 * MusicPlayer. The (context, theme) constructor inflates the layout and then runs initData, which
 * turns each row into a Music and registers its path with the player in the same pass, so list
 * positions are what musicPlay passes to play(). Item clicks move a per-track state between 0
 * stopped, 1 playing and 2 paused, and then refresh the adapter. The other two constructors skip
 * initView and initData, and they leave context, list and the views unset.
 */
package com.telnolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telnolor.R;
import com.telnolor.audio.bbs.adapter.MusicAdapter;
import com.telnolor.audio.bbs.bean.Music;
import com.telnolor.audio.bbs.util.MusicPlayer;

import java.util.ArrayList;

public class MusicDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener{
	Context context;
	private ImageView back;
	private ListView musicList;
	public MusicAdapter adapter;
	public ArrayList<Music> list;
	private Music music;
	private String musicPath,musicName,musicArtist,mimeType;
	public MusicDialog(Context context) {
		super(context);
	}
	public MusicDialog(Context context,int theme) {
		super(context,theme);
		this.context=context;
		initView();
		initData();
	}
	protected MusicDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * Releases the player that MusicPlayer.getInstance returns for this dialog's context.
	 */
	public void release(){
		MusicPlayer.getInstance(context).release();
	}
	
	
	private void initView(){
		View contentView =View.inflate(context, R.layout.music_dialog, null);
		back=(ImageView) contentView.findViewById(R.id.music_back);
		musicList =(ListView) contentView.findViewById(R.id.music_list);
		back.setOnClickListener(this);
		musicList.setOnItemClickListener(this);
		setContentView(contentView);
	}
	/**
	 * 初始化本地音乐数据
	 */
	public void initData(){
		// 查询本地音乐列表
		Cursor cursor=context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,null, null, 
			    null);
		
		// A fresh list is built on each call; when the query returns no rows it stays empty, and
		// no adapter is set.
		list = new ArrayList<Music>();
		// 循环遍历装进集合
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				music = new Music();
				musicPath = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				musicName = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.TITLE));
				musicArtist = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				mimeType=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
				
				music.setMusicArtist(musicArtist);
				music.setMusicName(musicName);
				music.setMusicPath(musicPath);
				music.setMimeType(mimeType);
				list.add(music);
				// Paths are registered in list order, in the same loop that fills the list.
				MusicPlayer.getInstance(context).addUrl(musicPath);
				cursor.moveToNext();
			}
		}
		// The cursor is closed whether or not it had rows.
		if (cursor != null) {
			cursor.close();
		}
		if(list.size()!=0){
			adapter = new MusicAdapter(context, list);
			musicList.setAdapter(adapter);
		}
	}
	@Override
	public void onClick(View v) {
		// Only the back image registers this listener, so any click that arrives here closes the
		// dialog.
		this.dismiss();
	}
	// 状态：0 停止，1 播放中，2 暂停
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A playing track pauses (1 to 2) and a paused one resumes (2 to 1). A stopped track first
		// sets every other playing or paused track to 0 and then plays, e.g. with track 3 playing,
		// tapping track 5 leaves 3 at 0 and 5 at 1.
		Music music=list.get(position);
		if(music.getStart()==1){
			musicPause();
			music.setStart(2);
		}else if(music.getStart()==2){
			musicReplay();
			music.setStart(1);
		}else{
			for(int i=0;i<list.size();i++){
				Music m=list.get(i);
				if(m.getStart()==1 || m.getStart()==2){
					m.setStart(0);
				}
			}
			musicPlay(position);
			music.setStart(1);
		}
		// The adapter is refreshed so the rows redraw with their new states.
		adapter.notifyDataSetChanged();
	}
	
	public void musicPause(){
		MusicPlayer.getInstance(getContext()).pause();
	}
	public void musicPlay(int index){
		if(index!=-1){
			MusicPlayer.getInstance(getContext()).play(index);
		}
	}
	
	public void musicReplay(){
		MusicPlayer.getInstance(getContext()).replay();
	}
	/**
	 * Marks only the given index as playing and every other track as stopped, without calling the
	 * player. It returns early when initData never ran, and -1 changes nothing.
	 */
	public void musicNext(int index){
		if(list == null){
			return;
		}
		if(index!=-1){
			for(int i=0;i<list.size();i++){
				if(i==index){
					list.get(i).setStart(1);
				}else{
					list.get(i).setStart(0);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
}
