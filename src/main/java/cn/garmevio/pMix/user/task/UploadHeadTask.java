/*
 * Uploads a profile picture file and reports its resulting URL, retrying once after a token
 * refresh when the server rejects the access token. uploadHeadPic sends the file. Its failure
 * branch either hands off to retryWithRefresh, which refreshes through TokenRefreshTask and calls
 * uploadHeadPic again with the new access token, or reports to the single registered
 * UploadHeadListener.
 */
package cn.garmevio.pMix.user.task;

import android.text.TextUtils;

import com.elnenor.beautyaccount.CallbackListener;
import com.elnenor.beautyaccount.HttpRequest;
import com.elnenor.beautyaccount.LoginConstant;
import com.elnenor.beautyaccount.RequestParam;
import com.elnenor.frame.utils.Logger2;
import com.alibaba.fastjson.JSONObject;

import cn.garmevio.pMix.user.bean.User;

import java.io.File;

import okhttp3.RequestBody;

public class UploadHeadTask {
    private static UploadHeadTask instance;
    private UploadHeadListener listener;

    public static UploadHeadTask getInstance() {
        if (instance == null) {
            synchronized (UploadHeadTask.class) {
                if (instance == null) {
                    instance = new UploadHeadTask();
                }
            }
        }
        return instance;
    }

    private UploadHeadTask() {
    }

    public void uploadHeadPic(long userId, String accessToken, final String filePath, final String refreshToken) {
        File file = new File(filePath);
        RequestBody fileBody = RequestParam.uploadPicParam(userId, accessToken, file);
        HttpRequest.getInstance().uploadPic(LoginConstant.UPLOAD_PIC_LIMIT_ONE, fileBody, new CallbackListener() {
            @Override
            public void success(JSONObject jsonObject, String token) {
                Logger2.debug("UploadHeadTask", "success: jsonObject = " + jsonObject);
                // The URL comes from the picUrl field; if that field is absent, getString yields
                // null and the listener receives null.
                String picUrl = jsonObject.getString("picUrl");
                if (listener != null) {
                    listener.onSuccess(picUrl);
                }
            }

            @Override
            public void failure(int errorCode, String errorDesc, String httpContent) {
                Logger2.debug("LoginTask", "failure: i = " + errorCode + " s = " + errorDesc + " s1 = " + httpContent);
                if(errorCode == -2){
                    errorDesc = "网络异常";
                }

                // An invalid-token code triggers a refresh only when a refresh token was supplied.
                // With a null or empty refresh token, the listener is told the session expired
                // instead of receiving the error text.
                if(TokenRefreshTask.getInstance().isInvalidTokenCode(errorCode)){
                    if (!TextUtils.isEmpty(refreshToken)) {
                        retryWithRefresh(userId, refreshToken, filePath);
                    }else{
                        if(listener != null){
                            listener.onSessionExpired("当前登录已经过期，请重新登录");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(errorDesc);
                    }
                }
            }
        }, null);
    }

    private void retryWithRefresh(long userId, String oldToken, final String filePath){
        TokenRefreshTask.getInstance().refreshToken(userId, oldToken, new TokenRefreshTask.RefreshListener() {
            @Override
            public void onSuccess(User user) {
                Logger2.debug("UserAddTask", "onRefreshSuccess: user = " + user);
                // The retry passes an empty refresh token, so a second invalid-token failure ends
                // in onSessionExpired rather than another refresh, capping retries at one.
                uploadHeadPic(user.getUserId(), user.getAccessToken(), filePath, "");
            }

            @Override
            public void onFailure(int errorCode, String errorDesc, String httpContent) {
                // A failed refresh is reported as an ordinary upload failure, with -2 mapped to
                // the fixed network message.
                if(errorCode == -2){
                    errorDesc = "网络异常";
                }

                if (listener != null) {
                    listener.onFailure(errorDesc);
                }
            }
        });
    }

    public interface UploadHeadListener {
        void onSuccess(String picUrl);

        void onFailure(String error);

        void onSessionExpired(String message);
    }

    /**
     * The singleton holds one listener, which must stay registered through the refresh and retry
     * to receive the final result.
     */
    public void setUploadHeadListener(UploadHeadListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }
}
