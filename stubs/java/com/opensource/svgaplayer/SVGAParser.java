/*
 * Stand-in for the SVGA player's SVGAParser (com.opensource.svgaplayer). The renderer is not
 * rebuilt: the parser reads the file on a worker thread and answers on the main thread,
 * onComplete for a file with content and onError for an empty or unreadable one; it does not
 * decode the frames.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    /**
     * The cache key is ignored, so every call reads the stream again, unlike the library, which
     * keeps decoded files under that key.
     */
    public void parse(final InputStream input, String cacheKey, final ParseCompletion callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = input.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    data = out.toByteArray();
                } catch (IOException e) {
                    data = null;
                } finally {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
                final byte[] content = data;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (content == null || content.length == 0) {
                            callback.onError();
                        } else {
                            callback.onComplete(new SVGAVideoEntity(content));
                        }
                    }
                });
            }
        }, "SVGAParser").start();
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
