/*
 * No-argument timer callback, with a shared DELAY constant of 1000.
 */
package com.company.breeze.manager.listener;

/**
 * 定时
 */
public interface OnTimerListener extends BaseManagerInterface {

    public static final int DELAY = 1000;
    public void onTimer();

}
