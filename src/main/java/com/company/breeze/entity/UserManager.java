package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one payment order row: order number, customer, fuel card, prices, pay status and times.
 * The JSON key id is read into payId.
 */
public class UserManager extends BaseEntity {

    /*"id":18,
    "orderid":"2017110718026",
    "customer":"用户5"
    "fuelcard":"1010101010000002",
    "payprice":2314.29,
    "totalprice":2628,
    "paystatus":"待支付",
    "paytime":null
    "showtime":"2017年"*/

    @SerializedName(value = "id")
    public String payId;

    @SerializedName(value = "orderid")
    public String orderid;

    @SerializedName(value = "customer")
    public String customer;

    @SerializedName(value = "fuelcard")
    public String fuelcard;

    /**
     * The sample sends a number (2314.29); a String field still accepts it under Gson and keeps
     * its text, "2314.29".
     */
    @SerializedName(value = "payprice")
    public String payprice;

    @SerializedName(value = "totalprice")
    public String totalprice;

    @SerializedName(value = "paystatus")
    public String paystatus;

    /**
     * May be JSON null, as in the sample, which leaves the field null.
     */
    @SerializedName(value = "paytime")
    public String paytime;

    @SerializedName(value = "showtime")
    public String showtime;
}
