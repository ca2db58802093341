/*
 * Bridges the hall library's login request to MissionHallManager.onLoginCompleted, passing the
 * tag, the requesting activity and the blurred bitmap the library supplies, and the manager then
 * opens the login screen.
 */
package cn.garmevio.pMix.mission;

import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;

import com.elnenor.missionhall.callback.common.HallCallBack;

final class LoginCallback implements HallCallBack.OnLoginListener {

    private final MissionHallManager manager;

    private LoginCallback(MissionHallManager manager) {
        this.manager = manager;
    }

    public static HallCallBack.OnLoginListener of(MissionHallManager manager) {
        return new LoginCallback(manager);
    }

    @Override
    public void onLogin(String tag, AppCompatActivity activity, Bitmap blurred) {
        // The manager stores the tag in pendingLoginTag.
        manager.onLoginCompleted(tag, activity, blurred);
    }
}
