package com.company.breeze.manager.listener;

/**
 * 所有管理类的基类
 */
public interface BaseManagerInterface {
}
