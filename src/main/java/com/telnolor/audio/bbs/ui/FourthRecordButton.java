/*
 * A press-and-hold record button. Touch down deletes an old voice file, starts an AudioRecorder
 * and shows a popup with a chronometer and level images. A separate counter thread ticks every 200
 * ms, adds to the elapsed time, samples the amplitude and posts messages to a Handler that
 * refreshes the level images or stops the recording at the time limit. A horizontal drag swaps the
 * images on the two ImageViews given by setPicture, and the release position picks delete,
 * keyboard or upload. The upload result goes to the RecordListener, and the static state fields
 * are shared by every instance and the counter thread.
 */
package com.telnolor.audio.bbs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.listener.RecordListener;
import com.telnolor.audio.bbs.util.AudioRecorder;
import com.telnolor.audio.bbs.util.AutoLoginUtil;
import com.telnolor.audio.bbs.util.FileUploadTask;

import java.io.File;
import java.io.IOException;

//录音按钮类,实现了录音-删除-转文字-取消录音
public class FourthRecordButton extends Button implements View.OnTouchListener, FileUploadTask.UploadFileListener{
	
	Context context;
	public PopupWindow pop;
	private static int MAX_TIME = 60;// 最长录制时间，单位秒
	private static int MIX_TIME = 1;// 最短录制时间，单位秒
	/**
	 * These fields are static, so the recording state, elapsed time and last amplitude are shared
	 * by every instance and by the counter thread; only the state flag, which the thread polls, is
	 * volatile.
	 */
	private static volatile int RECODE_STATE = 0; // 录音的状态
	private static float recodeTime = 0.0f; // 录音的时间
	private static double voiceValue = 0.0; // 麦克风获取的音量值
	private static int RECORD_NO = 0; // 不在录音
	private static int RECORD_ING = 1; // 正在录音
	private static int RECODE_ED = 2; // 完成录音
	
	private Chronometer time; //计时器
	private ImageView leftImage; // popwindow布局左侧图片
	private ImageView rightImage; // popwindow布局右侧图片
	/**
	 * Each press replaces this reference, and a counter thread keeps running only while it is the
	 * current value, so a thread from an earlier press exits at its next check.
	 */
	private volatile Thread recordThread; //录音用的线程，避免主线程阻塞
	private AudioRecorder mr; //录音实例
	Context activity; // 用于显示删除录音的Toast
	ImageView picture, keyboard; // 用于删除等时控制图片变量
	float downX, moveX, screenWidth; // X坐标变量和屏幕宽度变量，用在onTouch事件中
	RecordListener recordListener = null;
	boolean isExec; // 是否为自动登录
	
	//设置别的Image
	public void setPicture(ImageView image2, ImageView image3, Context activity) {
		// Must be called before the first press: ACTION_DOWN sets an image on picture with no null
		// check, while the move handling does check both views for null.
		this.picture = image2;
		this.keyboard = image3;
		this.activity = activity;
	}
	
	public FourthRecordButton(Context context) {
		super(context);
		this.initView(context);
	}

	public FourthRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public FourthRecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context);
	}
	
	@SuppressLint("NewApi")
	public FourthRecordButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.initView(context);
	}

	/**
	 * All four constructors end here; isExec is read only once, so a later change in auto-login
	 * status is not seen by this button.
	 */
	public void initView(Context context) {
		this.setOnTouchListener(this);
		this.context = context;	
		this.isExec = AutoLoginUtil.isAutoLogin(context);
	}

	//外部设置录音监听器
	public void setRecordListener(RecordListener recordListener) {
		this.recordListener = recordListener;
	}

	//主要的tounch,三种状态
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the Button's own touch handling run after this listener. While
		// isExec is true, MOVE and UP are ignored but DOWN still starts a recording, which then
		// ends only through the counter thread's max-time message.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下时
			
			//isAutoLoginToRegister为真时不录音
			if(AutoLoginUtil.isAutoLoginToRegister(context)) {
				// Leaving here touches no state, popup or chronometer, so this press records
				// nothing.
				break;
			}
			
			downX = event.getX();
			// A DOWN while already recording is ignored, so a second recorder is never started
			// over a running one.
			if (RECODE_STATE != RECORD_ING) {// 判断录音状态
				scanOldFile(); // 删除上次录音的文件
				mr = new AudioRecorder(DoshowConfig.RECODER_PATH);// 获取实例

				RECODE_STATE = RECORD_ING; // 改变标识符--正在录音中

				// Must come before time.start(): inflating the popup is what assigns time,
				// leftImage and rightImage, and each press builds a fresh popup.
				showVoiceDialog();// 显示获取前的动画dialog

				time.start(); // 计时器启动

				this.setBackgroundResource(R.drawable.my_mike_pressed); // 按下时的按钮背景

				picture.setImageResource(R.drawable.my_delete01); // 改变删除图片
				
				// If starting fails, the state returns to RECORD_NO and the popup closes; mythread
				// still runs, but its loop condition is false at once, so the thread ends without
				// ticking.
				try {
					mr.start(); // 开始录音
				} catch (Exception e) {
					e.printStackTrace();
					RECODE_STATE = RECORD_NO;
					time.stop();
					pop.dismiss();
				}
				mythread(); // 线程启动
			}

			break;
			
		case MotionEvent.ACTION_MOVE: // 移动时
			
			if(isExec) {
				break;
			}
			
			// Kept in a field because ACTION_UP reads it to choose an action; a positive value is
			// a drag to the right.
			moveX = event.getX() - downX;// 记录水平方向移动了多少个像素
			DisplayMetrics dm = getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;// 设备宽度
			
			// 时刻改变取消等一些图片，通过获取不同手机的屏幕宽度
			if (picture != null) {
				// Right-drag bands as fractions of screen width: with 1080 pixels they are 0–135,
				// 135–202.5, 202.5–270 and 270–540, and a drag of 540 or more keeps the last
				// image.
				if (moveX >= 0 && moveX < screenWidth / 8) {
					picture.setImageResource(R.drawable.my_delete02);
				} else if (moveX >= screenWidth / 8
						&& moveX < 3 * screenWidth / 16) {
					picture.setImageResource(R.drawable.my_delete03);
				} else if (moveX >= 3 * screenWidth / 16
						&& moveX < screenWidth / 4) {
					picture.setImageResource(R.drawable.my_delete04);
				} else if (moveX >= screenWidth / 4 && moveX < screenWidth / 2) {
					picture.setImageResource(R.drawable.my_delete05);
				}
			}
			
			if (keyboard != null) {
				// These mirror the right-drag bands, but the last one has no outer limit: any
				// moveX at or below -width/4, such as -300 on 1080 pixels, shows my_keyboard05.
				if (moveX > -screenWidth / 8 && moveX <= 0) {
					keyboard.setImageResource(R.drawable.my_keyboard02);
				} else if (moveX > -3 * screenWidth / 16
						&& moveX <= -screenWidth / 8) {
					keyboard.setImageResource(R.drawable.my_keyboard03);
				} else if (moveX > -screenWidth / 4
						&& moveX <= -3 * screenWidth / 16) {
					keyboard.setImageResource(R.drawable.my_keyboard04);
				} else if (moveX <= -screenWidth / 4) {
					keyboard.setImageResource(R.drawable.my_keyboard05);
				}
			}
			
			break;
			
		case MotionEvent.ACTION_UP: // 松开时
			
			if(isExec) {
				break;
			}
			
			// This reset comes before the state check, so it runs even when nothing is recording.
			time.setBase(SystemClock.elapsedRealtime()); // 计时器归零
			
			// Moving to RECODE_ED before stopping makes the counter thread's loop, which needs
			// RECORD_ING, end at its next check.
			if (RECODE_STATE == RECORD_ING) { // 判断录音状态
				RECODE_STATE = RECODE_ED;
				if (pop.isShowing())
					pop.dismiss();
				try {
					mr.stop();// 停止录音
					voiceValue = 0.0;
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				//如果录音时间小于最短时间,则报警
				if (recodeTime < MIX_TIME) {
					// With MIX_TIME 1, a release after four ticks (about 0.8 s) warns and returns
					// the state to RECORD_NO so the next press can record.
					showWarnToast();
					RECODE_STATE = RECORD_NO;
				} else {
					
					// On a 1080-pixel screen, moveX 300 takes this delete branch, -300 the
					// keyboard branch, and 100 or 600 the upload branch.
					if (moveX >= screenWidth / 4 && moveX < screenWidth / 2) {//判断什么动作，删除还是转文字
						Toast.makeText(activity, "已删除录音！", Toast.LENGTH_LONG).show();
						picture.setImageResource(R.drawable.my_postpicture);
						this.setBackgroundResource(R.drawable.my_mike);
					} else if (moveX <= -screenWidth / 4) {
						keyboard.setImageResource(R.drawable.my_keyboard01);
					} else {
						picture.setImageResource(R.drawable.my_postpicture);
						keyboard.setImageResource(R.drawable.my_keyboard01);
						this.setBackgroundResource(R.drawable.my_mike);
						this.setText("");
						// The upload runs asynchronously; its result comes back through
						// uploadResponse.
						uploadFile();
					}
				}
			}
			
			break;
			
		}
		return false;
	}

	//删除文件
	void scanOldFile() {
		// Removes my/voice.amr under external storage before a new recorder is made; if the file
		// is absent, nothing is deleted.
		File fileSD = Environment.getExternalStorageDirectory();
		File fileHistory = new File(fileSD, "my/voice.amr");
		if (fileHistory.exists())
			fileHistory.delete(); // 删除上次录音的voice
	}

	//显示dialog
	void showVoiceDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.my_popupwindow, null);
		// Full width and wrapping height, with a transparent background and a 150-pixel offset up
		// from the bottom of the screen.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 填满屏幕宽度，高度不限
		leftImage = (ImageView) view.findViewById(R.id.left_image);
		rightImage = (ImageView) view.findViewById(R.id.right_image);
		time = (Chronometer) view.findViewById(R.id.recorder_time);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 150);
	}

	//显示提示框Toast
	void showWarnToast() {
		// Builds the Toast view in code: a drawable above a white 14sp message on the record_bg
		// background, centred on screen.
		Toast toast = new Toast(context);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 20, 20, 20);
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.voice_to_short);
		TextView mTv = new TextView(context);
		mTv.setText("时间太短   录音失败");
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

	//线程用在录音
	void mythread() {
		// Assigning recordThread before start lets this thread pass the loop's identity check and
		// makes any older thread fail it.
		recordThread = new Thread(ImgThread);
		recordThread.start();
	}

	//定义的线程
	private Runnable ImgThread = new Runnable() {

		// This Handler is created with the Runnable while the button is constructed, so it binds
		// to that thread's Looper, normally the main thread, where handleMessage can change the
		// UI.
		@SuppressLint("HandlerLeak")
		Handler imgHandle = new Handler() { // 声明Handler，更新主线程，因为在子线程中无法修改UI
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 0 is sent only once recodeTime has reached MAX_TIME, so the upload
				// branch is the one taken here, whatever the drag position; checking RECORD_ING
				// first makes repeated or late 0 messages do nothing.
				case 0: // 录音达到最长时间，停止录音
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (pop.isShowing())
							pop.dismiss();
						try {
							mr.stop(); // 停止录音
							voiceValue = 0.0;
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (recodeTime < 1.0) { // 判断录音时间
							showWarnToast(); // 时间太短显示提示
							FourthRecordButton.this
									.setBackgroundResource(R.drawable.my_mike); // 恢复Button
							RECODE_STATE = RECORD_NO; // 恢复标识符

						} else {
							FourthRecordButton.this.setText("录音完成!点击重新录音"
									+ recodeTime);
							uploadFile();
						}
					}
					break;
				// Case 1 falls through into default, which only breaks.
				case 1: // 自动更新dialog
					setDialogImage();
				default:
					break;
				}
			}
		};

		//录音具体实现
		@Override
		public void run() {
			// Resets the shared elapsed time for this recording; the release path and
			// uploadResponse read it after the loop ends.
			recodeTime = 0.0f;
			while (RECODE_STATE == RECORD_ING && Thread.currentThread() == recordThread) { // 当在录音状态下
				// A MAX_TIME of 0 would disable the limit; once it is reached, this branch keeps
				// sending message 0 until the main thread leaves RECORD_ING and the loop ends.
				if (recodeTime >= MAX_TIME && MAX_TIME != 0) { // 如果超出最大录音值
					imgHandle.sendEmptyMessage(0); // 发出0信息
				} else {
					try {
						Thread.sleep(200); // 休眠200毫秒
						// A newer press may have replaced recordThread during the sleep, and this
						// thread then leaves without touching the shared time.
						if (Thread.currentThread() != recordThread) {
							break;
						}
						// Each tick adds 0.2 s, so the 60-second limit arrives after about 300
						// ticks; the float sum is approximate.
						recodeTime += 0.2; // 加上200毫秒时间
						if (RECODE_STATE == RECORD_ING) {
							// The amplitude is read only while still recording, because the
							// release path may have stopped the recorder during the sleep.
							voiceValue = mr.getAmplitude();
							imgHandle.sendEmptyMessage(1); // 发出1信息
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}
	};

	//dialog根据声音大小进行刷新UI
	void setDialogImage() {
		// Amplitude bands: 2500 falls in 1600–3200 and shows left03 and right03; a value exactly
		// on a boundary, such as 400, or one of 14000 and above, matches no band and keeps the
		// previous images.
		if (voiceValue < 200.0) {
			leftImage.setImageResource(R.drawable.left);
			rightImage.setImageResource(R.drawable.right);
		} else if (voiceValue > 200.0 && voiceValue < 400) {
			leftImage.setImageResource(R.drawable.left01);
			rightImage.setImageResource(R.drawable.right01);
		} else if (voiceValue > 400.0 && voiceValue < 1600) {
			leftImage.setImageResource(R.drawable.left02);
			rightImage.setImageResource(R.drawable.right02);
		} else if (voiceValue > 1600.0 && voiceValue < 3200) {
			leftImage.setImageResource(R.drawable.left03);
			rightImage.setImageResource(R.drawable.right03);
		} else if (voiceValue > 3200.0 && voiceValue < 5000) {
			leftImage.setImageResource(R.drawable.left04);
			rightImage.setImageResource(R.drawable.right04);
		} else if (voiceValue > 5000.0 && voiceValue < 7000) {
			leftImage.setImageResource(R.drawable.left05);
			rightImage.setImageResource(R.drawable.right05);
		} else if (voiceValue > 7000.0 && voiceValue < 10000.0) {
			leftImage.setImageResource(R.drawable.left06);
			rightImage.setImageResource(R.drawable.right06);
		} else if (voiceValue > 10000.0 && voiceValue < 14000.0) {
			leftImage.setImageResource(R.drawable.left07);
			rightImage.setImageResource(R.drawable.right07);
		}
	}

	//上传声音文件,先录音,然后触发上传操作
	private void uploadFile() {
		// A new task for each upload, with this button as the listener that receives its result.
		FileUploadTask fileuploadtask = new FileUploadTask(context);
		fileuploadtask.setUploadFileListener(this);
		fileuploadtask.execute(); // 异步上传
	}
		
	//上传结果回调,通知RecordListener
	public void uploadResponse(String result) {
		// A null result reports length 0 and empty text; otherwise the length is recodeTime
		// truncated to whole seconds, so 3.8 becomes 3. Nothing is reported when no listener is
		// set.
		if (result == null) {
			if(recordListener != null) {
				recordListener.onRecordFinsh(0, "");
			}
		} else {
			if(recordListener != null) {
				recordListener.onRecordFinsh((int)recodeTime, result);
			}
		}
	}
}
