package com.elnenor.frame.net;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the app's Retrofit clients: String and Gson bodies, rx Observables. A null client gets a
 * default one; every client goes through {@link HostSetting}.
 */
public class RetrofitFactory {

    public static Retrofit create(String baseUrl, OkHttpClient client) {
        OkHttpClient.Builder builder = client == null ? new OkHttpClient.Builder() : client.newBuilder();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.addInterceptor(HostSetting.interceptor()).build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static Retrofit createRetrofit(String baseUrl, OkHttpClient client) {
        return create(baseUrl, client);
    }
}
