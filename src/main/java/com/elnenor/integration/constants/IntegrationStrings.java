/*
 * Chinese label constants meaning on, off, my credits and credit rules, in that order.
 */
package com.elnenor.integration.constants;

public class IntegrationStrings {
	public static final String LABEL_FIRST = "开启";
	public static final String LABEL_SECOND = "关闭";
	public static final String LABEL_THIRD = "我的积分";
	public static final String LABEL_FOURTH = "积分规则";
}
