/*
 * Settings screen with two toggles, sound alert and vibration alert, each stored as "1" or "0"
 * under its key in the connection's simple data store. initData reads both keys to set the check
 * boxes, and a tap on either row flips its box and writes the new value at once, so no separate
 * save step exists.
 */
package com.telnolor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.connect.DoShowConnect;

public class MessageAlertTypeAC extends Activity implements View.OnClickListener
{

	/**
	 * Key for the sound alert flag; the value "1" means on and any other value means off.
	 */
	private final String Remind = "remind";	//是否有提示声音
	private final String Shock = "shock";	//是否有震动
	private RelativeLayout rl_set_shakealert;
	private RelativeLayout rl_set_soundalert;
	private RelativeLayout rl_set_alert;
	private ImageView back_button;
	private CheckBox cb_set_shakealert;
	private CheckBox cb_set_soundalert;
	private CheckBox cb_set_alert;
	private DoShowConnect doShowConnect;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_messagesetting);
		AllActivity.getInatance().addActivity(this);
		initView();
		initData();
		initEvent();
	}

	private void initView()
	{
		back_button=(ImageView)findViewById(R.id.back_button);
		cb_set_shakealert=(CheckBox)findViewById(R.id.cb_set_shakealert);
		cb_set_soundalert=(CheckBox)findViewById(R.id.cb_set_soundalert);
		cb_set_alert=(CheckBox)findViewById(R.id.cb_set_alert);
		rl_set_alert=(RelativeLayout)findViewById(R.id.rl_set_alert);
		rl_set_soundalert=(RelativeLayout)findViewById(R.id.rl_set_soundalert);
		rl_set_shakealert=(RelativeLayout)findViewById(R.id.rl_set_shakealert);
	}
	private void initData()
	{
		// The connection must be fetched before either key is read; any stored value other than
		// "1", including none, shows the box unchecked.
		doShowConnect = ((DoShowApplication) getApplication()).getDoShowConnect();
		//选中信息提醒
		if("1".equals(doShowConnect.getData(Remind)))
		{
			cb_set_soundalert.setChecked(true);
		}
		else
		{
			cb_set_soundalert.setChecked(false);
		}
		//选中震动提醒
		if("1".equals(doShowConnect.getData(Shock))){
			cb_set_shakealert.setChecked(true);
		}
		else
		{
			cb_set_shakealert.setChecked(false);
		}
	}

	private void initEvent()
	{
		//震动提醒
		rl_set_shakealert.setOnClickListener(this);
		//声音提醒
		rl_set_soundalert.setOnClickListener(this);
		back_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Taps land on the whole row, not the check box, so the box state is set here and mirrored
		// to storage.
		switch(v.getId())
		{
			//退出按钮
			case R.id.back_button:
				finish();
				break;
			case R.id.rl_set_soundalert:
				// The box is flipped and the opposite value saved in the same branch, keeping
				// screen and stored flag in step: a checked box becomes unchecked and stores "0".
				if(cb_set_soundalert.isChecked()){
					cb_set_soundalert.setChecked(false);
					doShowConnect.saveSimpleData(Remind, "0");
				}else
				{
					cb_set_soundalert.setChecked(true);
					doShowConnect.saveSimpleData(Remind, "1");
				}
				break;
			case R.id.rl_set_shakealert:
				// Same toggle as the sound row, written under the vibration key.
				if(cb_set_shakealert.isChecked()){
					cb_set_shakealert.setChecked(false);
					doShowConnect.saveSimpleData(Shock, "0");
				}
				else
				{
					cb_set_shakealert.setChecked(true);
					doShowConnect.saveSimpleData(Shock, "1");
				}
				break;
			default:
				break;
		}
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the app-wide activity list that onCreate added it to.
        AllActivity.getInatance().removeActivity(this);
    }
    
}
