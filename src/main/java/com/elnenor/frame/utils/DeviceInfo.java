/*
 * Gathers device, memory, network and identifier facts from the platform, each as a string. Every
 * getter that can fail or find nothing returns an empty string instead of null or an exception.
 */
package com.elnenor.frame.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/** Device facts for statistics and advert requests; "" where one is not to be had. */
public class DeviceInfo {

    public static String getDeviceInfo() {
        // Joins the values with spaces, giving text of the form "brand model Android 10 (API 29)".
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static String getMemoryInfo() {
        Runtime runtime = Runtime.getRuntime();
        // Each value is divided by 1048576 (1024 × 1024 bytes) with integer division, so the
        // figures are whole megabytes rounded down.
        return "max " + runtime.maxMemory() / 1048576 + "M, total " + runtime.totalMemory() / 1048576
                + "M, free " + runtime.freeMemory() / 1048576 + "M";
    }

    public static String getUserAgent() {
        // The http.agent system property holds the runtime's default HTTP user agent; when it is
        // unset, an empty string is returned.
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** The Wi-Fi MAC as aa:bb:..., or "". */
    public static String getMac() {
        try {
            // A null interface list makes Collections.list throw, and the catch below turns that
            // into an empty result.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only the wlan0 interface is used, and only when the platform exposes its
                // hardware address.
                if (ni.getName().equalsIgnoreCase("wlan0") && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // "%02x" prints each byte as two lower-case hex digits, and a negative
                        // byte as its unsigned value, so the byte -1 gives "ff"; a colon goes
                        // before every byte except the first.
                        sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            // A failure is logged and falls through to the empty result.
            Logger2.warn("DeviceInfo", "getMac: " + e);
        }
        return "";
    }

    /** "wifi", "mobile", the other type's name, or "" when offline. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any type other than Wi-Fi or mobile, such as Ethernet, is reported by the platform's own
        // type name.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : info.getTypeName();
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name is empty when the telephony service is missing or reports no name.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * getDeviceId needs the phone-state permission and throws SecurityException, a
     * RuntimeException, when the permission is absent; the catch below turns that into an empty
     * string.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // ANDROID_ID is read from secure settings, and null becomes an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
