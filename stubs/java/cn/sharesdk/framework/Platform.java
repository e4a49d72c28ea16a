/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework): one place to share to (WeChat,
 * Moments, QQ, QZone, Weibo). None of their client apps is installed on this host and their web
 * pages cannot be reached, so every share ends in onError on the caller's listener, the way the
 * SDK reports a missing client.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;

    /** The action code that a share's result carries. */
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private boolean useClient = true;

    protected Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** With false the platform authorizes through its web page instead of its client app. */
    public void SSOSetting(boolean useClient) {
        this.useClient = useClient;
    }

    public void share(ShareParams params) {
        if (listener == null) {
            return;
        }
        String reason = useClient ? name + " client is not installed"
                : name + " authorization page cannot be reached";
        listener.onError(this, ACTION_SHARE, new IllegalStateException(reason));
    }

    /** What to share: title, text, links and image. */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public void setMusicUrl(String musicUrl) {
            values.put("musicUrl", musicUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }
    }
}
