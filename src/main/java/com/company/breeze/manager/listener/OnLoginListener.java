/*
 * Callback carrying a User, usable as UI listener and manager interface.
 */
package com.company.breeze.manager.listener;

import com.company.breeze.entity.User;

/**
 * 登录成功
 */
public interface OnLoginListener extends BaseUIListener, BaseManagerInterface {

    public void onLogin(User user);

}
