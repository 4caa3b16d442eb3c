package com.company.breeze.entity.local;

import com.company.breeze.entity.BaseEntity;

/**
 * 用户订单明细
 */
public class UserOrderDetailed extends BaseEntity {

}
