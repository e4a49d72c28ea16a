/*
 * Shows the user's bean balance and links to the payment screen. onCreate registers this activity
 * as the balance listener on the shared UserInfo, then initView shows a placeholder text and
 * starts a thread that asks the native layer for the balance of the uid saved in the loginRepInfo
 * preferences. The answer arrives through setUserLeftBean, which posts it to mHandler so the
 * TextView is updated on the main thread.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.conn.im.UserInfo;
import com.telnolor.conn.im.UserInfoListener;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.jni.IMjniJavaToC;
import com.umeng.analytics.MobclickAgent;

public class MyAccountAC extends Activity implements UserInfoListener.UserLeftBeanListener
{

    private SharedPreferences sp;
    private DoShowConnect doShowConnect;
    private UserInfo userInfo;
    private ImageView myaccount_back;
    private TextView tv_dou;
    private Button pay;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_myaccount);
        AllActivity.getInatance().addActivity(this);
        // The uid used by the balance query is read from these preferences; a missing uid sends 0.
        sp = getSharedPreferences("loginRepInfo",0);
        doShowConnect = ((DoShowApplication) getApplication()).getDoShowConnect();
        userInfo = doShowConnect.getUserInfo();
        // Registered before initView starts the query, so a fast reply still reaches this
        // activity.
        userInfo.setUserLeftBeanListener(this);
        initView();
    }

    private void initView()
    {
        tv_dou = (TextView) findViewById(R.id.tv_myaccount_dou);
        myaccount_back = (ImageView) findViewById(R.id.bt_myaccount_back);
        pay = (Button) findViewById(R.id.bt_myaccount_pay);
        
        myaccount_back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        //充值修豆
        pay.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MyAccountAC.this,PayAC.class);
                startActivity(intent);
            }
        });
        //获取用户修豆信息
        tv_dou.setText(R.string._text_myAccountAC_getDou);
        // The query runs off the main thread; the reply comes back later through setUserLeftBean,
        // not as a return value.
        new Thread()
        {
        	public void run() {
        		IMjniJavaToC.GetInstance().sendQueryLeftBean(sp.getInt("uid", 0));
        	};
        }.start();
        
    }

    /**
     * Created on the main thread along with the activity, so handleMessage runs there and may
     * touch tv_dou.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
        	// arg1 carries the balance; for example 120 is shown as 120 followed by the currency
        	// suffix string.
        	tv_dou.setText(msg.arg1+getString(R.string._text_common_xiuDou));
        };
    };

    @Override
    public void setUserLeftBean(int bean)
    {
        Message msg = Message.obtain();
        msg.what = bean;
        msg.arg1 = bean;
        mHandler.sendMessage(msg);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AllActivity.getInatance().removeActivity(this);
    }
}
