/*
 * A back interceptor that MissionHallManager.startLogin hands to UserManager; it keeps the
 * activity that login started from and, when UserManager invokes it, opens the wallet from that
 * activity.
 */
package cn.garmevio.pMix.mission;

import android.app.Activity;

import com.elnenor.frame.callback.BackInterceptor;

final class ExitInterceptor implements BackInterceptor {

    private final MissionHallManager manager;
    private final Activity activity;

    private ExitInterceptor(MissionHallManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    public static BackInterceptor of(MissionHallManager manager, Activity activity) {
        return new ExitInterceptor(manager, activity);
    }

    @Override
    public boolean intercept() {
        // openHallAfterLogin always returns true.
        return manager.openHallAfterLogin(activity);
    }
}
