/*
 * A press-and-hold record button for answering a gift with a voice clip, with a five-minute window
 * to reply. ACTION_DOWN checks the login mode, the audio state and the message row for uid, then
 * either starts AudioRecorder or records a timeout notice. While recording, a background thread
 * wakes every 200 ms to add to recodeTime and read the amplitude, and posts to a Handler that
 * redraws the volume dialog. Release, cancel or the time limit stops recording, and a long enough
 * clip is uploaded through FileUploadTask, whose result goes to SkillGiftRecordListener.
 * setBackground must be called before the first touch, and the static state fields are shared by
 * every instance.
 */
package com.telnolor.audio.bbs.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.listener.SkillGiftRecordListener;
import com.telnolor.audio.bbs.util.AudioRecorder;
import com.telnolor.audio.bbs.util.AutoLoginUtil;
import com.telnolor.audio.bbs.util.FileUploadTask;

import java.io.File;
import java.io.IOException;

public class SkillGiftRecordButton extends Button implements View.OnTouchListener, FileUploadTask.UploadFileListener {
	Context  context;
	
	float downY;
	float moveY;
	float screenWidth;
	private static int MAX_TIME = 60; //最长录制时间，单位秒，0为无时间限制
	private static int MIX_TIME = 1; //最短录制时间，单位秒，0为无时间限制，建议设为1
	
	private static float recodeTime=0.0f; //录音的时间
	
	private static int RECORD_NO = 0; //不在录音
	private static int RECORD_ING = 1;//正在录音
	private static int RECODE_ED = 2;//完成录音
	/**
	 * Static and volatile because the recording thread, its Handler and every button instance read
	 * and write this one value.
	 */
	private static volatile int RECODE_STATE = 0;//录音的状态
	
	private static double voiceValue = 0.0; //麦克风获取的音量值
	
	Dialog dialog; //显示音量图标的dialog
	LinearLayout recoder_notify;
	private Chronometer time;
	TextView luyin_txt;
	private ImageView playBtn;
	private ImageView rightImage;
	private ImageView leftImage;
	boolean isExec;//为true时不处理抬起和滑动事件
	LinearLayout slide;//底部滑动状态
	LinearLayout loosen;//松开取消状态
	private ImageView dialog_img;//音量大小的图片
	private AudioRecorder recorder;//录音组件
	/**
	 * Acts as a token: a running loop keeps going only while it is still the thread stored here,
	 * so starting a new thread ends the old loop.
	 */
	private volatile Thread recordThread;//录音线程
	String state;
	
	public PopupWindow pop;
	
	/**
	 * 监听录音按钮触屏
	 */
	public boolean onTouch(View v, MotionEvent event) {
		try {
			Log.e("action", event.getAction() + "");
		switch (event.getAction()) {
		//手指按下
		case MotionEvent.ACTION_DOWN: {
			Log.e("down", "down");
			// Recording needs all of these: a user who is not in auto-login-to-register mode, an
			// audio state of "-1", a message row for uid, and a service_state of "1".
			if(!AutoLoginUtil.isAutoLoginToRegister(context)){
				if(UserInfo.getInstance().getAudio_state().equals("-1")){
				final Cursor cursor=context.getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null, "message_id = ?",
					    new String[] {uid+""}, null);
				if(cursor.getCount() != 0){
					cursor.moveToFirst();
					String serviceState = cursor.getString(cursor.getColumnIndex("service_state"));
					if(serviceState.equals("1")){
				// The reply window is five minutes from date; for example, with date 1,000,000 ms
				// recording is allowed while the current time is below 1,300,000.
				if(date+5*60*1000>System.currentTimeMillis()){
				downY = event.getY();
				if (RECODE_STATE != RECORD_ING) {
					scanOldFile();
					recorder = new AudioRecorder(DoshowConfig.RECODER_PATH);
					RECODE_STATE = RECORD_ING;
					isExec = false;
					showVoiceDialog();
					try {
						recorder.start();
					} catch (Exception e) {
						e.printStackTrace();
						// If start fails the state is reset, so the thread started just below
						// leaves its loop at once because the state is not RECORD_ING.
						RECODE_STATE = RECORD_NO;
						dialog.dismiss();
					}
					// 线程开启
					mythread();
				}}else{
					//写记录
					isExec = true;
					ContentValues cv= new ContentValues();
					cv.put("send_or_receiver", 2);
					cv.put("other_id", otherUin);
					cv.put("message","该礼物回复因为超时已经自动取消");
					cv.put("type", "11");
					cv.put("user_id", UserInfo.getInstance().getUin());
					cv.put("receive_date", System.currentTimeMillis());
					cv.put("chatbean", SharedPreUtil.getChatList(otherUin+"", "0"));
					context.getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
					
					Cursor cursor1=context.getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null, "message_id = ?",
						    new String[] {uid+""}, null);
					
					// service_id is set only when a non-empty order id was saved for this peer,
					// and the update runs only if the row for uid still exists.
					ContentValues contentvaluse= new ContentValues();
					contentvaluse.put("service_state", "2");
					String orderId = SharedPreUtil.getOrderId(otherUin+"", "");
					if(!orderId.equals("")){
					contentvaluse.put("service_id", orderId);
					}
					if(cursor1.moveToNext()){
					context.getContentResolver().update(IMPrivate.MessageColumns.CONTENT_URI,contentvaluse, "message_id = ? ", new String[]{uid+""});
						}
					cursor1.close();
					}}
				}
					cursor.close();
					break;
				}else{
					// Reached when the audio state is not "-1"; isExec blocks the later move and
					// up events of this gesture.
					Toast.makeText(context, "正在进行语音通话，无法进行录制操作", 1).show();
					isExec = true;
				}
		}
			break;
		}
		//手指移动
		case MotionEvent.ACTION_MOVE: {
			Log.e("move", "move");
			//手指上滑超过70像素时显示松开取消提示
			if(!isExec)
			{
				
				// Moving up makes Y smaller, so with downY 300 a finger at 220 gives -80, which
				// shows the release-to-cancel hint.
				if(event.getY()-downY < -70 )
				{
					slide.setVisibility(View.GONE);
					loosen.setVisibility(View.VISIBLE);
				}
				else
				{
					slide.setVisibility(View.VISIBLE);
					loosen.setVisibility(View.GONE);
				}
			}
			break;
		}
		//触摸被取消
		case MotionEvent.ACTION_CANCEL:
			Log.e("cancle", "cancle");
			// A cancelled gesture stops the recorder without the short-clip warning and without
			// uploading.
			if(RECODE_STATE == RECORD_ING)
			{
				RECODE_STATE = RECODE_ED;
				if(dialog.isShowing())
				{
					dialog.dismiss();
				}
				try {
					recorder.stop();
					voiceValue = 0.0;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		//手指离开屏幕
		case MotionEvent.ACTION_UP: {
			Log.e("up", "up");
			moveY = event.getY() - downY;
			if(!isExec)
			{
				if(RECODE_STATE == RECORD_ING)
				{
					RECODE_STATE = RECODE_ED;
					if(dialog.isShowing())
					{
						dialog.dismiss();
					}
					try {
						recorder.stop();
						voiceValue = 0.0;
					} catch (IOException e) {
						e.printStackTrace();
					}
					// recodeTime grows by 0.2 on each 200 ms tick, so about five ticks are needed
					// to reach MIX_TIME of 1 second.
					if(recodeTime<MIX_TIME)
					{
						showWarnToast(); //弹出时间过短的提示
						RECODE_STATE = RECORD_NO;
					}
					else
					{
						// Uses the same 70-pixel upward threshold as the hint in ACTION_MOVE, so
						// what the hint shows matches what release does.
						if(moveY < -70)
						{
							//取消录音
							Toast.makeText(getContext(), "取消成功", 1).show();
						}
						else //正常录制结束
						{
							uploadFile(); //上传录音文件
						}
					}
				}
			}

		}
			break;
		}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false leaves the event unconsumed, so the Button's own touch handling still
		// runs.
		return false;
	}
	long date;
	/**
	 * 删除原来的录音文件
	 */
	void scanOldFile(){
		 // Removes doshow/voice.amr from external storage, if present, before a new recording
		 // starts.
		 File checkoutDir = new File(Environment.getExternalStorageDirectory(), "doshow/voice.amr");
		if (checkoutDir.exists()) {
			checkoutDir.delete();
		}
	}
	
	/**
	 * 显示录音对话框
	 */
	void showVoiceDialog(){
		// Binds dialog_img, luyin_txt, slide and loosen, which the move handler and setDialogImage
		// use, so it must run before them.
		dialog = new Dialog(context, R.style.DialogStyle );
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.setContentView(R.layout.my_voice_dialog2);
		dialog_img=(ImageView)dialog.findViewById(R.id.voiceImage);
		luyin_txt=(TextView)dialog.findViewById(R.id.luyin_txt);
		 slide = (LinearLayout)dialog.findViewById(R.id.slide_canclePost);
		loosen = (LinearLayout)dialog.findViewById(R.id.loosen_canclePost);
		recoder_notify = (LinearLayout)dialog.findViewById(R.id.recoder_notify);
		dialog.show();
		// The notice fades from full opacity to 0.1 over five seconds and is then hidden by the
		// listener.
		AlphaAnimation hideanimation = new AlphaAnimation(1, 0.1f);
		hideanimation.setDuration(5000);
		recoder_notify.setVisibility(View.VISIBLE);
		recoder_notify.setAnimation(hideanimation);
		hideanimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				recoder_notify.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 语音时间过短的提示
	 */
	void showWarnToast(){
		
		Toast toast = new Toast(context);
	    LinearLayout linearLayout = new LinearLayout(context);
	    linearLayout.setOrientation(LinearLayout.VERTICAL);
	    linearLayout.setPadding(10, 50, 10, 50);
	    ImageView imageView = new ImageView(context);
	    imageView.setImageResource(R.drawable.voice_to_short);
	    TextView mTv = new TextView(context);
	    mTv.setText("时间太短   录音失败");
	    mTv.setGravity(Gravity.CENTER_HORIZONTAL);
	    mTv.setTextSize(14);
	    mTv.setTextColor(Color.WHITE);
	    linearLayout.addView(imageView);
	    linearLayout.addView(mTv);
	    linearLayout.setGravity(Gravity.CENTER);
	    linearLayout.setBackgroundResource(R.drawable.record_bg);
	    toast.setView(linearLayout);
	    toast.setGravity(Gravity.CENTER, 0, 0);
	    toast.show();
	}
	
	
	/**
	 * 录音背景Runnable，开启新线程执行
	 */
	private Runnable ImgThread = new  Runnable() {
				
		public void run() {
			recodeTime = 0.0f;
			// The loop ends when recording leaves RECORD_ING or when this thread is no longer
			// recordThread.
			while (RECODE_STATE == RECORD_ING && Thread.currentThread() == recordThread) {
				// At MAX_TIME of 60 seconds (300 ticks) it sends message 0 on each pass, without
				// sleeping, until the handler moves the state out of RECORD_ING.
				if(recodeTime >= MAX_TIME && MAX_TIME != 0)
				{
					imgHandle.sendEmptyMessage(0);                           
				}
				else
				{
					try {
						Thread.sleep(200);
						// Checked after the sleep so that a replaced thread does not add to
						// recodeTime.
						if(Thread.currentThread() != recordThread)
						{
							break;
						}
						recodeTime += 0.2;
						if(RECODE_STATE == RECORD_ING)             
						{
							voiceValue = recorder.getAmplitude();
							imgHandle.sendEmptyMessage(1);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		@SuppressLint("HandlerLeak")
		Handler imgHandle = new Handler(){

			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 0 is the time-limit stop; it repeats the release logic, but it keeps the
				// dialog open on the short-clip path and dismisses it only before uploading.
				case 0:
					if (RECODE_STATE == RECORD_ING)
					{
						RECODE_STATE = RECODE_ED;
						try {
							recorder.stop();
							voiceValue = 0.0;
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (recodeTime < 1.0) 
						{
							showWarnToast();
							RECODE_STATE = RECORD_NO;
						}
						else
						{
							if (dialog.isShowing()) 
							{
								dialog.dismiss();
							}
							//上传录音文件
							uploadFile();
						}
					}
					break;
				case 1:
					setDialogImage();
					// The time is cut to whole seconds, so 3.4 shows as "3s".
					luyin_txt.setText("录音时间："+(int)recodeTime+"s");
					break;
				default:
					break;
				}
			}

		};

	};
	/**
	 * 开启录制新线程
	 */

	void mythread() 
	{
		recordThread = new Thread(ImgThread);
		recordThread.start();
	}
	
	/**
	 * 根据声音大小加载相应图片
	 */
	void setDialogImage() 
	{
		// Picks one of nine images by amplitude, for example 500 gives my_mike02; values exactly
		// on a boundary such as 200 or 400, and values of 14000 or more, match no branch and leave
		// the image unchanged.
		if (voiceValue < 200.0) 
		{
			dialog_img.setImageResource(R.drawable.my_mike);
		}
		else if (voiceValue > 200.0 && voiceValue < 400)
		{
			dialog_img.setImageResource(R.drawable.my_mike01);
		}
		else if (voiceValue > 400.0 && voiceValue < 1000) 
		{
			dialog_img.setImageResource(R.drawable.my_mike02);
		} 
		else if (voiceValue > 1000.0 && voiceValue < 1600) 
		{
			dialog_img.setImageResource(R.drawable.my_mike03);
		} 
		else if (voiceValue > 1600.0 && voiceValue < 3200) 
		{
			dialog_img.setImageResource(R.drawable.my_mike04);
		}
		else if (voiceValue > 3200.0 && voiceValue < 5000)
		{
			dialog_img.setImageResource(R.drawable.my_mike05);
		}
		else if (voiceValue > 5000.0 && voiceValue < 7000) 
		{
			dialog_img.setImageResource(R.drawable.my_mike06);
		}
		else if (voiceValue > 7000.0 && voiceValue < 10000) 
		{
			dialog_img.setImageResource(R.drawable.my_mike07);
		}
		else if (voiceValue > 10000.0 && voiceValue < 14000)
		{
			dialog_img.setImageResource(R.drawable.my_mike08);
		}
	}
	
	FileUploadTask fileuploadtask;
	String uid;
	/**
	 *上传录音文件 
	 */
	private void uploadFile() {
		// A task still in progress is cancelled and detached, so only the newest upload reaches
		// uploadResponse.
		if (fileuploadtask != null) {
			fileuploadtask.cancel(true);
			fileuploadtask.setUploadFileListener(null);
			fileuploadtask = null;
		}
		fileuploadtask = new FileUploadTask(context);
		fileuploadtask.setUploadFileListener(this);
		fileuploadtask.execute(new String[] {});
	}
	
	int otherUin;
	/**
	 * Supplies the start of the five-minute window, the peer used for the notice message and order
	 * id, the message id looked up on touch, and the prop id passed back on success.
	 */
	public void setBackground(long date,int otherUin,String uid,int propId) {
		this.date = date;
		this.otherUin = otherUin;
		this.uid = uid;
		this.propId = propId;
	}
	
	int propId;
	@Override
	public void uploadResponse(final String url) {
		// A failed upload gives the listener zeros and empty strings; success passes the whole
		// seconds recorded, the url, propId and uid.
		if (url == null) {
			if (recordListener != null) {
				recordListener.onRecordFinsh(0, "", 0,"");
			}
		} else {
			if (recordListener != null) {
				recordListener.onRecordFinsh((int) recodeTime, url,propId,uid);
			}
		}

	}
	
	@SuppressLint("NewApi")
	public SkillGiftRecordButton(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public SkillGiftRecordButton(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public SkillGiftRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SkillGiftRecordButton(Context context) {
		super(context);
		initView(context);
	}

	public void initView(Context context) {
		this.setOnTouchListener(this);
		this.context = context;
		// isExec starts from the auto-login check, so moves and releases are ignored until an
		// ACTION_DOWN that passes its checks clears it.
		isExec = AutoLoginUtil.isAutoLogin(context);
	}

	SkillGiftRecordListener recordListener = null;

	public void setRecordListener(SkillGiftRecordListener recordListener) {
		this.recordListener = recordListener;
	}
}
