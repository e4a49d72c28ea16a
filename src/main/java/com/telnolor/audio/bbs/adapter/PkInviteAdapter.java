/*
 * Feeds a RecyclerView of PkObjectBean rows; Holder caches each row's head and nick views once,
 * and each bind fills them from the bean at that position. Picking is not handled here: a tap only
 * posts a PkObjectSelect carrying the bean on the default EventBus, and whichever subscriber
 * receives it acts on the choice.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnolor.EventBusBean.PkObjectSelect;
import com.telnolor.R;
import com.telnolor.audio.bbs.bean.PkObjectBean;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.util.FrescoImageLoad;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 可邀请 PK 的主播：头像和昵称，选中的一位高亮；点一位即发出 PkObjectSelect
 */
public class PkInviteAdapter extends RecyclerView.Adapter<PkInviteAdapter.Holder> {
    private Context context;
    private List<PkObjectBean> list;

    public PkInviteAdapter(Context context, List<PkObjectBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.pk_invite_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final PkObjectBean bean = list.get(position);
        holder.nick.setText(bean.getNick());
        // The row's selected state mirrors isPking, so a recycled row drops or gains the highlight
        // along with its new bean.
        holder.itemView.setSelected(bean.isPking());
        // The avatar is requested at 50 dp converted to pixels for this screen's density.
        int size = DensityUtil.dip2px(context, 50);
        FrescoImageLoad.getInstance().loadNetImageAsCircle(context, bean.getHeadUrl(), holder.head, 180, size, size);
        // The listener is replaced on every bind and captures the final bean, so a tap posts the
        // bean the row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PkObjectSelect(bean));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        SimpleDraweeView head;
        TextView nick;

        Holder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.pk_invite_head);
            nick = (TextView) itemView.findViewById(R.id.pk_invite_nick);
        }
    }
}
