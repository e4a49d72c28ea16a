/*
 * Supplies a device ID stored through SharedPreUtil under "PHONE_ID". getPhoneSignleID returns the
 * stored value, or creates one when it reads the default "0". newPhoneIDDefaultUUID uses the
 * telephony device ID when READ_PHONE_STATE is granted, otherwise a random UUID, and saves the
 * result. newPhoneIDDefault0 does the same lookup but falls back to "0" and saves nothing.
 */
package com.telnolor.audio.bbs.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.telnolor.audio.bbs.db.SharedPreUtil;

import java.util.UUID;

public class DeviceInfo {

    public static String getPhoneSignleID(Context context) {

        String id = SharedPreUtil.get(context, "PHONE_ID", "0");
        if (id.equals("0")) { // 默认值
            id = newPhoneIDDefaultUUID(context);
        }
        return id;
    }

    /**
     * 获取唯一ID
     */
    public static String newPhoneIDDefaultUUID(Context context) {
        if (context == null) {
            // Nothing is saved here, so a later getPhoneSignleID call tries again.
            return "0";
        }
        String isID = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            isID = telephonyManager.getDeviceId();
        }
        if (null == isID || isID.equals("")) {
            // Removing the dashes leaves 32 hex characters.
            isID = UUID.randomUUID().toString().replaceAll("-", "");
        }

        SharedPreUtil.save(context, "PHONE_ID", isID);
        return isID;
    }

    /**
     * 获取默认ID
     */
    public static String newPhoneIDDefault0(Context context) {
        String isID = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            isID = telephonyManager.getDeviceId();
        }
        if (isID == null || isID.equals("")) {
            isID = "0";
        }
        return isID;
    }
}
