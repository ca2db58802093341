/*
 * Keeps one process-wide set of callbacks that the host app supplies to the mission hall. The host
 * calls a setter on the lazily created single instance. Hall code then reads the public fields
 * directly and invokes them; for example, the share dialog reads mOnShareMissionHallListener. Each
 * slot holds one listener, so setting it again replaces the previous one. A slot that was never
 * set stays null, so every reader must check for null before calling it.
 */
package com.elnenor.missionhall.callback.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;

import com.elnenor.hzbeautycommonlib.ShareValueHZCommon;

/**
 * @class describe 对外提供回调
 */

public class HallCallBack {

    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static HallCallBack hallCallBack;

    /**
     * Public so hall code can read and invoke the listener without a getter; it is null until the
     * host sets it.
     */
    public OnLoginListener onLoginListener;
    public ILoginResult mLoginResult;
    public OnBindMobileListener onBindMobileListener;
    public OnShareMissionHallListenter mOnShareMissionHallListener;
    public IWalletActivityBackPressed mIWalletActivityBackPressed;
    public IMHExit mIMHExit;
    /**
     * Unlike the other slots, this one is private and is read only through
     * getMissionExpandStarting.
     */
    private IMissionExpandStarting missionExpandStarting;


    /**
     * 接口始终单例模式
     */
    public static HallCallBack getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, made while
        // holding the class lock, stops two threads that both saw null from each building an
        // instance.
        if (null == hallCallBack) {
            synchronized (HallCallBack.class) {
                if (null == hallCallBack) {
                    hallCallBack = new HallCallBack();
                }
            }
        }

        return hallCallBack;
    }

    /**
     * Private, so getInstance is the only way to obtain the registry.
     */
    private HallCallBack() {

    }

    /**
     * @param onLoginListener 登录点实现
     */
    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    public void setLoginResult(ILoginResult loginResult) {
        mLoginResult = loginResult;
    }

    /**
     * Stores the bind-mobile listener in the public onBindMobileListener slot, replacing any
     * earlier one.
     */
    public void setOnBindMolileListener(OnBindMobileListener onBindMobileListener) {
        this.onBindMobileListener = onBindMobileListener;
    }

    /**
     * @param listenter 任务大厅分享回调
     */
    public void setOnShareMissionHallListener(OnShareMissionHallListenter listenter) {
        mOnShareMissionHallListener = listenter;
    }

    public void setIWalletActivityBackPressed(IWalletActivityBackPressed onBackPressed) {
        mIWalletActivityBackPressed = onBackPressed;
    }

    public void setIMHExit(IMHExit mhExit) {
        mIMHExit = mhExit;
    }


    public IMissionExpandStarting getMissionExpandStarting() {
        return missionExpandStarting;
    }

    public void setMissionExpandStarting(IMissionExpandStarting missionExpandStarting) {
        this.missionExpandStarting = missionExpandStarting;
    }

    /**************************************接口类********************************************/
    public interface OnLoginListener {
        /**
         * Receives the login way string, the activity to work from and a bitmap of the current
         * page.
         */
        void onLogin(String loginWay, AppCompatActivity appCompatActivity, Bitmap currentPage);
    }

    public interface OnBindMobileListener {
        void onBindMobile(String platform, AppCompatActivity appCompatActivity);
    }

    public interface OnShareMissionHallListenter {
        void onShare(Context context, ShareValueHZCommon shareInfo);
    }

    public interface ILoginResult {
        void loginResult(String via);
    }

    public interface IWalletActivityBackPressed {
        void onWalletActivityBackPressed();
    }

    public interface IMHExit {
        void onMHExit();
    }

    public interface IMissionExpandStarting {
        void onExpandStarting(String taskImgUrl, String shareUrl, AppCompatActivity appCompatActivity);
    }

}
