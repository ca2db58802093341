/*
 * Sends HTTP GETs on the calling thread through one lazily built OkHttpClient that carries the
 * HostSetting interceptor. getSync reports a bad URL or an I/O error through onFailure; otherwise
 * it passes the response to onResponse and then closes it.
 */
package com.elnenor.frame.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain HTTP GET on the calling thread, through {@link HostSetting}.
 */
public class HttpHelper {

    public interface Callback {
        void onFailure(Request request, Exception e);

        void onResponse(Response response);
    }

    /**
     * These subinterfaces add nothing, so a callback of either kind is accepted as a Callback.
     */
    public interface HttpCallback extends Callback {
    }

    public interface ResponseCallback extends Callback {
    }

    private static OkHttpClient client;

    /**
     * The client is built on first use under the class lock and then reused, so all calls share
     * one client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(HostSetting.interceptor()).build();
        }
        return client;
    }

    /**
     * Runs the GET and answers the callback before returning; the response is closed afterwards.
     */
    public static void getSync(Map<String, String> headers, String url, Callback callback) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            // A malformed URL or header makes the builder throw IllegalArgumentException, and
            // onFailure then receives a null request.
            callback.onFailure(null, e);
            return;
        }
        Response response;
        try {
            response = client().newCall(request).execute();
        } catch (IOException e) {
            callback.onFailure(request, e);
            return;
        }
        // The response is closed in finally even if onResponse throws, so the callback must read
        // the body before it returns.
        try {
            callback.onResponse(response);
        } finally {
            response.close();
        }
    }
}
