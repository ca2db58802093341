/*
 * Picks one text advert to show: getTextAdvert reads every row from TextAdvertDao and returns the
 * first, in query order, whose time window contains the current second, or null when none does.
 * reGetTextAdvert stores a listener and starts TextAdvertService; getListener returns that
 * listener until clearListener runs.
 */
package cn.garmevio.pMix.advert.manager;

import android.content.Context;
import android.content.Intent;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.advert.db.TextAdvertDao;
import cn.garmevio.pMix.advert.output.model.TextAdvertCopy;
import cn.garmevio.pMix.advert.output.listener.AdvertReadyListener;
import cn.garmevio.pMix.advert.service.TextAdvertService;

import com.elnenor.frame.utils.Logger2;

import java.util.List;

public class TextAdvertManager {

    private static TextAdvertManager instance;
    private AdvertReadyListener listener;

    public static TextAdvertManager getInstance() {
        if (instance == null) {
            synchronized (TextAdvertManager.class) {
                if (instance == null) {
                    instance = new TextAdvertManager();
                }
            }
        }
        return instance;
    }

    private TextAdvertManager() {
    }

    public TextAdvertCopy getTextAdvert() {
        TextAdvertCopy textAdvert = null;
        List<TextAdvertCopy> textAdverts = TextAdvertDao.getInstance().queryAll();
        for (TextAdvertCopy advert:textAdverts) {
            boolean inTime = isInTime(advert);

            Logger2.log("FindTextAdvertTask", "getTextAdvert: isInTime = " + inTime);

            // The loop stops at the first match, so later rows are never checked: with row A
            // already ended and row B live, B is returned; if both are live, A wins.
            if (inTime) {
                textAdvert = advert;
                break;
            }
        }
        return textAdvert;
    }

    private boolean isInTime(TextAdvertCopy textAdvert) {
        // Epoch-second strings with both ends inclusive; a null or non-numeric value throws
        // NumberFormatException and ends getTextAdvert.
        long beginTime = Long.parseLong(textAdvert.getBeginTime());
        long endTime = Long.parseLong(textAdvert.getEndTime());
        long nowTime = System.currentTimeMillis() / 1000;
        return beginTime <= nowTime && nowTime <= endTime;
    }

    public void reGetTextAdvert(AdvertReadyListener listener) {
        // A later call replaces the stored listener.
        this.listener = listener;
        Context context = CoreApplication.getInstance();
        Intent intent = new Intent(context, TextAdvertService.class);
        context.startService(intent);
    }

    public void clearListener() {
        this.listener = null;
    }

    public AdvertReadyListener getListener() {
        return listener;
    }
}
