package com.elnenor.missionhall.utils;

import android.support.annotation.NonNull;

public class HttpUtils {
    public static boolean isHttpLink(@NonNull String link){
        boolean flag = false;
        try {
           link = link.trim();
            if (link.substring(0,7).equalsIgnoreCase("http://")) {
                flag = true;
            }
            if (link.substring(0,8).equalsIgnoreCase("https://")) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
