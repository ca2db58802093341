package com.elnenor.missionhall.utils.codeChange;

import java.io.IOException;
import java.util.Map;

import okhttp3.aa;
import okhttp3.e;
import okhttp3.s;
import okhttp3.y;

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
        // Sends the map as form fields with the given Content-type header. Returns null when an
        // IOException occurs.
        String responseStr = null;
        // Each call builds its own client.
        y client = new y();
        //将参数全部转为RequestBody ，组装到表单中
        s.a_2 formBodyBuild = new s.a_2();
        // Every entry of requestParams becomes one form field; a null map throws here.
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            formBodyBuild.a(entry.getKey(), entry.getValue());
        }
        s formBody = formBodyBuild.a();
        //开始组装请求
        aa request = new aa.a_2()
                .a(url)
                .b("Content-type", type)
                .a(formBody)
                .d();
        try {
            //执行请求请求
            e call = client.a(request);
            // Reads the whole response body into a string before returning.
            responseStr = call.b().h().string();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseStr;
    }
}
