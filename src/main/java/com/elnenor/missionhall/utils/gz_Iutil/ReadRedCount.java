/*
 * Asks the server, in a blocking call, whether a layer has red points, returns the answer and also
 * keeps it in isRed. Both entry methods sign the receiver id, layer, app log type and a timestamp,
 * wrap them in ReadLayerRed and pass the JSON to judgeRedPoint. IsHasRed fixes the log type to
 * MISSIONHALL, while IsHasRedRight takes it from the caller.
 */
package com.elnenor.missionhall.utils.gz_Iutil;

import android.text.TextUtils;

import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.model.mission_hall.ReadLayerRed;
import com.elnenor.missionhall.model.mission_hall.RedCount;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;

@Deprecated
public class ReadRedCount {

    /**
     * Holds the last answer; when a response is empty or its code is not 200, the previous value
     * is returned again.
     */
    public boolean isRed;

    /**
     * @param receiverId 接收id
     * @param layer      MissionLayer.MINE
     */
    public boolean IsHasRed(String receiverId, String layer) {

        // An empty receiverId or layer skips the request and sets false.
        if (!TextUtils.isEmpty(receiverId) && !TextUtils.isEmpty(layer)) {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("receiverId", receiverId);
            String timestamp = String.valueOf(System.currentTimeMillis());
            stringHashMap.put(HttpConstant.TIMESTAMP, timestamp);
            stringHashMap.put("layer", layer);
            stringHashMap.put("appLogType", "MISSIONHALL");
            String encryption = UrlEncryption.getUrl(stringHashMap);
            ReadLayerRed readLayerRed = new ReadLayerRed(receiverId,layer, encryption, timestamp, "MISSIONHALL");
            String jsonString = JSON.toJSONString(readLayerRed);
            Logger.i("isRemindVisible", "isRemindVisible1: " + jsonString);
            judgeRedPoint(jsonString);
        } else {
            isRed= false;
        }

        // Returns the value judgeRedPoint just wrote, since the request is synchronous, unless
        // that response left it unchanged.
        return isRed;
    }

    public boolean IsHasRedRight(String receiverId, String layer, String appLogType) {
        // Same as IsHasRed, but appLogType must also be non-empty.
        if (!TextUtils.isEmpty(receiverId) && !TextUtils.isEmpty(layer) && !TextUtils.isEmpty(appLogType)) {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("receiverId", receiverId);
            String timestamp = String.valueOf(System.currentTimeMillis());
            stringHashMap.put(HttpConstant.TIMESTAMP, timestamp);
            stringHashMap.put("layer", layer);
            stringHashMap.put("appLogType", appLogType);
            String encryption = UrlEncryption.getUrl(stringHashMap);
            ReadLayerRed readLayerRed = new ReadLayerRed(receiverId, layer, encryption, timestamp, appLogType);
            String jsonString = JSON.toJSONString(readLayerRed);
            Logger.i("isRemindVisible", "isRemindVisible2: " + jsonString);
            judgeRedPoint(jsonString);
        } else {
            isRed = false;
        }

        return isRed;
    }

    /**
     * 注意，是同步请求。
     *
     * @param object
     */
    private void judgeRedPoint(String object) {
        try {
            // Blocks the calling thread until the response body has been read.
            String result = OkHttpManager.getInstance().postSyncJson(HttpConstant.MISSION_RED_COUNT, object).body().string();
            if (!TextUtils.isEmpty(result)) {
                Logger.i("sssssss", "sssssss" + result);
                RedCount redCount = JSON.parseObject(result, RedCount.class);
                // Red when the code is 200 and data holds at least one entry: a list of 3 gives
                // true, an empty list gives false.
                if (redCount.getData() != null && redCount.getCode() == 200) {
                    int size = redCount.getData().size();
                    if (size > 0) {//有小红点
                        isRed = true;
                        Logger.i("sssssss", "sssssss   :"+size+ "有小红点");
                    } else {//没有小红点
                        isRed = false;
                        Logger.i("sssssss", "sssssss   :"+size+ "没有小红点" );
                    }
                }
            }
        } catch (Exception e) {
            // Any exception thrown in the try, from the network or from parsing, resets isRed to
            // false.
            e.printStackTrace();
            isRed = false;
        }
    }


}
