/* Stand-in for ShareSDK's Wechat platform: only its name (see cn.sharesdk.framework.Platform). */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
