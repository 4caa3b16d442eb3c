/*
 * Validates form fields for the mobile, registration, login, forgot-password and change-password
 * screens through one lazily created instance. Each method walks its fields in a fixed order, and
 * at the first failure it shows one short toast for that problem and returns false. A true result
 * means every check passed and nothing was shown. The three account forms start with
 * checkMobileInput, so a bad number stops validation before any password is looked at. Emptiness
 * uses TextUtils.isEmpty, so null and "" are treated alike.
 */
package com.company.breeze.model;

import android.content.Context;
import android.text.TextUtils;

import com.company.breeze.R;
import com.company.breeze.utils.RegexUtils;
import com.company.breeze.utils.ToastUtils;

/**
 * 验证输入框的输入
 */
public class CheckInputModel {

    /**
     * Public and mutable, so code outside getInstance can also read or replace the shared
     * instance.
     */
    public static CheckInputModel checkInputModel;

    private CheckInputModel() {

    }

    /**
     * Builds the instance once under the class lock; the inner null check stops two racing callers
     * from each creating one.
     */
    public static CheckInputModel getInstance() {
        if (checkInputModel == null) {
            synchronized (CheckInputModel.class) {
                if (checkInputModel == null) {
                    checkInputModel = new CheckInputModel();
                }
            }
        }
        return checkInputModel;
    }

    /**
     * 验证输入的手机号码
     *
     * @param context
     * @param mobile
     * @return
     */
    public boolean checkMobileInput(Context context, String mobile) {
        boolean flag = false;
        // Emptiness is tested before the pattern, so an empty field gets the empty message and not
        // the format message.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort(context, R.string.input_mobile_empty);
        } else if (!RegexUtils.isMobile(mobile)) {
            ToastUtils.showShort(context, R.string.input_mobile_regex);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 验证注册页面的所有输入框
     *
     * @param context
     * @param mobile
     * @return
     */
    public boolean checkRegistAllInput(Context context, String mobile, String mobileCodeInput, String password, String passwordAgain, String province, String city) {
        boolean flag = false;
        // On failure, checkMobileInput has already shown its own toast, so this method only
        // returns false.
        if (checkMobileInput(context, mobile)) {
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort(context, R.string.input_password);
            } else if (!RegexUtils.isPwd(password)) {
                ToastUtils.showShort(context, R.string.input_password_error);
            } else if (TextUtils.isEmpty(passwordAgain)) {
                ToastUtils.showShort(context, R.string.input_password_again);
            } else if (!RegexUtils.isPwd(passwordAgain)) {
                ToastUtils.showShort(context, R.string.input_password_again_error);
            } else if (!TextUtils.equals(password, passwordAgain)) {
                ToastUtils.showShort(context, R.string.input_password_eql);
            } else if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                ToastUtils.showShort(context, R.string.input_province_city);
            } else if (TextUtils.isEmpty(mobileCodeInput)) {
                ToastUtils.showShort(context, R.string.input_mobile_code);
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 验证登录页面的输入框
     *
     * @param context
     * @param mobile
     * @param password
     * @return
     */
    public boolean checkLoginInput(Context context, String mobile, String password) {
        boolean flag = false;
        if (checkMobileInput(context, mobile)) {
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort(context, R.string.input_password);
            } else if (!RegexUtils.isPwd(password)) {
                ToastUtils.showShort(context, R.string.input_password_error);
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 验证忘记密码页面输入框
     *
     * @param context
     * @param mobile
     * @param password
     * @param passwordAgain
     * @return
     */
    public boolean checkForgetPasswordInput(Context context, String mobile, String mobileCodeInput, String password, String passwordAgain) {
        // Same order as registration without the province and city step; the verification code is
        // again the last field checked.
        boolean flag = false;
        if (checkMobileInput(context, mobile)) {
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort(context, R.string.input_password);
            } else if (!RegexUtils.isPwd(password)) {
                ToastUtils.showShort(context, R.string.input_password_error);
            } else if (TextUtils.isEmpty(passwordAgain)) {
                ToastUtils.showShort(context, R.string.input_password_again);
            } else if (!RegexUtils.isPwd(passwordAgain)) {
                ToastUtils.showShort(context, R.string.input_password_again_error);
            } else if (!TextUtils.equals(password, passwordAgain)) {
                ToastUtils.showShort(context, R.string.input_password_eql);
            } else if (TextUtils.isEmpty(mobileCodeInput)) {
                ToastUtils.showShort(context, R.string.input_mobile_code);
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 验证修改密码页面输入框
     *
     * @param context
     * @param oldPwd
     * @param newPwd
     * @param againPwd
     * @return
     */
    public boolean checkChangePasswordInput(Context context, String oldPwd, String newPwd, String againPwd) {
        boolean flag = false;
        // The old password reuses the empty and format messages of the new password, so the toast
        // alone doesn't tell which field failed.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showShort(context, R.string.input_password);
        } else if (!RegexUtils.isPwd(oldPwd)) {
            ToastUtils.showShort(context, R.string.input_password_error);
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showShort(context, R.string.input_password);
        } else if (!RegexUtils.isPwd(newPwd)) {
            ToastUtils.showShort(context, R.string.input_password_error);
        } else if (TextUtils.isEmpty(againPwd)) {
            ToastUtils.showShort(context, R.string.input_password_again);
        } else if (!RegexUtils.isPwd(againPwd)) {
            ToastUtils.showShort(context, R.string.input_password_again_error);
        } else if (!TextUtils.equals(newPwd, againPwd)) {
            ToastUtils.showShort(context, R.string.input_password_eql);
        } else {
            flag = true;
        }
        return flag;
    }

}
