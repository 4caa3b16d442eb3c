/*
 * Gson model of one category that can point to a parent through catePid.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

//信息分类
public class MainCate extends BaseEntity {
    //主键 cate_id
    @SerializedName("cate_id")
    public String cateId;
    @SerializedName("cate_name")
    public String cateName;
    public String icon;
    //父类分类
    @SerializedName("cate_pid")
    public String catePid;

    /**
     * Sets only id and name, leaving icon and catePid null.
     */
    public MainCate(String cateId, String cateName) {
        this.cateId = cateId;
        this.cateName = cateName;
    }

    public MainCate() {
    }
}
