/*
 * Sends the points request for a share or a template download and shows a toast with the points
 * earned. The three public request methods each pass a type constant and a template id (empty for
 * a share) to requestIntegration. requestIntegration builds a signed JSON body and posts it
 * asynchronously through one OkHttp client shared by all calls. The response arrives on OkHttp's
 * callback thread, so postToast moves the toast onto the application's handler.
 */
package cn.garmevio.pMix.integration;

import android.widget.Toast;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.user.output.manager.UserManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elnenor.frame.net.HostSetting;
import com.elnenor.frame.utils.Logger2;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import utils.SignUtils;

/**
 * desc   : 积分网络请求：分享、下载新模板、下载推荐模板为登录用户加积分，并提示所得积分
 */
public class IntegrationNetManager {

    private static final String TAG = "IntegrationNetManager";
    private static final String ADD_CREDIT_URL = "http://credit.openapi.vendor.example/services/credit/inner/addCredit";
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static final String TYPE_SHARE = "share";
    public static final String TYPE_DOWNLOAD_NEW_PLAY = "downloadNewPlay";
    public static final String TYPE_DOWNLOAD_RECOMMEND_PLAY = "downloadRecommendPlay";

    private static IntegrationNetManager instance;
    /**
     * A single client serves all requests, with HostSetting's interceptor added to every call.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(HostSetting.interceptor()).build();

    public static IntegrationNetManager getInstance() {
        if (instance == null) {
            synchronized (IntegrationNetManager.class) {
                if (instance == null) {
                    instance = new IntegrationNetManager();
                }
            }
        }
        return instance;
    }

    private IntegrationNetManager() {
    }

    public void requestIntegrationShare() {
        requestIntegration(TYPE_SHARE, "");
    }

    public void requestIntegrationDownloadNewPlay(String id) {
        requestIntegration(TYPE_DOWNLOAD_NEW_PLAY, id);
    }

    public void requestIntegrationDownloadRecommendPlay(String id) {
        requestIntegration(TYPE_DOWNLOAD_RECOMMEND_PLAY, id);
    }

    /**
     * 未登录不加积分；成功时 data 为所加积分，非 0 时提示
     */
    private void requestIntegration(String type, String playId) {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        // The signature is computed over these four fields only; sign is added to the JSON
        // afterwards, so it is never part of its own input.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(UserManager.getInstance().getUserId()));
        params.put("type", type);
        params.put("playId", playId);
        params.put("timestamps", String.valueOf(System.currentTimeMillis()));
        JSONObject json = new JSONObject();
        json.putAll(params);
        json.put("sign", SignUtils.getSign(params));
        Request request = new Request.Builder().url(ADD_CREDIT_URL)
                .post(RequestBody.create(JSON_MEDIA_TYPE, json.toJSONString())).build();
        // enqueue returns at once, so requestIntegration never blocks its caller.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; no toast is shown and nothing is retried.
                Logger2.log(TAG, "requestIntegration " + type + " failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Logger2.log(TAG, "requestIntegration " + type + ": " + body);
                // A non-2xx HTTP status leaves result null. Only a successful response with code
                // 200 and a nonzero data value shows a toast; for example, data 5 shows the points
                // text followed by 5.
                JSONObject result = response.isSuccessful() ? JSON.parseObject(body) : null;
                if (result != null && result.getIntValue("code") == 200 && result.getIntValue("data") != 0) {
                    postToast("积分+" + result.getIntValue("data"));
                }
            }
        });
    }

    /**
     * 在主线程弹出提示
     */
    public void postToast(final String text) {
        // Can be called from any thread, because the toast is built and shown inside the runnable
        // posted to the application's handler rather than on the caller's thread.
        final CoreApplication application = CoreApplication.getInstance();
        application.handler.post(() -> Toast.makeText(application, text, Toast.LENGTH_SHORT).show());
    }
}
