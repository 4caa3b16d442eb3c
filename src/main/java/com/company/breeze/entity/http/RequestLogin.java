/*
 * Collects login parameters: the two-argument constructor fills mobile and password, while key_id
 * and reg_id are sent only when a caller invokes their setters after construction.
 */
package com.company.breeze.entity.http;

public class RequestLogin extends BaseHttpRequest {

    public RequestLogin() {

    }

    public RequestLogin(String mobile, String password) {

        setMobile(mobile);
        setPassword(password);
    }

    public void setKeyId(String key_id) {

        put("key_id", key_id);
    }

    public void setMobile(String mobile) {

        put("mobile", mobile);
    }

    public void setPassword(String password) {

        put("password", password);
    }

    public void setRegId(String reg_id) {

        put("reg_id", reg_id);
    }
}
