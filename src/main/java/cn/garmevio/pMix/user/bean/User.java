/*
 * A mutable holder for one login session: user id, access and refresh tokens, expiry, app id, add
 * time and the time the login record was last saved.
 */
package cn.garmevio.pMix.user.bean;

/**
 * 用户账号（登录令牌）
 */
public class User {
    /**
     * userId is long, so ids beyond the int range fit. appId is an int.
     */
    private long userId;
    private String accessToken;
    private long expireTime;
    private String refreshToken;
    private int appId;
    private long addTime;
    /**
     * 上次保存登录记录的时间（0 表示没有）
     */
    private long loginTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    @Override
    public String toString() {
        // Prints ids and times but omits accessToken, refreshToken and addTime, so the tokens do
        // not appear in the text this method builds.
        return "User{userId=" + userId + ", expireTime=" + expireTime + ", appId=" + appId + ", loginTime=" + loginTime + "}";
    }
}
