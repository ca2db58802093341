/*
 * Holds the app name, version and secret used by the account requests, and fills every URL in
 * LoginConstant from one base address chosen by the debug flag. Until init runs, these fields and
 * those URLs are null.
 */
package com.elnenor.beautyaccount;

import cn.garmevio.pMix.user.net.ApiClient;
import cn.garmevio.pMix.user.net.UserService;

/**
 * 账号模块配置：应用名、版本、密钥和环境。
 */
public class LoginConfig {
    /**
     * Package-private so RequestParam can read them; build adds appName and appVersion to every
     * form.
     */
    static String appName;
    static String appVersion;
    static String secret;

    public static void init(String appName, String appVersion, String secret, boolean debug) {
        LoginConfig.appName = appName;
        LoginConfig.appVersion = appVersion;
        LoginConfig.secret = secret;
        LoginConstant.isDebug = debug;
        // Each URL below is this base with a path appended, so the debug flag moves all of them to
        // the same environment together.
        String base = debug ? ApiClient.betaBaseUrl : ApiClient.prodBaseUrl;
        LoginConstant.LOGIN_URL = base + UserService.loginPath;
        LoginConstant.SEND_SMS_VERIFYCODE = base + UserService.sendSmsPath;
        LoginConstant.REGISTER_URL = base + UserService.registerPath;
        LoginConstant.FORGET_PWD_URL = base + UserService.forgetPath;
        LoginConstant.GET_USER_INFO_URL = base + UserService.userInfoPath;
        LoginConstant.UPDATE_USER_INFO_URL = base + UserService.updateUserInfoPath;
        LoginConstant.MODIFY_PWD_URL = base + UserService.changePasswordPath;
        // These last three paths are written out here rather than taken from UserService.
        LoginConstant.REFRESH_TOKEN_URL = base + "api/public/index.php?r=OAuth/RefreshToken";
        LoginConstant.USER_LOGIN_ACTION = base + "api/public/index.php?r=User/LoginAction";
        LoginConstant.UPLOAD_PIC_LIMIT_ONE = base + "api/public/index.php?r=Common/UploadPicLimitOne";
    }
}
