/*
 * Shows one subject passed in as an extra: its detail image above a pull-to-refresh list of the
 * subject's info items. Requests carry the subject id and a page number, only the first subject in
 * the reply is read, and its infoList is the page. Pull-down replaces the list and pull-up
 * appends, chosen by isRefresh when the reply arrives. A toast tells the user when there is
 * nothing more to load.
 */
package com.company.breeze.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.company.breeze.R;
import com.company.breeze.adapter.FragmentListAdapter;
import com.company.breeze.entity.Info;
import com.company.breeze.entity.Subject;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestSubjects;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.utils.ToastUtils;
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
 * 信息详情 中的专题详情
 */
@EActivity(R.layout.activity_table_info_ztxq)
public class TableInfoZTXQActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2{

    @Extra
    Subject subject;


    @ViewById(R.id.lv_ztxq)
    PullToRefreshListView listView;
    @ViewById(R.id.iv_ztxq_img)
    ImageView ivZTXQImg;

    FragmentListAdapter adapter;
    boolean isRefresh;

    @AfterViews
    void initViewData() {

        // A null subject leaves the list without adapter or listeners and sends no request;
        // requestSubjectInfos also keeps its own null check.
        if (subject != null) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);
            listView.setOnItemClickListener(this);
            adapter = new FragmentListAdapter(this, new ArrayList<>());
            listView.setAdapter(adapter);
            // The image uses the subject's iconDetail field and is set once; refreshes reload only
            // the list.
            GalleryFinalManager.getInstance().displaySP(ivZTXQImg, subject.iconDetail);

            onPullDownToRefresh(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Non-Info entries, such as header rows counted by the parent's adapter, are ignored.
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
        requestSubjectInfos(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isRefresh = false;
        double allCount = adapter.getList().size();
        // Assumes 20 items per page: 60 items gives ceil(3.0)+1 = page 4, and an empty list asks
        // for page 1.
        long page = allCount == 0 ? 1 : (long) (Math.ceil(allCount / 20) + 1);
        requestSubjectInfos(page);
    }

    void requestSubjectInfos(long page) {
        if (subject == null) {
            // Still ends the refresh so the pull spinner does not stay visible.
            listView.onRefreshComplete();
        } else {
            RequestSubjects request = new RequestSubjects(subject.subjectId, String.valueOf(page));
            OkHttpManager.getInstance().getRequestGetBuilder("http://api.breeze.example/app/service/getSubjects.do", request, new HttpCallback(){

                @Override
                public void onError(Call call, Exception e, int id) {
                    listView.onRefreshComplete();
                    super.onError(call, e, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    BaseHttpListResult<Subject> result = parseListResponse(response, Subject.class, id);
                    // The spinner stops before the result is checked, so it stops on every reply.
                    listView.onRefreshComplete();
                    // A failed or data-less reply is silent, with no toast and no change to the
                    // list.
                    if (result != null && result.isResultSuccess() && result.returnData != null && result.returnData.list != null) {
                        List<Subject> list = result.returnData.list;
                        if (list.size() > 0 && list.get(0).infoList != null) {
                            if (isRefresh) {
                                adapter.setNewData(list.get(0).infoList);
                            } else {
                                // An empty page on load-more means the end was reached; appending
                                // the empty list afterwards changes nothing.
                                if (list.get(0).infoList.isEmpty())
                                    ToastUtils.showLong(TableInfoZTXQActivity.this, R.string.last_page);
                                adapter.addData(list.get(0).infoList);
                            }
                        } else {
                            // This toast fires on a refresh as well as a load-more when the reply
                            // has no first subject or no infoList, and the old list stays on
                            // screen.
                            ToastUtils.showLong(TableInfoZTXQActivity.this, R.string.last_page);
                        }
                    }
                }
            });
        }
    }
}
