/*
 * Shared helpers for the info tests, built on AppTest and its server field. They start activities
 * through Robolectric, register and sign in fresh readers, and open a detail page with an Info
 * parsed from the server's own getInfos.do reply. They also read, tap and page pull-to-refresh
 * lists as the adapters draw them. The application is initialized before every test, so screens
 * started directly behave as after the launcher. Row helpers skip ListView header rows both when
 * reading and when tapping, so the indexes tests pass count data rows only.
 */
package com.company.breeze.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.breeze.AppTest;
import com.company.breeze.MyApplication;
import com.company.breeze.activity.TableInfoActivity_;
import com.company.breeze.entity.Info;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Rec;

/** Helpers of the info tests: signing in, opening a detail page, reading and tapping list rows. */
abstract class InfoTest extends AppTest {

    /**
     * Counts readers made so far; each signIn uses it for a distinct mobile number. Being static,
     * it keeps rising across tests in the same JVM.
     */
    private static int readers;

    /**
     * Its onResponse is empty; it exists only for parseListResponse, so detail builds its Info
     * with the app's own parsing of the reply.
     */
    private static final HttpCallback PARSER = new HttpCallback() {
        @Override
        public void onResponse(String response, int id) {
        }
    };

    /** The app has started, as its launcher screen does before any other screen. */
    @Before
    public void appStarted() {
        // Runs before each test so every screen finds the application already initialized.
        MyApplication.getInstance().initialize();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so it is on screen with its
        // views laid out when returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Registers a reader and signs in with the User that the server's login.do returns, as the app's login does. */
    static User signIn() {
        // Example: the first call gives 1390000 + 1000, that is 13900001000, and the next gives
        // 13900001001. Numbers stay 11 digits while readers is below 9000.
        String mobile = "1390000" + (1000 + readers++);
        server.addUser(mobile, "secret", "读者");
        // Logs in with the password just registered and returns the resulting User.
        return signIn(mobile, "secret");
    }

    /** The detail page of the info as getInfos.do gives it to the lists that open it. */
    static TableInfoActivity_ detail(String infoId) {
        // Queries the server for the single info and takes the first entry of returnData.list. The
        // id must exist on the server, since get(0) needs one entry.
        Info info = (Info) PARSER.parseListResponse(call("getInfos.do", "info_id", infoId).toString(), Info.class, 0).returnData.list.get(0);
        // The parsed Info goes into the intent through the builder's info extra, the same extra
        // openedInfo reads back.
        return start(TableInfoActivity_.class, TableInfoActivity_.intent(RuntimeEnvironment.getApplication()).info(info).get());
    }

    /** The user's view (type 1) or collection (type 2) of the info on the server, or null. */
    static Rec opera(User user, String infoId, String type) {
        // Scans all records and returns the first one whose user, info and type all match. The
        // type is compared as a string, "1" or "2".
        for (Rec r : server.operas()) {
            if (r.s("user_id").equals(user.userId) && r.s("info_id").equals(infoId) && r.s("type").equals(type)) {
                return r;
            }
        }
        return null;
    }

    static String text(View view, int id) {
        // The id must name a TextView inside the given view, or the cast fails.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches from the decor view, so any view in the activity's window is found.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The list inside a pull-to-refresh view. */
    static <T extends AbsListView> T list(View root, int id) {
        // The id must name a pull-to-refresh adapter view. getRefreshableView unwraps the
        // AbsListView that adapters, selections and item clicks act on; the cast to T is
        // unchecked.
        return ((PullToRefreshAdapterViewBase<T>) root.findViewById(id)).getRefreshableView();
    }

    static <T extends AbsListView> T list(Activity activity, int id) {
        return list(activity.getWindow().getDecorView(), id);
    }

    /** The text of the given view in each row (header rows left out), as the adapter draws it. */
    static List<String> rows(AbsListView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Starts past the headers, because a ListView with headers reports them in its adapter's
        // count. Each row is drawn fresh with no recycled view, so texts come from the adapter's
        // data, not from what is on screen. Example: 1 header and 3 rows give count 4, and i runs
        // from 1 to 3.
        for (int i = headers(list); i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), textId));
        }
        return texts;
    }

    private static int headers(AbsListView list) {
        // Only a ListView has header views; a GridView or other list counts none.
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    /** Taps row i (header rows not counted). */
    static void tapRow(AbsListView list, int i) {
        // Item-click positions include header rows, hence the shift. No view and id 0 are passed,
        // so the listener gets only the position.
        list.performItemClick(null, i + headers(list), 0);
    }

    /** The info id of the detail page the activity starts, waiting for it. */
    static String openedInfo(Activity from) {
        // A one-element array lets the lambda keep the intent it found, as a lambda can only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        // Each getNextStartedActivity call removes the intent it returns, so the wait ends on the
        // first activity started that earlier checks did not already take.
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The started screen must be the detail activity, or the test fails here.
        assertEquals(TableInfoActivity_.class.getName(), started[0].getComponent().getClassName());
        // The info id is read from the Serializable "info" extra, the one detail also fills.
        return ((Info) started[0].getSerializableExtra("info")).infoId;
    }

    /** Loads the next page as the user does: scrolls a long list to its end, or pulls a short one up. */
    static void loadMore(AbsListView list) {
        // A list that can still scroll down is longer than the screen, and selecting its last
        // position brings its end into view. A list that fits needs a pull up on the wrapping view
        // instead.
        if (list.canScrollVertically(1)) {
            list.setSelection(list.getCount() - 1);
            return;
        }
        // The parent of the inner list is the pull-to-refresh wrapper that handles the drag.
        View pull = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Down, two moves, then up, all at one timestamp.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Each event is 100 pixels higher than the one before (i times 100), so the touch
            // climbs 300 pixels from the centre. Example: a height of 800 gives y 400, 300, 200
            // and 100.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], pull.getWidth() / 2f, pull.getHeight() / 2f - i * 100, 0));
        }
    }
}
