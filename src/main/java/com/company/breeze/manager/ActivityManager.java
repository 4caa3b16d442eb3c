/*
 * Tracks the app's live activities in creation order and uses that list to finish pages on logout
 * or unload. Host activities forward their onCreate, onResume, onPause and onDestroy callbacks
 * here to fill the list. Finishing activities are pruned from the list before each read, so it
 * shows only the pages still in use. While an activity is resumed, one error listener registered
 * with the application shows errors as long toasts on it. Login and logout are relayed to the
 * application's UI listeners, and logout also closes all but the first main page and opens the
 * login page from it.
 */
package com.company.breeze.manager;

import android.app.Activity;
import android.content.Intent;

import com.company.breeze.MyApplication;
import com.company.breeze.activity.LoadActivity_;
import com.company.breeze.activity.LoginActivity_;
import com.company.breeze.activity.MainActivity_;
import com.company.breeze.entity.User;
import com.company.breeze.manager.listener.OnErrorListener;
import com.company.breeze.manager.listener.OnLoginListener;
import com.company.breeze.manager.listener.OnLogoutListener;
import com.company.breeze.manager.listener.OnUnloadListener;
import com.company.breeze.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 栈管理 注意: LoadActivity should be launched first.
 * 
 */
public class ActivityManager implements OnUnloadListener, OnLoginListener, OnLogoutListener {
    private final static boolean LOG = false;

    /**
     * Static initializers run in textual order, so the instance must be declared above the block
     * that passes it to addManager, or a null would be registered.
     */
    private final static ActivityManager instance = new ActivityManager();
    static {
        MyApplication.getInstance().addManager(instance);
    }

    private final MyApplication application = MyApplication.getInstance();
    /**
     * Activity stack.
     */
    private final ArrayList<Activity> activities = new ArrayList<Activity>();

    /**
     * Task indexes
     */
    private final WeakHashMap<Activity, Integer> taskIndexes = new WeakHashMap<Activity, Integer>();

    /**
     * Non-null only between onResume and the next onPause, so at most one listener from this
     * manager is registered with the application at a time.
     */
    private OnErrorListener onErrorListener;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    /**
     * Drops every activity whose isFinishing is true; removal goes through the iterator so the
     * list can shrink while it is walked.
     */
    private void rebuildStack() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext())
            if (iterator.next().isFinishing())
                iterator.remove();
    }

    /**
     * Clear all of the activity. Note: unless depth is set, the first main
     * activity is kept and not finished.
     */
    public void clearStack(boolean depth) {
        // Pruning first keeps an already-finishing main page from being picked as the one to keep.
        rebuildStack();
        MainActivity_ main = null;
        for (Activity activity : activities) {
            // Without depth, only the first main activity in list order survives: for [Main,
            // Detail, Main] the first Main stays, and Detail and the second Main are finished.
            if (!depth && main == null && activity instanceof MainActivity_)
                main = (MainActivity_) activity;
            else
                activity.finish();
        }
        // finish() marks each activity as finishing, so this second prune takes them off the list
        // at once instead of waiting for their onDestroy.
        rebuildStack();
    }

    public boolean hasMainActivity() {
        rebuildStack();
        for (Activity activity : activities)
            if (activity instanceof MainActivity_)
                return true;
        return false;
    }

    /** Events for activities */

    public void onCreate(Activity activity) {
        // LoadActivity should be launched first
        if (!application.isInitialized() && !(activity instanceof LoadActivity_)) {
            // The load activity is started on top, but the calling activity is still recorded and
            // is not finished.
            LoadActivity_.intent(activity).start();
        }
        activities.add(activity);
        rebuildStack();
    }

    public void onStart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Removal does nothing when a prune has already dropped this activity.
        activities.remove(activity);
    }

    public void onPause(Activity activity) {
        if (onErrorListener != null)
            application.removeUIListener(OnErrorListener.class, onErrorListener);
        onErrorListener = null;
    }

    /**
     * A listener left from an earlier resume is unregistered first so errors are not toasted
     * twice; the new one captures this activity and treats the error as a string resource id.
     */
    public void onResume(Activity activity) {
        if (onErrorListener != null)
            application.removeUIListener(OnErrorListener.class, onErrorListener);
        onErrorListener = new OnErrorListener() {
            public void onError(int error) {
                ToastUtils.showLong(activity, activity.getString(error));
            }
        };
        application.addUIListener(OnErrorListener.class, onErrorListener);
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    /**
     * With no recorded index the whole task is sent to the back; otherwise every tracked activity
     * mapped to the same index is finished, this one included.
     */
    public void cancelTask(Activity activity) {
        Integer taskIndex = taskIndexes.get(activity);

        LogManager.i(activity, "Cancel task " + taskIndex);
        if (taskIndex == null) {
            activity.moveTaskToBack(true);
            return;
        }
        for (Map.Entry<Activity, Integer> entry : taskIndexes.entrySet())
            if (entry.getValue() == taskIndex)
                entry.getKey().finish();
    }

    /**
     * @see com.company.breeze.manager.listener.OnUnloadListener#onUnload()
     */
    public void onUnload() {
        // depth true finishes every tracked activity, main pages too.
        clearStack(true);
    }

    /**
     * @see OnLoginListener#onLogin
     */
    public void onLogin(User user) {
        // Relays the login to each UI listener registered for OnLoginListener in the application.
        Collection<OnLoginListener> listeners = MyApplication.getInstance().getOrCreateUIListeners(
                OnLoginListener.class);
        for (OnLoginListener listener : listeners) {
            listener.onLogin(user);
        }
    }

    /**
     * @see OnLogoutListener#onLogout()
     */
    public void onLogout() {
        // Close all of the pages except the main page.
        clearStack(false);

        Collection<OnLogoutListener> listeners = MyApplication.getInstance()
                .getOrCreateUIListeners(OnLogoutListener.class);
        for (OnLogoutListener listener : listeners) {
            listener.onLogout();
        }
        // clearStack(false) left only the first main page among those tracked then, and the loop
        // below starts a single login page from the first main it finds.
        if (hasMainActivity()) {
            for (Activity activity : activities) {
                if (activity instanceof MainActivity_) {
                    LoginActivity_.intent(activity).start();
                    break;
                }
            }
        }
    }

}
