/*
 * Serializable holder for a city's name and its sort initial. Either constructor leaves nameSort
 * null until it is assigned directly, and toString prints both fields.
 */
package com.company.breeze.entity.local;

import java.io.Serializable;

public class CityEntity implements Serializable {
    //城市名字
    public String name;
    //首字母
    public String nameSort;

    public CityEntity() {
    }

    public CityEntity(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CityEntity{" +
                "name='" + name + '\'' +
                ", nameSort='" + nameSort + '\'' +
                '}';
    }
}
