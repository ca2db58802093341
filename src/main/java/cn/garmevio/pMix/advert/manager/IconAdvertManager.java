/*
 * Filters the icon adverts stored by IconAdvertDao down to those whose time window contains the
 * current second. reGetIconAdvert keeps the caller's listener and starts IconAdvertService;
 * getListener returns that listener until clearListener sets it to null.
 */
package cn.garmevio.pMix.advert.manager;

import android.content.Context;
import android.content.Intent;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.advert.db.IconAdvertDao;
import cn.garmevio.pMix.advert.output.model.IconAdvert;
import cn.garmevio.pMix.advert.output.listener.AdvertReadyListener;
import cn.garmevio.pMix.advert.service.IconAdvertService;

import java.util.ArrayList;
import java.util.List;

public class IconAdvertManager {

    private static IconAdvertManager instance;
    private AdvertReadyListener listener;

    public static IconAdvertManager getInstance() {
        if (instance == null) {
            synchronized (IconAdvertManager.class) {
                if (instance == null) {
                    instance = new IconAdvertManager();
                }
            }
        }
        return instance;
    }

    private IconAdvertManager() {
    }

    public List<IconAdvert> getAvailableAdverts() {
        List<IconAdvert> allAdverts = IconAdvertDao.getInstance().queryAll();
        List<IconAdvert> availableAdverts = new ArrayList<>();
        // queryAll returns an empty list rather than null, so an empty table yields an empty
        // result.
        for (IconAdvert iconAdvert:allAdverts) {
            if (isInTime(iconAdvert)){
                availableAdverts.add(iconAdvert);
            }
        }
        return availableAdverts;
    }

    private boolean isInTime(IconAdvert iconAdvert) {
        // The window is inclusive at both ends and counted in epoch seconds; for begin 10 and end
        // 20, second 20 is in and second 21 is out. Text that is not a number throws
        // NumberFormatException.
        long beginTime = Long.parseLong(iconAdvert.getBeginTime());
        long endTime = Long.parseLong(iconAdvert.getEndTime());
        long nowTime = System.currentTimeMillis() / 1000;
        return beginTime <= nowTime && nowTime <= endTime;
    }

    public void reGetIconAdvert(AdvertReadyListener listener) {
        // Only one listener is held at a time, so a repeat call replaces it.
        this.listener = listener;
        Context context = CoreApplication.getInstance();
        Intent intent = new Intent(context, IconAdvertService.class);
        context.startService(intent);
    }

    public void clearListener() {
        this.listener = null;
    }

    public AdvertReadyListener getListener() {
        return listener;
    }
}
