/*
 * Records a user's operation on a note or info item. The type picks watch "1", collect "2" or
 * reply "3", and is_store or is_reply carries a yes "1" or no "2" flag. There is no explicit
 * constructor, so every key is set through the setters.
 */
package com.company.breeze.entity.http;

public class RequestSaveUserOpera extends BaseHttpRequest {

    public void setUserId(String user_id) {

        put("user_id", user_id);
    }

    public void setNoteId(String note_id) {

        put("note_id", note_id);
    }


    public void setInfoId(String info_id) {

        put("info_id", info_id);
    }
    public void setIsStore(String is_store) {

        put("is_store", is_store);
    }
    public void setIsReply(String is_reply) {

        put("is_reply", is_reply);
    }

    public void setType(String type) {

        put("type", type);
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

    //    1是 2否 | 回复
    public static final String IS_REPLY_TRUE = "1";

    public static final String IS_REPLY_FALSE = "2";

//    1是 2否 | 收藏、关注

    public static final String IS_COLLECT_TRUE = "1";

    public static final String IS_COLLECT_FALSE = "2";
}
