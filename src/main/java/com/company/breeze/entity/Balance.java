/*
 * Gson model holding one balance value, kept as a string.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

public class Balance extends BaseEntity {
    //余额
    @SerializedName("balance")
    public String balance;
}
