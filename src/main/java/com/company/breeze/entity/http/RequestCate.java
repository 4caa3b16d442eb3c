/*
 * Parameter map carrying only cate_id besides the inherited empty jsonpcallback.
 */
package com.company.breeze.entity.http;

public class RequestCate extends BaseHttpRequest {

    public RequestCate(String cateId) {
        setCateId(cateId);
    }

    public void setCateId(String cateId) {
        put("cate_id", cateId);
    }
}
