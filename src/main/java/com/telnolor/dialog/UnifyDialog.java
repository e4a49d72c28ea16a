package com.telnolor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.telnolor.R;

/**
 * The app's prompt dialog: a title, a message and either one centred button or a cancel and a
 * confirm button. It opens with the centred button; giving the cancel or the confirm button a text
 * shows that pair in its place. Each button closes the dialog until the caller sets its own
 * listener.
 */
public class UnifyDialog extends Dialog implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private TextView tv_center_confirm;

    public UnifyDialog(Context context, int theme) {
        super(context, theme);
        // setContentView must come first; before it, findViewById finds no views.
        setContentView(R.layout.dialog_unify);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_center_confirm = (TextView) findViewById(R.id.tv_center_confirm);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // All three buttons start with this dialog's onClick, which only dismisses. A caller's
        // setOnClickListener replaces it, and the dialog then stays open unless that listener
        // dismisses it.
        tv_center_confirm.setOnClickListener(this);
        TextWatcher showPair = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Any setText on cancel or confirm, even empty text, swaps the centred button for the
            // pair. Nothing in this class switches back.
            @Override
            public void afterTextChanged(Editable s) {
                tv_center_confirm.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.VISIBLE);
            }
        };
        tv_cancel.addTextChangedListener(showPair);
        tv_confirm.addTextChangedListener(showPair);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public TextView getTv_content() {
        return tv_content;
    }

    public TextView getTv_cancel() {
        return tv_cancel;
    }

    public TextView getTv_confirm() {
        return tv_confirm;
    }

    public TextView getTv_center_confirm() {
        return tv_center_confirm;
    }
}
