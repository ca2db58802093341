/*
 * Fetches a user's profile from the account service, stores it through UserInfoDao and passes it
 * to the single registered listener; it also reports each app open so the server can award points.
 * When a profile request fails with an invalid-token code and a refresh token is present, the
 * token is refreshed and the request is retried once with the new access token. Results arrive
 * only through the listener set by setOnGetUserInfoListener, which all calls on the singleton
 * share.
 */
package cn.garmevio.pMix.user.task;

import android.text.TextUtils;

import cn.garmevio.pMix.integration.IntegrationNetManager;
import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.bean.UserInfo;
import cn.garmevio.pMix.user.db.UserDao;
import cn.garmevio.pMix.user.db.UserInfoDao;

import com.elnenor.beautyaccount.CallbackListener;
import com.elnenor.beautyaccount.HttpRequest;
import com.elnenor.beautyaccount.LoginConstant;
import com.elnenor.beautyaccount.RequestParam;
import com.elnenor.frame.utils.Logger2;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;

/**
 * 获取用户信息
 */
public class UserInfoTask {

    private static UserInfoTask instance;
    /**
     * One listener serves all requests; setting a new one replaces the old one, and while it is
     * null, results are dropped silently.
     */
    private UserInfoListener listener;

    public static UserInfoTask getInstance() {
        if (instance == null) {
            synchronized (UserInfoTask.class) {
                if (instance == null) {
                    instance = new UserInfoTask();
                }
            }
        }
        return instance;
    }

    private UserInfoTask() {
    }

    /**
     * 从接口获取用户信息
     *  @param userId 需要获取信息的用户ID
     * @param accessToken 访问令牌
     * @param refreshToken 刷新令牌，为空时不再尝试刷新
     */
    public void getUserInfo(long userId, final String accessToken, final String refreshToken) {
        Logger2.debug("UserAddTask", "getUserInfo: userId = " + userId);
        final long finalUserId = userId;
        String param = RequestParam.getUserInfoParam(userId, accessToken);
        HttpRequest.getInstance().postRequest(LoginConstant.GET_USER_INFO_URL, param, new CallbackListener() {
            @Override
            public void success(JSONObject jsonObject, String result) {
                Logger2.debug("UserAddTask", "success: jsonObject = " + jsonObject);
                // The profile is parsed from the response object and saved locally before the
                // listener is told.
                UserInfo userInfo = parseUserInfo(jsonObject);
                Logger2.debug("UserAddTask", "success: userInfo = " + userInfo);
                UserInfoDao.getInstance().saveUserInfo(userInfo);
                if (listener != null) {
                    listener.onUserInfoSuccess(userInfo);
                }
            }

            @Override
            public void failure(int i, String s, String msg) {
                Logger2.debug("UserAddTask", "failure:  i = " + i + " s = " + s);
                // Code -2 gets a fixed network-error message in place of the server text.
                if (i == -2) {
                    s = "网络异常";
                }
                // Only an invalid-token code together with a non-empty refresh token triggers a
                // refresh; every other failure goes straight to the listener as ERROR_USER_INFO.
                if (TokenRefreshTask.getInstance().isInvalidTokenCode(i) && !TextUtils.isEmpty(refreshToken)) {
                    refreshUserInfo(finalUserId, refreshToken);
                } else {
                    if (listener != null) {
                        listener.onUserInfoFailure(UserInfoListener.ERROR_USER_INFO, s);
                    }
                }
            }
        }, null);
    }

    private void refreshUserInfo(final long userId, final String refreshToken) {
        if (!TextUtils.isEmpty(refreshToken)) {
            TokenRefreshTask.getInstance().refreshToken(userId, refreshToken, new TokenRefreshTask.RefreshListener() {
                @Override
                public void onSuccess(User user) {
                    Logger2.debug("UserAddTask", "onRefreshSuccess: user = " + user);
                    // The retry uses the refreshed user's id and token but an empty refresh token,
                    // so if it fails again with an invalid token, the failure is reported instead
                    // of refreshing again.
                    getUserInfo(user.getUserId(), user.getAccessToken(), "");
                }

                @Override
                public void onFailure(int errorCode, String message, String tag) {
                    // A -2 from the refresh is shown as an expired-login message and reported as
                    // ERROR_TOKEN_REFRESH.
                    if (errorCode == -2) {
                        message = "登录信息已过期，请重新登录";
                    }
                    if (listener != null) {
                        listener.onUserInfoFailure(UserInfoListener.ERROR_TOKEN_REFRESH, message);
                    }
                }
            });
        }
    }

    /**
     * 保存本次登录记录
     *
     */
    public void saveLoginRecord(final User user) {
        // isFirst is "true" when the stored login time falls on a different calendar day than now:
        // a login yesterday sends "true", and one earlier today sends "false".
        String isFirst = isSameDay(user.getLoginTime()) ? "false" : "true";
        String param = RequestParam.openAppRecord(user.getUserId(), user.getAccessToken(), isFirst);
        HttpRequest.getInstance().postRequest(LoginConstant.USER_LOGIN_ACTION, param, new CallbackListener() {
            @Override
            public void success(JSONObject jsonObject, String result) {
                Logger2.debug("UserAddTask", "success: jsonObject = " + jsonObject);
                int code = jsonObject.getIntValue("code");
                // Points are toasted only when code is 200 and data is non-zero, but the login
                // time is refreshed and the user saved on any successful response.
                if (code == 200) {
                    int integration = jsonObject.getIntValue("data");
                    if (integration != 0) {
                        IntegrationNetManager.getInstance().postToast("积分+" + integration);
                    }
                }
                user.setLoginTime(System.currentTimeMillis());
                UserDao.getInstance().saveUser(user);
            }

            @Override
            public void failure(int i, String s, String msg) {
                // On failure the stored login time is left unchanged, so the next call computes
                // isFirst from the older time.
                Logger2.error("UserAddTask", "failure: i = " + i + " s = " + s);
            }
        }, null);
    }

    /**
     * 判断登录时间和当前时间是不是在同一天
     *
     * @param time 上次登录时间
     * @return true 同一天  false 不同天
     */
    private boolean isSameDay(long time) {
        // Both calendars use the default time zone and locale, so day boundaries follow the
        // device's clock settings.
        Calendar loginCalendar = Calendar.getInstance();
        loginCalendar.setTimeInMillis(time);
        Calendar nowCalendar = Calendar.getInstance();
        return loginCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                && loginCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH)
                && loginCalendar.get(Calendar.DAY_OF_MONTH) == nowCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 解析用户信息
     *
     * @param data 用户信息json
     * @return 用户信息对象
     * @throws JSONException 解析异常信息
     */
    private UserInfo parseUserInfo(JSONObject data) throws JSONException {
        Logger2.debug("UserAddTask", "saveUserInfo: userInfoJson = " + data);
        UserInfo userInfo = new UserInfo();
        // userId and regTime arrive as strings and are converted with Integer.valueOf, which
        // throws NumberFormatException if either one is missing or not a number.
        userInfo.setUserId(Integer.valueOf(data.getString("userId")));
        userInfo.setNickname(data.getString("nickname"));
        userInfo.setIcon(data.getString("userIcon"));
        userInfo.setSex(data.getString("sex"));
        userInfo.setMobile(data.getString("mobile"));
        userInfo.setAreaCode(data.getString("zoneNum"));
        userInfo.setSignature(data.getString("signature"));
        userInfo.setIsRubbish(data.getString("isRubbish"));
        userInfo.setIsDelete(data.getString("isDel"));
        userInfo.setBirthYear(data.getString("birthdayYear"));
        userInfo.setBirthMonth(data.getString("birthdayMonth"));
        userInfo.setBirthDay(data.getString("birthdayDay"));
        userInfo.setLocationId(data.getString("locationId"));
        userInfo.setLocationIdTree(data.getString("locationIdTree"));
        // regTime is taken as seconds and scaled to milliseconds through the long multiplier, so
        // "1500000000" becomes 1500000000000.
        userInfo.setRegisterTime(Integer.valueOf(data.getString("regTime")) * 1000L);
        userInfo.setRegisterTime(userInfo.getRegisterTime());
        return userInfo;
    }

    public void setOnGetUserInfoListener(UserInfoListener userInfoListener) {
        listener = userInfoListener;
    }

    public void clearListener() {
        listener = null;
    }

    public interface UserInfoListener {
        int ERROR_USER_INFO = 1;
        int ERROR_TOKEN_REFRESH = 2;

        void onUserInfoSuccess(UserInfo userInfo);

        void onUserInfoFailure(int failureCode, String message);
    }
}
