/*
 * Carries a feedback message as user_id and content, both set by the only constructor with no
 * checks on either.
 */
package com.company.breeze.entity.http;

public class RequestSaveFeedback extends BaseHttpRequest {


    public RequestSaveFeedback(String user_id, String content) {

        setUserId(user_id);
        setContent(content);
    }

    public void setUserId(String user_id) {

        put("user_id", user_id);
    }

    public void setContent(String content) {

        put("content", content);
    }
}
