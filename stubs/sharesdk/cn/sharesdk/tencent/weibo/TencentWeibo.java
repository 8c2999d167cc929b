// Stand-in for the ShareSDK service (outside code that can't be had): Tencent Weibo platform name.
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
    public static final String NAME = "TencentWeibo";
}
