/*
 * Creates and migrates the app's local SQLite database of eight tables: user groups, users, room
 * groups, hall rooms, messages, friend add requests, friend invitations and saved accounts.
 * SQLiteOpenHelper calls onCreate on a new database and onUpgrade when the stored version is lower
 * than the version passed to the constructor. onUpgrade handles only the exact steps 1→2, 2→3 and
 * 1→3; any other pair leaves the schema unchanged. The paths from version 1 read the logged-in uid
 * from the "loginRepInfo" preferences and write it into the new data_owner columns, so rows
 * already stored stay tied to that user.
 */
package com.telnolor.conn.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class DoshowDataBaseHelper extends SQLiteOpenHelper {

	private final String USER_GROUP_TABLE_CREATE = "create table user_group (_id integer primary key autoincrement, group_id integer default 0 , name text );";
	/**
	 * The user columns read by FriendUserBuild (_id, recent_chat, user_name, last_message,
	 * sms_unread_number) are defined here.
	 */
	private final String USER_TABLE_CREATE = "create table user (_id integer primary key autoincrement, user_id integer default 0 , group_id integer default 0 , face_id integer default 0 , is_online integer default 1 , recent_chat integer default 0 , user_name text, age integer default 0 , gender text, country text, province text, city text, userLevel text, signature text, last_message text, sms_unread_number integer default 0, faceflag integer default 0, face_url text,avatarflag integer default 0,avatar_url text);";
	private final String ROOM_GROUP_TABLE_CREATE = "create table room_group (_id integer primary key autoincrement, group_id integer default 0 , group_name text );";
	private final String ROOM_TABLE_CREATE = "create table hall_room (_id integer primary key autoincrement, room_id integer, room_group_id integer, room_name text, room_pic text, room_capacity integer, room_popularity integer, data_owner integer default 0 ,rootRoom_id integer default 0 ,rootRoom_index integer default 0 ,rootRoom_name text, recently_time long default 0 );";
	private final String MESSAGE_TABLE_CREATE = "create table message (_id integer primary key autoincrement, user_id integer default 0, type integer default 0 , message text, sent_date long default 0 ,data_owner integer default 0  );";
	private final String FRIEND_ADDINFO_TABLE_CREATE = "create table friend_addinfo (_id integer primary key autoincrement, friend_id integer default 0 , nick text ,face integer default 0, text text , add_date integer default 0, data_owner integer default 0 );";
	private final String FRIEND_INVITEINFO_TABLE_CREATE = "create table friend_inviteinfo (_id integer primary key autoincrement, friend_id integer default 0 , nick text ,hasread integer default 1, add_date long , room_id integer default 0, room_name text, text text ,knock_psw integer default 0, data_owner integer default 0 );";
	private final String ACCOUNT_TABLE_CREATE = "create table account_info (_id integer primary key autoincrement, user_id integer default 0, face integer default 0 , login_date long default 0 , username text , passowrd text );";
	/**
	 * Kept so onUpgrade can open the login preferences while migrating.
	 */
	Context context;

	public DoshowDataBaseHelper(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	/**
	 * Builds the newest schema in one pass, so these CREATE strings must already hold every column
	 * that onUpgrade adds; otherwise fresh installs and upgraded installs end up with different
	 * tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(USER_GROUP_TABLE_CREATE);
		db.execSQL(USER_TABLE_CREATE);
		db.execSQL(ROOM_GROUP_TABLE_CREATE);
		db.execSQL(ROOM_TABLE_CREATE);
		db.execSQL(MESSAGE_TABLE_CREATE);
		db.execSQL(FRIEND_ADDINFO_TABLE_CREATE);
		db.execSQL(FRIEND_INVITEINFO_TABLE_CREATE);
		db.execSQL(ACCOUNT_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Versions are matched exactly, so a jump not listed here runs no statements.
		if( newVersion == 2&&oldVersion==1 ){
			db.execSQL(ACCOUNT_TABLE_CREATE);
			SharedPreferences read = context.getSharedPreferences("loginRepInfo", 0);
			// A uid that was never stored reads as 0, which skips the backfill below.
			int uid = read.getInt("uid", 0);
			// Each added data_owner column starts at 0 on existing rows until the update below
			// sets it.
			db.execSQL("ALTER TABLE message ADD COLUMN data_owner INTEGER DEFAULT 0" );
			db.execSQL("ALTER TABLE hall_room ADD COLUMN data_owner INTEGER DEFAULT 0" );
			db.execSQL("ALTER TABLE hall_room ADD COLUMN recently_time LONG DEFAULT 0" );
			db.execSQL("ALTER TABLE hall_room ADD COLUMN rootRoom_id INTEGER DEFAULT 0" );
			db.execSQL("ALTER TABLE hall_room ADD COLUMN rootRoom_index INTEGER DEFAULT 0" );
			db.execSQL("ALTER TABLE hall_room ADD COLUMN rootRoom_name" );
			db.execSQL("ALTER TABLE friend_addinfo ADD COLUMN data_owner INTEGER DEFAULT 0" );
			db.execSQL("ALTER TABLE friend_inviteinfo ADD COLUMN data_owner INTEGER DEFAULT 0" );
			// Backfill runs only for a usable uid: 12345 passes, while 0, -1 or 1000000000 and
			// above skip it and leave data_owner at 0.
			if(uid!=0&&uid!=-1&&uid<1000000000){
				ContentValues value = new ContentValues();
				value.put("data_owner", uid);
				db.update("message", value, null, null);

				ContentValues value1 = new ContentValues();
				value1.put("data_owner", uid);
				// Only hall_room rows with room_group_id 0 receive the owner; rows in other groups
				// keep data_owner 0.
				db.update("hall_room",value1,"room_group_id = 0",null);

				ContentValues value2 = new ContentValues();
				value2.put("data_owner", uid);
				db.update("friend_addinfo",value2,null,null);

				ContentValues value3 = new ContentValues();
				value3.put("data_owner", uid);
				db.update("friend_inviteinfo",value3,null,null);
			}
		}else if(newVersion == 3&&oldVersion==2){
			db.execSQL("ALTER TABLE user ADD COLUMN faceflag INTEGER DEFAULT 0" );
			db.execSQL("ALTER TABLE user ADD COLUMN face_url TEXT" );
			db.execSQL("ALTER TABLE user ADD COLUMN avatarflag INTEGER DEFAULT 0" );
			db.execSQL("ALTER TABLE user ADD COLUMN avatar_url INTEGER" );
		}
		else if(newVersion == 3&&oldVersion==1){
			db.execSQL(ACCOUNT_TABLE_CREATE);
			SharedPreferences read = context.getSharedPreferences("loginRepInfo", 0);
			int uid = read.getInt("uid", 0);
			db.execSQL("ALTER TABLE message ADD COLUMN data_owner INTEGER DEFAULT 0" );
			db.execSQL("ALTER TABLE hall_room ADD COLUMN data_owner INTEGER DEFAULT 0" );
			db.execSQL("ALTER TABLE hall_room ADD COLUMN recently_time LONG DEFAULT 0" );
			db.execSQL("ALTER TABLE hall_room ADD COLUMN rootRoom_id INTEGER DEFAULT 0" );
			db.execSQL("ALTER TABLE hall_room ADD COLUMN rootRoom_index INTEGER DEFAULT 0" );
			db.execSQL("ALTER TABLE hall_room ADD COLUMN rootRoom_name" );
			db.execSQL("ALTER TABLE friend_addinfo ADD COLUMN data_owner INTEGER DEFAULT 0" );
			db.execSQL("ALTER TABLE friend_inviteinfo ADD COLUMN data_owner INTEGER DEFAULT 0" );
			db.execSQL("ALTER TABLE user ADD COLUMN faceflag INTEGER DEFAULT 0" );
			db.execSQL("ALTER TABLE user ADD COLUMN face_url TEXT" );
			db.execSQL("ALTER TABLE user ADD COLUMN avatarflag INTEGER DEFAULT 0" );
			db.execSQL("ALTER TABLE user ADD COLUMN avatar_url INTEGER" );

			// Same uid filter and backfill as the 1→2 path.
			if(uid!=0&&uid!=-1&&uid<1000000000){
				ContentValues value = new ContentValues();
				value.put("data_owner", uid);
				db.update("message", value, null, null);

				ContentValues value1 = new ContentValues();
				value1.put("data_owner", uid);
				db.update("hall_room",value1,"room_group_id = 0",null);

				ContentValues value2 = new ContentValues();
				value2.put("data_owner", uid);
				db.update("friend_addinfo",value2,null,null);

				ContentValues value3 = new ContentValues();
				value3.put("data_owner", uid);
				db.update("friend_inviteinfo",value3,null,null);
			}
		}
	}
}
