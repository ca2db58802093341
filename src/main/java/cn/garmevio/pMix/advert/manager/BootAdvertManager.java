/*
 * Loads the stored boot adverts once, deletes the expired ones, picks one of the rest by weight
 * and turns it into a JSON string for a waiting listener. State is the advert list (null until the
 * first load), the loaded flag, the result string (null when nothing was picked) and one pending
 * listener. setOnAvertListener may run before or after loadBootAdverts: if loading has finished it
 * answers at once, otherwise the listener is parked and called a single time when loading ends.
 */
package cn.garmevio.pMix.advert.manager;

import cn.garmevio.pMix.advert.db.BootAdvertDao;
import cn.garmevio.pMix.advert.output.model.BootAdvert;
import cn.garmevio.pMix.advert.output.listener.ResultCallback;

import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.MathUtil;
import com.elnenor.frame.utils.PhoneValidator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BootAdvertManager {
    private static BootAdvertManager instance;
    private List<BootAdvert> bootAdvertList;
    private ResultCallback listener;
    private boolean loaded;
    private String availJsonStr;

    public static BootAdvertManager getInstance() {
        if (instance == null) {
            synchronized (BootAdvertManager.class) {
                if (instance == null) {
                    instance = new BootAdvertManager();
                }
            }
        }
        return instance;
    }

    private BootAdvertManager() {
    }

    public void setOnAvertListener(ResultCallback listener) {
        Logger2.log("FindBootAdvertTask", "setOnAvertListener: availJsonStr = " + availJsonStr);
        // Once loaded, the listener receives the cached result straight away and is not stored.
        if (loaded) {
            listener.onResult(availJsonStr);
        } else {
            this.listener = listener;
        }
    }

    public void clearListener() {
        this.listener = null;
    }

    public void loadBootAdverts() {
        // A non-null list means loading has already run, so later calls do nothing and the result
        // stays the one built first.
        if (bootAdvertList != null) {
            return;
        }

        loaded = false;
        bootAdvertList = BootAdvertDao.getInstance().findAll();
        Logger2.log("FindBootAdvertTask", "getAvailAdvert: bootAdvertLists = " + bootAdvertList.size());

        // With no stored adverts there is nothing to pick, so loading ends at once and any waiting
        // listener gets availJsonStr.
        if (bootAdvertList == null || bootAdvertList.size() == 0) {
            loaded = true;
            if (listener != null) {
                listener.onResult(availJsonStr);
            }
            // Clearing the listener ensures it is called at most once.
            listener = null;
        } else {
            dealBootAdvertList();
        }
    }

    private void dealBootAdvertList() {
        List<BootAdvert> deleteBootAdverts = new ArrayList<>();
        for (BootAdvert bootAdvert : bootAdvertList) {
            Logger2.log("FindBootAdvertTask", "dealBootAdvertList: ");
            if (isAdvertOver(bootAdvert)) {
                deleteBootAdverts.add(bootAdvert);
            }
        }

        // Expired rows are deleted by id before the list is read again, so the reloaded list holds
        // only rows that were not expired.
        for (int i = 0; i < deleteBootAdverts.size(); i++) {
            Logger2.log("FindBootAdvertTask", "dealBootAdvertList: deleteBootAdverts.get(i) = " + deleteBootAdverts.get(i));
            BootAdvertDao.getInstance().deleteById(deleteBootAdverts.get(i).getId());
        }
        bootAdvertList = BootAdvertDao.getInstance().findAll();

        // 把选中的数据组装成json
        try {
            availJsonStr = buildBootAdvertJson();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            loaded = true;
            if (listener != null) {
                listener.onResult(availJsonStr);
            }
            listener = null;
        }
    }

    /**
     * @return 如果有选中的广告, 则返回对应的json字符串, 否则返回null
     * @throws JSONException
     */
    private String buildBootAdvertJson() throws JSONException {
        // 选中一个广告
        BootAdvert bootAdvert = pickBootAdvert();
        Logger2.log("FindBootAdvertTask", "getBootAdvertJsonStr: bootAdvert = " + bootAdvert);

        if (bootAdvert == null) {
            return null;
        }

        JSONObject advertObj = new JSONObject();
        advertObj.put("id", bootAdvert.getId());
        advertObj.put("advert_id", bootAdvert.getAdvertId());
        advertObj.put("click_url", bootAdvert.getClickUrl());
        advertObj.put("probability", bootAdvert.getProbability());
        advertObj.put("show_time", bootAdvert.getShowTime());
        advertObj.put("begin_time", bootAdvert.getBeginTime());
        advertObj.put("end_time", bootAdvert.getEndTime());
        advertObj.put("show_monitor", bootAdvert.getShowMonitor());
        advertObj.put("click_monitor", bootAdvert.getClickMonitor());
        advertObj.put("end_time", bootAdvert.getEndTime());
        advertObj.put("video_play_times", bootAdvert.getPlayTimes());
        // advertType 0 maps to "picture"; any other value maps to "video".
        advertObj.put("ad_type", bootAdvert.getAdvertType() == 0 ? "picture" : "video");
        // The resource paths are joined into one string with listToString.
        advertObj.put("path", PhoneValidator.listToString(bootAdvert.getResourcePaths()));
        return advertObj.toString();
    }

    private BootAdvert pickBootAdvert() {
        Logger2.log("FindBootAdvertTask", "judgeShowAds: bootAdvertLists.size() = " + bootAdvertList.size());
        BootAdvert bootAdvert = null;
        if (bootAdvertList.size() == 0) {
            return null;
        }

        // 按各广告的probability权重随机选取
        int[] weightArr = new int[bootAdvertList.size()];
        for (int i = 0; i < bootAdvertList.size(); i++) {
            // probability is stored as text and parsed as an int: "30" and "70" give weights {30,
            // 70}. A non-numeric value throws NumberFormatException.
            weightArr[i] = Integer.parseInt(bootAdvertList.get(i).getProbability());
        }

        int index = MathUtil.pickWeightedIndex(weightArr);
        Logger2.log("FindBootAdvertTask", "judgeShowAds: index = " + index);
        // Any index outside 0 to size minus 1 leaves the result null, and buildBootAdvertJson then
        // returns null.
        if (index < bootAdvertList.size() && index >= 0) {
            bootAdvert = bootAdvertList.get(index);
        }

        return bootAdvert;
    }

    /**
     * 判断广告是否过期
     */
    private boolean isAdvertOver(BootAdvert bootAdvert) {
        boolean isAdvertOver = true;
        Logger2.log("BootAdvertService", "advertIsOver: bootAdvert = " + bootAdvert);
        // A null advert counts as expired.
        if (bootAdvert == null)
            return isAdvertOver;
        long nowTime = System.currentTimeMillis();
        long endTime = Long.parseLong(bootAdvert.getEndTime());
        Logger2.log("BootAdvertService", "advertIsOver: end_time = " + endTime + " nowTime = " + nowTime);
        // endTime is in epoch seconds, so the current milliseconds are divided by 1000. With end
        // 1000 the advert stays live up to 1000999 ms (1000 s) and is expired from 1001000 ms.
        // Begin time is not checked, so an advert that has not started yet is kept.
        if (endTime >= nowTime / 1000) {
            isAdvertOver = false;
        }
        return isAdvertOver;
    }
}
