/*
 * Forwards app login changes to a MissionMessageManager, which checks for hall messages on login
 * and does nothing on logout.
 */
package cn.garmevio.pMix.mission;

import cn.garmevio.pMix.user.output.listener.LoginListener;

final class MessageLoginListener implements LoginListener {

    private final MissionMessageManager manager;

    private MessageLoginListener(MissionMessageManager manager) {
        this.manager = manager;
    }

    /**
     * Each call creates a new instance, so each initMessageListener call adds another listener.
     */
    public static LoginListener of(MissionMessageManager manager) {
        return new MessageLoginListener(manager);
    }

    @Override
    public void onLoginChanged(boolean isLogin) {
        manager.onLoginChanged(isLogin);
    }
}
