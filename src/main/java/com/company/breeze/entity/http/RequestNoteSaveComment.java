/*
 * Builds a comment on a note from user_id, note_id and content, which the constructor sets. The
 * keys reply_pid and to_user stay unset unless the caller adds them afterwards through setReplyPid
 * and setToUser.
 */
package com.company.breeze.entity.http;

public class RequestNoteSaveComment extends BaseHttpRequest {

    public RequestNoteSaveComment(String user_id, String note_id, String content) {

        setUserId(user_id);
        setNoteId(note_id);
        setContent(content);
    }
    public void setReplyPid(String reply_pid) {

        put("reply_pid", reply_pid);
    }

    public void setNoteId(String note_id) {

        put("note_id", note_id);
    }

    public void setUserId(String user_id) {

        put("user_id", user_id);
    }

    public void setToUser(String to_user) {

        put("to_user", to_user);
    }

    public void setContent(String content) {

        put("content", content);
    }
}
