/*
 * Gson model holding a like count as a string.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

public class LikeNum extends BaseEntity {
    @SerializedName("like_count")
    public String likeCount;

}
