/*
 * Public callback reporting an ImageView's scale before and after a change.
 */
package cn.garmevio.photoview;

import android.widget.ImageView;

/**
 * 图片缩放监听
 */
public interface ImageScaleListener
{
	void onImageScale(ImageView imageView, float lastScale, float newScale);
}
