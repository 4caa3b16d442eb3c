/*
 * Shows a pull-to-refresh list of communities in one of two modes chosen by the listType extra. In
 * common mode (100) tapping a row opens that community's posts, and a header button opens this
 * same activity in search mode. In search mode (101) a category list sits beside a single-choice
 * community list, and the title bar's right button sends an apply request for the checked
 * community. Every load goes through onPullDownToRefresh or onPullUpToRefresh. These set isRefresh
 * and a page number, then reach requestCommunityList, whose callback replaces or appends the
 * adapter data.
 */
package com.company.breeze.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.adapter.BaseAdapter;
import com.company.breeze.adapter.CitySimpleAdapter;
import com.company.breeze.adapter.CommunityChoiceAdapter;
import com.company.breeze.adapter.CommunitySingleAdapter;
import com.company.breeze.adapter.OrgCateAdapter;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.entity.Community;
import com.company.breeze.entity.OrgCate;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestCommunity;
import com.company.breeze.entity.http.RequestCommunityApply;
import com.company.breeze.entity.http.RequestCommunityCurrent;
import com.company.breeze.entity.http.RequestOrgCate;
import com.company.breeze.entity.local.CityEntity;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.manager.SettingsManager;
import com.company.breeze.utils.ToastUtils;
import com.company.breeze.view.AutoSearchView;
import com.company.breeze.view.ListEmptyView;
import com.company.breeze.view.TitleBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_community_list)
public class CommunityListActivity extends BaseActivity implements TitleBar.OnTitleBarClickListener, AutoSearchView.OnSearchTextChangeListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Values for listType; initViewData maps an absent extra (0) to COMMUNITY_LIST_COMMOM, so
     * every other branch only needs to test for COMMUNITY_LIST_SEARCH.
     */
    public static final int COMMUNITY_LIST_COMMOM = 100;
    public static final int COMMUNITY_LIST_SEARCH = 101;

    @Extra
    int listType;
    @ViewById(R.id.bar_top)
    TitleBar titleBar;
    @ViewById(R.id.search_organization)
    AutoSearchView autoSearchView;
    @ViewById(R.id.lv_community_city)
    PullToRefreshListView listViewCity;
    @ViewById(R.id.view_device_view)
    View deviceView;
    @ViewById(R.id.lv_community_group)
    PullToRefreshListView listViewGroup;
    /**
     * Header button and divider from layout_community_add; they are assigned only in common mode
     * and stay null in search mode.
     */
    View btnApplayCommunity;
    View viewDeviece;

    /**
     * Shared by both modes and used for paging: a CommunitySingleAdapter in search mode, a
     * CommunityChoiceAdapter in common mode.
     */
    BaseAdapter<Community> adapter;
    CityEntity cityEntity;

    /**
     * Category picked in the left list; null means requestSearchCommunity adds no category filter.
     */
    OrgCate orgCate;
    OrgCateAdapter orgCateAdapter;

    /**
     * True for a page-1 reload, false for a load-more; requestCommunityList copies it when the
     * request starts.
     */
    boolean isRefresh;
    private static final int REQUEST_CODE = 0;
    int rmtj;

    @AfterViews
    void initViewData() {
        // REQUEST_CODE is 0, the same value as Activity.RESULT_CANCELED, so a caller that started
        // this for a result gets that code unless something sets another later.
        setResult(REQUEST_CODE);
        if (listType == 0) {
            listType = COMMUNITY_LIST_COMMOM;
        }
        if (listType == COMMUNITY_LIST_SEARCH) {
            titleBar.setRightIconOrContent(getString(R.string.positive));
            titleBar.setOnTitleBarClickListener(this);
            titleBar.setTitleText(getString(R.string.community_title1));
            autoSearchView.setOnSearchTextChangeListener(this);
            listViewCity.setMode(PullToRefreshBase.Mode.DISABLED);
            ListEmptyView emptyView = new ListEmptyView(this);
            listViewGroup.setEmptyView(emptyView.getEmptyView());
            // Single choice lets onBarRightClick read the checked row through
            // getCheckedItemPosition.
            listViewGroup.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            adapter = new CommunitySingleAdapter(this, new ArrayList<Community>());
            orgCateAdapter = new OrgCateAdapter(this, new ArrayList<OrgCate>(0));
            listViewCity.setAdapter(orgCateAdapter);
            listViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the category, then clears the checked row so the confirm button
                    // cannot apply to a row from the previous result set. It then reloads page 1
                    // through the pull-to-refresh control.
                    orgCate = (OrgCate) parent.getAdapter().getItem(position);
                    listViewGroup.getRefreshableView().clearChoices();
                    if (listViewGroup != null && !listViewGroup.isRefreshing()) {
                        listViewGroup.setRefreshing();
                    } else {
                        onPullDownToRefresh(null);
                    }
                }
            });
            // Category list is only requested for a logged-in user; otherwise the left list stays
            // empty.
            requestOrgCateList();
        } else {
            autoSearchView.setVisibility(View.GONE);
            deviceView.setVisibility(View.GONE);
            listViewCity.setVisibility(View.GONE);
            // With CHOICE_MODE_NONE rows are never checked, so a tap only opens the post list.
            listViewGroup.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_NONE);
            View applayCommunity = View.inflate(this, R.layout.layout_community_add, null);
            btnApplayCommunity = applayCommunity.findViewById(R.id.btn_apply_join);
            viewDeviece = applayCommunity.findViewById(R.id.view_device_view);
            btnApplayCommunity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityListActivity_.intent(CommunityListActivity.this).listType(COMMUNITY_LIST_SEARCH).start();
                }
            });
            btnApplayCommunity.setVisibility(View.GONE);
            viewDeviece.setVisibility(View.GONE);
            // Added to the inner ListView as a header, so adapter positions seen by item-click
            // listeners include this row.
            listViewGroup.getRefreshableView().addHeaderView(applayCommunity);
            listViewGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Community community = (Community) parent.getAdapter().getItem(position);
                    CommunityPostListActivity_.intent(CommunityListActivity.this).community(community).start();
                }
            });
            adapter = new CommunityChoiceAdapter(this, new ArrayList<Community>());
        }

        // Both modes page in both directions and start with a page-1 load as soon as views are
        // bound.
        listViewGroup.setMode(PullToRefreshBase.Mode.BOTH);
        listViewGroup.setOnRefreshListener(this);
        listViewGroup.setAdapter(adapter);
        onPullDownToRefresh(null);
    }


    @Override
    public void onBarLeftClick(View v) {

    }

    @Override
    public void onBarRightClick(View v) {
        // INVALID_POSITION means no community row is checked, so only a hint toast is shown.
        int position = listViewGroup.getRefreshableView().getCheckedItemPosition();
        if (ListView.INVALID_POSITION == position) {
            ToastUtils.showShort(this, R.string.community_group_hint);
        } else {
            User user = MyApplication.getCurrentUser();
            if (null != user) {
                if (listType == COMMUNITY_LIST_SEARCH) {
                    // Position and item come from the same inner ListView adapter, so any header
                    // offset is counted consistently.
                    Community community = (Community) listViewGroup.getRefreshableView().getAdapter().getItem(position);
                    RequestCommunityApply communityApply = new RequestCommunityApply(community.communityId, user.userId);
                    OkHttpManager.getInstance().getRequestGetBuilder("https://www.community-service.example/app/service/applyCommunity.do", communityApply, new HttpCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            // Parsed with Object.class because only the success flag and
                            // returnDesc are read from the reply.
                            BaseHttpResult<Object> result = parseResponse(response, Object.class, id);
                            if (result != null) {
                                if (result.isResultSuccess()) {
                                    DialogControl.getInstance().showApplySuccessDialog(CommunityListActivity.this);
                                } else {
                                    ToastUtils.showLong(CommunityListActivity.this, result.returnDesc);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 every time the activity returns from the stopped state, replacing
        // whatever pages were loaded before.
        onPullDownToRefresh(null);
    }

    @Override
    public void onTextChanged(String text) {

    }

    /**
     * Drops the chosen category (and city) so the new search is filtered only by keyword and the
     * stored location city.
     */
    @Override
    public void onSearchClick(String text) {
        cityEntity = null;
        orgCate = null;
        onPullDownToRefresh(null);
    }

    /**
     * 解析热门城市
     */
    @Background
    void parseRawCity() {
        List<CityEntity> cityEntities;
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.hot_city);
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            Gson gson = new Gson();
            Type type = new TypeToken<List<CityEntity>>() {
            }.getType();
            JsonReader reader = new JsonReader(br);
            cityEntities = gson.fromJson(reader, type);
        } catch (Exception e) {
            cityEntities = new ArrayList<>();
        }
        onParseRawCitySuccess(cityEntities);
    }

    @UiThread
    void onParseRawCitySuccess(List<CityEntity> list) {
        CitySimpleAdapter adapter = new CitySimpleAdapter(this, list);
        listViewCity.setAdapter(adapter);
        listViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityEntity = (CityEntity) parent.getAdapter().getItem(position);
                CommunityListActivity.this.adapter.setNewData(new ArrayList<Community>(0));
                listViewGroup.getRefreshableView().clearChoices();
                onPullDownToRefresh(null);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Page 1 with isRefresh true makes the callback replace the adapter list instead of
        // appending.
        isRefresh = true;
        long page = 1;
        if (listType == COMMUNITY_LIST_SEARCH) {//搜索
            requestSearchCommunity(autoSearchView.getSearchText(), page);
        } else {
            requestCommonCommunity(page);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isRefresh = false;
        // Count of items already loaded drives the next page number at 20 per page, matching the
        // size sent in each RequestCommunity.
        double count = adapter.getList().size();
        long page;
        if (count == 0) {
            page = 1;
        } else {
            // Example: 20 items gives ceil(1.0)+1 = 2; 25 items gives ceil(1.25)+1 = 3; an empty
            // list falls back to page 1 above.
            page = (long) (Math.ceil(count / 20.0) + 1);
        }
        if (listType == COMMUNITY_LIST_SEARCH) {//搜索
            requestSearchCommunity(autoSearchView.getSearchText(), page);
        } else {
            requestCommonCommunity(page);
        }
    }

    /**
     * A logged-in user's id is sent; without a user the request asks for public communities
     * instead.
     */
    protected void requestCommonCommunity(long page) {
        User user = MyApplication.getCurrentUser();
        RequestCommunity requestCommunity = new RequestCommunity(page, 20);
        if (user != null) {
            requestCommunity.setUserId(user.userId);
        } else {
            requestCommunity.setIsPublic(true);
        }
        requestCommunityList(requestCommunity);
    }


    /**
     * Keyword is sent only when non-empty, and the city always comes from SettingsManager's stored
     * location.
     */
    protected void requestSearchCommunity(String text, long page) {
        RequestCommunity requestCommunity = new RequestCommunity(page, 20);
        if (!TextUtils.isEmpty(text)) {
            requestCommunity.setKeyWord(text);
        }
        requestCommunity.setCity(SettingsManager.getInstance().getLocationCity());
        // Checks cate_id is present but sends cate_name as the category filter.
        if (orgCate != null && !TextUtils.isEmpty(orgCate.cate_id)) {
            requestCommunity.setOrgCate(orgCate.cate_name);
        }
        // Search always asks for non-public results, unlike common mode without a user.
        requestCommunity.setIsPublic(false);
        requestCommunityList(requestCommunity);
    }

    protected void requestCommunityList(RequestCommunity requestCommunity) {
        // Copied into a final local because another pull can change isRefresh before this callback
        // runs.
        final boolean refresh = isRefresh;
        OkHttpManager.getInstance().getRequestGetBuilder("https://www.community-service.example/app/service/getCommunitys.do", requestCommunity, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Stops the refresh indicator on a network failure before the base class handles
                // the error.
                listViewGroup.onRefreshComplete();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                BaseHttpListResult<Community> result = parseListResponse(response, Community.class, id);
                // Indicator is stopped before the result is checked, so it also ends for a failed
                // or unparsable reply.
                listViewGroup.onRefreshComplete();
                if (result != null && result.isResultSuccess()) {
                    List<Community> list;
                    if (result.returnData != null && result.returnData.list != null) {
                        list = result.returnData.list;
                        // Sort by isMy in descending order
                        Collections.sort(list, new Comparator<Community>() {
                            @Override
                            public int compare(Community lhs, Community rhs) {
                                if (TextUtils.equals(lhs.isMy, rhs.isMy)) {
                                    return 0;
                                } else {
                                    return rhs.isMy.compareToIgnoreCase(lhs.isMy);
                                }
                            }
                        });
                    } else {
                        // A successful reply with no data counts as an empty page: on refresh it
                        // empties the list, and on load-more it appends nothing.
                        list = new ArrayList<>(0);
                    }
                    if (refresh) {
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }
                    if (listType != COMMUNITY_LIST_SEARCH) {
                        CommunitySingleAdapter singleAdapter = (CommunitySingleAdapter) adapter;
                        if (singleAdapter.isContainerMyGroup()) {
                            btnApplayCommunity.setVisibility(View.GONE);
                            viewDeviece.setVisibility(View.GONE);
                        } else {
                            btnApplayCommunity.setVisibility(View.VISIBLE);
                            viewDeviece.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    protected void requestUserApplayCommunityList() {
        User user = MyApplication.getCurrentUser();
        if (user != null) {
            RequestCommunityCurrent communityCurrent = new RequestCommunityCurrent(user.userId);
            OkHttpManager.getInstance().getRequestGetBuilder("https://www.community-service.example/app/service/getCurrentUserCommunity.do", communityCurrent, new HttpCallback() {
                @Override
                public void onResponse(String response, int id) {
                    BaseHttpListResult<Community> result = parseListResponse(response, Community.class, id);
                    if (result != null && result.isResultSuccess()) {
                        if (result.returnData != null && result.returnData.list != null && result.returnData.list.size() > 0) {
                            btnApplayCommunity.setVisibility(View.GONE);
                            viewDeviece.setVisibility(View.GONE);
                        } else {
                            btnApplayCommunity.setVisibility(View.VISIBLE);
                            viewDeviece.setVisibility(View.VISIBLE);
                        }
                    } else {
                        btnApplayCommunity.setVisibility(View.VISIBLE);
                        viewDeviece.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Fills the category list used only in search mode; it also stops the community list's refresh
     * indicator once the reply is parsed.
     */
    protected void requestOrgCateList() {
        User user = MyApplication.getCurrentUser();
        if (user != null) {
            RequestOrgCate requestOrgCate = new RequestOrgCate(user.userId);
            requestOrgCate.setCity(SettingsManager.getInstance().getLocationCity());
            OkHttpManager.getInstance().getRequestGetBuilder("https://www.community-service.example/app/service/getOrgCate.do", requestOrgCate, new HttpCallback() {
                @Override
                public void onResponse(String response, int id) {
                    BaseHttpListResult<OrgCate> result = parseListResponse(response, OrgCate.class, id);
                    listViewGroup.onRefreshComplete();
                    if (result != null && result.isResultSuccess()) {
                        if (result.returnData != null && result.returnData.list != null) {
                            orgCateAdapter.setNewData(result.returnData.list);
                        }
                    }
                }
            });
        }
    }
}
