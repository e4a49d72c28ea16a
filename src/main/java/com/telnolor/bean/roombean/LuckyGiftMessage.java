/*
 * Adds a prizeMulti int to every GiftMessage value; it defaults to 0 and is stored unchecked.
 */
package com.telnolor.bean.roombean;

import java.io.Serializable;

public class LuckyGiftMessage extends GiftMessage implements Serializable {
	int prizeMulti;

	public int getPrizeMulti()
	{
		return prizeMulti;
	}

	public void setPrizeMulti(int prizeMulti)
	{
		this.prizeMulti = prizeMulti;
	}
	
}
