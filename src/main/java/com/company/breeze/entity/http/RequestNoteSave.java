/*
 * Gathers the four fields of a new note, community_id, user_id, title and content, which the only
 * constructor sets in that order. Title and content pass through as plain strings, with no length
 * or null check here.
 */
package com.company.breeze.entity.http;

public class RequestNoteSave extends BaseHttpRequest {

    public RequestNoteSave(String community_id, String user_id, String title, String content) {

        setCommunityId(community_id);
        setUserId(user_id);
        setTitle(title);
        setContent(content);
    }

    public void setCommunityId(String community_id) {

        put("community_id", community_id);
    }

    public void setTitle(String title) {

        put("title", title);
    }

    public void setUserId(String user_id) {

        put("user_id", user_id);
    }

    public void setContent(String content) {

        put("content", content);
    }
}
