/*
 * Requests a user's records one page at a time, sending user_id and the caller's page in current,
 * with size fixed at "20".
 */
package com.company.breeze.entity.http;

public class RequestUserOrder extends BaseHttpRequest {

    public RequestUserOrder(String user_id, String current) {

        setUserId(user_id);
        setCurrent(current);
        setSize(String.valueOf(20));
    }

    public void setUserId(String user_id) {
        put("user_id", user_id);
    }

    public void setCurrent(String current) {
        put("current", current);
    }

    public void setSize(String size) {
        put("size", size);
    }
}
