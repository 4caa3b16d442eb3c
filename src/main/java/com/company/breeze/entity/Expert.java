/*
 * Gson model of one expert with profile fields and the Info entries listed under the infoList key.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 专家
 */

public class Expert extends BaseEntity {

    //主键
    @SerializedName("expert_id")
    public String expertId;
    // 图片
    public String icon;
    /**
     * This annotation applies to iconDetail below, despite the comment in between.
     */
    @SerializedName("icon_detail")
    // 详细页图片
    public String iconDetail;

    // 专家姓名
    public String name;
    // 专家职位
    @SerializedName("expert_job")
    public String expertJob;
    // 专家简介
    public String descrip;
    // 是否首页展示（1是，0否）
    @SerializedName("is_index")
    public String isIndex;
    // 创建人
    public String creator;
    // 信息条数
    @SerializedName("info_count")
    public String infoCount;
    @SerializedName("good_info")
    public String goodInfo;
    // 修改人
    @SerializedName("update_by")
    public String updateBy;
    // 信息列表 list
    public List<Info> infoList;
}
