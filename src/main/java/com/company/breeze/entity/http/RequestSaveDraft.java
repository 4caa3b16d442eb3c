/*
 * Builds the parameters for saving a draft: each setter stores one value under its snake_case key,
 * such as user_id, through the inherited put.
 */
package com.company.breeze.entity.http;

public class RequestSaveDraft extends BaseHttpRequest {

    public void setUserId(String user_id) {

        put("user_id", user_id);
    }

    public void setTitle(String title) {

        put("title", title);
    }

    public void setContent(String content) {

        put("content", content);
    }

    public void setProvince(String province) {

        put("province", province);
    }

    public void setCity(String city) {

        put("city", city);
    }
}
