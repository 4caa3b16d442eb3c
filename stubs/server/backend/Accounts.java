/*
 * Replacement for the app's HTTP backend, for tests and the start example: the account calls
 * (SMS code, registration, login by mobile or by QQ/WeChat key, passwords, profile, avatar),
 * the fixed texts (agreement, about, Android version) and feedback. See BackendServer.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Rec;

import static backend.BackendServer.empty;
import static backend.BackendServer.fail;
import static backend.BackendServer.find;
import static backend.BackendServer.ok;
import static backend.BackendServer.rec;

class Accounts {

    private static final List<String> USER_FIELDS = Arrays.asList("user_id", "user_name", "mobile", "icon",
            "city", "province", "tel", "email", "descrip", "state", "org_id", "org_name", "adminflag", "is_good",
            "source", "reg_id");

    private final BackendServer s;

    Accounts(BackendServer s) {
        this.s = s;
        s.route("mobileCode.do", this::mobileCode);
        s.route("reg.do", this::reg);
        s.route("login.do", this::login);
        s.route("changePassword.do", this::changePassword);
        s.route("changePasswordByApp.do", this::changePasswordByApp);
        s.route("changeUserInfo.do", this::changeUserInfo);
        s.route("changeUserIcon.do", this::changeUserIcon);
        s.route("getRule.do", p -> ok("成功", Collections.singletonList(s.fixed("rule"))));
        s.route("getIntroduce.do", p -> ok("成功", Collections.singletonList(s.fixed("introduce"))));
        s.route("getAndroidVersion.do", p -> ok("成功", Collections.singletonList(rec("version", s.fixed("android").s("version")))));
        s.route("saveFeedback.do", this::saveFeedback);
    }

    /** A user as the app reads it (entity User): every field present, no password. */
    private Rec userJson(Rec u) {
        Rec o = new Rec();
        for (String f : USER_FIELDS) {
            o.put(f, u.get(f) == null ? "" : u.s(f));
        }
        Rec org = find(s.orgs, "org_id", u.s("org_id"));
        o.put("org_name", org == null ? "" : org.s("org_name"));
        o.put("state", "1");
        return o;
    }

    private Rec mobileCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (empty(mobile)) {
            return fail("请输入手机号");
        }
        // No SMS is sent here. The code, zero-padded to six digits (4217 becomes "004217"), is
        // only kept in smsCodes, where it replaces any earlier code for that mobile, and is
        // returned in the answer.
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.smsCodes.put(mobile, code);
        return ok("验证码已发送", Collections.singletonList(rec("mobileCode", code)));
    }

    private boolean codeOk(Map<String, String> p) {
        String code = s.smsCodes.get(p.get("mobile"));
        return code != null && code.equals(p.get("mobileCode"));
    }

    private Rec reg(Map<String, String> p) {
        Rec u;
        String keyId = p.get("key_id");
        if (!empty(keyId)) {
            // QQ / WeChat user: known by the platform's user id
            if (find(s.users, "key_id", keyId) != null) {
                return fail("该账号已注册");
            }
            u = rec("user_id", s.newId(), "key_id", keyId, "user_name", p.get("user_name"), "mobile", "",
                    "password", "");
        } else {
            String mobile = p.get("mobile");
            if (empty(mobile)) {
                return fail("请输入手机号");
            }
            if (empty(p.get("password"))) {
                return fail("请输入密码");
            }
            if (!codeOk(p)) {
                return fail("验证码错误");
            }
            if (find(s.users, "mobile", mobile) != null) {
                return fail("该手机号已注册");
            }
            s.smsCodes.remove(mobile);
            u = rec("user_id", s.newId(), "mobile", mobile, "password", p.get("password"),
                    "user_name", BackendServer.or(p.get("user_name"), mobile));
        }
        u.put("province", p.get("province"));
        u.put("city", p.get("city"));
        u.put("email", p.get("email"));
        u.put("org_id", p.get("org_id"));
        u.put("source", p.get("source"));
        u.put("reg_id", p.get("reg_id"));
        u.put("adminflag", "0");
        u.put("icon", s.saveImage(p.get("icon_app"), "icon"));
        u.put("created", System.currentTimeMillis());
        s.users.add(u);
        return ok("注册成功", Collections.singletonList(rec("user_id", u.s("user_id"), "mobile", u.s("mobile"))));
    }

    private Rec login(Map<String, String> p) {
        Rec u;
        if (!empty(p.get("key_id"))) {
            u = find(s.users, "key_id", p.get("key_id"));
            if (u == null) {
                return fail("该账号尚未注册");
            }
        } else {
            if (empty(p.get("mobile"))) {
                return fail("请输入手机号");
            }
            u = find(s.users, "mobile", p.get("mobile"));
            if (u == null) {
                return fail("该手机号尚未注册");
            }
            if (!u.s("password").equals(p.get("password"))) {
                return fail("密码错误");
            }
        }
        if (!empty(p.get("reg_id"))) {
            u.put("reg_id", p.get("reg_id"));
        }
        return ok("登录成功", Collections.singletonList(userJson(u)));
    }

    /** Forgotten password: the SMS code proves the mobile. */
    private Rec changePassword(Map<String, String> p) {
        Rec u = find(s.users, "mobile", p.get("mobile"));
        if (u == null) {
            return fail("该手机号尚未注册");
        }
        if (!codeOk(p)) {
            return fail("验证码错误");
        }
        if (empty(p.get("password"))) {
            return fail("请输入密码");
        }
        s.smsCodes.remove(p.get("mobile"));
        u.put("password", p.get("password"));
        return ok("密码已重置，请使用新密码登录", new ArrayList<>());
    }

    private Rec changePasswordByApp(Map<String, String> p) {
        Rec u = s.user(p.get("user_id"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (!u.s("password").equals(p.get("oldPassword"))) {
            return fail("原密码错误");
        }
        if (empty(p.get("newPassword"))) {
            return fail("请输入新密码");
        }
        u.put("password", p.get("newPassword"));
        return ok("密码修改成功", new ArrayList<>());
    }

    private Rec changeUserInfo(Map<String, String> p) {
        Rec u = s.user(p.get("user_id"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (empty(p.get("user_name"))) {
            return fail("用户名不能为空");
        }
        Rec other = find(s.users, "mobile", p.get("mobile"));
        if (!empty(p.get("mobile")) && other != null && other != u) {
            return fail("该手机号已被其他账号使用");
        }
        u.put("user_name", p.get("user_name"));
        if (!empty(p.get("mobile"))) {
            u.put("mobile", p.get("mobile"));
        }
        if (p.containsKey("org_id")) {
            u.put("org_id", p.get("org_id"));
        }
        return ok("资料修改成功", new ArrayList<>());
    }

    private Rec changeUserIcon(Map<String, String> p) {
        Rec u = s.user(p.get("user_id"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (empty(p.get("icon_app"))) {
            return fail("请选择头像");
        }
        u.put("icon", s.saveImage(p.get("icon_app"), "icon"));
        return ok("头像修改成功", new ArrayList<>());
    }

    private Rec saveFeedback(Map<String, String> p) {
        if (s.user(p.get("user_id")) == null) {
            return fail("请先登录");
        }
        if (empty(p.get("content"))) {
            return fail("请输入反馈内容");
        }
        s.feedback.add(rec("feedback_id", s.newId(), "user_id", p.get("user_id"), "content", p.get("content"),
                "created", System.currentTimeMillis()));
        return ok("感谢您的反馈", new ArrayList<>());
    }
}
