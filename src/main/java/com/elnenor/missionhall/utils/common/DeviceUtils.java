package com.elnenor.missionhall.utils.common;

import android.os.Build;

/**
 * A device id built from the build properties, needing no permission.
 */
public class DeviceUtils {
    public static String getUniquePsuedoDeviceID() {
        String text = "35" + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return new java.util.UUID(text.hashCode(), String.valueOf(Build.SERIAL).hashCode()).toString();
    }
}
