/*
 * Checks login credentials against the userlogin table through the inherited db handle, using one
 * lazily created instance that a synchronized getInstance guards.
 */
package com.telnolor.dao;

import android.content.Context;
import android.database.Cursor;

import com.telnolor.base.BaseDao;

public class UserLog extends BaseDao
{

    private static UserLog instance;

    public static synchronized UserLog getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new UserLog(context);
        }
        return instance;
    }

    private UserLog(Context context)
    {
        super(context);
    }

    @Override
    protected Cursor selectDB(Object object)
    {
        return null;
    }

    public int login(String name, String passWD)
    {
        int i = 0;
        // the name may be the uin, the nick or the phone number
        String sql = "select _id from userlogin  where  (_loginuin=? or _loginnick=? or _loginte =?) and _loginpass =? ";
        String[] param =
        {String.valueOf(name), String.valueOf(name), String.valueOf(name), String.valueOf(passWD)};
        Cursor c = db.rawQuery(sql, param);
        if (null != c)
        {
            if (c.moveToFirst())
            {
                // With no matching row i stays 0; if several rows match, only the first row's _id
                // is returned.
                i = c.getInt(c.getColumnIndex("_id"));
            }
            if (null != c)
            {
                c.close();
            }
        }
        return i;
    }

}
