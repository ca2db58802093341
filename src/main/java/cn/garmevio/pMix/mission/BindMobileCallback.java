/*
 * Adapts the hall library's bind-mobile callback to a MissionHallManager, passing every callback's
 * tag and activity straight to it.
 */
package cn.garmevio.pMix.mission;

import android.support.v7.app.AppCompatActivity;

import com.elnenor.missionhall.callback.common.HallCallBack;

final class BindMobileCallback implements HallCallBack.OnBindMobileListener {

    private final MissionHallManager manager;

    private BindMobileCallback(MissionHallManager manager) {
        this.manager = manager;
    }

    public static HallCallBack.OnBindMobileListener of(MissionHallManager manager) {
        return new BindMobileCallback(manager);

    }

    @Override
    public void onBindMobile(String tag, AppCompatActivity activity) {
        // The manager only records the tag.
        manager.onBindMobile(tag, activity);
    }
}
