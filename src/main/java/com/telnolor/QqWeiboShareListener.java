/*
 * Turns the outcome of a Tencent request into one message for SharedAC's qqHandler. A reply whose
 * ret is 0 sends doneWhat; anything else, including every exception callback, sends doneWhat plus
 * one. The scope string goes in the message object.
 */
package com.telnolor;

import android.os.Message;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

/**
 * 腾讯微博发带图微博（t/add_pic_t）的结果，交给 SharedAC 的 qqHandler：ret 为 0 时 111，其余和各种异常 112。
 */
class QqWeiboShareListener implements IRequestListener {
	private final SharedAC activity;
	private final String scope;
	private final boolean needReAuth;
	private final int doneWhat;

	QqWeiboShareListener(SharedAC activity, String scope, boolean needReAuth) {
		this(activity, scope, needReAuth, 111);
	}

	/** doneWhat 为成功时交给 qqHandler 的 what，失败时为 doneWhat + 1。 */
	QqWeiboShareListener(SharedAC activity, String scope, boolean needReAuth, int doneWhat) {
		this.activity = activity;
		this.scope = scope;
		this.needReAuth = needReAuth;
		this.doneWhat = doneWhat;
	}

	/**
	 * With the default doneWhat of 111, a failure sends 112. QqZoneShareListener passes 131, so
	 * its failure is 132, matching the pairs QqShareHandler expects.
	 */
	private void result(boolean done) {
		Message msg = Message.obtain();
		msg.what = done ? doneWhat : doneWhat + 1;
		msg.obj = scope;
		activity.qqHandler.sendMessage(msg);
	}

	@Override
	public void onComplete(JSONObject response, Object state) {
		// A null reply, or one without ret, counts as failure because optInt then yields the
		// default -1.
		result(response != null && response.optInt("ret", -1) == 0);
	}

	@Override
	public void onIOException(IOException e, Object state) {
		result(false);
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object state) {
		result(false);
	}

	@Override
	public void onJSONException(JSONException e, Object state) {
		result(false);
	}

	@Override
	public void onConnectTimeoutException(ConnectTimeoutException e, Object state) {
		result(false);
	}

	@Override
	public void onSocketTimeoutException(SocketTimeoutException e, Object state) {
		result(false);
	}

	@Override
	public void onUnknowException(Exception e, Object state) {
		result(false);
	}

	@Override
	public void onHttpStatusException(HttpStatusException e, Object state) {
		result(false);
	}

	@Override
	public void onNetworkUnavailableException(NetworkUnavailableException e, Object state) {
		result(false);
	}
}
