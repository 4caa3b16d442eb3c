/*
 * Gson model of one carousel banner; it implements Serializable directly instead of extending
 * BaseEntity like most models here.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 图片轮播
 */

public class Advertisement implements Serializable {

    /**
     * Fixed so objects written with Java serialization still read back after compatible field
     * changes to the class.
     */
    private static final long serialVersionUID = -5296344762006011439L;
    //    主键
    @SerializedName("bannerId")
    public String banner_id;
    //  图片
    @SerializedName("img")
    public String img;
    //  名称
    @SerializedName("bannerName")
    public String banner_name;
    //  类型
    public String type;
    //    跳转地址
    public String url;
    //    描述
    public String descrip;
    //    序号
    public String sort;
    //    创建人
    public String creator;
    //    文章分类
    @SerializedName("info_cate_id")
    public String infoCateId;
    //    状态
    public String state;
    //    修改人
    @SerializedName("update_by")
    public String updateBy;
}
