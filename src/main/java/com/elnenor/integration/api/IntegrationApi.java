/*
 * Declares three Retrofit POST endpoints of the credit service. Each takes a prebuilt JSON
 * RequestBody and returns a Call that Gson turns into the matching bean, and IntegrationClient
 * creates the implementation and enqueues the calls.
 */
package com.elnenor.integration.api;

import com.elnenor.integration.bean.DetailIntegrationBean;
import com.elnenor.integration.bean.MyIntegrationBean;
import com.elnenor.integration.bean.StoreTermBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IntegrationApi {

    @POST("services/credit/inner/getUserCreditWithRanking")
    Call<MyIntegrationBean> fetchUserCredit(@Body RequestBody params);

    @POST("services/credit/inner/getUserCreditLogByDays")
    Call<DetailIntegrationBean> fetchCreditLog(@Body RequestBody params);

    @POST("services/credit/inner/creditRule")
    Call<StoreTermBean> fetchCreditRules(@Body RequestBody params);

}
