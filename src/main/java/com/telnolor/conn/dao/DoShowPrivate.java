/*
 * Stores the app's local data in one SQLite database and serves eight tables through one content
 * authority. The static block maps each table path to an even match code and table/# to the
 * following odd code, and every method switches on that code to pick a table. onCreate opens the
 * writable handle doshowDB that all later calls share. insert, delete and update accept only
 * whole-table URIs and notify observers of the URI they were given, while query also takes the
 * single-row form, filtering on a per-table id column. The nested column classes supply table
 * names, column names and per-table content URIs.
 */
package com.telnolor.conn.dao;

import java.util.List;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 对数据库的所有表进行存储
 *
 */
public class DoShowPrivate extends ContentProvider {

	public static final String AUTHORITY = "com.telnolor.provider";
	/**
	 * Each nested CONTENT_URI appends its table name to this base, and mUriMatcher registers the
	 * same table names under AUTHORITY.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/");
	/**
	 * NO_MATCH makes any unregistered URI return -1, which falls to the default branch of every
	 * switch below.
	 */
	private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Both are handed to DoshowDataBaseHelper in onCreate as the database file name and its
	 * version.
	 */
	private final String DATABASE_NAME = "doshow.db";
	private final int DATABASE_VERSION = 3;

	// ===============路径匹配===============
	private static final int ALL_USER = 0;
	/**
	 * Every table has an even ALL_ code for its whole-table path and the next odd SINGLE_ code for
	 * table/#; the codes must stay distinct because each switch branches on them.
	 */
	private static final int SINGLE_USER = 1;
	
	private static final int ALL_ROOM = 2;
	private static final int SINGLE_ROOM = 3;
	
	private static final int ALL_MESSAGE = 4;
	private static final int SINGLE_MESSAGE = 5;
	
	private static final int ALL_GROUP = 6;
	private static final int SINGLE_GROUP = 7;
	
	private static final int ALL_ROOM_GROUP = 8;
	private static final int SINGLE_ROOM_GROUP = 9;

	private static final int ALL_FRIENDADDINFO = 10;
	private static final int SINGLE_FRIENDADDINFO = 11;

	private static final int ALL_FRIENDINVITEINFO = 12;
	private static final int SINGLE_FRIENDINVITEINFO = 13;

	private static final int ALL_ACCOUNT_INFO = 14;
	private static final int SINGLE_ACCOUNT_INFO = 15;

	// ===============uri===============
	static {
		// A # segment matches digits only, so user_group/5 maps to SINGLE_GROUP while
		// user_group/abc or a deeper path gets NO_MATCH.
		mUriMatcher.addURI(AUTHORITY, UserGroupColumns.TABLE, ALL_GROUP);
		mUriMatcher.addURI(AUTHORITY, UserGroupColumns.TABLE+"/#", SINGLE_GROUP);
		mUriMatcher.addURI(AUTHORITY, UserColumns.TABLE, ALL_USER);
		mUriMatcher.addURI(AUTHORITY, UserColumns.TABLE+"/#", SINGLE_USER);
		
		mUriMatcher.addURI(AUTHORITY, RoomGroupColumns.TABLE, ALL_ROOM_GROUP);
		mUriMatcher.addURI(AUTHORITY, RoomGroupColumns.TABLE + "/#", SINGLE_ROOM_GROUP);
		mUriMatcher.addURI(AUTHORITY, RoomColumns.TABLE, ALL_ROOM);
		mUriMatcher.addURI(AUTHORITY, RoomColumns.TABLE+"/#", SINGLE_ROOM);
		
		mUriMatcher.addURI(AUTHORITY, MessageColumns.TABLE, ALL_MESSAGE);
		mUriMatcher.addURI(AUTHORITY, MessageColumns.TABLE + "/#", SINGLE_MESSAGE);
		
		mUriMatcher.addURI(AUTHORITY, FriendAddInfoColumns.TABLE, ALL_FRIENDADDINFO);
		mUriMatcher.addURI(AUTHORITY, FriendAddInfoColumns.TABLE+"/#", SINGLE_FRIENDADDINFO);

		mUriMatcher.addURI(AUTHORITY, FriendInviteInfoColumns.TABLE, ALL_FRIENDINVITEINFO);
		mUriMatcher.addURI(AUTHORITY, FriendInviteInfoColumns.TABLE+"/#", SINGLE_FRIENDINVITEINFO);

		mUriMatcher.addURI(AUTHORITY, AccountInfoColumns.TABLE, ALL_ACCOUNT_INFO);
		mUriMatcher.addURI(AUTHORITY, AccountInfoColumns.TABLE+"/#", SINGLE_ACCOUNT_INFO);
	}

	/**
	 * Single writable handle opened in onCreate and shared by every insert, delete, update and
	 * query; the methods below use it without opening it again.
	 */
	SQLiteDatabase doshowDB;
	DoshowDataBaseHelper doshowDataBaseHelper;

	@Override
	public boolean onCreate() {
		doshowDataBaseHelper = new DoshowDataBaseHelper(getContext(),
				DATABASE_NAME, null, DATABASE_VERSION);
		if (doshowDataBaseHelper == null) {
			return false;
		}
		// Opened here, at provider creation, so later calls can use doshowDB directly; if the
		// database cannot be opened the exception is thrown from onCreate.
		doshowDB = doshowDataBaseHelper.getWritableDatabase();
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Item types describe one row and dir types a set of rows, so SINGLE_USER yields
		// vnd.android.cursor.item/vnd.doshow.user and ALL_USER the dir form of the same string.
		String vndOne = "vnd.android.cursor.item/vnd.doshow.";
		String vndMultiple = "vnd.android.cursor.dir/vnd.doshow.";
		switch (mUriMatcher.match(uri)) {
		case ALL_USER:
			return vndMultiple + UserColumns.TABLE;
		case SINGLE_USER:
			return vndOne + UserColumns.TABLE;
		case ALL_ROOM:
			return vndMultiple + RoomColumns.TABLE;
		case SINGLE_ROOM:
			return vndOne + RoomColumns.TABLE;
		case ALL_MESSAGE:
			return vndMultiple + MessageColumns.TABLE;
		case SINGLE_MESSAGE:
			return vndOne + MessageColumns.TABLE;
		case ALL_GROUP:
			return vndMultiple + UserGroupColumns.TABLE;
		case SINGLE_GROUP:
			return vndOne + UserGroupColumns.TABLE;
		case ALL_ROOM_GROUP:
			return vndMultiple + RoomGroupColumns.TABLE;
		case SINGLE_ROOM_GROUP:
			return vndOne + RoomGroupColumns.TABLE;
		case ALL_FRIENDADDINFO:
			return vndMultiple + FriendAddInfoColumns.TABLE;
		case SINGLE_FRIENDADDINFO:
			return vndOne + FriendAddInfoColumns.TABLE;
		case ALL_FRIENDINVITEINFO:
			return vndMultiple + FriendInviteInfoColumns.TABLE;
		case SINGLE_FRIENDINVITEINFO:
			return vndOne + FriendInviteInfoColumns.TABLE;
		case ALL_ACCOUNT_INFO:
			return vndMultiple + AccountInfoColumns.TABLE;
		case SINGLE_ACCOUNT_INFO:
			return vndOne + AccountInfoColumns.TABLE;

		default:
			// Unmatched URIs throw IllegalArgumentException here and in insert, but
			// IllegalAccessError in delete, update and query, so a caller catching only one of
			// these types does not catch the other.
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long _id;
		Uri _uri;
		// Only whole-table URIs are accepted; a table/# URI matches a SINGLE_ code, has no case
		// here, and throws.
		switch (mUriMatcher.match(uri)) {
		case ALL_GROUP:
			// With null as nullColumnHack, an empty ContentValues cannot form a valid row, so
			// insert returns -1 and the method ends in the SQLException below.
			_id = doshowDB.insert(UserGroupColumns.TABLE, null, values);
			_uri = ContentUris.withAppendedId(UserGroupColumns.CONTENT_URI, _id);
			break;
		case ALL_USER:
			_id = doshowDB.insert(UserColumns.TABLE, null, values);
			_uri = ContentUris.withAppendedId(UserColumns.CONTENT_URI, _id);
			break;
		case ALL_ROOM:
			_id = doshowDB.insert(RoomColumns.TABLE, null, values);
			_uri = ContentUris.withAppendedId(UserColumns.CONTENT_URI, _id);
			break;
		case ALL_MESSAGE:
			_id = doshowDB.insert(MessageColumns.TABLE, null, values);
			_uri = ContentUris.withAppendedId(UserColumns.CONTENT_URI, _id);
			break;
		case ALL_ROOM_GROUP:
			_id = doshowDB.insert(RoomGroupColumns.TABLE, null, values);
			_uri = ContentUris.withAppendedId(RoomGroupColumns.CONTENT_URI, _id);
			break;
		case ALL_FRIENDADDINFO:
			_id = doshowDB.insert(FriendAddInfoColumns.TABLE, null, values);
			_uri = ContentUris.withAppendedId(FriendAddInfoColumns.CONTENT_URI, _id);
			break;
		case ALL_FRIENDINVITEINFO:
			_id = doshowDB.insert(FriendInviteInfoColumns.TABLE, null, values);
			_uri = ContentUris.withAppendedId(FriendInviteInfoColumns.CONTENT_URI, _id);
			break;
		case ALL_ACCOUNT_INFO:
			_id = doshowDB.insert(AccountInfoColumns.TABLE, null, values);
			_uri = ContentUris.withAppendedId(AccountInfoColumns.CONTENT_URI, _id);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		// SQLiteDatabase.insert returns the new row id or -1 on failure; on success observers of
		// the request URI are told and the caller gets the base URI plus the id, e.g. id 7 on
		// user_group gives a URI ending in user_group/7.
		if (_id > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
			return _uri;
		}
		throw new SQLException("DATABASE_CHATLOG_CREATE " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		// Only whole-table URIs delete; the selection and its ? arguments pick the rows, and a
		// null selection removes every row of the table.
		switch (mUriMatcher.match(uri)) {
		case ALL_GROUP:
			count = doshowDB.delete(UserGroupColumns.TABLE, selection, selectionArgs);
			break;
		case ALL_USER:
			count = doshowDB.delete(UserColumns.TABLE, selection, selectionArgs);
			break;
		case ALL_ROOM:
			count = doshowDB.delete(RoomColumns.TABLE, selection, selectionArgs);
			break;
		case ALL_MESSAGE:
			count = doshowDB.delete(MessageColumns.TABLE, selection, selectionArgs);
			break;
		case ALL_ROOM_GROUP:
			count = doshowDB.delete(RoomGroupColumns.TABLE, selection, selectionArgs);
			break;
		case ALL_FRIENDADDINFO:
			count = doshowDB.delete(FriendAddInfoColumns.TABLE, selection, selectionArgs);
			break;
		case ALL_FRIENDINVITEINFO:
			count = doshowDB.delete(FriendInviteInfoColumns.TABLE, selection, selectionArgs);
			break;
		case ALL_ACCOUNT_INFO:
			count = doshowDB.delete(AccountInfoColumns.TABLE, selection, selectionArgs);
			break;
		default:
			throw new IllegalAccessError("delete someOne uri is error...");
		}
		// Observers of the request URI are notified on every call that reaches here, even when
		// count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		// Same routing as delete: whole-table URIs only, with values applied to every row the
		// selection matches, or to all rows when selection is null.
		switch (mUriMatcher.match(uri)) {
		case ALL_GROUP:
			count = doshowDB.update(UserGroupColumns.TABLE, values, selection,
					selectionArgs);
			break;
		case ALL_USER:
			count = doshowDB.update(UserColumns.TABLE, values, selection,
					selectionArgs);
			break;
		case ALL_ROOM:
			count = doshowDB.update(RoomColumns.TABLE, values, selection,
					selectionArgs);
			break;
		case ALL_MESSAGE:
			count = doshowDB.update(MessageColumns.TABLE, values, selection,
					selectionArgs);
			break;
		case ALL_ROOM_GROUP:
			count = doshowDB.update(RoomGroupColumns.TABLE, values, selection, selectionArgs);
			break;
		case ALL_FRIENDADDINFO:
			count = doshowDB.update(FriendAddInfoColumns.TABLE, values, selection, selectionArgs);
			break;
		case ALL_FRIENDINVITEINFO:
			count = doshowDB.update(FriendInviteInfoColumns.TABLE, values, selection, selectionArgs);
			break;
		case ALL_ACCOUNT_INFO:
			count = doshowDB.update(AccountInfoColumns.TABLE, values, selection, selectionArgs);
			break;
		default:
			throw new IllegalAccessError("delete someOne uri is error...");
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Stays null until a branch assigns it; every matched branch does, and unmatched URIs
		// throw instead.
		Cursor result = null;
		// Used only by the single-row branches, which need a fixed id filter added to the caller's
		// selection.
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		List<String> pathSegmentList;
		switch (mUriMatcher.match(uri)) {
		// ===============ALL===============
		case ALL_GROUP:
			result = doshowDB.query(UserGroupColumns.TABLE, projection, selection,
					selectionArgs, null,null,sortOrder);
			// Registers the cursor on the request URI so that a notifyChange on that URI from
			// insert, delete or update reports it as changed; the single-row branches do not
			// register their cursors.
			result.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case ALL_USER:
			result = doshowDB.query(UserColumns.TABLE, projection, selection,
					selectionArgs, null,null,sortOrder);
			result.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case ALL_ROOM:
			result = doshowDB.query(RoomColumns.TABLE, projection, selection,
					selectionArgs, null,null,sortOrder);
			result.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case ALL_MESSAGE:
			result = doshowDB.query(MessageColumns.TABLE, projection, selection,
					selectionArgs, null,null,sortOrder);
			result.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case ALL_ROOM_GROUP:
			result = doshowDB.query(RoomGroupColumns.TABLE, projection, selection,
					selectionArgs, null, null, sortOrder);
			result.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case ALL_FRIENDADDINFO:
			result = doshowDB.query(FriendAddInfoColumns.TABLE, projection, selection,
					selectionArgs, null, null,sortOrder);
			result.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case ALL_FRIENDINVITEINFO:
			result = doshowDB.query(FriendInviteInfoColumns.TABLE, projection, selection,
					selectionArgs, null, null,sortOrder);
			result.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case ALL_ACCOUNT_INFO:
			result = doshowDB.query(AccountInfoColumns.TABLE, projection, selection,
					selectionArgs, null, null,sortOrder);
			result.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		// ===============SINGLE===============
		case SINGLE_GROUP:
			sqLiteQueryBuilder.setTables(UserGroupColumns.TABLE);
			// getPathSegments for user_group/5 is [user_group, 5], so get(1) is the id that the #
			// pattern guaranteed to be numeric.
			pathSegmentList = uri.getPathSegments();
			// SQLiteQueryBuilder joins this appended text with the caller's selection by AND, e.g.
			// (group_id = 5) AND (name = ?).
			sqLiteQueryBuilder.appendWhere(UserGroupColumns.GROUP_ID + " = "
					+ pathSegmentList.get(1));
			result = sqLiteQueryBuilder.query(doshowDB, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case SINGLE_USER:
			sqLiteQueryBuilder.setTables(UserColumns.TABLE);
			pathSegmentList = uri.getPathSegments();
			// The lookup column is user_id, not _id, so user/42 finds rows whose user_id is 42.
			sqLiteQueryBuilder.appendWhere(UserColumns.USER_ID + " = "
					+ pathSegmentList.get(1));
			result = sqLiteQueryBuilder.query(doshowDB, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case SINGLE_ROOM:
			sqLiteQueryBuilder.setTables(RoomColumns.TABLE);
			pathSegmentList = uri.getPathSegments();
			sqLiteQueryBuilder.appendWhere(RoomColumns.ROOM_ID + " = "
					+ pathSegmentList.get(1));
			result = sqLiteQueryBuilder.query(doshowDB, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case SINGLE_MESSAGE:
			sqLiteQueryBuilder.setTables(MessageColumns.TABLE);
			pathSegmentList = uri.getPathSegments();
			// Filtering on user_id means message/42 can return many rows: every message stored
			// with user_id 42.
			sqLiteQueryBuilder.appendWhere(MessageColumns.USER_ID + " = "
					+ pathSegmentList.get(1));
			result = sqLiteQueryBuilder.query(doshowDB, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case SINGLE_ROOM_GROUP:
			sqLiteQueryBuilder.setTables(RoomGroupColumns.TABLE);
			pathSegmentList = uri.getPathSegments();
			sqLiteQueryBuilder.appendWhere(RoomGroupColumns.GROUP_ID + " = "
					+ pathSegmentList.get(1));
			result = sqLiteQueryBuilder.query(doshowDB, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case SINGLE_FRIENDADDINFO:
			sqLiteQueryBuilder.setTables(FriendAddInfoColumns.TABLE);
			pathSegmentList = uri.getPathSegments();
			// Both friend tables look up by friend_id rather than by row id.
			sqLiteQueryBuilder.appendWhere(FriendAddInfoColumns.FRIEND_ID + " = "
					+ pathSegmentList.get(1));
			result = sqLiteQueryBuilder.query(doshowDB, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case SINGLE_FRIENDINVITEINFO:
			sqLiteQueryBuilder.setTables(FriendInviteInfoColumns.TABLE);
			pathSegmentList = uri.getPathSegments();
			sqLiteQueryBuilder.appendWhere(FriendInviteInfoColumns.FRIEND_ID + " = "
					+ pathSegmentList.get(1));
			result = sqLiteQueryBuilder.query(doshowDB, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case SINGLE_ACCOUNT_INFO:
			sqLiteQueryBuilder.setTables(AccountInfoColumns.TABLE);
			pathSegmentList = uri.getPathSegments();
			// account_info/# filters on user_id, so a user id rather than a row id selects the
			// stored account rows.
			sqLiteQueryBuilder.appendWhere(AccountInfoColumns.USER_ID + " = "
					+ pathSegmentList.get(1));
			result = sqLiteQueryBuilder.query(doshowDB, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		default:
			throw new IllegalAccessError("query : uri is error");
		}
		// A single-row query for an id with no row gives an empty cursor, which is returned as is.
		return result;
	}


	/**
	 * 所有对user的操作都在这
	 *
	 *
	 */
	public static class UserColumns implements BaseColumns {
		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				DoShowPrivate.CONTENT_URI, "user");
		// ====user====
		public static final String TABLE = "user";
		/**
		 * ID names the same _id column that BaseColumns._ID already provides to this class.
		 */
		public static final String ID = "_id";
		// userid
		public static final String USER_ID = "user_id";
		// 用户名
		public static final String USER_NAME = "user_name";
		// 好友分组id
		public static final String GROUP_ID = "group_id";
		// 头像
		public static final String FACE_URL = "face_url";
		public static final String FACEFLAG = "faceflag";
		/**
		 * Constant names and column strings differ here and below (AVATOR_URL is avatar_url,
		 * LAST_SMS is last_message), so raw SQL must use the string values.
		 */
		public static final String AVATOR_URL = "avatar_url";
		public static final String AVATARFLAG = "avatarflag";
		public static final String FACE_ID = "face_id";

		// 签名
		public static final String SIGNATURE = "signature";

		// 性别
		public static final String GENDER = "gender";

		// 地址
		public static final String COUNTRY = "country";
		public static final String PROVINCE = "province";
		public static final String CITY = "city";

		// 年龄
		public static final String AGE = "age";
		public static final String USERLEVEL = "userLevel";

		// 用户是否在线
		public static final String IS_ONLINE = "is_online";
		// 最近聊天时间
		public static final String RECENT_CHAT = "recent_chat";
		// 两个未读短信的变量
		public static final String LAST_SMS = "last_message";
		public static final String SMS_UNREAD_NUMBER = "sms_unread_number";
	}

	/**
	 * 群组
	 *
	 */
	public static class UserGroupColumns implements BaseColumns {
		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(DoShowPrivate.CONTENT_URI, "user_group");
		// =====group====
		public static final String TABLE = "user_group";
		/**
		 * user_group/# filters on group_id, so the number in the URI is a group id, not this _id.
		 */
		public static final String ID = "_id";
		// 分组id
		public static final String GROUP_ID = "group_id";
		// 分组名字
		public static final String GROUP_NAME = "name";

	}

	/**
	 * 大厅房间表
	 * 
	 */
	public static class RoomColumns implements BaseColumns {
		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(DoShowPrivate.CONTENT_URI, "hall_room");
		
		//====room====
		public static final String TABLE = "hall_room";
		/**
		 * hall_room/# looks up by room_id, not by this _id.
		 */
		public static final String ID = "_id";
		//房间ID
		public static final String ROOM_ID = "room_id";
		//房间名字
		public static final String ROOM_NAME = "room_name";
		//分组id
		public static final String ROOM_GROUP_ID = "room_group_id";
		//房间容量
		public static final String ROOM_CAPACITY = "room_capacity";
		//人气
		public static final String ROOM_POPULARITY = "room_popularity";
		//所属用户
		public static final String DATA_OWNER = "data_owner";
		//房间头像
		public static final String ROOM_PIC = "room_pic";
		//主房间ID
		public static final String ROOTROOM_ID = "rootRoom_id";
		//主房间名字
		public static final String ROOTROOM_NAME = "rootRoom_name";
		//主房间INDEX
		public static final String ROOTROOM_INDEX = "rootRoom_index";
		//最近更新时间
		public static final String RECENTLY_TIME = "recently_time";
		
	}

	/**
	 * Room groups; room_group/# filters on group_id.
	 */
	public static class RoomGroupColumns implements  BaseColumns{
		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(DoShowPrivate.CONTENT_URI, "room_group");

		/**
		 * TABLE must equal the segment in CONTENT_URI above, since mUriMatcher registers TABLE
		 * while callers build URIs from CONTENT_URI.
		 */
		public static final String TABLE = "room_group";
		public static final String ID = "_id";
		// 分组id
		public static final String GROUP_ID = "group_id";
		// 分组名字
		public static final String GROUP_NAME = "group_name";

	}

	/**
	 * message temp table
	 * 
	 */
	public static class MessageColumns implements BaseColumns {
		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(DoShowPrivate.CONTENT_URI, "message");
		// ===message===
		public static final String TABLE = "message";
		/**
		 * The message table's single-row URI keys on USER_ID below, not on this _id.
		 */
		public static final String ID = "_id";
		// 用户好友的id
		public static final String USER_ID = "user_id";
		// 聊天记录
		public static final String MESSAGE = "message";
		// 发送日期
		public static final String DATE = "sent_date";
		// 所属者id(自己)
		public static final String DATA_OWNER = "data_owner";
		// 标识本条聊天记录是我发的还是别人发的
		public static final String TYPE = "type";
	}

	/**
	 * add friends success
	 * 
	 */
	public static class FriendAddInfoColumns implements BaseColumns {
		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(DoShowPrivate.CONTENT_URI, "friend_addinfo");
		// ===FriendAddInfo===
		public static final String TABLE = "friend_addinfo";
		/**
		 * friend_addinfo/# looks up by FRIEND_ID below rather than by this _id.
		 */
		public static final String ID = "_id";
		// 被邀请人的ID
		public static final String FRIEND_ID = "friend_id";
		// 被邀请人的昵称
		public static final String FRIEND_NICK = "nick";
		// 被邀请人的头像
		public static final String FRIEND_FACE = "face";
		// 邀请信息
		public static final String TEXT = "text";
		// 添加日期
		public static final String DATE = "add_date";
		// 所属者id(自己)
		public static final String DATA_OWNER = "data_owner";
	}

	/**
	 * invite add friends
	 * 
	 */
	public static class FriendInviteInfoColumns implements BaseColumns {
		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(DoShowPrivate.CONTENT_URI, "friend_inviteinfo");
		// ===friend_inviteinfo===
		public static final String TABLE = "friend_inviteinfo";
		// 人昵称
		public static final String FRIEND_NICK = "nick";
		// 邀请信息
		public static final String TEXT = "text";
		// 邀请日期
		public static final String ADD_DATE = "add_date";
		// 所属者id(自己)
		public static final String DATA_OWNER = "data_owner";
		//所属房间名字
		public static final String ROOM_NAME = "room_name";
		//所属房间的房间号
		public static final String ROOM_ID = "room_id";
		//对方的用户ID
		public static final String FRIEND_ID = "friend_id";
		//我是否看了这条信息
		public static final String FRIEND_HASREAD = "hasread";
		//敲门密码
		public static final String KNOCK_PSW = "knock_psw";
		/**
		 * friend_inviteinfo/# looks up by FRIEND_ID above rather than by this _id.
		 */
		public static final String ID = "_id";
	}
	/**
	 * 用户账号表(用来记录用户登录帐号的头像和用户名及id)
	 */
	public static class AccountInfoColumns implements BaseColumns
	{
		//===account_info===
		public static final String TABLE = "account_info";
		// 登陆日期
		public static final String DATE = "login_date";
		// 用户名字
		public static final String USERNAME = "username";
		// 用户ID
		public static final String USER_ID = "user_id";
		//用户密码
		public static final String PASSWORD = "passowrd";
		//用户头像
		public static final String FACE = "face";
		//通用列
		public static final String ID = "_id";
		/**
		 * Its segment account_info has to stay equal to TABLE for the matcher to route URIs built
		 * from it.
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(DoShowPrivate.CONTENT_URI, "account_info");

	}
}
