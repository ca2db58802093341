/*
 * Hands out the same shared instance as CircleShareImpl.getInstance.
 */
package com.garnefen.cn.circlesdk;

import android.content.Context;

public class CircleShareProvider {


	/**
	 * 获取一个分享类用于启动分享
	 */
	public synchronized static CircleShareApi getShare(Context context,int appname) {
		return CircleShareImpl.getInstance(context,appname);
	}

		
		
}
