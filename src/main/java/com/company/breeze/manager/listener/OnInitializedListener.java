/*
 * Single no-argument callback, typed as a BaseManagerInterface, for initialization.
 */
package com.company.breeze.manager.listener;

/**
 * 初始化
 */
public interface OnInitializedListener extends BaseManagerInterface {

    public void onInitialized();
}
