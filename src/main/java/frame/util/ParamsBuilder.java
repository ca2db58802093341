/*
 * Builds a request message string through RequestMessage.build, forwarding both the version and
 * the version name given.
 */
package frame.util;

import android.content.Context;

import com.elnenor.frame.net.RequestMessage;

import org.json.JSONObject;

public class ParamsBuilder {

    public static String buildReq(boolean debug, String version, String versionName, JSONObject params, Context context) {
        return RequestMessage.build(debug, version, versionName, params, context);
    }
}
