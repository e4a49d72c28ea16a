/*
 * Shared constants: three database name keys, a connection auth code and a per-page count of 5.
 */
package com.telnolor.conn.util;

public interface ConfigKeys {

	// 数据库
	String DB_CRM = "db_crm";
	String DB_CHAT = "db_chat";//聊天数据库
	String DB_SELF = "db_self";//自己数据库
	//认证码
	String SECURITY_CONN_CODE = "SECURITY_CONN_CODE_PLACEHOLDER";
	//每页的数量
	int EACH_PAGE_NUM = 5;
		
}
