/*
 * Parameter map for one page of comments: the constructor sends info_id, user_id, current and a
 * fixed size.
 */
package com.company.breeze.entity.http;

public class RequestComment extends BaseHttpRequest {

    public RequestComment(String noteId, String userId, String pag) {
        setUserId(userId);
        setNoteId(noteId);
        // pag is the page number as text; size stays "20" unless setSize is called afterwards,
        // since put replaces the value.
        setCurrent(pag);
        setSize(String.valueOf(20));
    }

    public void setNoteId(String noteId) {
        // The noteId argument is sent under the key info_id.
        put("info_id", noteId);
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

    public void setSize(String size) {
        put("size", size);
    }

    public void setCurrent(String current) {
        put("current", current);
    }
}
