/*
 * Stores single values in one private SharedPreferences file and reads them back. The typed put or
 * get call is chosen from the runtime simple class name of the value or the default. saveData
 * commits each write by itself. getData lets the default's type choose the getter, so a value has
 * to be read with a default of the type it was saved as.
 */
package com.elnenor.missionhall.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据存储类
 */

public class SharePreferenceUtil {

    private static final String FILE_NAME = "missionhallsp";

    /**
     * 保存数据
     *
     * @param context 上下文
     * @param key     存储的key
     * @param object  存储的value
     */
    public static void saveData(Context context, String key, Object object) {
        // A null value throws here. A value of any type other than the five checked still reaches
        // commit, with nothing put.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        // commit writes synchronously, and its boolean result is dropped.
        editor.commit();
    }

    /**
     * 获取数据
     *
     * @param context 上下文
     * @param key     存储的key
     * @param object  返回的默认值
     * @return Object
     */
    public static Object getData(Context context, String key, Object object) {
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // If the stored value has another type than the default, the Android getter throws
        // ClassCastException.
        if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            return sp.getString(key, (String) object);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) object);
        }
        // Reached for defaults such as a Double, which no branch matches.
        return null;
    }
}
