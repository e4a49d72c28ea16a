/*
 * Bottom-anchored room dialog that sorts incoming messages into three swipeable pages (mentions,
 * private conversations, system notices), marks unseen pages with red dots and lets the user open
 * a one-to-one conversation or address a message to a chosen online user. Messages come in through
 * updatePrivateMessage and updateSystemMessage, which fill lazily created adapters, and
 * updatePrivateMessage also keeps a full history from which the open conversation is rebuilt.
 * Sending goes through sendMsg, which converts face tags with switchToSrc, checks the recipient is
 * still online and hands a HallChatMessageBean to the room connection. The shared softFlag, set by
 * the layout listener, the handler and hideSoftKey, records whether the soft keyboard is thought
 * to be up, so hideSoftKey toggles it only when needed. Only the themed constructor inflates the
 * layout and finds the views that every other method uses.
 */
package com.telnolor.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.EventBusBean.VideoRoomEvent;
import com.telnolor.R;
import com.telnolor.adapter.PageAdapter;
import com.telnolor.adapter.PrivateMsgListAdapter;
import com.telnolor.adapter.RoomPrivateChatAdapter;
import com.telnolor.adapter.SystemMessageAdapter;
import com.telnolor.adapter.UserSpinnerAdapter;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.ExpressionUtil;
import com.telnolor.bean.roombean.ChatMessage;
import com.telnolor.bean.roombean.MessageBean;
import com.telnolor.conn.room.HallChatMessageBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.room.adapter.PrivateChatAdapter;
import com.telnolor.room.presenter.RoomListHelper;
import com.telnolor.ui.FaceEditEditText;
import com.telnolor.ui.RedTipTextView;
import com.telnolor.util.CustomToast;
import com.telnolor.util.WindowParamsUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.maxwin.view.SmartTabLayout;

public class PrivateMessageDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Handler message codes: SOFT_GONE and SOFT_VISIBLE only update softFlag, and SHOW_EXPRESION
     * opens the face panel once the keyboard has had time to close.
     */
    private static final int SOFT_GONE = 1;
    private static final int SHOW_EXPRESION = 2;
    private static final int SOFT_VISIBLE = 3;
    private RelativeLayout rl_title;
    private ImageView iv_back;
    private TextView tv_nick;
    private TextView tv_choose_user;
    private LinearLayout ll_send;
    private LinearLayout ll_tab;
    private Button btn_send_message;
    private TextView tv_ignore;
    private SmartTabLayout tab_layout;
    private ViewPager vp_content;
    private TextView tv_tab1;
    private TextView tv_tab2;
    private TextView tv_tab3;
    private ImageView iv_redpoint1;
    private ImageView iv_redpoint2;
    private ImageView iv_redpoint3;
    private LinearLayout ll_content;
    private ExpressionUtil roomExpression;
    private FaceEditEditText chat_edit_text;
    private LinearLayout chat_face_container;
    /**
     * The three ViewPager pages, in tab order: mentions, private conversations, system messages.
     */
    private List<View> views;
    private LinearLayout ll_private_chat;
    private ImageView iv_expression;
    private Context context;
    private UserSpinnerAdapter spinnerAdapter;
    private SmartTabLayout.TabProvider provider;
    private PageAdapter pageAdapter;
    private List<MessageBean> systemMessageList;
    private SystemMessageAdapter systemMessageAdapter;
    private View aiteMessageLayout;
    private View privateMessageLayout;
    private View systemMessageLayout;
    private ListView aiteMessageListView;
    private ListView systemMessageListView;
    private ListView privateMessageListView;
    private RoomPrivateChatAdapter aiteMessageAdapter;
    /**
     * Backing list for the mentions page, created together with its adapter on the first incoming
     * private message.
     */
    private ArrayList<ChatMessage> aiteList;
    private ArrayList<ChatMessage> privateChatList;
    private PrivateChatAdapter privateChatAdapter;
    /**
     * One entry per other user, holding that user's latest message, shown on the private page.
     */
    private ArrayList<ChatMessage> privateUserMessageList;
    private PrivateMsgListAdapter privateMsgListAdapter;
    /**
     * Uin of the user whose conversation is open; sendMsg uses it to find the recipient when the
     * conversation view is visible.
     */
    private int otherUin;
    private PopupWindow pop;
    private ArrayList<HallUser> chooseUserList;
    /**
     * Recipient used when the conversation view is hidden; a user id of 0 is the "all users" entry
     * from the chooser.
     */
    private HallUser aiteUser;
    private ListView privateChatListView;
    /**
     * Every message passed to updatePrivateMessage, of either kind, kept so a conversation can be
     * rebuilt when it is opened.
     */
    private ArrayList<ChatMessage> allPrivateChatList;

    public PrivateMessageDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public PrivateMessageDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Setup order matters: initView must find tab_layout and vp_content before initTab binds
        // them, and initTab creates the tab views that hold the red-dot images used later.
        setContentView(R.layout.dialog_private_mike);
        setCanceledOnTouchOutside(true);
        initView();
        initTab();
        initLayout();
        ll_content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                DoShowLog.liuOutLog("top::"+top+",oldTop::"+oldTop + ",bottom::"+bottom+",oldBottom::"+oldBottom);
                // A drop in the content bottom between two positive values is read as the keyboard
                // pushing the dialog up (softFlag 2); growth back is read as it closing (0).
                // Example: bottom 1800 to 1100 gives 2, then 1100 to 1800 gives 0.
                if (bottom > 0 && oldBottom>0 && bottom < oldBottom){
                    softFlag = 2;
                } else if (bottom > oldBottom){

                    softFlag = 0;
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideSoftKey();
                // Event 9 is posted on every dismiss; event 10 only when none of the three red
                // dots is visible.
                EventBus.getDefault().post(new VideoRoomEvent(9));
                if (iv_redpoint1.getVisibility()!=View.VISIBLE && iv_redpoint2.getVisibility()!=View.VISIBLE && iv_redpoint3.getVisibility()!=View.VISIBLE){
                    EventBus.getDefault().post(new VideoRoomEvent(10));
                }
            }
        });
    }
    /**
     * Runs on the main thread, so the delayed messages below change views and softFlag only after
     * the keyboard or panel has settled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SOFT_GONE:
                    softFlag = 1;
                    break;
                case SOFT_VISIBLE:
                    softFlag = 2;
                    break;
                case SHOW_EXPRESION:
                    // The face panel is shown after the keyboard was hidden, so softFlag is set to
                    // 1 to match.
                    chat_face_container.setVisibility(View.VISIBLE);
                    softFlag = 1;
                    chat_edit_text.requestFocus();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void initView() {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_choose_user = (TextView) findViewById(R.id.tv_choose_user);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        btn_send_message = (Button) findViewById(R.id.btn_send_message);
        tv_ignore = (TextView) findViewById(R.id.tv_ignore);
        tv_ignore.setVisibility(View.VISIBLE);
        tab_layout = (SmartTabLayout) findViewById(R.id.tab_layout);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_private_chat = (LinearLayout) findViewById(R.id.ll_private_chat);
        chat_face_container = (LinearLayout) findViewById(R.id.chat_face_container);
        privateChatListView = (ListView) findViewById(R.id.lv_private_chat);
        chat_edit_text = (FaceEditEditText) findViewById(R.id.chat_edit_text);
        iv_expression = (ImageView) findViewById(R.id.iv_expression);
        // Face picker bound to the edit text and the panel container; type 2 is chosen when the
        // stored purpleVip preference is "1", otherwise type 1.
        roomExpression = new ExpressionUtil(chat_edit_text, chat_face_container, context , 1);
        if ("1".equals(SharedPreUtil.get(context, "purpleVip",""))){
            roomExpression.setExceptionType(2);
        } else {
            roomExpression.setExceptionType(1);
        }
        chat_edit_text = (FaceEditEditText) findViewById(R.id.chat_edit_text);
        // The keyboard shows a Send action, handled by the listener below.
        chat_edit_text.setImeOptions(EditorInfo.IME_ACTION_SEND);
        chat_edit_text.setOnClickListener(this);

        btn_send_message.setOnClickListener(this);
        tv_choose_user.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        chat_edit_text.setFocusable(true);
        iv_expression.setOnClickListener(this);

        chat_edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send from the keyboard only acts in the one-to-one view; returning false lets
                // the editor run its default action as well.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if(ll_private_chat.getVisibility() ==View.VISIBLE){
                        sendMsg();
                    }
                }
                return false;
            }
        });

        views = new ArrayList<View>();
        // Each page inflates the same list layout, so each page gets its own ListView.
        aiteMessageLayout = View.inflate(context, R.layout.listview, null);
        aiteMessageListView = (ListView) aiteMessageLayout.findViewById(R.id.listview);
        privateMessageLayout = View.inflate(context, R.layout.listview, null);
        privateMessageListView = (ListView) privateMessageLayout.findViewById(R.id.listview);
        systemMessageLayout = View.inflate(context, R.layout.listview, null);
        systemMessageListView = (ListView) systemMessageLayout.findViewById(R.id.listview);
        views.add(aiteMessageLayout);
        views.add(privateMessageLayout);
        views.add(systemMessageListView);
        pageAdapter = new PageAdapter(views);
        vp_content.setAdapter(pageAdapter);

        tv_ignore.setOnClickListener(this);
        // Only the private page reacts to taps: a tap opens the conversation with the row's user.
        privateMessageListView.setOnItemClickListener(this);

        // The pager gets a fixed 200 dp height; the send bar and conversation view start hidden
        // until a conversation or a mention is opened.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,200));
        vp_content.setLayoutParams(params);
        ll_send.setVisibility(View.GONE);
        ll_private_chat.setVisibility(View.GONE);

    }
    public void initLayout(){
        // Stretches the dialog window to full width and pins it to the bottom of the screen, sized
        // to its content height.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }
    public void initTab(){
        provider = new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup parent, int position, PagerAdapter adapter) {
                View root = View.inflate(context, R.layout.tab_private_mike, null);
                RedTipTextView tv_tab = (RedTipTextView) root.findViewById(R.id.tv_tab);
                TextView tv_num = (TextView) root.findViewById(R.id.tv_num);
                ImageView iv_redpoint = (ImageView) root.findViewById(R.id.iv_redpoint);
                switch (position) {
                    case 0:
                        tv_tab.setText("@我");
                        tv_tab1 = tv_tab;
                        iv_redpoint1 = iv_redpoint;
                        break;
                    case 1:
                        tv_tab.setText("私聊");
                        tv_tab2 = tv_tab;
                        iv_redpoint2 = iv_redpoint;
                        break;
                    case 2:
                        tv_tab.setText("系统");
                        tv_tab3 = tv_tab;
                        iv_redpoint3 = iv_redpoint;
                        break;
                    default:
                        break;
                }
                int windowWidth = WindowParamsUtil.getWindowWidth(context);  //窗口宽度
                // Each tab takes a third of the window width less 20 dp converted by
                // DensityUtil.dip2px; for a 1080 px window that is 360 px minus that amount.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth/3 - (int)DensityUtil.dip2px(context, 20), ViewGroup.LayoutParams.WRAP_CONTENT);
                root.setLayoutParams(params);
                return root;
            }
        };
        tab_layout.setCustomTabView(provider);
        tab_layout.setViewPager(vp_content);
        tab_layout.setSelectedIndicatorColors(context.getResources().getColor(R.color.indicator_select_color));
        tab_layout.setTextColor(context.getResources().getColor(R.color.tab_text_select_color), context.getResources().getColor(R.color.tab_text_unselect_color));
        tab_layout.setIndicatorHeight(DensityUtil.dip2px(context, 1.5f));
        tab_layout.setIndecatorPadding((int) DensityUtil.dip2px(context, 30));
        tab_layout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        ll_private_chat.setVisibility(View.GONE);
                        vp_content.setVisibility(View.VISIBLE);
                        chat_face_container.setVisibility(View.GONE);
                        // Marks the keyboard as gone 300 ms later, after the layout has settled.
                        handler.sendEmptyMessageDelayed(SOFT_GONE, 300);
                        iv_redpoint1.setVisibility(View.GONE);
                        break;
                    case 1:
                        ll_send.setVisibility(View.GONE);
                        iv_redpoint2.setVisibility(View.GONE);
                        break;
                    case 2:
                        ll_send.setVisibility(View.GONE);
                        iv_redpoint3.setVisibility(View.GONE);
                        ll_private_chat.setVisibility(View.GONE);
                        chat_face_container.setVisibility(View.GONE);
                        vp_content.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(SOFT_GONE, 300);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    public void privateToChat(int otherUin){
        // Shows the dialog, selects the private tab and then switches straight to the conversation
        // view, hiding the tab bar and the recipient chooser because the recipient is fixed.
        show();
        tv_tab2.performClick();
        vp_content.setCurrentItem(1);
        vp_content.setVisibility(View.GONE);
        ll_private_chat.setVisibility(View.VISIBLE);
        ll_send.setVisibility(View.VISIBLE);
        tv_choose_user.setVisibility(View.GONE);
        this.otherUin = otherUin;
        ll_tab.setVisibility(View.GONE);
        // The user is looked up by uin, and updatePrivateChatLayout reads its id before anything
        // else.
        updatePrivateChatLayout(RoomListHelper.getUserByUin(otherUin));
    }
    public void aiteOther(HallUser user){
        // Opens the send bar for addressing a user from the mentions or system view; since the
        // conversation view stays hidden, sendMsg sends to aiteUser.
        show();
        aiteUser = user;
        ll_send.setVisibility(View.VISIBLE);
        tv_choose_user.setVisibility(View.VISIBLE);
        tv_choose_user.setText(user.getName());
    }

    public void showMessage() {
        // The page about to be seen is treated as read, so its red dot is cleared before showing.
        switch (vp_content.getCurrentItem()) {
            case 0:
                iv_redpoint1.setVisibility(View.GONE);
                break;
            case 1:
                iv_redpoint2.setVisibility(View.GONE);
                break;
            case 2:
                iv_redpoint3.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        show();
    }

    public void updatePrivateMessage(ChatMessage chatMessage){
        // A stealth value of 0 marks a mention and goes to page 0; any other value goes to the
        // private page.
        DoShowLog.liuOutLog("updatePrivateMessage::"+chatMessage.getStealth());
        // Every message is stored first, so a conversation opened later includes messages that
        // arrived while it was closed.
        if (allPrivateChatList == null){
            allPrivateChatList = new ArrayList<>();
        }
        allPrivateChatList.add(chatMessage);
        // The mentions adapter is created on first use and then receives each message through
        // updateList.
        if (aiteMessageAdapter == null){
            aiteList = new ArrayList<>();
            aiteMessageAdapter = new RoomPrivateChatAdapter(context,aiteList,0);
            aiteMessageListView.setAdapter(aiteMessageAdapter);
        }
        if (chatMessage.getStealth() == 0){
            aiteMessageAdapter.updateList(chatMessage);
            // The red dot is raised unless the dialog is showing on the matching page.
            if (!isShowing() || vp_content.getCurrentItem()!=0){
                iv_redpoint1.setVisibility(View.VISIBLE);
            }
        } else {
            updatePrivateMsgAdapter(chatMessage);
            if (!isShowing() || vp_content.getCurrentItem()!=1){
                iv_redpoint2.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateSystemMessage(MessageBean messageBean){
        // The system list and its adapter are created on the first system message.
        if (systemMessageList == null){
            systemMessageList = new ArrayList<>();
            systemMessageAdapter = new SystemMessageAdapter(context, systemMessageList);
            systemMessageListView.setAdapter(systemMessageAdapter);
        }
        systemMessageAdapter.updateMessage(messageBean);
        if (!isShowing() || vp_content.getCurrentItem()!=2){
            iv_redpoint3.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Keeps the private page to one row per other user: a new message replaces that user's row in
     * place, otherwise it is appended. Example: rows [A, B] and a message from B gives [A, B'],
     * while one from C gives [A, B, C].
     */
    private void updatePrivateMsgAdapter(ChatMessage chatMessage){
        if (privateMsgListAdapter == null){
            privateUserMessageList = new ArrayList<>();
            privateMsgListAdapter = new PrivateMsgListAdapter(privateUserMessageList,context);
            privateMessageListView.setAdapter(privateMsgListAdapter);
        }
        int exitPosition = -1;
        // The loop does not break, so the last row with the same uin is the one replaced.
        for (int i =0;i<privateUserMessageList.size();i++){
            if (privateUserMessageList.get(i).getOtherUin() == chatMessage.getOtherUin()){
                exitPosition = i;
            }
        }
        if (exitPosition == -1){
            privateUserMessageList.add(chatMessage);
        } else {
            privateUserMessageList.remove(exitPosition);
            privateUserMessageList.add(exitPosition, chatMessage);
        }
        privateMsgListAdapter.notifyDataSetChanged();
        // If the conversation with this message's user is open, it is rebuilt from the full
        // history, keeping only stealth 1 messages whose other uin matches.
        if (ll_private_chat.getVisibility() == View.VISIBLE
                && otherUin == chatMessage.getOtherUin()){
            HallUser user = RoomListHelper.getUserByUin(chatMessage.getOtherUin());
            privateChatList = new ArrayList<>();
            for (int k = 0;k<allPrivateChatList.size();k++){
                if (otherUin == allPrivateChatList.get(k).getOtherUin() && allPrivateChatList.get(k).getStealth() ==1){
                    privateChatList.add(allPrivateChatList.get(k));
                }
            }
            privateChatAdapter = new PrivateChatAdapter(context,privateChatList,user);
            privateChatListView.setAdapter(privateChatAdapter);
            // Selecting the position one past the end scrolls to the newest message.
            privateChatListView.setSelection(privateChatList.size());
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_send_message:
                sendMsg();
                break;
            case R.id.chat_edit_text:
                // Tapping the input closes the face panel; the keyboard then opens, so softFlag is
                // set to 2 after 100 ms.
                chat_face_container.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(SOFT_VISIBLE, 100);
                break;
            case R.id.iv_back:
                // Back leaves the conversation view for the tabbed lists and closes the face panel
                // and keyboard.
                ll_tab.setVisibility(View.VISIBLE);
                vp_content.setVisibility(View.VISIBLE);
                ll_private_chat.setVisibility(View.GONE);
                ll_send.setVisibility(View.GONE);
                chat_face_container.setVisibility(View.GONE);
                hideSoftKey();
                break;
            case R.id.iv_expression:
                // The keyboard is hidden first and the face panel shown 100 ms later, so the two
                // are not both on screen.
                hideSoftKey();
                handler.sendEmptyMessageDelayed(SHOW_EXPRESION, 100);
                break;
            case R.id.tv_choose_user:
                // Without an online-user list there is nobody to choose, so no popup is opened.
                if (DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser() == null){
                    return;
                }
                chooseUserList = new ArrayList<>();
                int len = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser().size();
                for (int i = 0; i < len; i++) {
                    HallUser hallUser = null;
                    hallUser = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser().get(i);
                    // The current user is left out by comparing each user id with the own uin
                    // parsed from UserInfo.
                    if (hallUser != null && hallUser.getUser_id() != Integer.parseInt(UserInfo.getInstance().getUin())) {
                        chooseUserList.add(hallUser);
                    }
                }
                // 添加所有人元素
                HallUser allMan = new HallUser();
                allMan.setUser_id(0);
                allMan.setName(context.getString(R.string.all_user));
                // An "all users" entry with id 0 is put first; sendMsg skips the online check for
                // id 0.
                chooseUserList.add(0, allMan);
                spinnerAdapter = new UserSpinnerAdapter(context, chooseUserList);
                View inflate = View.inflate(context, R.layout.pop_lv_choose_user, null);
                ListView lv = (ListView) inflate.findViewById(R.id.lv);
                lv.setVerticalScrollBarEnabled(true);
                lv.setAdapter(spinnerAdapter);
                final TextView finalV = (TextView) v;
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing a row updates the chooser label and aiteUser, then closes and
                        // drops the popup.
                        finalV.setText(chooseUserList.get(position).getName());//为控件设置内容
                        aiteUser = chooseUserList.get(position);
                        if (pop != null && pop.isShowing()) {
                            pop.dismiss();
                            pop = null;
                        }
                    }
                });
                // A focusable 150 x 100 dp popup, drawn 120 dp above the chooser's position in the
                // window.
                pop = new PopupWindow(inflate, DensityUtil.dip2px(context, 150), DensityUtil.dip2px(context, 100),
                        true);
                pop.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bg_choose_spinner));
                int[] location = new int[2];
                v.getLocationInWindow(location);
                pop.showAtLocation(v, Gravity.TOP|Gravity.LEFT, location[0], location[1] - DensityUtil.dip2px(context, 120));
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                break;
            case R.id.tv_ignore:
                // Marks every page as read without opening it.
                iv_redpoint1.setVisibility(View.GONE);
                iv_redpoint2.setVisibility(View.GONE);
                iv_redpoint3.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Keyboard state shared by the layout listener, the handler and hideSoftKey.
     */
    private int softFlag;
    public void hideSoftKey() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);//拿到输入法管理
            // 软键盘状态
            // 0 初始状态
            // 1 软键盘未弹起
            // 2 软键盘弹起
            // 软键盘关闭
            if (softFlag != 0 && softFlag % 2 == 0) {
                imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);//开启或关闭软键盘
            }
            // After the call the state is reset to initial, whatever it was.
            softFlag = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's user is read from the tag on its head_icon view.
        View head_icon = (View) view.findViewById(R.id.head_icon);
        HallUser user  = (HallUser) head_icon.getTag();
        ChatMessage chatMessage = (ChatMessage) privateMsgListAdapter.getChatMessageList().get(position);
        updatePrivateChatLayout(user);
    }
    /**
     * Opens the conversation with the given user: it collects stealth 1 messages sent by or to
     * that user from the full history, binds a new adapter scrolled to the end, and swaps the
     * tabbed lists for the conversation view and send bar.
     */
    private void updatePrivateChatLayout(HallUser user){
            otherUin = user.getUser_id();
            if (user!=null){
                tv_nick.setText(user.getName());
            }
            // When no user is given, the user is looked up by uin to fill the title.
            if (user == null){
                user = RoomListHelper.getUserByUin(otherUin);
                tv_nick.setText(user.getName());
            }
            if (allPrivateChatList == null){
                allPrivateChatList = new ArrayList<>();
            }
            privateChatList = new ArrayList<>();
            for (int i = 0;i<allPrivateChatList.size();i++){
                if ((otherUin == allPrivateChatList.get(i).getFromUin() || otherUin ==allPrivateChatList.get(i).getToUin())&& allPrivateChatList.get(i).getStealth() ==1){
                    privateChatList.add(allPrivateChatList.get(i));
                }
            }
            privateChatAdapter = new PrivateChatAdapter(context,privateChatList,user);
            privateChatListView.setAdapter(privateChatAdapter);
            privateChatListView.setSelection(privateChatList.size());
            vp_content.setVisibility(View.GONE);
            ll_private_chat.setVisibility(View.VISIBLE);
            ll_send.setVisibility(View.VISIBLE);
            ll_tab.setVisibility(View.GONE);
            tv_choose_user.setVisibility(View.GONE);
    }
    /**
     * 发送消息
     */
    public void sendMsg() {
        try {
            HallUser hallUser;
            boolean isPrivateMsg;
            // The visible view decides the recipient: the open conversation's user, or aiteUser
            // when sending to a mention target or to everyone.
            isPrivateMsg =  ll_private_chat.getVisibility() ==View.VISIBLE ? true : false;
            if (isPrivateMsg){
                // 私聊
                hallUser = RoomListHelper.getUserByUin(otherUin);
            } else {
                hallUser = aiteUser;
            }
            if (!(chat_edit_text.getText().toString().trim() == null
                    || "".equals(chat_edit_text.getText().toString().trim()))) {// 发送消息
                // With no online-user list the recipient cannot be checked, so the message is
                // refused with the "left the room" notice.
                if(DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser() == null){
                    CustomToast.showToast(context, context.getString(R.string.private_message_leave));
                    return;
                }
                boolean isExit = true;
                // 判断私聊对象是否离开房间
                for (HallUser onlineUser: DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser()){
                    if (onlineUser.getUser_id() == hallUser.getUser_id()){
                        isExit = false;
                        break;
                    }
                }
                if (isExit && hallUser.getUser_id() != 0) {
                    // 对象不存在
                    CustomToast.showToast(context, context.getString(R.string.private_message_leave));
                    return;
                }
                // The sender is the own uin with the SELF_NAME marker; the text goes through
                // switchToSrc, then MessageVerification, then EmojiCharacterUtil.escape.
                HallChatMessageBean msgb = new HallChatMessageBean();
                msgb.setFrom_user_id(Integer.parseInt(UserInfo.getInstance().getUin()));
                msgb.setFrom_user_name(HallChatMessageBean.SELF_NAME);
                msgb.setTo_user_id(hallUser.getUser_id());
                msgb.setTo_user_name(hallUser.getName());
                msgb.setMessage(EmojiCharacterUtil.escape(MessageVerification(switchToSrc(this.chat_edit_text.getText().toString()))));
                // isPrivateMsg is passed along so the room can tell a one-to-one message from one
                // addressed in the room.
                DoShowConnectImpl.getInstance().getRoom().sentMessage(msgb, isPrivateMsg);
                this.chat_edit_text.setText("");// 设置输入内容为空
                // The keyboard stays up after sending unless the face panel is in use, so softFlag
                // is set to 2 after 300 ms.
                if (chat_face_container.getVisibility() != View.VISIBLE) {
                    handler.sendEmptyMessageDelayed(SOFT_VISIBLE, 300);
                }
            } else {
                // Input that trims to empty is not sent; a toast asks for text.
                CustomToast.showToast(context, this.context.getString(R.string._toast_videoroomAC_input_cannot_empty));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 聊天内容为空时返回默认提示
     */
    private String MessageVerification(String message) {
        // An empty or null message is replaced with the message_is_null string resource.
        if (message != null && !message.equals("")) {
            return message;
        } else {
            return this.context.getResources().getString(R.string.message_is_null);
        }
    }
    /**
     * 转码
     */
    public String switchToSrc(String str) {
        // #[face/png/emotion0.png]#
        // 全局的输入表情过滤
        Pattern regex = Pattern.compile("(\\#\\[face/png/emotion)\\d*(.png\\]\\#)");
        // The matcher scans the text as it was before replacing, so finding a tag that replace
        // already changed again is harmless.
        Matcher matcher = regex.matcher(str);
        while (matcher.find()) {
            String mc = matcher.group();
            // Each match keeps only its digits: the 18-character "#[face/png/emotion" prefix and
            // the 6-character ".png]#" suffix are cut off, so "#[face/png/emotion12.png]#" is sent
            // as "&lt;12&gt;". Every occurrence of the same text is replaced at once.
            str = str.replace(mc,
                    "&lt;" + mc.substring(18, mc.length() - 6) + "&gt;");
        }
        // #[face/vip_png/vipemotion1.png]#
        Pattern regex2 = Pattern.compile("(\\#\\[face/vip_png/vipemotion)\\d*(.png\\]\\#)");
        // The VIP pass runs on the output of the ordinary pass; the two prefixes differ, so
        // neither pass touches the other's tags.
        Matcher matcher2 = regex2.matcher(str);
        while (matcher2.find()) {
            String mc = matcher2.group();
            // VIP faces are shifted by 0xFFFF (65535) so their numbers cannot clash with ordinary
            // face numbers: "#[face/vip_png/vipemotion1.png]#" loses its 25-character prefix and
            // 6-character suffix and becomes "&lt;65536&gt;". A VIP tag with no digits makes
            // parseInt throw, and the exception is caught in sendMsg.
            str = str.replace(
                    mc,
                    "&lt;"
                            + (Integer.parseInt(mc.substring(25,
                            mc.length() - 6)) + 0xFFFF) + "&gt;");
        }
        // Text outside face tags is returned unchanged.
        return str;
    }
}
