/*
 * Shows a ranking of room users. Each row has a circular face, a rank badge, a nickname, a partly
 * masked uin and a bean count. getView picks the badge by position and picks the face source by
 * the shape of the user's pic value. The holder is stored under a keyed tag at the end of each
 * bind and read back under the same key when a row is recycled.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.bean.RankRoomUser;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RankRoomUserAdapter extends BaseAdapter {
	private Context context;
	private List<RankRoomUser> rankUserlist;
	
	

	public RankRoomUserAdapter(Context context,
			List<RankRoomUser> rankUserlist) {
		this.context = context;
		this.rankUserlist = rankUserlist;
	}

	@Override
	public int getCount() {
		return rankUserlist.size();
	}

	@Override
	public Object getItem(int position) {
		return rankUserlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			 viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_rankroom_user, null);
			 viewHolder.iv_rank_face=(SimpleDraweeView) convertView.findViewById(R.id.iv_rank_face);
			 viewHolder.iv_rank_level=(ImageView) convertView.findViewById(R.id.iv_rank_level);
			 viewHolder.tv_rank_nick=(TextView) convertView.findViewById(R.id.tv_rank_nick);
			 viewHolder.tv_rank_id=(TextView) convertView.findViewById(R.id.tv_rank_id);
			 viewHolder.tv_rank_bean=(TextView) convertView.findViewById(R.id.tv_rank_bean);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.rankroom_item_tag);
		}
       
		RankRoomUser rankRoomUser = rankUserlist.get(position);
		// The last two digits of the uin are replaced with asterisks, so uin 123456 is shown as
		// "1234**".
		String id = rankRoomUser.getUin() + "";
		String end = id.substring(0, id.length()-2);
		String endHide = end + "**";
		viewHolder.tv_rank_id.setText(endHide);
		viewHolder.tv_rank_bean.setText(rankRoomUser.getBean()+"");
		viewHolder.tv_rank_nick.setText(rankRoomUser.getNick());
		// Positions 0 to 5 get badges 1 to 6, and any later position reuses the first badge.
		switch (position) {
		case 0:
			viewHolder.iv_rank_level.setImageResource(R.drawable.ranking_1);
			break;
		case 1:
			viewHolder.iv_rank_level.setImageResource(R.drawable.ranking_2);
			break;
		case 2:
			viewHolder.iv_rank_level.setImageResource(R.drawable.ranking_3);
			break;
		case 3:
			viewHolder.iv_rank_level.setImageResource(R.drawable.ranking_4);
			break;
		case 4:
			viewHolder.iv_rank_level.setImageResource(R.drawable.ranking_5);
			break;
		case 5:
			viewHolder.iv_rank_level.setImageResource(R.drawable.ranking_6);
			break;
		default:
			viewHolder.iv_rank_level.setImageResource(R.drawable.ranking_1);
			break;
		}

		//-------------设置头像-------
		final int picSize = DensityUtil.dip2px(context, 35);
		// A null pic shows the default face resource directly. A non-empty pic shorter than 4
		// characters is parsed as a number and mapped through UserAdapter.getFaceImageID. Anything
		// else, including an empty string, is treated as an image URL. Example: "7" loads the
		// resource that getFaceImageID gives for 7, while a full URL takes the network path.
		if (rankRoomUser.getPic() == null){
			viewHolder.iv_rank_face.setImageResource(R.drawable.face_0_1);
		} else if(rankRoomUser.getPic().length() < 4 && !"".equals(rankRoomUser.getPic())){
			//内置头像
			int picId = UserAdapter.getFaceImageID(Integer.parseInt(rankRoomUser.getPic()));
			FrescoImageLoad.getInstance().loadImageResAsCircle(context, picId ,viewHolder.iv_rank_face,180,picSize,picSize);

		}else{
			//网络头像地址
			String url = rankRoomUser.getPic();
			FrescoImageLoad.getInstance().loadNetImageAsCircle(context,url,viewHolder.iv_rank_face,180,picSize,picSize);

		}
		// The tag is set after every bind, with the same key that is read above, so a recycled row
		// can always find its holder.
		convertView.setTag(R.id.rankroom_item_tag , viewHolder);

		return convertView;
	}
		
	private class ViewHolder {
		SimpleDraweeView iv_rank_face;//头像
		ImageView  iv_rank_level;//排名
		TextView tv_rank_nick;//昵称
		TextView tv_rank_id;//id
		TextView tv_rank_bean;//豆币
	}

	

}
