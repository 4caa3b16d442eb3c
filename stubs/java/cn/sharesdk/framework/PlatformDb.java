// Stand-in for ShareSDK's PlatformDb: the signed-in account of a platform (empty until one answers).
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    HashMap<String, Object> account;

    public String get(String key) {
        Object value = account == null ? null : account.get(key);
        return value == null ? null : value.toString();
    }

    public String getUserId() {
        return get("userId");
    }

    public String getUserName() {
        return get("userName");
    }

    public String getUserIcon() {
        return get("userIcon");
    }
}
