package com.company.breeze;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.company.breeze.activity.LoadActivity_;
import com.company.breeze.activity.MainActivity_;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.manager.ActivityManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;

/**
 * Base of the tests that run the app against the backend replacement: the server runs in process on a
 * free port and system property breeze.server points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
        System.setProperty("breeze.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("breeze.server");
        server.stop();
    }

    /**
     * Each test is a new start of the app: its screens are finished, DialogControl forgets its
     * dialogs and the sign-in stand-in its platform accounts.
     */
    @After
    public void endApp() throws Exception {
        ActivityManager.getInstance().clearStack(true);
        Field control = DialogControl.class.getDeclaredField("control");
        control.setAccessible(true);
        control.set(null, null);
        Field accounts = ShareSDK.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        ((Map<?, ?>) accounts.get(null)).clear();
    }

    /** Idles the main looper until the condition holds; replies arrive from OkHttp's threads. */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 1000; i++) {
                shadowOf(getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting for the screen");
    }

    /** Starts the app as the launcher does and follows it to the main screen. */
    public static MainActivity_ startApp() {
        Activity load = Robolectric.buildActivity(LoadActivity_.class).setup().get();
        Intent next = shadowOf(load).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity_.class, next).setup().get();
    }

    /** Builds and shows the activity that the given activity started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
