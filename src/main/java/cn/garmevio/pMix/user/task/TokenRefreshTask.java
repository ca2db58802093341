/*
 * Exchanges a refresh token for a new access token and recognises the server codes that mean a
 * token is no longer valid. Unlike the other tasks, it takes its listener per call rather than
 * storing one, so overlapping refreshes each report to their own caller. A parsed result is stored
 * through UserDao, and then UserManager reloads its user.
 */
package cn.garmevio.pMix.user.task;

import com.elnenor.beautyaccount.CallbackListener;
import com.elnenor.beautyaccount.HttpRequest;
import com.elnenor.beautyaccount.LoginConstant;
import com.elnenor.beautyaccount.RequestParam;
import com.elnenor.frame.utils.Logger2;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.db.UserDao;
import cn.garmevio.pMix.user.output.manager.UserManager;

public class TokenRefreshTask {
    private static TokenRefreshTask instance;
    /**
     * The invalid-token codes are four consecutive values: this base and the next three.
     * isInvalidTokenCode is true for exactly those.
     */
    private static final int firstInvalidCode = 55951;
    private static final int secondInvalidCode = firstInvalidCode + 1;
    private static final int thirdInvalidCode = secondInvalidCode + 1;
    private static final int fourthInvalidCode = thirdInvalidCode + 1;

    public static TokenRefreshTask getInstance() {
        if (instance == null) {
            synchronized (TokenRefreshTask.class) {
                if (instance == null) {
                    instance = new TokenRefreshTask();

                }
            }
        }
        return instance;
    }

    private TokenRefreshTask() {
    }

    public boolean isInvalidTokenCode(int code) {
        return code == firstInvalidCode || code == secondInvalidCode
                || code == thirdInvalidCode || code == fourthInvalidCode;
    }

    /**
     * The response is parsed, and so saved, only when a listener is given; with a null listener
     * the new token is not stored.
     */
    public void refreshToken(long userId, String oldToken, RefreshListener listener) {
        String param = RequestParam.refreshTokenParam(userId, oldToken);
        HttpRequest.getInstance().postRequest(LoginConstant.REFRESH_TOKEN_URL, param, new CallbackListener() {
            @Override
            public void success(JSONObject jsonObject, String token) {
                Logger2.debug("RefreshTask", "success: jsonObject = " + jsonObject);
                if (listener != null) {
                    listener.onSuccess(parseUser(jsonObject));
                }

            }

            @Override
            public void failure(int errorCode, String errorDesc, String httpContent) {
                // Failures pass the raw code, description and HTTP body through unchanged, with no
                // -2 mapping, so callers decide how to report them.
                if (listener != null) {
                    listener.onFailure(errorCode, errorDesc, httpContent);
                }
            }
        }, null);
    }

    /**
     * Reads token fields from the top-level object. reloadUser runs only after a successful save,
     * and any JSONException skips both and hands null to the listener.
     */
    public User parseUser(JSONObject accessInfo) {
        User user = null;
        try {
            user = new User();
            user.setUserId(accessInfo.getLong("userId"));
            user.setAccessToken(accessInfo.getString("accessToken"));
            user.setExpireTime(accessInfo.getLong("expireTime"));
            user.setRefreshToken(accessInfo.getString("refreshToken"));
            user.setAppId(accessInfo.getIntValue("appId"));
            user.setAddTime(accessInfo.getLong("addTime"));

            UserDao.getInstance().saveUser(user);

            UserManager.getInstance().reloadUser();

        } catch (JSONException e) {
            Logger2.error("UserAddTask", "addUser: e = " + e);
            user = null;
        }
        return user;
    }

    public interface RefreshListener {
        void onSuccess(User user);

        void onFailure(int errorCode, String errorDesc, String httpContent);
    }
}
