/*
 * Sends account API posts through one shared OkHttp client and turns each reply into a callback on
 * the main thread. postRequest and uploadPic both go through send, which enqueues the call. A
 * network failure becomes failure with ERROR_NETWORK. Otherwise the body is read on OkHttp's
 * thread and passed to deliver through the main-looper handler. deliver parses the body as JSON
 * and chooses between success, a data error, and the server's own code and desc.
 */
package com.elnenor.beautyaccount;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elnenor.frame.net.HostSetting;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 账号接口请求。HTTP 200 时把返回的 json 交给 success，其余状态把返回里的 code、desc 交给 failure，
 * 连不上时 failure 的错误码为 -2。回调都在主线程执行。
 */
public class HttpRequest {
    public static final int ERROR_NETWORK = -2;
    /**
     * Passed to failure for an HTTP 200 whose body does not parse to a JSON object.
     */
    public static final int ERROR_DATA = -1;

    /**
     * The form strings built by RequestParam are sent with this content type.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private static HttpRequest instance;
    private final OkHttpClient client;
    /**
     * Posting through this main-looper handler is what makes every listener call run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpRequest getInstance() {
        if (instance == null) {
            synchronized (HttpRequest.class) {
                if (instance == null) {
                    instance = new HttpRequest();
                }
            }
        }
        return instance;
    }

    private HttpRequest() {
        // Every request from both entry points passes through the HostSetting interceptor, and
        // each connect or read waits at most 10 seconds.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(HostSetting.interceptor())
                .build();
    }

    /**
     * @param param 表单，见 {@link RequestParam}
     * @param tag   未用
     */
    public void postRequest(String url, String param, CallbackListener listener, Object tag) {
        send(url, RequestBody.create(FORM, param), listener);
    }

    /**
     * @param body 见 {@link RequestParam#uploadPicParam}
     * @param tag  未用
     */
    public void uploadPic(String url, RequestBody body, CallbackListener listener, Object tag) {
        send(url, body, listener);
    }

    private void send(String url, RequestBody body, final CallbackListener listener) {
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("HttpRequest", "onFailure: " + call.request().url(), e);
                // String.valueOf turns a null message into the text "null" instead of passing
                // null.
                handler.post(() -> listener.failure(ERROR_NETWORK, String.valueOf(e.getMessage()), null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, and only the text and status are
                // posted on. A missing body becomes an empty string.
                final String content = response.body() == null ? "" : response.body().string();
                final int status = response.code();
                handler.post(() -> deliver(status, content, listener));
            }
        });
    }

    private void deliver(int status, String content, CallbackListener listener) {
        JSONObject json;
        try {
            json = JSON.parseObject(content);
        } catch (Exception e) {
            json = null;
        }
        // Both a parse exception and a null parse end up here. For example, status 200 with an
        // HTML body gives failure(-1, ...), and status 500 with the same body gives failure(500,
        // ...).
        if (json == null) {
            listener.failure(status == 200 ? ERROR_DATA : status, "数据异常", content);
        } else if (status == 200) {
            listener.success(json, content);
        } else {
            // A non-200 reply with a JSON body reports the server's code and desc. getIntValue
            // gives 0 when code is absent.
            listener.failure(json.getIntValue("code"), json.getString("desc"), content);
        }
    }
}
