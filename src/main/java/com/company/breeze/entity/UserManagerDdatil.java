/*
 * Holds the detail of one payment order: customer, order number, card, prices, status, savings and
 * city. The key id goes to payId; numeric values in the sample, such as payprice 100 and savesum
 * 10, are read into Strings.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

public class UserManagerDdatil extends BaseEntity {

    /*
    "customer":"用户2",
    "orderid":"2017110805902",
    "payprice":100,
    "totalprice":110,
    "paystatus":"待支付",
    "id":"13",
    "savesum":10,
    "city":"昆明"
    */

    @SerializedName(value = "customer")
    public String customer;

    @SerializedName(value = "orderid")
    public String orderid;

    /**
     * Absent from the sample, so it stays null whenever the server leaves it out.
     */
    @SerializedName(value = "uid")
    public String uid;

    @SerializedName(value = "fuelcard")
    public String fuelcard;

    @SerializedName(value = "payprice")
    public String payprice;

    @SerializedName(value = "totalprice")
    public String totalprice;

    @SerializedName(value = "paystatus")
    public String paystatus;

    /**
     * The sample gives "13" as text here and a plain number in UserManager; a String field takes
     * both.
     */
    @SerializedName(value = "id")
    public  String payId;

    @SerializedName(value = "savesum")
    public String savesum;

    @SerializedName(value = "city")
    public String city;


}
