/*
 * Two entry points into RequestMessage.build: buildMessage passes null as the version name, while
 * build forwards the version name it is given.
 */
package frame.util;

import android.content.Context;

import com.elnenor.frame.net.RequestMessage;

import org.json.JSONObject;

public class RequestBuilder {

    public static String buildMessage(boolean debug, String appVersion, JSONObject params, Context context) {
        return RequestMessage.build(debug, appVersion, null, params, context);
    }

    public static String build(boolean debug, String version, String versionName, JSONObject params, Context context) {
        return RequestMessage.build(debug, version, versionName, params, context);
    }
}
