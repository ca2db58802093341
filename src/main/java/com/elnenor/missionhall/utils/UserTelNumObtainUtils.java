/*
 * Sends one asynchronous POST to /services/sms/getUserInfo and reports the parsed UserInformation
 * to the listener on the main thread. The body is a DeleteAccount built from three values: the
 * user id, the UrlEncryption.getUrl result of a map holding the id and the timestamp, and that
 * same timestamp.
 */
package com.elnenor.missionhall.utils;

import com.alibaba.fastjson.JSON;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.model.wallet.DeleteAccount;
import com.elnenor.missionhall.model.wallet.confirmphone.UserInformation;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Fetches the mobile number the user bound, for the SMS confirmation page.
 */
public class UserTelNumObtainUtils {

    public interface ITelNumObtained {
        /**
         * Receives null when the request fails on the network, returns a non-2xx status, or cannot
         * be parsed.
         */
        void onTelNumObtained(UserInformation userInfo);
    }

    public void getUserInfor(String userId, final ITelNumObtained listener) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put(HttpConstant.TIMESTAMP, timestamp);
        String json = JSON.toJSONString(new DeleteAccount(userId, UrlEncryption.getUrl(params), timestamp));
        try {
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.BASE_URL + "/services/sms/getUserInfo", json, new OkHttpUICallback.ResultCallback<UserInformation>() {
                @Override
                public void onSuccess(UserInformation response) {
                    listener.onTelNumObtained(response);
                }

                @Override
                public void onError(Call call, IOException e) {
                    listener.onTelNumObtained(null);
                }
            });
        } catch (IOException e) {
            // If getInstance throws, the error is only printed and the listener is never called.
            e.printStackTrace();
        }
    }
}
