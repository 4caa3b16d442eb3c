/*
 * Exercises the reading-history, collection and search screens against the test server. Each test
 * starts a screen with start and drives it with clicks and typed text. It then waits on the row
 * texts read by rows and checks which info a tapped row opens through openedInfo. The history test
 * first creates a view record by opening a detail page. It then checks that the record appears in
 * the list, that the confirm dialog clears it, and that the server's refusal shows once it no
 * longer knows the user.
 */
package com.company.breeze.info;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.company.breeze.R;
import com.company.breeze.activity.SearchActivity_;
import com.company.breeze.activity.UserOptCollectListActivity_;
import com.company.breeze.activity.UserOptWatchListActivity_;
import com.company.breeze.entity.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The reader's reading history and collections, and the search. */
public class HistoryAndSearchTest extends InfoTest {

    @Test
    public void readingHistoryListsOpensAndClears() {
        // The returned user is kept so the server's view records can be looked up by its userId.
        User user = signIn();
        // Opening the detail page is what makes the server store a type "1" record for this user.
        // The wait below holds until it exists, because the history list is loaded from the
        // server.
        detail("104");
        waitUntil(() -> opera(user, "104", "1") != null);
        UserOptWatchListActivity_ history = start(UserOptWatchListActivity_.class,
                UserOptWatchListActivity_.intent(RuntimeEnvironment.getApplication()).get());
        ListView list = list(history, R.id.lv_community_watch);
        // The whole row list is compared, so an extra or duplicated entry would keep this wait
        // from succeeding.
        waitUntil(() -> rows(list, R.id.tv_watch_title).equals(Arrays.asList("以案释法：收受礼金为何构成受贿")));
        // Index 0 counts data rows only; tapRow adds any header rows before clicking.
        tapRow(list, 0);
        assertEquals("104", openedInfo(history));

        // The bar button only asks for confirmation; the clear is sent by the dialog's positive
        // button, so both clicks are needed.
        history.findViewById(R.id.ll_right_con).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_view_positive).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0);
        // After the list empties, the server-side view record must also be gone, not just hidden
        // in the app.
        assertNull(opera(user, "104", "1"));

        // the server's refusal shows, not a reloaded list
        server.userByMobile(user.mobile).put("user_id", "gone");
        history.findViewById(R.id.ll_right_con).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_view_positive).performClick();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void collectionListOpensTheInfo() {
        // Collecting needs a signed-in user, so the detail page is opened only after signIn.
        signIn();
        View collect = detail("106").findViewById(R.id.ib_collect);
        collect.performClick();
        // The button turns selected once the collection is recorded; the list is opened only after
        // that, as it loads from the server.
        waitUntil(collect::isSelected);
        UserOptCollectListActivity_ collections = start(UserOptCollectListActivity_.class,
                UserOptCollectListActivity_.intent(RuntimeEnvironment.getApplication()).get());
        ListView list = list(collections, R.id.lv_community_watch);
        waitUntil(() -> rows(list, R.id.tv_watch_title).equals(Arrays.asList("廉政专题片：警钟长鸣")));
        tapRow(list, 0);
        assertEquals("106", openedInfo(collections));
    }

    @Test
    public void searchListsMatchesPagedAndOpensOne() {
        // The screen is started directly with its generated intent, without going through the main
        // screen.
        SearchActivity_ search = start(SearchActivity_.class, SearchActivity_.intent(RuntimeEnvironment.getApplication()).get());
        ((EditText) search.findViewById(R.id.et_search_content)).setText("扶贫");
        // No search button is clicked here. Running the main looper on by one second is what lets
        // the typed keyword start the search.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = list(search, R.id.lv_global_search);
        waitUntil(() -> rows(list, R.id.tv_info_content).equals(Arrays.asList("扶贫资金使用情况专项检查", "精准扶贫：产业帮扶见实效")));
        // The same id gives the pull-to-refresh wrapper, whose refreshing state shows when the
        // page load has ended; list returned the ListView inside it.
        PullToRefreshListView pull = search.findViewById(R.id.lv_global_search);
        loadMore(list);
        waitUntil(() -> !pull.isRefreshing());
        // Still two rows after the extra page, so loading more added nothing and duplicated
        // nothing.
        assertEquals(2, rows(list, R.id.tv_info_content).size());
        tapRow(list, 1);
        // Row 1, the second match, opens the detail of info 114.
        assertEquals("114", openedInfo(search));
    }

    @Test
    public void emptyKeywordClearsTheResults() {
        // The box, list and button are on a fresh search screen for this test.
        SearchActivity_ search = start(SearchActivity_.class, SearchActivity_.intent(RuntimeEnvironment.getApplication()).get());
        EditText box = search.findViewById(R.id.et_search_content);
        ListView list = list(search, R.id.lv_global_search);
        box.setText("廉政");
        search.findViewById(R.id.ib_search).performClick();
        // A real keyword is searched first, so the list has rows for the blank search to clear.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // A single space counts as an empty keyword.
        box.setText(" ");
        search.findViewById(R.id.ib_search).performClick();
        // Checked without waiting, so the rows must be gone as soon as the click returns.
        assertEquals(Collections.emptyList(), rows(list, R.id.tv_info_content));
    }
}
