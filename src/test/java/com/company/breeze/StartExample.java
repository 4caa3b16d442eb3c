/*
 * Starts the app against the in-process server and reports what the main screen shows; it checks
 * nothing itself. The helpers of AppTest drive it: the load screen is followed to the main screen,
 * and waitUntil lets the tab pager and then the first tab's list fill from the server. After that
 * it prints the tab titles, the texts of both drawers and the first tab's item titles. Last it
 * draws the window into a bitmap, which native graphics mode makes real pixels, and saves it as a
 * PNG.
 */
package com.company.breeze;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.company.breeze.activity.MainActivity_;
import com.company.breeze.entity.Info;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start example (see README, "Start"): starts the server replacement in process, sets
 * breeze.server, launches LoadActivity_, follows it to MainActivity_, waits for the tabs and the
 * hot tab's list, prints what the main screen shows and saves it as target/main-screen.png.
 * Left out of the default test run; run it with -Dtest=StartExample.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTest {

    @Test
    public void start() throws Exception {
        // The port is chosen when the server starts, so the URL is printed to show which one this
        // run uses.
        System.out.println("server: " + server.url());
        final MainActivity_ main = startApp();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.vp_tab_content);
        // The pages exist only once the pager has an adapter. After that, page 0's fragment is
        // found by the "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter
        // gives its pages.
        waitUntil(() -> pager.getAdapter() != null);
        // the hot tab, page 0: its list below the banner
        final ListView hot = ((PullToRefreshListView) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_tab_content + ":0").getView()
                .findViewById(R.id.lv_list)).getRefreshableView();
        // The list's count includes its header views. With one header, for example, the count must
        // reach 2 before a real row is there.
        waitUntil(() -> hot.getAdapter().getCount() > hot.getHeaderViewsCount());

        PagerAdapter adapter = pager.getAdapter();
        List<CharSequence> tabs = new ArrayList<>();
        // The titles are read through the adapter, so the list holds exactly the pages the
        // server's data produced.
        for (int i = 0; i < adapter.getCount(); i++) {
            tabs.add(adapter.getPageTitle(i));
        }
        System.out.println("tabs: " + tabs);
        System.out.println("left drawer: " + entries((ViewGroup) main.findViewById(R.id.navigation_left_view)));
        System.out.println("right drawer: " + entries((ViewGroup) main.findViewById(R.id.navigation_right_view)));
        List<Object> rows = new ArrayList<>();
        // Data rows are the positions between the headers and the footers. With 12 positions, one
        // header and one footer, positions 1 to 10 are read, and each one is cast to Info.
        for (int i = hot.getHeaderViewsCount(); i < hot.getAdapter().getCount() - hot.getFooterViewsCount(); i++) {
            rows.add(((Info) hot.getAdapter().getItem(i)).title);
        }
        System.out.println("hot tab: " + rows);

        View decor = main.getWindow().getDecorView();
        // The bitmap has the laid-out size of the decor view, so it captures the whole window,
        // status area included.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory, and FileOutputStream throws if
        // target does not exist there.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Bitmap.compress ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** The texts of the visible entries of a drawer. */
    private static List<String> entries(ViewGroup drawer) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View entry = drawer.getChildAt(i);
            // Only visible children that are groups whose first child is a TextView count as
            // entries. Their label is read from that first child, and anything else is skipped.
            if (entry.getVisibility() == View.VISIBLE && entry instanceof ViewGroup
                    && ((ViewGroup) entry).getChildAt(0) instanceof TextView) {
                texts.add(((TextView) ((ViewGroup) entry).getChildAt(0)).getText().toString());
            }
        }
        return texts;
    }
}
