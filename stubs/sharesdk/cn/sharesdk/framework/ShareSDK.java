// Stand-in for the ShareSDK service (outside code that can't be had): one local Platform per name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

/**
 * initSDK is empty here, unlike ShareSDK, which sets itself up there.
 */
public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    /** 本地替身无需初始化 */
    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(Context context, String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
