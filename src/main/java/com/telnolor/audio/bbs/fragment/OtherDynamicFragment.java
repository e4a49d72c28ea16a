/*
 * Shows another user's posts in a list, fetched from the server page by page once the fragment's
 * view exists and it is visible. LoadDataTask raises the shared page counter nowNumber, requests
 * that page for the user, and hands the JSON to ParserStr. ParserStr starts a new list on page one
 * and appends to the adapter's list after that. A footer view signals that more may load, and its
 * tag holds the loaded count, which onScrollStateChanged reads to start the next page when the
 * list rests at its bottom. Audio playback through OnlinePlayer stops on pause, and its listener
 * is dropped on destroy.
 */
package com.telnolor.audio.bbs.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.audio.bbs.adapter.DynamicUserAdapter;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.OtherUserRoomBean;
import com.telnolor.audio.bbs.bean.UserDynamicBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherDynamicFragment extends LasyFragment implements
		AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
	ListView other_home_dynamic_listview;
	DisplayImageOptions default_options,circle_options;
	/**
	 * Page number of the latest request, starting at 0; it is raised before each request and
	 * lowered again when a page fails.
	 */
	int nowNumber;
	DynamicUserAdapter dynamicUserAdapter;
	/**
	 * Items per page; a total below this many times the page number means the last page has
	 * arrived.
	 */
	private static int default_dynamic_page_numnber=20;
	int other_uid;
	 /**
	  * Footer row shown under the list while more pages may come. Its tag holds the number of
	  * loaded items, 0 while a scroll-started request runs, or null before the first page is
	  * parsed.
	  */
	 LinearLayout programBar;
	 
	boolean isPrepared;
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	public OtherDynamicFragment(){
		
		
	}
	/**
	 * The uid goes into the arguments as well as the field, because only the arguments survive
	 * when the system recreates the fragment through the empty constructor.
	 */
	public OtherDynamicFragment(int other_uid){
		
		this.other_uid=other_uid;
		Bundle args=new Bundle();
		args.putInt("other_uid", other_uid);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The uid is read back from the arguments, which a fragment the system recreates keeps.
		if(getArguments()!=null) other_uid=getArguments().getInt("other_uid");
		View v = inflater.inflate(R.layout.other_dynamic_layout, null);
		initView(v);
		isPrepared=true;
		// lazyLoad needs isPrepared, set just above, and starts the first page only if the
		// fragment is already visible.
		lazyLoad();
		initData();
		return v;
	}

	private void initView(View v) {
		other_home_dynamic_listview=(ListView)v.findViewById(R.id.other_home_dynamic_listview);
		other_home_dynamic_listview.setOnScrollListener(this);
		other_home_dynamic_listview.setOnItemClickListener(this);
		if(getActivity()!=null)programBar=(LinearLayout)LinearLayout.inflate(getActivity(), R.layout.list_program, null);
	}
	private void initData(){
		// Avatar style with a corner radius of 100 against 1 for the default style below; the
		// anonymous picture stands in while loading, for an empty URI and on failure.
		circle_options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.anonymous)
		.showImageForEmptyUri(R.drawable.anonymous)
		.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(100)).build();
		default_options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_success)
		.showImageForEmptyUri(R.drawable.loading_success)
		.showImageOnFail(R.drawable.loading_faile).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(1)) 
		.build();
	
	}
	
	@Override
	protected void lazyLoad() {
		if(isPrepared&&isVisible){
			
			new LoadDataTask().execute();
		}
		
	}
	 public class LoadDataTask extends AsyncTask<Void, Void, String>{
		RoomPic room_pic_click=new RoomPic();
		@Override
		protected void onPreExecute() {
			try {
				// Raised on the UI thread before doInBackground reads it, so the URL names the
				// next page.
				nowNumber++;
				if(getActivity()!=null)PromptManager.showProgressDialog(getActivity(),getString(R.string._playhall_loding));
			
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// For page 3 the path ends in other_uid/3, followed by the current user's uin as a
			// query parameter.
			String path = DoshowConfig.USER_DYNAMIC_LIST+other_uid+"/"+nowNumber+"?uin="+UserInfo.getInstance().getUin();

			HttpGetData httpGetData = new HttpGetData();
			String response = httpGetData.getStringForGet(path);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is closed on both branches, so a null response does not leave it
			// open.
			if (result == null && getActivity()!=null) {
				Toast.makeText(getActivity(), "连接网络失败请重试！", Toast.LENGTH_SHORT).show();
				PromptManager.closeProgressDialog();
				pageFailed();
			} else {
				try {
					JSONObject json=new JSONObject(result);

					if (json.getInt("status") == 200) {
						
						OtherDynamicFragment.this.ParserStr(result);
						// All pages share one list in the adapter, so this is the total loaded so
						// far.
						int number=dynamicUserAdapter.getData().size();//获取当前数量
						// Example: after page 2 with 35 items, 35 < 20*2 = 40, so the footer comes
						// off.
						if(number<default_dynamic_page_numnber*nowNumber){//当前数量不足已请求的页数，去除底部进度条
							other_home_dynamic_listview.removeFooterView(programBar);
						}
						// Storing the count re-arms onScrollStateChanged, which cleared the tag to
						// 0 when it started this request.
						programBar.setTag(number);
					
					} else {
						pageFailed();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				PromptManager.closeProgressDialog();
			}
			
		}
		/**
		 * A page that did not load is asked for again by the next scroll to the bottom: the page
		 * number goes back and the tag gets the loaded count again.
		 */
		private void pageFailed() {
			nowNumber--;
			// Without an adapter no page has loaded yet, and the tag is left as it was.
			if(dynamicUserAdapter!=null) programBar.setTag(dynamicUserAdapter.getData().size());
		}
		/**
		 * Expects the clicked view's tag to be an OtherUserRoomBean. It enters that room on the
		 * shared connection, then opens VideoRoomActivity with the room's id, name, service, port
		 * and photo.
		 */
		class RoomPic implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				if(getActivity()!=null){
					
					
					OtherUserRoomBean hallListItem = (OtherUserRoomBean) v.getTag();
					DoShowConnectImpl.getInstance().getRoom().EnterRoom(hallListItem.getId(),hallListItem.getName(),hallListItem.getService(),hallListItem.getPort() );
					Intent intent = new Intent(getActivity(),VideoRoomActivity.class);
					intent.putExtra("room_id", hallListItem.getId());
					intent.putExtra("room_name", hallListItem.getName());
					intent.putExtra("room_service", hallListItem.getService());
					intent.putExtra("room_port", hallListItem.getPort());
					intent.putExtra("room_photo", hallListItem.getPhoto());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					// Stored as one string of id,name,service,port,photo, so a reader must split
					// on commas in that order.
					SharedPreUtil.saveCache(getActivity(),
							"recent_room", hallListItem.getId()+","+hallListItem.getName()+","+hallListItem.getService()+","+hallListItem.getPort()+","+hallListItem.getPhoto());
				}
				
			}

		}
	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ) {  
			                //判断是否滚动到底部  
			                System.out.println(view.getCount());
			                // The bottom is reached when the last visible position is the last
			                // adapter row, which is the footer once it is attached.
			                if (view.getLastVisiblePosition() == view.getCount() - 1) {  
			                	System.out.println("onScrollStateChanged...end...");
			                     
			                	// The tag is set when the first page is parsed. Before then the
			                	// footer is not attached, and reaching the bottom does nothing.
			                	if(programBar.getTag()==null)return;
			                	int number=(Integer) programBar.getTag();
			                	// A count under 20 means the first page was short, so nothing more
			                	// is fetched. A 0 tag means a request is already running, and
			                	// setting 0 before execute keeps further idle events at the bottom
			                	// from starting a second task.
			                	if(number>=default_dynamic_page_numnber){
			                		programBar.setTag(0);
			                		new LoadDataTask().execute();
			                	}
			             
			                }  
			            }  
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	private void ParserStr(String json){
		ArrayList<UserDynamicBean> list;
		// Page one starts a fresh list; later pages append to the list the current adapter already
		// holds.
		if(nowNumber==1){
			
			list=new ArrayList<UserDynamicBean>();
		}else{
			list=dynamicUserAdapter.getData();
		}
		if (json != null) {
			try {
				JSONObject jso = new JSONObject(json);
				JSONArray joArray = jso.getJSONArray("data");
				// curDate and preFix sit at the top level of the response and are copied into
				// every item.
				String curDate = jso.getString("curDate");
				String preFix = jso.getString("preFix");
				// A missing field throws and ends the loop; items parsed before it are kept and
				// still shown.
				for (int i = 0; i < joArray.length(); i++) {
					 UserDynamicBean userDynamicBean=new  UserDynamicBean();
					JSONObject jo = (JSONObject) joArray.opt(i);
					userDynamicBean.setId(jo.getString("id"));
					userDynamicBean.setUin(jo.getString("uin"));
					userDynamicBean.setTitle(jo.getString("title"));
					userDynamicBean.setReadings(jo.getString("readings"));
					userDynamicBean.setComments(jo.getString("comments"));
					userDynamicBean.setCreateTime(jo.getString("createTime"));
					userDynamicBean.setNick(jo.getString("nick"));
					userDynamicBean.setPath(jo.getString("path"));
					userDynamicBean.setGood(jo.getInt("iszan"));
					userDynamicBean.setImgPath(jo.getString("imgPath"));
					userDynamicBean.setCurDate(curDate);
					userDynamicBean.setPreFix(preFix);
					userDynamicBean.setTimes(jo.getString("times"));
					list.add(userDynamicBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		// The footer is attached once, on the first page, before setAdapter is called below.
		if(nowNumber==1){
			other_home_dynamic_listview.addFooterView(programBar);			
		}
		if(getActivity()!=null){
			
			
			// A new adapter wraps the same growing list on every page, and setSelection then moves
			// to the first row of the new page: page 2 selects position (2-1)*20 = 20.
			dynamicUserAdapter = new DynamicUserAdapter(getActivity(),list);
			other_home_dynamic_listview.setAdapter(dynamicUserAdapter);
			dynamicUserAdapter.notifyDataSetChanged();
			other_home_dynamic_listview.setSelection((nowNumber-1)*default_dynamic_page_numnber);
			
			// The player reports audio state to the newest adapter; onDestroy sets this back to
			// null.
			OnlinePlayer.getInstance().setAudioStateListener(dynamicUserAdapter);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Playback stops whenever the fragment pauses, and the adapter's clicked-audio mark is
		// cleared with it.
		OnlinePlayer.getInstance().stop_player();
		if(dynamicUserAdapter!=null){
			dynamicUserAdapter.clearClickAudio();
		}
		
	}

	@Override
	public void onDestroy() {
		OnlinePlayer.getInstance().setAudioStateListener(null);
		super.onDestroy();
	}

}
