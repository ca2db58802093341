/*
 * Fetches text adverts for the "sidebar_txt" position, parses the reply into TextAdvertCopy
 * objects and keeps TextAdvertDao and the local resource files in step with it. Each intent runs
 * requestAdverts, and the reply reaches handleResponse. Parsing is followed by pruning adverts
 * missing from the reply, deleting expired ones, and saving and downloading the resources of live
 * ones. Each finished download rewrites the resource path to the local file, saves again and marks
 * a flag in textLoaded. When all flags are true, the TextAdvertManager listener is notified.
 */
package cn.garmevio.pMix.advert.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.advert.db.TextAdvertDao;
import cn.garmevio.pMix.advert.manager.AdvertMonitor;
import cn.garmevio.pMix.advert.manager.AdvertParams;
import cn.garmevio.pMix.advert.manager.TextAdvertManager;
import cn.garmevio.pMix.advert.net.AdvertRetrofit;
import cn.garmevio.pMix.advert.output.listener.AdvertReadyListener;
import cn.garmevio.pMix.advert.output.model.TextAdvertCopy;
import cn.garmevio.pMix.advert.prefs.AdvertPrefs;

import com.elnenor.frame.net.HttpHelper;
import com.elnenor.frame.utils.AppUtil;
import com.elnenor.frame.utils.FileUtils;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.PhoneValidator;

import frame.prefs.AppPrefs;
import frame.util.RequestBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【功能描述】
 * 文字广告服务
 */
public class TextAdvertService extends IntentService {

    private static final String UNION_URL = "https://ads-api.example/?r=api/tpad/data/list";
    private static final String TW_URL = "http://test.ads-api.example/zt/web/index.php?r=api/tpad/data/list";
    private SimpleDateFormat dateFormat;

    /**
     * Ready flags for the advert whose resources are being fetched, indexed by adm position from
     * 0; saveAdverts clears the list before each advert.
     */
    private List<Boolean> textLoaded = new ArrayList<>();

    public TextAdvertService() {
        super("TextAdvertService");
    }

    /**
     * Runs on the IntentService worker thread; each intent starts one request and its contents are
     * not read.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        requestAdverts();
    }

    /**
     * 请求网络数据更新广告列表
     */
    private void requestAdverts() {
        JSONObject jsonObject = AdvertParams.buildRequestParams(getApplicationContext(), "sidebar_txt");
        Logger2.debug("TextAdvertService", "getAdvertNetInfo: jsonObject = " + jsonObject);
        // In debug mode a fixed version string is sent in place of the app's version name.
        String msg = RequestBuilder.buildMessage(false,
                AppPrefs.getInstance().isDebugMode() ? "88.8.8" : AppUtil.getVersionName(this),
                jsonObject,
                CoreApplication.getInstance());
        Logger2.debug("TextAdvertService", "getAdvertNetInfo: msg = " + msg);
        // NO_WRAP keeps the Base64 text on one line for the single "req" form value.
        String encode = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
        Logger2.debug("TextAdvertService", "getAdvertNetInfo: encode = " + encode);
        HashMap<String, String> map = new HashMap<>();
        map.put("req", encode);
        // Debug mode picks the test URL; results go to a TextAdvertSuccessAction bound to this
        // service and failures to TextAdvertErrorAction.
        AdvertRetrofit.createApi().fetch(
                AppPrefs.getInstance().isDebugMode() ? TW_URL : UNION_URL,
                map).subscribe(TextAdvertSuccessAction.create(this), TextAdvertErrorAction.getInstance());
    }

    /**
     * 处理网络返回数据
     * @param s 网络返回的数据
     */
    void handleResponse(String s) {
        Logger2.debug("TextAdvertService", "getAdvertNetInfo: s = " + s);
        parseResponse(s);
    }

    /**
     * 网络请求错误
     * @param e 异常
     */
    static void logError(Throwable e) {
        // Static, so it can be called without a service instance.
        Logger2.error("TextAdvertService", "getAdvertNetInfo: e = " + e);
    }

    private void parseResponse(String s) {
        // A JSONException anywhere aborts the update, so stored adverts and files stay untouched
        // for that reply.
        try {
            JSONObject jsonObject = new JSONObject(s);
            // data is read as text and parsed again, which accepts a nested object or a
            // JSON-encoded string alike.
            String data = jsonObject.getString("data");
            jsonObject = new JSONObject(data);
            jsonObject = jsonObject.getJSONObject("ret_data");
            List<TextAdvertCopy> advertList = parseAdverts(jsonObject);
            saveAdverts(advertList);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private List<TextAdvertCopy> parseAdverts(JSONObject jsonMsg) throws JSONException {
        // The ad_monitor list is reported before any ad is parsed, so it fires even if a later ad
        // fails.
        AdvertMonitor.getInstance().doMonitor(PhoneValidator.parseArray(new JSONArray(jsonMsg.getString("ad_monitor"))), "");
        List<TextAdvertCopy> advertList = new ArrayList<>();
        String ads = jsonMsg.getString("ads");
        JSONArray jsonArray = new JSONArray(ads);
        Logger2.debug("TextAdvertService", "parseJsonMsg: jsonArray = " + jsonArray.toString());
        for (int i = 0; i < jsonArray.length(); i++) {
            // Elements must be JSON objects and adm entries must be strings, or these casts throw
            // ClassCastException, which is not caught.
            JSONObject advertObj = (JSONObject) jsonArray.get(i);
            TextAdvertCopy advert = new TextAdvertCopy();
            advert.setName(advertObj.getString("id"));
            advert.setBeginTime(advertObj.getString("begin_time"));
            advert.setEndTime(advertObj.getString("end_time"));
            advert.setProbability(advertObj.getString("probability"));
            advert.setAdvertPos(advertObj.getString("pos"));
            advert.setShowMonitor(PhoneValidator.parseArray(new JSONArray(advertObj.getString("show_monitor"))));
            advert.setClickMonitor(PhoneValidator.parseArray(new JSONArray(advertObj.getString("click_monitor"))));
            JSONObject dataObj = advertObj.getJSONObject("data");
            JSONArray jsonArray2 = dataObj.getJSONArray("adm");
            String[] admArray = new String[jsonArray2.length()];
            for (int j = 0; j < jsonArray2.length(); j++) {
                admArray[j] = (String) jsonArray2.get(j);
            }
            advert.setResourcePaths(admArray);
            advert.setCover(dataObj.getString("cover"));
            // Unlike icon adverts, the text, click link and type come straight from the ad's data
            // object, with no page lookup.
            advert.setText(dataObj.getString("title"));
            advert.setClickUrl(dataObj.getString("click"));
            advert.setType(dataObj.getString("type"));
            advertList.add(advert);
        }
        return advertList;
    }

    private void saveAdverts(List<TextAdvertCopy> advertList) {
        Logger2.debug("TextAdvertService", "saveAdverts: ");
        // Pruning runs before the empty check, so a reply with no ads clears every stored text
        // advert.
        removeStaleAdverts(advertList);
        if (advertList == null || advertList.size() == 0) {
            return ;
        }
        for (TextAdvertCopy textAdvert : advertList) {
            Logger2.debug("TextAdvertService", "saveAdverts: textAdvert = " + textAdvert);
        }
        for (TextAdvertCopy advert : advertList) {
            if (!isAdvertOver(advert)) {
                // Live adverts are saved before any download starts, and saved again with local
                // paths as each resource finishes.
                TextAdvertDao.getInstance().saveOrUpdate(advert);
                String[] admArray = advert.getResourcePaths();
                // The list is cleared for each advert, so flags only ever cover the advert
                // currently in the loop.
                textLoaded.clear();
                for (int i = 0; i < admArray.length; i++) {
                    // Every flag starts false, empty entries included; downloadIcon does nothing
                    // for an empty URL.
                    textLoaded.add(i, false);
                    downloadIcon(advert, admArray[i], i);
                }
            }
            else {
                // Expired adverts are removed by name, which holds the server id.
                TextAdvertDao.getInstance().deleteByName(advert.getName());
            }
        }
    }

    /**
     * 删除最新的网络请求中没有的广告
     */
    private void removeStaleAdverts(List<TextAdvertCopy> advertList) {
        // A local advert survives only when the new list has one with the same name; a null or
        // empty list deletes all of them, by row id.
        List<TextAdvertCopy> localAdvertList = TextAdvertDao.getInstance().queryAll();
        if (localAdvertList != null) {
            for (TextAdvertCopy localAdvert : localAdvertList) {
                boolean hasNext = true;
                String localName = localAdvert.getName();
                if (advertList != null) {
                    for (TextAdvertCopy advert : advertList) {
                        if (localName.equals(advert.getName())) {
                            hasNext = false;
                            break;
                        }
                    }
                }
                if (hasNext) {
                    TextAdvertDao.getInstance().deleteById(localAdvert.getId());
                }
            }
        }
    }

    /**
     * 判断广告是否过期，过期返回true
     */
    private boolean isAdvertOver(TextAdvertCopy advert) {
        // Defaults to expired, so null counts as over.
        boolean flag = true;
        if (advert != null) {
            // end_time is in seconds, so the clock is divided by 1000. For example, end_time 1000
            // stays live up to a clock of 1000999 ms. Non-numeric text throws
            // NumberFormatException, which is not caught.
            long endTime = Long.parseLong(advert.getEndTime());
            Logger2.debug("TextAdvertService", "advertIsOver: end_time = " + endTime + " nowTime = " + System.currentTimeMillis());
            if (endTime >= System.currentTimeMillis() / 1000) {
                flag = false;
            }
        }
        return flag;
    }

    private void downloadIcon(final TextAdvertCopy advert, String urlStr, final int index) {
        if (!TextUtils.isEmpty(urlStr)) {
            urlStr = urlStr.trim();
            String[] ss = urlStr.split("/");
            String name = ss[ss.length - 1];
            // Same naming rule as the icon service: advert "7" with a URL ending in "x.jpg"
            // becomes "7_x.img".
            name = name.replace(".jpg", ".img").replace(".mp4", ".video").replace(".png", ".img");
            final String replaceName = advert.getName() + "_" + name;
            Logger2.debug("TextAdvertService", "onResponse: getIcon replaceName = " + replaceName);
            // Text resources are stored in AdvertPrefs.iconAdvertDir, the folder the icon service
            // uses, so both kinds share one set of names, kept apart only by the advert id prefix.
            final String localPath = AdvertPrefs.iconAdvertDir + File.separator + replaceName;
            File localFile = new File(localPath);
            // The canonical parent must equal the advert folder; otherwise the entry is skipped
            // with no download and no flag.
            if (!isInAdvertDir(localFile)) {
                return ;
            }
            // An existing file is reused without checking its content.
            if (!localFile.exists()) {
                HttpHelper.getSync(null, urlStr, new HttpHelper.ResponseCallback() {
                    @Override
                    public void onFailure(okhttp3.Request request, Exception e) {
                        Logger2.error("TextAdvertService", "onFailure: e = " + e);
                    }

                    @Override
                    public void onResponse(Response response) {
                        // A failure, an error status or a missing body leaves the flag false, so
                        // the listener does not fire.
                        if (!response.isSuccessful()) {
                            Logger2.warn("TextAdvertService", "onResponse: 响应失败");
                        }
                        else {
                            ResponseBody body = response.body();
                            if (body == null) {
                                return ;
                            }
                            InputStream inputStream = body.byteStream();
                            FileUtils.saveStream(localPath, inputStream);
                            // The array is changed in place, so the saved row holds the local
                            // path.
                            advert.getResourcePaths()[index] = localPath;
                            TextAdvertDao.getInstance().saveOrUpdate(advert);
                            onTextReady(index);
                        }
                    }
                });
            }
            else {
                advert.getResourcePaths()[index] = localPath;
                TextAdvertDao.getInstance().saveOrUpdate(advert);
                onTextReady(index);
            }
        }
    }

    private static boolean isInAdvertDir(File file) {
        try {
            // Canonical paths resolve ".." segments and links before the comparison; an
            // IOException counts as outside.
            File base = new File(AdvertPrefs.iconAdvertDir + File.separator).getCanonicalFile();
            File parent = file.getAbsoluteFile().getParentFile();
            return parent != null && base.equals(parent.getCanonicalFile());
        }
        catch (IOException e) {
            return false;
        }
    }

    private void onTextReady(int index) {
        // Indexes outside the current list set nothing, but the all-true check still runs.
        if (index >= 0 && index < textLoaded.size()) {
            textLoaded.set(index, true);
        }
        for (Boolean loaded : textLoaded) {
            if (!loaded) {
                return ;
            }
        }
        // With no listener registered, the ready signal is dropped.
        AdvertReadyListener advertReadyListener = TextAdvertManager.getInstance().getListener();
        if (advertReadyListener != null) {
            advertReadyListener.onReady();
        }
    }

}
