/*
 * Builds the request parameter string through RequestMessage.build, passing the app version and
 * null for the version name.
 */
package frame.util;

import android.content.Context;

import com.elnenor.frame.net.RequestMessage;

import org.json.JSONObject;

public class RequestParamsUtil {

    public static String buildRequestParams(boolean debug, String appVersion, JSONObject params, Context context) {
        return RequestMessage.build(debug, appVersion, null, params, context);
    }
}
