/*
 * Holds the server endpoint addresses and switches them between a normal and a debug environment.
 * Each endpoint that starts with BASE_URL is first built once when the class loads, using the
 * normal host. setModel then reassigns BASE_URL and rebuilds every one of those strings. It also
 * passes the same flag to the UrlEncryption, StoreTime and MissionHallEntryTip key setters and to
 * the logger. setModel should therefore run before any endpoint field is read, or that field keeps
 * the address from class loading. The absolute user-account addresses are final and do not change
 * with the mode.
 */
package com.elnenor.missionhall.Constant;

import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.gz_Iutil.MissionHallEntryTip;
import com.elnenor.missionhall.utils.gz_Iutil.StoreTime;
import com.elnenor.missionhall.utils.http.UrlEncryption;

/**
 * 网络请求的一些标识
 */
public class HttpConstant {
    /**
     * The production host. setModel(false) assigns an identical literal rather than reading this
     * field.
     */
    public static final String BASE_URL_NORMAL = "http://mission.openapi.example";
    /**
     * Not final, so it can be reassigned before setModel(true) copies it into BASE_URL.
     */
    public static String BASE_URL_DEBUG = "http://203.0.113.10:5000";
    /**
     * Static initializers run in textual order, and this field comes before every derived endpoint
     * below. Until setModel is called, all of those endpoints therefore start with the normal
     * host.
     */
    public static String BASE_URL = "http://mission.openapi.example";


    /**
     * These account endpoints are absolute and final, so the mode switch in setModel never touches
     * them.
     */
    public static final String UserInfoUrl = "http://tw.example/modules/apps/task_platform/api/v1/member_get_user_info_by_user_id_api.php";
    public static final String UPDATAUSERINFO = "http://tw.example/modules/apps/task_platform/api/v1/member_update_user_info_by_user_id_api.php";
    public static final String CHANGEPW = "http://tw.example/modules/apps/task_platform/api/v1/member_change_user_password_api.php";
    public static final String ISCORRECT = "http://tw.example/modules/apps/task_platform/api/v1/member_check_account_pwd_api.php";
    public static final String INJECT = "http://tw.example/modules/apps/task_platform/api/v1/member_create_account_api.php";

    /**
     * Mirrors the last flag passed to setModel and stays false until it is first called.
     */
    public static boolean isdebug;
    //初始化
    public static void setModel(boolean isGroot){
        // isGroot true selects the debug host; false restores the production host.
        if (isGroot) {
            BASE_URL = BASE_URL_DEBUG;
        } else {
            BASE_URL ="http://mission.openapi.example";
        }
        // The three helpers receive the same flag, so their key selection follows the same
        // environment as the URLs.
        UrlEncryption.setKey(isGroot);
        StoreTime.setKey(isGroot);
        MissionHallEntryTip.setKey(isGroot);
        // The field initializers captured BASE_URL only once, at class load, so each derived
        // endpoint must be rebuilt here. An endpoint added below but not repeated in this block
        // would keep the normal host after setModel(true). For example, after setModel(true),
        // MISSIONS becomes BASE_URL_DEBUG followed by "/services/mission/getAllAvailable".
        UserInfoUrl_HZ = BASE_URL + "/services/sms/getUserInfo";
        MISSIONS = BASE_URL + "/services/mission/getAllAvailable";
        MISSION_ISCNACHHOLBAR = BASE_URL + "/services/mission/whetherReceiveReward";
        MISSION_CONTENT = BASE_URL + "/services/mission/getMissionDefineDetail";
        MISSION_RED = BASE_URL + "/services/appLog/hasUnreadLog";
        MISSSION_RECOMMEND_AWARD_TIP = BASE_URL + "/services/appLog/getTitleInfo";
        MISSION_RED_COUNT = BASE_URL + "/services/appLog/getUnreadLogByType";
        MISSIONHALL_TIPS = BASE_URL+"/services/appLog/getUnreadLogByTypeAndAppName";
        MISSION_READ = BASE_URL + "/services/appLog/readLogByLayer";
        MISSIONHALL_READ = BASE_URL+"/services/appLog/readLogByLayerNew";
        MISSIONRECORD_RED = BASE_URL + "/services/appLog/readMissionLog";
        GETMISSION_RULES=BASE_URL+"/services/mission/getAgreement";
        MISSION_INFO_CREATE_MISSION_INSTANCE = BASE_URL + "/services/mission/createMissionInstance";
        MISSION_INFO_BIND_MOBILE = BASE_URL + "/services/walletAccountBinds/hasBindMobile";
        MISSION_INFO_APPEND_CHEAT_TO_INSTANCE = BASE_URL + "/services/mission/appendCheatToInstance";
        MISSION_INFO_ADVERTISE = BASE_URL + "/services/mission/invokeVideoMission";
        MISSION_RECORDURL = BASE_URL + "/services/mission/searchMissionInstanceGroupByDay";
        WALLET_INFO = BASE_URL + "/services/wallet/findWalletByUserId";
        WALLET_TRACE = BASE_URL + "/services/walletTrace/getWalletTrace";
        WALLET_WITH_DRAW = BASE_URL + "/services/walletOrder/applyWithDrawMoney";
        WALLET_WITH_FINDWALLETACCOUNT = BASE_URL + "/services/walletAccountBinds/findWalletAccount";
        WALLET_WITH_DRAW_DETAILS = BASE_URL + "/services/walletTrace/findWalletTraceDetail";
        WALLET_WITH_DELETEWALLETACCOUNT = BASE_URL + "/services/walletAccountBinds/deleteWalletAccount";
        WALLET_SENDSMS = BASE_URL + "/services/sms/sendSms";
        WALLET_VERFICATION_CONFIRM = BASE_URL + "/services/sms/verifySms";
        WALLET_CREATACCOUNTS = BASE_URL + "/services/walletAccountBind/createAccounts";
        WALLET_WITHDRAWACCOUNT_TEXT = BASE_URL + "/services/walletAccountBinds/createWalletAccount";
        WALLET_ADVERTISE = BASE_URL + "/services/banner/getBanner";
        MISSION_INFO_PUTPHOTO = BASE_URL + "/services/mission/uploadCredentials";
        UPLOAD_USER_ACTION = BASE_URL+"/services/elasticserach/acceptUserActionData";
        INFO_MISSION_SHARE_ALL_PAGE = BASE_URL + "/services/mission/getMissionDetailView";
        INFO_TYPE_MISSION_MATERIAL = BASE_URL + "/services/mission/whetherRewardTimely";
        INFO_CLICK_TASK = BASE_URL + "/services/mission/clickFinish";
        //初始化日志模式
        Logger.isDebug = isGroot;
        // Both the logger's debug switch and isdebug follow the same flag as the URLs.
        isdebug = isGroot;
    }

    /**
     * Although it is declared after setModel, this is still a static initializer. It is evaluated
     * at class load with the normal BASE_URL and later overwritten by setModel.
     */
    public static String UPLOAD_USER_ACTION

            = BASE_URL+"/services/elasticserach/acceptUserActionData";

    /**
     * The initial values from here down are placeholders until setModel recomputes them from the
     * selected BASE_URL.
     */
    public static String UserInfoUrl_HZ = BASE_URL + "/services/sms/getUserInfo";
    public static String MISSIONS = BASE_URL + "/services/mission/getAllAvailable";
    /**
     * 领取奖励是否成功的接口
     */
    public static String MISSION_ISCNACHHOLBAR = BASE_URL + "/services/mission/whetherReceiveReward";
    public static String MISSION_CONTENT = BASE_URL + "/services/mission/getMissionDefineDetail";
    public static String MISSION_RED = BASE_URL + "/services/appLog/hasUnreadLog";
    public static String MISSSION_RECOMMEND_AWARD_TIP = BASE_URL + "/services/appLog/getTitleInfo";
    public static String MISSION_RED_COUNT = BASE_URL + "/services/appLog/getUnreadLogByType";
    public static String MISSIONHALL_TIPS = BASE_URL + "/services/appLog/getUnreadLogByTypeAndAppName";


    public static String MISSION_READ = BASE_URL + "/services/appLog/readLogByLayer";
    public static String MISSIONHALL_READ = BASE_URL+"/services/appLog/readLogByLayerNew";
    public static String MISSIONRECORD_RED = BASE_URL + "/services/appLog/readMissionLog";
    public static String GETMISSION_RULES =BASE_URL+"/services/mission/getAgreement";

    //生成任务实例
    public static String MISSION_INFO_CREATE_MISSION_INSTANCE = BASE_URL + "/services/mission/createMissionInstance";
    //是否绑定手机
    public static String MISSION_INFO_BIND_MOBILE = BASE_URL + "/services/walletAccountBinds/hasBindMobile";
    public static String MISSION_INFO_APPEND_CHEAT_TO_INSTANCE = BASE_URL + "/services/mission/appendCheatToInstance";
    //获取视频链接和quality
    public static String MISSION_INFO_ADVERTISE = BASE_URL + "/services/mission/invokeVideoMission";
    //截图上传(字段missionInstanceId)
    public static String MISSION_INFO_PUTPHOTO = BASE_URL + "/services/mission/uploadCredentials";

    //查询记录
    public static String MISSION_RECORDURL = BASE_URL + "/services/mission/searchMissionInstanceGroupByDay";
    //钱袋
    //根据UserId/GroupId查询钱袋信息
    public static String WALLET_INFO = BASE_URL + "/services/wallet/findWalletByUserId";
    //分页展示钱包记录
    public static String WALLET_TRACE =BASE_URL+ "/services/walletTrace/getWalletTrace";
    //申请提现
    public static String WALLET_WITH_DRAW =BASE_URL+ "/services/walletOrder/applyWithDrawMoney";

    public static String WALLET_WITH_FINDWALLETACCOUNT = BASE_URL+ "/services/walletAccountBinds/findWalletAccount";
    //获取详情
    public static String WALLET_WITH_DRAW_DETAILS = BASE_URL+"/services/walletTrace/findWalletTraceDetail" ;
    //删除账号信息
    public static String WALLET_WITH_DELETEWALLETACCOUNT =BASE_URL+"/services/walletAccountBinds/deleteWalletAccount" ;
    //发送短信MIS
    public static String WALLET_SENDSMS = BASE_URL+"/services/sms/sendSms";
    //验证短信MIS
    public static String WALLET_VERFICATION_CONFIRM = BASE_URL + "/services/sms/verifySms";
    //创建账号MIS
    public static String WALLET_CREATACCOUNTS = BASE_URL+ "/services/walletAccountBind/createAccounts";
    //提现方式文字
    public static String WALLET_WITHDRAWACCOUNT_TEXT = BASE_URL + "/services/walletAccountBinds/createWalletAccount";

    public static String WALLET_ADVERTISE = BASE_URL +"/services/banner/getBanner";
    /**
     * 最近关闭app时间
     */
    public static String TIMESTAMP = "timestamp";
    /**
     * Like the other derived endpoints, this one is refreshed by setModel. TIMESTAMP above is a
     * plain key, not an address, so setModel leaves it alone.
     */
    public static String INFO_MISSION_SHARE_ALL_PAGE = BASE_URL + "/services/mission/getMissionDetailView";
    // 急速任务状态的请求
    public static String INFO_TYPE_MISSION_MATERIAL = BASE_URL + "/services/mission/whetherRewardTimely";
    //发送点击完成
    public static String INFO_CLICK_TASK = BASE_URL + "/services/mission/clickFinish";
}
