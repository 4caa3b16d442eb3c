/*
 * Parameter map holding user_id and comment_id, both set by the constructor, next to the inherited
 * empty jsonpcallback; a later setter call replaces the value already stored.
 */
package com.company.breeze.entity.http;

public class RequestCommentlike extends BaseHttpRequest {

    public RequestCommentlike(String userId, String commentId) {
        setUserId(userId);
        setCommentId(commentId);
    }

    /**
     * setCommentId writes the comment_id key.
     */
    public void setCommentId(String commentId) {
        put("comment_id", commentId);
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

}
