/*
 * Carries the two parameters that identify a note and a user, note_id and user_id, both set by the
 * sole constructor.
 */
package com.company.breeze.entity.http;

public class RequestNoteComment extends BaseHttpRequest {

    public RequestNoteComment(String noteId, String userId) {

        setNoteId(noteId);
        setUserId(userId);
    }

    public void setNoteId(String note_id) {

        put("note_id", note_id);
    }

    public void setUserId(String user_id) {

        put("user_id", user_id);
    }
}
