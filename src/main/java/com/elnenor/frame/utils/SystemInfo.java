package com.elnenor.frame.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SystemInfo {
    /** Total memory in MB, from /proc/meminfo, or the VM's own limit when that cannot be read. */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("MemTotal:")) {
                    return Long.parseLong(line.replaceAll("\\D+", "")) / 1024;
                }
            }
        } catch (IOException | NumberFormatException e) {
            Logger2.warn("SystemInfo", "getTotalMemory: " + e);
        }
        return Runtime.getRuntime().maxMemory() / 1048576;
    }
}
