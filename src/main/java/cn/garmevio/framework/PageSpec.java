/*
 * Describes a page to launch by its id, a params map and an always-present extras map, and builds
 * the page view through createPage. create instantiates a subclass through its public no-argument
 * constructor; if that fails it prints the error and returns null.
 */
package cn.garmevio.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class PageSpec
{
	public int pageId;
	public HashMap<String, Object> params;
	public HashMap<String, Object> extras = new HashMap<String, Object>();

	public PageSpec(int pageId)
	{
		this.pageId = pageId;
	}

	public int getPageId()
	{
		return pageId;
	}

	public static PageSpec create(Class<? extends PageSpec> theClass)
	{
		PageSpec spec = null;
		try
		{
			spec = theClass.newInstance();
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
		return spec;
	}

	public abstract IPage createPage(Context context);
}
