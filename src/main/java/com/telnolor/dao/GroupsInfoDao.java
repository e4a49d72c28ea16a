/*
 * Writes groupinfo rows and reads groupinfo and friendsinfo rows through one synchronized, lazily
 * created instance that uses BaseDao's db handle. All inserts end in insertGroupsInfo(GroupsInfo);
 * the overload taking a uin and the list overload both delegate to it. The check methods run
 * bound-parameter queries and treat an empty result as true. The getters map rows into GroupsInfo
 * or FriendsInfo beans. getAllGroup and getContactsByGroupName return open cursors that the caller
 * must close.
 */
package com.telnolor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnolor.base.BaseDao;
import com.telnolor.bean.im.FriendsInfo;
import com.telnolor.bean.im.GroupsInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupsInfoDao extends BaseDao
{

    private static final String TAG = "com.telnolor.dao.GroupsInfoDao";

    public static GroupsInfoDao instance = null;

    /**
     * synchronized means two threads making the first call at the same time cannot each build an
     * instance.
     */
    public static synchronized GroupsInfoDao getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new GroupsInfoDao(context);
        }
        return instance;
    }

    private GroupsInfoDao(Context context)
    {
        super(context);
    }

    /**
     * Inserts info first only when uin is greater than 2. It then runs the update statement and
     * returns the cursor's row count. All three uin branches run the same statement, so uin only
     * decides whether the insert happens. For example, uin 3 inserts and then updates, while uin 0
     * or 1 only updates.
     */
    public int insertGroupsInfo(GroupsInfo info, int uin)
    {
        String sql = null;
        if (uin > 2)
        {
            insertGroupsInfo(info);
        }
        // uin also serves as the _groupId value in the WHERE clause. Both values are concatenated
        // into the SQL text rather than bound.
        sql = "update groupinfo set _friendUin=" + info.getFriendUIN() + " where _groupId=" + uin;

        Cursor cursor = null;
        int count = 0;
        if (uin == 0)
        {
            cursor = db.rawQuery(sql, null);
            count = cursor.getCount();
        }
        else if (uin == 1)
        {
            cursor = db.rawQuery(sql, null);
            count = cursor.getCount();
        }
        else
        {
            cursor = db.rawQuery(sql, null);
            count = cursor.getCount();
        }
        if (null != cursor)
        {
            cursor.close();
        }
        return count;
    }

    /**
     * Copies user UIN, friend UIN, group name, group id and version into one groupinfo row inside
     * a transaction. Returns the row id, or null when groupsinfo is null or an exception is thrown
     * before lng is set.
     */
    public Long insertGroupsInfo(GroupsInfo groupsinfo)
    {
        Long lng = null;
        if (null == groupsinfo)
        {
            return null;
        }
        db.beginTransaction();
        try
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put(GroupsInfo.GROUP_USER_UIN, groupsinfo.getUserUIN());
            contentValues.put(GroupsInfo.GROUP_FRIEND_NICK, groupsinfo.getFriendUIN());
            contentValues.put(GroupsInfo.GROUP_GROUP_NAME, groupsinfo.getGroupName());
            contentValues.put(GroupsInfo.GROUP_GROUP_ID, groupsinfo.getGroupId());
            contentValues.put(GroupsInfo.GROUP_VER, groupsinfo.getVersion());
            lng = db.insert("groupinfo", GroupsInfo.ID, contentValues);
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            db.close();
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }

        return lng;
    }

    /**
     * gList must not be null. An empty list returns null. Otherwise each entry is passed to
     * selectDB: entries that get a null cursor are removed from the caller's list, and the rest
     * are inserted. The method returns the id from the last insert that ran.
     */
    public Long insertGroupsInfo(List<GroupsInfo> gList)
    {
        Long lng = null;
        if (gList.size() == 0)
        {
            return null;
        }
        for (int j = 0; j < gList.size(); j++)
        {
            Cursor cursor = selectDB(gList.get(j));
            if (cursor == null)
            {
                // The removal changes the list object the caller passed in, not a copy.
                gList.remove(j);
                continue;
            }
            else
            {
                lng = insertGroupsInfo(gList.get(j));
            }
        }
        return lng;
    }

    @Override
    public Cursor selectDB(Object object)
    {
        return null;
    }

    /**
     * Column projection for getAllGroup: these four columns are returned. It is not used as a
     * selection.
     */
    private static final String[] GROUP_WHERE =
    {GroupsInfo.GROUP_USER_UIN, GroupsInfo.GROUP_FRIEND_NICK, GroupsInfo.GROUP_GROUP_NAME, GroupsInfo.GROUP_GROUP_ID};

    /**
     * Returns true only when no groupinfo row matches all three values together. The ints are
     * turned into strings because rawQuery binds string arguments. For example, (1001, "Friends",
     * 2) binds {"1001", "Friends", "2"}.
     */
    public boolean checkGroupInfo(int userUin, String groupName, int groupId)
    {
        boolean result = false;
        Cursor cursor = null;
        String sql = " select * from groupinfo where _userUin=?  and _groupName=? and _groupId=?";
        String[] params = new String[] {userUin + "", groupName, groupId + ""};

        cursor = db.rawQuery(sql, params);
        if (cursor.getCount() == 0)
        {
            cursor.close();
            result = true;
        }
        return result;
    }

    public Cursor getGroupName(String groupName)
    {
        return null;
    }

    /**
     * Applies the same rule as checkGroupInfo, where an empty result means true, but matches on
     * the _groupuseruin and _groupnickname columns.
     */
    public boolean checkGroupName(String uin, String name)
    {
        boolean result = false;
        String sql = "select * from groupinfo where _groupuseruin=? and _groupnickname=? ";
        String[] params = new String[] {uin, name};
        Cursor cursor = db.rawQuery(sql, params);
        if (cursor.getCount() == 0)
        {
            db.close();
            cursor.close();
            cursor = null;
            result = true;
        }
        else
        {
            db.close();
            cursor.close();
            cursor = null;
        }
        return result;
    }

    /**
     * Returns every groupinfo row with no selection, grouping or ordering. The cursor stays open
     * for the caller.
     */
    public Cursor getAllGroup()
    {
        return db.query("groupinfo", GROUP_WHERE, null, null, null, null, null);
    }

    /**
     * String.valueOf turns a null groupName into the text "null", so a null argument searches for
     * that literal name instead of failing.
     */
    public Cursor getContactsByGroupName(String groupName)
    {
        String sql = "select * from  friendsinfo where _groupName=?";
        Cursor c = db.rawQuery(sql, new String[] {String.valueOf(groupName)});
        return c;
    }

    public FriendsInfo getFriendInfo(int groupid)
    {
        // only non-positive group ids are looked up
        if (groupid > 0)
        {
            return null;
        }
        // The id is bound as text. For example, groupid 0 binds "0" and groupid -1 binds "-1".
        String sql = "select * from friendsinfo where _groupId = ?";
        String[] param = new String[] {groupid + ""};
        Cursor cursor = db.rawQuery(sql, param);
        // No matching friend returns null before any FriendsInfo is built.
        if (cursor.getCount() == 0)
        {
            return null;
        }
        FriendsInfo fInfo = null;
        fInfo = new FriendsInfo();
        cursor.moveToFirst();
        // Every matching row writes into the same FriendsInfo, so the last row wins. For example,
        // rows (10, "a") then (11, "b") give UIN 11 with nickname "b".
        while (!cursor.isAfterLast())
        {
            fInfo.setFriendUIN(cursor.getInt(cursor.getColumnIndex("_friendUin")));
            fInfo.setFriendNickName(cursor.getString(cursor.getColumnIndex("_friendNickName")));
            cursor.moveToNext();
        }
        if (null != cursor)
        {
            cursor.close();
        }
        return fInfo;
    }

    /**
     * A negative uin returns null without querying. Otherwise only the first matching row's name
     * and id are used, and null comes back when nothing matches. flag is not read.
     */
    public GroupsInfo getGroupByUseUin(int uin, boolean flag)
    {
        GroupsInfo groupinfo = null;
        Cursor cursor = null;
        if (uin < 0)
        {
            return null;
        }
        String sql = " select * from groupinfo where _userUin=?";
        String[] params = new String[] {uin + ""};
        cursor = db.rawQuery(sql, params);
        if (cursor.moveToNext())
        {
            String groupName = cursor.getString(cursor.getColumnIndex("_groupName"));
            int groupId = cursor.getInt(cursor.getColumnIndex("_groupId"));
            groupinfo = new GroupsInfo();
            groupinfo.setGroupName(groupName);
            groupinfo.setGroupId(groupId);
        }
        if (null != cursor)
        {
            cursor.close();
        }
        return groupinfo;
    }

    /**
     * Builds one GroupsInfo, holding name and id, per matching row. On an empty result,
     * moveToFirst leaves isAfterLast true, the loop is skipped and an empty list is returned,
     * never null.
     */
    public List<GroupsInfo> getGroupByUserUin(int uin)
    {
        Cursor cursor = null;
        String sql = " select * from  groupinfo where _userUin=? ";
        String[] params = new String[] {uin + ""};
        cursor = db.rawQuery(sql, params);
        cursor.moveToFirst();
        List<GroupsInfo> gInfo = new ArrayList<GroupsInfo>();
        while (!cursor.isAfterLast())
        {
            GroupsInfo group = new GroupsInfo();
            // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing from
            // the result, rather than returning -1.
            String gn = cursor.getString(cursor.getColumnIndexOrThrow(GroupsInfo.GROUP_GROUP_NAME));
            int groupid = cursor.getInt(cursor.getColumnIndexOrThrow(GroupsInfo.GROUP_GROUP_ID));

            group.setGroupName(gn);
            group.setGroupId(groupid);

            gInfo.add(group);
            cursor.moveToNext();
        }
        if (null != cursor)
        {
            cursor.close();
        }
        return gInfo;
    }

    /**
     * Pairs a uin with a callback. Two instances are equal when their uin values match, whatever
     * their callbacks are.
     */
    class CheckUserInfo
    {
        int uin;

        CheckGroupsInfoDaoCallBack userCallBack;

        @Override
        public boolean equals(Object o)
        {
            // The cast is unchecked, so comparing against an object of another type throws
            // ClassCastException.
            return ((CheckUserInfo) o).uin == this.uin;
        }
    }

    public interface CheckGroupsInfoDaoCallBack
    {
        public boolean loadUser(int uin, String name);
    }
}
