/*
 * Holds the process-wide login state: the current User, its UserInfo, id, token and logged-in
 * flag, plus listener lists for login and user-info changes. init restores the user from
 * UserSession and UserDao and fetches fresh info from the server, or waits for a connectivity
 * broadcast when offline. setLogin mirrors the flag into UserSession, notifies both listener lists
 * and saves a login record. Results from UserInfoTask and UserUpdateTask become SUCCESS or FAILURE
 * notifications; an error code of 2 from either logs the user out through destroyUserInfo.
 * refreshInfo pushes the profile fields to StatisticsManager.
 */
package cn.garmevio.pMix.user.output.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.bean.UserInfo;
import cn.garmevio.pMix.user.db.UserDao;
import cn.garmevio.pMix.user.db.UserInfoDao;
import cn.garmevio.pMix.user.output.listener.LoginListener;
import cn.garmevio.pMix.user.output.listener.UserInfoListener;
import cn.garmevio.pMix.user.receiver.NetReceiver;
import cn.garmevio.pMix.user.session.UserSession;
import cn.garmevio.pMix.user.task.UserInfoTask;
import cn.garmevio.pMix.user.task.UserUpdateTask;

import com.elnenor.frame.callback.BackInterceptor;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.NetworkUtil;
import com.elnenor.frame.utils.PhoneValidator;

import frame.toast.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用户管理者
 */
public class UserManager {
    /**
     * 实例
     */
    private static UserManager instance;
    /**
     * 用户
     */
    private User user;
    /**
     * 用户令牌
     */
    private String token;
    /**
     * 用户id
     */
    private long userId;
    /**
     * 用户信息
     */
    UserInfo userInfo;
    /**
     * 用户登录状态
     */
    private boolean loggedIn;
    /**
     * 用户信息监听集合
     */
    List<UserInfoListener> userInfoListeners;
    /**
     * 回调
     */
    private BackInterceptor callback;

    /* 网络监听 *******************************************************************************************************************/

    /**
     * 网络监听器（联网时获取服务器用户信息）
     */
    private NetReceiver netReceiver;

    /* 时间格式 ******************************************************************************************************************/

    private SimpleDateFormat dateFormat;

    /**
     * Private, so getInstance is the only way to create the manager.
     */
    private UserManager() {
    }

    /**
     * Lazily creates the single instance, checking again inside the class lock so two threads
     * racing here cannot both create one.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清除内存或数据库里的用户信息
     */
    public void clearCache() {
        // Clears only the stored user and user-info tables; fields held in memory, and the login
        // flag, stay as they are.
        UserDao.getInstance().clear();
        UserInfoDao.getInstance().clear();
    }

    /**
     * 初始化用户信息（初始化未登录状态）
     */
    public void init(Context context) {
        // The session's user id selects the stored User; registerUpdateListener runs whether or
        // not anyone is logged in, so update results are always handled.
        userId = UserSession.getInstance().getUserId();
        user = UserDao.getInstance().findUserByUserId(userId);
        boolean isLogin = UserSession.getInstance().isLogin();
        registerUpdateListener();
        // Needs both a stored User and the session login flag; otherwise the manager keeps its
        // defaults, with loggedIn false and userInfo null.
        if (user != null && isLogin) {
            setUserId(user.getUserId());
            setToken(user.getAccessToken());
            // 如果联网，获取用户信息
            if (NetworkUtil.isNetworkConnected(context)) {
                fetchUserInfo();
            } else {// 注册网络监听器
                // When offline, the fetch waits until a connectivity broadcast reports a
                // connection.
                registerNetReceiver(context);
            }
        }
    }

    /**
     * 注册网络状态监听器
     *
     * @param context 上下文环境
     */
    private void registerNetReceiver(Context context) {
        // Each call creates a new receiver and overwrites netReceiver; it is registered on the
        // context passed to init.
        netReceiver = new NetReceiver();
        netReceiver.setOnNetChangeListener(state -> onNetStateChanged(state));
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(netReceiver, filter);
    }

    /**
     * 联网时加载用户个人信息
     *
     * @param state 是否连接网络
     */
    private void onNetStateChanged(boolean state) {
        // A disconnected state is ignored and the receiver stays registered; the first connected
        // state fetches once and then unregisters through the application.
        if (state) {
            fetchUserInfo();
            CoreApplication.getInstance().unregisterReceiver(netReceiver);
        }
    }

    /**
     * 设置用户
     *
     * @param user 用户
     */
    public void setUser(User user, UserInfo userInfo) {
        // user must be non-null. setLogin runs last, so its listeners see the new userInfo and
        // saveLoginRecord gets the new user.
        this.user = user;
        this.userInfo = userInfo;
        setUserId(user.getUserId());
        setToken(user.getAccessToken());
        setLogin(true);
    }

    /**
     * 获取用户id
     *
     * @return long 用户id
     */
    public long getUserId() {
        return userId;
    }

    /**
     * 查询数据库重新设置内存中的用户账号信息
     */
    public void reloadUser() {
        // Uses the current userId; user becomes whatever the DAO returns for it.
        user = UserDao.getInstance().findUserByUserId(userId);
    }

    /**
     * 获取用户账号信息
     *
     * @return {@link User} 用户
     */
    public User getUser() {
        return user;
    }

    /**
     * 判断用户是否已登录
     *
     * @return boolean true : 已登录 false : 未登录
     */
    public boolean isLogin() {
        Logger2.debug("UserManager", "isLogin: isLogin = " + loggedIn);
        return loggedIn;
    }

    /**
     * 设置用户登录状态
     *
     * @param isLogin true : 登录 false : 未登录
     */
    public void setLogin(boolean isLogin) {
        Logger2.debug("UserManager", "setLogin: bindUser = " + isLogin);
        // UserSession is written only when the flag changes, but listeners are notified on every
        // call, even when the value is unchanged.
        if (this.loggedIn != isLogin) {
            UserSession.getInstance().setLogin(isLogin);
        }
        this.loggedIn = isLogin;
        // 通知登录状态改变
        if (loginListeners != null) {
            for (LoginListener listener : loginListeners) {
                listener.onLoginChanged(isLogin);
            }
        }
        // 通知用户信息改变
        if (userInfoListeners != null) {
            for (UserInfoListener listener : userInfoListeners) {
                // Info listeners get SUCCESS with the current userInfo; from destroyUserInfo that
                // is still the old info, because it is nulled only after this call returns.
                listener.onUserInfoChanged(UserInfoListener.SUCCESS, userInfo);
            }
        }
        // 保存登录记录
        if (isLogin) {
            // A login record is saved on every setLogin(true), and that includes each successful
            // fetchUserInfo.
            UserInfoTask.getInstance().saveLoginRecord(user);
        }
    }

    /**
     * 获取用户信息
     *
     * @return {@link UserInfo} 用户信息
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 获取用户令牌
     *
     * @return String 用户令牌
     */
    public String getToken() {
        return token;
    }

    /**
     * 设置用户令牌
     *
     * @param token 用户令牌
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 清除用户信息
     */
    public void destroyUserInfo() {
        Log.d("UserManager", "destroyUserInfo: ");
        // 设置为未登录状态
        setLogin(false);
        // Nulled after setLogin(false), so later readers of getUserInfo get null.
        userInfo = null;
    }

    /**
     * 设置用户id
     *
     * @param userId 用户id
     */
    private void setUserId(long userId) {
        // Like setLogin, it writes to UserSession only on change and always updates the field.
        if (this.userId != userId) {
            UserSession.getInstance().setUserId(userId);
        }
        this.userId = userId;
    }

    /* 刷新用户信息 ************************************************************************************************************/

    /**
     * 注册有关修改用户信息相关的监听器
     */
    private void registerUpdateListener(){
        // Sets the listener on the UserUpdateTask singleton; it reads userInfo when each result
        // arrives, not when it is registered.
        UserUpdateTask.getInstance().setUpdateInfoListener(new UserUpdateTask.UserUpdateListener() {
            /**
             * 成功回调
             *
             * @param flag 表示修改的是哪些属性
             */
            @Override
            public void onUpdateSuccess(int flag) {
                // Statistics are reported before listeners hear of the change.
                reportModifiedItems(flag);
                // 通知用户信息改变
                if (userInfoListeners != null) {
                    for (UserInfoListener listener : userInfoListeners) {
                        listener.onUserInfoChanged(UserInfoListener.SUCCESS, userInfo);
                    }
                }
            }

            /**
             * 失败回调
             *
             * @param flag         表示修改的是哪些属性
             * @param errorCode    错误码
             * @param errorMessage 错误消息
             */
            @Override
            public void onUpdateFailure(int flag, int errorCode, String errorMessage) {
                Logger2.debug("UserManager", "updateInfoFail: errorMsg = " + errorMessage);
                // 弹出错误消息
                CoreApplication.getInstance().handler.post(()->showToast(errorMessage));
                // Code 2 logs the user out first, so the FAILURE notification below carries a null
                // userInfo.
                if (errorCode == 2) {
                    // 清除用户信息
                    destroyUserInfo();
                }
                // 通知用户信息修改失败
                if (userInfoListeners != null) {
                    for (UserInfoListener listener : userInfoListeners) {
                        listener.onUserInfoChanged(UserInfoListener.FAILURE, userInfo);
                    }
                }
            }
        });
    }

    /**
     * 显示Toast弹窗
     */
    private static void showToast(String msg){
        ToastHelper.showAtBottom(CoreApplication.getInstance(), msg);
    }

    /**
     * 处理修改的内容，上传统计的click事件
     *
     * @param flag 修改的内容
     */
    private void reportModifiedItems(int flag) {
        // Each bit is tested on its own, so one update can report several events. For example,
        // flag 0xC (0x8 | 0x4) tracks both the 修改头像 and 修改性别 events.
        if ((flag & 0x8) != 0)
            StatisticsManager.getInstance().trackEventId(CoreApplication.getInstance().getResources().getInteger(R.integer.注册登录_修改头像));
        // 修改性别
        if ((flag & 0x4) != 0)
            StatisticsManager.getInstance().trackEventId(CoreApplication.getInstance().getResources().getInteger(R.integer.注册登录_修改性别));
        // 修改昵称
        if ((flag & 0x2) != 0)
            StatisticsManager.getInstance().trackEventId(CoreApplication.getInstance().getResources().getInteger(R.integer.注册登录_修改昵称));
        // 修改密码
        if ((flag & 0x1) != 0)
            StatisticsManager.getInstance().trackEventId(CoreApplication.getInstance().getResources().getInteger(R.integer.注册登录_修改密码));
        // 修改地区
        if ((flag & 0x10) != 0)
            StatisticsManager.getInstance().trackEventId(CoreApplication.getInstance().getResources().getInteger(R.integer.注册登录_修改地区));
        // 修改生日
         if ((flag & 0x20) != 0)
        StatisticsManager.getInstance().trackEventId(CoreApplication.getInstance().getResources().getInteger(R.integer.注册登录_修改生日));
    }

    /**
     * 调用服务器接口获取用户信息
     */
    public void fetchUserInfo() {
        // 获取用户信息（设置回调接口）
        UserInfoTask.getInstance().setOnGetUserInfoListener(new UserInfoTask.UserInfoListener() {
            /**
             * 成功回调
             *
             * @param info 用户信息
             */
            @Override
            public void onUserInfoSuccess(UserInfo info) {
                Logger2.debug("UserManager", "onGetInfoSuccess: ");
                userInfo = info;
                // 设置登录状态
                UserManager.this.setLogin(true);
                // 刷新信息
                refreshInfo(info, 0);
                // 将获取到的userInfo保存到本地
                UserInfoDao.getInstance().saveUserInfo(info);
                if (userInfoListeners != null) {
                    for (UserInfoListener listener : userInfoListeners) {
                        listener.onUserInfoChanged(UserInfoListener.SUCCESS, info);
                    }
                }
            }

            /**
             * 失败回调
             *
             * @param code     错误码
             * @param message 错误消息
             */
            @Override
            public void onUserInfoFailure(int code, String message) {
                Logger2.error("UserManager", "onGetInfoFail: e = " + message);
                // Code 2 clears the login first, so listeners get FAILURE with a null userInfo.
                if (code == 2) {
                    // 清除用户信息
                    destroyUserInfo();
                }
                if (userInfoListeners != null) {
                    for (UserInfoListener listener : userInfoListeners) {
                        listener.onUserInfoChanged(UserInfoListener.FAILURE, userInfo);
                    }
                }
            }
        });
        // 获取用户信息
        UserInfoTask.getInstance().getUserInfo(user.getUserId(), user.getAccessToken(), user.getRefreshToken());
    }

    /**
     * 刷新用户信息
     *
     * @param time 最后登录时间（0 表示无）
     */
    public void refreshInfo(UserInfo userInfo, long time) {
        // The formatter is created once and reused for both timestamps below.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        }
        String lastLoginTime = null;
        // A time of 0 leaves lastLoginTime null; fetchUserInfo always passes 0.
        if (time != 0) {
            lastLoginTime = dateFormat.format(time);
        }
        // 用户Id
        String userId = null;
        String gender = null;
        String birthday = null;
        String phoneNum = null;
        String registerTime = null;
        // 更新用户的信息
        if (userInfo != null) {
            userId = String.valueOf(userInfo.getUserId());
            gender = userInfo.getSex();
            phoneNum = userInfo.getMobile();
            try {
                // A birth year of "0" leaves birthday null. A month or day that Integer.valueOf
                // cannot parse throws, and the catch keeps birthday null while the other fields
                // are still reported.
                if (!TextUtils.equals(userInfo.getBirthYear(), "0")) {
                    birthday = userInfo.getBirthYear() + "-" + PhoneValidator.formatTwoDigits(Integer.valueOf(userInfo.getBirthMonth())) + "-" + PhoneValidator.formatTwoDigits(Integer.valueOf(userInfo.getBirthDay()));
                }
            } catch (Exception e) {
                Logger2.error("UserInfoFragment", "refreshInfo: e = " + e);
            }
            registerTime = dateFormat.format(userInfo.getRegisterTime());
        }
        // With a null userInfo, every field except lastLoginTime is reported as null.
        StatisticsManager.getInstance().updateProfile(userId, gender, birthday, phoneNum, lastLoginTime, registerTime);
    }

    public void addUserInfoListener(UserInfoListener listener) {
        // Created on first use, so until then the notify loops skip on null.
        if (userInfoListeners == null) {
            // Listeners remove themselves while being notified, so the list is iterated over a snapshot.
            userInfoListeners = new CopyOnWriteArrayList<>();
        }
        // A listener that is already present is not added again, so each one is notified once per
        // event.
        if (!userInfoListeners.contains(listener)) {
            userInfoListeners.add(listener);
        }
    }

    public void removeUserInfoListener(UserInfoListener listener) {
        if (userInfoListeners != null) {
            userInfoListeners.remove(listener);
        }
    }

    /**
     * 获取回调
     *
     * @return 回调接口
     */
    public BackInterceptor getCallback() {
        return callback;
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public void setCallback(BackInterceptor callback) {
        this.callback = callback;
    }

    /* 登录回调 ************************************************************************************************************/


    /**
     * 登录监听器集合
     */
    private List<LoginListener> loginListeners;

    /**
     * 添加登录监听器
     */
    public void addLoginListener(LoginListener listener) {
        // Unlike the info list, this one is a plain ArrayList and takes duplicates: a listener
        // added twice is notified twice.
        if (loginListeners == null) {
            loginListeners = new ArrayList<>();
        }
        loginListeners.add(listener);
    }

    /**
     * 移除登录监听器
     */
    public void removeLoginListener(LoginListener listener) {
        if (loginListeners != null) {
            // List.remove drops only the first matching entry, so a listener added twice needs two
            // removals.
            loginListeners.remove(listener);
        }
    }
}
