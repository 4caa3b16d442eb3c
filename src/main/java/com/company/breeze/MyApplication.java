/*
 * Holds the app-wide registry of managers, a map of UI listeners keyed by listener interface, and
 * the started flag that controls service start-up. onCreate touches each manager singleton so that
 * it is registered, then calls onLoad on every OnLoadListener. Each later event (login, logout,
 * initialize, service destroy) is sent by filtering the same registry with getManagers for the
 * matching interface, in registration order. initialize runs once per started state and starts
 * BreezeService. onServiceDestroy closes and unloads the managers and clears the flag, so the next
 * initialize runs in full again.
 */
package com.company.breeze;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.company.breeze.entity.User;
import com.company.breeze.manager.ActivityManager;
import com.company.breeze.manager.BaiduLocationManager;
import com.company.breeze.manager.BugtagsManager;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.manager.SettingsManager;
import com.company.breeze.manager.listener.BaseManagerInterface;
import com.company.breeze.manager.listener.BaseUIListener;
import com.company.breeze.manager.listener.OnCloseListener;
import com.company.breeze.manager.listener.OnInitializedListener;
import com.company.breeze.manager.listener.OnLoadListener;
import com.company.breeze.manager.listener.OnLoginListener;
import com.company.breeze.manager.listener.OnLogoutListener;
import com.company.breeze.manager.listener.OnUnloadListener;
import com.company.breeze.service.BreezeService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口: 管理类注册、UI监听、登录状态分发、启动状态
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null only before the Application has been created.
     */
    private static MyApplication instance;

    /**
     * 已注册的管理类（按加载顺序）; 管理类在类加载时注册一次, 故随进程保存
     */
    private static final ArrayList<BaseManagerInterface> registeredManagers = new ArrayList<BaseManagerInterface>();

    /**
     * UI监听, 以接口类区分
     */
    private final Map<Class<? extends BaseUIListener>, Collection<? extends BaseUIListener>> uiListeners = new HashMap<Class<? extends BaseUIListener>, Collection<? extends BaseUIListener>>();

    /**
     * Bound to the main looper, so runOnUiThread always queues work onto the UI thread, even when
     * it is called from a background thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * LoadActivity 完成启动后为 true
     */
    private boolean initialized;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 当前登录用户, 未登录为 null
     */
    public static User getCurrentUser() {
        // Read through SettingsManager on every call, so the result follows the latest login or
        // logout.
        return SettingsManager.getInstance().getUser();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 各管理类在静态块中调用 addManager 注册自己; SettingsManager 在前, 登录/注销时先存取用户再通知界面
        SettingsManager.getInstance();
        OkHttpManager.getInstance();
        BaiduLocationManager.getInstance();
        GalleryFinalManager.getInstance();
        BugtagsManager.getInstance();
        ActivityManager.getInstance();
        // Only managers that implement OnLoadListener are called, and a manager registered earlier
        // is loaded earlier.
        for (OnLoadListener manager : getManagers(OnLoadListener.class)) {
            manager.onLoad();
        }
    }

    public void addManager(BaseManagerInterface manager) {
        registeredManagers.add(manager);
    }

    @SuppressWarnings("unchecked")
    private <T extends BaseManagerInterface> Collection<T> getManagers(Class<T> cls) {
        Collection<T> collection = new ArrayList<T>();
        for (BaseManagerInterface manager : registeredManagers) {
            if (cls.isInstance(manager)) {
                collection.add((T) manager);
            }
        }
        return collection;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseUIListener> Collection<T> getOrCreateUIListeners(Class<T> cls) {
        // Creates and stores an empty list the first time an interface is asked for, so callers
        // always get a non-null collection whose changes go straight into the map. The cast holds
        // because entries are only put here, keyed by cls with element type T.
        Collection<T> collection = (Collection<T>) uiListeners.get(cls);
        if (collection == null) {
            collection = new ArrayList<T>();
            uiListeners.put(cls, collection);
        }
        return collection;
    }

    public <T extends BaseUIListener> void addUIListener(Class<T> cls, T listener) {
        getOrCreateUIListeners(cls).add(listener);
    }

    /**
     * Removing a listener that was never added changes nothing, though it may leave an empty list
     * stored for that interface.
     */
    public <T extends BaseUIListener> void removeUIListener(Class<T> cls, T listener) {
        getOrCreateUIListeners(cls).remove(listener);
    }

    public void onLogin(User user) {
        for (OnLoginListener manager : getManagers(OnLoginListener.class)) {
            manager.onLogin(user);
        }
    }

    public void onLogout() {
        for (OnLogoutListener manager : getManagers(OnLogoutListener.class)) {
            manager.onLogout();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 启动（LoadActivity 或服务启动时调用）: 通知 OnInitializedListener 并启动后台服务
     */
    public void initialize() {
        // LoadActivity and the service's onServiceStarted both call this. Whichever call comes
        // second returns here, without notifying listeners or starting the service again.
        if (initialized) {
            return;
        }
        // Set before the listeners run, so a listener that calls initialize again returns at once.
        initialized = true;
        for (OnInitializedListener manager : getManagers(OnInitializedListener.class)) {
            manager.onInitialized();
        }
        // Starting the service leads to onServiceStarted, which calls initialize again; that call
        // is a no-op because the flag is already true.
        startService(BreezeService.createIntent(this));
    }

    /**
     * 服务每次 onStartCommand: 未启动则启动, 再按启动状态切换前台通知
     */
    public void onServiceStarted() {
        initialize();
        // Runs after initialize, so changeForeground always sees the app as started.
        BreezeService.getInstance().changeForeground();
    }

    /**
     * 服务销毁: 关闭并卸载, 下次进入重新启动
     */
    public void onServiceDestroy() {
        // Every manager is closed before any manager is unloaded, and both passes follow
        // registration order.
        for (OnCloseListener manager : getManagers(OnCloseListener.class)) {
            manager.onClose();
        }
        for (OnUnloadListener manager : getManagers(OnUnloadListener.class)) {
            manager.onUnload();
        }
        // Cleared last, so isInitialized stays true while managers close. The next initialize then
        // notifies listeners and starts the service again.
        initialized = false;
    }

    public void runOnUiThread(Runnable runnable) {
        // Only queues the runnable; it always runs later, even when this is called on the UI
        // thread.
        handler.post(runnable);
    }
}
