/*
 * Runs the app's screens under Robolectric against a backend server started in this JVM, and gives
 * the test classes that extend it the helpers they share. One server is started before a test
 * class and stopped after it. Its URL goes into the breeze.server system property before any
 * screen is built. After each test the activity stack, the DialogControl singleton and ShareSDK's
 * account map are reset, so state does not carry over between tests. Tests start the app or build
 * single screens, follow the intents those screens start, and poll the main looper with waitUntil
 * until asynchronous answers have arrived. The call and signIn methods set up data by posting
 * straight to the server, without going through a screen.
 */
package com.company.breeze;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.company.breeze.activity.LoadActivity_;
import com.company.breeze.activity.MainActivity_;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.entity.User;
import com.company.breeze.manager.ActivityManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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

    /**
     * Set by startServer and read by every test and by call, so call and signIn only work between
     * startServer and stopServer.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
        // This runs before any activity of the class is built, so every screen the tests create
        // sees the in-process server's address.
        System.setProperty("breeze.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared before the server stops, so a later test class never sees the
        // address of a server that is gone.
        System.clearProperty("breeze.server");
        server.stop();
    }

    /**
     * Each test is a new start of the app: its screens are finished, DialogControl forgets its
     * dialogs and the sign-in stand-in its platform accounts.
     */
    @After
    public void endApp() throws Exception {
        // Finishes whatever screens the test left on the manager's stack, so the next test begins
        // with none open.
        ActivityManager.getInstance().clearStack(true);
        // The field is private, so it is opened by reflection; get and set with a null target are
        // allowed because the field is static.
        Field control = DialogControl.class.getDeclaredField("control");
        control.setAccessible(true);
        control.set(null, null);
        // The accounts map is emptied in place rather than replaced, which also removes accounts a
        // test registered with ShareSDK.registerAccount.
        Field accounts = ShareSDK.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        ((Map<?, ?>) accounts.get(null)).clear();
    }

    /** Idles the main looper until the condition holds; replies arrive from OkHttp's threads. */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            // 1000 rounds with a 10 ms sleep each give roughly ten seconds of waiting, plus the
            // idling time, before the test fails.
            for (int i = 0; i < 1000; i++) {
                // Each round first runs everything posted to the main looper, then checks the
                // condition, so a result that a network thread hands to the main thread is seen
                // once its callback has run.
                shadowOf(getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // A checked exception from the condition, or an interrupted sleep, becomes an
            // AssertionError, so the tests that use this need no throws clause.
            throw new AssertionError(e);
        }
        // This is reached only when the condition was false in all 1000 rounds.
        fail("timed out waiting for the screen");
    }

    /** Starts the app as the launcher does and follows it to the main screen. */
    public static MainActivity_ startApp() {
        // setup takes the activity through create, start and resume, so the load screen has
        // already started its successor when the intent is read.
        Activity load = Robolectric.buildActivity(LoadActivity_.class).setup().get();
        // The load screen's own intent is passed on unchanged, so the main screen gets the extras
        // the load screen put on it.
        Intent next = shadowOf(load).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity_.class, next).setup().get();
    }

    /** Builds and shows the activity that the given activity started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The null check comes first, so a screen that started nothing fails with a message rather
        // than a NullPointerException from getComponent.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // Building from the captured intent hands the new screen the extras its caller set.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * A form POST straight to the server, as the app sends it (with an empty jsonpcallback), to set up
     * data; keyValues are name, value pairs. Returns the answer's envelope without its JSONP wrapper.
     */
    public static JsonObject call(String endpoint, String... keyValues) {
        try {
            // The form always begins with an empty jsonpcallback, as the app sends it. For
            // example, call("login.do", "mobile", "1", "password", "x") posts
            // jsonpcallback=&mobile=1&password=x. Only values are URL-encoded, not names. An odd
            // number of keyValues throws ArrayIndexOutOfBoundsException, which ends up as an
            // AssertionError.
            StringBuilder form = new StringBuilder("jsonpcallback=");
            for (int i = 0; i < keyValues.length; i += 2) {
                form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/app/service/" + endpoint).openConnection();
            // With output enabled and a body written, HttpURLConnection sends the request as a
            // POST.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws on an error status, so a refused request fails the test
            // instead of returning an envelope.
            String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // Keeps the text between the first "([" and the last "])". For the body
            // cb([{"returnCode":"ok"}]) this yields {"returnCode":"ok"}, the single object inside
            // the array.
            return JsonParser.parseString(body.substring(body.indexOf("([") + 2, body.lastIndexOf("])"))).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in as the app's login does: the User that login.do returns goes to onLogin. */
    public static User signIn(String mobile, String password) {
        JsonObject answer = call("login.do", "mobile", mobile, "password", password);
        // The user is the first element of returnData; an empty array makes get(0) throw.
        User user = new Gson().fromJson(answer.getAsJsonArray("returnData").get(0), User.class);
        // The user becomes the current one the same way the login screen would make it, without
        // building any screen.
        MyApplication.getInstance().onLogin(user);
        return user;
    }
}
