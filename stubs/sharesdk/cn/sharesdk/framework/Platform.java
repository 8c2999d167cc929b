// Stand-in for the ShareSDK service (outside code that can't be had): binds an account locally.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** 是否已绑定 */
    public boolean isValid() {
        return db.userName != null;
    }

    /** 本地绑定：记下用户名并回调 onComplete */
    public void authorize() {
        // Binds at once with no sign-in, unlike ShareSDK, which authorizes with the platform;
        // onComplete gets an empty map.
        db.userName = name + "用户";
        if (listener != null) {
            listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
        }
    }

    /** 解除绑定 */
    public void removeAccount() {
        db.userName = null;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public static class PlatformDb {
        private String userName;

        public String getUserName() {
            return userName;
        }
    }
}
