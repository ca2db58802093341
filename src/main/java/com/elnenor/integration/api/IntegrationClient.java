/*
 * Wraps one Retrofit instance for the credit service and turns each caller's JSONObject into a
 * JSON body before passing the resulting Call to a small enqueue helper. The base URL is chosen
 * once, when getInstance first builds the client, from UserInfo.isIntegrationEnabled(). Each
 * helper runs the call asynchronously and forwards Retrofit's onResponse to
 * ResponseCallback.onSuccess and onFailure to onError with no filtering. Callers therefore receive
 * HTTP error statuses through onSuccess and must check the code themselves. The fragments and
 * IntegrationRepository build and sign the JSON, and the client adds nothing to it.
 */
package com.elnenor.integration.api;

import com.elnenor.frame.net.HostSetting;
import com.elnenor.integration.UserInfo;
import com.elnenor.integration.bean.DetailIntegrationBean;
import com.elnenor.integration.bean.MyIntegrationBean;
import com.elnenor.integration.bean.StoreTermBean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description:网络接口客户端
 */
public class IntegrationClient {
    /**
     * 标准的单例模式
     */
    private static IntegrationClient instance;

    /**
     * Base URL used when UserInfo.isIntegrationEnabled() is false; Retrofit requires a base URL
     * that ends in a slash, which both constants keep.
     */
    private static final String CREDIT_BASE_URL = "http://credit.openapi.vendor.example/";
    private static final String TEST_BASE_URL = "http://203.0.113.10:22001/";


    /**
     * Content type of every request body built here, so the endpoints receive raw JSON text rather
     * than form fields.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");


    /**
     * Both fields are set only in the constructor; api is the Retrofit-generated implementation of
     * IntegrationApi that the three fetch methods call.
     */
    IntegrationApi api;
    Retrofit retrofit;

    /**
     * 私有化构造函数防止外部实例化
     */
    private IntegrationClient() {
        String urlBase;
        // The flag is read only here, so changing it later does not move an already built client
        // to the other base URL.
        if (UserInfo.isIntegrationEnabled()){
            urlBase = TEST_BASE_URL;
        } else {
            urlBase = CREDIT_BASE_URL;
        }

        // Every request passes through the interceptor returned by HostSetting.interceptor(), and
        // replies are parsed by Gson into the bean types declared in IntegrationApi.
        retrofit = new Retrofit.Builder()
                .baseUrl(urlBase)
                .client(new OkHttpClient.Builder().addInterceptor(HostSetting.interceptor()).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        api = retrofit.create(IntegrationApi.class);
    }

    /**
     * 获取单例实例
     */
    public static IntegrationClient getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two first callers from both constructing a client.
        if (instance == null) {
            synchronized (IntegrationClient.class) {
                if (instance == null) {
                    instance = new IntegrationClient();
                }
            }
        }
        return instance;
    }

    /**
     * 获取用户积分
     * @param json 请求参数
     * @param callback 回调
     */
    public void fetchUserCredit(JSONObject json,ResponseCallback<MyIntegrationBean> callback){

        // String.valueOf turns a null json into the text "null" instead of throwing; otherwise the
        // body is the JSONObject's compact string form.
        RequestBody params = RequestBody.create(JSON_MEDIA_TYPE, String.valueOf(json));
        // enqueueCreditLog is the helper typed for MyIntegrationBean, which is what the user
        // credit endpoint returns.
        enqueueCreditLog(api.fetchUserCredit(params), callback);

    }

    /**
     * 获取详情积分
     * @param json 请求参数
     * @param callback 回调
     */
    public void fetchCreditLog(JSONObject json,ResponseCallback<DetailIntegrationBean> callback){

        RequestBody params = RequestBody.create(JSON_MEDIA_TYPE, String.valueOf(json));
        // enqueueUserCredit is the helper typed for DetailIntegrationBean; both list fragments
        // reach the log endpoint through this method.
        enqueueUserCredit(api.fetchCreditLog(params), callback);

    }

    /**
     * 获取积分规则
     * @param json 请求参数
     * @param callback 回调
     */
    public void fetchCreditRules(JSONObject json,ResponseCallback<StoreTermBean> callback){

        RequestBody params = RequestBody.create(JSON_MEDIA_TYPE, String.valueOf(json));
        // Nothing shown here calls this method, but it follows the same path as the other two
        // fetch methods.
        enqueueCreditRules(api.fetchCreditRules(params), callback);

    }




    private void enqueueCreditRules(Call<StoreTermBean> call, final ResponseCallback<StoreTermBean> callback) {
        // enqueue returns at once; on Android, Retrofit delivers both callbacks on the main
        // thread, and the fragments rely on this when they change view visibility.
        call.enqueue(new Callback<StoreTermBean>() {
            @Override
            public void onResponse(Call<StoreTermBean> call, Response<StoreTermBean> response) {
                // Retrofit calls onResponse for any HTTP status, so a 500 reply arrives here with
                // a null body rather than in onError.
                callback.onSuccess(call, response);
            }

            @Override
            public void onFailure(Call<StoreTermBean> call, Throwable t) {
                // This path is taken for network errors, cancellation, or a body that Gson cannot
                // convert.
                callback.onError(call, t);
            }
        });
    }



    /**
     * 请求用户积分接口
     * @param call 返回的call对象
     * @param callback  结果回调
     */
    private void enqueueCreditLog(Call<MyIntegrationBean> call, final IntegrationClient.ResponseCallback<MyIntegrationBean> callback) {
        call.enqueue(new Callback<MyIntegrationBean>() {
            @Override
            public void onResponse(Call<MyIntegrationBean> call, Response<MyIntegrationBean> response) {
                callback.onSuccess(call, response);
            }

            @Override
            public void onFailure(Call<MyIntegrationBean> call, Throwable t) {
                callback.onError(call, t);
            }
        });
    }


    /**
     * 请求用户详情积分接口
     * @param call 返回的call对象
     * @param callback  结果回调
     */
    private void enqueueUserCredit(Call<DetailIntegrationBean> call, final IntegrationClient.ResponseCallback<DetailIntegrationBean> callback) {
        call.enqueue(new Callback<DetailIntegrationBean>() {
            @Override
            public void onResponse(Call<DetailIntegrationBean> call, Response<DetailIntegrationBean> response) {
                callback.onSuccess(call, response);
            }

            @Override
            public void onFailure(Call<DetailIntegrationBean> call, Throwable t) {
                callback.onError(call, t);
            }
        });
    }



    /**
     * 响应回调
     */
    public interface ResponseCallback<T> {
        /**
         * Implementations need to check response.code() and a null body themselves, because
         * non-success statuses come through here.
         */
        void onSuccess(Call<T> call, Response<T> response);
        void onError(Call<T> call, Throwable t);
    }

}
