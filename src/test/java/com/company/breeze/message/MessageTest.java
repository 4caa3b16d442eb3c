/*
 * Drives the message screens against the backend server that AppTest supplies: helpers seed users,
 * circle membership, posts and replies through call(), then each test signs in, opens
 * MessageListActivity_ and polls with waitUntil until its asynchronous loads fill the adapter. The
 * list always opens on the system tab, whose first load holds two notices, and the personal tab is
 * clicked only after that load is shown. Other tests hand push-open intents to FlourishReceiver
 * and read which activity the application starts, cycle MainActivity_ to check the push alias, and
 * drive BreezeService's foreground notification. Server state builds up within a test, so the
 * newest message is always taken from the end of server.messages().
 */
package com.company.breeze.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.company.breeze.AppTest;
import com.company.breeze.R;
import com.company.breeze.activity.LoadActivity_;
import com.company.breeze.activity.MainActivity_;
import com.company.breeze.activity.MessageInfoActivity_;
import com.company.breeze.activity.MessageListActivity_;
import com.company.breeze.activity.TableInfoActivity_;
import com.company.breeze.entity.Info;
import com.company.breeze.entity.Message;
import com.company.breeze.receiver.FlourishReceiver;
import com.company.breeze.refueling.UserManagerActivity_;
import com.company.breeze.refueling.UserOrdersActivity_;
import com.company.breeze.service.BreezeService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer.Rec;
import cn.jpush.android.api.JPushInterface;

public class MessageTest extends AppTest {

    /** A new user who joined circle 1 (applied, the admin agreed) and posted there; returns the post's id. */
    private static String memberWithPost(Rec u) throws Exception {
        call("applyCommunity.do", "community_id", "1", "current_user_id", u.s("user_id"));
        // The application just sent is the newest server message; its push_id goes with the
        // approval so the approval answers that exact request.
        String pushId = server.messages().get(server.messages().size() - 1).s("push_id");
        // current_user_id 1 is the one who approves, and opt 1 is the agree choice, which makes
        // the new user a member of circle 1 before posting.
        call("saveCommunityUser.do", "community_id", "1", "current_user_id", "1", "user_id", u.s("user_id"), "opt", "1", "push_id", pushId);
        // saveNote returns the new note as the first element of returnData, and its note_id is
        // what reply() attaches replies to.
        JsonObject note = call("saveNote.do", "community_id", "1", "user_id", u.s("user_id"), "title", "我的帖子", "content", "正文");
        return note.getAsJsonArray("returnData").get(0).getAsJsonObject().get("note_id").getAsString();
    }

    /**
     * Replies as user 1; each reply gives the note's author one personal message, which is what
     * the personal tab lists.
     */
    private static void reply(String noteId, String content) throws Exception {
        call("saveNoteReply.do", "note_id", noteId, "user_id", "1", "content", content);
    }

    /**
     * The screen holds a PullToRefreshListView; the adapter and rows live on its inner refreshable
     * ListView, so every row lookup goes through here.
     */
    private static ListView rows(MessageListActivity_ list) {
        return list.<com.handmark.pulltorefresh.library.PullToRefreshListView>findViewById(R.id.lv_message).getRefreshableView();
    }

    /**
     * Resolves a colour resource to its int value so it can be compared with
     * getCurrentTextColor().
     */
    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /**
     * setup() runs create, start and resume, and the first load of the system tab starts from
     * there.
     */
    private static MessageListActivity_ openList() {
        return Robolectric.buildActivity(MessageListActivity_.class, MessageListActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
    }

    /** The list on its personal tab, clicked once the first load (the system tab's two notices) is shown. */
    private static MessageListActivity_ openPersonal() {
        MessageListActivity_ list = openList();
        // Holding the click until the two system rows are shown means later waits on the adapter
        // can only be met by the personal load.
        waitUntil(() -> rows(list).getAdapter().getCount() == 2);
        list.findViewById(R.id.tv_message_persnol).performClick();
        return list;
    }

    @Test
    public void drawerOpensMessageTabsPaged() throws Exception {
        Rec u = server.addUser("13900000001", "pw123456", "小李");
        String noteId = memberWithPost(u);
        // 21 replies are one more than a page of 20, so showing all of them takes two personal
        // loads.
        for (int i = 1; i <= 21; i++) {
            reply(noteId, "回复" + i);
        }
        signIn("13900000001", "pw123456");
        MainActivity_ main = startApp();
        main.findViewById(R.id.rl_drawer_message).performClick();
        MessageListActivity_ list = next(main, MessageListActivity_.class);
        ListView rows = rows(list);
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("系统消息", ((TextView) row.findViewById(R.id.tv_user_title)).getText().toString());
        assertEquals("系统将于本周六凌晨进行维护，届时部分功能暂停使用。", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        TextView persnol = list.findViewById(R.id.tv_message_persnol);
        TextView system = list.findViewById(R.id.tv_message_system);
        // The tab switch recolours the labels at once, before any load: the chosen tab red, the
        // other grey.
        persnol.performClick();
        assertEquals(color(R.color.text_color_red), persnol.getCurrentTextColor());
        assertEquals(color(R.color.text_color_gray_little), system.getCurrentTextColor());
        // The first personal page holds 20 rows, newest first, so row 0 is reply 21 shown with the
        // post title in book-title marks.
        waitUntil(() -> rows.getAdapter().getCount() == 20);
        row = rows.getAdapter().getView(0, null, rows);
        assertEquals("管理员回复了您的帖子", ((TextView) row.findViewById(R.id.tv_user_title)).getText().toString());
        assertEquals("《我的帖子》：回复21", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        // reaching the last row loads page 2
        rows.setSelection(19);
        // The second page brings only the one remaining reply, the oldest, which lands at position
        // 20.
        waitUntil(() -> rows.getAdapter().getCount() == 21);
        assertEquals("《我的帖子》：回复1", ((Message) rows.getAdapter().getItem(20)).content);
    }

    @Test
    public void longPressDeletesPersonalMessage() throws Exception {
        Rec u = server.addUser("13900000002", "pw123456", "小王");
        reply(memberWithPost(u), "好帖");
        signIn("13900000002", "pw123456");
        MessageListActivity_ list = openPersonal();
        ListView rows = rows(list);
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        // The long-click listener is called directly with the first child at position 0, just as a
        // real long press would call it.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗？", ((TextView) dialog.findViewById(R.id.dialog_view_content)).getText().toString());
        dialog.findViewById(R.id.dialog_view_positive).performClick();
        waitUntil(() -> rows.getAdapter().getCount() == 0);
        // The delete reaches the server as well: no type 3 message addressed to this user is left.
        for (Rec m : server.messages()) {
            assertFalse(u.s("user_id").equals(m.s("to_user")) && "3".equals(m.s("type")));
        }
    }

    @Test
    public void tappedRowShowsDateAndText() throws Exception {
        Rec u = server.addUser("13900000003", "pw123456", "小张");
        reply(memberWithPost(u), "写得很好");
        signIn("13900000003", "pw123456");
        MessageListActivity_ list = openList();
        ListView rows = rows(list);
        // The system tab loads first; position 1 is its second notice.
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        rows.performItemClick(null, 1, 0);
        MessageInfoActivity_ notice = next(list, MessageInfoActivity_.class);
        assertEquals("2024/06/01", ((TextView) notice.findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals("欢迎使用清风客户端，在这里了解最新的廉政资讯。", ((TextView) notice.findViewById(R.id.tv_message_content)).getText().toString());
        // A system notice has no agree or reject bar.
        assertEquals(View.GONE, notice.findViewById(R.id.ll_message_info_operation).getVisibility());

        // The same screen then serves the personal tab, and the single reply row opens the detail.
        list.findViewById(R.id.tv_message_persnol).performClick();
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        MessageInfoActivity_ reply = next(list, MessageInfoActivity_.class);
        // The reply's message is the newest on the server; its created millis, formatted as
        // yyyy/MM/dd in the default time zone, must equal the detail's title.
        Rec sent = server.messages().get(server.messages().size() - 1);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date((Long) sent.get("created"))), ((TextView) reply.findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals("写得很好", ((TextView) reply.findViewById(R.id.tv_message_content)).getText().toString());
    }

    /** The admin, creator of every circle, answers two applications from the personal tab. */
    @Test
    public void creatorApprovesAndRejectsApplications() throws Exception {
        Rec a = server.addUser("13900000004", "pw123456", "申请人甲");
        Rec b = server.addUser("13900000005", "pw123456", "申请人乙");
        // Both apply to circle 2, a first; in the newest-first personal list b's request is at
        // position 0 and a's at 1.
        call("applyCommunity.do", "community_id", "2", "current_user_id", a.s("user_id"));
        call("applyCommunity.do", "community_id", "2", "current_user_id", b.s("user_id"));
        signIn("13800000000", "admin123");
        // Each round reopens the list so it reloads from the server after the previous answer.
        for (Rec applicant : new Rec[]{a, b}) {
            MessageListActivity_ list = openPersonal();
            ListView rows = rows(list);
            // Waits until the first row is an application, type 2, and not some other message.
            waitUntil(() -> rows.getAdapter().getCount() > 0 && "2".equals(((Message) rows.getAdapter().getItem(0)).type));
            int position = applicant == a ? 1 : 0;
            assertEquals(applicant.s("user_id"), ((Message) rows.getAdapter().getItem(position)).data.get(0).userId);
            rows.performItemClick(null, position, 0);
            MessageInfoActivity_ info = next(list, MessageInfoActivity_.class);
            assertEquals("申请人：" + applicant.s("user_name"), ((TextView) info.findViewById(R.id.tv_apply_user_name)).getText().toString());
            assertEquals("申请加入：廉洁学习圈", ((TextView) info.findViewById(R.id.tv_apply_user_community)).getText().toString());
            // a is agreed to and b rejected; the detail finishes itself once the answer is sent,
            // and the toast and the server's membership of circle 2 show which answer went out.
            info.findViewById(applicant == a ? R.id.btn_agree : R.id.btn_reject).performClick();
            waitUntil(info::isFinishing);
            assertEquals(applicant == a ? "已同意加入" : "已拒绝申请", ShadowToast.getTextOfLatestToast());
            assertEquals(applicant == a, server.communitiesOf(applicant.s("user_id")).contains("2"));
        }
        // handled: reopened, the buttons are hidden
        MessageListActivity_ list = openPersonal();
        ListView rows = rows(list);
        // The wait holds until the reload shows state 2 on the first row, the answered b request.
        waitUntil(() -> rows.getAdapter().getCount() > 0 && ((Message) rows.getAdapter().getItem(0)).state == 2);
        // Position 1 is a's application, already answered, so both buttons are hidden.
        rows.performItemClick(null, 1, 0);
        MessageInfoActivity_ info = next(list, MessageInfoActivity_.class);
        assertEquals(View.GONE, info.findViewById(R.id.btn_agree).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.btn_reject).getVisibility());
    }

    /**
     * Delivers a notification-opened broadcast carrying the given JSON extra straight to
     * FlourishReceiver, waits for the activity it starts and returns that intent.
     * getNextStartedActivity consumes it, so each call sees only its own start.
     */
    private static Intent opened(String extra) {
        Context ctx = RuntimeEnvironment.getApplication();
        new FlourishReceiver().onReceive(ctx, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tappedPushOpensItsScreen() {
        // Type 5 with an info_id opens the article screen, and the Info for id 101 goes with it as
        // a serializable extra.
        Intent info = opened("{\"type\":\"5\",\"info_id\":\"101\"}");
        assertEquals(TableInfoActivity_.class.getName(), info.getComponent().getClassName());
        assertEquals("省纪委通报三起违反中央八项规定精神问题", ((Info) info.getSerializableExtra("info")).title);
        assertEquals(MessageListActivity_.class.getName(), opened("{\"type\":\"1\"}").getComponent().getClassName());
        assertEquals(UserOrdersActivity_.class.getName(), opened("{\"type\":\"6\"}").getComponent().getClassName());
        assertEquals(UserManagerActivity_.class.getName(), opened("{\"type\":\"7\"}").getComponent().getClassName());
        // Type 8 starts no screen of the app: it sends an ACTION_VIEW intent carrying a web
        // address.
        Intent update = opened("{\"type\":\"8\"}");
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertTrue(update.getDataString().startsWith("http://app.qq.com/"));
        assertEquals(MainActivity_.class.getName(), opened("{\"type\":\"9\"}").getComponent().getClassName());
    }

    @Test
    public void returningToMainSetsPushAlias() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        signIn("13800000000", "admin123");
        // MainActivity_ is built from the intent LoadActivity_ starts, so it launches the way the
        // app does.
        ActivityController<LoadActivity_> load = Robolectric.buildActivity(LoadActivity_.class).setup();
        ActivityController<MainActivity_> main = Robolectric.buildActivity(MainActivity_.class, shadowOf(load.get()).getNextStartedActivity()).setup();
        // A full pause-to-resume cycle makes the main screen read the signed-in user again; the
        // alias and the admin-only drawer entry are checked after it.
        main.pause().stop().restart().start().resume();
        assertEquals("adminflag", JPushInterface.getAlias(ctx));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.rl_drawer_hm_manager).getVisibility());

        Rec u = server.addUser("13900000006", "pw123456", "小赵");
        // After an ordinary user signs in, the next cycle must set the alias to that user's id and
        // hide the manager entry.
        signIn("13900000006", "pw123456");
        main.pause().stop().restart().start().resume();
        assertEquals(u.s("user_id"), JPushInterface.getAlias(ctx));
        assertEquals(View.GONE, main.get().findViewById(R.id.rl_drawer_hm_manager).getVisibility());
    }

    @Test
    public void serviceKeepsPersistentNotification() {
        startApp();
        // startApp leaves BreezeService's start intent queued; the service is built from that
        // intent and given one start command.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        BreezeService service = Robolectric.buildService(BreezeService.class, started).create().startCommand(0, 1).get();
        assertEquals("start", shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle().toString());
        assertFalse(shadowOf(service).isForegroundStopped());
        // events not persistent: no notification
        PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("events_persistent", false).commit();
        service.changeForeground();
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    /** The mistakes the code checks for. */
    @Test
    public void harmlessMistakes() throws Exception {
        // signed out: the list asks to sign in
        openList();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // signed out: an application is not answered
        Message m = new Message();
        m.type = "2";
        m.pushId = "0";
        m.data = new java.util.ArrayList<>();
        m.data.add(m.new Data());
        MessageInfoActivity_ info = Robolectric.buildActivity(MessageInfoActivity_.class,
                MessageInfoActivity_.intent(RuntimeEnvironment.getApplication()).message(m).get()).setup().get();
        // Toasts are cleared so the check sees only the toast raised by the click.
        ShadowToast.reset();
        info.findViewById(R.id.btn_agree).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The screen stays open, since no answer was sent.
        assertFalse(info.isFinishing());
        // a long press on the system tab offers no delete
        signIn("13800000000", "admin123");
        MessageListActivity_ list = openList();
        ListView rows = rows(list);
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        // Dialogs are cleared so a null latest dialog proves the long press showed none.
        ShadowDialog.reset();
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        assertNull(ShadowDialog.getLatestDialog());
        // a push whose extra is not JSON opens the main screen
        assertEquals(MainActivity_.class.getName(), opened("not json").getComponent().getClassName());
    }
}
