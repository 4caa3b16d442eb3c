/*
 * A keyword search over Info records with pull-to-refresh paging. The AutoSearchView drives it: a
 * search click with non-empty text loads page 1, and emptying the text, by click or by edit, swaps
 * in a new empty adapter. A pull-down replaces the list and a pull-up appends the next page; the
 * shared isRefresh flag decides which, and it is read when the response arrives. Tapping a result
 * fetches that record again by infoId and opens TableInfoActivity_ with the first item returned.
 */
package com.company.breeze.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.breeze.R;
import com.company.breeze.adapter.FragmentListAdapter;
import com.company.breeze.entity.Info;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestInfos;
import com.company.breeze.entity.http.RequestSearch;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.utils.ToastUtils;
import com.company.breeze.view.AutoSearchView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search)

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, AutoSearchView.OnSearchTextChangeListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    @ViewById(R.id.search_global)
    AutoSearchView autoSearchView;
    @ViewById(R.id.ll_empty_view_search)
    View emptyView;
    @ViewById(R.id.lv_global_search)
    PullToRefreshListView listView;
    /**
     * The response callback reads this field at response time rather than a copy, so a pull in the
     * other direction made before an answer arrives changes how that answer is applied.
     */
    boolean isRefresh;
    FragmentListAdapter adapter;
    Context context;
    /**
     * Set only in onSearchClick; the requests themselves read the text straight from the search
     * view.
     */
    private String keyword;
    @AfterViews
    void initViewData() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        adapter = new FragmentListAdapter(this, new ArrayList<Info>());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        autoSearchView.setOnSearchTextChangeListener(this);

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object itemAtPosition = parent.getAdapter().getItem(position);
        // Items that are not Info are ignored; the tapped item's own fields are not shown, and
        // only its infoId is used to fetch the record again.
        if (itemAtPosition != null && itemAtPosition instanceof Info) {
            Info info = (Info) itemAtPosition;
            requestInfos(info.infoId);
        }
    }
    @Override
    public void onSearchClick(String text) {
        // Uses the view's current text rather than the text argument.
        keyword = autoSearchView.getSearchText();
        if (!keyword.equals("")) {
            onPullDownToRefresh(null);
        }else {
            // Empty text installs a new empty adapter rather than clearing the old one, so the
            // next pull-up counts zero items and asks for page 1.
            adapter = new FragmentListAdapter(this,new ArrayList<Info>());
            listView.setAdapter(adapter);
        }
    }
    @Override
    public void onTextChanged(String text) {
        // Only the emptied state acts here; typing never starts a search until the search click.
        if (autoSearchView.getSearchText().equals("")) {
            adapter = new FragmentListAdapter(this,new ArrayList<Info>());
            listView.setAdapter(adapter);
        }

    }

    void requestInfos(String id) {
        RequestInfos requestInfos = new RequestInfos(id);
        OkHttpManager.getInstance().getRequestGetBuilder("http://api.breeze.example/service/getInfos.do", requestInfos, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                BaseHttpListResult<Info> responseInfos = parseListResponse(response, Info.class, id);
                if (responseInfos != null && responseInfos.isResultSuccess() && responseInfos.returnData != null && responseInfos.returnData.list != null) {
                    List<Info> list = responseInfos.returnData.list;
                    // Only the first record is used, and an empty list opens nothing. Failures go
                    // to the base HttpCallback handling, since there is no onError override.
                    if (list.size() > 0) {
                        TableInfoActivity_.intent(SearchActivity.this).info(list.get(0)).start();
                    }
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        // The live text is read, so a pull-down with an empty box still sends a search with an
        // empty keyword.
        requestSearchList(autoSearchView.getSearchText(), 1);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        long page;
        // Paging assumes 20 per page: 20 items give ceil(1.0)+1 = page 2, and 21 items give
        // ceil(1.05)+1 = page 3.
        double size = adapter.getList().size();
        if (size == 0) {
            page = 1;
        } else {
            page = (long) (Math.ceil(size / 20) + 1);
        }

        requestSearchList(autoSearchView.getSearchText(), page);
    }

    /**
     * 请求搜索结果列表数据
     */
    void requestSearchList(String text, long pageNo) {
        // The keyword is read from the view at send time and given both to the constructor and to
        // setKeyword.
        RequestSearch requestsearch = new RequestSearch(autoSearchView.getSearchText(), String.valueOf(pageNo));
        requestsearch.setKeyword(autoSearchView.getSearchText());
        OkHttpManager.getInstance().getRequestGetBuilder("http://api.breeze.example/service/search.do", requestsearch, new HttpCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                listView.onRefreshComplete();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                BaseHttpListResult<Info> responseList = parseListResponse(response, Info.class, id);
                // The spinner is stopped before the result is examined, so it also ends when
                // nothing is applied.
                listView.onRefreshComplete();

                if (responseList != null) {
                    List<Info> list;
                    if (responseList.returnData != null && responseList.returnData.list != null) {
                        list = responseList.returnData.list;
                    } else {
                        // Missing data counts as an empty list, so a refresh clears the results
                        // and a load-more appends nothing.
                        list = new ArrayList<>(0);
                    }
                    if (isRefresh) {
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }
                }else {
                    // When parsing yields null, the user is told nothing was found and the adapter
                    // is left unchanged.
                    ToastUtils.showShort(SearchActivity.this,"没有搜索到内容");
                }
            }
        });
    }
}
