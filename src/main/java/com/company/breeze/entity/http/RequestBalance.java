/*
 * Parameter map holding user_id next to the inherited empty jsonpcallback, matching the sample
 * line after the class.
 */
package com.company.breeze.entity.http;

public class RequestBalance extends BaseHttpRequest {

    public RequestBalance(String userId) {
        setUserId(userId);
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }
}
//{"jsonpcallback":"","user_id":"27"}
