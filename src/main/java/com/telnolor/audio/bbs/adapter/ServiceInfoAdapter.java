/*
 * Binds the current user's service offerings to list rows and handles every tap on a row. getView
 * shows the name, the price line, the content tags, the text description, an optional voice clip,
 * a screenshot or the stored avatar, and a status toggle. Most child views carry data in their
 * tags, such as the row position, the ServiceInfo or the audio URL, and share one onClick that
 * dispatches on view id. The click_id field records which voice clip is playing; OnlinePlayer
 * callbacks reset it, and notifyDataSetChanged redraws the rows so the playing animation stops.
 * Status toggles run UpdateServiceStatus, which changes the local ServiceInfo only after the
 * server reports success.
 */
package com.telnolor.audio.bbs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.PrivateChatImagePagerActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;
import com.telnolor.audio.bbs.bean.ServiceInfo;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.homepage.activity.AddServiceActivity;
import com.telnolor.audio.bbs.homepage.activity.ServiceTradeRecodActivity;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInfoAdapter extends BaseAdapter implements View.OnClickListener, OnlinePlayer.AudioStateListener {

	Context context;

	ArrayList<ServiceInfo> serviceInfos;
	
	DisplayImageOptions options;
	
	DisplayImageOptions defaultOptions;

	ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	
	/**
	 * "-1" means no clip is playing; otherwise it holds the tag of the tapped voice view.
	 */
	private String click_id="-1";//点击ID

	public ServiceInfoAdapter(Context context, ArrayList<ServiceInfo> serviceInfos) {
		this.context = context;
		this.serviceInfos = serviceInfos;

		defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.anonymous)
				.showImageForEmptyUri(R.drawable.anonymous)
				.showImageOnFail(R.drawable.anonymous)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		
		// Service screenshots use the login_head drawable as a placeholder and are drawn with a
		// 5-pixel corner radius.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.login_head) 
				.showImageForEmptyUri(R.drawable.login_head)
				.showImageOnFail(R.drawable.login_head)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)) // 圆角图片
				.build();
	}

	@Override
	public int getCount() {
		return serviceInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return serviceInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.service_list_item, null);
			holder.type = (TextView) convertView.findViewById(R.id.tv_service_type);
			holder.price = (TextView) convertView.findViewById(R.id.tv_service_price);
			holder.tv_service_record = (TextView) convertView.findViewById(R.id.tv_service_record);
			holder.service_img_desc = (ImageView) convertView.findViewById(R.id.service_img_desc);
			holder.tv_switch_servicestate = (TextView) convertView.findViewById(R.id.tv_switch_servicestate);
			holder.content = (TextView) convertView.findViewById(R.id.tv_service_content);
			holder.text_desc=(TextView)convertView.findViewById(R.id.tv_service_text_desc);
			holder.yuyin_time=(TextView)convertView.findViewById(R.id.yuyin_time);
			holder.yuyin=(LinearLayout)convertView.findViewById(R.id.yuyin);
			holder.relativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
			holder.relativeLayout3 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ServiceInfo serviceInfo = serviceInfos.get(position);
		holder.type.setText(serviceInfo.getName());
		// Price 10 and time 30 give "资费:10W秀豆/30天".
		holder.price.setText("资费:" + serviceInfo.getPrice() + "W秀豆/" + serviceInfo.getTime() + "天");
		String content = "";
		// Each tag is followed by a space, and the entry "真心话大冒险" is shortened. For example,
		// ["唱歌","真心话大冒险"] becomes "唱歌 真心话 ".
		for (int i = 0; i < serviceInfo.getContent().size(); i++) {
			if("真心话大冒险".equals(serviceInfo.getContent().get(i))){
				content += "真心话 ";
			}else{
				content += serviceInfo.getContent().get(i) + " ";
			}
		}
		holder.content.setText(content);
		holder.text_desc.setText(serviceInfo.getTextDesc());
		// The voice row is shown only when the path is non-null and non-empty and the duration is
		// non-zero; a duration of 15 is shown as 15".
		if(serviceInfo.getAudioPath()!=null&&!"".equals(serviceInfo.getAudioPath())&&serviceInfo.getAudioTimes()!=0){
			holder.yuyin.setVisibility(View.VISIBLE);
			holder.yuyin_time.setText(serviceInfo.getAudioTimes()+"\"");
			// The yuyin tag "0" is the id that onClick compares against click_id, and the URL to
			// play goes on yuyin_time's tag.
			holder.yuyin.setTag("0");
			holder.yuyin_time.setTag(serviceInfo.getAudioPath());
			holder.yuyin.setOnClickListener(this);
			// When nothing is playing, a recycled row's frame animation is stopped and rewound to
			// its first frame.
			if(click_id=="-1"){
				android.widget.ImageView iv=(android.widget.ImageView)convertView.findViewById(R.id.yuyin_tag);
				AnimationDrawable aim=(AnimationDrawable)iv.getBackground();
				if(aim.isRunning()){
					aim.stop();
					aim.selectDrawable(0);
				}
			}

		}else{
			holder.yuyin.setVisibility(View.GONE);
		}
		// The stored avatar, or "" if none is stored, is the fallback image when a service has no
		// screenshot.
		String avatar=SharedPreUtil.get("avatar", "");
		//服务截图
		if(serviceInfo.getImgPath()!=null&&!"".equals(serviceInfo.getImgPath())&&!"1".equals(serviceInfo.getImgPath())){
			ImageLoader.getInstance().displayImage(serviceInfo.getImgPath(), holder.service_img_desc,
					options, animateFirstListener);
			
			AudioPhotoClick photoClick=new AudioPhotoClick();
			holder.service_img_desc.setOnClickListener(photoClick);
			holder.service_img_desc.setTag(serviceInfo.getImgPath());
		}else {
			ImageLoader.getInstance().displayImage(avatar, holder.service_img_desc,
					options, animateFirstListener);
			
			AudioPhotoClick photoClick=new AudioPhotoClick();
			holder.service_img_desc.setOnClickListener(photoClick);
			// The tag stays the service's own image path, so AudioPhotoClick opens the viewer only
			// when a real screenshot path exists.
			holder.service_img_desc.setTag(serviceInfo.getImgPath());
		}
		
		
		holder.tv_service_record.setOnClickListener(this);
		holder.tv_service_record.setTag(serviceInfo);

		// 服务状态--1-服务中 2-休息中 3-隐藏切换按钮
		if (serviceInfo.getStatus() == 1) {
			holder.tv_switch_servicestate.setVisibility(View.VISIBLE);
			holder.tv_switch_servicestate.setSelected(false);
			holder.tv_switch_servicestate.setText("服务中");
			holder.tv_switch_servicestate.setTextColor(Color.parseColor("#ffffff"));
		} else if (serviceInfo.getStatus() == 2) {
			holder.tv_switch_servicestate.setVisibility(View.VISIBLE);
			holder.tv_switch_servicestate.setSelected(true);
			holder.tv_switch_servicestate.setText("休息中");
			holder.tv_switch_servicestate.setTextColor(Color.parseColor("#787878"));
		} else if (serviceInfo.getStatus() == 3) {
			holder.tv_switch_servicestate.setVisibility(View.GONE);
		}
		holder.tv_switch_servicestate.setTag(serviceInfo);
		holder.tv_switch_servicestate.setOnClickListener(this);

		// Both layout areas carry the row position, which onClick uses to find the ServiceInfo to
		// edit.
		holder.relativeLayout1.setOnClickListener(this);
		holder.relativeLayout1.setTag(position);
		holder.relativeLayout3.setOnClickListener(this);
		holder.relativeLayout3.setTag(position);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.yuyin:
				// Tapping the clip that is already playing stops the player; tapping any other
				// clip starts it.
				if (click_id.equals(v.getTag().toString())) {
					click_id="-1";
					OnlinePlayer.getInstance().stop_player();
				} else {
					android.widget.ImageView iv=(android.widget.ImageView)v.findViewById(R.id.yuyin_tag);
					iv.setBackgroundResource(R.anim.palyer_audio_frame);
					AnimationDrawable aim=(AnimationDrawable)iv.getBackground();
					aim.start();
					click_id=v.getTag().toString();
					
					// The previous playback is released before the new URL is queued, and this
					// adapter is registered so completion or error resets click_id.
					OnlinePlayer.getInstance().release();
					OnlinePlayer.getInstance().addUrl(v.findViewById(R.id.yuyin_time).getTag().toString());
					OnlinePlayer.getInstance().setAudioStateListener(this);
				}
				// A redraw runs getView again, which stops the animations on rows that are no
				// longer playing.
				notifyDataSetChanged();

				break;
			case R.id.relativeLayout1:
			case R.id.relativeLayout3:
				// The editor opens in mode 1 with the position and a serialized ServiceInfo.
				// startActivityForResult needs the context to be an Activity and uses request code
				// 1.
				Intent intent = new Intent(context, AddServiceActivity.class);
				intent.putExtra("type", 1);
				int position = (Integer) v.getTag();
				intent.putExtra("position", position);
				ServiceInfo serviceInfo = serviceInfos.get(position);
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("serviceInfo", serviceInfo);
				intent.putExtras(bundle1);
				((Activity) context).startActivityForResult(intent, 1);
				break;
			case R.id.tv_service_record:
				Intent intent2 = new Intent(context, ServiceTradeRecodActivity.class);
				ServiceInfo serviceInfo2 = (ServiceInfo) v.getTag();
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("serviceInfo", serviceInfo2);
				intent2.putExtras(bundle2);
				context.startActivity(intent2);
				break;
			case R.id.tv_switch_servicestate:
				ServiceInfo info = (ServiceInfo) v.getTag();
				// Status 0 or 1 sends a request for 2, status 2 sends a request for 1, and status
				// 3 sends nothing.
				switch (info.getStatus()) {
				case 0:
				case 1:
					new UpdateServiceStatus(info, 2).execute();
					break;
				case 2:
					new UpdateServiceStatus(info, 1).execute();
					break;
				case 3:
					break;
				}
				break;
			}
		} catch (Exception e) {
		}
	}

	static class ViewHolder {
		public TextView type;
		public TextView price;
		public TextView content;
		public TextView tv_service_record;
		public TextView tv_switch_servicestate;
		public ImageView service_img_desc;
		public TextView text_desc;
		public TextView yuyin_time;
		public LinearLayout yuyin;
		public RelativeLayout relativeLayout1;
		public RelativeLayout relativeLayout3;
	}

	/**
	 * Sends one status change to the server and applies it to the shared ServiceInfo on success;
	 * it must be executed on the UI thread.
	 */
	class UpdateServiceStatus extends AsyncTask<Void, Void, String> {
		// 新的状态 1服务中 2休息中
		int status;
		ServiceInfo info;

		public UpdateServiceStatus(ServiceInfo info, int status) {
			this.info = info;
			this.status = status;
		}

		@Override
		protected void onPreExecute() {
			PromptManager.showProgressDialog(context, context.getString(R.string.target_list));
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// For id 7, status 2 and uin 1001 the request is
				// PAUSE_SERVICE?id=7&status=2&uin=1001.
				String path = DoshowConfig.PAUSE_SERVICE + "?id=" + info.getId() + "&status=" + status + "&uin="
						+ UserInfo.getInstance().getUin();
				String str = new HttpGetData().getStringForGet(path);
				return str;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// A null result tells onPostExecute that the request threw.
			return null;
		}

		@Override
		protected void onPostExecute(String str) {
			PromptManager.closeProgressDialog();
			if (str == null) {
				Toast.makeText(context, "操作失败请重试！", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(str);
					// Only status 200 with code 1 changes info. Code -10 reports that the user's
					// service qualification was cancelled, and a non-200 status shows no toast.
					if (jsonObject.getInt("status") == 200) {
						int code = jsonObject.getInt("code");
						if (code == 1) {
							if (status == 1) {
								info.setStatus(1);
								Toast.makeText(context, "恢复成功", Toast.LENGTH_SHORT).show();
							} else {
								info.setStatus(2);
								Toast.makeText(context, "暂停成功", Toast.LENGTH_SHORT).show();
							}
						} else if (code == -1) {
							Toast.makeText(context, "操作失败请重试！", Toast.LENGTH_SHORT).show();
						} else if (code == -10) {
							Toast.makeText(context, "您的服务资格已经被取消！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "操作失败请重试！", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The redraw runs even when nothing changed, so the toggle always shows the
				// current value of info.
				ServiceInfoAdapter.this.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onAudioPrepared(String url) {
	}
	
	@Override
	public void onAudioCompletion(String url) {
		// Completion and error both clear the playing state, so the animation stops once the clip
		// ends.
		clearClickAudio();
	}
	
	@Override
	public void onAudioError(String url) {
		clearClickAudio();
	}
	
	/**
	 * 清空语音播放状态
	 */
	public void clearClickAudio() {
		click_id = "-1";
		notifyDataSetChanged();
	}

	/**
	 * Opens the single image held in the tapped view's tag in the full-screen pager, at index 0.
	 */
	class AudioPhotoClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			String picPath=(String)v.getTag();
			
			OtherUserPhotoBean photoBean=new OtherUserPhotoBean();
			photoBean.setPath(picPath);
			
			ArrayList<OtherUserPhotoBean> pathList=new ArrayList<OtherUserPhotoBean>();
			pathList.add(photoBean);
			
			// A null path, a path that contains "null" anywhere, or an empty path opens nothing.
			if(picPath != null && !picPath.contains("null") && !"".equals(picPath)){
				Intent intent = new Intent(context, PrivateChatImagePagerActivity.class);
				intent.putExtra("url_array", pathList);
				intent.putExtra("photo_id", 0);	
				
				intent.putExtra("picPath", picPath);
				intent.putExtra("position", 0);
				intent.putExtra("show_complaint", 1);
				
				//4为服务
				intent.putExtra("type", 4);
				context.startActivity(intent);
			}
		}
	}
}
