/*
 * Builds one shared Retrofit instance, choosing the beta or production base URL from the debug
 * flag in AppPrefs, and hands out ApiService proxies created from it.
 */
package cn.garmevio.pMix.main.api;

import com.elnenor.frame.net.RetrofitFactory;

import frame.prefs.AppPrefs;

import retrofit2.Retrofit;

/**
 * Retrofit客户端
 */

public class ApiClient {
    public static final String PROD_URL = "http://open.photoapp.example/art_camera/biz/prod/";
    public static final String BETA_URL = "http://tw.photoapp.example/beauty/app/api/art_camera/biz/beta/";

    private static Retrofit retrofit;

    private static Retrofit createRetrofit(){
        // The base URL is chosen on the first call only, and later calls reuse that instance, so
        // changing the debug flag afterwards has no effect until the process restarts.
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    boolean debug = AppPrefs.getInstance().isDebugMode();
                    retrofit = RetrofitFactory.create(debug ? BETA_URL : PROD_URL, null);
                }
            }
        }
        return retrofit;
    }

    public static ApiService createService() {
        return createRetrofit().create(ApiService.class);
    }
}
