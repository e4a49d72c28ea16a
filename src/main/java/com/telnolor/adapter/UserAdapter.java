/*
 * Binds the room's user list to the rows of a list view, and handles the actions a viewer can take
 * on each user. Each row shows the name, the id, the avatar, the gender and rank, VIP, agent and
 * mic badges. It also has an action bar with gift, private chat, mute and kick buttons.
 * setShowDateStatus swaps listUser between the full list kept in allUser and a filtered copy.
 * setShowNumber writes the per-user state value that getView reads to decide which row is
 * expanded. Clicks land in onClick, which reads the row's HallUser back from the clicked view's
 * tag and then does one of three things: calls the native layer, opens the kick dialog, or
 * forwards to VideoRoomActivity.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.EventBusBean.SendGiftEvent;
import com.telnolor.OnLineActivity;
import com.telnolor.R;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.room.HallChatMessageBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.constant.CodeToIcon;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.ui.CommonDialog_ET;
import com.telnolor.ui.CommonToast;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends BaseAdapter implements OnClickListener {
	/**
	 * Limit for the kick reason, in the weighted units of calculateLength: ASCII counts 1 and
	 * other characters count 2. So 40 allows 40 ASCII characters or 20 CJK characters.
	 */
	private static final int MAX_COUNT =40;

	/**
	 * Rows currently shown; getCount, getView and onClick all read this list. setShowDateStatus
	 * may replace it with a filtered copy.
	 */
	List<HallUser> listUser;
	Context mContext;

	/**
	 * The viewer's own entry, found once when the adapter is built. If the list lacks it at that
	 * point, this stays null, compare then returns 0, and no row shows the mute or kick buttons.
	 */
	HallUser hallUserSelf;
	
	/**
	 * Set by onClick just before it forwards to userOnclick: 3 for the gift button, 2 for private
	 * chat.
	 */
	private int newOnlineUserType;
	
	/**
	 * The list is stored by reference, not copied, so later changes the caller makes to it show up
	 * here once the adapter is notified.
	 */
	public UserAdapter(Context context, List<HallUser> list) {
		this.listUser = list;
		this.mContext = context;
		initSelfInfo();
	}

	/**
	 * Matches by HallChatMessageBean.getSELF_ID(), while getView recognises the viewer's own row
	 * by the uin from UserInfo. Both ids need to agree for the self row to behave consistently.
	 */
	private void initSelfInfo() {
		try {
			for (HallUser o : listUser) {
				if (o.getUser_id() == HallChatMessageBean.getSELF_ID()) {
					hallUserSelf = o;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows only the users of the chosen tab (on the mic, managers, girls or boys) out of the
	 * room's list; ONLINE_USER shows the room's list itself.
	 */
	public void setShowDateStatus(OnLineActivity.State state) {
		// The first call remembers the unfiltered list, so later tab changes always filter from
		// the full list and not from a previous subset.
		if (allUser == null) {
			allUser = listUser;
		}
		// No adapter notification happens here; the list view shows the new subset only after
		// notifyDataSetChanged is called.
		if (state == OnLineActivity.State.ONLINE_USER) {
			listUser = allUser;
			return;
		}
		// The manager tab tests the USER_FLAG_MANAGER bit of getAdmin with a mask, so users with
		// other flag bits set still match. Sex 1 goes to the boys tab and sex 2 to the girls tab;
		// users with any other sex value appear on neither.
		List<HallUser> shown = new ArrayList<HallUser>();
		for (HallUser user : allUser) {
			if ((state == OnLineActivity.State.MIKE_USER && user.getIsMic() == 1)
					|| (state == OnLineActivity.State.ADMIN_USER
							&& (IMjniJavaToC.USER_FLAG_MANAGER & user.getAdmin()) == IMjniJavaToC.USER_FLAG_MANAGER)
					|| (state == OnLineActivity.State.ONLY_BOY && user.getSex() == 1)
					|| (state == OnLineActivity.State.ONLY_GIRL && user.getSex() == 2)) {
				shown.add(user);
			}
		}
		listUser = shown;
	}

	/**
	 * Opens the action bar of the row at position (closes it when it is open) and closes every
	 * other row of the tab that is shown.
	 */
	public void setShowNumber(int position, OnLineActivity.State state) {
		// Only the shown list is walked. Users hidden by the current tab keep whatever state they
		// had.
		for (int i = 0; i < listUser.size(); i++) {
			HallUser user = listUser.get(i);
			// Toggle: a tap on the open row closes it. For example, with row 2 open, a tap on row
			// 2 sets every state to 0, while a tap on row 3 sets only row 3 to 1.
			user.setState(i == position && user.getState() != 1 ? 1 : 0);
		}
	}

	/** The room's list, while a tab shows only a part of it. */
	private List<HallUser> allUser;

	/**
	 * allUser and the constructor's list are the same object until a filter is applied, so this
	 * empties the caller's list too. Clearing the same list twice is harmless.
	 */
	public void clearList(){
		if (allUser != null) {
			allUser.clear();
		}
		listUser.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		return listUser == null?0:listUser.size();
	}

	@Override
	public Object getItem(int position) {
		return listUser.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold = null;
		try {
			// Views are looked up only when a row is first inflated. Recycled rows reuse the
			// cached ViewHolder from the tag, so every visible property must be reset on each bind
			// below.
			if (convertView == null) {
				hold = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_user_list, null);
				hold.item_user_rl = (RelativeLayout) convertView
						.findViewById(R.id.item_user_rl);

				hold.vip = (ImageView) convertView.findViewById(R.id.vip);
				hold.agent = (ImageView) convertView.findViewById(R.id.agent);
				hold.head = (SimpleDraweeView) convertView
						.findViewById(R.id.head);

				hold.admin = (ImageView) convertView.findViewById(R.id.admin);
				hold.mike = (ImageView) convertView.findViewById(R.id.mike);
				hold.flower = (ImageView) convertView.findViewById(R.id.flower);

				hold.name = (TextView) convertView.findViewById(R.id.name);
				hold.user_number = (TextView) convertView
						.findViewById(R.id.user_number);
				hold.flowerNumber = (TextView) convertView
						.findViewById(R.id.flowerNumber);
				hold.mikeLevel = (TextView) convertView
						.findViewById(R.id.mikeLevel);
				hold.iv_gender = (ImageView) convertView.findViewById(R.id.iv_gender);
				hold.user_button_layout = (LinearLayout) convertView.findViewById(R.id.user_button_layout);
				hold.sent_gift_button = (LinearLayout) convertView.findViewById(R.id.sent_gift_button);
				hold.private_chat_button = (LinearLayout) convertView.findViewById(R.id.private_chat_button);
				hold.ll_forbid_chat = (LinearLayout) convertView.findViewById(R.id.ll_forbid_chat);
				hold.ll_kickout_room = (LinearLayout) convertView.findViewById(R.id.ll_kickout_room);
				hold.iv_chat_private = (ImageView) convertView.findViewById(R.id.iv_chat_private);
				hold.iv_send_gift = (ImageView) convertView.findViewById(R.id.iv_send_gift);
				hold.iv_direction = (ImageView) convertView.findViewById(R.id.iv_direction);
				
				// The click listeners are attached once per inflated row. Which user a click acts
				// on comes from the tags, which are rebound on every call.
				hold.sent_gift_button.setOnClickListener(this);
				hold.private_chat_button.setOnClickListener(this);
				
				convertView.setTag(hold);
			} else {
				hold = (ViewHolder) convertView.getTag();
			}

			HallUser hallUser = listUser.get(position);
			hold.name.setText(EmojiCharacterUtil.reverse(hallUser.getName()));
			hold.user_number.setText("("+hallUser.getUser_id()+")");
			
			// Tagging the buttons with the row's HallUser lets onClick know which user was tapped,
			// even though row views are recycled between positions.
			hold.head.setTag(hallUser);
			hold.sent_gift_button.setTag(hallUser);
			hold.private_chat_button.setTag(hallUser);
			
			// The viewer's own row never shows the expand arrow or the action bar. A non-numeric
			// uin makes parseInt throw, which ends up in the catch below.
			if (hallUser.getUser_id() == Integer.parseInt(UserInfo.getInstance()
					.getUin())) {
				hold.iv_direction.setVisibility(View.GONE);
				hold.user_button_layout.setVisibility(View.GONE);
			}else {
				
				hold.iv_direction.setVisibility(View.VISIBLE);
				// State 1, written by setShowNumber, expands the action bar and flips the arrow
				// icon.
				if (hallUser.getState() == 1) {
					hold.user_button_layout.setVisibility(View.VISIBLE);
					hold.iv_direction.setImageDrawable(mContext.getResources().getDrawable(R.drawable.expand_up_press));
				}else {
					hold.user_button_layout.setVisibility(View.GONE);
					hold.iv_direction.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_expend_normal));
				}
			}
			
			// Rows with ids above 1000000000 show only the kick button, whatever the viewer's
			// rank; onClick rejects gift, chat and mute for the same id range.
			if (hallUser.getUser_id() > 1000000000){
				hold.ll_forbid_chat.setVisibility(View.GONE);
				hold.ll_kickout_room.setVisibility(View.VISIBLE);
				hold.sent_gift_button.setVisibility(View.GONE);
				hold.private_chat_button.setVisibility(View.GONE);
				hold.ll_kickout_room.setOnClickListener(this);
				hold.ll_kickout_room.setTag(listUser.get(position));
			}else{
				// Mute and kick appear only when compare is positive with the viewer passed
				// second. They stay hidden when hallUserSelf is null.
				if (compare(hallUser,hallUserSelf)>0){
					hold.ll_forbid_chat.setVisibility(View.VISIBLE);
					hold.ll_kickout_room.setVisibility(View.VISIBLE);
					hold.ll_forbid_chat.setOnClickListener(this);
					hold.ll_kickout_room.setOnClickListener(this);
					hold.ll_forbid_chat.setTag(listUser.get(position));
					hold.ll_kickout_room.setTag(listUser.get(position));
				}else{
					hold.ll_forbid_chat.setVisibility(View.GONE);
					hold.ll_kickout_room.setVisibility(View.GONE);
				}
				hold.sent_gift_button.setVisibility(View.VISIBLE);
				hold.private_chat_button.setVisibility(View.VISIBLE);
			}
			
			
			// Sets the bundled face at once, so a recycled row does not briefly show the previous
			// user's avatar before the circular load below replaces it.
			hold.head.setImageResource(getFaceImageID(hallUser.getIcon()));
			// Reset to visible because a recycled row may have been hidden for a user without sex
			// 1 or 2.
			hold.iv_gender.setVisibility(View.VISIBLE);
			if (hallUser.getSex() == 1) { // 性别
				hold.iv_gender.setImageResource(R.drawable.private_mike_boy);
			} else if (hallUser.getSex() == 2) {
				hold.iv_gender.setImageResource(R.drawable.private_mike_girl);
			} else {
				hold.iv_gender.setVisibility(View.GONE);
			}
			
			// A custom picture is fetched only when all three checks pass: the user has a custom
			// face, the face flag is 1, and the face path is non-blank. Otherwise the bundled face
			// for the icon number is drawn as a circle at the same 52dp size.
			int sizeOfIcon = DensityUtil.dip2px(mContext, 52);
			if (hallUser.getIsCustomFace() && hallUser.getFaceFlag() == 1
					&& (hallUser.getFaceUrl() != null && !"".equals(hallUser.getFaceUrl().trim()))) {
				String imageUrl = "http://fds.example/" + hallUser.getFaceUrl();
				FrescoImageLoad.getInstance().loadNetImageAsCircle(mContext,
						imageUrl, hold.head, (float) 18*10, sizeOfIcon, sizeOfIcon);
			} else {
				FrescoImageLoad.getInstance().loadImageResAsCircle(mContext,
						getFaceImageID(hallUser.getIcon()), hold.head, (float) 18*10, sizeOfIcon, sizeOfIcon);
			}

			int adminImageID = getAdminLevelImageID(hallUser.getAdminLevel());

			// Badge priority: a chief manager gets gl01. Next comes an admin level with an image:
			// levels 1 to 5 give gl04, 6 and 7 give gl03, and 8 gives gl02. Then any non-zero
			// member flag gives gl05. Otherwise the badge is cleared and hidden.
			if (hallUser.getChiefRoomManager() == 1) {
			
				hold.admin.setImageResource(R.drawable.gl01);
				hold.admin.setVisibility(View.VISIBLE);
			} else if (adminImageID != 0) {
				
				hold.admin.setImageResource(adminImageID);
				hold.admin.setVisibility(View.VISIBLE);
			} else if (listUser.get(position).getMenberflag()!=0) {
			
				hold.admin.setImageResource(R.drawable.gl05);
				hold.admin.setVisibility(View.VISIBLE);
			} else {
				// The bitmap is cleared as well as hidden so a recycled row keeps no stale badge.
				hold.admin.setImageBitmap(null);
				hold.admin.setVisibility(View.GONE);
			}

			int vip = getVipImageID(hallUser.getVip());
			if (vip != 0) {
				hold.vip.setImageResource(vip);
				hold.vip.setVisibility(View.VISIBLE);
			} else {
				hold.vip.setImageBitmap(null);
				hold.vip.setVisibility(View.GONE);
			}

			int agent = getAgentImageID(hallUser.getVip(), listUser
					.get(position).getAdmin());
			if (agent != 0) {
				hold.agent.setImageResource(agent);
				hold.agent.setVisibility(View.VISIBLE);
			} else {
				hold.agent.setImageBitmap(null);
				hold.agent.setVisibility(View.GONE);
			}

			// The vMike flag values 1 and 2 take priority and hide the level text. Only when
			// neither is set does a non-zero anchor level show its icon together with the level
			// number.
			if (listUser.get(position).getvMikeFlag()==1) {
				hold.mike.setVisibility(View.VISIBLE);
				hold.mike.setImageResource(R.drawable.vmike);
				hold.mikeLevel.setVisibility(View.GONE);
			} else if (listUser.get(position).getvMikeFlag()==2){
				hold.mike.setVisibility(View.VISIBLE);
				hold.mike.setImageResource(R.drawable.gold_vmike);
				hold.mikeLevel.setVisibility(View.GONE);
			}else if (listUser.get(position).getAnchorLevel()!=0){
			
				hold.mike.setVisibility(View.VISIBLE);
				hold.mike.setImageResource(CodeToIcon.getMikeLevel(hallUser.getAnchorLevel()));
				hold.mikeLevel.setVisibility(View.VISIBLE);
				hold.mikeLevel.setText((int) hallUser.getAnchorLevel()+"");
			} else {
				hold.mike.setVisibility(View.GONE);
				hold.mikeLevel.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any binding failure triggers a redraw of the whole list, at most ten times over the
			// adapter's life because the counter is never reset. The view returned here may be
			// only partly bound.
			if (retryCount<10) {
				retryCount++;
				notifyDataSetChanged();
			}
		}
		return convertView;
	}
	/**
	 * Counts the redraws requested by getView after an exception.
	 */
	int retryCount = 0;
	@Override
	public void onClick(View v) {
		// Gift and private chat fall through to the lookup loop after the switch. Mute and kick
		// return inside it. Any other view id also reaches the loop, with the type left as it was
		// set last.
		switch (v.getId()) {
		case R.id.sent_gift_button:
			
			if (((HallUser)v.getTag()).getUser_id() > 1000000000){
				CommonToast.showToast(mContext, mContext.getString(R.string._room_user_operate_tourist));
				return;
			}

			// The context must be a VideoRoomActivity here; any other context makes the cast
			// throw. The handler gets message 4, and the selected user is posted on the default
			// EventBus as a SendGiftEvent.
			newOnlineUserType = 3;
			
			((VideoRoomActivity)mContext).videoView.viewHandler.sendEmptyMessage(4);
			EventBus.getDefault().post(new SendGiftEvent((HallUser)v.getTag()));
			break;
		case R.id.private_chat_button:
			
			if (((HallUser)v.getTag()).getUser_id() > 1000000000){
				CommonToast.showToast(mContext, mContext.getString(R.string._room_user_operate_tourist));
				return;
			}
			
			// Like the gift case, this casts the context to VideoRoomActivity, here to bring up
			// its soft input view.
			newOnlineUserType = 2;
			
			((VideoRoomActivity)mContext).showSoftView();
			
			break;
		case R.id.ll_forbid_chat:
			
			if (((HallUser)v.getTag()).getUser_id() > 1000000000){
				CommonToast.showToast(mContext, mContext.getString(R.string._room_user_operate_tourist));
				return;
			}
			
			HallUser tag = (HallUser)v.getTag();
			// Sends the native mute request with first argument 1 for the tapped user's id; no
			// confirmation dialog is shown.
			IMjniJavaToC.GetInstance().SendProhibitSpeech((byte)1, tag.getUser_id());
			
			return;
		case R.id.ll_kickout_room:
			// Kick is not sent directly; it needs a reason typed into the dialog.
			showDialog((HallUser)v.getTag());
			return;
		default:
			break;
		}
		
		// Forwards the listUser entry whose id matches the tag, skipping null entries. Nothing is
		// forwarded when the user is no longer in the shown list or no VideoRoomActivity instance
		// exists.
		for (HallUser o : listUser) {
			if (null == o) {
				continue;
			}
			if (o.getUser_id() == ((HallUser)v.getTag()).getUser_id()) {
				if(VideoRoomActivity.getInstance()!=null)
				VideoRoomActivity.getInstance().userOnclick(o,newOnlineUserType);
				break;
			}
		}
	}
	
	// Positive when the second user outranks the first one
	public static int compare(HallUser self, HallUser o) {
		// A missing second user ranks level with anyone. For example, getView passes hallUserSelf
		// here, so a null self hides the manage buttons.
		if (null == o) {
			return 0;
		}

		// A user with admin level 8 ranks level with a chief manager, so neither gets manage
		// buttons on the other's row.
		if (o.getChiefRoomManager() == 1) { // 会长
			if (self.getAdminLevel() == 8) {
				return 0;
			}
		}
		// Chief-manager status decides first; admin level is consulted only on a tie. For example,
		// self at level 3 and o at level 6 gives intCompare(3, 6) = 1, so the result is positive.
		int r = intCompare(self.getChiefRoomManager(),
				o.getChiefRoomManager());

		if (r != 0) {
			return r;
		}
		
		r = intCompare(self.getAdminLevel(), o.getAdminLevel());
		
		if (r != 0) {
			return r;
		}
		
		return 0;
	}

	// Reversed ordering: the larger value compares as smaller
	private static int intCompare(int a, int b) {
		if (a != b) {
			if (a > b) {
				return -1;
			}
			return 1;
		}
		return 0;
	}
	/**
	 * Holds the most recently opened kick dialog; the button listeners below read this field when
	 * clicked.
	 */
	private CommonDialog_ET commonDialog_ET;
	/**
	 * Builds a confirmation dialog that names the user and id, limits the typed reason to
	 * MAX_COUNT weighted units, and sends the kick only when the reason is non-empty.
	 */
	private void showDialog(final HallUser user) {
		
		commonDialog_ET = new CommonDialog_ET(mContext);
		commonDialog_ET.getTv_tittle().setText("踢人");
		commonDialog_ET.getTv_content().setText("您确定要把["+user.getName()+"("+user.getUser_id()+")"+"]踢出房间吗？");
		final EditText et = commonDialog_ET.getEt_content();
		et.setHint("踢出理由（最多20字）");
		// Truncates input as it is typed so the reason never exceeds MAX_COUNT.
		et.addTextChangedListener(new TextWatcher() {
			private int editStart;
			private int editEnd;

			public void afterTextChanged(Editable s) {
				editStart = et.getSelectionStart();
				editEnd = et.getSelectionEnd();
				// The watcher removes itself while editing, because s.delete would otherwise call
				// afterTextChanged again from inside itself. It is re-added at the end.
				et.removeTextChangedListener(this);
				// Deletes the character just before the cursor until the weighted length fits. For
				// example, 20 CJK characters weigh 40; typing a 21st at the end makes 42, and one
				// deletion brings it back to 40.
				while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
					s.delete(editStart - 1, editEnd);
					editStart--;
					editEnd--;
				}
				// Moves the cursor back to where the deletions stopped.
				et.setSelection(editStart);
				et.addTextChangedListener(this);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
		
		commonDialog_ET.getBt_ok().setText("确定");
		commonDialog_ET.getBt_cancel().setText("取消");
		
		commonDialog_ET.getBt_ok().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Both the hint text and the error text written below count as empty. Without
				// this, pressing OK after the error message appears would send that message as the
				// reason.
				String rs = commonDialog_ET.getEt_content().getText().toString().trim();
				if (rs == null || "踢出理由（最多20字）".equals(rs) || "理由不能为空".equals(rs)) {
					rs = "";
				}
				
				// On an empty reason, the dialog stays open with the error text in the field and
				// the cursor at its end.
				if("".equals(rs)){
					
					commonDialog_ET.getEt_content().setText("理由不能为空");
					commonDialog_ET.getEt_content().setSelection(commonDialog_ET.getEt_content().length());
				}else{
					
					// Sends the kick with the fixed short 30 and the trailing 0 as given, then
					// hides the keyboard and closes the dialog.
					IMjniJavaToC.GetInstance().SendKickUser(user.getUser_id(), (short)30,
							rs, 0);
					hideSoftKey();
					commonDialog_ET.dismiss();
				}
			}
		});
		
		commonDialog_ET.getBt_cancel().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideSoftKey();
				commonDialog_ET.dismiss();
			}
		});
		
		commonDialog_ET.show();
		
		et.requestFocus();
		// Records that the field was tapped, which hideSoftKey needs before it will toggle the
		// keyboard.
		et.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = true;
			}
		});
	}
	/**
	 * True after the reason field was tapped and until hideSoftKey has run.
	 */
	public boolean flag = false;
	public void hideSoftKey() {
		try {
			// toggleSoftInput switches the keyboard's visibility rather than only hiding it.
			// Gating on the flag avoids calling it when the field was never tapped.
			if (flag) {
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				flag = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sums a weight per UTF-16 char, so an emoji stored as a surrogate pair counts 4. The sum is
	 * always a whole number, so the rounding only converts it to long.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			// Chars 1 to 126 weigh 1; 0, 127 and everything above weigh 2. For example, "ab" plus
			// two CJK characters gives 1+1+2+2 = 6.
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len += 2;
			}
		}
		return Math.round(len);
	}
	/**
	 * The first match wins. The six noble levels are tested under VF_MASKVIP, and the three
	 * diamond kinds under VIP_NOBLEBASE only after them. For example, a value matching VIP_NOBLE_3
	 * returns noble2. A return of 0 makes getView hide the badge.
	 */
	public static int getVipImageID(int vip) {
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
		if ((vip & IMjniJavaToC.VIP_NOBLEBASE) == IMjniJavaToC.VF_BLUE) {
			return R.drawable.blue_diamond;
		}
		return 0;
	}

	/**
	 * Uses the same tests in the same order as getVipImageID, so the title always matches the
	 * badge shown; it returns an empty string when no badge applies.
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
		if ((vip & IMjniJavaToC.VIP_NOBLEBASE) == IMjniJavaToC.VF_BLUE) {

			return "靓号";
		}
		return "";
	}

	/**
	 * Either agent value under VIP_MASKAGENT, or the agent bit in the admin flags, gives the same
	 * agents icon; otherwise 0.
	 */
	public static int getAgentImageID(int vip, int admin) {
		if ((IMjniJavaToC.VIP_MASKAGENT & vip) == IMjniJavaToC.VIP_AGENT_1) {
			return R.drawable.agents;
		}
		if ((vip & IMjniJavaToC.VIP_MASKAGENT) == IMjniJavaToC.VIP_AGENT_2) {
			return R.drawable.agents;
		}
		if ((IMjniJavaToC.USER_FLAG_AGENT_UIN & admin) == IMjniJavaToC.USER_FLAG_AGENT_UIN) {
			return R.drawable.agents;
		}

		return 0;
	}

	/**
	 * The root bit is tested first. A value with both the root and manager bits therefore returns
	 * 0, not gl05.
	 */
	private int getMemberImageID(int adnin) {
		if ((IMjniJavaToC.USER_FLAG_ROOT & adnin) == IMjniJavaToC.USER_FLAG_ROOT) {
			return 0;
		} else if ((IMjniJavaToC.USER_FLAG_MANAGER & adnin) == IMjniJavaToC.USER_FLAG_MANAGER) {
			return R.drawable.gl05;
		} else if ((IMjniJavaToC.USER_FLAG_MEMBER & adnin) == IMjniJavaToC.USER_FLAG_MEMBER) {
			return R.drawable.gl05;
		}
		return 0;
	}

	/**
	 * Always uses the first face set, so getView draws the _1 faces whatever the user's sex.
	 */
	public static int getFaceImageID(int icon) {
		return getFaceImageID(icon, true);
	}

	/**
	 * Levels outside 1 to 8 return 0, which getView treats as having no admin-level badge.
	 */
	public static int getAdminLevelImageID(int level) {
		if (level == 1 || level == 2 || level == 3 || level == 4 || level == 5) {
			return R.drawable.gl04;
		} else if (level == 6 || level == 7) {
			return R.drawable.gl03;
		} else if (level == 8) {
			return R.drawable.gl02;
		}
		return 0;
	}

	/**
	 * Maps icon numbers 0 to 89 to the matching face drawable. The first set is used when isMale
	 * is true and the second set otherwise.
	 */
	public static int getFaceImageID(int icon, boolean isMale) {
		int id = R.drawable.face_0_1;

		if (isMale) {
			switch (icon) {
			case 1:
				id = R.drawable.face_1_1;
				break;
			case 2:
				id = R.drawable.face_2_1;
				break;
			case 3:
				id = R.drawable.face_3_1;
				break;
			case 4:
				id = R.drawable.face_4_1;
				break;
			case 5:
				id = R.drawable.face_5_1;
				break;
			case 6:
				id = R.drawable.face_6_1;
				break;
			case 7:
				id = R.drawable.face_7_1;
				break;
			case 8:
				id = R.drawable.face_8_1;
				break;
			case 9:
				id = R.drawable.face_9_1;
				break;
			case 10:
				id = R.drawable.face_10_1;
				break;
			case 11:
				id = R.drawable.face_11_1;
				break;
			case 12:
				id = R.drawable.face_12_1;
				break;
			case 13:
				id = R.drawable.face_13_1;
				break;
			case 14:
				id = R.drawable.face_14_1;
				break;
			case 15:
				id = R.drawable.face_15_1;
				break;
			case 16:
				id = R.drawable.face_16_1;
				break;
			case 17:
				id = R.drawable.face_17_1;
				break;
			case 18:
				id = R.drawable.face_18_1;
				break;
			case 19:
				id = R.drawable.face_19_1;
				break;
			case 20:
				id = R.drawable.face_20_1;
				break;
			case 21:
				id = R.drawable.face_21_1;
				break;
			case 22:
				id = R.drawable.face_22_1;
				break;
			case 23:
				id = R.drawable.face_23_1;
				break;
			case 24:
				id = R.drawable.face_24_1;
				break;
			case 25:
				id = R.drawable.face_25_1;
				break;
			case 26:
				id = R.drawable.face_26_1;
				break;
			case 27:
				id = R.drawable.face_27_1;
				break;
			case 28:
				id = R.drawable.face_28_1;
				break;
			case 29:
				id = R.drawable.face_29_1;
				break;
			case 30:
				id = R.drawable.face_30_1;
				break;
			case 31:
				id = R.drawable.face_31_1;
				break;
			case 32:
				id = R.drawable.face_32_1;
				break;
			case 33:
				id = R.drawable.face_33_1;
				break;
			case 34:
				id = R.drawable.face_34_1;
				break;
			case 35:
				id = R.drawable.face_35_1;
				break;
			case 36:
				id = R.drawable.face_36_1;
				break;
			case 37:
				id = R.drawable.face_37_1;
				break;
			case 38:
				id = R.drawable.face_38_1;
				break;
			case 39:
				id = R.drawable.face_39_1;
				break;
			case 40:
				id = R.drawable.face_40_1;
				break;
			case 41:
				id = R.drawable.face_41_1;
				break;
			case 42:
				id = R.drawable.face_42_1;
				break;
			case 43:
				id = R.drawable.face_43_1;
				break;
			case 44:
				id = R.drawable.face_44_1;
				break;
			case 45:
				id = R.drawable.face_45_1;
				break;
			case 46:
				id = R.drawable.face_46_1;
				break;
			case 47:
				id = R.drawable.face_47_1;
				break;
			case 48:
				id = R.drawable.face_48_1;
				break;
			case 49:
				id = R.drawable.face_49_1;
				break;
			case 50:
				id = R.drawable.face_50_1;
				break;
			case 51:
				id = R.drawable.face_51_1;
				break;
			case 52:
				id = R.drawable.face_52_1;
				break;
			case 53:
				id = R.drawable.face_53_1;
				break;
			case 54:
				id = R.drawable.face_54_1;
				break;
			case 55:
				id = R.drawable.face_55_1;
				break;
			case 56:
				id = R.drawable.face_56_1;
				break;
			case 57:
				id = R.drawable.face_57_1;
				break;
			case 58:
				id = R.drawable.face_58_1;
				break;
			case 59:
				id = R.drawable.face_59_1;
				break;
			case 60:
				id = R.drawable.face_60_1;
				break;
			case 61:
				id = R.drawable.face_61_1;
				break;
			case 62:
				id = R.drawable.face_62_1;
				break;
			case 63:
				id = R.drawable.face_63_1;
				break;
			case 64:
				id = R.drawable.face_64_1;
				break;
			case 65:
				id = R.drawable.face_65_1;
				break;
			case 66:
				id = R.drawable.face_66_1;
				break;
			case 67:
				id = R.drawable.face_67_1;
				break;
			case 68:
				id = R.drawable.face_68_1;
				break;
			case 69:
				id = R.drawable.face_69_1;
				break;
			case 70:
				id = R.drawable.face_70_1;
				break;
			case 71:
				id = R.drawable.face_71_1;
				break;
			case 72:
				id = R.drawable.face_72_1;
				break;
			case 73:
				id = R.drawable.face_73_1;
				break;
			case 74:
				id = R.drawable.face_74_1;
				break;
			case 75:
				id = R.drawable.face_75_1;
				break;
			case 76:
				id = R.drawable.face_76_1;
				break;
			case 77:
				id = R.drawable.face_77_1;
				break;
			case 78:
				id = R.drawable.face_78_1;
				break;
			case 79:
				id = R.drawable.face_79_1;
				break;
			case 80:
				id = R.drawable.face_80_1;
				break;
			case 81:
				id = R.drawable.face_81_1;
				break;
			case 82:
				id = R.drawable.face_82_1;
				break;
			case 83:
				id = R.drawable.face_83_1;
				break;
			case 84:
				id = R.drawable.face_84_1;
				break;
			case 85:
				id = R.drawable.face_85_1;
				break;
			case 86:
				id = R.drawable.face_86_1;
				break;
			case 87:
				id = R.drawable.face_87_1;
				break;
			case 88:
				id = R.drawable.face_88_1;
				break;
			case 89:
				id = R.drawable.face_89_1;
				break;
			case 0:
				id = R.drawable.face_0_1;
				break;
			// Unknown icon numbers keep the initial face_0_1.
			default:
				break;
			}
		} else {
			switch (icon) {
			case 1:
				id = R.drawable.face_1_2;
				break;
			case 2:
				id = R.drawable.face_2_2;
				break;
			case 3:
				id = R.drawable.face_3_2;
				break;
			case 4:
				id = R.drawable.face_4_2;
				break;
			case 5:
				id = R.drawable.face_5_2;
				break;
			case 6:
				id = R.drawable.face_6_2;
				break;
			case 7:
				id = R.drawable.face_7_2;
				break;
			case 8:
				id = R.drawable.face_8_2;
				break;
			case 9:
				id = R.drawable.face_9_2;
				break;
			case 10:
				id = R.drawable.face_10_2;
				break;
			case 11:
				id = R.drawable.face_11_2;
				break;
			case 12:
				id = R.drawable.face_12_2;
				break;
			case 13:
				id = R.drawable.face_13_2;
				break;
			case 14:
				id = R.drawable.face_14_2;
				break;
			case 15:
				id = R.drawable.face_15_2;
				break;
			case 16:
				id = R.drawable.face_16_2;
				break;
			case 17:
				id = R.drawable.face_17_2;
				break;
			case 18:
				id = R.drawable.face_18_2;
				break;
			case 19:
				id = R.drawable.face_19_2;
				break;
			case 20:
				id = R.drawable.face_20_2;
				break;
			case 21:
				id = R.drawable.face_21_2;
				break;
			case 22:
				id = R.drawable.face_22_2;
				break;
			case 23:
				id = R.drawable.face_23_2;
				break;
			case 24:
				id = R.drawable.face_24_2;
				break;
			case 25:
				id = R.drawable.face_25_2;
				break;
			case 26:
				id = R.drawable.face_26_2;
				break;
			case 27:
				id = R.drawable.face_27_2;
				break;
			case 28:
				id = R.drawable.face_28_2;
				break;
			case 29:
				id = R.drawable.face_29_2;
				break;
			case 30:
				id = R.drawable.face_30_2;
				break;
			case 31:
				id = R.drawable.face_31_2;
				break;
			case 32:
				id = R.drawable.face_32_2;
				break;
			case 33:
				id = R.drawable.face_33_2;
				break;
			case 34:
				id = R.drawable.face_34_2;
				break;
			case 35:
				id = R.drawable.face_35_2;
				break;
			case 36:
				id = R.drawable.face_36_2;
				break;
			case 37:
				id = R.drawable.face_37_2;
				break;
			case 38:
				id = R.drawable.face_38_2;
				break;
			case 39:
				id = R.drawable.face_39_2;
				break;
			case 40:
				id = R.drawable.face_40_2;
				break;
			case 41:
				id = R.drawable.face_41_2;
				break;
			case 42:
				id = R.drawable.face_42_2;
				break;
			case 43:
				id = R.drawable.face_43_2;
				break;
			case 44:
				id = R.drawable.face_44_2;
				break;
			case 45:
				id = R.drawable.face_45_2;
				break;
			case 46:
				id = R.drawable.face_46_2;
				break;
			case 47:
				id = R.drawable.face_47_2;
				break;
			case 48:
				id = R.drawable.face_48_2;
				break;
			case 49:
				id = R.drawable.face_49_2;
				break;
			case 50:
				id = R.drawable.face_50_2;
				break;
			case 51:
				id = R.drawable.face_51_2;
				break;
			case 52:
				id = R.drawable.face_52_2;
				break;
			case 53:
				id = R.drawable.face_53_2;
				break;
			case 54:
				id = R.drawable.face_54_2;
				break;
			case 55:
				id = R.drawable.face_55_2;
				break;
			case 56:
				id = R.drawable.face_56_2;
				break;
			case 57:
				id = R.drawable.face_57_2;
				break;
			case 58:
				id = R.drawable.face_58_2;
				break;
			case 59:
				id = R.drawable.face_59_2;
				break;
			case 60:
				id = R.drawable.face_60_2;
				break;
			case 61:
				id = R.drawable.face_61_2;
				break;
			case 62:
				id = R.drawable.face_62_2;
				break;
			case 63:
				id = R.drawable.face_63_2;
				break;
			case 64:
				id = R.drawable.face_64_2;
				break;
			case 65:
				id = R.drawable.face_65_2;
				break;
			case 66:
				id = R.drawable.face_66_2;
				break;
			case 67:
				id = R.drawable.face_67_2;
				break;
			case 68:
				id = R.drawable.face_68_2;
				break;
			case 69:
				id = R.drawable.face_69_2;
				break;
			case 70:
				id = R.drawable.face_70_2;
				break;
			case 71:
				id = R.drawable.face_71_2;
				break;
			case 72:
				id = R.drawable.face_72_2;
				break;
			case 73:
				id = R.drawable.face_73_2;
				break;
			case 74:
				id = R.drawable.face_74_2;
				break;
			case 75:
				id = R.drawable.face_75_2;
				break;
			case 76:
				id = R.drawable.face_76_2;
				break;
			case 77:
				id = R.drawable.face_77_2;
				break;
			case 78:
				id = R.drawable.face_78_2;
				break;
			case 79:
				id = R.drawable.face_79_2;
				break;
			case 80:
				id = R.drawable.face_80_2;
				break;
			case 81:
				id = R.drawable.face_81_2;
				break;
			case 82:
				id = R.drawable.face_82_2;
				break;
			case 83:
				id = R.drawable.face_83_2;
				break;
			case 84:
				id = R.drawable.face_84_2;
				break;
			case 85:
				id = R.drawable.face_85_2;
				break;
			case 86:
				id = R.drawable.face_86_2;
				break;
			case 87:
				id = R.drawable.face_87_2;
				break;
			case 88:
				id = R.drawable.face_88_2;
				break;
			case 89:
				id = R.drawable.face_89_2;
				break;
			case 0:
				id = R.drawable.face_0_2;
				break;
			// Unknown icon numbers fall back to face_0_2 in this set.
			default:
				id = R.drawable.face_0_2;
				break;
			}
		}
		return id;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated; it is stored
	 * as the row view's tag.
	 */
	class ViewHolder {
		RelativeLayout item_user_rl;
		ImageView vip;
		ImageView agent;
		SimpleDraweeView head;

		ImageView admin;
		ImageView mike;
		ImageView flower;

		TextView name;
		TextView user_number;
		TextView flowerNumber;
		TextView mikeLevel;
		ImageView iv_gender;
		LinearLayout user_button_layout;
		LinearLayout sent_gift_button;
		LinearLayout private_chat_button;
		LinearLayout ll_forbid_chat;
		LinearLayout ll_kickout_room;
		ImageView iv_chat_private;
		ImageView iv_send_gift;
		ImageView iv_direction;
	}
}
