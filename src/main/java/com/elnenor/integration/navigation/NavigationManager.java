/*
 * Routes entry into the credit screen and relays login and exit requests to listeners that the
 * host app registers on the shared instance. It keeps one slot for each listener, so setting a
 * listener replaces the previous one, and clearing it turns the matching trigger into a no-op.
 * jumpToIntegration uses the given user id to decide between asking for login and opening
 * IntegrationActivityOther.
 */
package com.elnenor.integration.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elnenor.integration.R;
import com.elnenor.integration.UserInfo;
import com.elnenor.integration.activitys.IntegrationActivityOther;

/**
 * Description:控制登录授权及积分页面跳转
 */
public class NavigationManager {

    /**
     * 标准的单例模式
     */
    private static NavigationManager instance;

    private LoginListener loginListener;
    private ExitListener exitListener;

    /**
     * 获取实例
     */
    public static NavigationManager getInstance(){
        if (instance == null) {
            synchronized (NavigationManager.class) {
                if (instance == null) {
                    instance = new NavigationManager();
                }
            }
        }
        return instance;
    }


    /**
     * 私有化构造函数
     */
    private NavigationManager(){}

    /**
     * 进入积分列表接口，未登录时触发登录监听
     * @param userId    用户ID
     * @param currentActivty   当前活动页面
     */
    public void jumpToIntegration(long userId,Activity currentActivty){
        // A user id of 0 means not logged in: only the login listener fires, no screen opens, and
        // UserInfo keeps its earlier id.
        if (userId == 0) {
            if (loginListener != null) {
                loginListener.onLogin();
            }

        } else {
            // The id is stored before the activity starts, so the credit screens and their signed
            // requests use this user.
            UserInfo.setUserId(userId);
            Intent intent = new Intent(currentActivty, IntegrationActivityOther.class);
            currentActivty.startActivity(intent);
            // This runs right after startActivity so the new screen slides in from the right with
            // these animations instead of the default ones.
            currentActivty.overridePendingTransition(R.anim.anim_in_right, R.anim.anim_out_left);

        }

    }

    /**
     * 触发退出监听
     */
    public void triggerExit(){
        if (exitListener != null) {
            exitListener.onExit();
        }
    }


    /**
     * 触发登录监听
     */
    public void triggerLogin(){
        if(loginListener != null){
            loginListener.onLogin();
        }
    }

    /**
     * 登录事件监听器
     */
    public interface LoginListener{
        void onLogin();
    }


    /**
     * 设置登录监听器
     */
    public void setLoginListener(LoginListener listener){
        this.loginListener = listener;
    }

    /**
     * 清空登录监听器对象
     */
    public void clearLoginListener(){
        this.loginListener = null;
    }

    /**
     * 设置退出事件监听器
     */
    public void setOnExitListener(ExitListener Listener){
        this.exitListener = Listener;

    }

    /**
     * 获取退出事件监听器
     */
    public ExitListener getOnExitListener(){
        return exitListener;
    }


    /**
     * 清空退出事件监听器对象
     */
    public void clearOnExitListener(){
        this.exitListener = null;
    }




    public interface ExitListener{
        void onExit();
    }

}
