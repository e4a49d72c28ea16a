/*
 * Turns a list of HallChatMessageBean items into chat rows drawn as styled, clickable rich text.
 * getView picks one of three views in the row by message_type, then builds Html and Spannable
 * pieces and appends them to the row's GifTextView, ending with finishAddContent. User names carry
 * MyURLSpan and room links carry RoomURLSpan; clicking either posts a Message to the Handler
 * passed in. updateList runs initMsg to move a trailing time tag into the bean's time field,
 * appends the bean, then drops the oldest entry once the list passes 20. initGiftNameMessage
 * writes gift names back into chatList during rendering, so drawing a row also changes its stored
 * message.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.audio.bbs.textGif.AnimationSettings;
import com.telnolor.audio.bbs.textGif.GifResource;
import com.telnolor.audio.bbs.textGif.GifTextView;
import com.telnolor.bean.BottomViewGoneEvent;
import com.telnolor.conn.bean.NockRoomBean;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.room.BackRedPacketResult;
import com.telnolor.conn.room.GiftBean;
import com.telnolor.conn.room.GrabRedOutResult;
import com.telnolor.conn.room.GrabRedResult;
import com.telnolor.conn.room.HallChatMessageBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.util.LoginStateUitl;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HallChatAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * The constructor fills this with its own copy, while setChatList swaps in the caller's list
	 * directly.
	 */
	List<HallChatMessageBean> chatList;
	Handler mhHandler;
	List<GiftBean> giftBeanList;
	/**
	 * Room numbers checked against the number parsed from a room link; a match makes that link's
	 * RoomURLSpan carry canEnter = false.
	 */
	List<Integer> blackList;

	GifTextView gifTextView;

	public HallChatAdapter(Context context, List<HallChatMessageBean> chatList,
			List<GiftBean> giftBeanList, Handler mhHandler,
			List<Integer> blackList, GifTextView gifTextView) {
		mContext = context;
		// Copying means updateList and clearList change only this adapter's list, not the one the
		// caller passed in.
		this.chatList = new ArrayList<HallChatMessageBean>();
		this.chatList.addAll(chatList);
		this.giftBeanList = giftBeanList;
		this.mhHandler = mhHandler;
		this.blackList = blackList;
		this.gifTextView = gifTextView;
	}

	public List<HallChatMessageBean> getChatList() {
		return chatList;
	}

	public void setChatList(List<HallChatMessageBean> chatList) {
		this.chatList = chatList;
	}

	@Override
	public int getCount() {
		return chatList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift each time updateList removes index 0.
		return position;
	}

	/**
	 * Stored as the row's tag so a recycled row reuses its looked-up views instead of calling
	 * findViewById again.
	 */
	class ViewHolder {
		GifTextView chatView;
		TextView tv_chat;
		TextView tv_nock;
		ImageView iv_blank;
	}

	/**
	 * Counts how often a failed getView called notifyDataSetChanged. It is never reset, so after
	 * ten failures errors are only printed and no longer trigger a redraw loop.
	 */
	int notifyCount = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder mViewHolder;
			if (convertView != null) {
				mViewHolder = (ViewHolder) convertView.getTag();
			} else {
				mViewHolder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.hall_chat_item,
						null);
				mViewHolder.chatView = (GifTextView) convertView
						.findViewById(R.id.chat);
				mViewHolder.tv_chat = (TextView) convertView
						.findViewById(R.id.tv_chat);
				mViewHolder.tv_nock = (TextView) convertView
						.findViewById(R.id.tv_nock);
				convertView.setTag(mViewHolder);
			}
			// Set again on every bind; a tap anywhere on the row posts BottomViewGoneEvent.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new BottomViewGoneEvent());
				}
			});
			// Exactly one view is shown per row: types 6, 7 and 8 use tv_chat, type 9 uses
			// tv_nock, and all other types use chatView.
			if (chatList.get(position).getMessage_type() == 6
					|| chatList.get(position).getMessage_type() == 7
					|| chatList.get(position).getMessage_type() == 8) {
				mViewHolder.tv_chat.setVisibility(View.VISIBLE);
				mViewHolder.chatView.setVisibility(View.GONE);
				mViewHolder.tv_nock.setVisibility(View.GONE);
			} else if (chatList.get(position).getMessage_type() == 9) {
				mViewHolder.tv_chat.setVisibility(View.GONE);
				mViewHolder.tv_nock.setVisibility(View.VISIBLE);
				mViewHolder.chatView.setVisibility(View.GONE);
			} else {
				mViewHolder.tv_chat.setVisibility(View.GONE);
				mViewHolder.tv_nock.setVisibility(View.GONE);
				mViewHolder.chatView.setVisibility(View.VISIBLE);
			}
			// Runs on every bind, even when chatView is hidden, and before anything is appended to
			// it.
			mViewHolder.chatView.stopGifPlayer();
			if (chatList.get(position).getMessage_type() == 9) {
				NockRoomBean bean = (NockRoomBean) chatList.get(position);
				String des = "[" + bean.getNick() + "(" + bean.getUin() + ")]"
						+ "正在敲门，允许进入";
				// tv_nock is built from three appended spans: the styled "[nick(uin)]", a styled
				// phrase, and a clickable, styled phrase.
				SpannableString ss = new SpannableString("["
						+ bean.getNick() + "(" + bean.getUin() + ")]");
				ss.setSpan(new TextAppearanceSpan(mContext,
						R.style.room_nock_uin), 0, ss.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// tv_nock is cleared first, so a recycled row does not keep the text it already
				// held.
				mViewHolder.tv_nock.setText("");
				mViewHolder.tv_nock.append(ss);

				ss = new SpannableString("正在敲门，");
				ss.setSpan(new TextAppearanceSpan(mContext,
						R.style.room_nock_words), 0, ss.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mViewHolder.tv_nock.append(ss);

				ss = new SpannableString("允许进入");
				ss.setSpan(new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						Log.e("XIAOZHI", "允许进入");
					}
				}, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new TextAppearanceSpan(mContext,
						R.style.room_allow_enter), 0, ss.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mViewHolder.tv_nock.append(ss);
				// Without LinkMovementMethod the ClickableSpan appended above would get no taps.
				mViewHolder.tv_nock.setMovementMethod(LinkMovementMethod
						.getInstance());
			} else if (chatList.get(position).getMessage_type() == 6) {
				GrabRedResult bean = (GrabRedResult) chatList.get(position);
				String des;
				// getType() == 0 selects the first template; any other value uses the template
				// that includes getPwd().
				if (bean.getType() == 0) {
					des = bean.getGeterNick() + "抢到了" + bean.getSenderNick()
							+ "的拼手气红包";
				} else {
					des = bean.getGeterNick() + ":" + "口令：" + bean.getPwd()
							+ "(来自" + bean.getSenderNick() + "的口令红包)";
				}
				mViewHolder.tv_chat.setText(des);
			} else if (chatList.get(position).getMessage_type() == 7) {
				GrabRedOutResult bean = (GrabRedOutResult) chatList
						.get(position);
				String des;
				if (bean.getType() == 0) {
					des = bean.getSenderNick() + "发送的拼手气红包已被抢光，"
							+ bean.getFirstNick() + "获得最佳";
				} else {
					des = bean.getSenderNick() + "发送的口令红包已被抢光，"
							+ bean.getFirstNick() + "获得最佳";
				}
				mViewHolder.tv_chat.setText(des);
			} else if (chatList.get(position).getMessage_type() == 8) {
				BackRedPacketResult bean = (BackRedPacketResult) chatList
						.get(position);
				String des = bean.getSentAdmin() + "发的红包未被领完，剩余"
						+ bean.getLeftBean() + "秀豆返还.";
				mViewHolder.tv_chat.setText(des);
			} else if (this.chatList.get(position).getMessage_type() == 2) {
				mViewHolder.chatView.appendSpan(Html.fromHtml(mContext
						.getString(R.string.system_prompt)));
				initGiftNameMessage(this.chatList.get(position).getMessage(), position);
			} else if (this.chatList.get(position).getMessage_type() == 3) {
				SpannableStringBuilder ssb = new SpannableStringBuilder(
						this.chatList.get(position).getFrom_user_name());
				// The span covers the whole user name because no brackets are added here, unlike
				// in the default branch.
				ssb.setSpan(new MyURLSpan(this.chatList.get(position)
						.getFrom_user_id(), this.chatList.get(position)
						.getFrom_user_name()), 0,
						this.chatList.get(position).getFrom_user_name()
								.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mViewHolder.chatView.appendSpannableStringBuilder(ssb);
				initGiftNameMessage(this.chatList.get(position).getMessage(), position);
			}
			else if(this.chatList.get(position).getMessage_type()==-10){
				Spanned sp3 = Html.fromHtml(
						"<font size='18pt' face='宋体' color='#399bee'>"
								+ "<IMG src='icon/0'>"
								+ "大喇叭"
								+ "-"
								+ this.chatList.get(position).getFrom_user_name()
								+ "(" + this.chatList.get(position).getFrom_user_id()
								+ "):" + "</span>",
						ExperssionAdapter.getImageGetter(), null);
				mViewHolder.chatView.appendSpan(sp3);
				String temp = this.chatList.get(position).getMessage();
				Spanned sp;
				// Keeps the text after the last "FMT_END#>" marker, which is 9 chars long. With no
				// marker, lastIndexOf returns -1 and the cut starts at index 8.
				temp = (String) temp.subSequence(
						temp.lastIndexOf("FMT_END#>") + "FMT_END#>".length(),
						temp.length());
				Pattern pattern = Pattern.compile("<style(.*?)>");
				Matcher matcher = pattern.matcher(temp);
				if (matcher.find()) {
					temp = temp.replaceAll("<style(.*?)>", "");
				}
				pattern = Pattern.compile("#&lt;(.*?)&gt;#");
				matcher = pattern.matcher(temp);
				// Each #&lt;name&gt;# token becomes an emotions image tag. The group is used as a
				// regex in replaceAll, so a name containing regex characters changes what is
				// matched.
				while (matcher.find()) {
					temp = temp.replaceAll(matcher.group(), "<IMG src='emotions/"
							+ matcher.group(1) + "'>");
				}
				// This opening font tag is closed either by the "</font>" that replaces a room
				// link or by the "</span>" appended when no link is present.
				String tempResult = "<font size='16pt' face='宋体' color='#399bee'>"
						+ temp;
				String roomInfo = null;
				// 房间链接格式：@&l;[房间名(房间号-子号)]&r;@
				Pattern roomUrlPattern = Pattern
						.compile("@&l;\\[(.*?)\\]&r;@");
				matcher = roomUrlPattern.matcher(tempResult);
				// Example: "...@&l;[Lobby(123-4)]&r;@" sets roomInfo to "Lobby(123-4)", and the
				// link markup is removed from the HTML so it can be appended later as a separate
				// clickable span.
				if (matcher.find()) {
					roomInfo = matcher.group(1);
					tempResult = tempResult.replaceAll("@&l;\\[(.*?)\\]&r;@",
							"</font>");
				} else {
					tempResult += "</span>";
				}
				Logger.v("HallChatAdapter", tempResult);
				sp = Html.fromHtml(tempResult,
						ExperssionAdapter.getImageGetter(), null);
				mViewHolder.chatView.appendSpan(sp);
				if (roomInfo != null && !"".equals(roomInfo)) {
					// Tracing "Lobby(123-4)": s = 5 and roomId = "123-4", so e becomes 3 and the
					// room number is 123. For "Lobby(123)", e = 3 as well. Non-numeric text throws
					// NumberFormatException, which the outer catch handles.
					int s = roomInfo.indexOf("(");
					int e = roomInfo.indexOf(")");
					String roomId = roomInfo.substring(s + 1,
							roomInfo.indexOf(")"));
					if (roomId.contains("-")) {
						e = roomId.indexOf("-");
					} else {
						e = roomId.length();
					}
					String temp2 = "进入[" + roomInfo + "]房间";

					boolean inRoom = true;
					// 房间不在黑名单中才可进入
					for (Integer i : blackList) {
						// The loop does not stop early; any match in blackList sets inRoom to
						// false.
						if (Integer.parseInt(i.toString()) == Integer
								.parseInt(roomId.substring(0, e))) {
							inRoom = false;
						}
					}

					SpannableStringBuilder roomIds = new SpannableStringBuilder(
							temp2);
					// The room name is the text before "(", which is "Lobby" in the example above.
					roomIds.setSpan(
							new RoomURLSpan(Integer.parseInt(roomId.substring(
									0, e)), roomInfo.substring(0, s), inRoom), 0,
							temp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mViewHolder.chatView.appendSpannableStringBuilder(roomIds);
					mViewHolder.chatView.setMovementMethod(LinkMovementMethod
							.getInstance());
				}
				// This time block repeats the shared one below because this branch returns before
				// reaching it.
				if (this.chatList.get(position).getTime() != null
						&& !"".equals(this.chatList.get(position).getTime())) {
					SpannableString spsp = new SpannableString(
							this.chatList.get(position).getTime());
					spsp.setSpan(new TextAppearanceSpan(mContext,
							R.style.room_time_font), 0, spsp.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mViewHolder.chatView.appendSpannableString(spsp);
				}
				mViewHolder.chatView.finishAddContent();
				
				return convertView;
			

			
			}else {

				try {
					// The secret prompt is shown only for a marked message that is not type 1;
					// otherwise an empty string is appended.
					if (this.chatList.get(position).getIsSelectSecret() == 1
							&& this.chatList.get(position).getMessage_type() != 1) {
						mViewHolder.chatView.appendSpan(Html.fromHtml(mContext
								.getString(R.string.secretmessage_prompt)));
					} else {
						mViewHolder.chatView.appendText("");
					}
					// 主播身份
					if (getAgentImageID(
							this.chatList.get(position).getSentVip(),
							this.chatList.get(position).getSentAdmin())) {
						Spanned categaryImg = Html.fromHtml(
								"<img src=\"agent_sign/0\"/>",
								ExperssionAdapter.getImageGetter(), null);
						mViewHolder.chatView.appendSpan(categaryImg);
					} else if (this.chatList.get(position).getSentVip() != 0) {
						Spanned categaryImg = Html.fromHtml(
								"<img src=\"vip_sign/"
										+ this.chatList.get(position)
												.getSentVip() + "\"/>",
								ExperssionAdapter.getImageGetter(), null);
						mViewHolder.chatView.appendSpan(categaryImg);
					}
					SpannableStringBuilder ssb = new SpannableStringBuilder("["
							+ this.chatList.get(position).getFrom_user_name()
							+ "]");
					// The end index is name length + 2 so the span also covers the surrounding
					// brackets.
					ssb.setSpan(new MyURLSpan(this.chatList
							.get(position).getFrom_user_id(), this.chatList
							.get(position).getFrom_user_name()), 0,
							this.chatList.get(position).getFrom_user_name()
									.length() + 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mViewHolder.chatView.appendSpannableStringBuilder(ssb);
					// Type 1 draws the gift phrase and swaps in the gift name; other types draw
					// the "to" phrase and add the "say" string after the receiver's name.
					if (this.chatList.get(position).getMessage_type() == 1) {
						mViewHolder.chatView
								.appendSpan(Html.fromHtml(mContext
										.getString(R.string.send_gift_grey)));
						ssb = new SpannableStringBuilder("["
								+ this.chatList.get(position)
										.getTo_user_name() + "]");
						initGiftNameMessage(
								this.chatList.get(position).getMessage(), position);
					} else {
						mViewHolder.chatView.appendSpan(Html.fromHtml(mContext
								.getString(R.string.to)));
						ssb = new SpannableStringBuilder("["
								+ this.chatList.get(position)
										.getTo_user_name() + "]"
								+ mContext.getString(R.string.say));
					}
					// 主播身份
					if (getAgentImageID(
							this.chatList.get(position).getReceiverVip(),
							this.chatList.get(position).getReceiverAdmin())) {
						Spanned categaryImg = Html.fromHtml(
								"<img src=\"agent_sign/0\"/>",
								ExperssionAdapter.getImageGetter(), null);
						mViewHolder.chatView.appendSpan(categaryImg);
					} else if (this.chatList.get(position)
							.getReceiverVip() != 0) {
						Spanned categaryImg = Html.fromHtml(
								"<img src=\"vip_sign/"
										+ this.chatList.get(position)
												.getReceiverVip() + "\"/>",
								ExperssionAdapter.getImageGetter(), null);
						mViewHolder.chatView.appendSpan(categaryImg);
					}
					// The span length is to_user_name length + 2, so it covers only "[name]" and
					// never the "say" suffix appended in the non-gift case.
					ssb.setSpan(new MyURLSpan(this.chatList
							.get(position).getTo_user_id(), this.chatList
							.get(position).getTo_user_name()), 0,
							this.chatList.get(position).getTo_user_name()
									.length() + 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mViewHolder.chatView.appendSpannableStringBuilder(ssb);
					mViewHolder.chatView.setMovementMethod(LinkMovementMethod
							.getInstance());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// This block runs for every type except -10, including types 6 to 9, whose chatView is
			// hidden.
			try {
				String message = this.chatList.get(position).getMessage();
				Spanned sp;
				if (this.chatList.get(position).getMessage_type() == 1) {
					// Example: "hi<IMG SRC='gift/12'></IMG> x3" splits into "hi" and "12'></IMG>
					// x3", which gives giftIds "12" and " x3". With no gift tag, index 1 throws
					// and the catch below skips the rest.
					String[] messageString = this.chatList.get(position)
							.getMessage().split("<IMG SRC='gift/");
					sp = Html.fromHtml(messageString[0],
							ExperssionAdapter.getImageGetter(), null);
					String[] giftIds = messageString[1].split("'></IMG>");
					mViewHolder.chatView.appendSpan(sp);
					GiftBean giftBean = null;
					try {
						// The animated asset gift/gif/<id>.gif is tried first. If it cannot be
						// opened, the IOException path draws the static gift image through the
						// image getter instead.
						String filename = "gift/gif/" + giftIds[0] + ".gif";
						InputStream stream = mContext.getAssets().open(
								filename);
						mViewHolder.chatView.appendAnimation(
								new GifResource(stream), new AnimationSettings(200));

					} catch (IOException e) {
						for (int i = 0; i < giftBeanList.size(); i++) {
							if (giftBeanList.get(i).getId() == Integer
									.parseInt(giftIds[0])) {
								giftBean = giftBeanList.get(i);
							}
						}

						Spanned gift = Html.fromHtml("<IMG SRC='gift/"
								+ giftIds[0] + "'></IMG>",
								ExperssionAdapter.getImageGetter(), null);
						mViewHolder.chatView.appendSpan(gift);
						e.printStackTrace();
					}
					Spanned gift = Html.fromHtml(giftIds[1],
							ExperssionAdapter.getImageGetter(), null);
					mViewHolder.chatView.appendSpan(gift);
				} else if (this.chatList.get(position).getMessage_type() == 2
						&& message.contains("<img src=\"car/")) {
					sp = Html.fromHtml(this.chatList.get(position).getMessage(),
							ExperssionAdapter.getImageGetter(), null);
					mViewHolder.chatView.appendSpan(sp);
				} else {
					sp = Html.fromHtml(this.chatList.get(position).getMessage(),
							ExperssionAdapter.getImageGetter(), null);
					mViewHolder.chatView.appendSpan(sp);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			convertView.setTag(mViewHolder);
			// The time, taken by initMsg, is appended last, after the message text.
			if (this.chatList.get(position).getTime() != null
					&& !"".equals(this.chatList.get(position).getTime())) {
				SpannableString spsp = new SpannableString(
						this.chatList.get(position).getTime());
				spsp.setSpan(new TextAppearanceSpan(mContext,
						R.style.room_time_font), 0, spsp.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mViewHolder.chatView.appendSpannableString(spsp);
			}
			mViewHolder.chatView.finishAddContent();
		} catch (Exception e) {
			e.printStackTrace();
			// notifyDataSetChanged makes the list ask for views again, which retries the row that
			// failed.
			if (notifyCount < 10) {
				notifyDataSetChanged();
				notifyCount++;
			}
		}
		return convertView;
	}

	/**
	 * A clickable user name, drawn grey and underlined.
	 */
	class MyURLSpan extends ClickableSpan {
		private int id;
		private String name;

		MyURLSpan(int id, String name) {
			this.id = id;
			this.name = name;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.argb(0xff, 0x61, 0x61, 0x61));
			ds.setUnderlineText(true);
		}

		@Override
		public void onClick(View widget) {
			// Message what = 8 is always sent first, even when the clicked id is the user's own.
			Message msgs = Message.obtain();
			msgs.what = 8;
			mhHandler.sendMessage(msgs);
			if (id == HallChatMessageBean.getSELF_ID())
				return;
			HallUser user = new HallUser();
			user.setUser_id(id);
			user.setName(name);
			// The user action is opened only if a VideoRoomActivity instance exists and
			// LoginStateUitl.checkLoginState passes.
			if (VideoRoomActivity.getInstance() != null
					&& LoginStateUitl.checkLoginState(mContext)) {
				VideoRoomActivity.getInstance().userOnclick(user, 1);
			}

		}

	}

	/**
	 * A clickable room link, drawn blue and underlined.
	 */
	class RoomURLSpan extends ClickableSpan {

		private int id;
		private String name;
		boolean canEnter;

		RoomURLSpan(int id, String name, boolean canEnter) {
			this.id = id;
			this.name = name;
			this.canEnter = canEnter;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.argb(0xff, 0x39, 0x9b, 0xee));
			ds.setUnderlineText(true);
		}

		@Override
		public void onClick(View widget) {
			// Message what = 26 carries the room id in arg1, the name in obj, and canEnter in arg2
			// as 1 or 0; the handler decides what happens next.
			Message msgs = Message.obtain();
			msgs.what = 26;
			msgs.arg1 = id;
			msgs.obj = name;
			if (canEnter) {
				msgs.arg2 = 1;
			} else {
				msgs.arg2 = 0;
			}

			mhHandler.sendMessage(msgs);
		}
	}

	/**
	 * Returns true when the masked VIP value equals either agent constant, or when every
	 * USER_FLAG_AGENT_UIN bit is set in the admin flags.
	 */
	private boolean getAgentImageID(int sentVip, int sentAdmin) {
		return (IMjniJavaToC.VIP_MASKAGENT & sentVip) == IMjniJavaToC.VIP_AGENT_1
				|| (IMjniJavaToC.VIP_MASKAGENT & sentVip) == IMjniJavaToC.VIP_AGENT_2
				|| (IMjniJavaToC.USER_FLAG_AGENT_UIN & sentAdmin) == IMjniJavaToC.USER_FLAG_AGENT_UIN;
	}

	public void updateList(HallChatMessageBean chat) {
		// Only the empty string is rejected here; a null message skips initMsg and is still added.
		if ("".equals(chat.getMessage())) {
			return;
		}
		if (!"".equals(chat.getMessage()) && chat.getMessage() != null) {
			// initMsg also stores the extracted time on the bean as a side effect.
			chat.setMessage(initMsg(chat));
		}
		if (chatList != null) {
			chatList.add(chat);
		}

		if (chatList != null && chatList.size() != 0) {
			// Example: adding the 21st entry makes getCount() 21, so index 0 is removed and 20
			// remain. One add removes at most one entry.
			if (getCount() > 20) {
				chatList.remove(0);
			}
		}
		notifyDataSetChanged();
	}

	public void clearList() {
		this.chatList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Example: "hello<a style=...>X</a>tail" sets time to "X" and returns "hello". Everything from
	 * the first time tag onward is cut off, tail included. If there is no tag, the message is
	 * returned unchanged.
	 */
	public String initMsg(HallChatMessageBean bean) {
		String s = bean.getMessage();
		String timeFormat = "<a style=\"text-decoration:none;font-family:宋体;font-size:10px;color:#929292\">";
		Pattern pattern = Pattern.compile(timeFormat + "(.*?)" + "</a>");
		Matcher matcher = pattern.matcher(bean.getMessage());
		if (matcher.find()) {
			bean.setTime(matcher.group(1));
			s = s.substring(0, s.indexOf(timeFormat));
		}
		return s;
	}

	/**
	 * Replaces the first &lt;pn&gt;id&lt;/pn&gt; tag with that gift's name and saves the result
	 * back into the list. A non-numeric id throws NumberFormatException.
	 */
	void initGiftNameMessage(String message, int position) {
		if (message == null) {
			return;
		}
		// Tags are matched in their HTML-escaped form (&lt; &gt;), as they appear in the stored
		// message.
		Pattern pn = Pattern.compile("&lt;pn&gt;(.*?)&lt;/pn&gt;");
		Matcher matcher = pn.matcher(message);
		// 礼物ID替换为礼物名称
		if (matcher.find()) {
			matcher.group(1);
			for (int i = 0; i < giftBeanList.size(); i++) {
				if (giftBeanList.get(i).getId() == Integer.parseInt(matcher
						.group(1))) {
					GiftBean giftBean = giftBeanList.get(i);
					// Every occurrence of this exact tag text is replaced, for example each
					// "&lt;pn&gt;12&lt;/pn&gt;". Tags holding other ids stay unchanged.
					message = message.replaceAll(matcher.group(),
							giftBean.getName());
					// The change is saved only when a matching gift id is found; otherwise
					// chatList keeps the original text.
					chatList.get(position).setMessage(message);
					return;
				}
			}
		}
	}
}
