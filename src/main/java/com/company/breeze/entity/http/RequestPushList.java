/*
 * Requests one page of push messages of a given type, with size fixed at "20". The message_type_*
 * constants give the type codes "1", "2" and "3", and user_id is sent only if setUserId is called.
 */
package com.company.breeze.entity.http;

public class RequestPushList extends BaseHttpRequest {

    public RequestPushList(String current, String type) {

        setCurrent(current);
        setType(type);
        setSize(String.valueOf(20));
    }

    public void setType(String type) {

        put("type", type);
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

    /**
     * 系统消息
     */
    public static final String message_type_sys = "1";

    /**
     * 审核消息
     */
    public static final String message_type_apply = "2";

    /**
     * 社区通知
     */
    public static final String message_type_comment = "3";
}
