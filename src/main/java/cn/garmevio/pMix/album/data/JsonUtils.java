/*
 * Wraps one shared Gson instance for JSON conversion; both methods synchronize on the class.
 */
package cn.garmevio.pMix.album.data;

import android.text.TextUtils;

import com.google.gson.Gson;

public class JsonUtils {
    private static Gson gson = new Gson();

    /**
     * Returns null for a null or empty string and, after printing the stack trace, for any parse
     * failure.
     */
    public static synchronized <T> T fromJson(Class<T> paramClass, String jsonStr) {
        T model = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                model = gson.fromJson(jsonStr, paramClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    public static synchronized String toJson(Object model) {
        return gson.toJson(model);
    }
}
