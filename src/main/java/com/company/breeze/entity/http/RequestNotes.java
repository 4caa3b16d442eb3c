/*
 * Holds query parameters for note listings, with setters for community, note, admin, user, state,
 * keyword and paging keys. The three constructors cover one note, one community's page, and a page
 * with no community filter.
 */
package com.company.breeze.entity.http;

public class RequestNotes extends BaseHttpRequest {

    public RequestNotes(String note_id) {

        setNoteId(note_id);

        // Current and size are both "1", so the request names page one holding one note.
        setCurrent("1");
        setSize("1");
    }

    public RequestNotes(String communityId, long current, int size) {

        setCommunityId(communityId);
        // Numeric arguments are turned into text, so current 3 and size 10 become "3" and "10".
        setCurrent(String.valueOf(current));
        setSize(String.valueOf(size));
    }
    public RequestNotes(long current, int size) {

        setCurrent(String.valueOf(current));
        setSize(String.valueOf(size));
    }

    public void setCommunityId(String community_id) {

        put("community_id", community_id);
    }

    public void setNoteId(String note_id) {

        put("note_id", note_id);
    }

    public void setAdminId(String admin_id) {

        put("admin_id", admin_id);
    }

    public void setUserId(String user_id) {

        put("user_id", user_id);
    }

    public void setState(String state) {

        put("state", state);
    }

    public void setKeyword(String keyword) {

        put("keyword", keyword);
    }

    public void setCurrent(String current) {

        put("current", current);
    }

    public void setSize(String size) {

        put("size", size);
    }
}
