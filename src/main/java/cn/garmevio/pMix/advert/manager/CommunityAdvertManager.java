/*
 * Gives the app the community adverts that are live right now: every row from CommunityAdvertDao
 * is filtered by its begin and end time. reGetCommunityAdvert records a listener and starts
 * CommunityAdvertService; the listener stays available through getListener until clearListener
 * runs.
 */
package cn.garmevio.pMix.advert.manager;

import android.content.Context;
import android.content.Intent;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.advert.db.CommunityAdvertDao;
import cn.garmevio.pMix.advert.output.model.CommunityAdvert;
import cn.garmevio.pMix.advert.output.listener.AdvertReadyListener;
import cn.garmevio.pMix.advert.service.CommunityAdvertService;

import java.util.ArrayList;
import java.util.List;

public class CommunityAdvertManager {

    private static CommunityAdvertManager instance;
    private AdvertReadyListener listener;

    public static CommunityAdvertManager getInstance() {
        if (instance == null) {
            synchronized (CommunityAdvertManager.class) {
                if (instance == null) {
                    instance = new CommunityAdvertManager();
                }
            }
        }
        return instance;
    }

    private CommunityAdvertManager() {
    }

    public List<CommunityAdvert> getAvailableAdverts() {
        List<CommunityAdvert> allAdverts = CommunityAdvertDao.getInstance().findAll();
        List<CommunityAdvert> availableAdverts = new ArrayList<>();
        // Adverts keep the DAO's order; when none are in their window the result is an empty list.
        for (CommunityAdvert textAdvert:allAdverts) {
            if (isInTime(textAdvert)){
                availableAdverts.add(textAdvert);
            }
        }
        return availableAdverts;
    }

    private boolean isInTime(CommunityAdvert textAdvert) {
        // Both bounds are epoch seconds held as strings and are inclusive: begin 50 and end 60
        // match at second 50 and at second 60. A null or non-numeric time throws
        // NumberFormatException out of getAvailableAdverts.
        long beginTime = Long.parseLong(textAdvert.getBeginTime());
        long endTime = Long.parseLong(textAdvert.getEndTime());
        long nowTime = System.currentTimeMillis() / 1000;
        return beginTime <= nowTime && nowTime <= endTime;
    }

    public void reGetCommunityAdvert(AdvertReadyListener listener) {
        // The newest caller's listener overwrites any earlier one.
        this.listener = listener;
        Context context = CoreApplication.getInstance();
        Intent intent = new Intent(context, CommunityAdvertService.class);
        context.startService(intent);
    }

    public void clearListener() {
        this.listener = null;
    }

    public AdvertReadyListener getListener() {
        return listener;
    }
}
