/*
 * Public callback reporting a View's scale before and after a change.
 */
package cn.garmevio.photoview;

import android.view.View;

public interface OnViewScaleListener
{
	/**
	 * 图片缩放监听器
	 */
	void onViewScale(View view,float oldScale,float newScale);
}
