/*
 * Wraps a single OkHttpClient, built lazily by getInstance with HostSetting's interceptor, behind
 * three asynchronous calls and one blocking call. Each asynchronous call enqueues its request. On
 * OkHttp's background thread, body reads the answer, turning a non-2xx status into an IOException
 * and always closing the response, and convert turns the text into the callback's mType. Network
 * failures, bad statuses and parse failures all end in the callback's onError. Both onError and
 * onSuccess are posted to the main looper through the shared handler.
 */
package com.elnenor.missionhall.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elnenor.frame.net.HostSetting;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The mission hall's one HTTP client: JSON posts and GETs whose answer is parsed into the
 * callback's type argument and handed back on the main thread.
 */
public class OkHttpManager {
    /**
     * JSON request bodies go out with this content type and are encoded as UTF-8.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created on the first getInstance call and kept for the life of the process; because
     * getInstance is synchronized, two threads cannot build two clients.
     */
    private static OkHttpManager instance;
    private final OkHttpClient client;
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread,
     * whichever thread OkHttp answers on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OkHttpManager() {
        client = new OkHttpClient.Builder().addInterceptor(HostSetting.interceptor()).build();
    }

    public static synchronized OkHttpManager getInstance() throws IOException {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    /**
     * Shared by both POST variants and postSyncJson.
     */
    private Request jsonPost(String url, String json) {
        return new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, json)).build();
    }

    public <T> void postAsyncJson(String url, String json, final OkHttpUICallback.ResultCallback<T> callback) throws IOException {
        client.newCall(jsonPost(url, json)).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                try {
                    // A read or parse failure throws IOException here and is passed to this
                    // Callback's own onFailure, so the caller sees onError on the main thread,
                    // just as for a network failure.
                    final T result = parse(response, callback.mType);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    public <T> void otherPostAsyncJson(String url, String json, final OtherOkHttpUICallback.ResultCallback<T> callback) throws IOException {
        client.newCall(jsonPost(url, json)).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                try {
                    final String body = body(response);
                    // The raw text is kept next to the parsed value because body() closes the
                    // response, so onSuccess receives both without a second read.
                    final T result = convert(body, callback.mType);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, body);
                        }
                    });
                } catch (final IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    public <T> void getAsync(String url, Map<String, ?> params, final OkHttpUICallback.ResultCallback<T> callback) throws IOException {
        // A malformed URL throws here, before any request is made, so no callback runs and the
        // caller's catch receives the exception.
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IOException("bad url " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Values become text through String.valueOf, so a null value is sent as the text
                // "null"; addQueryParameter percent-encodes keys and values.
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        client.newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final T result = parse(response, callback.mType);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    /**
     * Blocks the calling thread, so it must not run on the main thread. The returned Response is
     * not closed here and belongs to the caller, and a non-2xx status is not turned into an error.
     */
    public Response postSyncJson(String url, String json) throws IOException {
        return client.newCall(jsonPost(url, json)).execute();
    }

    private static String body(Response response) throws IOException {
        try {
            // For example, a 404 becomes IOException("HTTP 404") and reaches onError, and the
            // finally block still closes the response.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    private static <T> T parse(Response response, Type type) throws IOException {
        return convert(body(response), type);
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(String body, Type type) throws IOException {
        // Asking for String.class skips fastjson and returns the text as it is.
        if (type == String.class) {
            return (T) body;
        }
        try {
            return JSON.parseObject(body, type);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
