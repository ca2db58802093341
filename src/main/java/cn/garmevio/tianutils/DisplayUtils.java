package cn.garmevio.tianutils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and scaling. The static fields start from the system's display metrics; init
 * updates them from a context.
 */
public class DisplayUtils
{
	/** Width of the layouts' design, in pixels: scalePixel maps it to the screen width. */
	public static final int DESIGN_WIDTH = 720;

	public static int screenWidth;
	public static int screenHeight;
	public static float density = 1;

	static
	{
		set(Resources.getSystem().getDisplayMetrics());
	}

	public static void init(Context context)
	{
		set(context.getResources().getDisplayMetrics());
	}

	private static void set(DisplayMetrics dm)
	{
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}

	public static int getScreenWidth()
	{
		return screenWidth;
	}

	public static int getScreenHeight()
	{
		return screenHeight;
	}

	/** The height of the display as the activity sees it now. */
	public static int getScreenHeight(Activity activity)
	{
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context)
	{
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** dp to px. */
	public static int scaleSize(int dp)
	{
		return (int)(dp * density + 0.5f);
	}

	/** Pixels of the 720-wide design to pixels of this screen. */
	public static int scalePixel(int px)
	{
		return (int)(px * screenWidth / (float)DESIGN_WIDTH + 0.5f);
	}
}
