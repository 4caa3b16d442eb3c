/*
 * Gson model with four discount strings; discount1 to discount3 use their field names as JSON
 * keys.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

public class Discount extends BaseEntity {
    //折扣
    @SerializedName("discount")
    public String discount;
    public String discount1;
    public String discount2;
    public String discount3;
}
