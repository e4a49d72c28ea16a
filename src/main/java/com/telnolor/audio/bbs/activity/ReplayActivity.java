/*
 * Shows one comment taken from the launching intent together with its sub-replies, and lets the
 * user answer it with text and expressions, a voice recording or a picture. onCreate registers the
 * activity with IMMessage, builds the views, then starts GetAllCommentReplay, which fetches one
 * page of replies over HTTP and parses it into the shared list behind CommentReplayAdapter.
 * Scrolling to the top while idle fetches older pages, using the id of the oldest loaded reply as
 * the cursor. Replies are sent by GetReplay as a Chat with action 16, built from the fields type,
 * path, times and filePath, so these must be set before it runs. Chat messages arriving through
 * MSGHandler are rebroadcast to SecondReceiver, which appends matching replies and forwards every
 * message on.
 */
package com.telnolor.audio.bbs.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.adapter.ExperssionAdapter;
import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.adapter.CommentReplayAdapter;
import com.telnolor.audio.bbs.bean.TargetCommentBean;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.homepage.activity.MyRoomActivity;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.im.MessageListener;
import com.telnolor.audio.bbs.im.MessageProto;
import com.telnolor.audio.bbs.im.MessageProto.Chat;
import com.telnolor.audio.bbs.classInteface.RecordListener;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.task.TargetPictureUploadTask;
import com.telnolor.audio.bbs.ui.RecordButton;
import com.telnolor.audio.bbs.ui.TargetListView;
import com.telnolor.audio.bbs.ui.TargetListView.OnRefreshListener;
import com.telnolor.audio.bbs.util.AutoLoginUtil;
import com.telnolor.audio.bbs.util.BitmapUtil;
import com.telnolor.audio.bbs.util.OnlinePlayer;
import com.telnolor.ui.FaceEditEditText;
import com.telnolor.ui.SetHeadMenuDialog;
import com.telnolor.util.PromptManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, scroll, refresh, editor, IM, recording, list-item and audio-state
 * callbacks itself, so every handler shares the fields below.
 */
@SuppressWarnings("deprecation")
public class ReplayActivity extends Activity implements OnClickListener , OnScrollListener, OnRefreshListener, OnEditorActionListener,MessageListener,RecordListener,OnItemClickListener,OnlinePlayer.AudioStateListener{
	
	//回复页面
	private RelativeLayout replay_postBtn;
	/**
	 * Sent as the "code" extra when SecondReceiver forwards a chat message.
	 */
	public final static int CODE = 2;	
	private ImageView head;
	private ImageView picture;
	private TextView userName;
	private TextView text ,commentTime;
	private ImageView yuyin;
	private TextView replay_text_comment, replay_good;
	public TextView replay_answer;
	
	/**
	 * Stays 0 until the first page has loaded, and getCommentReplay appends items in order while
	 * it is 0. Once it is 1, later pages are inserted at the front of the list.
	 */
	int nima;
	private RelativeLayout picture1;
	
	
	private Button post;
	
	AudioManager audio;
	
	/************************************************/
	private ImageView comment_gift;		//表情
	private ImageView  replay_picture;	//图片
	private ImageView  keyboard;		//键盘
	private ImageView keyborad_mike;	//键盘上的麦克风
	private RelativeLayout replay_editText;
	private FaceEditEditText  editText;
	RecordButton recordButton;
	/**
	 * A fetch that returns fewer replies than this is taken as the last page: the header is
	 * removed and no further page is requested.
	 */
	public static final int PAGE_NUMBER=5;
	
	/**
	 * Length of the most recently fetched page; used as the list selection after loading.
	 */
	int location;
	
	
	private RelativeLayout keyborad_click;			//键盘区域
	LinearLayout programBar;
	GridView expression;
	private RelativeLayout replay_msg;
	private RelativeLayout replay_contextLayout;
	
	/************************************************/
	private ImageLoadingListener animateFirstListener = new DoShowApplication.AnimateFirstDisplayListener();
	DisplayImageOptions options;
	DisplayImageOptions otherOptions;
	private CommentReplayAdapter adapter;
	/**
	 * Replaced in initView by the bean passed under the "key" extra.
	 */
	private TargetCommentBean comment=new TargetCommentBean();	//上一个页面传递过来的 bean
	private TargetListView listview;
	List<TargetCommentBean> list;
	
	/**
	 * Cursor for paging: 0 on the first request, then the id of the first (oldest) reply in the
	 * list.
	 */
	int targetId;
	int commentId;
	int times;
	int id;
	String path ;
	int type;
	/**
	 * Set to 1 by onEditorAction, which makes GetReplay send the editor contents as HTML so
	 * expression images survive.
	 */
	int text_expression;	/*text_expression为1表示是表情 */
	IntentFilter filter;
	
	InputMethodManager inputManager;				// 点击edittext，会弹出软键盘
	/**********************************************/
	
	String filePath;//发表图片上传路径
	/**
	 * 240 by 180 keeps the 4:3 ratio requested in startPhotoZoom.
	 */
	private int pic_width = 240;// 设置照片宽度
	private int pic_height = 180;//设置照片高度
	public static final int PHOTORESOULT_FINAL = 4;
	
	int line;
	
	SecondReceiver receiver;
	/**
	 * True while GetAllCommentReplay runs; onScrollStateChanged checks it so two page loads never
	 * overlap.
	 */
	boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_replay);
		
		// Closed again when GetAllCommentReplay finishes, on success or failure.
		PromptManager.showProgressDialog(this, getString(R.string.target_list));
		// Registered before any request so replies that arrive during the first load are not
		// missed; removed in onDestroy.
		IMMessage.getInstance().setListener(this);
		initView();
		
		// Must exist before the task starts, because getCommentReplay adds to it.
		list=new ArrayList<TargetCommentBean>();
		new GetAllCommentReplay().execute();
		// Runs after initView because it reads the comment bean that initView takes from the
		// intent.
		replayTheme();
		
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		receiver = new SecondReceiver();
		filter = new IntentFilter();
		// Same action string that MSGHandler broadcasts, so IM messages come back into
		// SecondReceiver.
		filter.addAction("com.telnolor.audio.bbs.activity.ReplayActivity");
		registerReceiver(receiver, filter); 
		
		
	}
	
	private void initView() {
		head=(ImageView) findViewById(R.id.replay_user_head);
		head.setOnClickListener(this);
		picture=(ImageView) findViewById(R.id.replay_image);
	    picture1 = (RelativeLayout) findViewById(R.id.replay_yuyin);
		yuyin=(ImageView) findViewById(R.id.replay_audio_img);
	
		replay_picture=(ImageView) findViewById(R.id.replay_picture);
		replay_picture.setOnClickListener(this);
		
		keyboard=(ImageView) findViewById(R.id.replay_keyboard);
		keyboard.setOnClickListener(this);

		text=(TextView) findViewById(R.id.replay_text);
		userName=(TextView) findViewById(R.id.replay_user_name);
		replay_text_comment=(TextView) findViewById(R.id.replay_text_comment);
		replay_answer = (TextView) findViewById(R.id.replay_answer);
		replay_good=(TextView) findViewById(R.id.replay_good);
		commentTime=(TextView) findViewById(R.id.replay_time);
		
		editText=(FaceEditEditText) findViewById(R.id.comment_edittext);
		editText.setOnEditorActionListener(this);
		
		// Header row of the list. Its tag later holds the size of the last fetched page, and it is
		// removed once a short page shows there is no more history.
		programBar = (LinearLayout) LayoutInflater.from(this).inflate(
		 				R.layout.list_program, null);
		
		 keyborad_mike=(ImageView) findViewById(R.id.keyborad_mike);
		 comment_gift=(ImageView) findViewById(R.id.comment_gift);
		 expression = (GridView) findViewById(R.id.comment_expression);
		 
		 keyborad_click=(RelativeLayout)findViewById(R.id.keyborad_click);
		 
		 replay_msg=(RelativeLayout) findViewById(R.id.replay_msg);
		 replay_contextLayout=(RelativeLayout) findViewById(R.id.replay_context_layout);
		 
		
		 recordButton=(RecordButton) findViewById(R.id.replay_recorder_button);
		 recordButton.setRecordListener(this);
		 
		 listview=(TargetListView) findViewById(R.id.replay_msg_list);
		 listview.setOnItemClickListener(this);
		 listview.setOnScrollListener(this);
		 listview.addHeaderView(programBar);
		 
		
		findViewById(R.id.replay).setOnClickListener(this); 
		// The intent must carry a TargetCommentBean under "key"; the lines below dereference it at
		// once. targetId falls back to 0 when absent.
		comment=(TargetCommentBean) getIntent().getSerializableExtra("key"); 
		targetId=getIntent().getIntExtra("targetId", 0);
		Log.e("commentid", comment.getId()+"");
		commentId=comment.getId();
		replay_good.setText("赞同"+comment.getLikes());
		replay_answer.setText("回复"+comment.getComments());
	}
	
	private void replayTheme() {
		// Avatars use the anonymous placeholder for loading, empty and failed states, rounded with
		// radius 80. Reply pictures below use their own loading and failure images and radius 10.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anonymous)
				.showImageForEmptyUri(R.drawable.anonymous)
				.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(80))
				.build();
		
		otherOptions = new DisplayImageOptions.Builder()
		 		 				.showImageOnLoading(R.drawable.loading_success)
		 		 				.showImageForEmptyUri(R.drawable.loading_success)
		 		 				.showImageOnFail(R.drawable.loading_faile).cacheInMemory(true)
		 		 				.cacheOnDisk(true).considerExifParams(true)
		 		 				.displayer(new RoundedBitmapDisplayer(10))
		 		 				.build(); 
				
				
	    ImageLoader.getInstance().displayImage(comment.getAvatar(), head, options, animateFirstListener);
	    
	    userName.setText(comment.getNick());
	    commentTime.setText(comment.getTimeStr());
	    Log.e("commentId", "" + comment.getId());
	    
		    // Type 1 is voice, 2 is HTML text, 3 is a picture; any other type leaves the layout as
		    // inflated.
		    if (comment.getType() == 1) {
			
				text.setText(comment.getTimes()+"'");
				picture.setVisibility(View.GONE);
				picture1.setVisibility(View.VISIBLE);
				setBackground(picture1,comment.getTimes());
				replay_msg.setVisibility(View.VISIBLE);
				replay_msg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The voice icon's background must be an AnimationDrawable. A tap while it
						// runs stops it, resets to frame 0 and stops the player. Otherwise it
						// releases the player, queues this comment's audio URL and starts the
						// animation.
						AnimationDrawable aim=(AnimationDrawable) yuyin.getBackground();
						if(aim.isRunning()) {
							aim.stop();
							aim.selectDrawable(0);
							OnlinePlayer.getInstance().stop_player();
						}else {
							OnlinePlayer.getInstance().release();
							OnlinePlayer.getInstance().addUrl(comment.getPath());
							OnlinePlayer.getInstance().setAudioStateListener(ReplayActivity.this);
							aim.start();
						}
					}
				});  
			}
		else if(comment.getType() == 2){
			
			yuyin.setVisibility(View.GONE);
			picture.setVisibility(View.GONE);
			picture1.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			
			replay_text_comment.setVisibility(View.VISIBLE);
			
			// Content is HTML whose img tags are resolved through the expression image getter, so
			// emoticons render inline.
			Spanned headSpan = Html.fromHtml(comment.getContent(),
					ExperssionAdapter.getImageGetter(this), null);
			replay_text_comment.setText(headSpan);
			
			replay_text_comment.setTextColor(getResources().getColor(android.R.color.black));
			replay_text_comment.setVerticalScrollBarEnabled(true);
			replay_text_comment.setMovementMethod(ScrollingMovementMethod
					.getInstance());
		}
		
		else if(comment.getType()==3){
		
			picture.setVisibility(View.VISIBLE);
			picture1.setVisibility(View.GONE);
			yuyin.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
		
			ImageLoader.getInstance().displayImage(comment.getPath(), picture, otherOptions, animateFirstListener); 
		}
	}
	

	
	/**
	 * Picks a bubble width from the duration in seconds. For example times=7 falls in 5..9 and
	 * gives 200, and times=60 gives 240. A duration outside 1..60 leaves width at 0.
	 */
	private void setBackground(RelativeLayout v,int times)
	{
		int width = 0;
		 
		if(times>=1&&times<3)
			width=170;
		else if(times>=3&&times<4)
			width=180;
		else if(times>=4&&times<5)
			width=190;
		else if(times>=5&&times<10)
			width=200;
		else if(times>=10&&times<20)
			width=210;
		else if(times>=20&&times<59)
			width=220;
		else if(times>=59&&times<60)
		    width=230;
		else if(times==60)
			width=240;
		v.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
	}
	
	/**
	 * Request URL is built from commentId and the id cursor; with id 0 it asks for the first page.
	 * Called only from doInBackground, off the main thread. A null result is handled by the
	 * caller.
	 */
	private String getTarDetailStr() {
		String path_str = "http://203.0.113.41/mfs/comment/sub/"+commentId+"/"+id;
		Log.e("path_str", path_str);
		HttpGetData stringforget = new HttpGetData();
		String str = stringforget.getStringForGet(path_str);
		Log.e("kang", "" + str);
		return str;
	}
	

	/**
	 * Expects an object with "status" 200 and a "data" array. Any other status, or a parse
	 * failure, returns 0 and leaves adapter as it was, which is null if nothing has loaded yet.
	 */
	private Integer getCommentReplay(String str) {
		int number = 0;
		try {
			JSONObject jsonObject = new JSONObject(str);
			int status = jsonObject.getInt("status");
			if (status == 200) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// Recorded before parsing so the selection after loading equals the page length
				// even if parsing stops early.
				location = jsonArray.length();
				if(nima==0)
				{
					
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jso = (JSONObject) jsonArray.opt(i);
					TargetCommentBean targetCommentBean = new TargetCommentBean();
					targetCommentBean.setId(jso.getInt("id"));
					targetCommentBean.setUin(jso.getInt("uin"));
					targetCommentBean.setAvatar(jso.getString("avatar"));
					targetCommentBean.setNick(jso.getString("nick"));
					targetCommentBean.setTimeStr(jso.getString("timeStr"));
					targetCommentBean.setUserStatus(jso.getInt("userStatus"));
					
					int type = jso.getInt("type");
					
					targetCommentBean.setType(type);
					// Only the fields of the matching type are read. Type 4 carries touin, propId
					// and propNum, and unknown types keep just the common fields. A missing key
					// throws JSONException, which skips the rest of the page but keeps the items
					// already added.
					switch (type) {
					case 1:
						targetCommentBean.setPath(jso.getString("path"));
						targetCommentBean.setTimes(jso.getInt("times"));
						break;
					case 2:
						targetCommentBean.setContent(jso.getString("content"));
						break;
					case 3:
						targetCommentBean.setPath(jso.getString("path"));
						break;
					case 4:
						targetCommentBean.setTouin(jso.getInt("touin"));
						targetCommentBean.setPropId(jso.getInt("propId"));
						targetCommentBean.setPropNum(jso.getInt("propNum"));
						break;
					}
					list.add(targetCommentBean);
					number++;
					}}
					else
					{
						// Later pages are walked backwards and each item is inserted at index 0,
						// so the page keeps server order at the front. For [a,b,c] the inserts of
						// c, then b, then a give a,b,c,old items.
						for (int i = jsonArray.length()-1; i>=0; i--) {
							JSONObject jso = (JSONObject) jsonArray.opt(i);
							TargetCommentBean targetCommentBean = new TargetCommentBean();
							targetCommentBean.setId(jso.getInt("id"));
							targetCommentBean.setUin(jso.getInt("uin"));
							targetCommentBean.setAvatar(jso.getString("avatar"));
							targetCommentBean.setNick(jso.getString("nick"));
							targetCommentBean.setTimeStr(jso.getString("timeStr"));
							targetCommentBean.setUserStatus(jso.getInt("userStatus"));
							
							int type = jso.getInt("type");
							
							targetCommentBean.setType(type);
							switch (type) {
							case 1:
								targetCommentBean.setPath(jso.getString("path"));
								targetCommentBean.setTimes(jso.getInt("times"));
								break;
							case 2:
								targetCommentBean.setContent(jso.getString("content"));
								break;
							case 3:
								targetCommentBean.setPath(jso.getString("path"));
								break;
							case 4:
								targetCommentBean.setTouin(jso.getInt("touin"));
								targetCommentBean.setPropId(jso.getInt("propId"));
								targetCommentBean.setPropNum(jso.getInt("propNum"));
								break;
							}
							list.add(0,targetCommentBean);
							number++;
							}
					}
				// A new adapter wraps the same list after each successful page; onPostExecute
				// attaches it.
				adapter = new CommentReplayAdapter(this, list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return number;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.replay://返回
			finish();
			
			break;
			
		case R.id.replay_user_head:
	            // The stored uin is a string defaulting to "0". A match opens the user's own room;
	            // anyone else's profile gets the uin as "other_uin".
	            if (comment.getUin() == Integer.parseInt(SharedPreUtil.get(this, "uin", "0"))) {
	                Intent intent = new Intent(this,
	                        MyRoomActivity.class);
	                startActivity(intent);
	            } else {
	                Intent intent = new Intent(this,
	                        OtherHomeActivity.class);
	                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                intent.putExtra("other_uin", comment.getUin());
	                startActivity(intent);
	            }

			break;
			
		case R.id.replay_keyboard:// 切换键盘
			// The keyboard and picture actions run only when AutoLoginUtil.isAutoLoginToRegister
			// returns false.
			if (!AutoLoginUtil.isAutoLoginToRegister(this))
				keyboard();
			break;

		case R.id.replay_picture:
			if (!AutoLoginUtil.isAutoLoginToRegister(this))
				picturePopupwindow();
			break;

		}
	}

	/**
	 * Returns false after a two-second pause on the calling thread. Page loading is driven by
	 * onScrollStateChanged.
	 */
	@Override
	public boolean onRefresh() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	//括展键盘
	public void keyboard(){
		// Switches the input bar into text mode: the text area is shown, the record, picture and
		// keyboard buttons are hidden, and the editor gets focus with the soft keyboard.
		replay_contextLayout.setBackgroundResource(R.drawable.comment_edittext_style);
		replay_contextLayout.setPadding(0, 1, 0, 1);
		keyborad_click.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.GONE);
		replay_picture.setVisibility(View.GONE);
		keyboard.setVisibility(View.GONE);
		
		/**
		 * 弹出软键盘
		 */
		editText.requestFocus();
		// inputManager is assigned only here; GetReplay.onPostExecute uses it to hide the keyboard
		// after a text reply.
		inputManager = (InputMethodManager) editText.getContext()
		  		     .getSystemService(Context.INPUT_METHOD_SERVICE);
		   inputManager.showSoftInput(editText, 0);
		// The microphone key reverses text mode: it hides the soft keyboard and restores the
		// record, picture and keyboard buttons and the bar's padding and colour.
		keyborad_mike.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKey();
				keyborad_click.setVisibility(View.GONE);
				recordButton.setVisibility(View.VISIBLE);
				replay_picture.setVisibility(View.VISIBLE);
				keyboard.setVisibility(View.VISIBLE);
				replay_contextLayout.setPadding(0, 5, 0, 5);
				replay_contextLayout.setBackgroundColor(0xFFFDFCF7);
			}
		});
		// Listeners are reassigned on every call to keyboard(), so each holds only the latest
		// handler.
		comment_gift.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKey();
				expression.setVisibility(View.VISIBLE);
				initExperssion();
				keyborad_click.setPadding(0, 3, 0, 0);
			}
		});
	}
	
	/** 初始化表情 **/
	private void initExperssion() {
		// The grid adapter and its click handler are created only once, on first display.
		if (expression.getAdapter() == null) {
			ExperssionAdapter expressionAdapter = new ExperssionAdapter(this);
			expression.setAdapter(expressionAdapter);
			expression.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (expression.getVisibility() == View.VISIBLE) {
						ExperssionAdapter expressionAdapter = (ExperssionAdapter) expression
								.getAdapter();
						ExperssionAdapter.ExpressionType type = expressionAdapter
								.getExceptionType();
						if (type == ExperssionAdapter.ExpressionType.DEFAULT_EXPRESSION) {
							// The grid index is reversed before lookup; with 20 items, position 0
							// maps to sign number 19. The tag is appended as raw text, which is
							// why sending goes through Html.toHtml.
							editText.append("<img src=\"emotions/"
											+ ExperssionAdapter.getSignNumber(expression.getCount() -
													position - 1)
											+ "\"/>");
						}
						// After an expression is picked, the grid closes and keyboard() returns to
						// text input.
						expression.setVisibility(View.GONE);
						keyboard();
					}
				}

			});
		}
	}
	
	public void picturePopupwindow()
   	{
		//此处添加回复去图片
		SetHeadMenuDialog setHeadMenuDialog=new SetHeadMenuDialog(this, 240, 80, R.layout.menu_sethead_layout, R.style.menu_dialog);
        setHeadMenuDialog.show();	
   	}
	
	@Override
	public int getListenerCode() {
		// Same value as the action GetReplay puts on outgoing chats.
		return 16;
	}

	@Override
	public boolean MSGHandler(Chat msg) {
		// Rebroadcasts the chat within this package so that SecondReceiver, registered for the
		// same action, does the list and view work. Returning true reports the message as handled.
		Intent intent = new Intent();
		intent.putExtra("msg", msg);
		intent.setAction("com.telnolor.audio.bbs.activity.ReplayActivity");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the listener and receiver registrations made in onCreate, in the same pairing.
		IMMessage.getInstance().removeListener(this);
		unregisterReceiver(receiver);
	}

	
	/**
	 * 录音上传回调
	 */
	@Override
	public void onRecordFinsh(int recodeTime, String url) {
		// An empty url means the recording upload failed. Otherwise url is JSON with a "path" key;
		// for example {"path":"a.amr"} stores a.amr.
		if("".equals(url)){
			Toast.makeText(this, "录音上传失败，请重试", Toast.LENGTH_LONG).show();
		 } else{
			 Toast.makeText(this, recodeTime+"", Toast.LENGTH_LONG).show();
			 Gson gson = new Gson();
			 Map<String, String> map = new HashMap<String, String>();
			 path = (String) gson.fromJson(url, map.getClass()).get("path");
			 times = recodeTime;
			 // type must be set before GetReplay starts, since doInBackground reads the shared
			 // fields when it runs.
			 type = 1;
		 new GetReplay().execute();
		 }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode != RESULT_OK)
				break;
			// Picture replies for codes 1 and 2 go through TargetPictureUploadTask with the target
			// id and this comment's id, not through GetReplay.
			TargetPictureUploadTask targetPictureUploadTask = new TargetPictureUploadTask(this, 1);
			String photoFilePath = BitmapUtil.getFilePathFromUri(this,
					SetHeadMenuDialog.photoUri);
			targetPictureUploadTask.execute(photoFilePath,
					targetId + "",
					comment.getId()+"");
			break;
		case 2:
			if (data == null)
				break;
			targetPictureUploadTask = new TargetPictureUploadTask(this,1);
			String imageFilePath = BitmapUtil.getFilePathFromUri(this,
					data.getData());
			targetPictureUploadTask.execute(imageFilePath,
					targetId + "",
					comment.getId()+"");
			break;
		case 3:// 截图
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Crop results carry the bitmap in extras, which are handed whole to
					// NewPhotoActivity; its answer arrives as PHOTORESOULT_FINAL.
					Intent intent = new Intent(this, NewPhotoActivity.class);
					intent.putExtra("photo", extras);
					startActivityForResult(intent, PHOTORESOULT_FINAL);
				}
			}
			break;
		case PHOTORESOULT_FINAL:
			// Any result code except 2 is handled. type is set to 3 before the path check, and
			// only a non-null "path" is sent as a picture reply.
			if (resultCode != 2) {
				type = 3;
				filePath = data.getStringExtra("path");//从截图页面返回获取传过来的值
				if (filePath == null) {
					Toast.makeText(this, "图片上传失败，请重试", Toast.LENGTH_LONG).show();
				} else {
					new GetReplay().execute();//上传图片
					}

			}
			break;
		}
	}
	
	public void startPhotoZoom(Uri uri) {
		// Requests a 4:3 crop scaled to pic_width by pic_height with the bitmap returned in the
		// result; it comes back as request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", pic_width);
		intent.putExtra("outputY", pic_height);
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		startActivityForResult(intent, 3);
	}
	
	
	/**
	 * Builds and sends one reply Chat from the activity's shared fields as they are when
	 * doInBackground runs; concurrent sends read the same fields.
	 */
	class GetReplay extends AsyncTask<Void, Integer, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
			builder.setAction(16);
			// The logged-in uin is stored as a string and parsed here; the "0" default sends uin
			// 0.
			builder.setUin(Integer.parseInt(SharedPreUtil.get(ReplayActivity.this, "uin", "0")));
			builder.setTopicId(targetId);
			Log.e("targetId", ""+targetId);
			Log.e("comment.getId()", ""+comment.getId());
			builder.setCommentId(comment.getId());
			if(type ==2){
			builder.setType(type);
			
			// Plain text is sent when text_expression is not 1; the HTML form keeps expression img
			// tags.
			if(text_expression==1)
				builder.setText(clearPTag(Html.toHtml(editText.getText())));
			else
				builder.setText(editText.getText().toString());
			}else if(type==1){
				builder.setType(type);
				builder.setPath(path);
				builder.setTimes(times);
			}else if(type==3){
				builder.setType(type);
				builder.setPath(filePath);
			}
			IMMessage.getInstance().sendMessage(builder);
			return null;
		}
		/**
		 * Strips the paragraph wrappers that Html.toHtml adds. For example "<p dir=\"ltr\">hi <img
		 * src=\"x\"></p>\n" becomes "hi <img src=\"x\">". The "<p.*?>" pattern covers attribute
		 * forms the literal patterns miss.
		 */
		private String clearPTag(String str) {
			return str.replaceAll("<p dir=rtl>", "").replaceAll("<p dir=ltr>", "").replaceAll("<p>", "").replaceAll("<p.*?>", "").replaceAll("</p>\n", "");
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Only text replies reset the input bar: the editor is cleared, the keyboard hidden
			// and voice mode restored.
			if(type==2)
			{
				editText.setText("");
				keyborad_click.setVisibility(View.GONE);
			    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				recordButton.setVisibility(View.VISIBLE);
				replay_picture.setVisibility(View.VISIBLE);
				keyboard.setVisibility(View.VISIBLE);
			}
		}
		
		
		
		
	}
	/**
	 * Fetches on a worker thread but parses in onPostExecute on the main thread, where list and
	 * adapter are also touched by the UI.
	 */
	class GetAllCommentReplay extends AsyncTask<Void, Integer, Integer> {
		private String replayStr;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading = true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			replayStr = getTarDetailStr();
			return 0;
		}
		
		

		@Override
		protected void onPostExecute(Integer result) {
			// The value returned by doInBackground is ignored and replaced by the number of
			// replies parsed; a null response counts as 0.
			result = replayStr == null ? 0 : getCommentReplay(replayStr);
			loading = false;

			if (adapter != null){
				// A page of fewer than PAGE_NUMBER replies means history is exhausted, so the
				// header is dropped.
				if(result<PAGE_NUMBER)
					listview.removeHeaderView(programBar);
				if(list!=null&&list.size()!=0){
				// The first list item is the oldest reply, and its id becomes the next cursor;
				// nima=1 switches later pages to prepending.
				id = list.get(0).getId();
					nima=1;
				}
				// onScrollStateChanged reads this tag to decide whether another page may exist.
				programBar.setTag(result);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Jumps to the position equal to the new page's length, so after a prepend the
				// view sits at the join with the earlier replies instead of the top.
				listview.setSelection(location);
				PromptManager.closeProgressDialog();
			} else {
				PromptManager.closeProgressDialog();
				Toast.makeText(ReplayActivity.this, "数据加载失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one for the header row at position 0.
		TargetCommentBean bean = list
				.get(position - 1);

		// Pictures open in ImagePagerActivity as a one-element URL array with type 2.
		if (bean.getType() == 3) {// 查看大图
			Intent intent = new Intent(this,
					ImagePagerActivity.class);
			intent.putExtra("url_array",
					new String[] { bean.getPath() });
			intent.putExtra("userName", bean.getNick());
			intent.putExtra("commentId", bean.getId());
			intent.putExtra("type", 2);
			startActivity(intent);
		} else if (bean.getType() == 1) {// 播放语音

			OnlinePlayer.getInstance().release();
			OnlinePlayer.getInstance().addUrl(bean.getPath());
			OnlinePlayer.getInstance().setAudioStateListener(this);
			// Toggles the row's playing flag: a row already playing is cleared with the rest,
			// otherwise all rows are cleared first so at most one is marked.
			if (list.get(position - 1)
					.isPlayer())
				clearAllPlaying();
			else {
				clearAllPlaying();
				list.get(position - 1).setPlayer(true);
			}
			adapter.notifyDataSetChanged();
		}

	}
	
	private void clearAllPlaying() {
		// Stops the header comment's voice animation and resets it to its first frame, then clears
		// the playing flag on every reply.
		AnimationDrawable aim=(AnimationDrawable) yuyin.getBackground();
		if(aim.isRunning()) {
			aim.stop();
			aim.selectDrawable(0);
		}
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setPlayer(false);
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onAudioPrepared(String url) {
		// Also closes the progress dialog opened in onCreate if it is still showing.
		PromptManager.closeProgressDialog();
	}

	@Override
	public void onAudioCompletion(String url) {
		// Resets every voice indicator once playback ends.
		clearAllPlaying();
	}

	@Override
	public void onAudioError(String url) {
		Toast.makeText(this, "数据加载失败", Toast.LENGTH_LONG).show();
	}

	private void hideSoftKey() {
		// getCurrentFocus may return null; the exception is swallowed and the call does nothing.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 发送留言
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the send action is handled. Empty text shows a prompt and returns false; every
		// other action returns true.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			type =2;
			text_expression=1;
			if(editText.getText().toString().equals("")){
		 		Toast.makeText(this, "请输入内容",Toast.LENGTH_LONG).show();
		 		return false;
		 	}
			new GetReplay().execute();
			// Restores the bar's voice-mode padding and colour right away; GetReplay.onPostExecute
			// restores the buttons.
			replay_contextLayout.setPadding(0, 5, 0, 5);
			replay_contextLayout.setBackgroundColor(0xFFFDFCF7);
		}
		return true;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session calls; onResume and onPause must stay paired.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {// 静止的时候再取
			Log.e("index" , ""+view.getFirstVisiblePosition());
			// Loads older replies only when the list is idle at the top, no load is running, and a
			// page has already set the header tag.
			if (view.getFirstVisiblePosition() == 0 && !loading && programBar.getTag() != null) {// 距离顶部
				// A full page may have more behind it: tag 5 triggers a fetch, tag 3 shows that
				// everything is loaded.
				if((Integer) programBar.getTag() >= PAGE_NUMBER){
					 new GetAllCommentReplay().execute();	
				}else{
					Toast.makeText(this, "数据全部加载完成", Toast.LENGTH_LONG).show();
				}
			
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	public  class SecondReceiver extends BroadcastReceiver{  
		
		@Override  
		public void onReceive(Context context, Intent intent) {
		    // The broadcast must carry a Chat under "msg", as MSGHandler sends it.
		    final Chat msg = (Chat) intent.getExtras()
		    		.getSerializable("msg");
		    
		    Log.e("chatmsg", msg.toString());
		    /*************************************/
		    if(comment.getId()==msg.getCommentId())
		    {

		    	TargetCommentBean c=new TargetCommentBean();
		    	
		        c.setUin(msg.getUin());
				c.setType(msg.getType());
				c.setId(msg.getId());
				c.setNick(msg.getNick());
				c.setAvatar(msg.getAvatar());
				c.setStatus(msg.getStatus());
				// setIsSocket(1) marks a reply that arrived live rather than from the HTTP page.
				c.setIsSocket(1);
				if(msg.getType()==1)
				{
					c.setPath(msg.getPath());
					c.setTimes(msg.getTimes());
				}
				else if(msg.getType()==2)
				{
					c.setContent(msg.getText());
					Log.e("text", msg.getText());
				}
				else if(msg.getType()==3) 	
					c.setPath(msg.getPath());
				comment.setComments(comment.getComments()+1);
				// Before the first page loads there is no adapter, so a live reply is counted but
				// not shown.
				if (adapter != null) {
				adapter.getData().add(c);
				adapter.notifyDataSetChanged();
				listview.setSelectionFromTop(adapter.getData().size(), 0);	 //滑到最后一行
				}
		    }
			  // Every received chat, matching or not, is forwarded to the TargetDetailActivity
			  // action with CODE attached.
			  Intent inten = new Intent();
			  inten.putExtra("msg", msg);
			  inten.putExtra("code", CODE);
			  inten.setAction("com.telnolor.audio.bbs.activity.TargetDetailActivity");
			  inten.setPackage(getPackageName());
			  sendBroadcast(inten);
		} 
   } 
	  
}
