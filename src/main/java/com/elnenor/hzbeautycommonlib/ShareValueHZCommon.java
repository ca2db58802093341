/*
 * Holds the data handed to a third-party share: title, text, icon string, target link, the social
 * network to share to, and one of two HZSDKDistinguish tags. The three constructors fill
 * progressively fewer fields, and any field a constructor skips stays null until its setter is
 * called. Each field is public and also has a getter and setter, so callers can use either route
 * on the same storage. Being Serializable, an instance and its two enum values can be written with
 * Java serialization.
 */
package com.elnenor.hzbeautycommonlib;

import java.io.Serializable;

/**
 * 分享到第三方需要的数据
 */
public class ShareValueHZCommon implements Serializable {

    public String shareTitle;
    public String shareContent;
    public String shareIcon;
    public String shareLinkedUrl;
    /**
     * Target platform; stays null with the four-argument constructor.
     */
    public SocialNetwork socialNetwork;
    /**
     * Only the six-argument constructor or setHzsdkDistinguish fills this; the other constructors
     * leave it null.
     */
    public HZSDKDistinguish hzsdkDistinguish;

    /**
     * Java serialization stores enum constants by name, so reordering these is harmless to stored
     * data but renaming one breaks reading it back.
     */
    public enum SocialNetwork {
        WEIBO,
        WECHAT,
        WECHAT_MOMENT,
        QQ,
        QZONE,
        FACEBOOK,
        TWITTER;

        private SocialNetwork() {
        }
    }

    public enum HZSDKDistinguish {
        MissionHall, BeautyMall
    }

    /**
     * Every field stays null until its setter is called.
     */
    public ShareValueHZCommon() {
    }

    public ShareValueHZCommon(String shareTitle, String shareContent, String shareIcon, String shareLinkedUrl, SocialNetwork socialNetwork, HZSDKDistinguish hzsdkDistinguish) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareIcon = shareIcon;
        this.shareLinkedUrl = shareLinkedUrl;
        this.socialNetwork = socialNetwork;
        this.hzsdkDistinguish = hzsdkDistinguish;
    }

    /**
     * Leaves hzsdkDistinguish null.
     */
    public ShareValueHZCommon(String shareTitle, String shareContent, String shareIcon, String shareLinkedUrl, SocialNetwork socialNetwork) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareIcon = shareIcon;
        this.shareLinkedUrl = shareLinkedUrl;
        this.socialNetwork = socialNetwork;
    }

    /**
     * Leaves socialNetwork and hzsdkDistinguish null.
     */
    public ShareValueHZCommon(String shareTitle, String shareContent, String shareIcon, String shareLinkedUrl) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareIcon = shareIcon;
        this.shareLinkedUrl = shareLinkedUrl;
    }

    /**
     * The accessors read and write the same public fields, so a direct field assignment and a
     * setter call have the same effect.
     */
    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getShareLinkedUrl() {
        return shareLinkedUrl;
    }

    public void setShareLinkedUrl(String shareLinkedUrl) {
        this.shareLinkedUrl = shareLinkedUrl;
    }

    public SocialNetwork getSocialNetwork() {
        return socialNetwork;
    }

    public void setSocialNetwork(SocialNetwork socialNetwork) {
        this.socialNetwork = socialNetwork;
    }

    public HZSDKDistinguish getHzsdkDistinguish() {
        return hzsdkDistinguish;
    }

    public void setHzsdkDistinguish(HZSDKDistinguish hzsdkDistinguish) {
        this.hzsdkDistinguish = hzsdkDistinguish;
    }

    /**
     * The text covers the four strings and socialNetwork but not hzsdkDistinguish, so two objects
     * differing only in that tag print the same.
     */
    @Override
    public String toString() {
        return "ShareValueHZCommon{" +
                "shareTitle='" + shareTitle + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", shareIcon='" + shareIcon + '\'' +
                ", shareLinkedUrl='" + shareLinkedUrl + '\'' +
                ", socialNetwork=" + socialNetwork +
                '}';
    }
}
