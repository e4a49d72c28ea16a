/*
 * Shows a hall of recommended rooms and lets the user enter one, open their own rooms or start a
 * search. onCreateView shows a progress dialog, prepares the shared connection singleton's chat,
 * room and user-info parts, registers this fragment as the recommend-room listener and requests
 * the list. receiverRecommendRoomList stores the list and posts to mHandler, which builds rows on
 * the UI thread through loadData and closes the dialog. Tapping a row enters that room and records
 * it in the recent-rooms table. Two broadcast receivers registered in onCreateView are
 * unregistered in onDestroy.
 */
package com.telnolor.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.LoginAc;
import com.telnolor.MyRoomActivity;
import com.telnolor.R;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.room.RecommendRoomBean;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.ui.CommonDialog_TV;
import com.telnolor.ui.CommonMenuDialog;
import com.telnolor.util.AsyncImageLoader;
import com.telnolor.util.EnterRoomUtil;
import com.telnolor.util.LoginStateUitl;
import com.telnolor.util.PromptManager;
import com.telnolor.util.SharedPreUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayHallFragment_b extends Fragment implements RoomListener.RecommendRoomListener, View.OnClickListener,
        TextView.OnEditorActionListener {
    private TextView tv_login;
    private TextView tv_playername;
    CommonDialog_TV commonDialog_TV;
    /**
     * Nothing in this class sets this to false, so the UPDATE_ADAPTER branch of mHandler closes
     * the progress dialog every time.
     */
    private boolean hasLogin = true;
    private boolean hasLoadingRoom = true;
    /**
     * 系统设置MenuDialog
     */
    public Dialog menuDialog;
    private RelativeLayout ll_playerroom;
    /**
     * Null until the first successful list callback, and loadData draws nothing while it is null;
     * each non-null list replaces the previous one.
     */
    private List<RecommendRoomBean> mRecommendRoomBeans;
    DoShowConnectImpl doShowConnectImpl;
    /**
     * Message codes for both handlers: mHandler receives them from receiverRecommendRoomList, and
     * viewHandler receives CONNECT_NETWORK_FAIL from checkActivityRunnable.
     */
    public static final int CONNECT_NETWORK_FAIL = 1;
    public static final int UPDATE_ADAPTER = 2;

    /**
     * The only action mBroadcastReceiver responds to; any other action it receives is ignored.
     */
    public static final String RECEIVER_ACTION = "com.telnolor.notification.receiver";
    LinearLayout one_title;
    LinearLayout one_context;
    TextView one_show_hide_menu;
    ImageView search;

    EditText search_edit;
    LinearLayout no_cliek_frame;

    /**
     * Built in initData, so it is rebuilt each time InnerReceiver fires as well as at creation.
     */
    DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ac_playhall, null);
        initView(view);
        // Everything that needs an Activity is skipped while the fragment is detached; the
        // inflated view is still returned either way.
        if (getActivity() != null) {
            // The dialog is closed by mHandler whether the list arrives or fails, and again in
            // onDestroy.
            PromptManager.showProgressDialog(getActivity(),
                    getString(R.string._prompt_playhall_loadroom));
            doShowConnectImpl = DoShowConnectImpl.getInstance();
            doShowConnectImpl.getDoshowChat().initContentResolver(
                    getActivity().getContentResolver());
            doShowConnectImpl.getDoshowChat().initSP(
                    getActivity().getApplicationContext());
            doShowConnectImpl.getRoom().initContentResolver(
                    getActivity().getContentResolver());
            doShowConnectImpl.getRoom().initGift(
                    getActivity().getApplicationContext());
            doShowConnectImpl.getRoom().initBlackList(
                    getActivity().getApplicationContext());
            doShowConnectImpl.getUserInfo().initSP(
                    getActivity().getApplicationContext());
            // The listener has to be set before getRecommendRoom is called, or the result would
            // not reach receiverRecommendRoomList.
            doShowConnectImpl.getRoom().setRecommendRoomListener(this);
            doShowConnectImpl.getRoom().getRecommendRoom();
            initData();
            // Each "com.telnolor.offline" broadcast reruns initData through this receiver.
            receiver = new InnerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.telnolor.offline");
            getActivity().registerReceiver(receiver, filter);  
            IntentFilter closePlayLayoutFilter = new IntentFilter();
            closePlayLayoutFilter.addAction("com.telnolor.tologinac");
            // This receiver is registered for "com.telnolor.tologinac", but its onReceive acts only
            // on RECEIVER_ACTION, so broadcasts delivered through this filter fall through without
            // effect.
            getActivity().registerReceiver(mBroadcastReceiver, closePlayLayoutFilter);
            initEvent();
        }

        return view;
    }

    private class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    }

    /**
     * Returns the app's versionName, or null when the fragment is detached or the package lookup
     * fails; checkActivityRunnable sends it with the activity-list request.
     */
    private String getVersion() {
        String s = null;
        if (getActivity() != null) {
            PackageManager pm = getActivity().getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(getActivity()
                        .getPackageName(), 0);
                s = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initEvent() {
    }

    private void initData() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.playhall_bj_default_one)
                .showImageForEmptyUri(R.drawable.playhall_bj_default_one)
                .showImageOnFail(R.drawable.playhall_bj_default_one)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10)).build();

    }

    private String allStr;
    /**
     * Makes a blocking HTTP request, so it has to run off the main thread. It reads the number
     * inside totalCount and compares it with the stored activity version. For example, a stored 3
     * and a totalCount of 5 save the activity state as true and post CONNECT_NETWORK_FAIL to
     * viewHandler. With no totalCount tag the value stays 0, and nothing happens unless the stored
     * version is negative.
     */
    Runnable checkActivityRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null) {
                allStr = new HttpGetData().getRoomData(
                        "http://mobile.example/mobile_server/webs/activity/getNewAllActivityList",
                        HttpPool.HttpPostParameters.getRoomAd(getVersion()));
                if (allStr != null) {
                    int activity_version = 0;
                    Pattern ad_p = Pattern
                            .compile("<totalCount>(.*?)</totalCount>");
                    Matcher ad_m = ad_p.matcher(allStr);
                    if (ad_m.find()) {
                        // Integer.parseInt throws NumberFormatException if the tag holds anything
                        // other than a plain integer.
                        activity_version = Integer.parseInt(ad_m.group(1));
                    }
                    if (SharedPreUtil.getActivityVersion(getActivity()) < activity_version) {
                        SharedPreUtil.saveActivityState(getActivity(), true);
                        viewHandler.sendEmptyMessage(CONNECT_NETWORK_FAIL);
                    }
                }
            }
        }
    };

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment; onDestroy
     * removes checkActivityRunnable from its queue.
     */
    Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null) {
                switch (msg.what) {
                case CONNECT_NETWORK_FAIL:
                    break;

                default:
                    break;

                }
            }
        }
    };
    /**
     * Receives the outcome of the room-list callback, so loadData and the dialog calls run on the
     * UI thread whichever thread the callback came from.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_ADAPTER:
                // Adds up to three rows without clearing one_context first.
                loadData(0);
                hasLoadingRoom = true;
                if (hasLogin) {
                    PromptManager.closeProgressDialog();
                }
                break;
            case CONNECT_NETWORK_FAIL:
                PromptManager.closeProgressDialog();
                break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Created in initView and recycled in onDestroy; setBitmap uses it for every room picture.
     */
    private AsyncImageLoader mAsyncImageLoader = null;

    /**
     * Every clickable view is routed to this fragment's onClick, and search_edit's keyboard action
     * to onEditorAction.
     */
    private void initView(View view) {

        mAsyncImageLoader = new AsyncImageLoader();
        one_title = (LinearLayout) view.findViewById(R.id.one_title);
        one_title.setOnClickListener(this);
        one_context = (LinearLayout) view.findViewById(R.id.one_context);

        no_cliek_frame = (LinearLayout) view.findViewById(R.id.no_cliek_frame);
        no_cliek_frame.setOnClickListener(this);

        search_edit = (EditText) view.findViewById(R.id.search_edit);
        search_edit.setOnEditorActionListener(this);

        search = (ImageView) view.findViewById(R.id.search);
        search.setOnClickListener(this);
        one_show_hide_menu = (TextView) view.findViewById(R.id.one_show_hide_menu);
        view.findViewById(R.id.tv_playhall_myrome).setOnClickListener(this);

    }

    @Override
    public void receiverRecommendRoomList(List<RecommendRoomBean> recRoomList) {
        // A null list means the request failed; otherwise the list is kept for later redraws by
        // the title toggle.
        if (recRoomList != null) {
            mRecommendRoomBeans = recRoomList;
            mHandler.sendEmptyMessage(UPDATE_ADAPTER);
        } else {
            // On failure mHandler closes the progress dialog for CONNECT_NETWORK_FAIL.
            mHandler.sendEmptyMessage(CONNECT_NETWORK_FAIL);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search:
            // The search icon shows both the overlay frame and the edit box; tapping the frame
            // hides both again.
            no_cliek_frame.setVisibility(View.VISIBLE);
            search_edit.setVisibility(View.VISIBLE);
            break;
        case R.id.tv_playhall_myrome:
            toMyhouse();
            break;
        case R.id.no_cliek_frame:
            no_cliek_frame.setVisibility(View.GONE);
            search_edit.setVisibility(View.GONE);
            break;

        case R.id.one_title:
            // More than three children means the full list is on screen, so it collapses to three
            // rows. For example, 10 rooms expanded gives 10 children, and a tap leaves 3. With
            // three rooms or fewer the count never exceeds 3, so every tap takes the else branch,
            // redraws all rooms and sets the label to "收起".
            if (one_context.getChildCount() > 3) {
                one_context.removeAllViews();
                loadData(0);

                one_show_hide_menu.setText("显示全部");
            } else {
                one_context.removeAllViews();
                loadData(1);

                one_show_hide_menu.setText("收起");
            }

            break;

        default:
            break;
        }

    }

    /**
     * A logged-out user gets a dialog whose OK button opens LoginAc. A logged-in user gets
     * MyRoomActivity under request code 1, which onActivityResult answers.
     */
    public void toMyhouse() {
        if (getActivity() != null) {
            if (!LoginStateUitl.checkLoginState(getActivity())) {
                commonDialog_TV = new CommonDialog_TV(getActivity());
                commonDialog_TV.getTv_tittle().setText(
                        R.string._prompt_tittle_need_login);
                commonDialog_TV.getTv_content().setText(
                        R.string._prompt_content_need_login);
                commonDialog_TV.getBt_cancel().setText(R.string._tv_cancel);
                commonDialog_TV.getBt_ok().setText(R.string._tv_login);// 选择登录
                commonDialog_TV.getBt_ok().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(),
                                        LoginAc.class);
                                // Passes style 0 to LoginAc; the cancel button keeps the dialog's
                                // own handling.
                                intent.putExtra("loginAcStyle", 0);
                                startActivity(intent);
                                commonDialog_TV.dismiss();
                            }

                        });
                commonDialog_TV.show();
            } else {
                Intent intent = new Intent(getActivity(), MyRoomActivity.class);
                startActivityForResult(intent, 1);
            }
        }
    }

    /** The room chosen in MyRoomActivity (request 1) comes back here and is entered, as the hall's rows are. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A missing room_id becomes 0, and service, port and picture are
        // passed as 0, 0 and empty strings.
        if (requestCode == 1 && resultCode == -1 && data != null && getActivity() != null) {
            EnterRoomUtil.getInstance(getActivity()).startEnter(0, data.getIntExtra("room_id", 0),
                    data.getStringExtra("room_name"), 0, 0, "", "");
        }
    }

    /**
     * Returns early while no room list has arrived yet. Item 0 shows the first three rooms, item 1
     * all of them, one row each; choosing a room enters it.
     */
    protected void loadData(int item) {
        if (getActivity() != null) {
            if (mRecommendRoomBeans == null) {
                return;
            }
            // For 5 rooms, item 0 gives min(3, 5) = 3 rows and item 1 gives 5. For 2 rooms, item 0
            // gives 2.
            int count = item == 0 ? Math.min(3, mRecommendRoomBeans.size()) : mRecommendRoomBeans.size();
            for (int i = 0; i < count; i++) {
                final RecommendRoomBean room = mRecommendRoomBeans.get(i);
                // Inflating against one_context with attachToRoot false gives the row its layout
                // params; the row is attached later by addView.
                View row = LayoutInflater.from(getActivity()).inflate(R.layout.search_hall_room_item, one_context, false);
                ((TextView) row.findViewById(R.id.tv_room_name)).setText(room.getName());
                ((TextView) row.findViewById(R.id.tv_room_id)).setText("ID:" + room.getId());
                ((TextView) row.findViewById(R.id.tv_room_popularity)).setText("人气:" + room.getCuruser() + "/" + room.getMaxuser());
                // The picture URL is the root plus the room's imagePath; an empty path shows the
                // default drawable.
                setBitmap("http://photos.example/roomPhoto/", room.getImagePath(), (ImageView) row.findViewById(R.id.room_img),
                        R.drawable.playhall_bj_default_one);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The final room captured here fixes each row's click to its own bean,
                        // even after the list is replaced.
                        EnterRoomUtil.getInstance(getActivity()).startEnter(0, room.getId(), room.getName(),
                                room.getService(), room.getPort(), room.getImagePath(), "");
                        saveRecentRoom(room);
                    }
                });
                one_context.addView(row);
            }
        }

    }


    /**
     * A logged-in user's visit goes into the recent rooms (group 0 of the room table, the uid of
     * loginRepInfo as data_owner), as the hall screen PlayHallAC keeps it.
     */
    private void saveRecentRoom(RecommendRoomBean room) {
        // Visits made without a login are not recorded.
        if (!LoginStateUitl.checkLoginState(getActivity())) {
            return;
        }
        ContentResolver resolver = getActivity().getContentResolver();
        // The uid is stored as text; a missing uid becomes "0".
        String owner = "" + getActivity().getSharedPreferences("loginRepInfo", Context.MODE_PRIVATE).getInt("uid", 0);
        String where = "room_id = ? and room_group_id = 0 and data_owner = ?";
        String[] args = new String[] { "" + room.getId(), owner };
        ContentValues values = new ContentValues();
        values.put("recently_time", System.currentTimeMillis());
        // The update touches only the timestamp of an existing row. When it changes no row, the
        // full row is inserted, and values already holds recently_time. A first visit therefore
        // inserts, and every later visit only refreshes the time.
        if (resolver.update(DoShowPrivate.RoomColumns.CONTENT_URI, values, where, args) == 0) {
            values.put("room_id", room.getId());
            values.put("room_group_id", 0);
            values.put("room_name", room.getName());
            values.put("room_capacity", room.getMaxuser());
            values.put("room_popularity", room.getCuruser());
            values.put("room_pic", room.getImagePath());
            values.put("data_owner", owner);
            resolver.insert(DoShowPrivate.RoomColumns.CONTENT_URI, values);
        }
    }

    /**
     * A null or empty path sets the default image at once; otherwise the loader fetches rootUrl +
     * imagePath with defaultID as its fallback.
     */
    private void setBitmap(String rootUrl, String imagePath, ImageView iv,
            int defaultID) {

        if (getActivity() != null) {
            if (imagePath == null || "".equals(imagePath)) {
                iv.setImageResource(defaultID);
            } else {
                mAsyncImageLoader.getImageView(getActivity(), rootUrl
                        + imagePath, iv, defaultID);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The try block makes sure super.onDestroy still runs if a step throws. For example,
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which happens when onCreateView ran while detached.
        try {
            Logger.e("Logger", "界面销毁了~~~");
            // The callback removal, loader recycling and dialog close come before the detach
            // check, so they run even when getActivity is null.
            viewHandler.removeCallbacks(checkActivityRunnable);
            mAsyncImageLoader.recycleImageLoader();
            PromptManager.closeProgressDialog();
            if (getActivity() == null) {
                return;
            }
            getActivity().unregisterReceiver(mBroadcastReceiver);
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * 初始化设置Menu
     */
    public void initMenu() {
        if (getActivity() != null) {

            menuDialog = new CommonMenuDialog(
                    getActivity(),
                    240,
                    100,
                    R.layout.menu_option_common_layout,
                    R.style.menu_dialog);
            menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        dialog.dismiss();
                    }
                    // Returning false leaves the key event to the dialog's default handling,
                    // including after the menu-key dismiss.
                    return false;
                }
            });
            menuDialog.setCanceledOnTouchOutside(true);

        }
    }

    private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(RECEIVER_ACTION)){
                updateUnReadCount(context);
            }
        }
    };

    private void updateUnReadCount(Context context){
    }


    private InnerReceiver receiver;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // The action is consumed (true) only while the fragment is attached.
        if (getActivity() != null) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Toast.makeText(getActivity(), "你点了软键盘回车按钮", Toast.LENGTH_SHORT)
                        .show();
                // Starts the search screen through an implicit action, with the typed text as
                // search_key and type 1, then clears the box.
                Intent intent = new Intent("com.telnolor.SearchRoomActivity");
                intent.putExtra("search_key", search_edit.getText().toString());
                intent.putExtra("type", 1);
                startActivity(intent);
                search_edit.setText("");
            } else {
                Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT)
                        .show();
            }
            return true;
        }

        return false;
    }
}
