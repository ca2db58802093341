/*
 * Fetches icon adverts from the ad server, turns the JSON reply into IconAdvert objects and keeps
 * the IconAdvertDao table and the local files in step with it. Each intent runs requestAdverts,
 * and the reply reaches handleResponse. Parsing is followed by pruning stale rows, deleting
 * expired adverts and starting one download per resource of each live advert. Each download
 * rewrites the advert's path to the local file, saves the advert and marks its slot in iconLoaded.
 * The slot is loadedBase plus the resource index, so both fields must be set before a download
 * starts. Once every slot is true, the IconAdvertManager listener is told the adverts are ready.
 */
package cn.garmevio.pMix.advert.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.advert.db.IconAdvertDao;
import cn.garmevio.pMix.advert.manager.AdvertMonitor;
import cn.garmevio.pMix.advert.manager.AdvertParams;
import cn.garmevio.pMix.advert.manager.IconAdvertManager;
import cn.garmevio.pMix.advert.net.AdvertRetrofit;
import cn.garmevio.pMix.advert.output.listener.AdvertReadyListener;
import cn.garmevio.pMix.advert.output.model.IconAdvert;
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
 * 图标广告服务
 */
public class IconAdvertService extends IntentService {

    private static final String UNION_URL = "https://ads-api.example/?r=api/tpad/data/list";
    private static final String TW_URL = "http://test.ads-api.example/zt/web/index.php?r=api/tpad/data/list";
    private SimpleDateFormat dateFormat;
    /**
     * Holds a reply in the shape parseResponse walks: a top object whose data holds ret_data,
     * which holds ad_monitor and an ads array; each ad carries timing fields, monitors and a data
     * object whose first page supplies the title, full image and click link.
     */
    private String sampleResponse = "" +
            "{\n" +
            "    \"code\": 200,\n" +
            "    \"message\": \"Success!\",\n" +
            "    \"data\": {\n" +
            "        \"ret_code\": 0,\n" +
            "        \"ret_msg\": \"success\",\n" +
            "        \"ret_notice\": \"\",\n" +
            "        \"ret_data\": {\n" +
            "            \"ad_monitor\": [],\n" +
            "            \"ads\": [\n" +
            "                {\n" +
            "                    \"id\": \"2_0\",\n" +
            "                    \"begin_time\": \"1508688000\",\n" +
            "                    \"end_time\": \"1609379200\",\n" +
            "                    \"probability\": \"1\",\n" +
            "                    \"pos\": \"icon\",\n" +
            "                    \"show_monitor\": [],\n" +
            "                    \"click_monitor\": [],\n" +
            "                    \"data\": {\n" +
            "                        \"type\": \"img-fullscreen\",\n" +
            "                        \"adm\": [\n" +
            "                            \"http://img.photo-app.example/ads/20170410/63492017041014425666168545.png\"\n" +
            "                        ],\n" +
            "                        \"click\": \"\",\n" +
            "                        \"cover\": \"\",\n" +
            "                        \"page\": [\n" +
            "                            {\n" +
            "                                \"show_monitor\": [\n" +
            "                                    \"http://monitor.photo-app.example/cav/test.php?type=2&id=2\"\n" +
            "                                ],\n" +
            "                                \"click_monitor\": [],\n" +
            "                                \"type\": \"img\",\n" +
            "                                \"title\": \"测试广告-图片合成器尾屏icon\",\n" +
            "                                \"adm\": [\n" +
            "                                    \"http://img.photo-app.example/ads/20170410/24752017041014444398746031.jpg\"\n" +
            "                                ],\n" +
            "                                \"click\": \"http://cn.mikecrm.com/gW33HfN\",\n" +
            "                                \"cover\": \"\",\n" +
            "                                \"sort_order\": \"0\"\n" +
            "                            }\n" +
            "                        ]\n" +
            "                    }\n" +
            "                },\n" +
            "                {\n" +
            "                    \"id\": \"2_1\",\n" +
            "                    \"begin_time\": \"1508688000\",\n" +
            "                    \"end_time\": \"1609379200\",\n" +
            "                    \"probability\": \"1\",\n" +
            "                    \"pos\": \"icon\",\n" +
            "                    \"show_monitor\": [],\n" +
            "                    \"click_monitor\": [],\n" +
            "                    \"data\": {\n" +
            "                        \"type\": \"img-fullscreen\",\n" +
            "                        \"adm\": [\n" +
            "                            \"http://img.photo-app.example/ads/20170410/63492017041014425666168545.png\"\n" +
            "                        ],\n" +
            "                        \"click\": \"\",\n" +
            "                        \"cover\": \"\",\n" +
            "                        \"page\": [\n" +
            "                            {\n" +
            "                                \"show_monitor\": [\n" +
            "                                    \"http://monitor.photo-app.example/cav/test.php?type=2&id=2\"\n" +
            "                                ],\n" +
            "                                \"click_monitor\": [],\n" +
            "                                \"type\": \"img\",\n" +
            "                                \"title\": \"测试广告-图片合成器尾屏icon-复制\",\n" +
            "                                \"adm\": [\n" +
            "                                    \"http://img.photo-app.example/ads/20170410/24752017041014444398746031.jpg\"\n" +
            "                                ],\n" +
            "                                \"click\": \"http://cn.mikecrm.com/gW33HfN\",\n" +
            "                                \"cover\": \"\",\n" +
            "                                \"sort_order\": \"0\"\n" +
            "                            }\n" +
            "                        ]\n" +
            "                    }\n" +
            "                }\n" +
            "            ]\n" +
            "        }\n" +
            "    },\n" +
            "    \"client_code\": 100,\n" +
            "    \"ver\": \"v1\"\n" +
            "}";

    /**
     * One flag per resource of an advert. From loadedBase, the n adm entries come first and then
     * the full image, when it has a URL. onIconReady calls the listener only while every flag is true.
     */
    private List<Boolean> iconLoaded = new ArrayList<>();
    /**
     * Index in iconLoaded where the current advert's slots begin. saveAdverts sets it to the list
     * size before adding that advert's flags, and downloadIcon and downloadFullImage read it when
     * called to work out their slot.
     */
    private int loadedBase;

    public IconAdvertService() {
        super("IconAdvertService");
    }

    /**
     * Runs on the IntentService worker thread; each delivered intent starts one fresh request and
     * its contents are not read.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        requestAdverts();
    }

    /**
     * 请求网络数据更新广告列表
     */
    private void requestAdverts() {
        // Request fields are built for the "icon" position; TextAdvertService builds the same
        // envelope with "sidebar_txt".
        JSONObject jsonObject = AdvertParams.buildRequestParams(getApplicationContext(), "icon");
        Logger2.debug("IconAdvertService", "getAdvertNetInfo: jsonObject = " + jsonObject);
        // In debug mode a fixed version string is sent in place of the app's version name, and the
        // test URL below replaces the live one.
        String msg = RequestBuilder.buildMessage(false,
                AppPrefs.getInstance().isDebugMode() ? "88.8.8" : AppUtil.getVersionName(this),
                jsonObject,
                CoreApplication.getInstance());
        Logger2.debug("IconAdvertService", "getAdvertNetInfo: msg = " + msg);
        // NO_WRAP keeps the Base64 text on a single line, so it can travel as one "req" form
        // value.
        String encode = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
        Logger2.debug("IconAdvertService", "getAdvertNetInfo: encode = " + encode);
        HashMap<String, String> map = new HashMap<>();
        map.put("req", encode);
        // The result goes to an IconAdvertSuccessAction built around this service, and failures go
        // to the shared IconAdvertErrorAction; all further work happens in those callbacks.
        AdvertRetrofit.createApi().fetch(
                AppPrefs.getInstance().isDebugMode() ? TW_URL : UNION_URL,
                map).subscribe(IconAdvertSuccessAction.create(this), IconAdvertErrorAction.getInstance());
    }

    /**
     * 处理网络返回数据
     * @param s 网络返回的数据
     */
    void handleResponse(String s) {
        // Entry point for the success callback; the raw reply is logged before it is parsed.
        Logger2.debug("IconAdvertService", "getAdvertNetInfo: s = " + s);
        parseResponse(s);
    }

    /**
     * 网络请求错误
     * @param e 异常
     */
    static void logError(Throwable e) {
        // Being static, it can be called without a service instance.
        Logger2.error("IconAdvertService", "getAdvertNetInfo: e = " + e);
    }

    private void parseResponse(String s) {
        // A missing key or a wrong type throws JSONException and aborts the whole update: nothing
        // is pruned, deleted or downloaded for that reply.
        try {
            JSONObject jsonObject = new JSONObject(s);
            // data is read as text and parsed again, which works whether it arrives as a nested
            // object or as a JSON-encoded string, since getString on an object returns its JSON
            // text.
            String data = jsonObject.getString("data");
            jsonObject = new JSONObject(data);
            jsonObject = jsonObject.getJSONObject("ret_data");
            List<IconAdvert> advertList = parseAdverts(jsonObject);
            saveAdverts(advertList);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private List<IconAdvert> parseAdverts(JSONObject jsonMsg) throws JSONException {
        // ad_monitor is read as text, re-parsed into an array and reported before any ad is
        // parsed, so it still fires when a later ad fails.
        AdvertMonitor.getInstance().doMonitor(PhoneValidator.parseArray(new JSONArray(jsonMsg.getString("ad_monitor"))), "");
        List<IconAdvert> advertList = new ArrayList<>();
        String ads = jsonMsg.getString("ads");
        JSONArray jsonArray = new JSONArray(ads);
        Logger2.debug("IconAdvertService", "parseJsonMsg: jsonArray = " + jsonArray.toString());
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each ads element must be a JSON object and each adm entry must be a string; anything
            // else makes these casts throw ClassCastException, which parseResponse does not catch.
            JSONObject advertObj = (JSONObject) jsonArray.get(i);
            IconAdvert advert = new IconAdvert();
            advert.setAdvertId(advertObj.getString("id"));
            advert.setBeginTime(advertObj.getString("begin_time"));
            advert.setEndTime(advertObj.getString("end_time"));
            advert.setProbability(advertObj.getString("probability"));
            advert.setAdvertPos(advertObj.getString("pos"));
            advert.setShowMonitor(PhoneValidator.parseArray(new JSONArray(advertObj.getString("show_monitor"))));
            advert.setClickMonitor(PhoneValidator.parseArray(new JSONArray(advertObj.getString("click_monitor"))));
            JSONObject dataObj = advertObj.getJSONObject("data");
            advert.setType(dataObj.getString("type"));
            JSONArray jsonArray2 = dataObj.getJSONArray("adm");
            String[] admArray = new String[jsonArray2.length()];
            for (int j = 0; j < jsonArray2.length(); j++) {
                admArray[j] = (String) jsonArray2.get(j);
            }
            advert.setResourcePaths(admArray);
            advert.setCover(dataObj.getString("cover"));
            JSONArray pageArray = dataObj.getJSONArray("page");
            // Only the first page is read; with an empty page array the title, image URL, click
            // link, page monitors and sort order are never set.
            if (pageArray.length() > 0) {
                JSONObject pageObj = pageArray.getJSONObject(0);
                advert.setTitle(pageObj.getString("title"));
                jsonArray2 = pageObj.getJSONArray("adm");
                if (jsonArray2.length() > 0) {
                    advert.setImgUrl(jsonArray2.getString(0));
                }
                advert.setClickUrl(pageObj.getString("click"));
                advert.setPageShowMonitor(PhoneValidator.parseArray(new JSONArray(pageObj.getString("show_monitor"))));
                advert.setPageClickMonitor(PhoneValidator.parseArray(new JSONArray(pageObj.getString("click_monitor"))));
                // sort_order comes as text, so "0" becomes 0; non-numeric text throws
                // NumberFormatException.
                advert.setSortOrder(Integer.valueOf(pageObj.getString("sort_order")));
            }
            advertList.add(advert);
        }
        return advertList;
    }

    private void saveAdverts(List<IconAdvert> advertList) {
        Logger2.debug("IconAdvertService", "saveAdverts: ");
        // Pruning runs before the empty check, so a reply with no ads removes every stored icon
        // advert.
        removeStaleAdverts(advertList);
        if (advertList == null || advertList.size() == 0) {
            return ;
        }
        for (IconAdvert advert : advertList) {
            if (!isAdvertOver(advert)) {
                String[] admArray = advert.getResourcePaths();
                // Slots accumulate across adverts instead of being reset. For example, an advert
                // with two adm entries and an image takes slots 0 to 2, and the next advert starts
                // at loadedBase 3.
                loadedBase = iconLoaded.size();
                for (int i = 0; i < admArray.length; i++) {
                    // Slot loadedBase + i tracks resource i and turns true once that resource is
                    // stored locally.
                    iconLoaded.add(TextUtils.isEmpty(admArray[i]));
                    // An empty entry's flag starts true and downloadIcon does nothing for it, so
                    // it never holds back the ready signal.
                    downloadIcon(advert, admArray[i], i);
                }
                // The slot after the adm entries is the full image. For example, two adm entries
                // use relative slots 0 and 1, and the image uses relative slot 2.
                if (!TextUtils.isEmpty(advert.getImgUrl())) {
                    iconLoaded.add(false);
                    downloadFullImage(advert, admArray.length);
                }
            }
            else {
                // Expired adverts are removed by their server id; live ones reach the database
                // only through saveOrUpdate in the download methods.
                IconAdvertDao.getInstance().deleteByName(advert.getAdvertId());
            }
        }
    }

    /**
     * 删除最新的网络请求中没有的广告
     */
    private void removeStaleAdverts(List<IconAdvert> advertList) {
        // A local advert survives only if some advert in the new list has the same id; a null or
        // empty list deletes all of them. Deletion here uses the row id, not the advert id.
        List<IconAdvert> localAdvertList = IconAdvertDao.getInstance().queryAll();
        if (localAdvertList != null) {
            for (IconAdvert localAdvert : localAdvertList) {
                boolean hasNext = true;
                String localName = localAdvert.getAdvertId();
                if (advertList != null) {
                    for (IconAdvert advert : advertList) {
                        if (localName.equals(advert.getAdvertId())) {
                            hasNext = false;
                            break;
                        }
                    }
                }
                if (hasNext) {
                    IconAdvertDao.getInstance().deleteById(localAdvert.getId());
                }
            }
        }
    }

    /**
     * 判断广告是否过期，过期返回true
     */
    private boolean isAdvertOver(IconAdvert advert) {
        // Defaults to expired, so a null advert counts as over.
        boolean flag = true;
        if (advert != null) {
            // end_time is in seconds and the clock is in milliseconds, hence the division. For
            // example, end_time 1000 with a clock of 1000999 ms gives 1000 s, and since 1000 >=
            // 1000 the advert is live; at 1001000 ms it is over. A non-numeric end_time throws
            // NumberFormatException, which the JSONException catch does not cover.
            long endTime = Long.parseLong(advert.getEndTime());
            Logger2.debug("BootAdvertService", "advertIsOver: end_time = " + endTime + " nowTime = " + System.currentTimeMillis());
            if (endTime >= System.currentTimeMillis() / 1000) {
                flag = false;
            }
        }
        return flag;
    }

    private void downloadIcon(final IconAdvert advert, String urlStr, final int index) {
        // The slot is fixed now, before any request, so a later change of loadedBase for the next
        // advert cannot shift it.
        final int slot = loadedBase + index;
        if (!TextUtils.isEmpty(urlStr)) {
            urlStr = urlStr.trim();
            String[] ss = urlStr.split("/");
            // The local name is the last URL segment prefixed with the advert id, with .jpg and
            // .png turned into .img and .mp4 into .video. For example, advert "7" with a URL
            // ending in "x.png" is stored as "7_x.img". replace changes every occurrence, not only
            // the extension.
            String name = ss[ss.length - 1];
            name = name.replace(".jpg", ".img").replace(".mp4", ".video").replace(".png", ".img");
            final String replaceName = advert.getAdvertId() + "_" + name;
            Logger2.debug("IconAdvertService", "onResponse: getIcon replaceName = " + replaceName);
            final String localPath = AdvertPrefs.iconAdvertDir + File.separator + replaceName;
            File localFile = new File(localPath);
            // The resolved parent folder must be exactly the advert folder; a name that resolves
            // anywhere else is skipped with no download, no save and no ready flag.
            if (!isInAdvertDir(localFile)) {
                return ;
            }
            // An existing file is reused without checking its content, and the same path rewrite,
            // save and ready call follow.
            if (!localFile.exists()) {
                HttpHelper.getSync(null, urlStr, new HttpHelper.ResponseCallback() {
                    @Override
                    public void onFailure(okhttp3.Request request, Exception e) {
                        Logger2.error("IconAdvertService", "onFailure: e = " + e);
                    }

                    @Override
                    public void onResponse(Response response) {
                        // A failure, an error status or a missing body leaves this slot false, so
                        // the listener is not called on this run.
                        if (!response.isSuccessful()) {
                            Logger2.warn("IconAdvertService", "onResponse: 响应失败");
                        }
                        else {
                            ResponseBody body = response.body();
                            if (body == null) {
                                return ;
                            }
                            InputStream inputStream = body.byteStream();
                            FileUtils.saveStream(localPath, inputStream);
                            // The advert's array is changed in place, so the saved row points at
                            // the local file instead of the URL.
                            advert.getResourcePaths()[index] = localPath;
                            IconAdvertDao.getInstance().saveOrUpdate(advert);
                            onIconReady(slot);
                        }
                    }
                });
            }
            else {
                advert.getResourcePaths()[index] = localPath;
                IconAdvertDao.getInstance().saveOrUpdate(advert);
                onIconReady(slot);
            }
        }
    }

    private void downloadFullImage(final IconAdvert advert, final int index) {
        // The caller passes admArray.length as index, so the image's slot comes right after the
        // advert's adm slots.
        final int slot = loadedBase + index;
        String urlStr = advert.getImgUrl();
        if (!TextUtils.isEmpty(urlStr)) {
            urlStr = urlStr.trim();
            String[] ss = urlStr.split("/");
            String name = ss[ss.length - 1];
            name = name.replace(".jpg", ".img").replace(".mp4", ".video").replace(".png", ".img");
            final String replaceName = advert.getAdvertId() + "_" + name;
            Logger2.debug("IconAdvertService", "onResponse: getFullI5 replaceName = " + replaceName);
            final String localPath = AdvertPrefs.iconAdvertDir + File.separator + replaceName;
            File localFile = new File(localPath);
            // Uses the same folder check and the same naming rule as downloadIcon.
            if (!isInAdvertDir(localFile)) {
                return ;
            }
            if (!localFile.exists()) {
                HttpHelper.getSync(null, urlStr, new HttpHelper.ResponseCallback() {
                    @Override
                    public void onFailure(okhttp3.Request request, Exception e) {
                        Logger2.error("IconAdvertService", "onFailure: e = " + e);
                    }

                    @Override
                    public void onResponse(Response response) {
                        // As in downloadIcon, any failed outcome leaves the image's slot false.
                        if (!response.isSuccessful()) {
                            Logger2.warn("IconAdvertService", "onResponse: 响应失败");
                        }
                        else {
                            ResponseBody body = response.body();
                            if (body == null) {
                                return ;
                            }
                            InputStream inputStream = body.byteStream();
                            FileUtils.saveStream(localPath, inputStream);
                            // From here on the advert's image URL holds a local path, and that is
                            // the value saved.
                            advert.setImgUrl(localPath);
                            IconAdvertDao.getInstance().saveOrUpdate(advert);
                            onIconReady(slot);
                        }
                    }
                });
            }
            else {
                advert.setImgUrl(localPath);
                IconAdvertDao.getInstance().saveOrUpdate(advert);
                onIconReady(slot);
            }
        }
    }

    private static boolean isInAdvertDir(File file) {
        try {
            // Both sides are made canonical, so ".." segments and symbolic links are resolved
            // before comparing; an IOException counts as outside.
            File base = new File(AdvertPrefs.iconAdvertDir + File.separator).getCanonicalFile();
            File parent = file.getAbsoluteFile().getParentFile();
            return parent != null && base.equals(parent.getCanonicalFile());
        }
        catch (IOException e) {
            return false;
        }
    }

    private void onIconReady(int index) {
        // Out-of-range indexes set no flag but still lead to the all-true check.
        if (index >= 0 && index < iconLoaded.size()) {
            iconLoaded.set(index, true);
        }
        // Every slot is scanned, including those of earlier adverts, so the listener waits for all
        // tracked resources; any later call that finds them all true fires it again.
        for (Boolean loaded : iconLoaded) {
            if (!loaded) {
                return ;
            }
        }
        // With no listener registered, the ready signal is dropped, not stored.
        AdvertReadyListener advertReadyListener = IconAdvertManager.getInstance().getListener();
        if (advertReadyListener != null) {
            advertReadyListener.onReady();
        }
    }

}
