/*
 * Sends profile edits and password changes to the account service. Edited profiles are saved
 * through UserInfoDao, and outcomes go to one shared listener, tagged with the flag of the change.
 * A request that fails with an invalid-token code while a refresh token is present goes through
 * TokenRefreshTask and is resent once, with the new access token and an empty refresh token, so a
 * second token failure is reported instead of retried. Successful profile updates may also award
 * points, which parseIntegration turns into a toast.
 */
package cn.garmevio.pMix.user.task;

import android.text.TextUtils;
import android.util.Log;

import cn.garmevio.pMix.integration.IntegrationNetManager;
import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.bean.UserInfo;
import cn.garmevio.pMix.user.db.UserInfoDao;

import com.elnenor.beautyaccount.CallbackListener;
import com.elnenor.beautyaccount.HttpRequest;
import com.elnenor.beautyaccount.LoginConstant;
import com.elnenor.beautyaccount.RequestParam;
import com.elnenor.frame.utils.Logger2;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新用户信息
 */
public class UserUpdateTask {

    /**
     * Each flag names one kind of change and is echoed back to the listener. The flags are
     * distinct bits, but updateUserInfo matches exactly one value at a time.
     */
    public static final int FLAG_ACCESS_TOKEN = 1;
    public static final int FLAG_NICKNAME = 2;
    public static final int FLAG_SEX = 4;
    public static final int FLAG_ICON = 8;
    public static final int FLAG_LOCATION = 16;
    public static final int FLAG_BIRTHDAY = 32;


    private static UserUpdateTask instance;
    /**
     * Every request on the singleton shares this listener; the last one set receives all results
     * until clearListener nulls it.
     */
    private UserUpdateListener listener;

    public static UserUpdateTask getInstance() {
        if (instance == null) {
            synchronized (UserUpdateTask.class) {
                if (instance == null) {
                    instance = new UserUpdateTask();
                }
            }
        }
        return instance;
    }

    private UserUpdateTask() {
    }

    /**
     * 更新用户信息
     *
     * @param userInfo 需要更新的用户信息 传入的对象中没有变化的值 默认为空
     * @param updateFlag 更新标识  {@link #FLAG_NICKNAME 表示需要更新昵称}
     *                   {@link #FLAG_SEX 表示需要更新性别}
     *                   {@link #FLAG_ICON 表示需要更新头像}
     *                   {@link #FLAG_LOCATION 表示需要更新地区}
     *                   {@link #FLAG_BIRTHDAY 表示需要更新生日}
     */
    public void updateUserInfo(final UserInfo userInfo, final String accessToken, final String refreshToken, final int updateFlag) {
        // accessToken and userId are always sent, and the switch adds only the fields for the
        // given flag. A combined value such as FLAG_NICKNAME | FLAG_SEX (6), or FLAG_ACCESS_TOKEN,
        // matches no case and sends just those two fields.
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("userId", userInfo.getUserId());
        switch (updateFlag) {
            // A birthday change sends year, month and day together.
            case FLAG_BIRTHDAY:
                params.put("birthdayYear", userInfo.getBirthYear());
                params.put("birthdayMonth", userInfo.getBirthMonth());
                params.put("birthdayDay", userInfo.getBirthDay());
                break;
            case FLAG_NICKNAME:
                params.put("nickname", userInfo.getNickname());
                break;
            case FLAG_LOCATION:
                params.put("locationId", userInfo.getLocationId());
                break;
            case FLAG_ICON:
                params.put("userIcon", userInfo.getIcon());
                break;
            case FLAG_SEX:
                params.put("sex", userInfo.getSex());
                break;
            default:
                break;
        }
        String param = RequestParam.updateUserInfoParam(params);
        HttpRequest.getInstance().postRequest(LoginConstant.UPDATE_USER_INFO_URL, param, new CallbackListener() {
            @Override
            public void success(JSONObject jsonObject, String result) {
                // The caller's own UserInfo object is stamped with the current time and saved, and
                // the listener is told before the response is checked for points.
                userInfo.setUpdateTime(System.currentTimeMillis());
                UserInfoDao.getInstance().saveUserInfo(userInfo);
                if (listener != null) {
                    listener.onUpdateSuccess(updateFlag);
                }
                parseIntegration(jsonObject);
            }

            @Override
            public void failure(int i, String s, String msg) {
                Logger2.debug("UserUpdateTask", "failure:  i = " + i + " s = " + s);
                // Code -2 swaps the server text for a fixed network-error message.
                if (i == -2) {
                    s = "网络异常";
                }
                // Only an invalid-token code together with a non-empty refresh token leads to a
                // refresh; all other failures reach the listener as ERROR_UPDATE with this flag.
                if (TokenRefreshTask.getInstance().isInvalidTokenCode(i) && !TextUtils.isEmpty(refreshToken)) {
                    refreshAndUpdateUserInfo(userInfo, refreshToken, updateFlag);
                } else {
                    if (listener != null) {
                        listener.onUpdateFailure(updateFlag, UserUpdateListener.ERROR_UPDATE, s);
                    }
                }
            }
        }, null);
    }

    private void refreshAndUpdateUserInfo(final UserInfo userInfo, final String refreshToken, final int updateFlag) {
        if (!TextUtils.isEmpty(refreshToken)) {
            TokenRefreshTask.getInstance().refreshToken(userInfo.getUserId(), refreshToken, new TokenRefreshTask.RefreshListener() {
                @Override
                public void onSuccess(User user) {
                    Logger2.debug("UserUpdateTask", "refreshTokenUpdateUserInfo: user = " + user);
                    // The same UserInfo and flag are resent with the new access token and an empty
                    // refresh token, so a second token failure ends at the listener.
                    updateUserInfo(userInfo, user.getAccessToken(), "", updateFlag);
                }

                @Override
                public void onFailure(int errorCode, String message, String tag) {
                    // A -2 from the refresh is reported with an expired-login message, and the
                    // original flag is kept so the listener knows which change failed.
                    if (errorCode == -2) {
                        message = "登录信息已过期，请重新登录";
                    }
                    if (listener != null) {
                        listener.onUpdateFailure(updateFlag, UserUpdateListener.ERROR_TOKEN_REFRESH, message);
                    }
                }
            });
        }
    }

    /**
     * 修改密码
     *
     * @param userId       用户id
     * @param accessToken  登录令牌
     * @param refreshToken 刷新令牌
     * @param oldPassword  旧密码
     * @param newPassword  新密码
     */
    public void updatePassword(final long userId, final String accessToken, final String oldPassword, final String newPassword, final String refreshToken) {
        // The request builder takes the new password before the old one, the reverse of this
        // method's parameter order.
        String param = RequestParam.modifyPassword(userId, accessToken, newPassword, oldPassword);
        HttpRequest.getInstance().postRequest(LoginConstant.MODIFY_PWD_URL, param, new CallbackListener() {
            @Override
            public void success(JSONObject jsonObject, String result) {
                if (listener != null) {
                    // Password changes use FLAG_ACCESS_TOKEN as their flag on both success and
                    // failure, and nothing is stored locally.
                    listener.onUpdateSuccess(FLAG_ACCESS_TOKEN);
                }
            }

            @Override
            public void failure(int i, String s, String msg) {
                Logger2.debug("UserUpdateTask", "failure:  i = " + i + " s = " + s);
                if (i == -2) {
                    s = "网络异常";
                }
                if (TokenRefreshTask.getInstance().isInvalidTokenCode(i) && !TextUtils.isEmpty(refreshToken)) {
                    // Password changes follow the same refresh rule as profile updates, and the
                    // retry keeps both passwords unchanged.
                    refreshAndUpdatePassword(userId, oldPassword, newPassword, refreshToken);
                } else {
                    if (listener != null) {
                        listener.onUpdateFailure(FLAG_ACCESS_TOKEN, UserUpdateListener.ERROR_UPDATE, s);
                    }
                }
            }
        }, null);
    }

    private void refreshAndUpdatePassword(final long userId, final String oldPassword, final String newPassword, final String refreshToken) {
        if (!TextUtils.isEmpty(refreshToken)) {
            TokenRefreshTask.getInstance().refreshToken(userId, refreshToken, new TokenRefreshTask.RefreshListener() {
                @Override
                public void onSuccess(User user) {
                    Logger2.debug("UserUpdateTask", "refreshTokenUpdatePassword: user = " + user);
                    // The retry uses the user id returned by the refresh rather than the one
                    // originally passed in.
                    updatePassword(user.getUserId(), user.getAccessToken(), oldPassword, newPassword, "");
                }

                @Override
                public void onFailure(int errorCode, String message, String tag) {
                    if (errorCode == -2) {
                        message = "登录信息已过期，请重新登录";
                    }
                    if (listener != null) {
                        // A failed refresh during a password change is reported as ERROR_TOKEN_REFRESH.
                        listener.onUpdateFailure(FLAG_ACCESS_TOKEN, UserUpdateListener.ERROR_TOKEN_REFRESH, message);
                    }
                }
            });
        }
    }

    private void parseIntegration(JSONObject jsonObject) {
        Logger2.debug("UserUpdateTask", "parseUpdateIntegration: jsonObject = " + jsonObject);
        // getIntValue yields 0 for an absent key, so a missing bonus counts as none.
        int sexIntegrationValue = jsonObject.getIntValue("completeSexAddNum");
        int areaIntegrationValue = jsonObject.getIntValue("completeAreaAddNum");
        int birthdayIntegrationValue = jsonObject.getIntValue("completeBirthdayAddNum");
        Logger2.debug("UserUpdateTask", "parseUpdateIntegration: sexIntegrationValue = " + sexIntegrationValue);
        Logger2.debug("UserUpdateTask", "parseUpdateIntegration: areaIntegrationValue = " + areaIntegrationValue);
        Logger2.debug("UserUpdateTask", "parseUpdateIntegration: birthdayIntegrationValue = " + birthdayIntegrationValue);
        // The first non-zero bonus wins, in the order sex, area, birthday, so only one toast is
        // shown: with values 0, 5 and 10 the toast reads +5.
        int finalValue = sexIntegrationValue != 0
                ? sexIntegrationValue : areaIntegrationValue != 0
                ? areaIntegrationValue : birthdayIntegrationValue != 0
                ? birthdayIntegrationValue : 0;
        if (finalValue != 0) {
            IntegrationNetManager.getInstance().postToast("积分+" + finalValue);
        }
    }

    /**
     * 设置更新监听
     *
     * @param userUpdateListener 更新监听
     */
    public void setUpdateInfoListener(UserUpdateListener userUpdateListener) {
        // Replaces any previous listener; the same listener receives both profile and password
        // results.
        listener = userUpdateListener;
    }

    /**
     * 清除更新监听
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * 用户信息更新监听
     */
    public interface UserUpdateListener {
        /**
         * ERROR_UPDATE marks a rejected request, and ERROR_TOKEN_REFRESH marks a failed token
         * refresh before the retry.
         */
        int ERROR_UPDATE = 1;
        int ERROR_TOKEN_REFRESH = 2;

        /**
         * 更新成功
         *
         * @param flag 需要更新的值 {@link #FLAG_ACCESS_TOKEN 表示修改密码}
         *             {@link #FLAG_NICKNAME 表示更新昵称}
         *             {@link #FLAG_SEX 表示更新性别}
         *             {@link #FLAG_ICON 表示更新头像}
         *             {@link #FLAG_LOCATION 表示更新地区}
         *             {@link #FLAG_BIRTHDAY 表示更新生日}
         */
        void onUpdateSuccess(int flag);

        /**
         * 更新失败
         *
         * @param flag         需要更新的值 {@link #FLAG_ACCESS_TOKEN 表示修改密码}
         *                     {@link #FLAG_NICKNAME 表示更新昵称}
         *                     {@link #FLAG_SEX 表示更新性别}
         *                     {@link #FLAG_ICON 表示更新头像}
         *                     {@link #FLAG_LOCATION 表示更新地区}
         *                     {@link #FLAG_BIRTHDAY 表示更新生日}
         * @param failureCode  失败类型 {@link #ERROR_UPDATE} 或 {@link #ERROR_TOKEN_REFRESH}
         * @param message      失败信息
         */
        void onUpdateFailure(int flag, int failureCode, String message);
    }
}
