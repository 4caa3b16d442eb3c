/*
 * Wraps a paged list response: returnCode and returnDesc give the outcome, and returnData holds
 * the list with totalcount and commentsCount as Strings. HttpCallback.parseListResponse builds it
 * with a ParameterizedType so T becomes the item class, and its Gson has BaseHttpListParseModel
 * registered for this class.
 */
package com.company.breeze.entity.http;

import android.text.TextUtils;

import java.util.List;

/**
 * http返回结果基类
 */
public class BaseHttpListResult<T> {

    public static final String RETURN_CODE_OK = "ok";
    public static final String RETURN_CODE_FAIL = "fail";

    public String returnCode;
    public String returnDesc;
    public BaseHttpListResult<T>.ReturnData<T> returnData;

    /**
     * True only when returnCode is exactly "ok"; null, "fail", "OK" or any other value give false,
     * and TextUtils.equals takes a null code without throwing.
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

    /**
     * Non-static inner class whose own T shadows the outer one; the field type
     * BaseHttpListResult<T>.ReturnData<T> ties both to one item type.
     */
    public class ReturnData<T>{
        public String commentsCount;
        public List<T> list;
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
