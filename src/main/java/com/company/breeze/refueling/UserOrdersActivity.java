/*
 * Shows the signed-in user's avatar and name above a pull-to-refresh list of that user's fuel
 * records. Pulling down reloads page 1 and replaces the rows, while pulling up derives the next
 * page from the row count and appends. requestUserOrder sends the current user's id with the page
 * number. The first load runs as soon as the views are bound.
 */
package com.company.breeze.refueling;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.activity.BaseActivity;
import com.company.breeze.adapter.UserOrderAdapter;
import com.company.breeze.entity.User;
import com.company.breeze.entity.UserOrder;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestUserOrder;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.manager.OkHttpManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.hm_userorders)
public class UserOrdersActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>
{
    @ViewById(R.id.ll_hm_order)
    LinearLayout linearLayout;
    @ViewById(R.id.iv_user_avatar)
    ImageView userIcon;
    @ViewById(R.id.tv_post_user_name)
    TextView userName;
    @ViewById(R.id.lv_hm_order)
    PullToRefreshListView listView;
    UserOrderAdapter adapter;
    boolean isRefresh;

    @AfterViews
    void initViewData()
    {
        User user = MyApplication.getCurrentUser();
        // Without a current user the header keeps its layout defaults, yet the list still loads
        // with an empty user id.
        if (user != null)
        {
            GalleryFinalManager.getInstance().displayUserAvatar(userIcon, user.icon);
            userName.setText(user.userName);
        }
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new UserOrderAdapter(this, new ArrayList<UserOrder>());
        listView.setAdapter(adapter);
        // The first load goes through the pull-down handler with a null view, which it never
        // reads.
        onPullDownToRefresh(null);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // isRefresh decides between replacing and appending the rows; each request keeps the value
        // it was sent with.
        isRefresh = true;
        requestUserOrder(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        isRefresh = false;
        // Each page is counted as 20 rows: 0 rows asks for page 1, 40 rows gives ceil(2)+1 = 3,
        // and 30 rows gives ceil(1.5)+1 = 3.
        double page = adapter.getList().size();
        if (page == 0) page = 1;
        else
        {
            page = Math.ceil(page / 20) + 1;
        }
        page = Math.ceil(page);
        requestUserOrder((long) page);
    }

    void requestUserOrder(long page)
    {
        User user = MyApplication.getCurrentUser();
        // The user is read again for every request rather than kept from initViewData; with none,
        // userId stays an empty string.
        String userId = "";
        if (user != null)
        {
            userId = user.userId;
        }
        RequestUserOrder requestUserOrder = new RequestUserOrder(userId, String.valueOf(page));
        final boolean refresh = isRefresh;
        OkHttpManager.getInstance().getRequestGetBuilder("https://www.app-service.example/service/getFuelRecord.do", requestUserOrder, new HttpCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                // Stopping the spinner in both callbacks keeps the list from staying in its
                // refreshing state after a failure.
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
            public void onResponse(String response, int id)
            {
                listView.onRefreshComplete();
                // Only a parsed, successful response with a non-null list changes the rows,
                // replacing them after a pull-down and appending after a pull-up.
                BaseHttpListResult<UserOrder> baseHttpListResult = parseListResponse(response, UserOrder.class, id);
                if (baseHttpListResult != null)
                {
                    if (baseHttpListResult.isResultSuccess())
                    {
                        if (baseHttpListResult.returnData != null && baseHttpListResult.returnData.list != null)
                        {
                            List<UserOrder> list = baseHttpListResult.returnData.list;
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
