/*
 * Downloads one file per intent on the IntentService worker thread, and intents are handled one at
 * a time. The target path comes from the appName extra. The url extra is fetched with
 * HttpHelper.getSync, and a successful response body is streamed to that path.
 */
package cn.garmevio.pMix.recommend.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.elnenor.frame.net.HttpHelper;
import com.elnenor.frame.storage.AppStorage;
import com.elnenor.frame.utils.FileUtils;
import com.elnenor.frame.utils.Logger2;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 推荐应用下载服务: saves the package at extra "url" as "<appName>.apk" in AppStorage.cacheDir.
 */
public class DownLoadAPPService extends IntentService {

    public DownLoadAPPService() {
        super("DownLoadAPPService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // String concatenation turns a missing appName extra into the file name "null.apk".
        final String path = AppStorage.cacheDir + File.separator + intent.getStringExtra("appName") + ".apk";
        HttpHelper.getSync(null, intent.getStringExtra("url"), new HttpHelper.Callback() {
            @Override
            public void onFailure(Request request, Exception e) {
                // A network error is only logged, so no file is written and nothing is reported
                // back.
                Logger2.error("DownLoadAPPService", "onFailure: e = " + e);
            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful() && response.body() != null) {
                    FileUtils.saveStream(path, response.body().byteStream());
                }
            }
        });
    }
}
