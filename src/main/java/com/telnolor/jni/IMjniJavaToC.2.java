package com.telnolor.jni;
import android.content.ContentValues;
import android.database.Cursor;
import com.telnolor.conn.EventBusBean.KnockDoor;
import com.telnolor.conn.im.DoshowChat;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.room.HallChatMessageBean;
import com.telnolor.conn.util.ExceptionEscape;
import com.telnolor.connect.DoShowConnectImpl;

import de.greenrobot.event.EventBus;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JNI在java中调用相关native 方法.
 */
public class IMjniJavaToC {

	/**
	 * 接收到消息.
	 */
	public void onRecvMessage(byte[] data) {
		Logger.e("IMjniJavaToC", "onRecvMessage 。。。。。");
		byte[] tmpData = data;
		// Each Get call reads from the operater's running position in tmpData, so the four reads
		// must stay in this order: type, sender, time, then text.
		StreamOperater mOperater = new StreamOperater();
		int messageType = mOperater.GetInt(tmpData);
		int messageFromUIN = mOperater.GetInt(tmpData);
		// GetInt yields an int, so sendData holds at most a 32-bit value widened to long; it is
		// stored as-is in add_date or sent_date, unlike the system entries that use
		// System.currentTimeMillis().
		long sendData = mOperater.GetInt(tmpData);
		String messageText = mOperater.GetString(tmpData);
		Logger.v("IMjniJavaToC", "onRecvMessage" + messageType + ":"
				+ messageText);

		// This marker text is dropped before any branch runs, so it is never stored and raises no
		// notification or unread count.
		if ("@#虚拟物".equals(messageText)) {
			return;

		}
		// The shake marker text is replaced by readable text before the switch, so every branch
		// stores the replacement; isShake only picks the notification kind at the end.
		Boolean isShake = false;
		if ("@#闪屏振动".equals(messageText)) {
			messageText = "给您发送了一个窗口抖动";
			isShake = true;
		}
		ContentValues values = new ContentValues();
		switch (messageType) {
		case -2:// 邀请好友消息
		{
			String roomName = null;

			Pattern p = Pattern.compile("<RoomName>(.*?)</RoomName>");
			Matcher m = p.matcher(messageText);
			if (m.find()) {
				roomName = m.group(1);
			}

			Cursor cursor = ((DoshowChat) DoShowConnectImpl.getInstance()
					.getDoshowChat()).getOneFriendCursor(messageFromUIN);
			String nick;
			int hasread;
			if (cursor.getCount() != 0) {
				cursor.moveToFirst();
				nick = cursor.getString(cursor.getColumnIndex("user_name")); // 好友昵称
				// The face_id column is read into hasread; with no friend row, hasread falls back
				// to 1 and the nick to the sender's number.
				hasread = cursor.getInt(cursor
						.getColumnIndex("face_id"));
			} else {
				nick = "" + messageFromUIN;
				hasread = 1;
			}
			// The cursor is closed on both paths; a lookup that throws before this line leaves it
			// open.
			cursor.close();

			values.put("friend_id", messageFromUIN); // 好友ID
			values.put("nick", nick); // 好友昵称
			values.put("add_date", sendData);
			values.put("hasread", hasread);
			values.put("room_id", -2);
			values.put("room_name", roomName);

			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertInviteFrientRequest(values);
			break;
		}
		case 0: {// 普通消息
			values.put("user_id", messageFromUIN);
			values.put("sent_date", sendData);
			values.put("message", ExceptionEscape.changeToIMAGE(messageText));
			values.put("type", messageType);
			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertMessage(values);
		}
			break;
		case 15: {
			Pattern p;
			Matcher m;
			p = Pattern.compile("<Action>(.*?)</Action>");
			m = p.matcher(messageText);
			if (m.find()) {
				// Integer.parseInt throws NumberFormatException on a non-numeric tag value;
				// nothing here catches it, so the whole message is lost and no notification
				// follows.
				int nAction = Integer.parseInt(m.group(1));
				int RoomID = 0;
				int nRootRoomId = 0;
				int nRoomIndex = 0;
				p = Pattern.compile("<RoomID>(.*?)</RoomID>");
				m = p.matcher(messageText);
				if (m.find()) {
					String strId = m.group(1);
					// The RoomID tag may be "root-index" or just "root". For "1234-5", nRootRoomId
					// is 1234 and nRoomIndex is 5; for "1234", the index stays 0. Any other count
					// of parts leaves both at 0.
					String[] roomids = strId.split("-");
					if (roomids.length == 2) {
						nRootRoomId = Integer.parseInt(roomids[0]);
						nRoomIndex = Integer.parseInt(roomids[1]);
					} else if (roomids.length == 1) {
						nRootRoomId = Integer.parseInt(roomids[0]);
					}
					// RoomID keeps only the root number, so the action 1, 2 and 6 paths compare
					// and store the root, never the index.
					RoomID = nRootRoomId;
				}
				// 房间名
				String RoomName = null;

				p = Pattern.compile("<RoomName>(.*?)</RoomName>");
				m = p.matcher(messageText);
				if (m.find()) {
					RoomName = m.group(1);
				}
				// Actions not listed here fall through without storing anything, yet the
				// notification and unread count below still fire.
				switch (nAction) {
				case 1: {
					int nEnterRoomID = 0;
					p = Pattern.compile("<EnterRoomID>(.*?)</EnterRoomID>");
					m = p.matcher(messageText);
					if (m.find()) {
						nEnterRoomID = Integer.parseInt(m.group(1));
					}
					Logger.e("TAG", "onRecvMessage:" + nEnterRoomID);
					Cursor cursor = ((DoshowChat) DoShowConnectImpl.getInstance()
							.getDoshowChat())
							.getOneFriendCursor(messageFromUIN);
					String nick;
					int hasread;
					if (cursor.getCount() != 0) {
						cursor.moveToFirst();
						nick = cursor.getString(cursor
								.getColumnIndex("user_name")); // 好友昵称
						hasread = cursor.getInt(cursor
								.getColumnIndex("face_id"));
					} else {
						nick = "" + messageFromUIN;
						hasread = 1;
					}
					cursor.close();
					values.put("friend_id", messageFromUIN); // 好友ID
					values.put("nick", nick); // 好友昵称
					values.put("add_date", sendData);
					values.put("hasread", hasread);
					values.put("room_id", RoomID);
					values.put("room_name", RoomName);
					values.put("knock_psw", nEnterRoomID);

					((DoshowChat) DoShowConnectImpl.getInstance()
							.getDoshowChat()).insertInviteFrientRequest(values);

					break;
				}

				case 2: {
					int nMasterID = 0; // 房管ID
					p = Pattern.compile("<MasterID>(.*?)</MasterID>");
					m = p.matcher(messageText);
					if (m.find()) {
						nMasterID = Integer.parseInt(m.group(1));
					}
					// 房间管理员名字
					String MasterName = null;
					p = Pattern.compile("<MasterName>(.*?)</MasterName>");
					m = p.matcher(messageText);
					if (m.find()) {
						MasterName = m.group(1);
					}

					// The in-room notice is only pushed when the user is in the same room by both
					// id and name; the stored history entry below is written either way.
					if (DoShowConnectImpl.getInstance().getRoom() != null
							&& DoShowConnectImpl.getInstance().getRoom()
									.getEnterID() == RoomID
							&& DoShowConnectImpl.getInstance().getRoom()
									.getEnterName() != null
							&& RoomName != null
							&& DoShowConnectImpl.getInstance().getRoom()
									.getEnterName().equals(RoomName)) {

						HallChatMessageBean bean = new HallChatMessageBean();
						bean.setFrom_user_id(10000);
						bean.setFrom_user_name("10000");
						bean.setTo_user_id(0);
						bean.setTo_user_name("所有人");
						bean.setMessage("您被添加管理员");
						bean.setMessage_type(2);
						DoShowConnectImpl.getInstance()
								.getRoom().receiverMessage(bean, false);
					}

					// System entries use sender 10000 and the local clock rather than the message
					// time; 10000 also selects notification kind 1 at the end.
					values.put("user_id", 10000);
					values.put("sent_date",
							System.currentTimeMillis());
					values.put("message", "您被" + nMasterID
							+ "[" + MasterName + "]添加为房间" + RoomID + "["
							+ RoomName + "]的管理员");
					values.put("type", 19);

					((DoshowChat) DoShowConnectImpl.getInstance()
							.getDoshowChat()).insertMessage(values);
					break;
				}

				case 6: {
					int nMasterID = 0; // 房管ID
					p = Pattern.compile("<MasterID>(.*?)</MasterID>");
					m = p.matcher(messageText);
					if (m.find()) {
						nMasterID = Integer.parseInt(m.group(1));
					}
					// 房间管理员名字
					String MasterName = null;
					p = Pattern.compile("<MasterName>(.*?)</MasterName>");
					m = p.matcher(messageText);
					if (m.find()) {
						MasterName = m.group(1);
					}

					if (DoShowConnectImpl.getInstance().getRoom() != null
							&& DoShowConnectImpl.getInstance().getRoom()
									.getEnterID() == RoomID
							&& DoShowConnectImpl.getInstance().getRoom()
									.getEnterName() != null
							&& RoomName != null
							&& DoShowConnectImpl.getInstance().getRoom()
									.getEnterName().equals(RoomName)) {
						HallChatMessageBean bean = new HallChatMessageBean();
						bean.setFrom_user_id(10000);
						bean.setFrom_user_name("10000");
						bean.setTo_user_id(0);
						bean.setTo_user_name("所有人");
						bean.setMessage("您被取消管理员资格");
						bean.setMessage_type(2);
						DoShowConnectImpl.getInstance()
								.getRoom().receiverMessage(bean, false);
					}

					values.put("user_id", 10000);
					values.put("sent_date",
							System.currentTimeMillis());
					values.put("message", "您被管理员" + nMasterID
							+ "[" + MasterName + "]取消房间" + RoomID + "["
							+ RoomName + "]的管理员资格");
					values.put("type", 19);

					((DoshowChat) DoShowConnectImpl.getInstance()
							.getDoshowChat()).insertMessage(values);
					break;
				}
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				// Actions 20 to 29 are handled together here, with this inner switch on the same
				// nAction choosing the wording.
				case 27:
				case 28:
				case 29:
				{
					String strShowMsg;
					// 存入消息记录的文本，除25外与房间内提示相同
					String strLogMsg = null;
					int nMasterID = 0;
					p = Pattern.compile("<MasterID>(.*?)</MasterID>");
					m = p.matcher(messageText);
					if (m.find()) {
						nMasterID = Integer.parseInt(m.group(1));
					}
					// 房间管理员名字
					String MasterName = null;
					p = Pattern.compile("<MasterName>(.*?)</MasterName>");
					m = p.matcher(messageText);
					if (m.find()) {
						MasterName = m.group(1);
					}
					switch (nAction) {
					case 20: {
						strShowMsg = "您被管理员【" + MasterName + "（" + nMasterID
								+ "）】升级为房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的【高级管理员】！ ";
						break;
					}
					case 21: {
						strShowMsg = "您被管理员【" + MasterName + "（" + nMasterID
								+ "）】降级为房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的【普通管理员】！ ";
						break;
					}
					case 22: {
						strShowMsg = "您被管理员【" + MasterName + "（" + nMasterID
								+ "）】撤消了房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的【高级管理员】权限！ ";
						break;
					}
					case 23: {
						strShowMsg = "您被管理员【" + MasterName + "（" + nMasterID
								+ "）】撤消了房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的【普通管理员】权限！ ";
						break;
					}
					case 24:
						strShowMsg = "您被管理员[" + MasterName + "(" + nMasterID
								+ ")]添加为房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的\"高级管理员\"! ";

						break;
					case 25: {
						strShowMsg = "您被管理员[" + MasterName + "(" + nMasterID
								+ ")]添加为房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的\"普通管理员\"! ";
						// Only action 25 stores a log text that differs from the shown text, by
						// the trailing space; every other action copies strShowMsg below.
						strLogMsg = "您被管理员[" + MasterName + "(" + nMasterID
								+ ")]添加为房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的\"普通管理员\"!";

						break;
					}
					case 26: {
						strShowMsg = "您被管理员【" + MasterName + "（" + nMasterID
								+ "）】暂停了房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的【高级管理员】权限！ ";
						break;
					}
					case 27: {
						strShowMsg = "您被管理员【" + MasterName + "（" + nMasterID
								+ "）】暂停了房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的【普通管理员】权限！ ";
						break;
					}
					case 28: {
						strShowMsg = "您被管理员【" + MasterName + "（" + nMasterID
								+ "）】恢复了房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的【高级管理员】权限！ ";
						break;
					}
					case 29: {
						strShowMsg = "您被管理员【" + MasterName + "（" + nMasterID
								+ "）】恢复了房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的【普通管理员】！ ";
						break;
					}
					default: {
						// Unreachable for the outer case labels, but it keeps strShowMsg
						// definitely assigned for the compiler.
						strShowMsg = "";
					}
					}
					if (strLogMsg == null) {
						strLogMsg = strShowMsg;
					}
					// Unlike actions 2 and 6, these match the current room by root id and index
					// from the room info bean, not by the entered name.
					if (DoShowConnectImpl.getInstance().getRoom() != null
							&& DoShowConnectImpl.getInstance().getRoom()
									.getRoomInfoBean() != null
							&& DoShowConnectImpl.getInstance().getRoom()
									.getRoomInfoBean().getnRootRoomId() == nRootRoomId
							&& DoShowConnectImpl.getInstance().getRoom()
									.getRoomInfoBean().getnRoomIndex() == nRoomIndex) {
						HallChatMessageBean bean = new HallChatMessageBean();
						bean.setFrom_user_id(10000);
						bean.setFrom_user_name("10000");
						bean.setTo_user_id(0);
						bean.setTo_user_name("所有人");
						bean.setMessage(strShowMsg);
						bean.setMessage_type(2);
						DoShowConnectImpl.getInstance().getRoom().receiverMessage(bean, false);
					}

					values.put("user_id", 10000);
					values.put("sent_date",
							System.currentTimeMillis());
					values.put("message", strLogMsg);
					values.put("type", 19);

					((DoshowChat) DoShowConnectImpl.getInstance()
							.getDoshowChat()).insertMessage(values);
					break;
				}
				}
			} else {
				// Without an Action tag, an INVITE tag marks a room invitation; any other text is
				// treated as a knock.
				p = Pattern.compile("<INVITE>(.*?)</INVITE>");
				m = p.matcher(messageText);
				if (m.find()) { // 如果此字段存在，说明是邀请进房间的消息

					int nRoomID = 0;
					p = Pattern.compile("<RoomID>(.*?)</RoomID>");
					m = p.matcher(messageText);
					if (m.find()) {
						// Here the RoomID tag is parsed whole, so a "root-index" value throws
						// instead of being split as in the action path.
						nRoomID = Integer.parseInt(m.group(1));
					}

					String RoomName = null;
					p = Pattern.compile("<RoomName>(.*?)</RoomName>");
					m = p.matcher(messageText);
					if (m.find()) {
						RoomName = m.group(1);
					}

					int nEnterRoomID = 0;
					p = Pattern.compile("<EnterRoomID>(.*?)</EnterRoomID>");
					m = p.matcher(messageText);
					if (m.find()) {
						nEnterRoomID = Integer.parseInt(m.group(1));
					}
					Logger.e("IMjniJavaToC", "onRecvMessage:" + nEnterRoomID);
					Cursor cursor = ((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
							.getOneFriendCursor(messageFromUIN);
					String nick;
					int hasread;
					if (cursor.getCount() != 0) {
						cursor.moveToFirst();
						nick = cursor.getString(cursor
								.getColumnIndex("user_name")); // 好友昵称
						hasread = cursor.getInt(cursor
								.getColumnIndex("face_id"));
					} else {
						nick = "" + messageFromUIN;
						hasread = 1;
					}
					cursor.close();

					values.put("friend_id", messageFromUIN); // 好友ID

					values.put("nick", nick); // 好友昵称

					values.put("add_date", sendData);
					values.put("hasread", hasread);
					values.put("room_id", nRoomID);
					values.put("room_name", RoomName);
					values.put("knock_psw", nEnterRoomID);

					((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
							.insertInviteFrientRequest(values);
				} else {
					// 敲门消息，房间号和房间名缺一不可
					p = Pattern.compile("<RoomID>(.*?)</RoomID>");
					m = p.matcher(messageText);
					// A knock needs both a room id and a room name; if either is missing the
					// method returns before storing, notifying or updating the unread count.
					if (!m.find()) {
						return;
					}
					int nRoomID = Integer.parseInt(m.group(1));

					p = Pattern.compile("<RoomName>(.*?)</RoomName>");
					m = p.matcher(messageText);
					if (!m.find()) {
						return;
					}
					String RoomName = m.group(1);

					int nEnterRoomID = 0;
					p = Pattern.compile("<EnterRoomID>(.*?)</EnterRoomID>");
					m = p.matcher(messageText);
					if (m.find()) {
						nEnterRoomID = Integer.parseInt(m.group(1));
					}
					// The knock event is posted before the friend lookup and insert, so listeners
					// get it even if a later step fails.
					EventBus.getDefault().post(new KnockDoor(nEnterRoomID));
					Cursor cursor = ((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
							.getOneFriendCursor(messageFromUIN);
					String nick;
					int hasread;
					if (cursor.getCount() != 0) {
						cursor.moveToFirst();
						nick = cursor.getString(cursor
								.getColumnIndex("user_name")); // 好友昵称
						hasread = cursor.getInt(cursor
								.getColumnIndex("face_id"));
					} else {
						nick = "" + messageFromUIN;
						hasread = 1;
					}
					cursor.close();

					values.put("friend_id", messageFromUIN); // 好友ID
					values.put("nick", nick); // 好友昵称
					values.put("add_date", sendData);
					values.put("hasread", hasread);
					values.put("room_id", nRoomID);
					values.put("room_name", RoomName);
					values.put("knock_psw", nEnterRoomID);

					((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
							.insertInviteFrientRequest(values);
				}
			}
		}
			break;
		case 3:// 添加好友请求
		{
			// The request text holds face, nick and text, split by this private-use character;
			// fewer than three parts drops the message with no notification. Extra parts are
			// ignored.
			String[] showText = messageText.split("\uf8f5");
			if (showText.length < 3) {
				return;
			}

			values.put("face", showText[0]); // 好友头像
			values.put("friend_id", messageFromUIN); // 好友ID
			values.put("nick", showText[1]); // 好友昵称
			values.put("add_date", sendData);
			values.put("text", showText[2]);

			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertAddFrientRequest(values);

			break;
		}
		case 2:// 验证成功
		{
			values.put("user_id", 10000);
			values.put("sent_date", System.currentTimeMillis());
			values.put("message",
					messageFromUIN + "接受了你的添加请求");
			values.put("type", messageType);
			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertMessage(values);
			break;
		}
		case 4: {
			values.put("user_id", 10000);
			values.put("sent_date", System.currentTimeMillis());
			values.put("message", messageFromUIN + "拒绝了你的添加请求");
			values.put("type", messageType);
			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertMessage(values);
			break;
		}
		case 5: {
			values.put("user_id", 10000);
			values.put("sent_date", System.currentTimeMillis());
			values.put("message", messageFromUIN + "将你列入好友名单");
			values.put("type", messageType);
			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertMessage(values);
			break;
		}
		case 17:// 添加好友成功消息
		{
			values.put("user_id", 10000);
			values.put("sent_date", System.currentTimeMillis());
			values.put("message", "添加好友(" + messageFromUIN
					+ ")成功...");
			values.put("type", messageType);
			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertMessage(values);
			// After a friend is added, the friend list is requested again so the new entry shows
			// up.
			getFriendList((short) 0);
			break;
		}
		case 20: {
			values.put("user_id", messageFromUIN);
			// Type 20 keeps the sender and the message's own time, like an ordinary message but
			// without the image conversion used for type 0.
			values.put("sent_date", sendData);
			values.put("message", messageText);
			values.put("type", messageType);
			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertMessage(values);
		}
			break;
		case 84: {
			values.put("user_id", 10000);
			values.put("sent_date", System.currentTimeMillis());
			values.put("message", messageText);
			values.put("type", messageType);
			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertMessage(values);
			break;
		}
		default: {
			// 其它消息处理
			values.put("user_id", 10000);
			values.put("sent_date", sendData);
			values.put("message", messageText);
			values.put("type", messageType);
			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertMessage(values);
			break;
		}
		}
		// The shake check wins over the sender check, so a shake from user 10000 still gets kind
		// 100.
		if (isShake) {
			DoShowConnectImpl.getInstance().showNotification(100);
		} else if (messageFromUIN == 10000) {
			DoShowConnectImpl.getInstance().showNotification(1);
		} else {
			DoShowConnectImpl.getInstance().showNotification(10);
		}
		// 提示未读消息数
		DoShowConnectImpl.getInstance().notifyUnreadCount();
	}

}
