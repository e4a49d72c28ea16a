/*
 * Records a self-introduction voice clip with RecordButton and saves it to the user's profile.
 * When recording ends, the button passes a JSON string whose "path" field is taken as the clip
 * location. ModefyRecord then posts it with the duration, uin and skey. On success both values are
 * stored through SharedPreUtil and returned to the caller in the result intent; turn_off closes
 * the screen without saving.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.classInteface.RecordListener;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.ui.RecordButton;
import com.telnolor.base.BaseActivity;
import com.telnolor.util.PromptManager;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录入用户自我介绍语音
 *
 */
public class VoiceIntroduceActivity extends BaseActivity implements RecordListener, View.OnClickListener {
    RecordButton voiceBtn;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_voice_introduce);
        voiceBtn = (RecordButton) findViewById(R.id.voiceBtn);
        // This activity receives onRecordFinsh when a recording ends.
        voiceBtn.setRecordListener(this);
        findViewById(R.id.turn_off).setOnClickListener(this);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRecordFinsh(int recordTime, String path) {
        // An empty path is the failure signal from the recorder (an empty reply too).
        if("".equals(path)){
            Toast.makeText(this,"录音上传失败，请重试", Toast.LENGTH_LONG).show();
            return;
        }else{
            Gson gson;
            HashMap<String, String> map;
            gson = new Gson();
            // The string is parsed as a flat JSON object; "path" becomes voiceIntro, or null if
            // absent. Malformed JSON throws from fromJson before any dialog appears.
            map = gson.fromJson(path, new HashMap<String, String>().getClass());
            voiceIntro = map.get("path");
            voiceTimes = recordTime;
            // The dialog opened here is closed on every branch of onPostExecute.
            PromptManager.showProgressDialog(VoiceIntroduceActivity.this,getString(R.string.skip));
            new ModefyRecord().execute();
        }
    }
    /**
     * Set before the task starts; postNewRecord reads it on the background thread, and
     * onPostExecute reads it afterwards.
     */
    String voiceIntro;
    int voiceTimes;
    class ModefyRecord extends AsyncTask<Void, Integer, String>{

        protected String doInBackground(Void... params) {
            return postNewRecord();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null reply closes the dialog without a toast and keeps the screen open.
            if (result == null) {
                PromptManager.closeProgressDialog();
                return;
            }
            // Only status 200 with code 1 saves locally and closes; other replies close the dialog
            // and report the failure, keeping the screen in place.
            try {
                JSONObject obj = new JSONObject(result);
                int status = obj.getInt("status");
                int code = obj.getInt("code");
                if(status == 200 && code ==1){
                    PromptManager.closeProgressDialog();
                    SharedPreUtil.save(VoiceIntroduceActivity.this, "voiceIntro", voiceIntro);
                    // The duration is stored as decimal text (8 becomes "8"), while the result
                    // intent carries it as an int under "time".
                    SharedPreUtil.save(VoiceIntroduceActivity.this, "voiceTimes", voiceTimes+"");
                    Intent intent = new Intent(VoiceIntroduceActivity.this, MyRoomFragment.class);
                    intent.putExtra("path",voiceIntro);
                    intent.putExtra("time",voiceTimes);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    PromptManager.closeProgressDialog();
                    Toast.makeText(VoiceIntroduceActivity.this,"录音上传失败，请重试", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                PromptManager.closeProgressDialog();
                Toast.makeText(VoiceIntroduceActivity.this,"录音上传失败，请重试", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the POST parameters as alternating key and value entries: uin, skey, voiceIntro and
     * voiceTimes. It runs from doInBackground.
     */
    private String postNewRecord(){
        String[] key = {"uin",UserInfo.getInstance().getUin(),"skey",UserInfo.getInstance().getKey(),"voiceIntro",voiceIntro,"voiceTimes",voiceTimes+""};
        String str = new HttpGetData().getStringForPost(DoshowConfig.MODEFY_YUYIN,key);
        return str;
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    };

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    };

    public void onClick(View view) {
        int viewId = view.getId();
        switch(viewId){
            case R.id.turn_off:
                // Closes without setting a result, so nothing is saved.
                this.finish();
                break;
        }
    }
}
