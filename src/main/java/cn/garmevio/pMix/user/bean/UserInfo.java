/*
 * A mutable profile record for one user, covering identity, display fields, contact number, birth
 * date, region and two timestamps, each with a plain getter and setter. The flags and date parts
 * are kept as Strings rather than numbers or booleans, so callers compare them as text.
 */
package cn.garmevio.pMix.user.bean;

/**
 * 用户信息
 */
public class UserInfo {
    /**
     * 用户id
     */
    private long userId;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 头像地址
     */
    private String icon;
    /**
     * 性别："男"、"女" 或 ""
     */
    private String sex;
    /**
     * 手机号
     */
    private String mobile;
    /**
     * 区号
     */
    private String areaCode;
    /**
     * 签名
     */
    private String signature;
    /**
     * String flags, not booleans. Any test on them is a string comparison, and a null field has to
     * be checked before equals is called on it.
     */
    private String isRubbish;
    private String isDelete;
    /**
     * 出生年，"0" 表示未设置
     */
    private String birthYear;
    /**
     * Month and day are separate Strings beside birthYear. This class does not check that the
     * three form a valid date.
     */
    private String birthMonth;
    private String birthDay;
    /**
     * 地区id
     */
    private String locationId;
    /**
     * Kept beside locationId as a separate String. Neither is derived from the other here, so
     * setting one leaves the other unchanged.
     */
    private String locationIdTree;
    /**
     * 注册时间（毫秒）
     */
    private long registerTime;
    /**
     * 本地更新时间（毫秒）
     */
    private long updateTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getIsRubbish() {
        return isRubbish;
    }

    public void setIsRubbish(String isRubbish) {
        this.isRubbish = isRubbish;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(String birthYear) {
        this.birthYear = birthYear;
    }

    public String getBirthMonth() {
        return birthMonth;
    }

    public void setBirthMonth(String birthMonth) {
        this.birthMonth = birthMonth;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationIdTree() {
        return locationIdTree;
    }

    public void setLocationIdTree(String locationIdTree) {
        this.locationIdTree = locationIdTree;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Prints four fields only. Mobile, areaCode, icon, signature and the dates are left out of
        // the text.
        return "UserInfo{userId=" + userId + ", nickname=" + nickname + ", sex=" + sex + ", locationId=" + locationId + "}";
    }
}
