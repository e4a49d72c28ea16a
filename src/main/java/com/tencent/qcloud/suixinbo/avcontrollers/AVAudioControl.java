/*
 * Registers one static byte-buffer audio callback with the audio controller taken from
 * QavsdkControl's context, and keeps that controller so unregistAudioCallBack removes all
 * callbacks from the same object. For source type 1, the callback replaces the frame's data with a
 * new buffer sized from a File's length. It returns 0 in every case.
 */
package com.tencent.qcloud.suixinbo.avcontrollers;

import com.tencent.av.sdk.AVAudioCtrl;

import java.io.File;
import java.nio.ByteBuffer;

public class AVAudioControl {
    static private boolean isFirst = true;
    static private AVAudioCtrl audioCtrl;
    static private long startTime;
    static private long duringTime;

    /**
     * 设置音频回调函数
     * @param type 音频源类型
     * */
    public static void registAudioCallBack(int type) {
        // Each call replaces the stored controller; if getAudioCtrl returns null, nothing is
        // registered and a later unregister does nothing.
        audioCtrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
        if (audioCtrl != null) {
            audioCtrl.registAudioDataCallbackWithByteBuffer(type, callbackWithByteBuffer);
        }
    }
    
    /**
     * 注销音频回调函数
     * */
    public static void unregistAudioCallBack() {
        if (audioCtrl != null) {
            audioCtrl.unregistAudioDataCallbackAll();
        }
    }



    /**
     * Built during class initialization, so it already exists when registAudioCallBack first hands
     * it to the SDK.
     */
    private static AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer callbackWithByteBuffer = new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
        @Override
        public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer audioframe, int srcType) {
            if (srcType == 1) {
                File localFile = new File("");
                long l = localFile.length();
                byte[] arrayOfByte = new byte[(int)l];
                ByteBuffer localByteBuffer = ByteBuffer.wrap(arrayOfByte);
                audioframe.data = localByteBuffer;
            }
            return 0;
        }
    };
    
    AVAudioCtrl.RegistAudioDataCompleteCallback callback = new AVAudioCtrl.RegistAudioDataCompleteCallback() {
        @Override
        protected int onComplete(AVAudioCtrl.AudioFrame audioframe, int srcType) {
            return 0;
        }
    };
}
