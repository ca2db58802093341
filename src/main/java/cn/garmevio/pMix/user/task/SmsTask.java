/*
 * Requests an SMS verification code for a phone number through the shared HttpRequest client. It
 * reports success, or an error text, to one registered SmsListener.
 */
package cn.garmevio.pMix.user.task;

import com.elnenor.beautyaccount.CallbackListener;
import com.elnenor.beautyaccount.HttpRequest;
import com.elnenor.beautyaccount.LoginConstant;
import com.elnenor.beautyaccount.RequestParam;
import com.elnenor.frame.utils.Logger2;
import com.alibaba.fastjson.JSONObject;

public class SmsTask {
    private static SmsTask instance;
    private SmsListener listener;

    public static SmsTask getInstance() {
        if (instance == null) {
            synchronized (SmsTask.class) {
                if (instance == null) {
                    instance = new SmsTask();
                }
            }
        }
        return instance;
    }

    private SmsTask() {
    }

    /**
     * type goes to RequestParam.sendSmsParam unchanged, and the area code is sent without its
     * leading +.
     */
    public void sendSmsCode(String areaCode, String phone, String type) {
        String param = RequestParam.sendSmsParam(areaCode.replace("+", ""), phone, type);
        HttpRequest.getInstance().postRequest(LoginConstant.SEND_SMS_VERIFYCODE, param, new CallbackListener() {
            @Override
            public void success(JSONObject jsonObject, String token) {
                Logger2.debug("CheckTask", "success: jsonObject = " + jsonObject);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void failure(int errorCode, String errorDesc, String httpContent) {
                // Code -2 gets a fixed message in place of the server description; all other codes
                // keep theirs.
                if(errorCode == -2){
                    errorDesc = "网络异常";
                }
                if (listener != null) {
                    listener.onFailure(errorDesc);
                }
            }
        }, null);
    }

    public interface SmsListener {
        void onSuccess();

        void onFailure(String error);
    }

    /**
     * Setting a listener replaces any earlier one on the shared singleton; after clearListener, a
     * completed request has no visible effect.
     */
    public void setOnCheckNetListener(SmsListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }
}
