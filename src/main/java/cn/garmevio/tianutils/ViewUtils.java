package cn.garmevio.tianutils;

import android.view.View;

public class ViewUtils
{
	/**
	 * Prepares a view that draws with mask filters (BlurMaskFilter), which hardware layers ignore:
	 * it draws in software.
	 */
	public static void initView(View view)
	{
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
}
