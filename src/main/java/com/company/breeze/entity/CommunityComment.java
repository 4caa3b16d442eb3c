/*
 * Gson model of one comment on a community post, carrying the post's title, content and icon
 * beside the comment itself and the ids and names on both sides of the reply. It has the same
 * fields as NoteComment, without the like data and child replies.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

public class CommunityComment extends BaseEntity {
    //回复对象id
    @SerializedName("reply_id")
    public String replyId;
    //评论内容
    public String content;
    //评论对象id
    @SerializedName("note_id")
    public String noteId;
    //评论帖子标题
    @SerializedName("note_title")
    public String noteTitle;
    //评论帖子内容
    @SerializedName("note_content")
    public String noteContent;
    //评论帖子前问题
    @SerializedName("note_reply")
    public String noteReply;
    //评论时间
    @SerializedName("note_create_time")
    public ServerTime noteCreateTime;
    //    评论时间
    @SerializedName("from_time")
    public ServerTime fromTime;
    //    帖子图片
    @SerializedName("note_icon")
    public String noteIcon;
    //回复人用户Id
    @SerializedName("to_user")
    public String toUser;
    //被回复人用户Id
    @SerializedName("from_user")
    public String fromUser;
    //来自哪里
    @SerializedName("from_mobile")
    public String fromMobile;
    //  状态
    public String state;
    //被回复人用户name
    @SerializedName("from_user_name")
    public String fromUserName;
    //回复人用户name
    @SerializedName("to_user_name")
    public String toUserName;
    /**
     * Like the other fields, left null when its key is absent from the JSON.
     */
    @SerializedName("user_icon")
    public String userIcon;
    @SerializedName("reply_pid")
    public String replyPid;
}
