package com.telnolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnolor.R;

/**
 * Title, message, a field to type in and two buttons, with no system title. Callers fill the
 * texts and set the OK listener through the getters; cancel dismisses.
 */
public class CommonDialog_ET extends Dialog {

	private TextView tv_tittle, tv_content;
	private EditText et_content;
	private Button bt_ok, bt_cancel;

	/**
	 * bt_ok has no listener here until the caller sets one through getBt_ok. The caller also reads
	 * the typed text through getEt_content.
	 */
	public CommonDialog_ET(Context context) {
		super(context, R.style.menu_dialog);
		setContentView(R.layout.dialog_notittle_et);
		tv_tittle = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		et_content = (EditText) findViewById(R.id.et_content);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);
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

	public EditText getEt_content() {
		return et_content;
	}

	public Button getBt_ok() {
		return bt_ok;
	}

	public Button getBt_cancel() {
		return bt_cancel;
	}
}
