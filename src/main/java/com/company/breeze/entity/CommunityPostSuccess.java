/*
 * Gson model whose only field is a post id read from note_id.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

public class CommunityPostSuccess extends BaseEntity {
    /**
     * 帖子ID
     */
    @SerializedName("note_id")
    public String noteId;
}
