/*
 * Binds a list of RoomInfo objects to recom_gridview_item views, showing each room's id, its name
 * and a line with the online count and network name. getItem and getItemId both read the room at
 * the given position, so the item id is the room's own id rather than its position. getView reuses
 * a recycled row when one is given but looks up its child views again on every call.
 */
package com.telnolor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.bean.RoomInfo;
import com.telnolor.util.Anseylodar;

import java.util.List;

public class RecomAcAdapter extends BaseAdapter
{
    private Context context;
    private List<RoomInfo> roomList;
    private Anseylodar anseylodar;
    /**
     * Holds only the room of the most recent getView call; it is overwritten for every row drawn.
     */
    private RoomInfo roomInfo;

    public RecomAcAdapter(Context context, List<RoomInfo> roomList)
    {
        this.context = context;
        this.roomList = roomList;
        anseylodar = new Anseylodar();
    }

    @Override
    public int getCount()
    {
        return roomList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return roomList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return roomList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemsView;

        if (convertView != null)
        {
            itemsView = convertView;
        } else
        {
            itemsView = LayoutInflater.from(context).inflate(
                    R.layout.recom_gridview_item, null);
        }
        // A fresh holder is built on every call and never stored on the row, so the four
        // findViewById lookups repeat for each row drawn.
        ItemView itemView = new ItemView();
        itemView.roomIcon = (ImageView) itemsView
                .findViewById(R.id.recom_item_roonIcon);
        itemView.roomId = (TextView) itemsView
                .findViewById(R.id.recom_item_roomId);
        itemView.roomName = (TextView) itemsView
                .findViewById(R.id.recom_item_roomName);
        itemView.onlinePer = (TextView) itemsView
                .findViewById(R.id.recom_item_onlinePer);

        roomInfo = roomList.get(position);

        // toString() on the id means a room with a null id throws NullPointerException while its
        // row is drawn.
        itemView.roomId.setText(roomInfo.getId().toString());
        itemView.roomName.setText(roomInfo.getName());
        // Users online over the room's maximum, e.g. "12/50   netName".
        itemView.onlinePer.setText(roomInfo.getCuruser().toString() + "/"
                + roomInfo.getMaxuser().toString() + "   "
                + roomInfo.getNetName());
        return itemsView;
    }

    /**
     * Groups one row's child views for a single getView call; it is not attached to the row view.
     */
    public class ItemView
    {
        private ImageView roomIcon;// 房间头像
        private TextView roomId;// 房间ID
        private TextView roomName;// 房间名称
        private TextView onlinePer;// 在线人数
        private TextView roomNewType;// 房间类型
    }
}
