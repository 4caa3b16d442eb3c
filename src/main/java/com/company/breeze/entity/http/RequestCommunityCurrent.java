/*
 * Parameter map holding only user_id, set by the constructor, next to the inherited empty
 * jsonpcallback.
 */
package com.company.breeze.entity.http;

//获取当前用户的专业圈群
public class RequestCommunityCurrent extends BaseHttpRequest {

    public RequestCommunityCurrent(String userId) {
        setUserId(userId);
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }
}
