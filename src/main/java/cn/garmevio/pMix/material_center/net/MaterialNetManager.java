/*
 * Singleton that loads the material center home data and article details from the server.
 * fetchMaterials sends three template-list requests (home, all works, recommended), and none of
 * them waits for the others. Each response is parsed, checked for code 200 and ret_code 0, then
 * stored with its flag. dispatchHome delivers a combined HomeDataBean only after all three flags
 * are set. Any failure goes to the home callback's onHomeFailed, so one fetch can report several
 * failures. Article requests have their own callback, and the singleton keeps each callback until
 * it is replaced or cleared.
 */
package cn.garmevio.pMix.material_center.net;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material_center.output.bean.ArticleInfoBean;
import cn.garmevio.pMix.material_center.output.bean.HomeDataBean;
import cn.garmevio.pMix.material_center.output.bean.TemplateListAllBean;
import cn.garmevio.pMix.material_center.output.bean.TemplateListBean;
import cn.garmevio.pMix.material_center.output.bean.TemplateListStarBean;

import com.elnenor.frame.net.JsonConverter;
import com.elnenor.frame.utils.AppUtil;
import com.elnenor.frame.utils.Logger2;

import frame.prefs.AppPrefs;
import frame.util.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 素材网络请求管理
 */

public class MaterialNetManager {

    private static final String TAG = "MaterialNetManager";
    /**
     * Protocol version string passed to RequestBuilder with every request. It is public and
     * non-final, so other code can change it.
     */
    public static String VERSION = "3.0.0";

    private static MaterialNetManager instance;
    /**
     * Each parsed list is paired with a has flag. dispatchHome checks only the flags, so a list
     * left over from an earlier fetch is not delivered again until its flag is set.
     */
    private TemplateListBean templateList; // 首页
    private boolean hasTemplateList;
    private TemplateListAllBean allList; // 全部作品
    private boolean hasAllList;
    private TemplateListStarBean starList; // 推荐
    private boolean hasStarList;

    public interface HomeCallback {
        void onHomeLoaded(HomeDataBean data);
        void onHomeFailed(String errorMsg);
    }

    private HomeCallback homeCallback;

    public interface ArticleCallback {
        void onArticleLoaded(ArticleInfoBean data);
        void onArticleFailed(String errorMsg);
    }

    private ArticleCallback articleCallback;

    /**
     * Lazy double-checked singleton; every caller shares all the state below.
     */
    public static MaterialNetManager getInstance() {
        if (instance == null) {
            synchronized (MaterialNetManager.class) {
                if (instance == null) {
                    instance = new MaterialNetManager();
                }
            }
        }
        return instance;
    }

    private MaterialNetManager() {

    }

    /**
     * Drops the stored lists as well as the flags, while fetchMaterials resets only the flags.
     */
    public void reset() {
        templateList = null;
        hasTemplateList = false;
        allList = null;
        hasAllList = false;
        starList = null;
        hasStarList = false;
    }

    // 获取首页作品
    private void requestHome() {
        // The host depends on isDebugEnv, while is_beta below depends on isDebugMode, so the two
        // settings are read independently.
        String host = AppPrefs.getInstance().isDebugEnv() ? "http://tw.material-api.example/beauty/app/api/app_source/biz/beta/"
                : "http://open.material-api.example/app_source/biz/prod/";
        String url = host + "api/public/index.php?r=Template/GetTemplateList";
        Logger2.debug(TAG, "首页作品 --> " + url);
        JSONObject jsonObject = new JSONObject();
        try {
            // is_beta is 1 in debug mode and 2 otherwise; page_type 1 requests the home page list.
            jsonObject.put("is_beta", AppPrefs.getInstance().isDebugMode() ? 1 : 2);
            jsonObject.put("page_type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String appVersionName = AppUtil.getVersionName(CoreApplication.getInstance());
        // RequestBuilder wraps the JSON parameters into one req string, which is the only query
        // parameter sent.
        String req = RequestBuilder.build(false, VERSION, appVersionName, jsonObject, CoreApplication.getInstance());
        Logger2.debug(TAG, "首页作品 --> req: " + req);

        Map<String, String> map = new HashMap<>();
        map.put("req", req);

        // The call runs on the io scheduler and results are observed on the Android main thread,
        // so parsing and callbacks happen on the main thread.
        ApiClient.createService().fetchQueryMap(url, map)
                .subscribeOn(Schedulers.io()) // 运行线程
                .observeOn(AndroidSchedulers.mainThread()) // 后调线程
                .subscribe(HomeSuccessAction.create(this),
                        PresenterErrorAction1.create(this));
    }

    /**
     * Package-private so that the subscriber class in this package can deliver the raw body.
     */
    final void onHomeResponse(String json) {
        Logger2.debug(TAG, "首页作品 --> " + json);
        parseHome(json);
    }

    void onHomeError(Throwable e) {
        reportError("e = " + e);
    }

    /**
     * A body is accepted only when it parses, code is 200, data is non-null and ret_code is 0.
     * Each other case sends its own message to reportError and leaves the flag false.
     */
    private void parseHome(String json) {
        TemplateListBean data = JsonConverter.getInstance().fromJson(json, TemplateListBean.class);
        if (data != null) {
            // 首层检测code
            if (data.getCode() == 200) {
                if (data.getData() != null) {
                    // 内层数据检测
                    if (data.getData().getRet_code() == 0) {
                        templateList = data;
                        hasTemplateList = true;
                        dispatchHome();
                    } else {
                        reportError("首页作品 --> date onError");
                    }
                } else {
                    reportError("首页作品 --> date Empty");
                }
            } else {
                reportError("首页作品 --> code onError" + data.getCode());
            }
        } else {
            reportError("首页作品 --> pares onError");
        }
    }

    // 获取所有作品
    private void requestAll() {
        String host = AppPrefs.getInstance().isDebugEnv() ? "http://tw.material-api.example/beauty/app/api/app_source/biz/beta/"
                : "http://open.material-api.example/app_source/biz/prod/";
        // Same endpoint as requestHome; only the JSON body tells the lists apart.
        String url = host + "api/public/index.php?r=Template/GetTemplateList";
        Logger2.debug(TAG, "全部作品 --> " + url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_beta", AppPrefs.getInstance().isDebugMode() ? 1 : 2);
            // page_type 2 with group -2,-1,0 selects the all-works list, while requestRecommend
            // sends page_type 2 with no group.
            jsonObject.put("page_type", 2);
            jsonObject.put("group", "-2,-1,0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String appVersionName = AppUtil.getVersionName(CoreApplication.getInstance());
        String req = RequestBuilder.build(false, VERSION, appVersionName, jsonObject, CoreApplication.getInstance());
        Logger2.debug(TAG, "全部作品 --> req: " + req);

        Map<String, String> map = new HashMap<>();
        map.put("req", req);

        ApiClient.createService().fetchQueryMap(url, map)
                .subscribeOn(Schedulers.io()) // 运行线程
                .observeOn(AndroidSchedulers.mainThread()) // 后调线程
                .subscribe(PresenterStringAction1.create(this),
                        PresenterErrorAction2.create(this));
    }

    final void onAllResponse(String json) {
        Logger2.debug(TAG, "全部作品 --> " + json);
        parseAll(json);
    }

    void onAllError(Throwable e) {
        reportError("e = " + e);
    }

    private void parseAll(String json) {
        TemplateListAllBean data = JsonConverter.getInstance().fromJson(json, TemplateListAllBean.class);
        if (data != null) {
            // 首层检测code
            if (data.getCode() == 200) {
                if (data.getData() != null) {
                    // 内层数据检测
                    if (data.getData().getRet_code() == 0) {
                        allList = data;
                        hasAllList = true;
                        // Any of the three lists may arrive last, so each success tries to
                        // dispatch.
                        dispatchHome();
                    } else {
                        reportError("全部作品 --> date onError");
                    }
                } else {
                    reportError("全部作品 --> date Empty");
                }
            } else {
                reportError("全部作品 --> code onError" + data.getCode());
            }
        } else {
            reportError("全部作品 --> pares onError");
        }
    }

    // 获取推荐
    private void requestRecommend() {
        String host = AppPrefs.getInstance().isDebugEnv() ? "http://tw.material-api.example/beauty/app/api/app_source/biz/beta/"
                : "http://open.material-api.example/app_source/biz/prod/";
        String url = host + "api/public/index.php?r=Template/GetTemplateList";
        Logger2.debug(TAG, "推荐接口 --> " + url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_beta", AppPrefs.getInstance().isDebugMode() ? 1 : 2);
            jsonObject.put("page_type", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String appVersionName = AppUtil.getVersionName(CoreApplication.getInstance());
        String req = RequestBuilder.build(false, VERSION, appVersionName, jsonObject, CoreApplication.getInstance());
        Logger2.debug(TAG, "推荐接口 --> req: " + req);

        Map<String, String> map = new HashMap<>();
        map.put("req", req);

        ApiClient.createService().fetchQueryMap(url, map)
                .subscribeOn(Schedulers.io()) // 运行线程
                .observeOn(AndroidSchedulers.mainThread()) // 后调线程
                .subscribe(PresenterStringAction2.create(this),
                        PresenterErrorAction3.create(this));
    }

    final void onRecommendResponse(String json) {
        Logger2.debug(TAG, "推荐接口 --> " + json);
        parseRecommend(json);
    }

    void onRecommendError(Throwable e) {
        reportError("e = " + e);
    }

    private void parseRecommend(String json) {
        TemplateListStarBean data = JsonConverter.getInstance().fromJson(json, TemplateListStarBean.class);
        if (data != null) {
            // 首层检测code
            if (data.getCode() == 200) {
                if (data.getData() != null) {
                    // 内层数据检测
                    if (data.getData().getRet_code() == 0) {
                        starList = data;
                        hasStarList = true;
                        dispatchHome();
                    } else {
                        reportError("全部作品 --> date onError");
                    }
                } else {
                    reportError("全部作品 --> date Empty");
                }
            } else {
                reportError("全部作品 --> code onError" + data.getCode());
            }
        } else {
            reportError("全部作品 --> pares onError");
        }
    }

    /**
     * Delivers only when all three lists have arrived and a callback is set. If the callback was
     * cleared, lists that arrive are still stored, but nothing is sent.
     */
    private void dispatchHome() {
        if (hasTemplateList && hasAllList && hasStarList && homeCallback != null) {
            HomeDataBean data = new HomeDataBean();
            data.setTemplateListBean(templateList);
            data.setTemplateListAllBean(allList);
            data.setTemplateListStarBean(starList);
            homeCallback.onHomeLoaded(data);

            // Debug logging of each all-works item's id and cover; it runs after onHomeLoaded
            // returns.
            for (TemplateListAllBean.DataBean.RetDataBean.ListBean bean : data.getTemplateListAllBean().getData().getRet_data().getList()) {
                Logger2.debug("fuck", "alldate: id " + bean.getId() + "    icon " + bean.getCover());
            }
        }
    }

    /**
     * Every home failure, whether a parse failure or a transport error from any of the three
     * requests, goes to the same onHomeFailed. Only the message text tells which request failed.
     */
    private void reportError(String msg) {
        Logger2.debug(TAG, msg); // 打印Log
        if (homeCallback != null) {
            homeCallback.onHomeFailed(msg); // 抛给回调
        }
    }

    /**
     * Builds the request the same way as the lists, but against the article info endpoint with
     * art_id and search_key.
     */
    private void requestArticle(String artId, String searchKey) {
        String host = AppPrefs.getInstance().isDebugEnv() ? "http://tw.material-api.example/beauty/app/api/app_source/biz/beta/"
                : "http://open.material-api.example/app_source/biz/prod/";
        String url = host + "api/public/index.php?r=Article/GetArticleInfo";
        Logger2.debug(TAG, "作品详情 --> " + url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("art_id", artId);
            jsonObject.put("search_key", searchKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String appVersionName = AppUtil.getVersionName(CoreApplication.getInstance());
        String req = RequestBuilder.build(false, VERSION, appVersionName, jsonObject, CoreApplication.getInstance());
        Logger2.debug(TAG, "作品详情 --> req: " + req);

        Map<String, String> map = new HashMap<>();
        map.put("req", req);

        ApiClient.createService().fetchArticleInfo(url, map)
                .subscribeOn(Schedulers.io()) // 运行线程
                .observeOn(AndroidSchedulers.mainThread()) // 后调线程
                .subscribe(PresenterStringAction3.create(this),
                        PresenterErrorAction4.create(this));
    }

    final void onArticleResponse(String json) {
        Logger2.debug(TAG, "作品详情 --> " + json);
        parseArticle(json);
    }

    void onArticleError(Throwable e) {
        reportArticleError("e = " + e);
    }

    private void parseArticle(String json) {
        ArticleInfoBean data = JsonConverter.getInstance().fromJson(json, ArticleInfoBean.class);
        if (data != null) {
            // 首层检测code
            if (data.getCode() == 200) {
                if (data.getData() != null) {
                    // 内层数据检测
                    if (data.getData().getRet_code() == 0) {
                        // A successful article is dropped without any call when no callback is
                        // set.
                        if (articleCallback != null) {
                            articleCallback.onArticleLoaded(data);
                        }
                    } else {
                        reportArticleError("作品详情 --> date onError");
                    }
                } else {
                    reportArticleError("作品详情 --> date Empty");
                }
            } else {
                reportArticleError("作品详情 --> code onError" + data.getCode());
            }
        } else {
            reportArticleError("作品详情 --> pares onError");
        }
    }

    /**
     * Article failures go only to articleCallback, never to the home callback.
     */
    private void reportArticleError(String msg) {
        Logger2.debug(TAG, msg); // 打印Log
        if (articleCallback != null) {
            articleCallback.onArticleFailed(msg); // 抛给回调
        }
    }

    // 获取数据
    public void fetchMaterials(HomeCallback callback) {
        hasTemplateList = false;
        hasAllList = false;
        hasStarList = false;
        homeCallback = callback;
        requestHome();
        requestAll();
        requestRecommend();
    }

    /**
     * Lets a screen stop receiving home results; requests already in flight still run and store
     * their lists.
     */
    public void clearHomeCallback(){
        homeCallback = null;
    }

    /**
     * Only one article callback is held. A second fetch replaces it, so a response to the earlier
     * request goes to the newer callback.
     */
    public void fetchArticle(String artId, String searchKey, ArticleCallback callback) {
        articleCallback = callback;
        requestArticle(artId, searchKey);
    }

    public void clearArticleCallback(){
        articleCallback = null;
    }
}
