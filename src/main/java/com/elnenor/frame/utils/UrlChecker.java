package com.elnenor.frame.utils;

import android.webkit.URLUtil;

/** An http or https URL with a host. */
public class UrlChecker {
    public static boolean isValid(String url) {
        return url != null && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) && android.net.Uri.parse(url).getHost() != null;
    }
}
