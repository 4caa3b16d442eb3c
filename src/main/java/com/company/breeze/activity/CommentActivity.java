/*
 * Shows the comments for one item, identified by the infoid extra, and lets a signed-in user post
 * a comment and like existing ones. requestComments always fetches page 1, and contentlist
 * rebuilds the row container from the result. Each row's like icon gets its own LikeClickListener,
 * which calls like(); any response to that call reruns requestComments, so rows reflect the
 * server's state. The user field is re-read from MyApplication before each request, and
 * LikeClickListener reads it for the user id.
 */
package com.company.breeze.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.entity.CommentLike;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestComment;
import com.company.breeze.entity.http.RequestCommentlike;
import com.company.breeze.entity.http.RequestSendPostComment;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.utils.ToastUtils;
import com.company.breeze.view.ContainsEmojiView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_comment)
public class CommentActivity extends BaseActivity {
    /**
     * Item id taken from the launching intent; it is sent with every fetch and with every new
     * comment.
     */
    @Extra
    String infoid;
    @ViewById(R.id.et_post_comment)
    ContainsEmojiView ext_comment;
    @ViewById(R.id.tv_commwent_num)
    TextView tvCommentNum;
    @ViewById(R.id.ll_comment_container)
    LinearLayout llCommentCon;
    @ViewById(R.id.btn_comment_send)
    Button btnSent;
    /**
     * Holds whatever user the most recent request read, possibly null. LikeClickListener reads
     * this value, not a fresh one, when a like is clicked.
     */
    User user;

    @ViewById(R.id.ll_coment_news)
    LinearLayout llCommentNew;
    List<CommentLike> commentLikes;

    boolean isClicklike = false;
    @ViewById(R.id.psl_refresh)
    PullToRefreshScrollView pslref;

    @AfterViews
    void initViewData() {
        // Only pull-from-start is enabled, so the gesture reloads the first page and there is no
        // load-more.
        pslref.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pslref.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestComments();
            }
        });
        requestComments();
    }

    void requestComments() {
        user = MyApplication.getCurrentUser();
        // An empty id is sent when no one is signed in, so comments still load. The page argument
        // is always "1", so only the first page is ever shown.
        String user_id = "";
        if (user != null)
            user_id = user.userId;
        RequestComment request = new RequestComment(infoid, user_id, String.valueOf(1));
        OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze-service.example/app/service/getInfoComments.do", request, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                // The refresh indicator is stopped before parsing, so it also stops when the
                // result is null or unsuccessful.
                pslref.onRefreshComplete();
                BaseHttpListResult<CommentLike> result = parseListResponse(response, CommentLike.class, id);
                if (result != null) {
                    if (result.isResultSuccess() && result.returnData != null && result.returnData.list != null) {
                        String count = result.returnData.commentsCount;
                        // A null or "0" count leaves the label untouched, so it keeps the layout
                        // text or an earlier nonzero count.
                        if (count != null && !count.equals("0"))
                            tvCommentNum.setText((count + "条评论"));
                        contentlist(result.returnData.list);
                    }
                }
            }
        });
    }


    @Click(R.id.btn_comment_send)
    void onCommentSend() {
        String comment = ext_comment.getText().toString().trim();
        String user_id = "";
        user = MyApplication.getCurrentUser();
        if (user != null)
            user_id = user.userId;
        // The login check comes before the empty-text check, so a signed-out user goes to login
        // even with an empty box.
        if (user == null) {
            ToastUtils.showShort(this, R.string.user_feedback_login);
            LoginActivity_.intent(this).start();
        } else if (comment.equals("")) {
            ToastUtils.showShort(this, "发送内容不能为空");
        } else {
            // Focus is turned off while the post is in flight. onError and every response turn
            // touch focus back on, and in Android that also makes the view focusable again.
            ext_comment.setFocusable(false);
            ext_comment.setFocusableInTouchMode(false);
            RequestSendPostComment request = new RequestSendPostComment(user_id, comment, infoid);
            OkHttpManager.getInstance().getRequestPostBuilder("http://www.breeze-service.example/app/service/saveInfoComment.do", request, new HttpCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    ext_comment.setFocusableInTouchMode(true);
                    super.onError(call, e, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    // When the result is null, no toast appears, but focus is still restored
                    // below.
                    BaseHttpResult<Object> result = parseResponse(response, Object.class, id);
                    if (result != null && result.isResultSuccess()) {
                        ToastUtils.showShort(CommentActivity.this, "发送成功，等待管理员审核！");
                        // On success only the input is cleared. The list is not reloaded here, so
                        // the new comment does not appear until the next refresh.
                        ext_comment.setText("");
                    } else if (result != null) {
                        ToastUtils.showShort(CommentActivity.this, result.returnDesc);
                    }
                    ext_comment.setFocusableInTouchMode(true);
                }
            });
        }
    }

    /**
     * removeAllViews runs first so repeated refreshes replace rows rather than stacking
     * duplicates. The listener for each row is bound to that row's CommentLike.
     */
    void contentlist(List<CommentLike> commentLikes) {
        llCommentCon.removeAllViews();
        for (int i = 0; i < commentLikes.size(); i++) {
            final CommentLike commentLike = commentLikes.get(i);
            View inflate = View.inflate(this, R.layout.item_comment_like, null);
            ImageView usericon = inflate.findViewById(R.id.iv_user_avatar);
            TextView username = inflate.findViewById(R.id.tv_user_id);
            final ImageView conlike = inflate.findViewById(R.id.iv_comment_like);
            TextView likenum = inflate.findViewById(R.id.tv_comment_like);
            TextView content = inflate.findViewById(R.id.tv_message);
            inflate.findViewById(R.id.iv_comment_like).setOnClickListener(new LikeClickListener(this, commentLike));
            username.setText(commentLike.user_name);
            likenum.setText(commentLike.like_count);
            content.setText(commentLike.content);
            GalleryFinalManager.getInstance().displayUserAvatar(usericon, commentLike.user_icon);
            // like_state is parsed as an integer, and a null or non-numeric value makes
            // Integer.valueOf throw. A nonzero value shows the red icon; zero keeps the layout's
            // default icon.
            if (Integer.valueOf(commentLike.like_state) != 0) {
                Log.e("fdgd", commentLike.like_state);
                conlike.setImageResource(R.drawable.btn_click_like_red);
            } else {
                isClicklike = false;
            }

            // Each row fills the container's width and wraps its content's height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llCommentCon.addView(inflate, params);


        }
    }

    /**
     * userId comes from the listener's cached value, but the login check uses a fresh read. Any
     * response, successful or not, reloads the list; a network error reloads nothing.
     */
    void like(String userId, String commentId) {
        user = MyApplication.getCurrentUser();
        if (user == null) {
            ToastUtils.showShort(this, R.string.user_feedback_login);
            LoginActivity_.intent(this).start();
        } else {
            RequestCommentlike request = new RequestCommentlike(userId, commentId);
            OkHttpManager.getInstance().getRequestPostBuilder("http://www.breeze-service.example/app/service/likeInfoComment.do", request, new HttpCallback() {

                @Override
                public void onResponse(String response, int id) {
                    requestComments();
                }
            });
        }
    }
}
