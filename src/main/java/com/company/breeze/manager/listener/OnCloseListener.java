/*
 * Single no-argument callback, typed as a BaseManagerInterface, for closing.
 */
package com.company.breeze.manager.listener;

/**
 * 关闭
 */
public interface OnCloseListener extends BaseManagerInterface {

    public void onClose();
}
