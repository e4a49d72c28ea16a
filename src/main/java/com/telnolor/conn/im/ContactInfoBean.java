package com.telnolor.conn.im;

/**
 * A friend's (contact's) info as the chat server sends it; nothing reads its fields yet.
 */
public class ContactInfoBean {
}
