package com.company.breeze.entity;

import java.io.Serializable;

/**
 * 所有实体对象的基类
 */


public class BaseEntity implements Serializable {

}
