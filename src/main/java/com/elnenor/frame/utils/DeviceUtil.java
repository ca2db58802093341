/*
 * Returns the device description built by DeviceInfo.getDeviceInfo.
 */
package com.elnenor.frame.utils;

public class DeviceUtil {
    public static String getDeviceInfo() {
        return DeviceInfo.getDeviceInfo();
    }
}
