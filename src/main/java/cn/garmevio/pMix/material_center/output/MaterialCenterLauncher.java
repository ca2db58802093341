package cn.garmevio.pMix.material_center.output;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import cn.garmevio.pMix.material_center.output.assist.DetailDialogAssist;
import cn.garmevio.pMix.mix.output.enumerate.MixChannel;

/**
 * 素材中心公共入口类
 * 请通过该类来启动首页列表/详情
 */
public class MaterialCenterLauncher {

    /**
     * 素材中心首页列表
     *
     * @param activity 调用页面
     */
    public static void startHome(Activity activity) {
        // Opens only the home list, with no detail page.
        MaterialCenterHomeActivity.start(activity);
    }

    /**
     * 启动素材中心并打开详情
     *
     * @param activity   调用页面
     * @param id         素材ID
     * @param keyword    搜索关键字
     * @param mixChannel 混剪渠道
     */
    public static void startHomeWithChannel(Activity activity, String id, String keyword, MixChannel mixChannel) {
        // Opens the home page and then the detail page for id. The keyword and channel are passed
        // through unchanged.
        MaterialCenterHomeActivity.startDetail(activity, id, keyword, mixChannel);
    }

    /**
     * 显示素材详情对话框
     *
     * @param appCompatActivity 继承自AppCompatActivity的activity
     * @param id                素材ID
     * @param keyword           搜索关键字
     * @param mixChannel        混剪渠道
     */
    public static void startMaterialCenter(AppCompatActivity appCompatActivity, String id, String keyword, MixChannel mixChannel) {
        // Shows a dialog over the calling page instead of starting a new page, so the caller must
        // be an AppCompatActivity.
        DetailDialogAssist.getInstance().showDownloadDialog(appCompatActivity, id, keyword, mixChannel);
    }

    /**
     * 注册素材中心的页面
     */
    public static void registerActivities() {
        // Each of the four page classes is registered through its own register method.
        MaterialCenterMoreActivity.register(MaterialCenterMoreActivity.class);
        MaterialCenterSettingActivity.register(MaterialCenterSettingActivity.class);
        MaterialCenterHomeActivity.register(MaterialCenterHomeActivity.class);
        MaterialCenterDetailsActivity.register(MaterialCenterDetailsActivity.class);
    }
}
