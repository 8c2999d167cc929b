// Stand-in for the ShareSDK service (outside code that can't be had): Sina Weibo platform name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
