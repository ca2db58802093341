package com.elnenor.frame.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The one setting that points the app's HTTP clients at another server: the system property
 * {@code pmix.server} (for example {@code http://127.0.0.1:8765}). When it is set, every request's
 * scheme, host and port are replaced by it; path and query stay. Off (unset) by default.
 */
public final class HostSetting {
    public static final String PROPERTY = "pmix.server";

    private HostSetting() {
    }

    private static HttpUrl server() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
    }

    public static String rewrite(String url) {
        HttpUrl server = server();
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (server == null || parsed == null) {
            return url;
        }
        return rewrite(parsed, server).toString();
    }

    private static HttpUrl rewrite(HttpUrl url, HttpUrl server) {
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    public static Interceptor interceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl server = server();
                if (server != null) {
                    request = request.newBuilder().url(rewrite(request.url(), server)).build();
                }
                return chain.proceed(request);
            }
        };
    }
}
