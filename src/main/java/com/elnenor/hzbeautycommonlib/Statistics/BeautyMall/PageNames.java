/*
 * Fixed Chinese page titles. As static final String literals they are compile-time constants, so
 * Java copies them into every class that reads them, and changing one takes effect only after
 * those classes are recompiled. applyAfterSales and applyAfterSalesPage hold identical text, so a
 * check on the value alone cannot tell them apart.
 */
package com.elnenor.hzbeautycommonlib.Statistics.BeautyMall;

public class PageNames {
    public final static String myPoints = "我的积分";
    public static final String welfareSociety = "福利社";
    public static final String myCart = "我的购物袋";
    public static final String confirmOrder = "确认下单";
    public static final String afterSales = "售后处理";
    public static final String pointsStatement = "积分明细";
    public static final String serviceAgreement = "福利社服务协议";
    public static final String fillShippingAddress = "填写收货地址";
    public static final String applyAfterSales = "申请售后";
    public static final String topicDetail = "专题详情";
    public static final String fillVerifyCode = "填写验证码";
    public static final String payResult = "支付结果";
    public static final String applyAfterSalesPage = "申请售后";
    public static final String pointsRules = "积分规则";
    public static final String pointsDetail = "积分详情";
    public static final String setPayPassword = "设置支付密码";
    public static final String orderDetail = "订单详情";
    public static final String myOrders = "我的订单";
}
