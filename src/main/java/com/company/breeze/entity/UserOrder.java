/*
 * Groups orders by the ym value: paysum and savesum totals plus a list of Data rows read from the
 * detail key, all values kept as Strings.
 */
package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserOrder extends BaseEntity {
    /*"paysum":"21894",
    "savesum":"6344",
    "ym":"201711"
    detail:[]*/

    @SerializedName(value = "paysum")
    public String paysum;

    @SerializedName(value = "savesum")
    public String savesum;

    @SerializedName(value = "ym")
    public String ym;

    /**
     * The field is named datas; SerializedName binds it to the key detail.
     */
    @SerializedName(value ="detail")
    public List<Data> datas;

   /**
    * Data is a non-static inner class, so creating one with new needs an enclosing UserOrder
    * instance.
    */
   public class Data extends  BaseEntity{
        /*"fuelcard":"1010101010000002",
    "id":"13",
    "orderid":"2017110718022",
    "paystatus":"已支付"
    "showtime":"2017-11-07"
   */
       @SerializedName(value = "fuelcard")
       public String fuelcard;

       @SerializedName( value = "id")
       public String  id;

       /**
        * The field orderid reads the "orderid" key.
        */
       @SerializedName(value = "orderid")
       public String orderid;

       /**
        * The sample row has no payprice, so it stays null when the key is missing.
        */
       @SerializedName(value = "payprice")
       public String payprice;

       @SerializedName(value = "paystatus")
       public String paystatus;

       @SerializedName(value = "showtime")
       public String showtime;
   }

}
