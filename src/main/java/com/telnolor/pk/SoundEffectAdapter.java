/*
 * Lists sound effects by name and reports taps with the row's position. Each bind stores the
 * position as the row's tag, and the click listener set once in the holder reads that tag and
 * passes it to the supplied OnItemClickListener.
 */
package com.telnolor.pk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.pk.bean.SoundEffectBean;

import java.util.List;

class SoundEffectAdapter extends RecyclerView.Adapter<SoundEffectAdapter.ViewHolder> {
    private Context mContext;
    private List<SoundEffectBean> mList;
    private OnItemClickListener mListener;


    public SoundEffectAdapter(List<SoundEffectBean> list, Context context, OnItemClickListener listener) {
        this.mListener = listener;
        mList = list;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.room_sound_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SoundEffectBean soundEffectBean = mList.get(position);
        if (soundEffectBean != null) {
            holder.soundName.setText(soundEffectBean.getSoundName());
            // The tag is refreshed on every bind, so a recycled row reports its current position.
            // A null item leaves the row's previous text and tag in place.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList==null?0:mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView soundName;

        public ViewHolder(View itemView) {
            super(itemView);
            soundName = itemView.findViewById(R.id.sound_name_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is dropped when no listener was given or the row has never been
                    // tagged with a position.
                    if (mListener != null && v.getTag() instanceof Integer) {
                        mListener.onItemClick(v, (Integer) v.getTag());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
