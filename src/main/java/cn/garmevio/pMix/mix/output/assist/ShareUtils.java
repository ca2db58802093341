/*
 * Shares an image file at a given path to one of four platforms through ShareManager; the entry
 * points differ only in the platform key and a few arguments. All four use one callback. On
 * success it calls IntegrationNetManager.requestIntegrationShare, on failure it shows the error
 * message in a bottom toast, and on cancel or tip it does nothing.
 */
package cn.garmevio.pMix.mix.output.assist;

import android.content.Context;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.integration.IntegrationNetManager;
import cn.garmevio.pMix.share.ShareManager;

import frame.toast.ToastHelper;

public class ShareUtils {

    private static final String SHARE_TITLE = "";
    private static final String SHARE_TEXT = "";
    private static final String SHARE_URL = "";

    public static void shareToMoments(Context context, String path) {
        ShareManager.getInstance().shareImage(context, path, false, true, SHARE_URL, SHARE_TITLE, SHARE_TEXT, "WE_CHAT_MOMENT", shareCallback);
    }

    public static void shareToWechat(Context context, String path) {
        ShareManager.getInstance().shareImage(context, path, false, true, SHARE_URL, SHARE_TITLE, SHARE_TEXT, "WECHAT", shareCallback);
    }

    public static void shareToWeibo(Context context, String path) {
        // Unlike the other three methods, Weibo passes false as the fourth argument and uses a
        // fixed hashtag title instead of SHARE_TITLE.
        ShareManager.getInstance().shareImage(context, path, false, false, SHARE_URL, "#图片合成器#", SHARE_TEXT, "WEIBO", shareCallback);
    }

    public static void shareToQzone(Context context, String path) {
        ShareManager.getInstance().shareImage(context, path, false, true, SHARE_URL, SHARE_TITLE, SHARE_TEXT, "QZONE", shareCallback);
    }

    /**
     * This callback is shared by every share method, so a change here affects all four platforms.
     */
    private static ShareManager.ShareCallbackAdapter shareCallback = new ShareManager.ShareCallbackAdapter() {

        @Override
        public void onSuccess() {
            IntegrationNetManager.getInstance().requestIntegrationShare();
        }

        @Override
        public void onCancel2() {

        }

        @Override
        public void onTip(String subPlatform) {

        }

        @Override
        public void onFailure(String errorMessage) {
            // Uses the application instance as context, so the toast does not depend on the
            // context passed to the share call.
            ToastHelper.showAtBottom(CoreApplication.getInstance(), errorMessage);
        }
    };
}
