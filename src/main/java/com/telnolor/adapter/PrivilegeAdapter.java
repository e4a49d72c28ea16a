/*
 * Lists the privileges unlocked at a given level, one row per privilege with an icon and a label.
 * getCount and getView branch on the same level bands, and for each band the row count equals the
 * number of positions its switch handles. The level is fixed in the constructor and has no setter,
 * so each level needs its own adapter.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;

public class PrivilegeAdapter extends BaseAdapter {

    private Context    mContext;
    private int        level ;//财富等级

    public PrivilegeAdapter(Context mContext , int level) {
        this.mContext    = mContext;
        this.level       = level ;
    }
    @Override
    public int getCount() {
        // Bands are checked from the top, so a level falls in the highest band it reaches. Level
        // 80 and up gives 1 row, 50–79 gives 5, 40–49 and 30–39 give 3 each, 20–29 gives 2, and
        // anything lower, including negative values, gives none. Example: level 45 shows 3 rows.
        if(level >= 80){
            return 1 ;
        }else if(level >= 50){
            return 5 ;
        }else if (level >= 40){
            return  3;
        }else if (level >= 30){
            return 3 ;
        }else if (level >= 20){
            return 2 ;
        }else {
            return 0 ;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int j) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
    	// Child views are found once per inflated row and kept in its tag, so recycled rows skip
    	// the lookups.
    	ViewHolder holder ;
        if(view == null){
            holder = new ViewHolder() ;
            view = View.inflate(mContext , R.layout.item_privilege , null) ;
            holder.iv_privilege = (ImageView)view.findViewById(R.id.iv_privilege) ;
            holder.tv_privilege = (TextView)view.findViewById(R.id.tv_privilege) ;
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag() ;
        }
        // Level 80 and up shows a single privilege, so the position is not checked here.
        if(level >= 80){
            holder.iv_privilege.setImageResource(R.drawable.grade_nicename_protect);
            holder.tv_privilege.setText("昵称保护");
        }else if(level >= 50){
            // Each band maps positions 0 up to its count minus one onto its own icon and label. If
            // a band here changes, its count in getCount must change to match, or extra rows keep
            // whatever a recycled view last showed.
            switch (i){
                case 0 :
                    holder.iv_privilege.setImageResource(R.drawable.grade_typeface_color);
                    holder.tv_privilege.setText("字体炫彩");
                    break;
                case 1 :
                    holder.iv_privilege.setImageResource(R.drawable.grade_prevent_spurn);
                    holder.tv_privilege.setText("防踢");
                    break;
                case 2 :
                    holder.iv_privilege.setImageResource(R.drawable.grade_exclusive_gift);
                    holder.tv_privilege.setText("专属礼物");
                    break;
                case 3 :
                    holder.iv_privilege.setImageResource(R.drawable.grade_list_invisible);
                    holder.tv_privilege.setText("列表隐身");
                    break ;
                case 4 :
                    holder.iv_privilege.setImageResource(R.drawable.grade_ranking_invisible);
                    holder.tv_privilege.setText("榜单隐身");
                    break ;
            }
        }else if (level >= 40){
            // Level 45 lands here: positions 0, 1 and 2 fill the three rows that getCount
            // reported.
            switch (i){
                case 0 :
                    holder.iv_privilege.setImageResource(R.drawable.grade_privatez_top);
                    holder.tv_privilege.setText("私信置顶");
                    break ;
                case 1 :
                    holder.iv_privilege.setImageResource(R.drawable.grade_name_light);
                    holder.tv_privilege.setText("昵称高亮");
                    break ;
                case 2 :
                    holder.iv_privilege.setImageResource(R.drawable.grade_prevent_speak);
                    holder.tv_privilege.setText("防禁言");
                    break ;
            }
        }else if (level >= 30){
            switch (i){
                case 0 :
                    holder.iv_privilege.setImageResource(R.drawable.grade_approach_effects);
                    holder.tv_privilege.setText("进场特效");
                    break ;
                case 1 :
                    holder.iv_privilege.setImageResource(R.drawable.grade_vip_room);
                    holder.tv_privilege.setText("进VIP房");
                    break ;
                case 2 :
                    holder.iv_privilege.setImageResource(R.drawable.grade_high_barrage);
                    holder.tv_privilege.setText("高级弹幕");
                    break;
            }
        }else if (level >= 20){
            switch (i){
                case 0 :
                    holder.iv_privilege.setImageResource(R.drawable.grade_icon);
                    holder.tv_privilege.setText("等级图标");
                    break ;
                case 1 :
                    holder.iv_privilege.setImageResource(R.drawable.grade_ranking_fro);
                    holder.tv_privilege.setText("排名靠前");
                    break ;
            }
        }
        return view;
    }
    /**
     * Holds the two child views of a row so getView can skip findViewById on recycled rows.
     */
    static class ViewHolder{
        public ImageView iv_privilege ;
        public TextView tv_privilege ;
    }
}
