/*
 * Shows one message passed in as an extra, in one of two layouts chosen by its type string. Type
 * "2" is a request to join a community: the applicant's details are shown with agree and reject
 * buttons, and each button sends the decision through requestCommunitySave. Every other type hides
 * that panel and shows a server-formatted time and a text body. The buttons are disabled while a
 * decision is in flight and enabled again when it ends; a successful reply closes the screen.
 */
package com.company.breeze.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.entity.Message;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestCommunitySave;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.model.ServerTimeModel;
import com.company.breeze.utils.ToastUtils;

import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_message_info)
public class MessageInfoActivity extends BaseActivity {


    @Extra
    Message message;

    @ViewById(R.id.ll_message_info_normal)
    View mNormal;
    @ViewById(R.id.ll_message_info_operation)
    View mOperation;

    // normal
    @ViewById(R.id.tv_message_title)
    TextView mMessageTitle;
    @ViewById(R.id.tv_message_content)
    TextView mMessageContent;

    // operation
    @ViewById(R.id.tv_apply_user_name)
    TextView tvApplyUserName;
    @ViewById(R.id.tv_apply_user_id)
    TextView tvApplyUserId;
    @ViewById(R.id.tv_apply_user_area)
    TextView tvApplyUserArea;
    @ViewById(R.id.tv_apply_user_date)
    TextView tvApplyUserDate;
    @ViewById(R.id.tv_apply_user_community)
    TextView tvApplyUserCommunity;

    @ViewById(R.id.btn_agree)
    Button mBtnAgree;
    @ViewById(R.id.btn_reject)
    Button mBtnReject;


    @AfterViews
    void initViewData() {
        if (message != null) {
            // The type check uses TextUtils.equals, so a null type falls into the plain-message
            // branch instead of throwing.
            if (TextUtils.equals("2", message.type)) {
                mNormal.setVisibility(View.GONE);

                List<Message.Data> datas = message.data;
                // Only the first data entry is shown. With no entries, the applicant fields and
                // both buttons stay as the layout defines them.
                if (datas != null && datas.size() > 0) {
                    Message.Data data = datas.get(0);
                    tvApplyUserName.setText(getString(R.string.message_apply_user, data.userName));
                    tvApplyUserId.setText(getString(R.string.message_apply_user_id, data.userId));
                    // The literal string "null" is treated like an empty city, so the area line
                    // shows a blank value instead of the word.
                    String city = !TextUtils.isEmpty(data.city)
                            && TextUtils.equals("null", data.city) == false
                            ? data.city : "";
                    tvApplyUserArea.setText(getString(R.string.message_apply_area, city));
                    tvApplyUserDate.setText(getString(R.string.message_apply_time, data.applyDate));
                    tvApplyUserCommunity.setText(getString(R.string.message_apply_group, data.communityName));

                    // A message whose state is 2 hides both buttons, so no second decision can be
                    // sent from this screen.
                    if (message.state == 2) {
                        mBtnAgree.setVisibility(View.GONE);
                        mBtnReject.setVisibility(View.GONE);
                    } else {
                        mBtnAgree.setVisibility(View.VISIBLE);
                        mBtnReject.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mOperation.setVisibility(View.GONE);

                mMessageTitle.setText(ServerTimeModel.getInstance().formatServerTimeForMessage(message.createTime));

                List<Message.Data> datas = message.data;
                // Type "3" takes its body from the first data entry's replyContent, types "1" and
                // "4" use the message's own content, and unknown types get an empty body.
                if (TextUtils.equals("2", message.type)
                        || TextUtils.equals("3", message.type)) {
                    if (datas != null && datas.size() > 0) {
                        mMessageContent.setText(datas.get(0).replyContent);
                    } else {
                        mMessageContent.setText("");
                    }
                } else if (TextUtils.equals("1", message.type)
                        || TextUtils.equals("4", message.type)) {
                    mMessageContent.setText(message.content);
                } else {
                    mMessageContent.setText("");
                }
            }
        }
    }

    @Click(R.id.btn_agree)
    void onAgreeOnclick() {
        // Disabled until the request ends, so the same decision cannot be sent twice. onError, a
        // reply and a missing sign-in enable it again.
        mBtnAgree.setEnabled(false);

        requestCommunitySave(true);
    }

    @Click(R.id.btn_reject)
    void onRejectOnclick() {
        // Reject is guarded the same way as agree: the button stays disabled until the request
        // ends.
        mBtnReject.setEnabled(false);

        requestCommunitySave(false);
    }

    /**
     * Builds the decision request from the first data entry. The request carries the community id,
     * the signed-in user's id as the decider, the applicant's id, the agree or reject flag and the
     * message's push id.
     */
    void requestCommunitySave(boolean isAgree) {
        User user = MyApplication.getCurrentUser();
        if (user == null) {
            // With no signed-in user nothing is sent, and both buttons are enabled again so the
            // user can retry after logging in.
            ToastUtils.showShort(this, R.string.user_feedback_login);
            mBtnReject.setEnabled(true);
            mBtnAgree.setEnabled(true);
        } else {
            List<Message.Data> datas = message.data;
            if (datas != null && datas.size() > 0) {
                Message.Data data = datas.get(0);
                RequestCommunitySave requestCommunitySave = new RequestCommunitySave(data.communityId, user.userId, data.userId, isAgree, message.pushId);
                OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze.example/app/service/saveCommunityUser.do", requestCommunitySave, new HttpCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        mBtnReject.setEnabled(true);
                        mBtnAgree.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        BaseHttpResult<Object> baseHttpResult = parseResponse(response, Object.class, id);
                        // Any parsed reply shows the server's description and enables both buttons
                        // again. The screen closes only when the result reports success, so a
                        // failed decision can be retried.
                        if (baseHttpResult != null) {
                            ToastUtils.showLong(MessageInfoActivity.this, baseHttpResult.returnDesc);
                            mBtnReject.setEnabled(true);
                            mBtnAgree.setEnabled(true);
                            if (baseHttpResult.isResultSuccess()) {
                                finish();
                            }
                        }

                    }
                });
            }
        }
    }
}
