/*
 * Single no-argument callback, typed as a BaseManagerInterface, for unloading.
 */
package com.company.breeze.manager.listener;

/**
 * 卸载
 */
public interface OnUnloadListener extends BaseManagerInterface {

    public void onUnload();

}
