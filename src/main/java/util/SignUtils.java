/*
 * Both methods pass the parameters to SignUtil.sign and return its result unchanged.
 */
package util;

import java.util.Map;

import frame.util.SignUtil;

public class SignUtils {
    public static String getSign(Map<String, String> params) {
        return SignUtil.sign(params);
    }

    public static String sign(Map<String, String> params) {
        return SignUtil.sign(params);
    }
}
