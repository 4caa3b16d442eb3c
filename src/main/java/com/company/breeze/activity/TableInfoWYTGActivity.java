/*
 * Lets a signed-in user send a titled draft to the server. Tapping the title bar's right button
 * checks in turn that the title and the content are non-empty and that a current user exists, and
 * shows a toast for the first check that fails. Only after all three pass does it show a blocking
 * progress dialog and send the request. The dialog is dismissed on both error and response, and
 * the screen closes only when the reply passes isReponseDataOk.
 */
package com.company.breeze.activity;

import android.text.TextUtils;
import android.view.View;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestSaveDraft;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.utils.ToastUtils;
import com.company.breeze.view.ContainsEmojiView;
import com.company.breeze.view.TitleBar;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 信息详情-我要投稿
 */
@EActivity(R.layout.activity_table_info_wytg)
public class TableInfoWYTGActivity extends BaseActivity implements TitleBar.OnTitleBarClickListener {

    @ViewById(R.id.et_wytg_title)
    ContainsEmojiView etTitle;
    @ViewById(R.id.et_wytg_content)
    ContainsEmojiView etContent;

    @ViewById(R.id.bar_top)
    TitleBar titleBar;

    @AfterViews
    void initViewData() {
        titleBar.setOnTitleBarClickListener(this);
    }

    @Override
    public void onBarLeftClick(View view) {

    }

    @Override
    public void onBarRightClick(View view) {
        String title = etTitle.getText().toString();
        // Both fields are read exactly as typed, so text made only of spaces passes the
        // TextUtils.isEmpty checks below.
        String content = etContent.getText().toString();

        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort(this, R.string.user_input_title);
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(this, R.string.user_input_content);
        } else {
            User user = MyApplication.getCurrentUser();
            // With no current user the draft is not sent and no dialog is shown, only a toast.
            if (user == null) {
                ToastUtils.showShort(this, R.string.user_feedback_login);
            } else {
                DialogControl.getInstance().showHandleDialog(this);
                RequestSaveDraft request = new RequestSaveDraft();

                // The user id, province and city come from the stored user object, not from
                // anything entered on this screen.
                request.setUserId(user.userId);
                request.setTitle(title);
                request.setContent(content);
                request.setProvince(user.province);
                request.setCity(user.city);

                OkHttpManager.getInstance().getRequestGetBuilder("http://api.breeze.example/app/service/saveDraft.do", request, new HttpCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is closed before the shared error handling runs, so a network
                        // failure does not leave the screen blocked.
                        DialogControl.getInstance().dismissHandleDialog();
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseHttpResult<Object> result = parseResponse(response, Object.class, id);
                        // Dismissed before the success check, so a failed or unparsable reply also
                        // closes the dialog and leaves the typed text in place.
                        DialogControl.getInstance().dismissHandleDialog();
                        if (TableInfoWYTGActivity.this.isReponseDataOk(result)) {
                            // On success the server's own returnDesc text is shown before the
                            // screen finishes.
                            ToastUtils.showLong(TableInfoWYTGActivity.this, result.returnDesc);
                            finish();
                        }
                    }
                });
            }
        }
    }
}
