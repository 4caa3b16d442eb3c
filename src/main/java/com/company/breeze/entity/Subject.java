/*
 * Holds a subject record with its sort order, state, category and a list of Info items, mapping
 * snake_case keys through SerializedName and keeping every scalar as a String. HttpCallback
 * registers SubjectParseModel for this class, so responses parsed there go through that adapter
 * rather than plain reflective binding.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Subject extends BaseEntity {

    /*"subject_id":"D001",
    "subject_name":"0903专题",
    "icon":"\/img\/columnImg\/c1f45aa863a33c282ef23ca180def32f.png",
    "icon_detail":"\/img\/columnImg\/64ee2dae2b776001e49f8f31718bfa90.jpg",
    "info_ids":"34358,34346,34337,34299,34242,34236,28724,28652,28302,28202,28193,28192,28189,28174,28144,28109,27554,26829,26414",
    "sort":"2",
    "desc":"专题专题专题",
    "state":"c",
    "creator":"1",
    "update_by":"1",
    "location":"后台,首页"
    "info_cate_id":"2",
    "cate_name":"专栏"
    "info_count":"20"
    "info_list":[]
    "org_id":,//企业id
    "org_name":,企业名称
    "org_icon":,//企业头像
    "org_pid":,//上级企业id
    */

    /*
    "subject_id":"D001",精选首页推荐
    "subject_name":"0903首页推荐",
    "icon":"",
    "icon_detail":"",
    "info_ids":"",
    "sort":"1",
    "desc":"专题专题专题",
    "state":"c",
    "creator":"1",
    "create_date_time":"1504878772000",
    "update_date_time":"1505039103000",
    "update_by":"1",
    "info_list": [],
*/

    @SerializedName(value = "subject_id")
    public String subjectId;

    @SerializedName(value = "subject_name")
    public String subjectName;

    public String icon;

    @SerializedName(value = "icon_detail")
    public String iconDetail;

    /**
     * All ids share one String, separated by commas as in the sample "34358,34346,..."; split it
     * to get the single ids.
     */
    @SerializedName(value = "info_ids")
    public String infoIds;

    public String sort;

    public String desc;

    public String state;

    public String creator;

    @SerializedName(value = "update_by")
    public String updateBy;

    /**
     * As the sample shows, one String may name several places separated by a comma.
     */
    public String location;

    @SerializedName(value = "info_cate_id")
    public String infoCateId;

    @SerializedName(value = "cate_name")
    public String cateName;

    @SerializedName(value = "info_count")
    public String infoCount;

    /**
     * There is no SerializedName, so plain reflective binding reads the key infoList, while the
     * samples carry info_list.
     */
    public List<Info> infoList;     //专栏简讯列表
}
