/*
 * Defines the local SQLite schema and creates or rebuilds it through Android's SQLiteOpenHelper.
 * The schema holds eleven tables for user info, message lists, chat and service messages, several
 * listing tables, remarks and caches. Each table's create statement is a constant here, and both
 * lifecycle callbacks run the same constants. The helper calls onCreate when the database file is
 * first opened, and onUpgrade when the stored version is lower than the version passed to the
 * constructor.
 */
package com.telnolor.audio.bbs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper {
	/**
	 * uin is the integer primary key, so a second insert with an existing uin fails with a
	 * constraint error unless the caller uses replace.
	 */
	private final String USER_INFO = "create table user_info (uin integer primary key, nick text, age integer default 0, sex text, avatar text, vip text, cow_version text, skey text, bean text );";
	/**
	 * The flag and count columns default to 0, so a row inserted without them reads back as zero;
	 * "long" is not a SQLite type name and gets numeric affinity.
	 */
	private final String USER_MESSAGE_LIST = "create table user_message_list (_id integer primary key autoincrement, "
			+ "user_id integer, own_uin text, user_name text, message text, un_read_number integer default 0, "
			+ "user_head_img text, relationship integer default 0, message_state text, message_time text, message_id text, "
			+ "benren_id text, " + "update_time long default 0 ," + "chatbean_time text ," + "noble integer default 0, "
			+ "user_level integer default 0, " + "unread_number_flag integer default 0, "
			+ "message_top_flag integer default 0 );";
	/**
	 * Same columns as the service table plus topic_id and avatar.
	 */
	private final String MESSAGE_TABLE_CREATE = "create table message (_id integer primary key autoincrement, "
			+ "other_id integer default 0, topic_id integer default 0, "
			+ "send_or_receiver integer default 0, type integer default 0 , "
			+ "message text, avatar text, message_state text, order_state text, "
			+ "message_time text, message_id text, user_id text, " + "gift_id integer default 0 ,"
			+ "gift_number integer default 0 ," + "service_id text, service_state text, "
			+ "receive_date long default 0 ," + "chatbean text );";
	private final String SERVICE_TABLE_CREATE = "create table service (_id integer primary key autoincrement, "
			+ "other_id integer default 0, " + "send_or_receiver integer default 0, "
			+ "type integer default 0 , "
			+ "message text, message_state text, order_state text, message_time text, message_id text, "
			+ "user_id text, " + "gift_id integer default 0 ," + "gift_number integer default 0 ,"
			+ "service_id text, service_state text, " + "receive_date long default 0 ,"
			+ "chatbean text );";
	/**
	 * Every column here is text, including age and uin, so ordering by them compares strings: "10"
	 * sorts before "9".
	 */
	private final String NEW_TARGET_LIST_TABLE_CREATE = "create table new_target_list (_id integer primary key autoincrement, "
			+ "id text, type text , title text, comments text,avatar text,sex text,status text,"
			+ "nick text,picture_path text,yuyin_path text,yuyin_time text,"
			+ "preFix text,uin text,good text,age text,tagName text,fan text,vip text );";
	private final String DYNAMIC_TABLE = "create table dynamic (_id integer primary key autoincrement, "
			+ "id integer default 0, " + "type integer default 0 , " + "content text, nick text ,"
			+ "prefixPath text ," + "path text ," + "time long default 0 ,"
			+ "uin integer default 0," + "timestr text ," + "number integer default 0 );";
	private final String CHARM_LIST_TABLE_CREATE = "create table charm_list (_id integer primary key autoincrement, "
			+ "avatar text,sex text,get text,nick text,status text,uin text ,"
			+ "onlist integer default 0 ," + "good integer default 0 ,age integer default 0 ,"
			+ "yd_rank integer default 0 ,upDown integer default 0 ,tagName text );";
	/**
	 * Nothing makes uin unique, so one uin can have several remark rows.
	 */
	private final String USER_REMARK_TABLE = "create table user_remark (id integer primary key autoincrement,"
			+ "uin text,remark_nick text);";
	/**
	 * uin aliases the rowid, so an explicit uin becomes the key and autoincrement applies only
	 * when uin is omitted.
	 */
	private final String USER_INFO_CACHE = "create table userinfo_cache (uin integer primary key autoincrement,info text);";
	/**
	 * Holds url and md5 pairs; the stamp cache below has the same shape.
	 */
	private final String MOBILER_GIFT_INFO = "create table mobiler_giftinfo_cache (id integer primary key autoincrement,url text ,md5 text);";
	private final String STAMP_INFO = "create table stampinfo_cache (id integer primary key autoincrement,url text ,md5 text);";
	Context context;

	/**
	 * The database file is opened lazily, on the first getReadableDatabase or getWritableDatabase
	 * call, not here.
	 */
	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(USER_MESSAGE_LIST);
		db.execSQL(MESSAGE_TABLE_CREATE);
		db.execSQL(NEW_TARGET_LIST_TABLE_CREATE);
		db.execSQL(DYNAMIC_TABLE);
		db.execSQL(CHARM_LIST_TABLE_CREATE);
		db.execSQL(SERVICE_TABLE_CREATE);
		db.execSQL(USER_REMARK_TABLE);
		db.execSQL(USER_INFO_CACHE);
		db.execSQL(USER_INFO);
		db.execSQL(MOBILER_GIFT_INFO);
		db.execSQL(STAMP_INFO);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Logs both versions at error level.
		Log.e("fan", "oldVersion:" + oldVersion + " newVersion:" + newVersion);
		// Any version change drops all tables and recreates them empty
		db.execSQL("DROP TABLE IF EXISTS user_message_list");
		db.execSQL("DROP TABLE IF EXISTS message");
		db.execSQL("DROP TABLE IF EXISTS new_target_list");
		db.execSQL("DROP TABLE IF EXISTS dynamic");
		db.execSQL("DROP TABLE IF EXISTS charm_list");
		db.execSQL("DROP TABLE IF EXISTS service");
		db.execSQL("DROP TABLE IF EXISTS user_remark");
		db.execSQL("DROP TABLE IF EXISTS userinfo_cache");
		db.execSQL("DROP TABLE IF EXISTS user_info");
		db.execSQL("DROP TABLE IF EXISTS mobiler_giftinfo_cache");
		db.execSQL("DROP TABLE IF EXISTS stampinfo_cache");
		// The upgrade path reuses the same constants as onCreate, so a schema change made in a
		// constant applies to both fresh installs and upgrades.
		db.execSQL(USER_MESSAGE_LIST);
		db.execSQL(MESSAGE_TABLE_CREATE);
		db.execSQL(NEW_TARGET_LIST_TABLE_CREATE);
		db.execSQL(DYNAMIC_TABLE);
		db.execSQL(CHARM_LIST_TABLE_CREATE);
		db.execSQL(SERVICE_TABLE_CREATE);
		db.execSQL(USER_REMARK_TABLE);
		db.execSQL(USER_INFO_CACHE);
		db.execSQL(USER_INFO);
		db.execSQL(MOBILER_GIFT_INFO);
		db.execSQL(STAMP_INFO);
		Log.e("fan", "礼物表已经生成");
	}

}
