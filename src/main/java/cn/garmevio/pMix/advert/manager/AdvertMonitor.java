/*
 * Sends ad monitoring requests. doMonitor splits a combined URL string into single URLs, keeps
 * those UrlChecker accepts, and queues one task per URL on the application's executor. Each task
 * fills the URL's placeholder macros with device identifiers, IP, an encoded user agent and the
 * current time, then issues a blocking GET whose result is only logged. Apart from the singleton
 * reference, no state is shared between calls.
 */
package cn.garmevio.pMix.advert.manager;

import android.text.TextUtils;

import cn.garmevio.pMix.CoreApplication;

import com.elnenor.frame.net.HttpHelper;
import com.elnenor.frame.utils.DeviceInfo;
import com.elnenor.frame.utils.HashUtil;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.PhoneValidator;
import com.elnenor.frame.utils.UrlChecker;

import frame.prefs.AppPrefs;
import frame.util.IpUtils;

import java.util.Arrays;

import okhttp3.Response;

/**
 * 广告监测Task
 */

public class AdvertMonitor {

    private static AdvertMonitor instance;

    /**
     * Creates the single instance lazily under a class lock; the second null check stops two
     * threads that both passed the first check from each creating one.
     */
    public static AdvertMonitor getInstance() {
        if (instance == null) {
            synchronized (AdvertMonitor.class) {
                if (instance == null) {
                    instance = new AdvertMonitor();
                }
            }
        }
        return instance;
    }

    private AdvertMonitor() {
    }

    public void doMonitor(String url, String aaid) {
        // One string may carry several monitor URLs, and each valid one is sent as its own
        // request.
        String[] urls = PhoneValidator.splitToArray(url);
        Logger2.debug("MonitorTask", "doMonitor: url = " + Arrays.toString(urls));
        // A null or empty split result sends nothing.
        if (urls == null || urls.length == 0) {
            return;
        }
        for (String u : urls) {
            if (UrlChecker.isValid(u)) {
                // The request runs off the caller's thread because sendMonitor blocks; the lambda
                // captures this iteration's URL.
                CoreApplication.getInstance().executor.execute(() -> sendMonitor(u, aaid));
            }
        }
    }


    final void sendMonitor(String url, String aaid) {
        String newUrl = buildMonitorUrl(url, aaid);
        Logger2.debug("MonitorTask", "doMonitor: newUrl = " + newUrl);
        // The blocking request runs on the executor thread; a failure is only logged and is not
        // retried.
        HttpHelper.getSync(null, newUrl, new HttpHelper.HttpCallback() {
            @Override
            public void onFailure(okhttp3.Request call, Exception e) {
                Logger2.error("MonitorTask", "onFailure: e = " + e);
            }

            @Override
            public void onResponse(Response response) {
                Logger2.debug("MonitorTask", "onResponse: response.body = " + response.body());
            }
        });

    }

    /**
     * Every looked-up value must be non-null, because String.replace rejects a null replacement.
     * Replacement order does not matter: "__MAC__" is not a substring of "__MAC1__", since '1'
     * sits where the shorter macro needs '_'. The same holds for the two ANDROIDID macros.
     */
    private String buildMonitorUrl(String url, String aaid) {
        String imei = DeviceInfo.getImei(CoreApplication.getInstance());
        String mac = DeviceInfo.getMac();
        String mac1 = mac.replace(":", "");
        String androidId = DeviceInfo.getAndroidId(CoreApplication.getInstance());
        // The plain ANDROIDID macro gets the hashed id, and ANDROIDID1 gets the raw one.
        String hashedAndroidId = HashUtil.hash(androidId);
        String ip = IpUtils.getIp(AppPrefs.getInstance().isDebugMode(), CoreApplication.getInstance());
        // The user agent is encoded because its spaces, slashes and parentheses would otherwise
        // break the URL.
        String ua = encodeUrl(DeviceInfo.getUserAgent());
        String ts = String.valueOf(System.currentTimeMillis());
        return url
                .replace("__OS__", "0")
                .replace("__IMEI__", imei)
                .replace("__MAC__", mac)
                .replace("__MAC1__", mac1)
                .replace("__AAID__", aaid)
                .replace("__ANDROIDID__", hashedAndroidId)
                .replace("__ANDROIDID1__", androidId)
                .replace("__IP__", ip)
                .replace("__UA__", ua)
                .replace("__TS__", ts);
    }

    /**
     * Escape-style encoding: characters that are digits or upper- or lower-case letters are kept,
     * including non-ASCII letters. Every other character below 256 becomes '%' plus lowercase hex,
     * and anything higher becomes "%u" plus hex. For example, space (32) gives "%20", '/' (47)
     * gives "%2f", and tab (9) gives "%09". Null or empty input returns "".
     */
    public static String encodeUrl(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        StringBuilder n = new StringBuilder();
        // Six characters per input character covers the longest output, "%u" plus four hex digits.
        n.ensureCapacity(string.length() * 6);

        for (int i = 0; i < string.length(); ++i) {
            char c = string.charAt(i);
            if (!Character.isDigit(c) && !Character.isLowerCase(c) && !Character.isUpperCase(c)) {
                if (c < 256) {
                    n.append("%");
                    // Pads single-digit hex so that every escape below 256 is exactly two digits.
                    if (c < 16) {
                        n.append("0");
                    }

                    n.append(Integer.toString(c, 16));
                } else {
                    n.append("%u");
                    // No padding here, so code 0x100 becomes "%u100".
                    n.append(Integer.toString(c, 16));
                }
            } else {
                n.append(c);
            }
        }

        return n.toString();
    }
}
