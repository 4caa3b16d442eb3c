/*
 * Drives the community jobs through their screens against the in-process server. Circles, members,
 * posts and replies are first created with form posts straight to the server, and the jobs
 * themselves are then done on the screens. Lists are inspected by asking their adapters for fresh
 * row views. Reply rows are read as text from their container. Gestures are sent as raw touch
 * events, and started screens are followed through their intents. The server's records (notes,
 * replies, messages, memberships) confirm what each action changed.
 */
package com.company.breeze.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.breeze.AppTest;
import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.activity.CommunityCommentListActivity_;
import com.company.breeze.activity.CommunityGroupUserActivity_;
import com.company.breeze.activity.CommunityListActivity_;
import com.company.breeze.activity.CommunityMyPostListActivity_;
import com.company.breeze.activity.CommunityPostActivity_;
import com.company.breeze.activity.CommunityPostInfoActivity_;
import com.company.breeze.activity.CommunityPostListActivity_;
import com.company.breeze.activity.LoginActivity_;
import com.company.breeze.activity.MainActivity_;
import com.company.breeze.activity.PictureDetailsActivity_;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.entity.Community;
import com.company.breeze.entity.CommunityPost;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

import backend.BackendServer.Rec;

/** The community jobs, from the screens the app reaches them by, against the server replacement. */
public class CommunityTest extends AppTest {

    /**
     * Counts the users made by member. It is static and the server lives for the whole class, so
     * every user in the class gets a different mobile.
     */
    private static int mobiles;

    // ---- set-up calls straight to the server; the jobs themselves go through the screens ----

    private static void signIn(Rec u) {
        // Signs in with the mobile and password stored on the server record, through login.do.
        signIn(u.s("mobile"), u.s("password"));
    }

    private static Rec admin() {
        // The account with this mobile already exists on the server before any test adds users.
        // The tests use it as the manager of circles.
        return server.userByMobile("13800000000");
    }

    /** A new user, a member of the given circles (applied for and approved by their creator). */
    private static Rec member(String name, String... communityIds) {
        // "1390000" plus 1000 plus the counter gives eleven digits: 13900001001 for the first
        // user, 13900001002 for the second.
        Rec u = server.addUser("1390000" + (1000 + ++mobiles), "pw", name);
        for (String id : communityIds) {
            // Each circle takes two calls: the user applies, then current_user_id 1 approves the
            // application with opt "1".
            call("applyCommunity.do", "community_id", id, "current_user_id", u.s("user_id"));
            call("saveCommunityUser.do", "community_id", id, "current_user_id", "1", "user_id", u.s("user_id"), "opt", "1");
        }
        return u;
    }

    private static String post(Rec author, String communityId, String title, String... images) {
        // The content wraps the title in a paragraph, which the reading test later finds in the
        // web view. The note id comes from the first element of returnData.
        String noteId = call("saveNote.do", "community_id", communityId, "user_id", author.s("user_id"), "title", title,
                "content", "<p>" + title + "的内容</p>").getAsJsonArray("returnData").get(0).getAsJsonObject().get("note_id").getAsString();
        for (String image : images) {
            // Each image string is sent as its own saveNoteImg.do call, in the order given.
            call("saveNoteImg.do", "note_id", noteId, "current_user_id", author.s("user_id"), "icon_app", image);
        }
        return noteId;
    }

    /** A reply to the post, or with replyTo to that reply; returns its id. */
    private static String reply(Rec from, String noteId, String content, String... replyTo) {
        // Without replyTo, reply_pid and to_user are sent empty, giving a reply to the post
        // itself. With replyTo, element 0 is the parent reply id and element 1 the user answered,
        // so passing a single element throws.
        call("saveNoteReply.do", "user_id", from.s("user_id"), "note_id", noteId, "content", content,
                "reply_pid", replyTo.length > 0 ? replyTo[0] : "", "to_user", replyTo.length > 0 ? replyTo[1] : "");
        // The id is taken from the server's newest reply record, not from the answer, which the
        // test does not parse.
        return last(server.replies()).s("reply_id");
    }

    private static Rec last(List<Rec> records) {
        return records.get(records.size() - 1);
    }

    private static Rec note(String noteId) {
        // Returns null once the note is deleted; the delete test relies on that.
        return server.notes().stream().filter(n -> n.s("note_id").equals(noteId)).findFirst().orElse(null);
    }

    // ---- what the screens show ----

    private static Community community(String id, String name) {
        // Only id and name are filled in, which is all the post-list and writer screens are given
        // here.
        Community c = new Community();
        c.communityId = id;
        c.communityName = name;
        return c;
    }

    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The row as the list's adapter builds it for the screen. */
    private static View row(ListView lv, int position) {
        // A null convertView makes the adapter build a new row, so the text reflects the adapter's
        // current data whatever is on screen.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searching from the window's decor view also finds views outside the content view, such
        // as the title bar.
        return text(a.getWindow().getDecorView(), id);
    }

    private static void click(ListView lv, int position) {
        // The row's position is passed as its id too.
        lv.performItemClick(row(lv, position), position, position);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tapBarRight(Activity a) {
        a.findViewById(R.id.ll_right_con).performClick();
    }

    /**
     * Sends down, one move and up, 20 ms apart, at the given coordinates. This is enough for the
     * pull-to-refresh lists and for paging the picture viewer.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** A finger dragged down (dy > 0: refresh) or up (dy < 0: load more) over the list. */
    private static void pull(Activity a, int id, float dy) {
        // The finger starts at (10, 200). With dy -100 it ends at y 100, an upward drag that loads
        // more. The test then waits until the list is no longer refreshing.
        drag(a.findViewById(id), 10, 200, 10, 200 + dy);
        waitUntil(() -> !((PullToRefreshBase<?>) a.findViewById(id)).isRefreshing());
    }

    /** Waits until the activity starts one of the given class (skipping others) and shows it. */
    private static <T extends Activity> T started(Activity from, Class<T> expected) {
        // A one-element array lets the lambda keep the match. Each poll takes one started intent,
        // drops those of other classes and keeps the first match.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            // Once a match is found, later polls keep it even when no further intent comes.
            found[0] = i != null && expected.getName().equals(i.getComponent().getClassName()) ? i : found[0];
            return found[0] != null;
        });
        return Robolectric.buildActivity(expected, found[0]).setup().get();
    }

    private static <T extends Activity> T fromDrawer(int rowId, Class<T> screen) {
        MainActivity_ main = startApp();
        // Starts the app, clicks the drawer row, and requires that the screen started is exactly
        // the one expected.
        main.findViewById(rowId).performClick();
        return next(main, screen);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Activity postList(String communityId, String name) {
        // Uses the screen's generated intent builder with the circle as an extra.
        return Robolectric.buildActivity(CommunityPostListActivity_.class, CommunityPostListActivity_
                .intent(MyApplication.getInstance()).community(community(communityId, name)).get()).setup().get();
    }

    private static Activity writer(String communityId, String name) {
        return Robolectric.buildActivity(CommunityPostActivity_.class, CommunityPostActivity_
                .intent(MyApplication.getInstance()).community(community(communityId, name)).get()).setup().get();
    }

    /** Opens the circle's post list, as its row in the circle list does, and there the post so titled. */
    private static Activity openPost(String communityId, String name, String title) {
        Activity posts = postList(communityId, name);
        ListView lv = list(posts, R.id.lv_community_post);
        // Waits until the posts have loaded, then clicks the first row whose title matches and
        // follows it to the post screen.
        waitUntil(() -> lv.getAdapter().getCount() > 0);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text(row(lv, i), R.id.tv_post_title).equals(title)) {
                click(lv, i);
                return next(posts, CommunityPostInfoActivity_.class);
            }
        }
        // Reached only when no loaded row has the title.
        throw new AssertionError("no post " + title);
    }

    private static ViewGroup replyRows(Activity info) {
        // Replies are child views of a container rather than rows of a list, so they are counted
        // with getChildCount.
        return info.findViewById(R.id.ll_comment_container);
    }

    /** Each reply row as "name:content", its nested lines after " | ". */
    private static String replies(Activity info) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < replyRows(info).getChildCount(); i++) {
            View r = replyRows(info).getChildAt(i);
            // Builds text like "A:first | B reply:thanks, C:second", where a comma separates
            // top-level rows and " | " comes before each nested line of a row.
            s.append(i == 0 ? "" : ", ").append(text(r, R.id.tv_user_id)).append(':').append(text(r, R.id.tv_message));
            ViewGroup nested = r.findViewById(R.id.ll_comment_comment_container);
            for (int k = 0; k < nested.getChildCount(); k++) {
                s.append(" | ").append(((TextView) nested.getChildAt(k)).getText());
            }
        }
        return s.toString();
    }

    private static void confirmDelete(View deleteIcon) {
        deleteIcon.performClick();
        // Deleting asks for confirmation, so the test clicks the positive button of the newest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_view_positive).performClick();
    }

    // ---- the jobs ----

    /** 1. The community tab opens the circle list: mine first, then public; signed out, the public ones. */
    @Test
    public void browseCommunities() {
        // The user belongs to circle 3 and is signed in before the app starts, so the circle list
        // shows a circle of their own.
        signIn(member("浏览者", "3"));
        MainActivity_ main = startApp();
        ViewPager tabs = main.findViewById(R.id.vp_tab_content);
        waitUntil(() -> tabs.getAdapter() != null);
        // The last tab starts the circle list as a separate screen.
        tabs.setCurrentItem(tabs.getAdapter().getCount() - 1);
        Activity circles = started(main, CommunityListActivity_.class);
        ListView lv = list(circles, R.id.lv_community_group);
        // Four positions: the header row and three circles, one of them the user's own, listed
        // first.
        waitUntil(() -> lv.getAdapter().getCount() == 4);
        // row 0 is the header's "apply to join" button, hidden while the user has a circle
        assertEquals(GONE, circles.findViewById(R.id.btn_apply_join).getVisibility());
        assertEquals("我的圈子", text(row(lv, 1), R.id.tv_community_cate));
        assertEquals("纪检干部交流群", text(row(lv, 1), R.id.tv_community_name));
        assertEquals("公开圈子", text(row(lv, 2), R.id.tv_community_cate));
        assertEquals("清风家园", text(row(lv, 2), R.id.tv_community_name));
        // Pulling up asks for page 2, which adds nothing.
        pull(circles, R.id.lv_community_group, -100); // load more: page 2 adds nothing
        assertEquals(4, lv.getAdapter().getCount());

        // After sign-out, a refresh drops the user's own circle: three positions remain, and the
        // apply button reappears.
        MyApplication.getInstance().onLogout();
        pull(circles, R.id.lv_community_group, 100);
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("公开圈子", text(row(lv, 1), R.id.tv_community_cate));
        assertEquals("廉洁学习圈", text(row(lv, 2), R.id.tv_community_name));
        assertEquals(VISIBLE, circles.findViewById(R.id.btn_apply_join).getVisibility());
    }

    /** 2. Find a circle by organisation category or keyword and apply to join it. */
    @Test
    public void findAndApply() {
        // This user belongs to no circle, so the apply button shows once the list has loaded.
        Rec u = member("申请者");
        signIn(u);
        Activity circles = Robolectric.buildActivity(CommunityListActivity_.class).setup().get();
        waitUntil(() -> circles.findViewById(R.id.btn_apply_join).getVisibility() == VISIBLE);
        circles.findViewById(R.id.btn_apply_join).performClick();
        // The apply button opens the same activity class again, this time with a category list and
        // a search field.
        Activity search = next(circles, CommunityListActivity_.class);
        ListView cates = list(search, R.id.lv_community_city);
        ListView found = list(search, R.id.lv_community_group);
        // At first there are three categories and four circles; choosing category 2 narrows the
        // list to one circle.
        waitUntil(() -> cates.getAdapter().getCount() == 3 && found.getAdapter().getCount() == 4);
        click(cates, 2);
        waitUntil(() -> found.getAdapter().getCount() == 1);
        assertEquals("廉洁学习圈", text(row(found, 0), R.id.tv_organization_name));

        // A keyword search replaces the list, and the matching circle comes first.
        type(search, R.id.et_search_content, "企业");
        search.findViewById(R.id.ib_search).performClick();
        waitUntil(() -> text(row(found, 0), R.id.tv_organization_name).equals("企业廉洁合规圈"));
        // The circle is selected first; the title bar's right button then applies for it, and a
        // dialog confirms.
        click(found, 0);
        tapBarRight(search);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("申请已提交，请等待圈子管理员审核", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_view_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_view_positive).performClick();
        // The application is stored as the server's newest message, of type 2, sent to user 1. Its
        // data names circle 4 and the applicant.
        Rec application = last(server.messages());
        assertEquals("2", application.s("type"));
        assertEquals("1", application.s("to_user"));
        Rec data = (Rec) ((List<?>) application.get("data")).get(0);
        assertEquals("4", data.s("community_id"));
        assertEquals(u.s("user_id"), data.s("user_id"));
    }

    /** 3. A circle's posts from its row in the list: paged; a row opens the post; the title bar writes one. */
    @Test
    public void communityPosts() {
        // 21 posts in circle 2 give one full page of 20 plus one more. The newest post is listed
        // first.
        Rec author = member("作者", "2"); // circle 2's posts are this test's only
        for (int i = 1; i <= 21; i++) {
            post(author, "2", "帖子" + i);
        }
        signIn(admin());
        Activity circles = Robolectric.buildActivity(CommunityListActivity_.class).setup().get();
        ListView lv = list(circles, R.id.lv_community_group);
        // The signed-in user sees five positions: the header and four circles, with circle 2 at
        // position 2.
        waitUntil(() -> lv.getAdapter().getCount() == 5);
        assertEquals("廉洁学习圈", text(row(lv, 2), R.id.tv_community_name));
        click(lv, 2);
        Activity posts = next(circles, CommunityPostListActivity_.class);
        assertEquals("廉洁学习圈", text(posts, R.id.tv_title));
        ListView pl = list(posts, R.id.lv_community_post);
        waitUntil(() -> pl.getAdapter().getCount() == 20);
        assertEquals("帖子21", text(row(pl, 0), R.id.tv_post_title));
        // Selecting the last of the 20 rows counts as scrolling to the end and loads the 21st.
        pl.setSelection(19); // scrolled to the end, the next page is loaded
        waitUntil(() -> pl.getAdapter().getCount() == 21);
        assertEquals("帖子1", text(row(pl, 20), R.id.tv_post_title));

        click(pl, 1);
        // The post travels as the serializable extra "communityPost". Its isAdmin is "1" because
        // the viewer manages the circle.
        CommunityPost opened = (CommunityPost) shadowOf(posts).getNextStartedActivity().getSerializableExtra("communityPost");
        assertEquals("帖子20", opened.title);
        assertEquals("1", opened.isAdmin); // sent as admin_id: the viewer manages the circle
        tapBarRight(posts);
        // The title bar's right button starts the writer, with the same circle as an extra.
        Intent write = shadowOf(posts).getNextStartedActivity();
        assertEquals(CommunityPostActivity_.class.getName(), write.getComponent().getClassName());
        assertEquals("2", ((Community) write.getSerializableExtra("community")).communityId);
    }

    /** 4. Write a post with two pictures from the gallery; the progress dialog closes with the answer. */
    @Test
    public void writePost() throws Exception {
        Rec u = member("发帖人", "1");
        signIn(u);
        // Two small JPEGs go into the Pictures folder. The gallery pick adds both, which makes the
        // second picture frame visible.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Activity write = writer("1", "清风家园");
        write.findViewById(R.id.iv_add_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_from_ablum).performClick();
        waitUntil(() -> write.findViewById(R.id.fl_add_img2).getVisibility() == VISIBLE);

        type(write, R.id.et_post_title, "新帖");
        type(write, R.id.et_post_content, "新帖的内容");
        tapBarRight(write);
        // The progress dialog is showing while the post is sent, and it is closed once the answer
        // arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitUntil(write::isFinishing);
        assertEquals("发帖成功", toast());
        assertFalse(progress.isShowing());
        Rec n = last(server.notes());
        assertEquals("新帖", n.s("title"));
        // getNotes.do lists the note with both pictures attached.
        assertEquals(2, call("getNotes.do", "note_id", n.s("note_id")).getAsJsonObject("returnData").getAsJsonArray("list")
                .get(0).getAsJsonObject().getAsJsonArray("noteImageList").size());
        // Showing the handle dialog again opens a new dialog, not the one that was just dismissed.
        DialogControl.getInstance().showHandleDialog(write); // the next progress dialog shows again
        assertTrue(ShadowDialog.getLatestDialog() != progress && ShadowDialog.getLatestDialog().isShowing());
        DialogControl.getInstance().dismissHandleDialog();
    }

    /** 5. Read a post: title, author, time, pictures, HTML body, replies with their nested replies. */
    @Test
    public void readPost() {
        Rec author = member("甲", "1");
        Rec other = member("乙", "1");
        // The two image strings become the two pictures the post's grid shows.
        String noteId = post(author, "1", "读帖", "aW1n", "aW1n");
        String first = reply(other, noteId, "写得好");
        reply(author, noteId, "谢谢", first, other.s("user_id"));
        // member(null, ...) adds a user with no name; its nested line shows without a name before
        // it.
        reply(member(null, "1"), noteId, "同感", first, other.s("user_id")); // a user without a name
        signIn(other);
        Activity info = openPost("1", "清风家园", "读帖");
        // Only one top-level row appears, because the other two replies answer it and are shown
        // nested inside it.
        waitUntil(() -> replyRows(info).getChildCount() == 1);
        assertEquals("读帖", text(info, R.id.tv_info_title));
        assertEquals("楼主：甲", text(info, R.id.tv_user_id));
        // The time is the note's stored creation time in the screen's date format.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(note(noteId).get("created")), text(info, R.id.tv_user_data));
        assertEquals(2, ((GridView) info.findViewById(R.id.gv_note_images)).getAdapter().getCount());
        // The post body is loaded into the web view through loadDataWithBaseURL, keeping its HTML.
        assertTrue(shadowOf((WebView) info.findViewById(R.id.wv_info_content)).getLastLoadDataWithBaseURL().data.contains("<p>读帖的内容</p>"));
        assertEquals("乙:写得好 | 甲回复乙:谢谢 | 回复乙:同感", replies(info));
        // A viewer who neither wrote the post nor manages the circle sees neither the pin button
        // nor the delete button.
        assertEquals(GONE, info.findViewById(R.id.btn_info_top).getVisibility());
        assertEquals(GONE, info.findViewById(R.id.btn_info_delete).getVisibility());
    }

    /** 6. Reply to the post, then to a reply; the post's author gets a message. */
    @Test
    public void replyToPostAndReply() {
        Rec author = member("丙", "1");
        String noteId = post(author, "1", "回帖");
        signIn(member("丁", "1"));
        Activity info = openPost("1", "清风家园", "回帖");
        EditText box = info.findViewById(R.id.et_send_content);
        box.setText("第一条回复");
        info.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> replyRows(info).getChildCount() == 1);
        assertEquals("回复成功", toast());
        Rec message = last(server.messages());
        // Replying sends the post's author a message of type 3.
        assertEquals("3", message.s("type"));
        assertEquals(author.s("user_id"), message.s("to_user"));

        // Tapping a reply row makes the next reply answer that row; the hint names its writer.
        replyRows(info).getChildAt(0).performClick();
        assertEquals("回复丁", box.getHint().toString());
        box.setText("楼中楼");
        info.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> replies(info).equals("丁:第一条回复 | 丁回复丁:楼中楼"));
        // After sending, the hint goes back to replying to the post, and the stored reply has a
        // parent id.
        assertEquals("回复楼主", box.getHint().toString());
        assertFalse(last(server.replies()).s("reply_pid").isEmpty());
    }

    /** 7. Like a reply from its like icon. */
    @Test
    public void likeReply() {
        Rec author = member("戊", "1");
        reply(author, post(author, "1", "点赞帖"), "求赞");
        signIn(member("己", "1"));
        Activity info = openPost("1", "清风家园", "点赞帖");
        waitUntil(() -> replyRows(info).getChildCount() == 1);
        // The like count starts at 0. After the tap it shows 1 and the red like icon.
        assertEquals("0", text(replyRows(info).getChildAt(0), R.id.tv_like_num));
        replyRows(info).getChildAt(0).findViewById(R.id.iv_message_like).performClick();
        waitUntil(() -> text(replyRows(info).getChildAt(0), R.id.tv_like_num).equals("1"));
        ImageView like = replyRows(info).getChildAt(0).findViewById(R.id.iv_message_like);
        assertEquals(R.drawable.btn_click_like_red, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    /** 8. The author deletes his own reply; the admin pins and unpins the post, deletes a reply and the post. */
    @Test
    public void deleteAndPin() {
        Rec author = member("庚", "1");
        String noteId = post(author, "1", "管理帖");
        reply(member("辛", "1"), noteId, "别人的回复");
        reply(author, noteId, "自己的回复");
        signIn(author);
        Activity mine = openPost("1", "清风家园", "管理帖");
        waitUntil(() -> replyRows(mine).getChildCount() == 2);
        // The post's author sees no delete icon on someone else's reply and no pin button, but can
        // delete their own reply.
        assertEquals(INVISIBLE, replyRows(mine).getChildAt(0).findViewById(R.id.iv_message_delete).getVisibility());
        assertEquals(GONE, mine.findViewById(R.id.btn_info_top).getVisibility());
        confirmDelete(replyRows(mine).getChildAt(1).findViewById(R.id.iv_message_delete));
        waitUntil(() -> replyRows(mine).getChildCount() == 1);
        assertEquals("删除成功", toast());
        assertEquals("辛:别人的回复", replies(mine));

        // signIn replaces the current user, so the admin is signed in without a sign-out first.
        signIn(admin());
        Activity info = openPost("1", "清风家园", "管理帖");
        waitUntil(() -> replyRows(info).getChildCount() == 1);
        info.findViewById(R.id.btn_info_top).performClick();
        // Pinning changes the button's label and sets is_top to 1 on the server; a second tap
        // undoes both.
        waitUntil(() -> text(info, R.id.btn_info_top).equals("取消置顶"));
        assertEquals("1", note(noteId).s("is_top"));
        info.findViewById(R.id.btn_info_top).performClick();
        waitUntil(() -> text(info, R.id.btn_info_top).equals("置顶"));
        assertEquals("0", note(noteId).s("is_top"));

        confirmDelete(replyRows(info).getChildAt(0).findViewById(R.id.iv_message_delete));
        waitUntil(() -> replyRows(info).getChildCount() == 0);
        // No confirmation is clicked here. The post screen finishes, and the note is gone from the
        // server.
        info.findViewById(R.id.btn_info_delete).performClick();
        waitUntil(info::isFinishing);
        assertNull(note(noteId));
    }

    /** 9. A post's pictures full screen from the list, a one-picture post's too; swipe between them. */
    @Test
    public void picturesFullScreen() {
        Rec author = member("壬", "1");
        // The one-picture post is written second, so it is newest and comes first in the list.
        post(author, "1", "三图", "aW1n", "aW1n", "aW1n");
        post(author, "1", "单图", "aW1n");
        signIn(author);
        Activity posts = postList("1", "清风家园");
        ListView pl = list(posts, R.id.lv_community_post);
        waitUntil(() -> pl.getAdapter().getCount() >= 2);
        View one = row(pl, 0);
        assertEquals("单图", text(one, R.id.tv_post_title));
        assertEquals(VISIBLE, one.findViewById(R.id.ll_img_one).getVisibility());
        // A one-picture post shows its single image frame, and tapping it opens a viewer with one
        // page.
        one.findViewById(R.id.iv_add_img4).performClick();
        assertEquals(1, ((ViewPager) next(posts, PictureDetailsActivity_.class).findViewById(R.id.vp_picture)).getAdapter().getCount());

        // Tapping the second picture of the three-picture post opens the viewer at index 1.
        row(pl, 1).findViewById(R.id.iv_add_img2).performClick();
        Activity pictures = next(posts, PictureDetailsActivity_.class);
        ViewPager pager = pictures.findViewById(R.id.vp_picture);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Dragging from 80% to 20% of the pager's width moves one page on, to index 2.
        drag(pager, pager.getWidth() * 0.8f, 100, pager.getWidth() * 0.2f, 100);
        waitUntil(() -> pager.getCurrentItem() == 2);
        pictures.findViewById(R.id.iv_fh).performClick();
        assertTrue(pictures.isFinishing());
    }

    /** 10. My circle's members from the drawer; its creator removes a member. */
    @Test
    public void circleMembers() {
        // The new member joins circle 4, which the admin manages, so the member list has two
        // people: the admin and this member.
        Rec m = member("癸", "4");
        signIn(admin());
        Activity users = fromDrawer(R.id.rl_drawer_group, CommunityGroupUserActivity_.class);
        ListView lv = list(users, R.id.lv_community_post);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertEquals("企业廉洁合规圈", text(users, R.id.tv_community_name));
        assertEquals("成员：2人", text(users, R.id.tv_community_user_count));
        assertEquals("姓名：癸", text(row(lv, 1), R.id.tv_user_name));
        assertEquals(GONE, row(lv, 1).findViewById(R.id.btn_delete).getVisibility());

        // The title bar's button switches to editing and shows its done label. The creator's own
        // row, at position 0, still has no delete button.
        tapBarRight(users);
        assertEquals("完成", text(users, R.id.tv_right_content));
        assertEquals(GONE, row(lv, 0).findViewById(R.id.btn_delete).getVisibility());
        // Removing a member takes effect without a confirmation dialog, and the server no longer
        // lists circle 4 for that user.
        row(lv, 1).findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> lv.getAdapter().getCount() == 1);
        assertEquals("已移除该成员", toast());
        assertFalse(server.communitiesOf(m.s("user_id")).contains("4"));
    }

    /** 11. My posts from the drawer; a row opens the post. */
    @Test
    public void myPosts() {
        // The user's two posts are in two different circles, and another user's post in circle 1
        // must not appear. The newest post is listed first.
        Rec u = member("子", "1", "3");
        post(u, "1", "我的第一帖");
        post(u, "3", "我的第二帖");
        post(member("丑", "1"), "1", "别人的帖");
        signIn(u);
        Activity mine = fromDrawer(R.id.rl_drawer_ftjl, CommunityMyPostListActivity_.class);
        ListView lv = list(mine, R.id.lv_community_post);
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        assertEquals("我的第二帖", text(row(lv, 0), R.id.tv_post_title));
        assertEquals("我的第一帖", text(row(lv, 1), R.id.tv_post_title));
        // The row shows the reply count, which is 0 for a post without replies.
        assertEquals("回复数：0", text(row(lv, 1), R.id.tv_post_count));
        click(lv, 1);
        assertEquals("我的第一帖", text(next(mine, CommunityPostInfoActivity_.class), R.id.tv_info_title));
    }

    /** 12. My replies from the drawer; a row opens its post, a deleted one shows its toast. */
    @Test
    public void myReplies() {
        Rec u = member("寅", "1");
        Rec author = member("卯", "1");
        String kept = post(author, "1", "留下的帖");
        String gone = post(author, "1", "删掉的帖");
        reply(u, kept, "回复留下的");
        reply(u, gone, "回复删掉的");
        signIn(u);
        Activity mine = fromDrawer(R.id.rl_drawer_pljl, CommunityCommentListActivity_.class);
        ListView lv = list(mine, R.id.lv_community_watch);
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        assertEquals("回复删掉的", text(row(lv, 0), R.id.tv_comment_content));
        assertEquals("删掉的帖", text(row(lv, 0), R.id.tv_info_title));
        assertEquals("留下的帖", text(row(lv, 1), R.id.tv_info_title));
        click(lv, 1);
        // started skips other intents the list may have started and waits for the post screen.
        assertEquals("留下的帖", text(started(mine, CommunityPostInfoActivity_.class), R.id.tv_info_title));

        // The post is deleted on the server after the list has loaded, so the list still shows its
        // row.
        call("delNote.do", "note_id", gone, "current_user_id", author.s("user_id"));
        click(lv, 0);
        // Opening a reply whose post is gone shows a toast and removes the row, and no screen is
        // started.
        waitUntil(() -> "该帖子已被删除".equals(toast()) && lv.getAdapter().getCount() == 1);
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    // ---- mistakes the code checks for ----

    /** Nothing chosen to join; an empty title or content; a post outside one's circles; an empty reply; signed out (members, my posts, a post). */
    @Test
    public void harmlessMistakes() {
        Rec u = member("辰", "1");
        signIn(u);
        // The search list opens with nothing selected, so applying is refused on the screen.
        Activity search = Robolectric.buildActivity(CommunityListActivity_.class, CommunityListActivity_.intent(MyApplication.getInstance())
                .listType(CommunityListActivity_.COMMUNITY_LIST_SEARCH).get()).setup().get();
        tapBarRight(search);
        assertEquals("请先选择一个圈子", toast());

        // The user is not a member of circle 3. The empty title and empty content are refused on
        // the screen, and then the server refuses the post; the progress dialog closes and the
        // writer stays open.
        Activity write = writer("3", "纪检干部交流群");
        tapBarRight(write);
        assertEquals("请输入帖子标题", toast());
        type(write, R.id.et_post_title, "标题");
        tapBarRight(write);
        assertEquals("请输入帖子内容", toast());
        type(write, R.id.et_post_content, "内容");
        tapBarRight(write);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> "您还不是该圈子成员，不能发帖".equals(toast()));
        assertFalse(progress.isShowing());
        assertFalse(write.isFinishing());

        post(u, "1", "空回复帖");
        Activity info = openPost("1", "清风家园", "空回复帖");
        // An empty reply is refused on the screen.
        info.findViewById(R.id.btn_send).performClick();
        assertEquals("发送内容不能为空", toast());

        MyApplication.getInstance().onLogout();
        // Built while signed out, the member screen shows the sign-in toast.
        Robolectric.buildActivity(CommunityGroupUserActivity_.class).setup();
        assertEquals("请先登录", toast());
        // The latest toast is cleared, so the next check proves the second screen showed its own
        // toast.
        ShadowToast.reset();
        Activity myPosts = Robolectric.buildActivity(CommunityMyPostListActivity_.class).setup().get();
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity_.class.getName(), shadowOf(myPosts).getNextStartedActivity().getComponent().getClassName());

        // The note count is taken before a signed-out writer tries to post, so the check at the
        // end shows nothing was stored.
        int notes = server.notes().size();
        Activity signedOut = writer("1", "清风家园");
        type(signedOut, R.id.et_post_title, "标题");
        type(signedOut, R.id.et_post_content, "内容");
        // Cleared so that the toast checked next comes from this click.
        ShadowToast.reset();
        tapBarRight(signedOut);
        assertEquals("请先登录", toast());
        // A condition that is always true idles the looper once, so any queued work runs before
        // the count is compared.
        waitUntil(() -> true);
        assertEquals(notes, server.notes().size());
    }
}
