/*
 * Shows one community post with its title, author, time, images and HTML body, plus the comment
 * thread below it, and lets the user post or reply to comments, like them, delete them, delete the
 * post or toggle its top state. initViewData fills the header from the communityPost extra and
 * then calls requestComments, whose result goes to addComments; addComments rebuilds the comment
 * views and calls addCommentComment to add nested replies recursively. The noteComment field holds
 * the reply target chosen by tapping a comment, and onSendClick reads it. The noteComments field
 * caches the list on screen, so deleting by position depends on it matching the drawn order. Every
 * network callback either refetches through requestComments or redraws from that cached list.
 */
package com.company.breeze.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.adapter.NoteImageAdapter;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.dialog.DialogInterface;
import com.company.breeze.entity.CommunityPost;
import com.company.breeze.entity.NoteComment;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestNoteComment;
import com.company.breeze.entity.http.RequestNoteDelete;
import com.company.breeze.entity.http.RequestNoteDeleteComment;
import com.company.breeze.entity.http.RequestNoteLike;
import com.company.breeze.entity.http.RequestNoteSaveComment;
import com.company.breeze.entity.http.RequestNoteTop;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.model.ServerTimeModel;
import com.company.breeze.model.WebViewDisplayModel;
import com.company.breeze.utils.KeyBoardUtils;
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

@EActivity(R.layout.activity_community_post_info)
public class CommunityPostInfoActivity extends BaseActivity {

    @ViewById(R.id.tv_user_id)
    TextView tvUserName;

    @ViewById(R.id.iv_user_avatar)
    ImageView ivUserAvatar;


    @ViewById(R.id.iv_post_img)
    ImageView ivPostImg;

    @ViewById(R.id.iv_post_img1)
    ImageView ivPostImg1;

    @ViewById(R.id.iv_post_img2)
    ImageView ivPostImg2;

    @ViewById(R.id.iv_post_img3)
    ImageView ivPostImg3;

    @ViewById(R.id.iv_post_img4)
    ImageView ivPostImg4;

    @ViewById(R.id.iv_post_img5)
    ImageView ivPostImg5;

    @ViewById(R.id.gv_note_images)
    GridView gvNoteImage;

    @ViewById(R.id.tv_info_title)
    TextView tvInfoTitle;

    @ViewById(R.id.tv_user_data)
    TextView tvUserdata;

    /**
     * btnTop and btnUserTop are injected from the same view id, so text set through one and
     * visibility set through the other act on a single button.
     */
    @ViewById(R.id.btn_info_top)
    Button btnTop;

    @ViewById(R.id.btn_info_top)
    Button btnUserTop;

    /**
     * btnUserDelete and btnDelete share one view id, so both name the same delete button.
     */
    @ViewById(R.id.btn_info_delete)
    Button btnUserDelete;

    @ViewById(R.id.btn_info_delete)
    Button btnDelete;

    @ViewById(R.id.et_send_content)
    ContainsEmojiView etSendContent;

    @ViewById(R.id.btn_send)
    Button btnSend;

    @ViewById(R.id.psl_refresh)
    PullToRefreshScrollView pslRefresh;

    @ViewById(R.id.wv_info_content)
    WebView webView;

    @ViewById(R.id.ll_comment_container)
    LinearLayout linearLayout;

    /**
     * Every method reads this extra; when it is null, initViewData returns early, so no listeners,
     * header or comments are set up.
     */
    @Extra
    CommunityPost communityPost;

    /**
     * Reply target for the next send; null means the comment goes to the post creator. Tapping a
     * comment or a nested reply sets it, and a successful send clears it.
     */
    NoteComment noteComment;

    /**
     * The list most recently drawn by addComments; the positions captured there index into this
     * list when a comment is deleted.
     */
    List<NoteComment> noteComments;

    boolean isClickLike=false;

    /**
     * Runs once after view injection and builds the whole screen from communityPost before
     * starting the first comment fetch.
     */
    @AfterViews
    void initViewData(){
        if(communityPost == null){
            return ;
        }

        // Only pull-from-top is allowed, and it reloads just the comments; the post header stays
        // as it was first drawn.
        pslRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        pslRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestComments();
            }
        });

        tvInfoTitle.setText(communityPost.title);
        GalleryFinalManager.getInstance().displayUserAvatar(ivUserAvatar,communityPost.icon);
        tvUserName.setText(getString(R.string.community_comment_leader, communityPost.userName));
        tvUserdata.setText(ServerTimeModel.getInstance().formatServerTimeForInfo(communityPost.createTime));
        // isTop "1" means the post is topped, so the button offers the reverse action, top_cancel.
        btnTop.setText(TextUtils.equals("1",communityPost.isTop)?R.string.top_cancel:R.string.top);

        // isAdmin "1" is the only condition for showing the top button; it also grants delete
        // rights just below.
        boolean canOpt = TextUtils.equals("1",communityPost.isAdmin);
        btnUserTop.setVisibility(canOpt?View.VISIBLE:View.GONE);

        User user = MyApplication.getCurrentUser();
        // Delete shows for admins or when the logged-in user's id equals the post creator; with no
        // logged-in user, a non-admin gets false.
        boolean canDelete = canOpt ? true : (user == null ? false :(TextUtils.equals(user.userId,communityPost.creator)? true :false));
        btnDelete.setVisibility(canDelete?View.VISIBLE:View.GONE);

        // The first six images go into fixed ImageViews by index, and the full list also goes to
        // the grid adapter. With 8 images, indexes 0–5 fill ivPostImg through ivPostImg5, while 6
        // and 7 appear only in the grid.
        if(communityPost.noteImageList != null&& communityPost.noteImageList.size()>0){
            for (int i = 0; i < communityPost.noteImageList.size(); i++) {
                CommunityPost.NoteImage noteImage = communityPost.noteImageList.get(i);

                switch (i){
                    case 0:
                        GalleryFinalManager.getInstance().displayZX(ivPostImg,noteImage.icon);
                        break;
                    case 1:
                        GalleryFinalManager.getInstance().displayZX(ivPostImg1,noteImage.icon);
                        break;
                    case 2:
                        GalleryFinalManager.getInstance().displayZX(ivPostImg2,noteImage.icon);
                        break;
                    case 3:
                        GalleryFinalManager.getInstance().displayZX(ivPostImg3,noteImage.icon);
                        break;
                    case 4:
                        GalleryFinalManager.getInstance().displayZX(ivPostImg4,noteImage.icon);
                        break;
                    case 5:
                        GalleryFinalManager.getInstance().displayZX(ivPostImg5,noteImage.icon);
                        break;

                }
            }

            gvNoteImage.setAdapter(new NoteImageAdapter(this,communityPost.noteImageList));
        }

        // The post body is rendered as HTML in the WebView rather than as plain text.
        WebViewDisplayModel.getInstance().displayHtmlText(webView,communityPost.content);
        etSendContent.setHint(getString(R.string.community_comment_louzu));
        requestComments();
    }

    /**
     * Sends the delete with the community id, the post id and the current user id (empty when
     * logged out). On a successful result the activity closes.
     */
    @Click(R.id.btn_info_delete)
    void onDeleteClick(){
        User user = MyApplication.getCurrentUser();
        String userId = "";
        if(user!=null){
            userId=user.userId;
        }
        RequestNoteDelete noteDelete = new RequestNoteDelete(communityPost.communityId,userId,communityPost.noteId);
        OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/service/delNote.do",noteDelete,new HttpCallback(){
            @Override
            public void onResponse(String response, int id) {
                // When parseResponse returns null, no toast is shown and the screen stays open.
                BaseHttpResult<Object> responseHttpResult = parseResponse(response, Object.class, id);
                if(responseHttpResult!=null){
                    ToastUtils.showLong(CommunityPostInfoActivity.this,responseHttpResult.returnDesc);
                    if(responseHttpResult.isResultSuccess()){
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Asks the server for the opposite of the current top state. isTop is captured before the
     * request, so the callback flips relative to the state at click time.
     */
    @Click(R.id.btn_info_top)
    void onTopClick(){
        final boolean isTop = TextUtils.equals("1",communityPost.isTop);

        User user = MyApplication.getCurrentUser();
        String userId = "";
        if(user!=null){
            userId=user.userId;
        }
        RequestNoteTop noteTop = new RequestNoteTop(communityPost.communityId,userId,communityPost.noteId,!isTop);

        OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/service/setNoteTop.do", noteTop, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                BaseHttpResult<Object> responseHttpResult = parseResponse(response, Object.class, id);
                if(responseHttpResult!=null){
                    ToastUtils.showLong(CommunityPostInfoActivity.this,responseHttpResult.returnDesc);
                    if(responseHttpResult.isResultSuccess()){
                        // Example: isTop was "1", so the request sent false; on success isTop
                        // becomes "0" and the button text switches back to R.string.top.
                        communityPost.isTop = isTop?"0":"1";
                        btnTop.setText(TextUtils.equals("1",communityPost.isTop)?R.string.top_cancel:R.string.top);
                    }
                }
            }
        });
    }

    /**
     * The steps run in order: login check, empty-text check, disabling the button, then building
     * the request. The button is re-enabled in both onError and onResponse.
     */
    @Click(R.id.btn_send)
    void onSendClick(){
        String content = etSendContent.getText().toString().trim();

        User user = MyApplication.getCurrentUser();
        if(user == null){
            ToastUtils.showShort(this,R.string.user_feedback_login);
            return ;
        }

        if(TextUtils.isEmpty(content)){
            ToastUtils.showShort(this,"发送内容不能为空");
            return ;
        }

        // Disabling the button stops a second send while this request is pending.
        btnSend.setEnabled(false);

        String userId = "";
        if(user!=null){
            userId=user.userId;
        }

        if(TextUtils.isEmpty(content)||TextUtils.isEmpty(userId)){
            return ;
        }

        RequestNoteSaveComment noteComment = new RequestNoteSaveComment(userId,communityPost.noteId,content);
        // A reply to a tapped comment carries that comment's replyId as the parent and its
        // fromUser as recipient. A plain comment is addressed to the post creator.
        if(this.noteComment!=null){
            noteComment.setReplyPid(this.noteComment.replyId);
            noteComment.setToUser(this.noteComment.fromUser);
        }else{
            noteComment.setToUser(communityPost.creator);
        }
        // Unlike the other calls in this class, saving a reply goes through the POST builder.
        OkHttpManager.getInstance().getRequestPostBuilder("http://api.example/app/service/saveNoteReply.do",noteComment,new HttpCallback(){
            @Override
            public void onError(Call call, Exception e, int id) {
                btnSend.setEnabled(true);
                super.onError(call, e, id);

            }

            @Override
            public void onResponse(String response, int id) {
                BaseHttpResult<Object> responseHttpResult = parseResponse(response, Object.class, id);
                btnSend.setEnabled(true);
                KeyBoardUtils.closeKeybord(CommunityPostInfoActivity.this);
                if(responseHttpResult!=null){
                    ToastUtils.showLong(CommunityPostInfoActivity.this,responseHttpResult.returnDesc);
                    if(responseHttpResult.isResultSuccess()){
                        // Clearing the target and restoring the default hint makes the next send a
                        // plain comment on the post again; the list is then refetched so the new
                        // reply appears.
                        CommunityPostInfoActivity.this.noteComment = null;
                        etSendContent.getText().clear();
                        etSendContent.setHint(getString(R.string.community_comment_louzu));
                        requestComments();
                    }
                }
            }
        });

    }



    /**
     * Fetches all replies for the post with the current user id, which the server can use for like
     * state. It stops the pull-to-refresh indicator in both callbacks, and only a successful
     * result with a non-null list reaches addComments; otherwise the shown comments stay
     * unchanged.
     */
    void requestComments(){
        User user = MyApplication.getCurrentUser();
        if(user == null){
            ToastUtils.showShort(this,R.string.user_feedback_login);
            return ;
        }

        if(communityPost == null){
            return ;
        }

        String userId = "";
        if(user!=null){
            userId=user.userId;
        }
        RequestNoteComment commentRequest = new RequestNoteComment(communityPost.noteId,userId);

        OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/service/getNoteReplys.do", commentRequest, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                pslRefresh.onRefreshComplete();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                BaseHttpListResult<NoteComment> responseHttpResult = parseListResponse(response, NoteComment.class, id);
                pslRefresh.onRefreshComplete();
                if(responseHttpResult!=null&& responseHttpResult.isResultSuccess()){
                    if(responseHttpResult.returnData!=null&&responseHttpResult.returnData.list!=null){
                        addComments(responseHttpResult.returnData.list);
                    }
                }
            }
        });
    }

    /**
     * Caches the list, then clears the container and inflates one item per comment with avatar,
     * name, time, nested replies, a delete icon, like state and click handlers. The list is stored
     * before the login check, so it is cached even when nothing is drawn.
     */
    void addComments(final List<NoteComment> noteComments){
        this.noteComments = noteComments;

        User user = MyApplication.getCurrentUser();
        if(user == null){
            ToastUtils.showShort(this,R.string.user_feedback_login);
            return ;
        }

        String userId = "";
        if(user!=null){
            userId=user.userId;
        }

        if(this.noteComments==null){
            return ;
        }

        // Removing the old views first keeps a refetch or a local delete from stacking duplicate
        // items.
        linearLayout.removeAllViews();

        for (int i=0;i<noteComments.size();i++) {
            // The loop index is captured for the delete handler, so it must keep matching this
            // comment's index in noteComments.
            final int position = i;
            final NoteComment noteComment = noteComments.get(position);

            View contentView = View.inflate(this, R.layout.item_comment_content, null);

            ImageView imageView = contentView.findViewById(R.id.iv_user_avatar);
            TextView tvUserName = contentView.findViewById(R.id.tv_user_id);
            TextView tvUserData = contentView.findViewById(R.id.tv_message_time);

            View delete = contentView.findViewById(R.id.iv_message_delete);

            ImageView im_like = contentView.findViewById(R.id.iv_message_like);
            TextView tv_like = contentView.findViewById(R.id.tv_like_num);

            TextView tvContent = contentView.findViewById(R.id.tv_message);

            LinearLayout llCommentComment = contentView.findViewById(R.id.ll_comment_comment_container);

            GalleryFinalManager.getInstance().displayUserAvatar(imageView,noteComment.userIcon);

            // The display name falls back in order: fromUserName, then fromMobile, then the raw
            // fromUser id. Example: empty name and a set mobile gives the mobile.
            String nickName = "";
            if(!TextUtils.isEmpty(noteComment.fromUserName)){
                nickName = noteComment.fromUserName;
            }else if(TextUtils.isEmpty(noteComment.fromUserName)&&!TextUtils.isEmpty(noteComment.fromMobile)){
                nickName = noteComment.fromMobile;
            }else{
                nickName = noteComment.fromUser;
            }
            tvUserName.setText(nickName);
            tvUserData.setText(ServerTimeModel.getInstance().formatServerTimeForWatch(noteComment.fromTime));

            addCommentComment(llCommentComment,noteComment);

            // Delete is allowed for post admins or for the comment's own author. INVISIBLE keeps
            // the icon's space so the rows stay aligned.
            boolean canDelete = TextUtils.equals("1",communityPost.isAdmin)?true:TextUtils.equals(noteComment.fromUser,userId)?true:false;
            delete.setVisibility(canDelete?View.VISIBLE:View.INVISIBLE);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(position);
                }
            });

            // Tapping the comment body makes it the reply target, focuses the input, opens the
            // keyboard and sets the hint to the reply prefix plus the author's name.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etSendContent.requestFocus();
                    KeyBoardUtils.openKeybord(etSendContent,CommunityPostInfoActivity.this);
                    CommunityPostInfoActivity.this.noteComment = noteComment;
                    etSendContent.setHint(getString(R.string.community_comment_huifu)+noteComment.fromUserName);
                }
            });

             tvContent.setText(noteComment.content);

             // likestate "0" shows the gray icon; any other value shows the red one.
             if (noteComment.likestate.equals("0")){
                 im_like.setImageResource(R.drawable.btn_click_like_g);
                 isClickLike=false;
             }else {
                 im_like.setImageResource(R.drawable.btn_click_like_red);
             }
             tv_like.setText(noteComment.likecount);
             // Each icon gets its own listener holding this comment and the user id resolved
             // above.
             im_like.setOnClickListener(new ClickLikeListener(this, noteComment, userId));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(contentView,layoutParams);
        }
    }

    /**
     * The delete request is sent only after the confirm button in the shared delete dialog is
     * pressed.
     */
    void showDeleteDialog(final int position){
        DialogControl.getInstance().showDeleteDialog(this, new DialogInterface() {
            @Override
            public void onBtnClick(View v) {
                requestDeleteComment(position);
            }
        });
    }

    /**
     * Sends a like for one reply. Whenever the response parses, whatever its result code, the
     * comments are refetched so the icon and count come from the server; no toast is shown.
     */
    void clickLike(String replyId,String userId){
        RequestNoteLike noteLike = new RequestNoteLike(replyId,userId);

        OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/service/likeNoteReply.do",noteLike,new HttpCallback(){
            @Override
            public void onResponse(String response, int id) {
                BaseHttpResult<Object> responseHttpResult = parseResponse(response, Object.class, id);
                if(responseHttpResult!=null){
                    requestComments();
                }
            }
        });

    }

    /**
     * Skips positions past the end of the cached list; example: with 3 comments, position 3 gives
     * 2 < 3 and returns.
     */
    void requestDeleteComment(final int position){
        if(noteComments.size()-1<position){
            return ;
        }

        User user = MyApplication.getCurrentUser();
        String userId = "";
        if(user!=null){
            userId=user.userId;
        }
        final NoteComment noteComment = noteComments.get(position);
        RequestNoteDeleteComment deleteComment = new RequestNoteDeleteComment(communityPost.communityId,userId,noteComment.replyId);
        OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/service/delNoteReply.do",deleteComment,new HttpCallback(){
            @Override
            public void onResponse(String response, int id) {
                BaseHttpResult<Object> responseHttpResult = parseResponse(response, Object.class, id);
                if(responseHttpResult!=null){
                    ToastUtils.showLong(CommunityPostInfoActivity.this,responseHttpResult.returnDesc);

                    if(responseHttpResult.isResultSuccess()){

                        // On success the comment is removed from the cached list and the views are
                        // redrawn from it without a refetch.
                        noteComments.remove(position);
                        addComments(noteComments);
                    }
                }
            }
        });
    }


    /**
     * Adds each reply in cReplyList as a TextView to the given layout and then recurses into that
     * reply's own replies. This flattens any depth into one column, depth-first: if A has reply B
     * and B has reply C, A's container shows B then C.
     */
    void addCommentComment(LinearLayout layout,final NoteComment noteComment){
        if(noteComment == null){
            return ;
        }

        if(noteComment.cReplyList!=null&&noteComment.cReplyList.size()>0){
            final List<NoteComment> noteComments = noteComment.cReplyList;
            for (int i = 0; i < noteComments.size(); i++) {
                final NoteComment nc = noteComments.get(i);
                TextView textView = new TextView(this);
                textView.setTextColor(getResources().getColor(R.color.text_color_gray));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                // Null names become "" so the span offsets below are computed on the text actually
                // shown.
                String fromUser = nc.fromUserName == null ? "" : nc.fromUserName;
                String huifu = getString(R.string.community_comment_huifu);
                String toUser = nc.toUserName == null ? "" : nc.toUserName;

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fromUser+huifu+toUser+":"+nc.content);

                ForegroundColorSpan fromSpan = new ForegroundColorSpan(Color.BLUE);
                ForegroundColorSpan toSpan = new ForegroundColorSpan(Color.BLUE);

                // Example: fromUser "ab" and toUser "cde" with a reply prefix of length h color
                // [0,2) and [2+h, 5+h) blue; the prefix and the content keep the gray color.
                spannableStringBuilder.setSpan(fromSpan, 0, fromUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(toSpan, fromUser.length()+huifu.length(), fromUser.length() + huifu.length() + toUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                textView.setText(spannableStringBuilder);

                // Tapping a nested reply makes that reply the target, the same way tapping a
                // top-level comment does.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etSendContent.requestFocus();
                        KeyBoardUtils.openKeybord(etSendContent,CommunityPostInfoActivity.this);
                        CommunityPostInfoActivity.this.noteComment = nc;
                        etSendContent.setHint(getString(R.string.community_comment_huifu)+nc.fromUserName);
                    }
                });

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.addView(textView,layoutParams);

                addCommentComment(layout,nc);
            }
        }
    }


}
