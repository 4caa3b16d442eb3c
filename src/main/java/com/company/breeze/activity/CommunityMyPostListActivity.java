/*
 * Lists the current user's community posts, requested with state "2", 20 per page, in a
 * pull-to-refresh list. Tapping a post opens its detail screen. Pull-down loads page 1 and
 * replaces the adapter data, while pull-up derives the next page from the item count and appends.
 * The isRefresh field is copied when each request starts, so the callback knows which of the two
 * to do. Without a logged-in user, a toast is shown and the login screen is started, but the list
 * is still set up.
 */
package com.company.breeze.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.adapter.CommunityMyPostAdapter;
import com.company.breeze.entity.CommunityPost;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestNotes;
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

@EActivity(R.layout.activity_community_post_list)
public class CommunityMyPostListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    @ViewById(R.id.lv_community_post)
    PullToRefreshListView listView;

    CommunityMyPostAdapter adapter;
    boolean isRefresh;

    @AfterViews
    void initViewData() {
        // The list is set up even when no user is logged in; requestNoteList then only repeats the
        // toast and sends nothing.
        User user = MyApplication.getCurrentUser();
        if (user == null) {
            ToastUtils.showShort(this, R.string.user_feedback_login);
            LoginActivity_.intent(this).start();
        }
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        adapter = new CommunityMyPostAdapter(this, new ArrayList<CommunityPost>());
        listView.setAdapter(adapter);
        onPullDownToRefresh(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommunityPost communityPost = (CommunityPost) parent.getAdapter().getItem(position);
        CommunityPostInfoActivity_.intent(this).communityPost(communityPost).start();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        long page = 1;
        // isRefresh true plus page 1 makes the callback replace the adapter list.
        requestNoteList(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        // Next page is derived from loaded items at 20 per page. For example, 40 items gives
        // ceil(2.0)+1 = 3, and 0 items gives page 1.
        double count = adapter.getList().size();
        long page = 1;
        if (count == 0) {
            page = 1;
        } else {
            page = (long) (Math.ceil(count / 20.0) + 1);
        }
        requestNoteList(page);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 whenever the activity comes back from the stopped state, such as after
        // the login or detail screen. This makes a login done there show its posts.
        onPullDownToRefresh(null);
    }



    protected void requestNoteList(long page) {
        User user = MyApplication.getCurrentUser();
        if (user == null) {
            ToastUtils.showShort(this, R.string.user_feedback_login);
        } else {
            RequestNotes requestNotes = new RequestNotes(page, 20);
            requestNotes.setUserId(user.userId);
            requestNotes.setState("2");
            // Copied into a final local so a later pull changing isRefresh cannot alter how this
            // reply is applied.
            final boolean refresh = isRefresh;
            OkHttpManager.getInstance().getRequestGetBuilder("http://www.community-service.example/app/service/getNotes.do", requestNotes, new HttpCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Ends the refresh indicator on a network failure before the base class
                    // handles the error.
                    listView.onRefreshComplete();
                    super.onError(call, e, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    BaseHttpListResult<CommunityPost> result = parseListResponse(response, CommunityPost.class, id);
                    // Indicator is stopped before the result is checked, so it ends even for an
                    // unsuccessful reply.
                    listView.onRefreshComplete();
                    if (result != null && result.isResultSuccess()) {
                        List<CommunityPost> list;
                        if (result.returnData != null && result.returnData.list != null) {
                            list = result.returnData.list;
                        } else {
                            // A successful reply without data becomes an empty page: it clears the
                            // list on refresh and appends nothing on load-more.
                            list = new ArrayList<>(0);
                        }
                        if (refresh) {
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
