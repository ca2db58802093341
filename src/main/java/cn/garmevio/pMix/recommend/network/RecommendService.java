/*
 * Declares the single list endpoint. Its absolute address replaces the Retrofit base URL; each map
 * entry becomes a query parameter, and the response body comes back as one String.
 */
package cn.garmevio.pMix.recommend.network;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface RecommendService {

    @GET("http://img-wifi2.appvendor.example/myvendor/mtmpfile/MobileAPI/Recommend/app_list.php")
    Observable<String> getAppList(@QueryMap Map<String, String> params);

}
