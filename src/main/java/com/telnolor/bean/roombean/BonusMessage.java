/*
 * Holds the values of one bonus event in a room message: bonus id and bean amount, prompt and
 * order strings, and ids and nicknames for the owner, the best entry and a token. It also holds
 * type, privilege and hide-order numbers, a subtype and a best bean amount. Only setBestNick and
 * setOwnnick transform their input: each runs the nickname through EmojiCharacterUtil.reverse and
 * keeps only the result, so their getters return converted text. Every other value, tokennick
 * included, is stored as given.
 */
package com.telnolor.bean.roombean;

import com.telnolor.conn.util.EmojiCharacterUtil;

public class BonusMessage extends MessageBean
{
	/**
	 * The fields have package access, so same-package code can assign bestNick or ownnick directly
	 * and skip the reverse step.
	 */
	int bonusid;
	int bonusbean;
	String bonusprompt;
	String bonusorder;
	int ownid;
	String ownnick;
	int bestid;
	String bestNick;
	int bonustype;
	int bonusprivilegs;
	int bonushideorder;
	int tokenid;
	String tokennick;
	String subtype;
	int bestbean;
	public int getBestid()
	{
		return bestid;
	}
	public void setBestid(int bestid)
	{
		this.bestid = bestid;
	}
	public String getBestNick()
	{
		return bestNick;
	}
	public void setBestNick(String bestNick)
	{
		// Passing getBestNick's result back in runs the conversion a second time.
		this.bestNick = EmojiCharacterUtil.reverse(bestNick);
	}
	public int getBestbean()
	{
		return bestbean;
	}
	public void setBestbean(int bestbean)
	{
		this.bestbean = bestbean;
	}
	public String getSubtype()
	{
		return subtype;
	}
	public void setSubtype(String subtype)
	{
		this.subtype = subtype;
	}
	public int getBonusid()
	{
		return bonusid;
	}
	public void setBonusid(int bonusid)
	{
		this.bonusid = bonusid;
	}
	public int getOwnid()
	{
		return ownid;
	}
	public void setOwnid(int ownid)
	{
		this.ownid = ownid;
	}
	public int getBonustype()
	{
		return bonustype;
	}
	public void setBonustype(int bonustype)
	{
		this.bonustype = bonustype;
	}
	public int getBonusprivilegs()
	{
		return bonusprivilegs;
	}
	public void setBonusprivilegs(int bonusprivilegs)
	{
		this.bonusprivilegs = bonusprivilegs;
	}
	public int getBonusbean()
	{
		return bonusbean;
	}
	public void setBonusbean(int bonusbean)
	{
		this.bonusbean = bonusbean;
	}
	public int getBonushideorder()
	{
		return bonushideorder;
	}
	public void setBonushideorder(int bonushideorder)
	{
		this.bonushideorder = bonushideorder;
	}
	public String getBonusprompt()
	{
		return bonusprompt;
	}
	public void setBonusprompt(String bonusprompt)
	{
		this.bonusprompt = bonusprompt;
	}
	public String getBonusorder()
	{
		return bonusorder;
	}
	public void setBonusorder(String bonusorder)
	{
		this.bonusorder = bonusorder;
	}
	public String getOwnnick()
	{
		return ownnick;
	}
	public void setOwnnick(String ownnick)
	{
		this.ownnick = EmojiCharacterUtil.reverse(ownnick);
	}
	public int getTokenid() {
		return tokenid;
	}
	public void setTokenid(int tokenid) {
		this.tokenid = tokenid;
	}
	public String getTokennick() {
		return tokennick;
	}
	public void setTokennick(String tokennick) {
		this.tokennick = tokennick;
	}
	

}
