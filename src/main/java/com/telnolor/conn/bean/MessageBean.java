package com.telnolor.conn.bean;

/**
 * A stored chat message row; callers use it only as the type of a message cursor.
 */
public class MessageBean extends BeanObject {
}
