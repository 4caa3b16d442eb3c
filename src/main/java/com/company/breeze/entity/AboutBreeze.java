/*
 * Gson model of one introduction entry; two fields map from snake_case JSON keys, the others use
 * their own names.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

public class AboutBreeze extends BaseEntity {
    //主键
    @SerializedName("introduce_id")
    public String introduceId;
    //标题
    public String title;
    //内容
    public String content;
    //修改人
    @SerializedName("update_by")
    public String updateBy;
}
