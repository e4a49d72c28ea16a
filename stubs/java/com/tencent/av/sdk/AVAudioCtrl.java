/*
 * Stand-in for the Tencent AV SDK's AVAudioCtrl (com.tencent.av.sdk): audio of an AV session.
 * A device, not rebuilt: there is no audio device here, so the registered frame callbacks are
 * kept but no frame ever reaches them.
 */
package com.tencent.av.sdk;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class AVAudioCtrl {
    private final Map<Integer, RegistAudioDataCompleteCallbackWithByteBuffer> callbacks =
            new HashMap<Integer, RegistAudioDataCompleteCallbackWithByteBuffer>();

    public void registAudioDataCallbackWithByteBuffer(int srcType,
            RegistAudioDataCompleteCallbackWithByteBuffer callback) {
        callbacks.put(srcType, callback);
    }

    public void unregistAudioDataCallbackAll() {
        callbacks.clear();
    }

    /** One frame of audio, its samples in a buffer. */
    public static class AudioFrameWithByteBuffer {
        public ByteBuffer data;
    }

    /** One frame of audio. */
    public static class AudioFrame {
    }

    /** Gets each frame of a source type; returns 0 when handled. */
    public abstract static class RegistAudioDataCompleteCallbackWithByteBuffer {
        public abstract int onComplete(AudioFrameWithByteBuffer audioFrame, int srcType);
    }

    /** Gets each frame of a source type; returns 0 when handled. */
    public abstract static class RegistAudioDataCompleteCallback {
        protected abstract int onComplete(AudioFrame audioFrame, int srcType);
    }
}
