/*
 * Parameter map for removing a user from a community, as in the sample after the class:
 * community_id, the acting current_user_id, the affected user_id, and opt, which takes opt_delete
 * "D" or opt_quit "Q".
 */
package com.company.breeze.entity.http;

public class RequestCommunityDelUser extends BaseHttpRequest {

    public static final String opt_delete = "D";
    public static final String opt_quit = "Q";

    public RequestCommunityDelUser(String communityId, String currentUserId, String userId, String opt) {
        setCommunityId(communityId);
        setCurrentUserId(currentUserId);
        setUserId(userId);
        // opt is stored exactly as passed; no check limits it to "D" or "Q".
        setOpt(opt);
    }

    public void setCommunityId(String communityId) {
        put("community_id", communityId);
    }

    public void setCurrentUserId(String currentUserId) {
        put("current_user_id", currentUserId);
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

    public void setOpt(String opt) {
        put("opt", opt);
    }
}
//community_id: "T0240"//社友圈ID
//current_user_id: "11"//当前登录用户ID
//jsonpcallback: ""
//opt: "Q"//退出还是删除
//user_id: "11"//被删除的用户ID
