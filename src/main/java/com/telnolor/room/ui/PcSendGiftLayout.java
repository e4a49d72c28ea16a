/*
 * Shows a dialog where the user picks a gift from category pages, chooses a recipient from the
 * room's online users, and sends the gift through the room connection. initView builds the gift
 * catalogue: initGift parses an assets XML with regexes, filters it through fixed id lists, and
 * makes one grid page and one tab button per category. initSendGiftUI adds one dot per page and
 * keeps the dots and tabs in step with the pager. Taps are routed through onClick: gift items go
 * to giftOnClick, which updates the shared selection state (chooseGift, chooseGiftId, sendGiftNum,
 * tv_gift_num, previousView), and the send buttons validate that state before calling
 * room.sendGift. Send results and balance changes arrive through the PeasChangeListener callbacks
 * and are posted to mHandler, which updates the views.
 */
package com.telnolor.room.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.PayAC;
import com.telnolor.R;
import com.telnolor.adapter.PcGiftAdapter;
import com.telnolor.adapter.UserSpinnerAdapter;
import com.telnolor.audio.bbs.adapter.RoomPageAdapter;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.bean.BottomViewGoneEvent;
import com.telnolor.conn.room.GiftBean;
import com.telnolor.conn.room.GiftTitle;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.Room;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.conn.util.StrParse;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.ui.AngleView;
import com.telnolor.ui.CommonToast;
import com.telnolor.ui.SendRedPacketDialog;
import com.telnolor.util.WindowParamsUtil;
import com.rrtoyewx.recyclerviewlibrary.RrtoyewxRecyclerView;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for its own views and for the gift pages' adapters, and as the room
 * listener that reports gift results and balance changes.
 */
public class PcSendGiftLayout extends Dialog implements View.OnClickListener,
		RoomListener.PeasChangeListener {
	private View rl_contentview;
	private Room room;
	private FrameLayout fl_send;
	private TextView tv_gift_details, tv_balance, tv_addmoney, tv_gift_num,
			tv_receiver_user;
	private LinearLayout gift_type_button_layout;
	private ViewPager vp_gift;
	private RoomPageAdapter roomPageAdapter;
	private LinearLayout ll_dots_container;
	private Button btn_send;

	/**
	 * Last tapped gift item; its gift_image background is cleared when another item is chosen.
	 */
	private View previousView;
	/**
	 * Quantity passed to room.sendGift; giftOnClick cycles it through 1, 9, 99, 520, 666, 999 and
	 * 1314.
	 */
	private int sendGiftNum;
	/**
	 * Stays null until a gift item is tapped, and sending is refused while it is null.
	 */
	private GiftBean chooseGift;
	private ArrayList<View> giftViewList;

	public static final int SEND_GIFT_RESULT = 2;
	public static final int UPDATE_PASE_OVERAGE = 3;
	/**
	 * Copy of sendGiftNum that setGiftNum writes back into the current count label.
	 */
	private int preGiftNum;
	/**
	 * Id of the last selected gift, starting at 0; a tap on a gift with the same id advances the
	 * quantity instead of resetting it to 1.
	 */
	private int chooseGiftId;
	public ImageView iv_flower;
	private Context context;
	/**
	 * Cached balance; setBalance keeps it, the label and UserInfo in agreement.
	 */
	private int balance;
	private SendRedPacketDialog sendRedPacketDialog;
	/**
	 * Rebuilt each time the recipient popup opens; index 0 is always a synthetic all-users entry
	 * with user id 0.
	 */
	private ArrayList<HallUser> chooseUserList;
	/**
	 * Created with no explicit Looper, so it is bound to the thread that constructs the dialog,
	 * and the listener callbacks update views only through its messages.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// arg1 carries the short result code from onSendGiftResult: 0 relabels the send
			// button, 1 opens the recharge prompt, 3 shows the rank toast, and any other code
			// shows the generic send-error toast.
			case SEND_GIFT_RESULT:
				// 接收赠送礼物返回结果
				switch (msg.arg1) {
				case 0:
					btn_send.setText("连击");
					break;
				case 1:
					payDialog();
					break;
				case 3:
					CommonToast
							.showToast(context,
									context.getString(R.string._toast_videoroomAC_not_rank));
					break;
				default:
					CommonToast
							.showToast(context,
									context.getString(R.string._toast_videoroomAC_sendgift_error));
				}
				break;
			// arg1 holds the new balance posted by paseChange.
			case UPDATE_PASE_OVERAGE:
				setBalance(msg.arg1);
				break;
			default:
				break;
			}
		}
	};
	AngleView angleView;
	/**
	 * The send path checks this field, but it actually sends to the HallUser stored as
	 * tv_receiver_user's tag, so both are updated together wherever a recipient is picked.
	 */
	public HallUser receiverUser;
	/**
	 * Recipient chooser popup; it is dropped after a selection so the next open builds a fresh
	 * one.
	 */
	private PopupWindow pop;
	View gift_flower;

	public PcSendGiftLayout(Context context) {
		super(context);
		this.context = context;
	}

	public PcSendGiftLayout(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public PcSendGiftLayout(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	/**
	 * The content view must be set before initView, because initView looks up every child view by
	 * id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pc_send_gift_layout);
		initView();
		// Any dismissal, including a tap on the background, posts a BottomViewGoneEvent on the
		// default EventBus for subscribers elsewhere.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				EventBus.getDefault().post(new BottomViewGoneEvent());
			}
		});
	}

	/**
	 * Wires listeners, then reads the starting balance from UserInfo with Integer.parseInt, so the
	 * stored bean string must be a decimal integer. It then builds the pages and tabs, and fetches
	 * the room used by the send and red-packet paths.
	 */
	private void initView() {
		gift_type_button_layout = (LinearLayout) findViewById(R.id.gift_type_button_layout);
		gift_type_button_layout.setVisibility(View.VISIBLE);
		fl_send = (FrameLayout) findViewById(R.id.fl_send);
		iv_flower = (ImageView) findViewById(R.id.iv_flower);
		rl_contentview = (View) findViewById(R.id.rl_contentview);
		tv_gift_details = (TextView) findViewById(R.id.tv_gift_details);
		vp_gift = (ViewPager) findViewById(R.id.vp_gift);
		ll_dots_container = (LinearLayout) findViewById(R.id.ll_dots_container);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_addmoney = (TextView) findViewById(R.id.tv_addmoney);
		tv_receiver_user = (TextView) findViewById(R.id.tv_receiver_user);

		btn_send = (Button) findViewById(R.id.btn_send);
		rl_contentview.setOnClickListener(this);
		fl_send.setOnClickListener(this);
		tv_addmoney.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		tv_receiver_user.setOnClickListener(this);
		// 初始化本用户的余额
		setBalance(Integer.parseInt(UserInfo.getInstance().getBean()));
		btn_send.setOnClickListener(this);
		initSendGiftUI();
		room = DoShowConnectImpl.getInstance().getRoom();
		// setCompoundDrawables only draws a drawable whose bounds are set, so the bounds are sized
		// to the drawable's intrinsic minimum before it is attached to the right of the label.
		Drawable drawable= context.getResources().getDrawable(R.drawable.room_arrow_on);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_receiver_user.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * Writes the value back into UserInfo as a string, so the next initView starts from the latest
	 * balance.
	 */
	public void setBalance(int balance) {
		this.balance = balance;
		tv_balance.setText(balance + "");
		UserInfo.getInstance().setBean(balance + "");
	}

	public int getBalance() {
		return balance;
	}

	/**
	 * Does nothing until giftOnClick has assigned tv_gift_num.
	 */
	public void setGiftNum() {
		if (tv_gift_num != null)
			tv_gift_num.setText(preGiftNum + "");
	}

	/**
	 * initGift must fill giftViewList before the adapter is built, because the adapter and the
	 * dots both take their page count from that list.
	 */
	public void initSendGiftUI() {
		giftViewList = new ArrayList<View>();
		initGift();
		roomPageAdapter = new RoomPageAdapter(giftViewList);
		vp_gift.setAdapter(roomPageAdapter);
		vp_gift.setCurrentItem(0);
		// 绘置圆点
		ll_dots_container.removeAllViews();
		// One dot per page, 8 by 8 pixels with an 8-pixel right margin; for example, six pages
		// give six dots spanning 96 pixels.
		for (int i = 0; i < giftViewList.size(); i++) {
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					8, 8);
			mLayoutParams.rightMargin = 8;
			ll_dots_container.addView(dotsItem(i), mLayoutParams);
		}

		// Guards the empty case: when the catalogue failed to load there are no pages and no dots
		// to select.
		if (ll_dots_container.getChildAt(0) != null) {
			ll_dots_container.getChildAt(0).setSelected(true);
		}
		// Page index and tab index line up because initGift adds exactly one tab button and one
		// page for every title it does not skip.
		vp_gift.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int paramInt) {
				for (int i = 0; i < ll_dots_container.getChildCount(); i++) {
					ll_dots_container.getChildAt(i).setSelected(false);
				}
				// Selects the dot for the new page after clearing all the others; for example,
				// swiping to page 2 leaves only dot 2 selected.
				ll_dots_container.getChildAt(paramInt).setSelected(true);
				for (int i = 0; i < gift_type_button_layout.getChildCount(); i++) {
					View button_view = gift_type_button_layout.getChildAt(i);
					Button bt_gift_tittle = (Button) button_view
							.findViewById(R.id.bt_gift_tittle);
					bt_gift_tittle
							.setBackgroundColor(Color.parseColor("#E5E5E5"));
				}
				// The tab at the same index is highlighted with the lighter colour, and every
				// other tab keeps the darker one.
				View button_view = gift_type_button_layout.getChildAt(paramInt);
				if (button_view != null) {
					Button bt_gift_tittle = (Button) button_view
							.findViewById(R.id.bt_gift_tittle);
					bt_gift_tittle
							.setBackgroundColor(Color.parseColor("#F4F4F4"));
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Category titles from the room, in tab order before the skipped ids are removed.
	 */
	private List<GiftTitle> giftTitleList;

	/**
	 * Makes the tab strip as wide as the window, builds an id-to-gift map from the asset
	 * catalogue, then walks the room's titles. For each title it does not skip, it adds one tab
	 * button and one page.
	 */
	private void initGift() {
		gift_type_button_layout.removeAllViews();
		android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				WindowParamsUtil.getWindowWidth(context),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gift_type_button_layout.setLayoutParams(lp);
		// A null catalogue (missing or empty asset) skips everything below, leaving no tabs and no
		// pages.
		List<GiftBean> giftBeanList2 = getGift(context);
		giftTitleList = DoShowConnectImpl.getInstance().getRoom()
				.getGiftTitle(context);
		final Map<Integer, GiftBean> map = new HashMap<Integer, GiftBean>();
		// When two entries share an id, the later one replaces the earlier one in the map;
		// flash_prop entries are parsed after prop entries, so a flash_prop entry wins.
		if (giftBeanList2 != null) {
			// 放置map
			for (GiftBean giftBean : giftBeanList2) {
				map.put(giftBean.getId(), giftBean);
			}
			for (GiftTitle giftBean : giftTitleList) {
				// Titles with gift id 5 or 10 get neither a tab nor a page.
				if (giftBean.getGift_id() == 5 || giftBean.getGift_id() == 10) {
					continue;
				}
				List<GiftBean> giftBeans = new ArrayList<GiftBean>();
				List<Integer> android_gift_list = new ArrayList<Integer>();
				// Each known category fills a fixed id list and resolves it through the map; an
				// unknown id falls to default, which still yields a tab with an empty page.
				switch (giftBean.getGift_id()) {
				case -1:
					// 热门
					initGiftList1(android_gift_list);
					giftBeans = initGiftBeans(giftBeans, android_gift_list,
							map);
					break;
				case 1:
					// 初恋
					initGiftList2(android_gift_list);
					giftBeans = initGiftBeans(giftBeans, android_gift_list,
							map);
					break;
				case 2:
					// 金蛋
					initGiftList3(android_gift_list);
					giftBeans = initGiftBeans(giftBeans, android_gift_list,
							map);
					break;
				case 6:
					// 装扮
					initGiftList5(android_gift_list);
					giftBeans = initGiftBeans(giftBeans, android_gift_list,
							map);
					break;
				case 7:
					// 温暖心
					initGiftList6(android_gift_list);
					giftBeans = initGiftBeans(giftBeans, android_gift_list,
							map);
					break;
				case 8:
					// 明星
					initGiftList4(android_gift_list);
					giftBeans = initGiftBeans(giftBeans, android_gift_list,
							map);
					break;
				default:
					break;
				}

				// 初始化按钮
				View view = View.inflate(context,
						R.layout.inflate_button_gift, null);
				// The title object is kept as the button's tag so the click handler can read its
				// pager location.
				Button button = (Button) view.findViewById(R.id.bt_gift_tittle);
				button.setText(giftBean.getGift_name());
				button.setTag(giftBean);
				// Clears every tab's highlight, highlights the tapped one, then jumps the pager to
				// the title's gift_location rather than to the tab's index.
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						initGiftTittle();
						Button button = (Button) v;
						button.setBackgroundColor(Color.parseColor("#F4F4F4"));
						vp_gift.setCurrentItem(((GiftTitle) v.getTag())
								.getGift_location());
					}
				});
				// Compared by reference with the first title, so if the first title was skipped,
				// no tab starts highlighted.
				if (giftBean == giftTitleList.get(0)) {
					button.setBackgroundColor(Color.parseColor("#F4F4F4"));
				}
				gift_type_button_layout.addView(view);
				// Adds the page in the same iteration as its tab, which keeps tab index and page
				// index equal.
				initGiftAdapter(giftBeans);
			}
			// Splits the window width evenly among the tabs; for example, a 1080-pixel window with
			// 6 tabs gives each tab 180 pixels, at a height of 40 dp.
			for (int i = 0; i < gift_type_button_layout.getChildCount(); i++) {
				View view2 = gift_type_button_layout.getChildAt(i);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						WindowParamsUtil.getWindowWidth(context)
								/ gift_type_button_layout.getChildCount(),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				view2.setLayoutParams(lp2);
				// These params replace the wrap-content ones just set, and are shared by the
				// container view and its button.
				lp2 = new LinearLayout.LayoutParams(
						WindowParamsUtil.getWindowWidth(context)
								/ gift_type_button_layout.getChildCount(),
						DensityUtil.dip2px(context, 40));
				view2.setLayoutParams(lp2);
				Button button = (Button) view2
						.findViewById(R.id.bt_gift_tittle);
				button.setLayoutParams(lp2);
			}
		}
	}

	/**
	 * Resets every tab to the unselected colour and gives each container wrap-content height in
	 * place of the 40 dp set in initGift; the button keeps its own params.
	 */
	private void initGiftTittle() {
		for (int i = 0; i < gift_type_button_layout.getChildCount(); i++) {
			View view = gift_type_button_layout.getChildAt(i);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					WindowParamsUtil.getWindowWidth(context)
							/ gift_type_button_layout.getChildCount(),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			Button button = (Button) view.findViewById(R.id.bt_gift_tittle);
			button.setBackgroundColor(Color.parseColor("#E5E5E5"));
		}
	}

	/**
	 * 热门
	 * 
	 * @param android_gift_list
	 */
	public void initGiftList1(List<Integer> android_gift_list) {
		// List order sets the order of gifts on the page, and ids missing from the catalogue are
		// dropped by initGiftBeans.
		android_gift_list.add(3026);
		android_gift_list.add(3025);
		android_gift_list.add(3024);
		android_gift_list.add(3027);
		android_gift_list.add(1);
		android_gift_list.add(2003);
		android_gift_list.add(2149);
		android_gift_list.add(2166);

	}

	/**
	 * 初恋
	 * 
	 * @param android_gift_list
	 */
	public void initGiftList2(List<Integer> android_gift_list) {

		android_gift_list.add(1001);
		android_gift_list.add(1010);
		android_gift_list.add(1021);
		android_gift_list.add(1040);
		android_gift_list.add(1044);
		android_gift_list.add(1048);
		android_gift_list.add(1046);
		android_gift_list.add(1052);
	}

	/**
	 * 金蛋
	 * 
	 * @param android_gift_list
	 */
	public void initGiftList3(List<Integer> android_gift_list) {

		// Ids 1 and 2003 also appear in the first list, so those gifts show on both pages.
		android_gift_list.add(1);
		android_gift_list.add(2003);
		android_gift_list.add(2169);
		android_gift_list.add(2098);
		android_gift_list.add(2099);
		android_gift_list.add(2151);
		android_gift_list.add(2090);
		android_gift_list.add(2163);
	}

	/**
	 * 装扮
	 * 
	 * @param android_gift_list
	 */
	public void initGiftList5(List<Integer> android_gift_list) {
		android_gift_list.add(1058);
		android_gift_list.add(6107);
		android_gift_list.add(6103);
		android_gift_list.add(6090);
		android_gift_list.add(6006);
		android_gift_list.add(6019);
		android_gift_list.add(6097);
		android_gift_list.add(6095);
	}

	/**
	 * 温暖心
	 * 
	 * @param android_gift_list
	 */
	public void initGiftList6(List<Integer> android_gift_list) {
		android_gift_list.add(7088);
		android_gift_list.add(7052);
		android_gift_list.add(7051);
		android_gift_list.add(7058);
		android_gift_list.add(7078);
		android_gift_list.add(7075);
		android_gift_list.add(7067);

		android_gift_list.add(7043);

	}

	/**
	 * 明星
	 * 
	 * @param android_gift_list
	 */
	public void initGiftList4(List<Integer> android_gift_list) {
		android_gift_list.add(8096);
		android_gift_list.add(8082);
		android_gift_list.add(8018);
		android_gift_list.add(8017);
		android_gift_list.add(8118);
		android_gift_list.add(8122);
		android_gift_list.add(8051);
		android_gift_list.add(8011);

	}

	/**
	 * 加入全部礼物
	 * 
	 * @param giftBeans
	 * @param android_gift_list
	 * @param map
	 * @return
	 */
	public List<GiftBean> initGiftBeans(List<GiftBean> giftBeans,
			List<Integer> android_gift_list, Map<Integer, GiftBean> map) {
		// Appends to the caller's list in id order and returns that same list; ids not found in
		// the map are skipped silently.
		for (Integer inte : android_gift_list) {
			if (map.get(inte) != null)
				giftBeans.add(map.get(inte));
		}
		return giftBeans;
	}

	/**
	 * 获取所有列表
	 * 
	 * @param context
	 * @return
	 */
	public List<GiftBean> getGift(Context context) {
		// Returns null when the asset cannot be read or is empty; otherwise returns a list, which
		// may be empty if no element matches.
		String giftLocalFileXML = getGiftLocalFileXML(context);
		List<GiftBean> giftBeans = null;
		if (null != giftLocalFileXML && !giftLocalFileXML.equals("")) {
			giftBeans = new ArrayList<GiftBean>();
			GiftBean giftBean = null;
			// The non-greedy pattern stops at the first "/>" and so matches one self-closing
			// element at a time. Line breaks were removed when the file was read, so an element
			// split over several lines still matches. It does not match flash_prop elements,
			// because "<" must be followed directly by "prop".
			Pattern p = Pattern.compile("<prop.*?/>");
			Matcher m = p.matcher(giftLocalFileXML);
			while (m.find()) {
				giftBean = new GiftBean();
				giftBean.setId(StrParse.getGiftID(m.group()));
				giftBean.setName(StrParse.getGiftName(m.group()));
				giftBean.setCategory(StrParse.getGiftCategory(m.group()));
				giftBean.setRecommended(StrParse.getGiftRecommended(m.group()));
				giftBean.setPrice(StrParse.getGiftPrice(m.group()));
				giftBean.setRecommended(StrParse.getRecommend(m.group()));
				giftBean.setUnit(StrParse.getGiftUint(m.group()));
				// A position is stored only when the recommended attribute parses as 1.
				if (1 == StrParse.getGiftRecommended(m.group())) {
					giftBean.setPos(StrParse.getPos(m.group()));
				}
				giftBeans.add(giftBean);
			}
			// Flash entries go after the plain ones in the same list.
			p = Pattern.compile("<flash_prop.*?/>");
			m = p.matcher(giftLocalFileXML);
			while (m.find()) {
				giftBean = new GiftBean();
				giftBean.setId(StrParse.getGiftID(m.group()));
				giftBean.setName(StrParse.getGiftName(m.group()));
				giftBean.setCategory(StrParse.getGiftCategory(m.group()));
				giftBean.setRecommended(StrParse.getGiftRecommended(m
						.group()));
				giftBean.setPrice(StrParse.getGiftPrice(m.group()));
				giftBean.setUnit(StrParse.getGiftUint(m.group()));
				giftBean.setRecommended(StrParse.getRecommend(m.group()));
				if (1 == StrParse.getGiftRecommended(m.group())) {
					giftBean.setPos(StrParse.getPos(m.group()));
				}
				giftBeans.add(giftBean);
			}
		}
		return giftBeans;
	}

	/**
	 * Reads assets/prop.xml as UTF-8 and joins its lines with no separator; an IOException is
	 * printed and yields null.
	 */
	String getGiftLocalFileXML(Context context) {
		String temp = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					context.getAssets().open("prop.xml"), "utf-8"));
			StringBuffer buffer = new StringBuffer();
			while ((temp = in.readLine()) != null) {
				buffer.append(temp);
			}
			return buffer.toString();

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds one page with a 4-column grid and appends it to giftViewList; call order therefore
	 * fixes page order. The dialog itself is passed to the adapter.
	 */
	public void initGiftAdapter(List<GiftBean> giftBeans) {
		View view = View.inflate(context, R.layout.mobiler_gift_layout, null);
		RrtoyewxRecyclerView rv_gift = (RrtoyewxRecyclerView) view
				.findViewById(R.id.rv_gift);
		// 设置4个一行的网格

		PcGiftAdapter adapter = new PcGiftAdapter(context, giftBeans, this);
		rv_gift.setAdapter(adapter);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
		rv_gift.setLayoutManager(gridLayoutManager);
		giftViewList.add(view);
	}

	private ImageView dotsItem(int position) {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dot_image, null);
		ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
		// The dot's view id is set to its page position.
		iv.setId(position);
		return iv;
	}

	@Override
	public void paseChange(int paseOverage) {

		Message msg = Message.obtain();
		msg.what = UPDATE_PASE_OVERAGE;
		msg.arg1 = paseOverage;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onSendGiftResult(short result) {
		// The short result widens into arg1 unchanged, so negative codes reach the handler's
		// default branch.
		Message msg = Message.obtain();
		msg.what = SEND_GIFT_RESULT;
		msg.arg1 = result;
		mHandler.sendMessage(msg);
	}

	/**
	 * Picking a recipient other than the one in the tag relabels the send button. A null user
	 * clears the field but leaves the tag and the label showing the previous user.
	 */
	public void setReceiverUser(HallUser user) {
		receiverUser = user;
		if (tv_receiver_user.getTag() != null) {
			if (tv_receiver_user.getTag() != user) {
				btn_send.setText("发送");
			}
		}
		if (user != null) {
			tv_receiver_user.setTag(user);
			tv_receiver_user.setText(user.getName());
		}
	}

	public HallUser getReceiverUser() {
		return receiverUser;
	}

	/**
	 * Gift items are matched by the gift_layout id and the remaining cases by the dialog's own
	 * view ids.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.gift_layout:
			giftOnClick(view);
			break;
		case R.id.rl_contentview:
			dismiss();
			break;
		case R.id.tv_addmoney:
			// Starts PayAC with type 4 and request code 2; the cast means this dialog must have
			// been created with an Activity context.
			Intent intent = new Intent(context, PayAC.class);
			intent.putExtra("type", 4);
			Activity activity = (Activity) context;
			activity.startActivityForResult(intent, 2);
			break;
			case R.id.tv_receiver_user:
				// Does nothing when the room has no online-user list.
				if (DoShowConnectImpl.getInstance().getRoom()
						.getHallALlOnlineUser() != null) {
					chooseUserList = new ArrayList<HallUser>();
					int size = DoShowConnectImpl.getInstance().getRoom()
							.getHallALlOnlineUser().size();
					for (int i = 0; i < size; i++) {
						HallUser hallUser = DoShowConnectImpl.getInstance()
								.getRoom().getHallALlOnlineUser().get(i);
						if (hallUser != null) {
							String name = hallUser.getUser_id() + "";
							chooseUserList.add(hallUser);
						}
					}
					/* 添加全部用户 */
					HallUser userUser = new HallUser();
					// User id 0 marks the all-users entry; sending rejects it, so choosing it only
					// changes the label.
					userUser.setUser_id(0);
					userUser.setName(context.getString(R.string.all_user));
					chooseUserList.add(0, userUser);
					UserSpinnerAdapter spinnerAdapter = new UserSpinnerAdapter(
							context, chooseUserList);

					View ll = View.inflate(context, R.layout.pop_lv_choose_user,
							null);

					ListView listView = (ListView) ll.findViewById(R.id.lv);
					listView.setVerticalScrollBarEnabled(true);
					listView.setAdapter(spinnerAdapter);
					final TextView textView = (TextView) view;
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							textView.setText(chooseUserList.get(position)
									.getName());
							// Field and tag are set together so the send path finds the same user
							// in both.
							receiverUser = chooseUserList.get(position);
							tv_receiver_user.setTag(chooseUserList
									.get(position));
							// 选中后关闭弹出窗口
							if (pop != null && pop.isShowing()) {
								pop.dismiss();
								pop = null;
							}
						}
					});
					// Focusable 120 dp by 120 dp popup; focusable lets it receive key and touch
					// events.
					pop = new PopupWindow(ll,
							DensityUtil.dip2px(context, 120),
							DensityUtil.dip2px(context, 120), true);
					pop.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.bg_choose_spinner));
					// Puts the popup's top edge 120 dp above the label's top; for example, with a
					// label at y=1500 px and a density of 3, the popup's top lands at 1500 - 360 =
					// 1140 px.
					int[] a = new int[2];
					textView.getLocationInWindow(a);
					pop.showAtLocation(view, Gravity.LEFT | Gravity.TOP, a[0],
							a[1] - DensityUtil.dip2px(context, 120));
				}

				break;
			case R.id.fl_send:
			case R.id.btn_send:
				// The checks run in this order: a gift is chosen, a recipient is set and is not
				// the all-users id, the quantity is at most 1314, the room has an online list, and
				// the recipient is in it. Each failure shows a toast and sends nothing.
				HallUser receiverUser = this.receiverUser;
				if (chooseGift == null) {
					CommonToast.showToast(context,
							context.getString(R.string.please_choose_gift));
					break;
				}
				if (receiverUser == null || receiverUser.getUser_id() == 0) {
					CommonToast.showToast(context,
							context.getString(R.string.please_choose_man));
					break;
				}

				// 判断值不超过1314
				if (sendGiftNum > 1314) {
					CommonToast
							.showToast(
									context,
									context.getString(R.string._toast_videoroomAC_gift_num_above));
					break;
				}
				// 判断当前有人
				List<HallUser> hallUser = room.getHallALlOnlineUser();
				if (hallUser == null) {
					CommonToast.showToast(context,
							context.getString(R.string.private_message_leave));
					break;
				}
				// The recipient counts as present only if some online user has the same user id.
				boolean isLeave_gift = true;
				for (HallUser hall : hallUser) {
					if (receiverUser != null
							&& hall.getUser_id() == receiverUser.getUser_id()) {
						isLeave_gift = false;
						break;
					}
				}

				if (isLeave_gift) {
					if (receiverUser.getUser_id() != 0) {
						CommonToast.showToast(context,
								context.getString(R.string.private_message_leave));
						break;
					}
				}
				// Sends to the tag's user; the gift id and quantity are narrowed to short, so a
				// quantity of at most 1314 is unchanged, while a gift id above 32767 would wrap.
				HallUser gift_receiverUser = (HallUser) tv_receiver_user
						.getTag();
				room.sendGift(gift_receiverUser.getUser_id(),
						(short) chooseGift.getId(), (short) sendGiftNum,
						(short) 1);
				break;
			default:
				break;
		}
	}

	/** 充值界面 */
	private void payDialog() {
		// Recharge prompt shown for result code 1; cancel closes it, and confirm starts PayAC with
		// type 4 without waiting for a result.
		final Dialog finishDialog = new Dialog(context, R.style.dialog);
		finishDialog.setContentView(R.layout.live_finish_dialog);
		TextView text_diaog = (TextView) finishDialog
				.findViewById(R.id.room_dialog_title);
		text_diaog.setText("您的秀豆余额不足，是否充值？");
		finishDialog.findViewById(R.id.cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishDialog.dismiss();
					}
				});

		finishDialog.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, PayAC.class);
						intent.putExtra("type", 4);
						context.startActivity(intent);
					}
				});
		finishDialog.show();
	}

	private void giftOnClick(View itemtView) {
		// 取出选择的礼物
		if ("flower".equals(itemtView.getTag(R.id.gift_tag))) {

			// 发送鲜花
			HallUser mikeUser = receiverUser;
			// The flower item's AngleView holds its remaining flower count.
			angleView = (AngleView) itemtView.findViewById(R.id.angleView);
			gift_flower = itemtView;
			// 获取鲜花的位置
			int[] location = new int[2];
			angleView.getLocationInWindow(location);
			// Flowers go out only while the count is positive, the recipient is not the current
			// user (the user id is compared with UserInfo's uin parsed as an integer), and the
			// recipient's id is not 0.
			if (angleView != null && angleView.getCurrent_flower_num() > 0) {
				// 判断自己不能送自己花粉
				if (mikeUser != null
						&& mikeUser.getUser_id() == Integer
								.parseInt(UserInfo.getInstance().getUin())) {
					CommonToast
							.showToast(
									context,
									context.getString(R.string._toast_videoroomAC_flower_selferror));
				} else {
					if (mikeUser == null || mikeUser.getUser_id() == 0) {
						CommonToast
								.showToast(
										context,
										context.getString(R.string._toast_videoroomAC_flower_selectmiker));
					} else {
						// The flower is sent through the native bridge with the recipient's id and
						// fixed arguments 1 and 1, not through room.sendGift.
						IMjniJavaToC.GetInstance().SendSendFlowerGift(
								mikeUser.getUser_id(), 1, 1);
					}
				}
			} else {

				CommonToast
						.showToast(context,
								context.getString(R.string._toast_videoroomAC_flower_zero));
			}
		} else if ("bonus".equals(itemtView.getTag(R.id.gift_tag))) {
			// Opens the red-packet dialog, closes this one, and restores the room's bottom menu.
			sendRedPacket();
			this.dismiss();
			VideoRoomActivity.getInstance().showBottomMenu();
		} else {// 放置礼物

			// 判断是否是连续点击，多少个一次加到多少个。
			chooseGift = (GiftBean) itemtView.getTag(R.id.gift_tag);
			// Any other tag is taken to be a GiftBean. tv_gift_num still points at the previously
			// selected item's label, whose string tag holds that item's current count.
			TextView textTag = (TextView) itemtView
					.findViewById(R.id.tv_gift_num);
			// A label with no tag counts as 0, so the first tap on a gift yields 1.
			int preSendGiftNum = 0;
			if (tv_gift_num == null) {
				tv_gift_num = textTag;
			}
			if (tv_gift_num.getTag() != null) {
				preSendGiftNum = Integer.parseInt((String) tv_gift_num.getTag());
			}
			// A repeat tap on the same gift steps 1, 9, 99, 520, 666, 999, 1314 and back to 1. For
			// example, three taps give 1 (new gift), 9 (tag "1") and 99 (tag "9"). A tag value
			// outside this sequence leaves sendGiftNum unchanged.
			if (chooseGiftId == chooseGift.getId()) {
				switch (preSendGiftNum) {
				case 0:
					sendGiftNum = 1;
					break;
				case 1:
					sendGiftNum = 9;
					break;
				case 9:
					sendGiftNum = 99;
					break;
				case 99:
					sendGiftNum = 520;
					break;
				case 520:
					sendGiftNum = 666;
					break;
				case 666:
					sendGiftNum = 999;
					break;
				case 999:
					sendGiftNum = 1314;
					break;
				case 1314:
					sendGiftNum = 1;
					break;
				default:
					break;
				}
			} else {

				// A different gift resets the count and becomes the one that later taps compare
				// against.
				sendGiftNum = 1;
				chooseGiftId = chooseGift.getId();
			}
			// 判断如果不相同，就单个发送
			preGiftNum = sendGiftNum;
			btn_send.setText("发送");
			// Clears and hides the old item's label before pointing tv_gift_num at the tapped
			// item's label, so only one item shows a count such as "×9".
			if (tv_gift_num == null) {
			} else {
				tv_gift_num.setText("");
				tv_gift_num.setTag(null);
				tv_gift_num.setVisibility(View.GONE);
			}
			tv_gift_num = textTag;
			tv_gift_num.setVisibility(View.VISIBLE);
			tv_gift_num.setTag(sendGiftNum + "");
			tv_gift_num.setText("×" + sendGiftNum);

			// 刷新数据
			if (chooseGift.getId() == chooseGiftId) {
				// The amount shown is the share of price times quantity left after both tax
				// percentages, truncated to an int. For example, price 100, stax 10, otax 20 and
				// quantity 9 give 70 * 100 * 9 / 100 = 630.
				float stax = chooseGift.getStax();
				float otax = chooseGift.getOtax();
				String tip = chooseGift.getTip();
				int price = chooseGift.getPrice();

				int getBean = (int) ((double) (100f - stax - otax) * price * sendGiftNum / 100d);

				String giftDetails;
				if (tip == null) {
					giftDetails = "对方会收到" + getBean + "秀票  ";
				} else {
					giftDetails = "对方会收到" + getBean + "秀票  " + tip;

				}
				tv_gift_details.setText(giftDetails);
			}

			// Clears the old highlight before adding the new one; tapping the same item again
			// clears and then restores its own highlight.
			if (previousView != null)
				((View) previousView.findViewById(R.id.gift_image))
						.setBackground(null);

			// 背景
			((View) itemtView.findViewById(R.id.gift_image))
					.setBackgroundResource(R.drawable.room_gift_selectbg);
			// Remembered so the next selection can clear this highlight.
			previousView = itemtView;
		}
	}

	/**
	 * Re-reads room from the connection singleton.
	 */
	public void setmHandler(Handler mHandler) {
		room = DoShowConnectImpl.getInstance().getRoom();
	}

	/**
	 * 发红包
	 */
	private void sendRedPacket() {
		// Passes the online-user count to the red-packet dialog, or 1 when the room has no user
		// list; an empty list passes 0.
		int count = 1;
		List<HallUser> hallUsers = room.getHallALlOnlineUser();
		if (hallUsers != null) {
			count = hallUsers.size();
		}
		sendRedPacketDialog = new SendRedPacketDialog(context,
				R.style.translucent_dialog, count);
		sendRedPacketDialog.show();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		android.view.WindowManager.LayoutParams lp = sendRedPacketDialog
				.getWindow().getAttributes();
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		// The width is applied after show(), once the dialog's window exists, and makes the dialog
		// as wide as the screen.
		lp.width = width; // 设置dialog 宽度为屏幕宽度
		sendRedPacketDialog.getWindow().setAttributes(lp);
	}

}
