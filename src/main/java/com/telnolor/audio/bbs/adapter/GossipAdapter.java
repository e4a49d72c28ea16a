/*
 * Shows gossip feed entries in a RecyclerView. Each row's text is built from a '|'-separated
 * template in which integer tokens are user ids, replaced by nick spans. A relative time span is
 * appended. The sender avatar and up to three receiver avatars are loaded as circles. Each
 * avatar's tag holds its user id as a string, and the shared onClick uses it to open either the
 * current user's room or another user's home page.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.bean.GossipBean;
import com.telnolor.audio.bbs.bean.GossipUserBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.mvp.ui.GossipNickSpan;
import com.telnolor.mvp.ui.MessageTimeSpan;
import com.telnolor.util.ClickableMovementMethod;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GossipAdapter extends RecyclerView.Adapter<GossipAdapter.GossipViewHodler> implements View.OnClickListener {

    private Context context;
    private List<GossipBean> gossipBeanList;


    public GossipAdapter(Context context, List<GossipBean> gossipBeanList) {
        this.context = context;
        this.gossipBeanList = gossipBeanList;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setGossipBeanList(List<GossipBean> list) {
        this.gossipBeanList = list;
        notifyDataSetChanged();
    }

    @Override
    public GossipViewHodler onCreateViewHolder(final ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gossip, parent, false);
        GossipViewHodler hodler = new GossipViewHodler(layout);
        return hodler;
    }

    @Override
    public void onBindViewHolder(GossipViewHodler holder, int position) {
        // Example: content "123|sent a gift to|456" splits into three tokens; 123 and 456 become
        // nick spans for those ids and the middle token is drawn in the fixed dark colour. A token
        // with surrounding spaces such as " 456" fails isInteger and is drawn as plain text.
        GossipBean gossipBean = gossipBeanList.get(position);
        String content = gossipBean.getContent();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (content != null) {
            String[] contentArray = content.split("\\|");
            if (contentArray != null) {
                for (int i = 0; i < contentArray.length; i++) {
                    if (isInteger(contentArray[i])) {
                        int userUin = Integer.parseInt(contentArray[i]);
                        String trueName = getUserNick(userUin,gossipBean);
                        SpannableString sb = new SpannableString(trueName);
                        sb.setSpan(new GossipNickSpan(userUin, context), 0, trueName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(sb);
                    } else {
                        SpannableString sb = new SpannableString(contentArray[i]);
                        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#322F30")), 0, contentArray[i].length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableStringBuilder.append(sb);
                    }
                }
            }
        }
        String myTime = formatTime(gossipBean.getTime());
        // Three spaces separate the time from the message, so the time span starts at index 3 and
        // covers exactly myTime.
        SpannableString sb = new SpannableString("   " + myTime);
        sb.setSpan(new MessageTimeSpan(context), 3, 3 + myTime.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.append(sb);
        int avatarSize = DensityUtil.dip2px(context,40);
        FrescoImageLoad.getInstance().loadNetImageAsCircle(context, gossipBean.getSendUser().getAvatar(), holder.iv_send_user,180,avatarSize,avatarSize);
        // Receiver views are hidden first because holders are recycled; otherwise a row with fewer
        // receivers would keep avatars from an earlier binding.
        holder.iv_receive_user.setVisibility(View.GONE);
        holder.iv_receive_user2.setVisibility(View.GONE);
        holder.iv_receive_user3.setVisibility(View.GONE);
        int receiverImageSize = DensityUtil.dip2px(context,30);
        if(gossipBean.getReceiverUserList() != null){
            // Only indices 0 to 2 have a case, so receivers past the third are not shown.
            for(int i = 0 ;i<gossipBean.getReceiverUserList().size();i++){
                GossipUserBean item = (GossipUserBean) gossipBean.getReceiverUserList().get(i);
                switch (i){
                    case 0:
                        holder.iv_receive_user.setVisibility(View.VISIBLE);
                        FrescoImageLoad.getInstance().loadNetImageAsCircle(context, item.getAvatar(), holder.iv_receive_user,180,receiverImageSize,receiverImageSize);
                        holder.iv_receive_user.setTag(""+item.getUin());
                        break;
                    case 1:
                        holder.iv_receive_user2.setVisibility(View.VISIBLE);
                        FrescoImageLoad.getInstance().loadNetImageAsCircle(context, item.getAvatar(), holder.iv_receive_user2,180,receiverImageSize,receiverImageSize);
                        holder.iv_receive_user2.setTag(""+item.getUin());
                        break;
                    case 2:
                        holder.iv_receive_user3.setVisibility(View.VISIBLE);
                        FrescoImageLoad.getInstance().loadNetImageAsCircle(context, item.getAvatar(), holder.iv_receive_user3,180,receiverImageSize,receiverImageSize);
                        holder.iv_receive_user3.setTag(""+item.getUin());
                        break;
                }
            }
        }
        holder.iv_send_user.setOnClickListener(this);
        holder.iv_receive_user.setOnClickListener(this);
        holder.iv_receive_user2.setOnClickListener(this);
        holder.iv_receive_user3.setOnClickListener(this);
        holder.iv_send_user.setTag(""+gossipBean.getSendUser().getUin());
        holder.tv_gossip_msg.setMovementMethod(LinkMovementMethod.getInstance());
        // The second call replaces the first, so ClickableMovementMethod is the one in effect for
        // the nick spans.
        holder.tv_gossip_msg.setMovementMethod(ClickableMovementMethod.getInstance());
        holder.tv_gossip_msg.setText(spannableStringBuilder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_send_user:
            case R.id.iv_receive_user:
            case R.id.iv_receive_user2:
            case R.id.iv_receive_user3:
                toOther((String)v.getTag());
                break;
        }
    }

    /**
     * Tags that do not parse as int are ignored. The current user's id from UserInfo is parsed
     * with parseInt on each click, and a match opens MyRoomFragment instead of another user's
     * page.
     */
    private void toOther(String otherUin) {
        if(isInteger(otherUin)){
            int uin_int = Integer.parseInt(otherUin);
            if (uin_int == Integer.parseInt(UserInfo.getInstance().getUin())){
                Intent intent = new Intent(context, MyRoomFragment.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, NewOtherHomeActivity.class);
                intent.putExtra("other_uin", otherUin);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Checks the sender first, then receivers in list order, skipping null entries. The first
     * matching nick is passed through EmojiCharacterUtil.reverse. An id with no match gets the
     * result of reverse on an empty string.
     */
    private String getUserNick(int uin,GossipBean bean) {
        if(bean.getSendUser() != null && uin == bean.getSendUser().getUin()){
            return EmojiCharacterUtil.reverse(bean.getSendUser().getNick());
        } else if (bean.getReceiverUserList() != null){
            for(int i = 0 ;i< bean.getReceiverUserList().size();i++){
                if(bean.getReceiverUserList().get(i) != null && ((GossipUserBean) bean.getReceiverUserList().get(i)).getUin() == uin){
                    return EmojiCharacterUtil.reverse(((GossipUserBean) bean.getReceiverUserList().get(i)).getNick());
                }
            }
        }
        return EmojiCharacterUtil.reverse("");
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty, non-numeric and
     * out-of-int-range strings, so all of these give false.
     */
    public boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    @Override
    public int getItemCount() {
        return gossipBeanList.size();
    }

    public static class GossipViewHodler extends RecyclerView.ViewHolder {
        private TextView tv_gossip_msg;
        private SimpleDraweeView iv_send_user;
        private SimpleDraweeView iv_receive_user;
        private SimpleDraweeView iv_receive_user2;
        private SimpleDraweeView iv_receive_user3;
        public GossipViewHodler(View view) {
            super(view);
            tv_gossip_msg = (TextView) view.findViewById(R.id.tv_gossip_msg);
            iv_send_user = (SimpleDraweeView) view.findViewById(R.id.iv_send_user);
            iv_receive_user = (SimpleDraweeView) view.findViewById(R.id.iv_receive_user);
            iv_receive_user2 = (SimpleDraweeView) view.findViewById(R.id.iv_receive_user2);
            iv_receive_user3 = (SimpleDraweeView) view.findViewById(R.id.iv_receive_user3);
        }
    }
    /**
     * A different year returns the full yyyy-MM-dd date, and the same year but another day returns
     * MM-dd. For the same day, elapsed minutes decide the label: 1 or fewer gives "刚刚", 45 gives
     * "45分钟前", and 90 gives 90/60 = 1, so "1小时前". A future time gives negative minutes and also
     * falls into the first label.
     */
    private String formatTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String t = dateFormat.format(new Date(time));
        String now = dateFormat.format(new Date());
        String t_Y = t.split("-")[0];
        String t_MD = t.split("-")[1] + "-" + t.split("-")[2];
        String y_Y = now.split("-")[0];
        String y_MD = now.split("-")[1] + "-" + now.split("-")[2];
        String t_m;
        if (t_Y.equals(y_Y)) {
            if (t_MD.equals(y_MD)) {// 当天
                long currentTime = System.currentTimeMillis();
                t_m = (currentTime - time) / 1000 / 60 + "";
                if (Long.parseLong(t_m) <= 1) {
                    t = "刚刚";
                } else if (Long.parseLong(t_m) <= 60) {
                    t = t_m + "分钟前";
                } else {
                    long h = Long.parseLong(t_m) / 60;
                    if (h <= 23) {
                        t = h + "小时前";
                    } else {
                        t = "今天";
                    }
                }
            } else {// 不是当天
                t = t_MD;
            }
        }
        return t;
    }
}
