/*
 * Empty class with no fields or methods.
 */
package com.telnolor.conn.bean;

public class ChatRoomBean {

}
