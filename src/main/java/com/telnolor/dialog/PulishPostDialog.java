/*
 * Shows a full-width publish menu with a close button, a content area and three option icons, all
 * routed to one click handler. The height comes from WindowParamsUtil.getWindowHeight. Tapping
 * close or the content area only dismisses the menu. Tapping an option dismisses it and then sends
 * a Message to the Handler given to the themed constructor, with what set to 3 and obj set to
 * "voice", "pic" or "camera"; that constructor is the only one that stores a Handler. Views are
 * bound in onCreate, so they exist only once the dialog is first shown.
 */
package com.telnolor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnolor.R;
import com.telnolor.util.WindowParamsUtil;

public class PulishPostDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LinearLayout ll_content;
    private ImageView iv_close;
    private ImageView iv_publish_voice;
    private ImageView iv_publish_pic;
    private ImageView iv_publish_camera;
    private Handler handler;

    public PulishPostDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor keeps a Handler, and the option taps in onClick send through it.
     */
    public PulishPostDialog(@NonNull Context context, @StyleRes int themeResId, Handler handler) {
        super(context, themeResId);
        this.handler = handler;
        this.context = context;
    }

    public PulishPostDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before initView, because findViewById searches this layout.
        setContentView(R.layout.dialog_pulishpost);
        initView();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {

            }
        });
        // 自适应
        initLayout();
    }

    /**
     * The window attributes are read, changed and written back, so attributes other than width and
     * height keep their values. Width matches the parent, and height is whatever WindowParamsUtil
     * computes for this context.
     */
    private void initLayout(){
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowParamsUtil.getWindowHeight(context);
        this.getWindow().setAttributes(layoutParams);
    }

    private void initView(){
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_publish_voice = (ImageView) findViewById(R.id.iv_publish_voice);
        iv_publish_pic = (ImageView) findViewById(R.id.iv_publish_pic);
        iv_publish_camera = (ImageView) findViewById(R.id.iv_publish_camera);

        iv_close.setOnClickListener(this);
        ll_content.setOnClickListener(this);
        iv_publish_voice.setOnClickListener(this);
        iv_publish_pic.setOnClickListener(this);
        iv_publish_camera.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Close and the content area share one branch through case fall-through, and both only
            // dismiss without sending a message.
            case R.id.iv_close:
            case R.id.ll_content:
                dismiss();
                break;
            case R.id.iv_publish_voice:
                dismiss();
                // Message.obtain takes a pooled Message. All three options use what 3, so the
                // receiving handler tells them apart only by the obj string.
                Message message1 = Message.obtain();
                message1.what = 3;
                message1.obj = "voice";
                handler.sendMessage(message1);
                break;
            case R.id.iv_publish_pic:
                dismiss();
                Message message2 = Message.obtain();
                message2.what = 3;
                message2.obj = "pic";
                handler.sendMessage(message2);
                break;
            case R.id.iv_publish_camera:
                dismiss();
                Message message = Message.obtain();
                message.what = 3;
                message.obj = "camera";
                handler.sendMessage(message);
                break;
        }
    }

}
