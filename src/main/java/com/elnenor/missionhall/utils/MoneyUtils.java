package com.elnenor.missionhall.utils;

import java.math.BigDecimal;

/**
 * Money as shown: two decimals, rounded half up.
 */
public class MoneyUtils {
    public static String dealMoney(double money) {
        return new BigDecimal(String.valueOf(money)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
