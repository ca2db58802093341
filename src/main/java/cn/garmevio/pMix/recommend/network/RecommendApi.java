/*
 * Builds and caches the Retrofit instance behind the recommendation service. It picks the beta
 * base address when the app's debug-mode preference is on, and the production address otherwise.
 */
package cn.garmevio.pMix.recommend.network;

import com.elnenor.frame.net.RetrofitFactory;

import frame.prefs.AppPrefs;
import retrofit2.Retrofit;

public class RecommendApi {

    public static final String PROD_BASE_URL = "http://open.appvendor.example/art_camera/biz/prod/";

    public static final String BETA_BASE_URL = "http://tw.appvendor.example/beauty/app/api/art_camera/biz/beta/";

    /**
     * Created once, on first use. The base address is fixed by the debug flag at that moment, so
     * toggling the flag later has no effect for the rest of the process.
     */
    private static Retrofit retrofit = null;

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (RecommendApi.class) {
                if (retrofit == null) {
                    retrofit = RetrofitFactory.createRetrofit(AppPrefs.getInstance().isDebugMode()
                            ? BETA_BASE_URL
                            : PROD_BASE_URL, null);
                }
            }
        }
        return retrofit;
    }

    public static RecommendService getService() {
        // Each call creates a new service proxy from the shared Retrofit instance.
        return getRetrofit().create(RecommendService.class);
    }

}
