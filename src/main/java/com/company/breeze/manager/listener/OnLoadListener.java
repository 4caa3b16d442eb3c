/*
 * Single no-argument callback, typed as a BaseManagerInterface, for loading.
 */
package com.company.breeze.manager.listener;

/**
 * 加载
 */
public interface OnLoadListener extends BaseManagerInterface {

    public void onLoad();

}
