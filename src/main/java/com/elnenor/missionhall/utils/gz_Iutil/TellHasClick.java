/*
 * Tells the server that the receiver clicked a red point. hasRedRight signs the receiver id,
 * layer, app log type, app name and a timestamp, wraps them in ReadLayerRed and hands the JSON to
 * judgeRed, which posts it without using the reply.
 */
package com.elnenor.missionhall.utils.gz_Iutil;

import android.text.TextUtils;

import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.model.mission_hall.ReadLayerRed;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class TellHasClick {

    public void hasRedRight(String receiverId, String layer, String appLogType, String appName) {
        // All four values must be non-empty; otherwise nothing is sent and no error is raised.
        if (!TextUtils.isEmpty(receiverId) && !TextUtils.isEmpty(layer) && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appLogType)) {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("receiverId", receiverId);
            String timestamp = String.valueOf(System.currentTimeMillis());
            stringHashMap.put(HttpConstant.TIMESTAMP, timestamp);
            stringHashMap.put("layer", layer);
            stringHashMap.put("appLogType", appLogType);
            stringHashMap.put("appName", appName);
            // The signature is computed over the same values the body carries, timestamp included.
            String encryption = UrlEncryption.getUrl(stringHashMap);
            ReadLayerRed readLayerRed = new ReadLayerRed(receiverId, layer, encryption, timestamp, appLogType, appName);
            String jsonString = JSON.toJSONString(readLayerRed);
            Logger.i("isRemindVisable", "isRemindVisable: " + jsonString);
            judgeRed(jsonString);
        }
    }

    public void judgeRed(String object) {
        try {
            // The reply is only logged; onError ignores failures, and an IOException thrown while
            // posting is only printed, so callers never learn whether the report arrived.
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.MISSIONHALL_READ, object, new OkHttpUICallback.ResultCallback<Object>() {
                @Override
                public void onSuccess(Object bean) {
                    Logger.i("isRemindVisable", "点击了按钮，告诉后台已经点击了小红点");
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
