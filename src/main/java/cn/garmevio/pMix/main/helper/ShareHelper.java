/*
 * Sends a fixed share payload to one of five platforms through ShareManager, with one static
 * method per platform: share text, a landing-page URL and an image from the share image directory.
 * The image files must already exist, and ShareImageCache writes files with these same names into
 * that same directory.
 */
package cn.garmevio.pMix.main.helper;

import android.content.Context;

import cn.garmevio.pMix.main.storage.AppStorageSettings;
import cn.garmevio.pMix.share.ShareManager;

import java.io.File;

/**
 * 分享
 */

public class ShareHelper {

    private static final String SHARE_TEXT = "我觉得图片合成器其实可以。";

    private static final String SHARE_EXTRA = "";

    private static final String SHARE_URL = "https://wap.photoapp.example/topic/photomixer/intro.php?appname=share";

    private static final String SHARE_ICON_PATH = AppStorageSettings.shareImageDir + File.separator + "shareIcon170.png";

    private static final String SHARE_LONG_IMAGE_PATH = AppStorageSettings.shareImageDir + File.separator + "shareLong170.jpg";

    public static void shareToWeChatMoments(Context context) {
        ShareManager.getInstance().shareImage(context, SHARE_ICON_PATH, false, false, SHARE_TEXT, SHARE_EXTRA, SHARE_URL, "WE_CHAT_MOMENT", null);
    }

    public static void shareToWeChat(Context context) {
        ShareManager.getInstance().shareImage(context, SHARE_ICON_PATH, false, false, SHARE_TEXT, SHARE_EXTRA, SHARE_URL, "WECHAT", null);
    }

    /**
     * Weibo and Qzone use the long image and pass true as the fourth argument, where the other
     * three pass false. Weibo also replaces the share text with a hashtag string.
     */
    public static void shareToWeibo(Context context) {
        ShareManager.getInstance().shareImage(context, SHARE_LONG_IMAGE_PATH, false, true, "#图片合成器#", SHARE_EXTRA, SHARE_URL, "WEIBO", null);
    }

    public static void shareToQq(Context context) {
        ShareManager.getInstance().shareImage(context, SHARE_ICON_PATH, false, false, SHARE_TEXT, SHARE_EXTRA, SHARE_URL, "QQ", null);
    }

    public static void shareToQzone(Context context) {
        ShareManager.getInstance().shareImage(context, SHARE_LONG_IMAGE_PATH, false, true, SHARE_TEXT, SHARE_EXTRA, SHARE_URL, "QZONE", null);
    }

}
