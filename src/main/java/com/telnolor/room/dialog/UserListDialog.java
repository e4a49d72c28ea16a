/*
 * Shows a bottom-anchored room dialog with three swipeable tabs (mic order, managers and all
 * users) and opens on the users tab. The owning VideoRoomActivity fills each tab through
 * initMikeOrderList, initManagerList and initUserList. It then pushes updates through
 * changeMikeOrder, changeManager and changeUser, which also keep the count labels in the tab
 * headers current. The mic order list carries a header row whose tap takes or gives up the mic
 * after a record-audio permission check. Tapping any user other than oneself opens a user card or
 * a RoomUserMessageDialog. Dismissing posts a VideoRoomEvent with code 9 unless toOther is set.
 */
package com.telnolor.room.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.EventBusBean.VideoRoomEvent;
import com.telnolor.R;
import com.telnolor.adapter.AdminAdapter;
import com.telnolor.adapter.MikeOrderAdapter;
import com.telnolor.adapter.NewUserAdapter;
import com.telnolor.adapter.PageAdapter;
import com.telnolor.audio.bbs.activity.RoomUserMessageDialog;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.room.HallUser;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.ui.RedTipTextView;
import com.telnolor.util.MyLinearLayoutManager;
import com.telnolor.util.WindowParamsUtil;
import com.rrtoyewx.recyclerviewlibrary.RrtoyewxRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.SmartTabLayout;

public class UserListDialog extends Dialog implements AdapterView.OnItemClickListener, NewUserAdapter.MyItemClickListener {

    private SmartTabLayout tab_layout;
    private SmartTabLayout.TabProvider provider;
    private PageAdapter pageAdapter;
    private VideoRoomActivity context;
    private ViewPager vp_content;
    private List<View> views;
    /**
     * When true, dismissing the dialog posts no VideoRoomEvent; changed through setToOther.
     */
    private boolean toOther = false;
    public ListView mikeListListView;
    private View mikeListLayout;
    public ListView managerListListView;
    private View managerListLayout;
    private View userListLayout;
    public ImageView upMike;
    /**
     * Count labels of the three tabs, assigned as the tab provider builds positions 0, 1 and 2, so
     * the list methods rely on those tabs having been built.
     */
    public TextView tv_num1,tv_num2,tv_num3;
    private AdminAdapter adminAdapter;
    private MikeOrderAdapter mikeOrderAdapter;
    List<HallUser> managerList;
    List<HallUser> mikeOrderList;
    List<HallUser> userList;
    public RoomUserMessageDialog dialog;
    private LinearLayout ll_content;
    public RrtoyewxRecyclerView userListRecycleView;
    private NewUserAdapter userAdapter;
    private TextView tv_tab1;
    private TextView tv_tab2;
    private TextView tv_tab3;
    /**
     * The signed-in user's entry in userList, or null; found by initUserList and passed to
     * showMessageDialog, which checks its chief room manager flag.
     */
    HallUser myselfUser;
    /**
     * Size of the last list given to initMikeOrderList.
     */
    public int mikeOrderSize;

    /**
     * Only stores the activity; views, tabs and the dismiss listener are built by the themed
     * constructor alone.
     */
    public UserListDialog(@NonNull VideoRoomActivity context) {
        super(context);
        this.context = context;
    }

    public UserListDialog(@NonNull VideoRoomActivity context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;

        // initView must come first, because initTab binds the tab strip to vp_content, which
        // initView sets up.
        initView();

        initTab();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!toOther){
                    EventBus.getDefault().post(new VideoRoomEvent(9));
                }

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    private void initView() {
        this.setContentView(R.layout.dialog_private_mike);
        setCanceledOnTouchOutside(true);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tab_layout = (SmartTabLayout) findViewById(R.id.tab_layout);
        vp_content = (ViewPager) findViewById(R.id.vp_content);

        views = new ArrayList<View>();
        // Pages in order are the mic order list (0), the manager list (1) and the user
        // RecyclerView (2), matching the tab labels built in initTab.
        mikeListLayout = View.inflate(context,R.layout.listview,null);
        mikeListListView = (ListView) mikeListLayout.findViewById(R.id.listview);
        managerListLayout = View.inflate(context,R.layout.listview,null);
        managerListListView = (ListView)managerListLayout.findViewById(R.id.listview);
        userListLayout = View.inflate(context,R.layout.recycleview_layout, null);
        userListRecycleView = (RrtoyewxRecyclerView) userListLayout.findViewById(R.id.recyclerview);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        userListRecycleView.setItemAnimator(null);
        userListRecycleView.setLayoutManager(linearLayoutManager);
        userListRecycleView.setHasFixedSize(true);

        views.add(mikeListLayout);
        views.add(managerListLayout);
        views.add(userListLayout);
        pageAdapter = new PageAdapter(views);
        vp_content.setAdapter(pageAdapter);
        mikeListListView.setOnItemClickListener(this);
        managerListListView.setOnItemClickListener(this);
        // Adds the take-mic header to the mic order list, which shifts its data positions by one
        // in onItemClick.
        initHeadView();

    }

    private void initHeadView() {
        View headView = View.inflate(context,R.layout.mikeorder_headview,null);

        upMike = (ImageView) headView.findViewById(R.id.upMike);
        upMike.setImageResource(R.drawable.shangmai);
        mikeListListView.addHeaderView(headView);
    }

    public void initLayout() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // -1 is MATCH_PARENT: full width, 400 dp tall in pixels, anchored to the bottom.
        layoutParams.width = -1;
        layoutParams.height = DensityUtil.dip2px(context,400);
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * The adapter and its click listener are created only on the first call, and the user count
     * label is set only then; later calls just replace the stored list and recompute myselfUser,
     * while changeUser supplies later counts.
     */
    public void initUserList(List<HallUser> list){
        userList = list;
        if (userAdapter==null){
            userAdapter = new NewUserAdapter(context,list);
            userAdapter.setOnItemClickListener(this);
            if(userListRecycleView != null){
                userListRecycleView.setAdapter(userAdapter);
                DoShowLog.fanOutLog("initUserList"+list.size());
                tv_num3.setText("("+list.size()+")");
            }

        }
        // Matches against the stored uin parsed as an int; myselfUser is null when the user is not
        // in the list.
        int uin = Integer.parseInt(UserInfo.getInstance().getUin());
        myselfUser = getMyselfHallUser(uin);
    }
    /**
     * Builds the manager adapter on the first call and otherwise asks the existing adapter to
     * refresh; the count label is updated every time.
     */
    public void initManagerList(List<HallUser> list){
        managerList = list;
        if (adminAdapter==null){
            adminAdapter = new AdminAdapter(context,list);
            if (managerListListView!=null){
                managerListListView.setAdapter(adminAdapter);
            }
        }else{
            adminAdapter.notifyDataSetChanged();
        }
        tv_num2.setText("("+list.size()+")");

    }
    /**
     * Same pattern as initManagerList for the mic order tab, and also records the size in
     * mikeOrderSize.
     */
    public void initMikeOrderList(List<HallUser> list){

        mikeOrderList = list;
        if (mikeOrderAdapter==null) {
            mikeOrderAdapter = new MikeOrderAdapter(context,list);
            if(mikeListListView!=null){
                mikeListListView.setAdapter(mikeOrderAdapter);
            }
        }else{
            mikeOrderAdapter.notifyDataSetChanged();
        }
        mikeOrderSize = list.size();
        tv_num1.setText("("+mikeOrderSize+")");
    }
    /**
     * player picks the change: 1 inserts a row at position, 2 removes it, any other value
     * refreshes that row. Only inserts and removals set the count, using online rather than a list
     * size. Example: changeUser(2, 4, 17) removes row 4 and shows "(17)". Nothing happens before
     * initUserList has built the adapter.
     */
    public void changeUser(int player,int position,int online){
        if(userAdapter!=null){
            if (player==1) {//加人
                userAdapter.addData(position);
                tv_num3.setText("("+online+")");
            }else if(player==2){//减人
                userAdapter.removeData(position);
                tv_num3.setText("("+online+")");
            }else{
                userAdapter.modefyData(position);
                }
        }
    }
    /**
     * The count comes from the caller's size, not from managerList.
     */
    public void changeManager(int size){
        tv_num2.setText("("+size+")");
        if(adminAdapter !=null){
            adminAdapter.notifyDataSetChanged();
        }

    }
    public void changeMikeOrder(){
        if(mikeOrderAdapter !=null){
            mikeOrderAdapter.notifyDataSetChanged();
        }

    }

    public void showMessageDialog(HallUser user,HallUser mySef){
        // 房主看到的是直播间的名片 (可邀请 PK), 由房间打开
        if (mySef != null && mySef.getChiefRoomManager() == 1) {
            context.showUserCard(user);
            return;
        }
        // Any other viewer gets a new RoomUserMessageDialog on each call, kept in the public
        // dialog field.
        dialog = new RoomUserMessageDialog(context, R.style.music_dialog);
        dialog.showDialog(user,mySef);
    }
    /**
     * Linear scan returning the first non-null entry whose user id equals uid, or null when
     * userList is null or has no match.
     */
    private HallUser getMyselfHallUser(int uid){
        HallUser user = null;
        if(userList == null){
            return user;
        }
        int size = userList.size();
        for(int i = 0; i < size; i++){
            HallUser hu = userList.get(i);
            if(hu != null){
                if(hu.getUser_id() == uid){
                    user = hu;
                    break;
                }
            }

        }
        return user;
    }
    public void initTab() {
        provider = new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View itemView = View.inflate(context, R.layout.tab_private_mike, null);
                RedTipTextView tv = (RedTipTextView) itemView.findViewById(R.id.tv_tab);

                TextView tv_num = (TextView) itemView.findViewById(R.id.tv_num);
                // Every tab starts with a visible "(0)" count until the matching list method fills
                // it.
                tv_num.setText("(0)");
                tv_num.setVisibility(View.VISIBLE);
                if (position == 0) {
                    tv.setText("麦序");
                    tv_num1 = tv_num;
                    tv_tab1 = tv;
                } else if (position == 1) {
                    tv.setText("管理");
                    tv_num2 = tv_num;
                    tv_tab2 = tv;
                } else if (position == 2) {
                    tv.setText("用户");
                    tv_num3 = tv_num;
                    tv_tab3 = tv;
                }
                int width = WindowParamsUtil.getWindowWidth(context);
                // Three pages, so each tab takes a third of the window width.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(width / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                return itemView;
            }
        };
        tab_layout.setCustomTabView(provider);
        tab_layout.setViewPager(vp_content);
        tab_layout.setSelectedIndicatorColors(context.getResources().getColor(R.color.indicator_select_color));
        tab_layout.setTextColor(context.getResources().getColor(R.color.tab_text_select_color), context.getResources().getColor(R.color.tab_text_unselect_color));
        tab_layout.setIndicatorHeight(DensityUtil.dip2px(context, 1.5f));
        tab_layout.setIndecatorPadding(DensityUtil.dip2px(context, 40));
        tab_layout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                //position 0为麦序 1为管理 2为用户
            }
        });
        // Opens on page 2, the user list.
        vp_content.setCurrentItem(2);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In the mic order list position 0 is the header row, so data rows are read at position -
        // 1; example: a tap at position 3 opens mikeOrderList entry 2.
        if(parent == mikeListListView) {
            if (position == 0) {
                // Without RECORD_AUDIO the activity is asked to request it, and the mic is not
                // taken on this tap.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    context.requestRecordPermission();
                    return;
                }
                context.takeOrGiveUpMike();
            } else {
                // Taps past the end of the list or on the signed-in user's own row are ignored.
                if (mikeOrderList.size()> (position - 1) && mikeOrderList.get(position - 1).getUser_id() != Integer.parseInt(UserInfo.getInstance().getUin()))
                showMessageDialog(mikeOrderList.get(position - 1), myselfUser);
            }

        }else if(parent == managerListListView){
            // The manager list has no header, so position indexes managerList directly; the same
            // bounds and self checks apply.
            if (managerList.size()>position && managerList.get(position).getUser_id() != Integer.parseInt(UserInfo.getInstance().getUin()))
            showMessageDialog(managerList.get(position),myselfUser);
        }

    }
    /**
     * Reports whether a wired headset is plugged in, as AudioManager says.
     */
    private boolean isWire(){
        AudioManager audioManager =(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * Click callback from NewUserAdapter for the RecyclerView; its position indexes userList
     * directly, and the user's own row opens nothing.
     */
    @Override
    public void onItemClick(View view, int postion) {
        if (userList.size()>postion && userList.get(postion).getUser_id() != Integer.parseInt(UserInfo.getInstance().getUin())){
            showMessageDialog(userList.get(postion),myselfUser);
        }
    }

    public boolean isToOther() {
        return toOther;
    }

    public void setToOther(boolean toOther) {
        this.toOther = toOther;
    }
}
