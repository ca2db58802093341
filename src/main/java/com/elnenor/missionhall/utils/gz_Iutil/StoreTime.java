/*
 * Saves a click time in SharedPreferences under a key chosen between the normal and debug
 * constants; MissionHallEntryTip reads the same key names to decide whether a recommend title is
 * newer.
 */
package com.elnenor.missionhall.utils.gz_Iutil;

import android.content.Context;

import com.elnenor.missionhall.Constant.KeyConstant;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.sp.SharePreferenceUtil;

public class StoreTime {
    public static final String TAG = StoreTime.class.getSimpleName();
    public static String key = KeyConstant.RECENT_STORE_TIME_NORMAL;

    public static void setKey(boolean doubleEnvironment) {
        key = !doubleEnvironment ? KeyConstant.RECENT_STORE_TIME_NORMAL : KeyConstant.RECENT_STORE_TIME_DEBUG;
        Logger.i(TAG, "setKey: " + key);
    }

    //存储当前的时间
    public static void setClickTime(long currentTimeMillis, Context mContext) {
        Logger.i(TAG, "setKey2: " + key);
        // Writes under whatever key the last setKey chose; the normal key by default.
        SharePreferenceUtil.saveData(mContext, key, currentTimeMillis);
        Logger.i(TAG, "setClickTime1: " + currentTimeMillis + "      环境:   " + key);
    }


}
