/*
 * Lists experts in a pull-to-refresh grid with a search box. Opening the screen, pulling down or
 * pressing search fetches page 1 and replaces the grid, and pulling up appends the next page.
 * Every request reads the current search text, so paging keeps the same name filter, and an empty
 * search sends no name at all. The isRefresh flag is set before each request and tells the reply
 * handler whether to replace or append. Tapping an expert opens its detail screen.
 */
package com.company.breeze.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.company.breeze.R;
import com.company.breeze.adapter.ExpertAdapter;
import com.company.breeze.entity.Expert;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestExperts;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.utils.ToastUtils;
import com.company.breeze.view.AutoSearchView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 信息 专家更多
 */
@EActivity(R.layout.activity_table_info_zjgd)
public class TableInfoZJGDActivity extends BaseActivity implements AdapterView.OnItemClickListener, AutoSearchView.OnSearchTextChangeListener, PullToRefreshBase.OnRefreshListener2{

    @ViewById(R.id.lv_zjgd_all)
    PullToRefreshGridView gridView;

    @ViewById(R.id.search_expert)
    AutoSearchView autoSearchView;

    ExpertAdapter adapter;
    boolean isRefresh;

    @AfterViews
    void initViewData() {

        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(this);
        gridView.setOnItemClickListener(this);
        adapter = new ExpertAdapter(this, new ArrayList<Expert>());
        gridView.setAdapter(adapter);
        autoSearchView.setOnSearchTextChangeListener(this);
        // The grid needs no extra, so unlike the detail screens it is always set up and loaded
        // with no null guard.
        onPullDownToRefresh(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getAdapter().getItem(position);
        if (object != null && (object instanceof Expert)) {
            Expert expert = (Expert) object;
            TableInfoZJXQActivity_.intent(this).expert(expert).start();
        }
    }

    @Override
    public void onTextChanged(String text) {

    }

    @Override
    public void onSearchClick(String text) {
        // Restarts from page 1 with the new text, replacing the current results rather than
        // filtering them locally.
        onPullDownToRefresh(null);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isRefresh = true;
        long page = 1;
        requestExperts(autoSearchView.getSearchText(), page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isRefresh = false;
        double allCount = adapter.getList().size();
        // Pages are assumed to hold 20 experts: 40 shown gives ceil(2.0)+1 = page 3, and 0 shown
        // gives page 1.
        long page = allCount == 0 ? 1 : (long) (Math.ceil(allCount / 20) + 1);
        requestExperts(autoSearchView.getSearchText(), page);
    }


    protected void requestExperts(String name, long page) {
        RequestExperts request = new RequestExperts(String.valueOf(page));
        // The name is left unset when empty, so the request then carries no name filter.
        if (!TextUtils.isEmpty(name)) {
            request.setName(name);
        }
        OkHttpManager.getInstance().getRequestGetBuilder("http://api.breeze.example/app/service/getExperts.do", request, new HttpCallback(){

            @Override
            public void onError(Call call, Exception e, int id) {
                gridView.onRefreshComplete();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                BaseHttpListResult<Expert> result = parseListResponse(response, Expert.class, id);
                gridView.onRefreshComplete();
                if (result != null) {
                    if (result.isResultSuccess()) {
                        List<Expert> list;
                        // A successful reply without data is treated as an empty page, so a
                        // refresh clears the grid and a load-more adds nothing.
                        if (result.returnData == null || result.returnData.list == null) {
                            list = new ArrayList<>(0);
                        } else {
                            list = result.returnData.list;
                        }
                        if (isRefresh) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                    } else {
                        // A failed reply shows the server's returnDesc and leaves the grid
                        // unchanged; a null parse result shows nothing.
                        ToastUtils.showShort(TableInfoZJGDActivity.this, result.returnDesc);
                    }
                }
            }
        });
    }


}
