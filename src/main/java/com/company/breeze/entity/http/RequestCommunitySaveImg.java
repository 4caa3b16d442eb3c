/*
 * Parameter map for saving a community background image: note_id, current_user_id and icon_app,
 * all set by the constructor.
 */
package com.company.breeze.entity.http;

/**
 * 保存背景图
 * note_id
 * current_user_id
 * icon_app
 */
public class RequestCommunitySaveImg extends BaseHttpRequest {

    public RequestCommunitySaveImg(String noteId, String currentUserId, String iconApp) {
        setNoteId(noteId);
        setCurrentUserId(currentUserId);
        // Each value is stored as given; HashMap accepts a null value, so a null argument still
        // creates its key.
        setIconApp(iconApp);
    }

    public void setNoteId(String noteId) {
        put("note_id", noteId);
    }

    public void setCurrentUserId(String currentUserId) {
        put("current_user_id", currentUserId);
    }

    public void setIconApp(String iconApp) {
        put("icon_app", iconApp);
    }
}
