/*
 * Shows a screen with two actions, both driven by the extras it was started with. "go_apply" opens
 * AccreditationActivity and forwards nick, sex and flag, plus the tag lists and tagItem when the
 * person list has entries. "next" either just closes (flag 0) or returns to MainActivity. When the
 * accreditation screen returns data, the same flag picks the path: flag 0 sets a result carrying
 * "complete" and finishes; any other value, including the -1 default for a missing extra, goes
 * back to MainActivity.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.AccreditationActivity;
import com.telnolor.audio.bbs.activity.MainActivity;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.bean.GridviewItem;
import com.telnolor.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These lists are replaced in onCreate by the intent extras, so they are null when the
     * launcher put no "service" or "person" extra.
     */
    List<GridviewItem> AlreadyServiceTagList = new ArrayList<GridviewItem>();
    List<GridviewItem> AlreadyPersonTagList = new ArrayList<GridviewItem>();
    GridviewItem firstItem = new GridviewItem();
    TextView next;
    
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_page);
        findViewById(R.id.go_apply).setOnClickListener(this);
        
        next = (TextView) findViewById(R.id.next);
        // setFlags replaces the whole flag set, so anti-aliasing is switched back on in the next
        // line after the underline is set.
        next.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        next.getPaint().setAntiAlias(true);
        next.setOnClickListener(this);
        
        // Unchecked casts: they rely on the caller having put GridviewItem lists under these keys.
        AlreadyServiceTagList = (List<GridviewItem>) getIntent().getSerializableExtra("service");
        AlreadyPersonTagList = (List<GridviewItem>) getIntent().getSerializableExtra("person");
        firstItem = (GridviewItem) getIntent().getSerializableExtra("tagItem");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy ();
        
    }

    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
        
        case R.id.go_apply:
            Intent intent = new Intent(VipActivity.this,AccreditationActivity.class);
            intent.putExtra("nick", getIntent().getStringExtra("nick"));
            // A missing extra is forwarded as -1 rather than left out.
            intent.putExtra("sex", getIntent().getIntExtra("sex",-1));
            intent.putExtra("flag", getIntent().getIntExtra("flag",-1));
            
            // Only the person list is checked, so the service list and tagItem are forwarded
            // whenever the person list is non-empty, even if they are null.
            if(AlreadyPersonTagList!=null && AlreadyPersonTagList.size()!=0){
                intent.putExtra("service",(Serializable)AlreadyServiceTagList);
                intent.putExtra("person",(Serializable)AlreadyPersonTagList);
                Bundle b=new Bundle();
                b.putSerializable("tagItem",firstItem);
                intent.putExtras(b);
            }

            // onActivityResult ignores the request code and result code and reacts only to
            // non-null data.
            startActivityForResult(intent,1);
            break;
        case R.id.next:
            // Flag 0 returns to whoever opened this screen. Any other value, -1 included, opens
            // MainActivity instead.
            if(getIntent().getIntExtra("flag",-1)==0){
                finish();
            }else{
                Intent nextIntent = new Intent(VipActivity.this,MainActivity.class);
                // CLEAR_TOP removes the activities above MainActivity if it is already in the
                // task.
                nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nextIntent);
                finish();
            }
            
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no data, for example when the accreditation screen closes without a result, this
        // screen stays open.
        if(data!=null){
            if(getIntent().getIntExtra("flag",-1)==0){
                // The target class only carries the extra; setResult hands it back to the activity
                // that started this one for a result. "complete" becomes -1 when absent.
                Intent intent = new Intent(VipActivity.this,MyRoomFragment.class);
                intent.putExtra("complete",data.getIntExtra("complete",-1));
                setResult(Activity.RESULT_OK,intent);
            }else{
                Intent intent = new Intent(VipActivity.this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            
            finish();
        }
        
        
    }

}
