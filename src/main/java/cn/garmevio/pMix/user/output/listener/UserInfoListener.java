package cn.garmevio.pMix.user.output.listener;

import cn.garmevio.pMix.user.bean.UserInfo;

/**
 * 用户信息变化监听器
 */
public interface UserInfoListener {
    /**
     * 成功
     */
    int SUCCESS = 0;

    /**
     * 失败
     */
    int FAILURE = 1;

    /**
     * @param state 状态码
     */
    void onUserInfoChanged(int state, UserInfo userInfo);
}
