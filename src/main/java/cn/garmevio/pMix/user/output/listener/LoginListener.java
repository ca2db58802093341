package cn.garmevio.pMix.user.output.listener;

/**
 * 登录变化监听器
 */
public interface LoginListener {
    /**
     * @param login 是否已经登录
     */
    void onLoginChanged(boolean login);
}
