/*
 * Shows HomepageTarget items as rows that slide open to reveal a delete button, and removes an
 * item after the server confirms the request. getView wraps each inflated row in a SlideView and
 * tags the button with the item's target id. onClick reads that id and starts a CancleCollection
 * task. The task shows a progress dialog, posts the request on a background thread and, on
 * success, removes the matching item and refreshes the list. The slideView field is shared by
 * getView and onSlide, which use it to collapse a row that was opened before.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.HomepageTarget;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.ui.SlideView;
import com.telnolor.util.PromptManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SlidingDeleteAdapter extends BaseAdapter implements
		SlideView.OnSlideListener,View.OnClickListener {

	private ArrayList<HomepageTarget> list;
	private Context context;
	/**
	 * Last row touched: getView sets it to every row it binds, and onSlide sets it to a row that
	 * reports status 2, after collapsing the previous one.
	 */
	SlideView slideView;
	int targetId;

	public SlidingDeleteAdapter(Context context,
			ArrayList<HomepageTarget> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list == null || list.size() == 0) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row is a SlideView, because that is the only kind of view this getView returns.
		slideView = (SlideView) convertView;
		ViewHolder holder;
		if (slideView == null) {
			View itemView = LayoutInflater.from(context).inflate(
					R.layout.my_homepage_target_listitem, null);
			// The inner item keeps the colour of the position it was created for. The SlideView's
			// own background is set again for each bind further down.
			if (position % 2 == 0) {
				itemView.setBackgroundColor(0xfffdfdf5);
			} else {
				itemView.setBackgroundColor(0xfff7f7ed);
			}
			slideView = new SlideView(context);
			slideView.setContentView(itemView);
			holder = new ViewHolder();
			holder.title = (TextView) slideView.findViewById(R.id.homepage_target_title);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		
		Button btn = slideView.getBtn();
		btn.setOnClickListener(this);
		
		HomepageTarget targetItem = list.get(position);
		btn.setTag(targetItem.getTargetId());
		// The time is added after two spaces, found with indexOf, then given a colour and a 20
		// pixel size. For title Run and time 10:00, the text is "Run  10:00", index is 5 and both
		// spans cover 5 to 10.
		String str = targetItem.getTitle() + "  "+ targetItem.getTime();
		String time = targetItem.getTime();
		int index = str.indexOf(time);
		int lengthT = time.length();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(0xffbcbbb5), index,
				index + lengthT,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(
				new AbsoluteSizeSpan(20), index, index + lengthT,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.title.setText(style);
		targetItem.slideView = slideView;
		// Each bind collapses the row, so a reused view does not appear open for a different item.
		targetItem.slideView.shrink();
		if (position % 2 == 0) {
			slideView.setBackgroundColor(0xfffdfdf5);
		} else {
			slideView.setBackgroundColor(0xfff7f7ed);
		}
		slideView.shrink();
		return slideView;
	}

	@Override
	public void onSlide(View view, int status) {
		// Collapses the remembered row when a different one reports a slide. When status is 2, the
		// reporting row becomes the remembered one.
		if (slideView != null && slideView != view) {
			slideView.shrink();
		}
		if (status == 2) {
			slideView = (SlideView) view;
		}
	}

	class ViewHolder {
		private TextView title;
		private TextView time;
	}
	
	
	private String cancleCollection(int topicId){
		// Parameters are name and value pairs in order: uin, skey and topicId, with the last
		// turned into a string.
		String[] params = new String[]{"uin",UserInfo.getInstance().getUin(),
				"skey",UserInfo.getInstance().getKey(),
				"topicId","" + topicId};
		// Posts on the calling thread, which is why only doInBackground calls this method.
		return new HttpGetData().getStringForPost(DoshowConfig.CANCLE_COLLECTION, params);
	}

	
	class CancleCollection extends AsyncTask<Void,Integer,String>{

		int id;
		public CancleCollection(int id) {
			this.id = id;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PromptManager.showProgressDialog(context, context.getString(R.string.skip));
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		
		@Override
		protected String doInBackground(Void... params) {
			return cancleCollection(id);
		}
		
		/**
		 * The item is removed only when status is 200 and code is 1. On any other reply, or a JSON
		 * error, the progress dialog is closed and the list is left as it is. A null result makes the JSONObject constructor
		 * throw a NullPointerException, which is not caught here.
		 */
		@Override
		protected void onPostExecute(String result) {
				try {
					JSONObject object = new JSONObject(result);
					int status = object.getInt("status");
					int code = object.getInt("code");
					if(status == 200 && code == 1){
						for(int i = 0; i < list.size(); i++){
							final HomepageTarget item = list.get(i);
							if(item.getTargetId() == id){
								list.remove(i);
								break;
							}
						}
						notifyDataSetChanged();
						PromptManager.closeProgressDialog();
					} else {
						PromptManager.closeProgressDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					PromptManager.closeProgressDialog();
				}
			super.onPostExecute(result);
		}
		
	}

	@Override
	public void onClick(View v) {
		// The tag holds the target id set in getView; toString and parseInt turn it back into an
		// int.
		int id = Integer.parseInt(v.getTag().toString());
		new CancleCollection(id).execute();
	}
	

}
