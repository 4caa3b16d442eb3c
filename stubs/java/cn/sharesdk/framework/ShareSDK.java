// Stand-in for ShareSDK sign-in and sharing: no platform client is installed, so a platform has no
// account unless a test's own call registers one with registerAccount.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    static final Map<String, HashMap<String, Object>> accounts = new HashMap<>();

    /**
     * Does nothing here, whereas ShareSDK's initSDK sets the SDK up for the given context.
     */
    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /** Test hook: makes the named platform (e.g. Wechat.NAME) answer with this account. Nothing in the app calls it. */
    public static synchronized void registerAccount(String platformName, String id, String name, String icon,
                                                    String province, String city) {
        HashMap<String, Object> account = new HashMap<>();
        account.put("userId", id);
        account.put("userName", name);
        account.put("userIcon", icon);
        account.put("province", province);
        account.put("city", city);
        accounts.put(platformName, account);
    }
}
