/*
 * Parameter map for a password change filled only through setters: user_id, mobile, oldPassword
 * and newPassword. Keys never set are absent from the map, and the two password keys are
 * camelCase.
 */
package com.company.breeze.entity.http;

public class RequestChangePwd extends BaseHttpRequest {

    public void setUserId(String userId) {
        put("user_id", userId);
    }

    public void setMobile(String mobile) {
        put("mobile", mobile);
    }

    public void setOldPassword(String oldPassword) {
        put("oldPassword", oldPassword);
    }

    public void setNewPassword(String newPassword) {
        put("newPassword", newPassword);
    }

}
