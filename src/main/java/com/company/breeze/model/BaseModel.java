package com.company.breeze.model;

/**
 * 所有Model类的基类
 */
public class BaseModel {
}
