/*
 * Follows or unfollows another user in the background: params[0] of 0 follows, any other value
 * unfollows, and params[1] is the target uin. A progress dialog is shown before the request and
 * closed in onPostExecute. On a reply with status 200 and code 1, it flips the bean's attention,
 * switches the button's icon and text, shows or hides the remark, updates the cached chat-list
 * JSON for vip or auth users, shows a toast and broadcasts a refresh.
 */
package com.telnolor.audio.bbs.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.P2PChatBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.util.PromptManager;

import org.json.JSONObject;

public class P2PAttentionTask extends AsyncTask<Integer, Void, String> {
	int action;
	Context context;
	P2PChatBean p2pChatBean;
	TextView view;
	TextView remark;
	/**
	 * Request mode saved from params: 1 means the request was an unfollow, and the result handling
	 * reads it to decide which way to flip.
	 */
	private int attention;
	private int other_uin;
	public OnAttendtionFinishListener attendtionFinishListener;

	public P2PAttentionTask(Context context, P2PChatBean p2pChatBean,
			TextView view, int action) {
		this.context = context;
		this.action = action;
		this.p2pChatBean = p2pChatBean;
		this.view = view;
	}
	public P2PAttentionTask(Context context, P2PChatBean p2pChatBean,
			TextView view, int action, TextView remark) {
		this.context = context;
		this.action = action;
		this.p2pChatBean = p2pChatBean;
		this.view = view;
		this.remark = remark;
	}

	@Override
	protected void onPreExecute() {
		PromptManager.showProgressDialog(context,context.getString(R.string._playhall_loding));
	}

	@Override
	protected String doInBackground(Integer... params) {

		attention = params[0];
		other_uin = params[1];
		String strAttendt = null;
		if (params[0] == 0) {//关注
			HttpGetData p2pDetailsTask = new HttpGetData();
			strAttendt = p2pDetailsTask.getStringForPost(
					DoshowConfig.OTHER_USER_HOME_ATTENTION, "uin", UserInfo
							.getInstance().getUin(), "skey", UserInfo
							.getInstance().getKey(), "buin", other_uin + "");
		} else {
			HttpGetData p2pDetailsTask = new HttpGetData();
			strAttendt = p2pDetailsTask.getStringForPost(
					DoshowConfig.OTHER_USER_HOME_CANCLE_ATTENTION, "uin",
					UserInfo.getInstance().getUin(), "skey", UserInfo
							.getInstance().getKey(), "buin", other_uin + "");

		}

		return strAttendt;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			if(result == null){
				// Closes the dialog on a null result; other paths close it below or in the catch.
				PromptManager.closeProgressDialog();
				return ;
			}
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			// A status other than 200 only closes the dialog; a code other than 1 shows the
			// server's msg text instead.
			if (status == 200) {
				int code = jsonObject.getInt("code");
				if (code == 1) {

					// After a successful unfollow the bean goes to 0 and the button returns to the
					// follow icon and label; a follow does the reverse.
					if (attention == 1) {
						p2pChatBean.setAttention(0);
						Drawable drawable = context.getResources()
								.getDrawable(R.drawable.otherhome_attention);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						view.setCompoundDrawablePadding(5);
						view.setCompoundDrawables(drawable, null, null, null);
						view.setText("关注");
						if(remark!=null){
							remark.setVisibility(View.GONE);
						}
						changeVipAttention( );
					} else {
						p2pChatBean.setAttention(1);
						Drawable drawable = context.getResources()
								.getDrawable(R.drawable.otherhome_attentioning);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						view.setCompoundDrawablePadding(5);
						view.setCompoundDrawables(drawable, null, null, null);
						view.setText("已关注");
						if(remark!=null){
							remark.setVisibility(View.VISIBLE);
						}
						changeVipAttention( );
					}
					if (attention == 1) {
						Toast.makeText(context,"取消关注成功", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(context,"关注成功", Toast.LENGTH_LONG).show();
					}
					Intent intent=new Intent();
					intent.setAction("com.telnolor.audio.bbs.activity.RoomP2PchatActivity.RefreshRemark");
					// The extra carries the request mode, not the new state: 1 after an unfollow.
					intent.putExtra("attention", attention);
					context.sendBroadcast(intent);
				} else {
					// msg is read as text so makeText shows the server message itself.
					String msg = jsonObject.optString("msg");
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}

			}

			PromptManager.closeProgressDialog();

		} catch (Exception e) {
			e.printStackTrace();
			PromptManager.closeProgressDialog();
		}
	}
	
	/**
	 * Only for vip or auth accounts: rewrites the cached chat-list JSON for other_uin with the new
	 * attention, the opposite of the request mode (a follow, mode 0, stores 1). An empty cache
	 * entry is left alone, and parse errors are printed and ignored.
	 */
	public void changeVipAttention( )
	{
		try
		{
			if (UserInfo.getInstance().getVip().equals("1") || UserInfo.getInstance().getAuth().equals("1")){
				String nick = SharedPreUtil.getChatList(other_uin + "", "");
				if (!nick.equals("")){
					JSONObject jsonObject=new JSONObject(nick);
					if (attention == 1) {
						jsonObject.put("attention", 0);
					}else{
						jsonObject.put("attention", 1);
					}
					SharedPreUtil.saveChatList(other_uin+"", jsonObject.toString());
				}
			}
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	public void setAttendtionFinishListener(
			OnAttendtionFinishListener attendtionFinishListener) {
		this.attendtionFinishListener = attendtionFinishListener;
	}

	/**
	 * Callback type for a finished follow request; the listener set here is only stored.
	 */
	public interface OnAttendtionFinishListener {
		void attendFinish();
	}
}
