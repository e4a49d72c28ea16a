/*
 * Charges the current user a fee toward another user on a background thread, then reacts on the UI
 * thread. A server code of 1 lowers the locally held bean balance. Code 0 with a message shows
 * that message and passes the given view to the chat screen's click handler. Anything else shows a
 * fixed failure toast.
 */
package com.telnolor.audio.bbs.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnolor.audio.bbs.activity.ChatDetailActivity;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;

import org.json.JSONObject;

public class PayForMoneyTask extends AsyncTask<Void,Void,Integer>{
	
	Context context;
	int touin;
	int money;
	ChatDetailActivity chatdetailActivity;
	ImageView disconnection;
	String msg;
	
	public PayForMoneyTask(Context context, int touin, int money,ChatDetailActivity chatdetailActivity, ImageView disconnection){
		super();
		this.context = context;
		this.touin = touin;
		this.money = money;
		this.chatdetailActivity = chatdetailActivity;
		this.disconnection = disconnection;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		String str; 
		int ret = 0;
		try {
			String uin = UserInfo.getInstance().getUin();
			String skey = UserInfo.getInstance().getKey();
			
			HttpGetData getData = new HttpGetData();
			str = getData.getStringForPost(DoshowConfig.PAY_FOR_MONEY,"uin",uin,"skey",skey,"touin",""+touin,"payfee",""+money);
			if(null==str){
				return ret;
			}
			JSONObject jsonObject = new JSONObject(str);
			ret = jsonObject.getInt("code");
			if(ret==0){
				msg = jsonObject.getString("msg");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(result==1){
			// Example: a stored balance of "50" with money 10 becomes "40"; a balance of 0 or less
			// is left unchanged.
			int bean = Integer.parseInt(UserInfo.getInstance().getBean()) ;
			if(bean>0){
			UserInfo.getInstance().setBean(""+(bean-money)) ; 
			}
		}else{
			// A 0 that came from a failed request has no msg, so it falls through to the failure
			// toast.
			if(result==0&&msg!=null){
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				chatdetailActivity.onClick(disconnection);
			}else{
			Toast.makeText(context, "扣费失败", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	
}
