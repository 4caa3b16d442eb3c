/*
 * Shows one community's posts in a pull-to-refresh list that can be pulled in both directions.
 * Pulling down, which also happens on first layout and on every restart, requests page 1 and
 * replaces the adapter data. Pulling up works out the next page from the number of items already
 * shown and appends the results. The isRefresh field carries the chosen mode from the pull handler
 * into the asynchronous response callback. The title bar's right action opens the post editor for
 * this community, and tapping a row opens that post's details.
 */
package com.company.breeze.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.adapter.CommunityPostAdapter;
import com.company.breeze.entity.Community;
import com.company.breeze.entity.CommunityPost;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestNotes;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.view.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 社区帖子列表
 */
@EActivity(R.layout.activity_community_post_list)
public class CommunityPostListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, TitleBar.OnTitleBarClickListener {

    @Extra
    Community community;

    @ViewById(R.id.bar_top)
    TitleBar titleBar;

    @ViewById(R.id.lv_community_post)
    PullToRefreshListView listView;

    CommunityPostAdapter adapter;
    /**
     * Written just before each request and read when its response arrives, to choose between
     * replacing and appending.
     */
    boolean isRefresh;

    @AfterViews
    void initViewData() {
        titleBar.setTitleText(community.communityName);
        titleBar.setRightIconOrContent(getString(R.string.community_post_write));
        titleBar.setOnTitleBarClickListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        adapter = new CommunityPostAdapter(this, new ArrayList<CommunityPost>());
        listView.setAdapter(adapter);
        // Passing null is fine because the handler ignores its argument; this loads the first page
        // as soon as the views exist.
        onPullDownToRefresh(null);
    }

    @Override
    public void onBarLeftClick(View view) {

    }

    @Override
    public void onBarRightClick(View view) {
        CommunityPostActivity_.intent(this).community(community).start();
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
        requestNoteList(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        // Held as a double so that count / 20.0 below divides in floating point before ceil.
        double count = adapter.getList().size();
        long page = 1;
        if (count == 0) {
            page = 1;
        } else {
            // Uses the same page size of 20 as requestNoteList. For example, 20 items give
            // ceil(1.0) + 1 = page 2, and 25 items give ceil(1.25) + 1 = page 3.
            page = (long) (Math.ceil(count / 20.0) + 1);
        }
        requestNoteList(page);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen, such as the editor, reloads page 1 and replaces the
        // list.
        onPullDownToRefresh(null);
    }

    protected void requestNoteList(long page) {
        // Asks for 20 posts per page.
        RequestNotes requestNotes = new RequestNotes(community.communityId, page, 20);
        // 登录用户是否为社区管理员（置顶/删除）
        User user = MyApplication.getCurrentUser();
        if (user != null) {
            requestNotes.setAdminId(user.userId);
        }
        // Both outcomes stop the refresh indicator: onError before passing on to the base handler,
        // and onResponse before looking at the result.
        OkHttpManager.getInstance().getRequestGetBuilder("http://www.community-service.example/app/service/getNotes.do", requestNotes, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listView.onRefreshComplete();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                // If the parsed result is null or not a success, the adapter is left unchanged.
                BaseHttpListResult<CommunityPost> result = parseListResponse(response, CommunityPost.class, id);
                listView.onRefreshComplete();
                if (result != null && result.isResultSuccess()) {
                    List<CommunityPost> list;
                    if (result.returnData != null && result.returnData.list != null) {
                        list = result.returnData.list;
                    } else {
                        // Missing data becomes an empty list, so a refresh clears the rows and a
                        // load-more appends nothing.
                        list = new ArrayList<>(0);
                    }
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
