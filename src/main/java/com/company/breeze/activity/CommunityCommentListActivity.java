/*
 * Lists the replies the current user has made, 20 per page, with pull-down reload and pull-up
 * append. Each pull handler sets isRefresh before calling requestOperaList, and the response reads
 * it to choose between replacing and appending, so it always reflects the latest pull. Tapping a
 * reply fetches its post and opens CommunityPostInfoActivity_. If that post cannot be loaded, a
 * message is shown and the list reloads from page 1.
 */
package com.company.breeze.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.adapter.CommunityCommentAdapter;
import com.company.breeze.entity.CommunityComment;
import com.company.breeze.entity.CommunityPost;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestGetUserOpera;
import com.company.breeze.entity.http.RequestNotes;
import com.company.breeze.manager.LogManager;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_opt_comment_list)
public class CommunityCommentListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    @ViewById(R.id.lv_community_watch)
    PullToRefreshListView listView;
    CommunityCommentAdapter adapter;
    /**
     * True for a reload, false for an append; it is read when the response arrives.
     */
    boolean isRefresh;

    @AfterViews
    void initViewData(){
        User user = MyApplication.getCurrentUser();
        // When signed out, the login screen starts but setup continues, so the first load below
        // shows the login toast again and stops the refresh indicator.
        if (user == null) {
            ToastUtils.showShort(this,R.string.user_feedback_login);
            LoginActivity_.intent(CommunityCommentListActivity.this).start();
        }

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        adapter = new CommunityCommentAdapter(this, new ArrayList<CommunityComment>());
        listView.setAdapter(adapter);

        // Passing null is fine because the handler ignores its argument; this runs the first load
        // as a reload of page 1.
        onPullDownToRefresh(null);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isRefresh = true;
        long page = 1;
        requestOperaList(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isRefresh = false;
        // The page is derived from the number of rows already loaded.
        double count = adapter.getList().size();
        long page = 1;
        // next page, 20 items per page
        if (count != 0) {
            // For example, 40 rows give ceil(2)+1 = 3, and 45 rows give ceil(2.25)+1 = 4. An empty
            // list skips this and requests page 1.
            page = Double.valueOf(Math.ceil(count / 20d) + 1d).longValue();
        }
        requestOperaList(page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter attached to the parent, at the clicked position.
        CommunityComment communityComment = (CommunityComment)parent.getAdapter().getItem(position);
        RequestNotes request = new RequestNotes(communityComment.noteId);
        OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze-service.example/app/service/getNotes.do", request, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                LogManager.i(response);
                BaseHttpListResult<CommunityPost> httpResult = parseListResponse(response, CommunityPost.class,id);
                if (httpResult != null && httpResult.isResultSuccess() && httpResult.returnData != null
                        && httpResult.returnData.list != null) {
                    List<CommunityPost> posts = httpResult.returnData.list;
                    // A successful but empty list does nothing: no screen opens and no message is
                    // shown.
                    if (posts.size() > 0){
                        CommunityPostInfoActivity_.intent(CommunityCommentListActivity.this).communityPost(posts.get(0)).start();
                    }
                }else{
                    // A null or unsuccessful result, or one with no list, is treated as the post
                    // being gone, and a full reload drops the stale entry.
                    ToastUtils.showShort(CommunityCommentListActivity.this, R.string.community_comment_delete);
                    onPullDownToRefresh(null);
                }
            }
        });
    }

    void requestOperaList(long page){
        User user = MyApplication.getCurrentUser();
        if (user == null) {
            listView.onRefreshComplete();
            ToastUtils.showShort(this,R.string.user_feedback_login);
        }else {
            // The page number is sent as a decimal string.
            RequestGetUserOpera request = new RequestGetUserOpera(user.userId, "1" , String.valueOf(page));
            request.setType("1");

            OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze-service.example/app/service/getUserReplys.do", request, new HttpCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The indicator is stopped before the default error handling so the list does
                    // not stay in its refreshing state.
                    listView.onRefreshComplete();
                    super.onError(call, e, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    listView.onRefreshComplete();

                    BaseHttpListResult<CommunityComment> httpResult = parseListResponse(response, CommunityComment.class,id);
                    if (httpResult != null && httpResult.isResultSuccess()) {
                        List<CommunityComment> list;
                        if (httpResult.returnData != null && httpResult.returnData.list != null) {
                            list = httpResult.returnData.list;
                        }else {
                            // A successful response without a list counts as empty: a reload
                            // clears the adapter, and an append adds nothing.
                            list = new ArrayList<>(0);
                        }
                        // An unsuccessful or null result skips this block and leaves the adapter
                        // unchanged.
                        if (isRefresh) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                    }
                }
            });
        }
    }
}
