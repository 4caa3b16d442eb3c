package com.company.breeze.entity.http;

/**
 * 同意或者拒绝申请
 * community_id: "T0157",
 * current_user_id: 12,
 * jsonpcallback: "",
 * opt: "1",               1：同意，2：拒绝
 * user_id: 7，
 * push_id:117
 */
public class RequestCommunitySave extends BaseHttpRequest {

    /**
     * Values sent as opt: "1" to agree and "2" to reject.
     */
    public static final String OPT_AGREE = "1";
    public static final String OPT_REJECT = "2";

    /**
     * A true agree sends opt "1" and false sends "2". push_id is sent alongside, as in the
     * sample's 117.
     */
    public RequestCommunitySave(String communityId, String currentUserId, String userId, boolean agree, String pushId) {
        setCommunityId(communityId);
        setCurrentUserId(currentUserId);
        setUserId(userId);
        setPushId(pushId);
        setOpt(agree ? OPT_AGREE : OPT_REJECT);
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

    public void setPushId(String pushId) {
        put("push_id", pushId);
    }

}
