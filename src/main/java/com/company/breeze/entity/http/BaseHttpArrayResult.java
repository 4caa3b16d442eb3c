/*
 * Holds the server's JSON envelope of code, description and data. Here returnData is an array of
 * ReturnData whose list holds strings, and counts stay as strings. Success depends on returnCode
 * alone.
 */
package com.company.breeze.entity.http;

import android.text.TextUtils;

/**
 * http返回结果基类
 */
public class BaseHttpArrayResult {

    /**
     * Compared exactly and case-sensitively, so "OK" does not count as success.
     */
    public static final String RETURN_CODE_OK = "ok";
    /**
     * Not read by isResultSuccess; every code other than "ok" counts as failure.
     */
    public static final String RETURN_CODE_FAIL = "fail";

    public String returnCode;
    public String returnDesc;
    /**
     * returnData is an array here, unlike BaseHttpListResult's single object; list entries are raw
     * Strings.
     */
    public ReturnData[] returnData;

    /**
     * True only for an exact "ok"; a null returnCode gives false.
     */
    public boolean isResultSuccess() {
        if(TextUtils.equals(RETURN_CODE_OK, returnCode)){
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // An array prints as its type and hash code here, not as its elements.
        return "BaseHttpResult{" +
                "returnCode='" + returnCode + '\'' +
                ", returnDesc='" + returnDesc + '\'' +
                ", returnData=" + returnData +
                '}';
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing BaseHttpArrayResult.
     */
    public class ReturnData{
        /**
         * Counts arrive as strings such as "0" or "2" and are not parsed here.
         */
        public String commentsCount;
        public String[] list;
        public String totalcount;
    }

    /*
    "returnCode":"ok",   返回标识信息

	"returnData":{

		"commentsCount":"0",     评论数
		"totalcount":"2",        总共多少条数据
		"list":[....]            返回具体的业务数据
	},

	"returnDesc":"成功"
    */
}
