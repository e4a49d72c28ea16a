/*
 * Keeps one integer per login or registration error kind in the private preferences file
 * "errorInfo", each under its own key, and reads 0 for any kind never saved. Two aggregators join
 * the eight login values and the eleven registration values, in fixed orders, into
 * underscore-separated strings. submitErrorInfo builds a form-style body from the uid in
 * "loginRepInfo", the app version, the device ID, the proxy IP from the native layer, the active
 * network, and both aggregated strings. It then posts that body on a new background thread, so the
 * caller gets no result back.
 */
package com.telnolor.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.telnolor.adapter.HttpClientAdapter;
import com.telnolor.jni.IMjniJavaToC;

/***
 * 错误信息管理
 */
public class ErrorSharedPre {

    /***********************************************************
     * 登录错误
     *************************************************************/
    //用户不存在
    public static void saveLogin_UIDUNEXIT(Context context, int errnum) {
        // Every accessor in this class opens the same "errorInfo" file, so a save and its getter
        // must use exactly the same key string, including its case. commit writes synchronously
        // and blocks the calling thread until the value is stored.
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("login_uidunexit", errnum).commit();
    }

    public static int getLogin_UIDUNEXIT(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        // getInt returns the default 0 when the key was never saved, so an unset kind and a stored
        // 0 read the same.
        return settings.getInt("login_uidunexit", 0);
    }

    //密码错误
    public static void saveLogin_PASSWORDERROR(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("login_PASSWORDERROR", errnum).commit();
    }

    public static int getLogin_PASSWORDERROR(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("login_PASSWORDERROR", 0);
    }

    //达到帐号数量上限
    public static void saveLogin_LAWVER(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("login_LAWVER", errnum).commit();
    }

    public static int getLogin_LAWVER(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("login_LAWVER", 0);
    }

    //用户状态异常
    public static void saveLogin_UIDSTATEEXP(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("login_UIDSTATEEXP", errnum).commit();
    }

    public static int getLogin_UIDSTATEEXP(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("login_UIDSTATEEXP", 0);
    }

    //用户过期
    public static void saveLogin_UIDEXPIRE(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("login_UIDEXPIRE", errnum).commit();
    }

    public static int getLogin_UIDEXPIRE(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("login_UIDEXPIRE", 0);
    }

    //连接超时
    public static void saveLogin_NET_TIMEOUT(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("login_NET_TIMEOUT", errnum).commit();
    }

    public static int getLogin_NET_TIMEOUT(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("login_NET_TIMEOUT", 0);
    }

    //游客模式
    public static void saveLogin_guest(Context context, int errnum) {
        // Only the guest pair checks for a null context. The other accessors call
        // context.getSharedPreferences directly and so throw NullPointerException on null.
        if(context==null){
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("login_guest", errnum).commit();
    }

    public static int getLogin_guest(Context context) {
        if(context==null){
            // A null context reads as 0, the same as an unset value.
            return 0;
        }
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("login_guest", 0);
    }

    //其他未知
    public static void saveLogin_other(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("login_other", errnum).commit();
    }

    public static int getLogin_other(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("login_other", 0);
    }

    //获取所有登录上报信息
    public static String getLogin_error(Context context) {
        // The order here fixes each value's position in the report: not-exist, password, account
        // limit, state, expiry, timeout, guest, other. For example, password stored as 3 and
        // timeout as 1, with the rest unset, gives "0_3_0_0_0_1_0_0".
        return getLogin_UIDUNEXIT(context) + "_" +
                getLogin_PASSWORDERROR(context) + "_" +
                getLogin_LAWVER(context) + "_" +
                getLogin_UIDSTATEEXP(context) + "_" +
                getLogin_UIDEXPIRE(context) + "_" +
                getLogin_NET_TIMEOUT(context) + "_" +
                getLogin_guest(context) + "_" +
                getLogin_other(context);
    }

    /***********************************************************
     * 注册错误
     *************************************************************/
    //服务器错误
    public static void saveReg_SERVICEERROR(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        // Registration keys start with "reg_" and share the "errorInfo" file with the login keys.
        // The "reg_PASSWORDERROR" key is therefore separate from "login_PASSWORDERROR".
        settings.edit().putInt("reg_SERVICEERROR", errnum).commit();
    }

    public static int getReg_SERVICEERROR(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("reg_SERVICEERROR", 0);
    }

    //系统异常
    public static void saveReg_SYSTEMERROR(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("reg_SYSTEMERROR", errnum).commit();
    }

    public static int getReg_SYSTEMERROR(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("reg_SYSTEMERROR", 0);
    }

    //用户异常
    public static void saveReg_USERERROR(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("reg_USERERROR", errnum).commit();
    }

    public static int getReg_USERERROR(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("reg_USERERROR", 0);
    }

    //密码错误
    public static void saveReg_PASSWORDERROR(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("reg_PASSWORDERROR", errnum).commit();
    }

    public static int getReg_PASSWORDERROR(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("reg_PASSWORDERROR", 0);
    }

    //用户名密码强度不够
    public static void saveReg_PSWNAMWERROR(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("reg_PSWNAMWERROR", errnum).commit();
    }

    public static int getReg_PSWNAMWERROR(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("reg_PSWNAMWERROR", 0);
    }

    //JNI错误
    public static void saveReg_JNIERROR(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("reg_JNIERROR", errnum).commit();
    }

    public static int getReg_JNIERROR(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("reg_JNIERROR", 0);
    }

    //native错误
    public static void saveReg_NATIVEERROR(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("reg_NATIVEERROR", errnum).commit();
    }

    public static int getReg_NATIVEERROR(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("reg_NATIVEERROR", 0);
    }

    //连接远程error
    public static void saveReg_REOMTEERROR(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("reg_REOMTEERROR", errnum).commit();
    }

    public static int getReg_REOMTEERROR(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("reg_REOMTEERROR", 0);
    }

    //异常
    public static void saveReg_EXPECTIONERROR(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("reg_EXPECTIONERROR", errnum).commit();
    }

    public static int getReg_EXPECTIONERROR(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("reg_EXPECTIONERROR", 0);
    }

    //用户存在
    public static void saveReg_USEREXIST(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("reg_USEREXIST", errnum).commit();
    }

    public static int getReg_USEREXIST(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("reg_USEREXIST", 0);
    }

    //其他
    public static void saveReg_DEFAULT(Context context, int errnum) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        settings.edit().putInt("reg_DEFAULT", errnum).commit();
    }

    public static int getReg_DEFAULT(Context context) {
        SharedPreferences settings = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        return settings.getInt("reg_DEFAULT", 0);
    }

    //获取所有注册上报信息
    public static String getReg_error(Context context) {
        // Eleven values are joined in this order, with USEREXIST tenth. For example, only
        // USEREXIST stored as 2 gives "0_0_0_0_0_0_0_0_0_2_0".
        return getReg_SERVICEERROR(context) + "_" +
                getReg_SYSTEMERROR(context) + "_" +
                getReg_USERERROR(context) + "_" +
                getReg_PASSWORDERROR(context) + "_" +
                getReg_PSWNAMWERROR(context) + "_" +
                getReg_JNIERROR(context) + "_" +
                getReg_NATIVEERROR(context) + "_" +
                getReg_REOMTEERROR(context) + "_" +
                getReg_EXPECTIONERROR(context) + "_" +
                getReg_USEREXIST(context) + "_" +
                getReg_DEFAULT(context);
    }

    //提交错误信息至后台
    public static void submitErrorInfo(final Context context, int type) {
        // A null context returns before anything is read or sent.
        if(context ==null){
            return;
        }

        // The uid is an int from a different preferences file, "loginRepInfo", and is 0 when not
        // stored. Appending "" turns it into the string sent as uin.
        final String uid = context.getSharedPreferences("loginRepInfo", Context.MODE_PRIVATE).getInt("uid", 0) + "";

        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String netIfno;
        // getActiveNetworkInfo returns null when no network is active. netString then keeps only
        // its label with nothing after it.
        NetworkInfo info = connectMgr.getActiveNetworkInfo();

        String loginError = getLogin_error(context);
        loginError = " 登录错误:" + loginError + " ";

        String regError =getReg_error(context);
        regError = " 注册错误:" + regError + " ";

        String netString = " 当前网络为：";
        if (info != null) {
            String typestr = info.getTypeName();
            typestr = " 当前网络为：" + typestr;
            // A mobile connection reports its subtype number, subtype name and extra info joined
            // by underscores. Any other type reports only its type name, for example the label
            // followed by "WIFI".
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    netString = " 当前网络为：";
                    netIfno = info.getSubtype()
                            + "_"
                            + info.getSubtypeName() + "_"
                            + info.getExtraInfo();
                    netString += netIfno;
                    break;
                default:
                    netString = typestr;
                    break;
            }
        }

        String device = "设备号:" + getDeviceID(context) + " ";

        // The proxy IP comes from the native singleton and is appended exactly as returned.
        String ip = " IP " + IMjniJavaToC.GetInstance().GetCurrentProxyIp();

        String version = getVersion(context);

        // The body has three fields: uin, type and content. Content is the concatenation, in this
        // order, of version, device, IP, network, login errors and registration errors. The
        // leading and trailing spaces built into each piece keep them apart.
        final StringBuilder buf = new StringBuilder();
        buf.append("uin=");
        buf.append(uid);
        buf.append("&type=");
        buf.append(type);
        buf.append("&content=");
        buf.append(version);
        buf.append(device);
        buf.append(ip);
        buf.append(netString);
        buf.append(loginError);
        buf.append(regError);

        // The request runs on a new thread because Android rejects network I/O on the main thread.
        // buf is final so the anonymous thread can capture it, and no outcome of the post reaches
        // the caller.
        new Thread() {
            @Override
            public void run() {
                new HttpClientAdapter().sendPostRequest_Feedback("http://pass.feedback-host.example/rps/feedback.action", buf.toString());
            }
        }.start();
    }

    public static String getDeviceID(Context context) {
        String deviceID = null;
        // The device ID is read only when READ_PHONE_STATE is granted; without that permission
        // deviceID stays null.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceID = telephonyManager.getDeviceId();
        }
        // A null or empty ID is replaced by a fixed string of zeros, so the method never returns
        // null or "".
        if (deviceID == null || "".equals(deviceID)) {
            deviceID = "000000000000000";
        }
        return deviceID;
    }

    public static String getVersion(Context context) {
        String version = "";
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            // The version name is that of this app's own package. The surrounding spaces let
            // submitErrorInfo concatenate it directly. On NameNotFoundException only the label
            // without a version is returned.
            info = manager.getPackageInfo(context.getPackageName(), 0);
            version = " 版本:" + info.versionName + " ";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = " 版本: ";
        }
        return version;
    }
}
