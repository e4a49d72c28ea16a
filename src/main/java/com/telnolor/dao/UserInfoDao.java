/*
 * Stores and reads user profile rows in the userinfo table through one synchronized instance and
 * BaseDao's db handle. insertUserInfo copies every UserInfo field into one row inside a
 * transaction. selectDB finds rows by nickname and UIN and returns an open cursor only when one
 * matches. getUserInfo looks a user up by UIN and account name, positions the cursor on the first
 * row and maps it through getInfo. getInfo reads only part of the stored columns, so values such
 * as versions, mobile, IP and port are not restored.
 */
package com.telnolor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.telnolor.base.BaseDao;
import com.telnolor.bean.im.UserInfo;

public class UserInfoDao extends BaseDao
{

    public static final String TAG = "com.telnolor.dao.UserInfoDao";

    public static UserInfoDao instance;

    /**
     * synchronized means threads that race on the first call share a single instance.
     */
    public static synchronized UserInfoDao getInstance(Context context)
    {
        if (null == instance)
        {
            instance = new UserInfoDao(context);
        }
        return instance;
    }

    private UserInfoDao(Context context)
    {
        super(context);
    }

    /**
     * Returns the new row id. Returns null when userInfo is null or a SQLiteException is caught.
     * Other exception types propagate, after endTransaction has run in finally.
     */
    public Long insertUserInfo(UserInfo userInfo)
    {
        Long lng = null;
        if (null == userInfo)
        {
            return null;
        }
        // If an exception skips setTransactionSuccessful, endTransaction ends the transaction
        // without committing the row.
        db.beginTransaction();
        try
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put(UserInfo.USERUIN, userInfo.getUserUin());
            contentValues.put(UserInfo.STRNAME, userInfo.getStrAccName());
            contentValues.put(UserInfo.USERPWD, userInfo.getUserPasswd());
            contentValues.put(UserInfo.USERNICK, userInfo.getUserNick());
            contentValues.put(UserInfo.USERFACE, userInfo.getUserFace());
            contentValues.put(UserInfo.USERAGE, userInfo.getUserAge());
            contentValues.put(UserInfo.USERGENDER, userInfo.getUserGender());
            contentValues.put(UserInfo.USERCOUNT, userInfo.getUserCountry());
            contentValues.put(UserInfo.USERPRO, userInfo.getUserProvince());
            contentValues.put(UserInfo.USERCITY, userInfo.getUserCity());
            contentValues.put(UserInfo.USERADD, userInfo.getUserAddress());
            contentValues.put(UserInfo.USERZIP, userInfo.getUserZipcode());
            contentValues.put(UserInfo.USERRENAME, userInfo.getRealName());
            contentValues.put(UserInfo.USERBLOOD, userInfo.getUserBlood());
            contentValues.put(UserInfo.USERCOLL, userInfo.getUserCollege());
            contentValues.put(UserInfo.USERPROFE, userInfo.getUserProfession());
            contentValues.put(UserInfo.USERHOMEPAGE, userInfo.getUserHomepage());
            contentValues.put(UserInfo.USERINTRO, userInfo.getUserIntro());
            contentValues.put(UserInfo.USERMOBILE, userInfo.getUserMobile());
            contentValues.put(UserInfo.USEREMAIL, userInfo.getUserEmail());
            contentValues.put(UserInfo.USERINFOVER, userInfo.getUserInfoVer());
            contentValues.put(UserInfo.USERFRIENDVER, userInfo.getUserFriendVer());
            contentValues.put(UserInfo.USERGROUPVER, userInfo.getUserGroupVer());
            contentValues.put(UserInfo.USER_UINFLAG, userInfo.getUserUinFlag());
            contentValues.put(UserInfo.USERLEVEL, userInfo.getUserLevel());
            contentValues.put(UserInfo.USERMEMFLAG, userInfo.getUserMemberFlag());
            contentValues.put(UserInfo.VIPLEVEL, userInfo.getVipLevel());
            contentValues.put(UserInfo.USERVIDEO, userInfo.getUserVideo());
            contentValues.put(UserInfo.USERAUDIO, userInfo.getUserAudio());
            contentValues.put(UserInfo.ERROR, userInfo.getError());
            contentValues.put(UserInfo.USERIP, userInfo.getUserIp());
            contentValues.put(UserInfo.USERPORT, userInfo.getUserPort());
            contentValues.put(UserInfo.UNLEVEL, userInfo.getUnLevel());
            contentValues.put(UserInfo.USERONLINETIME, userInfo.getUserOnLineTiem());
            contentValues.put(UserInfo.AUTHCODE, userInfo.getStrAuthCode());
            contentValues.put(UserInfo.AUTH, userInfo.getAuth());
            lng = db.insert("userinfo", UserInfo.ID, contentValues);
            db.setTransactionSuccessful();
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
        return lng;
    }

    /**
     * Any argument that is not a UserInfo gets null. For a match it returns the open cursor, which
     * the caller must close; with no match it closes the cursor and returns null.
     */
    @Override
    public Cursor selectDB(Object object)
    {
        if (object instanceof UserInfo)
        {
            UserInfo userInfo = (UserInfo) object;
            Cursor cursor = null;
            // The UIN is concatenated into the SQL while the nickname is bound. For example, nick
            // "amy" with UIN 1001 runs "... _userNick=? and _userUin=1001" with the argument
            // "amy". A null nickname is bound as the text "null".
            String sqls = "SELECT * FROM  userinfo where _userNick=? and _userUin=" + userInfo.getUserUin();
            cursor = db.rawQuery(sqls, new String[] {String.valueOf(userInfo.getUserNick())});
            if (cursor.getCount() == 0)
            {
                cursor.close();
            }
            else
            {
                return cursor;
            }
        }
        return null;
    }

    /**
     * Both arguments are bound as given. Returns null when no row matches. When several rows
     * match, only the first is mapped.
     */
    public UserInfo getUserInfo(String uin, String accName)
    {
        String sql = " select  *  from  userinfo where _useruin=? and _userstraccname=?  ";
        String params[] =
        {uin, accName};

        Cursor c = db.rawQuery(sql, params);
        UserInfo uInfo = null;
        // moveToFirst is needed because getInfo reads the cursor's current row and does not
        // position the cursor itself.
        if (c.moveToFirst())
        {
            uInfo = getInfo(c);
        }
        c.close();
        return uInfo;
    }

    /**
     * Maps the cursor's current row to a new UserInfo, or returns null when the cursor has no
     * rows. It closes the cursor before returning, so the caller cannot read from it afterwards.
     */
    private UserInfo getInfo(Cursor c)
    {
        UserInfo info = null;
        if (c.getCount() == 0)
        {
            return null;
        }
        else
        {
            info = new UserInfo();
            info.setId(c.getInt(c.getColumnIndex(UserInfo.ID)));
            info.setUserUin(c.getInt(c.getColumnIndex(UserInfo.USERUIN)));
            info.setStrAccName(c.getString(c.getColumnIndex(UserInfo.STRNAME)));
            info.setUserPasswd(c.getString(c.getColumnIndex(UserInfo.USERPWD)));
            info.setUserNick(c.getString(c.getColumnIndex(UserInfo.USERNICK)));
            info.setUserFace(c.getInt(c.getColumnIndex(UserInfo.USERFACE)));
            // Age, gender and, further down, blood are read as shorts. Face and UIN are read as
            // ints, and the remaining fields as strings.
            info.setUserAge(c.getShort(c.getColumnIndex(UserInfo.USERAGE)));
            info.setUserGender(c.getShort(c.getColumnIndex(UserInfo.USERGENDER)));
            info.setUserCountry(c.getString(c.getColumnIndex(UserInfo.USERCOUNT)));
            info.setUserProvince(c.getString(c.getColumnIndex(UserInfo.USERPRO)));
            info.setUserCity(c.getString(c.getColumnIndex(UserInfo.USERCITY)));
            info.setUserAddress(c.getString(c.getColumnIndex(UserInfo.USERADD)));
            info.setUserZipcode(c.getString(c.getColumnIndex(UserInfo.USERZIP)));
            info.setRealName(c.getString(c.getColumnIndex(UserInfo.USERRENAME)));
            info.setUserBlood(c.getShort(c.getColumnIndex(UserInfo.USERBLOOD)));
            info.setUserCollege(c.getString(c.getColumnIndex(UserInfo.USERCOLL)));
            info.setUserProfession(c.getString(c.getColumnIndex(UserInfo.USERPROFE)));
            info.setUserHomepage(c.getString(c.getColumnIndex(UserInfo.USERHOMEPAGE)));
            // Columns written by insertUserInfo but not read here stay at UserInfo's defaults.
            // These include intro, mobile, the version fields, flags, levels, IP, port, online
            // time and auth.
            info.setUserEmail(c.getString(c.getColumnIndex(UserInfo.USEREMAIL)));
        }
        if (null != c)
        {
            c.close();
        }
        return info;
    }

}
