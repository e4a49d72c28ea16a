/*
 * Shows a swipe-refreshable list of services fetched from the server, with booking, voice playback
 * and live online state for each row's owner. ServiceTask downloads and parses the list into slist
 * and orderList, builds a StaggeredAdapter over them and hands the first rows' owner uins to the
 * ChangeStateTask singleton. Each idle scroll then replaces that uin window, and state callbacks
 * write into slist and ask targetHandler for a redraw. Tapping a row's booking area runs
 * OrderService, which on success opens a chat, adds the service id to orderList and writes a
 * message and a chat-list row to the local provider. A broadcast on the service-state action
 * removes an id from orderList so that row can be booked again, and a two-step cover guides the
 * user on first creation.
 */
package com.telnolor.audio.bbs.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.MainActivity;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.ServiceIntroduce;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.task.ChangeStateTask;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindServiceFragment extends LasyFragment implements ChangeStateTask.StateChangeListener,AbsListView.OnScrollListener,SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{
	ListView My_ListView=null;
	StaggeredAdapter adapter;
	/**
	 * Parsed services in display order, shared with the adapter, so status changes made in
	 * StatChange show up after notifyDataSetChanged; a new list replaces it on each successful
	 * load.
	 */
	ArrayList<ServiceIntroduce> slist;
	/**
	 * Service ids the user has booked, seeded from the response's idList; OrderService appends to
	 * it and StateReceiver removes from it, each time pushing it back into the adapter.
	 */
	ArrayList<Integer> orderList;
	/**
	 * The last uin window sent to ChangeStateTask, kept so onResume can send it again after
	 * onPause replaced it with an empty array.
	 */
	String[] toBeStored;
	SwipeRefreshLayout swipe_container;
	StateReceiver stateReceiver;
	IntentFilter filter;
	/**
	 * First-run overlay holding the two hint images; the "fourth" preference key records that it
	 * has been shown.
	 */
	RelativeLayout cover;
	ImageView novice_service1;
	ImageView novice_service2;
	/**
	 * Inflates the layout, wires the scroll, refresh and cover listeners, registers the state
	 * receiver and starts the first load, so the receiver is in place before any row can be
	 * booked.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater ,
			@Nullable ViewGroup container ,
			@Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.findservice, null);
		My_ListView=(ListView) v.findViewById(R.id.My_ListView);
		My_ListView.setOnScrollListener(this);
		swipe_container = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipe_container.setOnRefreshListener(this);
		cover = (RelativeLayout) v.findViewById(R.id.cover);
		novice_service1 = (ImageView) v.findViewById(R.id.novice_service1);
		novice_service2 = (ImageView) v.findViewById(R.id.novice_service2);
		// An empty cached value means the guide was never shown; saving "1" at once means it
		// appears only on this first creation, even if the user leaves before dismissing it.
		String tag = SharedPreUtil.getCache(getActivity(), "fourth", "");
		if(tag.equals("")){
			cover.setVisibility(View.VISIBLE);
			novice_service1.setVisibility(View.VISIBLE);
			cover.setOnClickListener(this);
			SharedPreUtil.saveCache(getActivity(), "fourth", "1");
		}
		stateReceiver = new StateReceiver();
		filter = new IntentFilter();
		// Registered here and unregistered in onDestroy, so booking-state broadcasts reach the
		// fragment for its whole life, not only while it is resumed.
		filter.addAction("com.telnolor.audio.bbs.fragment.FindService.serviceState");
		if(getActivity() != null){
			getActivity().registerReceiver(stateReceiver, filter);
		}
		// A tab of its own (no pager to tell it that it shows) loads as its view is made.
		lazyLoad();
		return v;
	}
	
	/**
	 * Re-attaches this fragment as the ChangeStateTask listener and re-sends the last uin window,
	 * undoing what onPause did; super.onResume runs only while an activity is attached.
	 */
	@Override
	public void onResume() {
		if(getActivity() != null){
			ChangeStateTask.getInstance(getActivity().getApplicationContext(), false).setStateChange(this);	
			if(toBeStored!=null){
				ChangeStateTask.getInstance(getActivity().getApplicationContext(), false).addUin(toBeStored);
			}
			super.onResume();
		}
	}
	
	/**
	 * Detaches the listener and replaces the watched uins with an empty array, so no state
	 * callbacks arrive while the fragment is paused.
	 */
	@Override
	public void onPause() {
		if(getActivity() != null){
			ChangeStateTask.getInstance(getActivity().getApplicationContext(), false).setStateChange(null);
			ChangeStateTask.getInstance(getActivity().getApplicationContext(), false).addUin(new String[0]);
			super.onPause();
		}
	}
	
	/**
	 * Runs only when the inherited isVisible flag is set; the thread-pool executor lets the task
	 * run alongside other AsyncTasks instead of waiting in the default serial queue.
	 */
	@Override
	protected void lazyLoad() {
		if(isVisible){
			new ServiceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	/**
	 * ChangeStateTask callback: every row whose uin equals the given one gets the state as a
	 * string, then message 1 makes targetHandler redraw the adapter on its own thread rather than
	 * the caller's. A uin that does not parse as an int throws into the catch, which skips the
	 * redraw.
	 */
	@Override
	public void StatChange(int uin, int state) {
		if (slist != null && slist.size() != 0) {
			try {
				for (int i = 0; i < slist.size(); i++) {
					if (Integer.parseInt(slist.get(i).getUin()) == uin) {
						slist.get(i).setStatus(state + "");
					}
				}
				targetHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Collects uins for positions startIndex to stopIndex inclusive, keeps them in toBeStored and
	 * hands them to ChangeStateTask. The window is used only if stopIndex is still inside slist;
	 * with 10 rows, stopIndex 9 is sent and stopIndex 10 sends nothing.
	 */
	private void updateState(int startIndex,int stopIndex) {
		if ((slist.size()-1) >= stopIndex) {
			List<String> arrayList = new ArrayList<>();
			for (int i = startIndex; i <= stopIndex; i++) {
				arrayList.add(slist.get(i).getUin());
			}
			toBeStored = arrayList.toArray(new String[arrayList.size()]);
			ChangeStateTask.getInstance(getActivity().getApplicationContext(), false).addUin(
					toBeStored);
		}
	}
	/**
	 * When scrolling stops, builds a window from three rows before the last visible one (or 0) to
	 * two rows after it, clamped to the last index. With 20 rows and last visible 7 this gives 4
	 * to 9; with 3 rows and last visible 1 it gives 0 to 2.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			if (slist != null && slist.size() != 0) {
				int nowPosition = view.getLastVisiblePosition();
				int startIndex = 0;
				int stopIndex = 0;
				if (nowPosition > 2) {
					startIndex = nowPosition - 3;
				}
				if (nowPosition + 2 < slist.size()) {
					stopIndex = nowPosition + 2;
				} else {
					stopIndex = slist.size() - 1;
				}
		updateState(startIndex, stopIndex);
	 }
			
		}
	}



	/**
	 * Left empty; only the idle state from onScrollStateChanged triggers work.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	
	/**
	 * Posts message 0 so targetHandler starts a new ServiceTask; that task's onPostExecute stops
	 * the swipe spinner.
	 */
	@Override
	public void onRefresh() {
		targetHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Unregisters the receiver added in onCreateView, skipped when no activity is attached.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(getActivity() != null && stateReceiver != null){
			getActivity().unregisterReceiver(stateReceiver);
		}
		
	}
	
	
	/**
	 * Binds each ServiceIntroduce to an infos_list row and handles taps on a row's photo, audio
	 * area and booking area. click_id holds the id of the service whose voice intro is playing,
	 * "-1" for none, and orderList holds booked ids; changes to either reach the screen only
	 * through notifyDataSetChanged, which setOrderList and clearClickAudio call.
	 */
	public class StaggeredAdapter extends BaseAdapter implements View.OnClickListener,OnlinePlayer.AudioStateListener {

		private ArrayList<ServiceIntroduce> mInfos;
		private Context mContext;
		private ImageLoadingListener animateFirstListener=new BBSApplication.AnimateFirstDisplayListener();
		private ArrayList<Integer> orderList;
		String click_id="-1";
		DisplayImageOptions options;
		public StaggeredAdapter(Context context, ArrayList<ServiceIntroduce> datas) {
			super();
			mContext = context;
			mInfos = datas;
			// Every load state falls back to the default head image, and images are cached in
			// memory and on disk and drawn with 5-pixel rounded corners.
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.login_head) // resource or
															// drawable
			.showImageForEmptyUri(R.drawable.login_head) // resource or
															// drawable
			.showImageOnFail(R.drawable.login_head) // resource or drawable
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(5)).build();
		}
		
		private void setOrderList(ArrayList<Integer> orderList){
			this.orderList = orderList;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mInfos.get(arg0);
		}

		/**
		 * Returns 0 for every row, so item ids cannot tell rows apart.
		 */
		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Holds a row's child views so a recycled row skips the findViewById lookups.
		 */
		class ViewHolder {
			TextView target_love_number;
			TextView user_nick;
			TextView user_age;
			TextView voice_time;
			TextView service_introduce;
			TextView servicePrice;
			TextView successNumber;
			TextView goodComment;
			TextView service_day;
			TextView immediate;
			ImageView target_list_vip;
			ImageView user_gender;
			ImageView service_pic;
			ImageView six_comment;
			ImageView audio_img;
			RelativeLayout rl_audio;
			LinearLayout immediate_layout;
		}
		/**
		 * Binds one row, returning null once the fragment is detached. Because convertView may be
		 * a recycled row still showing another service, texts, tags, visibility and backgrounds
		 * are written again on each call.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(getActivity() != null){
				ViewHolder holder;
				ServiceIntroduce serviceIntroduce = mInfos.get(position);
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.infos_list, null);
					holder = new ViewHolder();
					holder.target_list_vip = (ImageView) convertView.findViewById(R.id.target_list_vip);
					holder.six_comment = (ImageView) convertView.findViewById(R.id.six_comment);
					holder.service_pic = (ImageView) convertView.findViewById(R.id.service_pic);
					// The listener is attached once per inflated row; the service it acts on comes
					// from the tag, which is reset on every bind below.
					holder.service_pic.setOnClickListener(this);
					holder.audio_img = (ImageView) convertView.findViewById(R.id.audio_img);
					holder.immediate_layout = (LinearLayout) convertView.findViewById(R.id.immediate_layout);
					holder.rl_audio = (RelativeLayout) convertView.findViewById(R.id.rl_audio);
					holder.service_introduce = (TextView) convertView.findViewById(R.id.service_introduce);
					holder.user_nick = (TextView) convertView.findViewById(R.id.user_nick);
					holder.user_age = (TextView) convertView.findViewById(R.id.user_age);
					holder.voice_time = (TextView) convertView.findViewById(R.id.voice_time);
					holder.servicePrice = (TextView) convertView.findViewById(R.id.service_price); 
					holder.successNumber = (TextView) convertView.findViewById(R.id.successNumber); 
					holder.goodComment = (TextView) convertView.findViewById(R.id.goodComment); 
					holder.service_day = (TextView) convertView.findViewById(R.id.service_day); 
					holder.immediate = (TextView) convertView.findViewById(R.id.immediate); 
					holder.target_love_number = (TextView) convertView.findViewById(R.id.target_love_number); 
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.target_love_number.setText(serviceIntroduce.getName());
				holder.service_pic.setTag(serviceIntroduce);
				if(serviceIntroduce.getVip()==1)
				{
					holder.target_list_vip.setVisibility(View.VISIBLE);	
				}
				else
				{
					holder.target_list_vip.setVisibility(View.GONE);	
				}
				
				// A non-zero youthIcon shows the badge view even for non-VIP users; values 1 to 6
				// choose its image, any other value leaves the image already there.
				if (serviceIntroduce.getYouthIcon() != 0) {
					holder.target_list_vip.setVisibility(View.VISIBLE);	
				} 
				switch (serviceIntroduce.getYouthIcon()) {
				case 1:
					holder.target_list_vip.setImageResource(R.drawable.youth_icon_1);
					break;
				case 2:
					holder.target_list_vip.setImageResource(R.drawable.youth_icon_2);
					break;
				case 3:
					holder.target_list_vip.setImageResource(R.drawable.youth_icon_3);
					break;
				case 4:
					holder.target_list_vip.setImageResource(R.drawable.youth_icon_4);
					break;
				case 5:
					holder.target_list_vip.setImageResource(R.drawable.youth_icon_5);
					break;
				case 6:
					holder.target_list_vip.setImageResource(R.drawable.youth_icon_6);
					break;
				default:
					break;
				}
				holder = (ViewHolder) convertView.getTag();
				holder.user_nick.setText(serviceIntroduce.getNick());
				ContentResolver resolver = getActivity().getContentResolver();
				// Looks up a local remark for this uin; a non-empty remark_nick replaces the
				// server nick, and if several rows match, the last non-empty one wins.
				Cursor cursor = resolver.query(IMPrivate.UserRemarkColums.CONTENT_URI, null, "uin = ?", new String[] { serviceIntroduce.getUin() + "" }, null);
				while (cursor.moveToNext()) {
					String remarkNick = cursor.getString(cursor.getColumnIndex("remark_nick"));
					// 设置备注的昵称
					if (remarkNick != null && !"".equals(remarkNick)) {
						holder.user_nick.setText(remarkNick);
					}
				}	
			    if (cursor != null) {
			        cursor.close();
			    }
				holder.user_age.setText(serviceIntroduce.getAge()+"");
				holder.service_introduce.setText(serviceIntroduce.getServiceIntroduce());
				holder.servicePrice.setText(serviceIntroduce.getServiceMoney()+"W");
				// A one-day service shows the unit label without a number; any other value inserts
				// the day count into the label, so 3 gives a per-3-days label.
				if(serviceIntroduce.getServiceDay()==1)
				{
					
					holder.service_day.setText("秀豆/天");
				}
			    else{
					holder.service_day.setText("秀豆/"+serviceIntroduce.getServiceDay()+"天");
			   
				}
				holder.successNumber.setText("已成交"+serviceIntroduce.getSuccessNumber()+"单");
				// goodComment holds the whole percentage computed in ServiceTask as a string and
				// is parsed back to int here; a non-numeric value would throw.
				holder.goodComment.setText("好评率："+Integer.parseInt((serviceIntroduce.getGoodComment()))+"%");
				ImageLoader.getInstance().displayImage(serviceIntroduce.getServicePhoto(), holder.service_pic, options, animateFirstListener);
						
				// Shows the badge for the highest of the six scores, with ties going to the
				// earliest in this order. Scores 3, 7, 7, 1, 0, 2 give a maximum of 7, first found
				// at index 1, so the second badge is used.
				List<Integer> degs = new ArrayList<>();
				degs.add(serviceIntroduce.getMengdeg());
				degs.add(serviceIntroduce.getWarmdeg());
				degs.add(serviceIntroduce.getSexdeg());
				degs.add(serviceIntroduce.getFooldeg());
				degs.add(serviceIntroduce.getMajordeg());
				degs.add(serviceIntroduce.getSpecificdeg());
				int temp = degs.get(0);
				int maxI =0;
				for (int i = 1; i < degs.size(); i++) {
					if (temp < degs.get(i)) {
						temp = degs.get(i);
					}
				}
				for (int i = 0; i < degs.size(); i++) {
					if (temp == degs.get(i)) {
						maxI = i;
						break;
					}
				}
				switch (maxI) {
				case 0:
					holder.six_comment.setImageResource(R.drawable.mengmeng);
					break;
				case 1:
					holder.six_comment.setImageResource(R.drawable.nuannuan);
					break;
				case 2:
					holder.six_comment.setImageResource(R.drawable.xinggan);
					break;
				case 3:
					holder.six_comment.setImageResource(R.drawable.doubi);
					break;
				case 4:
					holder.six_comment.setImageResource(R.drawable.zhuanye);
					break;
				case 5:
					holder.six_comment.setImageResource(R.drawable.gexing);
					break;
				default:
					break;
				}
				
				// The user's own services hide the booking area so they cannot book themselves;
				// other rows get the click listener and carry their service as the tag.
				if(serviceIntroduce.getUin().equals(UserInfo.getInstance().getUin())){
					holder.immediate_layout.setVisibility(View.GONE);
				}else {
					holder.immediate_layout.setVisibility(View.VISIBLE);
					holder.immediate_layout.setOnClickListener(this);
					holder.immediate_layout.setTag(serviceIntroduce);
				}
				    // State strings map to three backgrounds: "0" to selector1, "1" and "3" to
				    // selector2, "2" and any other value to selector3.
				    String status = serviceIntroduce.getStatus();
					if (status.equals("0")) {
						holder.immediate_layout.setBackgroundResource(R.drawable.state_service_selector1);
					} else if (status.equals("1")){
						holder.immediate_layout.setBackgroundResource(R.drawable.state_service_selector2);
					} else if (status.equals("2")){
						holder.immediate_layout.setBackgroundResource(R.drawable.state_service_selector3);
					} else if (status.equals("3")){
						holder.immediate_layout.setBackgroundResource(R.drawable.state_service_selector2);
					} else {
						holder.immediate_layout.setBackgroundResource(R.drawable.state_service_selector3);
					}
				
				// A service whose id is in orderList loses the booking background and clickability
				// and shows the booked label in grey; the loop stops at that match, so the
				// book-now settings from earlier non-matching entries are overwritten.
				if(orderList!=null&&orderList.size()!=0){
					for(int i = 0;i<orderList.size();i++){
						if(Integer.parseInt(serviceIntroduce.getId())==orderList.get(i).intValue()){
							holder.immediate_layout.setBackgroundResource(0);
							holder.immediate_layout.setClickable(false);
							holder.immediate.setText("已预订");
							holder.immediate.setTextColor(0xffd3d5e1);
							break;
						}else {
							holder.immediate_layout.setClickable(true);
							holder.immediate.setText("立即预订");
							holder.immediate.setTextColor(0xffffffff);
						}
					}
				}else {
					holder.immediate_layout.setClickable(true);
					holder.immediate.setText("立即预订");
				}
				
				
				// Rows with a voice URL show the audio area with the length followed by two
				// apostrophes; only the row whose id equals click_id gets the playing animation.
				if (!serviceIntroduce.getVoiceIntroduce().equals("")) {
					holder.voice_time.setText(serviceIntroduce.getVoiceTime()+"''");
					holder.rl_audio.setVisibility(View.VISIBLE);
					holder.rl_audio.setOnClickListener(this);
					holder.rl_audio.setTag(serviceIntroduce);
					if(serviceIntroduce.getId().equals(click_id)){
						holder.audio_img.setBackgroundResource(R.anim.palyer_audio_frame);
						final AnimationDrawable anim = (AnimationDrawable) holder.audio_img.getBackground();
						Handler mHandler = new Handler();
						// Posting defers start() to a later pass of the main message loop, after
						// this row has been returned to the list.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								anim.start();
							}
						});
					}else {
						holder.audio_img.setBackgroundResource(R.drawable.sound_3);
					}
				} else {
					holder.rl_audio.setVisibility(View.GONE);;
				}
				// A spacer image shown only under the last row.
				ImageView iv_blank = (ImageView) convertView.findViewById(R.id.iv_blank);
				if (position == mInfos.size() - 1) {
					iv_blank.setVisibility(View.VISIBLE);
				} else {
					iv_blank.setVisibility(View.GONE);
				}
					
				return convertView;
			}else{
				return null;
			}
			

		}
		/**
		 * Handles the three tap targets of a row; each reads its ServiceIntroduce from the tag set
		 * in getView.
		 */
		@Override
		public void onClick(View v) {
			ServiceIntroduce serviceIntroduce = (ServiceIntroduce) v.getTag();
			switch (v.getId()) {
			case R.id.rl_audio:
				// Tapping the playing row stops the player and clears click_id; tapping another
				// row releases the player, passes it the new URL and makes this adapter its
				// listener, so completion or error resets the icon.
				if (click_id.equals(serviceIntroduce.getId())) {
					click_id = "-1";
					OnlinePlayer.getInstance().stop_player();
				} else {
					click_id = serviceIntroduce.getId();
					OnlinePlayer.getInstance().release();
					OnlinePlayer.getInstance().addUrl(serviceIntroduce.getVoiceIntroduce());
					OnlinePlayer.getInstance().setAudioStateListener(this);
				}
				notifyDataSetChanged();
				
				break;
			case R.id.service_pic:
				// Tapping one's own photo calls click_myRoomFragment on MainActivity's static
				// instance instead of opening the profile screen.
				if(UserInfo.getInstance().getUin().equals(serviceIntroduce.getUin())){
					MainActivity.instance.click_myRoomFragment();
					break;
				}
				// Opens the owner's home screen with their uin and the servant and service flags
				// set to 1.
				Intent intent = new Intent(mContext,NewOtherHomeActivity.class);
				String other_uin = serviceIntroduce.getUin();		
				intent.putExtra("other_uin", other_uin);
				intent.putExtra("servant", 1);
				intent.putExtra("service",1);
				mContext.startActivity(intent);
				break;
			case R.id.immediate_layout:
				new OrderService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serviceIntroduce);
				break;
			default:
				break;
			}
		}


		/**
		 * Sets no row as playing and redraws, so the animated icon goes back to the still one;
		 * completion and error both end here.
		 */
		public void clearClickAudio() {
			click_id = "-1";
			notifyDataSetChanged();
		}


		@Override
		public void onAudioPrepared(String url) {
			
		}


		@Override
		public void onAudioCompletion(String url) {
			clearClickAudio();
		}


		@Override
		public void onAudioError(String url) {
			clearClickAudio();
		}

	}
	/**
	 * Posts a booking for one service and, on success, records it locally: opens the chat, marks
	 * the id booked and writes a message and a chat-list entry. Known failure codes show toasts;
	 * an unmatched code or a JSON error ends quietly once the dialog is closed.
	 */
	class OrderService extends AsyncTask<ServiceIntroduce, Void, String>{
		ServiceIntroduce serviceIntroduce;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(getActivity() != null){
				PromptManager.showProgressDialog(getActivity(), getString(R.string.skip));
			}
		}
		@Override
		protected String doInBackground(ServiceIntroduce... params) {
			// Kept in a field because onPostExecute needs the service but receives only the
			// response.
			serviceIntroduce = params[0];
			// Name/value pairs in order: owner uin, service id, buyer uin, price, duration and
			// type.
			String[] parameter = {"uin",serviceIntroduce.getUin(),"serviceId",serviceIntroduce.getId(),
					"orderUin",UserInfo.getInstance().getUin(),"price",serviceIntroduce.getServiceMoney()+"","serviceTime",serviceIntroduce.getServiceDay()+"","type",serviceIntroduce.getType()+""};
			String result = new HttpGetData().getStringForPost(DoshowConfig.ORDER_SERVICE, parameter);
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			PromptManager.closeProgressDialog();
			if(getActivity() != null){
				// A null result is treated as a network failure.
				if(result==null){
					Toast.makeText(getActivity(), "网络连接失败，请重试！", Toast.LENGTH_LONG).show();
				}else {
					try {
						JSONObject job = new JSONObject(result);
						// Success needs both status 200 and code 1; other codes are matched
						// against the branches below.
						if(job.getInt("status")==200&&job.getInt("code")==1){
							Intent intent = new Intent(getActivity(),P2PchatActivity.class);
							intent.putExtra("other_uin", Integer.parseInt(serviceIntroduce.getUin()));
							getActivity().startActivity(intent);
							// Appends to the fragment's orderList; setOrderList then redraws the
							// row as booked.
							orderList.add(Integer.parseInt(serviceIntroduce.getId()));
							if(adapter!=null){
								adapter.setOrderList(orderList);
							}
							// Inserts an outgoing message (send_or_receiver 0, type "11",
							// service_state "1") carrying the orderId returned by the server.
							ContentValues cv = new ContentValues();
							cv.put("send_or_receiver",0);
							cv.put("other_id", serviceIntroduce.getUin());
							cv.put("type", "11");
							cv.put("message","我购买了你的服务，现在可以开始吗？");
							cv.put("receive_date", System.currentTimeMillis());
							cv.put("service_state", "1");
							cv.put("user_id", UserInfo.getInstance().getUin());
							cv.put("message_time", System.currentTimeMillis()+"");
							cv.put("service_id", job.getString("orderId"));
							getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
							// The same orderId is also saved against the owner's uin through
							// SharedPreUtil.
							SharedPreUtil.saveOrderId(serviceIntroduce.getUin(), job.getString("orderId"));
							ContentValues contentValues = new ContentValues();
							contentValues.put("user_id", serviceIntroduce.getUin());
							contentValues.put("own_uin", UserInfo.getInstance().getUin());
							contentValues.put("user_name", serviceIntroduce.getNick());
							contentValues.put("message", "我购买了你的服务，现在可以开始吗？");
							contentValues.put("user_head_img", serviceIntroduce.getAvatar());
							contentValues.put("update_time", System.currentTimeMillis());
							// Update first, insert only when no row matched (count 0), so repeated
							// bookings with one owner reuse a single chat-list row for the current
							// user.
							int count =  getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, contentValues, "user_id =? AND own_uin =?", 
									 new String[] { serviceIntroduce.getUin()+"",UserInfo.getInstance().getUin() });
							if (count == 0) {
							     getActivity().getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI,contentValues);
							}
						}else if(job.getInt("code")==-7) {
							Toast.makeText(getActivity(), "您已经预订了该用户相关服务，不可重复预订", Toast.LENGTH_LONG).show();
						}else if(job.getInt("code")==-6) {
							Toast.makeText(getActivity(), "您的秀豆余额已不足，请充值。。。", Toast.LENGTH_LONG).show();
						}else if(job.getInt("code")==-1) {
							Toast.makeText(getActivity(), "参数错误，请重试。。。", Toast.LENGTH_LONG).show();
						}else if(job.getInt("code")==-2) {
							Toast.makeText(getActivity(), "当前服务不存在。。。", Toast.LENGTH_LONG).show();
						}
						else if(job.getInt("code")==-3) {
							Toast.makeText(getActivity(), "当前服务已暂停。。。", Toast.LENGTH_LONG).show();
						}
						else if(job.getInt("code")==-4) {
							Toast.makeText(getActivity(), "服务价格已修改，请刷新页面。。。", Toast.LENGTH_LONG).show();
						}
						else if(job.getInt("code")==-5) {
							Toast.makeText(getActivity(), "服务时长已被修改。请刷新页面。。。", Toast.LENGTH_LONG).show();
						}
						else if(job.getInt("code")==0) {
							Toast.makeText(getActivity(), "服务预定失败，请重试。。。", Toast.LENGTH_LONG).show();
						}
						else if(job.getInt("code")==0) {
							Toast.makeText(getActivity(), "用户服务资格已经被取消！", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Message 0 reloads the list and message 1 redraws the adapter; created at field
	 * initialisation, it runs on the looper of the thread that built the fragment.
	 */
	Handler targetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				new ServiceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
			case 1:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};
	
	/**
	 * Fetches the service list for the current uin, parses it into slist and orderList and
	 * installs a fresh adapter along with the first uin window.
	 */
	class ServiceTask extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PromptManager.showProgressDialog(getActivity(), getString(R.string.skip));
		}
		@Override
		protected String doInBackground(Void... params) {	
			String path = DoshowConfig.FIRST_SERVICE_LIST + "?"+"uin="+ UserInfo.getInstance().getUin();
			String response = new HttpGetData().getStringForGet(path);
			return response;
		}
		@Override
		protected void onPostExecute(String result) {		
			PromptManager.closeProgressDialog();
			// Stops the swipe spinner for every result, including a failure, so pull-to-refresh
			// does not keep spinning.
			swipe_container.setRefreshing(false);
			if(getActivity() != null){
				if(result == null){
					Toast.makeText(getActivity(), "网络连接失败，请重试！", Toast.LENGTH_LONG).show();
				}else{
					try {
						// slist is replaced before parsing, while the adapter is rebuilt only
						// after the whole array has parsed, so on a JSON error the old adapter
						// stays on screen.
						slist = new ArrayList<ServiceIntroduce>();
						JSONObject jsonObject = new JSONObject(result);
						JSONArray jsonArray=jsonObject.getJSONArray("servicesList");
						// idList holds ids that getView compares with service ids to mark rows as
						// booked.
						JSONArray jArray = jsonObject.getJSONArray("idList");
						orderList = new ArrayList<>();
						for(int k = 0;k<jArray.length();k++){
							orderList.add(jArray.getInt(k));
						}
						for(int i = 0;i<jsonArray.length();i++){
							JSONObject jso= (JSONObject) jsonArray.opt(i);// 取出数组内的json对象
							JSONObject sjob = jso.getJSONObject("servicesInfo");
							JSONObject ujob = jso.getJSONObject("userInfo");
							ServiceIntroduce service = new ServiceIntroduce();
							service.setUin(ujob.getString("uin"));
							if(ujob.getString("age") != null){
								service.setAge(Integer.parseInt(ujob.getString("age")));
							}
							service.setFans(Integer.parseInt(ujob.getString("fan")));
							service.setNick(ujob.getString("nick"));
							service.setStatus(ujob.getString("state"));
							// Avatar, photo and voice paths from the server are joined to the
							// user's preFix.
							service.setAvatar(ujob.getString("preFix")+ujob.getString("avatar"));
							service.setMengdeg(ujob.optInt("mengdeg"));
							service.setWarmdeg(ujob.optInt("warmdeg"));
							service.setSexdeg(ujob.optInt("sexdeg"));
							service.setFooldeg(ujob.optInt("fooldeg"));
							service.setMajordeg(ujob.optInt("majordeg"));
							service.setSpecificdeg(ujob.optInt("specificdeg"));
							// A missing or null youthIcon becomes 0, which getView treats as no
							// badge.
							if (!ujob.isNull("youthIcon")) {
								service.setYouthIcon(ujob.getInt("youthIcon"));
							} else {
								service.setYouthIcon(0);
							}
							String sjobText=sjob.toString();
							service.setType(Integer.parseInt(sjob.getString("type")));							
							if(!sjob.isNull("typeName")){
								service.setName(sjob.getString("typeName"));
							}else{
								service.setName("二次元女友");
							}
							// Only services with a non-empty servicesInfo object are added to
							// slist; an empty one skips the rest of the row.
							if(!sjobText.equals("{}")){
								// A servicePhoto of "1" means the owner's avatar is used as the
								// service photo.
								if(sjob.getString("servicePhoto").equals("1")){
									service.setServicePhoto(ujob.getString("preFix")+ujob.getString("avatar"));
								}else{
									service.setServicePhoto(ujob.getString("preFix")+sjob.getString("servicePhoto"));
								}
								
								// The good rating is favorableNum divided by contractNum as a
								// whole percentage, truncated: 7 of 9 gives 0.777, then 77. A
								// contractNum of "0" gives "0" without dividing.
								int favorableNum=Integer.parseInt(sjob.getString("favorableNum"));
								int contractNum=Integer.parseInt(sjob.getString("contractNum"));
								if(!sjob.getString("contractNum").equals("0")){
									double temp=(double)favorableNum/contractNum;
									int rate=(int)(100*temp);					
									service.setGoodComment(rate+"");
								}
								else{
								service.setGoodComment("0");
								}
								service.setId(sjob.getString("id"));
								service.setServiceDay(Integer.parseInt(sjob.getString("serviceTime")));
								service.setServiceMoney(Integer.parseInt(sjob.getString("price")));
								service.setSuccessNumber(Integer.parseInt(sjob.getString("contractNum")));
								// An empty introVoice stays empty, which is the value getView
								// checks to hide the audio area.
								if(!sjob.getString("introVoice").equals("")){
									service.setVoiceIntroduce(ujob.getString("preFix")+sjob.getString("introVoice"));
								}else{
									service.setVoiceIntroduce("");
								}
								service.setVoiceTime(sjob.getString("introVoiceTime"));

								service.setServiceIntroduce(sjob.getString("introText"));
								slist.add(service);		
							}						
						}
						// An empty list leaves the previous adapter and uin window in place.
						if (slist != null && slist.size() != 0) {
							adapter = new StaggeredAdapter(getActivity(), slist);
							My_ListView.setAdapter(adapter);
							if(orderList!=null&&orderList.size()!=0){
								adapter.setOrderList(orderList);
							}
							// The first window covers the first three rows, or every row if there
							// are fewer: 2 rows give uins for positions 0 and 1.
							int stopIndex = 0;
							if (slist.size() > 3) {
								stopIndex = 3;
							} else {
								stopIndex = slist.size();
							}
							List<String> arrayList = new ArrayList<String>();
							for (int i = 0; i < stopIndex; i++) {
								arrayList.add(slist.get(i).getUin());
							}
							toBeStored = arrayList
									.toArray(new String[arrayList.size()]);
							if(getActivity() != null){
								ChangeStateTask.getInstance(getActivity().getApplicationContext(), false).addUin(toBeStored);
							}
						}
					
						
						} catch (JSONException e) {
							e.printStackTrace();
						}
					super.onPostExecute(result);
				}
			}		
		}
	}
	
	/**
	 * Removes the first orderList entry equal to the serviceId extra and redraws, so that row
	 * shows the book-now state again; nothing happens while orderList is null or empty.
	 */
	class StateReceiver extends BroadcastReceiver { 
		@Override
		public void onReceive(Context context, Intent intent) {
			if(orderList!=null&&orderList.size()!=0){
				for(int i =0;i<orderList.size();i++){
					if(orderList.get(i).intValue()==Integer.parseInt(intent.getStringExtra("serviceId"))){
						orderList.remove(i);	
						break;
					}
				}
				if(adapter!=null){
					adapter.setOrderList(orderList);
				}
			}
		} 
	}
	/**
	 * Two-step guide: the first tap on the cover swaps the first hint image for the second, and
	 * the next tap hides the second hint and the cover.
	 */
	@Override
	public void onClick(View v) {
		if(novice_service1.getVisibility()==View.VISIBLE){
			novice_service1.setVisibility(View.INVISIBLE);
			novice_service2.setVisibility(View.VISIBLE);
		}else {
			novice_service2.setVisibility(View.INVISIBLE);
			cover.setVisibility(View.GONE);
		}
	}
}
