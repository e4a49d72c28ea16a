/*
 * Shows the result of one shake in a dialog. The constructor turns the server's reply into a
 * single line of text through describe and puts it in tv_shake_result. The OK button only closes
 * the dialog.
 */
package com.telnolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.conn.util.StrParse;

/**
 * 摇一摇的结果框：按 shake/getShakeDResult 的回复显示摇中的秀豆、大乐透、没摇中（还剩几次），或一台手机
 * 只能用一个账号摇奖。点“确定”关闭。
 */
public class ADShakeDialog extends Dialog implements View.OnClickListener {

	public ADShakeDialog(Context context, String result) {
		super(context, R.style.menu_dialog);
		setContentView(R.layout.dialog_ad_shake);
		((TextView) findViewById(R.id.tv_shake_result)).setText(describe(context, result));
		findViewById(R.id.bt_shake_ok).setOnClickListener(this);
	}

	/**
	 * Picks the message by the reply's resCode tag. Codes 1 and 3 fill in winAmount, 4 fills in
	 * leftCount, and 2 shows a fixed text. Any other value, null included, falls through to the
	 * connect_failed text, because "1".equals(null) is false.
	 */
	private static String describe(Context context, String result) {
		String code = StrParse.tag(result, "resCode");
		if ("1".equals(code)) {
			return context.getString(R.string.shake_result_win, StrParse.tag(result, "winAmount"));
		} else if ("3".equals(code)) {
			return context.getString(R.string.shake_result_lotto, StrParse.tag(result, "winAmount"));
		} else if ("4".equals(code)) {
			return context.getString(R.string.shake_result_none, StrParse.tag(result, "leftCount"));
		} else if ("2".equals(code)) {
			return context.getString(R.string.shake_result_one_account);
		}
		return context.getString(R.string.connect_failed);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
