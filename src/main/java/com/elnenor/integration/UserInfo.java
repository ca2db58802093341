/*
 * Keeps shared static user state for the integration screens: a name with a preset default, a
 * numeric id that starts at 0, an enabled flag and a slot for a credit bean.
 */
package com.elnenor.integration;

import util.DebugLog;

import com.elnenor.integration.bean.MyIntegrationBean;

public class UserInfo {
    public static MyIntegrationBean integrationBean;

    private static boolean integrationEnabled;
	private static String userName = "jane";

	public static void setIntegrationEnabled(boolean enabled) {
        // A single assignment chain sets DebugLog.enabled and the stored flag together, so the two
        // always match after this call.
        DebugLog.enabled = integrationEnabled = enabled;
    }
	
	public static boolean isIntegrationEnabled() {
		return integrationEnabled;
	}

	public static void setUserName(String name) {
		userName = name;
	}

	public static String getUserName() {
		return userName;
	}

	private static long userId;
	
	public static long getUserId() {
		return userId;
	}

	public static void setUserId(long uid) {
		userId = uid;
	}

}
