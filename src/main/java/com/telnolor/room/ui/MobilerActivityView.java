/*
 * An in-room banner view that shows one activity described by a SeedsBean. It picks between a chip
 * layout for activity type 7 and a general layout whose sections cover types 1 through 6. The
 * constructor and refreshActivity inflate and add the layout, then call initView to look up its
 * widgets. refreshActivity fills the section for the bean's type, and for type 5 the first refresh
 * asks a server for the remaining count through getDianBoCallback. The chip count is read from
 * SharedPreUtil and redrawn on each ChipActivityEvent while EventBus registration follows window
 * attachment, and clicks open a web page, a SeedsActivityDialog, or send an activity action
 * through IMjniJavaToC.
 */
package com.telnolor.room.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.ActivityWvAC;
import com.telnolor.EventBusBean.ChipActivityEvent;
import com.telnolor.EventBusBean.CountTimeControl;
import com.telnolor.EventBusBean.VoteCountEvent;
import com.telnolor.R;
import com.telnolor.audio.bbs.activity.WebViewActivity;
import com.telnolor.audio.bbs.bean.SeedsBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.ui.SeedsActivityDialog;
import com.telnolor.util.CustomToast;
import com.telnolor.util.FrescoImageLoad;
import com.telnolor.util.WindowParamsUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;

import de.greenrobot.event.EventBus;

public class MobilerActivityView extends RelativeLayout implements View.OnClickListener{
	private RelativeLayout rl_activity,rl_vote_activity;
	private TextView tv_activty_title,tv_res,tv_rank,tv_currentRank,tv_ticketNum,tv_voteCount;
	private Button btn_vote;
	private ImageView iv_activity_icon,iv_confirm;
	private LinearLayout ll_love_activity;
	private TextView tv_love_rank,tv_love_name;
	private SimpleDraweeView iv_host_head,iv_user_head;
	private Context context;
	private SeedsBean seedsBean;

	private DisplayImageOptions options ;
	private ImageView iv_icon;
	private SeedsActivityDialog seedsDialog;
	/**
	 * Set by the first refreshHostAvatar call that finds iv_host_head; once it is non-null, later
	 * calls load nothing.
	 */
	private String hostAvatar;
	/**
	 * True until getDianBoCallback parses a server count; while true, each type 5 refresh requests
	 * the count instead of showing the bean's remainder.
	 */
	private boolean isFirst=true;
	/**
	 * Last known remaining count, from the type 5 bean or from the server; zero makes the vote
	 * button and result code 2 show the still-accumulating toast.
	 */
	private int curTicket;
	private TextView tv_num;

	public MobilerActivityView(Context context,SeedsBean seedsBean) {
		super(context);
		this.context = context;
		this.seedsBean = seedsBean;
		View view;
		// Type 7 uses the chip layout; every other type, unknown ones included, uses the general
		// layout whose sections refreshActivity toggles.
		if (seedsBean.getActivityType()==7){
			view = View.inflate(context, R.layout.activity_layout_chip, null);
		}else{
			view = View.inflate(context, R.layout.mobiler_activity_view, null);
		}
		addView(view);
		initView(view,seedsBean.getActivityType());

		// Registered for chip events while the page is in a window; onDetachedFromWindow
		// unregisters it and onAttachedToWindow registers it again.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already registered, so the first attach skips this block; only a
		// reattach after onDetachedFromWindow registers again.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
			// A chip event may have come while the page was out of the window.
			if (seedsBean.getActivityType()==7)
				initChipActivityUI();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	public void onEventMainThread(ChipActivityEvent chipActivityEvent){
		// Only a page showing the chip layout has tv_num; the event reaches every page.
		if (seedsBean.getActivityType()==7)
			initChipActivityUI();
	}

	private void initChipActivityUI(){
		// The count defaults to "0" when unset, and "0" hides the badge; any other stored text,
		// for example "5", is shown with the literal suffix as "5**".
		String num = SharedPreUtil.get("chip_activity_sum","0");
		if ("0".equals(num)){
			tv_num.setVisibility(GONE);
		}else{
			tv_num.setVisibility(VISIBLE);

			tv_num.setText(num+"**");
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	public void refreshActivity(SeedsBean activityBean) {
		// seedsBean's type is the one whose layout is shown; when the new bean needs the other
		// layout (chip for type 7, the activity view otherwise) it replaces the shown one before
		// initView looks its views up.
		if ((activityBean.getActivityType()==7) != (seedsBean.getActivityType()==7)){
			View view;
			if (activityBean.getActivityType()==7){
				view = View.inflate(context, R.layout.activity_layout_chip, null);
			}else{
				view = View.inflate(context, R.layout.mobiler_activity_view, null);
			}
			removeAllViews();
			addView(view);
			initView(view,activityBean.getActivityType());
		}
		this.seedsBean=activityBean;
		switch (activityBean.getActivityType()) {
		// Types 1 and 2 show the plain activity section with empty result and rank texts; they
		// differ only on click, where type 2 opens the dialog.
		case 1:
			rl_activity.setVisibility(View.VISIBLE);
			rl_vote_activity.setVisibility(View.GONE);
			ll_love_activity.setVisibility(GONE);
			tv_res.setText("");
			tv_rank.setText("");
			break;
		case 2:
			rl_activity.setVisibility(View.VISIBLE);
			rl_vote_activity.setVisibility(View.GONE);
			ll_love_activity.setVisibility(GONE);
			tv_res.setText("");
			tv_rank.setText("");
			break;
		case 3:
			rl_activity.setVisibility(View.VISIBLE);
			rl_vote_activity.setVisibility(View.GONE);
			ll_love_activity.setVisibility(GONE);
			if (activityBean!=null) {
				 String str = activityBean.getRes();
				SpannableStringBuilder builder=new SpannableStringBuilder(str);
				// Without a slash indexOf gives -1 and the span starts at 0, so the whole result
				// is red; for "3/10" the span covers 2 to 4 and only "10" is red.
				int start=str.indexOf("/");
				int end=str.length();
				// the part after "/" is shown in red
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
				builder.setSpan(redSpan,start+1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_res.setText(builder);
				tv_rank.setText(activityBean.getRankTitle()+"："+activityBean.getRank());
			}

			break;
		case 4:
			rl_activity.setVisibility(View.GONE);
			rl_vote_activity.setVisibility(View.VISIBLE);
			ll_love_activity.setVisibility(GONE);
			// The rank is wrapped in "第…名", so rank 2 shows as "第2名"; the ticket count follows
			// with its unit.
			tv_currentRank.setText("第"+activityBean.getCurrentRank()+"名");
			tv_ticketNum.setText(activityBean.getTicketNum()+"票");
			break;
		case 5:
			rl_activity.setVisibility(View.GONE);
			rl_vote_activity.setVisibility(View.VISIBLE);
			ll_love_activity.setVisibility(GONE);
			tv_currentRank.setText("第"+activityBean.getCurrentRank()+"名");
			tv_ticketNum.setText(activityBean.getTicketNum()+"魅力值");
			// On the first type 5 refresh the badge waits for the server reply; later refreshes
			// show the bean's remainder, capped at "99+" above 99, and hide the badge for the
			// host, whose uin equals the live host ID.
			if (isFirst){
				getDianboNum();
			}else{
				if (UserInfo.getInstance().getUin().equals(CurLiveInfo.getHostID())) {
					tv_voteCount.setVisibility(GONE);
				} else {
					tv_voteCount.setVisibility(View.VISIBLE);
					if(activityBean.getRemainder()>99){
						tv_voteCount.setText("99+");
					}else{
						tv_voteCount.setText(""+ activityBean.getRemainder());
					}
				}
			}

			// Stored even on the first refresh, so the vote button has a count before the server
			// reply overwrites it.
			curTicket=activityBean.getRemainder();
			break;
			case 6:
				rl_activity.setVisibility(View.GONE);
				rl_vote_activity.setVisibility(View.GONE);
				ll_love_activity.setVisibility(View.VISIBLE);
				tv_love_rank.setText("第"+activityBean.getCurrentRank()+"名");
				// Thresholds are checked from highest down, so the first one met picks the title;
				// an amount of 900 fails 3000 and 1000, meets 800 and gets the third title, and
				// anything under 300 gets the last label.
				if(activityBean.getAmount()>=3000) {
					tv_love_name.setText("甜蜜暴击");
				}else if (activityBean.getAmount()>=1000){
					tv_love_name.setText("春色撩人");
				}else if (activityBean.getAmount()>=800){
					tv_love_name.setText("小撩怡情");
				}else if (activityBean.getAmount()>=300){
					tv_love_name.setText("撩然心动");
				}else{
					tv_love_name.setText("未达标");
				}
				// Both avatars load as 15dp circles; load failures are caught and printed so the
				// icon step after the switch still runs.
				int width = DensityUtil.dip2px(context,15);
				try {
					FrescoImageLoad.getInstance().loadNetImageAsCircle(context, activityBean.getAvatar(), iv_user_head, 180, width, width);
					FrescoImageLoad.getInstance().loadNetImageAsCircle(context, activityBean.getHostAvatar(), iv_host_head, 180, width, width);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		case 7:
			initChipActivityUI();
			break;
		default:
			break;
		}
		// The chip branch of initView neither looks up iv_activity_icon nor builds options, so
		// type 7 must stay excluded from this load.
		if (activityBean.getActivityType()!=5&&activityBean.getActivityType()!=7) {
			ImageLoader.getInstance().displayImage(activityBean.getActivityIcon(), iv_activity_icon, options);
		}
	}
	public void refreshHostAvatar(String url) {
		// The URL is stored before loading, so the avatar loads at most once; a null iv_host_head
		// skips the call without storing the URL.
		if (hostAvatar==null&&iv_host_head!=null) {
			int width = DensityUtil.dip2px(context,15);
			this.hostAvatar = url;
			FrescoImageLoad.getInstance().loadNetImageAsCircle(context,url,iv_host_head,180,width,width);
		}
	}
	public void reFreshTicket(VoteCountEvent event) {
		// The switch runs when the result is non-zero or tv_voteCount is missing; result 2 picks
		// its toast by curTicket, result 3 shows the accumulating toast, and other codes do
		// nothing.
		if (event.getResult()!=0||tv_voteCount==null) {
			int code=event.getResult();
			switch (code) {
			case 2:
				if (curTicket==0) {
					CustomToast.showToast(context,"电波值还在积攒中，快给主播打赏吧！",1000);
				}else{
					CustomToast.showToast(context,"发送失败请重试！",1000);
				}
				break;
			case 3:
				CustomToast.showToast(context,"电波值还在积攒中，快给主播打赏吧！",1000);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Guards the server reply before parsing, so a non-numeric or out-of-range body leaves the
	 * badge text, curTicket and isFirst unchanged.
	 */
	public static boolean isValidInt(String string) {
		try {
			Integer.parseInt(string);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	/**
	 * The request is asynchronous; its result reaches the view only through getDianBoCallback.
	 */
	public void getDianboNum() {
		OkHttpApiHelper.getAsync("http://crm.app.example/home/activity/dbqy!getDianboVal.action?uin="+ UserInfo.getInstance().getUin(),getDianBoCallback);

	}
	private OkHttpApiCallBack getDianBoCallback = new OkHttpApiCallBack() {
		// Carries the raw body from convertResponse to onSuccess; convertResponse returns null, so
		// onSuccess ignores its argument and parses this string.
		private String res = "";

		@Override
		public Object convertResponse(String rawjson) throws Exception {
			DoShowLog.liuOutLog("getDianBoCallback::" + rawjson);
			res = rawjson;
			return null;
		}

		@Override
		public void onSuccess(Object result) {
			if (UserInfo.getInstance().getUin().equals(CurLiveInfo.getHostID())) {
				tv_voteCount.setVisibility(GONE);
			} else {
				tv_voteCount.setVisibility(View.VISIBLE);
				if(isValidInt(res)){
					if(Integer.parseInt(res)>99){
						tv_voteCount.setText("99+");
					}else{
						tv_voteCount.setText(res);
					}

					// Clearing isFirst here makes later type 5 refreshes use the bean's remainder;
					// a non-numeric reply keeps isFirst true, so the next refresh requests again.
					curTicket = Integer.parseInt(res);
					isFirst=false;
                }
			}

		}

		@Override
		public void onError(Exception exception) {

		}
	};
	public void initView(View view, int type) {
		if (type==7){
			iv_icon = view.findViewById(R.id.iv_icon);
			iv_confirm = view.findViewById(R.id.iv_confirm);
			tv_num = view.findViewById(R.id.tv_num);
			// iv_confirm gets its listener only when iv_icon was found in the layout.
			if (iv_icon!=null){
				iv_icon.setOnClickListener(this);
				iv_confirm.setOnClickListener(this);
			}
		}else{
			// In the non-chip branch views are looked up on this layout, not on the passed view,
			// so they resolve only after that view has been added as a child, as the constructor
			// and refreshActivity do first.
			rl_activity = (RelativeLayout) findViewById(R.id.rl_activity);
			rl_vote_activity = (RelativeLayout) findViewById(R.id.rl_vote_activity);
			tv_activty_title=(TextView) findViewById(R.id.tv_activty_title);
			tv_res=(TextView) findViewById(R.id.tv_res);
			tv_rank=(TextView) findViewById(R.id.tv_rank);
			tv_currentRank=(TextView) findViewById(R.id.tv_currentRank);
			tv_ticketNum=(TextView) findViewById(R.id.tv_ticketNum);
			tv_voteCount=(TextView) findViewById(R.id.tv_voteCount);
			btn_vote= (Button) findViewById(R.id.btn_vote);
			iv_activity_icon=(ImageView) findViewById(R.id.iv_activity_icon);
			ll_love_activity = (LinearLayout) findViewById(R.id.ll_love_activity);
			tv_love_rank = (TextView) findViewById(R.id.tv_love_rank);
			tv_love_name = (TextView) findViewById(R.id.tv_love_name);
			iv_host_head= (SimpleDraweeView) findViewById(R.id.iv_host_head);
			iv_user_head = (SimpleDraweeView) findViewById(R.id.iv_user_head);
			ll_love_activity.setOnClickListener(this);
			rl_activity.setOnClickListener(this);
			rl_vote_activity.setOnClickListener(this);
			btn_vote.setOnClickListener(this);

			// Built only for the general layout, where refreshActivity uses it to load the
			// activity icon.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loading_success)
					.showImageForEmptyUri(R.drawable.loading_success)
					.showImageOnFail(R.drawable.loading_faile)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.build();
		}

	}
	private void showSeedsDialog(final SeedsBean bean) {
		// The view's on-screen bounds place the dialog: its right edge lines up with this view's
		// right edge, offset from the window's right side, and it sits 155dp from the top.
		Rect localRect = new Rect();
		getGlobalVisibleRect(localRect);
		// Position and dismiss listener are set only when the dialog is created; later calls swap
		// in the new bean and reload its data, keeping the first position.
		if (seedsDialog==null) {
			seedsDialog = new SeedsActivityDialog(context, R.style.share_bonus_dialog,
					bean);
			seedsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Posting true on dismiss pairs with the false that onClick posts before
					// showing the dialog.
					EventBus.getDefault().post(new CountTimeControl(true));
				}
			});
			Window dialogWindow = seedsDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
			lp.x = WindowParamsUtil.getWindowWidth(context) - localRect.right;
			lp.y = DensityUtil.dip2px(context,155);
			dialogWindow.setAttributes(lp);
		}else{
			seedsDialog.setSeedsBean(bean);
			seedsDialog.initData();
		}

		seedsDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_vote:
				// The host cannot vote. A zero count shows the toast but does not stop the action
				// below, and the host ID and uin are parsed as ints, so a non-numeric value throws
				// NumberFormatException.
				if (!UserInfo.getInstance().getUin().equals(CurLiveInfo.getHostID())) {
					if (curTicket==0) {
						CustomToast.showToast(context,"电波值还在积攒中，快给主播打赏吧！",1000);
					}
					if (seedsBean!=null&&CurLiveInfo.getHostID()!=null) {
						IMjniJavaToC.GetInstance().SendActivityAction(Integer.parseInt(CurLiveInfo.getHostID()), 0, Integer.parseInt(UserInfo.getInstance().getUin()));
					}
				}
				break;
			case R.id.iv_confirm:
			case R.id.iv_icon:
				// The chip page URL and title come from SharedPreUtil with empty defaults, and the
				// user's uin is appended as a query parameter.
				String url = SharedPreUtil.get("chip_activity_url","");
				String title = SharedPreUtil.get("chip_activity_name","");
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("title",title);
				intent.putExtra("url",url+"?uin="+UserInfo.getInstance().getUin());
				context.startActivity(intent);
				break;
		case R.id.ll_love_activity:
		case R.id.rl_activity:
		case R.id.rl_vote_activity:
			if (seedsBean!=null) {
				// Only type 2 opens the dialog in place; every other type opens the activity page
				// through toActivity.
				if (seedsBean.getActivityType()==2) {
					EventBus.getDefault().post(new CountTimeControl(false));
					showSeedsDialog(seedsBean);
				}else{
					toActivity();
				}
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Reads the current seedsBean, so it shows the activity from the latest refreshActivity; the
	 * type extra is fixed at 1.
	 */
	public void toActivity() {
		Intent intent = new Intent(context, ActivityWvAC.class);
		intent.putExtra("load_url", seedsBean.getUrl());
		intent.putExtra("activityName",seedsBean.getActivityName());
		intent.putExtra("type", 1);
		context.startActivity(intent);
	}
}
