/*
 * Stores the WeChat and Weibo app logos on a background thread at the paths
 * ShareIconUtil.getAppLogoPath reports. These are the same paths the share dialog later attaches
 * to outgoing shares.
 */
package com.elnenor.missionhall.info;

import android.content.Context;
import android.text.TextUtils;

import com.elnenor.hzbeautycommonlib.ShareValueHZCommon;
import com.elnenor.missionhall.utils.interact_gz.ShareIconUtil;

import java.io.File;

public class AppLogoCacher {
    public static void cacheAppLogos(final Context context) {
        // With a null context the method returns at once and no thread is started.
        if (context == null) {
            return;
        }
        // Each call starts its own new thread, so the caller returns immediately and repeated
        // calls run concurrently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 开启子线程，缓冲微信AppLogo
                String wechatAppLogoPath = ShareIconUtil.getAppLogoPath(context, ShareValueHZCommon.SocialNetwork.WECHAT);
                // A platform with an empty path is skipped, but the other platform is still
                // processed.
                if (!TextUtils.isEmpty(wechatAppLogoPath)) {
                    File file = new File(wechatAppLogoPath);
                    ShareIconUtil.doStoreAppLogo(context, file, ShareValueHZCommon.SocialNetwork.WECHAT);
                }
                // 缓存微博
                String weiboAppLogoPath = ShareIconUtil.getAppLogoPath(context, ShareValueHZCommon.SocialNetwork.WEIBO);
                if (!TextUtils.isEmpty(weiboAppLogoPath)) {
                    File file = new File(weiboAppLogoPath);
                    ShareIconUtil.doStoreAppLogo(context, file, ShareValueHZCommon.SocialNetwork.WEIBO);
                }
            }
        }).start();

    }

}
