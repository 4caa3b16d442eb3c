/*
 * Drives new-user registration: it gathers mobile number, SMS code, password, province/city and an
 * optional avatar, then chains a register POST into an automatic login. AndroidAnnotations binds
 * the views and click handlers, runs @Background methods off the main thread and posts @UiThread
 * methods back to it. Two fields are shared across those threads: cityEntities, parsed once and
 * then reused, and photoInfo, set by the picker and read when the request is built. The order is
 * fixed: registration must succeed before login is sent, and login must succeed before the user is
 * stored and the screen closes.
 */
package com.company.breeze.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.jpush.android.api.JPushInterface;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.dialog.widget.SelectAddressDialog;
import com.company.breeze.entity.MobileCode;
import com.company.breeze.entity.Regist;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestLogin;
import com.company.breeze.entity.http.RequestMobileCode;
import com.company.breeze.entity.http.RequestRegister;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.model.AvatarHandleModel;
import com.company.breeze.model.CheckInputModel;
import com.company.breeze.model.CodeCountModel;
import com.company.breeze.utils.KeyBoardUtils;
import com.company.breeze.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_regist)
public class UserRegistActivity extends BaseActivity {

    @ViewById(R.id.et_regist_mobile)
    EditText etMobile;

    @ViewById(R.id.et_mobile_code)
    EditText etMobileCode;

    @ViewById(R.id.et_regist_pwd)
    EditText etPwd;

    @ViewById(R.id.et_regist_again)
    EditText etAgain;

    @ViewById(R.id.btn_mobile_code)
    Button btnMobileCode;

    @ViewById(R.id.btn_positive)
    Button btnPositive;

    @ViewById(R.id.tv_province_city)
    TextView tvProvinceCity;

    @ViewById(R.id.iv_register_avatar)
    ImageView ivAvatar;

    PhotoInfo photoInfo;
    Map<String, List<String>> cityEntities;

    /**
     * Runs once after the annotated views are bound. It closes the soft keyboard so the form opens
     * without it.
     */
    @AfterViews
    void initViewData() {
        KeyBoardUtils.closeKeybord(UserRegistActivity.this);
    }

    /**
     * Parses the raw city list only on the first tap. Later taps reuse the cached map and go
     * straight to the dialog.
     */
    @Click(R.id.tv_province_city)
    void onCityClick() {
        if (cityEntities != null) {
            onParseRawCitySuccess();
        } else {
            parseRawCity();
        }

    }

    @Background
    void parseRawCity() {
        try (InputStream inputStream = getResources().openRawResource(R.raw.province_city);
             BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type Map<String, List<String>> so
            // that Gson can build the nested list values.
            Type type = new TypeToken<Map<String, List<String>>>() {
            }.getType();
            cityEntities = gson.fromJson(new JsonReader(br), type);
        } catch (Exception e) {
            cityEntities = new HashMap<String, List<String>>();
        }
        onParseRawCitySuccess();
    }

    @UiThread
    void onParseRawCitySuccess() {
        DialogControl.getInstance().showSelectAddressDialog(this, cityEntities,
                new SelectAddressDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(String province, String city) {
                        // Province and city are joined with one space. onRegistClick depends on
                        // this exact format when it splits the label back into two parts.
                        tvProvinceCity.setText(province + " " + city);
                    }
                });
    }

    @Click(R.id.iv_register_avatar)
    void onAvatarClick() {
        DialogControl.getInstance().showSelectPicDialog(this, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Only the first selected photo is kept. An empty or null result leaves any
                // earlier choice and preview in place.
                if (resultList != null && resultList.size() > 0) {
                    photoInfo = resultList.get(0);
                    File file = new File(photoInfo.getPhotoPath());
                    GalleryFinalManager.getInstance().displayUserAvatar(ivAvatar, file);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.showLong(UserRegistActivity.this, errorMsg);
            }
        });
    }

    @Click(R.id.btn_mobile_code)
    void onMobileCodeClick() {
        // The number is validated untrimmed here, while onRegistClick trims it.
        String mobile = etMobile.getText().toString();
        if (CheckInputModel.getInstance().checkMobileInput(UserRegistActivity.this, mobile)) {
            RequestMobileCode mobileCodeRequest = new RequestMobileCode(mobile);
            OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze.example/app/service/mobileCode.do", mobileCodeRequest, new HttpCallback() {
                @Override
                public void onResponse(String response, int id) {
                    BaseHttpResult<MobileCode> result = parseResponse(response, MobileCode.class, id);
                    // The button is passed to CodeCountModel only when the response is OK and
                    // carries at least one MobileCode. On failure the button is left as it was.
                    if (isReponseDataOk(result) && result.returnData != null && result.returnData.size() > 0) {
                        CodeCountModel.getInstance(btnMobileCode);
                    }
                }
            });
        }
    }

    @Click(R.id.btn_positive)
    void onRegistClick() {
        String mobile = etMobile.getText().toString().trim();
        String mobileCodeIntput = etMobileCode.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        String pwdAgain = etAgain.getText().toString().trim();
        String province = "", city = "";
        String strProvicenCity = tvProvinceCity.getText().toString();
        if (!TextUtils.isEmpty(strProvicenCity)) {
            // Recovers the two parts of the picker label, for example "Guangdong Shenzhen" gives
            // province "Guangdong" and city "Shenzhen". If the label is empty, both stay "" and
            // the input check receives empty values.
            String[] array = strProvicenCity.split(" ");
            province = array[0];
            city = array[1];
        }
        if (CheckInputModel.getInstance().checkRegistAllInput(this, mobile, mobileCodeIntput, pwd, pwdAgain, province, city)) {
            // The progress dialog is shown before the background call. Both the error path and the
            // response path of requestRegist dismiss it.
            DialogControl.getInstance().showRegistDialog(this);
            RequestRegister register = new RequestRegister(mobile, mobileCodeIntput, pwd, province, city);

            requestRegist(register);

        }
    }

    @Override
    public void onBackClick(View view) {
        KeyBoardUtils.closeKeybord(UserRegistActivity.this);
        super.onBackClick(view);
    }

    @Background
    void requestRegist(RequestRegister register) {
        // The avatar is processed here, off the main thread, from the path stored by the picker.
        // The icon field is set only when handleAvatar returns a non-empty string, so registration
        // works with no photo.
        String photoBase64 = "";
        if (photoInfo != null) {
            photoBase64 = AvatarHandleModel.getInstance().handleAvatar(photoInfo.getPhotoPath());
        }
        if (!TextUtils.isEmpty(photoBase64)) {
            register.setIconApp(photoBase64);
        }
        OkHttpManager.getInstance().getRequestPostBuilder("https://www.breeze.example/app/service/reg.do", register, new HttpCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                DialogControl.getInstance().dismissRegistDialog();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                BaseHttpResult<Regist> result = parseResponse(response, Regist.class, id);
                // The dialog is dismissed before the result is checked, so it closes on both
                // server failure and server success.
                DialogControl.getInstance().dismissRegistDialog();
                if (isReponseDataOk(result)) {
                    if (result.returnData != null && result.returnData.size() > 0) {
                        onRegistSucess(result.returnData, result.returnDesc);
                    }
                }
            }
        });
    }

    /**
     * Runs on the main thread so that it can read the form again. It logs in with the same trimmed
     * mobile number and password that were registered.
     */
    @UiThread
    void onRegistSucess(List<Regist> regists, String msg) {
        if (null != regists && regists.size() > 0) {
            String mobile = etMobile.getText().toString().trim();
            String pwd = etPwd.getText().toString().trim();
            requestLogin(mobile, pwd);
        }
    }

    void requestLogin(String mobile, String pwd) {
        RequestLogin requestLogin = new RequestLogin(mobile, pwd);
        // Attaches this device's JPush registration ID to the login request.
        requestLogin.setRegId(JPushInterface.getRegistrationID(UserRegistActivity.this));
        OkHttpManager.getInstance().getRequestGetBuilder("https://www.breeze.example/app/service/login.do", requestLogin, new HttpCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                BaseHttpResult<User> result = parseResponse(response, User.class, id);
                if (isReponseDataOk(result) && result.returnData != null && result.returnData.size() > 0) {
                    onLoginSuccess(result.returnData, result.returnDesc);
                }
            }
        });
    }

    /**
     * Hands the first returned user to the application-wide login state, then closes the
     * registration screen. If the list is empty, the screen stays open.
     */
    @UiThread
    void onLoginSuccess(List<User> users, String msg) {
        if (null != users && users.size() > 0) {
            MyApplication.getInstance().onLogin(users.get(0));
            finish();
        }
    }
}
