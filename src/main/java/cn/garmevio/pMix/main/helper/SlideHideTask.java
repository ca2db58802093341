/*
 * Fetches the sidebar setup for the current user and mirrors it into the local SlideBarTable.
 * requestHideInfo signs a JSON body holding the user id, Base64-encodes it into the req query
 * parameter and calls the switch endpoint. parseResponse turns the sidebar and other arrays into
 * SlideBarItem objects. updateItems then deletes stored rows whose title is absent from the
 * response and saves every received item. Failures of the request or of the JSON parsing are only
 * logged.
 */
package cn.garmevio.pMix.main.helper;

import android.text.TextUtils;
import android.util.Base64;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.main.api.ApiClient;
import cn.garmevio.pMix.main.cache.SlideBarTable;
import cn.garmevio.pMix.main.output.model.SlideBarItem;
import cn.garmevio.pMix.user.output.manager.UserManager;

import com.elnenor.frame.utils.Logger2;

import frame.util.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 侧边栏定制
 */

public class SlideHideTask {

    //接口返回示例
    private String sampleResponse = "{\n    \"code\": 200,\n    \"message\": \"Success!\",\n    \"data\": {\n        \"ret_code\": 0,\n        \"ret_data\": {\n            \"sidebar\": [\n                {\n                    \"title\": \"任务大厅\",\n                    \"describe\": \"邀请好友领取大奖\",\n                    \"id\": \"mission\",\n                    \"tips\": \"奖现金\",\n                    \"time\": \"1509588250\",\n                    \"unlock\": \"yes\"\n                },\n                {\n                    \"title\": \"钱包\",\n                    \"describe\": \"新钱包升级\",\n                    \"id\": \"wallet\",\n                    \"tips\": \"\",\n                    \"time\": \"1509588250\",\n                    \"unlock\": \"yes\"\n                },\n                {\n                    \"title\": \"聊天\",\n                    \"describe\": \"私自加的\",\n                    \"id\": \"chat\",\n                    \"tips\": \"\",\n                    \"time\": \"1509588250\",\n                    \"unlock\": \"yes\"\n                }\n            ],\n            \"other\": [\n                {\n                    \"title\": \"素材中心\",\n                    \"describe\": \"\",\n                    \"id\": \"material\",\n                    \"tips\": \"\",\n                    \"time\": \"1511314280\",\n                    \"unlock\": \"yes\"\n                }\n            ],\n            \"red_dot\": \"\"\n        },\n        \"ret_msg\": \"success\",\n        \"ret_notice\": \"\"\n    },\n    \"client_code\": 100,\n    \"ver\": \"v1\"\n}";

    private SlideHideTask() {
    }

    private static SlideHideTask instance;

    public static SlideHideTask getInstance() {
        if (instance == null) {
            synchronized (SlideHideTask.class) {
                if (instance == null) {
                    instance = new SlideHideTask();
                }
            }
        }
        return instance;
    }

    /**
     * 请求侧边栏定制信息
     */
    public void requestHideInfo() {
        // A JSONException from put is only printed, so signing goes ahead with whatever the object
        // holds.
        long id = UserManager.getInstance().getUserId();
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signed string is Base64-encoded with NO_WRAP further down, so it fits in a single
        // query value with no line breaks.
        String requestParams = RequestSigner.sign(false, CoreApplication.appVersion,
                object, CoreApplication.getInstance());
        Logger2.i("SlideHideTask", "initHideMsg: requestParams1 = " + requestParams);

        Map<String, String> map = new HashMap<>();
        Logger2.i("SlideHideTask", "initHideMsg: requestParams2 = " + requestParams);
        requestParams = Base64.encodeToString(requestParams.getBytes(), Base64.NO_WRAP);
        map.put("req", requestParams);
        Logger2.i("SlideHideTask", "initHideMsg: requestParams3 = " + requestParams);
        // The network call runs on the IO scheduler and both callbacks arrive on the main thread.
        // That means parsing and the database writes in updateItems also run on the main thread.
        ApiClient.createService().fetchSwitchData(map)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onHideInfoReceived(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        onHideInfoError(e);
                    }
                });
    }

    private void onHideInfoReceived(String s) {
        Logger2.i("SlideHideTask", "initHideMsg: s = " + s);
        parseResponse(s);
    }

    private static void onHideInfoError(Throwable e) {
        Logger2.e("SlideHideTask", "check: e = " + e);
    }

    /**
     * Items are written only when code is 200 and data.ret_code is 0. A non-zero ret_code logs
     * ret_msg, and any other code is dropped without a log. A missing key throws JSONException,
     * which is logged and leaves the table untouched, because updateItems is the last step.
     */
    private void parseResponse(String resultContent) {
        try {
            JSONObject json = new JSONObject(resultContent);
            Logger2.i("SlideHideTask", "check: json = " + json.toString());
            int code = json.getInt("code");
            if (code == 200) {
                JSONObject data = json.getJSONObject("data");
                int ret_code = data.getInt("ret_code");
                if (ret_code == 0) {
                    JSONObject retData = data.getJSONObject("ret_data");
                    List<SlideBarItem> slideBarInfoList = new ArrayList<>();
                    JSONArray sidebarArray = retData.getJSONArray("sidebar");
                    // getJSONArray throws rather than returning null when the key is missing, so
                    // in practice this check only skips an empty array.
                    if (sidebarArray != null && sidebarArray.length() > 0) {
                        for (int i = 0; i < sidebarArray.length(); i++) {
                            JSONObject itemInfo = sidebarArray.getJSONObject(i);
                            SlideBarItem slideBarItem = parseItem(itemInfo, i, 0);
                            slideBarInfoList.add(slideBarItem);
                        }
                    }

                    // Items from other get type 1, and their pos starts again at 0, so pos is
                    // unique only within one type.
                    JSONArray othersArray = retData.getJSONArray("other");
                    if (sidebarArray != null && othersArray.length() > 0) {
                        for (int i = 0; i < othersArray.length(); i++) {
                            JSONObject itemInfo = othersArray.getJSONObject(i);
                            SlideBarItem slideBarItem = parseItem(itemInfo, i, 1);
                            slideBarInfoList.add(slideBarItem);
                        }
                    }
                    // An empty list here makes updateItems delete every stored row.
                    updateItems(slideBarInfoList);
                } else {
                    String retMsg = data.getString("ret_msg");
                    Logger2.e("SlideHideTask", "parseNetInfo: retMsg = " + retMsg);
                }
            }
        } catch (JSONException e) {
            Logger2.e("SlideHideTask", "parseNetInfo: e = " + e);
        }
    }

    /**
     * Builds one SlideBarItem from a response entry: pos is its index in its array and type is 0
     * for sidebar or 1 for other. Every getString key is required, so one missing field aborts the
     * whole parse. updateTime is left unset when time is empty.
     */
    private SlideBarItem parseItem(JSONObject itemInfo, int i, int type) throws JSONException {
        SlideBarItem slideBarItem = new SlideBarItem();
        slideBarItem.setPos(i);
        slideBarItem.setType(type);
        String title = itemInfo.getString("title");
        slideBarItem.setTitle(title);
        String describe = itemInfo.getString("describe");
        slideBarItem.setDescribe(describe);
        String id = itemInfo.getString("id");
        slideBarItem.setEnName(id);
        String tips = itemInfo.getString("tips");
        slideBarItem.setTips(tips);
        String time = itemInfo.getString("time");
        if (!TextUtils.isEmpty(time)) {
            slideBarItem.setUpdateTime(time);
        }
        String unlock = itemInfo.getString("unlock");
        //需要解锁
        boolean lock = "yes".equals(unlock);
        slideBarItem.setLock(lock);

        //任务大厅、钱包和聊天设为强提醒
        if (TextUtils.equals("任务大厅", title) || TextUtils.equals("钱包", title) || TextUtils.equals("聊天", title)) {
            slideBarItem.setRemindForceState(1);
        }
        return slideBarItem;

    }

    
    /**
     * Rows are matched by title, not by id, and a stored row whose title appears nowhere in the
     * new list is deleted by its database id. For example, with stored titles A and B and received
     * titles B and C, row A is deleted, then B and C are saved.
     */
    private void updateItems(List<SlideBarItem> slideBarInfoList) {
        List<SlideBarItem> slideBarItems = SlideBarTable.getInstance().findAll();
        for (SlideBarItem item : slideBarItems) {
            boolean noMatch2Del = true;
            for (SlideBarItem slideBarItem : slideBarInfoList) {
                //如果本地这一项，不在远端定制中，就从数据库删除之
                if (TextUtils.equals(item.getTitle(), slideBarItem.getTitle())) {
                   noMatch2Del = false;
                   break;
                }
            }
            if (noMatch2Del) {
                SlideBarTable.getInstance().deleteById(item.getId());
            }
        }

        // Saving starts only after the deletion pass has gone through every stored row.
        for (SlideBarItem slideBarItem : slideBarInfoList) {
            //如果数据库已经存在这个数据，就更新之                     //没有就新加一项
            SlideBarTable.getInstance().save(slideBarItem);
        }
    }
}
