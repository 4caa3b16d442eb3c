/*
 * Drives the info tabs of the main screen against the test server. tab starts the app, finds the
 * pager page whose title matches a string resource, selects it, and waits for the visible
 * fragment's view. Each test then searches that view for lists, banners and rows of tiles, reads
 * rows with the shared helpers, and checks taps by the activity started next. Paging is checked by
 * loading more until the last-page toast shows. The main field holds the activity from the latest
 * tab call, which waitForToast, next and openedInfo(main) rely on, so tab runs first in each test
 * that uses main.
 */
package com.company.breeze.info;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.company.breeze.R;
import com.company.breeze.activity.MainActivity_;
import com.company.breeze.activity.TableInfoDWXQActivity_;
import com.company.breeze.activity.TableInfoWYTGActivity_;
import com.company.breeze.activity.TableInfoZJGDActivity_;
import com.company.breeze.activity.TableInfoZJXQActivity_;
import com.company.breeze.activity.TableInfoZTXQActivity_;
import com.company.breeze.entity.User;
import com.company.breeze.manager.SettingsManager;
import com.company.breeze.refueling.UserRechargeAvtivity_;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer.Rec;

/** The info tabs of the main screen, their headers, and the screens the headers open. */
public class TabsTest extends InfoTest {

    /**
     * Set on every tab call; null until the first one.
     */
    private MainActivity_ main;

    /** Starts the app and selects the tab of that title; returns the tab's view. */
    private View tab(int title) {
        // Every call starts a new app instance, so a loop over tabs gets a fresh main screen each
        // time.
        main = startApp();
        ViewPager pager = main.findViewById(R.id.vp_tab_content);
        // The pager gets its adapter only once the categories have loaded, so page titles cannot
        // be read before that.
        waitUntil(() -> pager.getAdapter() != null);
        int i = 0;
        // The loop has no bound, so the title must be among the pages.
        while (!main.getString(title).equals(pager.getAdapter().getPageTitle(i))) {
            i++;
        }
        pager.setCurrentItem(i);
        // A one-element array so the lambda can keep the view it found.
        View[] shown = new View[1];
        waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Keeps the view of any fragment with its user-visible hint set and a view
                // created. A found view is kept across later polls; if several qualify, the last
                // in the manager's list wins.
                shown[0] = f.getUserVisibleHint() && f.getView() != null ? f.getView() : shown[0];
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** Waits until the list shows rows and returns their titles. */
    private static List<String> titles(ListView list) {
        // Waits for more adapter entries than headers, that is, at least one data row. An empty
        // list never passes, which is why the empty-view test reads rows directly.
        waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        return rows(list, R.id.tv_info_content);
    }

    private void waitForToast(int text) {
        // Compares against the resource text so the check follows the app's own strings.
        waitUntil(() -> main.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The banner page on screen. */
    private static View shownPage(ViewPager pager) {
        int i = 0;
        // The shown page is the child whose left edge equals the pager's scroll offset. Child
        // order need not follow page order, so positions are compared instead of using the current
        // item as an index. The loop has no bound, so a page must sit exactly at the offset.
        while (pager.getChildAt(i).getLeft() != pager.getScrollX()) {
            i++;
        }
        return pager.getChildAt(i);
    }

    @Test
    public void hotTabShowsBannersOverHotInfosAndPages() {
        View tab = tab(R.string.main_table_title_hot);
        ListView list = list(tab, R.id.lv_list);
        // The hot tab lists 5 infos under its banner.
        assertEquals(5, titles(list).size());
        ViewPager banner = tab.findViewById(R.id.vp_banner_content);
        // Waits for 5 banner pages, the same count the banner tap test expects.
        waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3 + 2);
        // Four seconds of looper time move the banner on by itself from where it started to item
        // 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, banner.getCurrentItem());
        // a drag released where it started: the banner goes on turning
        banner.beginFakeDrag();
        banner.endFakeDrag();
        int released = banner.getCurrentItem();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Exactly one step further five seconds later: the released drag neither stopped the
        // automatic turning nor added an extra turn.
        assertEquals(released + 1, banner.getCurrentItem());

        PullToRefreshListView pull = tab.findViewById(R.id.lv_list);
        // A normal pull to refresh must end, so its refreshing state clears.
        pull.setRefreshing();
        waitUntil(() -> !pull.isRefreshing());
        // no server: the refresh ends with the error
        System.setProperty("breeze.server", "http://127.0.0.1:1");
        try {
            pull.setRefreshing();
            // Even on failure the refresh must end instead of spinning.
            waitUntil(() -> !pull.isRefreshing());
        } finally {
            System.setProperty("breeze.server", server.url());
        }
        loadMore(list);
        // Paging past the end of the hot list shows the last-page toast.
        waitForToast(R.string.last_page);
        // Still 5 rows, so neither the failed refresh nor the extra page changed the list.
        assertEquals(5, titles(list).size());
    }

    @Test
    public void bannerTapOpensRechargeOrItsInfo() {
        ViewPager banner = tab(R.string.main_table_title_hot).findViewById(R.id.vp_banner_content);
        waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 5);
        shownPage(banner).performClick();
        // Whatever page shows first opens the recharge screen rather than a detail page.
        assertEquals(UserRechargeAvtivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Jumps without animation, so the page is in place after the looper idles.
        banner.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        shownPage(banner).performClick();
        // Banner item 2 opens the detail of info 101.
        assertEquals("101", openedInfo(main));
    }

    @Test
    public void categoryTabListsItsInfosOfTheSavedCity() {
        // The city is saved before the tab opens, so the first load already uses it.
        SettingsManager.getInstance().setLocationCity("北京");
        ListView list = list(tab(R.string.main_table_title_zxzz), R.id.lv_list);
        assertEquals(Arrays.asList("北京开展违规吃喝专项整治"), titles(list));
        // The first child on screen holds an ll_zt_content container.
        assertNotNull(list.getChildAt(0).findViewById(R.id.ll_zt_content));
        tapRow(list, 0);
        assertEquals("110", openedInfo(main));
    }

    @Test
    public void categoryTabWithNoInfosForTheCityShowsEmptyView() {
        SettingsManager.getInstance().setLocationCity("广州");
        View tab = tab(R.string.main_table_title_zxzz);
        // With no infos for that city, the empty view shows.
        waitUntil(() -> tab.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
        // Rows are read directly because titles would wait for a row that never comes.
        assertEquals(0, rows(list(tab, R.id.lv_list), R.id.tv_info_content).size());
    }

    @Test
    public void ffzxAndLzspTabsShowTheirFirstInfoAsHeaderCard() {
        // Per tab, the entries are: the info id the header card opens, the card's title, and the
        // only list row.
        String[][] tabs = {{"101", "省纪委通报三起违反中央八项规定精神问题", "一季度全省查处形式主义官僚主义问题"},
                {"105", "廉政微视频《清风》", "廉政专题片：警钟长鸣"}};
        // Per tab, the title resource and the text view the card uses; the two tabs draw their
        // cards with different views.
        int[][] ids = {{R.string.main_table_title_ffzx, R.id.tv_info_content}, {R.string.main_table_title_lzsp, R.id.tv_sp_content}};
        for (int t = 0; t < 2; t++) {
            ListView list = list(tab(ids[t][0]), R.id.lv_list);
            // The data rows hold only the second info; the first is kept out of the rows and shown
            // in child 0, the header card.
            assertEquals(Arrays.asList(tabs[t][2]), titles(list));
            assertEquals(tabs[t][1], text(list.getChildAt(0), ids[t][1]));
            // Tapping the header card itself, not a row, opens the first info.
            list.getChildAt(0).performClick();
            assertEquals(tabs[t][0], openedInfo(main));
        }
    }

    @Test
    public void subjectTileOpensTheSubjectsInfosPaged() {
        ViewGroup tiles = tab(R.string.main_table_title_yasf).findViewById(R.id.ll_zt_content);
        // The subject row shows two tiles once loaded.
        waitUntil(() -> tiles.getChildCount() == 2);
        tiles.getChildAt(0).performClick();
        // The first tile's click starts the subject screen, which is taken as a running activity.
        TableInfoZTXQActivity_ subject = next(main, TableInfoZTXQActivity_.class);
        ListView list = list(subject, R.id.lv_ztxq);
        assertEquals(Arrays.asList("以案释法：挪用公款的代价", "以案释法：收受礼金为何构成受贿"), titles(list));
        // Loading more on the subject's list reaches the end: the last-page toast shows and the
        // two rows stay.
        loadMore(list);
        waitForToast(R.string.last_page);
        assertEquals(2, titles(list).size());
        tapRow(list, 1);
        // The second row opens info 104.
        assertEquals("104", openedInfo(subject));
    }

    @Test
    public void hyyfSubCategoryChoiceReloadsTheList() {
        View tab = tab(R.string.main_table_title_hyyf);
        ListView list = list(tab, R.id.lv_list);
        // The tab shows 4 rows before any sub-category is chosen.
        assertEquals(4, titles(list).size());
        waitUntil(() -> {
            // Clicks again on every poll until a popup window has been shown, so the test does not
            // depend on when the first click takes effect.
            tab.findViewById(R.id.ll_hyyf_more).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content holds its own pull-to-refresh list under the same lv_list id.
        ListView choices = list(popup.getContentView(), R.id.lv_list);
        assertEquals(Arrays.asList("教育行业", "医疗卫生", "金融行业"), rows(choices, R.id.tv_industry_name));
        tapRow(choices, 1);
        // Choosing the second sub-category reloads the tab's list with just its matching info.
        waitUntil(() -> titles(list).equals(Arrays.asList("医疗卫生：整治医药购销领域不正之风")));
        assertEquals("医疗卫生", text(tab, R.id.tv_hy_name));
        // The choice also sets the label and dismisses the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void expertsRowOpensAnExpertAndMoreSearchesByName() {
        View tab = tab(R.string.main_table_title_zjzk);
        ViewGroup row = tab.findViewById(R.id.ll_zj_content);
        // The experts row is filled with three entries once loaded.
        waitUntil(() -> row.getChildCount() == 3);
        assertEquals("张明", text(row.getChildAt(0), R.id.tv_user_name));
        row.getChildAt(0).performClick();
        TableInfoZJXQActivity_ expert = next(main, TableInfoZJXQActivity_.class);
        assertEquals("姓名：张明", text(expert, R.id.tv_expert_name));
        assertEquals(Arrays.asList("省纪委通报三起违反中央八项规定精神问题", "专家解读：监察法实施条例要点"),
                titles(list(expert, R.id.lv_zjxq_about)));

        // The more link opens the screen of all experts.
        tab.findViewById(R.id.tv_zjzk_more).performClick();
        TableInfoZJGDActivity_ all = next(main, TableInfoZJGDActivity_.class);
        // The grid sits inside a pull-to-refresh view too, so list unwraps it as well.
        GridView grid = list(all, R.id.lv_zjgd_all);
        waitUntil(() -> grid.getAdapter().getCount() == 5);
        ((EditText) all.findViewById(R.id.et_search_content)).setText("李");
        all.findViewById(R.id.ib_search).performClick();
        // A search for one character narrows the five experts to the single match.
        waitUntil(() -> rows(grid, R.id.tv_user_name).equals(Arrays.asList("李华")));
    }

    @Test
    public void organizationsRowOfTheCityOpensAnOrganizationsInfos() {
        SettingsManager.getInstance().setLocationCity("上海");
        ViewGroup row = tab(R.string.main_table_title_xjdw).findViewById(R.id.ll_dw_content);
        waitUntil(() -> row.getChildCount() > 0);
        // Only one organization matches the saved city.
        assertEquals(1, row.getChildCount());
        row.getChildAt(0).performClick();
        TableInfoDWXQActivity_ org = next(main, TableInfoDWXQActivity_.class);
        // The organization screen shows the name of the tapped organization.
        assertEquals("单位名称：市纪委监委", text(org, R.id.tv_org_name));
        ListView list = list(org, R.id.lv_dwxq_about);
        assertEquals(Arrays.asList("市纪委监委获评先进集体"), titles(list));
        tapRow(list, 0);
        // Its related infos open like other lists: the first row opens info 123.
        assertEquals("123", openedInfo(org));
    }

    @Test
    public void draftSentFromTheOrganizationsTabIsKept() {
        // Signed in first, so the form's send is accepted.
        User user = signIn();
        tab(R.string.main_table_title_xjdw).findViewById(R.id.tv_wytg_more).performClick();
        TableInfoWYTGActivity_ form = next(main, TableInfoWYTGActivity_.class);
        ((EditText) form.findViewById(R.id.et_wytg_title)).setText("建议公开村级财务");
        ((EditText) form.findViewById(R.id.et_wytg_content)).setText("村级财务应每季度公开一次。");
        form.findViewById(R.id.ll_right_con).performClick();
        // The form closes itself after a successful send.
        waitUntil(form::isFinishing);
        assertEquals("投稿成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The newest draft is the last one in the server's list.
        Rec draft = server.drafts().get(server.drafts().size() - 1);
        assertEquals(Arrays.asList(user.userId, "建议公开村级财务"), Arrays.asList(draft.s("user_id"), draft.s("title")));
    }

    @Test
    public void draftNeedsTitleContentAndSignIn() {
        // The draft count before the attempts, to prove that none gets through.
        int drafts = server.drafts().size();
        TableInfoWYTGActivity_ form = start(TableInfoWYTGActivity_.class, TableInfoWYTGActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // The refusals come in this order: no title, then no content, then not signed in.
        int[] refusals = {R.string.user_input_title, R.string.user_input_content, R.string.user_feedback_login};
        int[] fields = {R.id.et_wytg_title, R.id.et_wytg_content};
        for (int i = 0; i < refusals.length; i++) {
            form.findViewById(R.id.ll_right_con).performClick();
            assertEquals(form.getString(refusals[i]), ShadowToast.getTextOfLatestToast());
            // Each field is filled only after its refusal shows. fields is one shorter than
            // refusals, so the third pass fills nothing and hits the sign-in refusal.
            if (i < fields.length) {
                ((EditText) form.findViewById(fields[i])).setText("建议");
            }
        }
        // Runs any pending work, so a request sent in the background would have reached the server
        // before the count is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(drafts, server.drafts().size());
        assertFalse(form.isFinishing());
    }
}
