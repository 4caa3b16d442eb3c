/*
 * Sends a single "id" parameter, set by the only constructor.
 */
package com.company.breeze.entity.http;

public class RequestUserManageDatil extends BaseHttpRequest {

    public RequestUserManageDatil(String id) {

        setId(id);

    }

    public void setId(String Id) {
        put("id", Id);
    }

}
