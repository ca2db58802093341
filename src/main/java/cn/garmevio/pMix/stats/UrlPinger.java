/*
 * Sends statistics pings as HTTP GET requests whose responses are not read. pingAsync queues each
 * URL on one background thread, so queued pings run one at a time in submission order. ping
 * rewrites the URL through HostSetting and returns true only for a 200 response. It returns false
 * for a null URL, for any other status code and for any exception.
 */
package cn.garmevio.pMix.stats;

import com.elnenor.frame.net.HostSetting;

import com.elnenor.frame.utils.Logger2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 用于上报url统计
 */
public class UrlPinger {

    private final Object lock = new Object();

    private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * http访问异步
     * @param url
     */
    public void pingAsync(final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    ping(url);
                }
            }
        });
    }

    /**
     * http访问同步
     * @param url 请求地址
     */
    public boolean ping(final String url) {
        if (url == null) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            // The finally block disconnects the connection on every path once it has been opened,
            // including the early success return.
            URL httpUrl = new URL(HostSetting.rewrite(url));
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setRequestMethod("GET");
            // Allows 20 seconds to connect and 30 seconds to read.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setDoInput(true);
            conn.connect();
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                Logger2.debug("cao", "网络统计成功");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug("cao", "网络统计失败");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }
}
