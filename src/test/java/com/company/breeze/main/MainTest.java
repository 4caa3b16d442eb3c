/*
 * Tests the main screen and the screens around it against the test server. Covered are start-up
 * through the launcher, the tab strip built from server categories or their cache, the column
 * chooser, the city shown, both drawers and every entry in them, the update check, cache clearing,
 * the two-press exit and the user centre. tabs reads the strip once it has children. expectedTabs
 * builds the expected titles as two fixed leading tabs, the server categories and a fixed closing
 * tab. settle runs a second of frames so drawer movement completes. The server URL and the located
 * city are switched through system properties and restored in finally blocks, because later tests
 * share them.
 */
package com.company.breeze.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.company.breeze.AppTest;
import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.activity.AboutActivity_;
import com.company.breeze.activity.CommunityCommentListActivity_;
import com.company.breeze.activity.CommunityGroupUserActivity_;
import com.company.breeze.activity.CommunityMyPostListActivity_;
import com.company.breeze.activity.LoadActivity_;
import com.company.breeze.activity.LoginActivity_;
import com.company.breeze.activity.MainActivity_;
import com.company.breeze.activity.MessageListActivity_;
import com.company.breeze.activity.PasswordChangeActivity_;
import com.company.breeze.activity.SearchActivity_;
import com.company.breeze.activity.SelectCityActivity_;
import com.company.breeze.activity.SettingActivity_;
import com.company.breeze.activity.UserCenterActivity_;
import com.company.breeze.activity.UserFeedbackActivity_;
import com.company.breeze.activity.UserInfoActivity_;
import com.company.breeze.activity.UserOptCollectListActivity_;
import com.company.breeze.activity.UserOptWatchListActivity_;
import com.company.breeze.activity.UserProtocolActivity_;
import com.company.breeze.entity.MainCate;
import com.company.breeze.manager.BaiduLocationManager;
import com.company.breeze.manager.SettingsManager;
import com.company.breeze.refueling.UserManagerActivity_;
import com.company.breeze.service.BreezeService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The main screen's jobs: start, category tabs, column chooser, city, drawers, update, cache, exit, user centre. */
public class MainTest extends AppTest {

    /**
     * The category titles in the order the strip shows them after the fixed leading tabs;
     * expectedTabs places them between the fixed tabs.
     */
    private static final int[] SERVER_CATES = {R.string.main_table_title_ffzx, R.string.main_table_title_yasf,
            R.string.main_table_title_lzsp, R.string.main_table_title_ffry, R.string.main_table_title_zxzz,
            R.string.main_table_title_ygxd, R.string.main_table_title_jzfp, R.string.main_table_title_xmbd,
            R.string.main_table_title_zjzk, R.string.main_table_title_hyyf, R.string.main_table_title_xjdw,
            R.string.main_table_title_pxhd};

    /** Runs a second of frames: timed work runs, and drawing the screen moves the drawers as on a device. */
    private static void settle(Activity activity) {
        // Sixty steps of 16 ms make about one second. Each step runs due looper work, then draws
        // the decor into an offscreen bitmap, since drawer motion advances as the screen is drawn.
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out, because createBitmap rejects a zero width or height.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(new Canvas(frame));
        }
    }

    private static String text(int res) {
        // Resolved through the application, so tests compare against the app's own strings.
        return MyApplication.getInstance().getString(res);
    }

    /** The titles the tab strip shows, once the categories have arrived. */
    private static List<String> tabs(MainActivity_ main) {
        // The indicator's first child is the strip, with one TextView per tab; the cast fails if a
        // tab is any other view.
        final ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_tab_indicator)).getChildAt(0);
        // Any child at all means the categories have arrived, whether from the server or from the
        // cache.
        waitUntil(() -> strip.getChildCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static List<String> expectedTabs(int... cates) {
        // The two fixed tabs always lead and the community tab always closes. With no categories
        // passed, only these three remain.
        List<String> titles = new ArrayList<>(Arrays.asList(text(R.string.main_table_title_hot), text(R.string.main_table_title_jycz)));
        for (int cate : cates) {
            titles.add(text(cate));
        }
        titles.add(text(R.string.community_title));
        return titles;
    }

    private static String nextActivity(Activity from) {
        // Returns null when nothing was started. Reading removes the intent, so each call sees the
        // next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Signs in on the login screen and comes back to the main screen. */
    private static void signIn(Activity login, MainActivity_ main, BackendServer.Rec user) {
        ((TextView) login.findViewById(R.id.et_login_account)).setText(user.s("mobile"));
        ((TextView) login.findViewById(R.id.et_login_password)).setText(user.s("password"));
        // Ticks the protocol checkbox, then presses login; the wait holds until the login screen
        // finishes.
        login.findViewById(R.id.cb_login_protocol).performClick();
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        // Runs main's restart as on returning from login, which the drawer visibility checks after
        // each sign-in rely on.
        new Instrumentation().callActivityOnRestart(main);
    }

    @Test
    public void startInitializesAndOpensMainWithService() {
        Activity load = Robolectric.buildActivity(LoadActivity_.class).setup().get();
        // Building the launcher screen initializes the application and finishes the launcher.
        assertTrue(MyApplication.getInstance().isInitialized());
        assertTrue(load.isFinishing());
        // A count of 1 follows from the settings starting fresh in this test.
        assertEquals(1, SettingsManager.getInstance().bootCount());
        // The launcher starts the service.
        Intent service = shadowOf(MyApplication.getInstance()).getNextStartedService();
        assertEquals(BreezeService.class.getName(), service.getComponent().getClassName());
        // Creating the service and sending one start command must bring it to the foreground with
        // a notification.
        BreezeService running = Robolectric.buildService(BreezeService.class, service).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(running).getLastForegroundNotification());

        // The launcher's next screen is the main screen.
        assertEquals(MainActivity_.class.getName(), nextActivity(load));
    }

    @Test
    public void categoryTabsAndHotTab() {
        MainActivity_ main = startApp();
        // All server categories arrive, and item 0, the first fixed tab, is selected.
        assertEquals(expectedTabs(SERVER_CATES), tabs(main));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_tab_content)).getCurrentItem());
    }

    @Test
    public void categoryTabsFromCacheWhenServerRefuses() throws Exception {
        // A local server on a free loopback port answers every path with a fail reply in the
        // null([...]) form the app parses.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", ex -> {
            byte[] body = "null([{\"returnCode\":\"fail\",\"returnDesc\":\"服务维护中\",\"returnData\":[]}])".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        // The URL is built from the address and port actually bound, since port 0 picks a free
        // one.
        String refusingUrl = "http://" + refusing.getAddress().getAddress().getHostAddress() + ":" + refusing.getAddress().getPort();
        try {
            // nothing cached yet: only the fixed tabs
            System.setProperty("breeze.server", refusingUrl);
            // With nothing cached yet, only the fixed tabs show, and the reply's returnDesc
            // appears as a toast.
            assertEquals(expectedTabs(), tabs(startApp()));
            assertEquals("服务维护中", ShadowToast.getTextOfLatestToast());

            System.setProperty("breeze.server", server.url());
            // One start against the real server fills the category cache.
            tabs(startApp());
            System.setProperty("breeze.server", refusingUrl);
            // The refusing server is back, yet the cached categories fill the strip.
            assertEquals(expectedTabs(SERVER_CATES), tabs(startApp()));
        } finally {
            System.setProperty("breeze.server", server.url());
            // Stops the server without waiting for open exchanges.
            refusing.stop(0);
        }
    }

    @Test
    public void columnChooserOpensTheChosenCategory() {
        MainActivity_ main = startApp();
        List<String> tabs = tabs(main);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_tab_content);
        // Chooses the first and the fourth category in turn.
        for (int which : new int[]{0, 3}) {
            main.findViewById(R.id.ll_add_table).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            AdapterView<?> grid = (AdapterView<?>) dialog.findViewById(R.id.dialog_view_grid);
            List<String> listed = new ArrayList<>();
            for (int i = 0; i < grid.getCount(); i++) {
                listed.add(((MainCate) grid.getItemAtPosition(i)).cateName);
            }
            // The dialog lists the category tabs only, leaving out the two leading tabs and the
            // last one, hence subList(2, size - 1). Choice 0 is therefore tab index 2.
            assertEquals(tabs.subList(2, tabs.size() - 1), listed);
            // Position and id are both the chosen index.
            grid.performItemClick(null, which, which);
            settle(main);
            assertFalse(dialog.isShowing());
            // Example: choice 3 is listed.get(3), which equals tabs.get(5), so the pager must be
            // on item 5.
            assertEquals(listed.get(which), tabs.get(pager.getCurrentItem()));
        }
        // the first choice opens its category, not the recharge screen
        assertNull(nextActivity(main));
    }

    @Test
    public void cityShowsSavedOrLocatedCity() {
        SettingsManager.getInstance().setLocationCity("上海");
        // The located city is supplied through a system property and cleared in the finally.
        System.setProperty("breeze.location.city", "北京市");
        try {
            MainActivity_ main = startApp();
            settle(main);
            // A saved city takes precedence over the located one.
            assertEquals("上海", ((TextView) main.findViewById(R.id.tv_user_location)).getText().toString());

            // An empty saved city makes the screen use the located one.
            SettingsManager.getInstance().setLocationCity("");
            main = startApp();
            settle(main);
            assertEquals("北京", ((TextView) main.findViewById(R.id.tv_user_location)).getText().toString());
            // The located value 北京市 is shown and saved as 北京.
            assertEquals("北京", SettingsManager.getInstance().getLocationCity());

            // a listener may ask for another fix from inside its callback
            String[] again = new String[1];
            // The second request is made inside the first one's callback; it must still deliver,
            // with the located value unchanged.
            BaiduLocationManager.getInstance().requestLocation(first ->
                    BaiduLocationManager.getInstance().requestLocation(second -> again[0] = second.getCity()));
            waitUntil(() -> again[0] != null);
            assertEquals("北京市", again[0]);
        } finally {
            // Cleared so later tests do not see a located city.
            System.clearProperty("breeze.location.city");
        }
    }

    @Test
    public void drawersOpenCloseAndOpenEveryScreen() {
        MainActivity_ main = startApp();
        // Waiting for the tabs ensures the screen has finished loading before the drawers are
        // used.
        tabs(main);
        DrawerLayout drawers = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        View left = main.findViewById(R.id.navigation_left_view);
        View right = main.findViewById(R.id.navigation_right_view);
        View bar = main.findViewById(R.id.bar_top);
        // The left bar button opens the left drawer and, pressed again, closes it.
        bar.findViewById(R.id.ll_left_con).performClick();
        settle(main);
        assertTrue(drawers.isDrawerOpen(left));
        bar.findViewById(R.id.ll_left_con).performClick();
        settle(main);
        assertFalse(drawers.isDrawerOpen(left));
        // The right bar button opens the right drawer.
        bar.findViewById(R.id.ll_right_con).performClick();
        settle(main);
        assertTrue(drawers.isDrawerOpen(right));
        // Back closes the drawer first, and does not count toward leaving
        main.onBackPressed();
        settle(main);
        assertFalse(drawers.isDrawerOpen(right));
        assertFalse(main.isFinishing());
        // No exit toast, so this Back press does not count toward the two-press exit.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Each pair is a clickable view and the activity its click must start. Not signed in, both
        // the user-information row and the avatar lead to login. performClick still reaches the
        // password and manager entries, which are hidden while signed out.
        Object[][] entries = {
                {R.id.rl_drawer_message, MessageListActivity_.class}, {R.id.rl_drawer_about, AboutActivity_.class},
                {R.id.rl_drawer_protocol, UserProtocolActivity_.class}, {R.id.rl_drawer_feedback, UserFeedbackActivity_.class},
                {R.id.rl_drawer_search, SearchActivity_.class}, {R.id.rl_drawer_user_infomation, LoginActivity_.class},
                {R.id.iv_user_avatar, LoginActivity_.class}, {R.id.rl_drawer_location, SelectCityActivity_.class},
                {R.id.rl_drawer_group, CommunityGroupUserActivity_.class}, {R.id.rl_drawer_ftjl, CommunityMyPostListActivity_.class},
                {R.id.rl_drawer_pljl, CommunityCommentListActivity_.class}, {R.id.rl_drawer_lljl, UserOptWatchListActivity_.class},
                {R.id.rl_drawer_scjl, UserOptCollectListActivity_.class}, {R.id.iv_user_setting, SettingActivity_.class},
                {R.id.rl_drawer_password, PasswordChangeActivity_.class}, {R.id.rl_drawer_hm_manager, UserManagerActivity_.class}};
        for (Object[] entry : entries) {
            // The stored ids are boxed, hence the Integer cast before findViewById.
            main.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), nextActivity(main));
        }
        // home: back to the first tab
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_tab_content);
        // Away from tab 0, then the left drawer opens, and home brings the pager back to 0 and
        // closes the drawer.
        pager.setCurrentItem(3);
        bar.findViewById(R.id.ll_left_con).performClick();
        settle(main);
        main.findViewById(R.id.rl_drawer_home).performClick();
        settle(main);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(drawers.isDrawerOpen(left));
    }

    @Test
    public void drawerEntriesFollowTheSignedInUser() {
        MainActivity_ main = startApp();
        tabs(main);
        View password = main.findViewById(R.id.rl_drawer_password);
        View manager = main.findViewById(R.id.rl_drawer_hm_manager);
        // Signed out, the password and manager entries are hidden.
        assertEquals(View.GONE, password.getVisibility());
        assertEquals(View.GONE, manager.getVisibility());

        BackendServer.Rec user = server.addUser("13911112222", "abc12345", "张三");
        main.findViewById(R.id.rl_drawer_user_infomation).performClick();
        // A normal user signed in sees the password entry, while the manager entry stays hidden.
        signIn(next(main, LoginActivity_.class), main, user);
        assertEquals(View.VISIBLE, password.getVisibility());
        assertEquals(View.GONE, manager.getVisibility());

        // signed out (the stored user dropped, as logout does), the admin signs in
        SettingsManager.getInstance().onLogout();
        BackendServer.Rec admin = server.users().get(0);
        // The first server user is the one with adminflag 1; signing in as it shows the manager
        // entry.
        assertEquals("1", admin.s("adminflag"));
        main.findViewById(R.id.rl_drawer_user_infomation).performClick();
        signIn(next(main, LoginActivity_.class), main, admin);
        assertEquals(View.VISIBLE, manager.getVisibility());
    }

    @Test
    public void checkForUpdate() {
        MainActivity_ main = startApp();
        main.findViewById(R.id.rl_drawer_checkup).performClick();
        // With the server's version not newer, a toast reports the app's own version.
        waitUntil(() -> "当前版本号为2.0".equals(ShadowToast.getTextOfLatestToast()));

        // A newer server version makes the check show the update dialog instead.
        server.setAndroidVersion("2.1");
        main.findViewById(R.id.rl_drawer_checkup).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.update), ((TextView) dialog.findViewById(R.id.dialog_view_content)).getText().toString());
        dialog.findViewById(R.id.dialog_view_positive).performClick();
        settle(main);
        assertFalse(dialog.isShowing());
        // Confirming closes the dialog and starts a view intent, the download step.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void cacheSizeAndClearing() throws Exception {
        MainActivity_ main = startApp();
        File cached = new File(main.getCacheDir(), "cached");
        // Example: 2048 bytes are 2048 / 1024 = 2.0 KB, shown as "2.0KB" once the right drawer
        // opens.
        writeBytes(cached, 2048);
        main.findViewById(R.id.bar_top).findViewById(R.id.ll_right_con).performClick();
        settle(main);
        TextView size = (TextView) main.findViewById(R.id.tv_cache_size);
        assertEquals("2.0KB", size.getText().toString());
        main.findViewById(R.id.rl_drawer_cache).performClick();
        // Clearing empties the label, shows the toast and deletes the file, all before the click
        // returns.
        assertEquals("", size.getText().toString());
        assertEquals("正在清除缓存...", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        // The file is written again so the settings screen's own clear button can be checked the
        // same way.
        writeBytes(cached, 2048);
        main.findViewById(R.id.iv_user_setting).performClick();
        next(main, SettingActivity_.class).findViewById(R.id.btn_clear_cache).performClick();
        assertFalse(cached.exists());
    }

    private static void writeBytes(File file, int n) throws Exception {
        // try-with-resources closes the stream even if the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[n]);
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity_ main = startApp();
        main.onBackPressed();
        // The first Back press only shows the exit toast and keeps the screen.
        assertEquals(text(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The second press right after finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void userCentreOpensEachScreen() {
        startApp();
        // The user centre is built after startApp, so the application is running.
        Activity centre = Robolectric.buildActivity(UserCenterActivity_.class).setup().get();
        Object[][] entries = {
                {R.id.tv_user_center_user, UserInfoActivity_.class}, {R.id.tv_user_center_group, CommunityGroupUserActivity_.class},
                {R.id.tv_user_center_post, CommunityMyPostListActivity_.class}, {R.id.tv_user_center_comment, CommunityCommentListActivity_.class},
                {R.id.tv_user_center_watch, UserOptWatchListActivity_.class}, {R.id.tv_user_center_collect, UserOptCollectListActivity_.class},
                {R.id.tv_user_center_pwd_change, PasswordChangeActivity_.class}, {R.id.tv_user_center_setting, SettingActivity_.class}};
        for (Object[] entry : entries) {
            // Each entry must start its own screen; nextActivity takes the intent, so the next
            // entry sees only its own.
            centre.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), nextActivity(centre));
        }
    }
}
