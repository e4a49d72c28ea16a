/*
 * Posts a comment on a topic and hands the caller a list item built from the submitted values.
 * Depending on type, the background step sends either text content or a path with a times count,
 * and keeps the id and time the server returns. The UI step closes the progress dialog and, if a
 * listener is set, passes it the success flag together with the assembled item.
 */
package com.telnolor.audio.bbs.task;

import android.content.Context;
import android.os.AsyncTask;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.TargetCommentListItemBean;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.util.PromptManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitCommendTask extends AsyncTask<Void,Void,Boolean>{
	public Context context;
	String topicId;
	String uin;
	String cuin;
	int type;
	String path;
	String content;
	int times;
	CommendListener commendListener;
	String id;
	long time;
	
	
	
	public SubmitCommendTask(Context context,String topicId,String uin,String cuin,int type,String path,String content,int times){
		this.context = context;
		this.topicId = topicId;
		this.uin = uin;
		this.cuin = cuin;
		this.type = type;
		this.path = path;
		this.content = content;
		this.times = times;
	}
	
	@Override
	protected void onPreExecute() {
		PromptManager.showProgressDialog(context, context.getString(R.string.target_list));
		super.onPreExecute();
	}
	
	@Override
	protected Boolean doInBackground(Void... args) {
		
		String str;
		String[] arrStr;
		// Type 2 sends content; every other type sends path and times instead, so type 2 posts
		// five name-value pairs and other types post six.
		if(type == 2){
			arrStr = new String[]{"topicId",topicId,"uin",uin,"cuin",cuin,"type",type+"","content",content};
		}else{
			arrStr = new String[]{"topicId",topicId,"uin",uin,"cuin",cuin,"type",type+"","path",path,"times",times+""};
		}
			
			
			
			HttpGetData getData = new HttpGetData();
				str = getData.getStringForPost(DoshowConfig.SUBMIT_COMMEND,arrStr);
			
			if(null!=str){
				try {
					JSONObject jso = new JSONObject(str);
					// Success needs both status 200 and code 1; only then are id and time filled,
					// otherwise they stay null and 0.
					if(jso.getInt("status") == 200 && jso.getInt("code") == 1){
						id = jso.getString("id");
						time = jso.getLong("time");
						return true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return false;
	}
	
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		PromptManager.closeProgressDialog();
		if(commendListener!=null){
			
			// The item is built even on failure, mixing the request fields with avatar and nick
			// read from shared preferences, so the listener must check the status before using id
			// or time.
			TargetCommentListItemBean targetCommentListItemBean = new TargetCommentListItemBean();
			targetCommentListItemBean.setAvatar(SharedPreUtil.get("avatar",""));
			targetCommentListItemBean.setContent(content);
			targetCommentListItemBean.setCuin(cuin);
			targetCommentListItemBean.setId(id);
			targetCommentListItemBean.setNick(SharedPreUtil.get("nick",""));
			targetCommentListItemBean.setPath(path);
			targetCommentListItemBean.setTime(time);
			targetCommentListItemBean.setTimes(times+"");
			targetCommentListItemBean.setTopicId(topicId);
			targetCommentListItemBean.setType(type+"");
			targetCommentListItemBean.setUin(uin);
			
			commendListener.commendResult(result,targetCommentListItemBean);
			
		}
	}
	

	
	public void setListener(CommendListener commendListener){
		this.commendListener = commendListener;
	}
	
	
	public interface CommendListener{
		public void commendResult(boolean status,TargetCommentListItemBean targetCommentListItemBean);
	}

	
}
