/*
 * Reports to the server that a receiver opened a mission. doingAdMission signs the receiver id,
 * mission instance id and a timestamp, wraps them in TellClickAdvertise and passes the JSON to
 * tellHasClickAdMission, which posts it and only logs the reply.
 */
package com.elnenor.missionhall.utils.gz_Iutil;

import android.text.TextUtils;

import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.model.missioninfo.jsonbean.TellClickAdvertise;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

//任务详情，点击之前没有点击过的任务，去告诉后台我已经点击过这个任务了。
public class TellIsReadAdMission {

    /**
     * @param receiverId         接收点击任务的id
     * @param missionInstanceId  任务id
     */
    public void doingAdMission(String receiverId, String missionInstanceId) {
        // Both ids must be non-empty; otherwise the method returns without sending anything.
        if (!TextUtils.isEmpty(receiverId) && !TextUtils.isEmpty(missionInstanceId)) {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("receiverId", receiverId);
            stringHashMap.put("missionInstanceId", missionInstanceId);
            // The same timestamp string goes into both the signed map and the body.
            String timestamp = String.valueOf(System.currentTimeMillis());
            stringHashMap.put(HttpConstant.TIMESTAMP, timestamp);
            String encryption = UrlEncryption.getUrl(stringHashMap);
            TellClickAdvertise clickAdvertise = new TellClickAdvertise(receiverId, missionInstanceId, encryption, timestamp);
            String jsonString = JSON.toJSONString(clickAdvertise);
            Logger.i("doingAdMission", "doingAdMission: " + jsonString);
            tellHasClickAdMission(jsonString);
        }
    }

    private void tellHasClickAdMission(String object) {
        try {
            // Failures are swallowed: onError does nothing, and an IOException while posting is
            // only printed.
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.MISSION_INFO_ADVERTISE, object, new OkHttpUICallback.ResultCallback<Object>() {
                @Override
                public void onSuccess(Object bean) {
                    // The reply is read only for this log line.
                    Logger.i("onSuccess", "onSuccess" + "   告诉了后台"+bean.toString());
                }

                @Override
                public void onError(Call call, IOException e) {

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
