/*
 * Shows a list of topics, each with an avatar, a title prefixed by a coloured "#tag#", read and
 * comment counts, and a collect/uncollect icon. getView binds each SimpleTargetBean from the
 * shared list into a recycled row. Tapping an icon makes onClick read the topic id stored in the
 * icon's tag and start GetCollection or CancleCollection. Each task posts uin, topicId and skey
 * from SharedPreUtil on a worker thread, then parses the JSON reply on the UI thread. Only status
 * 200 with code 1 flips the bean's collection flag, shows a toast and calls notifyDataSetChanged,
 * which redraws the icon.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.bean.SimpleTargetBean;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.util.AutoLoginUtil;
import com.telnolor.conn.config.NetWorkConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter itself is the click listener for every collection icon, so onClick identifies the
 * row only through the view's tag.
 */
public class TargetSimpleAdapter1 extends BaseAdapter implements View.OnClickListener {

	/**
	 * The constructor stores the caller's list reference, so addItem and the collection-flag
	 * updates change that same list.
	 */
	List<SimpleTargetBean> list = null;
	private Context context;
	DisplayImageOptions options;
	ViewHolder viewHolder;

	public TargetSimpleAdapter1(Context context, List<SimpleTargetBean> list) {
		this.context = context;
		this.list = list;
		// Loading, empty-URI and failed avatars all show head_icon; loaded images are cached in
		// memory and on disk and drawn with rounded corners of radius 80.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_icon)
				.showImageForEmptyUri(R.drawable.head_icon).showImageOnFail(R.drawable.head_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(80)).build();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, but getView, onClick and both tasks call list methods
		// without a null check.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the bean; getView and onClick read beans
		// straight from list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// viewHolder is a field that getView overwrites on each call, so it only ever refers to
		// the row currently being bound.
		viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
			viewHolder.collection = (ImageView) convertView.findViewById(R.id.collection);
			// The listener is attached once per inflated row; recycled rows keep it and only get a
			// new tag at 115.
			viewHolder.collection.setOnClickListener(this);
			viewHolder.readings = (TextView) convertView.findViewById(R.id.readings);
			viewHolder.comments = (TextView) convertView.findViewById(R.id.comments);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.head_img = (ImageView) convertView.findViewById(R.id.head_img);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SimpleTargetBean simpleTargetBean = list.get(position);
		ImageLoader.getInstance().displayImage(simpleTargetBean.getAvatar(), viewHolder.head_img, options,
				animateFirstListener);

		// Example: tag name "music" and title "Hi" give info "#music# Hi" and tag "#music#".
		// indexOf returns 0, so start is 0 and end is 7, and the span colours only the "#music#"
		// prefix.
		String info = "#" + simpleTargetBean.getTagName() + "#" + " " + simpleTargetBean.getTitle();
		String tag = "#" + simpleTargetBean.getTagName() + "#";
		int i = info.indexOf(tag);
		int start = i;
		int end = i + tag.length();

		SpannableStringBuilder style = new SpannableStringBuilder(info);
		// SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the end of the span would take the
		// colour too; the builder is not edited after this point.
		style.setSpan(new ForegroundColorSpan(0xffefa6a4), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		viewHolder.title.setText(style);

		// The icon is hidden on topics whose uin equals the stored uin. When no uin is stored, the
		// default "0" is compared.
		if (simpleTargetBean.getUin() == Integer.parseInt(SharedPreUtil.get(context, "uin", "0"))) {
			viewHolder.collection.setVisibility(View.GONE);
		} else {
			viewHolder.collection.setVisibility(View.VISIBLE);
			if (simpleTargetBean.getCollection() == 1) {
				viewHolder.collection.setImageResource(R.drawable.shouye_attention_on);
			} else {
				viewHolder.collection.setImageResource(R.drawable.shouye_attention_off);
			}
		}
		// The icon's tag carries the topic id, and onClick parses it back with toString and
		// Integer.parseInt.
		viewHolder.collection.setTag(simpleTargetBean.getId());
		// The counts are turned into Strings first, because TextView.setText with an int argument
		// would look the number up as a resource id.
		viewHolder.readings.setText(new StringBuilder().append(simpleTargetBean.getReadings()).toString());
		viewHolder.comments.setText(new StringBuilder().append(simpleTargetBean.getComments()).toString());
		// The holder is stored on every bind so that the else branch at 89 can recover it when
		// this view is recycled.
		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * 收藏、取消收藏
	 */
	@Override
	public void onClick(View v) {
		// When AutoLoginUtil reports true, the tap does nothing and no request is sent.
		if (AutoLoginUtil.isAutoLoginToRegister(context)) {
			return;
		}
		int id = Integer.parseInt(v.getTag().toString());
		SimpleTargetBean simpleTargetBean = null;
		// The loop stops at the first bean whose id matches.
		for (int i = 0; i < list.size(); i++) {
			simpleTargetBean = list.get(i);
			if (simpleTargetBean.getId() == id) {
				break;
			}
		}
		// simpleTargetBean is still null here only when the list is empty.
		if (simpleTargetBean == null) {
			return;
		}
		// The bean's current flag decides the request: 0 collects, and any other value cancels.
		if (simpleTargetBean.getCollection() == 0) {
			// 未收藏，收藏之
			new GetCollection(id).execute();

		} else {
			new CancleCollection(id).execute();
		}

	}

	/**
	 * Runs on GetCollection's worker thread. It sends a form-encoded POST with uin, topicId and
	 * skey to the collect endpoint and returns the response body, or null when execute throws.
	 */
	private String httpCollection(int id) {
		DefaultHttpClient client = new DefaultHttpClient();
		String result = null;
		// 在HttpPost对象中添加需要发送给服务器的数据
		HttpPost post = new HttpPost(NetWorkConfig.server("http://203.0.113.10/mfs/topic/docollection"));
		String uin = SharedPreUtil.get(context, "uin", "0");
		String skey = SharedPreUtil.get(context, "skey", "0");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uin", uin));
		params.add(new BasicNameValuePair("topicId", "" + id));
		params.add(new BasicNameValuePair("skey", skey));

		try {
			// If UTF-8 were unsupported, the post would go out with no body; the exception is only
			// printed.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		HttpResponse httpResponse = null;
		try {
			httpResponse = client.execute(post);

		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// A null response means execute threw. The connection manager is shut down before the
		// early return, just as it is at 196 on the normal path.
		if (httpResponse == null) {
			client.getConnectionManager().shutdown();
			return null;
		}

		// 返回的数据在HttpEntity中
		HttpEntity entity = httpResponse.getEntity();
		String charset = EntityUtils.getContentCharSet(entity);
		System.out.println("charset:" + charset);

		try {
			// If reading the body fails, result stays null, and onPostExecute treats that like a
			// failed request.
			result = EntityUtils.toString(entity);

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		client.getConnectionManager().shutdown();
		System.out.println(">>>>>>>>>>" + result);

		return result;

	}

	/**
	 * Works step for step like httpCollection, but posts to the cancel endpoint. Its result is
	 * handled by CancleCollection.
	 */
	private String cancleCollection(int id) {
		DefaultHttpClient client = new DefaultHttpClient();
		String result = null;
		// 在HttpPost对象中添加需要发送给服务器的数据
		HttpPost post = new HttpPost(NetWorkConfig.server("http://203.0.113.10/mfs/topic/cancelcollection"));
		String uin = SharedPreUtil.get(context, "uin", "0");
		String skey = SharedPreUtil.get(context, "skey", "0");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uin", uin));
		params.add(new BasicNameValuePair("topicId", "" + id));
		params.add(new BasicNameValuePair("skey", skey));

		try {
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		HttpResponse httpResponse = null;
		try {
			httpResponse = client.execute(post);

		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (httpResponse == null) {
			client.getConnectionManager().shutdown();
			return null;
		}

		// 返回的数据在HttpEntity中
		HttpEntity entity = httpResponse.getEntity();
		String charset = EntityUtils.getContentCharSet(entity);
		System.out.println("charset:" + charset);

		try {
			result = EntityUtils.toString(entity);

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		client.getConnectionManager().shutdown();
		System.out.println(">>>>>>>>>>" + result);

		return result;

	}

	/**
	 * Caches a row's child views so that rebinding a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView title;
		TextView comments;
		TextView readings;
		ImageView collection;
		ImageView head_img;
	}

	/**
	 * Collects one topic. doInBackground runs the HTTP call off the UI thread, and onPostExecute
	 * applies the outcome on the UI thread, where list and notifyDataSetChanged may be touched.
	 */
	class GetCollection extends AsyncTask<Void, Integer, String> {
		int id;

		public GetCollection(int id) {
			this.id = id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = httpCollection(id);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null body ends the task without a toast or any change to the list.
			if (result == null) {
				return;
			}
			JSONObject obj;
			try {
				obj = new JSONObject(result);
				int status = obj.getInt("status");
				int code = obj.getInt("code");
				// A missing status or code key throws JSONException, which is caught at 309, so
				// the flag stays unchanged.
				if (status == 200) {
					if (code == 1) {
						// Every bean with this id is set to 1, not only the first one, so
						// duplicate ids stay consistent.
						for (int i = 0; i < list.size(); i++) {
							SimpleTargetBean simpleTargetBean = list.get(i);
							if (simpleTargetBean.getId() == id) {
								simpleTargetBean.setCollection(1);
							}
						}
						Toast.makeText(context, "收藏成功！", Toast.LENGTH_LONG).show();
						// The redraw makes getView show shouye_attention_on for the updated beans.
						notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * The mirror of GetCollection: on status 200 with code 1 it sets the flag to 0 and toasts the
	 * cancel message.
	 */
	class CancleCollection extends AsyncTask<Void, Integer, String> {
		int id;

		public CancleCollection(int id) {
			this.id = id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = cancleCollection(id);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				return;
			}
			JSONObject obj;
			try {
				obj = new JSONObject(result);
				int status = obj.getInt("status");
				int code = obj.getInt("code");
				if (status == 200) {
					if (code == 1) {
						for (int i = 0; i < list.size(); i++) {
							SimpleTargetBean simpleTargetBean = list.get(i);
							if (simpleTargetBean.getId() == id) {
								simpleTargetBean.setCollection(0);
							}
						}
						Toast.makeText(context, "取消收藏成功！", Toast.LENGTH_LONG).show();
						notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Instance field initializers run before the constructor body, so this listener is already set
	 * when getView first uses it.
	 */
	private ImageLoadingListener animateFirstListener = new DoShowApplication.AnimateFirstDisplayListener();

	/**
	 * Only appends to the list; the new row appears after the caller calls notifyDataSetChanged.
	 */
	public void addItem(SimpleTargetBean simpleTargetBean) {
		list.add(simpleTargetBean);

	}
}
