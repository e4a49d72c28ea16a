/*
 * Shows a styled dialog with a title, a content text and three buttons, and hands each view out
 * through getters so callers set the text and the click handlers themselves.
 */
package com.telnolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnolor.R;

public class CommonDialog_TV extends Dialog {

	private TextView tv_tittle,tv_content;
	private Button bt_ok,bt_cancel,bt_ok_center;

	public CommonDialog_TV(Context context) {
		super(context,R.style.menu_dialog);
		setContentView(R.layout.dialog_notittle_tv);
		tv_tittle=(TextView) findViewById(R.id.tv_title);
		tv_content=(TextView) findViewById(R.id.tv_content);
		bt_ok=(Button) findViewById(R.id.bt_ok);
		bt_cancel=(Button) findViewById(R.id.bt_cancel);
		bt_ok_center=(Button) findViewById(R.id.bt_ok_center);
		// Cancel is the only button wired here, and it just dismisses; ok and centre-ok do nothing
		// until a caller attaches listeners through their getters.
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public TextView getTv_tittle() {
		return tv_tittle;
	}

	public TextView getTv_content() {
		return tv_content;
	}

	public Button getBt_ok() {
		return bt_ok;
	}

	public Button getBt_cancel() {
		return bt_cancel;
	}

	public Button getBt_ok_center() {
		return bt_ok_center;
	}

}
