/*
 * Drives a pull-to-refresh list of the current user's InfoOpera records, fetched page by page for
 * the type given to the constructor. Tapping a row fetches the full Info by its id and opens
 * TableInfoActivity_ with the first result. The constructor wires the adapter and listeners and
 * then loads page 1 at once. The pull handlers set isRefresh before each request, and the response
 * callback reads it to decide whether to replace the list or append to it.
 */
package com.company.breeze.model;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.activity.TableInfoActivity_;
import com.company.breeze.adapter.InfoOperaAdapter;
import com.company.breeze.entity.Info;
import com.company.breeze.entity.InfoOpera;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestGetUserOpera;
import com.company.breeze.entity.http.RequestInfos;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * userOpera 个人观察 和 消息 业务封装
 *
 */
public class UserOperaModel extends BaseModel implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>{

    Context context;
    PullToRefreshListView listView;
    InfoOperaAdapter adapter;
    String getUserOperaType;
    /**
     * True for a pull-down (replace the list), false for a pull-up (append); it is read when the
     * response arrives, not when the request is sent.
     */
    boolean isRefresh;

    public UserOperaModel(Context context, PullToRefreshListView listView, String type) {
        this.context = context;
        this.listView = listView;
        getUserOperaType = type;
        adapter = new InfoOperaAdapter(context, new ArrayList<InfoOpera>());
        listView.setAdapter(adapter);
        // BOTH enables the pull-down refresh and the pull-up load-more gestures.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        // Starts the first load; the handler ignores its argument, so null is accepted.
        onPullDownToRefresh(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object o = parent.getAdapter().getItem(position);
        // Reads from the parent's adapter and checks the type, so positions that hold no InfoOpera
        // are ignored.
        if(o != null && o instanceof InfoOpera){
            InfoOpera info = (InfoOpera)o;
            requestInfos(info.infoId);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isRefresh = true;
        requestOperaList(1);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isRefresh = false;
        // Assumes 20 items per page and asks for the next one: 0 items gives page 1, 20 gives
        // ceil(1)+1 = 2, and 25 gives ceil(1.25)+1 = 3. A double is used so the division is not
        // truncated.
        double size = adapter.getList().size();
        requestOperaList(size == 0 ? 1 : (long) (Math.ceil(size / 20.0) + 1));
    }

    void requestOperaList(long page) {
        User user = MyApplication.getCurrentUser();
        // With no logged-in user the refresh indicator is stopped and a login prompt shown, and no
        // request is sent.
        if (user == null) {
            listView.onRefreshComplete();
            ToastUtils.showShort(context, R.string.user_feedback_login);
        } else {
            RequestGetUserOpera requestGetUserOpera =
                    new RequestGetUserOpera(user.userId, RequestGetUserOpera.DATA_TYPE_INFO, String.valueOf(page));
            requestGetUserOpera.setType(getUserOperaType);

            OkHttpManager.getInstance().getRequestGetBuilder("http://www.app.example/app/service/getUserOpera.do", requestGetUserOpera, new HttpCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The indicator is stopped on both error and success, so it never keeps
                    // spinning.
                    listView.onRefreshComplete();
                    super.onError(call, e, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    listView.onRefreshComplete();
                    BaseHttpListResult<InfoOpera> result = parseListResponse(response, InfoOpera.class, id);
                    // A failed, unparsable or empty result leaves the current list unchanged.
                    if (result != null && result.isResultSuccess() && result.returnData != null && result.returnData.list != null) {
                        if(isRefresh){
                            adapter.setNewData(result.returnData.list);
                        }else{
                            adapter.addData(result.returnData.list);
                        }
                    }
                }
            });
        }
    }

    void requestInfos(String infoId){
        RequestInfos requestInfos = new RequestInfos(infoId);
        OkHttpManager.getInstance().getRequestGetBuilder("http://www.app.example/app/service/getInfos.do", requestInfos, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                BaseHttpListResult<Info> result = parseListResponse(response, Info.class, id);
                if (result != null && result.isResultSuccess() && result.returnData != null && result.returnData.list != null) {
                    List<Info> infos = result.returnData.list;
                    // An empty result opens nothing, and only the first Info is passed on.
                    if(infos.size() > 0){
                        TableInfoActivity_.intent(context).info(infos.get(0)).start();
                    }
                }
            }
        });
    }
}
