/*
 * Describes one trade as plain mutable fields set one by one, used both as an order and as a
 * trade-record line, so some fields are filled only in one of those uses. Ids, counts, price and
 * status are ints, the times are Strings except leftTime, which is a long. No field is checked
 * here or derived from another.
 */
package com.telnolor.audio.bbs.bean;

/**
 * An order of a service, or a line of a service's trade record: the other user, the service,
 * price and days, the order's state and times, and the rating given.
 */
public class ServiceTradeBean {
	private int id;
	private int uin;
	private String nick;
	private String avatar;
	private int vip;
	private int youthIcon;
	private String name;
	private int type;
	private int price;
	/**
	 * price and serviceTime are ints stored as set, with no bound on zero or negative values.
	 */
	private int serviceTime;
	/**
	 * orderStatus is an int code while tradeState is a String; they are separate fields, and
	 * setting one never changes the other.
	 */
	private int orderStatus;
	private String orderTime;
	private String createTime;
	private String finishTime;
	/**
	 * leftTime is the only long field, so it can hold values beyond the int range; nothing here
	 * recomputes it from createTime, orderTime or finishTime.
	 */
	private long leftTime;
	private String trader;
	private String tradeTime;
	private String tradeState;
	/**
	 * evaluation is stored as text and is null until set.
	 */
	private String evaluation;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUin() {
		return uin;
	}

	public void setUin(int uin) {
		this.uin = uin;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getYouthIcon() {
		return youthIcon;
	}

	public void setYouthIcon(int youthIcon) {
		this.youthIcon = youthIcon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(int serviceTime) {
		this.serviceTime = serviceTime;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public long getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(long leftTime) {
		this.leftTime = leftTime;
	}

	public String getTrader() {
		return trader;
	}

	public void setTrader(String trader) {
		this.trader = trader;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getTradeState() {
		return tradeState;
	}

	public void setTradeState(String tradeState) {
		this.tradeState = tradeState;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
}
