/*
 * Full-width popup for one banner bean. The close image only dismisses; the join image dismisses
 * and opens ActivityWvAC with the banner's path as load_url and its name as activityName. Only the
 * three-argument constructor supplies the banner bean that the join handler reads.
 */
package com.telnolor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnolor.ActivityWvAC;
import com.telnolor.R;
import com.telnolor.bean.HallBannerBean;
import com.telnolor.util.WindowParamsUtil;

public class BannerActivityDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for the window height lookup in initLayout and as the context that starts ActivityWvAC.
     */
    private Context context;
    private RelativeLayout rl_content;
    private ImageView iv_close;
    private ImageView iv_join;
    private ImageView iv_bg;
    private HallBannerBean hallBannerBean;

    public BannerActivityDialog(Context context) {
        super(context);
        this.context=context;
    }

    public BannerActivityDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    public BannerActivityDialog(Context context, int theme, HallBannerBean hallBannerBean) {
        super(context, theme);
        this.context=context;
        this.hallBannerBean=hallBannerBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches only the dialog's
        // content.
        setContentView(R.layout.dialog_banner_activity);
        initView();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        initLayout();
    }

    private void initLayout() {
        // Window attributes are copied, edited and written back; the setAttributes call is what
        // makes the new size take effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowParamsUtil.getWindowHeight(context); // 设置窗口高度
        getWindow().setAttributes(lp);
    }

    private void initView() {
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_join = (ImageView) findViewById(R.id.iv_join);
        iv_close.setOnClickListener(this);
        iv_join.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_join:
                dismiss();
                Intent i=new Intent(context, ActivityWvAC.class);
                i.putExtra("load_url",hallBannerBean.getAcPath());
                // Both a real null and the literal text "null" count as no name, and an empty
                // string is sent instead, so the receiving activity always gets a non-null extra.
                if(hallBannerBean.getAcName()!=null&&!"null".equals(hallBannerBean.getAcName()))
                    i.putExtra("activityName",hallBannerBean.getAcName());
                else {
                    i.putExtra("activityName","");
                }
                // Required because the context may not be an Activity, and starting an activity
                // from a non-Activity context needs a new task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                break;
        }
    }


}
