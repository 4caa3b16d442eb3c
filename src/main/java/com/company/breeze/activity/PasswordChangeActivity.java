/*
 * Lets the logged-in user change their password. When the positive button is pressed, the three
 * fields are checked by CheckInputModel and a request carrying the user's id, mobile, old and new
 * password is sent, with a blocking dialog shown until the server answers. On a successful result
 * the server's returnDesc is shown and the screen closes; otherwise it stays open with the input
 * kept.
 */
package com.company.breeze.activity;

import android.widget.EditText;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestChangePwd;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.model.CheckInputModel;
import com.company.breeze.utils.ToastUtils;

import okhttp3.Call;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_password_change)
public class PasswordChangeActivity extends BaseActivity {

    @ViewById(R.id.et_pwd_old)
    EditText etPwdOld;

    @ViewById(R.id.et_pwd_new)
    EditText etPwdNew;

    @ViewById(R.id.et_pwd_again)
    EditText etPwdAgain;

    /**
     * 修改密码
     */
    @Click(R.id.btn_positive)
    void onPositiveClick() {
        String oldPwd = etPwdOld.getText().toString();
        String newPwd = etPwdNew.getText().toString();
        String againPwd = etPwdAgain.getText().toString();

        // All three entries go to validation, but only the old and new passwords are placed in the
        // request.
        if (CheckInputModel.getInstance().checkChangePasswordInput(this,oldPwd, newPwd, againPwd)) {
            User user = MyApplication.getCurrentUser();
            // The login check comes after validation, so input errors are reported first even when
            // no user is logged in.
            if (user == null) {
                ToastUtils.showShort(this, R.string.user_feedback_login);
                return;
            }

            // The dialog opens only after every local check passes, and both callbacks dismiss it,
            // so each path that shows it also closes it.
            DialogControl.getInstance().showHandleDialog(this);
            RequestChangePwd requestChangePwd = new RequestChangePwd();
            requestChangePwd.setUserId(user.userId);
            requestChangePwd.setMobile(user.mobile);
            requestChangePwd.setOldPassword(oldPwd);
            requestChangePwd.setNewPassword(newPwd);

            OkHttpManager.getInstance().getRequestGetBuilder("https://api.breeze.example/service/changePasswordByApp.do", requestChangePwd, new HttpCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    DialogControl.getInstance().dismissHandleDialog();
                    super.onError(call, e, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    // The response is parsed before the dialog is dismissed, and the dialog closes
                    // whether or not the result is ok.
                    BaseHttpResult<Object> changePasswordResponse = parseResponse(response, Object.class, id);
                    DialogControl.getInstance().dismissHandleDialog();
                    if (PasswordChangeActivity.this.isReponseDataOk(changePasswordResponse)) {
                        ToastUtils.showLong(PasswordChangeActivity.this, changePasswordResponse.returnDesc);
                        // The screen closes only on success; on a failed result the activity stays
                        // open and the typed fields remain.
                        PasswordChangeActivity.this.finish();
                    }
                }
            });
        }

    }


}
