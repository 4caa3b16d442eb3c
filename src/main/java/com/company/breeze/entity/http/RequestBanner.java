/*
 * Parameter map for a banner request: each constructor fixes type "2" and cate_id "1" and sets
 * size, which defaults to "3".
 */
package com.company.breeze.entity.http;

public class RequestBanner extends BaseHttpRequest {

    public static final String BANNER_DEFAULT_TYPE = "1";
    public static final String BANNER_DEFAULT_SIZE = "3";

    public RequestBanner() {
        // The no-argument form delegates with BANNER_DEFAULT_SIZE, so size is "3".
        this(BANNER_DEFAULT_SIZE);
    }

    public RequestBanner (String size) {
        setType("2");
        setCateId("1");//设置获取精选的数据
        setSize(size);
    }

    public void setType(String type) {
        put("type", type);
    }

    public void setCateId(String cateId) {
        put("cate_id", cateId);
    }

    public void setSize(String size) {
        put("size", size);
    }
}
//{
//        jsonpcallback: "",
//        type: "2",
//        cate_id: "1",
//        user_id: "12",
//        size:5
//        }
