/*
 * An empty public class with no fields, constructors or methods.
 */
package com.telnolor.conn.im;

public class ChatRoom
{
}
