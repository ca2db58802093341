/*
 * Names the activity a launch should open. putSite instantiates the given site class, points the
 * intent at that site's activity class and stores the Class object itself as an extra.
 * BaseFrameworkActivity later reads that extra back and instantiates the class again. Errors are
 * printed, not thrown.
 */
package cn.garmevio.framework2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.io.Serializable;

public abstract class BaseActivitySite implements Serializable
{
	public abstract Class<? extends Activity> getActivityClass();

	public static void putSite(@NonNull Intent intent, @NonNull Context context, @NonNull Class<? extends BaseActivitySite> theClass)
	{
		try
		{
			BaseActivitySite site = theClass.newInstance();
			intent.setClass(context, site.getActivityClass());
			intent.putExtra(BaseFrameworkActivity.SITE_CLASS_KEY, theClass);
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
	}
}
