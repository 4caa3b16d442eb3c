/*
 * Parameter map for resetting a password with a verification code: mobile, mobileCode, password
 * and type, all set by the constructor.
 */
package com.company.breeze.entity.http;

public class RequestFindPassword extends BaseHttpRequest {

    public RequestFindPassword(String mobile, String mobileCode, String password, String type) {
        setMobile(mobile);
        setMobileCode(mobileCode);
        setPassword(password);
        setType(type);
    }

    public void setMobile(String mobile) {
        put("mobile", mobile);
    }

    public void setMobileCode(String mobileCode) {
        // Sent under the camelCase key mobileCode, unlike the snake_case keys most requests here
        // use.
        put("mobileCode", mobileCode);
    }

    public void setPassword(String password) {
        put("password", password);
    }

    public void setType(String type) {
        put("type", type);
    }
}
