/*
 * Searches by keyword and page number, with page size fixed at "20". setKeyword writes the plural
 * key "keywords".
 */
package com.company.breeze.entity.http;

public class RequestSearch extends BaseHttpRequest {

    public RequestSearch(String keywords, String current) {

        setKeyword(keywords);
        setCurrent(current);
        setSize(String.valueOf(20));
    }

    public void setKeyword(String keyword) {

        put("keywords", keyword);
    }

    public void setSize(String size) {

        put("size", size);
    }

    public void setCurrent(String current) {

        put("current", current);
    }
}
