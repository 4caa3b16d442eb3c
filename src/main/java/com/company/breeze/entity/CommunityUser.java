package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 地区部门人
 **/


public class CommunityUser extends BaseEntity {


    //  社区表主键
    @SerializedName("community_id")
    public String communityId;
    //  社区名称
    @SerializedName("community_name")
    public String communityName;
    //  用户id
    @SerializedName("user_id")
    public String userId;
    //    用户名称
    @SerializedName("user_name")
    public String userName;
    //    用户头像
    @SerializedName("user_icon")
    public String userIcon;
    //    图片
    public String icon;
    //    联系电话
    public String mobile;
    //    城市
    public String city;
    //    省份
    public String province;
    /**
     * 是否管理员（1-是 0-不是）
     */
    @SerializedName("is_admin")
    public String isAdmin;
}
