/*
 * A press-and-hold voice button: pressing it starts an AudioRecorder and opens a fullscreen
 * dialog. A worker thread counts elapsed time in 200 ms steps while a Handler updates the dialog,
 * and where the finger lifts decides whether the clip is sent, discarded or previewed. Dragging
 * toward the left-quarter or right-quarter target fades their backgrounds and relabels the timer;
 * releasing over the left target switches the dialog into a preview mode with play, send and
 * cancel controls, and the button ignores touches until that mode is left. Sending goes through
 * FileUploadTask, whose response reaches the RecordListener together with the clip length in whole
 * seconds. The recording state, elapsed time and amplitude are static, so all RecordButton
 * instances share them, and the dialog views exist only after startRecord has called
 * showVoiceDialog.
 */
package com.telnolor.audio.bbs.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.classInteface.RecordListener;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.textGif.AnimationSettings;
import com.telnolor.audio.bbs.textGif.GifResource;
import com.telnolor.audio.bbs.textGif.GifTextView;
import com.telnolor.audio.bbs.util.AudioPlayer;
import com.telnolor.audio.bbs.util.AudioRecorder;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.fileupload.FileUploadTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Acts as its own touch listener (registered in initView) and as the listener of each
 * FileUploadTask it starts, so both gestures and upload results arrive here.
 */
public class RecordButton extends AppCompatButton implements View.OnTouchListener,FileUploadTask.UploadFileListener{

	Context context;

	public void setBackground(int flag) {
		this.flag = flag;
	}

	public RecordButton(Context context) {
		super(context);
		initView(context);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private AudioRecorder mr;
	
	/**
	 * Static, so shared by every button; the worker thread stores the recorder amplitude here each
	 * tick, and every stop path resets it to 0.
	 */
	private static double voiceValue = 0.0;
	
	private static int RECORD_NO = 0; // 不在录音

	private static int RECORD_ING = 1; // 正在录音

	private static int RECODE_ED = 2; // 完成录音

	/**
	 * Volatile because the UI thread writes it and the worker loop polls it; after a normal
	 * release it stays at RECODE_ED, and startRecord only refuses to start while it equals
	 * RECORD_ING.
	 */
	private static volatile int RECODE_STATE = 0;// 录音的状态

	/**
	 * Elapsed seconds of the current take, written by the worker thread in 0.2 steps and read on
	 * the UI thread for display, the minimum-length check and the reported length.
	 */
	private static float recodeTime = 0.0f; // 录音的时间

	/**
	 * With 0.2 s per tick, the limit is reached after about 300 ticks.
	 */
	private static int MAX_TIME = 60; // 最长录制时间，单位秒，0为无时间限制

	private static int MIX_TIME = 1; // 最短录制时间，单位秒，0为无时间限
	
	public GifTextView gtv_record_left;// 左侧
	
	public GifTextView gtv_record_right;// 右侧
	
	public GifTextView gtv_voice_bg;// 录音音浪背景
	
	ImageView iv_record_line;// 引导指示音浪
	
	ImageView iv_record_voice;// 引导指示音浪
	
	ImageView iv_time_left;// 时间动画左侧麦
	
	ImageView iv_time_right;// 时间动画右侧麦
	
	ImageView iv_try_listen;// 试听图标
	
	ImageView iv_try_line;// 试听时语音按钮
	
	ImageView iv_try_bg;// 试听的半透明背景
	
	ImageView iv_try_bg2;// 试听的半透明背景，放大加渐变背景
	
	ImageView iv_delete_bg;// 撤销的半透明背景
	
	ImageView iv_delete_bg2;// 撤销的半透明背景，放大加渐变背景
	
	/**
	 * Screen size in raw pixels plus the enlarged (70 dp) and normal (50 dp) sizes of the
	 * drop-target highlight images.
	 */
	int mWidth,mHeight,bigW,bigH,smallW,smallH;

	TextView gtv_record_time;// 时间
	
	LinearLayout ll_try;// 试听和发送按钮
	
	TextView tv_try_send;// 发送按钮
	
	TextView tv_try_cancel;// 取消按钮
	
	RelativeLayout rl_try_listen;
	
	RelativeLayout rl_delete;
	
	private ImageView leftImage;
	
	private ImageView rightImage;
	
	private ImageView playBtn;
	
	private Chronometer time;
	
	/**
	 * Whether the finger was last seen over the preview or the discard target; imgHandle reads
	 * them so its timer update does not overwrite the "release to ..." prompt.
	 */
	private boolean onRecord,onTry,onDelete;
	/**
	 * True while the dialog is in preview mode; onTouch ignores every event then, and onInitView
	 * clears it.
	 */
	boolean isTry =false;
	
	float screenWidth;
	boolean isExec;
	/**
	 * Whole seconds of the take being previewed, the starting point of the playback countdown.
	 */
	int tryTime = 0;
	/**
	 * Formats a duration in milliseconds; initView sets UTC so that, for example, 65000 ms shows
	 * as 01:05 rather than being shifted by the local offset.
	 */
	SimpleDateFormat format = new SimpleDateFormat("mm:ss");
	RecordListener recordListener = null;
	float downX,moveX;
	
	public PopupWindow pop;

	Dialog dialog;
	/**
	 * Every constructor calls this, so the listener, formatter zone and screen metrics are set
	 * before any touch is handled.
	 */
	public void initView(Context context) {
		setOnTouchListener(this);
		this.context = context;
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Raw pixel size of the default display, matching the screen coordinates used by onTry and
        // onDelete.
        mWidth = wm.getDefaultDisplay().getWidth();
        mHeight = wm.getDefaultDisplay().getHeight();
        bigW = DensityUtil.dip2px(context,70);
        bigH = DensityUtil.dip2px(context,70);
        smallW = DensityUtil.dip2px(context,50);
        smallH = DensityUtil.dip2px(context,50);
        Log.e("XIAOZHI", "mHeight::" +mHeight );
	}
	
	public void setRecordListener(RecordListener recordListener){
		this.recordListener = recordListener;
	}


	float movex,movey;

	int flag;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Preview mode is driven only by the dialog's buttons, so gestures on this button are
		// dropped until onInitView resets isTry.
		if (isTry){
			return false;
		}
		// Any exception thrown in the handling below, including one from a dialog view not yet
		// bound, is printed and swallowed here.
		try {
			Log.e("action",event.getAction() + "");
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.e("down","down");


					// When the shared user state reports audio_state "1" (a call in progress),
					// only a toast is shown and no recording starts; the recording permission is
					// checked next.
					if(UserInfo.getInstance().getAudio_state().equals("1")){
						Toast.makeText(context,"当前为通话状态，禁止语音",Toast.LENGTH_LONG).show();
					}else{
						downX = event.getX();
						if(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)== PackageManager.PERMISSION_GRANTED){
							startRecord();
						}else{
							Toast.makeText(context,"没有开启录音权限",Toast.LENGTH_LONG).show();
						}
					}

					break;
				case MotionEvent.ACTION_MOVE:
					Log.e("move","move");

					// Raw coordinates are used because the target zones are computed from the full
					// display size, not from this button's bounds.
					movex = event.getRawX();
					movey = event.getRawY();

					onTry = onTry(movex, movey);//是否在试听区域
					onDelete = onDelete(movex, movey);//是否在撤销区域

					// Fades the background of the target on the finger's half of the screen. On a
					// 1080 px screen, x = 405 gives preview alpha (405 - 270) / 270 = 0.5, and x =
					// 675 gives discard alpha (810 - 675) / 270 = 0.5. Both reach 0 at or beyond
					// their quarter line.
					if (movex < mWidth/2){
						// 试听透明度渐变
						if (movex < mWidth/4) {
							tryAlpha = 0f;
						} else {
							tryAlpha = (float)(movex -  mWidth/4)/(mWidth/2 - mWidth/4);
						}
						iv_try_bg.setAlpha(tryAlpha);
					}else{
						// 撤销透明度渐变
						if (movex > mWidth*3/4) {
							deleteAlpha = 0f;
						} else {
							deleteAlpha = (float)(mWidth*3/4 -  movex )/(mWidth*3/4 - mWidth/2 );
						}
						iv_delete_bg.setAlpha(deleteAlpha);
					}
					// Only the highlight of the hovered target is enlarged; the other keeps its
					// current size.
					if (onTry) {// 松手试听
						gtv_record_time.setText("松手试听");
						gtv_record_left.setVisibility(View.GONE);
						gtv_record_right.setVisibility(View.GONE);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								bigW, bigH);
						params.addRule(RelativeLayout.CENTER_IN_PARENT);
						params.width = bigW;
						params.height = bigH;
						iv_try_bg2.setLayoutParams(params);
					} else if (onDelete) {// 松手取消发送
						gtv_record_time.setText("松手取消发送");
						gtv_record_left.setVisibility(View.GONE);
						gtv_record_right.setVisibility(View.GONE);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								bigW, bigH);
						params.addRule(RelativeLayout.CENTER_IN_PARENT);
						params.width = bigW;
						params.height = bigH;
						iv_delete_bg2.setLayoutParams(params);
					} else {
						gtv_record_left.setVisibility(View.VISIBLE);
						gtv_record_right.setVisibility(View.VISIBLE);
						String t = format.format(((long) recodeTime) * 1000);
						gtv_record_time.setText("  " + t + "  ");
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(smallW, smallH);
						params.addRule(RelativeLayout.CENTER_IN_PARENT);
						params.width = smallW;
						params.height = smallH;
						iv_try_bg2.setLayoutParams(params);
						iv_delete_bg2.setLayoutParams(params);
					}
					if (isExec) {
						return false;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					Log.e("cancle","cancle");

					// A cancelled gesture stops the recorder and closes the dialog, without
					// uploading or showing a preview.
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (dialog.isShowing() )
							dialog.dismiss();
						try {
							mr.stop();
							voiceValue = 0.0;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					Log.e("up","up");

					moveX = event.getX() - downX;

					if (RECODE_STATE == RECORD_ING) {// 录音结束
						RECODE_STATE = RECODE_ED;
						try {
							mr.stop();
							voiceValue = 0.0;
						} catch (IOException e) {
							e.printStackTrace();
						}
						// A take shorter than MIX_TIME is discarded: a warning toast appears, the
						// state returns to RECORD_NO and the dialog is reset and closed.
						if (recodeTime < MIX_TIME) {// 录音时间小于指定时间
							showWarnToast();
							RECODE_STATE = RECORD_NO;
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							onInitView();
						} else{
							// The targets are tested again at the release point, because the last
							// MOVE position can differ from where the finger lifts.
							movex = event.getRawX();
							movey = event.getRawY();

							onTry = onTry(movex, movey);//是否在试听区域
							onDelete = onDelete(movex, movey);//是否在撤销区域

							if (onTry){
								isTry = true;
								// Truncates to whole seconds, e.g. 4.8 s becomes 4, and the
								// playback countdown starts from that value.
								tryTime = (int)recodeTime;
								String t = format.format(((long) recodeTime) * 1000);
								gtv_record_time.setText("  " + t + "  ");
								onTryView();
								Toast.makeText(getContext(),"切换试听",Toast.LENGTH_SHORT).show();
							} else {
								if (onDelete){
									Toast.makeText(getContext(),"取消成功",Toast.LENGTH_SHORT).show();
									onInitView();
								} else {
									uploadFile();
									onInitView();
								}

							}
							// In preview mode the dialog stays open for the play, send and cancel
							// buttons; in every other outcome it closes.
							if (dialog.isShowing() && !isTry ) {
								dialog.dismiss();
							}
						}
					}

					
					break;
			}

		}	catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	void scanOldFile() {
		// Removes any earlier voice.amr in the external storage doshow folder before a new
		// recording starts.
		File file = new File(Environment.getExternalStorageDirectory(), "doshow/voice.amr");
		if (file.exists()){
			file.delete();
		}
	}

	void showVoiceDialog() {
	    // Builds a new fullscreen dialog on each call and rebinds every view field to it,
	    // replacing references to views of any earlier dialog.
	    dialog = new Dialog(context, R.style.DialogStyle);
		/*设置Dialog是否有标题,传递一个Window的参数*/
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/*设置Dialog的样式*/
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		/*设置布局*/
		dialog.getWindow().setLayout(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(R.layout.my_voice_dialog);
		gtv_voice_bg = (GifTextView) dialog.findViewById(R.id.gtv_voice_bg);
		gtv_record_time = (TextView) dialog.findViewById(R.id.gtv_record_time);
		gtv_record_left = (GifTextView) dialog.findViewById(R.id.gtv_record_left);
		gtv_record_right = (GifTextView) dialog.findViewById(R.id.gtv_record_right);
		iv_record_line = (ImageView) dialog.findViewById(R.id.iv_record_line);
		iv_record_voice = (ImageView) dialog.findViewById(R.id.iv_record_voice);
		iv_try_listen = (ImageView) dialog.findViewById(R.id.iv_try_listen);
		iv_time_left = (ImageView) dialog.findViewById(R.id.iv_time_left);
		iv_time_right = (ImageView) dialog.findViewById(R.id.iv_time_right);
		iv_try_listen.setTag("0");//未播放
		iv_try_line = (ImageView) dialog.findViewById(R.id.iv_try_listen_line);
		ll_try = (LinearLayout) dialog.findViewById(R.id.ll_try);
		tv_try_send = (TextView) dialog.findViewById(R.id.tv_try_send);
		tv_try_cancel = (TextView) dialog.findViewById(R.id.tv_try_cancel);
		iv_try_bg = (ImageView) dialog.findViewById(R.id.iv_try_bg);
		iv_delete_bg = (ImageView) dialog.findViewById(R.id.iv_delete_bg);
		iv_try_bg2 = (ImageView) dialog.findViewById(R.id.iv_try_bg2);
		iv_delete_bg2 = (ImageView) dialog.findViewById(R.id.iv_delete_bg2);
		rl_try_listen = (RelativeLayout) dialog.findViewById(R.id.rl_try_listen);
		rl_delete = (RelativeLayout) dialog.findViewById(R.id.rl_delete);
		// The dialog is shown before the GIFs load, so a failed asset read only skips that
		// animation.
		dialog.show();//录音框显示
		try {
			// The same asset is opened twice because each GifResource reads its own stream, which
			// is closed right after it is consumed.
			InputStream is = context.getAssets().open("car/gif/record_wave.gif");	
			gtv_record_left.appendAnimation(new GifResource(is),new AnimationSettings());
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			InputStream is = context.getAssets().open("car/gif/record_wave.gif");	
			gtv_record_right.appendAnimation(new GifResource(is),new AnimationSettings());
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		gtv_record_left.finishAddContent();
		gtv_record_right.finishAddContent();
		gtv_record_left.setVisibility(View.VISIBLE);
		gtv_record_right.setVisibility(View.VISIBLE);
		try {
			InputStream is = context.getAssets().open("wave_animation.gif");	
			gtv_voice_bg.appendAnimation(new GifResource(is),new AnimationSettings());
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		gtv_voice_bg.finishAddContent();
		gtv_voice_bg.setVisibility(View.VISIBLE);

		// Send uploads the recorded clip, then resets the preview layout and closes the dialog.
		tv_try_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadFile();
				onInitView();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		tv_try_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getContext(),"取消成功",Toast.LENGTH_SHORT).show();
				onInitView();
				if (dialog != null){
					dialog.dismiss();
				}
			}
		});

		iv_try_listen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag "0" or "1" records whether playback is running, so each tap toggles
				// between starting and stopping it.
				if ("0".equals(v.getTag())){
					gtv_record_left.setVisibility(VISIBLE);
					gtv_record_right.setVisibility(VISIBLE);
					iv_time_right.setVisibility(GONE);
					iv_time_left.setVisibility(GONE);
					// Plays back the file the recorder wrote, DoshowConfig.RECODER_PATH.
					player = new AudioPlayer(DoshowConfig.RECODER_PATH);
					player.start();
					// Starts the one-second countdown in mHanlder, which begins from tryTime.
					mHanlder.sendEmptyMessage(1);
					v.setTag("1");
					iv_try_listen.setImageResource(R.drawable.try_stop);
				} else {
					gtv_record_left.setVisibility(GONE);
					gtv_record_right.setVisibility(GONE);
					iv_time_right.setVisibility(VISIBLE);
					iv_time_left.setVisibility(VISIBLE);
					// Removes the pending countdown tick before stopping, so the timer text does
					// not keep changing after playback stops.
					mHanlder.removeMessages(1);
					player.stop();
					v.setTag("0");
					iv_try_listen.setImageResource(R.drawable.try_listen);
					String t = format.format(((long) tryTime) * 1000);
					gtv_record_time.setText("  " + t + "  ");
					// Resetting to -1 makes the next playback restart the countdown from tryTime.
					tryTimeTemp = -1;
				}

			}
		});
	}
	
	/**
	 * Shows a centred custom toast with an icon and a "too short" message, used when a take is
	 * under the minimum length.
	 */
	void showWarnToast() {
		Toast toast = new Toast(context);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(10, 50, 10, 50);

		ImageView iv = new ImageView(context);

		iv.setImageResource(R.drawable.voice_to_short);

		TextView tv = new TextView(context);
		tv.setText("时间太短   录音失败");
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setTextSize(14);
		tv.setTextColor(0xffffffff);

		ll.addView(iv);
		ll.addView(tv);
		ll.setGravity(Gravity.CENTER);
		ll.setBackgroundResource(R.drawable.record_bg);

		toast.setView(ll);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Body of the recording worker thread; it owns imgHandle, which applies its results on the UI
	 * side.
	 */
	private Runnable ImgThread = new Runnable() {

		@SuppressLint("HandlerLeak")
        Handler imgHandle = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// Message 0 means the worker saw recodeTime reach MAX_TIME. Changing the state
				// here ends the worker's loop, and a take of at least one second is uploaded
				// directly, with no release needed.
				case 0: // 到设置的最大录音时间了
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						try {
							mr.stop();
							voiceValue = 0.0;
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (recodeTime < 1.0) {
							showWarnToast();
							setBackgroundResource(R.drawable.my_mike);
							RECODE_STATE = RECORD_NO;
						} else {
							if (dialog.isShowing())
								dialog.dismiss();
							uploadFile();
						}
					}
					break;
				case 1:
					setDialogImage();
					// Message 1 is the 200 ms tick; the timer text is left alone while a target
					// prompt is showing.
					if (!onTry && !onDelete){
						String t = format.format(((long)recodeTime) * 1000);
						gtv_record_time.setText("  " + t + "  ");
					}
				}
			};
		};

		public void run() {
			recodeTime = 0.0f;
			// A thread replaced by mythread no longer equals recordThread, so it leaves the loop
			// even while the state is still RECORD_ING.
			while (RECODE_STATE == RECORD_ING && Thread.currentThread() == recordThread) {
				// At the limit this branch only posts message 0; the loop ends once the UI thread
				// moves the state away from RECORD_ING.
				if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
					imgHandle.sendEmptyMessage(0);
				} else {
					try {
						Thread.sleep(200);
						// Checked again after sleeping, because mythread may have replaced this
						// thread during the sleep.
						if (Thread.currentThread() != recordThread) {
							break;
						}
						// Elapsed time counts sleep ticks rather than wall-clock time, so five
						// ticks add up to about one second.
						recodeTime += 0.2;
						if (RECODE_STATE == RECORD_ING) {
							voiceValue = mr.getAmplitude();
							imgHandle.sendEmptyMessage(1);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}
	};
	
	void setDialogImage() {
	}
	
	/**
	 * Interrupts any earlier worker, whose sleep then throws and whose loop condition fails, and
	 * starts a new worker for the current take.
	 */
	void mythread() {
		if (recordThread != null) {
			recordThread.interrupt();
		}
		recordThread = new Thread(ImgThread);
		recordThread.start();
	}

	/**
	 * Current fade levels of the two target backgrounds; onRecordView and onInitView reset both to
	 * fully opaque.
	 */
	float tryAlpha = 1.0f,deleteAlpha = 1.0f;
	
	/**
	 * Remaining seconds of the playback countdown; -1 means the countdown has not started.
	 */
	int tryTimeTemp = -1;

	/**
	 * Volatile because the worker threads compare themselves against it while the UI thread
	 * replaces it.
	 */
	private volatile Thread recordThread;

	private AudioPlayer player;

	/**
	 * Playback countdown: each message takes one second off tryTimeTemp and posts itself again
	 * after 1000 ms. With tryTime = 3 it shows 00:02, 00:01 and 00:00, and the fourth message
	 * restores the icon, the 00:03 label and the microphone images.
	 */
	private Handler mHanlder = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1){
				if (tryTimeTemp == -1){
					tryTimeTemp = tryTime;
				}
				if (tryTimeTemp > 0) {
					tryTimeTemp = tryTimeTemp - 1;
					String t = format.format(((long) tryTimeTemp) * 1000);
					gtv_record_time.setText("  " + t + "  ");
					sendEmptyMessageDelayed(1,1000);
				} else {
					iv_try_listen.setImageResource(R.drawable.try_listen);
					String t = format.format(((long) tryTime) * 1000);
					gtv_record_time.setText("  " + t + "  ");
					tryTimeTemp = -1;
					gtv_record_left.setVisibility(GONE);
					gtv_record_right.setVisibility(GONE);
					iv_time_right.setVisibility(VISIBLE);
					iv_time_left.setVisibility(VISIBLE);
				}
			}
		}
	};

	/**
     * 上传文件
     */
	FileUploadTask fileuploadtask;
    /**
     * Any earlier task is cancelled and detached first, so only the newest upload reports back
     * through uploadResponse.
     */
    private void uploadFile(){
        if(fileuploadtask!=null){
            fileuploadtask.cancel(true);
            fileuploadtask.setUploadFileListener(null);
            fileuploadtask = null;
        }
        fileuploadtask = new FileUploadTask(context);
        fileuploadtask.setUploadFileListener(this);
        fileuploadtask.execute();
    }


    @Override
    public void uploadResponse(String jsonStr) {
		if (jsonStr == null){
			if (recordListener != null){
				recordListener.onRecordFinsh(0,"");
			}
		} else {
			if (recordListener != null){
				int len = (int)(recodeTime);
				recordListener.onRecordFinsh(len,jsonStr);
			}
		}
    }
	
	/**
	 * Recording layout: shows the guide line and both drop targets with opaque backgrounds and 50
	 * dp highlights.
	 */
	public void onRecordView() {
		iv_record_line.setVisibility(View.VISIBLE);
		rl_try_listen.setVisibility(View.VISIBLE);
		rl_delete.setVisibility(View.VISIBLE);
		tryAlpha = 1.0f;
		deleteAlpha = 1.0f;
		iv_delete_bg.setAlpha(deleteAlpha);
		iv_try_bg.setAlpha(tryAlpha);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				smallW, smallH);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.width = smallW;
		params.height = smallH;
		iv_try_bg2.setLayoutParams(params);
		iv_delete_bg2.setLayoutParams(params);
	}


	/**
	 * Leaves preview mode and returns the dialog to its pre-recording layout, with the targets
	 * hidden and the fades and highlight sizes reset.
	 */
	public void onInitView() {
		tryTime = 0;
		tryTimeTemp = -1;
		isTry = false;
		ll_try.setVisibility(View.GONE);
		iv_record_voice.setVisibility(View.VISIBLE);
		iv_try_listen.setVisibility(View.GONE);
		iv_try_line.setVisibility(View.GONE);
		iv_record_line.setVisibility(View.GONE);
		rl_try_listen.setVisibility(View.GONE);
		rl_delete.setVisibility(View.GONE);
		gtv_record_left.setVisibility(View.GONE);
		gtv_record_right.setVisibility(View.GONE);
		tryAlpha = 1.0f;
		deleteAlpha = 1.0f;
		iv_delete_bg.setAlpha(deleteAlpha);
		iv_try_bg.setAlpha(tryAlpha);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				smallW, smallH);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.width = smallW;
		params.height = smallH;
		iv_try_bg2.setLayoutParams(params);
		iv_delete_bg2.setLayoutParams(params);
	}

	/**
	 * Switches the dialog to preview mode: shows the play and send or cancel controls and the
	 * static microphone images, and hides the targets and wave animations.
	 */
	public void onTryView() {
		isTry = true;
		ll_try.setVisibility(View.VISIBLE);
		iv_record_voice.setVisibility(View.GONE);
		iv_try_listen.setVisibility(View.VISIBLE);
		iv_try_line.setVisibility(View.VISIBLE);
		iv_record_line.setVisibility(View.GONE);
		rl_try_listen.setVisibility(View.GONE);
		rl_delete.setVisibility(View.GONE);
		gtv_record_left.setVisibility(View.GONE);
		gtv_record_right.setVisibility(View.GONE);
		gtv_voice_bg.setVisibility(View.GONE);
		iv_time_left.setVisibility(View.VISIBLE);
		iv_time_right.setVisibility(View.VISIBLE);
	}

	// 判断是否在试听区域
	public boolean onTry(float x, float y){
		// The preview target is a 70 dp square, open at its edges, centred at a quarter of the
		// width and five sixths of the height. On 1080x1920, if 35 dp converts to 105 px, x must
		// lie in (165, 375) and y in (1495, 1705).
		float mleft = mWidth/4 - DensityUtil.dip2px(context,35);
		float mright = mWidth/4 + DensityUtil.dip2px(context,35);
		float mtop = 5*mHeight/6 - DensityUtil.dip2px(context,35);
		float mbottom = 5*mHeight/6 +DensityUtil.dip2px(context,35);
		if (x < mright && x > mleft && y < mbottom && y > mtop){
			return true;
		}
		return false;
	}

	// 判断是否在删除区域
	public boolean onDelete(float x,float y){
		// Same square as onTry but centred at three quarters of the width; on 1080 px wide with
		// 105 px, x must lie in (705, 915).
		float mleft = mWidth*3/4 - DensityUtil.dip2px(context,35);
		float mright = mWidth*3/4 + DensityUtil.dip2px(context,35);
		float mtop = 5*mHeight/6 - DensityUtil.dip2px(context,35);
		float mbottom = 5*mHeight/6 +DensityUtil.dip2px(context,35);
		if (x < mright && x > mleft && y < mbottom && y > mtop){
			return true;
		}
		return false;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(gtv_voice_bg!=null){
			gtv_voice_bg.setAutoOndetach(false);
			gtv_voice_bg.onDetachedFromWindow();
		}
		if(gtv_record_left!=null){
			gtv_record_left.setAutoOndetach(false);
			gtv_record_left.onDetachedFromWindow();
		}
		if(gtv_record_right!=null){
			gtv_record_right.setAutoOndetach(false);
			gtv_record_right.onDetachedFromWindow();
		}
	}

	/**
	 * Starts a take only if none is running; otherwise it only refreshes the recording layout.
	 */
	private void startRecord(){
		if (RECODE_STATE != RECORD_ING) {
			// The old voice.amr is deleted before a new recorder is created for RECODER_PATH.
			scanOldFile();
			mr = new AudioRecorder(DoshowConfig.RECODER_PATH);
			// The state is set before the dialog opens and the worker starts, so the worker's loop
			// condition holds from its first check.
			RECODE_STATE = RECORD_ING;
			showVoiceDialog();
			try {
				mr.start();
			} catch (Exception e) {
				e.printStackTrace();
				RECODE_STATE = RECORD_NO;
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				return;
			}
			mythread();
		}
		// Also runs when a recording was already active, and it needs the dialog views to exist.
		onRecordView();
	}
}
