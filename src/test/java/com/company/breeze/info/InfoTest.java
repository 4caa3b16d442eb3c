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
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import backend.BackendServer.Rec;

/** Helpers of the info area's tests: signing in, opening a detail page, reading and tapping list rows. */
abstract class InfoTest extends AppTest {

    private static int readers;

    private static final HttpCallback PARSER = new HttpCallback() {
        @Override
        public void onResponse(String response, int id) {
        }
    };

    /** A form POST to the server, its reply without the JSONP wrapper. */
    private static String post(String service, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/app/service/" + service).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                return body.substring("null([".length(), body.length() - "])".length());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a reader and signs in with the User that the server's login.do returns, as the app's login does. */
    @SuppressWarnings("unchecked")
    static User signIn() {
        String mobile = "1390000" + (1000 + readers++);
        server.addUser(mobile, "secret", "读者" + readers);
        BaseHttpResult<User> reply = PARSER.parseResponse(post("login.do", "mobile=" + mobile + "&password=secret"), User.class, 0);
        MyApplication.getInstance().onLogin(reply.returnData.get(0));
        return reply.returnData.get(0);
    }

    /** The info as getInfos.do gives it to the lists that open the detail page. */
    @SuppressWarnings("unchecked")
    static Info info(String infoId) {
        BaseHttpListResult<Info> reply = PARSER.parseListResponse(post("getInfos.do", "info_id=" + infoId), Info.class, 0);
        return reply.returnData.list.get(0);
    }

    /** The detail page of the info, started as the lists start it. */
    static TableInfoActivity_ detail(String infoId) {
        Intent intent = TableInfoActivity_.intent(RuntimeEnvironment.getApplication()).info(info(infoId)).get();
        return Robolectric.buildActivity(TableInfoActivity_.class, intent).setup().get();
    }

    /** The user's view (type 1) or collection (type 2) of the info on the server, or null. */
    static Rec opera(User user, String infoId, String type) {
        for (Rec r : server.operas()) {
            if (r.s("user_id").equals(user.userId) && r.s("info_id").equals(infoId) && r.s("type").equals(type)) {
                return r;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list inside a pull-to-refresh view. */
    static <T extends AbsListView> T list(View root, int id) {
        return ((PullToRefreshAdapterViewBase<T>) root.findViewById(id)).getRefreshableView();
    }

    /** The text of the given view in each row of a list (header rows left out), as the adapter draws it. */
    static List<String> rows(AbsListView list, int textId) {
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        List<String> texts = new ArrayList<>();
        for (int i = headers; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps row i (header rows not counted). */
    static void tapRow(AbsListView list, int i) {
        int position = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        list.performItemClick(null, position, position);
    }

    /** The info id of the detail page the activity starts, waiting for it. */
    static String openedInfo(Activity from) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(TableInfoActivity_.class.getName(), started[0].getComponent().getClassName());
        return ((Info) started[0].getSerializableExtra("info")).infoId;
    }

    /** Loads the next page as the user does: scrolls a long list to its end, or pulls a short one up. */
    static void loadMore(AbsListView list) {
        if (list.canScrollVertically(1)) {
            list.setSelection(list.getCount() - 1);
            return;
        }
        View pull = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        float y = pull.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, y - i * 100, 0));
        }
    }
}
