package com.company.breeze.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a payment response: return and result codes and message, app and merchant ids, nonce,
 * package, prepay id, trade type, timestamp and two signatures, each kept as a String under a
 * field named close to its key.
 */
public class UserWxPay extends BaseEntity {

   /* "return_code":"SUCCESS",
    "return_msg":"OK",
    "sign":"YOUR_SIGN",
    "result_code":"SUCCESS",
    "appId":"YOUR_APP_ID",
    "nonceStr":"Beldv4e21m9HPtXrFayTaM5Wgzie1CIp",
    "package":"prepay_id=YOUR_PREPAY_ID",
    "signType":"MD5",
    "timeStamp":"1510036883",
    "trade_type":"APP",
    "prepay_id":"YOUR_PREPAY_ID",
    "mch_id":"YOUR_MCH_ID"*/


   @SerializedName(value = "return_code")
   public String return_code;

   @SerializedName(value = "return_msg")
   public String return_msg;

   @SerializedName(value = "sign")
   public String sign;

   @SerializedName(value = "result_code")
   public String result_code;

   /**
    * Gson matches keys case-sensitively, so this reads only a key spelled exactly appid; nonce_str
    * and timestamp below likewise match only their exact spellings.
    */
   @SerializedName(value = "appid")
   public String appid;

   @SerializedName(value = "nonce_str")
   public String nonce_str;

   /**
    * package is a Java keyword, so the field is named packages and SerializedName binds it to the
    * package key.
    */
   @SerializedName(value = "package")
   public String packages;

   @SerializedName(value = "trade_type")
   public String trade_type;

   @SerializedName(value = "prepay_id")
   public String prepay_id;

   @SerializedName(value = "mch_id")
   public String mch_id;

   @SerializedName(value = "timestamp")
   public String timestamp;

   /**
    * mysign is a separate key from sign; both values are kept.
    */
   @SerializedName(value = "mysign")
   public String mysign;




}
