/*
 * Shows one channel's rooms in a paged grid and lets the user search or enter a room. initData
 * reads the channel id, title text and title background from the launching intent and starts
 * LoadDataTask for page 1. Each successful page appends rooms to the shared listdata, advances
 * now_number and records totalPage. Scrolling to the last cell while the grid is idle asks for the
 * next page, and isTaskRuning keeps loads from overlapping. Tapping a cell asks the connection
 * singleton to enter the room, opens VideoRoomActivity and caches the room as "recent_room".
 */
package com.telnolor.audio.bbs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.audio.bbs.adapter.MoreHallAdapter;
import com.telnolor.audio.bbs.bean.MoreRoomBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.base.BaseActivity;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.util.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayHallMoreActivity extends BaseActivity implements
		OnClickListener ,OnEditorActionListener,OnScrollListener,OnItemClickListener{
	TextView search_btn,title;
	RelativeLayout back_layout,search_layout;
	EditText search_edit;
	ImageView search;
	GridView gridView;
	LinearLayout no_cliek_frame,play_hall_item;
	MoreHallAdapter adapter;
	List<MoreRoomBean> listdata;
	int ChannelId;
	/**
	 * now_number is the next page to request. It starts at 1 and only parserStr advances it, on a
	 * status-200 reply. totalPage is 0 until a reply sets it.
	 */
	int totalPage,now_number = 0;
	/**
	 * Set in onPreExecute and cleared in both paths of onPostExecute, so the scroll listener
	 * cannot start a second load while one is pending.
	 */
	boolean isTaskRuning = false;//是否有task执行

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_playhall);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		no_cliek_frame = (LinearLayout) findViewById(R.id.no_cliek_frame);
		no_cliek_frame.setOnClickListener(this);

		search_edit = (EditText) findViewById(R.id.search_edit);
		search_edit.setOnEditorActionListener(this);

		search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(this);

		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		search_layout = (RelativeLayout) findViewById(R.id.search_layout);
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnScrollListener(this);
		title = (TextView) findViewById(R.id.title);
		search_btn = (TextView) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
	}

	private void initData() {
		ChannelId = getIntent().getIntExtra("ChannelId", 0);
		// The "coler" extra is used as a drawable resource id, and the default 0 leaves the title
		// with no background.
		title.setBackgroundResource(getIntent().getIntExtra("coler", 0));
		title.setText(getIntent().getStringExtra("text"));
		// Pages are numbered from 1. This first load is also the one that creates the adapter in
		// onPostExecute.
		now_number = 1;
		new LoadDataTask().execute(now_number);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.no_cliek_frame:
			// The overlay and the search bar are shown together by the search icon, so tapping the
			// overlay hides both and closes the keyboard.
			no_cliek_frame.setVisibility(View.GONE);
			search_layout.setVisibility(View.GONE);
			hideSoftKey();
			break;
		case R.id.search:
			no_cliek_frame.setVisibility(View.VISIBLE);
			search_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.search_btn:// 搜索按钮
			// The button and the keyboard's search action both open the search screen by action
			// string with type 1, then clear the field.
			Intent intent = new Intent("com.telnolor.SearchRoomActivity");
			intent.putExtra("search_key", search_edit.getText().toString());
			intent.putExtra("type", 1);
			startActivity(intent);
			search_edit.setText("");
			break;
		default:
			break;
		}
	}

	// 搜索回车事件确认
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			Intent intent = new Intent("com.telnolor.SearchRoomActivity");
			intent.putExtra("search_key", search_edit.getText().toString()
					.toString());
			intent.putExtra("type", 1);
			startActivity(intent);
			search_edit.setText("");
		} else {
			// Any other editor action shows the failure toast, and the event is still consumed by
			// returning true.
			Toast.makeText(PlayHallMoreActivity.this, "搜索失败", Toast.LENGTH_SHORT)
					.show();
		}
		return true;
	}

	private void hideSoftKey() {
		try {
			// Hiding the keyboard is best-effort: any exception, for example when no view has
			// focus, is swallowed.
			InputMethodManager mInputMethodManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (mInputMethodManager != null)
				mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){  
		    // Fires when scrolling stops with the last cell visible. With totalPage 3, a load
		    // happens for now_number 2 and 3. After page 3 now_number becomes 4, and 3 >= 4 fails,
		    // so no more requests are made.
		    if(view.getLastVisiblePosition() == view.getCount()-1){  
		        System.out.println("onScrollStateChanged...end...now_number:"+now_number+",totalPage :"+totalPage);
				if(totalPage >= now_number && !isTaskRuning)
					new LoadDataTask().execute(now_number);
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
		if (listdata == null || listdata.size() <= position)
			return;
		MoreRoomBean bean = listdata.get(position);
		// The room is entered with the user's uin parsed as an int, the stored password and an
		// empty string. The final flag is true only when the "enterRoomState" preference is "0";
		// its default "1" gives false.
		DoShowConnectImpl
				.getInstance()
				.getRoom()
				.EnterRoom(
						bean.getId(),
						bean.getName(),
						bean.getService(),
						bean.getPort(),
						Integer.parseInt(UserInfo.getInstance().getUin()),
						SharedPreUtil.get("password", ""),
						"",
						"0".equals(SharedPreUtil.get("enterRoomState", "1")) ? true
								: false);
		Intent intent = new Intent(this, VideoRoomActivity.class);
		intent.putExtra("room_id", bean.getId());
		intent.putExtra("room_name", bean.getName());
		intent.putExtra("room_service", bean.getService());
		intent.putExtra("room_port", bean.getPort());
		intent.putExtra("room_photo", bean.getPhoto());
		startActivity(intent);
		// Stored as one comma-joined string of id, name, service, port and photo, in that order.
		SharedPreUtil.saveCache(this, "recent_room", bean.getId()+ ","
				+ bean.getName() + "," + bean.getService() + "," + bean.getPort() + ","+bean.getPhoto());
	}
	
	
	/**
	 * Takes a page number, then fetches and parses that page on a background thread. Back on the
	 * UI thread it builds or refreshes the grid. prefixPath and defaultPath are kept for the
	 * adapter's image paths.
	 */
	class LoadDataTask extends AsyncTask<Integer, Void, Boolean> implements OnClickListener{
		String prefixPath,defaultPath;
		@Override
		protected void onPreExecute() {
			isTaskRuning = true;
			PromptManager.showProgressDialog(PlayHallMoreActivity.this,
					getString(R.string.target_list));
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				// The URL is the list base, then the channel id, a slash and the page. Channel 5,
				// page 2 ends in "5/2".
				return parserStr(new HttpGetData().getStringForGet(DoshowConfig.PLAY_ALL_HALL_LIST + ChannelId +"/"+params[0]));
			} catch (Exception e) {
				e.printStackTrace();
				// A null result is handled the same as false in onPostExecute: the dialog closes,
				// the flag clears and a retry toast shows.
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if(result == null || !result){
				PromptManager.closeProgressDialog();
				isTaskRuning = false;
				Toast.makeText(PlayHallMoreActivity.this, "加载失败请重试", Toast.LENGTH_SHORT).show();
				return;
			}
			// The adapter is built once, around the listdata reference. Later pages add to that
			// same list, so notifyDataSetChanged is enough. The item click listener is attached
			// only once data exists.
			if(adapter == null){
				adapter = new MoreHallAdapter(PlayHallMoreActivity.this, listdata,prefixPath,defaultPath);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(PlayHallMoreActivity.this);
			}
			else {
				adapter.notifyDataSetChanged();
			}
			PromptManager.closeProgressDialog();
			isTaskRuning = false;
		}
		
		@Override
		public void onClick(View v) {
			
		}
		
		/**
		 * Returns false for a null body, a parse error or a non-200 status. It runs on the
		 * background thread and appends to listdata, which the adapter also reads.
		 */
		public boolean parserStr(String str){
			if(str == null) return false;
			try {
				JSONObject jsonObject = new JSONObject(str);
				// A status other than 200 returns false below. The page counter stays put,
				// and onPostExecute shows the failure toast.
				if(jsonObject.getInt("status") == 200){
					now_number ++;
					if(listdata == null)
						listdata = new ArrayList<MoreRoomBean>();
					prefixPath = jsonObject.getString("prefixPath");//前缀路径
					defaultPath = jsonObject.getString("defaultPath");//默认路径
					totalPage = jsonObject.getInt("totalPage");//数据总页数
					JSONArray jr = jsonObject.getJSONArray("data");//数据内容
					for (int i = 0; i < jr.length(); i ++) {
						MoreRoomBean bean = new MoreRoomBean();
						JSONObject joj = (JSONObject) jr.opt(i);
						bean.setId(joj.getInt("id"));// id
						bean.setName(joj.getString("name"));// 名字
						String path = joj.getString("photo");//头像
						// An empty photo uses defaultPath. Otherwise the prefix is joined to the
						// relative path, so prefix "p/" and photo "a.jpg" give "p/a.jpg".
						if(path.equals(""))//如果是空采用默认的头像
							bean.setPhoto(defaultPath);
						else
							bean.setPhoto(prefixPath+path);
						bean.setCuruser(joj.getInt("curuser"));//在线人数
						bean.setService(joj.getInt("service"));//服务器地址
						bean.setPort(joj.getInt("port"));//服务器端口
						listdata.add(bean);
					}
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent's onResume and onPause are called in matching lifecycle methods to
		// track sessions for this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
