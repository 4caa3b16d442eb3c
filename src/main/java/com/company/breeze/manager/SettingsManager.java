/*
 * Stores settings and cached data in the application's default SharedPreferences. These are a boot
 * counter, the located city, the logged-in user, adverts and categories as Gson JSON, and the name
 * of the third-party platform used to sign in. The singleton is registered with the application
 * and reacts to its events: initialization increments the boot count, login saves the user, and
 * logout removes the user and the platform authorization. Getters fall back to a default, an empty
 * string or null when a key is absent, and the JSON readers also return null on data they cannot
 * parse. Writes are committed synchronously.
 */
package com.company.breeze.manager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.company.breeze.MyApplication;
import com.company.breeze.entity.Advertisement;
import com.company.breeze.entity.MainCate;
import com.company.breeze.entity.User;
import com.company.breeze.manager.listener.OnInitializedListener;
import com.company.breeze.manager.listener.OnLoginListener;
import com.company.breeze.manager.listener.OnLogoutListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 设置SP管理类
 * 
 */

public class SettingsManager implements OnInitializedListener,
        SharedPreferences.OnSharedPreferenceChangeListener,OnLoginListener,OnLogoutListener {
    /** SharedPreferences_键容器 */
    public class SPConstantKey {
        /**
         * These strings are the stored key names; changing one leaves data saved under the old
         * name unread.
         */
        public static final String location_city = "location_city";
        public static final String location_my_city = "location_my_city";
        public static final String user_info = "user";
        public static final String advert_info = "advert";
        public static final String cate = "cate";
        public static final String events_persistent = "events_persistent";
        public static final String boot_count = "boot_count";
        public static final String platform = "platform";
    }

    /**
     * Created before the static block below runs, so addManager receives a non-null instance.
     */
    private final static SettingsManager instance = new SettingsManager();
    static {
        MyApplication.getInstance().addManager(instance);
    }

    private SettingsManager() {
        // SharedPreferences holds change listeners weakly; the static instance field keeps this
        // listener reachable.
        getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    public static SettingsManager getInstance() {
        return instance;
    }

    /**
     * 返回一个默认的SharedPreferences对象
     * 
     * @return SharedPreferences对象
     */
    private SharedPreferences getSharedPreferences() {
        // Every accessor goes through this, so all values live in the same default preferences
        // file.
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    }

    /**
     * 获取SP中拿到的int参数（只指从String转过来的值）
     * 
     * @param key
     *            SP中的键
     * @param resIDforDefault
     *            存放默认配置的资源ID
     * @return 键对应的值或资源ID对应的值取的值（首先寻找存储空间中的值）
     */
    private int getInt(String key, int resIDforDefault) {
        // Values are stored as strings: with a stored "abc" and a resource default "10", parsing
        // fails and 10 is returned; a non-numeric resource would throw.
        String value = getString(key, resIDforDefault);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return Integer
                    .parseInt(MyApplication.getInstance().getString(resIDforDefault));
        }
    }

    /**
     * 获取SP中拿到的boolean参数
     * 
     * @param key
     *            SP中的键
     * @param defValue
     *            默认值
     * @return 键对应的值或默认值（首先寻找存储空间中的值）
     */
    private boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    private boolean getBoolean(String key, int res) {
        // The default comes from a boolean resource and is used only when the key was never
        // stored.
        return getBoolean(key, MyApplication.getInstance().getResources()
                .getBoolean(res));
    }

    /**
     * 向SP中存入boolean参数
     * 
     * @param key
     *            SP中的键
     * @param value
     */
    private void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        // commit writes to disk on the calling thread before it returns.
        editor.commit();
    }

    /**
     * 获取SP中的String参数
     * 
     * @param key
     *            SP中的键
     * @param defValue
     *            要取的数据的默认值
     * @return 键对应的值或默认值的值
     */
    private String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    /**
     * 获取SP中的String参数
     * 
     * @param key
     *            SP中的键
     * @param resIDforDefault
     *            存放默认配置的string资源ID（要取的值没有存过的情况下返回该值）
     * @return 键对应的值或默认值的值（首先寻找存储空间中的值）
     */
    private String getString(String key, int resIDforDefault) {
        // The resource string is read on each call and used only when the key is absent.
        return getString(key, MyApplication.getInstance().getString(resIDforDefault));
    }

    public String getPlatformInfo() {
        // Returns "" when no platform was saved.
        return getString(SPConstantKey.platform, "");
    }

    /**
     * 向SP中存入String参数
     * 
     * @param key
     *            SP中的键
     * @param value
     */
    private void setString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * @see com.company.breeze.manager.listener.OnInitializedListener#onInitialized()
     */
    public void onInitialized() {
        // Runs once per application initialization, so the first launch leaves the count at 1.
        incrementBootCount();
    }


    /**
     * @see OnLoginListener#onLogin
     */
    public void onLogin(User user) {
        setUser(user);
    }

    /**
     * @see OnLogoutListener#onLogout()
     */
    public void onLogout() {
        // Only the user key is removed; the city, adverts and categories stay.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(SPConstantKey.user_info);
        editor.commit();
        removePlatformInfo();
    }

    /** 保存授权信息 */
    public void setPlatformInfo(String obj) {
        setString(SPConstantKey.platform, obj);
    }

    /** 移除授权信息 */
    public void removePlatformInfo() {
        // A null default lets TextUtils.isEmpty skip both a missing key and an empty one.
        String oPlatformName = getString(SPConstantKey.platform, null);
        if (!TextUtils.isEmpty(oPlatformName)) {
            // The stored name is blanked first, so a repeated logout finds it empty and does
            // nothing.
            setPlatformInfo("");
            ShareSDK.initSDK(MyApplication.getInstance());
            Platform platform = ShareSDK.getPlatform(oPlatformName);
            // A null platform from the lookup skips the account removal.
            if (platform != null) {
                platform.removeAccount();
            }
        }
    }

    public void incrementBootCount() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Read, add one, write: a count of 3 becomes 4.
        editor.putInt(SPConstantKey.boot_count, bootCount() + 1);
        editor.commit();
    }

    public int bootCount() {
        // 0 until the first increment.
        return getSharedPreferences().getInt(SPConstantKey.boot_count, 0);
    }

    /** 获取定位城市 */
    public String getLocationCity() {
        return getString(SPConstantKey.location_city, "");
    }

    /** 定位城市 */
    public void setLocationCity(String city) {
        setString(SPConstantKey.location_city, city);
    }

    /** 拿到User信息 */
    public User getUser() {
        String userInfoJsonString = getString(SPConstantKey.user_info, "");
        User user = null;
        // Absent or empty JSON gives null without parsing; malformed JSON is printed and also
        // gives null.
        if (!TextUtils.isEmpty(userInfoJsonString)) {

            try {
                user = new Gson().fromJson(userInfoJsonString, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return user;
    }

    /** 存User信息 */
    public void setUser(User user) {
        // Gson writes null as the text "null", which getUser reads back as null.
        String userInfoJsonString = new Gson().toJson(user);
        setString(SPConstantKey.user_info, userInfoJsonString);
    }

    /** 拿到广告信息 */
    public List<Advertisement> getAdverts() {
        String advertsJsonString = getString(SPConstantKey.advert_info, "");
        List<Advertisement> advertises = null;
        if (!TextUtils.isEmpty(advertsJsonString)) {
            try {
                // The anonymous TypeToken subclass keeps the element type that erasure would drop,
                // so Gson builds Advertisement objects instead of maps.
                Type type = new TypeToken<List<Advertisement>>() {
                }.getType();
                advertises = new Gson().fromJson(advertsJsonString, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return advertises;
    }

    /** 存广告配置信息 */
    public void setAdverts(List<Advertisement> advertises) {
        String advertisesJsonString = new Gson().toJson(advertises);
        setString(SPConstantKey.advert_info, advertisesJsonString);
    }

    public void setCates(List<MainCate> cates) {
        String catesJsonStr = new Gson().toJson(cates);
        setString(SPConstantKey.cate, catesJsonStr);
    }

    public List<MainCate> getCates() {
        String catesJsonStr = getString(SPConstantKey.cate, "");
        List<MainCate> cates = null;
        if (!TextUtils.isEmpty(catesJsonStr)) {
            try {
                Type type = new TypeToken<List<MainCate>>() {
                }.getType();
                // Same null rules as getAdverts: absent, empty or unparsable data gives null.
                cates = new Gson().fromJson(catesJsonStr, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cates;
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("")) {
        }
    }

    /** public methods */

    public boolean eventsPersistent() {
        // True when the key has never been stored.
        return getBoolean(SPConstantKey.events_persistent, true);
    }


}
