/*
 * Builds the registration parameters. Every constructor first sets source to "2", and the
 * five-argument form adds mobile, mobileCode, password, province and city. Optional fields such as
 * user_name, email, org_id, icon, icon_app, key_id and reg_id are sent only when their setters are
 * called.
 */
package com.company.breeze.entity.http;

public class RequestRegister extends BaseHttpRequest {


    public RequestRegister() {

        setSource("2");
    }

    public RequestRegister(String mobile, String code, String password,String province,String city) {

        setSource("2");
        // The verification code goes under the camel-case key "mobileCode", while the keys around
        // it are snake-case or plain words.
        setMobileCode(code);
        setMobile(mobile);
        setPassword(password);
        setProvince(province);
        setCity(city);
    }

    public void setUserName(String user_name) {

        put("user_name", user_name);
    }

    public void setKeyId(String key_id) {

        put("key_id", key_id);
    }

    public void setMobileCode(String mobileCode) {

        put("mobileCode", mobileCode);
    }

    public void setMobile(String mobile) {

        put("mobile", mobile);
    }

    public void setPassword(String password) {

        put("password", password);
    }

    public void setEmail(String email) {

        put("email", email);
    }

    public void setProvince(String province) {

        put("province", province);
    }

    public void setCity(String city) {

        put("city", city);
    }

    public void setOrgId(String org_id) {

        put("org_id", org_id);
    }

    public void setSource(String source) {

        put("source", source);
    }

    public void setIcon(String icon) {

        put("icon", icon);
    }

    public void setIconApp(String icon_app) {

        put("icon_app", icon_app);
    }

    public void setRegId(String reg_id) {

        put("reg_id", reg_id);
    }
}
