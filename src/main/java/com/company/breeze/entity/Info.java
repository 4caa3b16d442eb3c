/*
 * Gson model of one article with its category names, file and audio paths, flags, counters and
 * region; numeric-looking values such as sort and storeCount stay strings.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

public class Info extends BaseEntity {
    //主键
    @SerializedName("info_id")
    public String infoId;
    //分类名称
    @SerializedName("cate_name")
    public String cateName;
    @SerializedName("parent_cate_name")
    public String parentCateName;
    @SerializedName("cate_id")
    public String cateId;
    //  图片
    public String icon;
    //    标题
    public String title;
    public String location;
    /**
     * Field and key differ: filled from file_path.
     */
    @SerializedName("file_path")
    public String filepath;
    /**
     * Filled from audio_location, not from a key named audiopath.
     */
    @SerializedName("audio_location")
    public String audiopath;
    @SerializedName("is_hot_info")
    public String isHotInfo;

    @SerializedName("expert_id")
    public String expertId;
    @SerializedName("creator_name")
    public String creatorName;


    //    描述
    public String descrip;
    //    关键词
    public String keywords;
    //    文章内容
    public String content;
    //    序号
    public String sort;
    //    创建者
    public String creator;
    //    状态
    public String state;
    //    修改者
    @SerializedName("update_by")
    public String updateBy;
    //    修改时间
    @SerializedName("update_time")
    public ServerTime updateTime;
    //    创建时间
    @SerializedName("create_time")
    public ServerTime createTime;
    //推荐信息
    @SerializedName("is_hot")
    public String isHot;

    @SerializedName("share_url")
    public String shareUrl;
    @SerializedName("store_count")
    public String storeCount;

    /**
     * No annotation on these two, so they map from keys of the same names.
     */
    public String province;
    public String city;
}
