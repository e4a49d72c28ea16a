/*
 * Shows a room's users in a RecyclerView, one row per HallUser from the list passed in, with name,
 * number, avatar, gender and badge icons. The caller edits that list itself and then calls
 * addData, removeData or modefyData, so the adapter posts the matching change notice. Row clicks
 * reach the ViewHolder, which passes the view and its position to the listener set through
 * setOnItemClickListener. Icons are looked up through the UserAdapter and CodeToIcon helpers, and
 * avatars are drawn as circles through FrescoImageLoad.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.room.HallChatMessageBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.constant.CodeToIcon;
import com.telnolor.room.presenter.RoomListHelper;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Iterator;
import java.util.List;

public class NewUserAdapter extends RecyclerView.Adapter<NewUserAdapter.ViewHolder> implements View.OnClickListener {
    Context mContext;

    /**
     * Held by reference, so edits the caller makes are what the next bind and getItemCount see;
     * null yields zero rows.
     */
    List<HallUser> listUser;
    HallUser hallUserSelf;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    MyItemClickListener mItemClickListener;

    public NewUserAdapter(Context context, List<HallUser> list) {
        mContext = context;
        listUser = list;
        //找到自己
        hallUserSelf = RoomListHelper.getUserByUin(HallChatMessageBean.getSELF_ID());
    }

    /**
     * Keeps the first entry whose user id equals the self id; with no match hallUserSelf keeps its
     * old value, and any exception, such as from a null list, is printed and swallowed.
     */
    private void initSelfInfo() {
        try {
            Iterator<HallUser> iterator = listUser.iterator();
            while (iterator.hasNext()) {
                HallUser next = iterator.next();
                if (next.getUser_id() == HallChatMessageBean.getSELF_ID()) {//找到
                    hallUserSelf = next;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_list, parent, false);
        // The ViewHolder constructor runs after this and sets itself as listener on the same view,
        // so clicks go to ViewHolder.onClick rather than the adapter's onClick.
        view.setOnClickListener(this);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DoShowLog.fanOutLog("onBindViewHolder");
        // An empty or null list, or a null entry below, returns before any view is touched, so a
        // recycled row keeps what it showed before.
        if (listUser == null || listUser.size() == 0) {
            return;
        }
        HallUser user = listUser.get(position);
        if (user == null) {
            return;
        }
        holder.name.setText(user.getName());
        holder.user_number.setText("(" + user.getUser_id() + ")");
        // 设置用户头像
        holder.head.setTag(user);
        // The stock face for the icon code goes in at once, so the slot is not left stale while
        // the circular load below runs.
        holder.head.setImageResource(UserAdapter.getFaceImageID(user.getIcon()));
        // Visibility is reset first because a recycled row may have hidden the icon for an earlier
        // user; sex values other than 1 or 2 hide it again.
        holder.iv_gender.setVisibility(View.VISIBLE);
        if (user.getSex() == 1) {
            holder.iv_gender.setImageResource(R.drawable.private_mike_boy);
        } else if (user.getSex() == 2) {
            holder.iv_gender.setImageResource(R.drawable.private_mike_girl);
        } else {
            holder.iv_gender.setVisibility(View.GONE);
        }
        int userSize = DensityUtil.dip2px(mContext, 52);
        // The network avatar is used only when the user has a custom face, the face flag is 1 and
        // the trimmed face path is non-blank; every other case draws the stock face as a circle at
        // the same 52dp size.
        if (user.getIsCustomFace() && user.getFaceFlag() == 1 && user.getFaceUrl() != null && !"".equals(user.getFaceUrl().trim())) {
            String imageUrl = "http://images.example/" + user.getFaceUrl();
            FrescoImageLoad.getInstance().loadNetImageAsCircle(mContext, imageUrl, holder.head, 180, userSize, userSize);

        } else {
            FrescoImageLoad.getInstance().loadImageResAsCircle(mContext, UserAdapter.getFaceImageID(user.getIcon()), holder.head, 180, userSize, userSize);

        }

        // 设置用户等级图标
        int adminLevelImageID = UserAdapter.getAdminLevelImageID(user.getAdminLevel());
        // The first match wins: chief room manager shows gl01, then a non-zero admin-level image,
        // then a non-zero member flag shows gl05, so a chief manager who also has an admin level
        // shows only gl01.
        if (user.getChiefRoomManager() == 1) {
            holder.admin.setImageResource(R.drawable.gl01);
            holder.admin.setVisibility(View.VISIBLE);
        } else if (adminLevelImageID != 0) {
            holder.admin.setImageResource(adminLevelImageID);
            holder.admin.setVisibility(View.VISIBLE);
        } else if (listUser.get(position).getMenberflag() != 0) {
            holder.admin.setImageResource(R.drawable.gl05);
            holder.admin.setVisibility(View.VISIBLE);
        } else {
            // Clearing the bitmap as well as hiding the view keeps a recycled row from showing
            // another user's badge.
            holder.admin.setImageBitmap(null);
            holder.admin.setVisibility(View.GONE);
        }
        // 设置用户会员图标
        int vipImageID = UserAdapter.getVipImageID(user.getVip());
        if (vipImageID != 0) {
            holder.vip.setImageResource(vipImageID);
            holder.vip.setVisibility(View.VISIBLE);
        } else {
            holder.vip.setImageBitmap(null);
            holder.vip.setVisibility(View.GONE);
        }

        // 设置用户频道经纪人图标
        int agentImageID = UserAdapter.getAgentImageID(user.getVip(), listUser.get(position).getAdmin());
        if (agentImageID != 0) {
            holder.agent.setImageResource(agentImageID);
            holder.agent.setVisibility(View.VISIBLE);
        } else {
            holder.agent.setImageBitmap(null);
            holder.agent.setVisibility(View.GONE);
        }

        // 设置用户排麦图标
        if (listUser.get(position).getvMikeFlag() == 1) {
            // The mic flag outranks the anchor level: flag 1 shows the plain mic and 2 the gold
            // mic, both hiding the level text, while flag 0 with anchor level 5 shows the level
            // icon for 5 and the text "5".
            holder.mike.setVisibility(View.VISIBLE);
            holder.mike.setImageResource(R.drawable.vmike);
            holder.mikeLevel.setVisibility(View.GONE);
        } else if (listUser.get(position).getvMikeFlag() == 2) {
            holder.mike.setVisibility(View.VISIBLE);
            holder.mike.setImageResource(R.drawable.gold_vmike);
            holder.mikeLevel.setVisibility(View.GONE);
        } else if (listUser.get(position).getAnchorLevel() != 0) {
            holder.mike.setVisibility(View.VISIBLE);
            holder.mike.setImageResource(CodeToIcon.getMikeLevel(user.getAnchorLevel()));
            holder.mikeLevel.setVisibility(View.VISIBLE);
            holder.mikeLevel.setText(user.getAnchorLevel() + "");
        } else {
            holder.mike.setVisibility(View.GONE);
            holder.mikeLevel.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        if (listUser == null) {
            return 0;
        }
        return listUser.size();
    }

    /**
     * 数据刷新
     *
     * @param position 进来的位置
     */
    public void addData(int position) {
        // The item must already sit in listUser at position; if that is the last index, e.g. 9 in
        // a list now of size 10, everything is redrawn, otherwise e.g. notifyItemInserted(3) is
        // sent.
        DoShowLog.fanOutLog("addData" + position);
        if (listUser != null) {
            if (position == listUser.size() - 1) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(position);
            }
        }
    }

    public void removeData(int position) {
        // The item must already be gone from listUser, since RecyclerView reads getItemCount again
        // after a removal notice.
        DoShowLog.fanOutLog("removeData" + position);
        if (listUser != null) {
            notifyItemRemoved(position);
        }
    }

    public void modefyData(int position) {
        DoShowLog.fanOutLog("modefyData" + position);
        if (listUser != null) {
            notifyItemChanged(position);
        }

    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout item_user_rl;
        ImageView vip;
        ImageView agent;
        SimpleDraweeView head;
        ImageView admin;
        ImageView mike;
        ImageView flower;
        TextView name;
        TextView user_number;
        TextView flowerNumber;
        TextView mikeLevel;
        ImageView iv_gender;

        //对话框
        LinearLayout user_button_layout;// 布局用户操作布局
        LinearLayout sent_gift_button;// 赠送礼物按扭
        LinearLayout private_chat_button;// 私聊按扭
        LinearLayout ll_forbid_chat;// 禁言按扭
        LinearLayout ll_kickout_room;// 踢出房间按扭

        ImageView iv_chat_private;
        ImageView iv_send_gift;
        ImageView iv_direction;

        public ViewHolder(View view) {
            super(view);
            item_user_rl = (RelativeLayout) view.findViewById(R.id.item_user_rl);
            vip = (ImageView) view.findViewById(R.id.vip);
            agent = (ImageView) view.findViewById(R.id.agent);
            head = (SimpleDraweeView) view.findViewById(R.id.head);
            admin = (ImageView) view.findViewById(R.id.admin);
            mike = (ImageView) view.findViewById(R.id.mike);
            flower = (ImageView) view.findViewById(R.id.flower);
            name = (TextView) view.findViewById(R.id.name);
            user_number = (TextView) view.findViewById(R.id.user_number);
            flowerNumber = (TextView) view.findViewById(R.id.flowerNumber);
            mikeLevel = (TextView) view.findViewById(R.id.mikeLevel);
            iv_gender = (ImageView) view
                    .findViewById(R.id.iv_gender);
            //对话框
            user_button_layout = (LinearLayout) view.findViewById(R.id.user_button_layout);
            sent_gift_button = (LinearLayout) view
                    .findViewById(R.id.sent_gift_button);
            private_chat_button = (LinearLayout) view.findViewById(R.id.private_chat_button);
            ll_forbid_chat = (LinearLayout) view
                    .findViewById(R.id.ll_forbid_chat);
            ll_kickout_room = (LinearLayout) view
                    .findViewById(R.id.ll_kickout_room);

            iv_chat_private = (ImageView) view.findViewById(R.id.iv_chat_private);
            iv_send_gift = (ImageView) view.findViewById(R.id.iv_send_gift);
            iv_direction = (ImageView) view.findViewById(R.id.iv_direction);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getPosition is read at click time, so the listener gets the row's position as it
                // stands then, not the one it was bound at.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
