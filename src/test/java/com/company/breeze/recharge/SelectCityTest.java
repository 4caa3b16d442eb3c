/*
 * Robolectric tests for the city picker opened from the main screen's drawer. startMain runs the
 * load screen and builds MainActivity_ from the intent it started. openPicker clicks the drawer's
 * location row, gets the picker through next, and waits until the city list holds more than its
 * header rows. The first test sets the located city through a system property, then drives the
 * side bar, the search box and an item click, and checks that the choice reaches SettingsManager
 * and the main screen. The second test runs with no located city.
 */
package com.company.breeze.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.breeze.AppTest;
import com.company.breeze.R;
import com.company.breeze.activity.LoadActivity_;
import com.company.breeze.activity.MainActivity_;
import com.company.breeze.activity.SelectCityActivity_;
import com.company.breeze.entity.local.CityEntity;
import com.company.breeze.manager.SettingsManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The city picker from the main screen's drawer (issue 11, job 7). */
public class SelectCityTest extends AppTest {

    @After
    public void reset() {
        // Runs after every test so a city set by one test cannot carry into the next;
        // emptyLocatedCityIsNotChosen depends on the property being absent.
        System.clearProperty("breeze.location.city");
    }

    private static ActivityController<MainActivity_> startMain() {
        Activity load = Robolectric.buildActivity(LoadActivity_.class).setup().get();
        // The main screen is built from the intent the load screen started, so it gets whatever
        // the load screen put in that intent.
        return Robolectric.buildActivity(MainActivity_.class, shadowOf(load).getNextStartedActivity()).setup();
    }

    private static SelectCityActivity_ openPicker(MainActivity_ main) {
        main.findViewById(R.id.rl_drawer_location).performClick();
        SelectCityActivity_ picker = next(main, SelectCityActivity_.class);
        ListView list = cities(picker);
        // Header views count toward the adapter, so the list has loaded only once the count
        // exceeds them.
        waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        return picker;
    }

    private static ListView cities(Activity picker) {
        return ((PullToRefreshListView) picker.findViewById(R.id.lv_city)).getRefreshableView();
    }

    /** The city at the top of the list once it has moved there. */
    private static String topCity(ListView list) {
        // The jump or search may settle later, and until then the first visible row can be a
        // header rather than a CityEntity, which would make the cast below fail.
        waitUntil(() -> list.getItemAtPosition(list.getFirstVisiblePosition()) instanceof CityEntity);
        return ((CityEntity) list.getItemAtPosition(list.getFirstVisiblePosition())).name;
    }

    private static void search(Activity picker, String text) {
        ((TextView) picker.findViewById(R.id.et_search_content)).setText(text);
        picker.findViewById(R.id.ib_search).performClick();
    }

    @Test
    public void pickedCityBecomesTheSavedCityOfTheMainScreen() {
        System.setProperty("breeze.location.city", "南京市");
        ActivityController<MainActivity_> main = startMain();
        SelectCityActivity_ picker = openPicker(main.get());
        ListView list = cities(picker);
        TextView gps = (TextView) picker.findViewById(R.id.tv_gps_city);
        waitUntil(() -> "南京".equals(gps.getText().toString()));
        GridView hot = (GridView) picker.findViewById(R.id.gv_hot_city_list);
        assertEquals(9, hot.getAdapter().getCount());
        // The first 4 rows stay fixed across searches (4 + 16 here, 4 + 4 for 州 below), so city
        // rows begin at position 4.
        assertEquals(4 + 16, list.getAdapter().getCount());

        View sideBar = picker.findViewById(R.id.side_bar);
        waitUntil(() -> sideBar.getHeight() > 0);
        // The centre of the third of 26 equal bands, the letter C. For example, with a 520-pixel
        // bar, 520 × 2.5 / 26 = 50, midway between 40 and 60.
        float c = sideBar.getHeight() * 2.5f / 26;
        // Only a down event at x 5 is sent, so that event alone must move the list to the first C
        // city.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, c, 0));
        assertEquals("重庆", topCity(list));
        search(picker, "hz");
        assertEquals("杭州", topCity(list));
        search(picker, "州");
        assertEquals(4 + 4, list.getAdapter().getCount());
        search(picker, "");
        assertEquals(4 + 16, list.getAdapter().getCount());

        // Position 4 + 10 is the eleventh city row of the full list, and no view is passed.
        list.performItemClick(null, 4 + 10, 0);
        assertTrue(picker.isFinishing());
        assertEquals("苏州", SettingsManager.getInstance().getLocationCity());
        // Drives the main screen through a restart to resume, so the label must pick up the saved
        // city then and not only at creation.
        main.pause().stop().restart().resume();
        assertEquals("苏州", ((TextView) main.get().findViewById(R.id.tv_user_location)).getText().toString());
    }

    @Test
    public void emptyLocatedCityIsNotChosen() {
        SelectCityActivity_ picker = openPicker(startMain().get());
        TextView gps = (TextView) picker.findViewById(R.id.tv_gps_city);
        ((View) gps.getParent()).performClick();
        assertFalse(picker.isFinishing());
    }
}
