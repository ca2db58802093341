/*
 * Lazily builds one shared Retrofit instance and hands out UserService implementations backed by
 * it. The instance uses the beta base URL when AppPrefs reports debug mode, and the production URL
 * otherwise.
 */
package cn.garmevio.pMix.user.net;

import com.elnenor.frame.net.RetrofitFactory;
import frame.prefs.AppPrefs;
import retrofit2.Retrofit;

public class ApiClient {
    private static Retrofit retrofit;

    /**
     * 测试服
     */
    public static final String betaBaseUrl = "https://beta.service.example/beauty/app/api/art_camera/biz/beta/";

    /**
     * 正式服
     */
    public static final String prodBaseUrl = "https://open.service.example/art_camera/biz/prod/";

    /**
     * The debug flag is read only on the first call, and retrofit is never reset here, so later
     * debug-mode changes keep the first choice.
     */
    private static Retrofit getRetrofit(){
        if(null == retrofit){
            synchronized (ApiClient.class){
                if(null == retrofit){
                    String url = AppPrefs.getInstance().isDebugMode() ? betaBaseUrl : prodBaseUrl;
                    retrofit = RetrofitFactory.createRetrofit(url, null);
                }
            }
        }
        return retrofit;
    }

    public static UserService getService(){
        return getRetrofit().create(UserService.class);
    }
}
