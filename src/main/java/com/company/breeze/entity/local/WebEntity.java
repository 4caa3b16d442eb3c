/*
 * Adds a url and a title to the fields inherited from BaseEntity.
 */
package com.company.breeze.entity.local;

import com.company.breeze.entity.BaseEntity;

public class WebEntity extends BaseEntity {
    public String url;
    public String title;

}
