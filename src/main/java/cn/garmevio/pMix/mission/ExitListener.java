/*
 * Forwards the hall library's exit notification to MissionHallManager, which then releases its
 * hall callbacks and EventBus registration.
 */
package cn.garmevio.pMix.mission;

import com.elnenor.missionhall.callback.common.HallCallBack;

final class ExitListener implements HallCallBack.IMHExit {

    private final MissionHallManager manager;

    private ExitListener(MissionHallManager manager) {
        this.manager = manager;
    }

    public static HallCallBack.IMHExit of(MissionHallManager manager) {
        return new ExitListener(manager);
    }

    @Override
    public void onMHExit() {
        // release() also clears this listener from HallCallBack.
        manager.onMissionHallExit();
    }
}
