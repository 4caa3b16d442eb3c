/*
 * Parameter map naming a pushed message to delete: user_id and push_id, both set by the
 * constructor.
 */
package com.company.breeze.entity.http;

public class RequestDeleMessage extends BaseHttpRequest {

    public RequestDeleMessage(String userId, String pushId) {
        setUserId(userId);
        setPushId(pushId);
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

    public void setPushId(String pushId) {
        put("push_id", pushId);
    }

}
