/*
 * Gson model of one community, mixing snake_case keys mapped by annotations with fields whose
 * names equal their keys; its two times are ServerTime objects.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 地区部门
 **/


public class Community extends BaseEntity {


    @SerializedName("community_id")
    public String communityId;
    @SerializedName("community_name")
    public String communityName;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("admin_name")
    public String adminName;
    public String icon;
    public String descrip;
    public String city;
    public String province;
    @SerializedName("note_count")
    public String noteCount;
    @SerializedName("reply_count")
    public String replyCount;
    @SerializedName("user_count")
    public String userCount;
    public String creator;
    public String state;
    @SerializedName("update_time")
    public ServerTime updateTime;

    @SerializedName("create_time")
    public ServerTime createTime;
    @SerializedName("update_by")
    public String updateBy;
    @SerializedName("is_my")
    public String isMy;
    /**
     * The isMy value that counts as yes; isMy is a String, so compare with equals.
     */
    public static final String IS_MINE_YES = "1";

    /**
     * 是否社区管理员 1-是 0-不是
     */
    @SerializedName("is_admin")
    public String isAdmin;
}
