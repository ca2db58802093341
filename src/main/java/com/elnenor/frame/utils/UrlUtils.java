/*
 * Checks for an http or https URL with a host, via UrlChecker.isValid.
 */
package com.elnenor.frame.utils;

public class UrlUtils {
    public static boolean isUrl(String url) {
        return UrlChecker.isValid(url);
    }
}
