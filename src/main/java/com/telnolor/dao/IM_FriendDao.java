/*
 * Reads contact groups and friends from the groupinfo and friendsinfo tables through the db handle
 * inherited from BaseDao, using one shared instance. The group and friend queries return open
 * cursors that the caller must close. The count and lookup methods read one value from the first
 * row and close their own cursor. A friend is linked to a group by the group name stored in the
 * friend's row.
 */
package com.telnolor.dao;

import android.content.Context;
import android.database.Cursor;

import com.telnolor.base.BaseDao;

public class IM_FriendDao extends BaseDao
{
    private static final String groupName = "_groupName";
    private static final String friend_nickname = "_friendNickName";

    /**
     * The first getInstance call creates this; later calls ignore their context and return the
     * same object.
     */
    private static IM_FriendDao instance;

    public static IM_FriendDao getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new IM_FriendDao(context);
        }
        return instance;
    }

    private IM_FriendDao(Context context)
    {
        super(context);
    }


    private static final String friend_id = "_id";
    private static final String friend_uin = "_friendUin";
    private static final String friend_face = "_friendFace";

    /**
     * The column order fixes the cursor indexes: 0 id, 1 uin, 2 face, 3 nickname.
     */
    private static final String[] contactPro =
    {friend_id, friend_uin, friend_face, friend_nickname};

    private static final String group_id = "_id";

    private static final String[] groupPro =
    {group_id, groupName};

    @Override
    protected Cursor selectDB(Object object)
    {
        return null;
    }

    /**
     * 获得所有的分组
     */
    public Cursor getAllGroups()
    {
        return db.query("groupinfo", groupPro, null, null, null, null, null);
    }

    /**
     * 根据分组名字获得联系人
     */
    public Cursor getContactsByGroupName(String name)
    {
        // String.valueOf turns a null name into the text "null", so the query then matches that
        // text instead of failing.
        return db.query("friendsinfo", contactPro, groupName + "=?", new String[] {String.valueOf(name)}, null,
                null, null);
    }

    /**
     * 根据分组名字获得联系人数
     */
    public int getCountContactByGroupName(String name)
    {
        String sql = "select count(*) from friendsinfo where " + groupName + "=?";
        Cursor c = db.rawQuery(sql, new String[] {String.valueOf(name)});
        int count = 0;

        // count(*) returns one row, so count stays 0 only when no row comes back.
        if (c.moveToFirst())
        {
            count = c.getInt(0);
        }

        c.close();

        return count;
    }

    /**
     * 查看联系人所在的组，返回第一行第一列
     */
    public String checkContactGroup(String sql, String[] args)
    {
        // The caller's sql and args run unchanged; only the first column of the first row is read,
        // and with no row the result stays an empty string.
        Cursor c = db.rawQuery(sql, args);
        String gn = "";

        if (c.moveToFirst())
        {
            gn = c.getString(0);
        }

        c.close();

        return gn;
    }
}
