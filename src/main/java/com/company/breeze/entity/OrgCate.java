/*
 * Gson model whose snake_case field names match their JSON keys directly.
 */
package com.company.breeze.entity;

public class OrgCate extends BaseEntity {
    public String cate_id;
    public String cate_name;
    public String province;
    public String city;
}
