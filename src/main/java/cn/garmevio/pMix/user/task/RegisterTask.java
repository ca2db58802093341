/*
 * Registers a new account by phone, password and SMS check code through the shared HttpRequest
 * client. On success a User is read from the response's accessInfo object, saved through UserDao
 * and passed to the registered RegisterListener. Afterwards a credit message is shown if the
 * response grants registration credit. Failures reach the listener as text, with code -2 replaced
 * by a fixed message.
 */
package cn.garmevio.pMix.user.task;

import com.elnenor.beautyaccount.CallbackListener;
import com.elnenor.beautyaccount.HttpRequest;
import com.elnenor.beautyaccount.LoginConstant;
import com.elnenor.beautyaccount.RequestParam;
import com.elnenor.frame.utils.Logger2;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.garmevio.pMix.integration.IntegrationNetManager;
import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.db.UserDao;

public class RegisterTask {
    private static RegisterTask instance;
    private RegisterListener listener;
    public static RegisterTask getInstance() {
        if (instance == null) {
            synchronized (RegisterTask.class) {
                if (instance == null) {
                    instance = new RegisterTask();

                }
            }
        }
        return instance;
    }

    private RegisterTask() {
    }

    public void register(String areaCode, String pwd, String phone, String checkCode) {
        String areaStr = areaCode.replace("+", "");
        Logger2.debug("RegisterTask", "register: areaCode = " + areaStr + " phoneNumber = " + phone + " checkCode = " + checkCode);
        // The + is stripped from the area code. RequestParam.registerParam takes phone before
        // password and check code, unlike this method's parameter order.
        String param = RequestParam.registerParam(areaStr, phone, pwd, checkCode);
        HttpRequest.getInstance().postRequest(LoginConstant.REGISTER_URL, param, new CallbackListener() {
            @Override
            public void success(JSONObject jsonObject, String token) {
                Logger2.debug("RegisterTask", "success: jsonObject = " + jsonObject);
                // parseUser, and with it the save, runs whether or not a listener is set.
                User user = parseUser(jsonObject);
                if (listener != null) {
                    listener.onSuccess(user);
                }
                // The credit message is attempted after the listener call, whether or not a
                // listener is set.
                grantRegisterCredit(jsonObject);
            }

            @Override
            public void failure(int errorCode, String errorDesc, String httpContent) {
                Logger2.debug("RegisterTask", "failure: i = " + errorCode + " s = " + errorDesc + " s1 = " + httpContent);
                if(errorCode == -2){
                    errorDesc = "网络异常";
                }
                if (listener != null) {
                    listener.onFailure(errorDesc);
                }
            }
        }, null);
    }

    private void grantRegisterCredit(JSONObject jsonObject) {
        // A missing addCreditConditionEO object means no credit, so the method returns without a
        // message.
        JSONObject addCreditConditionEO = jsonObject.getJSONObject("addCreditConditionEO");
        if (addCreditConditionEO == null) {
            return;
        }
        try {
            // getIntValue yields 0 when the key is absent, which suppresses the message; a value
            // of 5 would post the text 积分+5.
            int registerCredit = addCreditConditionEO.getIntValue("firstRegisterAddNum");
            if (registerCredit != 0) {
                IntegrationNetManager.getInstance().postToast("积分+" + registerCredit);
            }
        } catch (JSONException e) {
            Logger2.error("UserAddTask", "addUser: e = " + e);
        }
    }

    public User parseUser(JSONObject jsonObject) {
        // Token fields live in the nested accessInfo object. As in LoginTask, the save happens
        // only after every field was read, and a JSONException returns null without saving.
        JSONObject accessInfo = jsonObject.getJSONObject("accessInfo");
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

        } catch (JSONException e) {
            Logger2.error("UserAddTask", "addUser: e = " + e);
            user = null;
        }
        return user;
    }

    public interface RegisterListener {
        void onSuccess(User user);

        void onFailure(String error);
    }

    /**
     * Each registration replaces the single stored listener. After clearListener, responses are
     * still parsed and saved but not reported.
     */
    public void setOnRegisterNetListener(RegisterListener listener) {
        this.listener = listener;
    }

    public void clearListener(){
        listener = null;
    }
}
