/*
 * Builds one shared Retrofit client on first use and creates UpdateService proxies from it. The
 * base URL is the beta address in debug mode and the production address otherwise.
 */
package cn.garmevio.pMix.update.net;

import com.elnenor.frame.net.RetrofitFactory;

import frame.prefs.AppPrefs;

import retrofit2.Retrofit;

public class UpdateApiClient {
    public static final String PROD_BASE_URL = "https://open.service.example/art_camera/biz/prod/";
    public static final String BETA_BASE_URL = "https://tw.service.example/beauty/app/api/art_camera/biz/beta/";
    private static Retrofit retrofit;

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (UpdateApiClient.class) {
                if (retrofit == null) {
                    // Read only once, when the client is built, so changing debug mode later has
                    // no effect on the base URL within the same process.
                    String baseUrl = AppPrefs.getInstance().isDebugMode() ? BETA_BASE_URL : PROD_BASE_URL;
                    retrofit = RetrofitFactory.create(baseUrl, null);
                }
            }
        }

        return retrofit;
    }

    /**
     * 获取版本更新网络请求服务
     */
    public static UpdateService getUpdateService() {
        // Creates a new proxy on each call, but all proxies share the one Retrofit client.
        return getRetrofit().create(UpdateService.class);
    }
}
