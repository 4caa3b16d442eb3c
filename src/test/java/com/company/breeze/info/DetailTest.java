/*
 * Robolectric tests that drive the info detail activity and the comment activity through clicks,
 * then check views, toasts, started activities and records read back through helpers inherited
 * from InfoTest. Each test signs in or stays signed out, opens a page by info id, acts on its
 * views and waits with waitUntil wherever the result lands after the click rather than inside it.
 * Media, sharing and connectivity are arranged through Robolectric shadows and ShareSDK before the
 * step that depends on them.
 */
package com.company.breeze.info;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.VideoView;

import com.company.breeze.R;
import com.company.breeze.activity.CommentActivity_;
import com.company.breeze.activity.LivePlayerActivity_;
import com.company.breeze.activity.LoginActivity_;
import com.company.breeze.activity.TableInfoActivity_;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.entity.User;
import com.company.breeze.popwindows.FontsizePop;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import backend.BackendServer.Rec;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

/** The info detail page: content, video and audio, collecting, sharing, font size and comments. */
public class DetailTest extends InfoTest {

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(TableInfoActivity_ page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Robolectric keeps the latest toast across steps, so an old text can still match until
     * ShadowToast.reset is called.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void detailShowsTheInfoWithItsVideoOrAudioAndRecordsTheView() {
        User user = signIn();
        TableInfoActivity_ page = detail("105");
        // Title and time are joined with one space so a single assertion covers both views.
        assertEquals("廉政微视频《清风》 2024年06月16日 08:00", text(page, R.id.tv_info_title) + " " + text(page, R.id.tv_info_time));
        // The body is checked in the data last passed to loadDataWithBaseURL, not through a loaded
        // URL.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wv_info_content)).getLastLoadDataWithBaseURL().data.contains("拒收红包"));
        assertFalse(shown(page, R.id.ll_info_audio));
        page.findViewById(R.id.fl_info_video).performClick();
        // The player activity's first content child is taken as its VideoView.
        VideoView video = (VideoView) ((ViewGroup) next(page, LivePlayerActivity_.class).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.service-host.example/file/video/105.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // Opening the page must leave an opera record of type "1" for info 105, which may appear
        // only after the click returns.
        waitUntil(() -> opera(user, "105", "1") != null);

        // Registers a 60000 ms length with no preparation delay so the shadow player can prepare
        // this audio source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.service-host.example/file/audio/103.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        TableInfoActivity_ audio = detail("103");
        assertFalse(shown(audio, R.id.fl_info_video));
        // The two icons must swap on every click: shown, hidden, shown for im_audio and the
        // reverse for im_audio_push; the state after the third click is not checked.
        for (boolean playing : new boolean[]{true, false, true}) {
            assertEquals(playing, shown(audio, R.id.im_audio));
            assertEquals(!playing, shown(audio, R.id.im_audio_push));
            audio.findViewById(R.id.rl_audio).performClick();
        }

        // EMULATE makes calls in an invalid player state behave like the real MediaPlayer instead
        // of failing the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // With the source throwing IOException, the page must still open and show its title.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://www.service-host.example/file/audio/103.mp3"), new IOException("unreachable"));
        assertEquals("以案释法：挪用公款的代价", text(detail("103"), R.id.tv_info_title));
    }

    @Test
    public void collectAndUncollectAreKeptByTheServer() {
        User user = signIn();
        View collect = detail("102").findViewById(R.id.ib_collect);
        // Idling lets the initial collect state settle before asserting it is unselected.
        shadowOf(getMainLooper()).idle();
        assertFalse(collect.isSelected());
        collect.performClick();
        waitUntil(collect::isSelected);
        // Collecting gives the success toast and is_store "1"; uncollecting below gives is_store
        // "2" on the same record.
        assertEquals("收藏成功 1", toast() + " " + opera(user, "102", "2").s("is_store"));

        // A freshly opened page must load the stored collected state on its own.
        View collected = detail("102").findViewById(R.id.ib_collect);
        waitUntil(collected::isSelected);
        collected.performClick();
        waitUntil(() -> !collected.isSelected());
        assertEquals("已取消收藏 2", toast() + " " + opera(user, "102", "2").s("is_store"));
    }

    @Test
    public void signedOutReaderCannotCollect() {
        TableInfoActivity_ page = detail("108");
        View collect = page.findViewById(R.id.ib_collect);
        collect.performClick();
        // Signed out, the prompt appears at once, and the button stays unselected and still
        // enabled.
        assertEquals(page.getString(R.string.user_feedback_login), toast());
        assertFalse(collect.isSelected());
        assertTrue(collect.isEnabled());
    }

    @Test
    public void shareFailsWithoutAPlatformAccountAndSucceedsWithOne() {
        TableInfoActivity_ page = detail("101");
        String failed = page.getString(R.string.share_failed);
        String done = page.getString(R.string.share_successfully);
        page.findViewById(R.id.ib_share).performClick();
        assertTrue(shown(page, R.id.ll_share));
        page.findViewById(R.id.ib_share_qq).performClick();
        // Choosing a platform hides the panel before the share result toast arrives.
        assertFalse(shown(page, R.id.ll_share));
        waitUntil(() -> failed.equals(toast()));

        // After this account is registered, the QQ button must report success while the WeChat
        // button still reports failure.
        ShareSDK.registerAccount(WechatMoments.NAME, "wx-reader", "读者", "", "", "");
        page.findViewById(R.id.ib_share).performClick();
        assertTrue(shown(page, R.id.ll_share));
        page.findViewById(R.id.ib_share_qq).performClick();
        waitUntil(() -> done.equals(toast()));
        // Clearing toasts ensures the last wait matches only the toast from the WeChat click.
        ShadowToast.reset();
        page.findViewById(R.id.ib_share).performClick();
        page.findViewById(R.id.ib_share_wechat).performClick();
        waitUntil(() -> failed.equals(toast()));
    }

    @Test
    public void fontSizePanelSetsTheTextZoom() {
        TableInfoActivity_ page = detail("101");
        WebView web = page.findViewById(R.id.wv_info_content);
        // Each pair is a button id and the expected text zoom percent; the order ends on 100 so
        // the page is left at normal size.
        int[][] choices = {{R.id.ib_font_smile, 80}, {R.id.ib_font_large, 150}, {R.id.ib_font_insize, 100}};
        for (int[] choice : choices) {
            page.findViewById(R.id.font_size).performClick();
            assertTrue(shown(page, R.id.ll_fontsize));
            page.findViewById(choice[0]).performClick();
            assertEquals(choice[1], web.getSettings().getTextZoom());
            assertFalse(shown(page, R.id.ll_fontsize));
        }
        // the font-size dialog shows again once closed; the popup shows its panel and closes on a touch above it
        for (int i = 0; i < 2; i++) {
            DialogControl.getInstance().showFontSizeDialog(page);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            // Idling processes the dismissal before the dialog is shown again.
            shadowOf(getMainLooper()).idle();
        }
        FontsizePop pop = new FontsizePop(page, null);
        pop.showAtLocation(web, Gravity.BOTTOM, 0, 0);
        shadowOf(getMainLooper()).idle();
        // A positive top for the panel means space is left above it inside the popup.
        assertTrue(pop.isShowing() && pop.getContentView().findViewById(R.id.pop_font_layout).getTop() > 0);
        // An ACTION_UP at (10, 10) lands above the panel and must close the popup.
        pop.getContentView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(pop.isShowing());
    }

    @Test
    public void commentsAreListedSentAndLiked() {
        signIn();
        TableInfoActivity_ page = detail("107");
        page.findViewById(R.id.ib_comment).performClick();
        CommentActivity_ comments = next(page, CommentActivity_.class);
        // This info starts with no comments.
        waitUntil(() -> "0条评论".equals(text(comments, R.id.tv_commwent_num)));
        EditText box = comments.findViewById(R.id.et_post_comment);
        box.setText("说得好");
        comments.findViewById(R.id.btn_comment_send).performClick();
        waitUntil(() -> "发送成功，等待管理员审核！".equals(toast()));
        // After a send the input box must still accept focus.
        assertTrue(box.requestFocus());
        box.setText("支持");
        comments.findViewById(R.id.btn_comment_send).performClick();
        // No toast is checked for the second send; the test waits until the server list holds both
        // comments.
        waitUntil(() -> server.comments().size() == 2);

        ((PullToRefreshScrollView) comments.findViewById(R.id.psl_refresh)).setRefreshing();
        // Pull-to-refresh reloads the list, so the count reads 2 only after both comments come
        // back.
        waitUntil(() -> "2条评论".equals(text(comments, R.id.tv_commwent_num)));
        // The newest comment is listed first, so child 0 is the second text sent.
        View latest = ((ViewGroup) comments.findViewById(R.id.ll_comment_container)).getChildAt(0);
        assertEquals("支持", text(latest, R.id.tv_message));
        latest.findViewById(R.id.iv_comment_like).performClick();
        waitUntil(() -> "1".equals(text(comments, R.id.tv_comment_like)));
    }

    @Test
    public void refusedOrUnsentCommentKeepsItsTextAndTheBoxTypeable() {
        signIn();
        // Info 999 is refused by the server with a not-found toast, and the typed text must
        // survive.
        CommentActivity_ comments = start(CommentActivity_.class, CommentActivity_.intent(RuntimeEnvironment.getApplication()).infoid("999").get());
        EditText box = comments.findViewById(R.id.et_post_comment);
        box.setText("说得好");
        comments.findViewById(R.id.btn_comment_send).performClick();
        waitUntil(() -> "资讯不存在".equals(toast()));
        assertEquals("说得好", box.getText().toString());
        assertTrue(box.requestFocus());

        // With no active network the error toast appears at once, with no wait needed.
        shadowOf((ConnectivityManager) comments.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        comments.findViewById(R.id.btn_comment_send).performClick();
        assertEquals(comments.getString(R.string.network_error), toast());
        assertTrue(box.requestFocus());
    }

    @Test
    public void emptyCommentIsRefusedAndASignedOutReaderGoesToLogin() {
        // Signed out, sending shows the login prompt and starts the login activity.
        CommentActivity_ comments = start(CommentActivity_.class, CommentActivity_.intent(RuntimeEnvironment.getApplication()).infoid("106").get());
        EditText box = comments.findViewById(R.id.et_post_comment);
        box.setText("看过了");
        comments.findViewById(R.id.btn_comment_send).performClick();
        assertEquals(comments.getString(R.string.user_feedback_login), toast());
        assertEquals(LoginActivity_.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // Whitespace-only text counts as empty.
        box.setText("  ");
        comments.findViewById(R.id.btn_comment_send).performClick();
        assertEquals("发送内容不能为空", toast());
        assertTrue(box.requestFocus());
        // After idling, no comment for info 106 may have reached the server from either attempt.
        shadowOf(getMainLooper()).idle();
        for (Rec c : server.comments()) {
            assertFalse("106".equals(c.s("info_id")));
        }
    }
}
