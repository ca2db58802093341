/*
 * Shared stateless click listener that routes sheet clicks to ShareDialog.onSheetClick; a single
 * instance serves every dialog.
 */
package cn.garmevio.pMix.material_center.view;

import android.view.View;

final class ShareDialogClickListener implements View.OnClickListener
{
	private static final ShareDialogClickListener INSTANCE = new ShareDialogClickListener();
	
	private ShareDialogClickListener()
	{
	}
	
	public static View.OnClickListener getInstance()
	{
		return INSTANCE;
	}
	
	@Override
	public void onClick(View v)
	{
		ShareDialog.onSheetClick(v);
	}
}
