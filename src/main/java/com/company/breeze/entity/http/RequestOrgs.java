/*
 * Holds query parameters for an organisation listing with two levels of paging: current/size for
 * organisations and infoCurrent/infoSize for the infos inside them. The constants give the is_good
 * codes and the default page and size.
 */
package com.company.breeze.entity.http;

public class RequestOrgs extends BaseHttpRequest {


    /**
     * Defaults to page "1" of "10" organisations with is_good "1", and sets infoCurrent and
     * infoSize to "0" for the inner list.
     */
    public RequestOrgs() {
        setCurrent(DEFAULT_CURRENT_PAGE);
        setSize(DEFAULT_CURRENT_SIZE);
        setIsGood(IS_GOOD_TRUE);
        setInfoCurrent("0");
        setInfoSize("0");
    }

    public RequestOrgs(String org_id, String current) {

        setOrgId(org_id);

        // For one org_id, the outer page is pinned to page "1" with size "1". The caller's page
        // moves into infoCurrent, with infoSize set to "20".
        setCurrent("1");
        setSize("1");
        setInfoCurrent(current);
        setInfoSize(String.valueOf(20));
    }

    public void setOrgId(String org_id) {

        put("org_id", org_id);
    }

    public void setEventId(String event_id) {

        put("event_id", event_id);
    }

    public void setIsGood(String is_good) {

        put("is_good", is_good);
    }

    public void setProvince(String province) {

        put("province", province);
    }

    public void setCity(String city) {

        put("city", city);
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
    public static final String IS_GOOD_TRUE = "1";
    /**
     * 不是都
     */
    public static final String IS_GOOD_FALSE = "2";


    /**
     * 默认的当期页数
     */
    public static final String DEFAULT_CURRENT_PAGE = "1";


    /**
     * 默认的size
     */
    public static final String DEFAULT_CURRENT_SIZE = "10";

}
