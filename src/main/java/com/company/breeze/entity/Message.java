/*
 * Gson model of one pushed message whose type string picks one of four kinds named by the
 * message_type constants, and whose data list carries Data entries with related ids, user and
 * community details. state is read as an int, unlike the string fields around it.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Message extends BaseEntity {
    //推送消息id
    @SerializedName("push_id")
    public String pushId;
    //推送标题
    public String title;
    //推送内容
    public String content;
    //状态
    public int state;
    //创建人
    public String creator;
    //创建时间
    @SerializedName("create_time")
    public ServerTime createTime;
    //推送给谁
    @SerializedName("to_user")
    public String toUser;
    //管理员用户名
    @SerializedName("admin_name")
    public String adminName;
    /**
     * 消息分类 1：普通消息，2：管理员通知消息3：回帖4：审核帖子成功
     */
    public String type;
    /**
     * Filled from the JSON key data; each entry becomes a Data object.
     */
    public List<Data> data;
    /**
     * 普通的消息 type
     */
    public static final String message_type_normal = "1";
    /**
     * 管理员通知消息 type
     */
    public static final String message_type_operation = "2";
    /**
     * 有人回复消息 type
     */
    public static final String message_type_comment = "3";
    /**
     * 审核帖子成功 type
     */
    public static final String message_type_comment_success = "4";

    /**
     * Element of the data list; its type field is separate from the enclosing message's type.
     */
    public class Data extends BaseEntity {

        /**
         * The JSON key data fills infoId here.
         */
        @SerializedName("data")
        public String infoId;
        /**
         * 用户成员 mobile
         */
        @SerializedName("user_mobile")
        public String userMobile;
        /**
         * 审核状态
         */
        public String type;
        /**
         * 审核时间
         */
        @SerializedName("apply_date")
        public String applyDate;

        /**
         * 审核内容
         */
        public String replyContent;
        /**
         * 审核人
         */
        @SerializedName("user_name")
        public String userName;
        /**
         * 用户id
         */
        @SerializedName("user_id")
        public String userId;
        /**
         * 地区部门名称
         */
        @SerializedName("community_name")
        public String communityName;
        @SerializedName("community_id")
        public String communityId;
        /**
         * 图片地址 icon
         */
        public String icon;
        /**
         * 城市 City
         */
        public String city;
    }

}
