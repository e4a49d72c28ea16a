/*
 * Runs a one-to-one chat screen with a single partner. It shows the stored conversation from the
 * IMPrivate content provider and sends text, fast-reply, picture, voice, gift and gift-request
 * messages through IMMessage. For most of these it also writes a row to the local message table
 * and updates the partner's chat-list row. The partner uid and the first panel to open arrive as
 * fragment arguments through newInstance, while setP2PChatBean must supply the partner profile
 * before the view is built, because the adapter and every send path read its avatar or nick.
 * onCreateView binds the widgets, runs initData and initPager, then opens a bottom panel; the
 * to*View methods switch between keyboard, emoji, gift and more panels by toggling visibility, and
 * shared fields such as click, gift_type, array and several view tags carry choices between the
 * click handlers.
 */
package com.telnolor.audio.bbs.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.telnolor.audio.bbs.activity.FastReplyActivity;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.activity.TopicAlertDialogActivity;
import com.telnolor.audio.bbs.adapter.ChatAdapter;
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
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Use the {@link P2pFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class P2pFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemLongClickListener,
        TextView.OnEditorActionListener, AdapterView.OnItemClickListener, PictureUploadListener, GiftListener, RecordListener {

    /**
     * Uid of the chat partner, read from the "other_uid" argument in onCreate. It keys every
     * message query, the touin of every outgoing message and the draft saved while typing. The
     * value 10000 takes its own paths: the send button is forced into send mode, the more menu is
     * built with adapter mode 0, and click_sendMessage skips the click-mode and blacklist checks.
     */
    public int other_uid;
    /**
     * Shows the balance text "秀豆余额：" plus UserInfo's bean value; it is refreshed whenever
     * toGiftView runs or the fragment opens with flag 2.
     */
    TextView user_money_text_view;
    ImageView head_icon;
    /**
     * Unread count shown in the banner, filled by MyReceiver from the un_read_number column of the
     * sender's chat-list row.
     */
    TextView unread_message;
    TextView cancle;
    /**
     * Adapter over array for the fast-reply list. It is created only when the fast-reply item of
     * the more menu is opened, and onActivityResult's fast-reply case reuses it to refresh the
     * list.
     */
    StringAdapter stringAdapter;
    /**
     * Round avatar options built in onCreateView with a corner radius of 80 and the anonymous
     * drawable as the loading, empty and failure image; MyReceiver uses them for the banner's
     * head_icon.
     */
    DisplayImageOptions circle_options;
    private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
    private NewHorizontalListView mHlvCustomList;
    private NewHorizontalListView all_gift_number_list;
    /**
     * Banner that announces a message from a different partner. MyReceiver sets its tag to that
     * sender's uin, and tapping it opens the chat with the uin stored in the tag.
     */
    RelativeLayout paomadeng;
    TextView paomadeng_text;
    ImageView iv_hide;
    LinearLayout head_layout;
    TextView skill_gift_text;
    /**
     * the edittext to input message
     */
    EditText message;

    /**
     * the button to send the message
     */
    public Button p2p_send_button;

    /**
     * Fast-reply list. A header view from more_faseret_head is added at position 0, so a tapped
     * row at position p maps to array index p - 1.
     */
    ListView more_fast_ret_list;
    /**
     * Grid of extra actions shown by the more button; onItemClick handles positions 0 to 5 as
     * gallery, camera, topic, voice recorder, fast replies and gift request.
     */
    GridView more_item_layout;
    private LinearLayout chat_face_container;
    LinearLayout gift_type_button_layout;
    RelativeLayout more_audio_layout;
    /**
     * Emoji helper bound in onCreateView to the message field, the face container and the han
     * handler. sendMessage passes the typed text through its switchToSrc before sending and
     * storing it.
     */
    private ExpressionUtil expression;
    /**
     * Voice recorder; this fragment is its RecordListener, so a finished recording arrives in
     * onRecordFinsh.
     */
    RecordButton recorder_button;
    /**
     * the button to show the more chat content
     */
    ImageView more_item;
    /**
     * the button to show the expression
     */
    ImageView show_hide_expression;

    /**
     * the layout to send the gift
     */
    LinearLayout all_gift_layout;
    /**
     * Paged gift picker. Its GiftPageAdapter, set in initGift, also receives gift_number and
     * gift_money_text_view, and the send_gift_button case reads the chosen gift id from it.
     */
    ViewPager gift_viewpage;
    /**
     * the button to send the gift
     */
    Button send_gift_button;
    LinearLayout gitf_money_layout;
    LinearLayout gift_expression_textview_layout;
    RelativeLayout gift_send_layout;
    RelativeLayout paomadeng_head_layout;
    ImageView gift_edittext_line;
    RelativeLayout gift_tittle_layout;
    LinearLayout user_money_layout;
    TextView gift_money_text_view;
    /**
     * Read from the host activity's intent extra "service_flag" in initData, defaulting to 0 when
     * the extra is absent.
     */
    public int service_flag;

    private PopupWindow pop;
    /**
     * Adapter over gift_number_arrays using the user_item_num_spinner row layout, built in
     * onCreateView.
     */
    private ArrayAdapter<String> arrayadapter;
    private String[] gift_number_arrays_num;
    int gift_or_image;
    /**
     * Selects the first panel in onCreateView: 1 opens the keyboard, 2 the gift panel, 4 the
     * default view, and any other value the default view with keyboard input disabled on the
     * message field.
     */
    public int flag;
    private String[] gift_number_arrays;
    ChatAdapter chatAdapter;
    HashMap<String, byte[]> map;
    P2PchatActivity p2PchatActivity;

    //gift type
    RelativeLayout gift_type_layout;
    /**
     * Together with gift_text, this labels the gift tab with the type the tab will switch to on
     * the next tap: while normal gifts (gift_type 1) are listed it shows the skill-gift image and
     * text, and the reverse.
     */
    ImageView gift_type_image;
    TextView gift_text;
    /**
     * 1: normal gift 2: skill gift
     */
    int gift_type;

    /**
     * Kept public and empty because the framework recreates fragments through this constructor;
     * the partner uid and flag are restored from the arguments bundle in onCreate instead.
     */
    public P2pFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param other_uid the uid of the chat partner
     * @param flag      the first panel to show: 1 keyboard, 2 gifts, 4 or any other value the default view
     * @return A new instance of fragment P2pFragment.
     */
    public static P2pFragment newInstance(int other_uid, int flag) {
        // Arguments go into a Bundle, not into fields, so they survive the fragment being
        // destroyed and recreated; onCreate copies them back into other_uid and flag.
        P2pFragment fragment = new P2pFragment();
        Bundle args = new Bundle();
        args.putInt("other_uid", other_uid);
        args.putInt("flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle, other_uid and flag keep their default 0, which sends
        // onCreateView into its final else branch.
        Bundle bundle = getArguments();
        if (bundle != null) {
            other_uid = bundle.getInt("other_uid");
            flag = bundle.getInt("flag");
        }
    }

    /**
     * Mode of the send button: 0 makes click_sendMessage start a voice call, 1 makes it send the
     * typed text. The text watcher, initData and sendMessage set it.
     */
    public int click;

    /**
     * Messages between this partner and the logged-in uin, queried in initData. It backs
     * ChatAdapter, its row count drives the hint rules in addText, and onDestroy closes it.
     */
    Cursor chatCursor;

    /**
     * the chat info of the other user
     */
    P2PChatBean p2pChatBean;

    /**
     * Must be called before onCreateView. initPager builds ChatAdapter from this bean's avatar,
     * and every send method reads its avatar or nick. With a null bean the adapter call throws,
     * the catch in initPager logs it, and the rest of the setup there is skipped.
     */
    public void setP2PChatBean(P2PChatBean p2pChatBean) {
        this.p2pChatBean = p2pChatBean;
    }

    /**
     * Fast-reply texts shown in more_fast_ret_list. initPager and onActivityResult rebuild it by
     * splitting a stored string on "<BH>", and the header's edit button passes it to
     * FastReplyActivity.
     */
    ArrayList<String> array = new ArrayList<>();

    @Override
    public void onLowMemory() {
        Log.e("kang", "onLowMemory ...........................");
        super.onLowMemory();
    }

    /**
     * Delegates to chatAdapter, so this and getUuid only work once initPager has created the
     * adapter.
     */
    public Integer getPropId() {
        return chatAdapter.getPropId_image();
    }

    public String getUuid() {
        return chatAdapter.getUuid_image();
    }

    /**
     * Registered in onCreateView and unregistered in onDestroyView; the two calls must stay paired
     * across the view lifecycle, or a second register or a missing unregister occurs.
     */
    private MyReceiver receiver;
    private IntentFilter filter;

    String ACTION = "com.doshwo.DEFAULT_ACTION";

    String chatbeanStr;

    /**
     * Holds the edit_layout child, not the inflated root (onCreateView keeps the root in a local
     * variable of the same name). toSystemMessageLayout hides this field.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.e("kang", "onCreateView ...........................");
        // Inflated with a null parent, so the root's layout params from the XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.new_p2p_chat_fragment, null);

        receiver = new MyReceiver();
        filter = new IntentFilter();
        // The receiver listens only for the UnderNumber action; MyReceiver reads the sender uin
        // from its "otherUin" extra.
        filter.addAction("com.telnolor.audio.bbs.fragment.RoomP2pFragment.UnderNumber");

        if (getActivity() != null) {
            getActivity().registerReceiver(receiver, filter);
        }

        // Without an activity, the view is returned unbound: no widgets are looked up and no
        // listeners are set.
        if (getActivity() == null) {
            return view;
        }

        circle_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.anonymous)
                .showImageForEmptyUri(R.drawable.anonymous)
                .showImageOnFail(R.drawable.anonymous)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(80)).build();
        // First-run seeding. When the "Fourth" cache entry is empty, it is set to "1" and five
        // default reply texts joined with "<BH>" are stored under the account key "fast_reply".
        // initPager falls back to that list whenever the user-edited "edit_reply" value is empty.
        if (SharedPreUtil.getCache(getActivity(), "Fourth", "").equals("")) {
            SharedPreUtil.saveCache(getActivity(), "Fourth", "1");
            StringBuffer stringBuffer = new StringBuffer().append(
                    "hi，你好！想聊点什么呢？<BH>")
                    .append("不好意思，我有点忙，没有及时回复你！<BH>")
                    .append("打字好费劲，咱们语音聊吧！<BH>")
                    .append("很高兴和你聊，我已经对你加关注了，你也关注下我好吗？<BH>")
                    .append("我有点困了，明天再聊好吗？");
            SharedPreUtil.saveAccount(getActivity(), "fast_reply", stringBuffer.toString());
        }
        chat_list = (ListView) view.findViewById(R.id.msg_listView);
        // Touching the message list hides the keyboard through onTouch, which returns false so the
        // list still scrolls.
        chat_list.setOnTouchListener(this);
        message = (EditText) view.findViewById(R.id.message);
        message.setOnClickListener(this);
        message.setOnEditorActionListener(this);
        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Switches the send button between its two modes after each edit. Empty text (for any
            // partner but 10000) turns it into the phone-icon button with click 0. Any other text
            // turns it into the send button with click 1 and, if a partner bean is set, stores the
            // text as HTML under the partner uid as a draft; for partner 10000 even empty text
            // takes this branch.
            @Override
            public void afterTextChanged(Editable s) {
                if (message.getText().toString().equals("") && other_uid != 10000) {
                    p2p_send_button.setText("");
                    p2p_send_button.setBackgroundResource(R.drawable.chat_phone_selector);
                    click = 0;
                } else {
                    if (p2pChatBean != null) {
                        // Html.toHtml wraps the text in paragraph tags, so typing "hi" yields
                        // something like "<p dir=ltr>hi</p>" plus a newline, which clearPTag
                        // reduces to "hi" before saving.
                        String message_text = clearPTag(Html.toHtml(message.getText()));
                        SharedPreUtil.save(other_uid + "", message_text);
                    }

                    p2p_send_button.setText("发送");
                    click = 1;
                    p2p_send_button.setBackgroundResource(R.drawable.post_message);
                }
            }
        });

        gift_number_layout = (RelativeLayout) view.findViewById(R.id.gift_number_layout);
        // The gift-number picker starts hidden; onItemLongClick shows it for a normal gift, and
        // the cancel button or a tap on the gift strip hides it again.
        gift_number_layout.setVisibility(View.GONE);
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
        skill_gift_text = (TextView) view.findViewById(R.id.skill_gift_text);
        skill_gift_text.setVisibility(View.GONE);
        cancle = (TextView) view.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        more_fast_ret_list = (ListView) view.findViewById(R.id.more_fast_ret_list);
        more_fast_ret_list.setOnItemClickListener(this);

        more_audio_layout = (RelativeLayout) view.findViewById(R.id.more_audio_layout);
        recorder_button = (RecordButton) view.findViewById(R.id.recorder_button);
        recorder_button.setRecordListener(this);
        chat_face_container = (LinearLayout) view.findViewById(R.id.chat_face_container);
        // The han handler is handed to the emoji helper, so a message with what 1 posted from
        // there runs click_sendMessage just like the send button.
        expression = new ExpressionUtil(message, chat_face_container, getActivity(), han, 2);
        expression.setExceptionType(1);
        more_item_layout = (GridView) view.findViewById(R.id.more_item_layout);
        gift_edittext_line = (ImageView) view.findViewById(R.id.gift_edittext_line);
        show_hide_expression = (ImageView) view.findViewById(R.id.show_hide_expression);
        more_item = (ImageView) view.findViewById(R.id.more_item);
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
        // The two string arrays come from resources; gift_number_arrays feeds arrayadapter below.
        gift_number_arrays_num = getResources().getStringArray(R.array.gift_number_array_num);
        gift_number_arrays = getResources().getStringArray(R.array.gift_number_array);
        arrayadapter = new ArrayAdapter<String>(getActivity(), R.layout.user_item_num_spinner, gift_number_arrays);
        gift_viewpage = (ViewPager) view.findViewById(R.id.gift_viewpage);
        gift_expression_textview_layout = (LinearLayout) view.findViewById(R.id.gift_expression_textview_layout);
        gift_money_text_view = (TextView) view.findViewById(R.id.gift_money_text_view);
        // Stores the edit_layout child in the field named view, separate from the local root
        // returned at the end.
        this.view = view.findViewById(R.id.edit_layout);
        gift_number = (TextView) view.findViewById(R.id.gift_number);
        head_layout = (LinearLayout) view.findViewById(R.id.head_layout);
        gift_layout = (ImageView) view.findViewById(R.id.gift_layout);
        gift_layout.setOnClickListener(this);
        gift_type_button_layout = (LinearLayout) view.findViewById(R.id.gift_type_button_layout);
        user_money_text_view = (TextView) view.findViewById(R.id.user_money_text_view);
        view.findViewById(R.id.charge_money).setOnClickListener(this);
        p2p_send_button = (Button) view.findViewById(R.id.p2p_send_button);
        p2p_send_button.setOnClickListener(this);
        // initData must run before the panel switch below, because it creates the adapters and
        // lists that the to*View methods and later clicks depend on.
        initData();
        hideSoftKey();
        if (flag == 1) {
            toDefaultView();
            toSoftKeyView();
        } else if (flag == 2) {
            // The balance text is set here before toGiftView, which sets the same text again at
            // its end.
            user_money_text_view.setText("秀豆余额：" + UserInfo.getInstance().getBean());
            toGiftView();
        } else if (flag == 4) {
            toDefaultView();
        } else {
            // TYPE_NULL stops a tap from raising the keyboard until toSoftKeyView switches the
            // field back to TYPE_CLASS_TEXT.
            message.setInputType(InputType.TYPE_NULL);
            message.clearFocus();
            toDefaultView();
        }
        return view;
    }

    /**
     * init the data
     */
    private void initData() {
        if (getActivity() == null) {
            return;
        }

        // When the partner uid equals the logged-in connection uin, the button starts in send mode
        // with click 1.
        if (Integer.parseInt(UserInfo.getInstance().getConn_uin()) == other_uid) {
            p2p_send_button.setText("发送");
            p2p_send_button.setBackgroundResource(R.drawable.post_message);
            click = 1;
        }
        // own_uid is parsed from the logged-in uin; Integer.parseInt throws NumberFormatException
        // if that value is not numeric.
        own_uid = Integer.parseInt(UserInfo.getInstance().getUin());
        service_flag = getActivity().getIntent().getIntExtra("service_flag", 0);
        String selection = "other_id=? AND user_id=?";
        // Selects the rows whose other_id is the partner and whose user_id is the logged-in uin,
        // so each login sees only its own history with this partner.
        chatCursor = getActivity().getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
                selection, new String[]{other_uid + "", UserInfo.getInstance().getUin() + ""}, null);
        initPager();
    }

    /**
     * set and adapter and set the text view click listener
     */
    private void initPager() {
        try {
            // ChatAdapter takes the static P2PchatActivity.instance as its context, mode 2, the
            // list view it fills, the partner uid and the partner avatar. Any exception anywhere
            // in this block, such as a missing bean, is caught at the end and the remaining setup
            // is skipped.
            chatAdapter = new ChatAdapter(P2PchatActivity.instance, R.layout.item_chat_message, chatCursor,
                    2, chat_list, other_uid, p2pChatBean.getAvatar());
            chatAdapter.setBean(p2pChatBean);
            chat_list.setAdapter(chatAdapter);
            // Selecting position getCount() scrolls the list to its last message when the screen
            // opens.
            chat_list.setSelection(chatCursor.getCount());
            // The total price starts at 0; the tag holds it as an Integer because the
            // send_gift_button case compares it with the balance.
            gift_money_text_view.setText(getResources().getString(R.string.gift_money, 0));
            gift_money_text_view.setTag(0);
            initExperssion();
            initGift();
            if (other_uid == 10000) {
                p2p_send_button.setText("发送");
                p2p_send_button.setBackgroundResource(R.drawable.post_message);
            }
            // Five preset gift-request lines. addText uses them twice: as LIKE prefixes to check
            // whether any was already stored, and as the pool it picks from at random.
            send_gift_text = new ArrayList<>();
            send_gift_text.add("喜欢和我聊天嘛，送我个礼物鼓励我一下下吧~");
            send_gift_text.add("小小礼物谁的心，送人家个小礼物也许会更开心哦~");
            send_gift_text.add("每个礼物都是萌萌哒，不如送我一个吧~");
            send_gift_text.add("礼物串一串，串成满满的缘分~送个小礼物，缘分会更多哦~");
            send_gift_text.add("听说聊天和礼物更配哦~真的不打算送姑凉一个礼物咩~~");
            array.clear();
            // Fast replies are split on "<BH>": "a<BH>b<BH>c" gives a, b and c. An empty stored
            // string splits into one empty element, so checking the first element detects "nothing
            // saved" and falls back to the default "fast_reply" list seeded in onCreateView.
            String message = SharedPreUtil.get(getActivity(), "edit_reply", "");
            String[] array_edit = message.split("<BH>");
            if (!array_edit[0].equals("")) {
                for (int i = 0; i < array_edit.length; i++) {
                    array.add(array_edit[i]);
                }
            } else {
                String message_1 = SharedPreUtil.getAccount(getActivity(), "fast_reply", "");
                String[] array_edit_1 = message_1.split("<BH>");
                if (!array_edit_1[0].equals("")) {
                    for (int i = 0; i < array_edit_1.length; i++) {
                        array.add(array_edit_1[i]);
                    }
                }
            }
            View head = View.inflate(getActivity(), R.layout.more_faseret_head, null);
            // The header's edit button passes the current list to FastReplyActivity under request
            // code 10; onActivityResult reloads array from "edit_reply" when it returns.
            head.findViewById(R.id.edit_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FastReplyActivity.class);
                    intent.putStringArrayListExtra("array", array);
                    startActivityForResult(intent, 10);
                }
            });
            // The header's add_faset_ret_text view is routed to onClick, which sends the view's
            // own text as a fast reply.
            head.findViewById(R.id.add_faset_ret_text).setOnClickListener(this);
            more_fast_ret_list.addHeaderView(head);

            initGiftView();
            initGiftNumber();
            hideSoftKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    List<GiftBean> giftList;

    GifGiftAdapter giftAdapter;

    /**
     * Starts on normal gifts (gift_type 1). Tap and long-press on the strip are routed to
     * onItemClick and onItemLongClick, where a long press marks a gift as selected through its
     * state.
     */
    private void initGiftView() {
        if (getActivity() == null) {
            return;
        }

        gift_type = 1;
        // getGift returns null when the asset cannot be read, in which case the adapter receives
        // null.
        giftList = getGift(gift_type);
        giftAdapter = new GifGiftAdapter(getActivity(), giftList);
        mHlvCustomList.setAdapter(giftAdapter);
        mHlvCustomList.setOnItemClickListener(this);
        mHlvCustomList.setOnItemLongClickListener(this);

    }

    List<GiftNumber> numberList;
    GiftNumberAdapter numberAdapter;

    /**
     * Builds the five preset quantities 1, 50, 99, 520 and 1314, all unselected. State 1 marks the
     * chosen quantity, and onItemClick keeps at most one at 1.
     */
    private void initGiftNumber() {
        if (getActivity() == null) {
            return;
        }

        numberList = new ArrayList<GiftNumber>();
        GiftNumber giftNumber = new GiftNumber();
        giftNumber.setNumber(1);
        giftNumber.setState(0);
        numberList.add(giftNumber);
        GiftNumber giftNumber2 = new GiftNumber();
        giftNumber2.setNumber(50);
        giftNumber2.setState(0);
        numberList.add(giftNumber2);
        GiftNumber giftNumber3 = new GiftNumber();
        giftNumber3.setNumber(99);
        giftNumber3.setState(0);
        numberList.add(giftNumber3);
        GiftNumber giftNumber4 = new GiftNumber();
        giftNumber4.setNumber(520);
        giftNumber4.setState(0);
        numberList.add(giftNumber4);
        GiftNumber giftNumber5 = new GiftNumber();
        giftNumber5.setNumber(1314);
        giftNumber5.setState(0);
        numberList.add(giftNumber5);
        numberAdapter = new GiftNumberAdapter(getActivity(), numberList);
        all_gift_number_list.setAdapter(numberAdapter);
        all_gift_number_list.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }

        switch (v.getId()) {
            // Toggles between normal (1) and skill (2) gifts, relabels the tab, hides the
            // description panel belonging to the type being left, then reloads the gift list from
            // the matching asset file into the same adapter.
            case R.id.gift_type_layout:      //礼物tab
                if (gift_type == 1) {
                    gift_type_image.setImageResource(R.drawable.putongliwu);
                    gift_text.setText("普通礼物");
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
            case R.id.gift_layout:       //礼物按钮
                // The gift button acts as a toggle: a visible gift panel collapses to the default
                // view, otherwise the gift panel opens.
                if (all_gift_layout.getVisibility() == View.VISIBLE) {
                    toDefaultView();
                } else {
                    toGiftView();
                }
                break;
            case R.id.add_faset_ret_text:
                fastReply(((TextView) v).getText().toString());
                break;
            case R.id.cancle:
                gift_number_layout.setVisibility(View.GONE);
                break;
            case R.id.p2p_send_button:
                click_sendMessage();
                break;
            case R.id.iv_hide:
                toDefaultView();
                break;
            case R.id.message:
                toSoftKeyView();
                break;
            case R.id.send_gift_button:
                // Gift sending requires UserInfo state "1"; otherwise the offline toast is shown.
                // A stored failLogin value of "1" stops it with a re-login toast.
                if (UserInfo.getInstance().getState().equals("1")) {
                    if (SharedPreUtil.get("failLogin", "0").equals("1")) {
                        Toast.makeText(getActivity(), "第三方登录验证失败，请重新登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    GiftPageAdapter adapter = (GiftPageAdapter) gift_viewpage.getAdapter();
                    int choose_gift_id = adapter.getChooseGiftId();//礼物id
                    // A chosen gift id of 0 means nothing is picked on the gift pager yet.
                    if (choose_gift_id == 0) {
                        Toast.makeText(getActivity(), "请选择礼物...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        //余额不足
                        if (Integer.parseInt(UserInfo.getInstance().getBean()) < (int) gift_money_text_view.getTag()) {
                            if (UserInfo.getInstance().getBean().equals("0")) {
                                Toast.makeText(getActivity(), "您的秀豆余额不足，请充值！", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MessageProto.Chat.Builder partial = MessageProto.Chat.newBuilder();
                    partial.setAction(3);
                    partial.setTouin(other_uid);
                    partial.setType(4);
                    partial.setAvatar(SharedPreUtil.get(getActivity(), "avatar", ""));
                    partial.setToavatar(p2pChatBean.getAvatar());
                    partial.setTonick(p2pChatBean.getNick());
                    partial.setPropid(choose_gift_id);// prop id
                    // The quantity comes from gift_number's tag; giftDialog sets it from the
                    // number the user types.
                    partial.setPropnum((int) gift_number.getTag());// number
                    IMMessage.getInstance().sendMessage(partial);
                    toDefaultView();
                } else {
                    IMCore.getInstalce();
                    Toast.makeText(getActivity(), "您当前处于掉线状态，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.more_item:      //更多按钮
                // more_item's tag records the menu state: 0 closed, 1 open. Opening first
                // collapses every panel with toDefaultView, then shows the grid and sets the tag
                // to 1; the else branch closes it again.
                if (Integer.parseInt(more_item.getTag().toString()) == 0) {
                    toDefaultView();
                    //   更多布局
                    MoreItemAdapter itemAdapter;
                    // MoreItemAdapter gets mode 0 for partner 10000, mode 1 when the user is VIP
                    // or authenticated, and mode 2 otherwise.
                    if (other_uid == 10000) {
                        itemAdapter = new MoreItemAdapter(getActivity(), 0);
                    } else {
                        if (UserInfo.getInstance().getVip().equals("1") || UserInfo.getInstance().getAuth().equals("1")) {
                            itemAdapter = new MoreItemAdapter(getActivity(), 1);
                        } else {
                            itemAdapter = new MoreItemAdapter(getActivity(), 2);
                        }
                    }
                    more_item_layout.setAdapter(itemAdapter);
                    // ColorDrawable(0) is fully transparent, so grid items show no selection
                    // highlight.
                    more_item_layout.setSelector(new ColorDrawable(0));
                    more_item_layout.setOnItemClickListener(this);
                    more_item_layout.setVisibility(View.VISIBLE);
                    more_item.setImageResource(R.drawable.more_item_close);
                    more_item.setTag(1);
                } else {
                    toDefaultView();
                }
                break;
            case R.id.show_hide_expression:        //表情按钮
                // The emoji button toggles the face panel the same way the gift button toggles the
                // gift panel.
                if (chat_face_container.getVisibility() == View.VISIBLE) {
                    toDefaultView();
                } else {
                    toExpressionView();
                }
                break;
            case R.id.paomadeng:
                try {
                    // The banner's tag is null until MyReceiver has shown it, so tapping an empty
                    // banner does nothing. Otherwise the chat activity is restarted with CLEAR_TOP
                    // for the uin stored in the tag.
                    if (paomadeng.getTag() != null) {
                        Intent intent = new Intent(getActivity(), P2PchatActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("other_uin", (int) paomadeng.getTag());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.paomadeng_close:
                paomadeng.setVisibility(View.GONE);
                break;
            case R.id.charge_money://充值
                // Opens the payment screen with type 4, the same extra used by the recharge gift
                // entry in onItemClick.
                Intent intent = new Intent(getActivity(), PayAC.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Routes the send button. For partner 10000 it only checks the online state and sends text.
     * For anyone else, click 1 sends the typed text after the online and blacklist checks, and
     * click 0 starts a voice call through P2PchatActivity.instance.
     */
    private void click_sendMessage() {
        if (other_uid == 10000) {
            if (UserInfo.getInstance().getState().equals("1")) {
                sendMessage();
            } else {
                IMCore.getInstalce();
                Toast.makeText(getActivity(), "您当前处于掉线状态，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (click == 1) {   //发信息
                if (UserInfo.getInstance().getState().equals("1")) {
                    if (p2pChatBean.getBan() == 1) {
                        Toast.makeText(getActivity(), "对方在您的黑名单中，请先解除！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendMessage();
                } else {
                    IMCore.getInstalce();
                    Toast.makeText(getActivity(), "您当前处于掉线状态，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            } else if (click == 0) {  //发语音
                // A stored audio_state of "1" or "0" is treated as a call already in progress, and
                // no new invitation is sent.
                if (SharedPreUtil.get("audio_state", "").equals("1") || SharedPreUtil.get("audio_state", "").equals("0")) {
                    Toast.makeText(getActivity(), "您当前正在进行语音通话，无法再次邀请", Toast.LENGTH_SHORT).show();
                } else {
                    if (p2pChatBean.getBan() == 1) {
                        Toast.makeText(getActivity(), "对方在您的黑名单中，请先解除！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    P2PchatActivity.instance.clickAudio();
                }
            }
        }
    }

    /**
     * load the gift list sorted by price, with the recharge entry added.
     *
     * @param flag 1 for the p2p gifts, any other value for the skill gifts
     * @return the gifts, or null when the gift file could not be read
     */
    public List<GiftBean> getGift(int flag) {
        // Builds the gift list for one gift type. Each "<prop .../>" element of the asset becomes
        // a GiftBean, a recharge entry with id 1 is appended, and the list is sorted by price. A
        // null or empty file yields null rather than an empty list.
        String xml = getGiftLocalFileXML(flag);
        if (xml != null && !xml.equals("")) {
            List<GiftBean> lstShowProp = new ArrayList<>();
            // The file's lines are joined without newlines, so this lazy pattern can match an
            // element that spanned several lines; each match ends at the first "/>" after "<prop".
            Pattern p = Pattern.compile("<prop.*?/>");
            Matcher m = p.matcher(xml);
            while (m.find()) {
                GiftBean gb = new GiftBean();
                gb.setId(StrParse.getGiftID(m.group(0)));
                gb.setName(StrParse.getGiftName(m.group(0)));
                gb.setCategory(StrParse.getGiftCategory(m.group(0)));
                gb.setRecommended(StrParse.getGiftRecommended(m.group(0)));
                gb.setPrice(StrParse.getGiftPrice(m.group(0)));
                gb.setRecommended(StrParse.getRecommend(m.group(0)));
                gb.setUnit(StrParse.getGiftUint(m.group(0)));
                // A position is parsed only for gifts whose recommended flag is 1; other gifts
                // keep GiftBean's default.
                if (1 == StrParse.getGiftRecommended(m.group(0))) {
                    gb.setPos(StrParse.getPos(m.group(0)));
                }
                lstShowProp.add(gb);
            }
            // The recharge entry uses id 1, which onItemClick and onItemLongClick treat as "open
            // recharge" rather than a gift. Its price is set to the current balance, so it sorts
            // among the gifts by that value: with gifts priced 10 and 100 and a balance of 50, the
            // order is 10, recharge, 100.
            String bean = UserInfo.getInstance().getBean();
            GiftBean gb = new GiftBean();
            gb.setId(1);
            gb.setName("充值");
            gb.setCategory(0);
            gb.setRecommended(0);
            gb.setPrice(Integer.parseInt(bean));
            gb.setRecommended(0);
            gb.setUnit("");
            lstShowProp.add(gb);
            Collections.sort(lstShowProp, new SortByAge());
            return lstShowProp;

        } else {
            return null;
        }
    }

    /**
     * Orders gifts by ascending price; for equal prices it returns -1, so it never reports two
     * gifts as equal.
     */
    class SortByAge implements Comparator<GiftBean> {
        @Override
        public int compare(GiftBean o1, GiftBean o2) {
            if (o1.getPrice() > o2.getPrice()) {
                return 1;
            } else {
                return -1;
            }
        }
    }


    /**
     * get xml file from assets
     *
     * @return the file content, or null when it could not be read
     */
    String getGiftLocalFileXML(int flag) {
        // Reads p2pprop.xml for flag 1 and skillprop.xml for any other flag from the app assets as
        // UTF-8. It returns null when there is no activity or when reading fails.
        BufferedReader in;
        try {
            if (getActivity() == null) {
                return null;
            }
            if (flag == 1) {
                in = new BufferedReader(new InputStreamReader(getActivity()
                        .getAssets().open("p2pprop.xml"), "utf-8"));
            } else {
                in = new BufferedReader(new InputStreamReader(getActivity()
                        .getAssets().open("skillprop.xml"), "utf-8"));
            }


            StringBuffer sb = new StringBuffer();
            String s;
            // readLine strips line breaks, so the result is the whole file on one line; getGift's
            // regex relies on that.
            while ((s = in.readLine()) != null) {
                sb.append(s);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * gone the soft key
     */
    private void hideSoftKey() {
        // Hides the keyboard using the token of the activity's focused view. Every exception,
        // including one caused by no view having focus, is caught and ignored.
        try {
            if (getActivity() == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * show the soft key
     */
    private void showSoftKey() {
        try {
            if (getActivity() == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // showSoftInput is followed by toggleSoftInput with SHOW_FORCED, which also shows the
            // keyboard when the field's request alone does not.
            imm.showSoftInput(message, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() == null) {
            return;
        }

        // One handler serves the four adapter views, dispatched on the parent's id.
        switch (parent.getId()) {
            case R.id.all_gift_number:
                // Choosing a quantity marks only that entry as selected, then immediately sends
                // the gift marked by the last long press in that quantity. If no gift has state 1,
                // nothing is sent.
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
                // Position 0 is the header row, so a tap at position 3 sends array entry 2.
                if (array != null && array.size() != 0 && position > 0) {
                    fastReply(array.get(position - 1));
                }
                break;
            case R.id.scroll_gift:
                // A tap clears every gift's selection first. For either gift type, if the matching
                // extra panel (quantity picker or skill description) is open, the tap only closes
                // it; otherwise a single unit of the tapped gift is sent, or the recharge screen
                // opens for the id-1 entry.
                for (int i = 0; i < giftList.size(); i++) {
                    giftList.get(i).setState(0);
                }
                giftAdapter.notifyDataSetChanged();
                if (gift_type == 1) {
                    if (gift_number_layout.getVisibility() == View.VISIBLE) {
                        gift_number_layout.setVisibility(View.GONE);
                    } else {
                        if (giftList.get(position).getId() != 1) {
                            sendGift(1, giftList.get(position));
                        } else {
                            Intent intent = new Intent(getActivity(), PayAC.class);
                            intent.putExtra("type", 4);
                            startActivity(intent);
                        }
                    }
                } else {
                    if (skill_gift_text.getVisibility() == View.VISIBLE) {
                        skill_gift_text.setVisibility(View.GONE);
                    } else {
                        if (giftList.get(position).getId() != 1) {
                            sendGift(1, giftList.get(position));
                        } else {
                            Intent intent = new Intent(getActivity(), PayAC.class);
                            intent.putExtra("type", 4);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.more_item_layout:
                switch (position) {
                    case 0:
                        // Gallery pick with request code 2; onActivityResult uploads the returned
                        // image.
                        Intent intent0 = new Intent(Intent.ACTION_PICK, null);
                        intent0.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent0, 2);
                        toDefaultView();
                        break;
                    case 1:
                        // Any previous temp.jpg is deleted first, so the existence check in
                        // onActivityResult's camera case only passes if the camera wrote a new
                        // photo.
                        Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
                        File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                        if (file.exists()){
                            file.delete();
                        }
                        // The content URI uses the package name as the FileProvider authority and
                        // is kept in the static SetHeadMenuDialog.photoUri, where onActivityResult
                        // reads it back to find the file path.
                        SetHeadMenuDialog.photoUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName(), file);
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, SetHeadMenuDialog.photoUri);
                        // The read and write grants let the camera app write through the content
                        // URI.
                        intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivityForResult(intent1, 1);

                        toDefaultView();
                        break;
                    case 2:
                        /**
                         * topic
                         */
                        Intent intent = new Intent(getActivity(), TopicAlertDialogActivity.class);
                        intent.putExtra("other_uin", other_uid);
                        // Started from the activity, so the result for FIND_TOPIC (11) is
                        // delivered to the activity's onActivityResult, not to this fragment's,
                        // which has no case for it.
                        getActivity().startActivityForResult(intent, FIND_TOPIC);
                        toDefaultView();
                        break;
                    case 3:
                        // Swaps the grid for the voice-recorder panel; recordings come back
                        // through onRecordFinsh.
                        more_item_layout.setVisibility(View.GONE);
                        more_audio_layout.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        more_item_layout.setVisibility(View.GONE);
                        more_fast_ret_list.setVisibility(View.VISIBLE);
                        // A new StringAdapter is created each time the list opens;
                        // onActivityResult's fast-reply case later refreshes this same instance.
                        stringAdapter = new StringAdapter(getActivity(), array);
                        more_fast_ret_list.setAdapter(stringAdapter);
                        if (stringAdapter == null) {
                            return;
                        }
                        if (array.size() > 3) {
                            View stringView = stringAdapter.getView(0, null, more_fast_ret_list);
                            stringView.measure(0, 0);
                        }
                        break;
                    case 5:
                        sendPleaseSendGift();
                        toDefaultView();
                        break;
                    default:
                }
                break;

        }
    }

    /**
     * Sends one fast-reply text as a type 2 message, then stores it like a typed message: a local
     * message row with state "0", the send time and the builder's uuid as message_id, an
     * update-or-insert of the chat-list row, the addText hint check, and a return to the default
     * view.
     */
    private void fastReply(String data) {
        /**
         * send fast reply
         */
        MessageProto.Chat.Builder partial5 = MessageProto.Chat.newBuilder();
        partial5.setAction(3);
        partial5.setTouin(other_uid);
        partial5.setType(2);
        partial5.setAvatar(SharedPreUtil.get(getActivity(), "avatar", ""));
        partial5.setToavatar(p2pChatBean.getAvatar());
        partial5.setText(data);
        // The builder returned by sendMessage supplies the uuid stored as message_id, linking the
        // local row to the sent message.
        MessageProto.Chat.Builder builder = IMMessage.getInstance().sendMessage(partial5);

        /**
         * insert the send text to local
         */
        ContentValues contentValues = new ContentValues();
        contentValues.put("send_or_receiver", 0);
        contentValues.put("other_id", other_uid);
        contentValues.put("type", "2");
        contentValues.put("message", data);
        contentValues.put("user_id", UserInfo.getInstance().getUin());
        contentValues.put("receive_date", System.currentTimeMillis());
        contentValues.put("message_state", "0");
        //add for ack message
        contentValues.put("message_time", System.currentTimeMillis() + "");
        contentValues.put("message_id", builder.getUuid());
        // An order id saved for this partner is attached to the row as service_id; an empty value
        // leaves the column unset.
        String service_id = SharedPreUtil.getOrderId(other_uid + "", "");
        if (!service_id.equals("")) {
            contentValues.put("service_id", service_id);
        }
        getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, contentValues);
        /**
         * send message ok, change the userChatList table
         */
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("user_id", other_uid);
        mContentValues.put("own_uin", UserInfo.getInstance().getUin());
        mContentValues.put("user_name", p2pChatBean.getNick());
        mContentValues.put("message", data);
        mContentValues.put("user_head_img", p2pChatBean.getAvatar());
        mContentValues.put("update_time", System.currentTimeMillis());
        mContentValues.put("chatbean_time", "1");
        // Update-or-insert: the partner's chat-list row for the current login is updated, and only
        // when zero rows match is a new row inserted, so a partner keeps a single row for that
        // login.
        int update_item = getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, mContentValues,
                "user_id =? AND own_uin =?", new
                        String[]{other_uid + "", UserInfo.getInstance().getUin()});
        if (update_item == 0) {
            getActivity().getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, mContentValues);
        }
        addText();
        toDefaultView();
    }

    /**
     * Sends one gift to the partner after the online, login and balance checks. The balance is
     * compared with the gift's unit price alone, whatever gift_number is. Normal gifts go out as
     * type 4 prop messages with no local row; skill gifts go out as type 3 with a gif path and are
     * also stored locally.
     */
    private void sendGift(int gift_number, GiftBean giftBean) {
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            MessageProto.Chat.Builder partial = MessageProto.Chat.newBuilder();
            partial.setAction(3);
            partial.setTouin(other_uid);

            if (gift_type == 1) {
                partial.setType(4);
                partial.setAvatar(SharedPreUtil.get(getActivity(), "avatar", ""));
                partial.setToavatar(p2pChatBean.getAvatar());
                partial.setTonick(p2pChatBean.getNick());
                partial.setPropid(giftBean.getId());
                partial.setPropnum(gift_number);
            } else {
                // Skill gifts are sent as picture messages whose path is the server base from
                // NetWorkConfig.server plus the id and ".gif"; id 3600 gives a path ending in
                // "3600.gif". The same path is stored locally as a type "20" row with the gift id.
                partial.setType(3);
                partial.setAvatar(SharedPreUtil.get(getActivity(), "avatar", ""));
                String toAvatar = p2pChatBean.getAvatar();
                if (toAvatar != null) {
                    partial.setToavatar(toAvatar);
                }
                partial.setPath(NetWorkConfig.server("http://download.giftcdn.example/prop/") + giftBean.getId() + ".gif");//gif_id
                partial.setId(giftBean.getId());
                ContentValues contentValues = new ContentValues();
                contentValues.put("send_or_receiver", 0);
                contentValues.put("other_id", other_uid);
                contentValues.put("type", "20");
                contentValues.put("user_id", UserInfo.getInstance().getUin());
                contentValues.put("message", NetWorkConfig.server("http://download.giftcdn.example/prop/") + giftBean.getId() + ".gif");
                contentValues.put("gift_id", giftBean.getId());
                contentValues.put("receive_date", System.currentTimeMillis());
                String service_id = SharedPreUtil.getOrderId(other_uid + "", "");
                if (!service_id.equals("")) {
                    contentValues.put("service_id", service_id);
                }
                /**
                 * insert the message to local
                 */
                getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, contentValues);
                /**
                 * update the chat_list
                 */
                ContentValues mContentValues = new ContentValues();
                mContentValues.put("user_id", other_uid);
                mContentValues.put("own_uin", UserInfo.getInstance().getUin());
                mContentValues.put("user_name", p2pChatBean.getNick());
                // The chat-list preview for a skill gift uses the picture label "[图片]", the same
                // preview the picture upload stores.
                mContentValues.put("message", "[图片]");
                mContentValues.put("user_head_img", p2pChatBean.getAvatar());
                mContentValues.put("update_time", System.currentTimeMillis());
                mContentValues.put("chatbean_time", "1");
                int update_item = getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, mContentValues,
                        "user_id =? AND own_uin =?", new
                                String[]{other_uid + "", UserInfo.getInstance().getUin()});
                if (update_item == 0) {
                    getActivity().getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, mContentValues);
                }
            }
            IMMessage.getInstance().sendMessage(partial);
            toDefaultView();
        } else {
            IMCore.getInstalce();
            Toast.makeText(getActivity(), "您当前处于掉线状态，请稍后再试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * activity result
     *
     * @param requestCode ,the request code
     * @param resultCode  , the result code
     * @param data        , the transfer data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the camera, 2 the gallery and 10 the fast-reply editor; the first two start
        // a PictureUploadTask whose result arrives in onPictureUploadFinsh.
        if (getActivity() == null) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                try {
                    // The camera result intent is not used; the photo is found through temp.jpg
                    // and the stored photoUri, and nothing is uploaded when the file is missing.
                    File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                    if (file.exists()) {
                        PictureUploadTask pictureUploadTask = new PictureUploadTask(getActivity());
                        pictureUploadTask.setListener(this);
                        String imageFilePath = BitmapUtil.getFilePathFromUri(getActivity(), SetHeadMenuDialog.photoUri);
                        pictureUploadTask.execute(imageFilePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // A cancelled gallery pick returns null data, which ends handling here.
                if (data == null) {
                    return;
                }
                try {
                    PictureUploadTask pictureUploadTask = new PictureUploadTask(getActivity());
                    pictureUploadTask.setListener(this);
                    Uri selectedImageUri = data.getData();
                    String imageFilePath = BitmapUtil.getFilePathFromUri(getActivity(), selectedImageUri);
                    pictureUploadTask.execute(imageFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                String message = SharedPreUtil.get(getActivity(), "edit_reply", "");
                // The list is rebuilt from the edited "edit_reply" value; an empty value leaves it
                // empty rather than falling back to the defaults, unlike initPager.
                array.clear();
                String[] array_sz = message.split("<BH>");
                if (array_sz.length != 0 && !array_sz[0].equals("")) {
                    for (int i = 0; i < array_sz.length; i++) {
                        array.add(array_sz[i]);
                    }
                } else {
                    array.clear();
                }
                // With more than three replies, the list height is fixed to five measured row
                // heights: rows 40 px tall give a 200 px list.
                if (array.size() > 3) {
                    View stringView = stringAdapter.getView(0, null, more_fast_ret_list);
                    stringView.measure(0, 0);
                    int itmeHeight = stringView.getMeasuredHeight();
                    ViewGroup.LayoutParams layoutParams = more_fast_ret_list.getLayoutParams();
                    layoutParams.height = itmeHeight * 5;
                    more_fast_ret_list.setLayoutParams(layoutParams);
                }
                stringAdapter.notifyDataSetChanged();
                break;
            default:
        }
    }

    /**
     * send please send gift message
     */
    private void sendPleaseSendGift() {
        // Sends a gift request (type 6) with a fixed notice text. The local message row is
        // inserted before sending, and the chat-list row is then updated or inserted. Afterwards
        // the input is cleared and the keyboard and face panel are closed; any exception in these
        // steps is logged and the remaining steps are skipped.
        if (getActivity() == null) {
            return;
        }

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("send_or_receiver", 0);
            contentValues.put("other_id", other_uid);
            contentValues.put("type", "2");
            contentValues.put("message", "您发送了一个求赠礼.");
            contentValues.put("user_id", UserInfo.getInstance().getUin());
            contentValues.put("receive_date", System.currentTimeMillis());
            getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, contentValues);
            MessageProto.Chat.Builder partial = MessageProto.Chat.newBuilder();
            partial.setAction(3);
            partial.setTouin(other_uid);
            partial.setType(6);// please send gift
            partial.setAvatar(SharedPreUtil.get(getActivity(), "avatar", ""));
            partial.setToavatar(p2pChatBean.getAvatar());
            partial.setText("您发送了一个求赠礼.");
            IMMessage.getInstance().sendMessage(partial);
            /**
             * update the userChatList table
             */
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("user_id", other_uid);
            mContentValues.put("own_uin", UserInfo.getInstance().getUin());
            mContentValues.put("user_name", p2pChatBean.getNick());
            mContentValues.put("message", "您发送了一个求赠礼.");
            mContentValues.put("user_head_img", p2pChatBean.getAvatar());
            mContentValues.put("update_time", System.currentTimeMillis());
            mContentValues.put("chatbean_time", "1");
            int update_item = getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, mContentValues,
                    "user_id =? AND own_uin =?", new
                            String[]{other_uid + "", UserInfo.getInstance().getUin()});
            if (update_item == 0) {
                getActivity().getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, mContentValues);
            }
            message.setText("");
            hideSoftKey();
            chat_face_container.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        try {
            // Action id 4 is EditorInfo.IME_ACTION_SEND, so the keyboard's send key sends the text
            // when online; any other editor action only shows an "error" toast.
            if (actionId == 4) {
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
        // Always returns true, so the editor action counts as handled.
        return true;
    }

    /**
     * send message, insert the message text to localDB, change the userChatList table
     *
     * @return true
     */
    private boolean sendMessage() {
        // Sends the typed text, stores it, and resets the input. It returns true on every path,
        // including when there is no activity.
        if (getActivity() == null) {
            return true;
        }

        // Text that is empty after trimming is not sent, stored, or cleared from the field.
        if (message.getText().toString().trim().equals("")) return true;
        /**
         * send message to server and recieve the builder to for local insert as messageId
         */
        MessageProto.Chat.Builder partial = MessageProto.Chat.newBuilder();
        partial.setAction(3);
        partial.setTouin(other_uid);
        partial.setType(2);
        partial.setAvatar(SharedPreUtil.get(getActivity(), "avatar", ""));
        partial.setToavatar(p2pChatBean.getAvatar());
        // The typed text is converted with expression.switchToSrc; the same converted form is
        // sent, stored in the message row and used as the chat-list preview.
        partial.setText(expression.switchToSrc(message.getText().toString()));
        Log.e("fan", expression.switchToSrc(message.getText().toString()));
        MessageProto.Chat.Builder builder = IMMessage.getInstance().sendMessage(partial);
        /**
         * insert the message to local
         */
        ContentValues contentValues = new ContentValues();
        contentValues.put("send_or_receiver", 0);
        contentValues.put("other_id", other_uid);
        contentValues.put("user_id", UserInfo.getInstance().getUin());
        contentValues.put("type", "2");
        contentValues.put("message", expression.switchToSrc(message.getText().toString()));
        contentValues.put("receive_date", System.currentTimeMillis());
        contentValues.put("message_state", "0");
        //add for ack message
        contentValues.put("message_time", System.currentTimeMillis() + "");
        contentValues.put("message_id", builder.getUuid());
        //取得服务单id
        String service_id = SharedPreUtil.getOrderId(other_uid + "", "");
        if (!service_id.equals("")) {
            contentValues.put("service_id", service_id);
        }
        getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, contentValues);
        /**
         * send message ok, change the userChatList table
         */
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("user_id", other_uid);
        mContentValues.put("own_uin", UserInfo.getInstance().getUin());
        mContentValues.put("user_name", p2pChatBean.getNick());
        mContentValues.put("message", expression.switchToSrc(message.getText().toString()));
        mContentValues.put("user_head_img", p2pChatBean.getAvatar());
        mContentValues.put("update_time", System.currentTimeMillis());
        mContentValues.put("chatbean_time", "1");
        int update_item = getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, mContentValues,
                "user_id =? AND own_uin =?", new
                        String[]{other_uid + "", UserInfo.getInstance().getUin() + ""});
        if (update_item == 0) {
            getActivity().getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, mContentValues);
        }
        addText();
        // Clearing the field fires afterTextChanged, which puts the button into call mode with
        // click 0. The check below runs afterwards and switches it back to send mode when
        // audio_state is "1", so this order must stay.
        message.setText("");
        if (UserInfo.getInstance().getAudio_state().equals("1")) {
            p2p_send_button.setText("发送");
            p2p_send_button.setBackgroundResource(R.drawable.post_message);
            click = 1;
        }
        chat_face_container.setVisibility(View.GONE);
        return true;
    }

    ArrayList<String> send_gift_text;

    /**
     * add text to chat list
     */
    public void addText() {
        // Inserts local hint rows based on how many messages chatCursor held when it was queried.
        // A count from 6 to 19 triggers the voice-call hint, and a count from 50 to 69 may trigger
        // a gift request; each hint is added only if a matching earlier row does not already
        // exist.
        if (getActivity() == null) {
            return;
        }

        if (chatCursor.getCount() >= 6 && chatCursor.getCount() < 20) {
            String selection = "other_id = ? and message LIKE?";
            String selectionTow = "other_id = ? and message=?";
            // Two checks for this partner: any message starting with the call-ended text, and the
            // exact hint text. If either exists, no hint is added.
            Cursor messageCursor = getActivity().getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null, selection, new String[]{other_uid
                    + "", "语音通话结束%"}, null);
            Cursor messageCursorTow = getActivity().getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null, selectionTow,
                    new String[]{other_uid + "", "跟对方聊得挺投机? 试试"}, null);
            if (messageCursor.getCount() == 0 && messageCursorTow.getCount() == 0) {
                // The hint is added only when audio_state is not "1". It is stored with
                // send_or_receiver 2 and type "12", unlike the 0 used for messages this fragment
                // sends.
                if (!UserInfo.getInstance().getAudio_state().equals("1")) {      //可以语音
                    ContentValues returnTextValues = new ContentValues();
                    returnTextValues.put("send_or_receiver", 2);
                    returnTextValues.put("other_id", other_uid);
                    returnTextValues.put("type", "12");
                    returnTextValues.put("message", "跟对方聊得挺投机? 试试");
                    returnTextValues.put("user_id", UserInfo.getInstance().getUin());
                    returnTextValues.put("receive_date", System.currentTimeMillis());
                    getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, returnTextValues);
                }
            }
            if (messageCursor != null) {
                messageCursor.close();
            }
            if (messageCursorTow != null) {
                messageCursorTow.close();
            }
        } else if (chatCursor.getCount() >= 50 && chatCursor.getCount() < 70) {
            String selection = "other_id = ? and ( message LIKE ?  or message LIKE ?  or message LIKE ?  or message LIKE ?  or message LIKE ?  or message LIKE ? )";
            // The five LIKE parameters are the send_gift_text lines with a trailing "%", so any
            // earlier row starting with one of those lines blocks a new gift request.
            Cursor messageCursor = getActivity().getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null, selection, new String[]{other_uid + "", send_gift_text.get(0) + "%",
                    send_gift_text.get(1) + "%", send_gift_text.get(2) + "%", send_gift_text.get(3) + "%", send_gift_text.get(4) + "%"}, null);
            if (messageCursor.getCount() == 0) {
                // Only when the stored own "sex" value is "1" and the partner bean's sex is 2.
                if (SharedPreUtil.get("sex", "0").equals("1") && p2pChatBean.getSex() == 2) {
                    Random random = new Random();

                    // nextInt(5) returns 0 to 4, one index per send_gift_text line, so each line
                    // can be picked.
                    int text_position = random.nextInt(5);
                    ContentValues returnTextValues = new ContentValues();
                    // Stored with send_or_receiver 1, unlike the 0 used for messages this fragment
                    // sends.
                    returnTextValues.put("send_or_receiver", 1);
                    returnTextValues.put("other_id", other_uid);
                    returnTextValues.put("type", "2");
                    returnTextValues.put("message", send_gift_text.get(text_position));
                    returnTextValues.put("user_id", UserInfo.getInstance().getUin());
                    returnTextValues.put("receive_date", System.currentTimeMillis());
                    getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, returnTextValues);
                }
            }
            if (messageCursor != null) {
                messageCursor.close();
            }
        }
    }

    /**
     * @param html
     * @return clear message
     */
    private String clearPTag(String html) {
        // Strips the paragraph wrappers that Html.toHtml adds, so "<p dir=ltr>hi</p>" followed by
        // a newline becomes "hi". A closing tag without a following newline is not removed.
        return html.replaceAll("<p dir=rtl>", "").replaceAll("<p dir=ltr>", "").replaceAll("<p>", "").replaceAll("<p.*?>", "").replaceAll("</p>\n", "");
    }

    /**
     * show the gift_view
     */
    private void toGiftView() {
        // Opens the gift panel and hides the emoji, more, recorder and fast-reply panels. It
        // resets more_item to its closed icon and tag 0, hides the keyboard, and refreshes the
        // balance text.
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
     * Shows the emoji panel and its divider line, hides the other panels, and hides the keyboard.
     * more_item's icon and tag are left unchanged.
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
     * Focuses the message field, switches it back to text input (undoing a TYPE_NULL set in
     * onCreateView), and raises the keyboard. The emoji, more and money panels are hidden;
     * more_item gets its closed icon but keeps its tag.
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
        more_item.setImageResource(R.drawable.more_item);
        gitf_money_layout.setVisibility(View.GONE);
        gift_send_layout.setVisibility(View.GONE);
        user_money_layout.setVisibility(View.GONE);
    }

    /**
     * Collapses every bottom panel, including gifts, emoji, more, recorder and fast replies, and
     * hides the keyboard. It is the reset step called after each send; it also sets more_item's
     * tag to 0 so the next tap opens the menu.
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

    /**
     * Hides the gift button, the send button and the edit_layout held in the view field, leaving
     * only the message list.
     */
    private void toSystemMessageLayout() {
        gift_layout.setVisibility(View.GONE);
        p2p_send_button.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }

    ListView chat_list;

    private void initExperssion() {
        if (getActivity() == null) {
            return;
        }
    }

    ImageView gift_layout;
    RelativeLayout edittext_layout;
    private static final int FIND_TOPIC = 11;
    TextView gift_number;

    /**
     * Binds the gift pager to a GiftPageAdapter, which also serves as the page-change listener.
     * The adapter receives the type buttons, the money text and the quantity text it updates as
     * gifts are chosen.
     */
    private void initGift() {
        if (getActivity() == null) {
            return;
        }

        GiftPageAdapter adapter = new GiftPageAdapter(getActivity(), gift_type_button_layout, gift_viewpage, gift_money_text_view, gift_number);
        gift_viewpage.setAdapter(adapter);
        gift_viewpage.setOnPageChangeListener(adapter);
    }

    RelativeLayout gift_number_layout;


    /**
     * Opens a full-screen, untitled dialog for typing a custom gift quantity; tapping outside
     * dismisses it.
     */
    private void giftDialog() {
        if (getActivity() == null) {
            return;
        }

        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.gift_dialog);
        dialog.setCanceledOnTouchOutside(true);
        final EditText gift = (EditText) dialog.findViewById(R.id.gift_number_edittext);
        TextView gift_number_sure = (TextView) dialog.findViewById(R.id.gift_number_sure);
        gift_number_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = gift.getText().toString();
                // The text must be non-empty, must not start with "0" and must not contain ".";
                // "05" and "3.5" are rejected.
                if (!number.equals("") && !number.substring(0, 1).equals("0")) {
                    if (number.contains(".")) {//小数
                        Toast.makeText(getActivity(), "请输入整数", Toast.LENGTH_LONG).show();
                    } else {
                        int gift_number_int = Integer.parseInt(number);// number
                        GiftPageAdapter adapter = (GiftPageAdapter) gift_viewpage.getAdapter();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        gift_number.setText(number);
                        gift_number.setTag(gift_number_int);
                        // The displayed total and the tag both become unit price times quantity:
                        // 12 of a gift priced 10 gives 120, which the send_gift_button case
                        // compares with the balance.
                        gift_money_text_view.setText(getString(R.string.gift_money, adapter.getGiftPrice() * gift_number_int));
                        gift_money_text_view.setTag(gift_number_int * adapter.getGiftPrice());
                    }
                } else {
                    Toast.makeText(getActivity(), "请输入数目", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the fragment's cursor and the adapter's current cursor are closed; each is checked
        // for null first.
        if (chatCursor != null) {
            chatCursor.close();
        }
        if (chatAdapter != null && chatAdapter.getCursor() != null) {
            chatAdapter.getCursor().close();
        }
        Log.e("kang", "onDestroy ...........................");
    }


    /**
     * @param uri the uploaded picture path, or null when the upload failed
     */
    @Override
    public void onPictureUploadFinsh(String uri) {
        if (getActivity() == null) {
            return;
        }

        if (uri == null) {
            Toast.makeText(getActivity(), "图片发送失败...", Toast.LENGTH_LONG).show();
            return;
        }
        MessageProto.Chat.Builder partial = MessageProto.Chat.newBuilder();
        partial.setAction(3);
        partial.setTouin(other_uid);
        partial.setAvatar(SharedPreUtil.get(getActivity(), "avatar", ""));
        String toAvatar = p2pChatBean.getAvatar();
        if (toAvatar != null) {
            partial.setToavatar(toAvatar);
        }
        partial.setPath(uri);
        partial.setType(3);
        IMMessage.getInstance().sendMessage(partial);
        ContentValues contentValues = new ContentValues();
        contentValues.put("send_or_receiver", 0);
        contentValues.put("other_id", other_uid);
        contentValues.put("type", "3");
        contentValues.put("user_id", UserInfo.getInstance().getUin());
        contentValues.put("message", uri);
        contentValues.put("receive_date", System.currentTimeMillis());
        getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, contentValues);
        /**
         * update the chat_list
         */
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("user_id", other_uid);
        mContentValues.put("own_uin", UserInfo.getInstance().getUin());
        mContentValues.put("user_name", p2pChatBean.getNick());
        mContentValues.put("message", "[图片]");
        mContentValues.put("user_head_img", p2pChatBean.getAvatar());
        mContentValues.put("update_time", System.currentTimeMillis());
        mContentValues.put("chatbean_time", "1");
        int update_item = getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, mContentValues,
                "user_id =? AND own_uin =?", new
                        String[]{other_uid + "", UserInfo.getInstance().getUin()});
        if (update_item == 0) {
            getActivity().getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, mContentValues);
        }
    }

    @Override
    public void onRecordFinsh(int audiotime, String FilePath) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FilePath != null && !FilePath.equals("")) {
                    Gson gson = new Gson();
                    Map<String, String> map = new HashMap<String, String>();
                    // FilePath is a JSON object; Gson parses it into a map and the "path" entry
                    // becomes the audio path that is sent.
                    String src = (String) gson.fromJson(FilePath, map.getClass()).get("path");
                    MessageProto.Chat.Builder partial = MessageProto.Chat.newBuilder();
                    partial.setAction(3);
                    partial.setType(1);
                    partial.setTouin(other_uid);
                    partial.setAvatar(SharedPreUtil.get(getActivity(), "avatar", ""));
                    partial.setToavatar(p2pChatBean.getAvatar());
                    partial.setPath(src);
                    partial.setTimes(audiotime);
                    IMMessage.getInstance().sendMessage(partial);
                    /**
                     * insert the message to local
                     */
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("send_or_receiver", 0);
                    contentValues.put("other_id", other_uid);
                    contentValues.put("type", "1");
                    // The local row stores the path and the duration joined by a comma: path "a"
                    // and 12 seconds give "a,12".
                    contentValues.put("message", src + "," + audiotime);
                    contentValues.put("receive_date", System.currentTimeMillis());
                    contentValues.put("chatbean", chatbeanStr);
                    contentValues.put("user_id", UserInfo.getInstance().getUin());
                    String service_id = SharedPreUtil.getOrderId(other_uid + "", "");
                    if (!service_id.equals("")) {
                        contentValues.put("service_id", service_id);
                    }
                    getActivity().getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, contentValues);
                    /**
                     * send message ok, change the userChatList table
                     */
                    ContentValues mContentValues = new ContentValues();
                    mContentValues.put("user_id", other_uid);
                    mContentValues.put("own_uin", UserInfo.getInstance().getUin());
                    mContentValues.put("user_name", p2pChatBean.getNick());
                    mContentValues.put("message", "[语音]");
                    mContentValues.put("user_head_img", p2pChatBean.getAvatar());
                    mContentValues.put("update_time", System.currentTimeMillis());
                    mContentValues.put("chatbean_time", "1");
                    int update_item = getActivity().getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, mContentValues,
                            "user_id =? AND own_uin =?", new
                                    String[]{other_uid + "", UserInfo.getInstance().getUin()});
                    if (update_item == 0) {
                        getActivity().getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, mContentValues);
                    }

                    toDefaultView();
                } else {
                    Toast.makeText(getActivity(), "录音上传失败，请重试", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < giftList.size(); i++) {
            giftList.get(i).setState(0);
        }
        giftList.get(position).setState(1);
        giftAdapter.notifyDataSetChanged();
        if (giftList.get(position).getId() != 1) {
            if (gift_type == 1) {
                gift_number_layout.setVisibility(View.VISIBLE);
                skill_gift_text.setVisibility(View.GONE);
            } else {
                gift_number_layout.setVisibility(View.GONE);
                skill_gift_text.setVisibility(View.VISIBLE);
                // Ids 3600, 3601 and 3602 each get their own description line; every other skill
                // gift shares the fourth.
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
        // Returns false, so the long press is reported as not consumed.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard. Returning false lets the list handle the touch and
        // scroll normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftKey();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver registered in onCreateView; this is skipped when the fragment
        // has no activity.
        super.onDestroyView();
        Log.e("kang", "onDestroyView Create ...........................");
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * shows a banner with the latest message of another chat
     */
    public class MyReceiver extends BroadcastReceiver {
        /**
         * show the banner when the message belongs to another user
         *
         * @param context the receiving context
         * @param intent  carries the uin of the sender as "otherUin"
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "otherUin" extra reads as 0.
            final int otherId = intent.getIntExtra("otherUin", 0);
            // Broadcasts about the partner already on screen are ignored; the banner shows only
            // other senders.
            if (other_uid != otherId && getActivity() != null) {
                // Reads the sender's chat-list row to fill the banner with avatar, unread count
                // and "name: message", rendering the message as HTML with the emoji image getter.
                // When no row exists, the banner still appears with its previous contents.
                Cursor cursor = getActivity().getContentResolver().query(IMPrivate.UserChatListColumns.CONTENT_URI, null,
                        "user_id = ?", new String[]{otherId + ""}, null);
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    String userHead = cursor.getString(cursor.getColumnIndex("user_head_img"));
                    String message = cursor.getString(cursor.getColumnIndex("message"));
                    int unReadNumber = cursor.getInt(cursor.getColumnIndex("un_read_number"));
                    String userName = cursor.getString(cursor.getColumnIndex("user_name"));
                    ImageLoader.getInstance().displayImage(userHead, head_icon, circle_options, animateFirstListener);
                    unread_message.setText("" + unReadNumber);
                    Spanned sp = Html.fromHtml(userName + ": " + message, ExperssionAdapter.getImageGetter(getActivity()), null);
                    paomadeng_text.setText(sp);
                    paomadeng_text.setMaxWidth(DensityUtil.dip2px(getActivity(), 200.0F));
                }
                if (cursor != null) {
                    cursor.close();
                }
                // The tag lets the banner's click handler open this sender's chat.
                paomadeng.setTag(otherId);
                paomadeng.setVisibility(View.VISIBLE);
                // Removing the pending message before posting a new one restarts the timer, so the
                // banner hides 50 seconds (50000 ms) after the latest broadcast.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 50000);
            }
        }
    }

    @Override
    public void onScrollChanged(GiftScroll who, int l, int t, int old_l, int old_t) {

    }

    /**
     * Hides the banner whenever it receives a message; MyReceiver posts what 1 to it with a 50
     * second delay.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            paomadeng.setVisibility(View.GONE);
        }
    };

    /**
     * Logged-in uin parsed as an int in initData.
     */
    public int own_uid;

    public static final int CODE = 0x01;

    /**
     * Handed to the emoji helper in onCreateView; a message with what 1 runs click_sendMessage,
     * and other values do nothing.
     */
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                click_sendMessage();
            }
        }
    };
}
