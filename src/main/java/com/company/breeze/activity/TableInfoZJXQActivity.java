/*
 * Shows one expert passed in as an extra: a header with avatar, name, job, achievements and
 * description, then a pull-to-refresh list of that expert's info items. Requests carry the
 * expert's id and a page number, only the first expert in the reply is read, and its infoList is
 * the page. Pull-down replaces the list and pull-up appends, chosen by isRefresh at the time the
 * reply arrives. When a page-1 load comes back empty, the list is replaced by a single blank Info,
 * which onItemClick refuses to open because its infoId is empty.
 */
package com.company.breeze.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.adapter.FragmentListFixAdapter;
import com.company.breeze.entity.Expert;
import com.company.breeze.entity.Info;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestExperts;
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
 * 信息详情 中的专家详情
 */
@EActivity(R.layout.activity_table_info_zjxq)
public class TableInfoZJXQActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2{

    @Extra
    Expert expert;

    @ViewById(R.id.lv_zjxq_about)
    PullToRefreshListView listView;

    FragmentListFixAdapter adapter;
    boolean isRefresh;

    @AfterViews
    void initViewData() {

        if (expert != null) {
            // The header is inflated with no parent and its views are found on it directly,
            // because they are not part of the activity layout that @ViewById injects.
            View topView = View.inflate(this, R.layout.layout_top_zjxq, null);
            ImageView ivAvatar = topView.findViewById(R.id.iv_expert_avatar);
            TextView tvName = topView.findViewById(R.id.tv_expert_name);
            TextView tvJob = topView.findViewById(R.id.tv_expert_job);
            TextView tvSuccess = topView.findViewById(R.id.tv_expert_sucess);
            TextView tvDesc = topView.findViewById(R.id.tv_expert_desc);

            // Added before setAdapter, because on older Android releases ListView throws if a
            // header is added after an adapter is set.
            listView.getRefreshableView().addHeaderView(topView);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);
            listView.setOnItemClickListener(this);
            adapter = new FragmentListFixAdapter(this, new ArrayList<>());
            listView.setAdapter(adapter);
            // The header texts are prefixed with string resources and are filled once here; later
            // refreshes reload only the list, not the header.
            GalleryFinalManager.getInstance().displayUserAvatar(ivAvatar, expert.icon);
            tvName.setText(getString(R.string.table_zjtj_name) + expert.name);
            tvJob.setText(getString(R.string.table_zjtj_job) + expert.expertJob);
            tvSuccess.setText(getString(R.string.table_zjtj_achieve) + expert.goodInfo);
            tvDesc.setText(getString(R.string.table_zjtj_desc) + expert.descrip);

            onPullDownToRefresh(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Because of the header, the parent's adapter includes the header row, so getItem at that
        // position yields no Info and the click is ignored.
        Object object = parent.getAdapter().getItem(position);
        if (object != null && (object instanceof Info)) {
            Info info = (Info) object;
            // Skips the blank placeholder Info that stands in for an empty first page.
            if (!TextUtils.isEmpty(info.infoId)) {
                TableInfoActivity_.intent(this).info(info).start();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isRefresh = true;
        long page = 1;
        requestExpertInfos(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isRefresh = false;
        double allCount = adapter.getList().size();
        // The placeholder counts as one item, so pulling up after an empty load computes
        // ceil(1/20)+1 = page 2 and appends after it.
        long page = allCount == 0 ? 1 : (long) (Math.ceil(allCount / 20) + 1);
        requestExpertInfos(page);
    }

    void requestExpertInfos(long page) {
        if (expert == null) {
            // Ends the refresh so the spinner stops even though nothing is requested.
            listView.onRefreshComplete();
        } else {
            RequestExperts request = new RequestExperts(expert.expertId, String.valueOf(page));
            OkHttpManager.getInstance().getRequestGetBuilder("http://api.breeze.example/app/service/getExperts.do", request, new HttpCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    listView.onRefreshComplete();
                    super.onError(call, e, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    BaseHttpListResult<Expert> result = parseListResponse(response, Expert.class, id);
                    listView.onRefreshComplete();
                    // Stays null unless the reply succeeded and carried a first expert with an
                    // infoList, which folds every failure into the empty case below.
                    List<Info> infoList = null;
                    if (result != null && result.isResultSuccess() && result.returnData != null && result.returnData.list != null) {
                        List<Expert> list = result.returnData.list;
                        if (list.size() > 0 && list.get(0).infoList != null) {
                            infoList = list.get(0).infoList;
                        }
                    }
                    // A non-empty page replaces or appends; an empty or failed load-more changes
                    // nothing, while an empty or failed refresh falls through to the placeholder.
                    if (infoList != null && infoList.size() > 0) {
                        if (isRefresh) {
                            adapter.setNewData(infoList);
                        } else {
                            adapter.addData(infoList);
                        }
                    }else if (isRefresh) {
                        // a single empty item stands in for "no articles"
                        List<Info> datas = new ArrayList<>();
                        datas.add(new Info());
                        adapter.setNewData(datas);
                    }
                }
            });
        }
    }
}
