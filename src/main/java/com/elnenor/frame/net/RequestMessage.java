package com.elnenor.frame.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import frame.util.SignUtil;

/**
 * The request message the app posts (mostly Base64-encoded) as the form field {@code req}: a JSON
 * text
 * <pre>{"version":..., "version_name":... (when given), "app":package, "os":"android",
 *  "debug":0|1, "time":ms, "param":{payload}, "sign":SignUtil.sign({version, time, param})}</pre>
 * The frame.util builders all hand their arguments to {@link #build}.
 */
public final class RequestMessage {
    public static final String KEY_PARAM = "param";
    public static final String KEY_SIGN = "sign";

    private RequestMessage() {
    }

    public static String build(boolean debug, String appVersion, String versionName, JSONObject payload, Context context) {
        JSONObject param = payload == null ? new JSONObject() : payload;
        String time = String.valueOf(System.currentTimeMillis());
        Map<String, String> signed = new HashMap<>();
        signed.put("version", appVersion);
        signed.put("time", time);
        signed.put(KEY_PARAM, param.toString());
        JSONObject message = new JSONObject();
        try {
            message.put("version", appVersion);
            if (versionName != null) {
                message.put("version_name", versionName);
            }
            message.put("app", context == null ? "" : context.getPackageName());
            message.put("os", "android");
            message.put("debug", debug ? 1 : 0);
            message.put("time", time);
            message.put(KEY_PARAM, param);
            message.put(KEY_SIGN, SignUtil.sign(signed));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return message.toString();
    }
}
