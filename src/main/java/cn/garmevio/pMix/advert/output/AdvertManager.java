/*
 * Single entry point for the ad features; it forwards to the per-type managers, DAOs and services.
 * It preloads caches, starts refresh services, and for boot, icon, text, banner and community ads
 * offers a getter and a re-fetch that takes a listener. Each "show" or "load" method only clears
 * that manager's listener. Monitoring passes through to AdvertMonitor, and the status setter
 * deletes a boot ad record.
 */
package cn.garmevio.pMix.advert.output;

import android.content.Context;
import android.content.Intent;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.advert.db.BannerAdvertDao;
import cn.garmevio.pMix.advert.db.BootAdvertDao;
import cn.garmevio.pMix.advert.db.CommunityAdvertDao;
import cn.garmevio.pMix.advert.db.IconAdvertDao;
import cn.garmevio.pMix.advert.db.TextAdvertDao;
import cn.garmevio.pMix.advert.manager.AdvertMonitor;
import cn.garmevio.pMix.advert.manager.BannerAdvertManager;
import cn.garmevio.pMix.advert.manager.BootAdvertManager;
import cn.garmevio.pMix.advert.manager.CommunityAdvertManager;
import cn.garmevio.pMix.advert.manager.IconAdvertManager;
import cn.garmevio.pMix.advert.manager.TextAdvertManager;
import cn.garmevio.pMix.advert.output.listener.AdvertReadyListener;
import cn.garmevio.pMix.advert.output.listener.ResultCallback;
import cn.garmevio.pMix.advert.output.model.CommunityAdvert;
import cn.garmevio.pMix.advert.output.model.IconAdvert;
import cn.garmevio.pMix.advert.output.model.TextAdvert;
import cn.garmevio.pMix.advert.output.model.TextAdvertCopy;
import cn.garmevio.pMix.advert.prefs.AdvertPrefs;
import cn.garmevio.pMix.advert.service.BannerAdvertService;
import cn.garmevio.pMix.advert.service.BootAdvertService;
import cn.garmevio.pMix.advert.service.CommunityAdvertService;
import cn.garmevio.pMix.advert.service.IconAdvertService;
import cn.garmevio.pMix.advert.service.TextAdvertService;

import com.elnenor.frame.utils.Logger2;

import java.util.List;

/**
 * 1. 广告数据获取任务
 * 2. 广告展示监测
 * 3. 广告点击监测
 * 4. 广告缓存
 */
public class AdvertManager {

    private static AdvertManager instance;

    /**
     * Creates the single instance lazily under a class lock, with a second null check inside the
     * lock.
     */
    public static AdvertManager getInstance() {
        if (instance == null) {
            synchronized (AdvertManager.class) {
                if (instance == null) {
                    instance = new AdvertManager();
                }
            }
        }
        return instance;
    }


    private AdvertManager() {
    }


    /**
     * Each of the five ad DAOs preloads its own cache.
     */
    public void preloadAll() {
        BannerAdvertDao.getInstance().preload();
        BootAdvertDao.getInstance().preload();
        IconAdvertDao.getInstance().preload();
        TextAdvertDao.getInstance().preload();
        CommunityAdvertDao.getInstance().preload();
    }


    public void startAdvertServices() {
        // The five refresh services start only when getAdvertOnNet returns false. The boot cache
        // below is loaded in both cases.
        if (!AdvertPrefs.getInstance().getAdvertOnNet()) {
            Context context = CoreApplication.getInstance();

            //启动图标广告刷新服务
            Intent iconIntent = new Intent(context, IconAdvertService.class);
            context.startService(iconIntent);

            //启动开机广告刷新服务
            Intent bootIntent = new Intent(context, BootAdvertService.class);
            context.startService(bootIntent);

            //启动图标下方Banner广告刷新服务
            Intent textIntent = new Intent(context, TextAdvertService.class);
            context.startService(textIntent);

            //启动明星icon广告刷新服务
            Intent bannerIntent = new Intent(context, BannerAdvertService.class);
            context.startService(bannerIntent);


            //启动社区 Banner广告刷新服务
            Intent communityIntent = new Intent(context, CommunityAdvertService.class);
            context.startService(communityIntent);
        }
        // 加载缓存
        BootAdvertManager.getInstance().loadBootAdverts();

    }

    //******************************   开机广告   *************************************************//

    public void setOnBootAdvertListener(ResultCallback listener) {
        // The listener is kept by BootAdvertManager, not here.
        BootAdvertManager.getInstance().setOnAvertListener(listener);
    }

    /**
     * 展示开机广告
     */
    public void showBootAdvert() {
        // The only action taken is clearing BootAdvertManager's listener.
        BootAdvertManager.getInstance().clearListener();
    }

    //******************************   图标广告   *************************************************//

    public List<IconAdvert> getIconAdverts() {
        // The list is whatever IconAdvertManager currently reports as available.
        return IconAdvertManager.getInstance().getAvailableAdverts();
    }

    public void reGetIconAdvert(AdvertReadyListener listener) {
        // The listener is passed to IconAdvertManager, which decides when to call it.
        IconAdvertManager.getInstance().reGetIconAdvert(listener);
    }

    /**
     * 展示图标广告
     */
    public void loadIconAdverts() {
        // The only action taken is clearing IconAdvertManager's listener.
        IconAdvertManager.getInstance().clearListener();
    }

    //******************************  图标下方Banner   *****************************************//

    public TextAdvertCopy getTextAdvert() {
        // TextAdvertManager hands back a TextAdvertCopy rather than a TextAdvert.
        return TextAdvertManager.getInstance().getTextAdvert();
    }

    public void reGetTextAdvert(AdvertReadyListener listener) {
        TextAdvertManager.getInstance().reGetTextAdvert(listener);
    }

    /**
     * 展示图标下方广告
     */
    public void loadTextAdverts() {
        // The only action taken is clearing TextAdvertManager's listener.
        TextAdvertManager.getInstance().clearListener();
    }

    //******************************   明星icon广告   *************************************************//

    public List<TextAdvert> getBannerAdverts() {
        // Returns TextAdvert items, taken from BannerAdvertManager.
        return BannerAdvertManager.getInstance().getAvailableAdverts();
    }

    public void reGetBannerAdvertList(AdvertReadyListener listener) {
        BannerAdvertManager.getInstance().reGetBannerAdvert(listener);
    }

    /**
     * 展示明星icon广告
     */
    public void loadBannerAdverts() {
        // The only action taken is clearing BannerAdvertManager's listener.
        BannerAdvertManager.getInstance().clearListener();
    }

    //******************************   社区 广告   *************************************************//

    public List<CommunityAdvert> getCommunityAdverts() {
        return CommunityAdvertManager.getInstance().getAvailableAdverts();
    }

    public void reGetCommunityAdvert(AdvertReadyListener listener) {
        CommunityAdvertManager.getInstance().reGetCommunityAdvert(listener);
    }

    /**
     * 展示社区 广告
     */
    public void loadCommunityAdverts() {
        // The only action taken is clearing CommunityAdvertManager's listener.
        CommunityAdvertManager.getInstance().clearListener();
    }

    //------------------------------------- 广告监测 --------------------------------------------//

    public void doMonitor(String monitor, String advertiseId) {
        Logger2.debug(AdvertManager.class.getSimpleName(), "MonitorTask doMonitor: url = " + monitor + " advertId = " + advertiseId);
        // Logs both values, then hands them to AdvertMonitor, which splits, checks and sends the
        // URLs on the executor.
        AdvertMonitor.getInstance().doMonitor(monitor, advertiseId);
    }

    public void setAdvertStatus(int status) {
        // The status value is used as the id of the boot ad record to delete.
        BootAdvertDao.getInstance().deleteById(status);
    }

}
