/*
 * Gson model of one comment with its like data; counts and the like state stay strings as
 * received.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

public class CommentLike extends BaseEntity {
    @SerializedName("commentsCount")
    public String commentsCount;
    /**
     * Filled from the JSON key icon, not user_icon.
     */
    @SerializedName("icon")
    public String user_icon;
    @SerializedName("user_name")
    public String user_name;

    @SerializedName("content")
    public String content;
    @SerializedName("like_state")
    public String like_state;
    @SerializedName("like_count")
    public String like_count;
    @SerializedName("comment_id")
    public String commentId;

}
