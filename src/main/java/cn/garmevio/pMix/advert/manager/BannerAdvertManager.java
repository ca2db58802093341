/*
 * Gives the app the banner adverts whose time window contains the current moment, reading every
 * stored row through BannerAdvertDao and filtering it in memory. reGetBannerAdvert starts
 * BannerAdvertService and keeps the caller's listener, which getListener returns until
 * clearListener runs or a later call replaces it.
 */
package cn.garmevio.pMix.advert.manager;

import android.content.Context;
import android.content.Intent;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.advert.db.BannerAdvertDao;
import cn.garmevio.pMix.advert.output.model.TextAdvert;
import cn.garmevio.pMix.advert.output.listener.AdvertReadyListener;
import cn.garmevio.pMix.advert.service.BannerAdvertService;

import java.util.ArrayList;
import java.util.List;

public class BannerAdvertManager {

    private static BannerAdvertManager instance;
    private AdvertReadyListener listener;

    public static BannerAdvertManager getInstance() {
        if (instance == null) {
            synchronized (BannerAdvertManager.class) {
                if (instance == null) {
                    instance = new BannerAdvertManager();
                }
            }
        }
        return instance;
    }

    private BannerAdvertManager() {
    }

    public List<TextAdvert> getAvailableAdverts() {
        List<TextAdvert> allAdverts = BannerAdvertDao.getInstance().findAll();
        List<TextAdvert> availableAdverts = new ArrayList<>();
        // Keeps the order findAll returns; an empty table gives an empty list.
        for (TextAdvert bannerAdvert:allAdverts) {
            if (isInTime(bannerAdvert)){
                availableAdverts.add(bannerAdvert);
            }
        }
        return availableAdverts;
    }

    private boolean isInTime(TextAdvert bannerAdvert) {
        // Begin and end are decimal epoch-second strings compared inclusively with the current
        // second: with begin "100" and end "200", now 200 keeps the advert and now 201 drops it. A
        // null or non-numeric value makes parseLong throw NumberFormatException.
        long beginTime = Long.parseLong(bannerAdvert.getBeginTime());
        long endTime = Long.parseLong(bannerAdvert.getEndTime());
        long nowTime = System.currentTimeMillis() / 1000;
        return beginTime <= nowTime && nowTime <= endTime;
    }

    public void reGetBannerAdvert(AdvertReadyListener listener) {
        // Only one listener is held, so a second call before clearListener replaces the first.
        this.listener = listener;
        Context context = CoreApplication.getInstance();
        Intent intent = new Intent(context, BannerAdvertService.class);
        context.startService(intent);
    }

    public void clearListener() {
        this.listener = null;
    }

    public AdvertReadyListener getListener() {
        return listener;
    }
}
