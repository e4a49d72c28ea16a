/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK): hands out the Platform
 * for a name. See Platform for what a share does here.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    /** The platform with that NAME, or null for a name that no platform has. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    /** No authorization runs here, so there is no cookie to remove. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }

    /** Nothing was started, so there is nothing to stop. */
    public static void stopSDK() {
    }
}
