/*
 * Sends a password-reset request through the shared HttpRequest client and reports the outcome to
 * at most one registered ForgetListener. A screen registers with setOnRegisterNetListener before
 * calling resetPassword, and calls clearListener when it wants no more callbacks.
 */
package cn.garmevio.pMix.user.task;

import com.elnenor.beautyaccount.CallbackListener;
import com.elnenor.beautyaccount.HttpRequest;
import com.elnenor.beautyaccount.LoginConstant;
import com.elnenor.beautyaccount.RequestParam;
import com.elnenor.frame.utils.Logger2;
import com.alibaba.fastjson.JSONObject;

public class ForgetPwdTask {
    private static ForgetPwdTask instance;
    private ForgetListener listener;

    public static ForgetPwdTask getInstance() {
        if (instance == null) {
            synchronized (ForgetPwdTask.class) {
                if (instance == null) {
                    instance = new ForgetPwdTask();
                }
            }
        }
        return instance;
    }

    private ForgetPwdTask() {
    }

    public void resetPassword(String areaCode, String pwd, String phone, String checkCode) {
        // The leading + is stripped from the area code. RequestParam.resetPwdParam takes phone and
        // check code before the password, an order different from this method's parameters.
        String param = RequestParam.resetPwdParam(areaCode.replace("+", ""), phone, checkCode, pwd);
        HttpRequest.getInstance().postRequest(LoginConstant.FORGET_PWD_URL, param, new CallbackListener() {
            @Override
            public void success(JSONObject jsonObject, String token) {
                Logger2.debug("ForgetTask", "success: jsonObject = " + jsonObject);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void failure(int errorCode, String errorDesc, String httpContent) {
                // Code -2 has its description replaced by a fixed message; every other code passes
                // the server description through.
                if(errorCode == -2){
                    errorDesc = "网路错误";
                }
                if (listener != null) {
                    listener.onFailure(errorDesc);
                }
            }
        }, null);
    }

    public interface ForgetListener {
        void onSuccess();

        void onFailure(String error);
    }

    /**
     * The singleton keeps one listener, so registering replaces the previous one, and a response
     * arriving after clearListener is dropped.
     */
    public void setOnRegisterNetListener(ForgetListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }
}
