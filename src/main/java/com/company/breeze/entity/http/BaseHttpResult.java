/*
 * Wraps a response whose returnData is a plain JSON list of T, with returnCode and returnDesc
 * giving the outcome; HttpCallback.parseResponse builds it with T set to the class it is asked
 * for.
 */
package com.company.breeze.entity.http;

import android.text.TextUtils;

import java.util.List;

/**
 * http返回结果基类
 */
public class BaseHttpResult<T> {

    public static final String RETURN_CODE_OK = "ok";
    public static final String RETURN_CODE_FAIL = "fail";

    public String returnCode;
    public String returnDesc;
    public List<T> returnData;

    /**
     * True only for returnCode exactly "ok"; a null code gives false.
     */
    public boolean isResultSuccess() {
        if(TextUtils.equals(RETURN_CODE_OK, returnCode)){
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "BaseHttpResult{" +
                "returnCode='" + returnCode + '\'' +
                ", returnDesc='" + returnDesc + '\'' +
                ", returnData=" + returnData +
                '}';
    }
}
