/*
 * Lists the services another user offers, fetched once the fragment's view exists and it is shown
 * to the user. LoadServiceInfo requests the list for other_uin and the current user's uin, and
 * runs ParserStr on the background thread to rebuild serviceInfos. On the UI thread it then wraps
 * that list in a new adapter. A broadcast receiver is registered in onCreateView and unregistered
 * in onDestroy. When a service-state action arrives, it redraws the list from the data already
 * held.
 */
package com.telnolor.audio.bbs.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.adapter.ServiceListInChatAdapter;
import com.telnolor.audio.bbs.bean.ServiceIntroduce;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.util.PromptManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSkillFragment extends LasyFragment {
	ListView lv_servicelist;
	ServiceListInChatAdapter infoAdapter;

	ArrayList<ServiceIntroduce> serviceInfos;
	private boolean isPrepared=false;//是否初始化完成
	private IntentFilter filter;
	MyReceiver receiver;
	
	int other_uin;
	public ServiceSkillFragment(){ }
	 /**
	  * The uin is also kept in the arguments, which survive recreation through the empty
	  * constructor.
	  */
	 public ServiceSkillFragment(int other_uin){
		this.other_uin=other_uin;
		Bundle args=new Bundle();
		args.putInt("other_uin", other_uin);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,Bundle savedInstanceState) {
		// The uin is read back from the arguments, which a fragment the system recreates keeps.
		if(getArguments()!=null) other_uin=getArguments().getInt("other_uin");
		View v=inflater.inflate(R.layout.fragment_serviceskill, null);
		try{
			initView(v);
			isPrepared = true;
			lazyLoad();
			if(getActivity()!=null){
				
				receiver = new MyReceiver();
				filter = new IntentFilter();
				filter.addAction("com.telnolor.audio.bbs.fragment.FindService.serviceState");
				getActivity().registerReceiver(receiver, filter);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return v;
		
	}

	void initData() {
		
		new LoadServiceInfo().execute();
	}
	private void initView(View v) {
		lv_servicelist=(ListView) v.findViewById(R.id.lv_servicelist);
	}

	@Override
	protected void lazyLoad() {
		// getUserVisibleHint is also required, so inside a pager only the page currently shown
		// loads.
		if(isPrepared&&isVisible&&getUserVisibleHint()){
			initData();
		}
		
	}

	@Override
	protected void onInvisible() {
		super.onInvisible();
		// Hiding the fragment closes the progress dialog; a finished load closes it as well.
		PromptManager.closeProgressDialog();
	}
	/**
	 * Called from doInBackground, so it runs off the UI thread. serviceInfos is replaced before
	 * parsing, so a JSON error leaves only the entries added before it.
	 */
	public void ParserStr(String json) {
		if (json != null) {
			try {
				serviceInfos = new ArrayList<ServiceIntroduce>();
				JSONObject jsonObject = new JSONObject(json);
				// optString gives an empty string when avatar or nick is absent; both are copied
				// into every entry.
				String avatar = jsonObject.optString("avatar");
				String nick = jsonObject.optString("nick");
				JSONArray ja = jsonObject.getJSONArray("data");
				// The integer array "list" is read once, and the same ArrayList is then given to
				// every entry.
				JSONArray list = jsonObject.getJSONArray("list");

				if (ja != null) {
					ArrayList<Integer> arrayList = new ArrayList<Integer>();
					if (list != null) {
						for (int k = 0; k < list.length(); k++) {
							arrayList.add((Integer) list.opt(k));
						}
					}
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = (JSONObject) ja.opt(i);
						
						
					
						ServiceIntroduce serviceInfo = new ServiceIntroduce();
						String createTime = jo.getString("createTime");
						serviceInfo.setCreateTime(createTime);
						
						String contentStr= jo.getString("content");
						ArrayList<String>content=new ArrayList<String>();
						// The content string is split on commas, one list element per part;
						// "a,b,c" gives three.
						String []st=contentStr.split(",");
						for(int c=0;c<st.length;c++){
							content.add(st[c]);
						}
						serviceInfo.setContent(content);
						serviceInfo.setAvatar(avatar);
						serviceInfo.setNick(nick);
						String imgPath = jo.getString("servicePhoto");
						String voiceIntroduce = jo.getString("introVoice");
						int contractNum = jo.getInt("contractNum");
						int favorableNum = jo.getInt("favorableNum");
						// The good-comment rate is favorable over contracted as a whole percent
						// rounded down: 7 of 9 gives 0.777... and then 77. With no contracts it is
						// "0" rather than a division by zero.
						if (contractNum == 0) {
							serviceInfo.setGoodComment("0");
						} else {
							double temp = favorableNum / (contractNum * 1.0);
							int rate = (int) (temp * 100);
							serviceInfo.setGoodComment(rate + "");
						}

						serviceInfo.setServiceIntroduce(jo
								.getString("introText"));
						serviceInfo.setType(jo.getInt("type"));
						serviceInfo.setName(jo.getString("typeName"));
						serviceInfo.setUin(jo.getString("uin"));
						serviceInfo.setId(jo.getString("id"));
						serviceInfo.setServiceMoney(jo.getInt("price"));// price
						serviceInfo.setServiceDay(jo.getInt("serviceTime"));// serviceTime
						serviceInfo.setServicePhoto(imgPath);// servicePhoto

						// introVoiceTime is read only when an intro voice path is present.
						if (!"".equals(voiceIntroduce)) {
							serviceInfo.setVoiceTime(jo
									.getString("introVoiceTime"));
						}
						serviceInfo.setVoiceIntroduce(voiceIntroduce);

						if (list != null) {
							serviceInfo.setList(arrayList);
						}
                          int status=jo.getInt("status");
                          // Entries with status 2 are parsed but left out of the list.
                          if(status!=2){
                        	  
                        	  serviceInfos.add(serviceInfo);
                          }
						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) { 
			if(getActivity()!=null)			getActivity().unregisterReceiver(receiver);
		}
	}
	
	
	
	class LoadServiceInfo extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			if(getActivity()!=null)super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				String path = DoshowConfig.SERVICE_LIST+ "?uin="+other_uin+"&curUin="+UserInfo.getInstance().getUin();
				HttpGetData httpGetData = new HttpGetData();
				result =httpGetData.getStringForGet(path);
				// Parsing happens here in the background. If it throws, result is still returned,
				// so onPostExecute shows whatever serviceInfos holds.
				ParserStr(result);
		
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			return result;
			
		}

		@Override
		protected void onPostExecute(String result) {
			
			// Null means the request gave no response; a toast shows and the list keeps its old
			// adapter.
			if (null== result) {
				if(getActivity()!=null){Toast.makeText(getActivity(), "加载失败请重试！", Toast.LENGTH_SHORT).show();
				
				}
			} else {
				if(getActivity()!=null){
						
		
					// A new adapter is made on each load, and the receiver refreshes whichever one
					// is current.
					infoAdapter = new ServiceListInChatAdapter(getActivity(), serviceInfos);
					lv_servicelist.setAdapter(infoAdapter);
					PromptManager.closeProgressDialog();
				}
			}
		};
	}
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only redraws rows from data already held; nothing is fetched again.
			if ("com.telnolor.audio.bbs.fragment.FindService.serviceState".equals(intent
					.getAction())) {
				if (infoAdapter != null) {
					infoAdapter.notifyDataSetChanged();

				}
			}
		}

	}
}
