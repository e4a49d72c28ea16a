/*
 * Shows a small room menu dialog with three touch-driven entries: toggle sound, pay, and leave the
 * room. The constructor inflates the given layout, sizes the window from screen density, looks up
 * the views, reads the shared Audio from the DoShowConnect singleton and sets the sound entry
 * through initSoundText. Each entry shows a pressed icon on finger down and acts on finger up,
 * then dismisses the dialog. The sound entry keeps its label, Audio playback and the native media
 * call in step, while quit tears down the room state and finishes the host Activity.
 */
package com.telnolor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnolor.PayAC;
import com.telnolor.R;
import com.telnolor.conn.audio.Audio;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.service.AudioRecordService;
import com.telnolor.util.LoginStateUitl;
import com.telnolor.util.SharedPreUtil;

public class RoomMenuDialog extends Dialog{
	private DoShowConnect doShowConnect;
	private Audio audio;
	private ImageView iv_sound;
	private TextView tv_sound;
	private ImageView iv_pay;
	private TextView tv_pay;
	private ImageView iv_quit;
	private TextView tv_quit;
	
	private static int default_width = 250; // 默认宽度
	private static int default_height = 80;// 默认高度
	private LinearLayout ll_pay;
	private LinearLayout ll_quit;
	private LinearLayout ll_sound;

	public RoomMenuDialog(Context context, int  layout, int style) {  
        this(context, default_width, default_height, layout, style);  
    }  
  
	/**
	 * The context must be an Activity, because the quit entry casts it to one to stop the service
	 * and finish.
	 */
	public RoomMenuDialog(final Context context, int width, int height, int layout, int style) {  
        super(context, style);  
        //设置对话框布局  
		setContentView(layout);  
          
        //设置window属性  
		doShowConnect = DoShowConnectImpl.getInstance();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();  
        float density = getDensity(context);
        // Sizes are given in density-independent units, so at a density of 2.0 the window becomes
        // 460 by 140 pixels.
        params.width = (int) (230 *density);
        params.height = (int) (70*density);
        // A large vertical offset moves the dialog down from its default position.
        params.y = 2000;
        window.setAttributes(params);  
         
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        ll_quit= (LinearLayout) findViewById(R.id.ll_quit);
        ll_sound = (LinearLayout) findViewById(R.id.ll_sound);
        
        
       iv_pay = (ImageView) findViewById(R.id.iv_pay);
       iv_quit= (ImageView) findViewById(R.id.iv_quit);
       iv_sound = (ImageView) findViewById(R.id.iv_sound);
        
       tv_pay = (TextView) findViewById(R.id.tv_pay);
       tv_quit= (TextView) findViewById(R.id.tv_quit);
       tv_sound = (TextView) findViewById(R.id.tv_sound);
        
       // Audio must be fetched before initSoundText and before any touch handler runs, since all
       // of them read its playing state.
       audio = doShowConnect.getAudio();
       initSoundText(context);
        
       // Touch listeners rather than click listeners let the icon show a pressed image on down and
       // revert on up.
       ll_sound.setOnTouchListener(new View.OnTouchListener() {
     	   public boolean onTouch(View v, MotionEvent event) {
     		  if(event.getAction() == MotionEvent.ACTION_DOWN)
     		   {
     			  // On down, the pressed image only reflects the current state; the toggle itself
     			  // happens on up.
     			  if(audio.isPlayering()){
     				 iv_sound.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_sound_open_press));
     			  }else{
     				  iv_sound.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_sound_close_press));
     			  }
     		   }
     		   else if(event.getAction() == MotionEvent.ACTION_UP)
     		   {
     			   // On up the state flips: if playing, audio is released and the native side gets
     			   // 0; otherwise playback starts and it gets 1. The label then names the next
     			   // action.
     			   if(audio.isPlayering()){
     				 iv_sound.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_sound_close_normal));
     				 tv_sound.setText("打开声音");
     				audio.release();
     		  		IMjniJavaToC.GetInstance().CloseAVMedia(-1,0);
     			   }else{
     				 iv_sound.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_sound_open_normal));
     				tv_sound.setText("关闭声音");
     				audio.play(context);
     				IMjniJavaToC.GetInstance().CloseAVMedia(-1,1);
     			   }
     			  RoomMenuDialog.this.dismiss();
     		   } 
     		  // Returning true consumes the down event, so the view keeps receiving the up event
     		  // that triggers the action.
     		  return true;
			}  
		});
       
       ll_pay.setOnTouchListener(new View.OnTouchListener() {
		private CommonDialog_TV commonDialog_TV;

		public boolean onTouch(View v, MotionEvent event) {
 		  if(event.getAction() == MotionEvent.ACTION_DOWN)
 		   {
 			  iv_pay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_pay_press));
 		   }else if(event.getAction() == MotionEvent.ACTION_UP)
 		   {
		iv_pay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_pay_normal));
		// The menu is dismissed before either the login prompt or the pay screen opens.
		RoomMenuDialog.this.dismiss();
		
			// 游客需先登陆才能充值
			if(LoginStateUitl.getIsGuestLogin(context)){
				commonDialog_TV = new CommonDialog_TV(context);
				commonDialog_TV.getTv_tittle().setText("请先登陆");
				commonDialog_TV.getTv_content().setText("此功能登陆后才能使用");
				commonDialog_TV.getBt_cancel().setText("取消");
				commonDialog_TV.getBt_ok().setText("登陆");
				commonDialog_TV.getBt_ok().setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					}
				});
				commonDialog_TV.show();
			}else{
				Intent intent = new Intent(context, PayAC.class);
				intent.putExtra("type", 4);
				context.startActivity(intent);
			}
			
 		   }
 		  return true;
			}  
		});
       
       ll_quit.setOnTouchListener(new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
 		 if(event.getAction() == MotionEvent.ACTION_DOWN)
  		   {
  			  iv_quit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.close_room_press));
  		   }else if(event.getAction() == MotionEvent.ACTION_UP)
  		   {
  			  iv_quit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.close_room_normal));
  			  RoomMenuDialog.this.dismiss();
  			  
  			// Leaving resets the stored mic flag and mic time to 0 and gives up the mic natively,
  			// then stops the recording service and finishes the Activity.
  			doShowConnect.getRoom().leaveRoom();
  			SharedPreUtil.saveIsUpMike(context, 0);
  			SharedPreUtil.saveUpMikeTime(context, 0);
  			IMjniJavaToC.GetInstance().GiveUpMike();
  			Intent intent = new Intent(context,
  						AudioRecordService.class);
  	 		((Activity)context).stopService(intent);
  	 		((Activity) context).finish(); 
  			  
  		   }
 		  return true;
			}  
		});
    }  
	/**
	 * Public so callers can resync the entry after the audio state changes elsewhere; while
	 * playing, the label offers to turn sound off, otherwise to turn it on.
	 */
	public void initSoundText(Context context) {
		if (audio.isPlayering()) {
			tv_sound.setText("关闭声音");
			iv_sound.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_sound_close_normal));
		} else {
			tv_sound.setText("打开声音");
			iv_sound.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_sound_open_normal));
		}
	}
	
    /**
     * Returns the display scale factor, such as 1.5 or 3.0, which converts the dp sizes above to
     * pixels.
     */
    private float getDensity(Context context){
    	Resources res = context.getResources();
    	DisplayMetrics dm = res.getDisplayMetrics();
    	return dm.density;
    }
}
