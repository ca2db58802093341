/*
 * Logs a user in with area code, user name and password through the shared HttpRequest client. On
 * success the response fields are read into a User, stored through UserDao and then handed to the
 * registered LoginListener. On failure the listener gets an error text, with code -2 replaced by a
 * fixed message.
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

public class LoginTask {
    private static LoginTask instance;
    private LoginListener listener;

    public static LoginTask getInstance() {
        if (instance == null) {
            synchronized (LoginTask.class) {
                if (instance == null) {
                    instance = new LoginTask();

                }
            }
        }
        return instance;
    }

    private LoginTask() {
    }

    public void login(String areaCode, String userName, String password) {
        // The area code is sent without its leading +, so '+86' goes out as '86'.
        String areaStr = areaCode.replace("+", "");
        Logger2.debug("LoginTask", "login: areaNumber = " + areaStr + " phoneNumber = " + userName);
        String param = RequestParam.loginParam(areaStr, userName, password);
        HttpRequest.getInstance().postRequest(LoginConstant.LOGIN_URL, param, new CallbackListener() {
            @Override
            public void success(JSONObject jsonObject, String token) {
                Logger2.debug("LoginTask", "success: jsonObject = " + jsonObject + " s = " + token);
                // parseUser, and with it the UserDao save, runs whether or not a listener is set.
                User user = parseUser(jsonObject);
                if (listener != null) {
                    // If parsing fails, the listener receives null.
                    listener.onSuccess(user);
                }

            }

            @Override
            public void failure(int errorCode, String errorDesc, String httpContent) {
                Logger2.debug("LoginTask", "failure: i = " + errorCode + " s = " + errorDesc + " s1 = " + httpContent);

                if(errorCode == -2){
                    errorDesc = "网络异常";
                }

                if (listener != null) {
                    listener.onFailure(errorDesc);
                }
            }
        }, null);
    }

    /**
     * Reads the token fields directly from the top-level object passed in, unlike RegisterTask,
     * which reads them from a nested accessInfo object.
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

            // The save runs only after every field was read, so a JSONException from any getter
            // leaves storage untouched and returns null.
            UserDao.getInstance().saveUser(user);

        } catch (JSONException e) {
            Logger2.error("UserAddTask", "addUser: e = " + e);
            user = null;
        }
        return user;
    }

    public interface LoginListener {
        void onSuccess(User user);

        void onFailure(String error);
    }

    /**
     * The singleton holds one listener, and registering replaces the previous one. After
     * clearListener, responses go unreported but a successful login is still saved.
     */
    public void setOnLoginNetListener(LoginListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }
}
