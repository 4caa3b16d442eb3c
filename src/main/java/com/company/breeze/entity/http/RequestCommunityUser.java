/*
 * Parameter map for a community's users: community_id always, and state only through the
 * two-argument constructor.
 */
package com.company.breeze.entity.http;

/**
 * 获取圈子用户信息
 */
public class RequestCommunityUser extends BaseHttpRequest {

    public RequestCommunityUser(String communityId,String state) {
        setCommunityId(communityId);
        setState(state);
    }

    /**
     * With this form the map has no state key at all.
     */
    public RequestCommunityUser(String communityId) {
        setCommunityId(communityId);
    }

    public void setCommunityId(String communityId) {
        put("community_id", communityId);
    }

    public void setState(String state) {
        put("state", state);
    }

}
