/*
 * Returns whatever IpUtils.getIp gives for the same arguments.
 */
package frame.util;

import android.content.Context;

public class IpUtil {

    public static String getIpAddress(boolean debug, Context context) {
        return IpUtils.getIp(debug, context);
    }
}
