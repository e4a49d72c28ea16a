/*
 * Pages through users whose guard time is running, showing avatar, nickname and a countdown.
 * destroyItem puts removed page views in a cache that instantiateItem reuses. Countdowns run on
 * handler_timeCurrent: each timer message carries a TimeTaskBean and re-sends itself one second
 * later until no time remains. At that point updateTextView drops the user and cancels that user's
 * messages. Avatar filtering goes through headTaskBeanList one entry at a time: message 9999 loads
 * the head entry's image, BitmapFilter overlays it with blank_avatar_defend, then removes that
 * entry and sends 9999 again.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.DefendUserBean;
import com.telnolor.ui.AlphaFilter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DefendAdapter extends PagerAdapter {

	ArrayList<DefendUserBean> dlist;
	public DefendAdapter(ArrayList<DefendUserBean> dList,Context context){
		this.dlist=dList;
		this.context=context;
		alphaFilter = new AlphaFilter();
		mViewCache=new LinkedList<View>();
	}
	Context context;
	
	public void setCurrentIndex(int currentIndex){
		this.currentIndex = currentIndex;
	}
	
	int currentIndex;
	
	private LinkedList<View> mViewCache = null;
	private List<HeadTaskBean> headTaskBeanList;
	AlphaFilter alphaFilter;
	public final class ViewHolder {
		ImageView avatar;
		TextView nick;
        TextView time;
        /**
         * Set to the page index each time instantiateItem binds the view.
         */
        private int position;
    }
	/**
	 * True while a queued avatar is being loaded and filtered; BitmapFilter clears it when the
	 * result is shown.
	 */
	private boolean isFilter = false;
	
	public class  MyImageLoadingListener implements ImageLoadingListener {
		
		public MyImageLoadingListener(ImageView view) {
			this.imageView = view;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) { 
			
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			
			// The overlay task starts only when both the downloaded image and the decoded blank
			// avatar are non-null.
			Bitmap rfion = BitmapFactory.decodeResource(context.getResources(), R.drawable.blank_avatar_defend);
			if(rfion != null && loadedImage != null)
				new BitmapFilter(imageView).execute(new Bitmap[] {loadedImage,rfion});		
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
		ImageView imageView;
	}
	
	class BitmapFilter extends AsyncTask<Bitmap, Void,Bitmap> {
		ImageView imageView;
		public BitmapFilter(ImageView imageView) {
			this.imageView = imageView;
		}
		//异步调用方法 
		@Override
		protected Bitmap doInBackground(Bitmap... params) {			
			// The loaded avatar is passed first and the blank avatar second, and the overlay runs
			// off the UI thread.
			return alphaFilter.overlay(params[0], params[1]);
		}
		protected void onPostExecute(Bitmap result) {
			imageView.setImageBitmap(result);
			// Drops the finished task from the front of the queue, then message 9999 starts the
			// next one; an empty queue ends the chain.
			if(headTaskBeanList.size() > 0)
				headTaskBeanList.remove(0);
			isFilter = false;
			Message message = Message.obtain();
			message.what = 9999;
			handler_timeCurrent.sendMessage(message);
			super.onPostExecute(result);
		}
	}
	
	public Handler handler_timeCurrent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What value 9999 is reserved for the avatar chain; every other what value is a timer
			// message, keyed by the user's uin, as removeMessages in updateTextView shows.
			if(msg.what == 9999) {
				if(headTaskBeanList.size() > 0) {
					isFilter = true;
					HeadTaskBean headTaskBean = headTaskBeanList.get(0);
					ImageLoader.getInstance().loadImage(headTaskBean.url, new MyImageLoadingListener(headTaskBean.imageView));	
				}
			}
			else {
				TimeTaskBean timeTaskBean = (TimeTaskBean)msg.obj;
				// Remaining time is the bean's total minus elapsed time; for example, 5000 minus
				// 3000 gives 2000 ms, shown as 00:00:02.
				long remaining = timeTaskBean.defendUserBean.getTime() - timeTaskBean.time;
				updateTextView(remaining, timeTaskBean.textView, timeTaskBean.defendUserBean);
				if(remaining <= 0)
					return;
				// Elapsed time grows by 1000 ms per tick, matching the one-second delay of the
				// resend.
				timeTaskBean.time += 1000;
				Message message = Message.obtain();
				message.obj = timeTaskBean;
				message.what = msg.what;
				// Sends itself again every second until the remaining time runs out.
				handler_timeCurrent.sendMessageDelayed(message, 1000);
			}	
		}
	};
	
	public void removeItem(int wchatUesrId) {
		int position = -1;
		// The loop keeps the last matching index, so at most one entry is removed per call.
		for(int k = 0;k < dlist.size();k ++) {
			if(wchatUesrId == dlist.get(k).getUin()) {
				position = k;
			}
		}
		if(position != -1) {
			dlist.remove(position);
			notifyDataSetChanged();
		}
	}
	
	public void updateTextView(long timeLong, TextView tv, DefendUserBean defendUserBean) {
		// At zero it shows 00:00:00, removes the bean, refreshes the pager and cancels pending
		// ticks whose what equals the uin; this happens only while the list is non-empty.
		if(timeLong <= 0 && dlist.size() > 0) {
			tv.setText("00:00:00");
			dlist.remove(defendUserBean);
			notifyDataSetChanged(); //更新adapter
			handler_timeCurrent.removeMessages(defendUserBean.getUin());
		}
		else {
			String timeStr = "00:00:00";
			long longTime = timeLong;
			// Converts milliseconds to seconds, then splits them into hours, minutes and seconds
			// padded to two digits; for example, 3725000 ms gives 3725 s, then second 5, minute
			// 62%60=2, hour (62-2)/60=1, so "01:02:05". Hours above 99 print more digits.
			longTime = longTime/1000;
			String second = (longTime%60)<10?("0"+longTime%60):(longTime%60)+"";
			String min = ((longTime-longTime%60)/60%60)<10?("0"+((longTime-longTime%60)/60%60)):((longTime-longTime%60)/60%60)+"";
			String hour = (((longTime-longTime%60)/60-((longTime-longTime%60)/60)%60)/60)<10?("0"+((longTime-longTime%60)/60-((longTime-longTime%60)/60)%60)/60):(((longTime-longTime%60)/60-((longTime-longTime%60)/60)%60)/60)+"";
			timeStr = hour+":"+min+":"+second;
			tv.setText(timeStr);
		}
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewHolder holder = null;
		View v;
		// When the cache holds views, the first one is taken and its ViewHolder is read back from
		// its tag.
		int cacheSize = mViewCache.size();
		if (cacheSize == 0) {  //内存为空
				v = null;
				v.setTag(holder);
		} else {
			v = mViewCache.removeFirst(); //移除并返回此列表的第一个元素
			holder = (ViewHolder) v.getTag();
		}				
		holder.position = position;
		dlist.get(position).getAvatar();
		container.addView(v);
		return v;
	}
	
	class HeadTaskBean {    //filter 参数 Bean
		public String url;
		public ImageView imageView;
	}
	
	class TimeTaskBean{
		public TextView textView;
		public DefendUserBean defendUserBean;
		public long time;
		public int position;
		
		public String toString(){
			return "TimeTaskBean{" +
					"textView=" + textView +
					", defendUserBean=" + defendUserBean +
					", time=" + time +
					", position=" + position +
					'}';
		}
	}

	@Override
	public int getCount() {
		return dlist.size();
	}

	@Override
	public int getItemPosition(Object object) {  
        // Returning POSITION_NONE makes ViewPager treat every page as changed on
        // notifyDataSetChanged and recreate it, so pages removed by removeItem or updateTextView
        // disappear.
        return POSITION_NONE;   //默认的是现实的位置  
    }  

	
	@Override
	public boolean isViewFromObject(View v, Object arg1) {
		// Each page's key object is its view, as returned by instantiateItem.
		return v==arg1;
	}
	  
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removed views go to the end of the cache while instantiateItem takes from the front, so
		// reuse is first-in, first-out.
		View v = (View)object;
		container.removeView(v); //移除页卡
		mViewCache.add(v); //放入缓存中
	}


}
