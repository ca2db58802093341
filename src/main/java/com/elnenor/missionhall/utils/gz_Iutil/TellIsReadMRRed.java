/*
 * Tells the server that a user has viewed a mission record. The public method builds a signed
 * parameter map from the mission id, the receiver id and the current time. It wraps the same
 * values in a PostRead body, turns that into JSON and hands the string to a private method, which
 * posts it asynchronously. The caller gets nothing back; success and failure are only logged.
 */
package com.elnenor.missionhall.utils.gz_Iutil;

import android.text.TextUtils;

import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.model.record_mission.PostRead;
import com.elnenor.missionhall.model.record_mission.PostRedBean;
import com.elnenor.missionhall.model.record_mission.RecordData;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class TellIsReadMRRed {
    public static final String TAG = TellIsReadMRRed.class.getSimpleName();

    /**
     * Does nothing unless the bean is non-null and the user id is non-empty, and nothing reports
     * that the call was skipped.
     */
    public void TellHasReadMRRed(RecordData.DataBeanX.DataBean requestDataBean, String userID) {
        //根据miossionId 和 用戶id 请求网络告诉服务器已经读了-----小红点

        if (requestDataBean != null && !TextUtils.isEmpty(userID)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("missionInstanceId", String.valueOf(requestDataBean.getId())); //missionID
            params.put("receiverId", userID);
            // One timestamp string is read and used in both the signed map and the body, so the
            // signed value and the sent value always match.
            String timeStama = String.valueOf(System.currentTimeMillis());
            params.put(HttpConstant.TIMESTAMP, timeStama);
            // The signature is computed over exactly these three map entries.
            String sign = UrlEncryption.getUrl(params);
            PostRead postRead = new PostRead(String.valueOf(requestDataBean.getId()), userID, sign, timeStama);
            String postStr = JSON.toJSONString(postRead);

            TellJavaHasRead(postStr);
            Logger.i(TAG, "TellJavaIsRead222" + postStr);
        }

    }

    /**
     * The anonymous callback's type argument PostRedBean is what ResultCallback reads reflectively
     * as its mType.
     */
    private void TellJavaHasRead(String postStr) {

        try {
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.MISSIONRECORD_RED, postStr, new OkHttpUICallback.ResultCallback<PostRedBean>() {
                @Override
                public void onSuccess(PostRedBean response) {
                    //访问成功回调
                    Logger.i(TAG, "onSuccess: 已经成功点击了小红点");
                }

                @Override
                public void onError(Call call, IOException e) {
                    //访问失败回调
                    Logger.i(TAG, "onSuccess: 点击失败");
                }

            });
        } catch (IOException e) {
            // An IOException thrown while the request is queued is only printed and never reaches
            // the caller.
            e.printStackTrace();
        }
    }
}
