/*
 * Declares the calls a client makes to share content through another installed app, to handle the
 * returned result, and to set the app name that is sent.
 */
package com.garnefen.cn.circlesdk;

import android.content.Context;
import android.content.Intent;

import share.ShareContent;

public interface CircleShareApi
{
	/**
	 * 启动分享
	 */
    boolean share();
    
    /**
     * 设置分享内容
     * 
     * @param t
     *            {@link share.ShareContent}
     */
    void setShareData(ShareContent t);
    
    void handleResult(Intent data,Context context);
    
    /**
     * 设置appname
     */
    void setAppName(int appname);


    String getPackageName();
}
