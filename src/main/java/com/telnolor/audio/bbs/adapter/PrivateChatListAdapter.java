/*
 * Binds a list of PrivateChatBean entries to rows of the private_chat_item layout, and opens a
 * user's home page when a row's avatar is tapped. getView has two paths, chosen by the flag given
 * at construction. With flag 1, each call inflates and fills a new row. With any other value, rows
 * are reused through a ViewHoder kept in the view's tag. Both paths fill the same widgets the same
 * way, and both store the row's uin on the avatar as its tag, which onClick reads back to find the
 * user.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.PrivateChatBean;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.mvp.presenters.RedEnvelopeHelper;
import com.telnolor.mvp.ui.BonusView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 最近私聊的列表
 */
public class PrivateChatListAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * The rows shown, held by reference. getCount treats null as empty, but getView and onClick
	 * index into it directly.
	 */
	List<PrivateChatBean> list;
	Context context;
	/**
	 * Chooses the getView path: 1 builds a new row on every call, and any other value reuses
	 * convertView.
	 */
	int flag;
	/**
	 * Image options shared by every avatar load: the anonymous drawable appears while loading, for
	 * an empty URI and on failure; images are cached in memory and on disk, and drawn with rounded
	 * corners of radius 80.
	 */
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	private RedEnvelopeHelper redEnvelopeHelper;

	public PrivateChatListAdapter(Context context, List<PrivateChatBean> list, int flag) {
		
		this.context = context;
		this.list = list;
		this.flag = flag;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.anonymous)
		.showImageForEmptyUri(R.drawable.anonymous)
		.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(80)).build();
	}

	@Override
	public int getCount() {
		return list == null ? 0 :list.size();
	}

	/**
	 * Returns the position as an Integer rather than the bean, so code that needs the data reads
	 * list directly.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		final PrivateChatBean bean = list.get(position);
		// This path ignores convertView and inflates a fresh layout on each call, so every widget
		// starts from the layout's defaults and no holder is kept.
		if(flag == 1){
			ImageView vip ;
			TextView nick, sex, address, age, status, gift;
			ImageView head,user_state;
			BonusView bonus_view;
			ImageView iv_invite_icon;
			view = View.inflate(context, R.layout.private_chat_item, null);
			head = (ImageView) view.findViewById(R.id.head);
			user_state = (ImageView) view.findViewById(R.id.user_state);
			vip = (ImageView) view.findViewById(R.id.iv_vip);
			head.setOnClickListener(this);
			nick = (TextView) view.findViewById(R.id.nick);
			sex = (TextView) view.findViewById(R.id.sex);
			age = (TextView) view.findViewById(R.id.age);
			status = (TextView) view.findViewById(R.id.status);
			address = (TextView) view.findViewById(R.id.address);
			gift = (TextView) view.findViewById(R.id.gift);
			bonus_view=(BonusView) view.findViewById(R.id.bonus_view);
			iv_invite_icon = (ImageView) view.findViewById(R.id.iv_invite_icon);
			
			bonus_view.refreshUI(bean);
			
			if (bean.getInvite() == 1) {
				iv_invite_icon.setVisibility(View.VISIBLE);
			}else {
				iv_invite_icon.setVisibility(View.GONE);
			}
			
			// The uin is stored as an Integer tag on every bind, because onClick receives only the
			// avatar view and casts this tag back.
			head.setTag(bean.getUin());
			
			// Rows alternate between two background colours by index parity: positions 0, 2, 4 get
			// the first colour and 1, 3, 5 the second.
			if(position%2 ==0){
				view.setBackgroundColor(0xfffdfdf5);
			}else {
				view.setBackgroundColor(0xfff7f7ed);
			}
			ImageLoader.getInstance().displayImage(bean.getAvatar(), head, options, animateFirstListener);
			
			// A uin of 10000 gets a fixed label in place of its nick, and the remark lookup is
			// skipped.
			if (bean.getUin() == 10000) {
				nick.setText("官方客服");
			}else {
				nick.setText(bean.getNick());
				// Looks up a local remark for this uin through the content resolver, on the
				// calling thread, once for each row bound.
				Cursor cursor = context.getContentResolver().query(IMPrivate.UserRemarkColums.CONTENT_URI, null,
						"uin = ?",
						new String[] { "" + bean.getUin() }, null);
				if (cursor!=null) {
					// Each non-empty remark_nick overwrites the label, so with several matching
					// rows the last one wins. With no rows, or only empty ones, the nick from the
					// bean stays.
					while (cursor.moveToNext()) {
						String remark_nick = cursor.getString(cursor.getColumnIndex("remark_nick"));
						if (remark_nick!=null&&!"".equals(remark_nick)) {
							nick.setText(remark_nick);
						}
					}
				}
				if (cursor!=null) {
					cursor.close();
				}
				bean.getRedpackage();
			}
			
			// The vip icon shows when vip is 1, and a non-zero youth icon makes it visible even
			// when vip is not 1. Youth values 1 to 6 replace the image; any other value keeps the
			// image the view already has.
			if (bean.getVip()==1) {
				vip.setVisibility(View.VISIBLE);
			}else {
				vip.setVisibility(View.GONE);
			}
			if (bean.getYouthIcon()!=0) {
				vip.setVisibility(View.VISIBLE);
			}
			switch (bean.getYouthIcon()) {
			case 1:
				vip.setImageResource(R.drawable.youth_icon_1);
				break;
			case 2:
				vip.setImageResource(R.drawable.youth_icon_2);
				break;
			case 3:
				vip.setImageResource(R.drawable.youth_icon_3);
				break;
			case 4:
				vip.setImageResource(R.drawable.youth_icon_4);
				break;
			case 5:
				vip.setImageResource(R.drawable.youth_icon_5);
				break;
			case 6:
				vip.setImageResource(R.drawable.youth_icon_6);
				break;
			default:
				break;
			}
			address.setText(bean.getAddress());
			// Only a sex value of 2 gives the first label; every other value, including 0, gives
			// the second.
			if(bean.getSex() == 2){
				sex.setText("女");
			}else{
				sex.setText("男");
			}
			String recentGifts = bean.getSendGift();

			// A null sendGift hides the gift total and both status widgets together, so status
			// shows only when a gift value exists. An empty string still counts as present.
			if (recentGifts == null) {
				gift.setVisibility(View.GONE);
				status.setVisibility(View.GONE);
				user_state.setVisibility(View.GONE);
			} else {
				gift.setVisibility(View.VISIBLE);
				status.setVisibility(View.VISIBLE);
				user_state.setVisibility(View.VISIBLE);
				gift.setText("累计赠送:" + recentGifts);
				
				// Status 0 and 2 share one image and text colour, 1 and 3 share another, and every
				// other value falls to the offline image and colour.
				if (bean.getStatus() == 0) {// 空闲
					status.setText("空闲");
					user_state.setImageResource(R.drawable.user_state_idel);
					status.setTextColor(0xff76ce7a);
				}else if (bean.getStatus() == 1) {// 忙碌
					user_state.setImageResource(R.drawable.user_state_busyness);
					status.setText("忙碌");
					status.setTextColor(0xffff789b);
				}else if (bean.getStatus() == 2) {// 挂机
					user_state.setImageResource(R.drawable.user_state_idel);
					status.setText("挂机");
					status.setTextColor(0xff76ce7a);
				}else if (bean.getStatus() == 3) {// 密聊中
					user_state.setImageResource(R.drawable.user_state_busyness);
					status.setText("密聊中");
					status.setTextColor(0xffff789b);
				}else {//离线
					user_state.setImageResource(R.drawable.user_state_offline);
					status.setText("离线");
					status.setTextColor(0xffc4c4c4);
				}
			}
			age.setText(bean.getAge() + "岁");
			
		}else{
			final ViewHoder hoder;
			
			// A null convertView means a new row: the layout is inflated, its widgets are found
			// once and the holder is stored in the view's tag. Otherwise the holder is read back
			// from the reused row.
			if(convertView == null){
				hoder = new ViewHoder();
				view = View.inflate(context, R.layout.private_chat_item, null);
				hoder.head = (ImageView) view.findViewById(R.id.head);
				hoder.user_state = (ImageView) view.findViewById(R.id.user_state);
				hoder.vip = (ImageView) view.findViewById(R.id.iv_vip);
				hoder.head.setOnClickListener(this);
				hoder.nick = (TextView) view.findViewById(R.id.nick);
				hoder.sex = (TextView) view.findViewById(R.id.sex);
				hoder.age = (TextView) view.findViewById(R.id.age);
				hoder.status = (TextView) view.findViewById(R.id.status);
				hoder.address = (TextView) view.findViewById(R.id.address);
				hoder.gift = (TextView) view.findViewById(R.id.gift);
				hoder.bonus_view=(BonusView) view.findViewById(R.id.bonus_view);
				hoder.iv_invite_icon = (ImageView) view.findViewById(R.id.iv_invite_icon);
				view.setTag(hoder);
			}else{
				hoder = (ViewHoder) convertView.getTag();
				view = convertView;
			}
			
			hoder.bonus_view.refreshUI(bean);
			
			// The row may be reused here, so each visibility is set on both branches to replace
			// whatever the previous item left.
			if (bean.getInvite() == 1) {
				hoder.iv_invite_icon.setVisibility(View.VISIBLE);
			}else {
				hoder.iv_invite_icon.setVisibility(View.GONE);
			}
			
			hoder.head.setTag(bean.getUin());
			
			if(position%2 ==0){
				view.setBackgroundColor(0xfffdfdf5);
			}else {
				view.setBackgroundColor(0xfff7f7ed);
			}
			ImageLoader.getInstance().displayImage(bean.getAvatar(), hoder.head, options, animateFirstListener);
			
			if (bean.getUin() == 10000) {
				hoder.nick.setText("官方客服");
			}else {
				hoder.nick.setText(bean.getNick());
				Cursor cursor = context.getContentResolver().query(IMPrivate.UserRemarkColums.CONTENT_URI, null,
						"uin = ?",
						new String[] { "" + bean.getUin() }, null);
				if (cursor!=null) {
					while (cursor.moveToNext()) {
						String remark_nick = cursor.getString(cursor.getColumnIndex("remark_nick"));
						if (remark_nick!=null&&!"".equals(remark_nick)) {
							hoder.nick.setText(remark_nick);
						}
					}
				}
				if (cursor!=null) {
					cursor.close();
				}
				bean.getRedpackage();
			}
			
			if (bean.getVip()==1) {
				hoder.vip.setVisibility(View.VISIBLE);
			}else {
				hoder.vip.setVisibility(View.GONE);
			}
			if (bean.getYouthIcon()!=0) {
				hoder.vip.setVisibility(View.VISIBLE);
			}
			switch (bean.getYouthIcon()) {
			case 1:
				hoder.vip.setImageResource(R.drawable.youth_icon_1);
				break;
			case 2:
				hoder.vip.setImageResource(R.drawable.youth_icon_2);
				break;
			case 3:
				hoder.vip.setImageResource(R.drawable.youth_icon_3);
				break;
			case 4:
				hoder.vip.setImageResource(R.drawable.youth_icon_4);
				break;
			case 5:
				hoder.vip.setImageResource(R.drawable.youth_icon_5);
				break;
			case 6:
				hoder.vip.setImageResource(R.drawable.youth_icon_6);
				break;
			default:
				break;
			}
			
			hoder.address.setText(bean.getAddress());
			if(bean.getSex() == 2){
				hoder.sex.setText("女");
			}else{
				hoder.sex.setText("男");
			}
			String recentGifts = bean.getSendGift();

			if (recentGifts == null) {
				hoder.gift.setVisibility(View.GONE);
				hoder.status.setVisibility(View.GONE);
				hoder.user_state.setVisibility(View.GONE);
			} else {
				hoder.gift.setVisibility(View.VISIBLE);
				hoder.status.setVisibility(View.VISIBLE);
				hoder.user_state.setVisibility(View.VISIBLE);
				hoder.gift.setText("累计赠送:" + recentGifts);
				
				if (bean.getStatus() == 0) {// 空闲
					hoder.status.setText("空闲");
					hoder.user_state.setImageResource(R.drawable.user_state_idel);
					hoder.status.setTextColor(0xff76ce7a);
				}else if (bean.getStatus() == 1) {// 忙碌
					hoder.user_state.setImageResource(R.drawable.user_state_busyness);
					hoder.status.setText("忙碌");
					hoder.status.setTextColor(0xffff789b);
				}else if (bean.getStatus() == 2) {// 挂机
					hoder.user_state.setImageResource(R.drawable.user_state_idel);
					hoder.status.setText("挂机");
					hoder.status.setTextColor(0xff76ce7a);
				}else if (bean.getStatus() == 3) {// 密聊中
					hoder.user_state.setImageResource(R.drawable.user_state_busyness);
					hoder.status.setText("密聊中");
					hoder.status.setTextColor(0xffff789b);
				}else {//离线
					hoder.user_state.setImageResource(R.drawable.user_state_offline);
					hoder.status.setText("离线");
					hoder.status.setTextColor(0xffc4c4c4);
				}
			}
			hoder.age.setText(bean.getAge() + "岁");
			view.setTag(hoder);
		}
		return view;

	}

	/**
	 * Caches a row's widgets in the view tag so a reused row skips the findViewById lookups.
	 */
	public static class ViewHoder {
		ImageView head,user_state;
		ImageView vip;
		TextView nick,sex,age,status,gift;
		TextView Level;
		TextView address, money;
		BonusView bonus_view;
		ImageView level_v_icon;
		ImageView ranking,iv_qiang_icon,iv_invite_icon;
		TextView tv_time;
		RelativeLayout rl_time,rl_grap_bonus;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head:
			// The cast holds because getView stored an Integer uin on every avatar it bound.
			int uin = (Integer) v.getTag();
			int suid = 0;
			// Searches the list for a row with that uin. suid stays 0 when none matches, and then
			// nothing is opened. A uin of 0 also opens nothing, since it cannot be told apart from
			// no match.
			for (int i = 0; i < list.size(); i++) {
				PrivateChatBean pcb = list.get(i);
				if (pcb.getUin() == uin) {
					suid = pcb.getUin();
					break;
				}
			}
			
			if (suid != 0) {
				// Opens the user's home page with the uin passed as a string extra. setFlags
				// replaces any existing flags, and FLAG_ACTIVITY_CLEAR_TOP closes the activities
				// above that page if it is already in the task.
				Intent intent = new Intent(context,NewOtherHomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("other_uin", suid+"");
				context.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
