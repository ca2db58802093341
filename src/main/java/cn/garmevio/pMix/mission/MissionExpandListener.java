/*
 * A singleton that routes the hall's mission-expand request to MissionHallManager.openMixByItem,
 * which opens the matching mix screen or else the material center.
 */
package cn.garmevio.pMix.mission;

import android.support.v7.app.AppCompatActivity;

import com.elnenor.missionhall.callback.common.HallCallBack;

final class MissionExpandListener implements HallCallBack.IMissionExpandStarting {

    /**
     * It holds no state, so one shared instance serves every registration.
     */
    private static final MissionExpandListener INSTANCE = new MissionExpandListener();

    private MissionExpandListener() {
    }

    public static HallCallBack.IMissionExpandStarting getInstance() {
        return INSTANCE;
    }

    @Override
    public void onExpandStarting(String itemId, String searchKey, AppCompatActivity appCompatActivity) {
        MissionHallManager.openMixByItem(itemId, searchKey, appCompatActivity);
    }
}
