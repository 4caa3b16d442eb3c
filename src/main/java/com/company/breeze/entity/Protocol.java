/*
 * Holds a rule text record: rule_id and update_by map through SerializedName, and title and
 * content use their own names, all as Strings.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

public class Protocol extends BaseEntity{

    @SerializedName(value = "rule_id")
    public String ruleId;

    public String title;

    public String content;

    @SerializedName(value = "update_by")
    public String updateBy;
}
