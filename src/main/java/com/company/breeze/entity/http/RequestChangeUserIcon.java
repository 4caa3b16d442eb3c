/*
 * Parameter map for changing a user's icon; setters add user_id, icon and icon_app, and only the
 * keys actually set appear.
 */
package com.company.breeze.entity.http;

public class RequestChangeUserIcon extends BaseHttpRequest {

    public void setUserId(String userId) {
        put("user_id", userId);
    }

    public void setIcon(String icon) {
        put("icon", icon);
    }

    public void setIconApp(String iconApp) {
        put("icon_app", iconApp);
    }
}
