/*
 * No-argument logout callback, usable as UI listener and manager interface.
 */
package com.company.breeze.manager.listener;

/**
 * 注销登录
 */
public interface OnLogoutListener extends BaseUIListener, BaseManagerInterface {

    public void onLogout();
}
