/*
 * Reports that the user tapped through to a mission. clickGoTaskRecord checks that all six
 * identifiers are present, adds the current time in milliseconds and signs the whole set through
 * UrlEncryption.getUrl. It packs the same values and the signature into a PostClickRecord, which
 * fastjson serializes to JSON. TellHasClickTask then posts that JSON asynchronously to the
 * click-record endpoint through OkHttpManager. The call is fire-and-forget: nothing is returned,
 * and failures are only printed or ignored.
 */
package com.elnenor.missionhall.utils.hz_Iutil;

import android.text.TextUtils;

import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.model.missioninfo.jsonbean.PostClickRecord;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

/**
 * describe 任务列表的  点击跳转记录
 *
 * @param missionId         任务模板id
 * @param missionInstanceId 任务实例id
 * @param appName           app标识
 * @param deviceId          唯一设备id
 * @param appVersion        app版本号
 * @param system            操作系统标识
 */

public class ClickTaskRecord {
    private static final String TAG = ClickTaskRecord.class.getSimpleName();

    public void clickGoTaskRecord(String missionId, String missionInstanceId, String appName, String deviceId, String appVersion, String system) {
        //参数不能为空
        if (!TextUtils.isEmpty(missionId)
                && !TextUtils.isEmpty(missionInstanceId)
                && !TextUtils.isEmpty(appName)
                && !TextUtils.isEmpty(deviceId)
                && !TextUtils.isEmpty(appVersion)
                && !TextUtils.isEmpty(system)) {
            // If any argument is null or empty, the method returns silently without signing or
            // sending anything.
            HashMap<String, String> map = new HashMap<>();
            map.put("missionId", missionId);
            map.put("missionInstanceId", missionInstanceId);
            map.put("appName", appName);
            map.put("deviceId", deviceId);
            map.put("appVersion", appVersion);
            map.put("system", system);
            String timeStamp = String.valueOf(System.currentTimeMillis());//时间戳
            // The same timestamp string goes into the signed map and into the posted record, so
            // the signature covers exactly the value that is sent.
            map.put(HttpConstant.TIMESTAMP, timeStamp);
            //参数签名
            String sign = UrlEncryption.getUrl(map);
            // The order of constructor arguments has no effect on the signature, which was
            // computed from the key-sorted map.
            PostClickRecord clickRecord = new PostClickRecord(missionId,
                    missionInstanceId,
                    appName,
                    deviceId,
                    appVersion,
                    system,
                    timeStamp,
                    sign);
            String jsonString = JSON.toJSONString(clickRecord);

            Logger.i(TAG, "clickGoTaskRecord" + jsonString);
            TellHasClickTask(jsonString);
        }
    }

    private void TellHasClickTask(String jsonString) {
        try {
            // postAsyncJson returns before any response arrives and the callback runs later; the
            // checked IOException it declares is only printed.
            OkHttpManager.getInstance()
                    .postAsyncJson(HttpConstant.INFO_CLICK_TASK, jsonString, new OkHttpUICallback.ResultCallback<Object>() {
                        @Override
                        public void onSuccess(Object response) {
                            // A successful response is only logged; the result is not passed back
                            // to the caller of clickGoTaskRecord.
                            Logger.i(TAG, "onSuccess: "+response.toString());
                        }

                        @Override
                        public void onError(Call call, IOException e) {
                            //无需处理
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
