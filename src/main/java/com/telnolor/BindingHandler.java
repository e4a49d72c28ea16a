/*
 * Applies on the main thread the results that BindingTSP's login and auth listeners post from
 * their callbacks. A bound account's button turns grey and reads unbind, and its nickname is shown
 * when one is given.
 */
package com.telnolor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * BindingTSP 的主线程消息：授权和解绑的结果（what），obj 为要显示的昵称或提示
 */
public class BindingHandler extends Handler {
	public static final int QQ_BOUND = 1;
	public static final int SINA_BOUND = 2;
	public static final int TOAST = 3;

	/**
	 * Held weakly so that a pending message does not keep a closed screen in memory.
	 */
	private final WeakReference<BindingTSP> activity;

	public BindingHandler(BindingTSP activity) {
		super(Looper.getMainLooper());
		this.activity = new WeakReference<BindingTSP>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		BindingTSP ac = activity.get();
		// Messages that arrive after the screen is gone or finishing are dropped, so no view of a
		// dead activity is touched.
		if (ac == null || ac.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case QQ_BOUND:
			ac.qqBindButton.setBackgroundResource(R.drawable.bt_grey_selector);
			ac.qqBindButton.setText(R.string._text_unbind);
			if (msg.obj != null) {
				ac.qqAccountText.setText((String) msg.obj);
			}
			break;
		case SINA_BOUND:
			ac.sinaBindButton.setBackgroundResource(R.drawable.bt_grey_selector);
			ac.sinaBindButton.setText(R.string._text_unbind);
			if (msg.obj != null) {
				ac.sinaAccountText.setText((String) msg.obj);
			}
			break;
		case TOAST:
			Toast.makeText(ac, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
