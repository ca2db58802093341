/* Stand-in for ShareSDK's SinaWeibo platform: only its name (see cn.sharesdk.framework.Platform). */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
