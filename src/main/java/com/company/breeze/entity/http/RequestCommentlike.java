package com.company.breeze.entity.http;

public class RequestCommentlike extends BaseHttpRequest {

    public RequestCommentlike(String userId, String commentId) {
        setUserId(userId);
        setNoteId(commentId);
    }

    /**
     * Despite its name, setNoteId writes the comment_id key.
     */
    public void setNoteId(String noteId) {
        put("comment_id", noteId);
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

}
