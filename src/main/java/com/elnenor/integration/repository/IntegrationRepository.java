/*
 * Fetches the user's credit summary through IntegrationClient, caches the result in
 * UserInfo.integrationBean and reports it to one registered listener. A listener set with
 * setOnGetIntegration first receives the cached value, then gets later fetch results until it is
 * replaced or cleared.
 */
package com.elnenor.integration.repository;

import utils.SignUtils;

import com.elnenor.integration.UserInfo;
import com.elnenor.integration.api.IntegrationClient;
import com.elnenor.integration.bean.MyIntegrationBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description:积分仓库
 */
public class IntegrationRepository {
    /**
     * 标准的单例模式
     */
    private static IntegrationRepository instance;
    private IntegrationListener listener;

    /**
     * 获取单例实例
     */
    public static IntegrationRepository getInstance() {
        if (instance == null) {
            synchronized (IntegrationRepository.class) {
                if (instance == null) {
                    instance = new IntegrationRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Signs userId and the timestamp, then sends both plus the sign as JSON; the same timestamp
     * string goes into the map and the body so that they match.
     */
    public void fetchIntegration(Long userId) {
        String timeStamps = String.valueOf(System.currentTimeMillis());
        HashMap<String, String> params = new HashMap();
        params.put("userId", String.valueOf(userId));
        params.put("timestamps", timeStamps);

        String sign = SignUtils.getSign(params);


        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("timestamps", timeStamps);
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IntegrationClient.getInstance().fetchUserCredit(json, new IntegrationClient.ResponseCallback<MyIntegrationBean>() {
            @Override
            public void onSuccess(Call<MyIntegrationBean> call, Response<MyIntegrationBean> response) {

                // The cache takes whatever body() returns, which Retrofit leaves null for a
                // non-success HTTP status, and replaces any earlier value.
                UserInfo.integrationBean = response.body();
                if (listener != null) {
                    listener.onIntegrationLoaded(response.body());
                }

            }

            @Override
            public void onError(Call<MyIntegrationBean> call, Throwable t) {
                if (listener != null) {
                    // The error text is the Throwable's toString(), that is, its class name
                    // followed by its message.
                    listener.onIntegrationError(t+"");
                }
            }
        });

    }

    /**
     * 设置OnGetIntegration监听，并立即回调已缓存的积分数据
     */
    public void setOnGetIntegration(IntegrationListener listener) {
        this.listener = listener;

        if (listener != null) {
            // Runs at once even when nothing is cached yet, so the listener can receive null
            // before any fetch completes.
            listener.onIntegrationLoaded(UserInfo.integrationBean);
        }
    }

    /**
     * 清空监听
     */
    public void clearListener() {
        this.listener = null;
    }


    public interface IntegrationListener {
        void onIntegrationLoaded(MyIntegrationBean bean);
        void onIntegrationError(String err);
    }
}
