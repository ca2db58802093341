/*
 * Builds one shared Retrofit client for the advert service and hands out AdvertApi implementations
 * from it, using the beta base URL when the app prefs are in debug mode and the production one
 * otherwise.
 */
package cn.garmevio.pMix.advert.net;

import com.elnenor.frame.net.RetrofitFactory;

import frame.prefs.AppPrefs;

import retrofit2.Retrofit;

public class AdvertRetrofit {
    private static Retrofit retrofit;
    public static final String PROD_BASE_URL = "http://open.advert.example/art_camera/biz/prod/";
    public static final String BETA_BASE_URL = "http://tw.advert.example/beauty/app/api/art_camera/biz/beta/";

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (AdvertRetrofit.class) {
                if (retrofit == null) {
                    // Debug mode is read only when the client is first created; changing it later
                    // keeps the base URL chosen then for as long as this static client lives.
                    retrofit = RetrofitFactory.create(AppPrefs.getInstance().isDebugMode()?BETA_BASE_URL:PROD_BASE_URL, null);
                }
            }
        }
        return retrofit;
    }

    public static AdvertApi createApi() {
        // Each call creates a new AdvertApi proxy over the same client.
        return getRetrofit().create(AdvertApi.class);
    }
}
