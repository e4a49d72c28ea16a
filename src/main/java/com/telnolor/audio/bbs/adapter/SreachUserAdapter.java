/*
 * Binds search results to RecyclerView rows that show the avatar, nickname, level icon, noble and
 * role badges, and the uin in parentheses. The adapter is itself the click listener for two kinds
 * of target: the avatar, tagged with the result's uin, and the whole row, tagged with the result
 * object only when RoomInfoUtil.isMobileOrPc accepts its id. onClick tells them apart by view id.
 * Avatar taps open MyRoomFragment for the current user or NewOtherHomeActivity for anyone else.
 * Row taps post an OpenLiveEvent for the current user or pass the room fields to EnterRoomUtil for
 * anyone else.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.EventBusBean.OpenLiveEvent;
import com.telnolor.R;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.bean.SearchRoomResultBean;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.util.EnterRoomUtil;
import com.telnolor.util.ImageGetterUtil;
import com.telnolor.util.LevelUtil;
import com.telnolor.util.RoomInfoUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zhy.autolayout.utils.AutoUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SreachUserAdapter extends
        RecyclerView.Adapter<SreachUserAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Used to inflate rows, fetch level icons and start activities from clicks.
     */
    Context context;

    /**
     * Backing list, held by reference; a null list is reported by getItemCount as zero rows.
     */
    ArrayList<SearchRoomResultBean> searchRoomResultBeens;

    ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();

    /**
     * Avatar options: the anonymous drawable is shown while loading, for an empty uri and on
     * failure; images are cached in memory and on disk and drawn with rounded corners of radius
     * 120.
     */
    DisplayImageOptions defaultOptions;

    public SreachUserAdapter(Context context, ArrayList<SearchRoomResultBean> searchRoomResultBeens) {
        super();

        this.context = context;
        this.searchRoomResultBeens = searchRoomResultBeens;
        defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.anonymous)
                .showImageForEmptyUri(R.drawable.anonymous).showImageOnFail(R.drawable.anonymous)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(120)).build();

    }

    /**
     * Holds the six views of one row, looked up once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView head_icon;
        public ImageView vip;
        public TextView nick;
        public ImageView level;
        public ImageView noble;
        public TextView uin;

        public ViewHolder(View itemView) {
            super(itemView);

            head_icon = (ImageView) itemView.findViewById(R.id.head_icon);
            vip = (ImageView) itemView.findViewById(R.id.iv_vip);
            nick = (TextView) itemView.findViewById(R.id.nick);
            level = (ImageView) itemView.findViewById(R.id.iv_level);
            noble = (ImageView) itemView.findViewById(R.id.iv_noble);
            uin = (TextView) itemView.findViewById(R.id.uin);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; AutoUtils.auto then
        // rescales the inflated view's dimensions.
        View view = LayoutInflater.from(context).inflate(R.layout.sreach_user_item, parent, false);
        AutoUtils.auto(view);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SearchRoomResultBean searchRoomResultBean = searchRoomResultBeens.get(position);
        // A null entry returns before any view is touched, so a recycled holder keeps the previous
        // row's content.
        if (searchRoomResultBean == null) return;
        // Both branches set listener and tag because a recycled holder may still carry them from a
        // row that could be entered; only ids accepted by isMobileOrPc make the row clickable.
        if (RoomInfoUtil.isMobileOrPc(searchRoomResultBean.getId())) {
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(searchRoomResultBean);
        } else {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setTag(null);
        }
        holder.head_icon.setOnClickListener(this);
        // The boxed int uin is the tag; onClick casts it back to int.
        holder.head_icon.setTag(searchRoomResultBean.getUin());

        ImageLoader.getInstance().displayImage(searchRoomResultBean.getAvatar(), holder.head_icon,
                defaultOptions, animateFirstListener);
        // A null nick leaves whatever text the recycled row already had.
        if (searchRoomResultBean.getNick() != null) {
            holder.nick.setText(EmojiCharacterUtil.reverse(searchRoomResultBean.getNick()));
        }
        // A nonzero anchor level selects the host icon, otherwise the user level icon is used; for
        // example anchorLevel 0 and userLevel 5 give getUserLevelIcon(5).
        if (searchRoomResultBean.getAnchorLevel() != 0)
            holder.level.setImageDrawable(LevelUtil.getInstance(context).getHostLevelIcon(
                    searchRoomResultBean.getAnchorLevel()));
        else
            holder.level
                    .setImageDrawable(LevelUtil.getInstance(context).getUserLevelIcon(searchRoomResultBean.getUserLevel()));
        // Noble and role badges follow the same rule: a nonzero value is mapped to a drawable and
        // shown, zero clears the image and hides the view so recycled rows lose stale badges.
        if (searchRoomResultBean.getNoble() != 0) {
            int nobleID = ImageGetterUtil.getNobleID(searchRoomResultBean.getNoble());
            holder.noble.setImageResource(nobleID);
            holder.noble.setVisibility(View.VISIBLE);
        } else {
            holder.noble.setImageBitmap(null);
            holder.noble.setVisibility(View.GONE);

        }
        if (searchRoomResultBean.getRole() != 0) {
            int roleID = ImageGetterUtil.getRoleID(searchRoomResultBean.getRole());
            holder.vip.setImageResource(roleID);
            holder.vip.setVisibility(View.VISIBLE);
        } else {
            holder.vip.setImageBitmap(null);
            holder.vip.setVisibility(View.GONE);

        }
        // For example uin 12345 is shown as "(12345)".
        holder.uin.setText("(" + searchRoomResultBean.getUin() + ")");
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow the row's place in the list, not the result it shows.
        return position;
    }

    @Override
    public int getItemCount() {
        if (searchRoomResultBeens == null) {
            return 0;
        }
        return searchRoomResultBeens.size();
    }

    @Override
    public void onClick(View v) {
        // Only the avatar carries the head_icon id; any other click comes from a row's itemView,
        // whose tag is a SearchRoomResultBean.
        if (v.getId() == R.id.head_icon) {
            int uin = (int) v.getTag();
            // A uin of 0 opens nothing.
            if (uin == 0) return;
            Intent intent = null;
            // The current user's uin is stored as a string and parsed here; a non-numeric value
            // throws NumberFormatException.
            if (uin == Integer.parseInt(UserInfo.getInstance().getUin())) {
                intent = new Intent(context, MyRoomFragment.class);

            } else {
                intent = new Intent(context, NewOtherHomeActivity.class);
                intent.putExtra("other_uin", uin + "");
            }
            context.startActivity(intent);
        } else {
            SearchRoomResultBean searchRoomResultBean = (SearchRoomResultBean) v.getTag();
            if (searchRoomResultBean == null) return;
            int roomId = searchRoomResultBean.getId();
            String reserve = searchRoomResultBean.getName();
            int service = searchRoomResultBean.getService();
            int port = searchRoomResultBean.getPort();
            // The room logo is built by concatenating the prefix and the photo value.
            String roomLogo = searchRoomResultBean.getPreFix() + searchRoomResultBean.getPhoto();
            int uin = searchRoomResultBean.getUin();
            if (uin == 0) return;
            // For the user's own room an OpenLiveEvent goes to the default EventBus for its
            // subscribers; otherwise uin, room id, name, service, port, logo and open time are
            // handed to startEnter.
            if (uin == Integer.parseInt(UserInfo.getInstance().getUin())) {
                EventBus.getDefault().post(new OpenLiveEvent());
            } else {
                String openTime = searchRoomResultBean.getOpenTimeStr();
                EnterRoomUtil.getInstance(context).startEnter(uin, roomId, reserve, service, port, roomLogo, openTime);
            }


        }
    }

}
