/*
 * Implements the bottom gift panel of a room. It shows the user's bean balance, two tabs of gift
 * grids (lucky and normal), a receiver picker and a send button, and passes sends on to the room
 * connection. Gifts are split by category among three layout controllers that build grid pages
 * lazily. Each tab of the outer vp_tab_container holds an inner ViewPager of those pages, and
 * selectedPage decides which controller a send goes to. Balance changes and send results arrive
 * through the RoomListener callbacks and are posted to mHandler, which updates the views. Only the
 * two-argument constructor inflates the layout; the other constructors leave every view field
 * null.
 */
package com.telnolor.room.dialog;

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
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnolor.EventBusBean.MobilerGiftEvent;
import com.telnolor.EventBusBean.VideoRoomEvent;
import com.telnolor.LuckyGiftRankActivity;
import com.telnolor.PayAC;
import com.telnolor.R;
import com.telnolor.adapter.PcGiftAdapter;
import com.telnolor.adapter.PcGiftFirstAdapter;
import com.telnolor.adapter.PcLuckyGiftAdapter;
import com.telnolor.adapter.PcPackageAdapter;
import com.telnolor.adapter.UserSpinnerAdapter;
import com.telnolor.audio.bbs.adapter.RoomPageAdapter;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.EventBusBean.LuckyStarLevelEvent;
import com.telnolor.conn.EventBusBean.OpenFuCardEvent;
import com.telnolor.conn.room.GiftBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.PropInPackageBean;
import com.telnolor.conn.room.Room;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.room.presenter.RoomListHelper;
import com.telnolor.ui.AngleView;
import com.telnolor.ui.CommonToast;
import com.telnolor.ui.FuCardIcon;
import com.telnolor.ui.SendRedPacketDialog;
import com.telnolor.util.RoomInfoUtil;
import com.rrtoyewx.recyclerviewlibrary.RrtoyewxRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.SmartTabLayout;

/**
 * This one object is its own click listener, room listener and outer tab page listener, so
 * onClick, paseChange, onSendGiftResult and onPageSelected all read and write the same fields
 * below.
 */
public class PcSendGiftDialog extends Dialog implements View.OnClickListener, RoomListener.PeasChangeListener, ViewPager.OnPageChangeListener {

    private TextView tv_balance;
    private TextView tv_addmoney;
    private TextView tv_gift_details;
    private TextView tv_receiver_user;
    /**
     * Rebuilt each time the receiver picker opens. Index 0 is always a synthetic all-users entry
     * with user id 0, which send() rejects as a receiver.
     */
    private ArrayList<HallUser> chooseUserList;
    private LinearLayout ll_dots_container;
    private PopupWindow pop;
    private ViewPager vp_tab_container;
    private View layout_rank;
    private RoomPageAdapter roomPageAdapter;
    private SmartTabLayout tab_layout;

    public ImageView iv_flower;
    private FuCardIcon ib_fucard;
    private ImageButton ib_task;
    private TextView tv_lucky_star_rank;
    private ProgressBar pb_active;
    private ImageView iv_star_level;
    private TextView tv_active;
    private TextView tv_name;
    private TextView tv_star_level;
    private FrameLayout fl_send;
    private Button btn_send;
    /**
     * Kept equal to tv_balance and to the UserInfo bean string by setBalance, which is the only
     * writer.
     */
    private long balance;
    private PeriodicallyTaskDialog periodicallyTaskDialog;
    private Context context;
    /**
     * Used both as the mHandler code for send results and as the request code when the recharge
     * screen is opened from the top-up link.
     */
    public static final int SEND_GIFT_RESULT = 2;
    public static final int UPDATE_PASE_OVERAGE = 3;
    private Room room;
    private SendRedPacketDialog sendRedPacketDialog;
    private FucardDialog fucardDialog;
    NormalGiftLayoutController normalGiftLayoutController;
    LuckyGiftLayoutController luckyGiftLayoutController;
    PackageGiftLayoutController packageGiftLayoutController;
    private View rl_contentview;
    /**
     * Current gift recipient, read by the controllers at send time. It is set by setReceiverUser,
     * sendGift(int) or the picker popup. Null or user id 0 counts as no valid recipient.
     */
    public HallUser receiverUser;
    /**
     * The inner pagers of the two tabs. updateGiftController replaces them whenever the gift lists
     * change, and the outer adapter's instantiateItem reads them by position.
     */
    ViewPager viewPagerLuckyGift;
    ViewPager viewPagerNormalGift;

    public PcSendGiftDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The fortune card and task dialogs are created first so the icon clicks can show them.
     * initView then reads the room's gift lists from the connection singleton, and initLayout runs
     * last to size the window of the inflated dialog.
     */
    public PcSendGiftDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        fucardDialog = new FucardDialog(context, theme);
        fucardDialog.init(this);
        periodicallyTaskDialog = new PeriodicallyTaskDialog(context, theme);
        periodicallyTaskDialog.init(this);
        setContentView(R.layout.pc_send_gift_layout);
        initView();
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Posts VideoRoomEvent with code 9 on every dismissal, whatever closed the dialog
                // (backdrop click, icon click or send flow).
                EventBus.getDefault().post(new VideoRoomEvent(9));
            }
        });
        initLayout();
    }

    public PcSendGiftDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 初始化控件
     */
    private void initView() {
        tab_layout = (SmartTabLayout) findViewById(R.id.tab_layout);
        pb_active = (ProgressBar) findViewById(R.id.pb_active);
        iv_star_level = (ImageView) findViewById(R.id.iv_star_level);
        tv_lucky_star_rank = (TextView) findViewById(R.id.tv_lucky_star_rank);
        tv_active = (TextView) findViewById(R.id.tv_active);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_star_level = (TextView) findViewById(R.id.tv_star_level);
        fl_send = (FrameLayout) findViewById(R.id.fl_send);
        iv_flower = (ImageView) findViewById(R.id.iv_flower);
        rl_contentview = findViewById(R.id.rl_contentview);
        tv_gift_details = (TextView) findViewById(R.id.tv_gift_details);
        vp_tab_container = (ViewPager) findViewById(R.id.vp_tab_container);
        ll_dots_container = (LinearLayout) findViewById(R.id.ll_dots_container);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_addmoney = (TextView) findViewById(R.id.tv_addmoney);
        tv_receiver_user = (TextView) findViewById(R.id.tv_receiver_user);
        btn_send = (Button) findViewById(R.id.btn_send);
        layout_rank = findViewById(R.id.layout_rank);
        ib_fucard = (FuCardIcon) findViewById(R.id.ib_fucard);
        ib_task = (ImageButton) findViewById(R.id.ib_task);
        findViewById(R.id.layout_lucky_star_board).setOnClickListener(this);
        ib_fucard.setOnClickListener(this);
        ib_task.setOnClickListener(this);
        layout_rank.setOnClickListener(this);
        rl_contentview.setOnClickListener(this);
        fl_send.setOnClickListener(this);
        tv_addmoney.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        tv_receiver_user.setOnClickListener(this);
        // Seeds the balance from the cached UserInfo string. Integer.parseInt throws
        // NumberFormatException if that string is not a plain int.
        setBalance(Integer.parseInt(UserInfo.getInstance().getBean()));
        btn_send.setOnClickListener(this);
        // The controllers must exist before initSendGiftUI reads them. The outer pager has no
        // adapter yet at this point, so updateGiftController skips its refresh branch on this
        // call.
        updateGiftController(DoShowConnectImpl.getInstance().getRoom().getChatGift(context), DoShowConnectImpl.getInstance().getRoom().getPackageGifts());
        initSendGiftUI();
        // room is assigned only after the controllers exist; onEventMainThread, sendRedPacket and
        // the controllers' send() read it later.
        room = DoShowConnectImpl.getInstance().getRoom();
        Drawable drawable = context.getResources().getDrawable(R.drawable.room_arrow_on);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_receiver_user.setCompoundDrawables(null, null, drawable, null);
        tv_name.setText(UserInfo.getInstance().getNick());
        tab_layout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View view = View.inflate(getContext(), R.layout.tab_send_gift, null);
                TextView tabText = (TextView) view.findViewById(R.id.tv_tab);
                // Tab positions must match the outer PagerAdapter: position 0 is the lucky pager
                // and position 1 the normal pager.
                switch (position) {
                    case 0:
                        tabText.setText("幸运");
                        tabText.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 4));
                        tabText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tab_send_gift_layout_lucky, 0, 0, 0);
                        break;
                    case 1:
                        tabText.setText("普通");
                        tabText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tab_send_gift_layout_normal, 0, 0, 0);
                        break;
                }
                return view;
            }
        });
        tab_layout.setSelectedIndicatorColors(0xFFFD7B36);
        tab_layout.setTextColor(0xFFFD7B36, 0xFFFFFFFF);
        tab_layout.setIndicatorHeight(DensityUtil.dip2px(getContext(), 3));
        tab_layout.setIndecatorPadding(DensityUtil.dip2px(getContext(), 4));
        // Registering this dialog lets onPageSelected keep selectedPage current, which
        // sendGift(HallUser) uses to pick the controller.
        tab_layout.setOnPageChangeListener(this);
        tab_layout.setViewPager(vp_tab_container);
    }


    /**
     * Turns the dialog into a full-width sheet at the bottom of the screen by editing the window's
     * current attributes and writing them back.
     */
    public void initLayout() {
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
    }


    /**
     * 设置余额
     *
     * @param balance 秀豆
     */

    public void setBalance(long balance) {
        // Also writes the value back to UserInfo as a string, so a dialog built later reads the
        // same balance in initView.
        this.balance = balance;
        tv_balance.setText(balance + "");
        UserInfo.getInstance().setBean(balance + "");
    }

    public long getBalance() {
        return balance;
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted MobilerGiftEvent while
     * this object is registered. It rebuilds both tabs from the new list plus the room's current
     * package items.
     */
    public void onEventMainThread(MobilerGiftEvent event) {
        updateGiftController(event.getGiftBeanList(), room.getPackageGifts());
    }

    /**
     * Gifts with category 98 go to the lucky list and all others to the normal list. For example,
     * categories [98, 1, 98] give two lucky gifts and one normal gift. The first call creates the
     * controllers. Later calls only refill them and mark them dirty, and their pages are rebuilt
     * on the next getView().
     */
    private void updateGiftController(List<GiftBean> giftBeanList, List<PropInPackageBean> packageGifts) {
        List<GiftBean> normalList = new ArrayList<>();
        List<GiftBean> luckyList = new ArrayList<>();
        for (GiftBean temp : giftBeanList) {
            // 分类98为幸运礼物
            if (temp.getCategory() == 98) {
                luckyList.add(temp);
            } else {
                normalList.add(temp);
            }
        }
        if (normalGiftLayoutController == null) {
            normalGiftLayoutController = new NormalGiftLayoutController(this, context, normalList);
        } else {
            normalGiftLayoutController.updateGift(normalList);
        }
        if (luckyGiftLayoutController == null) {
            luckyGiftLayoutController = new LuckyGiftLayoutController(this, context, luckyList);
        } else {
            luckyGiftLayoutController.updateGift(luckyList);
        }

        if (packageGiftLayoutController == null) {
            packageGiftLayoutController = new PackageGiftLayoutController(this, context, packageGifts);
        } else {
            packageGiftLayoutController.updatePackage(packageGifts);
        }
        // This branch runs only once initSendGiftUI has installed the outer adapter. New inner
        // pagers are built, and because getItemPosition returns POSITION_NONE,
        // notifyDataSetChanged makes the outer pager drop both pages and re-instantiate them from
        // these fields.
        if (vp_tab_container.getAdapter() != null) {
            viewPagerLuckyGift = _initSendGiftUI(0);
            viewPagerNormalGift = _initSendGiftUI(1);
            vp_tab_container.getAdapter().notifyDataSetChanged();
            // The two _initSendGiftUI calls just changed the star board and dot row. This call
            // restores the visibility that belongs to the current tab, clears the details text and
            // shows the inner pager's first page.
            onPageSelected(selectedPage);
        }
    }

    /**
     * Builds both inner pagers and an outer adapter with exactly two pages. The outer pages are
     * the inner ViewPager objects themselves, so isViewFromObject compares by identity.
     */
    public void initSendGiftUI() {
        viewPagerLuckyGift = _initSendGiftUI(0);
        viewPagerNormalGift = _initSendGiftUI(1);
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                switch (position) {
                    case 0:
                        // Position 0 is the lucky pager and 1 the normal one, matching the tab
                        // labels. The null return is never reached while getCount() returns 2.
                        container.addView(viewPagerLuckyGift);
                        return viewPagerLuckyGift;
                    case 1:
                        container.addView(viewPagerNormalGift);
                        return viewPagerNormalGift;
                }
                return null;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Every page this adapter creates is an inner ViewPager, so this cast holds.
                ViewPager view = (ViewPager) object;
                container.removeView(view);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Returning POSITION_NONE makes every page count as changed on
                // notifyDataSetChanged, so replaced inner pagers get shown.
                return POSITION_NONE;
            }
        };
        vp_tab_container.setAdapter(adapter);
    }

    /**
     * Index 1 takes the normal controller's pages and any other index the lucky ones. The dot row
     * and star board are shared by both tabs, so the most recent call decides their contents and
     * visibility until onPageSelected sets them again. After initSendGiftUI the dots match the
     * normal pages, because index 1 is built last.
     */
    public ViewPager _initSendGiftUI(int index) {
        //初始化礼物分页
        List<View> gridViews;
        if (index == 1) {
            // getView() builds the pages on first use after construction or an update, and returns
            // the cached list otherwise.
            gridViews = normalGiftLayoutController.getView();
            findViewById(R.id.layout_lucky_star_board).setVisibility(View.VISIBLE);
            ll_dots_container.setVisibility(View.GONE);
        } else {
            gridViews = luckyGiftLayoutController.getView();
            findViewById(R.id.layout_lucky_star_board).setVisibility(View.GONE);
            ll_dots_container.setVisibility(View.VISIBLE);
        }
        // 初始化adapter
        roomPageAdapter = new RoomPageAdapter(gridViews);
        // 把adapter加到viewpager里
        ViewPager showGiftVp = new ViewPager(getContext());
        showGiftVp.setAdapter(roomPageAdapter);
        showGiftVp.setCurrentItem(0);
        ll_dots_container.removeAllViews();
        for (int i = 0; i < gridViews.size(); i++) {
            // These sizes are raw pixels, not dp: each dot is 8 by 8 with an 8 pixel gap to its
            // right.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(8, 8);
            layoutParams.rightMargin = 8;
            ll_dots_container.addView(dotsItem(i), layoutParams);
        }
        // Marks the first dot to match setCurrentItem(0). With no pages the row is empty and
        // getChildAt returns null, so nothing is marked.
        if (ll_dots_container.getChildAt(0) != null)
            ll_dots_container.getChildAt(0).setSelected(true);
        showGiftVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {

                // Clears every dot, then marks the one at the new page index. The null check
                // covers a dot row that was last rebuilt for the other tab and has fewer dots than
                // this pager has pages.
                for (int i = 0; i < ll_dots_container.getChildCount(); i++) {
                    ll_dots_container.getChildAt(i).setSelected(false);

                }
                View selectedDot = ll_dots_container.getChildAt(arg0);
                if (selectedDot != null) {
                    selectedDot.setSelected(true);
                }
            }
        });
        return showGiftVp;
    }


    /**
     * 滑动的小圆点
     */
    private ImageView dotsItem(int positon) {


        // Inflates the dot layout and returns its inner image view, with its id set to the page
        // index.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView face_dot = (ImageView) layout
                .findViewById(R.id.face_dot);
        face_dot.setId(positon);

        return face_dot;
    }

    /**
     * 关闭发送红包对话框
     */
    public void dismissSendBonusDialog() {
        // Does nothing until sendRedPacket has created the red packet dialog.
        if (sendRedPacketDialog != null) {
            sendRedPacketDialog.dismiss();
        }
    }


    // Handler处理消息事件
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 发送礼物操作
                case SEND_GIFT_RESULT:
                    // arg1 holds the send result code. 0 switches the button to the combo label, 1
                    // opens the insufficient-balance recharge prompt, 3 shows the not-on-ranking
                    // toast, and any other value shows the generic send error toast.
                    int arg1 = msg.arg1;
                    switch (arg1) {
                        case 0:
                            btn_send.setText("连击");
                            break;
                        case 1:
                            payDialog();
                            break;
                        case 3:
                            //不在排行榜单；
                            CommonToast.showToast(context, context.getString(R.string._toast_videoroomAC_not_rank));
                            break;
                        default:
                            CommonToast.showToast(context, context.getString(R.string._toast_videoroomAC_sendgift_error));
                            break;
                    }
                    break;
                case UPDATE_PASE_OVERAGE:
                    // The new balance arrives in arg1 from paseChange and widens to long in
                    // setBalance.
                    setBalance(msg.arg1);
                    break;
            }
        }
    };

    @Override
    public void paseChange(int overage) {
        // The overage travels in arg1 of a pooled message, so no object is allocated for it.
        Message msg = Message.obtain();
        msg.what = UPDATE_PASE_OVERAGE;
        msg.arg1 = overage;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onSendGiftResult(short resultCode) {
        Message msg = Message.obtain();
        msg.what = SEND_GIFT_RESULT;
        // The short result code widens to int without loss and is read back as arg1 in
        // handleMessage.
        msg.arg1 = resultCode;
        mHandler.sendMessage(msg);
    }

    /**
     * 红包对话框
     */
    private void sendRedPacket() {
        // Passes the online hall user count to the red packet dialog, or 1 when the room has no
        // user list yet. The dialog is shown before its window attributes are read, then widened
        // to the full display width.
        int num = 1;
        List<HallUser> online_users = room.getHallALlOnlineUser();
        if (online_users != null) num = online_users.size();
        sendRedPacketDialog = new SendRedPacketDialog(context, R.style.translucent_dialog, num);
        sendRedPacketDialog.show();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = sendRedPacketDialog.getWindow();

        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        int width = m.getDefaultDisplay().getWidth();
        int height = m.getDefaultDisplay().getHeight();
        p.width = width;

        dialogWindow.setAttributes(p);

    }

    /**
     * The label's tag holds the previously chosen user. When a different object is set (compared
     * by reference), the button label goes back to plain send, so the combo label of the earlier
     * recipient is dropped. A null receiver clears the field but leaves the label text and tag as
     * they were.
     */
    public void setReceiverUser(HallUser receiverUser) {
        this.receiverUser = receiverUser;
        if (tv_receiver_user.getTag() != null
                && tv_receiver_user.getTag() != receiverUser) {
            btn_send.setText("发送");
        }
        if (receiverUser != null) {
            tv_receiver_user.setTag(receiverUser);
            tv_receiver_user.setText(receiverUser.getName());
        }
    }

    public HallUser getReceiverUser() {
        return receiverUser;
    }

    public void updateFlower() {
        // Delegates to the normal controller, which the two-argument constructor always creates.
        normalGiftLayoutController.updateFlower();
    }

    /**
     * Looks the user up by uin, shows their name as recipient and opens the dialog. Unlike
     * setReceiverUser, it leaves the label tag and button text unchanged.
     */
    public void sendGift(int receiverId) {
        receiverUser = RoomListHelper.getUserByUin(receiverId);
        tv_receiver_user.setText(receiverUser.getName());
        show();
    }


    @Override
    public void onClick(View v) {
        // Clicking the backdrop closes the panel. btn_send and fl_send both send to the current
        // receiver through the controller of the selected tab.
        switch (v.getId()) {
            case R.id.rl_contentview:
                this.dismiss();
                break;
            case R.id.btn_send:
            case R.id.fl_send:
                this.sendGift(receiverUser);
                break;
            case R.id.tv_addmoney:
                Intent intent1 = new Intent(context, PayAC.class);
                intent1.putExtra("type", 4);
                ((Activity) context).startActivityForResult(intent1, SEND_GIFT_RESULT);
                break;
            case R.id.layout_rank:
                Intent intent = new Intent(context, LuckyGiftRankActivity.class);
                context.startActivity(intent);
                break;
            case R.id.ib_fucard:
                // Closes this panel before showing the fortune card dialog, so the two are not on
                // screen together.
                dismiss();
                fucardDialog.show();
                break;
            case R.id.ib_task:
                dismiss();
                // Requests the daily task state through the native bridge before the task dialog
                // is shown.
                IMjniJavaToC.GetInstance().SendQueryDailyTaskState();
                periodicallyTaskDialog.show();
                break;
            case R.id.tv_receiver_user:
                // Without an online user list there is nothing to choose from, so no popup
                // appears.
                if (DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser() == null) {
                    return;
                }
                chooseUserList = new ArrayList<>();
                for (int i = 0; i < DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser().size(); i++) {
                    HallUser user = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser().get(i);
                    String useId = "";
                    if (user != null) {
                        useId = user.getUser_id() + "";
                        // Leaves out the current user by comparing each id with the parsed uin;
                        // parseInt throws if the stored uin is not numeric. Null entries are
                        // skipped.
                        if (user.getUser_id() != Integer.parseInt(UserInfo.getInstance().getUin())) {
                            chooseUserList.add(user);
                        }
                    }
                }
                // The all-users entry goes first. Picking it makes send() show the
                // choose-recipient toast, and makes a flower click show the select-miker toast,
                // because both check for id 0.
                HallUser hallUser = new HallUser();
                hallUser.setUser_id(0);
                hallUser.setName(context.getString(R.string.all_user));
                chooseUserList.add(0, hallUser);
                UserSpinnerAdapter adapter = new UserSpinnerAdapter(context, chooseUserList);
                View contentView = View.inflate(context, R.layout.pop_lv_choose_user, null);
                ListView lv = (ListView) contentView.findViewById(R.id.lv);
                lv.setVerticalScrollBarEnabled(true);
                lv.setAdapter(adapter);
                final TextView textView = (TextView) v;
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Sets receiverUser and the label tag directly instead of calling
                        // setReceiverUser, so the button label is not reset on this path.
                        textView.setText(chooseUserList.get(position).getName());
                        receiverUser = chooseUserList.get(position);
                        tv_receiver_user.setTag(chooseUserList.get(position));
                        if (pop != null && pop.isShowing()) {
                            pop.dismiss();
                            pop = null;
                        }
                    }
                });
                // The popup is focusable and 150 by 100 dp. Its top-left corner is placed 120 dp
                // above the label's position in the window, so the list opens above the label.
                pop = new PopupWindow(contentView, DensityUtil.dip2px(context, 150), DensityUtil.dip2px(context, 100), true);
                pop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_choose_spinner));
                int[] location = new int[2];
                textView.getLocationInWindow(location);
                pop.showAtLocation(v, Gravity.LEFT | Gravity.TOP, location[0], location[1] - DensityUtil.dip2px(context, 120));
                break;
            default:
                break;
        }
    }

    /**
     * Shown for send result code 1. It opens a confirm dialog whose sure button starts the
     * recharge screen with type 4, the same extra the top-up link uses.
     */
    private void payDialog() {
        //秀豆不足对话框
        final Dialog finishDialog = new Dialog(context, R.style.dialog);
        finishDialog.setContentView(R.layout.live_finish_dialog);
        TextView tvExit = (TextView) finishDialog.findViewById(R.id.room_dialog_title);
        tvExit.setText("您的秀豆余额不足，是否充值？");
        finishDialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finishDialog.dismiss();
            }
        });
        finishDialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayAC.class);
                intent.putExtra("type", 4);
                context.startActivity(intent);
            }
        });
        finishDialog.show();
    }

    /**
     * Only re-reads the current room from the connection singleton; the handler argument is not
     * kept.
     */
    public void setmHandler(final Handler mHandler) {
        room = DoShowConnectImpl.getInstance().getRoom();
    }

    /**
     * Both tab controllers report each send request to the same listener. The package controller
     * has no listener.
     */
    public void setSendGiftListener(SendGiftListener sendGiftListener) {
        normalGiftLayoutController.setSendGiftListener(sendGiftListener);
        luckyGiftLayoutController.setSendGiftListener(sendGiftListener);
    }

    public void notifyPackageChanged() {
        if (packageGiftLayoutController.giftBeanList.size() != 0 && room.getPackageGifts().size() == packageGiftLayoutController.giftBeanList.size()) {
            for (int i = 0; i < room.getPackageGifts().size(); i++) {
                PropInPackageBean propInPackageBean = room.getPackageGifts().get(i);
                for (int j = 0; j < packageGiftLayoutController.giftBeanList.size(); j++) {
                    if (packageGiftLayoutController.giftBeanList.get(j).getPropId() == propInPackageBean.getPropId()) {
                        if (propInPackageBean.getPropNum() != packageGiftLayoutController.giftBeanList.get(j).getPropNum()) {

                        }
                        break;
                    }
                }
            }
        }
        // The fortune card badge counts only package items whose prop id is listed in
        // PcPackageAdapter.ids. For example, two matching items with counts 3 and 2 give a badge
        // of 5, and props that do not match add nothing.
        int totalCount = 0;
        for (PropInPackageBean temp : room.getPackageGifts()) {
            for (int i : PcPackageAdapter.ids) {
                if (i == temp.getPropId()) {
                    totalCount += temp.getPropNum();
                    break;
                }
            }
        }
        ib_fucard.setCount(totalCount);
        // Refreshes the fortune card dialog's own content after the badge.
        fucardDialog.updateData();
    }

    /**
     * Differs from the normal controller only in paging: eight gifts per page in four-column grids
     * using PcLuckyGiftAdapter, with no special first page. Selection, quantity stepping and
     * send() are inherited.
     */
    private static class LuckyGiftLayoutController extends NormalGiftLayoutController {

        public LuckyGiftLayoutController(PcSendGiftDialog dialog, Context context, List<GiftBean> gifts) {
            super(dialog, context, gifts);
        }

        @Override
        protected void initGift() {
            isInited = true;
            if (giftBeanList != null) {
                int sum = 8;
                int size;
                // Ceiling division. For 17 gifts, 17 % 8 = 1, so size = 17 / 8 + 1 = 3 pages
                // holding 8, 8 and 1 gifts. An empty list gives 0 pages.
                if (giftBeanList.size() % sum == 0) {
                    size = giftBeanList.size() / sum;
                } else {
                    size = giftBeanList.size() / sum + 1;
                }
                for (int i = 0; i < size; i++) {
                    List<GiftBean> gift = new ArrayList<>();
                    // The loop runs to the end of the list but stops adding at sum items, so page
                    // i holds items i*8 through i*8+7.
                    for (int j = (i * sum); j < giftBeanList.size(); j++) {
                        if (gift.size() < sum) {
                            gift.add(giftBeanList.get(j));
                        }
                    }
                    if (gift.size() > 0) {
                        initGiftAdapter(gift);
                    }
                }
            }
        }

        @Override
        public void initGiftAdapter(List<GiftBean> giftList) {
            View view = LayoutInflater.from(context).inflate(R.layout.pc_lucky_gift_layout, null, false);
            RrtoyewxRecyclerView rv_gift = (RrtoyewxRecyclerView) view.findViewById(R.id.rv_gift);
            rv_gift.setAdapter(new PcLuckyGiftAdapter(context, giftList, this));
            rv_gift.setLayoutManager(new GridLayoutManager(context, 4));
            giftViewList.add(view);
        }
    }

    /**
     * Pages backpack items eight per page in four-column grids using PcPackageAdapter. It keeps
     * its own copy of the item list, so changes to the room's list show here only after
     * updatePackage.
     */
    private static class PackageGiftLayoutController implements View.OnClickListener {
        private int sendGiftNum;
        private View previousView;
        private GiftBean chooseGift;
        AngleView angleView;
        View gift_flower;
        private int chooseGiftId;
        private int preSendGiftId;
        private int preGiftNum;
        private TextView tv_gift_num;
        /**
         * notifyPackageChanged reads this copy and compares its size and prop ids with the room's
         * package list.
         */
        List<PropInPackageBean> giftBeanList = new ArrayList<>();
        List<View> giftViewList = new ArrayList<>();
        boolean isInited = false;
        PcSendGiftDialog dialog;
        Context context;

        public PackageGiftLayoutController(PcSendGiftDialog dialog, Context context, List<PropInPackageBean> packageGifts) {
            this.dialog = dialog;
            giftBeanList.addAll(packageGifts);
            this.context = context;
        }

        /**
         * Drops the built pages and marks the controller dirty, so the next getView() pages the
         * new list.
         */
        public void updatePackage(List<PropInPackageBean> packageGifts) {
            isInited = false;
            giftViewList.clear();
            giftBeanList.clear();
            giftBeanList.addAll(packageGifts);
        }

        public List<View> getView() {
            if (!isInited) {
                initGift();
            }
            return giftViewList;
        }

        private void initGift() {
            //礼物分页显示
            isInited = true;
            if (giftBeanList != null) {
                int sum = 8;
                int size;
                // Same ceiling division as the lucky pages: 16 items give exactly 2 pages, and 17
                // items give 3.
                if (giftBeanList.size() % sum == 0) {
                    size = giftBeanList.size() / sum;
                } else {
                    size = giftBeanList.size() / sum + 1;
                }
                for (int i = 0; i < size; i++) {
                    List<PropInPackageBean> gift = new ArrayList<>();
                    for (int j = (i * sum); j < giftBeanList.size(); j++) {
                        if (gift.size() < sum) {
                            gift.add(giftBeanList.get(j));
                        }
                    }
                    if (gift.size() > 0) {
                        initGiftAdapter(gift);
                    }
                }
            }
        }

        public void initGiftAdapter(List<PropInPackageBean> giftList) {
            View view = LayoutInflater.from(context).inflate(R.layout.pc_gift_layout, null, false);
            RrtoyewxRecyclerView rv_gift = (RrtoyewxRecyclerView) view.findViewById(R.id.rv_gift);
            rv_gift.setAdapter(new PcPackageAdapter(context, giftList, this));
            rv_gift.setLayoutManager(new GridLayoutManager(context, 4));
            giftViewList.add(view);
        }

        @Override
        public void onClick(View v) {

        }

        public void send(HallUser receiverUser) {

        }

    }


    /**
     * 礼物选择适配器
     */
    private static class NormalGiftLayoutController implements View.OnClickListener {
        /**
         * Selection state shared by all grid pages of one controller. chooseGift, chooseGiftId and
         * sendGiftNum describe the gift and quantity a send uses. previousView and tv_gift_num
         * point at the last selected cell, so its highlight and quantity badge can be cleared when
         * another cell is chosen.
         */
        protected SendGiftListener sendGiftListener;
        protected int sendGiftNum;
        protected View previousView;
        protected GiftBean chooseGift;
        protected AngleView angleView;
        protected View gift_flower;
        protected int chooseGiftId;
        /**
         * Id of the gift last passed to room.sendGift; it is compared with the chosen gift
         * whenever a cell is selected.
         */
        protected int preSendGiftId;
        protected int preGiftNum;
        protected TextView tv_gift_num;
        protected List<View> giftViewList = new ArrayList<>();
        /**
         * False after construction or updateGift. initGift sets it before building, so pages are
         * built once per list.
         */
        boolean isInited = false;
        protected PcSendGiftDialog dialog;
        /**
         * Held by reference: updateGift clears and refills this same list object instead of
         * replacing it.
         */
        protected List<GiftBean> giftBeanList;
        protected Context context;

        public NormalGiftLayoutController(PcSendGiftDialog dialog, Context context, List<GiftBean> gifts) {
            this.dialog = dialog;
            this.giftBeanList = gifts;
            this.context = context;
        }

        /**
         * Pages are built only on the first call after construction or updateGift; later calls
         * return the cached views.
         */
        public List<View> getView() {
            if (!isInited)
                initGift();
            return giftViewList;
        }

        public void updateGift(List<GiftBean> normalList) {
            isInited = false;
            giftViewList.clear();
            giftBeanList.clear();
            giftBeanList.addAll(normalList);
        }

        protected void initGift() {
            //礼物分页显示
            isInited = true;
            List<GiftBean> firstGiftList = new ArrayList<>();
            // The first page takes up to 8 gifts. Other pages are built only when there are more
            // than 8.
            if (giftBeanList != null) {
                for (int i = 0; i < 8 && i < giftBeanList.size(); i++) {
                    firstGiftList.add(giftBeanList.get(i));
                }
            }
            // A first page is inflated and added even for a null or empty list, so getView() on
            // this controller never returns an empty list. It uses PcGiftFirstAdapter, unlike the
            // later pages.
            View firstView = View.inflate(context, R.layout.pc_gift_layout, null);
            RrtoyewxRecyclerView gift_list = (RrtoyewxRecyclerView) firstView.findViewById(R.id.rv_gift);
            gift_list.setAdapter(new PcGiftFirstAdapter(context, firstGiftList, this));
            gift_list.setLayoutManager(new GridLayoutManager(context, 5));
            giftViewList.add(firstView);
            if (giftBeanList != null && giftBeanList.size() > 8) {
                int sum = 10;
                int size;
                // For 30 gifts, 22 remain and 22 % 10 = 2, so size = 2 + 1 + 1 = 4. Only three
                // pages get gifts (10, 10 and 2): the fourth would start at index 38 and is
                // dropped by the size check below. For 28 gifts, 20 % 10 = 0 gives size 3, and the
                // empty third page is dropped the same way.
                if ((giftBeanList.size() - 8) % sum == 0) {
                    size = (giftBeanList.size() - 8) / sum + 1;
                } else {
                    size = (giftBeanList.size() - 8) / sum + 1 + 1;
                }
                for (int i = 0; i < size; i++) {
                    List<GiftBean> gift = new ArrayList<>();
                    // Page i starts at index i*10 + 8, just past the first page's eight gifts.
                    for (int j = (i * sum + 8); j < giftBeanList.size(); j++) {
                        if (gift.size() < sum) {
                            gift.add(giftBeanList.get(j));
                        }
                    }
                    if (gift.size() > 0) {
                        initGiftAdapter(gift);
                    }
                }
            }
        }

        public void initGiftAdapter(List<GiftBean> giftList) {
            View view = LayoutInflater.from(context).inflate(R.layout.pc_gift_layout, null, false);
            RrtoyewxRecyclerView rv_gift = (RrtoyewxRecyclerView) view.findViewById(R.id.rv_gift);
            rv_gift.setAdapter(new PcGiftAdapter(context, giftList, this));
            rv_gift.setLayoutManager(new GridLayoutManager(context, 5));
            giftViewList.add(view);
        }

        /**
         * Has an effect only after a flower cell has been clicked, since angleView and gift_flower
         * are set there. It stores what reduceCurrent_flower_num returns as the current count and
         * shows it in that cell's tv_flower_num.
         */
        public void updateFlower() {
            if (angleView != null) {
                angleView.setCurrent_flower_num(angleView.reduceCurrent_flower_num());
                TextView tv_flower_num = (TextView) gift_flower.findViewById(R.id.tv_flower_num);
                tv_flower_num.setText(angleView.getCurrent_flower_num() + "");
            }
        }

        @Override
        public void onClick(View v) {
            // The cell's gift_tag decides the action: the string flower sends a flower, bonus
            // opens the red packet dialog, and a GiftBean selects that gift.
            if ("flower".equals(v.getTag(R.id.gift_tag))) {
                HallUser receiverUser = dialog.receiverUser;
                angleView = (AngleView) v.findViewById(R.id.angleView);
                gift_flower = v;
                int[] location = new int[2];
                angleView.getLocationInWindow(location);
                // A flower is sent only when the count is above zero, the receiver is not the
                // current user and the receiver id is not 0. Each failing case shows its own
                // toast.
                if (angleView != null && angleView.getCurrent_flower_num() > 0) {
                    if (receiverUser != null && receiverUser.getUser_id() == Integer.parseInt(UserInfo.getInstance().getUin())) {
                        CommonToast.showToast(context, context.getString(R.string._toast_videoroomAC_flower_selferror));
                    } else {
                        if (receiverUser != null && receiverUser.getUser_id() != 0) {
                            IMjniJavaToC.GetInstance().SendSendFlowerGift(receiverUser.getUser_id(), 1, 1);
                        } else {
                            CommonToast.showToast(context, context.getString(R.string._toast_videoroomAC_flower_selectmiker));
                        }
                    }
                } else {
                    CommonToast.showToast(context, context.getString(R.string._toast_videoroomAC_flower_zero));
                }
            } else if ("bonus".equals(v.getTag(R.id.gift_tag))) {
                // 发红包
                dialog.sendRedPacket();
                dialog.dismiss();
            } else {
                // Cells tagged with neither string must carry a GiftBean. A missing tag ends the
                // click without changing the selection.
                chooseGift = (GiftBean) v.getTag(R.id.gift_tag);
                if (chooseGift == null) {
                    return;
                }
                final TextView tv_num = (TextView) v.findViewById(R.id.tv_gift_num);
                // On the first selection no badge is remembered yet, so the clicked cell's own
                // badge is read instead.
                if (tv_gift_num == null) {
                    tv_gift_num = tv_num;
                }
                int currentGiftNum = 0;
                // The remembered badge's tag holds the quantity as a string; it only affects the
                // result when the same gift is clicked again.
                if (tv_gift_num.getTag() != null) {
                    currentGiftNum = Integer.parseInt((String) tv_gift_num.getTag());
                }
                // Clicking the gift that is already chosen steps the quantity through 1, 9, 99,
                // 520, 666, 999, 1314 and back to 1; a value not in that list leaves sendGiftNum
                // as it was. Choosing another gift restarts at 1. For example, the third click on
                // one gift reads tag 9 and sets 99.
                if (chooseGiftId == chooseGift.getId()) {
                    switch (currentGiftNum) {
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
                    }
                } else {
                    chooseGiftId = chooseGift.getId();
                    sendGiftNum = 1;
                }
                preGiftNum = sendGiftNum;
                if (preSendGiftId == chooseGift.getId()) {
                    dialog.btn_send.setText("连击");
                } else {
                    dialog.btn_send.setText("发送");
                }
                dialog.btn_send.setText("发送");
                // Hides and clears the earlier cell's badge before the clicked cell's badge takes
                // over. When the same cell is clicked again, it is hidden and then shown again
                // with the new quantity.
                if (tv_gift_num != null) {
                    tv_gift_num.setText("");
                    tv_gift_num.setTag(null);
                    tv_gift_num.setVisibility(View.GONE);
                }
                tv_gift_num = tv_num;
                tv_gift_num.setVisibility(View.VISIBLE);
                tv_gift_num.setTag(sendGiftNum + "");
                tv_gift_num.setText("×" + sendGiftNum);
                // Both branches above leave chooseGiftId equal to this gift's id, so the details
                // text is refreshed on every selection.
                if (chooseGift.getId() == chooseGiftId) {
                    float stax = chooseGift.getStax();
                    float otax = chooseGift.getOtax();
                    String tip = chooseGift.getTip();
                    int price = chooseGift.getPrice();
                    // The receiver's share is price times quantity with both tax percentages taken
                    // off, truncated to int. For example, stax 10, otax 20, price 100 and quantity
                    // 9 give (100 - 10 - 20) * 100 * 9 / 100 = 630.
                    int bean = (int) ((double) (100.0f - stax - otax) * price * sendGiftNum / 100.0);

                    String gift_details = null;
                    if (tip == null) {
                        gift_details = "对方会收到" + bean + "秀豆  ";
                    } else {
                        gift_details = "对方会收到" + bean + "秀豆  " + tip;
                    }
                    dialog.tv_gift_details.setText(gift_details);
                }
                // Restores the previous cell's normal look before highlighting the clicked one.
                // previousView may sit on another grid page of the same controller.
                if (previousView != null) {
                    previousView.findViewById(R.id.gift_layout).setSelected(false);
                    ((TextView) previousView.findViewById(R.id.gift_name)).setTextColor(0xFFFFFFFF);
                    ((TextView) previousView.findViewById(R.id.tv_gift_price)).setTextColor(Color.parseColor("#bcbcbc"));
                }
                v.findViewById(R.id.gift_layout).setSelected(true);
                ((TextView) v.findViewById(R.id.gift_name)).setTextColor(Color.parseColor("#FCA40F"));
                ((TextView) v.findViewById(R.id.tv_gift_price)).setTextColor(Color.parseColor("#FCA40F"));
                previousView = v;
            }
        }


        /**
         * The checks run in order: a gift must be chosen, the receiver must be set with a non-zero
         * id, the quantity must not exceed 1314, and the room must have an online list that
         * contains the receiver. Only then is the request sent, with id and quantity narrowed to
         * short, and the listener told.
         */
        public void send(HallUser receiverUser) {
            if (chooseGift == null) {
                CommonToast.showToast(context, context.getString(R.string.please_choose_gift));
                return;
            }
            if (receiverUser == null || receiverUser.getUser_id() == 0) {
                CommonToast.showToast(context, context.getString(R.string.please_choose_man));
                return;
            }
            // Quantities from the selection cycle top out at 1314, which fits in a short, so the
            // cast below keeps the value.
            if (sendGiftNum > 1314) {
                CommonToast.showToast(context, context.getString(R.string._toast_videoroomAC_gift_num_above));
                return;
            }
            if (dialog.room.getHallALlOnlineUser() == null) {
                CommonToast.showToast(context, context.getString(R.string.private_message_leave));
                return;
            }
            boolean isLeave = true;
            for (HallUser user : dialog.room.getHallALlOnlineUser()) {
                if (receiverUser != null) {
                    if (user.getUser_id() == receiverUser.getUser_id()) {
                        isLeave = false;
                        break;
                    }
                }
            }
            // The receiver id is already known to be non-zero at this point, so isLeave alone
            // decides whether the send goes ahead.
            if (isLeave && receiverUser.getUser_id() != 0) {
                CommonToast.showToast(context, context.getString(R.string.private_message_leave));
                return;
            } else {
                // Remembers the sent gift so a later selection can compare against it.
                preSendGiftId = chooseGift.getId();
                dialog.room.sendGift(receiverUser.getUser_id(), (short) chooseGift.getId(), (short) sendGiftNum, (short) 1);
                if (sendGiftListener != null) {
                    sendGiftListener.onSendGift(chooseGift, sendGiftNum);
                }
            }
        }

        public void setSendGiftListener(SendGiftListener sendGiftListener) {
            this.sendGiftListener = sendGiftListener;
        }
    }

    /**
     * Forwards a task progress update to the periodic task dialog created in the constructor.
     */
    public void updatePeriodTask(int taskid, int amount, boolean isGetReward) {
        periodicallyTaskDialog.updateData(taskid, amount, isGetReward);
    }

    public boolean isSendRedPacketDialogShowing() {
        if (sendRedPacketDialog != null && sendRedPacketDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void setGiftNum() {
    }

    /**
     * Unlike notifyPackageChanged, this badge sums every card count in the event without filtering
     * by prop id.
     */
    public void updateFuCard(OpenFuCardEvent event) {
        int totalCount = 0;
        for(OpenFuCardEvent.FuCardType temp:event.getFuCards()){
            totalCount+=temp.getNum();
        }
        ib_fucard.setCount(totalCount);
        fucardDialog.updateData();
    }

    /**
     * selectedPage 0 sends through the lucky controller and 1 through the normal one; any other
     * value sends nothing.
     */
    public void sendGift(HallUser hallUser) {
        switch (selectedPage) {
            case 0:
                //幸运
                luckyGiftLayoutController.send(hallUser);
                break;
            case 1:
                //普通
                normalGiftLayoutController.send(hallUser);
                break;
        }

    }

    /**
     * Called from send() after the request is handed to the room, with the chosen gift and its
     * quantity.
     */
    public interface SendGiftListener {
        void onSendGift(GiftBean chooseGift, int giftNum);
    }

    /**
     * Starts at 0, the lucky tab, matching the outer pager's first page. Only onPageSelected
     * changes it.
     */
    private int selectedPage = 0;

    /**
     * A null event changes nothing. The activity bar uses a fixed maximum of 200, so an activity
     * of 150 fills three quarters of it. The star icon tier follows the level: 0 to 9, 10 to 29,
     * 30 to 59, and 60 or more. A negative level keeps the previous icon.
     */
    public void updateLuckyStarLevel(LuckyStarLevelEvent luckyStarLevelEvent) {
        Log.e("111", "luckyStarLevelEvent in dialog");
        if (luckyStarLevelEvent != null) {
            tv_name.setText(UserInfo.getInstance().getNick());
            tv_star_level.setText(RoomInfoUtil.getLuckyStarLevel(luckyStarLevelEvent.getLuckyStarLvl()));
            tv_active.setText(String.format("%d", luckyStarLevelEvent.getLuckyActive()));
            pb_active.setMax(200);
            pb_active.setProgress((int) luckyStarLevelEvent.getLuckyActive());
            tv_lucky_star_rank.setText(String.valueOf(luckyStarLevelEvent.getRank()));
            long level = luckyStarLevelEvent.getLuckyStarLvl();
            if (level >= 0 && level <= 9) {
                iv_star_level.setImageResource(R.drawable.ic_send_gift_dialog_active_silver);
            } else if (level >= 10 && level <= 29) {
                iv_star_level.setImageResource(R.drawable.ic_send_gift_dialog_active_gold);
            } else if (level >= 30 && level <= 59) {
                iv_star_level.setImageResource(R.drawable.ic_send_gift_dialog_active_platinum);
            } else if (level >= 60) {
                iv_star_level.setImageResource(R.drawable.ic_send_gift_dialog_active_diamond);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // selectedPage is set first because sendGift reads it. The details text is cleared because
        // it may describe a gift from the other tab.
        this.selectedPage = position;
        tv_gift_details.setText("");
        switch (position) {
            case 0:
                // Each case shows the inner pager's first page. The star board belongs to the
                // lucky tab and the page dots to the normal tab.
                viewPagerLuckyGift.setCurrentItem(0);
                findViewById(R.id.layout_lucky_star_board).setVisibility(View.VISIBLE);
                ll_dots_container.setVisibility(View.GONE);
                break;
            case 1:
                viewPagerNormalGift.setCurrentItem(0);
                findViewById(R.id.layout_lucky_star_board).setVisibility(View.GONE);
                ll_dots_container.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
