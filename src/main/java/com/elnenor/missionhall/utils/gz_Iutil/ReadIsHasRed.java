/*
 * Asks the server whether the receiver has an unread reminder and keeps the answer in the instance
 * field isRed. IsHasRed signs the receiver id with a timestamp and posts it through judgeRedPoint,
 * whose callback writes isRed.
 */
package com.elnenor.missionhall.utils.gz_Iutil;

import android.text.TextUtils;

import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.model.mission_hall.CnachholbarMission;
import com.elnenor.missionhall.model.mission_hall.Task;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

@Deprecated
public class ReadIsHasRed {

    public  boolean isRed;

    //判断显示红点没
    public boolean IsHasRed(String receiverId) {

        if (!TextUtils.isEmpty(receiverId)) {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("receiverId", receiverId);
            String timestamp = String.valueOf(System.currentTimeMillis());
            stringHashMap.put(HttpConstant.TIMESTAMP, timestamp);
            String encryption = UrlEncryption.getUrl(stringHashMap);
            Task.IsRemainAward isRemainAward = new Task.IsRemainAward(receiverId, encryption, timestamp);
            String jsonString = JSON.toJSONString(isRemainAward);
            judgeRedPoint(jsonString);
            // Returns isRed as it stands when judgeRedPoint returns; the callback writes it when
            // it runs, so the value may come from an earlier response or be the initial false.
            return isRed;
        } else {
            // An empty id returns false without touching isRed.
            return false;
        }
    }

    private void judgeRedPoint(String object) {
        try {
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.MISSION_RED, object, new OkHttpUICallback.ResultCallback<CnachholbarMission>() {
                @Override
                public void onSuccess(CnachholbarMission bean) {
                    if (bean != null) {
                        //有空的提醒
                        if (!bean.isData()) {
                            // A false data flag from the server marks a red point.
                            isRed = true;
                        }else {
                            isRed = false;
                        }
                    }
                }

                // Errors leave isRed unchanged.
                @Override
                public void onError(Call call, IOException e) {

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
