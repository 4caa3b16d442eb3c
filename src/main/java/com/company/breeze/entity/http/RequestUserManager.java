/*
 * Carries paging only: size is fixed at "20", and the caller's page number goes in current.
 */
package com.company.breeze.entity.http;

public class RequestUserManager extends BaseHttpRequest {

    public RequestUserManager(String current) {

        setSize(String.valueOf(20));
        setCurrent(current);
    }

    public void setCurrent(String current) {
        put("current", current);
    }

    public void setSize(String size) {
        put("size", size);
    }

}
