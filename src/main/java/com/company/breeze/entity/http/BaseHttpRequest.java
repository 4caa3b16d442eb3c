/*
 * A String map of request parameters; the constructor seeds the key jsonpcallback with an empty
 * value.
 */
package com.company.breeze.entity.http;

import java.util.HashMap;

/**
 * http请求基类
 */
public class BaseHttpRequest extends HashMap<String, String> {

    public static final String jsonpcallback = "jsonpcallback";

    public BaseHttpRequest() {
        put(jsonpcallback, "");
    }

}
