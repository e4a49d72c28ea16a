/*
 * Hosts a bottom-anchored, full-screen video room dialog with two input panels: a chat box for
 * room-wide or private messages, and a bugle panel whose text goes out as a broadcast through the
 * native bridge, plus an overlay for buying more bugles. The public show methods each call show(),
 * choose which panel is visible and queue a delayed keyboard request on the handler. softFlag is
 * shared by the layout listener, the handler messages and hideSoftKey, and hideSoftKey toggles the
 * keyboard only when the flag is a nonzero even value. Outgoing text first passes through
 * switchToSrc, which turns face tags into numeric markers, and is escaped before sending.
 * refreshBugleNum takes new counts, where -2 means the last purchase quantity is added.
 */
package com.telnolor.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnolor.EventBusBean.VideoRoomEvent;
import com.telnolor.R;
import com.telnolor.adapter.UserSpinnerAdapter;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.ExpressionUtil;
import com.telnolor.conn.room.HallChatMessageBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.room.model.CurRoomInfo;
import com.telnolor.room.presenter.RoomListHelper;
import com.telnolor.ui.CommonToast;
import com.telnolor.ui.FaceEditEditText;
import com.telnolor.util.CustomToast;
import com.telnolor.util.WindowParamsUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One listener serves every clickable view in the dialog through a switch on the view id. The list
 * item callback is used only for the quick reply list.
 */
public class VideoRoomChatDialog extends Dialog implements View.OnClickListener ,AdapterView.OnItemClickListener{

    private LinearLayout ll_buybugle_content;
    private LinearLayout ll_buy_bugle;
    private ImageView iv_buybugle_close;
    private TextView tv_buybugle_cancel,tv_buybugle_confirm;
    private TextView tv_reduce,tv_add,tv_buybugle_num,tv_bugle_num;
    private TextView tv_sum;
    private FaceEditEditText chat_edit_text;
    private FaceEditEditText et_bugle;
    private LinearLayout ll_message;
    private LinearLayout ll_bugle;
    private ImageView iv_bugle_addroom;
    private ImageView iv_expression;
    private TextView tv_choose_user,tv_sendtext_num;
    private TextView tv_buy_bugle,tv_bugle_detail;
    private ListView lv_reply;
    private Button btn_send_message;
    private LinearLayout chat_face_container;
    /**
     * Message codes for the handler. The two SOFT_ codes only set softFlag and never touch the
     * keyboard.
     */
    private static final int SHOW_SOFTKEY = 1;
    private static final int SHOW_EXPRESION = 2;
    private static final int SOFT_VISIBLE = 3;
    private static final int SOFT_GONE = 4;
    /**
     * Holds 0, 1 or 2. The value 2 means the keyboard is believed to be open, and it is the only
     * value on which hideSoftKey toggles. The value 1, set by initSoftFlag, keeps the next
     * hideSoftKey from toggling.
     */
    private int softFlag=0;
    private String[] room_reply_array;
    /**
     * Written once, on the first layout change whose bottom is nonzero.
     */
    private int mBottom;
    /**
     * Purchase quantity in the buy overlay. tv_reduce keeps it at 1 or more, and it is never reset
     * after a purchase.
     */
    private int buybugleNum = 1;
    /**
     * Bugle count shown in tv_bugle_num. It is replaced by showBugle and refreshBugleNum, or
     * increased by a purchase.
     */
    private int bugleNum = 1;
    private Context context;
    private UserSpinnerAdapter spinnerAdapter;
    private PopupWindow pop;

    private boolean sendFlag = true;
    /**
     * Target of chat messages. A user id of 0 stands for everyone and skips the online check in
     * sendMsg.
     */
    private HallUser receiverUser = null;
    /**
     * Rebuilt each time the user picker opens. Index 0 is always the synthetic all-users entry.
     */
    private ArrayList<HallUser> chooseUserList;
    private LinearLayout ll_chat;
    private ExpressionUtil roomExpression;

    /**
     * Unlike the themed constructor, this one sets no content view and binds no views, so every
     * view field stays null.
     */
    public VideoRoomChatDialog(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    /**
     * The order matters here: setContentView must run before initView so findViewById can resolve
     * ids, and ll_chat and ll_buy_bugle must be bound before the listener and initLayout use them.
     */
    public VideoRoomChatDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context=context;
        setContentView(R.layout.dialog_chat_videoroom);
        setCanceledOnTouchOutside(true);
        initView();
        // The keyboard pushing content up shows as a shrinking bottom. For example, oldBottom 1800
        // and bottom 1000 sets softFlag to 2, and a growing bottom resets it to 0. An equal bottom
        // leaves the flag unchanged.
        ll_chat.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                DoShowLog.liuOutLog("top::"+top+",oldTop::"+oldTop+",bottom::"+bottom+",oldBottom::"+oldBottom);
                // Stores oldBottom, not bottom, so on the very first layout pass this can still be
                // 0 and be captured again later.
                if(mBottom==0&&bottom!=0)
                    mBottom = oldBottom;

                if(bottom>0&&oldBottom>0&&bottom<oldBottom){
                    softFlag = 2;
                }else if(bottom>oldBottom){
                    softFlag = 0;
                }
                DoShowLog.liuOutLog("softFlag::"+softFlag);
            }
        });
        initLayout();

        // Starts with the everyone target, id 0 with an empty name, until aite or the picker sets
        // a specific user.
        receiverUser = new HallUser(0,"");

        // Each dismissal posts VideoRoomEvent code 9 and runs hideSoftKey, which also resets
        // softFlag to 0.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new VideoRoomEvent(9));
                hideSoftKey();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(){
        ll_buybugle_content = (LinearLayout) findViewById(R.id.ll_buybugle_content);
        ll_buy_bugle = (LinearLayout) findViewById(R.id.ll_buy_bugle);
        iv_buybugle_close= (ImageView) findViewById(R.id.iv_buybugle_close);
        // The buy overlay starts hidden and opens only through tv_buy_bugle or buybugle().
        ll_buy_bugle.setVisibility(View.GONE);
        tv_bugle_detail = (TextView) findViewById(R.id.tv_bugle_detail);
        tv_reduce = (TextView) findViewById(R.id.tv_reduce);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_buybugle_cancel= (TextView) findViewById(R.id.tv_buybugle_cancel);
        tv_buybugle_confirm= (TextView) findViewById(R.id.tv_buybugle_confirm);
        tv_buybugle_num= (TextView) findViewById(R.id.tv_buybugle_num);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        chat_edit_text= (FaceEditEditText) findViewById(R.id.chat_edit_text);
        // With the send IME action, the keyboard's action key reaches the editor listeners below,
        // which trigger sending.
        chat_edit_text.setImeOptions(EditorInfo.IME_ACTION_SEND);
        chat_edit_text.setFocusable(true);
        et_bugle = (FaceEditEditText) findViewById(R.id.et_bugle);
        et_bugle.setImeOptions(EditorInfo.IME_ACTION_SEND);
        et_bugle.setFocusable(true);
        ll_buy_bugle = (LinearLayout) findViewById(R.id.ll_buy_bugle);
        ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        ll_bugle = (LinearLayout) findViewById(R.id.ll_bugle);
        iv_bugle_addroom = (ImageView) findViewById(R.id.iv_bugle_addroom);
        iv_expression = (ImageView) findViewById(R.id.iv_expression);
        tv_choose_user = (TextView) findViewById(R.id.tv_choose_user);
        tv_sendtext_num = (TextView) findViewById(R.id.tv_sendtext_num);
        tv_buy_bugle = (TextView) findViewById(R.id.tv_buy_bugle);
        tv_bugle_num = (TextView) findViewById(R.id.tv_bugle_num);
        btn_send_message = (Button) findViewById(R.id.btn_send_message);
        lv_reply = (ListView) findViewById(R.id.lv_reply);
        chat_face_container = (LinearLayout) findViewById(R.id.chat_face_container);

        ll_chat.setOnClickListener(this);
        iv_buybugle_close.setOnClickListener(this);
        ll_buybugle_content.setOnClickListener(this);
        ll_bugle.setOnClickListener(this);
        ll_buy_bugle.setOnClickListener(this);
        tv_reduce.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_buybugle_cancel.setOnClickListener(this);
        tv_buybugle_confirm.setOnClickListener(this);
        tv_buy_bugle.setOnClickListener(this);
        chat_edit_text.setOnClickListener(this);
        et_bugle.setOnClickListener(this);
        iv_bugle_addroom.setOnClickListener(this);
        iv_expression.setOnClickListener(this);
        tv_choose_user.setOnClickListener(this);
        btn_send_message.setOnClickListener(this);
        // The face picker inserts into chat_edit_text only. It uses face type 2 when the stored
        // purpleVip preference is "1", and type 1 otherwise.
        roomExpression = new ExpressionUtil(chat_edit_text,chat_face_container, context, 1);
        if ("1".equals(SharedPreUtil.get(context, "purpleVip", ""))) {
            roomExpression.setExceptionType(2);
        }else{
            roomExpression.setExceptionType(1);
        }

        String str = "功能："+context.getResources().getString(R.string.bugle_detail);
        SpannableString ss = new SpannableString(str);
        // Only the prefix label, measured by its own length, is coloured. The resource text after
        // it keeps the default colour.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#854FFF")), 0, "功能：".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_bugle_detail.setText(ss);

        et_bugle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows a length in which each face tag counts as one character, not its raw tag
                // length.
                int size = checkInputLength(s.toString());
                tv_sendtext_num.setText(""+size);
            }
        });

        et_bugle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_SEND){
                    sendBugleMessage();
                }
                // Returning false means the event is not reported as consumed, so default handling
                // of the action still runs after sending.
                return false;
            }
        });

        chat_edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId ==  EditorInfo.IME_ACTION_SEND){
                    sendMsg();
                }
                return false;
            }
        });

    }

    /**
     * Collapses each plain or VIP face tag to the single character "1" before measuring. For
     * example, "hi#[face/png/emotion5.png]#" becomes "hi1", giving 3. The replace call rewrites
     * every copy of a matched tag at once.
     */
    private int checkInputLength(String value){
        Pattern p = Pattern.compile("(\\#\\[face/png/emotion)\\d*(.png\\]\\#)");
        Matcher m = p.matcher(value);
        while (m.find()) {
            String matcherValue = m.group();
            value = value.replace(matcherValue,"1");
        }

        Pattern p1 = Pattern.compile("(\\#\\[face/vip_png/vipemotion)\\d*(.png\\]\\#)");
        Matcher m1 = p1.matcher(value);
        while (m1.find()) {
            String matcherValue = m1.group();
            value = value.replace(matcherValue,"1");
        }
        return value.length();
    }

    /**
     * Makes the dialog window fill the screen, anchored at the bottom, and sizes the buy overlay
     * to the full window width and height so it covers everything.
     */
    public void initLayout(){
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WindowParamsUtil.getWindowWidth(context), WindowParamsUtil.getWindowHeight(context));
        ll_buy_bugle.setLayoutParams(params);
    }

    /**
     * The show() call comes first so the window exists. After 100 ms, SHOW_SOFTKEY requests the
     * keyboard for the now-focused chat editor and then marks softFlag 2 another 300 ms later.
     */
    public void showChat(){
        show();
        ll_message.setVisibility(View.VISIBLE);
        ll_bugle.setVisibility(View.GONE);
        chat_face_container.setVisibility(View.GONE);
        lv_reply.setVisibility(View.GONE);
        chat_edit_text.requestFocus();
        handler.sendEmptyMessageDelayed(1,100);

        // Gives the picker text an all-users tag the first time only, so a tag set later is kept.
        if(tv_choose_user.getTag()==null) {
            tv_choose_user.setTag(new HallUser(0, ""));
        }
    }

    //显示点亮喇叭
    public void showBugle(int count) {
        show();
        // The caller's count replaces any locally accumulated bugleNum.
        bugleNum = count;
        tv_bugle_num.setText("" + count);
        ll_message.setVisibility(View.GONE);
        ll_bugle.setVisibility(View.VISIBLE);
        et_bugle.requestFocus();
        handler.sendEmptyMessageDelayed(1, 100);
        et_bugle.setHint("全社区可见，点亮∞加房间入口");
    }

    //私聊摸某人
    public void aite(int uin) {
        show();
        // The result is used without a null check. An empty name falls back to a fixed label
        // instead of the user's name.
        receiverUser = RoomListHelper.getUserByUin(uin);
        tv_choose_user.setText(receiverUser.getName());
        if ("".equals(receiverUser.getName())) {
            tv_choose_user.setText("所有人");
        }
        ll_message.setVisibility(View.VISIBLE);
        ll_bugle.setVisibility(View.GONE);
        chat_face_container.setVisibility(View.GONE);
        lv_reply.setVisibility(View.GONE);
        chat_edit_text.requestFocus();
        handler.sendEmptyMessageDelayed(1, 100);
    }

    public void initSoftFlag(){
        // After 300 ms, softFlag becomes 1, so the next hideSoftKey resets the flag without
        // toggling the keyboard.
        handler.sendEmptyMessageDelayed(SOFT_GONE,300);
    }

    public void showQuickReply(){
        show();
        ll_bugle.setVisibility(View.GONE);
        ll_message.setVisibility(View.VISIBLE);
        tv_choose_user.setVisibility(View.VISIBLE);
        // The reply array and adapter are built once, on the first call. Later calls reuse them,
        // and item clicks go to this dialog's onItemClick.
        if(room_reply_array==null) {
            room_reply_array = context.getResources().getStringArray(R.array.room_reply_array);
            ArrayAdapter<String> myAdapter;
            myAdapter = new ArrayAdapter<>(context,R.layout.room_reply_item, room_reply_array);
            lv_reply.setAdapter(myAdapter);
            lv_reply.setOnItemClickListener(this );
        }
        // Hides the keyboard before the reply list appears, so the list and keyboard do not both
        // take the lower area.
        hideSoftKey();
        lv_reply.setVisibility(View.VISIBLE);
        chat_face_container.setVisibility(View.GONE);

    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the dialog. The delayed messages set here act on views, so that thread must be
     * the UI thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SHOW_SOFTKEY:
                    showSoftKey();
                    handler.sendEmptyMessageDelayed(SOFT_VISIBLE,300);
                    break;
                case SHOW_EXPRESION:
                    chat_face_container.setVisibility(View.VISIBLE);
                    chat_edit_text.requestFocus();
                    break;
                case SOFT_VISIBLE:
                    softFlag=2;
                    break;
                case SOFT_GONE:
                    softFlag=1;
                    break;
            }
        }
    };

    /**
     * toggleSoftInput flips the keyboard state instead of hiding it, so it is called only when
     * softFlag says the keyboard is open. A flag of 1 or 0 just resets to 0; calling it on a
     * closed keyboard would open it.
     */
    public void hideSoftKey(){
        try {
            InputMethodManager imm= null;
            // The manager comes from whichever editor belongs to the visible panel, the chat box
            // or the bugle box.
            if(ll_message.getVisibility()==View.VISIBLE) {
                imm = (InputMethodManager) chat_edit_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }else{
                imm = (InputMethodManager) et_bugle.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }

            DoShowLog.liuOutLog("hideSoftKey::"+softFlag);
            if (softFlag != 0&&softFlag%2==0) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            softFlag = 0;
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Requests the keyboard for the editor of the visible panel. This has no effect unless that
     * editor can take focus, so callers request focus first.
     */
    public void showSoftKey(){
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if(ll_message.getVisibility()==View.VISIBLE) {
            imm.showSoftInput(chat_edit_text, 0);
        }else{
            imm.showSoftInput(et_bugle, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the outer container dismisses the dialog.
            case R.id.ll_chat:
                this.dismiss();
                break;
            case R.id.iv_buybugle_close:
                ll_buy_bugle.setVisibility(View.GONE);
                break;
            // These containers have listeners only so they are clickable and consume taps. A tap
            // inside the content then never counts as a tap on the outer area.
            case R.id.ll_buybugle_content:
                break;
            case R.id.ll_bugle:
                break;
            case R.id.ll_buy_bugle:
            case R.id.tv_buybugle_cancel:
                ll_buy_bugle.setVisibility(View.GONE);
                break;
            case R.id.tv_reduce:
                if (buybugleNum > 1) {
                    buybugleNum--;
                    tv_buybugle_num.setText("" + buybugleNum);
                    // The total is the quantity times 60000. For example, 3 shows 180000 followed
                    // by the unit suffix.
                    tv_sum.setText("" + (buybugleNum * 60000) + "秀豆");
                }
                break;
            case R.id.tv_add:
                buybugleNum++;
                tv_buybugle_num.setText("" + buybugleNum);
                tv_sum.setText("" + (buybugleNum * 60000) + "秀豆");
                break;
            case R.id.tv_buy_bugle:
                ll_buy_bugle.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_buybugle_confirm:
                // The quantity is saved so that a later refreshBugleNum(-2) can add exactly what
                // was ordered. It is sent as a short with item type 9.
                sendBuybugle = buybugleNum;
                IMjniJavaToC.GetInstance().sendBuyFuncProps(Integer.parseInt(UserInfo.getInstance().getUin()), (short) 9, (short) buybugleNum);
                break;
            case R.id.iv_bugle_addroom:
                // The tag starts out null, so the first tap takes the else branch and turns the
                // room link on with "1". sendBugleMessage reads the same tag.
                if ("1".equals(iv_bugle_addroom.getTag())) {
                    iv_bugle_addroom.setTag("0");
                    iv_bugle_addroom.setImageResource(R.drawable.room_unhorn);
                } else {
                    iv_bugle_addroom.setTag("1");
                    iv_bugle_addroom.setImageResource(R.drawable.room_horn);
                }
                break;
            case R.id.chat_edit_text:
                // Tapping the chat editor closes the face panel and quick replies, and 150 ms
                // later marks the keyboard as open.
                chat_face_container.setVisibility(View.GONE);
                lv_reply.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(SOFT_VISIBLE,150);
                break;
            case R.id.et_bugle:
                handler.sendEmptyMessageDelayed(SOFT_VISIBLE,150);
                break;
            case R.id.iv_expression:
                // The keyboard is hidden first, and the face panel appears 100 ms later so the two
                // do not overlap while the keyboard closes.
                hideSoftKey();
                handler.sendEmptyMessageDelayed(SHOW_EXPRESION,100);
                break;
            case R.id.btn_send_message:
                sendMsg();
                break;
            case R.id.tv_choose_user:
                // The picker does nothing until the room has an online user list.
                if(DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser()==null){
                    return;
                }

                chooseUserList = new ArrayList<>();
                int size = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser().size();
                for(int i=0;i<size;i++){
                    HallUser user = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser().get(i);
                    // Null entries and the local user, compared by parsed uin, are left out so a
                    // user cannot pick themselves.
                    if(user!=null&&user.getUser_id()!=Integer.parseInt(UserInfo.getInstance().getUin())) {
                        chooseUserList.add(user);
                    }
                }
                HallUser user = new HallUser();
                user.setUser_id(0);
                user.setName(context.getString(R.string.all_user));
                chooseUserList.add(0,user);
                spinnerAdapter = new UserSpinnerAdapter(context,chooseUserList);
                View view2 = View.inflate(context, R.layout.pop_lv_choose_user, null);
                ListView listview = (ListView) view2.findViewById(R.id.lv);
                listview.setVerticalScrollBarEnabled(true);
                listview.setAdapter(spinnerAdapter);
                // Only tv_choose_user routes here, so the clicked view is that TextView. The
                // selection listener writes the chosen name back onto it.
                final TextView textView = (TextView) v;
                //加入监听
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        textView.setText(chooseUserList.get(position).getName());
                        // A selection changes both the label and receiverUser, and the popup is
                        // dropped so the next open builds a fresh one.
                        receiverUser = chooseUserList.get(position);
                        if(pop!=null&&pop.isShowing()) {
                            pop.dismiss();
                            pop = null;
                        }
                    }
                });


                // The popup is 150 by 100 dp and focusable. It is placed above the picker text by
                // its own 100 dp height, measured from the window location of that text.
                pop = new PopupWindow(view2, DensityUtil.dip2px(context,150), DensityUtil.dip2px(context,100), true);
                pop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_choose_spinner));
                int[] localtion = new int[2];
                textView.getLocationInWindow(localtion);

                pop.showAtLocation(v, Gravity.TOP | Gravity.LEFT, localtion[0], localtion[1] - DensityUtil.dip2px(context,100));
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Closing the picker brings the keyboard back after 100 ms and keeps the
                        // face panel hidden.
                        handler.sendEmptyMessageDelayed(SHOW_SOFTKEY,100);
                        chat_face_container.setVisibility(View.GONE);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen reply is appended to any text already typed, not swapped in for it, and the
        // keyboard is then shown again for editing.
        chat_edit_text.append(room_reply_array[position]);
        lv_reply.setVisibility(View.GONE);
        chat_edit_text.requestFocus();
        showSoftKey();
    }

    public void sendMsg(){
        try{
            HallUser user = this.receiverUser;
            // Messages are not sent while the bugle panel is visible, because that panel sends
            // through sendBugleMessage instead.
            if(ll_bugle.getVisibility()==View.VISIBLE){
                return;
            }
            if(chat_edit_text.getText().toString().trim() != null && !"".equals(chat_edit_text.getText().toString().trim())){
                if(DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser()==null){
                    CommonToast.showToast(context,context.getString(R.string.private_message_leave));
                    return;
                }
                boolean isLeave = true;
                // Scans the current online list by user id to confirm the private target is still
                // in the room.
                for (HallUser hallUser : DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser()){
                    if (hallUser.getUser_id() == user.getUser_id()){
                        isLeave = false;
                        break;
                    }
                }
                // A departed target gets a toast and is reset to the all-users entry in the label,
                // the tag and receiverUser. The message is dropped, and the typed text is kept.
                if(isLeave&&user.getUser_id()!=0) {
                    CommonToast.showToast(context,context.getString(R.string.private_message_leave));
                    if(chooseUserList!=null&&user!=null) {
                        chooseUserList.remove(user);
                        tv_choose_user.setText(context.getString(R.string.all_user));
                        HallUser hallUser = new HallUser();
                        hallUser.setUser_id(0);
                        hallUser.setName(context.getString(R.string.all_user));
                        tv_choose_user.setTag(hallUser);
                        receiverUser = hallUser;
                    }
                    spinnerAdapter.notifyDataSetChanged();
                }else{
                    HallChatMessageBean bean = new HallChatMessageBean();
                    // The sender is the local uin with the fixed SELF_NAME. The receiver id and
                    // name come from receiverUser, and id 0 means everyone.
                    bean.setFrom_user_id(Integer.parseInt(UserInfo.getInstance().getUin()));
                    bean.setFrom_user_name(HallChatMessageBean.SELF_NAME);
                    bean.setTo_user_id(user.getUser_id());
                    bean.setTo_user_name(user.getName());
                    // Order matters here. Face tags are first rewritten to "&lt;id&gt;", then
                    // empty text is replaced by a placeholder, then emoji are escaped.
                    bean.setMessage(EmojiCharacterUtil.escape(MessageVerification(switchToSrc(chat_edit_text.getText().toString()))));
                    DoShowConnectImpl.getInstance().getRoom().sentMessage(bean,false);
                    chat_edit_text.setText("");
                    // After sending, the keyboard is marked open again unless the face panel is
                    // showing.
                    if(chat_face_container.getVisibility()!=View.VISIBLE){
                        handler.sendEmptyMessageDelayed(SOFT_VISIBLE,300);
                    }
                }

            }else{
                CommonToast.showToast(context,context.getString(R.string._toast_videoroomAC_input_cannot_empty));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private String MessageVerification(String message){
        // Turns null or empty text into the message_is_null resource text, so an empty payload is
        // never sent.
        if(message == null||message.equals("")){
            return context.getResources().getString(R.string.message_is_null);
        }
        return message;
    }

    public void buybugle(){
        // Opens the purchase overlay on the bugle count currently shown, without changing the
        // quantity.
        ll_buy_bugle.setVisibility(View.VISIBLE);
    }

    private int sendBuybugle;
    /**
     * A value of -2 adds the last purchase quantity. For example, bugleNum 2 plus sendBuybugle 3
     * gives 5, and the overlay closes. Any other value replaces the count and clears both the
     * bugle input and the cached payload.
     */
    public void refreshBugleNum(int num) {
        if (num==-2){
            bugleNum+=sendBuybugle;
            tv_bugle_num.setText(""+bugleNum);
            ll_buy_bugle.setVisibility(View.GONE);
        }else{
            bugleNum = num;
            tv_bugle_num.setText(""+bugleNum);
            bugleStr = "";
            et_bugle.setText("");

        }

    }

    /**
     * Last escaped broadcast payload. It is cleared by refreshBugleNum when the count is replaced.
     */
    private String bugleStr = "";
    public void sendBugleMessage() {
        String name = UserInfo.getInstance().getNick();
        StringBuffer sBuffer = new StringBuffer();
        // A fixed format header with the sender uin and ReceiveUIN=0 comes first, followed by the
        // escaped body.
        sBuffer.append("#<FMT_HEAD Bold=0 Italic=0 Underline=0 FontColor=#000000 FontSize=11 FontName=1" +
                " SendUIN=" + UserInfo.getInstance().getUin() +
                " ReceiveUIN=0 IsStealth=1 \\FMT_END#>");
        sBuffer.append(formatMessage(MessageVerification(switchToSrc(et_bugle.getText().toString()))));
        // When the room link is on, a bracketed room reference is appended. The room index is
        // added only when it is not -1. For example, room "A" with id 100 and index 2 gives
        // "@&l;[A(100-2)]&r;@".
        if ("1".equals(iv_bugle_addroom.getTag())) {
            if (CurRoomInfo.getRoomInfoBean().getnRoomIndex() == -1) {

                sBuffer.append("@&l;[" + CurRoomInfo.getRoomName() + "(" + CurRoomInfo.getRoomId() + ")]&r;@");
            } else {
                sBuffer.append("@&l;[" + CurRoomInfo.getRoomName() + "(" + CurRoomInfo.getRoomId() + "-" + CurRoomInfo.getRoomInfoBean().getnRoomIndex() + ")]&r;@");
            }
        }
        if ("".equals(sBuffer.toString())&&"".equals(bugleStr)) {
            CustomToast.showToast(context,context.getString(R.string.toast_input_empty),1000);
            return;
        }
        if(!"".equals(sBuffer.toString())){
            // The whole payload, header included, is escaped by EmojiCharacterUtil and cached
            // before the native broadcast call with type 9 and 1.
            bugleStr=EmojiCharacterUtil.escape(sBuffer.toString());
        }
        IMjniJavaToC.GetInstance().SendBroadcastContent(name, (short) 9, (short) 1, bugleStr);
    }

    private String formatMessage(String oldMessage) {
        // Paragraph tags are stripped. Each emotions image tag becomes a three-digit face marker:
        // 7 gives "#<007>#" and 25 gives "#<025>#".
        String content = oldMessage.replaceAll("<p.*?>", "");
        content = content.replaceAll("</p>", "");
        String patternGroup2 = "<img src=\"emotions/([0-9]+)\">";
        Pattern p = Pattern.compile(patternGroup2);
        Matcher m = p.matcher(content);
        while (m.find()) {
            if (Integer.parseInt(m.group(1)) < 10) {
                content = content.replaceAll(m.group(), "#<00" + m.group(1) + ">#");
            } else {
                content = content.replaceAll(m.group(), "#<0" + m.group(1) + ">#");
            }
        }
        // Escapes every remaining angle bracket, including the "#<00n>#" face markers just
        // produced, so faces reach the broadcast as "#&lt;007&gt;#".
        content = content.replaceAll("<", "&lt;");
        content = content.replaceAll(">", "&gt;");
        return content;
    }


    public String switchToSrc(String message){
        //#[face/png/emotion1.png]#
        Pattern p = Pattern.compile("(\\#\\[face/png/emotion)\\d*(.png\\]\\#)");
        Matcher m = p.matcher(message);
        // The matcher scans the original text while replace rewrites message. Because replace
        // changes every copy of a tag at once, later finds of the same tag change nothing.
        while (m.find()) {
            String matcherValue = m.group();
            // Strips the 18-character prefix "#[face/png/emotion" and the 6-character suffix
            // ".png]#". For example "#[face/png/emotion12.png]#" becomes "&lt;12&gt;". If the
            // digits are empty, this yields "&lt;&gt;".
            message = message.replace(matcherValue,"&lt;"+matcherValue.substring(18,matcherValue.length()-6)+"&gt;");
        }

        //#[face/vip_png/vipemotion1.png]#
        Pattern p1 = Pattern.compile("(\\#\\[face/vip_png/vipemotion)\\d*(.png\\]\\#)");
        Matcher m1 = p1.matcher(message);
        while (m1.find()) {
            String matcherValue = m1.group();
            // The digits sit after the 25-character prefix "#[face/vip_png/vipemotion". If the
            // digits are empty, parseInt throws NumberFormatException. sendMsg catches it, while
            // sendBugleMessage does not.
            int faceid = Integer.parseInt(matcherValue.substring(25,matcherValue.length()-6));
            // VIP face ids are offset by 65535 so they do not clash with plain face ids. For
            // example vipemotion3 is sent as "&lt;65538&gt;".
            int newFaceid = faceid + 65535;
            message = message.replace(matcherValue,"&lt;"+newFaceid+"&gt;");
        }
        return message;
    }
}
