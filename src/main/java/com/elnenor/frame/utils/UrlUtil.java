/*
 * Checks for an http or https URL with a host, via UrlChecker.isValid.
 */
package com.elnenor.frame.utils;

public class UrlUtil {
    public static boolean isValid(String url) {
        return UrlChecker.isValid(url);
    }
}
