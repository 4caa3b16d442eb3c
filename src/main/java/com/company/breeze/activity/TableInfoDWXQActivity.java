/*
 * Shows one organization passed in as an extra, with its image, name, member count and description
 * at the top and, below them, a pull-to-refresh list of info items fetched page by page for that
 * organization's id. Opening the screen or pulling down fetches page 1 and replaces the list,
 * while pulling up works out the next page from the current item count and appends it. The shared
 * isRefresh flag is set just before each request and tells the async reply handler whether to
 * replace or append. Tapping an item opens TableInfoActivity for it.
 */
package com.company.breeze.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.adapter.FragmentListAdapter;
import com.company.breeze.entity.Info;
import com.company.breeze.entity.Organization;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestOrgs;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.manager.OkHttpManager;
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
 * 信息详情 中的单位详情
 */
@EActivity(R.layout.activity_table_info_dwxq)
public class TableInfoDWXQActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2{

    /**
     * When this is null, initViewData sets up nothing, so the list gets no adapter, mode or
     * listeners and no request is sent.
     */
    @Extra
    Organization organization;

    @ViewById(R.id.lv_dwxq_about)
    PullToRefreshListView listView;
    @ViewById(R.id.iv_org_img)
    ImageView ivIcon;
    @ViewById(R.id.tv_org_name)
    TextView tvName;
    @ViewById(R.id.tv_org_count)
    TextView tvCount;
    @ViewById(R.id.tv_org_desc)
    TextView tvDesc;

    FragmentListAdapter adapter;
    /**
     * True for a page-1 reload and false for a load-more; the reply handler reads it when the
     * reply arrives, not when the request is sent.
     */
    boolean isRefresh;


    @AfterViews
    void initViewData() {
        if (organization != null) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);
            listView.setOnItemClickListener(this);
            adapter = new FragmentListAdapter(this, new ArrayList<>());
            listView.setAdapter(adapter);
            GalleryFinalManager.getInstance().displaySP(ivIcon, organization.icon);
            tvName.setText(getString(R.string.table_xjdw_name) + organization.orgName);
            tvCount.setText(getString(R.string.table_zjtj_count) + organization.userCount);
            tvDesc.setText(organization.descrip);
            // Loads page 1 by calling the pull-down handler directly; that handler ignores its
            // argument, so null is fine here.
            onPullDownToRefresh(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the item from the adapter as the AdapterView sees it, so positions line up with
        // any header rows, and anything that is not an Info is ignored.
        Object object = parent.getAdapter().getItem(position);
        if (object != null && (object instanceof Info)) {
            Info info = (Info) object;
            TableInfoActivity_.intent(this).info(info).start();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isRefresh = true;
        long page = 1;
        requestOrgs(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isRefresh = false;
        double allCount = adapter.getList().size();
        // Assumes 20 items per page: 0 items asks for page 1, 20 items gives ceil(1.0)+1 = page 2,
        // and 25 items gives ceil(1.25)+1 = page 3.
        long page = allCount == 0 ? 1 : (long) (Math.ceil(allCount / 20) + 1);
        requestOrgs(page);
    }


    protected void requestOrgs(long page) {
        if (organization == null) {
            // Still ends the refresh so the pull spinner does not stay on screen.
            listView.onRefreshComplete();
        } else {
            RequestOrgs request = new RequestOrgs(organization.orgId, String.valueOf(page));
            OkHttpManager.getInstance().getRequestGetBuilder("http://api.breeze.example/app/service/getOrgs.do", request, new HttpCallback(){

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Stops the spinner before the shared error handling in HttpCallback runs.
                    listView.onRefreshComplete();
                    super.onError(call, e, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    BaseHttpListResult<Organization> result = parseListResponse(response, Organization.class, id);
                    // Ends the refresh right after parsing, so the spinner stops whatever the
                    // result holds.
                    listView.onRefreshComplete();
                    if (result != null && result.isResultSuccess() && result.returnData != null && result.returnData.list != null) {
                        List<Organization> list = result.returnData.list;
                        // Only the first organization in the reply is used, and its infoList is
                        // the page. A missing entry or list leaves the adapter unchanged, while an
                        // empty infoList on a refresh clears it.
                        if (list.size() > 0 && list.get(0).infoList != null) {
                            if (isRefresh) {
                                adapter.setNewData(list.get(0).infoList);
                            } else {
                                adapter.addData(list.get(0).infoList);
                            }
                        }
                    }
                }
            });
        }
    }

}
