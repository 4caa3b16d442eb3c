/*
 * Sends three identifiers under the keys "id", "orderid" and "uid". The constructor sets all
 * three, mapping the camel-case parameter names to lower-case keys.
 */
package com.company.breeze.entity.http;

public class RequestUserManagerDatilUP extends BaseHttpRequest {

    public RequestUserManagerDatilUP(String Id,String orderId,String uId) {

        setId(Id);
        setOrderId(orderId);
        setUId( uId);

    }

    public void setId(String Id) {
        put("id", Id);
    }

    public void setOrderId(String orderId) {
        put("orderid", orderId);
    }
    public void setUId(String uId) {
        put("uid", uId);
    }

}
