/*
 * Packs the three parameters for deleting a note: community_id, current_user_id and note_id. Its
 * only constructor requires all three, so each instance starts with every key set.
 */
package com.company.breeze.entity.http;

public class RequestNoteDelete extends BaseHttpRequest {

    public RequestNoteDelete(String community_id, String current_user_id, String note_id) {

        setCommunityId(community_id);
        setCurrentUserId(current_user_id);
        setNoteId(note_id);
    }

    public void setCommunityId(String community_id) {

        put("community_id", community_id);
    }

    public void setCurrentUserId(String current_user_id) {

        put("current_user_id", current_user_id);
    }

    public void setNoteId(String note_id) {

        put("note_id", note_id);
    }
}
