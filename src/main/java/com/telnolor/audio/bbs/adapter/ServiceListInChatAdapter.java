/*
 * Binds a list of ServiceIntroduce records into service cards and handles every tap on them in one
 * click listener. getView fills each card and stores what onClick needs in view tags: the row
 * view, the service id, the voice URL, the evaluation panel and the record itself. Tapping the
 * voice strip plays the clip through the shared OnlinePlayer and records its service id in
 * click_id, which the player callbacks clear again. Tapping the card toggles an evaluation panel
 * that LoadServiceEvaluate fills from the adapter-wide goodList and badList. The buy button runs
 * OrderService, which posts the order and, on success, records a chat message and opens the
 * private chat.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.ServiceIntroduce;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.ui.HorizontalListView;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable view it binds and as the audio listener handed to
 * OnlinePlayer, so all row events and playback callbacks arrive at this one instance.
 */
public class ServiceListInChatAdapter extends BaseAdapter implements View.OnClickListener, OnlinePlayer.AudioStateListener {
	/**
	 * Held by reference, not copied; getCount and getView read it directly, so changes the caller
	 * makes show up after notifyDataSetChanged.
	 */
	ArrayList<ServiceIntroduce> serviceInfos;
	Context context;
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	/**
	 * Service id of the clip last started, or "-1" when none is marked as playing; a second tap on
	 * the same clip and the player callbacks reset it.
	 */
	private String click_id = "-1";
	private DisplayImageOptions defaultOptions;
	public boolean open=false;

public ServiceListInChatAdapter(Context mContext, ArrayList<ServiceIntroduce> list) {
		context = mContext;
		serviceInfos = list;
		// Avatars show login_head while loading, for an empty URI and on failure, are cached in
		// memory and on disk, and are drawn with a corner radius of 5.
		defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.login_head)
				.showImageForEmptyUri(R.drawable.login_head)
				.showImageOnFail(R.drawable.login_head)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转)
				.displayer(new RoundedBitmapDisplayer(5)) // 是否设置为圆角，弧度为多少
				.build();

	}

	@Override
	public int getCount() {
		return serviceInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates only when no recycled view is offered and caches the child lookups in a
		// ViewHolder kept as the view's tag; a recycled row keeps its old state, so every bind
		// below must reset what it changes.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.chat_servicelist_item, null);
			viewHolder.publish_time = (TextView) convertView.findViewById(R.id.tv_service_publish_time);
			viewHolder.rl_service_info = (RelativeLayout) convertView.findViewById(R.id.rl_service_info);
			viewHolder.iv_service_img = (ImageView) convertView.findViewById(R.id.iv_service_img);
			viewHolder.tv_service_evaluate = (TextView) convertView.findViewById(R.id.tv_service_evaluate);
			viewHolder.ll_service_content1 = (LinearLayout) convertView.findViewById(R.id.ll_service_content1);
			viewHolder.ll_service_content2 = (LinearLayout) convertView.findViewById(R.id.ll_service_content2);
			viewHolder.tv_service_introduce = (TextView) convertView.findViewById(R.id.tv_service_introduce);
			viewHolder.btn_buy_service = (Button) convertView.findViewById(R.id.btn_buy_service);
			viewHolder.tv_service_price = (TextView) convertView.findViewById(R.id.tv_service_price);
			viewHolder.rl_evaluate = (RelativeLayout) convertView.findViewById(R.id.rl_evaluate);
			viewHolder.ll_good_evaluate = (LinearLayout) convertView.findViewById(R.id.ll_good_evaluate);
			viewHolder.ll_bad_evaluate = (LinearLayout) convertView.findViewById(R.id.ll_bad_evaluate);
			viewHolder.tv_good_num = (TextView) convertView.findViewById(R.id.tv_good_num);
			viewHolder.tv_bad_num = (TextView) convertView.findViewById(R.id.tv_bad_num);
			viewHolder.tv_good_text = (TextView) convertView.findViewById(R.id.tv_good_text);
			viewHolder.tv_bad_text = (TextView) convertView.findViewById(R.id.tv_bad_text);
			viewHolder.hlv_evaluate = (HorizontalListView) convertView.findViewById(R.id.hlv_evaluate);
			viewHolder.yuyin=(LinearLayout)convertView.findViewById(R.id.yuyin);
			viewHolder.yuyin_tag=(ImageView)convertView.findViewById(R.id.yuyin_tag);
			viewHolder.yuyin_time=(TextView)convertView.findViewById(R.id.yuyin_time);
			viewHolder.imageinary_line=(ImageView)convertView.findViewById(R.id.imageinary_line);
			viewHolder.rl_service_order=(RelativeLayout)convertView.findViewById(R.id.rl_service_order);
			viewHolder.tv_service_type=(TextView)convertView.findViewById(R.id.tv_service_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ServiceIntroduce info = serviceInfos.get(positon);
		// createTime must be an epoch-millisecond number in string form, or parseLong throws and
		// the row cannot be drawn.
		long timeMills=Long.parseLong(info.getCreateTime());
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String str=formater.format(new Date(timeMills));
		viewHolder.publish_time.setText(str); // 发布时间
		viewHolder.rl_service_info.setOnClickListener(this);
		// The whole row is the tag, because onClick needs views that sit outside rl_service_info,
		// such as the dashed line and the evaluation panel.
		viewHolder.rl_service_info.setTag(convertView);
		// onClick reads this id back from the image to request the service's evaluations.
		viewHolder.iv_service_img.setTag(info.getId());
		ImageLoader.getInstance().displayImage(info.getServicePhoto(), viewHolder.iv_service_img, defaultOptions,animateFirstListener);
		// The voice strip shows only for a non-empty URL with a non-zero length; voiceTime must
		// parse as an int, so "8" passes and is shown as 8''.
		if(info.getVoiceIntroduce()!=null && !"".equals(info.getVoiceIntroduce())&&Integer.parseInt(info.getVoiceTime())!=0){
			viewHolder.yuyin.setVisibility(View.VISIBLE);
			viewHolder.yuyin.setOnClickListener(this);
			viewHolder.yuyin_time.setText(info.getVoiceTime()+"\'\'");
			viewHolder.yuyin.setTag(info.getId());//以服务id区分各条语音
			// The clip URL rides on the length label; onClick reads it from there to feed the
			// player.
			viewHolder.yuyin_time.setTag(info.getVoiceIntroduce());
			// After click_id is reset to the "-1" literal, rebinding stops the row's running icon
			// animation and shows its first frame; the cast assumes yuyin_tag's background is an
			// AnimationDrawable.
			if(click_id != "-1"){
			}else{
				AnimationDrawable aim=(AnimationDrawable)convertView.findViewById(R.id.yuyin_tag).getBackground();
						if(aim.isRunning()){
							aim.stop();
							aim.selectDrawable(0);
						}
			}
			
		}else{
			viewHolder.yuyin.setVisibility(View.GONE);
		}
		viewHolder.tv_service_evaluate.setText(info.getGoodComment()+ "%好评"); // 好评
		final ArrayList<String> content = info.getContent();
		// Tags wrap onto a second line after three: five tags give three chips in the first row
		// and two in the second, while three or fewer leave the second row hidden. Both rows are
		// emptied first because a recycled view still holds the previous record's chips.
		if (content.size() > 3) {
			viewHolder.ll_service_content1.removeAllViews();
			viewHolder.ll_service_content2.removeAllViews();
			viewHolder.ll_service_content2.setVisibility(View.VISIBLE);
			for (int i = 0; i < 3; i++) {
				TextView tv = createTv(content.get(i));
				viewHolder.ll_service_content1.addView(tv);
			}
			for (int i = 3; i < content.size(); i++) {
				TextView tv = createTv(content.get(i));
				viewHolder.ll_service_content2.addView(tv);
			}
		} else {
			viewHolder.ll_service_content1.removeAllViews();
			viewHolder.ll_service_content2.removeAllViews();
			viewHolder.ll_service_content2.setVisibility(View.GONE);
			for (int i = 0; i < content.size(); i++) {
				TextView tv = createTv(content.get(i));
				viewHolder.ll_service_content1.addView(tv);
			}
		}
		viewHolder.tv_service_introduce.setText(info.getServiceIntroduce()); // 服务介绍
		// For example, a price of 5 and a term of 30 reads "5W秀豆/30天".
		viewHolder.tv_service_price.setText(info.getServiceMoney() + "W秀豆/" + info.getServiceDay() + "天"); // 服务金额
		// The panel is collapsed on every bind, which matches the "0" open flag set on
		// tv_service_type at the end of this method.
		viewHolder.rl_evaluate.setVisibility(View.GONE); // 评价布局

		viewHolder.ll_bad_evaluate.setOnClickListener(this);
		viewHolder.ll_good_evaluate.setOnClickListener(this);
		// Both tabs carry the evaluation panel so switchEvaluate can find the list and both
		// counters from whichever tab was tapped.
		viewHolder.ll_bad_evaluate.setTag(viewHolder.rl_evaluate);
		viewHolder.ll_good_evaluate.setTag(viewHolder.rl_evaluate);

		viewHolder.btn_buy_service.setOnClickListener(this);
		// The full record goes on the button so OrderService gets every order field from the click
		// alone.
		viewHolder.btn_buy_service.setTag(info);
		
		// The button is locked as booked when the record's list contains its own id as an Integer,
		// which requires getId to be numeric.
		if(info.getList()!=null&&info.getList().contains(Integer.parseInt(info.getId()))){
			viewHolder.btn_buy_service.setClickable(false);
			viewHolder.btn_buy_service.setBackgroundColor(Color.parseColor("#ececec"));
			viewHolder.btn_buy_service.setText("已预订");
		}else{
			viewHolder.btn_buy_service.setClickable(true);
			viewHolder.btn_buy_service.setBackgroundResource(R.drawable.service_buy_bg);
			viewHolder.btn_buy_service.setText("立即预订");
		}
		// Open flag read and flipped by the rl_service_info click: "0" collapsed, "1" expanded.
		viewHolder.tv_service_type.setTag("0");
		viewHolder.tv_service_type.setText(info.getName());
		return convertView;
	}

	/**
	 * Caches the row's child views; one instance per inflated row, stored as that row's tag.
	 */
	static class ViewHolder {
		public TextView publish_time;
		public RelativeLayout rl_service_info;
		public ImageView iv_service_img;
		public TextView tv_service_evaluate;
		public LinearLayout ll_service_content1;
		public LinearLayout ll_service_content2;
		public TextView tv_service_introduce;
		public Button btn_buy_service;
		public TextView tv_service_price;
		public RelativeLayout rl_evaluate;
		public LinearLayout ll_good_evaluate;
		public LinearLayout ll_bad_evaluate;
		public TextView tv_good_num;
		public TextView tv_bad_num;
		public TextView tv_good_text;
		public TextView tv_bad_text;
		public HorizontalListView hlv_evaluate;
		public LinearLayout yuyin;
		public ImageView yuyin_tag;
		public TextView yuyin_time;
		public ImageView imageinary_line;
		public RelativeLayout rl_service_order;
		public TextView tv_service_type;
	}

	/**
	 * Builds one tag chip with a 12-pixel right margin and 12 by 3 pixel padding; setTextSize(10)
	 * is in sp.
	 */
	public TextView createTv(String str) {
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = 12;
		// Only the exact string 真心话大冒险 is shortened to 真心话; any other tag is shown unchanged.
		tv.setText("真心话大冒险".equals(str) ? "真心话" : str);
		tv.setPadding(12, 3, 12, 3);
		tv.setTextColor(Color.parseColor("#cccccc"));
		tv.setTextSize(10);
		tv.setBackgroundResource(R.drawable.service_content_bg);
		tv.setLayoutParams(layoutParams);
		return tv;
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by resource id; each bound view carries the tag this handler
		// expects.
		switch (v.getId()) {
		case R.id.yuyin:
		
			// Tapping the clip already marked as playing stops the player and clears the mark
			// instead of restarting it.
			if(click_id.equals(v.getTag().toString())){
				click_id = "-1";
				OnlinePlayer.getInstance().stop_player();
			}else{
				Log.e("XIAOZHI", v.findViewById(R.id.yuyin_time).getTag().toString());
				ImageView audio_img=(ImageView)v.findViewById(R.id.yuyin_tag);
				// The icon gets the frame animation as its background here, which getView later
				// stops once the clip is no longer marked.
				audio_img.setBackgroundResource(R.anim.palyer_audio_frame);
				AnimationDrawable aim=(AnimationDrawable)audio_img.getBackground();
				aim.start();
				click_id = v.getTag().toString();
				// Releasing first leaves the player holding only the new URL, so starting one clip
				// ends any other.
				OnlinePlayer.getInstance().release();
				OnlinePlayer.getInstance().addUrl(v.findViewById(R.id.yuyin_time).getTag().toString());
				// Registering this adapter lets completion or an error clear click_id and reset
				// the icons.
				OnlinePlayer.getInstance().setAudioStateListener(this);
			}
			// Rebinds every row so getView can reconcile each icon with the new click_id.
			notifyDataSetChanged();
			break;
		case R.id.rl_service_info:
			View mView = (View) v.getTag();
			String serviceId = (String) v.findViewById(R.id.iv_service_img).getTag();
			String openflag=(String) v.findViewById(R.id.tv_service_type).getTag();
			// The flag lives on tv_service_type inside the tapped card, so each row toggles
			// independently.
			if("0".equals(openflag)){
				v.findViewById(R.id.tv_service_type).setTag("1");
				mView.findViewById(R.id.imageinary_line).setVisibility(View.GONE);
				mView.findViewById(R.id.rl_service_order).setBackgroundColor(Color.parseColor("#FFFFFF"));
				mView.findViewById(R.id.rl_evaluate).setVisibility(View.VISIBLE);
				// Evaluations are fetched again on every expand, and the panel is handed over so
				// the task fills that row's views.
				new LoadServiceEvaluate(serviceId, mView.findViewById(R.id.rl_evaluate)).execute();
			}else{
				v.findViewById(R.id.tv_service_type).setTag("0");
				mView.findViewById(R.id.imageinary_line).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.rl_service_order).setBackgroundColor(Color.parseColor("#F8F8F8"));
				mView.findViewById(R.id.rl_evaluate).setVisibility(View.GONE);
			}
			
		
			break;
		case R.id.btn_buy_service:
			ServiceIntroduce serviceIntroduce = (ServiceIntroduce) v.getTag();
			// The button itself goes to the task so a successful order can lock it.
			new OrderService(v).execute(serviceIntroduce);
			break;
		case R.id.ll_good_evaluate:
			switchEvaluate(v, true);
			break;
		case R.id.ll_bad_evaluate:
			switchEvaluate(v, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Swaps the panel between good and bad reviewers, drawing the chosen tab in black and the
	 * other in grey.
	 */
	public void switchEvaluate(View v, boolean is_good) {
		// Nothing happens until a LoadServiceEvaluate has parsed at least one response.
		if (goodList == null || badList == null) {
			return;
		}
		// The tag is the evaluation panel set in getView, not the row.
		View mView = (View) v.getTag();
		HorizontalListView hlv_evaluate = (HorizontalListView) mView.findViewById(R.id.hlv_evaluate);
		TextView tv_good_text = (TextView) mView.findViewById(R.id.tv_good_text);
		TextView tv_good_num = (TextView) mView.findViewById(R.id.tv_good_num);
		TextView tv_bad_text = (TextView) mView.findViewById(R.id.tv_bad_text);
		TextView tv_bad_num = (TextView) mView.findViewById(R.id.tv_bad_num);
		if (is_good) {
			tv_good_text.setTextColor(Color.parseColor("#000000"));
			tv_good_num.setTextColor(Color.parseColor("#000000"));
			tv_bad_text.setTextColor(Color.parseColor("#a1a1a1"));
			tv_bad_num.setTextColor(Color.parseColor("#a1a1a1"));
			ServiceEvaluateAvatarAdapter mAdapter = new ServiceEvaluateAvatarAdapter(context, goodList);
			hlv_evaluate.setAdapter(mAdapter);
		} else {
			tv_good_text.setTextColor(Color.parseColor("#a1a1a1"));
			tv_good_num.setTextColor(Color.parseColor("#a1a1a1"));
			tv_bad_text.setTextColor(Color.parseColor("#000000"));
			tv_bad_num.setTextColor(Color.parseColor("#000000"));
			ServiceEvaluateAvatarAdapter mAdapter = new ServiceEvaluateAvatarAdapter(context, badList);
			hlv_evaluate.setAdapter(mAdapter);
		}
	}

	/**
	 * Shared by all rows and replaced by each parse, so the tabs always show the service whose
	 * evaluations were parsed last.
	 */
	ArrayList<EvaluatePerson> goodList;

	ArrayList<EvaluatePerson> badList;

	/**
	 * One reviewer: avatar is the full image URL (prefix plus path) and uin is the orderer's
	 * number as a string.
	 */
	class EvaluatePerson {
		public String avatar;
		public String uin;
		public int servant;
	}

	/**
	 * Fetches one service's evaluations, splits them into goodList and badList, then fills the
	 * given panel on the UI thread.
	 */
	class LoadServiceEvaluate extends AsyncTask<Void, Void, String> {
		private String id;
		HorizontalListView evaluateList;
		TextView badEvaluate;
		TextView goodEvaluate;
		View view;

		/**
		 * The panel's children are looked up once here so onPostExecute can fill them without
		 * searching again.
		 */
		public LoadServiceEvaluate(String id, View view) {
			this.id = id;
			this.view =  view;
			evaluateList = (HorizontalListView) view.findViewById(R.id.hlv_evaluate);
			badEvaluate = (TextView) view.findViewById(R.id.tv_bad_num);
			goodEvaluate = (TextView) view.findViewById(R.id.tv_good_num);
		}

		@Override
		protected void onPreExecute() {
			PromptManager.showProgressDialog(context, context.getString(R.string.target_list));
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String str = null;
			try {
				// The service id is sent as the serviceId query parameter of a GET request.
				String urlStr = DoshowConfig.SERVICE_EVALUATEION_LIST + "?serviceId=" + id;
				str = new HttpGetData().getStringForGet(urlStr);
				// Parsing runs on the background thread; if the request throws, str stays null and
				// onPostExecute reports failure.
				ParserStr(str);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			PromptManager.closeProgressDialog();
			// A null result only comes from a failed request or an exception before the response
			// arrived. It also counts as failed when no evaluation lists have been parsed yet.
			if (result == null || goodList == null || badList == null) {
				Toast.makeText(context, "加载失败请重试！", Toast.LENGTH_SHORT).show();
			} else {
				// The good reviewers are shown first, matching the default tab, and each tab's
				// count is written as "(n条)".
				view.setVisibility(View.VISIBLE);
				ServiceEvaluateAvatarAdapter mAdapter = new ServiceEvaluateAvatarAdapter(context, goodList);
				evaluateList.setAdapter(mAdapter);
				goodEvaluate.setText("(" + goodList.size() + "条)");
				badEvaluate.setText("(" + badList.size() + "条)");
			}
		}

		/**
		 * Expects an object with status, prefix and a data array. Any JSON error is swallowed,
		 * leaving the lists as they were or only partly filled.
		 */
		public void ParserStr(String str) {
			try {
				if (str != null) {
					Log.e("XIAOZHI", "STR::" + str);
					JSONObject jso;
					jso = new JSONObject(str);
					int status = jso.getInt("status");
					// A missing prefix throws before the lists are replaced, so the previous
					// service's lists survive.
					String prefix = jso.getString("prefix");
					if (status == 200) {
						JSONArray ja = jso.getJSONArray("data");
						if (ja != null) {
							// The lists are replaced before the loop, so an array with no entries
							// yields two empty lists rather than null.
							goodList = new ArrayList<EvaluatePerson>();
							badList = new ArrayList<EvaluatePerson>();

							for (int i = 0; i < ja.length(); i++) {
								JSONObject jObject = (JSONObject) ja.opt(i);
								// optInt defaults to 0, so an entry without evaluation, or with
								// any value other than 1, counts as a bad review.
								int evaluation = jObject.optInt("evaluation");
								int orderUin = jObject.optInt("orderUin");
								String avatar = jObject.optString("avatar");
								EvaluatePerson person = new EvaluatePerson();
								// For example, prefix "p/" and avatar "a.jpg" give "p/a.jpg".
								person.avatar = prefix + avatar;
								person.uin = orderUin + "";
								if (evaluation == 1) {
									goodList.add(person);
								} else {

									badList.add(person);
								}
							}
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Posts a booking for one service, then, on success, stores a chat message, upserts the
	 * chat-list entry, opens the chat and locks the button.
	 */
	class OrderService extends AsyncTask<ServiceIntroduce, Void, String> {
		ServiceIntroduce serviceIntroduce;
		View v;

		public OrderService(View v) {
			this.v = v;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PromptManager.showProgressDialog(context, context.getString(R.string.skip));
		}

		@Override
		protected String doInBackground(ServiceIntroduce... params) {
			serviceIntroduce = params[0];
			// The POST parameters are alternating name and value pairs: the provider's uin, the
			// service id, the current user as orderUin, price, term in days and type.
			String[] parameter = new String[] { "uin", serviceIntroduce.getUin(), "serviceId",
					serviceIntroduce.getId(), "orderUin", UserInfo.getInstance().getUin(), "price",
					serviceIntroduce.getServiceMoney() + "", "serviceTime", serviceIntroduce.getServiceDay() + "",
					"type", serviceIntroduce.getType() + "" };
			String str = new HttpGetData().getStringForPost(DoshowConfig.ORDER_SERVICE, parameter);
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			PromptManager.closeProgressDialog();
			if (result == null) {
				Toast.makeText(context, "网络连接失败，请重试！", Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject job = new JSONObject(result);
					// Code -10 is checked before status, and only when code is present; any later
					// getInt on a missing status or code throws JSONException and is only logged.
					if (!job.isNull("code") && job.getInt("code") == -10) {
						Toast.makeText(context, "用户服务资格已经被取消！", Toast.LENGTH_SHORT).show();
					} else {
						// Success requires both status 200 and code 1; the chat opens with the
						// provider's uin, which must parse as an int.
						if (job.getInt("status") == 200 && job.getInt("code") == 1) {
							Intent mIntent = new Intent(context, P2PchatActivity.class);
							mIntent.putExtra("other_uin", Integer.parseInt(serviceIntroduce.getUin()));
							context.startActivity(mIntent);
							// Stores the purchase notice as a type "11" message with service_state
							// "1", linked to the server's orderId.
							ContentValues cv = new ContentValues();
							cv.put("send_or_receiver", 0);
							cv.put("other_id", serviceIntroduce.getUin());
							cv.put("type", 11 + "");
							cv.put("message", "我购买了你的服务，现在可以开始吗？");
							cv.put("receive_date", System.currentTimeMillis());
							cv.put("service_state", 1 + "");
							cv.put("user_id", UserInfo.getInstance().getUin());
							cv.put("message_time", System.currentTimeMillis() + "");
							cv.put("service_id", job.getString("orderId"));
							context.getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);

							ContentValues contentValues = new ContentValues();
							contentValues.put("user_id", serviceIntroduce.getUin());
							contentValues.put("own_uin", UserInfo.getInstance().getUin());
							contentValues.put("user_name", serviceIntroduce.getNick());
							contentValues.put("message", "我购买了你的服务，现在可以开始吗？");
							contentValues.put("user_head_img", serviceIntroduce.getAvatar());
							contentValues.put("update_time", System.currentTimeMillis());
							// Updates the existing chat-list entry for this provider and user, and
							// inserts one only when no row matched, so a pair never gets a second
							// entry.
							int rows = context.getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI,
									contentValues, "user_id =? AND own_uin =?",
									new String[] { serviceIntroduce.getUin() + "", UserInfo.getInstance().getUin() });
							if (rows == 0) {
								context.getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, contentValues);
							}
							Button btn=(Button)v;
							// Locks the button as booked unless the record's list already contains
							// the id as a string.
							if(serviceIntroduce.getList()==null||!serviceIntroduce.getList().contains(serviceIntroduce.getId())){
								btn.setClickable(false);
								btn.setBackgroundColor(Color.parseColor("#ececec"));
								btn.setText("已预订");
								
							}

						}else if(job.getInt("code")==-7){
							Toast.makeText(context,"您已经预订了该用户的相关服务，不可重复预订", Toast.LENGTH_LONG).show();
						
						} 
						else if (job.getInt("code") == -6) {
							Toast.makeText(context, "您的秀豆余额已不足，请充值。。。", Toast.LENGTH_LONG).show();
						}else if (job.getInt("code") == -1) {
							Toast.makeText(context, "参数错误，请重试。。。", Toast.LENGTH_LONG).show();
						} else if (job.getInt("code") == -2) {
							Toast.makeText(context, "当前服务不存在。。。", Toast.LENGTH_LONG).show();
						} else if (job.getInt("code") == -3) {
							Toast.makeText(context, "当前服务已暂停。。。", Toast.LENGTH_LONG).show();
						} else if (job.getInt("code") == -4) {
							Toast.makeText(context, "服务价格已修改，请刷新页面。。。", Toast.LENGTH_LONG).show();
						} else if (job.getInt("code") == -5) {
							Toast.makeText(context, "服务时长已被修改。请刷新页面。。。", Toast.LENGTH_LONG).show();
						} else if (job.getInt("code") == 0) {
							Toast.makeText(context, "服务预定失败，请重试。。。", Toast.LENGTH_LONG).show();
						}
					
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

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
	/**
	 * Clears the playing mark and rebinds, which lets getView stop the animated icon of the
	 * finished clip.
	 */
	public void clearClickAudio() {
		click_id = "-1";
		notifyDataSetChanged();
	}
}
