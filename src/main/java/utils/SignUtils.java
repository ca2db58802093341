/*
 * Passes the parameters to SignUtil.sign and returns its result unchanged.
 */
package utils;

import java.util.Map;

import frame.util.SignUtil;

public class SignUtils {
    public static String getSign(Map<String, String> params) {
        return SignUtil.sign(params);
    }
}
