/*
 * Shows a bottom-anchored dialog with two swipeable tabs of private mic entries. The first tab is
 * a ListView of PrivateMike items, and the second page holds another ListView that nothing here
 * fills. The themed constructor inflates the pages and binds the tab strip to the pager. It also
 * posts a VideoRoomEvent with code 9 on the default EventBus whenever the dialog is dismissed.
 * Callers hand the mic list to initMikeList and later call changeMikeList to rebuild the rows from
 * that same list. Tapping an entry sends a start-watch request through IMjniJavaToC, and entries
 * whose type is not 0 first go through a VIP check.
 */
package com.telnolor.room.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.EventBusBean.VideoRoomEvent;
import com.telnolor.R;
import com.telnolor.adapter.PageAdapter;
import com.telnolor.adapter.UserAdapter;
import com.telnolor.audio.bbs.adapter.PrivateMikeAdapter;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.bean.PrivateMike;
import com.telnolor.conn.room.HallUser;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.mvp.views.PurpleVipActivity;
import com.telnolor.room.presenter.RoomListHelper;
import com.telnolor.ui.RedTipTextView;
import com.telnolor.util.WindowParamsUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.SmartTabLayout;

public class PrivateMikeDialog extends Dialog implements AdapterView.OnItemClickListener {

    private ListView privateMikeListView;
    private View privateMikeLayout;
    private SmartTabLayout tab_layout;
    private SmartTabLayout.TabProvider provider;
    private PageAdapter pageAdapter;
    private List<View> views;
    private ViewPager vp_content;
    /**
     * Built over a copy of the mic list, so later changes to privateMikeList appear only after
     * changeMikeList builds a new adapter.
     */
    PrivateMikeAdapter adapter;
    List<PrivateMike> privateMikeList;
    private ListView mPriavteMikeListView;
    private View mPrivateMikeLayout;
    private Context context;
    /**
     * Count label of the first tab, assigned only when the tab provider builds the position 0 tab;
     * the list methods rely on that tab existing.
     */
    private TextView tv_num1;

    /**
     * Only stores the context: views, tabs and the dismiss listener are built by the themed
     * constructor, so with this one the view fields stay null.
     */
    public PrivateMikeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public PrivateMikeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;

        // initView must run before initTab, because initTab binds the tab strip to vp_content,
        // which initView looks up.
        initView();

        initTab();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                EventBus.getDefault().post(new VideoRoomEvent(9));
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The first call builds the adapter over a copy of the list; later calls keep that adapter and
     * only replace the stored list reference and the count label. Example: calling with 3 items
     * and then with 5 leaves the adapter's copy at 3 items while the label reads "(5)".
     */
    public void initMikeList(List<PrivateMike> list) {
        privateMikeList = list;
        if(adapter==null){
            List<PrivateMike> kk = new ArrayList<>();
            kk.addAll(privateMikeList);
            adapter = new PrivateMikeAdapter(kk, context);
            privateMikeListView.setAdapter(adapter);
        }
        tv_num1.setText("("+list.size()+")");
    }

    /**
     * Replaces the adapter with one over a fresh copy of privateMikeList, so rows and count both
     * reflect that list as it is now; initMikeList must have run first, since privateMikeList is
     * read directly.
     */
    public void changeMikeList() {
        DoShowLog.fanOutLog("PrivateMikeDialog"+privateMikeList.size());
        ArrayList<PrivateMike> privateMikes = new ArrayList<PrivateMike>(privateMikeList);
        adapter = new PrivateMikeAdapter(privateMikes,context);
        privateMikeListView.setAdapter(adapter);
        tv_num1.setText("("+privateMikeList.size()+")");
    }

    private void initView() {
        this.setContentView(R.layout.dialog_private_mike);
        setCanceledOnTouchOutside(true);
        tab_layout = (SmartTabLayout) findViewById(R.id.tab_layout);
        vp_content = (ViewPager) findViewById(R.id.vp_content);

        views = new ArrayList<View>();
        // Page 0 is the private mic list; page 1 also holds a ListView found by R.id.listview, and
        // only page 0 gets the item click listener.
        privateMikeLayout = View.inflate(context,R.layout.listview,null);
        privateMikeListView = (ListView) privateMikeLayout.findViewById(R.id.listview);
        mPrivateMikeLayout = View.inflate(context,R.layout.recycleview_layout,null);
        mPriavteMikeListView = (ListView) mPrivateMikeLayout.findViewById(R.id.listview);

        views.add(privateMikeLayout);
        views.add(mPrivateMikeLayout);
        pageAdapter = new PageAdapter(views);
        vp_content.setAdapter(pageAdapter);

        privateMikeListView.setOnItemClickListener(this);
    }

    public void initLayout() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the window spans the full width, is 200 dp tall in pixels and
        // sits at the bottom of the screen.
        layoutParams.width = -1;
        layoutParams.height = DensityUtil.dip2px(context,200);
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
    }

    public void initTab() {
        provider = new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View itemView = View.inflate(context, R.layout.tab_private_mike, null);
                RedTipTextView tv = (RedTipTextView) itemView.findViewById(R.id.tv_tab);

                TextView tv_num = (TextView) itemView.findViewById(R.id.tv_num);
                // The pager has two pages, so each tab takes half the window width; only the first
                // tab's count view is made visible here.
                if (position == 0) {
                    tv.setText("私麦");
                    tv_num.setVisibility(View.VISIBLE);
                    tv_num1 = tv_num;
                } else if (position == 1) {
                    tv.setText("我的私麦");
                }
                int width = WindowParamsUtil.getWindowWidth(context);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
                return itemView;
            }
        };
        tab_layout.setCustomTabView(provider);
        tab_layout.setViewPager(vp_content);
        tab_layout.setSelectedIndicatorColors(context.getResources().getColor(R.color.indicator_select_color));
        tab_layout.setTextColor(context.getResources().getColor(R.color.tab_text_select_color), context.getResources().getColor(R.color.tab_text_unselect_color));
        tab_layout.setIndicatorHeight(DensityUtil.dip2px(context, 1.5f));
        tab_layout.setIndecatorPadding(DensityUtil.dip2px(context, 60));
        tab_layout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing to open on an empty list. The list has no header, so position indexes the
        // list the current adapter was built from directly.
        if (adapter.getCount()==0) {
            return;
        }
        PrivateMike mike = (PrivateMike) adapter.getItem(position);
        // Type 0 entries are requested with flag 0 at once; any other type is sent with flag 1
        // after the VIP check.
        if (mike.getType() == 0) {
            IMjniJavaToC.GetInstance().SendStartWatchPriMike((byte) 0, mike.getUin());
        }else{
            // The prompt replaces the request only when both checks fail: the "purpleVip"
            // preference is empty or "0", and the user's hall vip level maps to image id 0.
            // Example: preference "0" with a vip level whose image id is non-zero still sends the
            // request.
            String vip = SharedPreUtil.get("purpleVip", "");
            HallUser hallUserByUin = RoomListHelper.getUserByUin(Integer.parseInt(UserInfo.getInstance().getUin()));
            int vipImageID = UserAdapter.getVipImageID(hallUserByUin.getVip());
            if(vip.equals("") || vip.equals("0") ){
                if(vipImageID == 0){
                    showDialog();
                    return;
                }
            }
            IMjniJavaToC.GetInstance().SendStartWatchPriMike((byte) 1, mike.getUin());
        }
    }

    /**
     * Builds a separate VIP prompt with buy and cancel buttons; the context must be an Activity,
     * because its WindowManager is read to size the prompt.
     */
    public void showDialog() {

        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.vip_dialog, null);

        dialog.setContentView(view);

        dialog.show();

        TextView text = (TextView) view.findViewById(R.id.text);

        // Tells the user this private mic is for VIP members only and urges them to join.
        text.setText("对不起，此私麦只有VIP会员才能观看，速速成为会员吧");

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        // 获取对话框当前的参数值

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();

        // Example: on a 1080 by 1920 display the prompt becomes 576 pixels high and 864 wide.
        p.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3

        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8

        dialog.getWindow().setAttributes(p); // 设置生效

        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        dialog.findViewById(R.id.cancle_buyVip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.buyVip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the purple VIP screen in a new task and closes only the prompt; the
                // private mic dialog stays open.
                Intent intent = new Intent(context,PurpleVipActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
    }
}
