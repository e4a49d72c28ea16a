/*
 * Shows another user's avatar and badge, keeps six rating buttons drifting in endless animations,
 * and sends the tapped rating category to the server in a background task. Intent extras fill the
 * fields that initData and the task read. initView must run before initData, because initData uses
 * the views and the image options built there. On a success reply, the task writes a local chat
 * message row, updates or inserts that user's chat-list row, sends an instant message, and then
 * closes the screen.
 */
package com.telnolor.audio.bbs.activity;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.im.MessageProto;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.base.BaseActivity;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONObject;

public class AudioEvaluateActivity extends BaseActivity implements View.OnClickListener{


	private RelativeLayout back_layout;
	private ImageButton mengdeg,warmdeg,sexdeg,fooldeg,majordeg,specificdeg;
	/**
	 * Falls back to 0 when the extra is missing. The same id is used as the request's uin, the
	 * message row's other_id, the chat-list user_id and the instant-message target.
	 */
	private int other_uin;
	private String other_head;
	private ImageView iv_other_head,target_list_vip;
	private DisplayImageOptions circle_options;
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	private RelativeLayout mengdeg1;
	private RelativeLayout warmdeg1;
	private RelativeLayout sexdeg1;
	private RelativeLayout fooldeg1;
	private RelativeLayout majordeg1;
	private RelativeLayout specificdeg1;
	/**
	 * Offset used by every TranslateAnimation below. With Animation.ABSOLUTE it is in pixels, so
	 * each leg moves between +8 and -8, which is 16 px per axis it moves on.
	 */
	int distance = 8;//箭头移动距离  
	/**
	 * Category code from the last tap, 1 to 6. Each task gets its own copy through its
	 * constructor.
	 */
	private int deg=1;
	private String nick;
	/**
	 * Label of the last tapped category. The task reads it when the reply arrives, not when the
	 * request starts.
	 */
	private String msg;
	private ImageView add_attention;
	/**
	 * A value of 1 shows the badge view and any other value hides it, unless youthIcon is nonzero.
	 */
	private int vip;
	private RelativeLayout rl_evaluate;
	/**
	 * Values 1 to 5 pick a badge drawable. Any other value keeps the image the layout set.
	 */
	private int youthIcon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_audioevaluate);
		other_uin =getIntent().getIntExtra("other_uin", 0);
		other_head =getIntent().getStringExtra("other_head");
		nick =getIntent().getStringExtra("nick");
		vip =getIntent().getIntExtra("vip", 0);
		youthIcon = getIntent().getIntExtra("youthIcon", 0);
		Log.e("XIAOZHI", "other_uin::"+other_uin);
		initView();
		initData();
	}
	private void initData() {
		// Only the image is chosen here; whether the badge is shown is decided below.
		switch (youthIcon) {
		case 1:
			target_list_vip.setImageResource(R.drawable.youth_icon_1);
			break;
		case 2:
			target_list_vip.setImageResource(R.drawable.youth_icon_2);
			break;
		case 3:
			target_list_vip.setImageResource(R.drawable.youth_icon_3);
			break;
		case 4:
			target_list_vip.setImageResource(R.drawable.youth_icon_4);
			break;
		case 5:
			target_list_vip.setImageResource(R.drawable.youth_icon_5);
			break;

		default:
			break;
		}
		if(vip==1){
			target_list_vip.setVisibility(View.VISIBLE);
		}else{
			target_list_vip.setVisibility(View.GONE);
		}
		// A nonzero youthIcon overrides a hidden vip badge. For example, vip=0 and youthIcon=3
		// first sets GONE, then VISIBLE with youth_icon_3. With vip=0 and youthIcon=7, the badge
		// is visible with the layout's own image.
		if(youthIcon!=0){
			target_list_vip.setVisibility(View.VISIBLE);
		}
		// A null or empty other_head, a failed load, and the loading phase all show the anonymous
		// drawable, as set in circle_options.
		ImageLoader.getInstance().displayImage(other_head, iv_other_head, circle_options, animateFirstListener);
	}
	private void initView() {


		rl_evaluate = (RelativeLayout) findViewById(R.id.rl_evaluate);
		target_list_vip = (ImageView) findViewById(R.id.target_list_vip);
		// The corner radius of 120 px gives a round avatar. Loaded images are cached in memory and
		// on disk.
		circle_options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.anonymous)
		.showImageForEmptyUri(R.drawable.anonymous)
		.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(120)).build();	
		
		mengdeg=(ImageButton) findViewById(R.id.evaluate_mengdeg);
		warmdeg=(ImageButton) findViewById(R.id.evaluate_warmdeg);
		sexdeg=(ImageButton) findViewById(R.id.evaluate_sexdeg);
		fooldeg=(ImageButton) findViewById(R.id.evaluate_fooldeg);
		majordeg=(ImageButton) findViewById(R.id.evaluate_majordeg);
		specificdeg=(ImageButton) findViewById(R.id.evaluate_specificdeg);

		
		mengdeg1=(RelativeLayout) findViewById(R.id.rl_evaluate_mengdeg);
		warmdeg1=(RelativeLayout) findViewById(R.id.rl_evaluate_warmdeg);
		sexdeg1=(RelativeLayout) findViewById(R.id.rl_evaluate_sexdeg);
		fooldeg1=(RelativeLayout) findViewById(R.id.rl_evaluate_fooldeg);
		majordeg1=(RelativeLayout) findViewById(R.id.rl_evaluate_majordeg);
		specificdeg1=(RelativeLayout) findViewById(R.id.rl_evaluate_specificdeg);
		iv_other_head = (ImageView) findViewById(R.id.iv_other_head);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);

		back_layout.setOnClickListener(this);
		add_attention = (ImageView) findViewById(R.id.add_attention);
		add_attention.setOnClickListener(this);
		mengdeg.setOnClickListener(this);
		warmdeg.setOnClickListener(this);
		sexdeg.setOnClickListener(this);
		fooldeg.setOnClickListener(this);
		majordeg.setOnClickListener(this);
		specificdeg.setOnClickListener(this);


		// Must follow the findViewById calls above, since the animations start on the six rl_
		// layouts at once.
		initAnim();
		// The first touch on this layout closes the screen. Returning false leaves the event
		// unconsumed.
		rl_evaluate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
	}
	/**
	 * Each layout gets its own direction and pair of durations, so the six buttons drift out of
	 * step with each other.
	 */
	private void initAnim() {
		setAnim1(mengdeg1);
		setAnim2(sexdeg1);
		setAnim3(specificdeg1);
		setAnim4(warmdeg1);
		setAnim5(fooldeg1);
		setAnim6(majordeg1);

	}
	/**
	 * Ping-pong loop that runs until the screen closes. ta_up moves from (+d,+d) to (-d,-d) in 800
	 * ms, and setFillAfter holds the end point. Its end callback starts ta_down back along the
	 * same path in 900 ms, whose end starts ta_up again. The listeners are attached just after
	 * startAnimation and still catch the first end, because the animation runs on later frames.
	 */
	private void setAnim1(final RelativeLayout view) {
		final TranslateAnimation ta_up = new TranslateAnimation(Animation.ABSOLUTE, distance, Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, distance, Animation.ABSOLUTE, -distance);
		ta_up.setDuration(800);                                                 // duration in ms  
		ta_up.setFillAfter(true); 
		final TranslateAnimation ta_down = new TranslateAnimation(Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, distance, Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, distance);
		ta_down.setDuration(900);                                                 // duration in ms  
		ta_down.setFillAfter(true); 
		view.startAnimation(ta_up);
		ta_up.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.startAnimation(ta_down);
			}
		});
		ta_down.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.startAnimation(ta_up);
			}
		});
	}
	/**
	 * Same loop along the other diagonal. It goes from (-d,+d) to (+d,-d) in 900 ms, then returns
	 * in 700 ms.
	 */
	public void setAnim2(final RelativeLayout view) {
		final TranslateAnimation ta_left = new TranslateAnimation(Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, distance, Animation.ABSOLUTE, distance, Animation.ABSOLUTE, -distance);
		ta_left.setDuration(900);                                                 // duration in ms  
		ta_left.setFillAfter(true); 
		final TranslateAnimation ta_right = new TranslateAnimation(Animation.ABSOLUTE,  distance, Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, distance);
		ta_right.setDuration(700);                                                 // duration in ms  
		ta_right.setFillAfter(true); 
		view.startAnimation(ta_left);
		ta_left.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.startAnimation(ta_right);
			}
		});
		ta_right.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.startAnimation(ta_left);
			}
		});
	}
	/**
	 * Horizontal only, with both Y values 0. It moves -d to +d in 700 ms, then +d to -d in 800 ms.
	 */
	public void setAnim3(final RelativeLayout view) {
		final TranslateAnimation ta_left = new TranslateAnimation(Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, distance, Animation.ABSOLUTE, 0,  
				Animation.ABSOLUTE, 0);
		ta_left.setDuration(700);                                                 // duration in ms  
		ta_left.setFillAfter(true); 
		final TranslateAnimation ta_right = new TranslateAnimation(Animation.ABSOLUTE, distance, Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, 0,  
				Animation.ABSOLUTE, 0);
		ta_right.setDuration(800);                                                 // duration in ms  
		ta_right.setFillAfter(true); 
		view.startAnimation(ta_left);
		ta_left.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.startAnimation(ta_right);
			}
		});
		ta_right.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.startAnimation(ta_left);
			}
		});
	}
	/**
	 * Horizontal like setAnim3 but starts the other way. It moves +d to -d in 800 ms, then returns
	 * in 900 ms.
	 */
	public void setAnim4(final RelativeLayout view) {
		final TranslateAnimation ta_right = new TranslateAnimation(Animation.ABSOLUTE, distance, Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, 0,  
				Animation.ABSOLUTE, 0);
		ta_right.setDuration(800);                                                 // duration in ms  
		ta_right.setFillAfter(true); 
		final TranslateAnimation ta_left = new TranslateAnimation(Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, distance, Animation.ABSOLUTE, 0,  
				Animation.ABSOLUTE, 0);
		ta_left.setDuration(900);                                                 // duration in ms  
		ta_left.setFillAfter(true); 
		view.startAnimation(ta_right);
		ta_right.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.startAnimation(ta_left);
			}
		});
		ta_left.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.startAnimation(ta_right);
			}
		});
	}
	/**
	 * Same path as setAnim2, with timings of 1000 ms out and 800 ms back.
	 */
	private void setAnim5(final RelativeLayout view) {
		final TranslateAnimation ta_up = new TranslateAnimation(Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, distance, Animation.ABSOLUTE, distance, Animation.ABSOLUTE, -distance);
		ta_up.setDuration(1000);                                                 // duration in ms  
		ta_up.setFillAfter(true); 
		final TranslateAnimation ta_down = new TranslateAnimation(Animation.ABSOLUTE,  distance, Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, distance);
		ta_down.setDuration(800);                                                 // duration in ms  
		ta_down.setFillAfter(true); 
		view.startAnimation(ta_up);
		ta_up.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.startAnimation(ta_down);
			}
		});
		ta_down.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.startAnimation(ta_up);
			}
		});
	}
	/**
	 * Same path and timings as setAnim1, 800 ms out and 900 ms back.
	 */
	private void setAnim6(final RelativeLayout view) {
		final TranslateAnimation ta_up = new TranslateAnimation(Animation.ABSOLUTE, distance, Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, distance, Animation.ABSOLUTE, -distance);
		ta_up.setDuration(800);                                                 // duration in ms  
		ta_up.setFillAfter(true); 
		final TranslateAnimation ta_down = new TranslateAnimation(Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, distance, Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, distance);
		ta_down.setDuration(900);                                                 // duration in ms  
		ta_down.setFillAfter(true); 
		view.startAnimation(ta_up);
		ta_up.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.startAnimation(ta_down);
			}
		});
		ta_down.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.startAnimation(ta_up);
			}
		});
	}
	@Override
	public void onClick(View v) {
		// The mapping is mengdeg 1, sexdeg 2, warmdeg 3, fooldeg 4, majordeg 5, specificdeg 6.
		// Each tap starts a new task, so repeated taps send repeated requests.
		switch (v.getId()) {
		case R.id.back_layout://返回
			finish();
			break;
		case R.id.evaluate_mengdeg:
			deg=1;
			msg = "萌萌度";
			new AudioEvaluateTask(deg).execute();
			break;
		case R.id.evaluate_sexdeg:
			deg=2;
			msg = "性感度";
			new AudioEvaluateTask(deg).execute();
			break;
		case R.id.evaluate_warmdeg:
			deg=3;
			msg = "暖心度";
			new AudioEvaluateTask(deg).execute();
			break;
		case R.id.evaluate_fooldeg:
			deg=4;
			msg = "逗比度";
			new AudioEvaluateTask(deg).execute();
			break;
		case R.id.evaluate_majordeg:
			deg=5;
			msg = "专业度";
			new AudioEvaluateTask(deg).execute();
			break;
		case R.id.evaluate_specificdeg:
			deg=6;
			msg = "个性度";
			new AudioEvaluateTask(deg).execute();
			break;

		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();	
	}

	/**
	 * Sends one rating request and, on success, records it locally and notifies the other user
	 * over IM.
	 */
	class AudioEvaluateTask extends AsyncTask<Void, Void, String> {
		int deg=1;
		public AudioEvaluateTask(int deg) {
			super();
			this.deg = deg;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each path through onPostExecute closes this dialog.
			PromptManager.showProgressDialog(AudioEvaluateActivity.this, getString(R.string._playhall_loding));
		}

		@Override
		protected String doInBackground(Void... params) {
			// For example, other_uin 1024 and deg 3 give AUDIO_EVALUATE + "?uin=1024&deg=3".
			String url = DoshowConfig.AUDIO_EVALUATE + "?uin="+other_uin+"&deg="+deg;
			HttpGetData httpGetData = new HttpGetData();
			return httpGetData.getStringForGet(url);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// With no result, the dialog closes but the screen stays open, so the user can tap
			// again.
			if (null == result) {
				PromptManager.closeProgressDialog();
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				// Success needs status 200 and code 1. Status 200 with any other code shows the
				// failure toast. Other statuses show nothing. A parse error or missing key goes to
				// the catch block, and in each of these cases the screen still closes below.
				if(json.getInt("status")==200){
					if(json.getInt("code")==1){
						Toast.makeText(AudioEvaluateActivity.this, "评价成功！", Toast.LENGTH_SHORT).show();
						// Local record of the rating as a sent message: send_or_receiver 2, type
						// stored as the string "11", and the current time.
						ContentValues cv = new ContentValues();
						cv.put("send_or_receiver",2);
						cv.put("other_id", other_uin);
						cv.put("message", "您对对方做出了评价："+msg+"+1");
						cv.put("type", 11+"");
						String uin = UserInfo.getInstance().getUin();
						cv.put("user_id", uin);
						cv.put("receive_date", System.currentTimeMillis());
						// Attaches the stored chat data for this user, looked up by other_uin and
						// "0".
						cv.put("chatbean",
								SharedPreUtil.getChatList(other_uin+"", 0+""));
						getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);

						// Chat-list row keyed by user_id and own_uin. It carries the same text as
						// the message row so the list preview matches.
						ContentValues cv1 = new ContentValues();
						cv1.put("user_id", other_uin);
						cv1.put("own_uin", uin);
						cv1.put("user_name", nick);
						cv1.put("message", "您对对方做出了评价："+msg+"+1");
						cv1.put("user_head_img", other_head);
						cv1.put("update_time", System.currentTimeMillis());
						cv1.put("chatbean_time", "1");

						int result2 = getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI,
								cv1, "user_id =? AND own_uin =?", new String[] {other_uin+"",uin});
						// No row was updated, so the conversation did not exist yet and a new row
						// is inserted.
						if (result2 == 0) {
							getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, cv1);
						}
						// Chat message with action 3 and type 12. It carries only the category
						// label, plus the sender's nick and stored avatar, with "" if none is
						// saved.
						MessageProto.Chat.Builder msgbuilder2 = MessageProto.Chat.newBuilder();
						msgbuilder2.setAction(3);
						msgbuilder2.setType(12);
						msgbuilder2.setMsg(msg);
						msgbuilder2.setTouin(other_uin);
						msgbuilder2.setNick(UserInfo.getInstance().getNick());
						msgbuilder2.setAvatar(
								SharedPreUtil.get("avatar",
										""));
						IMMessage.getInstance().sendMessage(msgbuilder2);
					}else{
						Toast.makeText(AudioEvaluateActivity.this, "网络状况差，评价失败!", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after success, a failure code, a non-200 status or a caught exception.
			PromptManager.closeProgressDialog();
			finish();
		}
	}
}
