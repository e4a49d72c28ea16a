package com.telnolor.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.ChatActivity;
import com.telnolor.FriendAddAC;
import com.telnolor.FriendInviteAC;
import com.telnolor.R;
import com.telnolor.adapter.ExperssionAdapter;
import com.telnolor.adapter.FriendAdapter;
import com.telnolor.adapter.SearchFriendAdapter;
import com.telnolor.application.DoShowApplication;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.conn.log.Logger;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.ui.CommonDialog_TV;
import com.telnolor.util.LoginStateUitl;
import com.telnolor.util.SharedPreUtil;

public class FriendFragument extends Fragment implements View.OnClickListener{

    DoShowConnect doShowConnect = null;
    public static final String RECEIVER_ACTION = "com.telnolor.notification.receiver";
    Button bt_search;
    FriendAdapter friendAdapter;
    ExpandableListView  expand_list;
    EditText search_friend;
    ListView search_list;
    TextView no_find_alert;
    private Cursor group_cursor;
    private LinearLayout add_layout,invite_layout;
    private TextView add_num,invite_num,add_info,invite_info;
    private TextView add_num_larg,invite_num_larg;
    private Dialog menuDialog;
    private CommonDialog_TV commonDialog_TV;
    private ImageView bt_friend_back;
    private AddFriendObserver addFriendObserver;
    private InviteFriendObserver inviteFriendObserver;
    private Cursor searchCursor;
    LinearLayout hall_layout,friend_layout,setting_layout;
    private ImageView setting_item_num;
    private SharedPreferences sp2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_chat_room_layout,null);
        if (getActivity() != null) {
            doShowConnect = ((DoShowApplication)getActivity().getApplication())
                    .getDoShowConnect();
            sp2 = getActivity().getSharedPreferences("config",
                    Context.MODE_PRIVATE);
            Logger.e("Logger", "FriendFragument oncreateView");
            initView(view);
            initData();
            initEvent();
            updateUnReadNumber();
            unReadCount = (ImageView)view.findViewById(R.id.iv_item_num);
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction(RECEIVER_ACTION);
            getActivity().registerReceiver(mBroadcastReceiver,myIntentFilter);
            updateUnReadCount(getActivity());

        }
        return view;
    }

    private void initView(View view){
        if (getActivity() != null) {
            bt_search = (Button) view.findViewById(R.id.bt_search);
            bt_friend_back = (ImageView) view.findViewById(R.id.bt_friend_back);
            expand_list = (ExpandableListView) view.findViewById(R.id.expand_list);
            expand_list.setCacheColorHint(0);
            search_friend = (EditText) view.findViewById(R.id.search_friend);
            search_list = (ListView) view.findViewById(R.id.search_list);
            no_find_alert = (TextView) view.findViewById(R.id.no_find_alert);
            no_find_alert.setVisibility(View.GONE);
            add_layout = (LinearLayout) view.findViewById(R.id.add_layout);
            invite_layout = (LinearLayout) view.findViewById(R.id.invite_layout);
            add_num = (TextView) view.findViewById(R.id.tv_friend_add_num);
            add_num_larg = (TextView) view.findViewById(R.id.tv_friend_add_num_larg);
            invite_num = (TextView) view.findViewById(R.id.tv_friend_invite_num);
            invite_num_larg = (TextView) view.findViewById(R.id.tv_friend_invite_num_larg);
            add_info = (TextView) view.findViewById(R.id.tv_friend_add_info);
            invite_info = (TextView) view.findViewById(R.id.tv_friend_invite_info);
            hall_layout = (LinearLayout) view.findViewById(R.id.hall_layout);
            friend_layout = (LinearLayout) view.findViewById(R.id.friend_layout);
            setting_layout = (LinearLayout) view.findViewById(R.id.setting_layout);
            setting_item_num = (ImageView) view.findViewById(R.id.setting_item_num);
            ((ImageView) view.findViewById(R.id.friend_item_icon)).setImageResource(R.drawable.tab_friend_select);
            ((TextView) view.findViewById(R.id.friend_item_name)).setTextColor(getActivity().getResources().getColor(R.color.tv_playhall_buttom_on));
            if (!LoginStateUitl.hasNewVersion(getActivity()) && !SharedPreUtil.getActivityState(getActivity())) {
                setting_item_num.setVisibility(View.GONE);
            } else {
                setting_item_num.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initEvent(){
        if (getActivity() != null) {
            bt_search.setOnClickListener(this);
            add_layout.setOnClickListener(this);
            invite_layout.setOnClickListener(this);
            bt_friend_back.setOnClickListener(this);
            registerForContextMenu(expand_list);
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction(RECEIVER_ACTION);
            getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
            hall_layout.setOnClickListener(this);
            friend_layout.setOnClickListener(this);
            setting_layout.setOnClickListener(this);
        }
    }
    private void initData(){
        if (getActivity() != null) {
            new ExperssionAdapter(getActivity());
            if (group_cursor == null) {
                Logger.e("Logger", "group_cursor");
                group_cursor = doShowConnect.getDoshowChat().getAllGroup();
            }
            friendAdapter = new FriendAdapter(getActivity(), group_cursor,
                    0, 0,
                    doShowConnect.getDoshowChat());
            expand_list.setAdapter(friendAdapter);

            addFriendObserver = new AddFriendObserver(getActivity(), mHandler);
            inviteFriendObserver = new InviteFriendObserver(getActivity(), mHandler);
            getActivity().getContentResolver().registerContentObserver(DoShowPrivate.FriendAddInfoColumns.CONTENT_URI, true, addFriendObserver);
            getActivity().getContentResolver().registerContentObserver(DoShowPrivate.FriendInviteInfoColumns.CONTENT_URI, true, inviteFriendObserver);
        }
    }

    private void updateUnReadNumber(){
        if (getActivity() != null) {
            Cursor addFriendCursor = getActivity().getContentResolver().query(DoShowPrivate.FriendAddInfoColumns.CONTENT_URI, null, "data_owner = ? ", new String[]{""+getActivity().getSharedPreferences("loginRepInfo",
                    Context.MODE_PRIVATE).getInt("uid", 0)}, null);
            int addFriendCount = addFriendCursor.getCount();
            if (addFriendCount < 10) {
                add_num.setVisibility(View.VISIBLE);
                add_num_larg.setVisibility(View.GONE);
                add_num.setText("" + addFriendCount);
            } else {
                add_num_larg.setVisibility(View.VISIBLE);
                add_num.setVisibility(View.GONE);
                add_num_larg.setText("" + addFriendCount);
            }
            if (addFriendCount == 0) {
                add_layout.setVisibility(View.GONE);
            } else {
                add_layout.setVisibility(View.VISIBLE);
                addFriendCursor.moveToLast();
                String friend_nick = addFriendCursor.getString(addFriendCursor.getColumnIndex("nick"));
                add_info.setText(friend_nick + getActivity().getResources().getString(R.string._text_common_request_addFriend));
            }
            addFriendCursor.close();
            Cursor inviteCursor = getActivity().getContentResolver().query(DoShowPrivate.FriendInviteInfoColumns.CONTENT_URI, null, "data_owner = ? ", new String[]{""+getActivity().getSharedPreferences("loginRepInfo",
                    Context.MODE_PRIVATE).getInt("uid", 0)}, null);
            int inviteFriendCount = inviteCursor.getCount();
            if (inviteFriendCount < 10) {
                invite_num.setVisibility(View.VISIBLE);
                invite_num_larg.setVisibility(View.GONE);
                invite_num.setText("" + inviteFriendCount);
            } else {
                invite_num_larg.setVisibility(View.VISIBLE);
                invite_num.setVisibility(View.GONE);
                invite_num_larg.setText("" + inviteFriendCount);
            }
            if (inviteFriendCount == 0) {
                invite_layout.setVisibility(View.GONE);
            } else {
                invite_layout.setVisibility(View.VISIBLE);
                inviteCursor.moveToLast();
                String friend_nick = inviteCursor.getString(inviteCursor.getColumnIndex("nick"));
                invite_info.setText(friend_nick + getActivity().getResources().getString(R.string._text_common_enterroom));
            }
            inviteCursor.close();
        }
    }

    private void startSearch(View v) {
        if (getActivity() != null) {
            hideSoftKey();
            String keyword = search_friend.getText().toString();
            if (null == keyword || keyword.replaceAll(" ", "").equals("")) {
                expand_list.setVisibility(View.VISIBLE);
                search_list.setVisibility(View.GONE);
            } else {
                bt_friend_back.setVisibility(View.VISIBLE);
                expand_list.setVisibility(View.GONE);
                search_list.setVisibility(View.VISIBLE);
                add_layout.setVisibility(View.GONE);
                invite_layout.setVisibility(View.GONE);

                searchCursor = getActivity().getContentResolver().query(
                        DoShowPrivate.UserColumns.CONTENT_URI, null,
                        "user_name like ? or user_id = ?",
                        new String[]{"%%" + keyword + "%%", keyword}, null);

                if (null == searchCursor || searchCursor.getCount() == 0) {
                    no_find_alert.setVisibility(View.VISIBLE);
                    searchCursor.close();
                } else {
                    no_find_alert.setVisibility(View.GONE);
                }

                search_list.setAdapter(new SearchFriendAdapter(getActivity(), R.layout.friend_item, searchCursor));

                search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("user_id", (Integer) view.getTag());
                        startActivity(intent);
                        ContentValues values = new ContentValues();
                        values.put("sms_unread_number", 0);
                        getActivity().getContentResolver().update(DoShowPrivate.UserColumns.CONTENT_URI, values, "user_id = ? ", new String[]{view.getTag().toString()});
                        Intent intent2 = new Intent(RECEIVER_ACTION);
                        getActivity().sendBroadcast(intent2);
                    }
                });
            }
        }
    }

    private void hideSearch(){
        hideSoftKey();
        bt_friend_back.setVisibility(View.INVISIBLE);
        search_friend.setText("");
        expand_list.setVisibility(View.VISIBLE);
        search_list.setVisibility(View.GONE);
        no_find_alert.setVisibility(View.GONE);
        searchCursor.close();
    }

    private void hideSoftKey(){
        if (getActivity() != null) {
            try {
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (getActivity() != null) {
            switch (v.getId()){
                case R.id.friend_layout:
                    ((TabFragmentActivity)getActivity()).toFrientFragument();
                    break;
                case R.id.hall_layout:
                    ((TabFragmentActivity)getActivity()).toHallFragument();
                    break;
                case R.id.setting_layout:
                    ((TabFragmentActivity)getActivity()).toSettingFragument();
                    break;
                case R.id.bt_search:
                    startSearch(v);
                    break;
                case R.id.add_layout:
                    Intent intent = new Intent(getActivity(), FriendAddAC.class);
                    startActivity(intent);
                    break;
                case R.id.invite_layout:
                    Intent intent1 = new Intent(getActivity(), FriendInviteAC.class);
                    startActivity(intent1);
                    break;
                case R.id.bt_friend_back:
                    hideSearch();
                    updateUnReadNumber();
                    break;
            }
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null) {
                switch (msg.what) {
                    case 1:
                        Cursor addFriendCursor = (Cursor) msg.obj;
                        int addFriendCount = addFriendCursor.getCount();
                        if (addFriendCount < 10) {
                            add_num.setVisibility(View.VISIBLE);
                            add_num_larg.setVisibility(View.GONE);
                            add_num.setText("" + addFriendCount);
                        } else {
                            add_num_larg.setVisibility(View.VISIBLE);
                            add_num.setVisibility(View.GONE);
                            add_num_larg.setText("" + addFriendCount);

                        }
                        if (addFriendCount == 0) {
                            add_layout.setVisibility(View.GONE);
                        } else {
                            add_layout.setVisibility(View.VISIBLE);
                            addFriendCursor.moveToLast();
                            String friend_nick = addFriendCursor.getString(addFriendCursor.getColumnIndex("nick"));
                            add_info.setText(friend_nick + getActivity().getResources().getString(R.string._text_common_request_addFriend));
                        }
                        addFriendCursor.close();
                        break;
                    case 2:
                        Cursor inviteCursor = (Cursor) msg.obj;
                        int inviteFriendCount = inviteCursor.getCount();
                        if (inviteFriendCount < 10) {
                            invite_num.setVisibility(View.VISIBLE);
                            invite_num_larg.setVisibility(View.GONE);
                            invite_num.setText("" + inviteFriendCount);
                        } else {
                            invite_num_larg.setVisibility(View.VISIBLE);
                            invite_num.setVisibility(View.GONE);
                            invite_num_larg.setText("" + inviteFriendCount);
                        }
                        if (inviteFriendCount == 0) {
                            invite_layout.setVisibility(View.GONE);
                        } else {
                            invite_layout.setVisibility(View.VISIBLE);
                            inviteCursor.moveToLast();
                            String friend_nick = inviteCursor.getString(inviteCursor.getColumnIndex("nick"));
                            invite_info.setText(friend_nick + getActivity().getResources().getString(R.string._text_common_enterroom));
                        }
                        inviteCursor.close();
                        break;
                }
            }
        }
    };



    class AddFriendObserver extends ContentObserver {
        Handler mHandler;
        Context mContext;

        public AddFriendObserver(Context context, Handler handler) {
            super(handler);
            this.mHandler = handler;
            this.mContext = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            Cursor c = mContext.getContentResolver().query(DoShowPrivate.FriendAddInfoColumns.CONTENT_URI, null, "data_owner = ? ", new String[]{""+mContext.getSharedPreferences("loginRepInfo",
                    Context.MODE_PRIVATE).getInt("uid", 0)}, null);
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = c;
            mHandler.sendMessage(msg);
        }
    }

    class InviteFriendObserver extends ContentObserver {
        Handler mHandler;
        Context mContext;

        public InviteFriendObserver(Context context, Handler handler) {
            super(handler);
            this.mHandler = handler;
            this.mContext = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            Logger.e("Logger", "hasChange。。。");
            Cursor c = mContext.getContentResolver().query(DoShowPrivate.FriendInviteInfoColumns.CONTENT_URI, null,
                    "data_owner = ? ",
                    new String[]{"" + mContext.getSharedPreferences("loginRepInfo", Context.MODE_PRIVATE).getInt("uid", 0)},
                    null);
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = c;
            mHandler.sendMessage(msg);
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(RECEIVER_ACTION)){
                if(friendAdapter != null){
                    Logger.e("Logger", "update:---"+friendAdapter.toString() );
                    group_cursor = doShowConnect.getDoshowChat().getAllGroup();
                    friendAdapter.changeCursor(group_cursor);
                }
                updateUnReadCount(context);
            }
        }
    };

    private void updateUnReadCount(Context context) {
        int unRead_count = 0;
        Logger.e("Logger","updateUnReadCount。。。");
        Cursor c = context.getContentResolver().query(
                DoShowPrivate.FriendInviteInfoColumns.CONTENT_URI, null,
                null, null, null);
        if(c.getCount() > 0){
            unRead_count += c.getCount();
        }
        c.close();
        c = context.getContentResolver().query(
                DoShowPrivate.FriendAddInfoColumns.CONTENT_URI, null, null,
                null, null);
        if(c.getCount() > 0){
            unRead_count += c.getCount();
        }
        c.close();
        c = context.getContentResolver().query(
                DoShowPrivate.UserColumns.CONTENT_URI,
                new String[] { "sum(sms_unread_number) as unread" }, null, null, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            int friend_count = c.getInt(c
                    .getColumnIndex("unread"));
            if(friend_count > 0){
                unRead_count += friend_count;
            }
        }
        c.close();
        if(!LoginStateUitl.checkLoginState(context)){
            unReadCount.setVisibility(View.GONE);
        }else if(unRead_count > 0){
            unReadCount.setVisibility(View.VISIBLE);
        }else{
            unReadCount.setVisibility(View.GONE);
        }
    }

    private ImageView unReadCount;

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            getActivity().getContentResolver().unregisterContentObserver(inviteFriendObserver);
            getActivity().getContentResolver().unregisterContentObserver(addFriendObserver);
            group_cursor.close();
            group_cursor = null;
            super.onDestroy();
        }
    }

    final int DELETE_FRIEND = 0;




}
