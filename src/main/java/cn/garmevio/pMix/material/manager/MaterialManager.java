/*
 * Keeps one shared instance that fronts the material store. initMaterials prepares the image, tip,
 * type and recommend database helpers. startServiceIfNeeded starts MaterialService while the
 * config flag says materials are not yet initialized, and isServiceReady reads that same flag. The
 * classic-play methods read and write plays through PlayTypeHelper, PlayTipHelper and
 * PlayImgHelper. savePlayTypes and deletePlay finish by calling the single static
 * PlayChangeListener, so a screen that registered one can reload after the database has changed.
 */
package cn.garmevio.pMix.material.manager;

import android.app.Activity;
import android.content.Intent;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material.manager.listener.OnInitListener;
import cn.garmevio.pMix.material.manager.listener.PlayChangeListener;
import cn.garmevio.pMix.material.config.MaterialConfig;
import cn.garmevio.pMix.material.db.PlayImgHelper;
import cn.garmevio.pMix.material.db.PlayTipHelper;
import cn.garmevio.pMix.material.db.PlayTypeHelper;
import cn.garmevio.pMix.material.db.RecommendPlayHelper;
import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.material.model.PlayTip;
import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.material.model.RecommendPlay;
import cn.garmevio.pMix.material.recommend.RecommendPlayTask;
import cn.garmevio.pMix.material.service.MaterialService;
import cn.garmevio.pMix.material_center.output.MaterialCenterLauncher;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import com.elnenor.frame.utils.FileUtils;

import java.util.List;

/**
 * 用户使用资源的操作类
 */

public class MaterialManager {

    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static MaterialManager instance = null;

    private MaterialManager() {
    }

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check stops
     * two threads that both saw null from each creating an instance.
     */
    public static MaterialManager getInstance() {
        if (instance == null) {
            synchronized (MaterialManager.class) {
                if (instance == null) {
                    instance = new MaterialManager();
                }
            }
        }
        return instance;
    }

    public void initMaterials() {
        PlayImgHelper.getInstance().init();
        PlayTipHelper.getInstance().init();
        PlayTypeHelper.getInstance().init();
        RecommendPlayHelper.getInstance().init();
    }


    /**
     * 素材未初始化时启动服务，并请求推荐数据
     */
    public void startServiceIfNeeded() {
        // The service starts only while the flag is false. The recommend request below runs on
        // every call, whatever the flag says.
        if (MaterialConfig.getInstance().getInitMaterial() == false) {
            Intent intent = new Intent(CoreApplication.getInstance(), MaterialService.class);
            CoreApplication.getInstance().startService(intent);
        }
        //请求推荐数据
        RecommendPlayTask.getInstance().requestRecommendList();
    }

    /**
     * 判断服务有没有更新完成
     */
    public boolean isServiceReady() {
        return MaterialConfig.getInstance().getInitMaterial();
    }

    /**
     * The listener is held by MaterialService rather than by this class, and shutdown clears it
     * there.
     */
    public void setOnInitListener(OnInitListener listener) {
        MaterialService.setOnMaterialInitListener(listener);
    }

    public void shutdown() {
        MaterialService.clearListener();
    }


    /****************为经典合成提供方法开始******************/
    private static PlayChangeListener playChangeListener = null;

    /**
     * 设置合成类型改变的回调监听
     */
    public void setPlayChangeListener(PlayChangeListener listener) {
        // There is one listener slot, so a second call replaces the first listener.
        playChangeListener = listener;
    }

    public void clearPlayChangeListener() {
        playChangeListener = null;
    }

    /**
     * 当合成类型有变化时调用此方法
     */
    public void notifyPlayChanged() {
        if (playChangeListener != null) {
            playChangeListener.onPlayChanged();
        }
    }

    /**
     * 从数据库中获取合成类型
     */
    public List<PlayType> getPlayTypes() {
        return PlayTypeHelper.getInstance().listAll();
    }

    /**
     * 保存合成类型信息到数据库中
     */
    public void savePlayTypes(List<PlayType> types) {
        // Saving comes before the notification, so a listener that re-reads the types sees the new
        // rows.
        PlayTypeHelper.getInstance().saveAll(types);
        notifyPlayChanged();
    }

    /**
     * 获取合成提示列表
     */
    public List<PlayTip> getPlayTips(int playId) {
        return PlayTipHelper.getInstance().listByPlayId(playId);
    }

    public List<PlayImg> getFrontPlayImgs(int playId) {
        // Front images are the rows whose type is PlayImg.TYPE_FRONT (0). getBackPlayImgs does the
        // same with TYPE_BACK (1).
        return PlayImgHelper.getInstance().listByPlayIdAndType(playId, PlayImg.TYPE_FRONT);
    }

    public List<PlayImg> getBackPlayImgs(int playId) {
        return PlayImgHelper.getInstance().listByPlayIdAndType(playId, PlayImg.TYPE_BACK);
    }

    public PlayType getPlayType(String materialId) {
        return PlayTypeHelper.getInstance().findByMaterialId(materialId);
    }

    /**
     * 删除某一合成
     */
    public void deletePlay(PlayType type) {
        // Files in the play's directory go first, then the image and tip rows keyed by the play
        // id, then the type row itself, and the listener is told last.
        FileUtils.deleteFile(type.getDirPath());
        PlayImgHelper.getInstance().deleteByPlayId(type.getId());
        PlayTipHelper.getInstance().deleteByPlayId(type.getId());
        PlayTypeHelper.getInstance().deleteById(type.getId());
        notifyPlayChanged();
    }

    /**
     * 打开网络素材库
     */
    public void openMaterialCenter(Activity activity) {
        // The statistics page start is recorded under the 素材中心 page name before the center opens.
        StatisticsManager.getInstance().pageStart("素材中心");
        MaterialCenterLauncher.startHome(activity);
    }

    /**
     * 获取推荐的合成对象
     */
    public RecommendPlay getRecommendPlay() {
        // Only the first row that the helper lists is used. The method returns null when the list
        // is null or empty.
        List<RecommendPlay> plays = RecommendPlayHelper.getInstance().listAll();
        if (plays != null && plays.size() > 0) {
            return plays.get(0);
        }
        return null;
    }

    /**
     * 获取经典合成的数据源
     */
    public PlayType getClassicPlayType() {
        // Relies on a saved type whose name is exactly 经典合成.
        return PlayTypeHelper.getInstance().findByName("经典合成");
    }

    /****************为经典合成提供方法结束******************/
}
