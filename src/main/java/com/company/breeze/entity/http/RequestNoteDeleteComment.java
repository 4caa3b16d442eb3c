/*
 * Packs community_id, current_user_id and reply_id for removing a reply. It mirrors the
 * note-delete request, but the third key is reply_id rather than note_id, so the id passed third
 * must belong to a reply.
 */
package com.company.breeze.entity.http;

public class RequestNoteDeleteComment extends BaseHttpRequest {

    public RequestNoteDeleteComment(String community_id, String current_user_id, String reply_id) {

        setCommunityId(community_id);
        setCurrentUserId(current_user_id);
        setReplyId(reply_id);
    }

    public void setCommunityId(String community_id) {

        put("community_id", community_id);
    }

    public void setCurrentUserId(String current_user_id) {

        put("current_user_id", current_user_id);
    }

    public void setReplyId(String reply_id) {

        put("reply_id", reply_id);
    }
}
