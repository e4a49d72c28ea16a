/*
 * Runs the room search tab. The search button checks the typed key's weighted length, shows a
 * progress dialog and starts a worker thread. That thread queries the server, turns each room
 * element into a RecommendRoomBean, builds the adapter and posts the outcome to MyHandler, which
 * shows the list or a not-found text. Choosing a room requires a login, enters the room through
 * the application's connection unless the user is already in it, opens VideoRoomActivity, finishes
 * the host activity and records the visit in the recent-rooms table on another thread. The three
 * tab layouts switch fragments through the host TabFragmentActivity.
 */
package com.telnolor.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.adapter.SearchHallRoomAdapter;
import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.conn.room.RecommendRoomBean;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.conn.util.StrParse;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.service.AudioRecordService;
import com.telnolor.ui.CommonDialog_TV;
import com.telnolor.ui.CommonToast;
import com.telnolor.util.LoginStateUitl;
import com.telnolor.util.PromptManager;
import com.telnolor.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索房间
 */
public class SearchRoomFragument extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private CommonDialog_TV commonDialog_TV;
    LinearLayout hall_layout;
    LinearLayout friend_layout;
    LinearLayout setting_layout;
	EditText search_hall_edit;
	Button search_button;
	ListView	room_list_view;
	SearchHallRoomAdapter hallRoomAdapter=null;
	private SharedPreferences preferences;
	MyHandler mHandler;
	TextView no_fond_textview;
	 /**
	  * Codes for MyHandler, sent from the search thread.
	  */
	 public static final int UPDATE_ADAPTER =0;
	    public static final int NO_FOND_ROOM = 1;
	    public static final int CONNECT_NETWORK_FAIL = 2;
	    /**
	     * Taken from the application in initData; it stays null if the fragment was detached then,
	     * and onItemClick dereferences it.
	     */
	    DoShowConnect doShowConnect=null;

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {


	        View view = inflater.inflate(R.layout.search_room_list_layout, null);
	        // 初始化UI
	        initView(view);
	        initData();
	        initEvent();
	        return view;
	    }

	    private void initView(View view) {
	    	search_hall_edit=(EditText) view.findViewById(R.id.search_hall_edit);
	    	room_list_view=(ListView) view.findViewById(R.id.room_list_view);
	        room_list_view.setCacheColorHint(0);
	        search_button=(Button) view.findViewById(R.id.search_button);
	        no_fond_textview=(TextView) view.findViewById(R.id.no_fond_textview);

	        hall_layout = (LinearLayout) view.findViewById(R.id.hall_layout);
	        friend_layout = (LinearLayout) view.findViewById(R.id.friend_layout);
	        setting_layout = (LinearLayout) view.findViewById(R.id.setting_layout);
	    }

	    private void initData() {
	    	  // Created in onCreateView on the main thread, so messages from the search thread are
	    	  // handled on the UI thread.
	    	  mHandler = new MyHandler();
	        if(getActivity()!=null){
		        doShowConnect = ((DoShowApplication)getActivity().getApplication())
		                .getDoShowConnect();
	        }
	    }

	    private void initEvent() {

	        search_hall_edit.setOnClickListener(this);
	        search_button.setOnClickListener(this);
	      
	        hall_layout.setOnClickListener(this);
	        friend_layout.setOnClickListener(this);
	        setting_layout.setOnClickListener(this);
	    }

	    private void hideSoftKey() {
	    	if(getActivity()!=null){
		        try {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					// getCurrentFocus can return null; the resulting exception is caught and only
					// printed.
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}
		}

	    @Override
	    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
	    	if(getActivity()!=null){

		        // Without a login the user only sees a toast and nothing is entered.
		        if (!LoginStateUitl.checkLoginState(getActivity())) {
		            CommonToast.showToast(getActivity(), getActivity().getString(R.string._toast_needLogin));
		        } else {
		            // The bean comes from the row view's tag under searchroom_tag; a row without
		            // it does nothing.
		            final RecommendRoomBean recommendRoomBean = (RecommendRoomBean) v.getTag(R.id.searchroom_tag);
		            if (recommendRoomBean != null) {
		            	// Enters the room only when the user is in no room (enter ID 0) or in a
		            	// different one; choosing the current room skips re-entering and just
		            	// reopens the video screen.
		            	if(doShowConnect.getRoom().getEnterID() == 0  || doShowConnect.getRoom().getEnterID() != recommendRoomBean.getId())
		            	{
		            		// The mike state of the previous room is cleared before entering a new
		            		// one.
		            		clearRoomMike();
		            		// 转义后的昵称
		            		String nick = EmojiCharacterUtil.escape(UserInfo.getInstance().getNick());
		            		// The uin is parsed as an int, so a non-numeric uin throws
		            		// NumberFormatException before EnterRoom runs.
		            		doShowConnect.getRoom().EnterRoom(recommendRoomBean.getId(),
		            				recommendRoomBean.getName(), recommendRoomBean.getService(),
		            				recommendRoomBean.getPort(),
		            				Integer.parseInt(UserInfo.getInstance().getUin()),
		            				com.telnolor.audio.bbs.db.SharedPreUtil.get("password", ""), nick);
		            	}

		                Intent intent=new Intent(getActivity(),VideoRoomActivity.class);
		                intent.putExtra("room_name", recommendRoomBean.getName());
		                intent.putExtra("room_id", recommendRoomBean.getId());
		                startActivity(intent);
		                // The worker thread uses the application context taken before finish().
		                final Context appContext = getActivity().getApplicationContext();
		                getActivity().finish();
		                new Thread(){
		                    @Override
		                    public void run() {
		                        preferences = appContext.getSharedPreferences(
		                                "loginRepInfo", Context.MODE_PRIVATE);

		                        Cursor cursor = appContext.getContentResolver().query(
		                                DoShowPrivate.RoomColumns.CONTENT_URI, null,
		                                "room_id = " + recommendRoomBean.getId()
		                                        + " and room_group_id = "
		                                        + 0 + " and data_owner = "
		                                        + preferences.getInt("uid", 0), null, null);
		                        // Zero matching rows means a first visit, so a full row is
		                        // inserted with the current time; otherwise only recently_time is
		                        // refreshed.
		                        if (cursor.getCount() == 0) {
		                            ContentValues cv = new ContentValues();
		                            cv.put("room_id", recommendRoomBean.getId());
		                            cv.put("room_group_id", 0);
		                            cv.put("room_name", recommendRoomBean.getName());
		                            cv.put("room_capacity", recommendRoomBean.getMaxuser());
		                            cv.put("room_popularity", recommendRoomBean.getCuruser());
		                            cv.put("room_pic", recommendRoomBean.getImagePath());
		                            cv.put("data_owner", preferences.getInt("uid", 0));
		                            cv.put("recently_time", System.currentTimeMillis());
		                            appContext.getContentResolver().insert(
		                                    DoShowPrivate.RoomColumns.CONTENT_URI, cv);
		                        } else {
		                            ContentValues cv = new ContentValues();
		                            cv.put("recently_time", System.currentTimeMillis());
		                            appContext.getContentResolver().update(
		                                    DoShowPrivate.RoomColumns.CONTENT_URI, cv,
		                                    "room_id = " + recommendRoomBean.getId()
		                                            + " and room_group_id = "
		                                            + 0 + " and data_owner = "
		                                            + preferences.getInt("uid", 0), null);
		                        }
		                        cursor.close();
		                    }
		                }.start();

		            }
		        }
	    	}
	    }
	    /**
	     * Resets the stored mike flag and time to 0, tells the native layer to give up the mike
	     * and stops AudioRecordService.
	     */
	    private void clearRoomMike(){
	    	if(getActivity()!=null){
		        //房间切换时更新麦上用户信息
		        SharedPreUtil.saveIsUpMike(getActivity(),0);
		        SharedPreUtil.saveUpMikeTime(getActivity(),0L);

		        //房间切换时更新麦上用户信息
		        IMjniJavaToC.GetInstance().GiveUpMike();
		        Intent intent = new Intent(getActivity(), AudioRecordService.class);
		        getActivity().stopService(intent);
	    	}
	    }

		@Override
		public void onClick(View v) {
	    	if(getActivity()!=null){

			switch (v.getId()) {
			case R.id.search_button:
				hideSoftKey();
				room_list_view.setVisibility(View.GONE);

				String roomname=search_hall_edit.getText().toString();
		          long len = calculateLength(roomname);
		          // Keys under a weight of 4 are rejected. For example "abc" weighs 3 and is
		          // refused, while "房间" weighs 4 and is searched.
		          if (len < 4) {
		        	  CommonToast.showToast(getActivity(), getString(R.string._toast_searchroom_worldnum_warn));
		          }else {
		        	  PromptManager.showProgressDialog(getActivity(), getString(R.string._prompt_searchroom_prompt));
		        	  searchRoom(roomname);
		          }
				
				break;
				

			case R.id.hall_layout:
				((TabFragmentActivity) getActivity()).toHallFragument();
				break;
			case R.id.friend_layout:
				((TabFragmentActivity) getActivity()).toFrientFragument();
				break;

			case R.id.setting_layout:
				((TabFragmentActivity) getActivity()).toSettingFragument();
				break;

			default:
				break;
			}
			}

		}
	    /**
	     * Asks the server for the rooms whose number, name or owner is the key (each answered as
	     * {@code <room><id/><name/><service/><port/><maxuser/><curuser/><imagePath/></room>}) and
	     * tells MyHandler: the rooms found, none, or a failed request.
	     */
	    private void searchRoom(final String key) {
	        // The context is captured on the UI thread for the adapter; it is null if the fragment
	        // is already detached.
	        final Context context = getActivity();
	        new Thread() {
	            @Override
	            public void run() {
	                String xml = new HttpGetData().getRoomData(HttpPool.URL_First + HttpPool.URL_QueryRoomByRoomid,
	                        HttpPool.HttpPostParameters.QueryRoomByRoomid(key, UserInfo.getInstance().getUin()));
	                // A null reply counts as a failed request.
	                if (xml == null) {
	                    mHandler.sendEmptyMessage(CONNECT_NETWORK_FAIL);
	                    return;
	                }
	                List<RecommendRoomBean> rooms = new ArrayList<RecommendRoomBean>();
	                // DOTALL lets a room element span several lines. Each element's body is read
	                // field by field through StrParse.tag, and the numeric fields go through
	                // Integer.parseInt.
	                Matcher room = Pattern.compile("<room>(.*?)</room>", Pattern.DOTALL).matcher(xml);
	                while (room.find()) {
	                    RecommendRoomBean bean = new RecommendRoomBean();
	                    bean.setId(Integer.parseInt(StrParse.tag(room.group(1), "id")));
	                    bean.setName(StrParse.tag(room.group(1), "name"));
	                    bean.setService(Integer.parseInt(StrParse.tag(room.group(1), "service")));
	                    bean.setPort(Integer.parseInt(StrParse.tag(room.group(1), "port")));
	                    bean.setMaxuser(Integer.parseInt(StrParse.tag(room.group(1), "maxuser")));
	                    bean.setCuruser(Integer.parseInt(StrParse.tag(room.group(1), "curuser")));
	                    bean.setImagePath(StrParse.tag(room.group(1), "imagePath"));
	                    rooms.add(bean);
	                }
	                if (rooms.isEmpty()) {
	                    mHandler.sendEmptyMessage(NO_FOND_ROOM);
	                } else {
	                    // The adapter is assigned to the field before UPDATE_ADAPTER is sent, so
	                    // the handler finds it set.
	                    hallRoomAdapter = new SearchHallRoomAdapter(context, rooms);
	                    mHandler.sendEmptyMessage(UPDATE_ADAPTER);
	                }
	            }
	        }.start();
	    }

	    /**
	     * ASCII characters 1 to 126 count 1 and every other char counts 2; the sum is always a
	     * whole number, so Math.round returns it unchanged.
	     */
	    private long calculateLength(CharSequence c) {
	        double len = 0;
	        for (int i = 0; i < c.length(); i++) {
	            int tmp = (int) c.charAt(i);
	            if (tmp > 0 && tmp < 127) {
	                len += 1;
	            } else {
	                len += 2;
	            }
	        }
	        return Math.round(len);
	    }
	    /**
	     * NO_FOND_ROOM and CONNECT_NETWORK_FAIL produce the same screen: the list hidden and the
	     * no_fond_room text shown.
	     */
	    class MyHandler extends Handler {

	        @Override
	        public void handleMessage(Message msg) {
		            switch (msg.what) {
		                case UPDATE_ADAPTER:
		                	room_list_view.setAdapter(
		                            hallRoomAdapter);
		                	// The item listener is attached only once a result arrives, so rows
		                	// can be chosen only after a search has found something.
		                	room_list_view.setOnItemClickListener(SearchRoomFragument.this);
		                	hallRoomAdapter
		                            .notifyDataSetChanged();
		                    PromptManager.closeProgressDialog();
		                    room_list_view.setVisibility(View.VISIBLE);
		                    no_fond_textview.setVisibility(View.GONE);
		                    break;
		                case NO_FOND_ROOM:
		                    room_list_view.setVisibility(View.GONE);
		                    PromptManager.closeProgressDialog();
		                    no_fond_textview.setText(R.string.no_fond_room);
		                    no_fond_textview.setVisibility(View.VISIBLE);
		                    break;
		                case CONNECT_NETWORK_FAIL:
		                    room_list_view.setVisibility(View.GONE);
		                    PromptManager.closeProgressDialog();
		                    no_fond_textview.setText(R.string.no_fond_room);
		                    no_fond_textview.setVisibility(View.VISIBLE);
		                    break;
		            }
	        }

	    }
}
