/*
 * Bundles an int type with a message string, both as public fields.
 */
package com.telnolor.EventBusBean;

public class FriendsHasRedEnvelope
{

	public int type;
	public String message;

	public FriendsHasRedEnvelope(int type, String message)
	{
		this.type = type;
		this.message = message;
	}
}
