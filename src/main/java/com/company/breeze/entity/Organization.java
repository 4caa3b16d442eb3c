/*
 * Holds one organization record: snake_case JSON keys map to camelCase fields through
 * SerializedName, and every scalar, counts and the is_good flag included, is a String that callers
 * parse themselves.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Organization extends BaseEntity {

    /*
    "org_id":"566",
"icon":"",
"province":"江苏",
"city":"淮安市",
"descrip":"",
"state":"c",
"creator":"6",
"event_count":"17",
"user_count":"1",
"org_pid":"0",
"update_by":"6",
"is_good":"false"
*/

    @SerializedName(value = "org_id")
    public String orgId;

    @SerializedName(value = "org_name")
    public String orgName;

    public String icon;

    public String province;
    public String city;
    public String descrip;
    public String state;
    public String creator;

    @SerializedName(value = "event_count")
    public String eventCount;

    @SerializedName(value = "user_count")
    public String userCount;

    @SerializedName(value = "org_pid")
    public String orgPid;

    @SerializedName(value = "update_by")
    public String updateBy;

    @SerializedName(value = "is_good")
    public String isGood;

    /**
     * Declared as Object, so reflective Gson binding fills it with whatever JSON shape arrives,
     * such as a map or list, not a typed value.
     */
    public Object orgEventList;

    /**
     * There is no SerializedName here, so reflective binding reads the key infoList.
     */
    public List<Info> infoList;     //组织机构的简讯数据

}
