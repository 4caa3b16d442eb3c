/*
 * A pull-to-refresh list of fuel orders loaded page by page from the server. Pulling down reloads
 * page 1 and replaces the rows, while pulling up derives the next page from the current row count
 * and appends. Both paths go through requestUserManager, whose callback decides the mode. Tapping
 * a row opens the detail screen with that row's object. The first load starts as soon as the views
 * are bound.
 */
package com.company.breeze.refueling;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.breeze.R;
import com.company.breeze.activity.BaseActivity;
import com.company.breeze.adapter.UserManagerAdapter;
import com.company.breeze.entity.UserManager;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestUserManager;
import com.company.breeze.manager.OkHttpManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.hm_usermanager)
public class UserManagerActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    @ViewById(R.id.lv_hm_manager)
    PullToRefreshListView listView;
    UserManagerAdapter adapter;
    boolean isRefresh;
    UserManager userManager;
    List<UserManager> userManagers;

    @AfterViews
    void initViewData() {
        // BOTH enables pull-down and pull-up, which the library routes to the two
        // OnRefreshListener2 methods.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        adapter = new UserManagerAdapter(this, new ArrayList<UserManager>());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // The initial load calls the pull-down handler directly; the null view is fine because the
        // handler ignores its argument.
        onPullDownToRefresh(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserManager userManager = (UserManager) parent.getAdapter().getItem(position);
        // The row object itself, not a numeric id, is passed as the detail screen's "id" extra.
        UserManagerDetilActivity_.intent(UserManagerActivity.this).id(userManager).start();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // isRefresh tells the callback whether to replace or append; each request keeps the value
        // it was sent with.
        isRefresh = true;
        requestUserManager(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        // The next page number treats each page as 20 rows: 0 rows requests page 1, 20 rows gives
        // ceil(1)+1 = 2, 40 gives 3, and a short count such as 25 gives ceil(1.25)+1 = 3.
        double page = adapter.getList().size();
        if (page == 0) page = 1;
        else {
            page = Math.ceil(page / 20) + 1;
        }
        page = Math.ceil(page);
        requestUserManager((long) page);
    }

    void requestUserManager(long page) {
        RequestUserManager requestUserManager = new RequestUserManager(String.valueOf(page));
        final boolean refresh = isRefresh;
        OkHttpManager.getInstance().getRequestGetBuilder("https://www.app-service.example/service/getFuelOrderList.do", requestUserManager, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The spinner is stopped on error as well as on success, so a failed request never
                // leaves the list stuck refreshing.
                listView.onRefreshComplete();
                super.onError(call, e, id);
            }

            /**
             * 数据请求成功
             *
             * @param response 服务器返回的数据
             * @param id     请求Id
             */
            @Override
            public void onResponse(String response, int id) {
                listView.onRefreshComplete();
                // Rows change only when the response parses, reports success and carries a
                // non-null list; otherwise the list keeps its current contents.
                BaseHttpListResult<UserManager> baseHttpListResult = parseListResponse(response, UserManager.class, id);
                if (baseHttpListResult != null) {
                    if (baseHttpListResult.isResultSuccess()) {
                        if (baseHttpListResult.returnData != null && baseHttpListResult.returnData.list != null) {
                            List<UserManager> list = baseHttpListResult.returnData.list;

                            if (refresh)
                                adapter.setNewData(list);
                            else adapter.addData(list);
                        }
                    }
                }
            }
        });
    }

}
