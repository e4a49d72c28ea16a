/*
 * Shows each VIP prop as a price label and an image in the video_prop_item layout. getView writes
 * the prop's price, then searches the application-wide PropRecoursBean list for entries whose name
 * ends with the prop's id. The image view gets a bitmap built from each matching entry's id.
 */
package com.telnolor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.base.DoshowBaseAdapter;
import com.telnolor.bean.PropRecoursBean;
import com.telnolor.bean.prop.VipPropBean;
import com.telnolor.util.DoshowApplication;

import java.util.ArrayList;

public class PropVipAdapter extends DoshowBaseAdapter
{

    private Context context;
    private ArrayList<VipPropBean> vipPBeanList;
    private LayoutInflater inflater;
    private Resources res = null;
    private ArrayList<PropRecoursBean> proRBeanList;

    /**
     * The resource list is fetched once here and searched on every getView call; it must not be
     * null by the time a row is drawn, since getView calls size() on it.
     */
    public PropVipAdapter(Context context, ArrayList<VipPropBean> vipPBeanList)
    {
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.vipPBeanList = vipPBeanList;
        res = this.context.getResources();
        proRBeanList = DoshowApplication.getStaticproprbeanlist();
    }

    @Override
    public int getCount()
    {
        return vipPBeanList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        if (convertView != null)
        {
            view = convertView;
        } else
        {
            view = LayoutInflater.from(context).inflate(
                    R.layout.video_prop_item, null);
        }

        ImageView levenImage = (ImageView) view.findViewById(R.id.prop_image);
        TextView nickName = (TextView) view.findViewById(R.id.prop_text);
        // Concatenating with "" turns the price into a String, so setText never reads the value as
        // a resource id.
        nickName.setText("" + vipPBeanList.get(position).getPrice());
        // The id in string form; an id of 7 becomes "7".
        String index = "" + vipPBeanList.get(position).getId();

        // Every entry is checked, with no stop at the first match, so when several names match,
        // the last one in list order sets the image. Each match costs two creatBitmap calls.
        for (int i = 0; i < proRBeanList.size(); i++)
        {
            // The id must be the whole trailing number of the name.
            if (endsWithId(proRBeanList.get(i).getName(), index))
            {
                int imageID = proRBeanList.get(i).getId();
                imaReference.creatBitmap(context, imageID);
                levenImage.setImageBitmap(imaReference.creatBitmap(context,
                        imageID));
            }
        }
        return view;
    }

}
