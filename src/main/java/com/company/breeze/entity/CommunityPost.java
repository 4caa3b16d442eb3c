/*
 * Gson model of one community post with its author, counters, top and admin flags, and its
 * attached images as NoteImage entries. isTop and isAdmin are strings tested against TOP_YES and
 * ADMIN_YES.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 地区部门社区帖子
 **/


public class CommunityPost extends BaseEntity {


    //    帖子ID
    @SerializedName("note_id")
    public String noteId;
    //    社区ID
    @SerializedName("community_id")
    public String communityId;
    //    社区名称
    @SerializedName("community_name")
    public String communityName;
    //    发帖人
    @SerializedName("user_name")
    public String userName;
    //    帖子主题
    public String title;
    //  帖子内容
    public String content;
    //  点击次数
    public String hit;
    //  回复总数
    public String reply;
    //  图片
    public String icon;
    //    创建者
    public String creator;
    //    状态
    public String state;
    //    修改者
    @SerializedName("update_by")
    public String updateBy;
    //    是否置顶（1是，0否）
    @SerializedName("is_top")
    public String isTop;
    /**
     * 置顶 1-是 0-不是
     */
    public static final String TOP_YES = "1";
    /**
     * 是否管理员（1-是 0-不是）
     */
    public static final String ADMIN_YES = "1";
    /**
     * 是否管理员（1-是 0-不是）
     */
    @SerializedName("is_admin")
    public String isAdmin;
    /**
     * Filled from the JSON key noteImageList, as the field has no annotation; null when that key
     * is missing.
     */
    public List<NoteImage> noteImageList;
    /**
     * 修改时间
     */
    @SerializedName("update_time")
    public ServerTime updateTime;
    /**
     * 创建时间
     */
    @SerializedName("create_time")
    public ServerTime createTime;

    /**
     * Element type of noteImageList: one picture with its own id and the note_id of the post it
     * belongs to.
     */
    public class NoteImage extends BaseEntity {

        /**
         * 主键
         */
        public String id;
        /**
         * 地区部门社区帖子
         */
        @SerializedName("note_id")
        public String noteId;
        /**
         * 图片
         */
        public String icon;
        /**
         * 创建者
         */
        public String creator;

        /**
         * 创建时间
         */
        @SerializedName("create_time")
        public ServerTime createTime;

    }
}
