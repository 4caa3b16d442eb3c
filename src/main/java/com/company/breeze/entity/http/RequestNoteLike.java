/*
 * Sends reply_id and user_id for a like on a reply; setCurrentUserId writes the key "user_id", not
 * "current_user_id".
 */
package com.company.breeze.entity.http;

public class RequestNoteLike extends BaseHttpRequest {

    public RequestNoteLike(String replyId, String user_id) {

        setCurrentUserId(user_id);
        setReplyId(replyId);
    }

    public void setCurrentUserId(String user_id) {

        put("user_id", user_id);
    }

    public void setReplyId(String reply_id) {

        put("reply_id", reply_id);
    }
}
