/*
 * Shows a full-width invite card with an avatar and a nick, both read from shared preferences
 * under the keys favatar and fnick. onCreate sets the layout, fills the views and then sizes the
 * window, so the sizing runs once the content exists. Tapping the close icon or the outer area
 * dismisses the card.
 */
package com.telnolor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.util.FrescoImageLoad;
import com.telnolor.util.WindowParamsUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class InviteToastDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RelativeLayout rl_content;
    private ImageView iv_close;
    private ImageView iv_bg;
    private SimpleDraweeView iv_head;
    private TextView tv_nick;

    public InviteToastDialog(Context context) {
        super(context);
        this.context = context;
    }

    public InviteToastDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public InviteToastDialog(Context context, boolean cancelable,
                             OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_toast);
        initView();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // Runs after setContentView and initView; the width fills the parent and the height comes
        // from WindowParamsUtil.
        initLayout();
    }

    private void initLayout() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowParamsUtil.getWindowHeight(context);
        getWindow().setAttributes(params);
    }

    private void initView() {
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_head = (SimpleDraweeView) findViewById(R.id.iv_head);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        tv_nick = (TextView) findViewById(R.id.tv_nick);

        iv_close.setOnClickListener(this);
        // iv_bg also gets this listener, but onClick has no case for it, so its taps fall to
        // default and do nothing.
        iv_bg.setOnClickListener(this);
        rl_content.setOnClickListener(this);

        // Each value falls back to the given default when nothing is stored under its key.
        String favatar = SharedPreUtil.get("favatar", "");
        String fnick = SharedPreUtil.get("fnick", "");
        // 70 dp converted to pixels and used as both the width and the height of the round avatar.
        int iconSize = DensityUtil.dip2px(context, 70.0f);
        FrescoImageLoad.getInstance().loadNetImageAsCircle(context, favatar, iv_head, 180.0f, iconSize, iconSize);
        // The stored nick goes through EmojiCharacterUtil.reverse before it is displayed.
        tv_nick.setText(EmojiCharacterUtil.reverse(fnick));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The outer area and the close icon share one branch and both dismiss.
            case R.id.rl_content:
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

}
