/*
 * Plain holder for one chat line, with getters and setters. RoomImpl.sentMessage reads
 * message_type, to_user_id and message, and RoomImpl.receiverMessage reads isSelectSecret to route
 * the line. The two static fields hold process-wide state that every instance shares.
 */
package com.telnolor.conn.room;

/**
 * One line of room chat: sender, receiver (0 = everyone), text and kind (message_type 2 = system notice, 4/5 = kick, -10 = hall broadcast). SELF_ID and SELF_NAME hold the logged-in user.
 */
public class HallChatMessageBean {
	private int from_user_id;
	private String from_user_name;
	private int to_user_id;
	private String to_user_name;
	private String message;
	/**
	 * RoomImpl.sentMessage checks this first: 2 keeps the line local and echoes it through
	 * receiverMessage, and any other value goes to the native client.
	 */
	private int message_type;
	/**
	 * In RoomImpl.receiverMessage, 1 routes the line to the chat listener's private callback; any
	 * other value, including the default 0, goes to the public one.
	 */
	private int isSelectSecret;
	private int sentVip;
	private int receiverVip;
	private int sentAdmin;
	private int receiverAdmin;
	private String gift_name;
	private int gift_num;
	private String time;

	/**
	 * Static, so every instance and thread sees one value; it is 0 until setSELF_ID runs and is
	 * read only through getSELF_ID.
	 */
	private static int SELF_ID;
	/**
	 * Public and static with a setter but no getter, so callers read the field directly; it is
	 * null until setSELF_NAME runs.
	 */
	public static String SELF_NAME;

	public static int getSELF_ID() {
		return SELF_ID;
	}

	public static void setSELF_ID(int sELF_ID) {
		SELF_ID = sELF_ID;
	}

	public static void setSELF_NAME(String sELF_NAME) {
		SELF_NAME = sELF_NAME;
	}

	public int getFrom_user_id() {
		return from_user_id;
	}

	public void setFrom_user_id(int from_user_id) {
		this.from_user_id = from_user_id;
	}

	public String getFrom_user_name() {
		return from_user_name;
	}

	public void setFrom_user_name(String from_user_name) {
		this.from_user_name = from_user_name;
	}

	public int getTo_user_id() {
		return to_user_id;
	}

	public void setTo_user_id(int to_user_id) {
		this.to_user_id = to_user_id;
	}

	public String getTo_user_name() {
		return to_user_name;
	}

	public void setTo_user_name(String to_user_name) {
		this.to_user_name = to_user_name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getMessage_type() {
		return message_type;
	}

	public void setMessage_type(int message_type) {
		this.message_type = message_type;
	}

	public int getIsSelectSecret() {
		return isSelectSecret;
	}

	public void setIsSelectSecret(int isSelectSecret) {
		this.isSelectSecret = isSelectSecret;
	}

	public int getSentVip() {
		return sentVip;
	}

	public void setSentVip(int sentVip) {
		this.sentVip = sentVip;
	}

	public int getReceiverVip() {
		return receiverVip;
	}

	public void setReceiverVip(int receiverVip) {
		this.receiverVip = receiverVip;
	}

	public int getSentAdmin() {
		return sentAdmin;
	}

	public void setSentAdmin(int sentAdmin) {
		this.sentAdmin = sentAdmin;
	}

	public int getReceiverAdmin() {
		return receiverAdmin;
	}

	public void setReceiverAdmin(int receiverAdmin) {
		this.receiverAdmin = receiverAdmin;
	}

	public String getGift_name() {
		return gift_name;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public int getGift_num() {
		return gift_num;
	}

	public void setGift_num(int gift_num) {
		this.gift_num = gift_num;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
