/*
 * Parameter map for querying community entries, with paging through current and size and optional
 * filters user_id, is_public, province, city, keyword and org_cate. The userId constructor asks
 * for page "1" with size "1"; the other takes page and size as numbers and sets no user.
 */
package com.company.breeze.entity.http;

//查询社友圈数据
public class RequestCommunity extends BaseHttpRequest {

    public static final String IS_PUBLIC_YES = "Y";
    public static final String IS_PUBLIC_NO = "N";

    public RequestCommunity(String userId) {
        setUserId(userId);
        setCurrent("1");
        setSize("1");
    }

    public RequestCommunity(long page, int size) {
        // String.valueOf turns a long page of 3 into "3", and an int size of 10 into "10".
        setCurrent(String.valueOf(page));
        setSize(String.valueOf(size));
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

    public void setIsPublic(boolean isPublic) {
        // true sends "Y" and false sends "N".
        put("is_public", isPublic ? IS_PUBLIC_YES : IS_PUBLIC_NO);
    }

    public void setProvince(String province) {
        put("province", province);
    }

    public void setCity(String city) {
        put("city", city);
    }

    public void setKeyWord(String keyWord) {
        put("keyword", keyWord);
    }

    public void setOrgCate(String orgCate) {
        put("org_cate", orgCate);
    }

    public void setCurrent(String current) {
        put("current", current);
    }

    public void setSize(String size) {
        put("size", size);
    }
}
