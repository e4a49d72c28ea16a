/*
 * Carries the reply to opening lucky cards: a result code, the type, the beans won and the
 * balance, the last card type, and the cards still held as pairs of card type and count.
 */
package com.telnolor.conn.EventBusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to composing (opening) 福卡 cards: result 0 = done, the beans won and the balance, and the cards now held.
 */
public class OpenFuCardEvent {
	private int result;
	private int type;
	private int bean;
	private int remainbean;
	private int lastFuCardType;
	/**
	 * Starts as an empty list, so getFuCards is not null unless setFuCards(null) is called; the
	 * setter stores the list it is given and the getter returns that same list, so changes made
	 * through either are shared.
	 */
	private List<FuCardType> fuCards = new ArrayList<FuCardType>();

	public static class FuCardType {
		private int cardtype;
		private int num;

		public int getCardtype() {
			return cardtype;
		}

		public void setCardtype(int cardtype) {
			this.cardtype = cardtype;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBean() {
		return bean;
	}

	public void setBean(int bean) {
		this.bean = bean;
	}

	public int getRemainbean() {
		return remainbean;
	}

	public void setRemainbean(int remainbean) {
		this.remainbean = remainbean;
	}

	public int getLastFuCardType() {
		return lastFuCardType;
	}

	public void setLastFuCardType(int lastFuCardType) {
		this.lastFuCardType = lastFuCardType;
	}

	public List<FuCardType> getFuCards() {
		return fuCards;
	}

	public void setFuCards(List<FuCardType> fuCards) {
		this.fuCards = fuCards;
	}
}
