/*
 * Shows a read-only tag grid from an ArrayList of GridviewItem, colouring each cell by position
 * and highlighting checked items. The background is decided in steps: a colour from the position
 * modulo 4, then my_tag00 for an add item, and for a checked item my_tag06 replaces both. The cell
 * view is clickable only when its item is checked.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.GridviewItem;

import java.util.ArrayList;

public class TagAdapter extends BaseAdapter {
    /**
     * Drawable table for the four colours; getView picks the drawables directly rather than
     * reading this array.
     */
    int[] color = {R.drawable.my_tag01, R.drawable.my_tag02, R.drawable.my_tag03, R.drawable.my_tag04};

    private ArrayList<GridviewItem> gList;

    private Context context;

    public TagAdapter(ArrayList<GridviewItem> gList, Context context) {
        super();
        this.gList = gList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return gList.size();
    }

    @Override
    public Object getItem(int position) {
        return gList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.tag_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.tagitem_text);
            holder.item = (RelativeLayout) convertView.findViewById(R.id.tagitem_background);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GridviewItem item = gList.get(position);
        holder.text.setText(item.getName());
        // The remainder cycles through four colours; for example position 6 gives r 2 and
        // my_tag03.
        int r = position % 4;
        if (r == 0) {
             holder.item.setBackgroundResource(R.drawable.my_tag01);
        } else if (r == 1) {
             holder.item.setBackgroundResource(R.drawable.my_tag02);
        } else if (r == 2) {
             holder.item.setBackgroundResource(R.drawable.my_tag03);
        }       else if (r == 3) {
            holder.item.setBackgroundResource(R.drawable.my_tag04);
        }

        if (item.getAdd() == 1) {
             holder.item.setBackgroundResource(R.drawable.my_tag00);
        }
        // An unchecked item gets the same position and add colours again and is not clickable; a
        // checked item is clickable and always shows my_tag06, whatever its position or add flag.
        if (item.isChecked() == false) {
            if (r == 0) {
                holder.item.setBackgroundResource(R.drawable.my_tag01);
            } else if (r == 1) {
                holder.item.setBackgroundResource(R.drawable.my_tag02);
            } else if (r == 2) {
                holder.item.setBackgroundResource(R.drawable.my_tag03);
            } else if (r == 3) {
                holder.item.setBackgroundResource(R.drawable.my_tag04);
            }

            if (item.getAdd() == 1) {
                holder.item.setBackgroundResource(R.drawable.my_tag00);
            }
            convertView.setClickable(false);
        } else {
            convertView.setClickable(true);
            holder.item.setBackgroundResource(R.drawable.my_tag06);
        }

        // The holder is attached on every call, so a recycled view always carries one.
        convertView.setTag(holder);
        return convertView;
    }

    public static class ViewHolder {
        RelativeLayout item;
        TextView text;
    }

}
