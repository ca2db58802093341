package cn.garmevio.pMix.main.api;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 接口声明
 */

public interface ApiService {

    /**
     * switch接口
     */
    String SWITCH_DATA_PATH = "api/public/index.php?r=switch/init/getdata";

    /**
     * switch数据请求
     */
    @GET(SWITCH_DATA_PATH)
    Observable<String> fetchSwitchData(@QueryMap Map<String, String> queryMap);
}
