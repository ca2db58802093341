/*
 * Sends a blocking form POST with OkHttp and returns the response body as text. Each call builds a
 * new client carrying the HostSetting interceptor, adds every map entry as a form field and sets
 * the Content-type header to the given type.
 */
package com.elnenor.missionhall.utils.codeChange;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class NetWork {
    /**
     * 参数编码
     */
    private static final String CONTENT_CHARSET = "UTF-8";
    // 请求连接的数据时限
    private static final int CONNECTION_TIMEOUT = 3 * 1000;
    // 读取的数据时限
    private static final int READ_DATA_TIMEOUT = 3 * 1000;

    /**
     * 使用okhttp框架进行post 方式请求
     */
    public static String postOkhttpRequst(String url, Map<String, String> requestParams, String type) {
        String responseStr = null;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(com.elnenor.frame.net.HostSetting.interceptor()).build();
        //将参数全部转为RequestBody ，组装到表单中
        FormBody.Builder formBodyBuild = new FormBody.Builder();
        // A null map throws here, outside the try.
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            formBodyBuild.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = formBodyBuild.build();
        //开始组装请求
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-type", type)
                .post(formBody)
                .build();
        try {
            //执行请求请求
            Call call = client.newCall(request);
            // execute() blocks the calling thread until the response arrives; an IOException is
            // printed and leaves the result null.
            responseStr = call.execute().body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseStr;
    }
}
