package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Registration result holding only user_id and mobile; Gson skips any other keys in the response.
 */
public class Regist extends BaseEntity{

    /*
    "user_id:":"",                             //用户id
	"mobile":"",                               //手机
    */

    /*{
        "extend":{},
        "lable":[],
        "user_id":"12",
        "startpage":"0",
        "rowcount":"0",
    }*/

    @SerializedName(value = "user_id")
    public String userId;

    public String mobile;

}
