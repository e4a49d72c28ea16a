/*
 * Stand-in for the Tencent AV demo's QavsdkControl (com.tencent.qcloud.suixinbo.avcontrollers):
 * holds the app's one AV context. See com.tencent.av.sdk.AVAudioCtrl.
 */
package com.tencent.qcloud.suixinbo.avcontrollers;

import com.tencent.av.sdk.AVContext;

public class QavsdkControl {
    private static QavsdkControl instance;

    private final AVContext avContext = new AVContext();

    public static synchronized QavsdkControl getInstance() {
        if (instance == null) {
            instance = new QavsdkControl();
        }
        return instance;
    }

    public AVContext getAVContext() {
        return avContext;
    }
}
