/*
 * Private chat screen between the signed-in user and the peer other_uid. It lists their stored
 * messages through a content-provider cursor and lets the user send text, canned quick replies,
 * album or camera pictures, voice clips, gifts and a gift request. Most send paths build a
 * MessageProto.Chat with action 3, hand it to IMMessage, insert a row into IMPrivate's message
 * table, then update the peer's conversation-list row, inserting it when the update matches
 * nothing. The to...View methods switch the bottom area between default, keyboard, expression,
 * gift and more-menu states, and more_item's tag records whether the more menu is open.
 * setP2PChatBean has to run before onCreateView, because initPager and the send paths read the
 * peer's data from that bean, and a broadcast receiver shows a banner for other users' messages
 * that a delayed handler message hides after 50 seconds.
 */
package com.telnolor.room.views;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.PayAC;
import com.telnolor.R;
import com.telnolor.adapter.ExperssionAdapter;
import com.telnolor.adapter.RoomChatAdapter;
import com.telnolor.audio.bbs.activity.FastReplyActivity;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.activity.TopicAlertDialogActivity;
import com.telnolor.audio.bbs.adapter.GifGiftAdapter;
import com.telnolor.audio.bbs.adapter.GiftNumberAdapter;
import com.telnolor.audio.bbs.adapter.GiftPageAdapter;
import com.telnolor.audio.bbs.adapter.MoreItemAdapter;
import com.telnolor.audio.bbs.adapter.StringAdapter;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.GiftNumber;
import com.telnolor.audio.bbs.bean.P2PChatBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.classInteface.PictureUploadListener;
import com.telnolor.audio.bbs.classInteface.RecordListener;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.im.IMCore;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.im.MessageProto;
import com.telnolor.audio.bbs.ui.NewHorizontalListView;
import com.telnolor.audio.bbs.ui.RecordButton;
import com.telnolor.audio.bbs.util.BitmapUtil;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.ExpressionUtil;
import com.telnolor.audio.bbs.util.GiftListener;
import com.telnolor.audio.bbs.util.GiftScroll;
import com.telnolor.audio.bbs.task.PictureUploadTask;
import com.telnolor.conn.room.GiftBean;
import com.telnolor.conn.util.StrParse;
import com.telnolor.ui.SetHeadMenuDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户私聊的Fragment
 */

public class RoomP2pFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemLongClickListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener, PictureUploadListener, GiftListener, RecordListener {
    /**
     * Request code for the topic picker; it is passed to the activity's startActivityForResult, so
     * that result goes to the activity's onActivityResult and not to the cases handled in this
     * fragment's onActivityResult.
     */
    private static final int FIND_TOPIC = 11;
    /**
     * 自定义表情的容器
     */
    private LinearLayout chat_face_container;
    public static final int CODE = 1;
    /**
     * Five canned gift-prompt texts filled in initPager; addText relies on their order twice, as
     * LIKE prefixes to detect an earlier prompt and as the pool for Random.nextInt(5).
     */
    ArrayList<String> send_gift_text;
    /**
     * Messages between own uin and other_uid, queried in initData and handed to chatAdapter; its
     * row count selects the branch in addText, and onDestroy closes it.
     */
    Cursor chatCursor;
    RoomChatAdapter chatAdapter;
    GifGiftAdapter giftAdapter;
    ListView chat_list;
    private NewHorizontalListView mHlvCustomList;
    private NewHorizontalListView all_gift_number_list;
    //发送消息
    public Button p2p_send_button;
    /**
     * 消息内容
     */
    EditText message;
    HashMap<String, byte[]> map;
    //底部覆盖的view页面
    View view;
    String chatbeanStr;
    /**
     * Peer profile supplied through setP2PChatBean; its avatar, nick, ban flag and sex feed
     * chatAdapter, the outgoing messages, the conversation-list rows and addText.
     */
    P2PChatBean p2pChatBean;
    GiftNumberAdapter numberAdapter;
    /**
     * Quantity choices 1, 50, 99, 520 and 1314 built in initGiftNumber; a state of 1 marks the one
     * tapped last.
     */
    List<GiftNumber> numberList;
    RoomP2PchatActivity p2PchatActivity;
    /**
     * gift_type is 1 for gifts read from p2pprop.xml and 2 for those from skillprop.xml; sendGift
     * turns type 1 into a type 4 message and type 2 into a type 3 message carrying a GIF path.
     */
    int gift_type, gift_or_image;
    private int orderId;


    /**
     * Read from the arguments; onCreateView opens the keyboard for 1, the gift panel for 2, the
     * default panel for 4, and for any other value the default panel with text input disabled.
     */
    public int flag;
    //所有礼物的的群组
    LinearLayout all_gift_layout;
    /**
     * Parsed from UserInfo's uin in initData; Integer.parseInt throws NumberFormatException there
     * if that uin is not a decimal number.
     */
    public int own_uid;
    //礼物界面标题，中间放用户余额的
    RelativeLayout gift_tittle_layout;
    //关闭礼物界面的布局
    ImageView iv_hide;
    //表情按钮切换
    ImageView show_hide_expression, more_item;
    RelativeLayout gift_type_layout;
    //礼物类型的图片
    ImageView gift_type_image;
    TextView gift_text;
    public int click;
    /**
     * Peer id from the arguments, 0 when none were set; the value 10000 skips the ban check in
     * click_sendMessage and picks mode 0 for the more-menu adapter.
     */
    public int other_uid;
    TextView skill_gift_text;
    /**
     * 快速回复
     */
    ListView more_fast_ret_list;
    //更多选项的布局
    GridView more_item_layout;
    RelativeLayout more_audio_layout;
    RecordButton recorder_button;
    private PopupWindow pop;
    //礼物界面的发送群组
    RelativeLayout gift_send_layout, edittext_layout;
    //礼物界面middle信息群组
    LinearLayout gitf_money_layout;
    TextView gift_money_text_view, gift_number;
    TextView unread_message, paomadeng_text, user_money_text_view;
    private String[] gift_number_arrays_num;
    private String[] gift_number_arrays;
    private ArrayAdapter<String> arrayadapter;
    //快速回复列表
    ArrayList<String> array = new ArrayList<String>();
    /**
     * Built in onCreateView around the message box and chat_face_container; sendMessage passes the
     * typed text through its switchToSrc before sending and storing it.
     */
    private ExpressionUtil expression;
    ImageView head_icon;
    StringAdapter stringAdapter;
    //用户钱包布局
    LinearLayout user_money_layout, head_layout;
    /**
     * 发礼物的数量按钮
     */
    RelativeLayout gift_number_layout, paomadeng, paomadeng_head_layout;
    TextView cancle;
    ImageView gift_edittext_line, gift_layout;
    //用户的圆形头像的配置
    DisplayImageOptions circle_options;

    LinearLayout gift_expression_textview_layout, gift_type_button_layout;


    // 单独聊天进入
    public static RoomP2pFragment newInstance(int otheruid, int flag) {
        // Arguments go into a Bundle so they are restored with the fragment; onCreate copies them
        // back into other_uid and flag.
        RoomP2pFragment fragment = new RoomP2pFragment();
        Bundle args = new Bundle();
        args.putInt("other_uid", otheruid);
        args.putInt("flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, other_uid and flag keep their default 0, so onCreateView takes its
        // final branch and disables text input.
        Bundle args = getArguments();
        if (args != null) {
            other_uid = args.getInt("other_uid");
            flag = args.getInt("flag");
        }
    }

    /**
     * Must run before onCreateView: initPager calls getAvatar on this bean, and with a null bean
     * that call throws, so the try block in initPager skips the rest of the setup.
     */
    public void setP2PChatBean(P2PChatBean p2PChatBean) {
        this.p2pChatBean = p2PChatBean;
    }

    /**
     * 当内存不足时回调此函数
     */
    @Override
    public void onLowMemory() {
        Log.e("yuno", "onLowMemory ...........................");
        super.onLowMemory();
    }

    //获取礼物的id
    public Integer getPropId() {
        // chatAdapter is created in initPager, so this method and getUuid throw a
        // NullPointerException if called before the view has been built.
        return chatAdapter.getPropId_image();
    }

    public String getUuid() {
        return chatAdapter.getUuid_image();
    }

    public void setGiftMap(HashMap<String, byte[]> map) {
        this.map = map;
    }

    /**
     * Used by MyReceiver when it loads the sender's avatar into head_icon.
     */
    private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("yuno", "onCreateView ...........................");
        // Inflated with a null parent, so the XML root's layout_ attributes are not applied by
        // this call; the returned view is what the Fragment attaches.
        View view = inflater.inflate(R.layout.room_new_p2p_chat_fragment, null);
        receiver = new MyReceiver();
        filter = new IntentFilter();
        // The filter holds this single action; the receiver is registered before the detached
        // check and removed again in onDestroyView.
        filter.addAction("com.telnolor.audio.bbs.fragment.RoomP2pFragment.UnderNumber");
        if (getActivity() != null) {
            getActivity().registerReceiver(receiver, filter);
        }
        // Without an activity the inflated layout is returned unbound, since the widgets below,
        // ExpressionUtil and initData need a Context.
        if (getActivity() == null) {
            return view;
        }
        // Avatar style for the banner: the anonymous drawable while loading, for an empty URI and
        // on failure, cached in memory and on disk, and drawn by RoundedBitmapDisplayer with
        // corner radius 80.
        circle_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.anonymous)
                .showImageForEmptyUri(R.drawable.anonymous)
                .showImageOnFail(R.drawable.anonymous)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(80))
                .build();

        // The "Fourth" cache key works as a first-run marker: when it is empty it is set to "1"
        // and five default quick replies are stored under fast_reply, joined by the <BH> separator
        // that initPager splits on.
        String strFastReply = SharedPreUtil.getCache(getActivity(), "Fourth", "");
        if (strFastReply.equals("")) {
            SharedPreUtil.saveCache(getActivity(), "Fourth", "1");

            StringBuffer sb = new StringBuffer();
            sb.append("hi，你好！想聊点什么呢？" + "<BH>");
            sb.append("不好意思，我有点忙，没有及时回复你！" + "<BH>");
            sb.append("打字好费劲，咱们语音聊吧！" + "<BH>");
            sb.append("很高兴和你聊，我已经对你加关注了，你也关注下我好吗？" + "<BH>");
            // Splitting the stored string on <BH> yields these five replies in this order.
            sb.append("我有点困了，明天再聊好吗？");
            SharedPreUtil.saveAccount(getActivity(), "fast_reply", sb.toString());
        }
        chat_list = (ListView) view.findViewById(R.id.msg_listView);
        chat_list.setOnTouchListener(this);
        message = (EditText) view.findViewById(R.id.message);
        message.setOnClickListener(this);
        message.setOnEditorActionListener(this);
        // Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
        // empty.
        message.addTextChangedListener(new TextWatcher() {
            //监听改变方法
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            //编辑框内容改变前请求
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            //当编辑框内容改变后请求
            @Override
            public void afterTextChanged(Editable s) {
                //保存输入草稿
                if (p2pChatBean != null) {
                    // Saves a draft of the box keyed by the peer id, as HTML with paragraph tags
                    // removed by clearPTag; it runs on every change, including the setText("")
                    // calls after sending, which store an empty draft.
                    String messageTemp = clearPTag(Html.toHtml(message.getText()));
                    SharedPreUtil.save("" + other_uid, messageTemp);

                }
                // Any text change restores the send label and background, the same reset that
                // initData and sendMessage perform.
                p2p_send_button.setText("发送");
                p2p_send_button.setBackgroundResource(R.drawable.post_message);
                click = 1;
            }
        });
        // The quantity strip starts hidden; onItemLongClick shows it for type 1 gifts, and cancle
        // or a tap on the gift strip hides it.
        gift_number_layout = (RelativeLayout) view.findViewById(R.id.gift_number_layout);
        gift_number_layout.setVisibility(View.GONE);
        // Banner for messages from other users; MyReceiver fills it and sets its tag to their uin,
        // which the click handler reads.
        paomadeng = (RelativeLayout) view.findViewById(R.id.paomadeng);
        paomadeng.setOnClickListener(this);
        head_icon = (ImageView) view.findViewById(R.id.head_icon);
        unread_message = (TextView) view.findViewById(R.id.unread_message);
        paomadeng_text = (TextView) view.findViewById(R.id.paomadeng_text);
        view.findViewById(R.id.paomadeng_close).setOnClickListener(this);
        mHlvCustomList = (NewHorizontalListView) view.findViewById(R.id.scroll_gift);
        all_gift_number_list = (NewHorizontalListView) view.findViewById(R.id.all_gift_number);
        gift_type_layout = (RelativeLayout) view.findViewById(R.id.gift_type_layout);
        gift_type_layout.setOnClickListener(this);
        gift_type_image = (ImageView) view.findViewById(R.id.gift_type_image);
        gift_text = (TextView) view.findViewById(R.id.gift_text);
        all_gift_layout = (LinearLayout) view.findViewById(R.id.all_gift_layout);

        // Hidden at start; onItemLongClick shows it with a description when a skill gift is
        // long-pressed.
        skill_gift_text = (TextView) view.findViewById(R.id.skill_gift_text);
        skill_gift_text.setVisibility(View.GONE);
        cancle = (TextView) view.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        more_fast_ret_list = (ListView) view.findViewById(R.id.more_fast_ret_list);
        more_fast_ret_list.setOnItemClickListener(this);
        more_audio_layout = (RelativeLayout) view.findViewById(R.id.more_audio_layout);
        recorder_button = (RecordButton) view.findViewById(R.id.recorder_button);
        // RecordButton reports finished recordings to onRecordFinsh.
        recorder_button.setRecordListener(this);


        chat_face_container = (LinearLayout) view.findViewById(R.id.chat_face_container);
        // The han handler is handed to ExpressionUtil; han calls click_sendMessage when it
        // receives a message whose what is 1.
        expression = new ExpressionUtil(message, chat_face_container, getActivity(), han, 2);
        expression.setExceptionType(1);
        more_item_layout = (GridView) view.findViewById(R.id.more_item_layout);
        gift_edittext_line = (ImageView) view.findViewById(R.id.gift_edittext_line);
        show_hide_expression = (ImageView) view.findViewById(R.id.show_hide_expression);
        more_item = (ImageView) view.findViewById(R.id.more_item);
        // more_item's tag holds 0 for menu closed and 1 for open; every branch at the end of
        // onCreateView calls toDefaultView or toGiftView, and both set it to 0 before the user can
        // click, so the parseInt in onClick has a value.
        more_item.setVisibility(View.VISIBLE);
        more_item.setOnClickListener(this);
        show_hide_expression.setOnClickListener(this);
        gift_tittle_layout = (RelativeLayout) view.findViewById(R.id.gift_tittle_layout);
        iv_hide = (ImageView) view.findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        gitf_money_layout = (LinearLayout) view.findViewById(R.id.gitf_money_layout);
        gift_send_layout = (RelativeLayout) view.findViewById(R.id.gift_send_layout);
        edittext_layout = (RelativeLayout) view.findViewById(R.id.edittext_layout);
        user_money_layout = (LinearLayout) view.findViewById(R.id.user_money_layout);

        gift_number_arrays_num = getResources().getStringArray(R.array.gift_number_array_num);
        gift_number_arrays = getResources().getStringArray(R.array.gift_number_array);
        arrayadapter = new ArrayAdapter<String>(getActivity(), R.layout.user_item_num_spinner, gift_number_arrays);
        // Bound here so that initGift, called later through initData, can attach its adapter.
        gift_viewpage = (ViewPager) view.findViewById(R.id.gift_viewpage);

        gift_expression_textview_layout = (LinearLayout) view.findViewById(R.id.gift_expression_textview_layout);

        gift_money_text_view = (TextView) view.findViewById(R.id.gift_money_text_view);

        // Assigns the edit_layout field; inside this method the local variable named view shadows
        // the field, hence the explicit this.
        this.view = (View) view.findViewById(R.id.edit_layout);
        gift_number = (TextView) view.findViewById(R.id.gift_number);
        head_layout = (LinearLayout) view.findViewById(R.id.head_layout);
        gift_layout = (ImageView) view.findViewById(R.id.gift_layout);
        gift_layout.setOnClickListener(this);
        gift_type_button_layout = (LinearLayout) view.findViewById(R.id.gift_type_button_layout);

        user_money_text_view = (TextView) view.findViewById(R.id.user_money_text_view);
        view.findViewById(R.id.charge_money).setOnClickListener(this);
        p2p_send_button = (Button) view.findViewById(R.id.p2p_send_button);
        p2p_send_button.setOnClickListener(this);
        // initData must come after all findViewById calls, because initPager and the gift setup
        // use these widgets.
        initData();
        //隐藏软键盘
        hideSoftKey();
        //如果是flag等于1的话那就显示软键盘
        if (flag == 1) {
            toDefaultView();
            // toDefaultView first hides the gift, recorder and quick-reply panels, which
            // toSoftKeyView leaves untouched, and only then is the keyboard requested.
            toSoftKeyView();
        } else if (flag == 2) {
            user_money_text_view.setText("秀豆余额：" + UserInfo.getInstance().getBean());
            toGiftView();
        } else if (flag == 4) {
            toDefaultView();

        } else {
            // TYPE_NULL keeps the keyboard from appearing when the box gains focus; clicking the
            // box calls toSoftKeyView, which switches it back to TYPE_CLASS_TEXT.
            message.setInputType(InputType.TYPE_NULL);
            message.clearFocus();
            toDefaultView();
        }
        return view;
    }

    /**
     * Resets the send button, reads own_uid, opens chatCursor for this pair of users and then
     * builds the rest in initPager; it returns early when the fragment is detached.
     */
    private void initData() {
        if (getActivity() == null) {
            return;
        }
        p2p_send_button.setText("发送");
        p2p_send_button.setBackgroundResource(R.drawable.post_message);
        click = 1;
        own_uid = Integer.parseInt(UserInfo.getInstance().getUin());
        // Selection arguments bind other_id to the peer and user_id to own uin; a null projection
        // returns every column and a null sort order leaves the ordering to the provider.
        chatCursor = getActivity().getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null, "other_id=? AND user_id=?", new String[]{"" + other_uid, "" + UserInfo.getInstance().getUin()}, null);
        //初始化ViewPage布局
        initPager();


    }


    //初始化ViewPage界面
    private void initPager() {
        // Everything here sits in one try block: the first exception, such as one from a missing
        // p2pChatBean, is printed and every later step, from the gift pages to the quick-reply
        // header and quantity strip, is skipped.
        try {
            //创建视图
            chatAdapter = new RoomChatAdapter(RoomP2PchatActivity.instance, R.layout.item_chat_message, chatCursor, 2, chat_list, other_uid, p2pChatBean.getAvatar());
            chatAdapter.setBean(p2pChatBean);
            chat_list.setAdapter(chatAdapter);
            chat_list.setSelection(chatCursor.getCount());
            // The total price starts at 0 in both the text and the tag; send_gift_button compares
            // the balance with this tag.
            gift_money_text_view.setText(getResources().getString(R.string.gift_money, 0));
            gift_money_text_view.setTag(0);
            initExperssion();
            //初始化礼物
            initGift();
            send_gift_text = new ArrayList<String>();
            send_gift_text.add("喜欢和我聊天嘛，送我个礼物鼓励我一下下吧~");
            send_gift_text.add("小小礼物谁的心，送人家个小礼物也许会更开心哦~");
            send_gift_text.add("每个礼物都是萌萌哒，不如送我一个吧~");
            send_gift_text.add("礼物串一串，串成满满的缘分~送个小礼物，缘分会更多哦~");
            send_gift_text.add("听说聊天和礼物更配哦~真的不打算送姑凉一个礼物哩~~");
            //读取快速回复列表，优先使用用户编辑过的
            array.clear();
            String[] fastReplyTemp = SharedPreUtil.get(getActivity(), "edit_reply", "").split("<BH>");
            if (fastReplyTemp[0].equals("")) {
                String[] fastReply = SharedPreUtil.getAccount(getActivity(), "fast_reply", "").split("<BH>");
                if (!fastReply[0].equals("")) {
                    for (int i = 0; i < fastReply.length; i++) {
                        array.add(fastReply[i]);
                    }

                }
            } else {
                for (int i = 0; i < fastReplyTemp.length; i++) {
                    array.add(fastReplyTemp[i]);
                }
            }


            // This header occupies position 0 of more_fast_ret_list, so onItemClick subtracts one
            // from the position; its edit button opens FastReplyActivity with request code 10,
            // handled in onActivityResult.
            View head_view = View.inflate(getActivity(), R.layout.more_faseret_head, null);
            head_view.findViewById(R.id.edit_button).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FastReplyActivity.class);
                    intent.putStringArrayListExtra("array", array);
                    //编辑快速回复，返回后刷新列表
                    startActivityForResult(intent, 10);
                }
            });
            // The add_faset_ret_text view is routed to onClick, which sends that TextView's own
            // text through fastReply.
            head_view.findViewById(R.id.add_faset_ret_text).setOnClickListener(this);

            // The header is added here, before the quick-reply adapter is set in onItemClick, as
            // older ListView versions require headers to be added before an adapter.
            more_fast_ret_list.addHeaderView(head_view);

            // Loads the type 1 gifts into the horizontal strip; gift_type is reset to 1 there.
            initGiftView();


            //初始化赠送礼物信息和事件
            initGiftNumber();
            //拿到软键盘布局后，立刻将其隐藏
            hideSoftKey();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets gift_type to 1, loads that list through getGift and binds it to mHlvCustomList; taps
     * and long presses on the strip both arrive in this fragment's onItemClick and
     * onItemLongClick.
     */
    private void initGiftView() {
        if (getActivity() == null) {
            return;
        }
        gift_type = 1;
        giftList = getGift(gift_type);
        //初始化礼物选择界面
        giftAdapter = new GifGiftAdapter(getActivity(), giftList);
        mHlvCustomList.setAdapter(giftAdapter);
        mHlvCustomList.setOnItemClickListener(this);
        mHlvCustomList.setOnItemLongClickListener(this);
    }

    /**
     * Gifts currently shown in the strip, replaced whenever gift_type changes; a state of 1 marks
     * the gift long-pressed last, which the quantity strip sends. getGift returns null when the
     * asset text is missing or empty.
     */
    List<GiftBean> giftList;

    /**
     * Builds the five fixed quantities, all unselected, and routes taps on all_gift_number to
     * onItemClick.
     */
    private void initGiftNumber() {
        if (getActivity() == null) {
            return;
        }
        numberList = new ArrayList<GiftNumber>();
        GiftNumber number1 = new GiftNumber();
        number1.setNumber(1);
        number1.setState(0);
        numberList.add(number1);

        GiftNumber number2 = new GiftNumber();
        number2.setNumber(50);
        number2.setState(0);
        numberList.add(number2);

        GiftNumber number3 = new GiftNumber();
        number3.setNumber(99);
        number3.setState(0);
        numberList.add(number3);

        GiftNumber number4 = new GiftNumber();
        number4.setNumber(520);
        number4.setState(0);
        numberList.add(number4);

        GiftNumber number5 = new GiftNumber();
        number5.setNumber(1314);
        number5.setState(0);
        numberList.add(number5);

        numberAdapter = new GiftNumberAdapter(getActivity(), numberList);
        all_gift_number_list.setAdapter(numberAdapter);
        all_gift_number_list.setOnItemClickListener(this);
    }

    /**
     * One listener for the clickable views registered in this fragment, dispatched by view id;
     * nothing happens while the fragment is detached.
     */
    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        switch (v.getId()){
            case R.id.add_faset_ret_text:
                //添加快速回复文字的事件
                fastReply(((TextView) v).getText().toString());
                break;
            case R.id.cancle:
                gift_number_layout.setVisibility(View.GONE);
                //取消发送相关数量的礼物
                break;
            case R.id.charge_money:
                // PayAC opens with type 1, the same extra used by the recharge entry in the gift
                // strip.
                Intent intent = new Intent(getActivity(), PayAC.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.gift_layout:
                //调出礼物相关的界面布局，否则消失该布局
                if (all_gift_layout.getVisibility() == View.VISIBLE) {
                    //当布局显示的时候将其消失
                    toDefaultView();
                } else {
                    //当布局不显示的时候，将其显示
                    toGiftView();
                }
                break;
            // Toggles between the two gift sets. The image and label name the set a further tap
            // returns to: while type 1 is shown they become 普通礼物 and gift_type becomes 2. The
            // strip is then reloaded through setChanged and notifyDataSetChanged.
            case R.id.gift_type_layout:
                //改变显示礼物类型的布局
                if (gift_type == 1) {
                    gift_type_image.setImageResource(R.drawable.putongliwu);
                    gift_text.setText("普通礼物");
                    // Switching to skill gifts closes the quantity strip; switching back closes
                    // the skill description.
                    gift_number_layout.setVisibility(View.GONE);
                    gift_type = 2;
                } else {
                    gift_type_image.setImageResource(R.drawable.jinengliwu);
                    gift_text.setText("技能礼物");
                    skill_gift_text.setVisibility(View.GONE);
                    gift_type = 1;
                }
                giftList = getGift(gift_type);
                giftAdapter.setChanged(giftList);
                giftAdapter.notifyDataSetChanged();

                break;
            case R.id.iv_hide:
                toDefaultView();
                break;
            case R.id.message:
                toSoftKeyView();
                break;
            case R.id.more_item:
                // A tag of 0 means the menu is closed. The adapter is built in mode 0 for peer
                // 10000, mode 1 when own VIP or auth flag is "1", and mode 2 otherwise;
                // onItemClick reads positions 0 to 5 the same way in all modes.
                if (Integer.parseInt(more_item.getTag().toString()) == 0) {
                    toDefaultView();
                    MoreItemAdapter moreItemAdapter;
                    if (other_uid == 10000) {
                        moreItemAdapter = new MoreItemAdapter(getActivity(), 0);
                    } else if (UserInfo.getInstance().getVip().equals("1") || UserInfo.getInstance().getAuth().equals("1")) {
                        moreItemAdapter = new MoreItemAdapter(getActivity(), 1);
                    } else {
                        moreItemAdapter = new MoreItemAdapter(getActivity(), 2);
                    }
                    more_item_layout.setAdapter(moreItemAdapter);

                    // A ColorDrawable of 0 is fully transparent, so tapped cells show no
                    // highlight.
                    more_item_layout.setSelector(new ColorDrawable(0));
                    more_item_layout.setOnItemClickListener(this);
                    more_item_layout.setVisibility(View.VISIBLE);
                    more_item.setImageResource(R.drawable.more_item_close);
                    // Tag 1 makes the next tap go to toDefaultView, which hides the menu and
                    // resets the tag to 0.
                    more_item.setTag(1);
                } else {
                    toDefaultView();
                }
                break;
            case R.id.p2p_send_button:
                click_sendMessage();
                break;
            case R.id.paomadeng:
                //打开跑马灯对应用户的私聊
                try {
                    // The tag is the uin that MyReceiver stored as an Integer;
                    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                    // P2PchatActivity in the task.
                    if (paomadeng.getTag() != null) {
                        intent = new Intent(getActivity(), P2PchatActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("other_uin", (Integer) paomadeng.getTag());
                        startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.paomadeng_close:
                paomadeng.setVisibility(View.GONE);
                break;
            case R.id.send_gift_button:
                // Sends from the gift pager. It requires online state "1", no failLogin flag, a
                // chosen gift id other than 0 from GiftPageAdapter, and a balance at least the
                // total price in gift_money_text_view's tag.
                if (UserInfo.getInstance().getState().equals("1")) {
                    if (SharedPreUtil.get("failLogin", "0").equals("1")) {
                        Toast.makeText(getActivity(), "第三方登录验证失败，请重新登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int gif_id = (((GiftPageAdapter) gift_viewpage.getAdapter()).getChooseGiftId());
                    if (gif_id == 0) {
                        Toast.makeText(getActivity(), "请选择礼物...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // With balance "30" and a total of 50 the method returns without a
                        // message; the toast appears only when the balance reads exactly "0". A
                        // balance that fails to parse is logged and the send goes ahead.
                        if (Integer.parseInt(UserInfo.getInstance().getBean()) < (Integer) gift_money_text_view.getTag()) {
                            //判断如果余额小于零返回
                            if (UserInfo.getInstance().getBean().equals("0")) {
                                Toast.makeText(getActivity(), "您的秀豆余额不足，请充值！", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Type 4 carries the chosen prop id and the count held in gift_number's tag;
                    // this path writes no local message row.
                    MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
                    builder.setAction(3);
                    builder.setTouin(other_uid);
                    builder.setType(4);
                    builder.setAvatar(SharedPreUtil.get(getActivity(), "avatar", ""));
                    builder.setToavatar(p2pChatBean.getAvatar());
                    builder.setTonick(p2pChatBean.getNick());
                    builder.setPropid(gif_id);
                    builder.setPropnum((Integer) gift_number.getTag());
                    IMMessage.getInstance().sendMessage(builder);
                    toDefaultView();
                } else {
                    IMCore.getInstalce();
                    Toast.makeText(getActivity(), "您当前处于掉线状态，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.show_hide_expression:
                //表情界面的显示和隐藏
                if (chat_face_container.getVisibility() == View.VISIBLE) {
                    toDefaultView();
                } else {
                    toExpressionView();
                }
                break;
        }
    }

    /**
     * Entry point for the send button and for han: when offline it shows a toast, a banned peer
     * other than 10000 blocks sending, and otherwise sendMessage runs.
     */
    private void click_sendMessage() {

        if (UserInfo.getInstance().getState().equals("1")) {
            if (p2pChatBean.getBan() == 1 && other_uid != 10000) {
                Toast.makeText(getActivity(), "对方在您的黑名单中，请先解除！", Toast.LENGTH_SHORT).show();
                return;
            }

            sendMessage();
        } else {
            IMCore.getInstalce();
            Toast.makeText(getActivity(), "您当前处于掉线状态，请稍后再试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns the asset gift table for the type into GiftBean objects, adds a recharge entry and
     * sorts the whole list by price; it returns null when getGiftLocalFileXML yields null or an
     * empty string.
     */
    public List<GiftBean> getGift(int type) {
        String str = getGiftLocalFileXML(type);
        if (str == null || str.equals("")) {
            return null;
        }
        List<GiftBean> gifts = new ArrayList<GiftBean>();
        // Non-greedy match of one self-closing prop element at a time; the file arrives joined
        // into one line, so the dot never has to cross a line break.
        String regex = "<prop.*?/>";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        while (m.find()) {
            GiftBean bean = new GiftBean();
            bean.setId(StrParse.getGiftID(m.group()));
            bean.setName(StrParse.getGiftName(m.group()));
            bean.setCategory(StrParse.getGiftCategory(m.group()));
            bean.setRecommended(StrParse.getGiftRecommended(m.group()));
            bean.setPrice(StrParse.getGiftPrice(m.group()));
            bean.setRecommended(StrParse.getRecommend(m.group()));
            bean.setUnit(StrParse.getGiftUint(m.group()));
            // pos is read only for gifts whose recommended attribute parses to 1.
            if (1 == StrParse.getGiftRecommended(m.group())) {
                bean.setPos(StrParse.getPos(m.group()));
            }
            //拿到的是全部的礼物类型和信息
            gifts.add(bean);
        }
        //得到余额并一起列入充值条目中
        String money = UserInfo.getInstance().getBean();
        // A pseudo gift with id 1 named 充值 is appended with the current balance as its price; id 1
        // is what the strip handlers check to open PayAC instead of sending. Integer.parseInt
        // throws here if the balance is not numeric.
        GiftBean giftBean = new GiftBean();
        giftBean.setId(1);
        giftBean.setName("充值");
        giftBean.setCategory(0);
        giftBean.setRecommended(0);
        giftBean.setPrice(Integer.parseInt(money));
        giftBean.setRecommended(0);
        giftBean.setUnit("");
        gifts.add(giftBean);
        // Sorting by price places the recharge entry among the gifts according to the balance:
        // gifts priced 10 and 100 with balance 50 come out as 10, 充值, 100.
        Collections.sort(gifts, new SortByAge());

        return gifts;
    }

    /**
     * Orders gifts by ascending price for the strip.
     */
    class SortByAge implements Comparator<GiftBean> {

        @Override
        public int compare(GiftBean a, GiftBean b) {
            if (a.getPrice() > b.getPrice()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Reads the gift table from assets, p2pprop.xml for type 1 and skillprop.xml for any other
     * value, decoded as UTF-8. Lines are joined with no separator, so getGift sees one string. It
     * returns null when detached or on an IOException.
     */
    String getGiftLocalFileXML(int type) {
        try {
            if (getActivity() == null) {
                return null;
            }
            BufferedReader bufreader;
            //如果是普通礼物
            if (type == 1) {
                //从assent中获取礼物表
                bufreader = new BufferedReader(new InputStreamReader(getActivity().getAssets().open("p2pprop.xml"), "utf-8"));
            } else {
                bufreader = new BufferedReader(new InputStreamReader(getActivity().getAssets().open("skillprop.xml"), "utf-8"));
            }
            String line = "";
            StringBuffer buffer = new StringBuffer();
            while ((line = bufreader.readLine()) != null) {
                buffer.append(line);
            }
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hides the keyboard using the window token of the focused view; when nothing has focus,
     * getCurrentFocus returns null and the resulting exception is swallowed, so the call does
     * nothing.
     */
    private void hideSoftKey() {
        try {
            if (getActivity() == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), 0);
            }
        } catch (Exception ex) {}
    }

    /**
     * Requests the keyboard for the message box with SHOW_FORCED and then toggles it, inside a
     * catch that only logs.
     */
    private void showSoftKey() {
        try {
            if (getActivity() == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(message, InputMethodManager.SHOW_FORCED); //强制显示键盘
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY); //切换键盘显示
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by the quantity strip, the quick-reply list, the more menu and the gift strip, told
     * apart by the AdapterView's id.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
        if (getActivity() == null) {
            return;
        }
        switch (adapterView.getId()) {
            case R.id.all_gift_number:
                //选择礼物数量
                for (int i = 0; i < numberList.size(); i++) {
                    numberList.get(i).setState(0);
                }
                numberList.get(position).setState(1);
                numberAdapter.notifyDataSetChanged();
                for (int i = 0; i < giftList.size(); i++) {

                    if (giftList.get(i).getState() == 1) {
                        sendGift(numberList.get(position).getNumber(), giftList.get(i));
                        break;
                    }
                }
                break;
            case R.id.more_fast_ret_list:
                //向对方发送一条信息
                if (array == null || array.size() == 0 || position == 0) {
                    break;
                }
                //列表第一项是头部，位置需减一
                fastReply(array.get(position - 1));
                break;
            case R.id.more_item_layout:
                switch (position) {
                    case 0:
                        //从相册选择图片
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 2);
                        toDefaultView();
                        break;
                    case 1:
                        //拍照
                        Intent it_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //设置图片文件名
                        File out = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                        if (out.exists()) {  //文件已存在则先删除
                            out.delete();
                        }
                        // The FileProvider authority is the package name, which must match a
                        // provider entry in the manifest; the uri is kept in the static
                        // SetHeadMenuDialog.photoUri for onActivityResult to read back.
                        SetHeadMenuDialog.photoUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName(), out);
                        it_camera.putExtra(MediaStore.EXTRA_OUTPUT, SetHeadMenuDialog.photoUri); //将这个文件绑定在Intent上
                        // Grants the camera app read and write access to the provider uri.
                        it_camera.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivityForResult(it_camera, 1);
                        toDefaultView();
                        break;
                    case 2:
                        Intent topicIntent = new Intent(getActivity(), TopicAlertDialogActivity.class);
                        topicIntent.putExtra("other_uin", other_uid);
                        getActivity().startActivityForResult(topicIntent, FIND_TOPIC);
                        toDefaultView();
                        break;
                    case 3:
                        //录音
                        more_item_layout.setVisibility(View.GONE);
                        more_audio_layout.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        //快速回复
                        int height = 0;
                        more_item_layout.setVisibility(View.GONE);
                        more_fast_ret_list.setVisibility(View.VISIBLE);
                        // stringAdapter is created here over the shared array; the edit button
                        // leading to request 10 sits in this list's header, so by the time that
                        // result arrives the adapter exists.
                        stringAdapter = new StringAdapter(getActivity(), array);
                        more_fast_ret_list.setAdapter(stringAdapter);

                        if (stringAdapter == null) {
                            return;
                        }
                        if (array.size() > 3) {
                            View item = stringAdapter.getView(0, null, more_fast_ret_list);
                            item.measure(0, 0);
                            height = item.getMeasuredHeight();
                        }
                        break;
                    case 5:
                        //发送求赠礼
                        sendPleaseSendGift();
                        toDefaultView();
                        break;
                }
                break;
            case R.id.scroll_gift:
                //清除礼物的选中状态
                for (int i = 0; i < giftList.size(); i++) {
                    giftList.get(i).setState(0);
                }
                giftAdapter.notifyDataSetChanged();
                if (gift_type == 1) {
                    // When the quantity strip or the skill text is open, a tap only closes it;
                    // otherwise id 1 opens PayAC and any other gift is sent as one unit.
                    if (gift_number_layout.getVisibility() == View.VISIBLE) {
                        gift_number_layout.setVisibility(View.GONE);
                        return;
                    }
                    if (giftList.get(position).getId() != 1) {
                        sendGift(1, giftList.get(position));
                    } else {
                        Intent intent_recharge = new Intent(getActivity(), PayAC.class);
                        intent_recharge.putExtra("type", 1);
                        startActivity(intent_recharge);
                    }
                } else {
                    if (skill_gift_text.getVisibility() == View.VISIBLE) {
                        skill_gift_text.setVisibility(View.GONE);
                        return;
                    }
                    if (giftList.get(position).getId() == 1) {

                        Intent intent_recharge = new Intent(getActivity(), PayAC.class);
                        intent_recharge.putExtra("type", 1);
                        startActivity(intent_recharge);
                    } else {
                        sendGift(1, giftList.get(position));
                    }
                }
                break;
        }
    }

    private void fastReply(String text) {
        // Sends text as a type 2 message and stores it like a typed one, then updates the
        // conversation row, runs addText and resets the panels; it checks neither online state nor
        // the ban flag.
        MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
        builder.setAction(3);
        builder.setTouin(other_uid);
        builder.setType(2);
        builder.setAvatar(SharedPreUtil.get(getActivity(), "avatar", ""));
        builder.setToavatar(p2pChatBean.getAvatar());
        builder.setText(text);
        MessageProto.Chat.Builder chat_builder = IMMessage.getInstance().sendMessage(builder);
        //写入本地消息记录
        ContentValues values = new ContentValues();
        values.put("send_or_receiver", 0);
        values.put("other_id", other_uid);
        values.put("type", "2");
        values.put("message", text);
        values.put("user_id", UserInfo.getInstance().getUin());
        values.put("receive_date", System.currentTimeMillis());

        values.put("message_state", "0");
        values.put("message_time", System.currentTimeMillis() + "");
        // The local row carries message_state "0" and the uuid of the builder returned by
        // sendMessage, tying the stored row to the outgoing message.
        values.put("message_id", chat_builder.getUuid());
        //发送ID           
        String service_id = SharedPreUtil.getOrderId(other_uid + "", "");
        if (!service_id.equals("")) {
            values.put("service_id", service_id);
        }

        getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values);

        ContentValues updateValues = new ContentValues();
        updateValues.put("user_id", other_uid);
        updateValues.put("own_uin", UserInfo.getInstance().getUin());
        updateValues.put("user_name", p2pChatBean.getNick());
        updateValues.put("message", text);
        updateValues.put("user_head_img", p2pChatBean.getAvatar());
        updateValues.put("update_time", System.currentTimeMillis());
        updateValues.put("chatbean_time", "1");
        // Update-or-insert of the peer's conversation row: the update matches user_id and own_uin,
        // and when it changes 0 rows, as for a first message to this peer, the same values are
        // inserted.
        int dl = getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI,
                updateValues, "user_id =? AND own_uin =?", new String[]{other_uid + "", UserInfo.getInstance().getUin()});
        if (dl == 0) {
            getActivity().getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, updateValues);
        }

        // addText may add a tip or a gift prompt row, depending on how many messages chatCursor
        // holds.
        addText();

        toDefaultView();
    }

    /**
     * 传入发送的数量和礼物
     */
    private void sendGift(int size, GiftBean giftBean) {
        // Sends size units of giftBean after checking online state, the failLogin flag and that
        // the balance is at least giftBean.getPrice(); a balance that fails to parse is logged and
        // the send continues.
        if (getActivity() == null) {
            return;
        }
        if (UserInfo.getInstance().getState().equals("1")) {
            if (SharedPreUtil.get("failLogin", "0").equals("1")) {
                Toast.makeText(getActivity(), "第三方登录验证失败，请重新登录", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                if (Integer.parseInt(UserInfo.getInstance().getBean()) < giftBean.getPrice()) {
                    Toast.makeText(getActivity(), "您的秀豆余额不足，请充值！", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
            builder.setAction(3);
            builder.setTouin(other_uid);
            // Type 1 gifts go out as a type 4 message with prop id and size. Skill gifts go out as
            // type 3 with a GIF path built from NetWorkConfig.server and the gift id, and only
            // they get a local row of type "20" and a [图片] conversation preview; size is not sent
            // for them.
            if (gift_type == 1) {
                builder.setType(4);
                builder.setAvatar(SharedPreUtil.get(getActivity(), "avatar", ""));
                builder.setToavatar(p2pChatBean.getAvatar());
                builder.setTonick(p2pChatBean.getNick());
                builder.setPropid(giftBean.getId());
                builder.setPropnum(size);
            } else {
                builder.setType(3);
                builder.setAvatar(SharedPreUtil.get(getActivity(), "avatar", ""));
                String to_avatar = p2pChatBean.getAvatar();
                if (to_avatar != null) {
                    builder.setToavatar(to_avatar);
                }
                builder.setPath(NetWorkConfig.server("http://download.giftcdn.example/prop/") + giftBean.getId() + ".gif");
                builder.setId(giftBean.getId());
                //写入本地消息记录
                ContentValues values = new ContentValues();
                values.put("send_or_receiver", 0);
                values.put("other_id", other_uid);
                values.put("type", "20");
                values.put("user_id", UserInfo.getInstance().getUin());
                values.put("message", NetWorkConfig.server("http://download.giftcdn.example/prop/") + giftBean.getId() + ".gif");
                values.put("gift_id", giftBean.getId());
                values.put("receive_date", System.currentTimeMillis());
                //发送ID           
                String service_id = SharedPreUtil.getOrderId(other_uid + "", "");
                if (!service_id.equals("")) {
                    values.put("service_id", service_id);
                }
                getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values);

                ContentValues updateValues = new ContentValues();
                updateValues.put("user_id", other_uid);
                updateValues.put("own_uin", UserInfo.getInstance().getUin());
                updateValues.put("user_name", p2pChatBean.getNick());
                updateValues.put("message", "[图片]");
                updateValues.put("user_head_img", p2pChatBean.getAvatar());
                updateValues.put("update_time", System.currentTimeMillis());
                updateValues.put("chatbean_time", "1");
                int dl = getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI,
                        updateValues, "user_id =? AND own_uin =?", new String[]{other_uid + "", UserInfo.getInstance().getUin()});
                if (dl == 0) {
                    getActivity().getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, updateValues);
                }
            }
            // Sent after the local writes for both gift types, then the panels are reset.
            IMMessage.getInstance().sendMessage(builder);
            toDefaultView();
        } else {
            IMCore.getInstalce();
            Toast.makeText(getActivity(), "您当前处于掉线状态，请稍后再试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on requestCode alone: 1 camera, 2 album, 10 quick-reply editor. For the
        // camera, resultCode is not read; whether temp.jpg exists decides if anything is uploaded.
        if (getActivity() == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                //相机的逻辑
                try {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                    if (!temp.exists()) {
                        return;
                    }
                    //获得存放在sd卡上的照片
                    PictureUploadTask task = new PictureUploadTask(getActivity());
                    task.setListener(this);
                    task.execute(BitmapUtil.getFilePathFromUri(getActivity(), SetHeadMenuDialog.photoUri));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;
            case 2: {
                //相册的逻辑
                if (data == null) {
                    return;
                }
                try {
                    PictureUploadTask task = new PictureUploadTask(getActivity());
                    task.setListener(this);
                    task.execute(BitmapUtil.getFilePathFromUri(getActivity(), data.getData()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;

            case 10: {
                // Reloads from edit_reply alone, so an empty saved value leaves the list empty
                // instead of falling back to fast_reply as initPager does.
                String[] fastreply = SharedPreUtil.get(getActivity(), "edit_reply", "").split("<BH>");
                array.clear();
                if (fastreply.length == 0 || fastreply[0].equals("")) {
                    array.clear();
                } else {
                    for (int i = 0; i < fastreply.length; i++) {
                        array.add(fastreply[i]);
                    }
                }
                int height = 0;
                // With more than three replies the list is sized to five rows of the first item's
                // measured height: 48 px rows give 240 px.
                if (array.size() > 3) {
                    View item = stringAdapter.getView(0, null, more_fast_ret_list);
                    item.measure(0, 0);
                    height = item.getMeasuredHeight();
                    android.view.ViewGroup.LayoutParams params = more_fast_ret_list.getLayoutParams();
                    params.height = height * 5;
                    more_fast_ret_list.setLayoutParams(params);
                }
                stringAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    //发送求赠礼
    private void sendPleaseSendGift() {
        // Records a gift request locally as a type 2 row with fixed text, sends it as a type 6
        // message and updates the conversation row. It then clears the input, which fires the
        // TextWatcher and stores an empty draft, and hides the keyboard and faces; failures are
        // only logged.
        if (getActivity() == null) {
            return;
        }
        try {
            //写入本地消息记录
            ContentValues values = new ContentValues();
            values.put("send_or_receiver", 0);
            values.put("other_id", other_uid);
            values.put("type", "2");
            values.put("message", "您发送了一个求赠礼.");
            values.put("user_id", UserInfo.getInstance().getUin());
            values.put("receive_date", System.currentTimeMillis());
            getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values);
            MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
            builder.setAction(3);
            builder.setTouin(other_uid);
            builder.setType(6);
            builder.setAvatar(SharedPreUtil.get(getActivity(), "avatar", ""));
            builder.setToavatar(p2pChatBean.getAvatar());
            builder.setText("您发送了一个求赠礼.");
            IMMessage.getInstance().sendMessage(builder);

            ContentValues updateValues = new ContentValues();
            updateValues.put("user_id", other_uid);
            updateValues.put("own_uin", UserInfo.getInstance().getUin());
            updateValues.put("user_name", p2pChatBean.getNick());
            updateValues.put("message", "您发送了一个求赠礼.");
            updateValues.put("user_head_img", p2pChatBean.getAvatar());
            updateValues.put("update_time", System.currentTimeMillis());
            updateValues.put("chatbean_time", "1");
            int dl = getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI,
                    updateValues, "user_id =? AND own_uin =?", new String[]{other_uid + "", UserInfo.getInstance().getUin()});
            if (dl == 0) {
                getActivity().getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, updateValues);
            }
            message.setText("");
            hideSoftKey();
            chat_face_container.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        try {
            // Online users go straight to sendMessage here, without the ban check that
            // click_sendMessage adds. Any other action shows an "error" toast, and returning true
            // consumes every action.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (UserInfo.getInstance().getState().equals("1")) {
                    sendMessage();
                } else {
                    IMCore.getInstalce();
                    IMCore.getInstalce();
                    Toast.makeText(getActivity(), "您当前处于掉线状态，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean sendMessage() {
        // Ignores a blank or whitespace-only box and returns true in all cases. The text goes
        // through expression.switchToSrc for the outgoing message, the local row and the
        // conversation preview.
        if (getActivity() == null) {
            return true;
        }
        if (message.getText().toString().trim().equals("")) {
            return true;
        }
        MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
        builder.setAction(3);
        builder.setTouin(other_uid);
        builder.setType(2);
        builder.setAvatar(SharedPreUtil.get(getActivity(), "avatar", ""));
        builder.setToavatar(p2pChatBean.getAvatar());
        builder.setText(expression.switchToSrc(message.getText().toString()));
        MessageProto.Chat.Builder chat_builder = IMMessage.getInstance().sendMessage(builder);
        //写入本地消息记录
        ContentValues values = new ContentValues();
        values.put("send_or_receiver", 0);
        values.put("other_id", other_uid);
        values.put("user_id", UserInfo.getInstance().getUin());
        values.put("type", "2");
        values.put("message", expression.switchToSrc(message.getText().toString()));
        values.put("receive_date", System.currentTimeMillis());
        values.put("message_state", "0");
        values.put("message_time", System.currentTimeMillis() + "");
        // The uuid from the builder that sendMessage returns links this local row to the sent
        // message.
        values.put("message_id", chat_builder.getUuid());
        //发送ID           
        String service_id = SharedPreUtil.getOrderId(other_uid + "", "");
        if (!service_id.equals("")) {
            values.put("service_id", service_id);
        }

        getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values);

        ContentValues updateValues = new ContentValues();
        updateValues.put("user_id", other_uid);
        updateValues.put("own_uin", UserInfo.getInstance().getUin());
        updateValues.put("user_name", p2pChatBean.getNick());
        updateValues.put("message", expression.switchToSrc(message.getText().toString()));
        updateValues.put("user_head_img", p2pChatBean.getAvatar());
        updateValues.put("update_time", System.currentTimeMillis());
        updateValues.put("chatbean_time", "1");
        int dl = getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI,
                updateValues, "user_id =? AND own_uin =?", new String[]{other_uid + "", UserInfo.getInstance().getUin() + ""});
        if (dl == 0) {
            getActivity().getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, updateValues);
        }

        // Clearing fires afterTextChanged, which saves an empty draft for this peer and resets the
        // send button.
        message.setText("");
        if (UserInfo.getInstance().getAudio_state().equals("1")) {
            p2p_send_button.setText("发送");
            p2p_send_button.setBackgroundResource(R.drawable.post_message);
            click = 1;
        }

        chat_face_container.setVisibility(View.GONE);
        return true;
    }

    //根据聊天条数插入语音提示或求礼物的消息
    public void addText() {
        // Adds at most one local prompt row, chosen by chatCursor's row count. From 6 to 19 rows a
        // type 12 tip is added when no row from this peer starts with 语音通话结束, no earlier tip
        // exists and own audio state is not "1". From 50 to 69 rows a random canned gift prompt is
        // added when none exists yet, own sex setting is "1" and the peer's sex is 2.
        if (getActivity() == null) {
            return;
        }
        if (chatCursor.getCount() >= 6 && chatCursor.getCount() < 20) {
            Cursor cursor = getActivity().getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null, "other_id = ? and message LIKE?", new String[]{
                    other_uid + "", "语音通话结束%"}, null);
            Cursor cursor1 = getActivity().getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null, "other_id = ? and message=?", new String[]{
                    other_uid + "", "跟对方聊得挺投机? 试试"}, null);
            if (cursor.getCount() == 0) {
                if (cursor1.getCount() == 0) {
                    if (!UserInfo.getInstance().getAudio_state().equals("1")) {
                        ContentValues values = new ContentValues();
                        // Sent rows in this class use send_or_receiver 0 and the gift prompt uses
                        // 1; this tip uses 2.
                        values.put("send_or_receiver", 2);
                        values.put("other_id", other_uid);
                        values.put("type", "12");
                        values.put("message", "跟对方聊得挺投机? 试试");
                        values.put("user_id", UserInfo.getInstance().getUin());
                        values.put("receive_date", System.currentTimeMillis());
                        getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            if (cursor1 != null) {
                cursor1.close();
            }
        } else if (chatCursor.getCount() >= 50 && chatCursor.getCount() < 70) {
            Cursor cursor = getActivity().getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null, "other_id = ? and ( message LIKE ? " +
                            " or message LIKE ? " +
                            " or message LIKE ? " +
                            " or message LIKE ? " +
                            " or message LIKE ? "
                            + " or message LIKE ? )",
                    new String[]{
                            other_uid + "",
                            send_gift_text.get(0) + "%",
                            send_gift_text.get(1) + "%",
                            send_gift_text.get(2) + "%",
                            send_gift_text.get(3) + "%",
                            send_gift_text.get(4) + "%"}, null);
            if (cursor.getCount() == 0) {
                if (SharedPreUtil.get("sex", "0").equals("1")) {
                    if (p2pChatBean.getSex() == 2) {
                        // A random index from 0 to 4 picks one of the five texts in
                        // send_gift_text; the row is stored with send_or_receiver 1.
                        int index = new Random().nextInt(5);
                        ContentValues values = new ContentValues();
                        values.put("send_or_receiver", 1);
                        values.put("other_id", other_uid);
                        values.put("type", "2");
                        values.put("message", send_gift_text.get(index));
                        values.put("user_id", UserInfo.getInstance().getUin());
                        values.put("receive_date", System.currentTimeMillis());
                        getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    //what为1时发送输入框中的消息
    Handler han = new Handler() {
        // Receives messages from ExpressionUtil; what 1 sends the box through click_sendMessage
        // with its online and ban checks, and other values are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                click_sendMessage();
            }
        }
    };

    /**
     * Strips paragraph wrappers from Html.toHtml output: "<p dir=ltr>hi</p>\n" loses its opening
     * tag to the early patterns and its closing tag plus newline to the last one, leaving "hi".
     */
    private String clearPTag(String str) {
        return str.replaceAll("<p dir=rtl>", "").replaceAll("<p dir=ltr>", "").replaceAll("<p>", "")
                .replaceAll("<p.*?>", "").replaceAll("</p>\n", "");
    }

    /**
     * Shows the gift strip panel and hides the keyboard, faces, pager, more menu, recorder and
     * quick replies; it also resets more_item to its closed icon and tag 0 and refreshes the
     * balance text.
     */
    private void toGiftView() {
        all_gift_layout.setVisibility(View.VISIBLE);
        iv_hide.setVisibility(View.GONE);
        gift_edittext_line.setVisibility(View.GONE);
        gift_tittle_layout.setVisibility(View.GONE);
        chat_face_container.setVisibility(View.GONE);
        gitf_money_layout.setVisibility(View.GONE);
        gift_send_layout.setVisibility(View.GONE);
        user_money_layout.setVisibility(View.GONE);
        more_item.setImageResource(R.drawable.more_item);
        more_item.setTag(0);
        more_item_layout.setVisibility(View.GONE);
        gift_viewpage.setVisibility(View.GONE);
        more_audio_layout.setVisibility(View.GONE);
        more_fast_ret_list.setVisibility(View.GONE);

        gift_expression_textview_layout.setVisibility(View.VISIBLE);
        hideSoftKey();
        user_money_text_view.setText("秀豆余额：" + UserInfo.getInstance().getBean());
    }

    /**
     * Shows the face container and hides the other panels and the keyboard; more_item's icon and
     * tag are left as they were.
     */
    private void toExpressionView() {

        iv_hide.setVisibility(View.GONE);
        chat_face_container.setVisibility(View.VISIBLE);
        gift_edittext_line.setVisibility(View.VISIBLE);
        gift_viewpage.setVisibility(View.GONE);
        gift_expression_textview_layout.setVisibility(View.VISIBLE);
        gift_tittle_layout.setVisibility(View.GONE);
        gitf_money_layout.setVisibility(View.GONE);
        gift_send_layout.setVisibility(View.GONE);
        user_money_layout.setVisibility(View.GONE);
        more_item_layout.setVisibility(View.GONE);
        all_gift_layout.setVisibility(View.GONE);
        more_audio_layout.setVisibility(View.GONE);
        more_fast_ret_list.setVisibility(View.GONE);
        hideSoftKey();
    }

    /**
     * Focuses the box, restores text input and asks for the keyboard while hiding faces and gift
     * views. It does not touch all_gift_layout, the recorder, the quick-reply list or more_item's
     * tag, which is why the flag 1 branch calls toDefaultView first.
     */
    private void toSoftKeyView() {
        message.requestFocus();
        message.setInputType(InputType.TYPE_CLASS_TEXT);
        showSoftKey();
        iv_hide.setVisibility(View.GONE);
        gift_expression_textview_layout.setVisibility(View.VISIBLE);
        gift_viewpage.setVisibility(View.GONE);
        gift_tittle_layout.setVisibility(View.GONE);
        chat_face_container.setVisibility(View.GONE);
        more_item_layout.setVisibility(View.GONE);
        gitf_money_layout.setVisibility(View.GONE);
        gift_send_layout.setVisibility(View.GONE);
        user_money_layout.setVisibility(View.GONE);
    }

    /**
     * Closed state: hides the face, gift, more-menu, recorder and quick-reply panels and the
     * keyboard, keeps the input row visible and resets more_item to its closed icon and tag 0.
     */
    private void toDefaultView() {

        iv_hide.setVisibility(View.GONE);
        gift_expression_textview_layout.setVisibility(View.VISIBLE);
        more_item.setImageResource(R.drawable.more_item);
        more_item.setTag(0);
        more_item_layout.setVisibility(View.GONE);
        gift_viewpage.setVisibility(View.GONE);
        gift_tittle_layout.setVisibility(View.GONE);
        chat_face_container.setVisibility(View.GONE);
        gitf_money_layout.setVisibility(View.GONE);
        gift_send_layout.setVisibility(View.GONE);
        user_money_layout.setVisibility(View.GONE);
        more_fast_ret_list.setVisibility(View.GONE);
        more_audio_layout.setVisibility(View.GONE);
        all_gift_layout.setVisibility(View.GONE);
        hideSoftKey();
    }

    private void toSystemMessageLayout() {
        //系统信息下的布局
        gift_layout.setVisibility(View.GONE);
        p2p_send_button.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }

    private void initExperssion() {
        if (getActivity() == null) ;
    }

    /**
     * 用viewPage初始化礼物界面
     */
    ViewPager gift_viewpage;

    /**
     * GiftPageAdapter is both the pager's adapter and its page listener; it receives
     * gift_money_text_view and gift_number, whose tags send_gift_button reads as the total price
     * and the count.
     */
    private void initGift() {
        if (getActivity() == null) {
            return;
        }
        GiftPageAdapter giftPageAdapter = new GiftPageAdapter(getActivity(), gift_type_button_layout, gift_viewpage, gift_money_text_view, gift_number);
        gift_viewpage.setAdapter(giftPageAdapter);
        gift_viewpage.setOnPageChangeListener(giftPageAdapter);
    }

    private void giftDialog() {
        if (getActivity() == null) {
            return;
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setLayout(-1, -2);
        dialog.setContentView(R.layout.gift_dialog);
        dialog.setCanceledOnTouchOutside(true);
        final EditText gift = (EditText) dialog.findViewById(R.id.gift_number_edittext);
        TextView gift_number_sure = (TextView) dialog.findViewById(R.id.gift_number_sure);
        gift_number_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //点击以后校验数据，通过的话把自定义文字给gift_number，并且把数量给gift_number_layout
                String text = gift.getText().toString();
                if (text.equals("") || text.substring(0, 1).equals("0")) {
                    Toast.makeText(getActivity(), "请输入数目", Toast.LENGTH_LONG).show();
                } else if (text.contains(".")) {
                    Toast.makeText(getActivity(), "请输入整数", Toast.LENGTH_LONG).show();
                } else {
                    int i = Integer.parseInt(text);
                    GiftPageAdapter adapter = (GiftPageAdapter) gift_viewpage.getAdapter();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    gift_number.setText(text);//设置数量
                    gift_number.setTag(i);
                    gift_money_text_view.setText(getString(R.string.gift_money, adapter.getGiftPrice() * i));
                    gift_money_text_view.setTag(adapter.getGiftPrice() * i);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Closes chatCursor and then the adapter's current cursor, each after a null check.
        super.onDestroy();
        if (chatCursor != null) {
            chatCursor.close();
        }
        if (chatAdapter != null&&chatAdapter.getCursor()!=null) {
                chatAdapter.getCursor().close();
        }
        Log.e("yuno", "onDestroy ...........................");
    }

    @Override
    public void onPictureUploadFinsh(String url) {
        if (getActivity() == null) {
            return;
        }
        if (url == null) {
            Toast.makeText(getActivity(), "图片发送失败...", Toast.LENGTH_LONG).show();
            return;
        }
        MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
        builder.setAction(3);
        builder.setTouin(other_uid);
        builder.setAvatar(SharedPreUtil.get(getActivity(), "avatar", ""));
        String to_avatar = p2pChatBean.getAvatar();
        if (to_avatar != null) {
            builder.setToavatar(to_avatar);
        }
        builder.setPath(url);
        builder.setType(3);
        IMMessage.getInstance().sendMessage(builder);

        //写入本地消息记录
        ContentValues values = new ContentValues();
        values.put("send_or_receiver", 0);
        values.put("other_id", other_uid);
        values.put("type", "3");
        values.put("user_id", UserInfo.getInstance().getUin());
        values.put("message", url);
        values.put("receive_date", System.currentTimeMillis());
        String service_id = SharedPreUtil.getOrderId(other_uid + "", "");
        getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values);

        ContentValues updateValues = new ContentValues();
        updateValues.put("user_id", other_uid);
        updateValues.put("own_uin", UserInfo.getInstance().getUin());
        updateValues.put("user_name", p2pChatBean.getNick());
        updateValues.put("message", "[图片]");
        updateValues.put("user_head_img", p2pChatBean.getAvatar());
        updateValues.put("update_time", System.currentTimeMillis());
        updateValues.put("chatbean_time", "1");
        int dl = getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI,
                updateValues, "user_id =? AND own_uin =?", new String[]{other_uid + "", UserInfo.getInstance().getUin()});
        if (dl == 0) {
            getActivity().getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, updateValues);
        }
    }


    @Override
    public void onRecordFinsh(final int recodeTime, final String url) {
        if (getActivity() == null) {
            return;
        }
        // The work runs on the UI thread because it shows toasts and changes view visibility.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty url is treated as upload failure.
                if ("".equals(url)) {
                    Toast.makeText(getActivity(), "录音上传失败，请重试", Toast.LENGTH_LONG).show();
                    return;
                }
                String path = "";
                Gson gson = new Gson();
                HashMap<String, String> hashMap = new HashMap<>();
                // url holds JSON whose path field names the uploaded clip, so {"path":"a/b"}
                // yields a/b; the local row stores path and duration joined by a comma, such as
                // "a/b,12".
                path = (String) gson.fromJson(url, hashMap.getClass()).get("path");
                MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
                builder.setAction(3);
                // Type 1 is a voice message, and setTimes carries the recording length passed in
                // as recodeTime.
                builder.setType(1);
                builder.setTouin(other_uid);
                builder.setAvatar(SharedPreUtil.get(getActivity(), "avatar", ""));
                builder.setToavatar(p2pChatBean.getAvatar());
                builder.setPath(path);
                builder.setTimes(recodeTime);
                IMMessage.getInstance().sendMessage(builder);
                ContentValues values = new ContentValues();
                values.put("send_or_receiver", 0);
                values.put("other_id", other_uid);
                values.put("type", "1");
                values.put("message", path + "," + recodeTime);
                values.put("receive_date", System.currentTimeMillis());
                values.put("chatbean", chatbeanStr);
                values.put("user_id", UserInfo.getInstance().getUin());
                //发送ID           
                String service_id = SharedPreUtil.getOrderId(other_uid + "", "");
                if (!service_id.equals("")) {
                    values.put("service_id", service_id);
                }
                getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, values);

                ContentValues updateValues = new ContentValues();
                updateValues.put("user_id", other_uid);
                updateValues.put("own_uin", UserInfo.getInstance().getUin());
                updateValues.put("user_name", p2pChatBean.getNick());
                updateValues.put("message", "[语音]");
                updateValues.put("user_head_img", p2pChatBean.getAvatar());
                updateValues.put("update_time", System.currentTimeMillis());
                updateValues.put("chatbean_time", "1");
                int dl = getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI,
                        updateValues, "user_id =? AND own_uin =?", new String[]{other_uid + "", UserInfo.getInstance().getUin()});
                if (dl == 0) {
                    getActivity().getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, updateValues);
                }
                toDefaultView();
            }
        });
    }

    /**
     * Created and registered in onCreateView, unregistered in onDestroyView.
     */
    private MyReceiver receiver;
    private IntentFilter filter;

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
        // Only the long-pressed gift is left in state 1, and the quantity tap in onItemClick sends
        // this gift; the recharge entry, id 1, is marked but shows neither the strip nor a
        // description.
        for (int i = 0; i < giftList.size(); i++) {
            giftList.get(i).setState(0);
        }
        giftList.get(position).setState(1);
        giftAdapter.notifyDataSetChanged();
        // A long press selects a gift and shows either the quantity strip (type 1) or the skill
        // description (type 2). The gift list delivers no click after a long press.
        if (giftList.get(position).getId() != 1) {
            if (gift_type == 1) {
                gift_number_layout.setVisibility(View.VISIBLE);
                skill_gift_text.setVisibility(View.GONE);
            } else {
                gift_number_layout.setVisibility(View.GONE);
                skill_gift_text.setVisibility(View.VISIBLE);
                // Skill gift ids 3600, 3601 and 3602 each get their own description; other skill
                // ids share the last one.
                if (giftList.get(position).getId() == 3600) {
                    skill_gift_text.setText("让她为你唱首歌，暖暖情义在心头");
                } else if (giftList.get(position).getId() == 3601) {
                    skill_gift_text.setText("美女分享私房照，今夜只为你绽放");
                } else if (giftList.get(position).getId() == 3602) {
                    skill_gift_text.setText("敞开一扇窗，聊个你俩的小秘密");
                } else {
                    skill_gift_text.setText("一起说段温馨情话，传递脉脉之情");
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftKey();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("yuno", "onDestroyView Create ...........................");
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * GiftListener callback; the scroll positions are not used in this fragment.
     */
    @Override
    public void onScrollChanged(GiftScroll organicScrollview, int l,
                                int t, int oldl, int oldt) {
    }

    /**
     * Turns a broadcast about another user into the banner; broadcasts whose otherUin equals
     * other_uid are ignored, and a missing extra reads as 0.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //其他用户来消息时，用跑马灯显示
            int otheruin = intent.getIntExtra("otherUin", 0);
            if (other_uid != otheruin) {
                if (getActivity() != null) {
                    // Looks up the sender's conversation row by user_id alone and, if it exists,
                    // shows the avatar, the unread count, and the name plus last message rendered
                    // as HTML with expression images, capped at 200 dp wide.
                    Cursor c = getActivity().getContentResolver().query(
                            IMPrivate.UserChatListColumns.CONTENT_URI, null,
                            "user_id = ?", new String[]{otheruin + ""}, null);
                    if (c.getCount() != 0) {
                        c.moveToFirst();
                        String avatar = c.getString(c
                                .getColumnIndex("user_head_img"));
                        String str = c.getString(c.getColumnIndex("message"));
                        int count = c.getInt(c.getColumnIndex("un_read_number"));
                        String user_name = c.getString(c
                                .getColumnIndex("user_name"));
                        ImageLoader.getInstance()
                                .displayImage(avatar, head_icon, circle_options, animateFirstListener);
                        unread_message.setText(count + "");//显示有多少条未读消息
                        Spanned spanned = Html.fromHtml(user_name + ": " + str, ExperssionAdapter.getImageGetter(getActivity()), null);
                        paomadeng_text.setText(spanned);
                        paomadeng_text.setMaxWidth(DensityUtil.dip2px(getActivity(), 200f));
                    }
                    if (c != null) {
                        c.close();
                    }
                    // The tag is the sender's uin, opened by the banner click. removeMessages(1)
                    // before posting again restarts the 50-second hide timer with each broadcast:
                    // broadcasts at 0 s and 30 s hide the banner at 80 s.
                    paomadeng.setTag(otheruin);
                    paomadeng.setVisibility(View.VISIBLE);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 50 * 1000);
                }
            }
        }
    }

    /**
     * Hides the banner for any message it handles; MyReceiver posts what 1 with a 50 000 ms delay.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            paomadeng.setVisibility(View.GONE);
        }

    };

}
