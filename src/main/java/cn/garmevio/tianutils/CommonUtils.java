package cn.garmevio.tianutils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonUtils
{
	/** The app's versionCode, or 0 when the package cannot be read. */
	public static int getAppVerCode(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			return 0;
		}
	}
}
