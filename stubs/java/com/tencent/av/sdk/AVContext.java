/*
 * Stand-in for the Tencent AV SDK's AVContext (com.tencent.av.sdk): one AV session and its audio
 * control. See AVAudioCtrl.
 */
package com.tencent.av.sdk;

public class AVContext {
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }
}
