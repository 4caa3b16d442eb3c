/*
 * Holds query parameters for an info listing, written through the inherited put under snake-case
 * keys, with current and size for paging. IS_HOT_TRUE and IS_HOT_FALSE are the "1" and "2" codes
 * for setIsHot.
 */
package com.company.breeze.entity.http;

public class RequestInfos extends BaseHttpRequest {


    public RequestInfos() {

    }

    public RequestInfos(String info_id) {

        setInfoId(info_id);

        // For a single info_id, current and size are both pinned to "1", so the request names page
        // one holding one entry.
        setCurrent("1");
        setSize("1");
    }

    public void setCateId(String cate_id) {

        put("cate_id", cate_id);
    }

    public void setInfoId(String info_id) {

        put("info_id", info_id);
    }

    public void setProvince(String province) {

        put("province", province);
    }

    public void setCity(String city) {

        put("city", city);
    }

    public void setKeyword(String keyword) {

        put("keyword", keyword);
    }

    public void setIsHot(String is_hot) {

        put("is_hot", is_hot);
    }

    public void setExpertId(String expert_id) {

        put("expert_id", expert_id);
    }

    public void setCurrent(String current) {

        put("current", current);
    }

    public void setSize(String size) {

        put("size", size);
    }

    public void setIsIndex(String is_index) {

        put("is_index",is_index);
    }
    /**
     * 是，都
     */
    public static final String IS_HOT_TRUE = "1";
    /**
     * 不是都
     */
    public static final String IS_HOT_FALSE = "2";
}
