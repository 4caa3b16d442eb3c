/*
 * Holds a user profile, with login fields such as mobile and password and organization membership
 * through org_id and org_name. Snake_case keys map through SerializedName; tel, email and the
 * other unannotated fields use their own names. Every value, flags included, is a String.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

public class User extends BaseEntity{

    /*
    "user_id:":"",                             //用户id
	"user_name":"",                            //用户名称
	"mobile": "",                              //手机
	"icon":  "",                               //头像
	"password":"",                             //密码
    */

    /*{
            "extend":{},
            "lable":[],
            "user_id":"12",
            "icon":"wx://dev/head.jpg",
            "province":"江苏",
            "city":"淮安市",
            "descrip":"",
            "state":"c",
            "creator":"12",
            "org_id":"12",
            "adminflag":"c",
            "is_good":"false",
            "source":"3",
            "password":"",
            "reg_id":"12",启动id
            "systemTime":null,
            "startpage":"0",
            "rowcount":"0",
            "pageSize":"0"
        }*/

    @SerializedName(value = "user_id")
    public String userId;

    @SerializedName(value = "user_name")
    public String userName;

    public String mobile;

    public String password;

    public String icon;

    public String city;
    public String province;
    /**
     * Neither tel nor email appears in the samples; reflective binding leaves a field null when
     * its key is absent.
     */
    public String tel;
    public String email;
    public String descrip;
    public String state;

    @SerializedName(value = "org_id")
    public String orgId;

    @SerializedName(value = "org_name")
    public String orgName;

    /**
     * A String code, "c" in the sample, not a boolean.
     */
    @SerializedName(value = "adminflag")
    public String adminflag;

    /**
     * Arrives as the text "false" in the sample, so compare it as a String.
     */
    @SerializedName(value = "is_good")
    public String isGood;

    public String source;

    @SerializedName(value = "reg_id")
    public String regId;

}
