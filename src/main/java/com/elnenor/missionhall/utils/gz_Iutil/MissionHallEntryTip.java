/*
 * Fetches the mission hall entry tip from the server and decides what text to pass to a listener.
 * showTips stores the listener, user id and application context in static fields, checks the app
 * fields, signs them with a timestamp and posts the JSON through getMissionHallEntryData. On a
 * good response, dealBackData compares the server's recommend and award times with the last click
 * time stored in SharedPreferences under key, then calls the listener. Whatever the outcome,
 * releaseListener drops the stored listener once the request ends.
 */
package com.elnenor.missionhall.utils.gz_Iutil;

import android.content.Context;
import android.text.TextUtils;

import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.Constant.KeyConstant;
import com.elnenor.missionhall.model.interact_gz.MHEntryData;
import com.elnenor.missionhall.model.interact_gz.MissionHallEneryBubble;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.elnenor.missionhall.utils.sp.SharePreferenceUtil;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class MissionHallEntryTip {
    public static final String TAG = MissionHallEntryTip.class.getSimpleName();
    public static String userid;
    public static Context mContext;
    /**
     * Must name the same preference that StoreTime.key writes, so setKey here and StoreTime.setKey
     * need the same flag; true selects the debug key.
     */
    public static String key = KeyConstant.RECENT_STORE_TIME_NORMAL;
    public static void setKey(boolean bool) {
        key = bool ? KeyConstant.RECENT_STORE_TIME_DEBUG : KeyConstant.RECENT_STORE_TIME_NORMAL;
    }
    /**
     * @param context
     * @param receivedId 接收id
     * @param appLogType 类型，MISSIONHALL,GROUPHALL 那个
     * @param layer      任务，HEADLINE、SYNTHESIS 任务 模块
     * @param appName    app 名称
     * @param system     android，ios系统
     * @param appVersion app 的版本
     */
    public static void showTips(Context context, String receivedId, String appLogType, String layer, String appName, String system, String appVersion, MissionEntryTipUpdateListener listener) {
        missionEntryTipUpdateListener = listener;
        userid = receivedId;
        // The application context is kept because it sits in a static field, which would otherwise
        // hold the caller's context alive.
        mContext = context != null ? context.getApplicationContext() : null;
        // receivedId is not checked: an empty id is still sent, and later takes the logged-out
        // branch of dealBackData.
        if (TextUtils.isEmpty(appLogType) || TextUtils.isEmpty(layer) || TextUtils.isEmpty(appName) || TextUtils.isEmpty(system) || TextUtils.isEmpty(appVersion)) {
            releaseListener(listener);
            return;
        }

        HashMap<String, String> linkedHashMap = new HashMap<String, String>();
        linkedHashMap.put("receiverId", receivedId);
        linkedHashMap.put("appLogType", appLogType);
        linkedHashMap.put("layer", layer);
        linkedHashMap.put("appName", appName);
        linkedHashMap.put("system", system);
        linkedHashMap.put("appVersion", appVersion);
        String timestamp = String.valueOf(System.currentTimeMillis());
        linkedHashMap.put(HttpConstant.TIMESTAMP, timestamp);

        // The signature covers the same seven values, timestamp included, that go into the request
        // body.
        String sign = UrlEncryption.getUrl(linkedHashMap);
        MissionHallEneryBubble identifity = new MissionHallEneryBubble(receivedId, appLogType, layer, appName, system, appVersion, timestamp, sign);
        String posEnery1 = JSON.toJSONString(identifity);
        Logger.i(TAG, "showTips: " + posEnery1);
        getMissionHallEntryData(posEnery1, listener);

    }


    public static void getMissionHallEntryData(String posEnery, final MissionEntryTipUpdateListener missionEntryTipUpdateListener) {
        try {
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.MISSSION_RECOMMEND_AWARD_TIP, posEnery, new OkHttpUICallback.ResultCallback<MHEntryData>() {
                @Override
                public void onSuccess(MHEntryData bean) {
                    Logger.i(TAG, "onSuccess: " + bean);
                    if (bean != null) {
                        // Only code 200 with success and non-null data reaches dealBackData; any
                        // other response just releases the listener.
                        if (bean != null && bean.getCode() == 200 && bean.isSuccess()) {
                            if (bean.getData() != null) {
                                dealBackData(bean.getData(), missionEntryTipUpdateListener);
                                Logger.i(TAG, "onSuccess: " + bean.getData().toString());
                            }
                        }
                    }
                    // Runs after success, failure or a rejected response alike, so a finished
                    // request leaves no listener behind unless a newer one has replaced it.
                    releaseListener(missionEntryTipUpdateListener);
                }

                @Override
                public void onError(Call call, IOException e) {
                    releaseListener(missionEntryTipUpdateListener);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            releaseListener(missionEntryTipUpdateListener);
        }
    }

    private static void releaseListener(MissionEntryTipUpdateListener listener) {
        // Clears the field only when the stored listener is still the one this request used; if a
        // later showTips installed another, that one stays.
        if (MissionHallEntryTip.missionEntryTipUpdateListener == listener) {
            MissionHallEntryTip.missionEntryTipUpdateListener = null;
        }
    }

    /**
     * Depends on mContext and userid set by the latest showTips; the stored click time defaults to
     * 0, so any positive recommend time counts as newer.
     */
    public static void dealBackData(MHEntryData.DataBean data, MissionEntryTipUpdateListener missionEntryTipUpdateListener) {
        long yut = (long) SharePreferenceUtil.getData(mContext, key, 0L);
        Logger.d(TAG, "dealBackData: data = " + data);
        Logger.i(TAG, "dealBackData: " + yut);
        // Logged-in case: for non-negative times exactly one of the four branches below fires.
        // Example: recommendTime 1500, awardTime 1000 and stored time 1200 shows the recommend
        // title; with stored time 2000 it shows an empty title.
        if (!TextUtils.isEmpty(userid)) {
            String des = data.getDes();
            long recommendTime = data.getRecommendTime();//气泡
            long awardTime = data.getAwardTime();//红点


            //接口上的时间为0且 相等的时候
            if (recommendTime == 0 && awardTime == 0 && missionEntryTipUpdateListener != null) {
                missionEntryTipUpdateListener.updateData(des, "", false);
            }

            // An award time newer than the recommend time, or equal to it and positive below,
            // shows the award title with isGettable true; these are the only calls that pass true.
            if (awardTime > recommendTime && missionEntryTipUpdateListener != null) {
                missionEntryTipUpdateListener.updateData(des, data.getAwardTitle(), true);
            }

            if (awardTime == recommendTime && recommendTime > 0 && missionEntryTipUpdateListener != null) {
                missionEntryTipUpdateListener.updateData(des, data.getAwardTitle(), true);
            }

            if (recommendTime > awardTime) {
                // Recommend titles are shown only while they are newer than the time StoreTime
                // last saved.
                if (recommendTime > yut) {
                    if (missionEntryTipUpdateListener != null) {
                        missionEntryTipUpdateListener.updateData(des, data.getRecommendTitle(), false);
                    }
                } else {
                    if (missionEntryTipUpdateListener != null) {
                        missionEntryTipUpdateListener.updateData(des, "", false);
                    }
                }
            }


        } else { //有已不登录，
            // The logged-out case ignores awardTime.
            if (data.getRecommendTime() == 0) {
                if (missionEntryTipUpdateListener != null) {
                    missionEntryTipUpdateListener.updateData(data.getDes(), "", false);
                }
            } else if (data.getRecommendTime() > yut) {
                if (missionEntryTipUpdateListener != null) {
                    missionEntryTipUpdateListener.updateData(data.getDes(), data.getRecommendTitle(), false);
                }
            } else {
                if (missionEntryTipUpdateListener != null) {
                    missionEntryTipUpdateListener.updateData(data.getDes(), "", false);
                }
            }
        }
    }


    /**
     * Replaced on every showTips call and cleared when its request ends; only the latest listener is kept.
     */
    public static MissionEntryTipUpdateListener missionEntryTipUpdateListener = null;

    public interface MissionEntryTipUpdateListener {
        /**
         * content is a title or an empty string; isGettable is true only when the award title is
         * chosen.
         */
        void updateData(String des, String content, boolean isGettable);
    }
}
