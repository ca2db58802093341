/*
 * Detects a display cutout once and caches the answer in notchState for the rest of the process.
 * Below Android O the answer is always false. From O on, three vendor-specific probes run in order
 * and stop at the first that reports true. Two of the probes call vendor classes by reflection and
 * treat any failure as no cutout; the third checks a system feature flag.
 */
package frame.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class NotchUtils {
	// -1 未检查过，0 无刘海，1 有刘海
	private static int notchState = -1;

	public static boolean hasNotch(Context context) {
		if (notchState == -1) {
			boolean result = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				result = hasHuaweiNotch(context);
				if (!result) {
					result = hasOppoNotch(context);
					if (!result) {
						result = hasVivoNotch(context);
					}
				}
			}
			Log.d("BangUtils", "isHaveBang: isBang = " + result);
			// Storing 0 or 1 means later calls skip every probe, even when they pass a different
			// Context.
			notchState = result ? 1 : 0;
		}
		return notchState != 0;
	}

	private static boolean hasHuaweiNotch(Context context) {
		boolean ret = false;
		try {
			ClassLoader classLoader = context.getClassLoader();
			Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.e("test", "isBangHuaWei ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("test", "isBangHuaWei NoSuchMethodException");
		} catch (Exception e) {
			Log.e("test", "isBangHuaWei Exception");
		}
		return ret;
	}

	private static boolean hasOppoNotch(Context context) {
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	private static boolean hasVivoNotch(Context context) {
		boolean ret = false;
		try {
			ClassLoader classLoader = context.getClassLoader();
			Class FtFeature = classLoader.loadClass("android.util.FtFeature");
			Method method = FtFeature.getMethod("isFeatureSupport", int.class);
			// The int argument selects the feature being queried; a false result or any failed
			// call leaves ret false, so hasNotch falls through to no cutout.
			ret = (boolean) method.invoke(FtFeature, 0x00000020);
		} catch (ClassNotFoundException e) {
			Log.e("test", "isBangVivo ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("test", "isBangVivo NoSuchMethodException");
		} catch (Exception e) {
			Log.e("test", "isBangVivo Exception");
		}
		return ret;
	}
}
