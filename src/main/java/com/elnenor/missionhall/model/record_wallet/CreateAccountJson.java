/*
 * Plain serializable holder for a withdrawal-account creation request; the caller supplies the
 * account data together with its sign and timestamp, and the class computes nothing itself.
 */
package com.elnenor.missionhall.model.record_wallet;

import java.io.Serializable;

public class CreateAccountJson implements Serializable{
    public String userId; // 用户ID
    public String withdrawAccount; // 提现账号
    public String withdrawUserName; // 提现人姓名
    public String withdrawType; // 提现方式
    public String sign; // 签名
    public String timestamp; // 时间戳

    /**
     * Stores each argument as given, with no null or format checks.
     */
    public CreateAccountJson(String userId, String withdrawAccount, String withdrawUserName,
                             String withdrawType, String sign, String timestamp) {
        this.userId = userId;
        this.withdrawAccount = withdrawAccount;
        this.withdrawUserName = withdrawUserName;
        this.withdrawType = withdrawType;
        this.sign = sign;
        this.timestamp = timestamp;
    }
}
