/*
 * Supplies gift cells to a list or grid view, showing either the gifts of one category or, when
 * the category is -1, the recommended gifts sorted by GiftBeanComparator. The constructor and
 * changeCategory fill two lists from the full gift list: the indices of the chosen gifts and the
 * gift objects themselves. getView binds each chosen gift's name and image. setCategaryAndPosition
 * records a clicked category and position, and getView draws a highlighted edge on the matching
 * cell.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.conn.room.GiftBean;
import com.telnolor.conn.room.GiftBeanComparator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BBSGiftAdapter extends BaseAdapter{
	List<GiftBean> listGift;
	List<Integer> showNumber;
	Context mContext;
	int category;
	/**
	 * Both stay -1 until setCategaryAndPosition is called, so no cell is highlighted before the
	 * first click.
	 */
	private int click_categary=-1;
	private int position = -1;
	List<GiftBean> recommandGift;
	public BBSGiftAdapter(Context context,List<GiftBean> gifts,int category){
		this.mContext = context;
		this.listGift =gifts;
		this.category = category;
		showNumber = new ArrayList<Integer>();
		recommandGift = new ArrayList<GiftBean>();
		// Category mode keeps the source order; for example, categories [2,5,2] with category 2
		// give indices [0,2]. Only the recommended branch is sorted.
		if(category!=-1){//显示特定种类的礼物
			for(int i = 0; i < listGift.size(); i ++) {
				if(listGift.get(i).getCategory()==category) {
					showNumber.add(i);
					recommandGift.add(listGift.get(i));
				}
			}
		}else{//显示礼物推荐
			for(int i = 0; i < listGift.size(); i ++) {
				if(listGift.get(i).getRecommended() != 0) {
					showNumber.add(i);
					recommandGift.add(listGift.get(i));
				}
			}
			Collections.sort(recommandGift, new GiftBeanComparator());
		}
	}
	
	/**
	 * Rebuilds both lists for category c but leaves the category field unchanged, so the highlight
	 * test in getView still compares against the constructor's category; the caller must call
	 * notifyDataSetChanged for the view to refresh.
	 */
	public void changeCategory(int c) {
		showNumber.clear();
		recommandGift.clear();
		if(c!=-1){//显示特定种类的礼物
			for(int i = 0; i < listGift.size(); i ++) {
				if(listGift.get(i).getCategory()==c) {
					showNumber.add(i);
					recommandGift.add(listGift.get(i));
				}
			}
		}else{//显示礼物推荐
			for(int i = 0; i < listGift.size(); i ++) {
				if(listGift.get(i).getRecommended() != 0) {
					showNumber.add(i);
					recommandGift.add(listGift.get(i));
				}
			}
			Collections.sort(recommandGift, new GiftBeanComparator());
		}
	}

	@Override
	public int getCount() {
		// showNumber and recommandGift are always filled together, so their sizes match.
		return showNumber.size();
	}

	@Override
	public Object getItem(int arg0) {
		return recommandGift.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	public void setCategaryAndPosition(int c, int p){
		click_categary = c;
		position = p;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder vh;
		if(arg1==null){
			vh = new ViewHolder();
			arg1 = View.inflate(mContext, R.layout.gift_item, null);
			vh.gift_image = (ImageView)arg1.findViewById(R.id.gift_image);
			vh.gift_name = (TextView)arg1.findViewById(R.id.gift_name);
		}else{
			vh = (ViewHolder)arg1.getTag();
		}
		vh.gift_name.setText(recommandGift.get(arg0).getName());

		loadGiftImage(vh.gift_image,arg0);
		// A cell is highlighted only when its index and the clicked category both match; for
		// example, setCategaryAndPosition(3,1) highlights cell 1 only in an adapter built for
		// category 3.
		if(arg0==position&&click_categary==category){
			vh.gift_image.setBackgroundResource(R.drawable.gift_edge_sharp);
		}else{
			vh.gift_image.setBackgroundResource(R.drawable.gift_edge_tran_sharp);
		}
		arg1.setTag(vh);
		
		// The gift is stored under a keyed tag so click handlers can read the bound gift back from
		// the view.
		arg1.setTag(R.id.gift_tag, recommandGift.get(arg0));

		return arg1;
	}
	
	class ViewHolder{
		ImageView gift_image;
		TextView gift_name;
	}
	
	/**
	 * Tries a bundled asset named gift_<id>.png first; if it can't be opened or decoded, it falls
	 * back to downloading an image for that id through ImageLoader.
	 */
	void loadGiftImage(ImageView v,int index){
		Bitmap b = null;
		try {
			b = BitmapFactory.decodeStream( mContext.getAssets().open("gift_"+
					recommandGift.get(index).getId()+".png"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		if(b != null){
			v.setImageBitmap(b);
		}
		else{
			ImageLoader.getInstance().displayImage(
					"http://download.propcdn.example/prop/"+recommandGift.get(index).getId()+".bmp", v);
		}
	}
}
