/*
 * Feeds a RecyclerView of page-indicator dots, one per PointPager entry, drawing the selected dot
 * when the entry's select flag is set. The adapter shares the caller's list, so the caller changes
 * the list or its flags first and then calls addData, removeData or modefyData. Each of those only
 * forwards the position to the matching RecyclerView notification.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnolor.R;
import com.telnolor.bean.PointPager;

import java.util.ArrayList;

public class PointPagerAdapter extends RecyclerView.Adapter<PointPagerAdapter.ViewHolder> {

    ArrayList<PointPager> list;
    Context context;

    public PointPagerAdapter(ArrayList<PointPager> list, Context context){
        this.list     = list;
        this.context  = context;
    }

    @Override
    public PointPagerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the layout params in pagerpoint apply,
        // while the RecyclerView stays in charge of attaching the view.
        View view = LayoutInflater.from(context).inflate(R.layout.pagerpoint,viewGroup,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        if(list.get(i).isSelect()){
            viewHolder.image.setImageResource(R.drawable.point_select);
        }else{
            viewHolder.image.setImageResource(R.drawable.point_default);
        }
    }

    @Override
    public int getItemCount() {
        return  list != null ? list.size() : 0;
    }

    /**
     * The entry must already be in the list at this position, because this method only sends the
     * notification. Nothing happens while the list is null.
     */
    public void addData(int position) {
        if(list != null) {
            notifyItemInserted(position);
        }
    }

    public void removeData(int position) {
        if(list != null) {
            notifyItemRemoved(position);
        }
    }

    public void modefyData(int position) {
        if(list != null) {
            notifyItemChanged(position);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.pointImage);
        }
    }


}
