/*
 * Drives sign-in, either with a typed mobile number and password or through QQ or WeChat
 * authorisation via ShareSDK. Both paths send a login request through OkHttpManager; a user
 * returned by the server is handed to MyApplication.onLogin. The activity registers as an
 * OnLoginListener, so its own onLogin closes the screen once the login state changes. For platform
 * sign-in, a failed login falls back to registering the platform account on a background thread,
 * then logging the new user in on the UI thread. ShareSDK callbacks are routed back to
 * handleMessage as message codes to show toasts.
 */
package com.company.breeze.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.entity.Regist;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestLogin;
import com.company.breeze.entity.http.RequestRegister;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.manager.SettingsManager;
import com.company.breeze.manager.listener.OnLoginListener;
import com.company.breeze.utils.ToastUtils;
import com.mob.tools.utils.UIHandler;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener, OnLoginListener,PlatformActionListener,Handler.Callback {
    @ViewById(R.id.et_login_account)
    EditText mAccountView;

    @ViewById(R.id.et_login_password)
    EditText mPasswordView;

    @ViewById(R.id.btn_login)
    Button mBtnLogin;

    @ViewById(R.id.cb_login_protocol)
    CheckBox mProtocolCheck;

/**
 * Holds this activity so the anonymous HTTP callback can pass it to JPushInterface when tagging
 * admin users.
 */
Context context;
    /**
     * Registering here and unregistering in onDestroy keep the listener tied to the activity's
     * lifetime, so onLogin is never delivered to a destroyed screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        //登陆状态发生变化需要回调onLogin方法
        MyApplication.getInstance().addUIListener(OnLoginListener.class, this);
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeUIListener(OnLoginListener.class, this);
        super.onDestroy();
    }

    /**
     * Runs after the annotated views are bound; touching them earlier would hit null fields.
     */
    @AfterViews
    void initViewData() {
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The keyboard's login action or a hardware Enter (IME_NULL) submits the form the
                // same way as the button.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    onLoginClick();
                    return true;
                }
                return false;
            }
        });

        mProtocolCheck.setOnCheckedChangeListener(this);
    }

    /**
     * 根据状态改变, 回调这个方法
     */
    @Override
    public void onLogin(User user) {
        finish();
    }

    /**
     * 协议状态被改变时回调
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The login button is enabled only while the protocol checkbox is ticked; unticking
        // disables it again.
        switch (buttonView.getId()) {
            case R.id.cb_login_protocol:
                mBtnLogin.setEnabled(isChecked);
                break;
        }
    }

    @Click(R.id.btn_login)
    void onLoginClick() {
        String mobile = mAccountView.getText().toString();
        String pwd = mPasswordView.getText().toString();

        // Empty fields stop the request with a toast, and the account is checked before the
        // password, so only one message shows at a time.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort(this, R.string.input_mobile_empty);
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort(this, R.string.input_password);
        } else {
            RequestLogin requestLogin = new RequestLogin(mobile, pwd);
            // The push registration id goes with the credentials, presumably so the server can
            // link this device to the account.
            requestLogin.setRegId(JPushInterface.getRegistrationID(this));
            DialogControl.getInstance().showLoginDialog(this);
            OkHttpManager.getInstance().getRequestGetBuilder("https://www.breeze.example/app/service/login.do", requestLogin, new HttpCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    DialogControl.getInstance().dismissLoginDialog();
                    super.onError(call, e, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    // The dialog is dismissed only after parsing, and a user is logged in only
                    // when the result passes isReponseDataOk and holds at least one entry; an
                    // empty list just closes the dialog.
                    BaseHttpResult<User> result = parseResponse(response, User.class, id);
                    DialogControl.getInstance().dismissLoginDialog();
                    if (isReponseDataOk(result)) {
                        /** 请求登录成功 */
                        if (result.returnData != null && result.returnData.size() > 0) {
                            onLoginSuccess(result.returnData,result.returnDesc);
                        }
                    }
                }
            });
        }
    }

    /**
     * Looks the platform user id up on the server first; the response decides between logging in
     * and registering.
     */
    @UiThread
    void requestLoginWithPlatform(final Platform platform) {
        /** 先判断有没有注册 */
        DialogControl.getInstance().showLoginDialog(this);
        String userId = platform.getDb().getUserId();
        RequestLogin requestLogin = new RequestLogin();
        requestLogin.setKeyId(userId);
        requestLogin.setRegId(JPushInterface.getRegistrationID(this));
        OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze.example/app/service/login.do", requestLogin, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogControl.getInstance().dismissLoginDialog();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                BaseHttpResult<User> result = parseResponse(response, User.class, id);
                if(result==null){
                    DialogControl.getInstance().dismissLoginDialog();
                    return;
                }
                // Any outcome other than a non-null list with a success flag falls through to
                // registration. For example, a success with an empty list calls onLoginSuccess,
                // which does nothing, and skips the admin check, with no registration attempt.
                if (result.returnData != null && result.isResultSuccess()) {
                    /** 登录成功 */
                    DialogControl.getInstance().dismissLoginDialog();
                    // The platform name is recorded before login completes, so later code can tell
                    // which third-party account is in use.
                    SettingsManager.getInstance().setPlatformInfo(platform.getName());
onLoginSuccess(result.returnData,result.returnDesc);
                        // Only the first user's adminflag equal to "1" tags the device with the
                        // alias "adminflag"; a missing flag leaves the alias unset.
                        if (result.returnData.size() > 0 && "1".equals(result.returnData.get(0).adminflag)) {
                            JPushInterface.setAliasAndTags(context, "adminflag", null);
                        }
                }else{
                    /** 注册 */
                    requestRegistToLogin(platform);
                }
            }
        });
    }

    /**
     * Runs off the UI thread because bitmapToBase64 downloads the avatar synchronously before the
     * request is built.
     */
    @Background
    void requestRegistToLogin(final Platform plat) {
        PlatformDb platDB = plat.getDb();
        String userId = platDB.getUserId();
        RequestRegister registUserInfo = new RequestRegister();
        registUserInfo.setUserName(platDB.getUserName());
        registUserInfo.setKeyId(userId);
        // When there is no icon URL, iconApp is never set. A failed download leaves it null,
        // because bitmapToBase64 returns null.
        if (!TextUtils.isEmpty(platDB.getUserIcon())) {
            String base64Icon = bitmapToBase64(platDB.getUserIcon());
            registUserInfo.setIconApp(base64Icon);
        }
        registUserInfo.setPassword("");
        registUserInfo.setRegId(JPushInterface.getRegistrationID(this));
        OkHttpManager.getInstance().getRequestPostBuilder("http://www.breeze.example/app/service/reg.do", registUserInfo, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogControl.getInstance().dismissLoginDialog();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                BaseHttpResult<Regist> regist = parseResponse(response, Regist.class, id);
                DialogControl.getInstance().dismissLoginDialog();
                if (isReponseDataOk(regist)) {
                    // The platform is recorded and the login completed only for a successful,
                    // non-empty registration result; otherwise the dialog just closes.
                    if (regist.returnData != null && regist.returnData.size() > 0) {
                        SettingsManager.getInstance().setPlatformInfo(plat.getName());
                        onRegistSucess(plat, regist.returnData);
                    }
                }
            }
        });
    }

    /**
     * Builds the logged-in User from the server-assigned userId plus the name, icon, province and
     * city cached in the platform database. Nothing is done for a null or empty list.
     */
    @UiThread
    void onRegistSucess(Platform plat, List<Regist> registList) {
        if (registList != null && registList.size() > 0) {
            Regist user = registList.get(0);
            PlatformDb platDB = plat.getDb();
            User loginUser = new User();
            loginUser.userId = user.userId;
            loginUser.userName = platDB.getUserName();
            loginUser.icon = platDB.getUserIcon();
            loginUser.province = platDB.get("province");
            loginUser.city = platDB.get("city");
            MyApplication.getInstance().onLogin(loginUser);
            ToastUtils.showLong(this, "登陆成功");
        }
    }

    @UiThread
    void onLoginSuccess(List<User> users,String desc) {
        if (users != null && users.size() > 0) {
            // Only the first user in the list is logged in, and the server's description text is
            // shown as the toast.
            MyApplication.getInstance().onLogin(users.get(0));
            ToastUtils.showLong(this, desc);
        }
    }

    @Click(R.id.btn_login_skip)
    void onSkipClick() {
        finish();
    }

    @Click(R.id.btn_login_regist)
    void onRegistClick() {
        UserRegistActivity_.intent(this).start();
    }

    @Click(R.id.btn_login_forget_password)
    void onForgetPasswordClick() {
        PasswordForgetActivity_.intent(this).start();
    }

    @Click(R.id.tv_login_protocol)
    void onProtocolClick() {
        UserProtocolActivity_.intent(this).start();
    }

    @Click(R.id.tv_login_qq)
    void onLoginQQClick() {
        // The SDK is initialised on every click before the platform lookup, so the authorize path
        // never runs against an uninitialised SDK.
        ShareSDK.initSDK(this);
        Platform qq = ShareSDK.getPlatform (QQ.NAME);
        authorize(qq);
    }

    @Click(R.id.tv_login_wechat)
    void onLoginWechatClick() {
        ShareSDK.initSDK(this);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        authorize(wechat);
    }

    /**
     * A still-valid authorisation skips the platform UI. If that cached authorisation has an empty
     * user id, nothing happens and no login is sent.
     */
    @UiThread
    void authorize(final Platform plat) {
        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                requestLoginWithPlatform(plat);
            }
        } else {
            // Without a valid authorisation, this activity becomes the listener. With SSO
            // disabled, showUser(null) fetches the current user's profile, and the result arrives
            // in onComplete, onError or onCancel.
            plat.setPlatformActionListener(this);
            plat.SSOSetting(false);
            plat.showUser(null);
            /**
             * 接下来的代码在这个方法中可以查看 LoginActivity.onComplete(Platform plat, int action, HashMap<String, Object> res)
             */
        }
    }

    /**
     * Only the user-info action continues to the server login; other platform actions are ignored.
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            requestLoginWithPlatform(plat);
        }
    }

    /**
     * Message codes that handleMessage uses to tell a cancelled authorisation from a failed one.
     */
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;

    /**
     * The stored platform account is removed after a user-info error, so the next attempt goes
     * through authorisation again instead of reusing the cached state.
     */
    @Override
    public void onError(Platform plat, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
            plat.removeAccount();
        }
    }

    @Override
    public void onCancel(Platform plat, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    /**
     * Turns the codes posted through UIHandler into toasts. It returns false in every case,
     * including after showing one.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL:
                ToastUtils.showShort(this, "取消授权");
                break;
            case MSG_AUTH_ERROR:
                ToastUtils.showShort(this, "授权错误，请检测是否安装了应用");
                break;
        }
        return false;
    }

    /**
     * Downloads and decodes an image synchronously, so it must not run on the UI thread. Any
     * exception is printed and null is returned.
     */
    private Bitmap getBitmap(String imgUrl) {
        Bitmap bitMap = null;
        try {
            URL url = new URL(imgUrl);
            URLConnection conn = HttpInstrumentation.openConnection(url.openConnection());
            HttpURLConnection http = (HttpURLConnection) conn;
            int length = http.getContentLength();
            // The buffer is sized to the reported content length when it is positive, for example
            // 20480 bytes for a 20480-byte image. An unknown length (-1) falls back to the default
            // buffer size.
            conn.connect();
            // 获得图像的字节流
            InputStream is = conn.getInputStream();
            // 长度未知时(-1)使用默认缓冲区大小
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            bitMap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitMap;

    }

    /**
     * Returns the image at the given URL as a JPEG at quality 100, Base64-encoded with the DEFAULT
     * flag, which wraps the output in lines. The result is null when the download or decode fails.
     */
    private String bitmapToBase64(String url) {
        String result = null;
        ByteArrayOutputStream baos = null;
        Bitmap bitmap = getBitmap(url);
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                /**
                 * 压缩只对保存有效果bitmap还是原来的大小
                 */
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                // 转换为字节数组
                byte[] byteArray = baos.toByteArray();
                // 转换为字符串
                result = Base64.encodeToString(byteArray, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream again on every exit path; a ByteArrayOutputStream keeps its bytes
            // after close, so the earlier toByteArray call is unaffected.
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
