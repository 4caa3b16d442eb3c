/*
 * Collects the eight fields of a fuel card recharge order, all passed to the single constructor as
 * strings. Prices therefore arrive already formatted by the caller, and nothing here checks them.
 */
package com.company.breeze.entity.http;

public class RequestRecharge extends BaseHttpRequest {

    public RequestRecharge(String fuelcard, String province, String city, String payprice, String totalprice, String userid, String customer, String phone_num) {

        setFuelCard(fuelcard);
        setProvince(province);
        setCity(city);
        setPayprice(payprice);
        setTotalprice(totalprice);
        // Some parameter names differ from their keys: userid goes under "user_id" and phone_num
        // under "phonenumber", while the others keep their lower-case names.
        setUserId(userid);
        setCustomer(customer);
        setPhonenum(phone_num);
    }

    public void setFuelCard(String fuelcard) {

        put("fuelcard", fuelcard);
    }

    public void setProvince(String province) {

        put("province", province);
    }

    public void setCity(String city) {

        put("city", city);
    }

    public void setPayprice(String payprice) {

        put("payprice", payprice);
    }

    public void setTotalprice(String totalprice) {

        put("totalprice", totalprice);
    }

    public void setCustomer(String customer) {

        put("customer", customer);
    }

    public void setPhonenum(String phonenum) {

        put("phonenumber", phonenum);
    }

    public void setUserId(String UserId) {

        put("user_id", UserId);
    }
}
