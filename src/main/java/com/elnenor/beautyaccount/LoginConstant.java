/*
 * Static URLs and the environment flag for the account API. They stay null or false until
 * LoginConfig.init sets them all from a single base address.
 */
package com.elnenor.beautyaccount;

/**
 * 账号接口的地址。{@link LoginConfig#init} 按测试/正式环境设置。
 */
public class LoginConstant {
    /**
     * 是否测试环境
     */
    public static boolean isDebug;

    public static String LOGIN_URL;
    public static String SEND_SMS_VERIFYCODE;
    public static String REGISTER_URL;
    public static String FORGET_PWD_URL;
    public static String GET_USER_INFO_URL;
    public static String UPDATE_USER_INFO_URL;
    public static String MODIFY_PWD_URL;
    public static String REFRESH_TOKEN_URL;
    public static String USER_LOGIN_ACTION;
    public static String UPLOAD_PIC_LIMIT_ONE;
}
