/*
 * Runs as an IntentService that fetches sidebar banner adverts, parses them into TextAdvert beans
 * and keeps local copies of their resources. Each intent sends one request whose parameters are
 * encoded and then Base64-wrapped. From the reply, monitor URLs are reported, stored records
 * missing from the reply are dropped, expired adverts are deleted, and each resource of a live
 * advert is downloaded or reused from disk. After each file is stored, the advert is saved through
 * BannerAdvertDao and iconLoadedFlags is checked; once every flag is true, the listener held by
 * BannerAdvertManager gets onReady.
 */
package cn.garmevio.pMix.advert.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.advert.prefs.AdvertPrefs;
import cn.garmevio.pMix.advert.db.BannerAdvertDao;
import cn.garmevio.pMix.advert.manager.AdvertMonitor;
import cn.garmevio.pMix.advert.manager.AdvertParams;
import cn.garmevio.pMix.advert.manager.BannerAdvertManager;
import cn.garmevio.pMix.advert.net.AdvertRetrofit;
import cn.garmevio.pMix.advert.output.listener.AdvertReadyListener;
import cn.garmevio.pMix.advert.output.model.TextAdvert;

import com.elnenor.frame.net.HttpHelper;
import com.elnenor.frame.utils.AppUtil;
import com.elnenor.frame.utils.FileUtils;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.PhoneValidator;

import frame.prefs.AppPrefs;
import frame.util.MessageEncoder;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdvertService extends IntentService {
    //广告接口地址:测试服
    private static final String twAdvertUrl = "http://test-server.example/zt/web/index.php?r=api/tpad/data/list";
    //广告接口地址:正式服
    private static final String unionAdvertUrl = "https://api-server.example/?r=api/tpad/data/list";

    private SimpleDateFormat dateFormat;
    /**
     * Shared by saveAdverts, which adds a false entry per resource before its download, and
     * onIconReady, which flips entries and reads them all; it lives as long as this service
     * instance.
     */
    private List<Boolean> iconLoadedFlags = new ArrayList<>();      //广告图片加载标记


    public BannerAdvertService() {
        super("BannerAdvertService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        requestAdverts();
    }

    /**
     * 发起网络请求
     */
    private void requestAdverts() {
        JSONObject jsonObject = AdvertParams.buildRequestParams(getApplicationContext(), "sidebar_banner");
        Logger2.i("BannerAdvertService", "getAdvertNetInfo: jsonObject = " + jsonObject);

        // In debug mode a fixed version string is sent instead of the app's version name, and the
        // URL chosen below switches on the same flag.
        String msg = AppPrefs.getInstance().isDebugMode() ?
                MessageEncoder.encode(false, "88.8.8", jsonObject, CoreApplication.getInstance()) :
                MessageEncoder.encode(false, AppUtil.getVersionName(this), jsonObject, CoreApplication.getInstance());
        Logger2.i("BannerAdvertService", "getAdvertNetInfo: msg = " + msg);

        // NO_WRAP keeps the Base64 text on one line, so it travels as a single form value under
        // the req key.
        String encode = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
        Logger2.i("BannerAdvertService", "getAdvertNetInfo: encode = " + encode);

        HashMap<String, String> map = new HashMap<>();
        map.put("req", encode);
        // Results go to handleResponse and errors go to logRequestError, which only logs them;
        // nothing retries.
        AdvertRetrofit.createApi().fetch(AppPrefs.getInstance().isDebugMode() ?
                twAdvertUrl : unionAdvertUrl, map)
                .subscribe(this::handleResponse, BannerAdvertService::logRequestError);
    }

    /**
     * 处理响应
     */
    void handleResponse(String result) {
        Logger2.i("BannerAdvertService", "getAdvertNetInfo: s = " + result);
        parseResponse(result);
    }

    /**
     * 处理响应出错
     */
    static void logRequestError(Throwable e) {
        Logger2.e("BannerAdvertService", "getAdvertNetInfo: e = " + e);
    }

    /**
     * 解析json
     */
    private void parseResponse(String jsonString) {
        // A JSONException while parsing is printed and saveAdverts is skipped, so stored adverts
        // stay as they were for that reply.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String data = jsonObject.getString("data");
            JSONObject dataObject = new JSONObject(data);
            JSONObject retData = dataObject.getJSONObject("ret_data");
            List<TextAdvert> adverts = parseAdverts(retData);
            saveAdverts(adverts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析广告bean列表
     * @return 广告组
     */
    private List<TextAdvert> parseAdverts(JSONObject retData) throws JSONException {
        //监控地址入库
        JSONArray monitors = new JSONArray(retData.getString("ad_monitor"));
        // Monitor URLs from ad_monitor are joined and handed to AdvertMonitor before any advert is
        // parsed, so this happens even if a later field is missing.
        AdvertMonitor.getInstance().doMonitor(PhoneValidator.joinJsonArray(monitors), "");

        List<TextAdvert> list = new ArrayList<>();
        //获取广告数组
        JSONArray jsonArray = new JSONArray(retData.getString("ads"));
        Logger2.i("BannerAdvertService", "parseJsonMsg: jsonArray = " + jsonArray.toString());
        //解析广告数组
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            TextAdvert advert = new TextAdvert();
            // The server id becomes the bean's name; the int id is not set here.
            advert.setName(jsonObject.getString("id"));
            advert.setBeginTime(jsonObject.getString("begin_time"));
            advert.setEndTime(jsonObject.getString("end_time"));
            advert.setProbability(jsonObject.getString("probability"));
            advert.setAdvertPos(jsonObject.getString("pos"));
            // show_monitor and click_monitor arrive as JSON arrays, and joinJsonArray flattens
            // each into one string.
            advert.setShowMonitor(PhoneValidator.joinJsonArray(new JSONArray(jsonObject.getString("show_monitor"))));
            advert.setClickMonitor(PhoneValidator.joinJsonArray(new JSONArray(jsonObject.getString("click_monitor"))));
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray adm = data.getJSONArray("adm");
            String[] src = new String[adm.length()];
            for (int j = 0; j < adm.length(); j++) {
                // Each adm entry is one resource URL, which downloadIcon later overwrites with a
                // local path.
                src[j] = (String) adm.get(j);
            }
            advert.setResourcePaths(src);
            advert.setCover(data.getString("cover"));
            advert.setText(data.getString("title"));
            advert.setClickUrl(data.getString("click"));
            advert.setType(data.getString("type"));
            list.add(advert);
        }
        return list;
    }

    /**
     * 保存广告
     */
    private void saveAdverts(List<TextAdvert> adverts) {
        Logger2.i("BannerAdvertService", "saveAdverts: ");

        //删除失效广告信息
        removeExpiredAdverts(adverts);
        //更新广告信息
        if (adverts != null && adverts.size() != 0) {
            // Stale records are cleared first, before any download begins. Each live advert then
            // adds one false flag per resource and starts that download, while expired adverts are
            // removed by name.
            for (TextAdvert advert: adverts) {
                //判断广告是否在有效期内
                if (!isAdvertOver(advert)) {
                    String[] resourcePaths = advert.getResourcePaths();
                    for (int i = 0; i < resourcePaths.length; i++) {
                        // add(i, false) inserts at position i and shifts any later entries; the
                        // same i is passed to downloadIcon and then to onIconReady.
                        iconLoadedFlags.add(i, false);
                        downloadIcon(advert, resourcePaths[i], i);
                    }
                }
                else {
                    //删除过期信息
                    BannerAdvertDao.getInstance().deleteByName(advert.getName());
                }
            }
        }
    }

    /**
     * Deletes, by int id, each stored record whose name matches no advert in the reply; a null or
     * empty list removes every stored record.
     */
    private void removeExpiredAdverts(List<TextAdvert> adverts) {
        List<TextAdvert> advertsDb = BannerAdvertDao.getInstance().findAll();
        if (advertsDb != null) {
            for (TextAdvert advertDb: advertsDb) {
                String name = advertDb.getName();
                boolean delete = true;
                if (adverts != null) {
                    for (TextAdvert advert: adverts) {
                        if (name.equals(advert.getName())) {
                            delete = false;
                            break;
                        }
                    }
                }
                if (delete) {
                    BannerAdvertDao.getInstance().deleteById(advertDb.getId());
                }
            }
        }
    }

    /**
     * 判断广告是否过期
     */
    private boolean isAdvertOver(TextAdvert advert) {
        // Starts true, so a null advert counts as expired.
        boolean isOver = true;
        if (advert != null) {
            // endTime is read as whole seconds and compared with the current milliseconds divided
            // by 1000; e.g. endTime 1000 against 1000500 ms gives 1000 < 1000, which is false, so
            // the advert is still live.
            long endTime = Long.parseLong(advert.getEndTime());
            Logger2.i("BootAdvertService", "advertIsOver: end_time = " + endTime + " nowTime = " + System.currentTimeMillis());
            //广告过期
            isOver = endTime < System.currentTimeMillis() / 1000;
        }

        return isOver;
    }

    /**
     * 下载广告图片
     */
    private void downloadIcon(final TextAdvert advert, String url, final int index) {
        // Empty or null URLs return at once, so the flag for this index is not set here.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = url.trim();
        // The last path segment becomes the file name, prefixed with the advert name; e.g. name 7
        // and URL a/b/pic.jpg give 7_pic.img, and .mp4 becomes .video.
        final String fileName = url.split("/")[url.split("/").length - 1];
        final String replaceName = advert.getName() + "_" + fileName.replace(".jpg", ".img")
                .replace(".mp4", ".video")
                .replace(".png", ".img");
        Logger2.i("BannerAdvertService", "onResponse: getIcon replaceName = " + replaceName);
        // File.getName returns only the last segment, so a name that contains a separator differs
        // from it and is rejected before any path is built.
        if (!replaceName.equals(new File(replaceName).getName())) {
            Logger2.w("BannerAdvertService", "downloadIcon: invalid file name = " + replaceName);
            return;
        }
        final String path = AdvertPrefs.iconAdvertDir + File.separator + replaceName;
        // An existing file is reused without downloading: its path replaces the URL in the bean,
        // the bean is saved and the flag is set.
        if (new File(path).exists()) {
            advert.getResourcePaths()[index] = path;
            BannerAdvertDao.getInstance().saveAdvert(advert);
            onIconReady(index);
        }
        else {
            // Only a successful response with a body writes the file and marks the flag;
            // onFailure, a failed status and a null body only log, which leaves the flag false.
            HttpHelper.getSync(null, url, new HttpHelper.Callback() {
                @Override
                public void onFailure(Request request, Exception e) {
                    Logger2.e("BannerAdvertService", "onFailure: e = " + e);
                }

                @Override
                public void onResponse(Response response) {
                    if (!response.isSuccessful()) {
                        Logger2.w("BootAdvertService", "onResponse:  响应失败");
                    }
                    else {
                        ResponseBody body = response.body();
                        if (body != null) {
                            InputStream inputStream = body.byteStream();
                            FileUtils.saveStream(path, inputStream);
                            advert.getResourcePaths()[index] = path;
                            BannerAdvertDao.getInstance().saveAdvert(advert);
                            onIconReady(index);
                        }
                    }
                }
            });
        }
    }

    /**
     * banner广告图片已就绪
     */
    private void onIconReady(int index) {
        // An out-of-range index is ignored when setting, but the readiness check below still runs.
        if (index >= 0 && index < iconLoadedFlags.size()) {
            iconLoadedFlags.set(index, true);
        }
        //判断图片是否全部加载完毕
        boolean isReady = true;
        // Ready only when every flag is true; an empty list also counts as ready.
        for (boolean flag: iconLoadedFlags) {
            if (!flag) {
                isReady = false;
                break;
            }
        }
        if (isReady) {
            // If no listener is registered, readiness is still computed but nobody is told.
            AdvertReadyListener listener = BannerAdvertManager.getInstance().getListener();
            if (listener != null) {
                listener.onReady();
            }
        }
    }
}
