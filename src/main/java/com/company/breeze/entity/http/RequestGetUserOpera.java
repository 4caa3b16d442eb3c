/*
 * Builds the parameter set for a paged query of a user's recorded operations. Each setter stores
 * its argument under a fixed key through the inherited put, and the constructors combine those
 * setters with a fixed page size. TYPE_* and DATA_TYPE_* hold the codes that callers pass to
 * setType and setDataType.
 */
package com.company.breeze.entity.http;

public class RequestGetUserOpera extends BaseHttpRequest {


    public RequestGetUserOpera() {

    }

    public RequestGetUserOpera(String user_id, String dataType, String current) {

        setUserId(user_id);
        setDataType(dataType);
        setCurrent(current);
        // Page size is fixed at "20", which is the text String.valueOf(20) yields. The no-argument
        // and one-argument constructors leave both current and size unset.
        setSize(String.valueOf(20));
    }

    public RequestGetUserOpera(String user_id, String current) {

        setUserId(user_id);
        setCurrent(current);
        setSize(String.valueOf(20));
    }

    public RequestGetUserOpera(String user_id) {

        setUserId(user_id);
    }

    public void setUserId(String user_id) {

        put("user_id", user_id);
    }

    public void setNoteId(String noteId) {

        put("note_id", noteId);
    }

    public void setInfoId(String infoId) {

        put("info_id", infoId);
    }

    public void setIsReply(String is_reply) {

        // The key here is "isReply", in camel case, while the other setters in this class use
        // snake-case or plain keys.
        put("isReply", is_reply);
    }

    public void setType(String type) {

        put("type", type);
    }

    public void setDataType(String dataType) {

        put("dataType", dataType);
    }

    public void setCurrent(String current) {

        put("current", current);
    }

    public void setSize(String size) {

        put("size", size);
    }
    // 1 关注过的、2 收藏记录

    /**
     * 关注/取消
     */
    public static final String TYPE_WATCH = "1";

    /**
     * 收藏/取消
     */
    public static final String TYPE_COLLECT = "2";
    /**
     * 回复/
     */
    public static final String TYPE_REPLY = "3";

    public static final String TYPE_REPLY_Y = "Y";

    public static final String TYPE_REPLY_N = "N";

    // 我的收藏
    public static final String DATA_TYPE_COMMUNITY = "1";

    public static final String DATA_TYPE_INFO = "2";

}
