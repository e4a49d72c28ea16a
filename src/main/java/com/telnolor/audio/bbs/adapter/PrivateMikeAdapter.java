/*
 * Binds PrivateMike entries to rows of the private_mike_item layout, showing the nick, a sex
 * image, a type label, a viewer count and an avatar taken from local resources. Rows are reused
 * through a ViewHoder kept in each view's tag, and clearList empties the data and refreshes the
 * list.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.adapter.UserAdapter;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.conn.bean.PrivateMike;
import com.makeramen.RoundedImageView;

import java.util.List;

/**
 * 私麦的适配器
 */
public class PrivateMikeAdapter extends BaseAdapter implements
		 View.OnClickListener {

	/**
	 * The caller's list, held by reference, so clearList empties that same object. It must not be
	 * null, since getCount reads its size directly.
	 */
	List<PrivateMike> list;
	Context context;

	public PrivateMikeAdapter(List<PrivateMike> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public void clearList(){
		list.clear();
		notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {
		// Logs the size every time the list view asks for the count.
		DoShowLog.fanOutLog("PrivateMikeAdapter"+list.size());
		return list.size();
	}


	@Override
	public Object getItem(int position) {
		return list.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHoder {
		RoundedImageView  host_head;
		ImageView host_sex;
		TextView nick;
		TextView private_mike_person;
		TextView private_mike_type;
		ImageView watch_private_mike;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		View view;
		if (convertView == null) {
			hoder = new ViewHoder();
			view = RelativeLayout.inflate(context, R.layout.private_mike_item,
					null);
			hoder.nick = (TextView) view.findViewById(R.id.nick);
			hoder.private_mike_person = (TextView) view
					.findViewById(R.id.private_mike_person);
			hoder.private_mike_type = (TextView) view
					.findViewById(R.id.private_mike_type);
			hoder.host_head = (RoundedImageView) view.findViewById(R.id.host_head);
			hoder.watch_private_mike = (ImageView) view
					.findViewById(R.id.watch_private_mike);
			hoder.host_sex = (ImageView) view.findViewById(R.id.host_sex);
			view.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
			view = convertView;
		}
		
		// Any exception while binding, such as a position past the end of the list, is printed,
		// and the row is returned with only the fields set before it.
		try {
			PrivateMike pm = list.get(position);
			hoder.nick.setText(pm.getNick());
			// Sex 1 picks the boy image and every other value the girl image. Likewise, type 1
			// picks the vip label and every other value the paid label.
			if(pm.getSex() == 1){
				hoder.host_sex.setImageResource(R.drawable.private_mike_boy);
			}else{
				hoder.host_sex.setImageResource(R.drawable.private_mike_girl);
			}
			if (pm.getType() == 1) {
				hoder.private_mike_type.setText("[vip私麦]");
			} else {
				hoder.private_mike_type.setText("[收费私麦]");
			}
			// A count of 12 gives the text [12人观看].
			hoder.private_mike_person.setText("[" + pm.getPeople() + "人观看]");
			// The avatar is a drawable resource chosen by UserAdapter.getFaceImageID from the
			// avatar icon value, not a loaded image.
			hoder.host_head.setImageResource(UserAdapter.getFaceImageID(pm.getAvatarIcon()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onClick(View v) {

	}

}
