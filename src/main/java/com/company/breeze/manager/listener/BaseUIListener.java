package com.company.breeze.manager.listener;

/**
 * UI监听基类
 */
public interface BaseUIListener {
}
