/*
 * Drives each account job through its screens against the in-process server, with small helpers
 * that type into fields, click views, build screens and wait for toasts. Accounts are created
 * directly on the server with addUser, and each test then acts either on screens it builds itself
 * or by following intents from the main screen. Checks that the screens make on their own are read
 * from the latest toast right after the click. Checks that need the server's answer are read after
 * waitUntil or waitToast, because the answer comes back asynchronously. Results are verified both
 * in the app (the current user, the views) and in the server's stored records.
 */
package com.company.breeze.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.company.breeze.AppTest;
import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.activity.AboutActivity_;
import com.company.breeze.activity.LoginActivity_;
import com.company.breeze.activity.MainActivity_;
import com.company.breeze.activity.PasswordChangeActivity_;
import com.company.breeze.activity.PasswordForgetActivity_;
import com.company.breeze.activity.SettingActivity_;
import com.company.breeze.activity.UserFeedbackActivity_;
import com.company.breeze.activity.UserInfoActivity_;
import com.company.breeze.activity.UserProtocolActivity_;
import com.company.breeze.activity.UserRegistActivity_;
import com.company.breeze.dialog.widget.SelectAddressDialog;
import com.company.breeze.dialog.widget.SelectPicDialog;
import com.company.breeze.entity.User;
import com.company.breeze.manager.SettingsManager;
import com.company.breeze.view.wheelpicker.view.WheelCurvedPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import backend.BackendServer.Rec;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** The account jobs through their screens: sign in, register, passwords, profile, texts, feedback, settings. */
public class AccountTest extends AppTest {

    /**
     * Six letters and digits. The registration and password screens accept it, while "a1" is
     * refused in the registration test as ill-formed.
     */
    private static final String PWD = "abc123";

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText on the TextView fills EditText fields too; no key events are sent, so only the
     * content changes.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        // performClick runs the click listener at once on the test thread. Anything that waits for
        // the server completes only later, inside waitUntil.
        a.findViewById(id).performClick();
    }

    private static void waitToast(String text) {
        // Waits on ShadowToast's latest toast, because these toasts follow a server answer rather
        // than the click itself.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T build(Class<T> c) {
        // Builds and resumes the screen with no intent and no caller, skipping the screens that
        // would normally open it.
        return Robolectric.buildActivity(c).setup().get();
    }

    /** A small JPEG. */
    private static byte[] jpeg() {
        // A 40 by 40 bitmap in one opaque colour, compressed at quality 90, gives a valid JPEG
        // small enough to send as a Base64 form value.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff2e7d32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Puts a picture into the device's Pictures folder, where the gallery stand-in looks. */
    private static void putPicture() throws Exception {
        // The directory is created first because Robolectric's external storage starts out empty.
        // The file name me.jpg is what the profile test later expects at the end of the user's
        // icon path.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "me.jpg"))) {
            out.write(jpeg());
        }
    }

    /** Picks the gallery entry of the open picture dialog. */
    private static void pickFromGallery() {
        // The dialog's type is asserted before its entry is clicked, so a missing dialog fails
        // with a clear message rather than with a view lookup on the wrong dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof SelectPicDialog);
        d.findViewById(R.id.tv_select_from_ablum).performClick();
    }

    /** Signs in through the login screen. */
    private static void signInOnScreen(String mobile, String pwd) {
        LoginActivity_ login = build(LoginActivity_.class);
        type(login, R.id.et_login_account, mobile);
        type(login, R.id.et_login_password, pwd);
        click(login, R.id.btn_login);
        // The login screen finishes itself after a successful sign-in, so once it is finishing the
        // current user is set for the caller's next steps.
        waitUntil(login::isFinishing);
    }

    // ---- 1. mobile and password ----

    @Test
    public void loginWithMobileAndPassword() throws Exception {
        // The returned Rec is the server's own record, and s reads one of its fields as text. The
        // avatar is sent to changeUserIcon.do Base64-encoded with flag 0, Base64.DEFAULT.
        Rec user = server.addUser("13900000001", PWD, "张三");
        // the user's avatar, kept by the server
        assertEquals("ok", call("changeUserIcon.do", "user_id", user.s("user_id"), "icon_app", Base64.encodeToString(jpeg(), 0))
                .get("returnCode").getAsString());

        // Clicking the avatar while signed out leads to the login screen, which next asserts.
        MainActivity_ main = startApp();
        click(main, R.id.iv_user_avatar);
        LoginActivity_ login = next(main, LoginActivity_.class);
        type(login, R.id.et_login_account, "13900000001");
        type(login, R.id.et_login_password, PWD);
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        // The toast is read right after the screen finishes, because the success toast is shown
        // before the login screen closes.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(user.s("user_id"), MyApplication.getCurrentUser().userId);
        assertEquals("张三", MyApplication.getCurrentUser().userName);
        ImageView avatar = main.findViewById(R.id.iv_user_avatar);
        // The avatar loads through Glide after sign-in, so the test polls until the view holds a
        // Glide drawable rather than its initial image.
        waitUntil(() -> avatar.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordAndNeedsAgreement() {
        // The empty mobile and the empty password are refused on the screen itself, which is why
        // those toasts are read at once. The wrong password needs the server's answer and is
        // waited for.
        server.addUser("13900000002", PWD, "李四");
        LoginActivity_ login = build(LoginActivity_.class);
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_account, "13900000002");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_password, "wrong1");
        click(login, R.id.btn_login);
        waitToast("密码错误");
        assertNull(MyApplication.getCurrentUser());
        // A refused login leaves the screen open and nobody signed in.
        assertFalse(login.isFinishing());

        // The agreement box starts ticked: the first click unticks it and disables login, and the
        // second ticks it again.
        click(login, R.id.cb_login_protocol);
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        click(login, R.id.cb_login_protocol);
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    // ---- 2. QQ / WeChat ----

    @Test
    public void qqLoginRegistersOnFirstUseThenFindsTheAccount() {
        // With no QQ account registered in ShareSDK, authorisation fails and nobody is signed in.
        LoginActivity_ login = build(LoginActivity_.class);
        click(login, R.id.tv_login_qq);
        waitToast("授权错误，请检测是否安装了应用");
        assertNull(MyApplication.getCurrentUser());

        // Registers a QQ account with ShareSDK so the next QQ click authorises. endApp empties
        // these accounts after the test.
        ShareSDK.registerAccount(QQ.NAME, "qq-openid-7", "QQ用户", null, "江苏", "南京");
        click(login, R.id.tv_login_qq);
        waitUntil(login::isFinishing);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        Rec user = null;
        // Keeps the record whose key_id is the QQ open id. If none matches, user stays null and
        // the next assertion throws.
        for (Rec u : server.users()) {
            user = "qq-openid-7".equals(u.s("key_id")) ? u : user;
        }
        // The first QQ sign-in created the account on the server with the source and name asserted
        // here, and the city carried over to the current user.
        assertEquals("2", user.s("source"));
        assertEquals("QQ用户", user.s("user_name"));
        User me = MyApplication.getCurrentUser();
        assertEquals(user.s("user_id"), me.userId);
        assertEquals("南京", me.city);
        // SettingsManager remembers which platform the user signed in with.
        assertEquals(QQ.NAME, SettingsManager.getInstance().getPlatformInfo());

        // the next time login.do finds the account; an admin gets the shared push alias
        int users = server.users().size();
        // The record is changed in the server's own store, so the next login.do answers with the
        // admin flag set.
        user.put("adminflag", "1");
        LoginActivity_ again = build(LoginActivity_.class);
        click(again, R.id.tv_login_qq);
        waitUntil(again::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // An unchanged user count shows that the second sign-in found the account instead of
        // creating another.
        assertEquals(users, server.users().size());
        // Because the record now carries the admin flag, the push alias set for the login screen
        // is the asserted value.
        assertEquals("adminflag", JPushInterface.getAlias(again));
    }

    // ---- 3. skip, agreement ----

    @Test
    public void skipLoginAndReadTheAgreement() {
        MainActivity_ main = startApp();
        click(main, R.id.iv_user_avatar);
        LoginActivity_ login = next(main, LoginActivity_.class);
        click(login, R.id.tv_login_protocol);
        UserProtocolActivity_ protocol = next(login, UserProtocolActivity_.class);
        // The agreement text arrives after the screen is built, so the test waits for a phrase of
        // it.
        waitUntil(() -> text(protocol, R.id.tv_protocol_breeze).contains("一、用户应遵守国家法律法规"));
        // Skipping finishes the login screen at once, without any server call, and leaves nobody
        // signed in.
        click(login, R.id.btn_login_skip);
        assertTrue(login.isFinishing());
        assertNull(MyApplication.getCurrentUser());

        // The drawer's agreement entry opens the same screen with the same text.
        click(main, R.id.rl_drawer_protocol);
        UserProtocolActivity_ fromDrawer = next(main, UserProtocolActivity_.class);
        waitUntil(() -> text(fromDrawer, R.id.tv_protocol_breeze).contains("清风用户协议"));
    }

    // ---- 4. register, 5. SMS code ----

    @Test
    public void registerWithSmsCodeCityAndAvatarThenSignedIn() throws Exception {
        // The picture must be in place before the gallery entry is picked, because the pick reads
        // it from the Pictures folder.
        putPicture();
        MainActivity_ main = startApp();
        click(main, R.id.iv_user_avatar);
        LoginActivity_ login = next(main, LoginActivity_.class);
        click(login, R.id.btn_login_regist);
        UserRegistActivity_ reg = next(login, UserRegistActivity_.class);

        click(reg, R.id.iv_register_avatar);
        pickFromGallery();
        String mobile = "13900000004";
        type(reg, R.id.et_regist_mobile, mobile);
        click(reg, R.id.btn_mobile_code);
        // The server keeps the code it made for each mobile, so the test reads the code from the
        // server rather than from an SMS.
        waitUntil(() -> server.smsCode(mobile) != null);
        type(reg, R.id.et_mobile_code, server.smsCode(mobile));
        type(reg, R.id.et_regist_pwd, PWD);
        type(reg, R.id.et_regist_again, PWD);
        click(reg, R.id.tv_province_city);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SelectAddressDialog);
        Dialog address = ShadowDialog.getLatestDialog();
        ((WheelCurvedPicker) address.findViewById(R.id.wp_province)).setItemIndex(2);
        address.findViewById(R.id.tv_positive).performClick();
        assertEquals("江苏 南京", text(reg, R.id.tv_province_city));

        // The avatar was picked before the button was pressed, so it is uploaded together with the
        // registration.
        click(reg, R.id.btn_positive);
        waitUntil(reg::isFinishing);
        Rec user = server.userByMobile(mobile);
        assertEquals("江苏", user.s("province"));
        assertEquals("南京", user.s("city"));
        // After a successful registration the server no longer holds a code for the mobile.
        assertNull(server.smsCode(mobile));
        assertEquals(user.s("user_id"), MyApplication.getCurrentUser().userId);
        // Registering also finishes the login screen under the registration screen.
        assertTrue(login.isFinishing());
        // the avatar went up with the registration and shows on the main screen
        assertTrue(user.s("icon").startsWith(server.url()));
        // The icon the server stored is one of its own URLs, and the main screen loads it through
        // Glide.
        ImageView avatar = main.findViewById(R.id.iv_user_avatar);
        waitUntil(() -> avatar.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void registrationChecksItsFieldsInOrderAndTheServerTheCode() {
        UserRegistActivity_ reg = build(UserRegistActivity_.class);
        // Each row holds mobile, code, password, repeated password, province-city and the toast
        // expected. Each row clears the previous row's error, so the rows follow the order in
        // which the screen checks its fields. The code is checked last, after the province.
        String[][] steps = {
                {"", "", "", "", "", "请输入手机号"},
                {"1390000", "", "", "", "", "手机号格式不正确"},
                {"13900000005", "", "", "", "", "请输入密码"},
                {"13900000005", "", "a1", "", "", "密码格式不正确"},
                {"13900000005", "", PWD, "", "", "请再次输入密码"},
                {"13900000005", "", PWD, "a1", "", "确认密码格式不正确"},
                {"13900000005", "", PWD, "abc124", "", "两次输入的密码不一致"},
                {"13900000005", "", PWD, PWD, "", "请选择所在省市"},
                {"13900000005", "", PWD, PWD, "北京 北京", "请输入验证码"},
        };
        // Every field is set again in every round, so a value from an earlier row never carries
        // over.
        for (String[] s : steps) {
            type(reg, R.id.et_regist_mobile, s[0]);
            type(reg, R.id.et_mobile_code, s[1]);
            type(reg, R.id.et_regist_pwd, s[2]);
            type(reg, R.id.et_regist_again, s[3]);
            // The province-city text is typed straight into its view instead of being chosen in
            // the dialog; the screen only reads the text.
            type(reg, R.id.tv_province_city, s[4]);
            click(reg, R.id.btn_positive);
            assertEquals(s[5], ShadowToast.getTextOfLatestToast());
        }
        // no code was asked for this mobile
        type(reg, R.id.et_mobile_code, "123456");
        // All checks on the screen now pass, and the server refuses because it made no code for
        // this mobile.
        click(reg, R.id.btn_positive);
        waitToast("验证码错误");
        // A refused code creates no user and leaves the screen open.
        assertNull(server.userByMobile("13900000005"));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void smsCodeIsMadeAndTheButtonCountsDown() {
        UserRegistActivity_ reg = build(UserRegistActivity_.class);
        TextView button = reg.findViewById(R.id.btn_mobile_code);
        type(reg, R.id.et_regist_mobile, "13900000006");
        click(reg, R.id.btn_mobile_code);
        // The button is disabled once the code request is under way, and the countdown starts at
        // 60.
        waitUntil(() -> !button.isEnabled());
        assertEquals("60", button.getText().toString());
        // idleFor moves the looper's clock forward. The button is still disabled after 30 seconds
        // and enabled again after 61, with its first label back.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(button.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void smsCodeNeedsAWellFormedMobile() {
        UserRegistActivity_ reg = build(UserRegistActivity_.class);
        click(reg, R.id.btn_mobile_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A ten-digit number starting with 2 fails the format check on the screen. No code is
        // requested, so the button stays enabled and the server holds no code.
        type(reg, R.id.et_regist_mobile, "2390000000");
        click(reg, R.id.btn_mobile_code);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.findViewById(R.id.btn_mobile_code).isEnabled());
        assertNull(server.smsCode("2390000000"));
    }

    // ---- 6. forgotten password ----

    @Test
    public void resetForgottenPasswordThenSignInWithTheNewOne() {
        String mobile = "13900000007";
        // The account exists before the reset, since a reset needs an account for the mobile.
        server.addUser(mobile, PWD, "王五");
        LoginActivity_ login = build(LoginActivity_.class);
        click(login, R.id.btn_login_forget_password);
        PasswordForgetActivity_ forget = next(login, PasswordForgetActivity_.class);
        type(forget, R.id.et_mobile, mobile);
        click(forget, R.id.btn_mobile_code);
        waitUntil(() -> server.smsCode(mobile) != null);
        type(forget, R.id.et_mobile_code, server.smsCode(mobile));
        type(forget, R.id.et_pwd, "new456");
        type(forget, R.id.et_pwd_again, "new456");
        click(forget, R.id.btn_positive);
        waitUntil(forget::isFinishing);
        // On success the reset screen finishes, and the login screen underneath stays open and is
        // used to sign in with the new password.
        assertEquals("密码已重置，请使用新密码登录", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_account, mobile);
        type(login, R.id.et_login_password, "new456");
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        assertEquals("王五", MyApplication.getCurrentUser().userName);
    }

    @Test
    public void resetRefusesUnequalPasswordsAndAWrongCode() {
        server.addUser("13900000008", PWD, "钱八");
        PasswordForgetActivity_ forget = build(PasswordForgetActivity_.class);
        type(forget, R.id.et_mobile, "13900000008");
        type(forget, R.id.et_mobile_code, "123456");
        type(forget, R.id.et_pwd, "new456");
        type(forget, R.id.et_pwd_again, "new457");
        click(forget, R.id.btn_positive);
        // Unequal passwords are refused on the screen before the code is sent anywhere.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_pwd_again, "new456");
        click(forget, R.id.btn_positive);
        // With equal passwords the code goes to the server, which refuses it. The stored password
        // stays unchanged and the screen stays open.
        waitToast("验证码错误");
        assertEquals(PWD, server.userByMobile("13900000008").s("password"));
        assertFalse(forget.isFinishing());
    }

    // ---- 7. change password ----

    @Test
    public void changePasswordFromTheDrawer() {
        server.addUser("13900000010", PWD, "周九");
        // Signing in first and then starting the app makes the main screen's drawer show the
        // password entry of a signed-in user.
        signInOnScreen("13900000010", PWD);
        MainActivity_ main = startApp();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_drawer_password).getVisibility());
        click(main, R.id.rl_drawer_password);
        PasswordChangeActivity_ change = next(main, PasswordChangeActivity_.class);
        type(change, R.id.et_pwd_old, PWD);
        type(change, R.id.et_pwd_new, "new456");
        type(change, R.id.et_pwd_again, "new456");
        click(change, R.id.btn_positive);
        waitUntil(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new456", server.userByMobile("13900000010").s("password"));
    }

    @Test
    public void changePasswordRefusesUnequalPasswordsAndAWrongOldOne() {
        server.addUser("13900000011", PWD, "吴十");
        signInOnScreen("13900000011", PWD);
        PasswordChangeActivity_ change = build(PasswordChangeActivity_.class);
        // The new passwords are compared first, on the screen. Only when they are equal does the
        // server check the old password, which refuses "old999".
        type(change, R.id.et_pwd_old, "old999");
        type(change, R.id.et_pwd_new, "new456");
        type(change, R.id.et_pwd_again, "new457");
        click(change, R.id.btn_positive);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_pwd_again, "new456");
        click(change, R.id.btn_positive);
        waitToast("原密码错误");
        assertEquals(PWD, server.userByMobile("13900000011").s("password"));
        assertFalse(change.isFinishing());
    }

    // ---- 8. profile ----

    @Test
    public void profileShowsEditsNameAndAvatarAndLogsOut() throws Exception {
        Rec user = server.addUser("13900000012", PWD, "郑十一");
        // org_id 1 makes the profile show the organisation name that the tv_user_org assertion
        // expects.
        user.put("org_id", "1");
        signInOnScreen("13900000012", PWD);
        putPicture();
        MainActivity_ main = startApp();
        click(main, R.id.iv_user_avatar);
        UserInfoActivity_ info = next(main, UserInfoActivity_.class);
        assertEquals("郑十一", text(info, R.id.et_user_name));
        assertEquals("13900000012", text(info, R.id.tv_user_mobile));
        assertEquals("市纪委监委", text(info, R.id.tv_user_org));
        // The profile opens read-only. The title bar's right button toggles editing, and pressing
        // it while editing saves.
        assertFalse(info.findViewById(R.id.et_user_name).isEnabled());

        click(info, R.id.ll_right_con);
        assertTrue(info.findViewById(R.id.et_user_name).isEnabled());
        // An account that has a mobile keeps the mobile field disabled even while editing; compare
        // the account without one below.
        assertFalse(info.findViewById(R.id.tv_user_mobile).isEnabled());
        type(info, R.id.et_user_name, "郑小一");
        // Saving updates the server record and the current user, then leaves editing mode.
        click(info, R.id.ll_right_con);
        waitToast("资料修改成功");
        assertEquals("郑小一", user.s("user_name"));
        assertEquals("郑小一", MyApplication.getCurrentUser().userName);
        assertFalse(info.findViewById(R.id.et_user_name).isEnabled());

        // Editing is switched on again before the avatar is tapped.
        click(info, R.id.ll_right_con);
        click(info, R.id.iv_user_avatar);
        pickFromGallery();
        waitToast("头像修改成功");
        assertTrue(user.s("icon").startsWith(server.url()));
        // The current user's icon becomes the local path of the picked file, while the server
        // keeps a URL of its own.
        assertTrue(MyApplication.getCurrentUser().icon.endsWith("me.jpg"));

        // Logging out clears the current user and closes only the profile. The main screen then
        // opens the login screen, and so does its drawer's user-information row.
        click(info, R.id.tv_logout);
        assertNull(MyApplication.getCurrentUser());
        assertTrue(info.isFinishing());
        assertFalse(main.isFinishing());
        next(main, LoginActivity_.class);
        click(main, R.id.rl_drawer_user_infomation);
        next(main, LoginActivity_.class);
    }

    @Test
    public void profileRefusesEmptyNameAndBadMobileForAnAccountWithoutOne() {
        // An empty mobile and an empty password give an account like one made through QQ or WeChat
        // sign-in.
        Rec user = server.addUser("", "", "无手机");
        // The user is built by hand and handed to onLogin, without login.do, so the current user
        // has no mobile.
        User me = new User(); // as the QQ/WeChat sign-in keeps it
        me.userId = user.s("user_id");
        me.userName = "无手机";
        MyApplication.getInstance().onLogin(me);
        UserInfoActivity_ info = build(UserInfoActivity_.class);
        click(info, R.id.ll_right_con);
        // With no mobile on the account, the mobile field becomes editable while editing.
        assertTrue(info.findViewById(R.id.tv_user_mobile).isEnabled());
        // A single space is refused as an empty name, so the name is trimmed before it is checked.
        type(info, R.id.et_user_name, " ");
        click(info, R.id.ll_right_con);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_user_name, "有手机");
        // Six digits fail the mobile format check before anything is sent.
        type(info, R.id.tv_user_mobile, "139000");
        click(info, R.id.ll_right_con);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(info, R.id.tv_user_mobile, "13900000013");
        click(info, R.id.ll_right_con);
        waitToast("资料修改成功");
        assertEquals("13900000013", user.s("mobile"));
        assertEquals("13900000013", MyApplication.getCurrentUser().mobile);
    }

    // ---- 9. about ----

    @Test
    public void aboutFromTheDrawer() {
        MainActivity_ main = startApp();
        click(main, R.id.rl_drawer_about);
        AboutActivity_ about = next(main, AboutActivity_.class);
        // The about text arrives asynchronously, so the test waits for a phrase of it.
        waitUntil(() -> text(about, R.id.tv_about_breeze).contains("清风是一款廉政资讯与交流的客户端"));
        // The text view shows no HTML tags.
        assertFalse(text(about, R.id.tv_about_breeze).contains("<p>"));
    }

    // ---- 10. feedback ----

    @Test
    public void feedbackFromTheDrawer() {
        Rec user = server.addUser("13900000014", PWD, "冯十二");
        signInOnScreen("13900000014", PWD);
        MainActivity_ main = startApp();
        click(main, R.id.rl_drawer_feedback);
        UserFeedbackActivity_ feedback = next(main, UserFeedbackActivity_.class);
        // The feedback screen shows today's date in yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(feedback, R.id.tv_feedback_date));
        type(feedback, R.id.et_feedback_content, "希望增加夜间模式");
        click(feedback, R.id.btn_submit);
        waitUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The server appends each feedback, so its last record is the one just sent, tied to the
        // signed-in user.
        Rec saved = server.feedback().get(server.feedback().size() - 1);
        assertEquals("希望增加夜间模式", saved.s("content"));
        assertEquals(user.s("user_id"), saved.s("user_id"));
    }

    @Test
    public void feedbackNeedsASignedInUserAndContent() {
        // Built while signed out, the feedback screen shows its toast, finishes and starts the
        // login screen.
        UserFeedbackActivity_ signedOut = build(UserFeedbackActivity_.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(signedOut.isFinishing());
        next(signedOut, LoginActivity_.class);

        server.addUser("13900000015", PWD, "陈十三");
        signInOnScreen("13900000015", PWD);
        // Empty content is refused on the screen, so the server's feedback count stays the same
        // and the screen stays open.
        int count = server.feedback().size();
        UserFeedbackActivity_ feedback = build(UserFeedbackActivity_.class);
        click(feedback, R.id.btn_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(count, server.feedback().size());
    }

    // ---- 11. settings ----

    @Test
    public void settingsOpenAgreementAboutAndFeedback() {
        MainActivity_ main = startApp();
        click(main, R.id.iv_user_setting);
        // Each next call takes one started intent, so the three entries are clicked and checked
        // one after another.
        SettingActivity_ settings = next(main, SettingActivity_.class);
        click(settings, R.id.btn_user_protocol);
        next(settings, UserProtocolActivity_.class);
        click(settings, R.id.btn_about);
        next(settings, AboutActivity_.class);
        click(settings, R.id.btn_feedback);
        next(settings, UserFeedbackActivity_.class);
    }
}
