package cn.garmevio.pMix.advert.net;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface AdvertApi {


    /**
     * 获取广告
     *
     * @param url    请求地址
     * @param params 请求参数
     * @return 广告数据
     */
    @GET
    Observable<String> fetch(@Url String url, @QueryMap Map<String, String> params);
}
