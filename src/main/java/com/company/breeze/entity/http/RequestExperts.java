/*
 * Parameter map for listing experts, with paging through current and size, a second paging pair
 * infoCurrent and infoSize, and optional filters name, is_index, province, city and is_hot. The
 * is_hot and is_index flags use "1" for true and "2" for false.
 */
package com.company.breeze.entity.http;

//获取专家
public class RequestExperts extends BaseHttpRequest {

    public static final String DEFAULT_CURRENT_PAGE = "1";
    public static final String DEFAULT_CURRENT_SIZE = "10";

    public static final String IS_HOT_TRUE = "1";
    public static final String IS_HOT_FALSE = "2";

    public static final String IS_INDEX_TRUE = "1";
    public static final String IS_INDEX_FALSE = "2";


    /**
     * Default list: current "1", size "10", with infoCurrent and infoSize both "0".
     */
    public RequestExperts(){
        setCurrent(DEFAULT_CURRENT_PAGE);
        setSize(DEFAULT_CURRENT_SIZE);
        setInfoCurrent("0");
        setInfoSize("0");
    }

    /**
     * One page of experts at 20 per page, with the second paging pair set to "0".
     */
    public RequestExperts(String page) {
        setCurrent(page);
        setSize(String.valueOf(20));
        setInfoCurrent("0");
        setInfoSize("0");
    }

    /**
     * Single-expert form: expert_id with current and size both "1", since size reuses
     * DEFAULT_CURRENT_PAGE, while page and 20 go to infoCurrent and infoSize.
     */
    public RequestExperts(String expertId, String page) {
        setExpertId(expertId);
        setCurrent(DEFAULT_CURRENT_PAGE);
        setSize(DEFAULT_CURRENT_PAGE);
        setInfoCurrent(page);
        setInfoSize(String.valueOf(20));
    }

    public void setExpertId(String expertId) {
        put("expert_id", expertId);
    }
    public void setName(String name) {
        put("name", name);
    }

    public void setIsIndex(String isIndex) {
        put("is_index", isIndex);
    }

    public void setProvince(String province) {
        put("province", province);
    }

    public void setCity(String city) {
        put("city", city);
    }

    public void setIsHot(String isHot) {
        put("is_hot", isHot);
    }

    public void setCurrent(String current) {
        put("current", current);
    }

    public void setSize(String size) {
        put("size", size);
    }

    public void setInfoCurrent(String infoCurrent){
        put("infoCurrent", infoCurrent);
    }

    public void setInfoSize(String infoSize){
        put("infoSize", infoSize);
    }
}
