/*
 * Stand-in for ShareSDK's Platform (the share SDK is not served by any registry and its
 * platforms' apps don't exist here). It records the share parameters and reports the result
 * to the listener on the main thread: success, unless ShareSDK.setResult says otherwise.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private ShareParams lastShare;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Always true in this stub, whereas ShareSDK's Platform reports whether the platform's client
     * app is installed.
     */
    public boolean isClientValid() {
        return true;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public ShareParams getLastShare() {
        return lastShare;
    }

    /**
     * Shares nothing, unlike ShareSDK: it keeps the params and posts the outcome set by
     * ShareSDK.setResult to the listener.
     */
    public void share(ShareParams params) {
        lastShare = params;
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        final int result = ShareSDK.result;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == ShareSDK.RESULT_COMPLETE) {
                l.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
            } else if (result == ShareSDK.RESULT_CANCEL) {
                l.onCancel(this, ACTION_SHARE);
            } else {
                l.onError(this, ACTION_SHARE, new RuntimeException("share failed"));
            }
        });
    }

    public static class ShareParams {
        public String title, text, imageUrl, imagePath, url, titleUrl;
        public int shareType;

        public void setTitle(String title) { this.title = title; }
        public void setText(String text) { this.text = text; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public void setUrl(String url) { this.url = url; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
