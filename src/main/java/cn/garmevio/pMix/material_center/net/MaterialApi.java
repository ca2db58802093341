/*
 * Retrofit service whose calls each take a request URL and a parameter map and emit the raw
 * response body as a String on an rx Observable. The constants hold the two base addresses and the
 * query-string paths that are combined with them.
 */
package cn.garmevio.pMix.material_center.net;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface MaterialApi {
    String BETA_BASE_URL = "http://tw.materials.example/beauty/app/api/app_source/biz/beta/";
    String PROD_BASE_URL = "http://open.materials.example/app_source/biz/prod/";

    String LOGIN_PATH = "api/public/index.php?r=OAuth/Login";
    String ARTICLE_INFO_PATH = "api/public/index.php?r=Article/GetArticleInfo";
    String TEMPLATE_LIST_PATH = "api/public/index.php?r=Template/GetTemplateList";

    /**
     * Sends the map as form-encoded body fields; the three GET methods instead append the map to
     * the query string, after any parameters the path already carries.
     */
    @FormUrlEncoded
    @POST
    rx.Observable<String> postForm(@Url String url, @FieldMap Map<String, String> paramMap);

    @GET
    rx.Observable<String> fetchQuery(@Url String url, @QueryMap Map<String, String> paramMap);

    @GET
    rx.Observable<String> fetchQueryMap(@Url String url, @QueryMap Map<String, String> paramMap);

    @GET
    rx.Observable<String> fetchArticleInfo(@Url String url, @QueryMap Map<String, String> paramMap);
}
