/*
 * Sends a comment with its content. The note id is stored under "info_id" and the user id under
 * "from_user", so the setter names do not match the keys.
 */
package com.company.breeze.entity.http;

public class RequestSendPostComment extends BaseHttpRequest {

    public RequestSendPostComment(String user_id, String content, String note_id) {

        setUserId(user_id);
        setNoteId(note_id);
        setContent(content);
    }

    public void setNoteId(String note_id) {

        put("info_id", note_id);
    }

    public void setUserId(String user_id) {

        put("from_user", user_id);
    }

    public void setContent(String content) {

        put("content", content);
    }
}
