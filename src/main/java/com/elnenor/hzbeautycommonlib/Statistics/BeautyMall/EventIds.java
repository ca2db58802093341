/*
 * Label and ID constants for statistics events, paired by name so that each XxxPage label goes
 * with an XxxId (orderPage and serviceAgreementPage use orderPageId and serviceAgreementPageId).
 * Labels separate levels with "---", going from section to page to action, for example a
 * topic-detail page, then share, then the Moments target. IDs are numeric strings, not ints. The
 * fields are public static but not final, so any code can reassign them at runtime, and callers
 * read the current value rather than a compile-time copy.
 */
package com.elnenor.hzbeautycommonlib.Statistics.BeautyMall;

public class EventIds {
    /**
     * This ID sits outside the 1202xxx range that every other ID here uses.
     */
    public static String myPointsDetailPage = "福利社我的积分---积分明细";
    public static String myPointsDetailId = "1200597";
    public static String welfareSocietyPage = "福利社我的积分---福利社";
    public static String welfareSocietyId = "1202065";
    public static String homePageVisitCountPage = "主页面总次数";
    public static String homePageVisitCountId = "1202027";
    public static String pointsRulesPage = "福利社我的积分---积分规则";
    public static String pointsRulesId = "1202066";
    public static String orderPage = "福利社主页---订单页";
    public static String orderPageId = "1202028";
    public static String serviceAgreementPage = "福利社主页---福利社服务协议";
    public static String serviceAgreementPageId = "1202029";
    /**
     * The generic share entry is 1202031, then 1202032 to 1202038 give one ID per target in the
     * order Moments, WeChat, Weibo, Qzone, QQ, Facebook, SMS. SMS has no matching
     * ShareValueHZCommon.SocialNetwork value, and that enum's TWITTER has no ID here.
     */
    public static String topicSharePage = "福利社专题详情---分享";
    public static String topicShareId = "1202031";
    public static String topicShareMomentsPage = "福利社专题详情---分享---朋友圈";
    public static String topicShareMomentsId = "1202032";
    public static String topicShareWeChatPage = "福利社专题详情---分享---微信好友";
    public static String topicShareWeChatId = "1202033";
    public static String topicShareWeiboPage = "福利社专题详情---分享---微博";
    public static String topicShareWeiboId = "1202034";
    public static String topicShareQzonePage = "福利社专题详情---分享---Qzone";
    public static String topicShareQzoneId = "1202035";
    public static String topicShareQQPage = "福利社专题详情---分享---QQ";
    public static String topicShareQQId = "1202036";
    public static String topicShareFacebookPage = "福利社专题详情---分享---Facebook";
    public static String topicShareFacebookId = "1202037";
    public static String topicShareSmsPage = "福利社专题详情---分享---短信";
    public static String topicShareSmsId = "1202038";
    public static String topicBuyPage = "福利社专题详情---去购买";
    public static String topicBuyId = "1202039";
    public static String topicCartPage = "福利社专题详情---购物袋";
    public static String topicCartId = "1202040";
    /**
     * Mirrors the topic share block at 1202042 to 1202049 with the same target order, so adding a
     * target means extending both blocks.
     */
    public static String productSharePage = "福利社商品情---分享";
    public static String productShareId = "1202042";
    public static String productShareMomentsPage = "福利社商品情---分享---朋友圈";
    public static String productShareMomentsId = "1202043";
    public static String productShareWeChatPage = "福利社商品情---分享---微信好友";
    public static String productShareWeChatId = "1202044";
    public static String productShareWeiboPage = "福利社商品情---分享---微博";
    public static String productShareWeiboId = "1202045";
    public static String productShareQzonePage = "福利社商品情---分享---Qzone";
    public static String productShareQzoneId = "1202046";
    public static String productShareQQPage = "福利社商品情---分享---QQ";
    public static String productShareQQId = "1202047";
    public static String productShareFacebookPage = "福利社商品情---分享---Facebook";
    public static String productShareFacebookId = "1202048";
    public static String productShareSmsPage = "福利社商品情---分享---短信";
    public static String productShareSmsId = "1202049";
    public static String productAddToCartPage = "福利社商品详情---加入购物袋";
    public static String productAddToCartId = "1202050";
    public static String productBuyNowPage = "福利社商品详情---立即购买";
    public static String productBuyNowId = "1202051";
    public static String productCartPage = "福利社商品详情---购物袋";
    public static String productCartId = "1202052";
    /**
     * Cart and confirm-order IDs run from 1202054 to 1202063, skipping 1202056 and 1202057.
     */
    public static String cartSettlePage = "福利社购物袋---去结算";
    public static String cartSettleId = "1202054";
    public static String cartSelectAllPage = "福利社购物袋---全选";
    public static String cartSelectAllId = "1202055";
    public static String confirmAddressPage = "福利社确认下单---收货地址";
    public static String confirmAddressId = "1202058";
    public static String confirmUsePointsPage = "福利社确认下单---使用积分";
    public static String confirmUsePointsId = "1202059";
    public static String confirmUseBalancePage = "福利社确认下单---使用余额";
    public static String confirmUseBalanceId = "1202060";
    public static String confirmAlipayPage = "福利社确认下单---支付宝";
    public static String confirmAlipayId = "1202061";
    public static String confirmUnionPayPage = "福利社确认下单---一网通";
    public static String confirmUnionPayId = "1202062";
    public static String confirmSubmitOrderPage = "福利社确认下单---提交订单";
    public static String confirmSubmitOrderId = "1202063";
}
