/*
 * Keeps one shared instance that adds and checks rows of the groups table through the db handle
 * inherited from BaseDao. insertGroupsInfo writes one row inside a transaction, and checkByUinName
 * reports whether a group name is still unused.
 */
package com.telnolor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnolor.base.BaseDao;
import com.telnolor.bean.im.GroupsInfo;

public class GroupsDao extends BaseDao
{

    private static String TAG = "com.telnolor.dao.GroupsDao";

    /**
     * Created on the first getInstance call and reused after that, so the Context passed on later
     * calls is ignored.
     */
    private static GroupsDao instance;

    public static GroupsDao getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new GroupsDao(context);
        }
        return instance;
    }

    private GroupsDao(Context context)
    {
        super(context);
    }

    @Override
    protected Cursor selectDB(Object object)
    {
        return null;
    }

    /**
     * Returns the row id from db.insert. Returns null when groupinfos is null, or when an
     * exception is thrown before lng is assigned.
     */
    public Long insertGroupsInfo(GroupsInfo groupinfos)
    {
        Long lng = null;
        if (null == groupinfos)
        {
            return null;
        }
        // The insert is committed only if setTransactionSuccessful is reached. endTransaction in
        // finally ends the transaction on every path.
        db.beginTransaction();
        try
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("userUin", groupinfos.getUserUIN());
            contentValues.put("groupId", groupinfos.getGroupId());
            contentValues.put("groupName", groupinfos.getGroupName());
            lng = db.insert("groups", "_id", contentValues);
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
     * Returns true only when no groups row has this exact name. The match is on groupName alone,
     * with no user in the condition.
     */
    public boolean checkByUinName(String name)
    {
        boolean result = false;
        Cursor cursor = null;

        String sql = " select * from groups where groupName=?";
        String[] params = new String[] {name};

        cursor = db.rawQuery(sql, params);
        if (cursor.getCount() == 0)
        {
            cursor.close();
            result = true;
        }
        return result;
    }
}
