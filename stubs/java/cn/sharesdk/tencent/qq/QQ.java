/*
 * Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq.QQ). See
 * cn.sharesdk.framework.Platform for what a share does here.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
