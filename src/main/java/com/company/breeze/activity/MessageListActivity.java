/*
 * Shows the current user's push messages in a pull-to-refresh list with two categories, "0" and
 * "1", selected by the type field. Every reload goes through onPullDownToRefresh, which requests
 * page 1 and replaces the adapter's data: first layout, tab clicks, returning to the activity, a
 * pull-down, and a finished delete. A pull-up works out the next page from the item count and
 * appends the result. type and isRefresh are copied when a request is built, so a response is
 * applied according to the request that produced it. Tapping an item opens MessageInfoActivity_,
 * and a long press in category "0" offers a delete.
 */
package com.company.breeze.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.adapter.MessageAdapter;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.dialog.DialogInterface;
import com.company.breeze.entity.Message;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestDeleMessage;
import com.company.breeze.entity.http.RequestPushList;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_message_list)
public class MessageListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    @ViewById(R.id.lv_message)
    PullToRefreshListView listView;
    @ViewById(R.id.tv_message_persnol)
    TextView tvPersonalMessage;
    @ViewById(R.id.tv_message_system)
    TextView tvSystemMessage;
    MessageAdapter adapter;
    /**
     * When true the next response replaces the list, and when false it is appended;
     * requestMessageList copies this value into its callback.
     */
    boolean isRefresh;
    /**
     * The category sent with every list request; it starts at the same value that onSystemClick
     * sets.
     */
    String type="1";

    @AfterViews
    void initViewData() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The adapter starts empty, so pull-up paging sees zero items and asks for page 1 until
        // the first response arrives.
        adapter = new MessageAdapter(this, new ArrayList<Message>());
        listView.setAdapter(adapter);
        // Initial load; null is passed because the refresh method never reads its view argument.
        onPullDownToRefresh(null);

    }

    @Click(R.id.tv_message_persnol)
    void onPersonalClick(){
        tvPersonalMessage.setTextColor(getResources().getColor(R.color.text_color_red));
        tvSystemMessage.setTextColor(getResources().getColor(R.color.text_color_gray_little));
        // type is changed before the reload so that the request carries the new category, and a
        // response still pending for the old tab fails the listType check and is dropped.
        type = "0";
        onPullDownToRefresh(null);
    }
    @Click(R.id.tv_message_system)
    void onSystemClick(){
        tvPersonalMessage.setTextColor(getResources().getColor(R.color.text_color_gray_little));
        tvSystemMessage.setTextColor(getResources().getColor(R.color.text_color_red));
        type = "1";
        onPullDownToRefresh(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 each time the activity comes back to the foreground, for example after
        // returning from MessageInfoActivity_.
        onPullDownToRefresh(null);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isRefresh = true;

        requestMessageList(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isRefresh = false;
        long page;
        // This is a double so that the division below is not an integer division.
        double size = adapter.getList().size();
        if (size == 0) {
            page = 1;
        } else {
            // Assumes 20 items per page: 40 items give ceil(2.0)+1 = page 3, and 45 items give
            // ceil(2.25)+1 = page 4.
            page = (long) (Math.ceil(size / 20) + 1);
        }
        requestMessageList(page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message message = (Message) parent.getAdapter().getItem(position);
        Log.e("chakanwenz",message.type);
        MessageInfoActivity_.intent(this).message(message).start();

    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final Message message = (Message) parent.getAdapter().getItem(position);
        // Delete is offered only on the "0" tab; the method returns true in every case, so the
        // long press is consumed and no item click follows it.
        if (type == "0"){
        DialogControl.getInstance().showDeleteDialog(this, new DialogInterface() {
            @Override
            public void onBtnClick(View v) {
                User user= MyApplication.getCurrentUser();
                String pushId = message.pushId;
                RequestDeleMessage requestDeleMessage = new RequestDeleMessage(user.userId,pushId);
                OkHttpManager.getInstance().getRequestGetBuilder("http://api.breeze.example/service/delPushMessage.do", requestDeleMessage, new HttpCallback(){
                    @Override
                    public void onResponse(String response, int id) {
                        // Once the server answers, page 1 is reloaded so the list reflects the
                        // delete; the response body is not inspected.
                        MessageListActivity.this.onPullDownToRefresh(null);
                    }
                });
            }
        });
        }
        return true;
    }
    /**
     * 请求消息列表数据
     */
    public void requestMessageList(long pageNo){
        User user = MyApplication.getCurrentUser();
        // With no logged-in user, the pull spinner is stopped and a login prompt is shown instead
        // of sending a request.
        if (user == null) {
            listView.onRefreshComplete();
            ToastUtils.showShort(this, R.string.user_feedback_login);
        } else {

            RequestPushList requestPushList = new RequestPushList(String.valueOf(pageNo),type);
            requestPushList.setUserId(user.userId);
            // Both values can change before the response arrives, so the callback decides by these
            // copies and not by the live fields.
            final String listType = type;
            final boolean refresh = isRefresh;
            OkHttpManager.getInstance().getRequestGetBuilder("http://api.breeze.example/service/pushList.do", requestPushList, new HttpCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Without this, the list would stay in its refreshing state after a failed
                    // request.
                    listView.onRefreshComplete();
                    super.onError(call, e, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    BaseHttpListResult<Message> responseList = parseListResponse(response, Message.class, id);
                    listView.onRefreshComplete();
                    // Data is applied only if the tab is still the one requested and the result
                    // succeeded with a non-null list; otherwise the adapter is left unchanged,
                    // although the spinner has already stopped.
                    if (listType.equals(type) && responseList != null && responseList.isResultSuccess() && responseList.returnData != null && responseList.returnData.list != null) {
                        List<Message> list = responseList.returnData.list;
                        if (refresh) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                    }
                }
            });
        }

    }
}
