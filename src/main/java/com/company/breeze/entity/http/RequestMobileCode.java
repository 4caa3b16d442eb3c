/*
 * Wraps a single parameter, set by the only constructor under the key "mobile".
 */
package com.company.breeze.entity.http;

public class RequestMobileCode extends BaseHttpRequest {

    public RequestMobileCode(String mobile) {

        setMobile(mobile);
    }

    public void setMobile(String mobile) {

        put("mobile", mobile);
    }
}
