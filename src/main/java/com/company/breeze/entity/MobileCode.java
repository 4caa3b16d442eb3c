/*
 * Request model whose one field serializes under its own name, mobileCode.
 */
package com.company.breeze.entity;

//mobile_code入参
public class MobileCode extends BaseEntity {
    public String mobileCode;//短信验证码

}
