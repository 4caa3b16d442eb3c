/*
 * Parameter map for an application to join a community, holding community_id and current_user_id;
 * both are set by the constructor, and either setter can replace its value later.
 */
package com.company.breeze.entity.http;

/**
 * 提交申请
 * community_id: "T0165", 社友圈ID
 * current_user_id: 11 申请人
 * jsonpcallback: ""
 */
public class RequestCommunityApply extends BaseHttpRequest {

    public RequestCommunityApply(String communityId, String currentUserId) {
        setCommunityId(communityId);
        setCurrentUserId(currentUserId);
    }

    public void setCommunityId(String communityId) {
        put("community_id", communityId);
    }

    public void setCurrentUserId(String currentUserId) {
        put("current_user_id", currentUserId);
    }

}
