/*
 * Carries optional user_id and city parameters. The no-argument constructor sets nothing, and the
 * one-argument form sets user_id only.
 */
package com.company.breeze.entity.http;

public class RequestOrgCate extends BaseHttpRequest {

    public RequestOrgCate() {

    }

    public RequestOrgCate(String user_id) {

        setUserId(user_id);
    }

    public void setUserId(String user_id) {

        put("user_id", user_id);
    }

    public void setCity(String city) {

        put("city", city);
    }
}
