/*
 * Resets a forgotten password in two steps. The code button checks the mobile number, requests an
 * SMS code, and hands the button to CodeCountModel when the server returns code data. The positive
 * button checks mobile, code and both password entries, then submits them with a fixed type of
 * "1". A blocking dialog covers only the reset request and is dismissed by both of its callbacks.
 * On success the server's returnDesc is shown and the screen closes, and leaving through back also
 * closes the soft keyboard.
 */
package com.company.breeze.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.company.breeze.R;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.entity.MobileCode;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestFindPassword;
import com.company.breeze.entity.http.RequestMobileCode;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.model.CheckInputModel;
import com.company.breeze.model.CodeCountModel;
import com.company.breeze.utils.KeyBoardUtils;
import com.company.breeze.utils.ToastUtils;

import okhttp3.Call;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_password_forget)
public class PasswordForgetActivity extends BaseActivity {

    @ViewById(R.id.et_mobile)
    EditText etMobile;

    @ViewById(R.id.et_mobile_code)
    EditText etMobileCode;

    @ViewById(R.id.et_pwd)
    EditText etPwd;

    @ViewById(R.id.et_pwd_again)
    EditText etAgain;

    @ViewById(R.id.btn_mobile_code)
    Button btnMobileCode;

    @ViewById(R.id.btn_positive)
    Button btnPositive;


    @Click(R.id.btn_mobile_code)
    void onMobileCodeClick() {
        String mobile = etMobile.getText().toString();

        // Nothing is sent if the number fails the check; the activity is passed along as the
        // context for that check.
        if (CheckInputModel.getInstance().checkMobileInput(this, mobile)) {
            RequestMobileCode mobileCodeRequest = new RequestMobileCode(mobile);
            OkHttpManager.getInstance().getRequestGetBuilder("http://api.breeze.example/service/mobileCode.do", mobileCodeRequest, new HttpCallback() {
                @Override
                public void onResponse(String response, int id) {
                    BaseHttpResult<MobileCode> result = parseResponse(response, MobileCode.class, id);
                    // The button goes to CodeCountModel only when the result is ok and returnData
                    // holds at least one entry. Any other outcome, including a network error,
                    // which has no override here, leaves the button as it was.
                    if (PasswordForgetActivity.this.isReponseDataOk(result) && result.returnData != null && result.returnData.size() > 0) {
                        CodeCountModel.getInstance(btnMobileCode);
                    }
                }
            });
        }
    }

    @Click(R.id.btn_positive)
    void onPositiveClick() {
        String mobile = etMobile.getText().toString();
        String mobileCode = etMobileCode.getText().toString();
        String pwd = etPwd.getText().toString();
        String againPwd = etAgain.getText().toString();

        // A constant passed as the fourth request argument on every reset.
        String type = "1";

        // All four values are checked together, and no dialog or request happens if any check
        // fails.
        if (CheckInputModel.getInstance().checkForgetPasswordInput(this, mobile, mobileCode, pwd, againPwd)) {
            DialogControl.getInstance().showHandleDialog(this);
            RequestFindPassword requestFindPassword = new RequestFindPassword(mobile, mobileCode, pwd, type);
            OkHttpManager.getInstance().getRequestGetBuilder("https://api.breeze.example/service/changePassword.do", requestFindPassword, new HttpCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    DialogControl.getInstance().dismissHandleDialog();
                    super.onError(call, e, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    BaseHttpResult<Object> result = parseResponse(response, Object.class, id);
                    // The dialog is dismissed after parsing, whatever the result, so a failed
                    // reset leaves the form open and usable.
                    DialogControl.getInstance().dismissHandleDialog();
                    if (PasswordForgetActivity.this.isReponseDataOk(result)) {
                        ToastUtils.showLong(PasswordForgetActivity.this, result.returnDesc);
                        PasswordForgetActivity.this.finish();
                    }
                }
            });

        }
    }

    @Override
    public void onBackClick(View view) {
        // Closes the soft keyboard before handing off to the base back handling.
        KeyBoardUtils.closeKeybord(this);
        super.onBackClick(view);
    }
}
