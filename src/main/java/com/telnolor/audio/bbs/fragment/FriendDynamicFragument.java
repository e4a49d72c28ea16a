/*
 * Shows the current user's feed of dynamic entries as a paged list that is backed by a
 * content-provider table. onCreateView opens a cursor on that table and starts MyselfDynamic. The
 * task posts uin, skey and the time marker, parses the JSON into beans and fetches profiles for
 * the uins named in type 3 and 4 entries. It then rewrites the table from the accumulated list,
 * and onPostExecute rebinds the cursor. The list, otheruserData, time and cursor persist across
 * task runs. The entry count of the last page, stored as the footer's tag, decides in
 * onScrollStateChanged whether another page is requested.
 */
package com.telnolor.audio.bbs.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.TargetDetailActivity;
import com.telnolor.audio.bbs.adapter.NewAdapter;
import com.telnolor.audio.bbs.bean.OtherUserData;
import com.telnolor.audio.bbs.bean.OtherUserDynamicBean;
import com.telnolor.audio.bbs.bean.OtherUserHomeBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.util.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友动态Fragment
 */
public class FriendDynamicFragument extends Fragment  implements OnScrollListener, OnItemClickListener{
	/**
	 * Spinning icon inside the footer row programBar, animated while more pages may come.
	 */
	ImageView image_loading;//图标
	ListView dynamic_list;
	NewAdapter adapter;
	/**
	 * Page size the server is expected to return. A page with fewer entries than this is taken as
	 * the last one.
	 */
	public static final int PAGE_NUMBER=20;
	/**
	 * 0 only for the first load, which shows the progress dialog. Set to 1 on scroll-triggered
	 * loads and never reset.
	 */
	int loadMode;
	LinearLayout programBar;
	OtherUserHomeBean userBean;
	/**
	 * Accumulates every page fetched so far. Each run rewrites the whole table from it, not just
	 * from the new page.
	 */
	ArrayList<OtherUserDynamicBean> list;
	OtherUserDynamicBean dynamicBean ;
	/**
	 * Profiles keyed by uin, filled from the second request and read by avatarOf when the path
	 * column is built.
	 */
	Map<Integer, OtherUserData> otheruserData;
	/**
	 * Paging marker sent to the server. Java concatenation turns the initial null into the string
	 * "null" for the first request.
	 */
	Long time;
	int type;
	/**
	 * Single cursor queried once and handed to each new adapter. Its row count before a load
	 * becomes the scroll position after it.
	 */
	Cursor cursor;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View v = inflater.inflate(R.layout.myself_dynamic, null);
		dynamic_list = (ListView)v.findViewById(R.id.dynamic_list);
		dynamic_list.setOnScrollListener(this);
		dynamic_list.setOnItemClickListener(this);
		userBean = new OtherUserHomeBean();
		list = new ArrayList<OtherUserDynamicBean>();
		otheruserData = new HashMap<Integer, OtherUserData>();
		programBar = (LinearLayout)inflater.inflate(R.layout.list_program,null);
		image_loading = (ImageView)programBar.findViewById(R.id.image_loading);
		if (getActivity()!=null) {
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
			image_loading.startAnimation(hyperspaceJumpAnimation);
			programBar.setVisibility(View.VISIBLE);
			// The footer is added before any adapter is set, so it stays part of the list until a
			// short page removes it.
			dynamic_list.addFooterView(programBar);
			//读取缓存数据，然后加载最新数据
			cursor = getActivity().getContentResolver().query(IMPrivate.DynamicColumns.CONTENT_URI, null,null,null,null);
			new MyselfDynamic().execute();
		}
		return v;
	}

	/**获取动态数据*/
	private String data(){
		// Builds a form-encoded POST and returns the raw response body. It returns null when the
		// request throws, or when reading the body fails.
		HttpPost post=new HttpPost(DoshowConfig.MYSELF_DYNAMIC);
		//把增加的参数加入到post请求
		List<NameValuePair> nvp=new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("uin",UserInfo.getInstance().getUin()));//uin
		nvp.add(new BasicNameValuePair("skey",UserInfo.getInstance().getKey()));//用户验证
		// On a later page, time holds the date of the last cached row, so the server can return
		// entries older than it.
		nvp.add(new BasicNameValuePair("time",time+""));
		try {
			post.setEntity(new UrlEncodedFormEntity(nvp,"UTF-8"));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		DefaultHttpClient client = new DefaultHttpClient();//获取httpclient对象
		HttpResponse response=null;
		try {
			response=client.execute(post);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace(); //协议异常
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (response==null) {
			return null;
		}
		HttpEntity entity = response.getEntity();
		String string=null;
		try {
			string = EntityUtils.toString(entity);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs only after the body has been read into a string, since the entity stream belongs to
		// this client's connection.
		client.getConnectionManager().shutdown();
		return string;
	}
	@Override
	public void onResume() {
		super.onResume();
		if (getActivity()!=null) {
			// Paired with onPause so the analytics library can measure time spent on this screen.
			MobclickAgent.onResume(getActivity());
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if (getActivity()!=null) {
			MobclickAgent.onPause(getActivity());
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter's cursor is the one from onCreateView, so closing it here releases it.
		if (adapter!=null&&adapter.getCursor()!=null) {
			adapter.getCursor().close();
		}
		
	}
	class MyselfDynamic extends AsyncTask<Void, Integer, Integer>{
		/**
		 * Row count before this load, so the list can scroll back to where the previous page
		 * ended. It is read only when an adapter already exists, so it stays 0 on the first load.
		 */
		int private_number;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loadMode==0) {
				if (getActivity()!=null)PromptManager.showProgressDialog(getActivity(),getString(R.string.target_list));
			}
		}
		@Override
		protected Integer doInBackground(Void... params) {
			String str = data();
			// Counts only entries parsed from a status-200 response. Any other status returns 0,
			// which later removes the footer.
			int number=0;
			if (str!=null&&getActivity()!=null) {
				try {
					// Distinct uins named by type 3 and 4 entries. For example, content "5,7,5"
					// adds "5" and "7" once each.
					List<String> id_list = new ArrayList<String>();
					JSONObject jsn = new JSONObject(str);
					if (!jsn.isNull("data")) {
						JSONArray jsa=jsn.getJSONArray("data");
						if (adapter!=null) {
							private_number = cursor.getCount();
						}
						if(jsn.getInt("status")==200){
							userBean.setPrefixPath(jsn.getString("prefixPath"));
							for(int i=0;i<jsa.length();i++){
								JSONObject jso = (JSONObject) jsa.opt(i);
								dynamicBean=new OtherUserDynamicBean();
								dynamicBean.setId(jso.getInt("id"));
								dynamicBean.setType(jso.getInt("type"));
								dynamicBean.setNumber(jso.getInt("number"));
								dynamicBean.setContent(jso.getString("content"));
								dynamicBean.setExtra(jso.getString("extra"));
								dynamicBean.setReadings(jso.getInt("readings"));
								dynamicBean.setComments(jso.getInt("comments"));
								dynamicBean.setTime(jso.getLong("time"));
								dynamicBean.setTimeStr(jso.getString("timeStr"));
								dynamicBean.setUin(jso.getInt("uin"));
								dynamicBean.setNick(jso.getString("nick"));
								dynamicBean.setStatus(jso.getInt("status"));
								if (dynamicBean.getType()==3||dynamicBean.getType()==4) {
									String[] ids = dynamicBean.getContent().split(",");
									for (String id:ids) {
										if (!id_list.contains(id)) {
											id_list.add(id);
										}
									}
								}
								list.add(dynamicBean);
								number++;
							}
						}
						// This runs even when the status is not 200, so the table below is still
						// rebuilt from the entries already held.
						userBean.setDynamicList(list);//数据赋值
						if (id_list.size()>0) {
							/**
							 * 请求并解析相关用户数据
							 */
							StringBuffer other_ids = new StringBuffer();
							// Joins the ids with commas and no trailing comma. For example,
							// ["5","7"] becomes "5,7", the uins value of the profile request.
							for (int i = 0; i < id_list.size(); i++) {
								if (i!=id_list.size()-1) {
									other_ids.append(id_list.get(i)+",");
								}else {
									other_ids.append(id_list.get(i));
								}
							}
							str = new HttpGetData().getStringForPost(DoshowConfig.OTHER_USER_BEAN,"uin",UserInfo.getInstance().getUin(),"skey",UserInfo.getInstance().getKey(),"uins",other_ids.toString());
							if (str!=null) {
								JSONObject json = new JSONObject(str);
								if (json.getInt("status")==200) {
										JSONArray jsao = json.getJSONArray("data");
										for (int i = 0; i < jsao.length(); i++) {
											OtherUserData otherData = new OtherUserData();
											JSONObject jso = (JSONObject)jsao.opt(i);
											otherData.setUin(jso.getInt("uin"));
											otherData.setNick(jso.getString("nick"));
											otherData.setAvatar(jso.getString("avatar"));
											otherData.setvLevelId(jso.getInt("vLevelId"));
											otherData.setvLabel(jso.getString("vLevel"));
											otherData.setvLevel(jso.getString("vLabel"));
											otheruserData.put(otherData.getUin(),otherData);
										}
									userBean.setOtheruserData(otheruserData);
								}
							}
						}
						/**
						 *先清空数据，然后保存
						 */
						getActivity().getContentResolver().delete(IMPrivate.DynamicColumns.CONTENT_URI, null,null);	
						//用来插入到数据库
						for (int i = 0; i < userBean.getDynamicList().size(); i++) {
							ContentValues value = new ContentValues();//当前行的所有数据集合
							//------------数据依次添加
							OtherUserDynamicBean otherUserDynamicBean = userBean.getDynamicList().get(i);
							value.put("id", otherUserDynamicBean.getId());
							value.put("type", otherUserDynamicBean.getType());
							value.put("nick", otherUserDynamicBean.getNick());
							value.put("content", otherUserDynamicBean.getContent());
							value.put("time", otherUserDynamicBean.getTime());
							value.put("timestr", otherUserDynamicBean.getTimeStr());
							value.put("uin", otherUserDynamicBean.getUin());
							value.put("number", otherUserDynamicBean.getNumber());
							value.put("prefixPath", jsn.getString("prefixPath"));
							// For type 3 and 4 entries, path holds one avatar per uin in content,
							// in the same order. Content "5,7" with only 5 returned gives "<avatar
							// of 5>,".
							if (otherUserDynamicBean.getType()==3||otherUserDynamicBean.getType()==4) {
								String[] uins = otherUserDynamicBean.getContent().split(",");
								if (uins.length>0) {
									StringBuffer buffer = new StringBuffer();
									for (int j = 0; j<uins.length;j++) {
										if (uins.length-1==j) {
											// A uin that the profile request did not return gets
											// an empty avatar.
											buffer.append(avatarOf(uins[j]));
										}else {
											buffer.append(avatarOf(uins[j])+",");
										}
									}
									value.put("path", buffer.toString());
								}
							}
							getActivity().getContentResolver().insert(IMPrivate.DynamicColumns.CONTENT_URI, value);
						}
						if (adapter!=null) {
							// Uses the previous adapter. onPostExecute sets time again from the
							// new adapter once the cursor is on its last row.
							time = adapter.getLastDate();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return number;
		}
		@Override
		protected void onPostExecute(Integer result) {
			// A new adapter is built on every run over the same cursor, replacing the earlier one.
			if (getActivity()!=null)adapter = new NewAdapter(getActivity(),R.layout.myself_dynamic_item, cursor);
			if (adapter!=null) {
				dynamic_list.requestFocusFromTouch();
				dynamic_list.setAdapter(adapter);
				// Keeps the reader at the first row of the new page instead of jumping back to the
				// top.
				dynamic_list.setSelection(private_number);
				adapter.notifyDataSetChanged();
				// The next page starts before the last (oldest) row.
				if (cursor.moveToLast()) time = adapter.getLastDate();
				PromptManager.closeProgressDialog();
			}
			// For example, a page of 12 entries removes the footer and stores tag 12, so the next
			// scroll to the bottom only shows the "all loaded" toast.
			if (result.intValue()<PAGE_NUMBER) {
				dynamic_list.removeFooterView(programBar);
			}
			programBar.setTag(result);
			super.onPostExecute(result);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState==OnScrollListener.SCROLL_STATE_IDLE) {
			// getCount includes the footer while it is attached, so this fires when the last
			// visible row is the footer or the final entry.
			if (view.getLastVisiblePosition()==(view.getCount()-1)) {
				// The tag is unset until the first load finishes; nothing is fetched before then.
				Integer tag = (Integer) programBar.getTag();
				if (tag==null) return;
				if (tag.intValue()>=PAGE_NUMBER) {
					loadMode = 1;
					new MyselfDynamic().execute();
				}else {
					if (getActivity()!=null)Toast.makeText(getActivity(), "数据全部加载完成", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	/**
	 * Parses the uin string to the int key used by otheruserData. A uin with no profile yields an
	 * empty string.
	 */
	private String avatarOf(String uin) {
		OtherUserData otherData = otheruserData.get(Integer.valueOf(Integer.parseInt(uin)));
		return otherData!=null?otherData.getAvatar():"";
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Positions index the cursor rows shown by the adapter; the footer row has none.
			Cursor c = adapter!=null?adapter.getCursor():null;
			if (c==null||!c.moveToPosition(position))return;
			dynamicBean = new OtherUserDynamicBean();
			dynamicBean.setType(c.getInt(c.getColumnIndex("type")));
			dynamicBean.setId(c.getInt(c.getColumnIndex("id")));
			// Entries of type 2, 3, 4 or 9 do not open a detail page. Every other type opens
			// TargetDetailActivity with its id.
			if (dynamicBean.getType()==3||dynamicBean.getType()==4||dynamicBean.getType()==9||dynamicBean.getType()==2)return;
			if (getActivity()!=null) {
				Intent intent = new Intent(getActivity(),TargetDetailActivity.class);
				intent.putExtra("target_id", dynamicBean.getId());
				startActivity(intent);
			}
	}
}
