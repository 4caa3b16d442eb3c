/*
 * Gson model of a user's record for an article or a post, holding ids, titles and the store and
 * reply flags as strings. It does not extend BaseEntity, so unlike most models here it is not
 * Serializable.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

public class InfoOpera {
    //    用户id
    @SerializedName("user_id")
    public String userId;
    //    是否收藏
    @SerializedName("is_store")
    public String isStore;

    @SerializedName("is_reply")
    public String isReply;
    //    阅读时间
    @SerializedName("view_time")
    public ServerTime viewTime;
    //    主键
    @SerializedName("info_id")
    public String infoId;
    //   标题
    @SerializedName("info_title")
    public String infoTitle;

    //   描述
    @SerializedName("info_descrip")
    public String infoDescrip;
    //图片
    @SerializedName("info_icon")
    public String infoIcon;
    //主键
    @SerializedName("note_id")
    public String noteId;

    @SerializedName("note_title")
    public String noteTitle;

}
