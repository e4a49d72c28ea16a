/*
 * Lists blacklisted users, each row showing avatar, nickname, signature, an age and constellation
 * badge, and a remove control. A click starts a Remove AsyncTask, which posts the current user's
 * uin and session key together with the blocked uin to the remove-blacklist endpoint off the UI
 * thread. On status 200 it shows a toast, deletes the matching entry from the list given to the
 * constructor, refreshes the adapter, and posts a RemoveBlackListEvent on EventBus once the list
 * is empty.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.EventBusBean.RemoveBlackListEvent;
import com.telnolor.R;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.BlackListBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackListAdapter extends BaseAdapter{
	private ArrayList<BlackListBean> bList;
	private  Context context;
	private ImageLoadingListener animateFirstListener=new BBSApplication.AnimateFirstDisplayListener();
	DisplayImageOptions options;
	public BlackListAdapter(ArrayList<BlackListBean> blacklist,Context context){
		this.bList=blacklist;
		this.context=context;
		// Avatars are drawn with rounded corners of radius 80, with a placeholder shown while
		// loading and for an empty uri, a separate image on failure, and caching in both memory
		// and disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_success) //空白处图片
		.showImageForEmptyUri(R.drawable.loading_success) //为空图片
		.showImageOnFail(R.drawable.loading_faile) //加载失败图片
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true) 
		.displayer(new RoundedBitmapDisplayer(80)) //圆角
		.build();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView, which index bList directly, are
		// never asked for a row.
		int c=0;
		if(bList==null){
			c=0;
		}else{
			c=bList.size();
		}
		return c;
	}

	@Override
	public Object getItem(int position) {
		return bList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.my_blacklist_item, null);
			vh=new ViewHolder();
			vh.head=(ImageView)convertView.findViewById(R.id.blacklist_head_icon);
			vh.nick=(TextView)convertView.findViewById(R.id.blacklist_nick);
			vh.signature=(TextView)convertView.findViewById(R.id.blacklist_signature);
			vh.age=(TextView)convertView.findViewById(R.id.blacklist_age);
			vh.remove_tag=(TextView)convertView.findViewById(R.id.remove_blacklist);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		BlackListBean b=bList.get(position);
		// The row's uin is stored on the remove control itself, so the click reads the user
		// currently bound to that row even after the view has been recycled.
		vh.remove_tag.setTag(b.getUin());
		ImageLoader.getInstance().displayImage(b.getAvatar(),
				vh.head, options, animateFirstListener);
		vh.nick.setText(b.getNick());
		vh.signature.setText(b.getSignature());
		String ageString="";
		String currentTime = b.getConstellation();
		// An empty constellation hides the badge with INVISIBLE, which keeps its space in the
		// layout; getConstellation must not return null here.
		if(currentTime.equals("")){
			vh.age.setVisibility(View.INVISIBLE);
		}else{
			ageString=b.getAge()+" "+b.getConstellation();
			vh.age.setVisibility(View.VISIBLE);
			vh.age.setText(ageString);
			// A sex value of 1 selects the man background; any other value selects the woman
			// background.
			if(b.getSex()==1){
				vh.age.setBackgroundResource(R.drawable.man_bg);
			}else{
				vh.age.setBackgroundResource(R.drawable.woman_bg);
			}
			// Padding is applied after the background, since a background drawable with its own
			// padding can replace the view's padding; the values are raw pixels.
			int leftRight = 8;
			int topBottom = 1;
			vh.age.setPadding(leftRight, topBottom, leftRight, topBottom);
		}
		// Rows alternate two background colours by index parity, starting with the first colour at
		// row 0.
		if(position%2==0){
			convertView.setBackgroundColor(0xfffdfdf5);
		}else{
			convertView.setBackgroundColor(0xfff7f7ed);
		}
		
		vh.remove_tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each Remove task keeps the tagged uin, so a second click before the first reply
				// arrives does not change it.
				new Remove(Integer.parseInt(v.getTag().toString())).execute();
			}
		});
		return convertView;
	}
	
	/**
	 * Builds an alternating key/value array (uin, skey, buin) for getStringForPost; this is a
	 * blocking call, made only from Remove.doInBackground.
	 */
	private String removeBlackList(int buin){
		String[] params={"uin",UserInfo.getInstance().getUin(),"skey",
				UserInfo.getInstance().getKey(),"buin",buin+""};
		return new HttpGetData().getStringForPost(DoshowConfig.REMOVE_BLACKLIST, params);
	}
	
	class Remove extends AsyncTask<Void,Integer,String>{
		private final int uin;

		Remove(int uin){
			this.uin=uin;
		}

		@Override
		protected String doInBackground(Void... params) {
			return removeBlackList(uin);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONObject jo;
			try {
				// A reply that isn't JSON, or that has no status, is caught and only printed; any
				// status other than 200 leaves the list unchanged with no message.
				jo=new JSONObject(result);
				int status=jo.getInt("status");
				if(status==200){
					Toast.makeText(context, "解除成功", Toast.LENGTH_LONG).show();
					// Scans from the end and stops at the first match, so only one entry is
					// removed even if the uin appears twice.
					for(int i=bList.size()-1;i>=0;i--){
						if(bList.get(i).getUin()==uin){
							bList.remove(i);
							break;
						}
					}
					notifyDataSetChanged();
					// The event fires only when this removal empties the list; for example,
					// removing the single remaining entry.
					if (bList.size() == 0) {
						EventBus.getDefault().post(new RemoveBlackListEvent());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	class ViewHolder{
		ImageView head;
		TextView nick;
		TextView signature;
		TextView age;
		TextView remove_tag;
	}
	
	
	
}
