/*
 * Masks an account for display, and uses the e-mail form when an '@' follows at least one
 * character.
 */
package com.elnenor.missionhall.utils;

/**
 * A withdraw account as shown: the middle hidden (mobile 138****5678, e-mail ab***@host).
 */
public class WithdrawAccountUtils {
    public static String transformWithdrawAccount(String account) {
        if (account == null) {
            return "";
        }
        int at = account.indexOf('@');
        if (at > 0) {
            return account.substring(0, Math.min(2, at)) + "***" + account.substring(at);
        }
        // An account of seven characters or fewer comes back unchanged.
        if (account.length() > 7) {
            return account.substring(0, 3) + "****" + account.substring(account.length() - 4);
        }
        return account;
    }
}
