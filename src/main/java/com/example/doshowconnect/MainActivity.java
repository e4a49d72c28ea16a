/*
 * Activity that, once its layout is shown, creates a file under the SD path and passes that file's
 * path, a device identifier and a fixed data path to the native singleton's initInfo. It then
 * calls the singleton's logIn2Int with fixed arguments. getDeviceID supplies the identifier from
 * the telephony service.
 */
package com.example.doshowconnect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.telnolor.audiobbsconn.R;
import com.telnolor.conn.constant.Contants;
import com.telnolor.jni.IMjniJavaToC;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity {

	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_main);
	        init();
	    } 
	  
	 private void init(){
		 InputStream isIinput = new InputStream() {

					@Override
					public int read() throws IOException {
						return 0;
					}
				};
			File file = new File(Contants.SD_PATH+"/initFile", "/test.est");
			try {
				// A failure here is only printed, and init goes on to pass this same path to
				// initInfo.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		IMjniJavaToC iMnativeInterface = IMjniJavaToC.GetInstance();
		iMnativeInterface.initInfo(Contants.SD_PATH+"/initFile"+"/test.est", getDeviceID(), "/data/data/com.telnolor/audio.txt");
		iMnativeInterface.logIn2Int(34354419, "PASSWORD_PLACEHOLDER", 1, (byte)1, (byte)1, (byte)0);
	 }
	 private String getDeviceID() {  
	        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  
	        String device_id = telephonyManager.getDeviceId(); 
	        // A null or empty id is replaced by a fixed string, so initInfo always receives a
	        // non-empty value.
	        if(device_id == null || device_id.isEmpty())
	        	device_id = "000000000000000";
	        return device_id;  
	    }
	 
}
