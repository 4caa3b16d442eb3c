/*
 * Carries a single version value, read from the JSON key version, as a String.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

public class Update extends BaseEntity{

    /*
    "version":"1",           //更新版本
    */

    @SerializedName(value = "version")
    public String version;

}
