/*
 * Holds query parameters for subject listings with two levels of paging: current/size for subjects
 * and infoCurrent/infoSize for the infos within them. It follows the same pattern as the
 * organisation request, but its default size is "3" rather than "10".
 */
package com.company.breeze.entity.http;

public class RequestSubjects extends BaseHttpRequest {


    public RequestSubjects(String cate_id) {

        setCateId(cate_id);
        // For a category, this fetches page "1" of "3" subjects and sets the inner info paging to
        // "0" and "0".
        setCurrent(DEFAULT_CURRENT_PAGE);
        setSize(DEFAULT_CURRENT_SIZE);
        setInfoCurrent("0");
        setInfoSize("0");
    }

    public RequestSubjects(String subject_id, String current) {

        setSubjectId(subject_id);

        // For one subject_id, the outer page is page "1" with size "1", and the caller's page
        // drives infoCurrent with infoSize "20".
        setCurrent(DEFAULT_CURRENT_PAGE);
        setSize("1");
        setInfoCurrent(current);
        setInfoSize(String.valueOf(20));
    }

    public void setCateId(String cate_id) {

        put("cate_id", cate_id);
    }

    public void setSubjectId(String subject_id) {

        put("subject_id", subject_id);
    }

    public void setProvince(String province) {

        put("province", province);
    }

    public void setCity(String city) {

        put("city", city);
    }

    public void setIsHot(String is_hot) {

        put("is_hot", is_hot);
    }

    public void setIsHotInfo(String is_hot_info) {

        put("is_hot_info", is_hot_info);
    }

    public void setCurrent(String current) {

        put("current", current);
    }

    public void setSize(String size) {

        put("size", size);
    }

    public void setInfoCurrent(String infoCurrent) {

        put("infoCurrent", infoCurrent);
    }

    public void setInfoSize(String infoSize) {

        put("infoSize", infoSize);
    }

    /**
     * 是，都
     */
    public static final String IS_HOT_TRUE = "1";
    /**
     * 不是都
     */
    public static final String IS_HOT_FALSE = "2";


    /**
     * 默认的当期页数
     */
    public static final String DEFAULT_CURRENT_PAGE = "1";


    /**
     * 默认的size
     */
    public static final String DEFAULT_CURRENT_SIZE = "3";
}
