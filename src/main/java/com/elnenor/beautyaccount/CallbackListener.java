package com.elnenor.beautyaccount;

import com.alibaba.fastjson.JSONObject;

/**
 * 账号接口的回调，在主线程执行。
 */
public interface CallbackListener {
    /**
     * @param jsonObject 返回的 json
     * @param result     返回的原文
     */
    void success(JSONObject jsonObject, String result);

    /**
     * @param errorCode   错误码，-2 表示网络错误
     * @param errorDesc   错误描述
     * @param httpContent 返回的原文（网络错误时为 null）
     */
    void failure(int errorCode, String errorDesc, String httpContent);
}
