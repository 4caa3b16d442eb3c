/*
 * Parameter map for editing a user's profile: setters add mobile, org_id, user_name and user_id.
 * The constructor sets none of them, so callers choose which keys to send.
 */
package com.company.breeze.entity.http;

public class RequestChangeUserInfo extends BaseHttpRequest {

    public void setMobile(String mobile) {
        put("mobile", mobile);
    }

    public void setOrgId(String orgId) {
        put("org_id", orgId);
    }

    public void setUserName(String userName) {
        put("user_name", userName);
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

}
