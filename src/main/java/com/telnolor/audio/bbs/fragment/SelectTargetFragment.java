/*
 * Shows a paged list of topics for one target id, loaded on a background task, parsed from JSON
 * into TargetListBean rows, and mixed with activity entries from a second request that are parsed
 * by regex. A search popup offers six icons, and each one sets a degree filter and reloads page 1;
 * the same popup can look users up and open their home screen. When scrolling stops, the uins of
 * rows near the last visible one go to ChangeStateTask. Its StatChange callback writes each row's
 * state back and redraws through targetHandler. onResume and onPause register and clear these
 * listeners and the OnlinePlayer audio listener, and setTargetID is read when the view is created.
 */
package com.telnolor.audio.bbs.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.adapter.SreachUserAdapter;
import com.telnolor.audio.bbs.adapter.TargetListAdapter2;
import com.telnolor.audio.bbs.bean.PrivateChatBean;
import com.telnolor.audio.bbs.bean.TargetListBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.task.ChangeStateTask;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.util.PromptManager;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener: click and item-tap callbacks serve the search popup, scroll callbacks
 * serve myListView, and StatChange serves ChangeStateTask.
 */
public class SelectTargetFragment extends Fragment implements View.OnClickListener,AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener, ChangeStateTask.StateChangeListener, AdapterView.OnItemClickListener {
	int targetId;
	/**
	 * Filter sent with the topic request; 0 sends none, and 1 to 6 come from the popup icons
	 * through selectDeg.
	 */
	int degree;
	private SreachUserAdapter sreachUserAdapter;
	private TargetListAdapter2 targetListAdapter;

	private boolean isTargetAcitivity; 	//该参数在目前阶段一直值为false。




	/**
	 * Set to this fragment in onCreateView and never cleared here.
	 */
	public static SelectTargetFragment instance;
	public ListView myListView;
	private ListView userList;
	/**
	 * Only stores the values. The id is first used when onCreateView calls initData, so this must
	 * run before the view is built to affect the first load.
	 */
	public void setTargetID(int id, int deg){
		this.targetId=id;
		this.degree = deg;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		instance=SelectTargetFragment.this;
		View layout = inflater.inflate(R.layout.all_target, null);
		// Without an attached activity the bare layout is returned and no load starts, leaving
		// myListView null.
		if(getActivity()==null)return layout;
		myListView = (ListView) layout.findViewById(R.id.My_ListView);
		myListView.setOnScrollListener(SelectTargetFragment.this);
		initData(targetId,1);
		return layout;
	}

	/**
	 * Starts two loads that run side by side: the topic page on the thread-pool executor and the
	 * activity entries on a plain thread. The activity result reaches analyzeXML through han, so
	 * the two can finish in either order; analyzeXML retries while no adapter exists yet.
	 */
	private void initData(int id, int page) {
		getTargetList=new GetTargetList(id,page);
		getTargetList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity=new HttpGetData().getRoomData("http://api.example/mobile_server/webs/activity/getNewActivityList", HttpPool.HttpPostParameters.getRoomAd(getVersion()));
				// A null response posts nothing, so no activity entries are mixed in on this load.
				if(activity!=null){han.sendEmptyMessage(1);}
			}
		}).start();
	}
	private PopupWindow window;
	private View popView;
	RelativeLayout rl;
	EditText search_edit;
	LinearLayout ll_part1,ll_part2,ll_part3;
	ImageView meng_pic,foolish_pic,sexy_pic,warm_pic,professional_pic,personality_pic;
	/**
	 * Builds and shows a full-screen popup below anchor on each call, replacing window and every
	 * popup view field. selectDeg, onClick, onItemClick and FindUserTask all read these fields, so
	 * this must have run first.
	 */
	public void initPostTypePopupwindow(View anchor) {
		if(getActivity()==null)return;
		popView = LayoutInflater.from(getActivity()).inflate(R.layout.sreach_pop, null);
		rl = (RelativeLayout) popView.findViewById(R.id.relativelayout);
		search_edit = (EditText) popView.findViewById(R.id.search_edit);
		ll_part1 = (LinearLayout) popView.findViewById(R.id.ll_part1);
		meng_pic = (ImageView) popView.findViewById(R.id.meng_pic);
		foolish_pic = (ImageView) popView.findViewById(R.id.foolish_pic);
		sexy_pic = (ImageView) popView.findViewById(R.id.sexy_pic);
		ll_part2 = (LinearLayout) popView.findViewById(R.id.ll_part2);
		warm_pic = (ImageView) popView.findViewById(R.id.warm_pic);
		professional_pic = (ImageView) popView.findViewById(R.id.professional_pic);
		personality_pic = (ImageView) popView.findViewById(R.id.personality_pic);
		ll_part3 = (LinearLayout) popView.findViewById(R.id.ll_part3);
		userList = (ListView) popView.findViewById(R.id.user_ListView);
		userList.setOnItemClickListener(this);
		meng_pic.setOnClickListener(this);
		foolish_pic.setOnClickListener(this);
		sexy_pic.setOnClickListener(this);
		warm_pic.setOnClickListener(this);
		professional_pic.setOnClickListener(this);
		personality_pic.setOnClickListener(this);
		window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.showAsDropDown(anchor, 0, 0);
		// Returning false leaves the editor's default action handling in place.
		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
    		@Override
    		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    			return false;
    		}
		});
		
	
		// A tap on the popup's own root view closes it.
		popView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		
		});
		
	
	}
	
	@Override
	public void onResume() {
		if(getActivity()==null)return;
		// Registers this fragment for state changes and the current adapter for audio state;
		// targetListAdapter is null until the first list has loaded.
		ChangeStateTask.getInstance(getActivity().getApplicationContext(),false).setStateChange(SelectTargetFragment.this);
		OnlinePlayer.getInstance().setAudioStateListener(targetListAdapter);
		// Restores the uins that onPause cleared, so watching resumes with the same rows.
		if(toBeStored!=null){
			ChangeStateTask.getInstance(getActivity().getApplicationContext(),false).addUin(toBeStored);
		}
		super.onResume();
	}

	/**
	 * Returns the app's versionName for the activity request, or null when detached or when the
	 * package lookup fails.
	 */
	private String getVersion() {
		if(getActivity()==null)return null;
		PackageManager packageManager = getActivity().getPackageManager();
		PackageInfo packageInfo;
		String version=null;
		try {
			packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
			version=packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Activity entries from the latest analyzeXML call, reused in rotation while inserting.
	 */
	ArrayList<TargetListBean> list;
	/**
	 * One regex reads activity_name, activity_url, image and type in that order with nothing
	 * between the tags. A type that is not an integer throws NumberFormatException. Every entry
	 * gets type "5".
	 */
	private void analyzeXML(String targetList2) {
		String exp = "<activity_name>(.*?)</activity_name><activity_url>(.*?)</activity_url><image>(.*?)</image><type>(.*?)</type>";
		Pattern compile = Pattern.compile(exp);
		Matcher matcher = compile.matcher(targetList2);
		list=new ArrayList<>();
		while(matcher.find()){
			TargetListBean data=new TargetListBean();
			data.setActivityImage(matcher.group(3));
			data.setActivityType(Integer.parseInt(matcher.group(4)));
			data.setActivityUrl(matcher.group(2));
			data.setActivityName(matcher.group(1));
			data.setType("5");
			list.add(data);
		}
		//把活动条目轮流插入到目标列表中
		int to=0;
		// The loop runs once per original topic row and indexes the growing list. The first entry
		// goes in at index 2, then z counts seven steps before each later one, so entries land at
		// 2, 9, 16 and so on. For example, 20 topics and 2 entries put entries 0, 1 and 0 at 2, 9
		// and 16. An empty entry or topic list inserts nothing.
		if(targetDataList!=null&&targetDataList.size()!=0){
			int com=targetDataList.size();
			for(int i=0,z=0;i<com;i++){
				if(list.size()==0)break;
				if(i==2){
					targetDataList.add(2, list.get(to));
					z=0;
					to++;
				}
				if(to==list.size()){
					to=0;
				}
				if(z==7){
					if(targetDataList.size()>=i){
						targetDataList.add(i, list.get(to));
					}else{
						break;
					}
					to++;
					z=0;
				}
				z++;
			}
		}
		if(targetListAdapter!=null){
			targetListAdapter.notifyDataSetChanged();
			Log.e("target_size", "" + targetDataList.size());
		}else{
			// With no adapter the rows can't be shown, so han calls this again after 1000 ms and
			// reparses the saved activity string.
			han.sendEmptyMessageDelayed(1, 1000);
		}
	}

	/**
	 * Any message, whatever its what, reparses the string held in activity.
	 */
	Handler han = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			analyzeXML(activity);
		}
	};
	/**
	 * Raw activity response, written by the thread in initData and read by han.
	 */
	String activity;
	
	@Override
	public void onPause() {
		if(getActivity()==null)return;
		ChangeStateTask.getInstance(getActivity().getApplicationContext(),false).setStateChange(null);
		OnlinePlayer.getInstance().setAudioStateListener(null);
		// An empty array clears the uins ChangeStateTask watches, while toBeStored keeps them for
		// onResume.
		ChangeStateTask.getInstance(getActivity().getApplicationContext(),false).addUin(new String[0]);
		OnlinePlayer.getInstance().stop_player();
		if(targetListAdapter!=null){
			targetListAdapter.clearClickAudio();
		}
		super.onPause();
	}
	private GetTargetList getTargetList;
	/**
	 * Watches rows startPosition to endPosition inclusive. If endPosition is past the last index
	 * it returns without clamping, so callers clamp first. The array is kept in toBeStored so
	 * onResume can register it again.
	 */
	private void updateState(int startPosition,int endPosition){
		if(targetDataList==null||targetDataList.size()-1<endPosition)return;
		List<String> uinList=new ArrayList<>();
		for(int i=startPosition;i<=endPosition;i++){
			uinList.add(targetDataList.get(i).getUin());
		}
		toBeStored=uinList.toArray(new String[uinList.size()]);
		if(getActivity()!=null)ChangeStateTask.getInstance(getActivity().getApplicationContext(),false).addUin(toBeStored);
	}

	/**
	 * Loads one page of topics. The constructor resets the shared time and totalTime fields that
	 * total's timing lines are measured from.
	 */
	class GetTargetList extends AsyncTask<Void, String,String> {
		int page,target_id;

		GetTargetList(int targetId,int page) {
			this.page=page;
			this.target_id=targetId;
			time=System.currentTimeMillis();
			totalTime=System.currentTimeMillis();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(getActivity()==null)return;
			PromptManager.showProgressDialog(getActivity(),getString(R.string.target_list));
		}

		@Override
		protected String doInBackground(Void... params) {
			// total collects elapsed milliseconds between steps; each line restarts time from now.
			total="TASK启动时间:"+(System.currentTimeMillis()-time)+"\n";
			time=System.currentTimeMillis();
			String targetString = getTargetString(target_id, page);
			total+="访问网络时间:"+(System.currentTimeMillis()-time)+"\n";
			time=System.currentTimeMillis();
			total+="解析数据时间:"+(System.currentTimeMillis()-time)+"\n";
			time=System.currentTimeMillis();
			return targetString;
		}

		@Override
		protected void onPostExecute(String s) {
			// Runs before ParserStr, so it reads the list from the previous load. It does nothing
			// when that list is null, as on the first load, or has fewer than five rows.
			updateState(0,4);
			if(getActivity()==null)return;
			try {
				// A tab of its own (no parent fragment) shows the list; nested, it stops once the
				// parent has left its activity.
				if(getParentFragment()!=null&&getParentFragment().getActivity()==null)return;
				// Replaces targetDataList only for a non-null response. A null response keeps the
				// old list, so the failure toast appears only when no list was ever parsed.
				ParserStr(s);
				if (targetDataList == null) {
					Toast.makeText(getActivity(), "加载失败请重试！", Toast.LENGTH_SHORT).show();
				} else {
					// A fresh adapter is built on each load, while onResume's audio listener keeps
					// the adapter that was current when it ran.
					targetListAdapter = new TargetListAdapter2(getActivity(), targetDataList);
					myListView.setAdapter(targetListAdapter);
					targetListAdapter.notifyDataSetChanged();
				}
				if (targetDataList != null && targetDataList.size() > 0) {
					// Watches at most the first three uins; for example, a 2-row list watches 2.
					int length = targetDataList.size() > 3 ? 3 : targetDataList.size();
					List<String> uinList = new ArrayList<>();
					for (int i = 0; i < length; i++) {
						uinList.add(targetDataList.get(i).getUin());
					}
					toBeStored = uinList.toArray(new String[uinList.size()]);
					if(getActivity()!=null)ChangeStateTask.getInstance(getActivity().getApplicationContext(), false).addUin(toBeStored);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			total+="切换线程显示UI时间:"+(System.currentTimeMillis()-time)+"\n";
			total+="总共时间:"+(System.currentTimeMillis()-totalTime)+"\n";
			PromptManager.closeProgressDialog();
		}
	}
	long time,totalTime;
	/**
	 * Parses each birth in ParserStr; a birth in any other format throws, and that row is dropped.
	 */
	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * One shared instance, reused for every row's birth year.
	 */
	Calendar calendar=Calendar.getInstance();
	/**
	 * Fixed when the fragment is built. Ages are curYear minus the birth year, ignoring month and
	 * day.
	 */
	int curYear=Calendar.getInstance().get(Calendar.YEAR);
	/**
	 * Uins last handed to ChangeStateTask, kept so onResume can register them again.
	 */
	String[] toBeStored;
	/**
	 * Null until the first response parses; a response that fails JSON parsing leaves it empty
	 * rather than null.
	 */
	LinkedList<TargetListBean>targetDataList;
	String total;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if(targetDataList!=null&&targetDataList.size()!=0){
					int lastVisiblePosition = view.getLastVisiblePosition();
					int startPosition,endPosition;
					// Watches from three rows above the last visible one to two below it, clamped
					// to the list. Last visible 10 in a 12-row list gives 7 to 11; last visible 1
					// gives 0 to 3.
					startPosition= lastVisiblePosition>2?lastVisiblePosition-3:0;
					endPosition=lastVisiblePosition+2>=targetDataList.size()?targetDataList.size()-1:lastVisiblePosition+2;
					updateState(startPosition,endPosition);
				}
				DoShowLog.liuOutLog("滑动停止了");
				// Fresco loading is paused while a finger drags the list and resumed at idle; a
				// fling leaves it as the drag left it.
				Fresco.getImagePipeline().resume();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				DoShowLog.liuOutLog("滑动中");
				Fresco.getImagePipeline().pause();
				break;

			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
	/**
	 * what 0 reloads page 1 with the current degree; what 1 only redraws the adapter. Both run on
	 * the looper of the thread that built the fragment.
	 */
	Handler targetHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					new GetTargetList(targetId, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;

				case 1:
					if(targetListAdapter != null){
						targetListAdapter.notifyDataSetChanged();
					}
					break;
			}
		}
	};

	@Override
	public void onRefresh() {
		targetHandler.sendEmptyMessage(0);
	}

	@Override
	public void StatChange(int uin, int state) {
		try {
			for (int i = 0; i < targetDataList.size(); i++) {
				if(targetDataList.get(i).getUin()==null||targetDataList.get(i).getUin().equals("null"))continue;
				if (Integer.parseInt(targetDataList.get(i).getUin()) == uin) {
					targetDataList.get(i).setState(state + "");
				}
			}
			targetHandler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.meng_pic:
			selectDeg(1);
			break;
		case R.id.sexy_pic:
			selectDeg(2);
			break;
		case R.id.warm_pic:
			selectDeg(3);
			break;
		case R.id.foolish_pic:
			selectDeg(4);
			break;
		case R.id.professional_pic:
			selectDeg(5);
			break;
		case R.id.personality_pic:
			selectDeg(6);
			break;
		}
	}
	/**
	 * Dismisses window, so the popup must exist. Reloads page 1 and fetches activity entries
	 * again, and those are mixed into the new list.
	 */
	public void selectDeg(int degree){
		window.dismiss();
		 this.degree =degree;
		initData(targetId,1);

	}

	 /**
	  * Builds TOPIC_LIST + id + "/" + page + "?uin=…&isAc=…", adding &degree=N only for a nonzero
	  * degree. Target 7, page 1, degree 3 ends in "7/1?uin=<uin>&isAc=false&degree=3". A null from
	  * getStringForGet is passed through.
	  */
	 private String getTargetString(int target_id2,int page) {
			String param="";
		 if(degree == 0){
			 param = DoshowConfig.TOPIC_LIST+target_id2+"/"+page+"?uin="+UserInfo.getInstance().getUin() + "&isAc=" + isTargetAcitivity;
		 }else {
			 param = DoshowConfig.TOPIC_LIST+target_id2+"/"+page+"?uin="+UserInfo.getInstance().getUin() + "&isAc=" + isTargetAcitivity + "&degree=" + degree;
		 }
		 String list=new HttpGetData().getStringForGet(param);
		 
		 return list;
	 }
	 /**
	  * Expects a JSON array whose items hold preFix plus topicList and userInfo objects. Every row
	  * at NewTargetListColumns.CONTENT_URI is deleted before parsing. Each item has its own try,
	  * so an item missing a required key such as id, title, uin or state is dropped and the rest
	  * are kept.
	  */
	 private void ParserStr(String list) {
			if(list == null){
				return;
			}
			try{
				if(getActivity()==null)return;
				targetDataList=new LinkedList<>();
				getActivity().getContentResolver().delete(IMPrivate.NewTargetListColumns.CONTENT_URI,null,null);
				JSONArray jsonArray=new JSONArray(list);
				for(int i=0;i<jsonArray.length();i++){
					try{
					JSONObject detail=(JSONObject) jsonArray.opt(i);
					
					JSONObject topicList=detail.getJSONObject("topicList");
					JSONObject userInfo=detail.getJSONObject("userInfo");
					TargetListBean data=new TargetListBean();
					data.setPreFix(detail.getString("preFix"));
					data.setId(topicList.getString("id"));
					data.setType(topicList.getString("type"));
					data.setTitle(topicList.getString("title"));
					data.setComments(topicList.getString("comments"));
					data.setUin(topicList.getString("uin"));
					data.setReadings(topicList.getString("readings"));
					// Missing or null optional fields get defaults: nick and avatar "", sex "2",
					// vip "0", and youthIcon and isPraise 0.
					if(!userInfo.isNull("nick"))
					data.setNick(userInfo.getString("nick"));
					else
					data.setNick("");	
					if(!userInfo.isNull("sex"))
					data.setSex(userInfo.getString("sex"));
					else
					data.setSex("2");
					if(!userInfo.isNull("avatar"))
					data.setAvatar(userInfo.getString("avatar"));
					else
						data.setAvatar("");
					data.setState(userInfo.getString("state"));
					// calendar is a shared field, so the year is read from it only for a row that
					// has a birth; a row with no birth keeps year 0.
					int year = 0;
					if(!userInfo.isNull("birth")){
						Date date=sdf.parse(userInfo.getString("birth"));
						calendar.setTime(date);
						year = calendar.get(Calendar.YEAR);
					}
					// With no birth the age defaults to "18".
					if(year!=0){
						data.setAge(curYear-year+"");
					}else{
						data.setAge("18");
					}
					if(!userInfo.isNull("vip"))
					data.setVip(userInfo.getString("vip"));
					else
						data.setVip("0");
					if(!userInfo.isNull("youthIcon"))
						data.setYouthIcon(userInfo.getInt("youthIcon"));
					else
						data.setYouthIcon(0);
					if(!detail.isNull("iszan"))
						data.setIsPraise(detail.getInt("iszan"));
					else
						data.setIsPraise(0);
					// When path is the text "null", only imgPath is copied. Otherwise path and
					// times are read too, and a missing times drops the row.
					if(topicList.getString("path").equals("null")){
						data.setImgPath(topicList.getString("imgPath"));
					}else{
						data.setImgPath(topicList.getString("imgPath"));
						data.setPath(topicList.getString("path"));
						data.setTimes(topicList.getString("times"));
					}
					targetDataList.add(data);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}catch(JSONException je){
				je.printStackTrace();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	
	/**
	 * Hides the keyboard for the focused view's window. With no activity or no focused view, the
	 * resulting exception is caught and printed.
	 */
	private void hideSoftKey() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (getActivity().getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
		}
	}
	/**
	 * Searches users by the popup's text. The text is read on the UI thread in onPreExecute,
	 * posted to FIND_USER in the background, and parsed there into privateChatBeans by ParserStr2.
	 */
	class FindUserTask extends AsyncTask<Void, Void, String> {
		String input;
		@Override
		protected void onPreExecute() {
			if(getActivity()!=null)PromptManager.showProgressDialog(getActivity(),getString(R.string.target_list));
			super.onPreExecute();
			input = search_edit.getText().toString();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			String str = null;
			try {
				String url=DoshowConfig.FIND_USER;
				String[] ss={"input",input};
				str = new HttpGetData().getStringForPost(url, ss);
				ParserStr2(str);
				return str;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			PromptManager.closeProgressDialog();
			// A null result comes from the request returning null or throwing; the toast is
			// skipped when detached.
			if (result == null && getActivity()!=null) {
				Toast.makeText(getActivity(), "加载失败请重试！", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				if (privateChatBeans.size() == 0) {
					Toast.makeText(getActivity(), "无匹配的结果", Toast.LENGTH_SHORT).show();
				} else {
					// On a match the user list takes the place of the rl block inside the popup.
					userList.setVisibility(View.VISIBLE);
					rl.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private ArrayList<PrivateChatBean> privateChatBeans;
	/**
	 * Replaces privateChatBeans before parsing, so a failed parse leaves it empty or holding the
	 * rows read before the failure, and a null input keeps the previous results. Fields use opt
	 * defaults of 0 or empty text, except vip: it uses getInt, so a row without it ends the loop
	 * there.
	 */
	public void ParserStr2(String justokfor) {
		if(justokfor == null){
			return;
		}
		privateChatBeans=new ArrayList<>();
		try {	
			
			JSONObject obj = new JSONObject(justokfor);
			JSONArray jsonArray = obj.getJSONArray("dataList");
			
			
			ArrayList<PrivateChatBean> data=new ArrayList<>();
			for(int i=0;i<jsonArray.length();i++){
				JSONObject detail=(JSONObject) jsonArray.opt(i);
				PrivateChatBean privateChatBean=new PrivateChatBean();
				privateChatBean.setUin(detail.optInt("uin"));
				privateChatBean.setNick(detail.optString("nick"));
				privateChatBean.setProvince(detail.optString("province"));
				privateChatBean.setAvatar(detail.optString("avatar"));
				privateChatBean.setSex(detail.optInt("sex"));
				privateChatBean.setAge(detail.optInt("age"));
				privateChatBean.setStatus(detail.optInt("state"));
				privateChatBean.setVip(detail.getInt("vip"));
				if(!detail.isNull("youthIcon"))
					privateChatBean.setYouthIcon(detail.getInt("youthIcon"));
				privateChatBeans.add(privateChatBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int item_position, long id) {
		// Reads privateChatBeans by the tapped position, so userList rows must follow that list's
		// order. The user's own uin opens MyRoomFragment; any other uin opens NewOtherHomeActivity
		// with the uin as an other_uin string extra. The popup closes either way.
		PrivateChatBean privateChatBean=privateChatBeans.get(item_position);
		if(privateChatBean.getUin()==Integer.parseInt(UserInfo.getInstance().getUin())){
			startActivity(new Intent(getActivity(), MyRoomFragment.class));
		}else{
			if(getActivity()!=null){
				Intent intent = new Intent(getActivity(), NewOtherHomeActivity.class);
				intent.putExtra("other_uin", "" + privateChatBean.getUin());
				startActivity(intent);
			}
		}
		window.dismiss();
	}

}
