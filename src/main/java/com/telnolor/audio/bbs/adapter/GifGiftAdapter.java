/*
 * Fills a gift grid in which each cell shows a gift image and a label, and the entry with id 1 is
 * drawn as a fixed recharge cell. setChanged swaps in a new list and redraws. getView chooses
 * text, color and background from the gift's id and state. loadGiftImage tries a bundled asset
 * named after the id and falls back to a network image through Universal Image Loader. Any
 * exception during binding is printed, and the view is returned as it stands.
 */
package com.telnolor.audio.bbs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.conn.room.GiftBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

public class GifGiftAdapter extends BaseAdapter {

	Context mContext;
	List<GiftBean> listGift;
	
	public GifGiftAdapter(Context mContext,List<GiftBean> listGift){
		this.mContext = mContext;
		this.listGift = listGift;
	}
	
	public void setChanged(List<GiftBean> list){		
		this.listGift = list;
		notifyDataSetChanged();
	}
	class ViewHolder {
		ImageView gift_image;
		TextView gift_name;		
		LinearLayout gift_layout;
	}
	
	@Override
	public int getCount() {
		
		// The list must be non-null, including any list passed to setChanged.
		return listGift.size();
	}

	@Override
	public Object getItem(int position) {
		return listGift.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			GiftBean gift = listGift.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = convertView.inflate(mContext,
						R.layout.gift_item, null);
				holder.gift_image = (ImageView) convertView
						.findViewById(R.id.gift_image);
				holder.gift_name = (TextView) convertView
						.findViewById(R.id.gift_name);
				holder.gift_layout = (LinearLayout) convertView
						.findViewById(R.id.gift_layout);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Id 1 gets its own label, bundled icon and text color instead of a price and a loaded
			// image.
			if(gift.getId() == 1){
				holder.gift_name.setText("充值");
				holder.gift_image.setImageResource(R.drawable.chongzhi);				
				holder.gift_name.setTextColor(0xff52d48e);
			} else {
				// Other gifts show their price followed by a unit suffix.
				holder.gift_name.setText(gift.getPrice()+"秀豆");	
				loadGiftImage(holder.gift_image,position);
				holder.gift_name.setTextColor(0xffc2c2c2);
			}
			// State 1 marks the selected cell and overrides the text color set above with the
			// highlight color; otherwise the background is cleared and the id-based color is set
			// again, so a recycled cell loses the highlight.
			if (gift.getState() == 1) {
				holder.gift_layout.setBackgroundResource(R.drawable.gift_background);
				holder.gift_name.setTextColor(0xfff78c8c);
			} else {
				holder.gift_layout.setBackground(null);	
				if(gift.getId() == 1){
					holder.gift_name.setTextColor(0xff52d48e);
				} else {
					holder.gift_name.setTextColor(0xffc2c2c2);
				}
			}
			// The tag is set on every bind, for both new and recycled views, so the next getView
			// on this view finds its holder.
			convertView.setTag(holder);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Looks for gift/gift_<id>.png in the assets first, e.g. id 25 reads gift/gift_25.png. If
	 * opening the asset throws or decoding yields null, the image is loaded from the network by
	 * the same id.
	 */
	void loadGiftImage(ImageView imageView,int position){
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(mContext.getAssets().open("gift/gift_"+listGift.get(position).getId()+".png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(bitmap != null){
			imageView.setImageBitmap(bitmap);
		} else {
			ImageLoader.getInstance().displayImage("http://download.app.example/prop/"+listGift.get(position).getId()+".bmp", imageView);
		}
	}
}
