/*
 * Binds service orders to list rows showing avatar, nickname, badge, price, a status-dependent
 * time line and an action button. getView inflates or recycles a row through ViewHolder, starts an
 * asynchronous avatar load and replaces the nickname with a locally stored remark if one exists.
 * It then switches on the order status, and the type passed to the constructor picks which button
 * artwork appears for statuses 1 and 3. Each bind tags the button with its bean and points it at
 * this adapter, so onClick reads the bean back from the tag and opens a private chat about that
 * order.
 */
package com.telnolor.audio.bbs.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.ServiceTradeBean;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * The API level 16 target covers View.setBackground, which the status cases below use to clear the
 * button's background.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ServiceOrderAdapter extends BaseAdapter implements View.OnClickListener {

    Context context;
    ArrayList<ServiceTradeBean> serviceTradeBeans;
    DisplayImageOptions defaultOptions;
    /**
     * A single listener instance is shared by every avatar load this adapter starts.
     */
    ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
    /**
     * Only compared against 1; any other value selects the cancel and evaluate artwork instead of
     * accept and the plain waiting label.
     */
    int type = 1;

    /**
     * The list is held by reference, not copied, so the row count and row contents follow whatever
     * the caller's list holds.
     */
    public ServiceOrderAdapter(Context context, ArrayList<ServiceTradeBean> serviceTradeBeans, int type) {
        this.context = context;
        this.serviceTradeBeans = serviceTradeBeans;

        // The same placeholder image is used while loading, for an empty URI and on failure.
        // Results are cached in memory and on disk, EXIF orientation is honoured, and corners are
        // rounded with radius 120.
        defaultOptions = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.anonymous).
                showImageForEmptyUri(R.drawable.anonymous).
                showImageOnFail(R.drawable.anonymous).
                cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).
                displayer(new RoundedBitmapDisplayer(120)).build();
        this.type = type;
    }

    @Override
    public int getCount() {
        return serviceTradeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a newly inflated row looks up its child views; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.service_order_list_item, null);
            viewHolder.head_icon = (ImageView) convertView.findViewById(R.id.head_icon);
            viewHolder.vip = (ImageView) convertView.findViewById(R.id.iv_vip);
            // Keeps the badge image the layout was inflated with, so a VIP row can restore it
            // after a youth icon replaced it on a recycled view.
            viewHolder.vipDrawable = viewHolder.vip.getDrawable();
            viewHolder.nick = (TextView) convertView.findViewById(R.id.nick);
            viewHolder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
            viewHolder.tv_order_price = (TextView) convertView.findViewById(R.id.tv_order_price);
            viewHolder.tv_service_type = (TextView) convertView.findViewById(R.id.tv_service_type);
            viewHolder.btn_order = (Button) convertView.findViewById(R.id.btn_order);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ServiceTradeBean serviceTradeBean = serviceTradeBeans.get(position);
        viewHolder.tv_service_type.setText(serviceTradeBean.getName());
        ImageLoader.getInstance().displayImage(serviceTradeBean.getAvatar(), viewHolder.head_icon, defaultOptions, animateFirstListener);
        viewHolder.nick.setText(serviceTradeBean.getNick());
        // Looks up a local remark for this user by uin. Each non-empty remark_nick overwrites the
        // server nick, so with several matching rows the last non-empty one wins. This query runs
        // on every bind.
        Cursor query = context.getContentResolver().query(IMPrivate.UserRemarkColums.CONTENT_URI, null, "uin = ?",
                new String[]{serviceTradeBean.getUin() + ""}, null);
        while (query.moveToNext()) {
            String string = query.getString(query.getColumnIndex("remark_nick"));
            if (string != null && !"".equals(string)) {
                viewHolder.nick.setText(string);
            }
        }
        if (null != query) {
            // A new cursor is opened for each row bound, so it is closed here each time.
            query.close();
        }
        //VIP图标
        if (serviceTradeBean.getVip() == 1) {
            viewHolder.vip.setVisibility(View.VISIBLE);
            viewHolder.vip.setImageDrawable(viewHolder.vipDrawable);
        } else {
            viewHolder.vip.setVisibility(View.GONE);
        }
        // A youth icon forces the badge visible even for non-VIP users, and the switch below swaps
        // its image. Codes outside 1..6 keep the VIP image on VIP rows, else whatever image the
        // recycled view last held.
        if (0 != serviceTradeBean.getYouthIcon()) {
            viewHolder.vip.setVisibility(View.VISIBLE);
        }
        switch (serviceTradeBean.getYouthIcon()) {
            case 1:
                viewHolder.vip.setImageResource(R.drawable.youth_icon_1);
                break;
            case 2:
                viewHolder.vip.setImageResource(R.drawable.youth_icon_2);
                break;
            case 3:
                viewHolder.vip.setImageResource(R.drawable.youth_icon_3);
                break;
            case 4:
                viewHolder.vip.setImageResource(R.drawable.youth_icon_4);
                break;
            case 5:
                viewHolder.vip.setImageResource(R.drawable.youth_icon_5);
                break;
            case 6:
                viewHolder.vip.setImageResource(R.drawable.youth_icon_6);
                break;
        }
        // Example: a price of 5 and a service time of 3 give 5W秀豆/3天.
        viewHolder.tv_order_price.setText(serviceTradeBean.getPrice() + "W秀豆/" + serviceTradeBean.getServiceTime() + "天");
        String tradeState = null;
        int orderStatus = serviceTradeBean.getOrderStatus();
        // Reset on every bind because statuses 3 and -1 hide the time line, and a recycled row
        // would otherwise stay hidden.
        viewHolder.tv_order_time.setVisibility(View.VISIBLE);
        // Only the background and text are set per status, and text colour only in some cases, so
        // a recycled button keeps leftover colour from its earlier row. Unknown statuses
        // leave the button exactly as recycled.
        switch (orderStatus) {
            case 1:
                viewHolder.tv_order_time.setText("创建:" + serviceTradeBean.getCreateTime());
                if (this.type == 1) {
                    viewHolder.btn_order.setBackgroundResource(R.drawable.service_order_accept_selector);
                } else {
                    viewHolder.btn_order.setBackgroundResource(R.drawable.service_order_cannel_selector);
                }
                // Clears any label left on a recycled button so only the background artwork shows.
                viewHolder.btn_order.setText("");
                break;
        /*
        服务中，展示剩余时间
         */
            case 2:
                long leftTime = serviceTradeBean.getLeftTime();
                if (leftTime != 0) {
                    int hours;
                    int minutes;
                    int days;
                    // Splits the remaining milliseconds into days, hours and minutes by integer
                    // division. For example, 90,061,000 ms gives 1 day with 3,661,000 left, then 1
                    // hour and 1 minute, shown as 1天1小时1分.
                    days = (int) (leftTime / (24 * 3600 * 1000)); //get diffDays
                    leftTime -= (days * (24 * 3600 * 1000L));
                    hours = (int) (leftTime / (3600 * 1000)); // get diffHours
                    minutes = (int) ((leftTime - hours * (3600 * 1000)) / (60 * 1000)); //get diffMinutes
                    if (days != 0) {
                        tradeState = days + "天" + hours + "小时" + minutes + "分";
                    } else if (hours != 0) {
                        tradeState = hours + "小时" + minutes + "分";
                    } else {
                        // Less than a minute left shows as 1分 rather than 0分; for example, 30,000
                        // ms gives 0 days, 0 hours, 0 minutes, then 1.
                        if (minutes == 0) {
                            minutes = 1;
                        }
                        tradeState = minutes + "分";
                    }
                }
                viewHolder.tv_order_time.setText("剩余时间:" + tradeState);
                // Clears the background so the status text reads as a plain label.
                viewHolder.btn_order.setBackground(null);
                viewHolder.btn_order.setText("服务中...");
                viewHolder.btn_order.setTextColor(Color.parseColor("#ef9377"));
                break;
        /*
        服务结束，普通用户显示评价，技能接受方显示等待评价
         */
            case 3:
                viewHolder.tv_order_time.setVisibility(View.GONE);
                // Type 1 gets a plain 等待评价 label; other types get the evaluate artwork with no
                // text.
                if (this.type == 1) {
                    viewHolder.btn_order.setBackground(null);
                    viewHolder.btn_order.setText("等待评价");
                } else {
                    viewHolder.btn_order.setBackgroundResource(R.drawable.service_order_evaluate_selector);
                    viewHolder.btn_order.setText("");
                }
                break;
            /*
            订单完成，显示订单完成
             */
            case 4:
                viewHolder.tv_order_time.setText("完成:" + serviceTradeBean.getFinishTime());
                viewHolder.btn_order.setBackground(null);
                viewHolder.btn_order.setText("订单完成");
                viewHolder.btn_order.setTextColor(Color.parseColor("#757575"));
                break;
            /*
            订单冻结
             */
            case -1:
                viewHolder.tv_order_time.setVisibility(View.GONE);
                viewHolder.btn_order.setBackground(null);
                viewHolder.btn_order.setText("订单冻结");
                viewHolder.btn_order.setTextColor(Color.parseColor("#757575"));
                break;
        }
        // The tag carries the bean to onClick. It is set on every bind, so a recycled button
        // points at its current row.
        viewHolder.btn_order.setTag(serviceTradeBean);
        viewHolder.btn_order.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only btn_order is handled; clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.btn_order:
                ServiceTradeBean serviceTradeBean = (ServiceTradeBean) v.getTag();
                serviceTradeBean.getOrderStatus();
                /*
                跳转到和对方的私聊界面
                 */
                Intent intent = new Intent(context, P2PchatActivity.class);
                // Opens the private chat with the order's user uin and order id whatever the order
                // status, always passing flag 1.
                intent.putExtra("flag", 1);
                intent.putExtra("other_uin", serviceTradeBean.getUin());
                int order = serviceTradeBean.getId();
                intent.putExtra("id", order);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Holds one row's child views in the row's tag, plus the badge's inflated image for restoring.
     */
    static class ViewHolder {
        public ImageView head_icon;//头像
        public ImageView vip;//vip标志
        public Drawable vipDrawable;
        public TextView nick;//昵称
        public TextView tv_service_type;//技能类型
        public TextView tv_order_time;//交易时间
        public TextView tv_order_price;//价格
        public Button btn_order;
    }
}
