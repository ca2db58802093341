/*
 * Sends one asynchronous check on each getUserInfoCompleted call, for the user and mission
 * instance fixed at construction, and turns the answer into one of two listener calls on the main
 * thread. The request body is a TellClickAdvertise built from both ids, the UrlEncryption.getUrl
 * result of the parameter map, and the same timestamp string the map holds.
 */
package com.elnenor.missionhall.utils.interact_gz.UserMaterialMission;

import com.alibaba.fastjson.JSON;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.model.mission_hall.CnachholbarMission;
import com.elnenor.missionhall.model.missioninfo.jsonbean.TellClickAdvertise;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

/**
 * The "complete your profile" mission: asks whether the user's profile now completes the
 * mission instance and its reward was given (mission/whetherRewardTimely).
 */
public class CompleteUserMaterialUtil {
    /**
     * Both ids are final, so every call on one instance asks about the same pair.
     */
    private final String userId;
    private final String missionInstanceId;

    public interface IUserMateriaCompleted {
        void onSuccessCompleted();

        void onFailedCompleted();
    }

    public CompleteUserMaterialUtil(String userId, String missionInstanceId) {
        this.userId = userId;
        this.missionInstanceId = missionInstanceId;
    }

    public void getUserInfoCompleted(final IUserMateriaCompleted listener) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        HashMap<String, String> params = new HashMap<>();
        // The map names the user receiverId, while the body object is built from the same userId.
        params.put("receiverId", userId);
        params.put("missionInstanceId", missionInstanceId);
        params.put(HttpConstant.TIMESTAMP, timestamp);
        String json = JSON.toJSONString(new TellClickAdvertise(userId, missionInstanceId, UrlEncryption.getUrl(params), timestamp));
        try {
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.INFO_TYPE_MISSION_MATERIAL, json, new OkHttpUICallback.ResultCallback<CnachholbarMission>() {
                @Override
                public void onSuccess(CnachholbarMission response) {
                    // Success needs an answer that parsed into a non-null CnachholbarMission with
                    // isData() true. A false flag, a null answer, or any network, HTTP or parse
                    // error gives onFailedCompleted.
                    if (response != null && response.isData()) {
                        listener.onSuccessCompleted();
                    } else {
                        listener.onFailedCompleted();
                    }
                }

                @Override
                public void onError(Call call, IOException e) {
                    listener.onFailedCompleted();
                }
            });
        } catch (IOException e) {
            // If getInstance throws, the error is only printed and neither listener method runs.
            e.printStackTrace();
        }
    }
}
