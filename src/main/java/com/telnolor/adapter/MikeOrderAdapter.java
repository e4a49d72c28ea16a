/*
 * Turns a list of room users (HallUser) into rows that show name, id, gender, avatar and badges,
 * and sends row button clicks to the hosting video room activity or to native calls. getView fills
 * recycled rows through a ViewHolder and uses static lookup helpers that map bit-masked VIP,
 * agent, admin-level and face codes to drawables. onClick reads the HallUser stored in the clicked
 * view's tag and blocks ids above 1000000000 with a toast. It then records an action type in
 * newOnlineUserType and passes the click to VideoRoomActivity.userOnclick if that user is still in
 * orderList. The kick dialog collects a reason, limits it by weighted length, and sends it through
 * the native bridge.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.room.HallChatMessageBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.constant.CodeToIcon;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.room.presenter.RoomListHelper;
import com.telnolor.ui.CommonDialog_ET;
import com.telnolor.ui.CommonToast;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The Context passed in must be a VideoRoomActivity for the private-chat and gift clicks, because
 * onClick casts mContext to that type and would throw ClassCastException otherwise.
 */
public class MikeOrderAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Backing rows for every count, item and view lookup. The field keeps the caller's list by
	 * reference, so clearList and any outside change act on the same list.
	 */
	List<HallUser> orderList;
	List<HallUser> listUser;
	Context mContext;
	private CommonDialog_ET commonDialog_ET;
	/**
	 * Counts exceptions caught in getView. It caps how many times a failed bind can trigger
	 * notifyDataSetChanged. Nothing in this class resets it, so the cap of 10 holds for the
	 * adapter's whole life.
	 */
	int errorCount = 0;
	HallUser hallUserSelf;
	/**
	 * Set to true when the kick-reason field is tapped and cleared by hideSoftKey. It lets
	 * hideSoftKey toggle the keyboard only after the user has interacted with the field.
	 */
	public boolean flag = false;
	/**
	 * Measured in calculateLength units, where ASCII counts 1 and other characters count 2. So 40
	 * allows 40 ASCII characters or 20 Chinese characters, which matches the dialog hint.
	 */
	private final static int MAX_COUNT = 40;// 输入最大字符限制
	/**
	 * Written by the private-chat (2) and gift (3) branches of onClick and read by the forwarding
	 * loop at the end. The default branch reuses whatever value the last click left here.
	 */
	private int newOnlineUserType;

	public MikeOrderAdapter(Context mContext, List<HallUser> orderList) {
		this.listUser = listUser;
		this.mContext = mContext;
		this.orderList = orderList;
		// Looks up the current user's own record by the global self id when the adapter is built.
		hallUserSelf = RoomListHelper.getUserByUin(HallChatMessageBean.getSELF_ID());
	}

	/**
	 * 在用户列表中查找自己的信息
	 */
	private void initSelfInfo() {
		try {
			// Takes the first entry in listUser whose id equals the self id and stores it in
			// hallUserSelf. Any exception during the scan is printed and swallowed, and
			// hallUserSelf keeps its previous value.
			for (HallUser user : listUser) {
				if (user.getUser_id() == HallChatMessageBean.getSELF_ID()) {
					hallUserSelf = user;
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void clearList() {
		// Empties the shared list in place, then asks the attached list view to redraw with zero
		// rows.
		orderList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the view draws nothing instead of throwing.
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when rows are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		try {
			// Recycled rows already carry their ViewHolder in the tag, so the view lookups below
			// run only once per inflated row.
			if (convertView != null) {
				vh = (ViewHolder) convertView.getTag();
			} else {
				vh = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_user_list, null);
				vh.item_user_rl = (RelativeLayout) convertView.findViewById(R.id.item_user_rl);
				vh.vip = (ImageView) convertView.findViewById(R.id.vip);
				vh.agent = (ImageView) convertView.findViewById(R.id.agent);
				vh.head = (SimpleDraweeView) convertView.findViewById(R.id.head);
				vh.admin = (ImageView) convertView.findViewById(R.id.admin);
				vh.mike = (ImageView) convertView.findViewById(R.id.mike);
				vh.flower = (ImageView) convertView.findViewById(R.id.flower);
				vh.name = (TextView) convertView.findViewById(R.id.name);
				vh.user_number = (TextView) convertView.findViewById(R.id.user_number);
				vh.flowerNumber = (TextView) convertView.findViewById(R.id.flowerNumber);
				vh.mikeLevel = (TextView) convertView.findViewById(R.id.mikeLevel);
				vh.iv_gender = (ImageView) convertView.findViewById(R.id.iv_gender);
				vh.user_button_layout = (LinearLayout) convertView.findViewById(R.id.user_button_layout);
				vh.sent_gift_button = (LinearLayout) convertView.findViewById(R.id.sent_gift_button);
				vh.private_chat_button = (LinearLayout) convertView.findViewById(R.id.private_chat_button);
				vh.ll_forbid_chat = (LinearLayout) convertView.findViewById(R.id.ll_forbid_chat);
				vh.ll_kickout_room = (LinearLayout) convertView.findViewById(R.id.ll_kickout_room);
				vh.iv_chat_private = (ImageView) convertView.findViewById(R.id.iv_chat_private);
				vh.iv_send_gift = (ImageView) convertView.findViewById(R.id.iv_send_gift);
				vh.iv_direction = (ImageView) convertView.findViewById(R.id.iv_direction);

				// Storing the holder on the row is what lets the convertView branch above find it
				// again.
				convertView.setTag(vh);
			}
			HallUser order = orderList.get(position);

			vh.name.setText(order.getName());
			vh.user_number.setText("(" + order.getUser_id() + ")");
			// Tags and listeners are set again on every bind, because a recycled row may now show
			// a different user and onClick reads the user from the tag.
			vh.head.setTag(order);
			vh.sent_gift_button.setTag(order);
			vh.sent_gift_button.setOnClickListener(this);
			vh.private_chat_button.setTag(order);
			vh.private_chat_button.setOnClickListener(this);
			vh.iv_gender.setVisibility(View.VISIBLE);
			// Sex 1 shows the boy icon and 2 the girl icon. Any other value hides the icon, and
			// the VISIBLE call above undoes a GONE left over from a recycled row.
			if (order.getSex() == 1) {
				vh.iv_gender.setImageResource(R.drawable.private_mike_boy);
			} else if (order.getSex() == 2) {
				vh.iv_gender.setImageResource(R.drawable.private_mike_girl);
			} else {
				vh.iv_gender.setVisibility(View.GONE);
			}

			// 52dp converted to pixels for the current screen density, used as both width and
			// height of the circular avatar.
			int w = DensityUtil.dip2px(mContext, 52);
            // The network avatar is used only when all three hold: the custom-face flag, faceFlag
            // equal to 1, and a non-blank face URL. Otherwise the built-in face for the icon code
            // is loaded.
            if (order.getIsCustomFace() && order.getFaceFlag() == 1 && order.getFaceUrl() != null
                    && !"".equals(order.getFaceUrl().trim())) {
                String iconUrl = "http://fds.images.example/" + order.getFaceUrl();
                FrescoImageLoad.getInstance().loadNetImageAsCircle(mContext, iconUrl, vh.head, 180, w, w);
            } else {
                FrescoImageLoad.getInstance().loadImageResAsCircle(mContext, MikeOrderAdapter.getFaceImageID(order.getIcon()), vh.head, 180, w, w);
            }
            // Badge priority is room owner first (gl01), then the admin-level image, then gl05 for
            // any nonzero member flag. Level 0 gives id 0, so it falls through to the member
            // check.
            int adminID = MikeOrderAdapter.getAdminLevelImageID(order.getAdminLevel());
            //房主显示房主标识
            if (order.getChiefRoomManager() == 1) {
                vh.admin.setImageResource(R.drawable.gl01);
                vh.admin.setVisibility(View.VISIBLE);
            } else if (adminID != 0) {
                vh.admin.setImageResource(adminID);
                vh.admin.setVisibility(View.VISIBLE);
            } else {
                if (order.getMenberflag() !=0) {
                    vh.admin.setImageResource(R.drawable.gl05);
                    vh.admin.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the image and hiding it keeps a recycled row from showing the
                    // previous user's badge.
                    vh.admin.setImageBitmap(null);
                    vh.admin.setVisibility(View.GONE);
                }
            }

			// getVipImageID returns 0 when no VIP bits match, and 0 hides the badge. The same
			// 0-means-hidden rule applies to the agent badge below.
			int vipID = MikeOrderAdapter.getVipImageID(order.getVip());
			if (vipID != 0) {
				vh.vip.setImageResource(vipID);
				vh.vip.setVisibility(View.VISIBLE);
			} else {
				vh.vip.setImageBitmap(null);
				vh.vip.setVisibility(View.GONE);
			}

			int agentID = MikeOrderAdapter.getAgentImageID(order.getVip(), order.getAdmin());
			if (agentID != 0) {
				vh.agent.setImageResource(agentID);
				vh.agent.setVisibility(View.VISIBLE);
			} else {
				vh.agent.setImageBitmap(null);
				vh.agent.setVisibility(View.GONE);
			}

			// vMikeFlag 1 or 2 shows a fixed mike icon and hides the level text. Only when the
			// flag is neither does a nonzero anchor level show its level icon together with the
			// number as text.
			if (order.getvMikeFlag() == 1) {
				vh.mike.setVisibility(View.VISIBLE);
				vh.mike.setImageResource(R.drawable.vmike);
				vh.mikeLevel.setVisibility(View.GONE);
			} else if (order.getvMikeFlag() == 2) {
				vh.mike.setVisibility(View.VISIBLE);
				vh.mike.setImageResource(R.drawable.gold_vmike);
				vh.mikeLevel.setVisibility(View.GONE);
			} else {
				if (order.getAnchorLevel() != 0) {
					vh.mike.setVisibility(View.VISIBLE);
					vh.mike.setImageResource(CodeToIcon.getMikeLevel(order.getAnchorLevel()));
					vh.mikeLevel.setVisibility(View.VISIBLE);
					vh.mikeLevel.setText("" + (int) order.getAnchorLevel());
				} else {
					vh.mike.setVisibility(View.GONE);
					vh.mikeLevel.setVisibility(View.GONE);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// After an exception, redraws the list at most 10 times in total, so a row that always
			// fails cannot cause an endless redraw loop.
			if (errorCount < 10) {
				errorCount++;
				notifyDataSetChanged();
			}
		}
		// On an exception the row is returned as far as it was bound, so the list still gets a
		// view for this position.
		return convertView;
	}

	/**
	 * Caches each row's child views so getView only sets values on them and does not search the
	 * layout again.
	 */
	class ViewHolder {
		RelativeLayout item_user_rl;
		ImageView mike;
		ImageView admin;
		SimpleDraweeView head;
		ImageView flower;
		TextView flowerNumber;
		TextView name, user_number;
		TextView mikeLevel;
		ImageView vip, agent, iv_gender, iv_chat_private, iv_send_gift, iv_direction;
		LinearLayout user_button_layout;
		LinearLayout sent_gift_button;
		LinearLayout private_chat_button;
		LinearLayout ll_forbid_chat;
		LinearLayout ll_kickout_room;
	}

	@Override
	public void onClick(View v) {
		// Every branch reads the HallUser from the clicked view's tag, which getView set for the
		// gift and private-chat buttons. The kick and forbid branches end the method. The other
		// branches fall through to the forwarding loop below.
		switch (v.getId()) {
		case R.id.private_chat_button:
			// 游客不能操作
			if (((HallUser) v.getTag()).getUser_id() > 1000000000) {
				CommonToast.showToast(mContext, mContext.getString(R.string._room_user_operate_tourist));
				return;
			}
			// Type 2 marks a private-chat action for userOnclick. The keyboard is opened on the
			// hosting activity before forwarding.
			newOnlineUserType = 2;
			((VideoRoomActivity) mContext).showSoftView();
			break;
		case R.id.sent_gift_button:
			if (((HallUser) v.getTag()).getUser_id() > 1000000000) {
				CommonToast.showToast(mContext, mContext.getString(R.string._room_user_operate_tourist));
				return;
			}
			// Type 3 marks a gift action. Message 4 is posted to the video view's handler before
			// the click is forwarded.
			newOnlineUserType = 3;
			VideoRoomActivity videoRoomAc = ((VideoRoomActivity) mContext);
			videoRoomAc.videoView.viewHandler.sendEmptyMessage(4);
			break;
		case R.id.ll_kickout_room:
			// Kicking goes through a confirmation dialog, so it returns before the forwarding
			// loop.
			showDialog((HallUser) v.getTag());
			return;
		case R.id.ll_forbid_chat:
			if (((HallUser) v.getTag()).getUser_id() > 1000000000) {
				CommonToast.showToast(mContext, mContext.getString(R.string._room_user_operate_tourist));
				return;
			}
			HallUser tag = (HallUser) v.getTag();
			// Sends the speech ban straight through the native bridge with the tagged user's id.
			// Visitors were already stopped by the id check above.
			IMjniJavaToC.GetInstance().SendProhibitSpeech((byte) 1, tag.getUser_id());
			return;
		// Unknown ids still reach the forwarding loop, using the newOnlineUserType set by an
		// earlier click.
		default:
			break;
		}
		// Forwards the click for the tagged user only if that user is still in orderList, matched
		// by id, and only while a VideoRoomActivity instance exists.
		for (HallUser user : orderList) {
			if (user.getUser_id() == ((HallUser) v.getTag()).getUser_id()) {
				if (VideoRoomActivity.getInstance() != null)
					VideoRoomActivity.getInstance().userOnclick(user, newOnlineUserType);
				break;
			}
		}
	}

	/**
	 * Orders users with room owners first, then by admin level from high to low, and treats all
	 * else as equal. For example, levels 8 and 6 give intCompare(8,6) = -1, so the level-8 user
	 * comes first. A null o2 is treated as equal.
	 */
	public int compare(HallUser o1, HallUser o2) {
		if (o2 == null)
			return 0;
		// A room owner on the right and a level-8 admin on the left compare as equal, so neither
		// is moved ahead of the other by this check.
		if ((o2.getChiefRoomManager() == 1) && (o1.getAdminLevel() == 8)) {
			return 0;
		}
		int zht = intCompare(o1.getChiefRoomManager(), o2.getChiefRoomManager());
		if (zht != 0)
			return zht;
		int admin = intCompare(o1.getAdminLevel(), o2.getAdminLevel());
		if (admin != 0)
			return admin;
		// Users with the same owner flag and admin level are equal. No further key breaks the tie.
		int result = 0;
		return result;
	}

	/**
	 * Reversed comparison: returns 1 when int1 < int2, so larger values sort earlier. For example,
	 * intCompare(1, 0) = -1 puts the owner (1) first.
	 */
	private int intCompare(int int1, int int2) {
		if (int1 != int2) {
			if (int1 < int2)
				return 1;
			else
				return -1;
		} else
			return 0;
	}

	/**
	 * Builds a new dialog on every call and replaces the field, so the OK and cancel handlers act
	 * on the dialog made by this call.
	 */
	private void showDialog(final HallUser hallUser) {

		commonDialog_ET = new CommonDialog_ET(mContext);
		commonDialog_ET.getTv_tittle().setText("踢人");
		commonDialog_ET.getTv_content().setText("您确定要把[" + hallUser.getName() + "(" + hallUser.getUser_id() + ")]踢出房间吗？");
		final EditText et = commonDialog_ET.getEt_content();
		et.setHint("踢出理由（最多20字）");
		// Trims input after each edit so its weighted length never goes above MAX_COUNT.
		et.addTextChangedListener(new TextWatcher() {

			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The selection is read before trimming. The loop deletes characters just before
				// the cursor, so text typed in the middle is cut at the insertion point and not at
				// the end.
				editStart = et.getSelectionStart();
				editEnd = et.getSelectionEnd();
				// 先去掉监听器，否则会出现栈溢出
				et.removeTextChangedListener(this);
				// Each pass removes one character before the cursor and moves the cursor back by
				// one. For example, 20 Chinese characters (40) plus one more (42) lose that last
				// character and end at 40.
				while (calculateLength(s.toString()) > MAX_COUNT) // 当输入字符个数超过限制的大小时，进行截断操作
				{
					s.delete(editStart - 1, editEnd);
					editStart--;
					editEnd--;
				}

				// The cursor is put back where the deletions stopped, because deleting text can
				// move it.
				et.setSelection(editStart);
				// 恢复监听器
				et.addTextChangedListener(this);

			}
		});
		commonDialog_ET.getBt_ok().setText("确定");
		commonDialog_ET.getBt_cancel().setText("取消");
		commonDialog_ET.getBt_ok().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hint text and the earlier "理由不能为空" placeholder count as empty, so leaving
				// either in the field cannot be sent as a reason.
				String content = commonDialog_ET.getEt_content().getText().toString().trim();
				if (content == null || "踢出理由（最多20字）".equals(content) || "理由不能为空".equals(content)) {
					content = "";
				}

				// On empty input the error text is written into the field and the cursor moved to
				// its end. The dialog stays open and nothing is sent.
				if ("".equals(content)) {
					commonDialog_ET.getEt_content().setText("理由不能为空");
					commonDialog_ET.getEt_content().setSelection(commonDialog_ET.getEt_content().length());
					return;
				}

				// Sends the kick with the user's id, the fixed short value 30, the trimmed reason
				// and 0. Only after that is the keyboard hidden and the dialog closed.
				IMjniJavaToC.GetInstance().SendKickUser(hallUser.getUser_id(), (short) 30, content, 0);
				hideSoftKey();
				commonDialog_ET.dismiss();
			}
		});
		commonDialog_ET.getBt_cancel().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKey();
				commonDialog_ET.dismiss();
			}
		});
		// The field gets focus only after show, once the dialog window exists.
		commonDialog_ET.show();

		et.requestFocus();
		// Tapping the field sets flag, so the OK or cancel handler knows to hide the keyboard.
		et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = true;
			}
		});

	}

	/**
	 * 隐藏键盘
	 * 
	 */
	public void hideSoftKey() {
		// toggleSoftInput switches the keyboard state instead of asking for hide, so it runs only
		// when flag shows the field was tapped. flag is then cleared so a second call does
		// nothing.
		try {
			if (flag) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				flag = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 计算内容的字数，一个汉字=两个英文字母，一个中文标点=两个英文标点
	 */
	private long calculateLength(CharSequence c) {
		// Weighted length: characters with codes 1 to 126 count 1, and all others, including 0 and
		// 127, count 2. For example, "ab中" gives 1 + 1 + 2 = 4.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len += 2;
			}
		}
		// Every step adds a whole number, so rounding gives back the exact sum.
		return Math.round(len);
	}

	/**
	 * 返回vip标识图片
	 * 
	 * @param vip
	 *            后台返回的vip id
	 * @return int 本地vip图片对应的ID 如果摸个vip不存在，则返回0
	 */
	public static int getVipImageID(int vip) {
		// Checks run in a fixed order and the first match wins. The noble levels are compared
		// under VF_MASKVIP, and only if none matches are the purple, blue and blue-diamond types
		// checked under VIP_NOBLEBASE.
		if ((IMjniJavaToC.VF_MASKVIP & vip) == IMjniJavaToC.VIP_NOBLE_1) {
			return R.drawable.noble0;
		}

		if ((IMjniJavaToC.VF_MASKVIP & vip) == IMjniJavaToC.VIP_NOBLE_2) {
			return R.drawable.noble1;
		}
		if ((IMjniJavaToC.VF_MASKVIP & vip) == IMjniJavaToC.VIP_NOBLE_3) {
			return R.drawable.noble2;
		}
		if ((IMjniJavaToC.VF_MASKVIP & vip) == IMjniJavaToC.VIP_NOBLE_4) {
			return R.drawable.noble3;
		}
		if ((IMjniJavaToC.VF_MASKVIP & vip) == IMjniJavaToC.VIP_NOBLE_5) {
			return R.drawable.noble4;
		}
		if ((IMjniJavaToC.VF_MASKVIP & vip) == IMjniJavaToC.VIP_NOBLE_6) {
			return R.drawable.noble5;
		}
		if ((IMjniJavaToC.VIP_NOBLEBASE & vip) == IMjniJavaToC.VF_PURPLEVIP) {
			return R.drawable.purple_vip_diamond;
		}

		if ((IMjniJavaToC.VIP_NOBLEBASE & vip) == IMjniJavaToC.VF_BLUEVIP) {
			return R.drawable.private_mike_zuanshi;
		}

		if ((IMjniJavaToC.VIP_NOBLEBASE & vip) == IMjniJavaToC.VF_BLUE) {
			return R.drawable.blue_diamond;
		}
		// 0 means no VIP badge, and getView then hides the image.
		return 0;
	}

	/**
	 * Uses the same masks and order as getVipImageID, so a vip value gets the name that matches
	 * its badge. It returns an empty string when no type matches.
	 */
	public static String getVipName(int vip) {

		if ((IMjniJavaToC.VF_MASKVIP & vip) == IMjniJavaToC.VIP_NOBLE_1) {
			return "国王";
		}

		if ((IMjniJavaToC.VF_MASKVIP & vip) == IMjniJavaToC.VIP_NOBLE_2) {
			return "公爵";
		}
		if ((IMjniJavaToC.VF_MASKVIP & vip) == IMjniJavaToC.VIP_NOBLE_3) {
			return "侯爵";
		}
		if ((IMjniJavaToC.VF_MASKVIP & vip) == IMjniJavaToC.VIP_NOBLE_4) {
			return "伯爵";
		}
		if ((IMjniJavaToC.VF_MASKVIP & vip) == IMjniJavaToC.VIP_NOBLE_5) {
			return "子爵";
		}
		if ((IMjniJavaToC.VF_MASKVIP & vip) == IMjniJavaToC.VIP_NOBLE_6) {
			return "男爵";
		}

		if ((IMjniJavaToC.VIP_NOBLEBASE & vip) == IMjniJavaToC.VF_PURPLEVIP) {
			return "紫钻VIP";
		}

		if ((IMjniJavaToC.VIP_NOBLEBASE & vip) == IMjniJavaToC.VF_BLUEVIP) {
			return "蓝钻VIP";
		}
		if ((IMjniJavaToC.VIP_NOBLEBASE & vip) == IMjniJavaToC.VF_BLUE) {
			return "靓号";
		}

		return "";
	}

	/**
	 * 根据vip id和管理标记返回代理标识图片
	 */
	public static int getAgentImageID(int vip, int admin) {
		// Shows the agent badge when the VIP_MASKAGENT bits equal either agent type, or when admin
		// contains every bit of USER_FLAG_AGENT_UIN.
		if (((IMjniJavaToC.VIP_MASKAGENT & vip) == IMjniJavaToC.VIP_AGENT_1) || ((IMjniJavaToC.VIP_MASKAGENT & vip) == IMjniJavaToC.VIP_AGENT_2)) {
			return R.drawable.agents;
		}
		if ((IMjniJavaToC.USER_FLAG_AGENT_UIN & admin) == IMjniJavaToC.USER_FLAG_AGENT_UIN) {
			return R.drawable.agents;
		}
		return 0;
	}

	/**
	 * 返回 成员 标记
	 */
	private int getMemberImageID(int member) {
		// The root check runs first, so a value with root and manager bits both set gets no member
		// image. Manager or member bits alone give gl05.
		if ((IMjniJavaToC.USER_FLAG_ROOT & member) == IMjniJavaToC.USER_FLAG_ROOT) {
			return 0;
		}
		if ((IMjniJavaToC.USER_FLAG_MANAGER & member) == IMjniJavaToC.USER_FLAG_MANAGER) {
			return R.drawable.gl05;
		}
		if ((IMjniJavaToC.USER_FLAG_MEMBER & member) == IMjniJavaToC.USER_FLAG_MEMBER) {
			return R.drawable.gl05;
		} 
		return 0;
	}

	/**
	 * Uses the large face set by default.
	 */
	public static int getFaceImageID(int face) {
		return getFaceImageID(face, true);
	}
	/**
	 * get the admin image id
	 */
	public static int getAdminLevelImageID(int adminLevel) {
		// Maps levels 1–5 to gl04, 6–7 to gl03 and 8 to gl02. Every other level, including 0 and
		// negatives, returns 0, which callers treat as no badge.
		if (adminLevel == 1 || adminLevel == 2 || adminLevel == 3 || adminLevel == 4 || adminLevel == 5) {
			return R.drawable.gl04;
		} else if (adminLevel == 6 || adminLevel == 7) {
			return R.drawable.gl03;
		} else if (adminLevel == 8) {
			return R.drawable.gl02;
		} else {
			// 这里没有为0时候的图片
			return 0;
		}
	}
	public static int getFaceImageID(int face, boolean big) {
		// Codes 1 to 89 map to face_N_1 (large) or face_N_2 (small). Any other code falls back to
		// face 0, so face 0 or 90 with big true gives face_0_1.
		int out = R.drawable.face_0_1;
		if (big) {
			switch (face) {
			case 1:
				out = R.drawable.face_1_1;
				break;

			case 2:
				out = R.drawable.face_2_1;
				break;
			case 3:
				out = R.drawable.face_3_1;
				break;
			case 4:
				out = R.drawable.face_4_1;
				break;
			case 5:
				out = R.drawable.face_5_1;
				break;
			case 6:
				out = R.drawable.face_6_1;

				break;
			case 7:
				out = R.drawable.face_7_1;
				break;
			case 8:
				out = R.drawable.face_8_1;
				break;
			case 9:
				out = R.drawable.face_9_1;
				break;
			case 10:
				out = R.drawable.face_10_1;

				break;
			case 11:
				out = R.drawable.face_11_1;
				break;
			case 12:
				out = R.drawable.face_12_1;
				break;
			case 13:
				out = R.drawable.face_13_1;
				break;
			case 14:
				out = R.drawable.face_14_1;
				break;
			case 15:
				out = R.drawable.face_15_1;
				break;
			case 16:
				out = R.drawable.face_16_1;
				break;
			case 17:
				out = R.drawable.face_17_1;
				break;
			case 18:
				out = R.drawable.face_18_1;
				break;
			case 19:
				out = R.drawable.face_19_1;
				break;
			case 20:
				out = R.drawable.face_20_1;
				break;
			case 21:
				out = R.drawable.face_21_1;

				break;
			case 22:
				out = R.drawable.face_22_1;
				break;
			case 23:
				out = R.drawable.face_23_1;
				break;
			case 24:
				out = R.drawable.face_24_1;
				break;
			case 25:
				out = R.drawable.face_25_1;
				break;
			case 26:
				out = R.drawable.face_26_1;
				break;
			case 27:
				out = R.drawable.face_27_1;
				break;
			case 28:
				out = R.drawable.face_28_1;
				break;
			case 29:
				out = R.drawable.face_29_1;
				break;
			case 30:
				out = R.drawable.face_30_1;
				break;
			case 31:
				out = R.drawable.face_31_1;

				break;
			case 32:
				out = R.drawable.face_32_1;
				break;
			case 33:
				out = R.drawable.face_33_1;
				break;
			case 34:
				out = R.drawable.face_34_1;
				break;
			case 35:
				out = R.drawable.face_35_1;
				break;
			case 36:
				out = R.drawable.face_36_1;
				break;
			case 37:
				out = R.drawable.face_37_1;

				break;
			case 38:
				out = R.drawable.face_38_1;
				break;
			case 39:
				out = R.drawable.face_39_1;
				break;
			case 40:
				out = R.drawable.face_40_1;
				break;
			case 41:
				out = R.drawable.face_41_1;
				break;
			case 42:
				out = R.drawable.face_42_1;
				break;
			case 43:
				out = R.drawable.face_43_1;

				break;
			case 44:
				out = R.drawable.face_44_1;
				break;
			case 45:
				out = R.drawable.face_45_1;
				break;
			case 46:
				out = R.drawable.face_46_1;
				break;
			case 47:
				out = R.drawable.face_47_1;
				break;
			case 48:
				out = R.drawable.face_48_1;
				break;
			case 49:
				out = R.drawable.face_49_1;

				break;
			case 50:
				out = R.drawable.face_50_1;
				break;

			case 51:
				out = R.drawable.face_51_1;
				break;
			case 52:
				out = R.drawable.face_52_1;
				break;
			case 53:
				out = R.drawable.face_53_1;
				break;
			case 54:
				out = R.drawable.face_54_1;
				break;
			case 55:
				out = R.drawable.face_55_1;

				break;
			case 56:
				out = R.drawable.face_56_1;
				break;
			case 57:
				out = R.drawable.face_57_1;
				break;
			case 58:
				out = R.drawable.face_58_1;
				break;
			case 59:
				out = R.drawable.face_59_1;
				break;
			case 60:
				out = R.drawable.face_60_1;
				break;
			case 61:
				out = R.drawable.face_61_1;

				break;
			case 62:
				out = R.drawable.face_62_1;
				break;

			case 63:
				out = R.drawable.face_63_1;
				break;
			case 64:
				out = R.drawable.face_64_1;
				break;
			case 65:
				out = R.drawable.face_65_1;
				break;
			case 66:
				out = R.drawable.face_66_1;
				break;
			case 67:
				out = R.drawable.face_67_1;

				break;
			case 68:
				out = R.drawable.face_68_1;
				break;
			case 69:
				out = R.drawable.face_69_1;
				break;
			case 70:
				out = R.drawable.face_70_1;
				break;
			case 71:
				out = R.drawable.face_71_1;
				break;
			case 72:
				out = R.drawable.face_72_1;
				break;
			case 73:
				out = R.drawable.face_73_1;

				break;
			case 74:
				out = R.drawable.face_74_1;
				break;
			case 75:
				out = R.drawable.face_75_1;
				break;
			case 76:
				out = R.drawable.face_76_1;
				break;
			case 77:
				out = R.drawable.face_77_1;
				break;
			case 78:
				out = R.drawable.face_78_1;
				break;
			case 79:
				out = R.drawable.face_79_1;

				break;
			case 80:
				out = R.drawable.face_80_1;
				break;

			case 81:
				out = R.drawable.face_81_1;
				break;
			case 82:
				out = R.drawable.face_82_1;
				break;
			case 83:
				out = R.drawable.face_83_1;
				break;
			case 84:
				out = R.drawable.face_84_1;
				break;
			case 85:
				out = R.drawable.face_85_1;

				break;
			case 86:
				out = R.drawable.face_86_1;
				break;
			case 87:
				out = R.drawable.face_87_1;
				break;
			case 88:
				out = R.drawable.face_88_1;
				break;
			case 89:
				out = R.drawable.face_89_1;
				break;

			default:
				break;
			}
		} else {
			switch (face) {
			case 1:
				out = R.drawable.face_1_2;
				break;

			case 2:
				out = R.drawable.face_2_2;
				break;
			case 3:
				out = R.drawable.face_3_2;
				break;
			case 4:
				out = R.drawable.face_4_2;
				break;
			case 5:
				out = R.drawable.face_5_2;
				break;
			case 6:
				out = R.drawable.face_6_2;

				break;
			case 7:
				out = R.drawable.face_7_2;
				break;
			case 8:
				out = R.drawable.face_8_2;
				break;
			case 9:
				out = R.drawable.face_9_2;
				break;
			case 10:
				out = R.drawable.face_10_2;

				break;
			case 11:
				out = R.drawable.face_11_2;
				break;
			case 12:
				out = R.drawable.face_12_2;
				break;
			case 13:
				out = R.drawable.face_13_2;
				break;
			case 14:
				out = R.drawable.face_14_2;
				break;
			case 15:
				out = R.drawable.face_15_2;
				break;
			case 16:
				out = R.drawable.face_16_2;
				break;
			case 17:
				out = R.drawable.face_17_2;
				break;
			case 18:
				out = R.drawable.face_18_2;
				break;
			case 19:
				out = R.drawable.face_19_2;
				break;
			case 20:
				out = R.drawable.face_20_2;
				break;
			case 21:
				out = R.drawable.face_21_2;

				break;
			case 22:
				out = R.drawable.face_22_2;
				break;
			case 23:
				out = R.drawable.face_23_2;
				break;
			case 24:
				out = R.drawable.face_24_2;
				break;
			case 25:
				out = R.drawable.face_25_2;
				break;
			case 26:
				out = R.drawable.face_26_2;
				break;
			case 27:
				out = R.drawable.face_27_2;
				break;
			case 28:
				out = R.drawable.face_28_2;
				break;
			case 29:
				out = R.drawable.face_29_2;
				break;
			case 30:
				out = R.drawable.face_30_2;
				break;
			case 31:
				out = R.drawable.face_31_2;

				break;
			case 32:
				out = R.drawable.face_32_2;
				break;
			case 33:
				out = R.drawable.face_33_2;
				break;
			case 34:
				out = R.drawable.face_34_2;
				break;
			case 35:
				out = R.drawable.face_35_2;
				break;
			case 36:
				out = R.drawable.face_36_2;
				break;
			case 37:
				out = R.drawable.face_37_2;

				break;
			case 38:
				out = R.drawable.face_38_2;
				break;
			case 39:
				out = R.drawable.face_39_2;
				break;
			case 40:
				out = R.drawable.face_40_2;
				break;
			case 41:
				out = R.drawable.face_41_2;
				break;
			case 42:
				out = R.drawable.face_42_2;
				break;
			case 43:
				out = R.drawable.face_43_2;

				break;
			case 44:
				out = R.drawable.face_44_2;
				break;
			case 45:
				out = R.drawable.face_45_2;
				break;
			case 46:
				out = R.drawable.face_46_2;
				break;
			case 47:
				out = R.drawable.face_47_2;
				break;
			case 48:
				out = R.drawable.face_48_2;
				break;
			case 49:
				out = R.drawable.face_49_2;

				break;
			case 50:
				out = R.drawable.face_50_2;
				break;

			case 51:
				out = R.drawable.face_51_2;
				break;
			case 52:
				out = R.drawable.face_52_2;
				break;
			case 53:
				out = R.drawable.face_53_2;
				break;
			case 54:
				out = R.drawable.face_54_2;
				break;
			case 55:
				out = R.drawable.face_55_2;

				break;
			case 56:
				out = R.drawable.face_56_2;
				break;
			case 57:
				out = R.drawable.face_57_2;
				break;
			case 58:
				out = R.drawable.face_58_2;
				break;
			case 59:
				out = R.drawable.face_59_2;
				break;
			case 60:
				out = R.drawable.face_60_2;
				break;
			case 61:
				out = R.drawable.face_61_2;

				break;
			case 62:
				out = R.drawable.face_62_2;
				break;

			case 63:
				out = R.drawable.face_63_2;
				break;
			case 64:
				out = R.drawable.face_64_2;
				break;
			case 65:
				out = R.drawable.face_65_2;
				break;
			case 66:
				out = R.drawable.face_66_2;
				break;
			case 67:
				out = R.drawable.face_67_2;

				break;
			case 68:
				out = R.drawable.face_68_2;
				break;
			case 69:
				out = R.drawable.face_69_2;
				break;
			case 70:
				out = R.drawable.face_70_2;
				break;
			case 71:
				out = R.drawable.face_71_2;
				break;
			case 72:
				out = R.drawable.face_72_2;
				break;
			case 73:
				out = R.drawable.face_73_2;

				break;
			case 74:
				out = R.drawable.face_74_2;
				break;
			case 75:
				out = R.drawable.face_75_2;
				break;
			case 76:
				out = R.drawable.face_76_2;
				break;
			case 77:
				out = R.drawable.face_77_2;
				break;
			case 78:
				out = R.drawable.face_78_2;
				break;
			case 79:
				out = R.drawable.face_79_2;

				break;
			case 80:
				out = R.drawable.face_80_2;
				break;

			case 81:
				out = R.drawable.face_81_2;
				break;
			case 82:
				out = R.drawable.face_82_2;
				break;
			case 83:
				out = R.drawable.face_83_2;
				break;
			case 84:
				out = R.drawable.face_84_2;
				break;
			case 85:
				out = R.drawable.face_85_2;

				break;
			case 86:
				out = R.drawable.face_86_2;
				break;
			case 87:
				out = R.drawable.face_87_2;
				break;
			case 88:
				out = R.drawable.face_88_2;
				break;
			case 89:
				out = R.drawable.face_89_2;
				break;

			// The small set sets its face-0 fallback here, since the value assigned at the start
			// belongs to the large set.
			default:
				out = R.drawable.face_0_2;
				break;
			}
		}
		// A valid drawable id is always returned, even for unknown codes, so avatar loading never
		// gets 0.
		return out;
	}
}
