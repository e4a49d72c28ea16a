/*
 * Exposes one SQLite database through a content provider, mapping each table name appended to the
 * authority URI onto a table for query, insert, update and delete. onCreate opens the database
 * through DataBaseHelper and stores the handle in the static imDB. Every CRUD method and the
 * static clearTable then read that handle, so none of them may run before onCreate. A static
 * UriMatcher turns the incoming URI into an int code, and each method switches on that code to
 * pick the table. The nested column classes supply the table names, column names and per-table
 * content URIs that callers build requests from, and writes that change rows notify observers of
 * the request URI.
 */
package com.telnolor.audio.bbs.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Every CRUD method works on imDB directly and passes the caller's projection, selection,
 * selection arguments and sort order through unchanged. The selection text is therefore plain
 * SQLite WHERE syntax for the chosen table.
 */
public class IMPrivate extends ContentProvider {

	/**
	 * Static, so it is shared by every instance of this provider and by clearTable; it stays null
	 * until onCreate has assigned it.
	 */
	static SQLiteDatabase imDB;

	public static final String AUTHORITY = "com.telnolor.provider.chat";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");
	/**
	 * Match codes returned by mUriMatcher; only their distinctness matters, and the numbering
	 * skips 2, 3 and 7.
	 */
	private static final int ALL_USER_CHAT_LIST = 1;
	private static final int ALL_MESSAGE = 4;
	private static final int SINGLE_MESSAGE = 5;
	private static final int SERVICE_LIST=10;//客服
	
	private static final int ALL_TARGET_LIST = 6;
	
	private static final int DYNAMIC_LIST = 8;//关注
	private static final int CHARM_LIST = 9;//魅力榜
	private static final int USER_REMARK = 11;//通讯录备注
	private static final int USER_INFO_CACHE = 12;//用户信息缓存
	private static final int USER_INFO = 13;//用户信息
	private static final int MOBILER_GIFT_INFO = 14;//手机版礼物信息缓存
	private static final int STAMP_INFO = 15;//手机版贴图信息缓存
	
	/**
	 * Filled once in the static block; an unregistered URI gives UriMatcher.NO_MATCH (-1), which
	 * falls to each switch's default branch.
	 */
	private static final UriMatcher mUriMatcher;

	DataBaseHelper dataBaseHelper;
	/**
	 * Name and schema version handed to DataBaseHelper in onCreate.
	 */
	private final String DATABASE_NAME = "AudioBBS.db";
	private final int DATABASE_VERSION = 18;

	/**
	 * MIME prefixes that getType joins with a table name: the item form for one row, the dir form
	 * for a collection.
	 */
	private final String vndOne = "vnd.android.cursor.item/vnd.im.";
	private final String vndMultiple = "vnd.android.cursor.dir/vnd.im.";

	static {
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		// Each path is matched as exactly the bare table name after the authority, so a URI with
		// extra segments such as user_message_list/3 matches nothing; message/# below is the only
		// pattern with a second segment.
		mUriMatcher.addURI(AUTHORITY, UserChatListColumns.TABLE, ALL_USER_CHAT_LIST);
		mUriMatcher.addURI(AUTHORITY, MessageColumns.TABLE, ALL_MESSAGE);
		// "#" matches only a numeric segment, so message/7 gives SINGLE_MESSAGE while message/abc
		// gives NO_MATCH; query is the only method with a branch for this code.
		mUriMatcher.addURI(AUTHORITY, MessageColumns.TABLE + "/#", SINGLE_MESSAGE);
		mUriMatcher.addURI(AUTHORITY, ServiceColumns.TABLE,SERVICE_LIST);
		
		mUriMatcher.addURI(AUTHORITY, NewTargetListColumns.TABLE, ALL_TARGET_LIST);
		mUriMatcher.addURI(AUTHORITY, DynamicColumns.TABLE, DYNAMIC_LIST);
		mUriMatcher.addURI(AUTHORITY, CharmListColumns.TABLE, CHARM_LIST);
		mUriMatcher.addURI(AUTHORITY, UserRemarkColums.TABLE, USER_REMARK);
		mUriMatcher.addURI(AUTHORITY, UserInfoCacheColums.TABLE, USER_INFO_CACHE);
		mUriMatcher.addURI(AUTHORITY, UserInfo.TABLE, USER_INFO);
		mUriMatcher.addURI(AUTHORITY, MobilerGiftInfoColums.TABLE, MOBILER_GIFT_INFO);
		mUriMatcher.addURI(AUTHORITY, StampInfoColums.TABLE, STAMP_INFO);
	}

	/**
	 * Builds the helper and opens a writable database at once, so every later call reuses this one
	 * open handle; an error opening the database file is thrown from getWritableDatabase here
	 * rather than on a first query.
	 */
	@Override
	public boolean onCreate() {
		System.out.println("DATABASE_VERSION:" + DATABASE_VERSION);
		dataBaseHelper = new DataBaseHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION);
		if (dataBaseHelper == null) {
			return false;
		} else {
			// Assigning the static field replaces any handle left by another instance of this
			// provider.
			imDB = dataBaseHelper.getWritableDatabase();
		}
		return true;
	}

	/**
	 * 清空表数据
	 */
	public static void clearTable(String tableName) {
		
		// Deletes every row of the named table through the shared handle. It calls no
		// notifyChange, so cursors registered by query are not told about the change. It fails
		// with a NullPointerException if onCreate has not run yet. The name is placed straight
		// into the SQL text, so it has to be an actual table name such as one of the TABLE
		// constants below.
		String sql = "DELETE FROM " + tableName + ";";
		
		imDB.execSQL(sql);
	}

	@Override
	public String getType(Uri uri) {

		switch (mUriMatcher.match(uri)) {
		case ALL_USER_CHAT_LIST:
			return vndMultiple + UserChatListColumns.TABLE;

		case ALL_MESSAGE:
			return vndMultiple + MessageColumns.TABLE;

		case SINGLE_MESSAGE:
			return vndOne + MessageColumns.TABLE;
			
		case SERVICE_LIST:
			return vndMultiple + ServiceColumns.TABLE;

		case ALL_TARGET_LIST:
			return vndMultiple + NewTargetListColumns.TABLE;

		case DYNAMIC_LIST:
			return vndMultiple + DynamicColumns.TABLE;
			
		case CHARM_LIST:
			return vndMultiple + CharmListColumns.TABLE;
			
		case USER_REMARK:
			return vndMultiple + UserRemarkColums.TABLE;
			
		case USER_INFO_CACHE:
			return vndMultiple + UserInfoCacheColums.TABLE;
			
		case USER_INFO:
			return vndMultiple + UserInfo.TABLE;
			
		case MOBILER_GIFT_INFO:
			return vndMultiple + MobilerGiftInfoColums.TABLE;
			
		case STAMP_INFO:
			return vndMultiple + StampInfoColums.TABLE;
			
		// Unregistered paths end here, including target_list, whose column class is declared below
		// but never added to the matcher.
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	/**
	 * Most branches query one whole table with the caller's arguments and register the request URI
	 * on the returned cursor. A notifyChange on that URI, as insert, update and delete issue after
	 * changing rows, then makes the cursor's observers reload.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		// Only the SINGLE_MESSAGE branch uses this builder, though it is created on every call.
		SQLiteQueryBuilder mSQLiteQueryBuilder = new SQLiteQueryBuilder();

		Cursor mCursor = null;
		switch (mUriMatcher.match(uri)) {
		case ALL_USER_CHAT_LIST:
			mCursor = imDB.query(UserChatListColumns.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			mCursor.setNotificationUri(getContext().getContentResolver(), uri);
			return mCursor;

		case ALL_MESSAGE:
			mCursor = imDB.query(MessageColumns.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			mCursor.setNotificationUri(getContext().getContentResolver(), uri);
			return mCursor;

		case ALL_TARGET_LIST:
			mCursor = imDB.query(NewTargetListColumns.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			mCursor.setNotificationUri(getContext().getContentResolver(), uri);
			return mCursor;

		case SINGLE_MESSAGE:
			mSQLiteQueryBuilder.setTables(MessageColumns.TABLE);
			// The second path segment is the digits matched by "#", so message/12 adds the
			// condition send_or_receiver = 12. SQLiteQueryBuilder ANDs this with any selection the
			// caller passes.
			mSQLiteQueryBuilder.appendWhere(MessageColumns.SEND_OR_RECEIVER + " = " + uri.getPathSegments().get(1));
			// This cursor gets no notification URI, so it does not reload on its own after writes.
			return mSQLiteQueryBuilder.query(imDB, projection, selection, selectionArgs, null, null, sortOrder);
			
		case DYNAMIC_LIST:
			mCursor = imDB.query(DynamicColumns.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			mCursor.setNotificationUri(getContext().getContentResolver(), uri);
			return mCursor;
			
		case CHARM_LIST:
			mCursor = imDB.query(CharmListColumns.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			mCursor.setNotificationUri(getContext().getContentResolver(), uri);
			return mCursor;
			
		case USER_REMARK:
			mCursor = imDB.query(UserRemarkColums.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			mCursor.setNotificationUri(getContext().getContentResolver(), uri);
			return mCursor;
			
		case USER_INFO_CACHE:
			// The userinfo_cache cursor is returned without a notification URI, unlike the other
			// whole-table queries, so notifyChange does not reach it.
			return imDB.query(UserInfoCacheColums.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			
		case USER_INFO:
			mCursor = imDB.query(UserInfo.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			mCursor.setNotificationUri(getContext().getContentResolver(), uri);
			return mCursor;
			
		case MOBILER_GIFT_INFO:
			mCursor = imDB.query(MobilerGiftInfoColums.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			mCursor.setNotificationUri(getContext().getContentResolver(), uri);
			return mCursor;
			
		case STAMP_INFO:
			mCursor = imDB.query(StampInfoColums.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			mCursor.setNotificationUri(getContext().getContentResolver(), uri);
			return mCursor;
			
			//客服
		case SERVICE_LIST:
			mCursor = imDB.query(ServiceColumns.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
			mCursor.setNotificationUri(getContext().getContentResolver(), uri);
			return mCursor;
			
		default:
			// IllegalAccessError is an Error, not an Exception, so a caller's catch (Exception)
			// does not stop it; message/abc and target_list both end here.
			throw new IllegalAccessError("query : uri is error");
		}

	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		try {
			Uri result = null;
			long rowId = 0;

			switch (mUriMatcher.match(uri)) {
			case ALL_USER_CHAT_LIST:
				rowId = imDB.insert(UserChatListColumns.TABLE, null, values);
				result = ContentUris.withAppendedId(UserChatListColumns.CONTENT_URI, rowId);

				// SQLiteDatabase.insert returns -1 on failure, so observers are notified only when
				// a row was added. Only the chat list, message, user info and service branches
				// notify at all.
				if (rowId > 0) {
					getContext().getContentResolver().notifyChange(uri, null);
				}
				break;

			case ALL_MESSAGE:
				rowId = imDB.insert(MessageColumns.TABLE, null, values);
				result = ContentUris.withAppendedId(MessageColumns.CONTENT_URI, rowId);

				if (rowId > 0) {
					getContext().getContentResolver().notifyChange(uri, null);
				}
				break;

			case ALL_TARGET_LIST:
				// This branch and the dynamic, charm, remark, cache, gift and stamp branches issue
				// no notifyChange, so open cursors on those tables are not told about new rows.
				rowId = imDB.insert(NewTargetListColumns.TABLE, null, values);
				result = ContentUris.withAppendedId(NewTargetListColumns.CONTENT_URI, rowId);
				break;
				
			case DYNAMIC_LIST:
				rowId = imDB.insert(DynamicColumns.TABLE, null, values);
				result = ContentUris.withAppendedId(DynamicColumns.CONTENT_URI, rowId);
				break;
				
			case CHARM_LIST:
				rowId = imDB.insert(CharmListColumns.TABLE, null, values);
				result = ContentUris.withAppendedId(CharmListColumns.CONTENT_URI, rowId);
				break;
				
			case USER_REMARK:
				rowId = imDB.insert(UserRemarkColums.TABLE, null, values);
				result = ContentUris.withAppendedId(UserRemarkColums.CONTENT_URI, rowId);
				break;
				
			case USER_INFO_CACHE:
				rowId = imDB.insert(UserInfoCacheColums.TABLE, null, values);
				result = ContentUris.withAppendedId(UserInfoCacheColums.CONTENT_URI, rowId);
				break;
				
			case USER_INFO:
				rowId = imDB.insert(UserInfo.TABLE, null, values);
				result = ContentUris.withAppendedId(UserInfo.CONTENT_URI, rowId);
				if (rowId > 0) {
					getContext().getContentResolver().notifyChange(uri, null);
				}
				break;
			case MOBILER_GIFT_INFO:
				rowId = imDB.insert(MobilerGiftInfoColums.TABLE, null, values);
				result = ContentUris.withAppendedId(MobilerGiftInfoColums.CONTENT_URI, rowId);
				break;
				
			case STAMP_INFO:
				rowId = imDB.insert(StampInfoColums.TABLE, null, values);
				result = ContentUris.withAppendedId(StampInfoColums.CONTENT_URI, rowId);
				break;
				
				//客服
			case SERVICE_LIST:
				rowId = imDB.insert(ServiceColumns.TABLE, null, values);
				result = ContentUris.withAppendedId(ServiceColumns.CONTENT_URI, rowId);

				if (rowId > 0) {
					getContext().getContentResolver().notifyChange(uri, null);
				}
				break;

			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
			}

			// A -1 row id from a failed insert skips this return and reaches return null, so
			// callers detect failure by a null result rather than by an exception.
			if ((rowId > 0l)) {

				return result;
			}
		} catch (Exception e) {
		}

		// Reached on a failed insert and on any Exception thrown above, including the
		// IllegalArgumentException for an unmatched URI, which the empty catch discards.
		return null;
	}

	/**
	 * Deletes rows matching the caller's selection in the matched table and returns how many were
	 * removed. A null selection removes every row, as SQLiteDatabase.delete does. message/# has no
	 * branch here.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		try {
			int count = 0;

			switch (mUriMatcher.match(uri)) {
			case ALL_USER_CHAT_LIST:
				count = imDB.delete(UserChatListColumns.TABLE, selection, selectionArgs);
				break;

			case ALL_MESSAGE:
				count = imDB.delete(MessageColumns.TABLE, selection, selectionArgs);
				break;

			case ALL_TARGET_LIST:
				count = imDB.delete(NewTargetListColumns.TABLE, selection, selectionArgs);
				break;
				
			case DYNAMIC_LIST:
				count = imDB.delete(DynamicColumns.TABLE, selection, selectionArgs);
				break;
				
			case CHARM_LIST:
				count = imDB.delete(CharmListColumns.TABLE, selection, selectionArgs);
				break;
			case USER_REMARK:
				count = imDB.delete(UserRemarkColums.TABLE, selection, selectionArgs);
				break;
				
			case USER_INFO_CACHE:
				count = imDB.delete(UserInfoCacheColums.TABLE, selection, selectionArgs);
				break;
				
			case USER_INFO:
				count = imDB.delete(UserInfo.TABLE, selection, selectionArgs);
				break;
			case MOBILER_GIFT_INFO:
				count = imDB.delete(MobilerGiftInfoColums.TABLE, selection, selectionArgs);
				break;
			case STAMP_INFO:
				count = imDB.delete(StampInfoColums.TABLE, selection, selectionArgs);
				break;
				
			case SERVICE_LIST:
				count = imDB.delete(ServiceColumns.TABLE, selection, selectionArgs);
				break;

			default:
				// Unlike the IllegalArgumentException in insert, this Error is not caught by the
				// catch (Exception) below, so an unmatched URI propagates to the caller.
				throw new IllegalAccessError("delete someOne uri is error...");
			}

			// Notifies the request URI only when rows were removed. This covers every table,
			// including those whose inserts do not notify.
			if (count > 0) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
			return count;
			
		} catch (Exception e) {
			// Other failures, such as an invalid column in the selection, are printed and reported
			// as zero rows deleted.
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Same routing and error handling as delete. It returns the number of rows changed, notifies
	 * the request URI when that count is above zero, and returns 0 after printing any Exception.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		try {
			int count = 0;

			switch (mUriMatcher.match(uri)) {
			case ALL_USER_CHAT_LIST:
				count = imDB.update(UserChatListColumns.TABLE, values, selection, selectionArgs);
				break;

			case ALL_MESSAGE:
				count = imDB.update(MessageColumns.TABLE, values, selection, selectionArgs);
				break;

			case ALL_TARGET_LIST:
				count = imDB.update(NewTargetListColumns.TABLE, values, selection, selectionArgs);
				break;

			case DYNAMIC_LIST:
				count = imDB.update(DynamicColumns.TABLE, values, selection, selectionArgs);
				break;
				
			case CHARM_LIST:
				count = imDB.update(CharmListColumns.TABLE, values, selection, selectionArgs);
				break;
			case USER_REMARK:
				count = imDB.update(UserRemarkColums.TABLE, values, selection, selectionArgs);
				break;
			case USER_INFO_CACHE:
				count = imDB.update(UserInfoCacheColums.TABLE, values, selection, selectionArgs);
				break;
			case USER_INFO:
				count = imDB.update(UserInfo.TABLE, values, selection, selectionArgs);
				break;
			case MOBILER_GIFT_INFO:
				count = imDB.update(MobilerGiftInfoColums.TABLE, values, selection, selectionArgs);
				break;
			case STAMP_INFO:
				count = imDB.update(StampInfoColums.TABLE, values, selection, selectionArgs);
				break;
				
			case SERVICE_LIST:
				count = imDB.update(ServiceColumns.TABLE, values, selection, selectionArgs);
				break;

			default:
				// An unmatched URI throws this Error past the catch below, just as in delete.
				throw new IllegalAccessError("delete someOne uri is error...");
			}

			if (count > 0) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
			return count;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Column names for the user_message_list table served by ALL_USER_CHAT_LIST; BaseColumns
	 * already supplies _ID as "_id", which ID repeats.
	 */
	public static class UserChatListColumns implements BaseColumns {

		public final static String TABLE = "user_message_list";

		public final static String ID = "_id";

		public final static String NOBLE = "noble";

		public final static String USER_ID = "user_id";

		public final static String UNREAD_NUMBER = "un_read_number";

		public final static String UNREAD_NUMBER_FLAG = "unread_number_flag";

		public final static String USER_HEAD_IMG = "user_head_img";

		public final static String UPDATE_TIME = "update_time";

		public final static String MESSAGE_STATE = "message_state";

		public final static String MESSAGE_TIME = "message_time";

		public final static String USER_NAME = "user_name";

		public final static String USER_LEVEL = "user_level";

		public final static String MESSAGE = "message";

		public final static String BENREN_ID = "benren_id";

		public final static String MESSAGE_TOP_FLAG = "message_top_flag";

		public final static String MESSAGE_ID = "message_id";

		public final static String CHATBEAN_TIME = "chatbean_time";

		public final static String RELATION_SHIP = "relationship";

		public final static String OWN_UIN = "own_uin";

		public final static Uri CONTENT_URI = Uri.withAppendedPath(IMPrivate.CONTENT_URI, TABLE);

	}

	/**
	 * Columns of the message table, which ALL_MESSAGE serves and which message/# reads filtered by
	 * SEND_OR_RECEIVER.
	 */
	public static class MessageColumns implements BaseColumns {

		public final static String TABLE = "message";

		public final static Uri CONTENT_URI = Uri.withAppendedPath(IMPrivate.CONTENT_URI, TABLE);

		public final static String ID = "_id";

		public final static String AVATAR = "avatar";

		public final static String MESSAGE = "message";

		public final static String MESSAGE_STATE = "message_state";

		public final static String MESSAGE_TIME = "message_time";

		/**
		 * The column that the SINGLE_MESSAGE branch of query compares with the numeric path
		 * segment.
		 */
		public final static String SEND_OR_RECEIVER = "send_or_receiver";

		public final static String CHATBEAN = "chatbean";

		public final static String DATE = "receive_date";

		public final static String USER_ID = "user_id";

		public final static String MESSAGE_ID = "message_id";

		public final static String GIFT_NUMBER = "gift_number";

		public final static String GIFT_ID = "gift_id";

		public final static String TYPE = "type";

		/**
		 * The constant name and the stored column name differ: ORDER_ID is stored as service_id,
		 * so raw SQL must use service_id.
		 */
		public final static String ORDER_ID = "service_id";

		public final static String SERVICE_STATE = "service_state";

		public final static String ORDER_STATE = "order_state";

		public final static String TOPIC_ID = "topic_id";

		public final static String OTHER_ID = "other_id";
	}

	/**
	 * Columns of new_target_list served by ALL_TARGET_LIST; TARGET_ID is the column "id", separate
	 * from the "_id" named by ID.
	 */
	public static class NewTargetListColumns implements BaseColumns {

		public final static String TABLE = "new_target_list";

		public final static String ID = "_id";

		public final static String TARGET_ID = "id";

		public final static String VIP = "vip";

		public final static String AVATAR = "avatar";

		public final static String NICK = "nick";

		public final static String SEX = "sex";

		public final static String AGE = "age";

		public final static String STATUS = "status";

		public final static String FAN = "fan";

		public final static String GOOD = "good";

		public final static String UIN = "uin";

		public final static String PICTURE_PATH = "picture_path";

		public final static String COMMENTS = "comments";

		public final static String YUYIN_PATH = "yuyin_path";

		public final static String YUYIN_TIME = "yuyin_time";

		public final static String TITLE = "title";

		/**
		 * TYPE_ID is stored under the column name "type".
		 */
		public final static String TYPE_ID = "type";

		public final static String TAGNAME = "tagName";

		public final static String PREFIX = "preFix";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(IMPrivate.CONTENT_URI, TABLE);

	}
	
	/**
	 * 关注
	 * 
	 */
	public static class DynamicColumns implements BaseColumns {

		/**
		 * Column names for the dynamic table served by DYNAMIC_LIST; TARGET_ID again maps to "id",
		 * apart from the "_id" in ID.
		 */
		public final static String TABLE = "dynamic";

		public final static String ID = "_id";

		public final static String TARGET_ID = "id";

		public final static String NICK = "nick";

		public final static String UIN = "uin";

		public final static String TIMESTR = "timestr";
		
		public final static String TIME = "time";
		
		public final static String TYPE = "type";
		
		public final static String PATH = "path";
		
		public final static String NUMBER = "number";
		
		public final static String CONTENT = "content";
		
		public final static String PREFIXPATH = "prefixPath";
		
		public static final Uri CONTENT_URI = Uri.withAppendedPath(IMPrivate.CONTENT_URI, TABLE);

	}

	/**
	 * No code is registered for target_list in mUriMatcher. Its CONTENT_URI is built like the
	 * others, yet every provider method sends it to the default branch.
	 */
	public static class TargetListColumns implements BaseColumns {

		public final static String TABLE = "target_list";

		public final static String ID = "_id";

		public final static String TARGET_ID = "id";

		public final static String AVATAR = "avatar";

		public final static String NICK = "nick";

		public final static String SEX = "sex";

		public final static String AGE = "age";

		public final static String STATUS = "status";

		public final static String COLLECTION = "collection";

		public final static String GOOD = "good";

		public final static String UIN = "uin";

		public final static String PICTURE_PATH = "picture_path";

		public final static String COMMENTS = "comments";

		public final static String YUYIN_PATH = "yuyin_path";

		public final static String TITLE = "title";

		public final static String TYPE = "type";

		public final static String TAGNAME = "tagName";

		public final static String READINGS="readings";
		
		public final static String VLEVEL = "vLevel";
		
		public final static String VLEVELID = "vLevelId";
		
		public final static String VLABEL = "vLabel";
		
		public final static String CREATETIME = "createTime";
		
		public static final Uri CONTENT_URI = Uri.withAppendedPath(IMPrivate.CONTENT_URI, TABLE);

	}
	
	/**
	 * Columns for charm_list served by CHARM_LIST, with ID naming the "_id" column.
	 */
	public static class CharmListColumns implements BaseColumns {

		public final static String TABLE = "charm_list";
		public final static String ID = "_id";
		public final static String YD_RANK = "yd_rank";
		public final static String UP_OR_DOWN = "upDown";
		public final static String UIN = "uin";
		public final static String NICK = "nick";
		public final static String SEX = "sex";
		public final static String AGE = "age";
		public final static String TAGNAME = "tagName";
		public final static String STATUS = "status";
		public final static String AVATAR = "avatar";
		public final static String GOOD = "good";
		public final static String GET = "get";
		public final static String ONLIST = "onlist";
		
		public static final Uri CONTENT_URI = Uri.withAppendedPath(IMPrivate.CONTENT_URI, TABLE);

	}
	
	/**
	 * ID here names the column "id", not the "_id" of BaseColumns._ID, so a selection on it must
	 * use "id".
	 */
	public static class UserRemarkColums implements BaseColumns {

		public final static String TABLE = "user_remark";
		public final static String ID = "id";
		public final static String UIN = "uin";
		public final static String REMARK_NICK = "remark_nick";
		
		public static final Uri CONTENT_URI = Uri.withAppendedPath(IMPrivate.CONTENT_URI, TABLE);

	}
	
	/**
	 * Two columns, uin and info. Cursors from query on this table carry no notification URI.
	 */
	public static class UserInfoCacheColums implements BaseColumns {

		public final static String TABLE = "userinfo_cache";
		public final static String UIN = "uin";
		public final static String USER_INFO= "info";
		
		public static final Uri CONTENT_URI = Uri.withAppendedPath(IMPrivate.CONTENT_URI, TABLE);

	}
	
	/**
	 * Columns for user_info, one of the four tables whose inserts notify observers.
	 */
	public static class UserInfo implements BaseColumns {

		public final static String TABLE = "user_info";
		public final static String UIN = "uin";
		public final static String NICK = "nick";
		public final static String SEX = "sex";
		public final static String AVATAR = "avatar";
		public final static String AGE = "age";
		public final static String BEAN = "bean";
		public final static String SKEY = "skey";
		public final static String COW_VERSION = "cow_version";
		public final static String VIP = "vip";
		
		public static final Uri CONTENT_URI = Uri.withAppendedPath(IMPrivate.CONTENT_URI, TABLE);

	}
	
	/**
	 * The gift and stamp caches share the same three columns: id, url and md5. Inserts into either
	 * do not notify observers, though updates and deletes do.
	 */
	public static class MobilerGiftInfoColums implements BaseColumns {

		public final static String TABLE = "mobiler_giftinfo_cache";
		public final static String GIFT_ID = "id";
		public final static String URL = "url";
		public final static String MD5 = "md5";
		
		public static final Uri CONTENT_URI = Uri.withAppendedPath(IMPrivate.CONTENT_URI, TABLE);

	}
	
	public static class StampInfoColums implements BaseColumns {

		public final static String TABLE = "stampinfo_cache";
		public final static String STAMP_ID= "id";
		public final static String URL = "url";
		public final static String MD5 = "md5";
		
		public static final Uri CONTENT_URI = Uri.withAppendedPath(IMPrivate.CONTENT_URI, TABLE);
	}
	//客服的URI
	public static class ServiceColumns implements BaseColumns {
		/**
		 * Repeats most MessageColumns names, with ORDER_ID again stored as service_id, but has no
		 * avatar or topic_id column; requests reach it through SERVICE_LIST.
		 */
		public final static String TABLE = "service";

		public final static String ID = "_id";

		public final static String CHATBEAN = "chatbean";

		public final static String DATE = "receive_date";

		public final static String USER_ID = "user_id";

		public final static String MESSAGE_ID = "message_id";

		public final static String GIFT_NUMBER = "gift_number";

		public final static String GIFT_ID = "gift_id";

		public final static String TYPE = "type";

		public final static String ORDER_ID = "service_id";

		public final static String SERVICE_STATE = "service_state";

		public final static String ORDER_STATE = "order_state";

		public final static String OTHER_ID = "other_id";

		public final static String MESSAGE_TIME = "message_time";

		public final static String SEND_OR_RECEIVER = "send_or_receiver";

		public final static String MESSAGE = "message";
		public final static String MESSAGE_STATE = "message_state";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(IMPrivate.CONTENT_URI, TABLE);

	}
}
