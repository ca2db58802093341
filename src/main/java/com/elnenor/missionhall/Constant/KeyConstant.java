/*
 * Collects the string keys used to store and pass values locally, such as user, mission, app,
 * share-platform and time-storage entries. It also holds a few mutable static fields that several
 * screens can read and write, including the WeChat share outcome flags and a default failure
 * message. Most keys are final, but some are plain static strings that any code can reassign at
 * runtime.
 */
package com.elnenor.missionhall.Constant;

/**
 * 本地缓存的一些标识
 */
public class KeyConstant {

    public final static String USER_SP_ID = "user_id";
    public final static String MISSION_ID = "missionId";
    public final static String MISSIONINSTANCE_ID = "missionInstanceId";
    public final static String HASLOG = "hasLog";
    public final static String MISSION_SP_SHARE = "missionSPShare";
    public final static String RECEIVER_ID = "userId";
    public final static String USER_ID_TRANS = "user_ID";
    public static final String CASH = "mh_cash";
    public static final String SCORE = "score";

    public static final String BASE_DATA = "data";
    /**
     * 应用名称的输入
     */
    public static final String APPNAME_SP = "appName";
    /**
     * APP_NAME and APPNAME_SP have the same value, so either key reads and writes the same stored
     * entry. APP_VERSION and appVersion below are also equal.
     */
    public static final String APP_NAME = "appName";
    public static final String APP_VERSION = "appVersion";
    public static final String appVersion = "appVersion";
    public static final String QQAPPID = "qqAppId";
    public static final String QQAPPKEY = "qqAppKey";
    public static final String WECHEATAPPID = "WeCheatAppId";
    public static final String WECHEATAPPSECRET = "WeCheatAppSecret";
    public static final String SINAWEIBOAPPKEY = "sinaWeiboAppKey";
    public static final String SINAWEIBOAPPSECRET = "sinaWeiboAppSecret";
    public static final String SHARESDKKEY = "shareSdkKey";

    public static final String GAUSS_PICTURE = "background";

    public static String AGREEMENT = "agreement";
    public static String SYSTEM = "ANDROID";
    /**
     * A default failure text. It is not final, so any code can replace it for all later readers.
     */
    public static String message="获取数据失败";
    public static final String USER_DATA = "share_data"; // 分享的数据字段

    public static String video_url_info="video_url_info";//拿到在poolWebView界面拦截到的视频地址
    public static String finish_video="finish_video";//标记视频播放是否完成

    /**
     * 微信是否成功的确定
     */
    public static boolean wecheatShareIsFail = false;
    /**
     * These flags are shared process-wide static state. Whoever starts a WeChat share must reset
     * them, or stale values leak into the next share.
     */
    public static boolean wecheatShareIsCancel = false;
    public static boolean isWecheatShare = false;
    public static String art_inner_ad = "art_inner_ad";
    /**
     * There are separate keys for debug and normal mode, so the stored times of the two
     * environments never overwrite each other.
     */
    public static String RECENT_STORE_TIME_DEBUG="TIME_DEBUG";
    public static String RECENT_STORE_TIME_NORMAL="TIME_NARMAL";

    public static final String SECRETKEY="SECRET_KEY_PLACEHOLDER";//Sign加密key;

    public static final String BILL_TO_HALL = "bill_to_hall";
}
