/*
 * Retrofit interface for two GET endpoints whose paths already carry a route query parameter. The
 * caller's map adds the remaining query parameters, and each result arrives as an Observable of
 * String.
 */
package cn.garmevio.pMix.update.net;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface UpdateService {
    String updateAppPath = "api/public/index.php?r=Init/UpdateApp";
    String templateListPath = "api/public/index.php?r=Template/GetTemplateList";

    /**
     * 获取版本更新文言信息
     */
    @GET(updateAppPath)
    Observable<String> checkUpdate(@QueryMap Map<String, String> params);

    /**
     * 获取模板各分类列表
     */
    @GET(templateListPath)
    Observable<String> getTemplateList(@QueryMap Map<String, String> params);
}
