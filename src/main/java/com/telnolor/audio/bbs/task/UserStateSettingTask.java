/*
 * Sends the current user's status and fee to the server and, when asked to save, reports the
 * outcome and stores both values in shared preferences. execute needs two Integer arguments,
 * status first and fee second. The progress dialog and toasts appear only when isShowDialog is
 * set.
 */
package com.telnolor.audio.bbs.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.util.PromptManager;

import org.json.JSONObject;

public class UserStateSettingTask extends AsyncTask<Integer, Void, Integer>{

	Context context;
	boolean isSaveState;
	int status;
	int money;
	boolean isShowDialog;
	String msg;
	public UserStateSettingTask(Context context,boolean isSaveState,boolean isShowDialog){
		super();
		this.context = context;
		this.isSaveState = isSaveState;
		this.isShowDialog = isShowDialog;
	}

	@Override
	protected void onPreExecute() {
		if(isShowDialog){
			PromptManager.showProgressDialog(context,"正在加载...");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		String str; 
		// Returns the server code, or 0 on a null reply or an exception; msg is read only for code
		// 0.
		int ret = 0;
		status = params[0];
		money = params[1];
		try {
			String uin = UserInfo.getInstance().getUin();
			String skey = UserInfo.getInstance().getKey();
			
			HttpGetData getData = new HttpGetData();
			str = getData.getStringForPost(DoshowConfig.PRIVATE_CHAT_STATE,"uin",uin,"skey",skey,"status",""+status,"payfee",""+money);
			if(null!=str){
				JSONObject jsonObject = new JSONObject(str);
				ret = jsonObject.getInt("code");
				if(ret==0){
					msg = jsonObject.getString("msg");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// With isSaveState false the request is still sent, but its result is ignored.
		if(isSaveState){
		if(result==1){
			if(isShowDialog){
				// Example: execute(3, 0) answered with code 1 shows the free-mode toast and saves
				// "3" and "0"; status 1 shows the closed toast instead.
				if(status==1){
					Toast.makeText(context, "您已关闭密聊", Toast.LENGTH_SHORT).show();
				}else if(status==3&&money==0){
					Toast.makeText(context, "您已开启密聊，当前为免费模式", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "您已开启密聊，当前为收费模式", Toast.LENGTH_SHORT).show();
				}
			}
			SharedPreUtil.save((Activity)context, "private_chat_state", status+"");
			SharedPreUtil.save((Activity)context, "private_chat_money", money+"");
		}else{
			if(result==0&&msg!=null){
				if(isShowDialog){
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			}else{
				if(isShowDialog){
					Toast.makeText(context, "访问网络失败,请重试", Toast.LENGTH_SHORT).show();
				}
			}
		}
		}
		
		// Closed whether or not the result was handled, matching the dialog opened in
		// onPreExecute.
		if(isShowDialog){
			PromptManager.closeProgressDialog();
		}
	}
	
	
}
