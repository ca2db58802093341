/*
 * Lazily builds one shared Retrofit instance and creates MaterialApi service proxies from it. The
 * base URL is chosen from the AppPrefs debug mode on first use and then kept in the static field,
 * so a later mode change does not affect this instance.
 */
package cn.garmevio.pMix.material_center.net;

import com.elnenor.frame.net.RetrofitFactory;

import frame.prefs.AppPrefs;

import retrofit2.Retrofit;

/**
 * 网络框架创建
 */

public class ApiClient {

    private static Retrofit retrofit;
    public static final String BETA_URL = "http://tw.material-api.example/beauty/app/api/art_camera/biz/beta/"; // 对应debug环境
    public static final String PROD_URL = "http://open.material-api.example/art_camera/biz/prod/"; // 对应release环境

    /**
     * Double-checked lock, so that concurrent first callers create only one Retrofit.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    retrofit = RetrofitFactory.create(AppPrefs.getInstance().isDebugMode() ? BETA_URL : PROD_URL, null);
                }
            }
        }
        return retrofit;
    }

    public static MaterialApi createService() {
        return getRetrofit().create(MaterialApi.class);
    }
}
