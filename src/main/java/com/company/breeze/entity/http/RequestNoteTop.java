/*
 * Sets community_id, current_user_id, note_id and an opt flag for pinning or unpinning a note.
 */
package com.company.breeze.entity.http;

public class RequestNoteTop extends BaseHttpRequest {

    public RequestNoteTop(String community_id, String current_user_id, String note_id, boolean opt) {

        setCommunityId(community_id);
        setCurrentUserId(current_user_id);
        setNoteId(note_id);
        // The boolean becomes a text flag: true sends opt "Y" and false sends "N". The constants
        // are compile-time values, so reading them here before their declaration is legal.
        setOpt(opt ? TOP_YES : TOP_NO);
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

    public void setOpt(String opt) {

        put("opt", opt);
    }

    public static final String TOP_YES = "Y";

    public static final String TOP_NO = "N";
}
