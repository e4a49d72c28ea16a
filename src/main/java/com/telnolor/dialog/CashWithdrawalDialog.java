/*
 * Shows whether the current user meets the withdrawal conditions. showDialog inflates the layout,
 * attaches listeners with both action buttons greyed out and disabled, requests the condition data
 * with the user's uin and skey, and shows the dialog. The callback keeps the raw reply and, on
 * success, marks two condition icons, enables the cash button only when both conditions hold and
 * enables the bean button when dbeans is positive. onClick acts only on the close view.
 */
package com.telnolor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.util.PromptManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CashWithdrawalDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private TextView tv_cash,tv_bean;
    private ImageView iv_twenty_satisfaction,iv_fifty_satisfaction;

    public CashWithdrawalDialog(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    public CashWithdrawalDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected CashWithdrawalDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    /**
     * Views are bound here rather than in onCreate, so showDialog is the entry point and each call
     * inflates a fresh layout.
     */
    private void initView() {
        View view  = View.inflate(context, R.layout.cash_withdrawal_layout, null);
        tv_cash=(TextView)view.findViewById(R.id.tv_cash);
        tv_bean=(TextView)view.findViewById(R.id.tv_bean);
        iv_twenty_satisfaction=(ImageView)view.findViewById(R.id.iv_twenty_satisfaction);
        iv_fifty_satisfaction=(ImageView)view.findViewById(R.id.iv_fifty_satisfaction);
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }
    private void initEvent(){
        tv_cash.setOnClickListener(this);
        tv_bean.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the disable calls must come after it.
        tv_cash.setClickable(false);
        tv_bean.setClickable(false);
        // Works only after initView has set the content view, since it searches the dialog's
        // content.
        findViewById(R.id.close).setOnClickListener(this);
        // Fully opaque ARGB colour used for the disabled look; enabled buttons use 0xffffffff.
        tv_cash.setTextColor(0xff8559e8);
        tv_cash.setClickable(false);
        tv_bean.setTextColor(0xff8559e8);
        tv_bean.setClickable(false);
    }
    public void showDialog(){
        initView();
        initEvent();
        // Runs after initEvent, so the buttons are already disabled before any reply can enable
        // them.
        initData();
        show();
    }
    private void initData(){
        String url=DoshowConfig.CASH_WITHDRAWAL_CONDITIONS+"?uin="+ UserInfo.getInstance().getUin()+"&skey="+UserInfo.getInstance().getKey();
        PromptManager.showProgressDialog(context,context.getString(R.string.skip));

        OkHttpApiHelper.getAsync(url,dataBack);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                this.dismiss();
                break;
        }

    }
    OkHttpApiCallBack dataBack=new OkHttpApiCallBack() {
        // Holds the raw reply between convertResponse and onSuccess; parsing happens in onSuccess.
        String responseText;
        @Override
        public Object convertResponse(String response) throws Exception {
            responseText=response;
            return null;
        }

        @Override
        public void onSuccess(Object o) {
            PromptManager.closeProgressDialog();
            if(responseText==null){
                return;
            }
            try {
                JSONObject jsonObject=new JSONObject(responseText);
                // Other statuses leave the disabled state from initEvent in place; optInt gives 0
                // for a missing key, so a missing field counts as unmet.
                if(jsonObject.optInt("status")==200){
                    int sum=jsonObject.optInt("sum");
                    int friend=jsonObject.optInt("friend");
                    int dbeans=jsonObject.optInt("dbeans");
                    // Example: sum 3, friend 0 and dbeans 5 give a hook on iv_fifty_satisfaction,
                    // a cross on iv_twenty_satisfaction, a disabled cash button and an enabled
                    // bean button.
                    if(sum>0){
                        iv_fifty_satisfaction.setImageResource(R.drawable.hook);
                    }else {
                        iv_fifty_satisfaction.setImageResource(R.drawable.withdrawal_x);
                    }
                    if(friend>0){
                        iv_twenty_satisfaction.setImageResource(R.drawable.hook);
                    }else {
                        iv_twenty_satisfaction.setImageResource(R.drawable.withdrawal_x);
                    }
                    // The cash button needs both conditions, each of which is checked
                    // independently above.
                    if(sum>0&&friend>0){
                        tv_cash.setTextColor(0xffffffff);
                        tv_cash.setClickable(true);
                    }else {
                        tv_cash.setTextColor(0xff8559e8);
                        tv_cash.setClickable(false);
                    }
                    if(dbeans>0){
                        tv_bean.setTextColor(0xffffffff);
                        tv_bean.setClickable(true);
                    }else{
                        tv_bean.setTextColor(0xff8559e8);
                        tv_bean.setClickable(false);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }



        }

        @Override
        public void onError(Exception e) {
            // The progress dialog opened in initData is closed on both the success and error
            // paths.
            e.printStackTrace();
            PromptManager.closeProgressDialog();
        }
    };
}
