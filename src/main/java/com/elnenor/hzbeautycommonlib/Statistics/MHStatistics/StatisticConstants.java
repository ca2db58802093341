/*
 * Collects the strings the statistics code sends: human-readable labels with their ID strings,
 * page names, tracking codes, event names and property keys. Labels are Chinese text made of a
 * page part, a dash separator, then the action, and most label constants X have a companion X_ID
 * holding a seven-digit code string. MHStatisticsTracker itself reads only EVENT_APP_VIEW_SCREEN,
 * EVENT_APP_CLICK, KEY_SCREEN_NAME and KEY_ELEMENT_ID. As interface fields, all are compile-time
 * constants copied into each class that uses them, so a changed value needs those classes rebuilt.
 */
package com.elnenor.hzbeautycommonlib.Statistics.MHStatistics;

public interface StatisticConstants {

  /**
   * 事件标签及编号
   */
  public static final String  TASK_DETAIL_SHARE_TASK_QQ     ="任务详情页----分享任务（QQ）";
  /**
   * IDs are Strings, not numbers, so they go straight into a JSON property and must be compared
   * with equals. The IDs from this one through the face-to-face share run consecutively, 1190827
   * to 1190836.
   */
  public static final String  TASK_DETAIL_SHARE_TASK_QQ_ID     ="1190827";

  public static final String  TASK_DETAIL_SHARE_TASK_QZONE     ="任务详情页----分享任务（QQ空间）";
  public static final String  TASK_DETAIL_SHARE_TASK_QZONE_ID     ="1190828";

  public static final String  TASK_DETAIL_SHARE_TASK_WEIBO     ="任务详情页----分享任务（微博）";
  public static final String  TASK_DETAIL_SHARE_TASK_WEIBO_ID     ="1190829";

  public static final String  TASK_DETAIL_SHARE_TASK_SMS     ="任务详情页----分享任务（短信）";
  public static final String  TASK_DETAIL_SHARE_TASK_SMS_ID     ="1190830";

  /**
   * The TASK_DETAIL_SHARE_* labels from here on drop the word 任务 and the full-width parentheses
   * used by the TASK_DETAIL_SHARE_TASK_* family. The two families are distinct strings with
   * distinct IDs, so picking the wrong name records a different action.
   */
  public static final String  TASK_DETAIL_SHARE_WECHAT     ="任务详情页----分享微信";
  public static final String  TASK_DETAIL_SHARE_WECHAT_ID     ="1190831";

  public static final String  TASK_DETAIL_SHARE_MOMENTS     ="任务详情页----分享朋友圈";
  public static final String  TASK_DETAIL_SHARE_MOMENTS_ID     ="1190832";

  public static final String  TASK_DETAIL_SHARE_WEIBO     ="任务详情页----分享微博";
  public static final String  TASK_DETAIL_SHARE_WEIBO_ID     ="1190833";

  public static final String  TASK_DETAIL_SHARE_QQ     ="任务详情页----分享QQ";
  public static final String  TASK_DETAIL_SHARE_QQ_ID     ="1190834";

  public static final String  TASK_DETAIL_SHARE_SMS     ="任务详情页----分享短信";
  public static final String  TASK_DETAIL_SHARE_SMS_ID     ="1190835";

  public static final String  TASK_DETAIL_SHARE_FACE_TO_FACE     ="任务详情页----分享面对面";
  public static final String  TASK_DETAIL_SHARE_FACE_TO_FACE_ID     ="1190836";

  /**
   * Single label and ID pair for tapping an entry on the task record page. Its ID, 1190837,
   * follows directly after the last share ID, 1190836.
   */
  public static final String  TASK_RECORD_CLICK_ITEM     ="任务记录页----点击记录项";
  public static final String  TASK_RECORD_CLICK_ITEM_ID     ="1190837";

  /**
   * Wallet home labels start with the same text as PAGE_WALLET_HOME, so a label's page part can be
   * matched against that page name. These IDs continue at 1190838 and 1190839, and the rest of
   * this page's pairs, the ads and the More menu, are declared further down.
   */
  public static final String  WALLET_HOME_BALANCE     ="钱包首页----余额";
  public static final String  WALLET_HOME_BALANCE_ID     ="1190838";

  public static final String  WALLET_HOME_WITHDRAW_ACCOUNT     ="钱包首页----提现账号";
  public static final String  WALLET_HOME_WITHDRAW_ACCOUNT_ID     ="1190839";

  /**
   * Its ID, 1190815, is declared further down beside CODE_M84_P11_L1_F00 rather than here. This
   * label also uses a three-dash separator instead of four, so splitting labels on four dashes
   * leaves it whole.
   */
  public static final String  TASK_HALL_ENTRY_TASK_DETAIL     ="任务大厅任务入口---任务详情页";
  /**
   * The bind-account IDs run from 1190853 to 1190857 in the order declared. The add-account step
   * of the same flow has 1190852 and is declared later, after the balance pairs.
   */
  public static final String  BIND_ACCOUNT_GET_CODE     ="绑定提现账号流程----获取验证码";
  public static final String  BIND_ACCOUNT_GET_CODE_ID     ="1190853";
  public static final String  BIND_ACCOUNT_GET_CODE_NEXT     ="绑定提现账号流程----获取验证码----下一步";
  public static final String  BIND_ACCOUNT_GET_CODE_NEXT_ID     ="1190854";
  public static final String  BIND_ACCOUNT_VERIFY_PHONE_BACK     ="绑定提现账号流程----验证手机返回";
  public static final String  BIND_ACCOUNT_VERIFY_PHONE_BACK_ID     ="1190855";
  public static final String  BIND_ACCOUNT_SUBMIT     ="绑定提现账号流程----资料提交";
  public static final String  BIND_ACCOUNT_SUBMIT_ID     ="1190856";
  /**
   * The page part is the flow name held in PAGE_BIND_WITHDRAW_ACCOUNT, and the page being left
   * follows in full-width parentheses.
   */
  public static final String  BIND_ACCOUNT_BACK     ="绑定提现账号流程----返回（离开绑定资料页）";
  public static final String  BIND_ACCOUNT_BACK_ID     ="1190857";


  /**
   * 页面名称
   */

  public static final String  PAGE_TASK_HALL_HOME     ="任务大厅首页";
  /**
   * Page names have no ID companions and no separator. PAGE_TASK_HALL_HOME, PAGE_TASK_DETAIL,
   * PAGE_TASK_RECORD, PAGE_WALLET_HOME and PAGE_BIND_WITHDRAW_ACCOUNT equal the page part of their
   * labels; for example, PAGE_TASK_DETAIL is how TASK_DETAIL_TAKE_TASK begins. The balance labels
   * start with the shorter 余额 rather than PAGE_BALANCE.
   */
  public static final String  PAGE_TASK_DETAIL     ="任务详情页";
  public static final String  PAGE_TASK_RECORD     ="任务记录页";
  public static final String  PAGE_WALLET_HOME     ="钱包首页";
  public static final String  PAGE_BALANCE     ="余额页面";
  public static final String  PAGE_WITHDRAW     ="提现页";
  public static final String  PAGE_WITHDRAW_ACCOUNT     ="提现账号";
  public static final String  PAGE_BIND_WITHDRAW_ACCOUNT     ="绑定提现账号流程";


  /**
   * 埋点编码
   */

  public static final String  CODE_M84_P01_L1     ="P320_B01_M84_P01_L1";
  /**
   * Apart from the _ALT constant, each code string is "P320_B01_" followed by the constant's name
   * after "CODE_". For example, CODE_M84_P01_L1_F00 holds "P320_B01_M84_P01_L1_F00", which extends
   * CODE_M84_P01_L1 by the _F00 suffix.
   */
  public static final String  CODE_M84_P01_L1_F00     ="P320_B01_M84_P01_L1_F00";
  public static final String  CODE_M84_P01_L1_F01     ="P320_B01_M84_P01_L1_F01";
  public static final String  CODE_M84_P01_L1_F02     ="P320_B01_M84_P01_L1_F02";
  public static final String  CODE_M84_P01_L1_F03     ="P320_B01_M84_P01_L1_F03";

  /**
   * Codes are grouped only by a shared string start. CODE_M84_P02_L1_F01 begins with the whole of
   * CODE_M84_P02_L1, and nothing else in this interface links the two.
   */
  public static final String  CODE_M84_P02_L1     ="P320_B01_M84_P02_L1";
  public static final String  CODE_M84_P02_L1_F00     ="P320_B01_M84_P02_L1_F00";
  public static final String  CODE_M84_P02_L1_F01     ="P320_B01_M84_P02_L1_F01";

  /**
   * These ad and More-menu pairs, IDs 1190840 through 1190845, continue the wallet home labels
   * declared earlier, which stop at 1190839.
   */
  public static final String  WALLET_HOME_AD_1     ="钱包首页----广告1";
  public static final String  WALLET_HOME_AD_1_ID     ="1190840";

  public static final String  WALLET_HOME_AD_2     ="钱包首页----广告2";
  public static final String  WALLET_HOME_AD_2_ID     ="1190841";

  public static final String  WALLET_HOME_MORE     ="钱包首页----更多";
  public static final String  WALLET_HOME_MORE_ID     ="1190842";

  public static final String  WALLET_HOME_MORE_BILL_RECORD     ="钱包首页----更多----账单记录";
  public static final String  WALLET_HOME_MORE_BILL_RECORD_ID     ="1190843";

  public static final String  WALLET_HOME_MORE_HELP     ="钱包首页----更多----帮助说明";
  public static final String  WALLET_HOME_MORE_HELP_ID     ="1190844";

  /**
   * More-menu labels nest a third level: the page, then 更多, then the item, each joined by four
   * dashes.
   */
  public static final String  WALLET_HOME_MORE_CANCEL     ="钱包首页----更多----取消";
  public static final String  WALLET_HOME_MORE_CANCEL_ID     ="1190845";

  /**
   * Balance labels begin with 余额 rather than PAGE_BALANCE's 余额页面. These six pairs take IDs 1190846
   * to 1190851.
   */
  public static final String  BALANCE_WITHDRAW_TO_ALIPAY     ="余额----提现到支付宝";
  public static final String  BALANCE_WITHDRAW_TO_ALIPAY_ID     ="1190846";

  public static final String  BALANCE_WITHDRAW_TO_ALIPAY_BIND_NOW     ="余额----提现到支付宝----立即绑定";
  public static final String  BALANCE_WITHDRAW_TO_ALIPAY_BIND_NOW_ID     ="1190847";

  public static final String  BALANCE_WITHDRAW_TO_ALIPAY_CANCEL     ="余额----提现到支付宝----取消";
  public static final String  BALANCE_WITHDRAW_TO_ALIPAY_CANCEL_ID     ="1190848";

  /**
   * Withdraw-page labels put 提现页, equal to PAGE_WITHDRAW, as their middle segment after the
   * balance prefix.
   */
  public static final String  BALANCE_WITHDRAW_PAGE_WITHDRAW     ="余额----提现页----提现";
  public static final String  BALANCE_WITHDRAW_PAGE_WITHDRAW_ID     ="1190849";

  public static final String  BALANCE_WITHDRAW_PAGE_WITHDRAW_ALL     ="余额----提现页----全部提现";
  public static final String  BALANCE_WITHDRAW_PAGE_WITHDRAW_ALL_ID     ="1190850";

  public static final String  BALANCE_WITHDRAW_PAGE_LEAVE     ="余额----提现页----离开提现页";
  public static final String  BALANCE_WITHDRAW_PAGE_LEAVE_ID     ="1190851";

  /**
   * Its ID, 1190852, sits between the balance IDs and the bind-account IDs declared near the top,
   * although the label's page part is the bind-account flow.
   */
  public static final String  BIND_ACCOUNT_ADD_ALIPAY     ="绑定提现账号流程----添加支付宝账号";
  public static final String  BIND_ACCOUNT_ADD_ALIPAY_ID     ="1190852";

  /**
   * This group's _F codes start at F03 and have no F00, so suffix numbers are not guaranteed to
   * start at zero within a group.
   */
  public static final String  CODE_M84_P03_L1     ="P320_B01_M84_P03_L1";
  public static final String  CODE_M84_P03_L1_F03     ="P320_B01_M84_P03_L1_F03";
  public static final String  CODE_M84_P03_L1_F04     ="P320_B01_M84_P03_L1_F04";
  public static final String  CODE_M84_P03_L1_F05     ="P320_B01_M84_P03_L1_F05";

  public static final String  CODE_M84_P04_L1     ="P320_B01_M84_P04_L1";
  public static final String  CODE_M84_P04_L1_F00     ="P320_B01_M84_P04_L1_F00";

  /**
   * The L segment varies between groups (L1, L2, L11, L12, L111 and longer). It is copied into the
   * value as written, so the value string for each code must be checked as it stands.
   */
  public static final String  CODE_M84_P05_L2     ="P320_B01_M84_P05_L2";
  public static final String  CODE_M84_P05_L2_F00     ="P320_B01_M84_P05_L2_F00";

  public static final String  CODE_M84_P06_L2     ="P320_B01_M84_P06_L2";
  public static final String  CODE_M84_P06_L2_F00     ="P320_B01_M84_P06_L2_F00";
  public static final String  CODE_M84_P06_L2_F01     ="P320_B01_M84_P06_L2_F01";

  public static final String  CODE_M84_P07_L1     ="P320_B01_M84_P07_L1";
  public static final String  CODE_M84_P07_L1_F00     ="P320_B01_M84_P07_L1_F00";
  public static final String  CODE_M84_P07_L1_F01     ="P320_B01_M84_P07_L1_F01";
  public static final String  CODE_M84_P07_L1_F02     ="P320_B01_M84_P07_L1_F02";

  public static final String  CODE_M84_P08_L1     ="P320_B01_M84_P08_L1";
  public static final String  CODE_M84_P08_L1_F00     ="P320_B01_M84_P08_L1_F00";
  public static final String  CODE_M84_P08_L1_F01     ="P320_B01_M84_P08_L1_F01";

  public static final String  CODE_M84_P09_L1     ="P320_B01_M84_P09_L1";
  public static final String  CODE_M84_P09_L1_F00     ="P320_B01_M84_P09_L1_F00";
  public static final String  CODE_M84_P09_L1_F01     ="P320_B01_M84_P09_L1_F01";


  public static final String  CODE_M84_P10_L1     ="P320_B01_M84_P10_L1";
  public static final String  CODE_M84_P10_L1_F00     ="P320_B01_M84_P10_L1_F00";
  public static final String  CODE_M84_P10_L1_F01     ="P320_B01_M84_P10_L1_F01";
  public static final String  CODE_M84_P10_L1_F02     ="P320_B01_M84_P10_L1_F02";

  public static final String  CODE_M84_P11_L1     ="P320_B01_M84_P11_L1";


  public static final String  CODE_M84_P12_L2     ="P320_B01_M84_P12_L2";
  public static final String  CODE_M84_P12_L12_F00     ="P320_B01_M84_P12_L12_F00";
  public static final String  CODE_M84_P12_L12_F01     ="P320_B01_M84_P12_L12_F01";

  /**
   * ID for TASK_HALL_ENTRY_TASK_DETAIL. At 1190815 it is the lowest ID here and heads the run that
   * continues with the task hall home and task detail pairs.
   */
  public static final String  TASK_HALL_ENTRY_TASK_DETAIL_ID     ="1190815";
  public static final String  CODE_M84_P11_L1_F00     ="P320_B01_M84_P11_L1_F00";

  public static final String  CODE_M84_P13_L121     ="P320_B01_M84_P13_L121";
  public static final String  CODE_M84_P13_L121_F00     ="P320_B01_M84_P13_L121_F00";

  public static final String  CODE_M84_P14_L122     ="P320_B01_M84_P14_L122";
  public static final String  CODE_M84_P14_L122_F00     ="P320_B01_M84_P14_L122_F00";

  public static final String  CODE_M84_P15_L1     ="P320_B01_M84_P15_L1";
  public static final String  CODE_M84_P15_L1_F00     ="P320_B01_M84_P15_L1_F00";
  public static final String  CODE_M84_P15_L1_F01     ="P320_B01_M84_P15_L1_F01";
  public static final String  CODE_M84_P15_L1_F02     ="P320_B01_M84_P15_L1_F02";

  public static final String  CODE_M84_P16_L11     ="P320_B01_M84_P16_L11";
  /**
   * Declaration order has no effect. F01 is declared before F00 here, as in the M85 P08 and P09
   * groups, and each constant still holds its own suffix.
   */
  public static final String  CODE_M84_P16_L11_F01     ="P320_B01_M84_P16_L11_F01";
  public static final String  CODE_M84_P16_L11_F00     ="P320_B01_M84_P16_L11_F00";

  public static final String  CODE_M84_P17_L111     ="P320_B01_M84_P17_L111";
  public static final String  CODE_M84_P17_L111_F00     ="P320_B01_M84_P17_L111_F00";

  public static final String  CODE_M84_P18_L12     ="P320_B01_M84_P18_L12";
  public static final String  CODE_M84_P18_L12_F00     ="P320_B01_M84_P18_L12_F00";


  /**
   * M85 codes follow the same prefix-plus-name rule as the M84 ones, under the same "P320_B01_"
   * prefix.
   */
  public static final String  CODE_M85_P01_L1     ="P320_B01_M85_P01_L1";
  public static final String  CODE_M85_P01_L1_F01     ="P320_B01_M85_P01_L1_F01";

  public static final String  CODE_M85_P01_L1_F01_ALT     ="P320_B01_M85_P01_L1_F01";

  public static final String  CODE_M85_P01_L1_F02     ="P320_B01_M85_P01_L1_F02";

  public static final String  CODE_M85_P01_L1_F03     ="P320_B01_M85_P01_L1_F03";

  public static final String  CODE_M85_P02_L1     ="P320_B01_M85_P02_L1";
  public static final String  CODE_M85_P02_L1_F01     ="P320_B01_M85_P02_L1_F01";

  /**
   * trackClick stores its argument under this key, so a click's name reaches subscribers as the
   * "$element_id" property of a "$AppClick" payload.
   */
  public static final String  KEY_ELEMENT_ID     ="$element_id";

  public static final String  CODE_M85_P02_L1_F02     ="P320_B01_M85_P02_L1_F02";

  public static final String  CODE_M85_P02_L1_F03     ="P320_B01_M85_P02_L1_F03";

  public static final String  CODE_M85_P02_L1_F04     ="P320_B01_M85_P02_L1_F04";

  public static final String  CODE_M85_P03_L11     ="P320_B01_M85_P03_L11";
  public static final String  CODE_M85_P03_L11_F00     ="P320_B01_M85_P03_L11_F00";

  public static final String  CODE_M85_P03_L11_F01     ="P320_B01_M85_P03_L11_F01";

  public static final String  CODE_M85_P04_L12     ="P320_B01_M85_P04_L12";
  public static final String  CODE_M85_P04_L12_F00     ="P320_B01_M85_P04_L12_F00";
  public static final String  CODE_M85_P04_L12_F01     ="P320_B01_M85_P04_L12_F01";
  public static final String  CODE_M85_P04_L12_F02     ="P320_B01_M85_P04_L12_F02";

  public static final String  CODE_M85_P05_L2     ="P320_B01_M85_P05_L2";
  public static final String  CODE_M85_P05_L2_F00     ="P320_B01_M85_P05_L2_F00";


  public static final String  CODE_M85_P06_L21     ="P320_B01_M85_P06_L21";
  public static final String  CODE_M85_P06_L21_F01     ="P320_B01_M85_P06_L21_F01";
  public static final String  CODE_M85_P06_L21_F02     ="P320_B01_M85_P06_L21_F02";


  public static final String  CODE_M85_P07_L22     ="P320_B01_M85_P07_L22";
  public static final String  CODE_M85_P07_L22_F00     ="P320_B01_M85_P07_L22_F00";
  public static final String  CODE_M85_P07_L22_F01     ="P320_B01_M85_P07_L22_F01";


  public static final String  CODE_M85_P08_L1     ="P320_B01_M85_P08_L1";
  public static final String  CODE_M85_P08_L1_F01     ="P320_B01_M85_P08_L1_F01";
  public static final String  CODE_M85_P08_L1_F00     ="P320_B01_M85_P08_L1_F00";

  public static final String  CODE_M85_P09_L11     ="P320_B01_M85_P09_L11";
  public static final String  CODE_M85_P09_L11_F01     ="P320_B01_M85_P09_L11_F01";
  public static final String  CODE_M85_P09_L11_F00     ="P320_B01_M85_P09_L11_F00";


  public static final String  CODE_M85_P10_L111     ="P320_B01_M85_P10_L111";
  public static final String  CODE_M85_P10_L111_F00     ="P320_B01_M85_P10_L111_F00";


  /**
   * $AppViewScreen
   */
  public static final String  EVENT_APP_VIEW_SCREEN     ="$AppViewScreen";
  /**
   * Event name that trackClick posts. This and EVENT_APP_VIEW_SCREEN are the only event names
   * MHStatisticsTracker fills in itself. The lowercase names below are not read there and can be
   * passed to track or postEvent.
   */
  public static final String  EVENT_APP_CLICK     ="$AppClick";
  public static final String  EVENT_MISSION_SHARE     ="mission_share";

  public static final String  EVENT_MISSION_THEME_CLICK     ="mission_theme_click";

  public static final String  EVENT_TAKE_MISSION     ="take_mission";
  public static final String  EVENT_LOGIN_SIGNIN     ="login_signin";

  public static final String  EVENT_MISSION_SURF     ="mission_surf";
  /**
   * trackScreen stores the screen name under this key inside an EVENT_APP_VIEW_SCREEN payload. Any
   * string is accepted, so the PAGE_* constants are one possible source of values.
   */
  public static final String  KEY_SCREEN_NAME     ="$screen_name";



  /**
   * 任务大厅首页----任务记录
   */
  public static final String  TASK_HALL_HOME_TASK_RECORD     ="任务大厅首页----任务记录";

  /**
   * 任务大厅首页----返回（离开任务大厅）
   */
  public static final String  TASK_HALL_HOME_BACK     ="任务大厅首页----返回（离开任务大厅）";
  /**
   * The task hall home IDs, 1190816 and 1190817, follow straight after the entry ID 1190815, and
   * the task detail IDs continue from 1190818.
   */
  public static final String  TASK_HALL_HOME_TASK_RECORD_ID     ="1190816";
  public static final String  TASK_HALL_HOME_BACK_ID     ="1190817";

  /**
   * 任务详情页----领取任务
   */
  public static final String  TASK_DETAIL_TAKE_TASK     ="任务详情页----领取任务";
  public static final String  TASK_DETAIL_TAKE_TASK_ID     ="1190818";

  /**
   * 任务详情页----邀请分享（参与任务）
   */
  public static final String  TASK_DETAIL_INVITE_SHARE     ="任务详情页----邀请分享（参与任务）";
  public static final String  TASK_DETAIL_INVITE_SHARE_ID     ="1190819";

  /**
   * 任务详情页----去完成（互动任务）
   */
  public static final String  TASK_DETAIL_FINISH_INTERACTIVE     ="任务详情页----去完成（互动任务）";
  public static final String  TASK_DETAIL_FINISH_INTERACTIVE_ID     ="1190820";

  /**
   * 任务详情页----去完成（广告任务）
   */
  public static final String  TASK_DETAIL_FINISH_AD     ="任务详情页----去完成（广告任务）";
  public static final String  TASK_DETAIL_FINISH_AD_ID     ="1190821";

  /**
   * 任务详情页----去完成（CPA）
   */
  public static final String  TASK_DETAIL_FINISH_CPA     ="任务详情页----去完成（CPA）";
  public static final String  TASK_DETAIL_FINISH_CPA_ID     ="1190822";

  /**
   * 任务详情页----去完成（商城任务）
   */
  public static final String  TASK_DETAIL_FINISH_MALL     ="任务详情页----去完成（商城任务）";
  public static final String  TASK_DETAIL_FINISH_MALL_ID     ="";

  /**
   * 任务详情页---上传凭证
   */
  public static final String  TASK_DETAIL_UPLOAD_PROOF     ="任务详情页---上传凭证";
  /**
   * Uses a three-dash separator, unlike its four-dash neighbours. Its ID, 1190823, follows 1190822
   * from the CPA pair.
   */
  public static final String  TASK_DETAIL_UPLOAD_PROOF_ID     ="1190823";

  /**
   * 任务详情页----返回（离开任务详情）
   */
  public static final String  TASK_DETAIL_BACK     ="任务详情页----返回（离开任务详情）";
  public static final String  TASK_DETAIL_BACK_ID     ="1190824";

  /**
   * 任务详情页----分享任务（微信）
   */
  public static final String  TASK_DETAIL_SHARE_TASK_WECHAT     ="任务详情页----分享任务（微信）";
  /**
   * The parenthesised share-task IDs start here at 1190825. The remaining channels are declared at
   * the top of the interface, from 1190827.
   */
  public static final String  TASK_DETAIL_SHARE_TASK_WECHAT_ID     ="1190825";

  /**
   * 任务详情页----分享任务（朋友圈）
   */

  public static final String  TASK_DETAIL_SHARE_TASK_MOMENTS     ="任务详情页----分享任务（朋友圈）";
  /**
   * Last of the share-task pairs declared here. The sequence resumes with
   * TASK_DETAIL_SHARE_TASK_QQ_ID at 1190827, near the top.
   */
  public static final String  TASK_DETAIL_SHARE_TASK_MOMENTS_ID     ="1190826";
}
