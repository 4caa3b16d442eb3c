/*
 * Shows the members of the current user's community through two chained requests. The first
 * fetches the user's community, and only the first returned is used; the second fetches its
 * members and builds a fresh adapter. The title-bar edit toggle is wired only when the user
 * created that community. The toggle flips the adapter's edit mode, in which delete clicks reach
 * onDeleteClick. That asks the server to remove the member and, on success, drops the row and
 * updates the count.
 */
package com.company.breeze.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.adapter.CommunityGroupUserAdapter;
import com.company.breeze.entity.Community;
import com.company.breeze.entity.CommunityUser;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestCommunityCurrent;
import com.company.breeze.entity.http.RequestCommunityDelUser;
import com.company.breeze.entity.http.RequestCommunityUser;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.utils.ToastUtils;
import com.company.breeze.view.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_community_group_user)
public class CommunityGroupUserActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        CommunityGroupUserAdapter.OnGroupItemInnerClickListener, TitleBar.OnTitleBarClickListener {
    @ViewById(R.id.lv_community_post)
    PullToRefreshListView listView;
    @ViewById(R.id.tv_community_name)
    TextView tvCommunityName;
    @ViewById(R.id.tv_community_user_count)
    TextView tvCommunityUserCount;
    /**
     * Stays null until the member list arrives, and it is replaced by a new instance on every
     * member response.
     */
    CommunityGroupUserAdapter adapter;
    boolean isRefresh;
    @ViewById(R.id.bar_top)
    TitleBar titleBar;

    @AfterViews
    void initViewData(){

        // Pull gestures are disabled, so the list loads only once, here, when the views are bound.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        requestUserApplayCommunityList();
    }

    @Override
    public void onDeleteClick(final CommunityUser communityUser, final int position) {
        User user = MyApplication.getCurrentUser();
        if (user != null) {
            // The request carries the community id, the acting user's id and the removed member's
            // id.
            RequestCommunityDelUser request = new RequestCommunityDelUser(communityUser.communityId, user.userId, communityUser.userId, "D");
            OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze-service.example/app/service/removeCommunityUser.do", request, new HttpCallback() {

                @Override
                public void onResponse(String response, int id) {
                    BaseHttpResult<Object> httpResult = parseResponse(response, Object.class,id);
                    if (httpResult != null){
                        // The server's message is shown whether or not the removal succeeded.
                        ToastUtils.showLong(CommunityGroupUserActivity.this, httpResult.returnDesc);
                        if (httpResult.isResultSuccess()){
                            // The position was captured when the delete was clicked, and that
                            // index is removed.
                            adapter.remove(position);
                            // The count is recomputed from the adapter after removal, so five rows
                            // become four.
                            tvCommunityUserCount.setText(getString(R.string.community_user_count, String.valueOf(adapter.getCount())));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        double count = adapter.getList().size();
        long page = 1;
        if (count != 0) {
            page = Double.valueOf(Math.ceil(count / 20d) + 1d).longValue();
        }
    }

    @Override
    public void onBarLeftClick(View v) {

    }

    @Override
    public void onBarRightClick(View v) {
        if (adapter != null) {
            // If the adapter was in edit mode, it is switched off and the label returns to "edit";
            // otherwise it is switched on and the label reads "complete".
            boolean isEditModel = adapter.getIsInEditModel();
            adapter.setIsInEditModel(!isEditModel);
            titleBar.setRightIconOrContent(isEditModel ? getString(R.string.edit) : getString(R.string.complete));
        }
    }

    protected void requestUserApplayCommunityList() {
        User user = MyApplication.getCurrentUser();
        if (user == null) {
            // When signed out, only a toast appears and no request is made, so the list stays
            // empty.
            ToastUtils.showShort(this, R.string.user_feedback_login);
        } else {
            RequestCommunityCurrent request = new RequestCommunityCurrent(user.userId);
            OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze-service.example/app/service/getCurrentUserCommunity.do", request, new HttpCallback() {

                @Override
                public void onResponse(String response, int id) {
                    BaseHttpResult<Community> httpResult = parseResponse(response, Community.class, id);
                    if (httpResult != null) {
                        // Only the first community in the list is used.
                        if (httpResult.isResultSuccess() && httpResult.returnData != null && httpResult.returnData.size() > 0) {
                            Community community = httpResult.returnData.get(0);
                            requestCommunityUser(community);
                        }else {
                            // This also runs for a successful response with no communities,
                            // showing the server's message.
                            ToastUtils.showLong(CommunityGroupUserActivity.this, httpResult.returnDesc);
                        }
                    }
                }
            });
        }
    }

    protected void requestCommunityUser(final Community community){
        if (community != null){
            User user = MyApplication.getCurrentUser();
            // The edit control and click listener are attached only when the community's creator
            // matches the current user's id.
            if (user != null && TextUtils.equals(community.creator, user.userId)){
                titleBar.setRightIconOrContent(getString(R.string.edit));
                titleBar.setOnTitleBarClickListener(this);
            }
            tvCommunityName.setText(community.communityName);
            // The header count first comes from the community record; after a deletion it comes
            // from the adapter instead.
            tvCommunityUserCount.setText(getString(R.string.community_user_count, community.userCount));

            RequestCommunityUser request = new RequestCommunityUser(community.communityId);
            OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze-service.example/app/service/getCommunityUsers.do", request, new HttpCallback() {
                @Override
                public void onResponse(String response, int id) {
                    BaseHttpListResult<CommunityUser> httpResult = parseListResponse(response, CommunityUser.class,id);
                    listView.onRefreshComplete();
                    if (httpResult != null && httpResult.isResultSuccess() && httpResult.returnData != null
                            && httpResult.returnData.list != null){
                        // A new adapter is built on each successful response and is given the
                        // community along with its members.
                        adapter = new CommunityGroupUserAdapter(CommunityGroupUserActivity.this,community, httpResult.returnData.list);
                        adapter.setOnGroupItemInnerClickListener(CommunityGroupUserActivity.this);
                        adapter.setOnGroupItemInnerClickListener(CommunityGroupUserActivity.this);
                        listView.setAdapter(adapter);
                    }
                }
            });
        }
    }
}
