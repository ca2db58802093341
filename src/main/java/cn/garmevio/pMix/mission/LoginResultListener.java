/*
 * A stateless singleton that reports every app login change back to the mission hall through
 * MissionHallManager.notifyLoginResult.
 */
package cn.garmevio.pMix.mission;

import cn.garmevio.pMix.user.output.listener.LoginListener;

final class LoginResultListener implements LoginListener {

    /**
     * Because only one instance exists, release() removes exactly the listener that was added.
     */
    private static final LoginResultListener INSTANCE = new LoginResultListener();

    private LoginResultListener() {
    }

    public static LoginListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onLoginChanged(boolean isLogin) {
        MissionHallManager.notifyLoginResult(isLogin);
    }
}
